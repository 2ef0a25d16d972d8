/*
 * Models one feed card as a flat holder, where cardType names the kind and one of nine nested
 * objects carries that kind's content. Nothing here ties cardType to the filled field, so a reader
 * picks the getter that matches cardType. Every type implements Serializable, so a whole card can
 * be written with Java serialization, provided each object it holds is itself serializable at that
 * moment. Only the like counts, the useful marks and the utility's picked postal code and category
 * have setters, so they are the only parts the app can change after the card is built.
 */
package com.velbevo.cognicare.models;

import java.io.Serializable;

/**
 * One home feed / search / related-items card: its cardType and the object of that type
 * (resource, tips, shopItem, event, task, utility, appFeedback, activity or sooth).
 */
public class NewHomefeedInfo implements Serializable {

    /**
     * cardType is text, and nothing here limits it to the nine kinds.
     */
    private String cardType;
    private Resource resource;
    private Tips tips;
    private ShopItem shopItem;
    private Event event;
    private Task task;
    private Utility utility;
    private AppFeedback appFeedback;
    private Activity activity;
    /**
     * None of these ten fields has a setter, so they are filled only by a parser that writes
     * fields directly.
     */
    private Sooth sooth;

    public String getCardType() {
        return cardType;
    }

    public Resource getResource() {
        return resource;
    }

    public Tips getTips() {
        return tips;
    }

    public ShopItem getShopItem() {
        return shopItem;
    }

    public Event getEvent() {
        return event;
    }

    public Task getTask() {
        return task;
    }

    public Utility getUtility() {
        return utility;
    }

    public AppFeedback getAppFeedback() {
        return appFeedback;
    }

    public Activity getActivity() {
        return activity;
    }

    public Sooth getSooth() {
        return sooth;
    }

    @Override
    public String toString() {
        // Joins all ten fields, and unset ones print as "null". Nested kinds with no toString of
        // their own (event, task, utility, appFeedback, activity, sooth) print as class name and
        // hash code.
        return "ClassPojo [cardType = " + cardType + ", resource = " + resource + ", tips = " + tips
                + ", shopItem = " + shopItem + ", event = " + event + ", task = " + task + ", utility = " + utility
                + ", appFeedback = " + appFeedback + ", activity = " + activity + ", sooth = " + sooth + "]";
    }

    /**
     * A resource card: texts, content links, image, counts and whether the user marked it useful.
     */
    public static class Resource extends ResourceListInfo.Data {
    }

    /**
     * A daily tip card: texts, attribution, content links, image, counts and the useful mark.
     */
    public static class Tips implements Serializable {

        private String id;
        private String title;
        private String shortDescription;
        private String detailDescription;
        /**
         * Both counts are text, so changing one means parsing and reformatting it, e.g. "4" read
         * as 4, raised to 5, stored as "5".
         */
        private String viewCount;
        private String likeCount;
        private String imagePath;
        /**
         * detailsType is text, and which of detailsUrl, youtubeUrl or richDetailsContent a given
         * type uses is not decided in this class.
         */
        private String detailsType;
        private String attributionUrl;
        /**
         * The attribution link and its text are kept apart, and nothing here joins them.
         */
        private String attributionText;
        private String detailsUrl;
        private String youtubeUrl;
        private String richDetailsContent;
        /**
         * A primitive, so it starts false and stays false when nothing sets it; it is never null.
         */
        private boolean markUseful;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getShortDescription() {
            return shortDescription;
        }

        public String getDetailDescription() {
            return detailDescription;
        }

        public String getViewCount() {
            return viewCount;
        }

        public String getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(String likeCount) {
            this.likeCount = likeCount;
        }

        public String getImagePath() {
            return imagePath;
        }

        public String getDetailsType() {
            return detailsType;
        }

        public String getAttributionUrl() {
            return attributionUrl;
        }

        public String getAttributionText() {
            return attributionText;
        }

        public String getDetailsUrl() {
            return detailsUrl;
        }

        public String getYoutubeUrl() {
            return youtubeUrl;
        }

        public String getRichDetailsContent() {
            return richDetailsContent;
        }

        public boolean getMarkUseful() {
            return markUseful;
        }

