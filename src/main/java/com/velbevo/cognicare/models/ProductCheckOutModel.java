/*
 * Maps a shopping-cart record that includes a checkout time: identifiers, locale, status and
 * timestamps at the top, plus a ShoppingCartDetailsBean tree. The tree runs from the cart details
 * through the request that built the cart, the cart subtotal and the list of cart items. Each item
 * carries its own price and item total. Every leaf value, amounts and quantities included, is a
 * String, so callers parse numbers themselves. Nothing is validated or computed; each class only
 * holds what its setters are given.
 */
package com.velbevo.cognicare.models;

import java.util.List;

public class ProductCheckOutModel {

    private String locale;
    private String memberId;
    /**
     * Nested cart payload, null until set. Every getter below it can also return null, so a chain
     * such as getShoppingCartDetails().getCartItems().getCartItem() needs a null check at each
     * level.
     */
    private ShoppingCartDetailsBean shoppingCartDetails;
    private String status;
    /**
     * createdAt, updatedAt and checkedOutTime are raw Strings with no date parsing here, so their
     * format is whatever was supplied.
     */
    private String createdAt;
    private String updatedAt;
    /**
     * Record id, a separate field from the CartId held inside shoppingCartDetails.
     */
    private String id;
    private String checkedOutTime;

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

    public String getCheckedOutTime() {
        return checkedOutTime;
    }

