/*
 * Holds one shop product record as a tree of plain serializable beans. The top level carries the
 * identifiers, locale, sync flag, timestamps, categories and tags, and points to a details bean.
 * The details bean holds the title, list price, manufacturer, stock flag, images and features,
 * plus an offers bean whose list of offer beans each pair a listing (price, sale price,
 * availability) with attributes. Every class is a static nested class with only fields, getters
 * and setters, so nothing validates or converts values, and most numbers and flags inside the
 * offers stay as strings. Callers build or read the tree top-down through the getters, and any
 * object level can be null until its setter runs.
 */
package com.velbevo.cognicare.models;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable without declaring a serialVersionUID, so the JVM derives one from the
 * class structure; adding, removing or retyping fields changes that identifier, and streams
 * written before the change can no longer be read.
 */
public class ShopProductModel implements Serializable {

    private String asin;
    private String locale;
    /**
     * A primitive, so it reads false until setLastSyncSuccess is called, and unlike the nullable
     * String fields it cannot express an unknown state.
     */
    private boolean lastSyncSuccess;
    private ProductDetailsBean productDetails;
    /**
     * Timestamps are kept as raw strings with no parsing here, so any comparison or ordering of
     * createdAt and updatedAt has to be done by the caller after parsing.
     */
    private String createdAt;
    private String updatedAt;
    private String id;
    /**
     * The setters store the given list and the getters return that same instance, so edits made
     * through either side are visible in this model; both lists stay null until set.
     */
    private List<String> categories;
    private List<String> tags;

    public String getAsin() {
        return asin;
    }

