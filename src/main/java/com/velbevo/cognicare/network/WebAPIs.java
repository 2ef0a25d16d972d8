/*
 * Collects the server endpoint paths used for requests as string constants, grouped loosely by
 * feature: accounts and login, schedules and reports, dashboards and game-score graphs, patients
 * and their notes, home feed and search, shop cart, live events, moods and slideshow images. None
 * carries a scheme or host, so each has to be joined to a base address such as WebDomain.DOMAIN
 * before use. The class holds no state or logic, and every value is a compile-time constant.
 */
package com.velbevo.cognicare.network;

/**
 * Only public static final strings with literal values, no methods, so callers read the fields
 * directly and the compiler inlines each value into the code that uses it; changing a path means
 * recompiling those users.
 */
public class WebAPIs {
    /**
     * Every constant is declared in this one comma-separated statement, so a new path goes before
     * the closing semicolon, with a comma after the previous entry. Braced segments such as
     * {patientId}, {noteId}, {memberId}, {slideShowId} and {imageId} are templates still to be
     * filled in, and PUT_FEATURE_COUNT begins with one. Some paths carry a fixed query string:
     * POST_CREATE_PATIENT includes autoAssociate=true, and GET_INITIALMOOD_API and GET_ENDMOOD_API
     * use the same path, differing only in start=true versus start=false. Several names share one
     * string and differ only by the request kind in the name, for example PATIENT_IMAGE_UPLOAD and
     * PATIENT_IMAGE_DOWNLOAD, PUT_UPDATE_PATIENT_NOTES and DELETE_NOTES, PRODUCT_LIST_IN_CART and
     * UPDATE_PRODUCT_TOCART, GET_GAMES_LIST and POST_RESOURCE_LISTING; editing one leaves its twin
     * unchanged. Some paths start with a slash and some do not, so code joining them to a base
     * cannot assume either form.
     */
    public static final String CREATE_USER = "user/createUser",
            NEW_LOGIN_INFO = "userprofile/login",
            DEFAULT_SCHEDULE = "schedule/findPatientSchedule",
            CREATE_SCHEDULE = "schedule/createSchedule",
            CREATE_SCHEDULE_NEW = "event/dailyActivitiesScheduling",
            HOME_CATEGORY_DATA = "default/findCaregiverDashboardCategory",
            PATIENT_HOME_CATEGORY_DATA = "default/findDashboardCategory",
            HOME_DATA = "Report/detailsForCaregiverHomePage",
            GET_GAMES_LIST = "default/findDashboardCategoryData",
            GET_GRAPH_INFO = "GameScore/findScoreAverage",
            GET_LAST_SIX_MONTHS_GRAPH_INFO="GameScore/findSixMonthScoreAverage",
            GET_LASTN_GRAPH_INFO_LIST="GameScore/findLastDaysAverage",
            GET_LAST_FOUR_WEEKS_GRAPH_INFO = "GameScore/findLastMonthAverage",
            GET_LAST_YEAR_GRAPH_INFO = "GameScore/findYearScoreAverage",
            SEND_FEELING_DATA = "feeling/addCaregiverFeeling",
            //Patient Dashboard API
            GET_SCHEDULE_INFO = "event/scheduleDetails",
            PUT_SCHEDULE_INFO = "Report/updateRecord",
            GET_BEHAVIOUR_INFO = "default/getDefaultBehaviour",
            GET_DAILY_FUNCTION_INFO = "default/getDefaultTrack",
            POST_BEHAVIOUR_FUNC = "Behaviour/addBehaviourRating",
            POST_DAILY_FUNC = "Dailyfunction/addDailyFunctionRating",
            PUT_LAUNCH_APP =  "/homepage/useractivity",


            PATIENT_IMAGE_UPLOAD = "/patient/{patientId}/profilepicture",
            PATIENT_IMAGE_DOWNLOAD = "/patient/{patientId}/profilepicture",
            POST_CREATE_PATIENT = "/patient?autoAssociate=true",
            PUT_UPDATE_PATIENT = "/patient",
            PUT_UPDATE_CAREGIVER = "/userprofile",
            DELETE_PATIENT = "/patient/{patientId}",
            ASSOCIATE_PATIENT = "/association/patient",
            DEASSOCIATE_PATIENT = "/association/patient/{patientId}/member/{memberId}",
            GET_ALL_PATIENT_LIST = "/member/{memberId}/findPatients",
            POST_RESOURCE_LISTING = "default/findDashboardCategoryData",
            GET_RESOURCE_LISTING = "resource/findByParentId",
            PUT_UPDATE_PATIENT_NOTES = "/patientnotes/{noteId}",
            POST_CREATE_PATIENT_NOTES = "/patientnotes",
            GET_PATIENT_NOTES = "/patientnotes",
            DELETE_NOTES = "/patientnotes/{noteId}",
            POST_ADD_IMAGE_NOTES = "/patientnotes/{noteId}/image",
            DELETE_IMAGE_NOTES = "/patientnotes/{noteId}/image",
            POST_ADD_AUDIO_NOTES = "/patientnotes/{noteId}/audio",
            DELETE_AUDIO_NOTES = "/patientnotes/{noteId}/audio",
            CREATE_CART = "shoppingcart/",
            GET_RELATED_ITEM = "/{itemId}/relatedfeed",
            GET_SEARCH_RESULT = "/homepage/search",
            GET_HOMEFEED="/homepage/feed",
            GET_SEARCH_SUGGESTION = "/homepage/search/suggestions",
            POST_FORGOTPASSWORD_INFO = "userprofile/forgotpassword/sendemail",
            POST_SIGNUP_INFO = "userprofile",
            POST_GOOGLESIGNIN_INFO = "/userprofile/google",
            GET_LOCATION_INFO = "/location",
            GET_COUNTRY = "/country",
            POST_MOBILE_DETAIL = "/mobiledevice",
            PUT_MOBILE_PREFERENCE_DONE_API = "/mobiledevice/sooth/preference",
            GET_SOOTHPREFERENCE_API = "/sooth/image/preference",