    public void setCheckedOutTime(String checkedOutTime) {
        this.checkedOutTime = checkedOutTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Cart-level details: the request that produced the cart, the cart id, two HMAC strings, a
     * purchase URL, the overall subtotal and the items. Field names here start with a capital,
     * unlike the outer class, and each getter and setter repeats that capitalised name.
     */
    public static class ShoppingCartDetailsBean {

        private RequestBean Request;
        private String CartId;
        /**
         * HMAC and URLEncodedHMAC are independent String fields. Nothing here derives one from the
         * other, so each must be set on its own.
         */
        private String HMAC;
        private String URLEncodedHMAC;
        /**
         * Held as a plain String; it is neither parsed nor checked here.
         */
        private String PurchaseURL;
        private SubTotalBean SubTotal;
        private CartItemsBean CartItems;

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

        public String getPurchaseURL() {
            return PurchaseURL;
        }

        public void setPurchaseURL(String PurchaseURL) {
            this.PurchaseURL = PurchaseURL;
        }

        public SubTotalBean getSubTotal() {
            return SubTotal;
        }

        public void setSubTotal(SubTotalBean SubTotal) {
            this.SubTotal = SubTotal;
        }

        public CartItemsBean getCartItems() {
            return CartItems;
        }

        public void setCartItems(CartItemsBean CartItems) {
            this.CartItems = CartItems;
        }

        /**
         * Holds the add request that built the cart, together with an IsValid flag.
         */
        public static class RequestBean {

            private CartAddRequestBean CartAddRequest;
            /**
             * IsValid is a String rather than a boolean, so callers must compare its text.
             */
            private String IsValid;

            public CartAddRequestBean getCartAddRequest() {
                return CartAddRequest;
            }

            public void setCartAddRequest(CartAddRequestBean CartAddRequest) {
                this.CartAddRequest = CartAddRequest;
            }

            public String getIsValid() {
                return IsValid;
            }

            public void setIsValid(String IsValid) {
                this.IsValid = IsValid;
            }

            /**
             * This CartId and HMAC sit beside the ones in ShoppingCartDetailsBean. The two copies
             * are separate fields and are not kept in step by this code.
             */
            public static class CartAddRequestBean {

                private String CartId;
                private String HMAC;
                private ItemsBean Items;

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

                public ItemsBean getItems() {
                    return Items;
                }

                public void setItems(ItemsBean Items) {
                    this.Items = Items;
                }

                /**
                 * Holds a single ItemBean rather than a list, so this request shape records only
                 * one item.
                 */
                public static class ItemsBean {

                    private ItemBean Item;

                    public ItemBean getItem() {
                        return Item;
                    }

                    public void setItem(ItemBean Item) {
                        this.Item = Item;
                    }

                    /**
                     * Quantity is a String; it needs parsing before arithmetic, for example
                     * Integer.parseInt("2") gives 2.
                     */
                    public static class ItemBean {

                        private String Quantity;
                        private String ASIN;

                        public String getQuantity() {
                            return Quantity;
                        }

                        public void setQuantity(String Quantity) {
                            this.Quantity = Quantity;
                        }

                        public String getASIN() {
                            return ASIN;
                        }

                        public void setASIN(String ASIN) {
                            this.ASIN = ASIN;
                        }
                    }
                }
            }
        }

        /**
         * Cart-wide subtotal as three Strings: display text, amount and currency code. Amount is
         * never recomputed from the items, so it reflects only what was set.
         */
        public static class SubTotalBean {

            private String FormattedPrice;
            private String Amount;
            private String CurrencyCode;

            public String getFormattedPrice() {
                return FormattedPrice;
            }

            public void setFormattedPrice(String FormattedPrice) {
                this.FormattedPrice = FormattedPrice;
            }

            public String getAmount() {
                return Amount;
            }

            public void setAmount(String Amount) {
                this.Amount = Amount;
            }

            public String getCurrencyCode() {
                return CurrencyCode;
            }

            public void setCurrencyCode(String CurrencyCode) {
                this.CurrencyCode = CurrencyCode;
            }
        }

        /**
         * Item section holding its own subtotal and the list of cart lines.
         */
        public static class CartItemsBean {

            /**
             * Typed as SubTotalBeanX, a class separate from SubTotalBean with the same three
             * fields. A value of one type cannot be assigned to the other; the fields must be
             * copied one by one.
             */
            private SubTotalBeanX SubTotal;
            /**
             * May be null or empty. Nothing here guarantees the list exists, so check for null
             * before iterating.
             */
            private List<CartItemBean> CartItem;

            public SubTotalBeanX getSubTotal() {
                return SubTotal;
            }

            public void setSubTotal(SubTotalBeanX SubTotal) {
                this.SubTotal = SubTotal;
            }

            public List<CartItemBean> getCartItem() {
                return CartItem;
            }

            public void setCartItem(List<CartItemBean> CartItem) {
                this.CartItem = CartItem;
            }

            /**
             * Field-for-field twin of SubTotalBean, declared as its own type for the item
             * section's subtotal.
             */
            public static class SubTotalBeanX {

                private String FormattedPrice;
                private String Amount;
                private String CurrencyCode;

                public String getFormattedPrice() {
                    return FormattedPrice;
                }

                public void setFormattedPrice(String FormattedPrice) {
                    this.FormattedPrice = FormattedPrice;
                }

                public String getAmount() {
                    return Amount;
                }

                public void setAmount(String Amount) {
                    this.Amount = Amount;
                }

                public String getCurrencyCode() {
                    return CurrencyCode;
                }

                public void setCurrencyCode(String CurrencyCode) {
                    this.CurrencyCode = CurrencyCode;
                }
            }

            /**
             * One cart line: line id, ASIN, seller nickname, quantity, title, product group, price
             * and line total.
             */
            public static class CartItemBean {

                /**
                 * CartItemId and ASIN are independent Strings; neither is derived from the other.
                 */
                private String CartItemId;
                private String ASIN;
                private String SellerNickname;
                /**
                 * Also a String, so multiplying it by Price.Amount requires parsing both first.
                 * For example, "3" and "4.50" give 13.50 only after conversion.
                 */
                private String Quantity;
                private String Title;
                private String ProductGroup;
                private PriceBean Price;
                private ItemTotalBean ItemTotal;

                public String getCartItemId() {
                    return CartItemId;
                }

                public void setCartItemId(String CartItemId) {
                    this.CartItemId = CartItemId;
                }

                public String getASIN() {
                    return ASIN;
                }

                public void setASIN(String ASIN) {
                    this.ASIN = ASIN;
                }

                public String getSellerNickname() {
                    return SellerNickname;
                }

                public void setSellerNickname(String SellerNickname) {
                    this.SellerNickname = SellerNickname;
                }

                public String getQuantity() {
                    return Quantity;
                }

                public void setQuantity(String Quantity) {
                    this.Quantity = Quantity;
                }

                public String getTitle() {
                    return Title;
                }

                public void setTitle(String Title) {
                    this.Title = Title;
                }

                public String getProductGroup() {
                    return ProductGroup;
                }

                public void setProductGroup(String ProductGroup) {
                    this.ProductGroup = ProductGroup;
                }

                public PriceBean getPrice() {
                    return Price;
                }

                public void setPrice(PriceBean Price) {
                    this.Price = Price;
                }

                public ItemTotalBean getItemTotal() {
                    return ItemTotal;
                }

                public void setItemTotal(ItemTotalBean ItemTotal) {
                    this.ItemTotal = ItemTotal;
                }

                /**
                 * Price of the line: the same three-String shape as the subtotal classes, and a
                 * separate type from them.
                 */
                public static class PriceBean {

                    private String FormattedPrice;
                    private String Amount;
                    private String CurrencyCode;

                    public String getFormattedPrice() {
                        return FormattedPrice;
                    }

                    public void setFormattedPrice(String FormattedPrice) {
                        this.FormattedPrice = FormattedPrice;
                    }

                    public String getAmount() {
                        return Amount;
                    }

                    public void setAmount(String Amount) {
                        this.Amount = Amount;
                    }

                    public String getCurrencyCode() {
                        return CurrencyCode;
                    }

                    public void setCurrencyCode(String CurrencyCode) {
                        this.CurrencyCode = CurrencyCode;
                    }
                }

                /**
                 * Line total, stored apart from Price. This class does not check that it equals
                 * the price times the quantity.
                 */
                public static class ItemTotalBean {

                    private String FormattedPrice;
                    private String Amount;
                    private String CurrencyCode;

                    public String getFormattedPrice() {
                        return FormattedPrice;
                    }

                    public void setFormattedPrice(String FormattedPrice) {
                        this.FormattedPrice = FormattedPrice;
                    }

                    public String getAmount() {
                        return Amount;
                    }

                    public void setAmount(String Amount) {
                        this.Amount = Amount;
                    }

                    public String getCurrencyCode() {
                        return CurrencyCode;
                    }

                    public void setCurrencyCode(String CurrencyCode) {
                        this.CurrencyCode = CurrencyCode;
                    }
                }
            }
        }
    }
}
