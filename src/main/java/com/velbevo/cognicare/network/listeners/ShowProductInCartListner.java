/*
 * Callback receiving a status code and the ProductListInCartModel for the cart contents, or a
 * failure Throwable.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.ProductListInCartModel;

public interface ShowProductInCartListner {

    void showproductInCartListner(int code, ProductListInCartModel r);

    void showError(Throwable e);
}
