/*
 * Callback pair for a shop item: status code with a ShopProductModel, or a Throwable.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.ShopProductModel;

public interface GetRandoShopItemListner {
    void getRandomShopItem(int statuscode, ShopProductModel shopProductModel);

    void showError(Throwable error);
}
