package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.PostDailyFun;

/**
 * Interface for callback delgate when daily fun data is posted
 */
public interface PostDailyFunListener {

    /**
     * @param postDailyFun - {@link PostDailyFun} returned for the post
     */
    void postDailyFunc(PostDailyFun postDailyFun);

    /**
     * Called instead of postDailyFunc when the post fails.
     */
    void showError(Throwable e);
}
