/*
 * Declares the back-end HTTP endpoints as Retrofit methods, covering accounts and sign-in,
 * patients and their notes, schedules and reports, a shop cart, the sooth slideshow and mood flow,
 * the home feed and search, and live events. Retrofit builds an implementation of the interface at
 * run time. Each method returns an unsent Call that runs only when the caller invokes execute or
 * enqueue, and a Call can run once unless it is cloned. Most request bodies are Gson JsonObject
 * values built by callers, and responses are parsed into the listed model classes by the converter
 * the Retrofit instance was built with. Paths starting with a slash resolve from the host root of
 * the base URL, while paths without one are appended to the base URL's path.
 */
package com.velbevo.cognicare.network;

import com.velbevo.cognicare.models.AddProducttoCart;
import com.velbevo.cognicare.models.AlissItemInfo;
import com.velbevo.cognicare.models.BehaviorDetail;
import com.velbevo.cognicare.models.BehaviorQuestionInfo;
import com.velbevo.cognicare.models.BehaviorSummryModel;
import com.velbevo.cognicare.models.CheckListResponseModel;
import com.velbevo.cognicare.models.CountryInfo;
import com.velbevo.cognicare.models.CreateCartModel;
import com.velbevo.cognicare.models.CreateNewScheduleModel;
import com.velbevo.cognicare.models.DailyTrackingInfo;
import com.velbevo.cognicare.models.DeviceInfo;
import com.velbevo.cognicare.models.EndingMoodInfo;
import com.velbevo.cognicare.models.FeedbackInfo;
import com.velbevo.cognicare.models.GamesInfo;
import com.velbevo.cognicare.models.GraphInfo;
import com.velbevo.cognicare.models.HomePageDataModel;
import com.velbevo.cognicare.models.InitialMoodInfo;
import com.velbevo.cognicare.models.LanguageInfo;
import com.velbevo.cognicare.models.LiveEventInfo;
import com.velbevo.cognicare.models.LocationInfo;
import com.velbevo.cognicare.models.LoginInfo;
import com.velbevo.cognicare.models.MediCineEventDetailModel;
import com.velbevo.cognicare.models.MediCineEventModel;
import com.velbevo.cognicare.models.NewHomefeedInfo;
import com.velbevo.cognicare.models.PatientDashBoardInfo;
import com.velbevo.cognicare.models.PatientNotesInfo;
import com.velbevo.cognicare.models.PostBehaviourInfo;
import com.velbevo.cognicare.models.PostDailyFun;
import com.velbevo.cognicare.models.ProductCheckOutModel;
import com.velbevo.cognicare.models.ProductDeleteInCartModel;
import com.velbevo.cognicare.models.ProductListInCartModel;
import com.velbevo.cognicare.models.ResourceInfo;
import com.velbevo.cognicare.models.ResourceListInfo;
import com.velbevo.cognicare.models.ScheduleInfo;
import com.velbevo.cognicare.models.ScheduleInfoModel;
import com.velbevo.cognicare.models.SearchSuggestionInfo;
import com.velbevo.cognicare.models.ShopCateogryModel;
import com.velbevo.cognicare.models.ShopProductModel;
import com.velbevo.cognicare.models.ShopSubCateogryModel;
import com.velbevo.cognicare.models.SoothMoodAssesmentInfo;
import com.velbevo.cognicare.models.SoothPreferenceInfo;
import com.velbevo.cognicare.models.SoothThemeInfo;
import com.velbevo.cognicare.models.SyncScheduleModel;
import com.velbevo.cognicare.models.TherapyCategoryInfo;
import com.velbevo.cognicare.models.TherapyDescInfo;
import com.velbevo.cognicare.models.UpdateProducttoCart;
import com.velbevo.cognicare.models.UserInfo;
import com.velbevo.cognicare.models.VitalReportDetail;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Inteface for the Retrofit library to access back-end webapis
 */

public interface WebAPIInterface {

