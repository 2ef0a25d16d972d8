/*
 * Models a cart record as a tree of plain holders: member, locale, status, timestamps and id on
 * the outer object, and a ShoppingCartDetailsBean beneath it. On the request side the nesting runs
 * RequestBean, CartCreateRequestBean, ItemsBean, ItemBean. On the items side it runs
 * CartItemsBean, then CartItemBean with PriceBean and ItemTotalBean. Every class only stores and
 * returns what it was given and computes, validates or copies nothing. CreateCartModel has the
 * same shape, but no class here implements Serializable.
 */
package com.velbevo.cognicare.models;

import java.util.List;

public class AddProducttoCart {

    private String memberId;
    private String locale;
    private ShoppingCartDetailsBean shoppingCartDetails;
    private String status;
    /**
     * createdAt and updatedAt are plain strings that nothing here parses, so sorting or comparing
     * them by time needs parsing by the caller.
     */
    private String createdAt;
    private String updatedAt;
    /**
     * id is a separate field from the CartId inside shoppingCartDetails, and nothing ties the two
     * together.
     */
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
     * Groups cart identity, purchase details, the request part, the overall subtotal and the line
     * items; each of these stays null until its setter is called.
     */
    public static class ShoppingCartDetailsBean {

        private RequestBean Request;
        private String CartId;
        private String HMAC;
        /**
         * HMAC and URLEncodedHMAC are two independent strings; no setter derives one from the
         * other, so a caller needing both must set both.
         */
        private String URLEncodedHMAC;
        private String PurchaseURL;
        /**
         * SubTotal uses SubTotalBean while CartItems carries its own SubTotalBeanX; the fields
         * match but the types differ, so a value of one cannot be assigned to the other without
         * copying field by field.
         */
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
         * Holds the request part of the details, a CartCreateRequestBean plus a validity flag.
         */
        public static class RequestBean {

            private CartCreateRequestBean CartCreateRequest;
            /**
             * IsValid is held as a String, not a boolean, so any check on it has to compare its
             * text.
             */
            private String IsValid;

            public String getIsValid() {
                return IsValid;
            }

            public void setIsValid(String IsValid) {
                this.IsValid = IsValid;
            }

            public CartCreateRequestBean getCartCreateRequest() {
                return CartCreateRequest;
            }

            public void setCartCreateRequest(CartCreateRequestBean CartCreateRequest) {
                this.CartCreateRequest = CartCreateRequest;
            }

            public static class CartCreateRequestBean {

                private ItemsBean Items;

                public ItemsBean getItems() {
                    return Items;
                }

                public void setItems(ItemsBean Items) {
                    this.Items = Items;
                }

                /**
                 * ItemsBean holds one ItemBean, not a list, so this side of the tree carries a
                 * single requested item, while CartItemsBean below holds a List of lines.
                 */
                public static class ItemsBean {

                    private ItemBean Item;

                    public ItemBean getItem() {
                        return Item;
                    }

                    public void setItem(ItemBean Item) {
                        this.Item = Item;
                    }

                    public static class ItemBean {

                        private String ASIN;
                        /**
                         * Quantity is a String here, not the int used in CreateCartRequestModel
                         * and AddItemIntoCartModel, so moving a value between them needs
                         * Integer.parseInt one way and String.valueOf the other.
                         */
                        private String Quantity;

                        public String getASIN() {
                            return ASIN;
                        }

                        public void setASIN(String ASIN) {
                            this.ASIN = ASIN;
                        }

                        public String getQuantity() {
                            return Quantity;
                        }

                        public void setQuantity(String Quantity) {
                            this.Quantity = Quantity;
                        }
                    }
                }
            }
        }

        /**
         * All three fields are strings, so arithmetic on Amount needs parsing first;
         * FormattedPrice is stored on its own, and setting Amount does not change it.
         */
        public static class SubTotalBean {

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
         * Holds the line items and a subtotal of their own; getCartItem returns the stored list
         * itself, so a cart with no lines may show as null or as an empty list, depending on what
         * was set.
         */
        public static class CartItemsBean {

            private SubTotalBeanX SubTotal;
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
             * Same three string fields as SubTotalBean but a separate class scoped to
             * CartItemsBean; a SubTotalBean cannot be passed to setSubTotal here.
             */
            public static class SubTotalBeanX {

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
             * One line of the cart: identifiers, seller, quantity, title and group as strings,
             * plus a PriceBean and an ItemTotalBean.
             */
            public static class CartItemBean {

                private String CartItemId;
                /**
                 * Nothing checks the list for repeats, so two CartItemBean entries may carry the
                 * same ASIN with different CartItemId values.
                 */
                private String ASIN;
                private String SellerNickname;
                /**
                 * Quantity is text, so checking a line total means parsing both values, for
                 * example "2" and "10.00" give 20.00; no class here does this.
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
                 * PriceBean and ItemTotalBean share the same three string fields, and nothing
                 * keeps ItemTotal equal to Price times Quantity.
                 */
                public static class PriceBean {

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
                 * Held apart from Price, so updating Price or Quantity leaves ItemTotal as it was
                 * until it is set again.
                 */
                public static class ItemTotalBean {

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
    }
}