        /**
         * Together with setLikeCount, this is the only way a tip changes after it is built.
         */
        public void setMarkUseful(boolean markUseful) {
            this.markUseful = markUseful;
        }

        @Override
        public String toString() {
            // Prints six fields only, leaving out the texts, links and image, so two different
            // tips can print the same.
            return "ClassPojo [id = " + id + ", title = " + title + ", detailsType = " + detailsType
                    + ", viewCount = " + viewCount + ", likeCount = " + likeCount + ", markUseful = " + markUseful + "]";
        }
    }

    /**
     * A shop item card: item id, ASIN, counts, the useful mark and the product details.
     */
    public static class ShopItem implements Serializable {

        private String id;
        /**
         * asin is kept apart from id, and neither is format-checked here.
         */
        private String asin;
        private String viewCount;
        private String likeCount;
        private boolean markUseful;
        /**
         * The card is serializable only if this product details object is serializable as well.
         */
        private ShopProductModel.ProductDetailsBean productDetails;

        public String getId() {
            return id;
        }

        public String getAsin() {
            return asin;
        }

        public String getViewCount() {
            return viewCount;
        }

        public String getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(String likeCount) {
            this.likeCount = likeCount;
        }

        public boolean getMarkUseful() {
            return markUseful;
        }

        public void setMarkUseful(boolean markUseful) {
            this.markUseful = markUseful;
        }

        public ShopProductModel.ProductDetailsBean getProductDetails() {
            return productDetails;
        }

        @Override
        public String toString() {
            // Leaves productDetails out of the printed text.
            return "ClassPojo [id = " + id + ", asin = " + asin + ", viewCount = " + viewCount + ", likeCount = "
                    + likeCount + ", markUseful = " + markUseful + "]";
        }
    }

    /**
     * An event card: the same fields LiveEventInfo is built from.
     */
    public static class Event implements Serializable {

        private String id;
        private String name;
        private String description;
        /**
         * Both dates are text with no format check here, so any date math has to parse them first.
         */
        private String eventStartDate;
        private String eventEndDate;
        private String organiserCompanyName;
        /**
         * The amount and currency symbol are separate text fields, and nothing here joins or
         * validates them.
         */
        private String chargeAmount;
        private String currencySymbol;
        private String eventPictureUrl;
        private String registrationUrl;
        private String targetAudience;
        private String eventType;
        /**
         * This flag is text, not a boolean, so it is tested by comparing strings.
         */
        private String isRegistrationRequired;
        /**
         * venue and organiserDetails have no initializer, so they are null when the payload leaves
         * them out.
         */
        private Venue venue;
        private OrganiserDetails organiserDetails;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getEventStartDate() {
            return eventStartDate;
        }

        public String getEventEndDate() {
            return eventEndDate;
        }

        public String getOrganiserCompanyName() {
            return organiserCompanyName;
        }

        public String getChargeAmount() {
            return chargeAmount;
        }

        public String getCurrencySymbol() {
            return currencySymbol;
        }

        public String getEventPictureUrl() {
            return eventPictureUrl;
        }

        public String getRegistrationUrl() {
            return registrationUrl;
        }

        public String getTargetAudience() {
            return targetAudience;
        }

        public String getEventType() {
            return eventType;
        }

        public String getIsRegistrationRequired() {
            return isRegistrationRequired;
        }

        public Venue getVenue() {
            return venue;
        }

        public OrganiserDetails getOrganiserDetails() {
            return organiserDetails;
        }

        /**
         * Where the event takes place.
         */
        public static class Venue implements Serializable {

            private String address;
            private String city;
            private String postalCode;
            private String mapLocation;
            private String timezone;
            /**
             * An offset in minutes stored as text, so "60" has to be parsed to 60 before any
             * arithmetic.
             */
            private String timezoneOffsetMinuts;
            private String country;

            public String getAddress() {
                return address;
            }

            public String getCity() {
                return city;
            }

            public String getPostalCode() {
                return postalCode;
            }

            public String getMapLocation() {
                return mapLocation;
            }

            public String getTimezone() {
                return timezone;
            }

            public String getTimezoneOffsetMinuts() {
                return timezoneOffsetMinuts;
            }

            public String getCountry() {
                return country;
            }
        }

        /**
         * The event organiser's contact details.
         */
        public static class OrganiserDetails implements Serializable {

