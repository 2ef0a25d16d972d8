/*
 * Maps a shopping-cart record returned for a clear request. It has the same top-level id, member,
 * locale, status and timestamp fields as the other cart models, plus a slimmer
 * ShoppingCartDetailsBean. The details hold only the request, the cart id and two HMAC strings,
 * with no purchase URL, subtotal or item list. The request carries a clear request instead of an
 * add request, and all values are Strings set through accessors.
 */
package com.velbevo.cognicare.models;

public class ProductDeleteInCartModel {

    private String locale;
    private String memberId;
    /**
     * Null until set; callers reading the nested request need null checks at each level.
     */
    private ShoppingCartDetailsBean shoppingCartDetails;
    private String status;
    /**
     * createdAt and updatedAt stay raw Strings; no date parsing happens here.
     */
    private String createdAt;
    private String updatedAt;
    /**
     * Record id, a separate field from the CartId inside shoppingCartDetails.
     */
    private String id;

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public ShoppingCartDetailsBean getShoppingCartDetails() {
        return shoppingCartDetails;
    }

    public void setShoppingCartDetails(ShoppingCartDetailsBean shoppingCartDetails) {
        this.shoppingCartDetails = shoppingCartDetails;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Only four members. Code that reads PurchaseURL, SubTotal or CartItems from the other cart
     * models finds no counterpart here, and this class is not interchangeable with their
     * ShoppingCartDetailsBean types.
     */
    public static class ShoppingCartDetailsBean {

        private RequestBean Request;
        private String CartId;
        /**
         * HMAC and URLEncodedHMAC are independent fields, and neither is computed from the other.
         */
        private String HMAC;
        private String URLEncodedHMAC;

        public RequestBean getRequest() {
            return Request;
        }

        public void setRequest(RequestBean Request) {
            this.Request = Request;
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

        public String getURLEncodedHMAC() {
            return URLEncodedHMAC;
        }

        public void setURLEncodedHMAC(String URLEncodedHMAC) {
            this.URLEncodedHMAC = URLEncodedHMAC;
        }

        /**
         * Wraps the clear request and a String IsValid flag that must be compared as text, not as
         * a boolean.
         */
        public static class RequestBean {

            private CartClearRequestBean CartClearRequest;
            private String IsValid;

            public CartClearRequestBean getCartClearRequest() {
                return CartClearRequest;
            }

            public void setCartClearRequest(CartClearRequestBean CartClearRequest) {
                this.CartClearRequest = CartClearRequest;
            }

            public String getIsValid() {
                return IsValid;
            }

            public void setIsValid(String IsValid) {
                this.IsValid = IsValid;
            }

            /**
             * Holds only the cart id and HMAC sent with the clear request and lists no items, so
             * it cannot tell which products were in the cart.
             */
            public static class CartClearRequestBean {

                private String CartId;
                private String HMAC;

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
            }
        }
    }
}
