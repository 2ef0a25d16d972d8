/*
 * Callback pair delivering the games list as GamesInfo, or a Throwable.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.GamesInfo;

public interface GetGamesListListener {
    void showError(Throwable error);

    void showGamesListResult(GamesInfo loginInfo);
}
