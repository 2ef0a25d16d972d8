/*
 * Holds the nested result of a cart update as plain mutable objects: an outer record with member,
 * status, locale, timestamps and id wraps a cart-details object, which holds totals, the list of
 * cart items and a copy of the add request. Every type here only stores and returns what its
 * setters were given, and nothing validates, converts or links one field to another. Values that
 * look numeric, such as amounts and quantities, are kept as text, so callers parse them
 * themselves. Every class implements Serializable, so an instance can be written out as one object
 * graph.
 */
package com.velbevo.cognicare.models;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared here or in any nested class, so the implicit no-argument one leaves
 * every field null until a setter runs.
 */
public class UpdateProducttoCart implements Serializable {

    private String memberId;
    private String status;
    private String locale;
    /**
     * Null until set; no getter creates a nested object on demand, so a chain such as
     * getShoppingCartDetails().getCartItems().getCartItem() needs a null check at each level.
     */
    private ShoppingCartDetailsBean shoppingCartDetails;
    /**
     * Both timestamps are kept as unparsed strings, so no format check or ordering between them is
     * enforced here.
     */
    private String updatedAt;
    private String createdAt;
    private String id;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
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
     * Declared static, so it can be created without an outer instance and carries no hidden
     * reference to one; serializing it alone writes only its own fields.
     */
    public static class ShoppingCartDetailsBean implements Serializable {

        /**
         * Field names start with capitals and are used as they stand; a mapper that matches keys
         * to field names, as Gson does by default, needs this exact spelling, so renaming a field
         * can leave it unfilled.
         */
        private String PurchaseURL;
        /**
         * HMAC and URLEncodedHMAC are separate fields, and setting one never updates the other, so
         * each has to be set on its own.
         */
        private String HMAC;
        /**
         * Typed as SubTotalBean, which is a different class from the SubTotalBeanX in
         * CartItemsBean even though both have the same three fields, so one cannot be assigned to
         * the other without copying field by field.
         */
        private SubTotalBean SubTotal;
        private String URLEncodedHMAC;
        private CartItemsBean CartItems;
        /**
         * This CartId is independent of the CartId inside RequestBean.CartAddRequestBean; nothing
         * keeps the two in step.
         */
        private String CartId;
        private RequestBean Request;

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
         * Pairs a subtotal with the list of cart lines; the subtotal is stored as given and is
         * never summed from the lines.
         */
        public static class CartItemsBean implements Serializable{

            private SubTotalBeanX SubTotal;
            /**
             * The list reference is stored and returned as given, not copied, so changes made
             * through getCartItem() show up in this object. Java serialization of the whole graph
             * succeeds only if the list instance itself is serializable, as ArrayList is.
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
             * Same shape as SubTotalBean, PriceBean and ItemTotalBean, but a distinct type, so
             * values move between them only by copying Amount, CurrencyCode and FormattedPrice one
             * at a time.
             */
            public static class SubTotalBeanX implements Serializable{

                private String Amount;
                private String CurrencyCode;
                private String FormattedPrice;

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

                public String getFormattedPrice() {
                    return FormattedPrice;
                }

                public void setFormattedPrice(String FormattedPrice) {
                    this.FormattedPrice = FormattedPrice;
                }
            }

            /**
             * One cart line. Its Quantity is text, unlike the int quantity in
             * UpdatedProducttoCartRequestModel.CartModifyRequestBean, so moving a value across
             * needs Integer.parseInt: "3" gives 3, while null or "three" throws
             * NumberFormatException.
             */
            public static class CartItemBean implements Serializable{

                private String Quantity;
                /**
                 * Price and ItemTotal are separate objects; nothing here multiplies price by
                 * quantity, so ItemTotal is only what was set.
                 */
                private PriceBean Price;
                private String ASIN;
                private String CartItemId;
                private String Title;
                private String ProductGroup;
                private String SellerNickname;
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
                 * Amount, CurrencyCode and FormattedPrice are never cross-checked, so
                 * FormattedPrice can disagree with Amount.
                 */
                public static class PriceBean implements Serializable{

                    private String Amount;
                    private String CurrencyCode;
                    private String FormattedPrice;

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

                    public String getFormattedPrice() {
                        return FormattedPrice;
                    }

                    public void setFormattedPrice(String FormattedPrice) {
                        this.FormattedPrice = FormattedPrice;
                    }
                }

                /**
                 * Holds the line total in the same three text fields as PriceBean, independently
                 * of it.
                 */
                public static class ItemTotalBean implements Serializable{

                    private String Amount;
                    private String CurrencyCode;
                    private String FormattedPrice;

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

                    public String getFormattedPrice() {
                        return FormattedPrice;
                    }

                    public void setFormattedPrice(String FormattedPrice) {
                        this.FormattedPrice = FormattedPrice;
                    }
                }
            }
        }

        /**
         * Type of the cart-level subtotal held directly by ShoppingCartDetailsBean.
         */
        public static class SubTotalBean implements Serializable{

            private String Amount;
            private String CurrencyCode;
            private String FormattedPrice;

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

            public String getFormattedPrice() {
                return FormattedPrice;
            }

            public void setFormattedPrice(String FormattedPrice) {
                this.FormattedPrice = FormattedPrice;
            }
        }

        /**
         * IsValid is a String, not a boolean, so testing it is a string comparison, and null means
         * it was never set.
         */
        public static class RequestBean implements Serializable{

            private String IsValid;
            private CartAddRequestBean CartAddRequest;

            public String getIsValid() {
                return IsValid;
            }

            public void setIsValid(String IsValid) {
                this.IsValid = IsValid;
            }

            public CartAddRequestBean getCartAddRequest() {
                return CartAddRequest;
            }

            public void setCartAddRequest(CartAddRequestBean CartAddRequest) {
                this.CartAddRequest = CartAddRequest;
            }

            /**
             * Keeps the cart id, signature and requested items as separate fields, with no link to
             * the matching fields in ShoppingCartDetailsBean.
             */
            public static class CartAddRequestBean implements Serializable{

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
                 * Holds a single ItemBean rather than a list, unlike CartItemsBean, so only one
                 * requested item fits here.
                 */
                public static class ItemsBean implements Serializable{

                    private ItemBean Item;

                    public ItemBean getItem() {
                        return Item;
                    }

                    public void setItem(ItemBean Item) {
                        this.Item = Item;
                    }

                    public static class ItemBean implements Serializable{

                        /**
                         * Quantity and ASIN are both plain text with no range or format check.
                         */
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
    }
}