    /**
     * Sent as a form-encoded body. Retrofit leaves a field out of the form when its argument is
     * null instead of sending it empty.
     */
    @FormUrlEncoded
    @POST("user/createUser")
    Call<UserInfo> createUser(@Field("firstName") String firstName, @Field("lastName") String lastName,
                              @Field("password") String password, @Field("emailId") String emailId,
                              @Field("phone") String phone, @Field("role") String role,
                              @Field("imageUrl") String imageUrl, @Field("dateOfBirth") String dateOfBirth);

    /**
     * userId goes into the query string, so a null userId sends the request with no userId key at
     * all.
     */
    @GET("schedule/findPatientSchedule")
    Call<ScheduleInfo> defaultSchedule(@Query("userId") String userId);

    @GET("default/getDefaultTrack")
    Call<DailyTrackingInfo>getDailyTrackingInfo();

    /**
     * Uses an absolute path, so any path segment in the base URL is ignored. The caller builds the
     * whole JSON body and nothing is added here.
     */
    @PUT("/userprofile/compliance")
    Call<LoginInfo> callComplianceAPI(@Body
                                              JsonObject complianceID);

    @POST("feeling/addCaregiverFeeling")
    Call<PatientDashBoardInfo> sendFeelingData(@Body
                                                       JsonObject feeling);

    /**
     * The Java parameter is named userId, but it is sent under the key caregiverId, because the
     * annotation value sets the key.
     */
    @GET("Report/detailsForCaregiverHomePage")
    Call<HomePageDataModel>getHomePageData(@Query("caregiverId") String userId);

    /**
     * Uses POST with a JSON body rather than query parameters, so every filter value travels
     * inside the caller's JsonObject.
     */
    @POST("GameScore/findScoreAverage")
    Call<GraphInfo>getGraphInfoData(@Body JsonObject graphInfo);

    @PUT("/userprofile")
    Call<LoginInfo>updateCaregiverData(@Body JsonObject updateCaregiverData);

    /**
     * Takes no arguments, so anything that identifies the user has to come from headers added
     * outside this interface.
     */
    @DELETE("/userprofile/useractivity")
    Call<LoginInfo>clearUserInfo();

    @PUT("/homepage/useractivity")
    Call<LoginInfo>callLaunchAppAPI();

    @DELETE("/account/offboard")
    Call<LoginInfo>deleteUserInfo();

    @GET("resource/dashboard")
    Call<ResourceInfo>getDefaultResourceData();

    /**
     * The path value is URL-encoded before it is substituted, so an id containing a slash is sent
     * as %2F instead of adding segments. The boolean is primitive, so resourceUsedByApp is present
     * on every request.
     */
    @GET("resource/findByParentId/{path}")
    Call<ResourceListInfo>postResourceListingData(@Path("path")String path,
                                                  @Query("resourceUsedByApp") boolean resourceUsedByApp);

    /**
     * The date goes through as a raw string, so its format is whatever the caller passes, with no
     * conversion here.
     */
    @GET("event/scheduleDetails")
    Call<ScheduleInfoModel>getScheduleInfo(@Query("caregiverId") String userId,
                                            @Query("today")String date);

    /**
     * Adds a static header named userAgent to every sign-in request. It is a separate header from
     * the standard User-Agent.
     */
    @Headers({"userAgent: Android"})
    @POST("userprofile/login")
    Call<LoginInfo> postSignInData(@Body JsonObject signInObject);

    /**
     * Retrofit ignores annotation order. This call carries the same static userAgent header as the
     * password sign-in.
     */
    @POST("/userprofile/google")
    @Headers({"userAgent: Android"})
    Call<LoginInfo> postGoogleSignInData(@Body JsonObject signInObject);

    /**
     * Unlike the sign-in calls, these headers are set per call from the arguments. Retrofit leaves
     * a header out when its argument is null.
     */
    @POST("userprofile")
    Call<LoginInfo> postSignUpData(@Body JsonObject signUpObject, @Header("app-name") String iosAppName, @Header("user-agent") String userAgent);

    @POST("userprofile/forgotpassword/sendemail")
    Call<LoginInfo> postForgotPasswordData(@Body JsonObject forgotPasswordObject);

    @POST("/userfeedback")
    Call<FeedbackInfo> postFeedbackData(@Body JsonObject feedbackObject);

