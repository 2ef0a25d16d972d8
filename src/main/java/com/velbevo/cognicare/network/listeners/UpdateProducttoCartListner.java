/*
 * Callback delivering a status code and an UpdateProducttoCart result after a cart update, or a
 * failure Throwable.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.UpdateProducttoCart;

public interface UpdateProducttoCartListner {

    void updateProtuctinCart(int code, UpdateProducttoCart r);

    void showError(Throwable e);
}
