/*
 * Callback delivering a list of ShopSubCateogryModel entries on success, while showError gets the
 * Throwable when the request fails.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.ShopSubCateogryModel;

import java.util.List;

public interface ShopSubCateogryListner {
    void showShopSubCateogryListnerResult(List<ShopSubCateogryModel> shopCateogryModel);

    void showError(Throwable e);
}
