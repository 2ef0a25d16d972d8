package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.ShopCateogryModel;

import java.util.List;

/**
 * Interface for callback delgate when shop categories are fetched
 */
public interface ShopCateogryListner {

    /**
     *
     * @param shopCateogryModel - list of {@link ShopCateogryModel} containing the categories
     */
    void showShopCateogryListnerResult(List<ShopCateogryModel> shopCateogryModel);

    /**
     * Called instead of showShopCateogryListnerResult when fetching categories fails.
     */
    void showError(Throwable e);
}
