/*
 * Carries a cart id, its signature and a list of per-item quantity changes as plain mutable fields
 * that only store and return what their setters were given. Both toString methods render every
 * field for logging or debugging.
 */
package com.velbevo.cognicare.models;

import java.util.List;

public class UpdatedProducttoCartRequestModel {

    private String CartId;
    private String HMAC;
    private List<CartModifyRequestBean> cartModifyRequest;

    /**
     * Null fields print as the word null, and the list is rendered by its own toString, which
     * calls CartModifyRequestBean.toString for each entry; CartId "c1", no HMAC and an empty list
     * give UpdatedProducttoCartRequestModel{CartId='c1', HMAC='null', cartModifyRequest=[]}.
     */
    @Override
    public String toString() {
        return "UpdatedProducttoCartRequestModel{" +
                "CartId='" + CartId + '\'' +
                ", HMAC='" + HMAC + '\'' +
                ", cartModifyRequest=" + cartModifyRequest +
                '}';
    }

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

    public List<CartModifyRequestBean> getCartModifyRequest() {
        return cartModifyRequest;
    }

    public void setCartModifyRequest(List<CartModifyRequestBean> cartModifyRequest) {
        this.cartModifyRequest = cartModifyRequest;
    }

    public static class CartModifyRequestBean {

        private String CartItemId;
        /**
         * A primitive int, so an instance whose quantity was never set reports 0, not null.
         */
        private int Quantity;

        @Override
        public String toString() {
            return "CartModifyRequestBean{" +
                    "CartItemId='" + CartItemId + '\'' +
                    ", Quantity=" + Quantity +
                    '}';
        }

        public String getCartItemId() {
            return CartItemId;
        }

        public void setCartItemId(String CartItemId) {
            this.CartItemId = CartItemId;
        }

        public int getQuantity() {
            return Quantity;
        }

        public void setQuantity(int Quantity) {
            this.Quantity = Quantity;
        }
    }
}