    /**
     * The static query autoAssociate=true is part of the URL template, so every patient created
     * through this call sends it.
     */
    @POST("/patient?autoAssociate=true")
    Call<LoginInfo> postCreatePatientData(@Body JsonObject patientObject);

    @PUT("/patient")
    Call<LoginInfo> putUpdatePatientData(@Body JsonObject patientObject);

    @POST("/association/patient")
    Call<UserInfo> connectPatient(@Body JsonObject connectObject);

    /**
     * Both ids are path-encoded. The JSON array reply is parsed into an ArrayList of LoginInfo.
     */
    @DELETE("/association/patient/{patientId}/member/{memberId}")
    Call<ArrayList<LoginInfo>> deleteAssociatePatient(@Path("patientId") String patientId, @Path("memberId") String memberId);

    @DELETE("/patient/{patientId}")
    Call<ArrayList<LoginInfo>> deletePatient(@Path("patientId") String patientId);

    /**
     * The memberId placeholder is filled from a parameter named id, because only the annotation
     * value has to match the template.
     */
    @GET("/member/{memberId}/findPatients")
    Call<ArrayList<LoginInfo>> getAllPatientData(@Path("memberId")String id);

    @GET("default/getDefaultBehaviour")
    Call<BehaviorQuestionInfo> getBehaviourInfo();

    @GET("default/findDashboardCategoryData")
    Call<GamesInfo> getGamesList(@Query("parentId") String parentId);

    /**
     * The parameter name has no effect on the request. Only the JsonObject's contents are sent.
     */
    @POST("dailyfunction/details")
    Call<VitalReportDetail> postVitalReportDetail(@Body
                                                        JsonObject name);

    @POST("behaviour/details")
    Call<BehaviorDetail> postBehaviorDetail(@Body JsonObject object);

    @POST("Dailyfunction/addDailyFunctionRating")
    Call<PostDailyFun> postDailyFunc(@Body JsonObject object);

    /**
     * Same method and URL as postCheckListModel. The two differ only in the model the reply is
     * parsed into, so the same JSON must fit whichever type the caller picks.
     */
    @POST("/schedule/report/summary")
    Call<MediCineEventModel> postMedicineEventModel(@Body JsonObject object);

    @POST("/schedule/report/details ")
    Call<MediCineEventDetailModel> postMedicineEventReportDetailModel(@Body JsonObject object);

    @POST("behaviour/summary")
    Call<BehaviorSummryModel> postBehaviourSummry(@Body JsonObject object);

    @POST("/schedule/report/summary")
    Call<CheckListResponseModel> postCheckListModel(@Body JsonObject object);

    /**
     * In a multipart request, the part named data carries a RequestBody whose content type the
     * caller chooses. The unnamed MultipartBody.Part must already hold its own form name and
     * filename, because Retrofit rejects a name on that parameter type.
     */
    @Multipart
    @POST("/patient/{patientId}/profilepicture")
    Call<UserInfo> uploadPatientImage(@Path("patientId") String patientId,
                                      @Part("data") RequestBody data,
                                      @Part MultipartBody.Part filePart);

    @POST("Behaviour/addBehaviourRating")
    Call<PostBehaviourInfo> postBehaviourInfo(@Body
                                                       JsonObject behaviorRating);

    /**
     * Creates a note from caller-built JSON. Its id is then used by the update, delete and
     * attachment calls below.
     */
    @POST("/patientnotes")
    Call<PatientNotesInfo> postCreatePatientNotes(@Body JsonObject patientNote);

    /**
     * Returns the notes as a JSON list. A null patientId drops the query key.
     */
    @GET("/patientnotes")
    Call<List<PatientNotesInfo>> getPatientNotes(@Query("patientId") String id);

    /**
     * The path id selects the note and the JSON body carries its new contents. Retrofit binds each
     * by its annotation.
     */
    @PUT("/patientnotes/{noteId}")
    Call<PatientNotesInfo> updatePatientNotes(@Path("noteId") String id, @Body JsonObject patientNote);

    @DELETE("/patientnotes/{noteId}")
    Call<PatientNotesInfo> deletePatientNotes(@Path("noteId") String id);

