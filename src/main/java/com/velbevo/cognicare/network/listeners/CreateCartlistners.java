/*
 * Callback pair for creating a cart: status code with CreateCartModel, or a Throwable.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.CreateCartModel;

public interface CreateCartlistners {
    void createCart(int statuscode, CreateCartModel createCartModel);
    void showError(Throwable error);
}