            /**
             * Every contact field is text with no format check here, and any of them may be null.
             */
            private String emailId;
            private String organiserLogoUrl;
            private String phoneNumber;
            private String website;
            private String contactPersonName;

            public String getEmailId() {
                return emailId;
            }

            public String getOrganiserLogoUrl() {
                return organiserLogoUrl;
            }

            public String getPhoneNumber() {
                return phoneNumber;
            }

            public String getWebsite() {
                return website;
            }

            public String getContactPersonName() {
                return contactPersonName;
            }
        }
    }

    /**
     * A task card: the action to start, its texts, the patient it is for and profile completion.
     */
    public static class Task implements Serializable {

        /**
         * action is text, and nothing here limits it to a fixed set of values.
         */
        private String action;
        private String about;
        private String taskTitle;
        private String taskDescription;
        private String actionText;
        private String patientId;
        /**
         * An int, so it reads 0 when unset; nothing here keeps it within a range such as 0 to 100.
         */
        private int profileCompletion;
        /**
         * A primitive boolean, so it reads false when the payload leaves it out.
         */
        private boolean isUserLoggedIn;

        public String getAction() {
            return action;
        }

        public String getAbout() {
            return about;
        }

        public String getTaskTitle() {
            return taskTitle;
        }

        public String getTaskDescription() {
            return taskDescription;
        }

        public String getActionText() {
            return actionText;
        }

        public String getPatientId() {
            return patientId;
        }

        public int getProfileCompletion() {
            return profileCompletion;
        }

        public boolean getIsUserLoggedIn() {
            return isUserLoggedIn;
        }
    }

    /**
     * A utility (ALISS search) card: texts, icon, default postal code and categories, plus the
     * postal code and category the user picked on the card.
     */
    public static class Utility implements Serializable {

        private String title;
        private String about;
        private String iconUrl;
        /**
         * postal is the card's default postal code. The user's choice goes into
         * selectedPostalCode, so the default stays as delivered.
         */
        private String postal;
        private String actionText;
        /**
         * Starts empty, so length can be read when the card has no categories.
         */
        private Categories[] categories = new Categories[0];
        /**
         * Both selections start null and change only through their setters.
         */
        private String selectedPostalCode;
        private String selectedCategory;

        public String getTitle() {
            return title;
        }

        public String getAbout() {
            return about;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getPostal() {
            return postal;
        }

        public String getActionText() {
            return actionText;
        }

        public Categories[] getCategories() {
            return categories;
        }

        public String getSelectedPostalCode() {
            return selectedPostalCode;
        }

        public void setSelectedPostalCode(String selectedPostalCode) {
            this.selectedPostalCode = selectedPostalCode;
        }

        public String getSelectedCategory() {
            return selectedCategory;
        }

        public void setSelectedCategory(String selectedCategory) {
            this.selectedCategory = selectedCategory;
        }

        /**
         * One search category: display name and value sent to the search.
         */
        public static class Categories implements Serializable {

            private String name;
            private String value;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }
        }
    }

    /**
     * An app feedback card: title, description and the three button texts.
     */
    public static class AppFeedback implements Serializable {

        private String title;
        private String cardDescription;
        /**
         * The three button labels are data on the card, so each card can word its choices
         * differently.
         */
        private String provideFeedback;
        private String laterFeedback;
        private String noFeedback;

        public String getTitle() {
            return title;
        }

        public String getCardDescription() {
            return cardDescription;
        }

        public String getProvideFeedback() {
            return provideFeedback;
        }

        public String getLaterFeedback() {
            return laterFeedback;
        }

        public String getNoFeedback() {
            return noFeedback;
        }
    }

    /**
     * A therapy activity category card: id, name and description.
     */
    public static class Activity implements Serializable {

        /**
         * None of these fields has a setter, so the category is read-only once built.
         */
        private String id;
        private String categoryName;
        private String description;

        public String getId() {
            return id;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * A soothe card: action, title, description and button text.
     */
    public static class Sooth implements Serializable {

        /**
         * action is text, and nothing here limits it to a fixed set of values.
         */
        private String action;
        private String title;
        private String description;
        private String actionText;

        public String getAction() {
            return action;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getActionText() {
            return actionText;
        }
    }
}
