/*
 * Maps a shopping-cart record that lists the cart's items. The top-level class is marked
 * Serializable. It matches ProductCheckOutModel field for field except that it has no
 * checkedOutTime. The nested tree runs from the cart details through the add request, the cart
 * subtotal and the item list, each item with its own price and item total. Every value, amounts
 * and quantities included, is stored as a String.
 */
package com.velbevo.cognicare.models;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no serialVersionUID, so Java computes one from the class shape, and adding or removing
 * fields changes it.
 */
public class ProductListInCartModel implements Serializable {

    private String locale;
    private String memberId;
    /**
     * Null until set. Each nested getter can also return null, so walking to the item list needs a
     * check at every level.
     */
    private ShoppingCartDetailsBean shoppingCartDetails;
    private String status;
    /**
     * createdAt and updatedAt are raw Strings with no date parsing, so their format is whatever
     * was supplied.
     */
    private String createdAt;
    private String updatedAt;
    /**
     * Record id, separate from the CartId inside shoppingCartDetails.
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
     * Cart-level details: the originating request, the cart id, two HMAC strings, a purchase URL,
     * the overall subtotal and the items. The class has the same shape as ProductCheckOutModel's
     * nested class but is a different type, so objects cannot be passed between the two models
     * without copying.
     */
    public static class ShoppingCartDetailsBean {

        private RequestBean Request;
        private String CartId;
        /**
         * HMAC and URLEncodedHMAC are independent fields; setting one leaves the other unchanged.
         */
        private String HMAC;
        private String URLEncodedHMAC;
        /**
         * Plain String, neither parsed nor checked here.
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
         * Holds the add request behind the cart and a String IsValid flag.
         */
        public static class RequestBean {

            private CartAddRequestBean CartAddRequest;
            /**
             * Compared as text by callers, since it is not a boolean.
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
             * Its CartId and HMAC duplicate the ones one level up as separate fields, and this
             * code does not keep the two copies in step.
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
                 * Wraps exactly one ItemBean, so this request records a single added item even
                 * when the cart's item list has several.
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
                     * Quantity and ASIN as Strings; convert Quantity with Integer.parseInt before
                     * any arithmetic.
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
         * Cart-wide subtotal: display text, amount and currency code, all Strings. Nothing
         * recomputes Amount from the item lines.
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
         * Item section with its own subtotal and the list of cart lines.
         */
        public static class CartItemsBean {

            /**
             * SubTotalBeanX mirrors SubTotalBean field for field but is a separate type, so values
             * must be copied field by field between them.
             */
            private SubTotalBeanX SubTotal;
            /**
             * Can be null or empty; check before iterating or reading an index.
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
             * Separate duplicate of SubTotalBean used only for the item section's subtotal.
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
                 * CartItemId and ASIN are independent Strings, and neither is derived from the
                 * other.
                 */
                private String CartItemId;
                private String ASIN;
                private String SellerNickname;
                /**
                 * A String, so computing a total such as "2" times "9.99" = 19.98 requires parsing
                 * both values first.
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
                 * Price of the line: three Strings, with FormattedPrice and Amount stored
                 * separately and never derived from each other.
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
                 * Line total stored as given. This class does not check it against Price and
                 * Quantity.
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