    /**
     * Same multipart layout as uploadPatientImage, but keyed by note id instead of patient id.
     */
    @Multipart
    @POST("/patientnotes/{noteId}/image")
    Call<PatientNotesInfo> uploadImageNotes(@Path("noteId") String id,
                                  @Part("data") RequestBody data,
                                  @Part MultipartBody.Part filePart);

    @Multipart
    @POST("/patientnotes/{noteId}/audio")
    Call<PatientNotesInfo> uploadAudioNotes(@Path("noteId") String id,
                                            @Part("data") RequestBody data,
                                            @Part MultipartBody.Part filePart);

    /**
     * Removes only the audio attachment. The next call removes the image from the same note.
     */
    @DELETE("/patientnotes/{noteId}/audio")
    Call<PatientNotesInfo> deletePatientAudioNotes(@Path("noteId") String id);


    @DELETE("/patientnotes/{noteId}/image")
    Call<PatientNotesInfo> deletePatientImageNotes(@Path("noteId") String id);

    /**
     * Shop construction start
     * */
    //Get All Shop shopcateogory

    @GET("shopcategory")
    Call<List<ShopCateogryModel>> postgetAllshopCateogry(@Query("country") String country);

    //Get All Shop Products

    @GET("shopitem")
    Call<List<ShopProductModel>> postgetAllshopProduct(@Query("categoryId") String categoryId,
                                                       @Query("country") String country);

    //get all sub category

    @GET("shopcategory")
    Call<List<ShopSubCateogryModel>>postgetAllshopSubCateogry(@Query("parentId") String parentId,
                                                              @Query("country") String country);

    //save add to the cart

    @POST("shoppingcart/")
    Call<CreateCartModel>postCreateCart(@Body JsonObject object, @Query("country") String country);

    /**
     * Relative path, so it is appended to the base URL path, unlike the leading-slash note
     * endpoints. Country travels as a query parameter beside the JSON body.
     */
    @POST("shoppingcart/items")
    Call<AddProducttoCart>postAddProdcutCart(@Body JsonObject object, @Query("country") String country);

    @PUT("shoppingcart")
    Call<UpdateProducttoCart>updatedProducttoCart(@Body JsonObject object, @Query("country") String country);

    @GET("shoppingcart")
    Call<ProductListInCartModel>productListonCart(@Query("country") String country);

    @PUT("shoppingcart/delete")
    Call<List<ProductDeleteInCartModel>>productDeleteInCart(@Body JsonObject object,
                                                            @Query("country") String country);

    /**
     * Takes no body and no country parameter, unlike the other cart calls. Retrofit sends an empty
     * body for the PUT.
     */
    @PUT("shoppingcart/checkout")
    Call<ProductCheckOutModel>productCheckout();

    /**
     * Retrofit escapes the postal code in the query string, so a space in it does not break the
     * URL.
     */
    @GET("/location")
    Call<LocationInfo>getLocationData(@Query("postal") String postalCode);

    /**
     * Device info api
     * */

    @POST("/mobiledevice")
    Call<DeviceInfo>postGetDeviceDetails(@Body JsonObject deviceInfoModel);


    /**
     * Stores preferences under userprofile. The next call sends similar caller-built JSON under
     * mobiledevice.
     */
    @PUT("/userprofile/sooth/preference")
    Call<LoginInfo>putUserPreferenceData(@Body JsonObject preferenceData);


    @PUT("/mobiledevice/sooth/preference")
    Call<LoginInfo>putMobilePreferenceData(@Body JsonObject deviceInfoModel);

    /**
     * Dislike and undislike are keyed by image id only, while like, unlike and view also need the
     * slideshow id. All five are PUTs with no body, so each sends an empty one.
     */
    @PUT("/sooth/preference/image/{imageId}/dislike")
    Call<SoothMoodAssesmentInfo>putSoothImageDislikeAPI (@Path("imageId")String id);

    @PUT("/sooth/{slideShowId}/image/{imageId}/like")
    Call<SoothMoodAssesmentInfo>putSoothImageLikeAPI (@Path("slideShowId")String slideShowId,
                                                      @Path("imageId")String imageId);

