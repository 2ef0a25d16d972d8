/*
 * Callback for a sub-category lookup, delivering a status code with a list of
 * ShopCateorgySubCateogryModel entries, or the failure Throwable.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.ShopCateorgySubCateogryModel;

import java.util.List;

public interface ShopCateogrySubCategoryListner {

    void getShopCateorgySubCateorgyListner(int code, List<ShopCateorgySubCateogryModel> subCateorgyModel);

    void showError(Throwable e);
}
