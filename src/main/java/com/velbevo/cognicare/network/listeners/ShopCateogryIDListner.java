/*
 * Callback receiving a status code plus the whole Retrofit Response wrapping a ShopCateogryModel,
 * or a Throwable on failure.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.ShopCateogryModel;

import retrofit2.Response;

public interface ShopCateogryIDListner {

    void showShopCateogryListnerResult(int code, Response<ShopCateogryModel> r);

    void showError(Throwable e);
}