    @PUT("/sooth/preference/image/{imageId}/undislike")
    Call<SoothMoodAssesmentInfo>putSoothImageUndslikeAPI (@Path("imageId")String id);

    @PUT("/sooth/{slideShowId}/image/{imageId}/unlike")
    Call<SoothMoodAssesmentInfo>putSoothImageUnlikeAPI (@Path("slideShowId")String slideShowId,
                                                        @Path("imageId")String imageId);

    @PUT("/sooth/{slideShowId}/image/{imageId}/view")
    Call<SoothMoodAssesmentInfo>putSoothImageViewAPI (@Path("slideShowId")String slideShowId,
                                                      @Path("imageId")String imageId);

    /**
     * The fixed query start=true is part of the template. The ending-mood call below differs only
     * in start=false and its response type.
     */
    @GET("/sooth/mood?start=true")
    Call<InitialMoodInfo>getInitialMoodAPI();

    @GET("/sooth/mood?start=false")
    Call<EndingMoodInfo>getEndingMoodAPI();

    /**
     * Posts the opening mood. The closing mood is sent by id with the next call.
     */
    @POST("/sooth/mood")
    Call<SoothMoodAssesmentInfo>postSoothInitialMoodData(@Body JsonObject moodData);

    /**
     * The body comes before the path parameter. Retrofit binds by annotation, so the order of the
     * arguments does not matter.
     */
    @PUT("/sooth/{id}/mood")
    Call<SoothMoodAssesmentInfo>putSoothEndingMoodData(@Body JsonObject moodData,
                                                       @Path("id")String id);

    @GET("/sooth/image/preference")
    Call<SoothPreferenceInfo>getSoothPreferenceAPI();

    @GET("/sooth/theme")
    Call<List<SoothThemeInfo>>getSoothThemeAPI();

    // get slide show images of particular theme
    @GET("/sooth/theme/{id}/images")
    Call<List<SoothPreferenceInfo.Preference>>
    getThemeSlideShowAPI (@Path("id")String id, @Query("limit")int limit,
                          @Query("skip")int skip,@Query("orientation")String orientation);


    /**
     * limit and skip are primitives, so both are sent on every request. For example, 20 and 40
     * produce ?limit=20&skip=40, and a null orientation leaves that key out.
     */
    @GET("/sooth/user/preference/image")
    Call<List<SoothPreferenceInfo.Preference>> getUserSlideShowAPI
            (@Query("limit")int limit, @Query("skip")int skip,@Query("orientation")String orientation);

    //countries list
    @GET("/country")
    Call<List<CountryInfo>>getCountryList();

    //language list
    @GET("/language")
    Call<List<LanguageInfo>>getLanguageList();

    /**
     * The token travels inside the JSON body, not the URL, and the reply is parsed as DeviceInfo.
     */
    @PUT("/mobiledevice/fcmdevicetoken")
    Call<DeviceInfo>putFCMNotificationToken(@Body JsonObject fcmData);


    /**
     * limit is an int and is sent on every request. Each of the three string filters drops out of
     * the URL when null.
     */
    @GET("/homepage/feed")
    Call<List<NewHomefeedInfo>> getNewHomefeedList(@Query("country") String countryCode,
                                                            @Query("language")String language,
                                                            @Query("action")String action,
                                                            @Query("limit")int limit);

    /**
     * The template is only the tag, so the tag becomes the first segment appended to the base URL
     * path. Because it is encoded, a tag containing a slash cannot add more segments.
     */
    @PUT("{tag}/views")
    Call<LoginInfo>callCountAPI(@Path("tag")String tag ,@Body JsonObject viewData);

    /**
     * Absolute template, so path and itemId fill the first two segments from the host root.
     */
    @GET("/{path}/{itemId}/relatedfeed")
    Call<List<NewHomefeedInfo>> getRelatedHomeFeedItems(@Path("path")String path,
                                                       @Path("itemId")String id);

    /**
     * Both values go in the query string. The PUT has no body, so an empty one is sent.
     */
    @PUT("/homefeed/card/useful")
    Call<List<String>> increaseLikeCount(@Query("id") String id,@Query("cardType")String cardType);

