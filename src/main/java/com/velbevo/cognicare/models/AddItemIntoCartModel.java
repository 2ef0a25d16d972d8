/*
 * Holds a request body that points at an existing cart through its CartId and HMAC strings and
 * carries a list of CartAddRequestBean entries, each an ASIN string with an int quantity. Values
 * are stored and returned unchanged, with no validation.
 */
package com.velbevo.cognicare.models;

import java.util.List;

public class AddItemIntoCartModel {

    private String CartId;
    private String HMAC;
    /**
     * The list is kept by reference, so later changes to the caller's list show here; a null list
     * stays null.
     */
    private List<CartAddRequestBean> cartAddRequest;

    public String getCartId() {
        return CartId;
    }

    public void setCartId(String CartId) {
        this.CartId = CartId;
    }

    public String getHMAC() {
        return HMAC;
    }

    public void setHMAC(String HMAC) {
        this.HMAC = HMAC;
    }

    public List<CartAddRequestBean> getCartAddRequest() {
        return cartAddRequest;
    }

    public void setCartAddRequest(List<CartAddRequestBean> cartAddRequest) {
        this.cartAddRequest = cartAddRequest;
    }

    public static class CartAddRequestBean {

        private String ASIN;
        /**
         * This is an int, unlike the String Quantity in the cart response models, so an unset
         * value reads as 0.
         */
        private int Quantity;

        public String getASIN() {
            return ASIN;
        }

        public void setASIN(String ASIN) {
            this.ASIN = ASIN;
        }

        public int getQuantity() {
            return Quantity;
        }

        public void setQuantity(int Quantity) {
            this.Quantity = Quantity;
        }
    }
}