    public void setAsin(String asin) {
        this.asin = asin;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public boolean isLastSyncSuccess() {
        return lastSyncSuccess;
    }

    public void setLastSyncSuccess(boolean lastSyncSuccess) {
        this.lastSyncSuccess = lastSyncSuccess;
    }

    public ProductDetailsBean getProductDetails() {
        return productDetails;
    }

    public void setProductDetails(ProductDetailsBean productDetails) {
        this.productDetails = productDetails;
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

    public List<String> getCategories() {
        return categories;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * Static nested, so instances carry no reference to an outer ShopProductModel and can be
     * created and serialized on their own; every nested bean below is declared the same way.
     */
    public static class ProductDetailsBean implements Serializable {

        private String title;
        private ListPriceBean listPrice;
        private String manufacturer;
        private OffersBean offers;
        /**
         * Because the field is named isStock, its getter is isIsStock, and bean introspection
         * therefore reports the property as isStock, matching the field name.
         */
        private boolean isStock;
        /**
         * One ImagePathBean per image, each offering several size variants as strings; the list
         * may be null or empty, so check it before taking the first element.
         */
        private List<ImagePathBean> imagePath;
        private List<String> feature;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ListPriceBean getListPrice() {
            return listPrice;
        }

        public void setListPrice(ListPriceBean listPrice) {
            this.listPrice = listPrice;
        }

        public String getManufacturer() {
            return manufacturer;
        }

        public void setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
        }

        public OffersBean getOffers() {
            return offers;
        }

        public void setOffers(OffersBean offers) {
            this.offers = offers;
        }

        public boolean isIsStock() {
            return isStock;
        }

        public void setIsStock(boolean isStock) {
            this.isStock = isStock;
        }

        public List<ImagePathBean> getImagePath() {
            return imagePath;
        }

        public void setImagePath(List<ImagePathBean> imagePath) {
            this.imagePath = imagePath;
        }

        public List<String> getFeature() {
            return feature;
        }

        public void setFeature(List<String> feature) {
            this.feature = feature;
        }

        /**
         * Has the same three string fields as PriceBean and SalePriceBean but is a separate type,
         * so values cannot be assigned between them without copying field by field.
         */
        public static class ListPriceBean implements Serializable {

            /**
             * Field names start with a capital while the accessors are getAmount/setAmount, so a
             * tool binding by field name sees Amount and one binding by bean property sees amount;
             * renaming either side changes the key such a mapper uses.
             */
            private String Amount;
            private String CurrencyCode;
            /**
             * Amount and FormattedPrice are independent strings that nothing here keeps in
             * agreement, so a display price and the raw amount can differ if set separately.
             */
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

        public static class OffersBean implements Serializable{

            /**
             * Offer and page counts are strings, so callers must parse them and handle null or
             * non-numeric text before doing arithmetic with them.
             */
            private String TotalOffers;
            private String TotalOfferPages;
            private String MoreOffersUrl;
            /**
             * The field and its accessors use the singular name Offer although it holds a list of
             * OfferBean entries; getOffer returns the stored list itself.
             */
            private List<OfferBean> Offer;

            public String getTotalOffers() {
                return TotalOffers;
            }

            public void setTotalOffers(String TotalOffers) {
                this.TotalOffers = TotalOffers;
            }

            public String getTotalOfferPages() {
                return TotalOfferPages;
            }

            public void setTotalOfferPages(String TotalOfferPages) {
                this.TotalOfferPages = TotalOfferPages;
            }

            public String getMoreOffersUrl() {
                return MoreOffersUrl;
            }

            public void setMoreOffersUrl(String MoreOffersUrl) {
                this.MoreOffersUrl = MoreOffersUrl;
            }

            public List<OfferBean> getOffer() {
                return Offer;
            }

            public void setOffer(List<OfferBean> Offer) {
                this.Offer = Offer;
            }

            /**
             * Splits each offer into its listing data and its attributes, and either half may be
             * null independently of the other.
             */
            public static class OfferBean implements Serializable{

                private OfferListingBean OfferListing;
                private OfferAttributesBean OfferAttributes;

                public OfferListingBean getOfferListing() {
                    return OfferListing;
                }

                public void setOfferListing(OfferListingBean OfferListing) {
                    this.OfferListing = OfferListing;
                }

                public OfferAttributesBean getOfferAttributes() {
                    return OfferAttributes;
                }

                public void setOfferAttributes(OfferAttributesBean OfferAttributes) {
                    this.OfferAttributes = OfferAttributes;
                }

                public static class OfferListingBean implements Serializable {

                    private String OfferListingId;
                    private PriceBean Price;
                    /**
                     * SalePrice is a separate object from Price and may be null while Price is
                     * set; deciding which one to show is left to the caller.
                     */
                    private SalePriceBean SalePrice;
                    private String Availability;
                    private AvailabilityAttributesBean AvailabilityAttributes;
                    /**
                     * Eligibility flags are strings rather than booleans, so checks must compare
                     * text, and an unset flag reads as null.
                     */
                    private String IsEligibleForSuperSaverShipping;
                    private String IsEligibleForPrime;

                    public String getOfferListingId() {
                        return OfferListingId;
                    }

                    public void setOfferListingId(String OfferListingId) {
                        this.OfferListingId = OfferListingId;
                    }

                    public PriceBean getPrice() {
                        return Price;
                    }

                    public void setPrice(PriceBean Price) {
                        this.Price = Price;
                    }

                    public SalePriceBean getSalePrice() {
                        return SalePrice;
                    }

                    public void setSalePrice(SalePriceBean SalePrice) {
                        this.SalePrice = SalePrice;
                    }

                    public String getAvailability() {
                        return Availability;
                    }

                    public void setAvailability(String Availability) {
                        this.Availability = Availability;
                    }

                    public AvailabilityAttributesBean getAvailabilityAttributes() {
                        return AvailabilityAttributes;
                    }

                    public void setAvailabilityAttributes(AvailabilityAttributesBean AvailabilityAttributes) {
                        this.AvailabilityAttributes = AvailabilityAttributes;
                    }

                    public String getIsEligibleForSuperSaverShipping() {
                        return IsEligibleForSuperSaverShipping;
                    }

                    public void setIsEligibleForSuperSaverShipping(String IsEligibleForSuperSaverShipping) {
                        this.IsEligibleForSuperSaverShipping = IsEligibleForSuperSaverShipping;
                    }

                    public String getIsEligibleForPrime() {
                        return IsEligibleForPrime;
                    }

                    public void setIsEligibleForPrime(String IsEligibleForPrime) {
                        this.IsEligibleForPrime = IsEligibleForPrime;
                    }

                    /**
                     * Field for field identical to SalePriceBean and the list price bean but a
                     * distinct type, so code that formats prices has to handle each type
                     * separately.
                     */
                    public static class PriceBean implements Serializable {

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

                    public static class SalePriceBean implements Serializable {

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

                    public static class AvailabilityAttributesBean implements Serializable {

                        /**
                         * The availability type and both hour bounds are strings, and nothing
                         * enforces MinimumHours not exceeding MaximumHours, so parse both before
                         * relying on their order.
                         */
                        private String AvailabilityType;
                        private String MinimumHours;
                        private String MaximumHours;

                        public String getAvailabilityType() {
                            return AvailabilityType;
                        }

                        public void setAvailabilityType(String AvailabilityType) {
                            this.AvailabilityType = AvailabilityType;
                        }

                        public String getMinimumHours() {
                            return MinimumHours;
                        }

                        public void setMinimumHours(String MinimumHours) {
                            this.MinimumHours = MinimumHours;
                        }

                        public String getMaximumHours() {
                            return MaximumHours;
                        }

                        public void setMaximumHours(String MaximumHours) {
                            this.MaximumHours = MaximumHours;
                        }
                    }
                }

                /**
                 * Holds a single Condition string with no restricted set of allowed values.
                 */
                public static class OfferAttributesBean implements Serializable {

                    private String Condition;

                    public String getCondition() {
                        return Condition;
                    }

                    public void setCondition(String Condition) {
                        this.Condition = Condition;
                    }
                }
            }
        }

        public static class ImagePathBean implements Serializable {

            private String smallImage;
            private String thumbnailImage;
            /**
             * Capitalized unlike the other three size fields, so only this one differs in case
             * from its bean property mediumImage; a mapping that binds by field name sees
             * MediumImage here.
             */
            private String MediumImage;
            private String largeImage;

            public String getSmallImage() {
                return smallImage;
            }

            public void setSmallImage(String smallImage) {
                this.smallImage = smallImage;
            }

            public String getThumbnailImage() {
                return thumbnailImage;
            }

            public void setThumbnailImage(String thumbnailImage) {
                this.thumbnailImage = thumbnailImage;
            }

            public String getMediumImage() {
                return MediumImage;
            }

            public void setMediumImage(String MediumImage) {
                this.MediumImage = MediumImage;
            }

            public String getLargeImage() {
                return largeImage;
            }

            public void setLargeImage(String largeImage) {
                this.largeImage = largeImage;
            }
        }
    }
}