            PUT_FCM_DEVICE_TOKEN = "/mobiledevice/fcmdevicetoken",
            //Event Based Daily REport API
            POST_BEHAVIOR_DETAIL = "behaviour/details",
            POST_BEHAVIOR_SUMMRY = "behaviour/summary",
            POST_VIATL_REPORT = "dailyfunction/details",
            POST_EVENT_MEDICINE_REPORT_DETAIL = "/schedule/report/details ",
            POST_MEDICINE_EVENT_REPORT_SCHEDULE = "/schedule/report/summary",
            PUT_DISLIKE_COUNT ="/homefeed/card/dislike",
            PUT_LIKE_COUNT="/homefeed/card/useful",
            PUT_FEATURE_COUNT="{tag}/views",
            GET_DEFAULT_RESOURCE="resource/dashboard",
            DELETE_USERDATA_INFO="/account/offboard",
            SCHEDULE_EVENT_UPDATE_AND_DELETE="event",
            SCHEDULE_MEDICINE_UPDATE_AND_DELETE="medicine",
            DELETE_CLEAR_USER_INFO_API="/userprofile/useractivity",
        /*Shop Api*/
            GET_SHOP_PRODUCT="shopitem",
        GET_ALL_SHOP_CATEOGRY="shopcategory",
            ADD_PRODUCT_TOCART="shoppingcart/items",
            PRODUCT_LIST_IN_CART="shoppingcart",
            PRODUCT_DELETE_IN_CART="shoppingcart/delete",
            CART_CHECKOUT_API="shoppingcart/checkout",
            UPDATE_PRODUCT_TOCART="shoppingcart",
            PUT_COMPLIANCE_API = "/userprofile/compliance",

            /*Event Reminders*/
            GET_LIVEEVENT_DATA="/eventmanager",
            GET_LIVEEVENT_COUNTRY_DATA="/eventmanager/countries",
            GET_LIVEEVENT_CITY_DATA="/eventmanager/cities",
            POST_FEEDBACK_API = "/userfeedback",
            /*Yellow Page*/
            GET_ALISS_API = "/yellowpage/uk/aliss",
            GET_LANGUAGE_API = "/language",
            /*Starting Moods*/
            GET_INITIALMOOD_API = "/sooth/mood?start=true",
            POST_INITIALMOOD_SUBMISSION_API = "/sooth/mood",
        /*Ending Mood*/
            GET_ENDMOOD_API = "/sooth/mood?start=false",
            PUT_ENDMOOD_SUBMISSION_API = "/sooth/{id}/mood",
            GET_THERAPY_API = "/therapy/{id}",
            GET_THERAPY_CATEGORY_API = "/therapycategory",
            GET_SOOTH_USER_SLIDESHOW_API = "/sooth/user/preference/image",
            GET_SOOTH_THEME_SLIDESHOW_API = "/sooth/theme/{id}/images",
            PUT_USER_PREFERENCE_DONE_API = "/userprofile/sooth/preference",
            GET_SOOTHTHEME_API = "/sooth/theme",
            PUT_SLIDESHOW_IMAGE_VIEW_API = "/sooth/{slideShowId}/image/{imageId}/view",
            PUT_SLIDESHOW_IMAGE_LIKE_API = "/sooth/{slideShowId}/image/{imageId}/like",
            PUT_SLIDESHOW_IMAGE_UNLIKE_API = "/sooth/{slideShowId}/image/{imageId}/unlike",
            PUT_SLIDESHOW_IMAGE_DISLIKE_API = "/sooth/preference/image/{imageId}/dislike",
            PUT_SLIDESHOW_IMAGE_UNDISLIKE_API = "/sooth/preference/image/{imageId}/undislike",
            /*Re-Send EMail Verification*/
            GET_RESEND_MAIL_API = "/userprofile/{emailId}/verify/resend";



}
