/*
 * Callback delivering a list of ShopProductModel items when a product request succeeds, or the
 * Throwable when it fails.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.ShopProductModel;

import java.util.List;

public interface ShopProductlisteners {

    void showShopProductListnerResult(List<ShopProductModel> shopProductModelList);

    void showError(Throwable e);

}
