/*
 * Holds the body for creating a cart, a list of CartCreateRequestBean entries each pairing an ASIN
 * string with an int quantity; toString nests each entry's own toString inside the list's text.
 */
package com.velbevo.cognicare.models;

import java.util.List;

public class CreateCartRequestModel {

    private List<CartCreateRequestBean> cartCreateRequest;

    @Override
    public String toString() {
        // With an ArrayList holding one entry whose ASIN is "X1" and whose quantity is 2, this
        // gives CreateCartRequestModel{cartCreateRequest=[CartCreateRequestBean{ASIN='X1',
        // Quantity=2}]}; a null list prints as null.
        return "CreateCartRequestModel{" +
                "cartCreateRequest=" + cartCreateRequest +
                '}';
    }

    public List<CartCreateRequestBean> getCartCreateRequest() {
        return cartCreateRequest;
    }

    public void setCartCreateRequest(List<CartCreateRequestBean> cartCreateRequest) {
        this.cartCreateRequest = cartCreateRequest;
    }

    public static class CartCreateRequestBean {

        private String ASIN;
        private int Quantity;

        @Override
        public String toString() {
            return "CartCreateRequestBean{" +
                    "ASIN='" + ASIN + '\'' +
                    ", Quantity=" + Quantity +
                    '}';
        }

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
