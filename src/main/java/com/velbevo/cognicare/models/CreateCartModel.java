/*
 * Models a cart record in the same shape as AddProducttoCart: member, locale, status, timestamps
 * and id outside, and a ShoppingCartDetailsBean nesting the request part, cart identity, purchase
 * link, subtotal and line items. Every class down the tree implements Serializable, so a filled
 * instance can be written whole with ObjectOutputStream. The classes only store and return values
 * and do no checking or copying.
 */
package com.velbevo.cognicare.models;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization walks every non-transient field, so each nested class must stay Serializable;
 * if one drops it, writing a filled instance throws NotSerializableException. No serialVersionUID
 * is declared, so the JVM derives one from the class shape, and adding or renaming a field makes
 * older serialized copies fail to read with InvalidClassException.
 */
public class CreateCartModel implements Serializable {

    private String memberId;
    private String locale;
    private ShoppingCartDetailsBean shoppingCartDetails;
    private String status;
    /**
     * createdAt and updatedAt are plain strings; comparing them by time needs parsing by the
     * caller.
     */
    private String createdAt;
    private String updatedAt;
    /**
     * This id is separate from the CartId inside shoppingCartDetails, and nothing keeps the two in
     * step.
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
     * Each part stays null until set, and a null part is serialized as null without error.
     */
    public static class ShoppingCartDetailsBean implements Serializable{

        private RequestBean Request;
        private String CartId;
        private String HMAC;
        /**
         * HMAC and URLEncodedHMAC are stored separately, and neither setter fills in the other.
         */
        private String URLEncodedHMAC;
        private String PurchaseURL;
        /**
         * SubTotalBean here and SubTotalBeanX under CartItems have the same fields but are
         * distinct types, so copying between them is field by field.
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
         * Pairs a CartCreateRequestBean with a validity flag.
         */
        public static class RequestBean implements Serializable {

            private CartCreateRequestBean CartCreateRequest;
            /**
             * IsValid is a String, not a boolean, so tests on it compare text.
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

            public static class CartCreateRequestBean implements Serializable {

                private ItemsBean Items;

                public ItemsBean getItems() {
                    return Items;
                }

                public void setItems(ItemsBean Items) {
                    this.Items = Items;
                }

                /**
                 * Holds a single ItemBean, not a list, so only one requested item fits on this
                 * side of the tree.
                 */
                public static class ItemsBean implements Serializable {

                    private ItemBean Item;

                    public ItemBean getItem() {
                        return Item;
                    }

                    public void setItem(ItemBean Item) {
                        this.Item = Item;
                    }

                    public static class ItemBean implements Serializable {

                        private String ASIN;
                        /**
                         * Quantity is a String here but an int in CreateCartRequestModel, so
                         * converting between them needs parsing or String.valueOf.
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
         * Amount is text; sums or comparisons need parsing, and FormattedPrice is not recomputed
         * when Amount changes.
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
         * Holds the line items with a subtotal of their own; the list is returned as stored, so an
         * empty cart may appear as null or as an empty list.
         */
        public static class CartItemsBean implements Serializable{

            private SubTotalBeanX SubTotal;
            /**
             * The field is typed as List, so serialization succeeds only if the list object
             * actually stored is serializable, as ArrayList is.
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
             * Same three string fields as SubTotalBean but its own Serializable class, scoped to
             * CartItemsBean.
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
             * One cart line: identifiers, seller, quantity, title and group as strings, plus a
             * unit PriceBean and an ItemTotalBean.
             */
            public static class CartItemBean implements Serializable{

                private String CartItemId;
                private String ASIN;
                private String SellerNickname;
                /**
                 * Text quantity, so a total check needs parsing, for example "3" times "4.50"
                 * gives 13.50; nothing here computes or enforces it.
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
                 * PriceBean and ItemTotalBean carry identical string fields, and nothing keeps
                 * ItemTotal in line with Price and Quantity.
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
    }
}
