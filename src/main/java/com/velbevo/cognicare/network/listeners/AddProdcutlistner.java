/*
 * Callback pair for adding a cart product: status code plus AddProducttoCart, or Throwable.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.AddProducttoCart;

public interface AddProdcutlistner {
    void addProduct(int statuscode, AddProducttoCart addProducttoCart);
    void showError(Throwable error);
}