    //dislike count
    @PUT("/homefeed/card/dislike")
    Call<List<String>> increaseDisLikeCount(@Query("id") String id,@Query("cardType")String cardType);


    /**
     * Search text is query-encoded, so spaces and symbols in a term are escaped instead of
     * changing the URL's structure.
     */
    @GET("/homepage/search/suggestions")
    Call<List<SearchSuggestionInfo>> getSearchSuggestionData(@Query("text") String text,
                                               @Query("country") String countryCode,
                                               @Query("language") String language);

    /**
     * showall is a primitive boolean and is sent on every request. Each of the four strings is
     * left out when null.
     */
    @GET("/homepage/search")
    Call<List<NewHomefeedInfo>> getSearchResultData(@Query("text") String text,
                                                               @Query("categories") String categories,
                                                               @Query("country") String countryCode,
                                                               @Query("language") String language,
                                                               @Query("showall") boolean showall);

    /**
     * The email fills a path segment and goes through Retrofit's path encoding, so a slash in it
     * is escaped.
     */
    @GET("/userprofile/{emailId}/verify/resend")
    Call<LoginInfo>getResendEmailAPI(@Path("emailId")String email);




    /**
     * Page and page size are strings, so a null for either leaves it out instead of sending a
     * number.
     */
    @GET("/yellowpage/uk/aliss")
    Call<AlissItemInfo> getAlissItemList(@Query("postcode") String postCode,
                                         @Query("category") String category,
                                         @Query("page") String page,
                                         @Query("page_size") String pageSize);

    // get therapy categories list
    @GET("/therapycategory")
    Call<List<TherapyCategoryInfo>>getTherapyCategoryAPI(@Query("parentId")String parentId);

    @GET("/therapy/{id}")
    Call<TherapyDescInfo>getTherapyDetailAPI(@Path("id")String id);

    /*Event Manager APIs*/
    @GET("/eventmanager/countries")
    Call<List<CountryInfo>>getLiveEventCountryList(@Query("futureEvents")boolean futureEvents);

    /**
     * Cities come back as bare strings. countryCode is left out when null, and futureEvents is
     * sent on every request.
     */
    @GET("/eventmanager/cities")
    Call<List<String>>getLiveEventCityList(@Query("countryCode")String countryCode,
                                           @Query("futureEvents")boolean futureEvents);


    /**
     * The orderBy parameter fills the sortBy key. sortOrder and future are primitives and appear
     * on every request, while a null country or city is left out.
     */
    @GET("/eventmanager")
    Call<List<LiveEventInfo>>getLiveEventList(@Query("sortBy")String orderBy,
                                                      @Query("sortOrder") int sortOrder,
                                                      @Query("country") String country,
                                                      @Query("city") String city,
                                                      @Query("future") boolean future);

    /*Medicine and Event API*/

    //medi cine API
    @PUT("medicine/{path}")
    Call<CreateNewScheduleModel>updateMedicineScheduleInfo(@Path("path") String path,
             @Body JsonObject object);

    /**
     * The schedule id in the path is encoded. The reply uses the same model as creation and
     * update.
     */
    @DELETE("medicine/{path}")
    Call<CreateNewScheduleModel>deleteMedicineScheduleInfo(@Path("path") String path);



    //event API
    @PUT("event/{path}")
    Call<CreateNewScheduleModel>updateEventScheduleInfo(@Path("path") String path,
                                                    @Body JsonObject object);

    /**
     * Works the same way as the medicine delete and shares the CreateNewScheduleModel response
     * type.
     */
    @DELETE("event/{path}")
    Call<CreateNewScheduleModel>deleteEventScheduleInfo(@Path("path") String path);


    /**
     * Creates a schedule from caller-built JSON. The update and delete calls above address
     * existing schedules by path id.
     */
    @POST("event/dailyActivitiesScheduling")
    Call<CreateNewScheduleModel>createScheduleNew(@Body JsonObject scheduleData);

    /**
     * Sends schedule JSON with a PUT and parses the reply as SyncScheduleModel, not the model used
     * by the other schedule calls.
     */
    @PUT("Report/updateRecord")
    Call<SyncScheduleModel>syncScheduleInfo(@Body JsonObject scheduleData);
}
