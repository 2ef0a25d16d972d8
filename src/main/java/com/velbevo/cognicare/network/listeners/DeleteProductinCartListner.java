/*
 * Callback pair for deleting cart products: status code with a list of ProductDeleteInCartModel,
 * or a Throwable.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.ProductDeleteInCartModel;

import java.util.List;

public interface DeleteProductinCartListner {
    void deletePrductCartinListner(int statuscode, List<ProductDeleteInCartModel> productDeleteInCartModelList);
    void showError(Throwable error);
}
