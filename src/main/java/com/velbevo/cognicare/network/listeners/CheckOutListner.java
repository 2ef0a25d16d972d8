/*
 * Callback pair for cart checkout: status code with ProductCheckOutModel, or a Throwable.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.ProductCheckOutModel;

public interface CheckOutListner {
    void showError(Throwable error);
    void showcheckout(int statuscode, ProductCheckOutModel productCheckOutModel);
}
