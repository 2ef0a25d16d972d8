/*
 * Wraps the app's Retrofit API interface in callback-style methods: each network method builds a
 * Call from webAPIInterface, queues it with enqueue, and hands the outcome to one listener field.
 * Which listener is set depends on the constructor overload used; each overload stores its one
 * listener and then creates the service proxy through ServiceFactory, so an instance can serve
 * only the methods that report to that listener, plus any public listener field assigned
 * afterwards. Responses are handled in three styles: body and code are passed on for any status; a
 * non-2xx error body is parsed with org.json and mapped by Gson into the same model type; or the
 * response is wrapped in an HttpException for showError. Transport and body-decoding failures
 * reach the listener's showError in most methods. Several methods share one listener, most of all
 * the account and sign-in family that all reports through loginDataListener.
 */
package com.velbevo.cognicare.network;

import android.content.Context;

import com.velbevo.cognicare.cogniutils.LogUtils;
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
import com.velbevo.cognicare.models.GraphInfo;
import com.velbevo.cognicare.models.InitialMoodInfo;
import com.velbevo.cognicare.models.LanguageInfo;
import com.velbevo.cognicare.models.LiveEventInfo;
import com.velbevo.cognicare.models.LocationInfo;
import com.velbevo.cognicare.models.LoginInfo;
import com.velbevo.cognicare.models.MediCineEventDetailModel;
import com.velbevo.cognicare.models.MediCineEventModel;
import com.velbevo.cognicare.models.NewHomefeedInfo;
import com.velbevo.cognicare.models.PatientDataList;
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
import com.velbevo.cognicare.network.listeners.AddPatientListeners;
import com.velbevo.cognicare.network.listeners.AddPatientNotesListener;
import com.velbevo.cognicare.network.listeners.AddProdcutlistner;
import com.velbevo.cognicare.network.listeners.AlissItemListener;
import com.velbevo.cognicare.network.listeners.CheckListSummryReportListner;
import com.velbevo.cognicare.network.listeners.CheckOutListner;
import com.velbevo.cognicare.network.listeners.ConnectPatientListeners;
import com.velbevo.cognicare.network.listeners.CountryCodeListener;
import com.velbevo.cognicare.network.listeners.CreateAndUpdatePatientListeners;
import com.velbevo.cognicare.network.listeners.CreateCartlistners;
import com.velbevo.cognicare.network.listeners.CreateNewScheduleListeners;
import com.velbevo.cognicare.network.listeners.CreateScheduleListeners;
import com.velbevo.cognicare.network.listeners.DeAssociatePatientListener;
import com.velbevo.cognicare.network.listeners.DefaultResourceListener;
import com.velbevo.cognicare.network.listeners.DefaultScheduleListeners;
import com.velbevo.cognicare.network.listeners.DeleteProductinCartListner;
import com.velbevo.cognicare.network.listeners.DeviceInfoListeners;
import com.velbevo.cognicare.network.listeners.EventMdeicineDteailReportListner;
import com.velbevo.cognicare.network.listeners.FeedbackListener;
import com.velbevo.cognicare.network.listeners.FeelingListener;
import com.velbevo.cognicare.network.listeners.FindUserByIdListener;
import com.velbevo.cognicare.network.listeners.GetAllPatientDataListener;
import com.velbevo.cognicare.network.listeners.GetBehaviourInfoListener;
import com.velbevo.cognicare.network.listeners.GetDailyTrackingListener;
import com.velbevo.cognicare.network.listeners.GetGamesListListener;
import com.velbevo.cognicare.network.listeners.GetNotesListListener;
import com.velbevo.cognicare.network.listeners.GetRandoShopItemListner;
import com.velbevo.cognicare.network.listeners.GraphInfoListener;
import com.velbevo.cognicare.network.listeners.HomePageDataListener;
import com.velbevo.cognicare.network.listeners.LanguageCodeListener;
import com.velbevo.cognicare.network.listeners.LiveEventCityListener;
import com.velbevo.cognicare.network.listeners.LiveEventListener;
import com.velbevo.cognicare.network.listeners.LocationDataListener;
import com.velbevo.cognicare.network.listeners.LoginDataListener;
import com.velbevo.cognicare.network.listeners.MedicineEventSummryReportListner;
import com.velbevo.cognicare.network.listeners.NewHomefeedListener;
import com.velbevo.cognicare.network.listeners.PairWithPatientListener;
import com.velbevo.cognicare.network.listeners.PostBeahviorDetailListner;
import com.velbevo.cognicare.network.listeners.PostBeahviorSummryListner;
import com.velbevo.cognicare.network.listeners.PostBehaviourInfoListener;
import com.velbevo.cognicare.network.listeners.PostDailyFunListener;
import com.velbevo.cognicare.network.listeners.PostVitalReportListner;
import com.velbevo.cognicare.network.listeners.ResourceListListener;
import com.velbevo.cognicare.network.listeners.ScheduleInfoListeners;
import com.velbevo.cognicare.network.listeners.SearchSuggestionListener;
import com.velbevo.cognicare.network.listeners.ShopCateogryIDListner;
import com.velbevo.cognicare.network.listeners.ShopCateogryListner;
import com.velbevo.cognicare.network.listeners.ShopProductlisteners;
import com.velbevo.cognicare.network.listeners.ShopSubCateogryListner;
import com.velbevo.cognicare.network.listeners.ShowProductInCartListner;
import com.velbevo.cognicare.network.listeners.SoothEndingMoodListener;
import com.velbevo.cognicare.network.listeners.SoothImageSlideshowListener;
import com.velbevo.cognicare.network.listeners.SoothInitialMoodListener;
import com.velbevo.cognicare.network.listeners.SoothMoodAssesmentListener;
import com.velbevo.cognicare.network.listeners.SoothPreferenceListener;
import com.velbevo.cognicare.network.listeners.SoothThemeListener;
import com.velbevo.cognicare.network.listeners.SyncScheduleInfo;
import com.velbevo.cognicare.network.listeners.TherapyCategoryListener;
import com.velbevo.cognicare.network.listeners.TherapyDescListener;
import com.velbevo.cognicare.network.listeners.UpdateProducttoCartListner;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Callback;
import retrofit2.Response;

public class ReUseComponets {
    /**
     * Tag for the LogUtils calls in this class; the one exception is the request-URL log in
     * asynCallGetScheduleInfo, which uses its own tag.
     */
    private static final String TAG = "ReUseComponets";
    /**
     * Retrofit proxy for the API. It is package-private and is assigned only by
     * intiRetrofitService, which each constructor calls, so every async method can dereference it
     * straight away.
     */
    WebAPIInterface webAPIInterface;
    private Context nContext;
    /**
     * Each listener field below is filled by exactly one constructor overload and is otherwise
     * null. A method that reports to a field the instance was not built with throws a
     * NullPointerException inside its Retrofit callback, not at the call site.
     */
    private DefaultScheduleListeners defaultScheduleListeners;
    private CreateNewScheduleListeners createNewScheduleListeners;
    private CreateScheduleListeners createScheduleListeners;
    private GraphInfoListener graphInfoListener;
    private AddPatientListeners addPatientListeners;
    /**
     * Public, so a caller can attach this listener after building the instance for some other
     * listener and then use the note methods (create, upload, update, delete).
     */
    public AddPatientNotesListener addPatientNotesListener;
    private GetDailyTrackingListener getDailyTrackingListener;
    private GetBehaviourInfoListener getBehaviourInfoListener;
    private ScheduleInfoListeners scheduleInfoListeners;
    private PostBehaviourInfoListener postBehaviourInfoListener;
    private PostDailyFunListener postDailyFunListener;
    private PostVitalReportListner postVitalReportListner ;
    private EventMdeicineDteailReportListner eventMdeicineDteailReportListner;
    private PostBeahviorSummryListner postBehaviourSummryListner;
    private PostBeahviorDetailListner postBehaviourDetailListner;
    private SyncScheduleInfo syncScheduleInfo;
    private DefaultResourceListener defaultResourceListener;
    private ResourceListListener resourceListListener;
    private CheckListSummryReportListner mcheckListSummryReportListner;
    private MedicineEventSummryReportListner medicineEventSummryReportListner;
    /**
     * Shared by the sign-in, sign-up, password, profile, launch, count, compliance, usage,
     * resend-email, account-delete and preference-store methods, so one implementation receives
     * all of their replies through showLoginResult and must tell them apart by what it last asked
     * for.
     */
    private LoginDataListener loginDataListener;
    private AddProdcutlistner addProdcutlistner;
    private LocationDataListener locationDataListener;
    private AlissItemListener alissItemListener;
    private DeviceInfoListeners deviceInfoListeners;

    private CheckOutListner checkOutListner;

    private DeleteProductinCartListner deleteProductinCartListner;

    private ShowProductInCartListner showProductInCartListner;

    private UpdateProducttoCartListner updateProducttoCartListner;

    private CreateCartlistners createCartlistners;

    private ShopSubCateogryListner shopsubCateogryListner;

    private ShopCateogryListner shopCateogryListner;

    private ShopProductlisteners shopProductlisteners;

    private TherapyCategoryListener therapyCategoryListener;

    private ShopCateogryIDListner getShopCateogryIDListner;

    private TherapyDescListener therapyDescListener;
    private SoothPreferenceListener soothPreferenceListener;
    private SoothThemeListener soothThemeListener;
    private SoothInitialMoodListener soothInitialMoodListener;
    private SoothEndingMoodListener soothEndingMoodListener;
    private SoothImageSlideshowListener soothImageSlideshowListener;
    private SoothMoodAssesmentListener soothMoodAssesmentListener;
    private FeelingListener feelingListener;

    private ConnectPatientListeners connectPatientListeners;
    private PairWithPatientListener pairWithPatientListener;
    private FindUserByIdListener findUserByIdListener;
    private CountryCodeListener countryCodeListener;
    private LanguageCodeListener languageCodeListener;
    private LiveEventCityListener liveEventCityListener;
    private LiveEventListener liveEventListener;

    private SearchSuggestionListener searchSuggestionListener;

    /**
     * Public, so it can be assigned directly before asynGetPatientNotes is called, as an
     * alternative to the matching constructor.
     */
    public GetNotesListListener getNotesListListener;

    private HomePageDataListener pageDataListener;

    private NewHomefeedListener newHomefeedListener;

    private FeedbackListener feedbackListener;

    /**
     * Public; receives the replies of both asynDeAssociatePatient and asynDeletePatient.
     */
    public DeAssociatePatientListener deAssociatePatientListener;

    private GetGamesListListener getGamesListListener;

    /**
     * Public; receives the wrapped patient list from asynGetAllPatientData.
     */
    public GetAllPatientDataListener getAllPatientDataListener;

    /**
     * Public; receives replies from asynCreateAndUpdatePatient for both its create and its update
     * branch.
     */
    public CreateAndUpdatePatientListeners createAndUpdatePatientListeners;

    public GetRandoShopItemListner getRandoShopItemListner;



    /**
     * Each constructor stores exactly one listener and then calls intiRetrofitService, so the
     * proxy exists before any request. This overload serves storeMoodAssesmentData,
     * soothImageLikeUnlikeAPI and soothImageViewAPI, which all report through
     * showMoodAssesmentResult.
     */
    public ReUseComponets(SoothMoodAssesmentListener soothMoodAssesmentListener) {
        this.soothMoodAssesmentListener = soothMoodAssesmentListener;
        intiRetrofitService();
    }


    /**
     * For getSoothImageSlideShowData and getSoothImageSlideShowByTheme, which both deliver a page
     * of images together with the raw total-count header.
     */
    public ReUseComponets(SoothImageSlideshowListener soothImageSlideshowListener) {
        this.soothImageSlideshowListener = soothImageSlideshowListener;
        intiRetrofitService();
    }

    /**
     * For asynGetAllPatientData; the same listener can also be set later through the public field.
     */
    public ReUseComponets(GetAllPatientDataListener getAllPatientDataListener) {
        this.getAllPatientDataListener = getAllPatientDataListener;
        intiRetrofitService();
    }

    /**
     * For asynCallDefaultResourceData, the only method that reports to defaultResourceListener.
     */
    public ReUseComponets(DefaultResourceListener defaultResourceListener) {
        this.defaultResourceListener = defaultResourceListener;
        intiRetrofitService();
    }
    /**
     * For asynProductListInExistingCart, whose 2xx cart contents and transport failures arrive
     * here.
     */
    public ReUseComponets(ShowProductInCartListner showProductInCartListner) {
        this.showProductInCartListner = showProductInCartListner;
        intiRetrofitService();
    }

    /**
     * For asynUpdatedProductInCart; both the 2xx body and a Gson-mapped error body arrive through
     * updateProtuctinCart with the status code.
     */
    public ReUseComponets(UpdateProducttoCartListner updateProducttoCartListner) {
        this.updateProducttoCartListner = updateProducttoCartListner;
        intiRetrofitService();
    }
    /**
     * For asynConnectPatient, which hands the decoded UserInfo to this listener for any HTTP
     * status.
     */
    public ReUseComponets(ConnectPatientListeners connectPatientListeners) {
        this.connectPatientListeners = connectPatientListeners;
        intiRetrofitService();
    }
    public ReUseComponets(FindUserByIdListener findUserByIdListener) {
        this.findUserByIdListener = findUserByIdListener;
        intiRetrofitService();
    }



    /**
     * For asynCallResourceListingData, which reports the resource list here.
     */
    public ReUseComponets(ResourceListListener resourceListListener) {
        this.resourceListListener = resourceListListener;
        intiRetrofitService();
    }

    /**
     * For asynCheckListReportSummry, which sends only 2xx bodies to the result method and
     * everything else to showError.
     */
    public ReUseComponets(CheckListSummryReportListner mcheckListSummryReportListner) {
        this.mcheckListSummryReportListner = mcheckListSummryReportListner;
        intiRetrofitService();
    }
    /**
     * For asynGetCountryData and asynGetLiveEventCountryList, which both deliver a List of
     * CountryInfo through showCountryResult, so one listener cannot tell them apart by callback
     * alone.
     */
    public ReUseComponets(CountryCodeListener countryCodeListener) {
        this.countryCodeListener = countryCodeListener;
        intiRetrofitService();
    }

    /**
     * For asynGetLanguageData, which forwards the code and the language list for any status.
     */
    public ReUseComponets(LanguageCodeListener languageCodeListener) {
        this.languageCodeListener = languageCodeListener;
        intiRetrofitService();
    }

    /**
     * For asynCallMedicineEventReportSummry; its result method may throw ParseException, which the
     * callback catches.
     */
    public ReUseComponets(MedicineEventSummryReportListner medicineEventSummryReportListner) {
        this.medicineEventSummryReportListner = medicineEventSummryReportListner;
        intiRetrofitService();
    }

    /**
     * For all five schedule edits: asynCallCreateNewSchedule, asynCallUpdateEventSchedule,
     * asynCallDeleteEventSchedule, asynCallUpdateMedicineSchedule and
     * asynCallDeleteMedicineSchedule, which all report through showCreateScheduleResult.
     */
    public ReUseComponets(CreateNewScheduleListeners createNewScheduleListeners) {
        this.createNewScheduleListeners = createNewScheduleListeners;
        intiRetrofitService();
    }

    public ReUseComponets(PairWithPatientListener pairWithPatientListener) {
        this.pairWithPatientListener = pairWithPatientListener;
        intiRetrofitService();
    }

    /**
     * For asynGetPatientNotes; the public field can be set directly instead.
     */
    public ReUseComponets(GetNotesListListener getNotesListListener) {
        this.getNotesListListener = getNotesListListener;
        intiRetrofitService();
    }

    public ReUseComponets(GetRandoShopItemListner getRandoShopItemListner) {
        this.getRandoShopItemListner = getRandoShopItemListner;
        intiRetrofitService();
    }

    public ReUseComponets(FeelingListener feelingListener) {
        this.feelingListener = feelingListener;
        intiRetrofitService();
    }


    public ReUseComponets(CreateScheduleListeners createScheduleListeners) {
        this.createScheduleListeners = createScheduleListeners;
        intiRetrofitService();
    }

    /**
     * For asynCallDefaultSchedule, which hands the ScheduleInfo body to showDefualtScheduleResult
     * for any status.
     */
    public ReUseComponets(DefaultScheduleListeners defaultScheduleListeners) {
        this.defaultScheduleListeners = defaultScheduleListeners;
        intiRetrofitService();
    }

    /**
     * For asynDeAssociatePatient and asynDeletePatient, which share identical response handling.
     */
    public ReUseComponets(DeAssociatePatientListener deAssociatePatientListener) {
        this.deAssociatePatientListener = deAssociatePatientListener;
        intiRetrofitService();
    }


    /**
     * For asynCallGetGraphData, the only method that reports to graphInfoListener.
     */
    public ReUseComponets(GraphInfoListener graphInfoListener) {
        this.graphInfoListener = graphInfoListener;
        intiRetrofitService();
    }
    /**
     * For asynUploadPatientImage, which reports the returned UserInfo through
     * showAddPatientResult.
     */
    public ReUseComponets(AddPatientListeners addPatientListeners) {
        this.addPatientListeners = addPatientListeners;
        intiRetrofitService();
    }

    /**
     * For the note operations asynCreatePatientNotes, asynUploadAudioNotes, asynUploadImageNotes,
     * asynDeleteNotes and asynUpdatePatientNotes, all of which report through showAddPatientNotes
     * with the status code.
     */
    public ReUseComponets(AddPatientNotesListener addPatientNotesListener) {
        this.addPatientNotesListener = addPatientNotesListener;
        intiRetrofitService();
    }

    /**
     * For asynCallGetDailyTracking.
     */
    public ReUseComponets(GetDailyTrackingListener getDailyTrackingListener) {
        this.getDailyTrackingListener = getDailyTrackingListener;
        intiRetrofitService();
    }

    /**
     * For asynCallGetBehaviourInfo.
     */
    public ReUseComponets(GetBehaviourInfoListener getBehaviourInfoListener) {
        this.getBehaviourInfoListener = getBehaviourInfoListener;
        intiRetrofitService();
    }

    /**
     * For asynCallGetScheduleInfo, which reports the ScheduleInfoModel for one date and id.
     */
    public ReUseComponets(ScheduleInfoListeners scheduleInfoListeners) {
        this.scheduleInfoListeners = scheduleInfoListeners;
        intiRetrofitService();
    }

    /**
     * For asynCallPostBehaviourInfo.
     */
    public ReUseComponets(PostBehaviourInfoListener postBehaviourInfoListener) {
        this.postBehaviourInfoListener = postBehaviourInfoListener;
        intiRetrofitService();
    }

    /**
     * For asynCallPostDailyFun.
     */
    public ReUseComponets(PostDailyFunListener postDailyFunListener) {
        this.postDailyFunListener = postDailyFunListener;
        intiRetrofitService();
    }

    /**
     * For asynCallPostVitalReportDetail.
     */
    public ReUseComponets(PostVitalReportListner postVitalReportListner) {
        this.postVitalReportListner = postVitalReportListner;
        intiRetrofitService();
    }

    /**
     * For asynPostEventMediineDetailReportSummry, which sends non-2xx statuses to showError as an
     * HttpException.
     */
    public ReUseComponets(EventMdeicineDteailReportListner eventMdeicineDteailReportListner) {
        this.eventMdeicineDteailReportListner = eventMdeicineDteailReportListner;
        intiRetrofitService();
    }

    /**
     * For asynCallSyncScheduleInfo, which reports through syncScheduleInfoResult.
     */
    public ReUseComponets(SyncScheduleInfo syncScheduleInfo) {
        this.syncScheduleInfo = syncScheduleInfo;
        intiRetrofitService();
    }

    /**
     * For asynCallPostBehaviourSummry.
     */
    public ReUseComponets(PostBeahviorSummryListner postBehaviourSummryListner) {
        this.postBehaviourSummryListner = postBehaviourSummryListner;
        intiRetrofitService();
    }

    /**
     * For asynCallPostBehaviourDetail.
     */
    public ReUseComponets(PostBeahviorDetailListner postBehaviourDetailListner) {
        this.postBehaviourDetailListner = postBehaviourDetailListner;
        intiRetrofitService();
    }

    /**
     * For the twelve methods that report through showLoginResult: asynUserDataUpdate,
     * asynCallLoginData, asynCallSignUpData, asynCallForgotPasswordData, asynCallGoogleSignInData,
     * asynCallLunchAppAPI, asynCallCountAPI, asynCallComplianceAPI, asynCallClearUserUsageInfo,
     * asynResendEmailAPI, asynDeleteUserDataInfo and storeSoothPreferenceData.
     */
    public ReUseComponets(LoginDataListener loginDataListener) {
        this.loginDataListener = loginDataListener;
        intiRetrofitService();
    }

    /**
     * For asynGetLocationData, which passes the code and LocationInfo for any status.
     */
    public ReUseComponets(LocationDataListener locationDataListener) {
        this.locationDataListener = locationDataListener;
        intiRetrofitService();
    }

    /**
     * For asynAlissListItem, whose third callback argument is empty on success and carries error
     * text otherwise.
     */
    public ReUseComponets(AlissItemListener alissItemListener) {
        this.alissItemListener = alissItemListener;
        intiRetrofitService();
    }

    /**
     * For asynDeviceInfo and sendFCMNotificationToken, which share one response-handling shape and
     * one callback.
     */
    public ReUseComponets(DeviceInfoListeners deviceInfoListeners) {
        this.deviceInfoListeners = deviceInfoListeners;
        intiRetrofitService();
    }

    public ReUseComponets(HomePageDataListener pageDataListener) {
        this.pageDataListener = pageDataListener;
        intiRetrofitService();
    }

    /**
     * For asynGetNewHomefeedData, asynGetRelatedHomeFeedItems and asynGetSearchResultData, which
     * all deliver a List of NewHomefeedInfo through showHomefeedResult.
     */
    public ReUseComponets(NewHomefeedListener newHomefeedListener) {
        this.newHomefeedListener = newHomefeedListener;
        intiRetrofitService();
    }

    /**
     * For asynCallFeedbackAPI.
     */
    public ReUseComponets(FeedbackListener feedbackListener) {
        this.feedbackListener = feedbackListener;
        intiRetrofitService();
    }


    /**
     * For asynGetLiveEventData.
     */
    public ReUseComponets(LiveEventListener liveEventListener){
        this.liveEventListener=liveEventListener;
        intiRetrofitService();
    }
    /**
     * For asyncPostShopProduct, which forwards only the body, with no status code.
     */
    public ReUseComponets(ShopProductlisteners shopProductlisteners) {
        this.shopProductlisteners = shopProductlisteners;
        intiRetrofitService();
    }



    /**
     * For asynGetLiveEventCityList and also asynIncreaseLikeCount and asynIncreaseDisLikeCount,
     * all of which report a List of String through showCityResult.
     */
    public ReUseComponets(LiveEventCityListener liveEventCityListener) {
        this.liveEventCityListener = liveEventCityListener;
        intiRetrofitService();
    }

    /**
     * For asynGetTherapyCategoryData.
     */
    public ReUseComponets(TherapyCategoryListener therapyCategoryListener) {
        this.therapyCategoryListener = therapyCategoryListener;
        intiRetrofitService();
    }

    /**
     * For asyncPostShopCateogry, which forwards only the body.
     */
    public ReUseComponets(ShopCateogryListner shopCateogryListner) {
        this.shopCateogryListner = shopCateogryListner;
        intiRetrofitService();
    }

    /**
     * For asynGetTherapyDetailData.
     */
    public ReUseComponets(TherapyDescListener therapyDescListener) {
        this.therapyDescListener = therapyDescListener;
        intiRetrofitService();
    }
    /**
     * For getSoothPreferenceData; storing preferences reports through loginDataListener instead.
     */
    public ReUseComponets(SoothPreferenceListener soothPreferenceListener) {
        this.soothPreferenceListener = soothPreferenceListener;

        intiRetrofitService();
    }

    /**
     * For getSoothThemeData.
     */
    public ReUseComponets(SoothThemeListener soothThemeListener) {
        this.soothThemeListener = soothThemeListener;
        intiRetrofitService();
    }


    /**
     * For getSoothInitialMoodData.
     */
    public ReUseComponets(SoothInitialMoodListener soothInitialMoodListener) {
        this.soothInitialMoodListener = soothInitialMoodListener;
        intiRetrofitService();
    }
    /**
     * For getSoothEndingMoodData.
     */
    public ReUseComponets(SoothEndingMoodListener soothEndingMoodListener) {
        this.soothEndingMoodListener = soothEndingMoodListener;
        intiRetrofitService();
    }



    /**
     * For asynProductCheckOutCart, which forwards the code and body for any status.
     */
    public ReUseComponets(CheckOutListner checkOutListner) {
        this.checkOutListner = checkOutListner;
        intiRetrofitService();
    }

    /**
     * For asynProductClearCart.
     */
    public ReUseComponets(DeleteProductinCartListner deleteProductinCartListner) {
        this.deleteProductinCartListner = deleteProductinCartListner;
        intiRetrofitService();
    }

    public ReUseComponets(ShopCateogryIDListner getShopCateogryIDListner) {
        this.getShopCateogryIDListner = getShopCateogryIDListner;
        intiRetrofitService();
    }



    /**
     * For asynCreateAndUpdatePatient; the field is public, so it may also be assigned directly.
     */
    public ReUseComponets(CreateAndUpdatePatientListeners createAndUpdatePatientListeners) {
        this.createAndUpdatePatientListeners = createAndUpdatePatientListeners;
        intiRetrofitService();
    }

    /**
     * For asynCreateCart.
     */
    public ReUseComponets(CreateCartlistners createCartlistners) {
        this.createCartlistners = createCartlistners;
        intiRetrofitService();
    }


    /**
     * For asyncPostShopSubCateogry, which forwards only the body.
     */
    public ReUseComponets(ShopSubCateogryListner shopsubCateogryListner) {
        this.shopsubCateogryListner = shopsubCateogryListner;
        intiRetrofitService();
    }

    /**
     * For asynAddProductInCart.
     */
    public ReUseComponets(AddProdcutlistner addProdcutlistner) {
        this.addProdcutlistner = addProdcutlistner;
        intiRetrofitService();
    }

    /**
     * For asynSearchSuggestionDataInfo.
     */
    public ReUseComponets(SearchSuggestionListener searchSuggestionListener) {
        this.searchSuggestionListener = searchSuggestionListener;
        intiRetrofitService();
    }





    /**
     * Builds a fresh proxy from ServiceFactory each time it runs; each constructor calls it last,
     * after storing its listener. Calling it again replaces webAPIInterface, but calls already
     * queued keep the proxy they were built from.
     */
    public void intiRetrofitService() {
        webAPIInterface = ServiceFactory.createRetrofitService(WebAPIInterface.class);
    }




    /**
     * Posts dataToPost and passes the decoded GraphInfo to showGraphInfoResult for any HTTP
     * status, so a non-2xx arrives there as a null body rather than at showError. Only transport
     * failures or a 2xx body that cannot be decoded reach showError.
     */
    public void asynCallGetGraphData(JsonObject dataToPost) {
        Call<GraphInfo> call = webAPIInterface.getGraphInfoData(dataToPost);
        call.enqueue(new Callback<GraphInfo>() {
            @Override
            public void onResponse(Call<GraphInfo> call, Response<GraphInfo> response) {
                LogUtils.d(TAG, "On Success Response in reuse component" + response.body());
                graphInfoListener.showGraphInfoResult(response.body());
            }

            @Override
            public void onFailure(Call<GraphInfo> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response " + t.getMessage());
                graphInfoListener.showError(t);
            }
        });
    }

    /**
     * The four arguments go straight to getNewHomefeedList in the same order, skip as an int. The
     * status code travels with the list, and Retrofit leaves the list null for any non-2xx status,
     * so the listener must check the code before using it.
     */
    public void asynGetNewHomefeedData(String id, String type, String user, int skip) {
        Call<List<NewHomefeedInfo>> call = webAPIInterface.getNewHomefeedList(id, type, user, skip);
        call.enqueue(new Callback<List<NewHomefeedInfo>>() {
            @Override
            public void onResponse(Call<List<NewHomefeedInfo>> call, Response<List<NewHomefeedInfo>> response) {
                newHomefeedListener.showHomefeedResult(response.code(), response.body());
            }

            @Override
            public void onFailure(Call<List<NewHomefeedInfo>> call, Throwable t) {
                newHomefeedListener.showError(t);
                LogUtils.d(TAG, "On ERROR " + t.toString());
            }
        });
    }


    /**
     * Takes no arguments; the result is forwarded for any status and is null on non-2xx.
     * getDailyTrackingListener is dereferenced in both callbacks, so this instance must have been
     * built with the GetDailyTrackingListener overload.
     */
    public void asynCallGetDailyTracking() {
        Call<DailyTrackingInfo> call = webAPIInterface.getDailyTrackingInfo();
        call.enqueue(new Callback<DailyTrackingInfo>() {
            @Override
            public void onResponse(Call<DailyTrackingInfo> call, Response<DailyTrackingInfo> response) {
                LogUtils.d(TAG, "On Success Response in reuse component" + response.body());
                getDailyTrackingListener.getDailyTrackingInfo(response.body());
            }

            @Override
            public void onFailure(Call<DailyTrackingInfo> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response " + t.getMessage());
                getDailyTrackingListener.showError(t);
            }
        });
    }

    /**
     * Fetches behaviour questions with no parameters. A non-2xx reply reaches getBehaviourInfo as
     * null; only transport or decode failures go to showError.
     */
    public void asynCallGetBehaviourInfo() {
        Call<BehaviorQuestionInfo> call = webAPIInterface.getBehaviourInfo();
        call.enqueue(new Callback<BehaviorQuestionInfo>() {
            @Override
            public void onResponse(Call<BehaviorQuestionInfo> call, Response<BehaviorQuestionInfo> response) {
                LogUtils.d(TAG, "On Success Response in reuse component" + response.body());
                getBehaviourInfoListener.getBehaviourInfo(response.body());
            }

            @Override
            public void onFailure(Call<BehaviorQuestionInfo> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response " + t.getMessage());
                getBehaviourInfoListener.showError(t);
            }
        });
    }

    /**
     * Posts the daily-function payload unchanged and forwards the decoded PostDailyFun, null on a
     * non-2xx status, to postDailyFunc.
     */
    public void asynCallPostDailyFun(JsonObject dataToPost) {
        Call<PostDailyFun> call = webAPIInterface.postDailyFunc(dataToPost);
        call.enqueue(new Callback<PostDailyFun>() {
            @Override
            public void onResponse(Call<PostDailyFun> call, Response<PostDailyFun> response) {
                LogUtils.d(TAG, "On Success Response in reuse component" + response.body());
                postDailyFunListener.postDailyFunc(response.body());
            }

            @Override
            public void onFailure(Call<PostDailyFun> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response " + t.getMessage());
                postDailyFunListener.showError(t);
            }
        });
    }

    /**
     * Posts a behaviour entry; as with the other simple posts here, the listener gets no status
     * code, so a null body is its only sign that the server refused the request.
     */
    public void asynCallPostBehaviourInfo(JsonObject dataToPost) {
        Call<PostBehaviourInfo> call = webAPIInterface.postBehaviourInfo(dataToPost);
        call.enqueue(new Callback<PostBehaviourInfo>() {
            @Override
            public void onResponse(Call<PostBehaviourInfo> call, Response<PostBehaviourInfo> response) {
                LogUtils.d(TAG, "On Success Response in reuse component" + response.body());
                postBehaviourInfoListener.postBehaviourInfo(response.body());
            }

            @Override
            public void onFailure(Call<PostBehaviourInfo> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response " + t.getMessage());
                postBehaviourInfoListener.showError(t);
            }
        });
    }


    /**
     * date and id are passed as given, in whatever string format getScheduleInfo expects; no
     * parsing or validation happens here. The body goes to getScheduleInfo for any status.
     */
    public void asynCallGetScheduleInfo
            (String date, String id) {
        Call<ScheduleInfoModel> call = webAPIInterface.getScheduleInfo(date, id);
        // call.request() only builds the outgoing request, so the URL with date and id filled in
        // can be logged before the call is queued; it does not run the call.
        LogUtils.d("URL",call.request().url().toString());
        call.enqueue(new Callback<ScheduleInfoModel>() {
            @Override
            public void onResponse(Call<ScheduleInfoModel> call, Response<ScheduleInfoModel> response) {
                LogUtils.d(TAG, "On Success Response in reuse component" + response.body());
                scheduleInfoListeners.getScheduleInfo(response.body());
            }

            @Override
            public void onFailure(Call<ScheduleInfoModel> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response " + t.getMessage());
                scheduleInfoListeners.showError(t);
            }
        });
    }

    /**
     * Posts schedule data for syncing and forwards the SyncScheduleModel, null on non-2xx, to
     * syncScheduleInfoResult.
     */
    public void asynCallSyncScheduleInfo(JsonObject dataToPost) {
        Call<SyncScheduleModel> call = webAPIInterface.syncScheduleInfo(dataToPost);
        call.enqueue(new Callback<SyncScheduleModel>() {
            @Override
            public void onResponse(Call<SyncScheduleModel> call, Response<SyncScheduleModel> response) {
                LogUtils.d(TAG, "On Success Response in reuse component" + response.body());
                syncScheduleInfo.syncScheduleInfoResult(response.body());
            }

            @Override
            public void onFailure(Call<SyncScheduleModel> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response " + t.getMessage());
                syncScheduleInfo.showError(t);
            }
        });
    }
    /**
     * Loads shop categories for userId. Only the body reaches the listener, with no status code,
     * so a non-2xx status looks the same to showShopCateogryListnerResult as an empty reply;
     * neither path logs anything.
     */
    public void asyncPostShopCateogry(String userId) {
        Call<List<ShopCateogryModel>> callpgetAllshopCateogry = webAPIInterface.postgetAllshopCateogry(userId);
        callpgetAllshopCateogry.enqueue(new Callback<List<ShopCateogryModel>>() {
            @Override
            public void onResponse(Call<List<ShopCateogryModel>> call, Response<List<ShopCateogryModel>> response) {
                shopCateogryListner.showShopCateogryListnerResult(response.body());
            }

            @Override
            public void onFailure(Call<List<ShopCateogryModel>> call, Throwable t) {
                shopCateogryListner.showError(t);
            }
        });
    }

    /**
     * Parameters arrive as patientId, image, deviceId, but uploadPatientImage takes patientId,
     * deviceId, image, so keep that mapping if either signature changes. The returned UserInfo
     * goes to showAddPatientResult for any status.
     */
    public void asynUploadPatientImage(String patientId, MultipartBody.Part image, RequestBody deviceId) {
        Call<UserInfo> call = webAPIInterface.uploadPatientImage(patientId, deviceId, image);
        call.enqueue(new Callback<UserInfo>() {
            @Override
            public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                LogUtils.d(TAG, "On Success Response " + response.body());
                addPatientListeners.showAddPatientResult(response.body());
            }

            @Override
            public void onFailure(Call<UserInfo> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response " + t.getMessage());
                addPatientListeners.showError(t);
            }
        });
    }

    /**
     * Requests the default schedule for one patient; the ScheduleInfo body, null on non-2xx, goes
     * to showDefualtScheduleResult.
     */
    public void asynCallDefaultSchedule(String patientId) {
        Call<ScheduleInfo> call = webAPIInterface.defaultSchedule(patientId);
        call.enqueue(new Callback<ScheduleInfo>() {
            @Override
            public void onResponse(Call<ScheduleInfo> call, Response<ScheduleInfo> response) {
                LogUtils.d(TAG, "On Success Response " + response.body());
                defaultScheduleListeners.showDefualtScheduleResult(response.body());
            }

            @Override
            public void onFailure(Call<ScheduleInfo> call, Throwable t) {

                LogUtils.d(TAG, "On Error Response " + t.getMessage());
                defaultScheduleListeners.showError(t);
            }
        });
    }

    /**
     * Sends updated caregiver fields. A 2xx passes the body and code to showLoginResult; otherwise
     * the JSON error body is mapped onto LoginInfo, so a 400 whose body has a message field
     * arrives as showLoginResult(400, info) with the server's error fields filled in.
     */
    public void asynUserDataUpdate(JsonObject jsonObject ) {
        Call<LoginInfo> call = webAPIInterface.updateCaregiverData(jsonObject );
        call.enqueue(new Callback<LoginInfo>() {
            @Override
            public void onResponse(Call<LoginInfo> call, Response<LoginInfo> response) {
                LogUtils.d(TAG, "On Success code " + response.code());
                if (response.isSuccessful()) {
                    LogUtils.d(TAG, "On Success Response " + response.body());
                    loginDataListener.showLoginResult(response.code(), response.body());
                } else {
                    try {
                        // errorBody().string() reads and closes a one-shot stream, so the body is
                        // read once and the same JSONObject is used for logging and for the Gson
                        // mapping.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        // getString throws JSONException when the message key is absent, which
                        // jumps to the catch before the Gson mapping and the listener call.
                        LogUtils.d(TAG, "On ErrorBody message: " + jObjError.getString("message"));
                        // Gson fills only the LoginInfo fields whose names match keys in the error
                        // JSON; the others keep their defaults.
                        LoginInfo loginInfo = new Gson().fromJson(jObjError.toString(), LoginInfo.class);
                        loginDataListener.showLoginResult(response.code(), loginInfo);
                    } catch (
                            Exception e) {
                        LogUtils.d(TAG, "On ERROR " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginInfo> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response " + t.getMessage());
                loginDataListener.showError(t);
            }
        });
    }

    /**
     * Creates a schedule entry from jsonObject. The CreateNewScheduleModel, null on non-2xx, goes
     * to showCreateScheduleResult, the callback shared by all five schedule edit methods.
     */
    public void asynCallCreateNewSchedule(JsonObject jsonObject ) {
        Call<CreateNewScheduleModel> call = webAPIInterface.createScheduleNew(jsonObject);
        call.enqueue(new Callback<CreateNewScheduleModel>() {
            @Override
            public void onResponse(Call<CreateNewScheduleModel> call, Response<CreateNewScheduleModel> response) {
                LogUtils.d(TAG, "On Success Response" + response.body());
                createNewScheduleListeners.showCreateScheduleResult(response.body());
            }

            @Override
            public void onFailure(Call<CreateNewScheduleModel> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response" + t.getMessage());
                createNewScheduleListeners.showError(t);
            }
        });
    }
    /**
     * EventID selects the event to update and jsonObject carries the new values; both are passed
     * through untouched. Success and non-2xx alike reach showCreateScheduleResult, the latter with
     * a null body.
     */
    public void asynCallUpdateEventSchedule(String EventID, JsonObject jsonObject ) {
        Call<CreateNewScheduleModel> call = webAPIInterface.updateEventScheduleInfo(EventID, jsonObject);
        call.enqueue(new Callback<CreateNewScheduleModel>() {
            @Override
            public void onResponse(Call<CreateNewScheduleModel> call, Response<CreateNewScheduleModel> response) {
                LogUtils.d(TAG, "On Success Response" + response.body());
                createNewScheduleListeners.showCreateScheduleResult(response.body());
            }

            @Override
            public void onFailure(Call<CreateNewScheduleModel> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response" + t.getMessage());
                createNewScheduleListeners.showError(t);
            }
        });
    }

    /**
     * Deletes one event by EventID. Unlike the create and update calls, this one checks the status
     * before calling the result method.
     */
    public void asynCallDeleteEventSchedule(String EventID ) {
        Call<CreateNewScheduleModel> call = webAPIInterface.deleteEventScheduleInfo(EventID);
        call.enqueue(new Callback<CreateNewScheduleModel>() {
            @Override
            public void onResponse(Call<CreateNewScheduleModel> call, Response<CreateNewScheduleModel> response) {
                if (response.isSuccessful()) {
                    LogUtils.d(TAG, "On Success Response" + response.body());
                    // A 2xx delete reaches the result method. Other statuses go to showError.
                    createNewScheduleListeners.showCreateScheduleResult(response.body());
                } else {
                    // showError runs before the error body is read, so the listener hears of the
                    // failure even when that body is not JSON or lacks the keys read below.
                    createNewScheduleListeners.showError(new HttpException(response));
                    try {
                        // Expects an error body shaped like {"message": ..., "error": {"code":
                        // ...}}; a missing key throws JSONException, which ends in the catch log.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        LogUtils.d(TAG, "On ErrorBody message: " + jObjError.getString("message"));
                        LogUtils.d(TAG, "On ErrorBody error code: " +
                                jObjError.getJSONObject("error").getString("code"));
                    } catch (Exception e) {
                        LogUtils.d(TAG, "On ERROR " + e.getMessage());
                    }
                }

            }

            @Override
            public void onFailure(Call<CreateNewScheduleModel> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response" + t.getMessage());
                createNewScheduleListeners.showError(t);
            }
        });
    }

    /**
     * MEdicineID selects the medicine entry to update. The reply, null on non-2xx, goes to
     * showCreateScheduleResult, the same callback as the event edits, so the listener cannot tell
     * medicine and event replies apart by callback.
     */
    public void asynCallUpdateMedicineSchedule(String MEdicineID, JsonObject jsonObject ) {
        Call<CreateNewScheduleModel> call = webAPIInterface.updateMedicineScheduleInfo(MEdicineID, jsonObject);
        call.enqueue(new Callback<CreateNewScheduleModel>() {
            @Override
            public void onResponse(Call<CreateNewScheduleModel> call, Response<CreateNewScheduleModel> response) {
                LogUtils.d(TAG, "On Success Response" + response.body());
                createNewScheduleListeners.showCreateScheduleResult(response.body());
            }

            @Override
            public void onFailure(Call<CreateNewScheduleModel> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response" + t.getMessage());
                createNewScheduleListeners.showError(t);
            }
        });
    }

    /**
     * Deletes one medicine entry; follows the same status split as asynCallDeleteEventSchedule.
     */
    public void asynCallDeleteMedicineSchedule(String MEdicineID ) {
        Call<CreateNewScheduleModel> call = webAPIInterface.deleteMedicineScheduleInfo(MEdicineID);
        call.enqueue(new Callback<CreateNewScheduleModel>() {
            @Override
            public void onResponse(Call<CreateNewScheduleModel> call, Response<CreateNewScheduleModel> response) {
                if (response.isSuccessful()) {
                    LogUtils.d(TAG, "On Success Response" + response.body());
                    // A 2xx delete reaches the result method. Other statuses go to showError, and
                    // the error message and nested error code are logged.
                    createNewScheduleListeners.showCreateScheduleResult(response.body());
                } else {
                    // The HttpException keeps the failed response, so the listener can read the
                    // status from code(). It is raised before the error body is read, so trouble
                    // parsing that body cannot suppress the notification.
                    createNewScheduleListeners.showError(new HttpException(response));
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        LogUtils.d(TAG, "On ErrorBody message: " + jObjError.getString("message"));
                        LogUtils.d(TAG, "On ErrorBody error code: " +
                                jObjError.getJSONObject("error").getString("code"));
                    } catch (Exception e) {
                        LogUtils.d(TAG, "On ERROR " + e.getMessage());
                    }
                }

            }

            @Override
            public void onFailure(Call<CreateNewScheduleModel> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response" + t.getMessage());
                createNewScheduleListeners.showError(t);
            }
        });
    }

    /**
     * Posts a behaviour-summary request and forwards the BehaviorSummryModel, null on non-2xx, to
     * the listener method of the same name as the field.
     */
    public void asynCallPostBehaviourSummry(JsonObject dataToPost) {
        Call<BehaviorSummryModel> call = webAPIInterface.postBehaviourSummry(dataToPost);
        call.enqueue(new Callback<BehaviorSummryModel>() {
            @Override
            public void onResponse(Call<BehaviorSummryModel> call, Response<BehaviorSummryModel> response) {
                LogUtils.d(TAG, "On Success Response in reuse component" + response.body());
                postBehaviourSummryListner.postBehaviourSummryListner(response.body());
            }

            @Override
            public void onFailure(Call<BehaviorSummryModel> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response " + t.getMessage());
                postBehaviourSummryListner.showError(t);
            }
        });
    }

    /**
     * Posts a behaviour-detail request; the BehaviorDetail, null on non-2xx, goes to
     * postBehaviourDetailListner.
     */
    public void asynCallPostBehaviourDetail(JsonObject dataToPost) {
        Call<BehaviorDetail> call = webAPIInterface.postBehaviorDetail(dataToPost);
        call.enqueue(new Callback<BehaviorDetail>() {
            @Override
            public void onResponse(Call<BehaviorDetail> call, Response<BehaviorDetail> response) {
                LogUtils.d(TAG, "On Success Response in reuse component" + response.body());
                postBehaviourDetailListner.postBehaviourDetailListner(response.body());
            }

            @Override
            public void onFailure(Call<BehaviorDetail> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response " + t.getMessage());
                postBehaviourDetailListner.showError(t);
            }
        });
    }

    /**
     * No parameters; the default ResourceInfo, null on non-2xx, goes to showDefaultResourceResult.
     */
    public void asynCallDefaultResourceData() {
        Call<ResourceInfo> call = webAPIInterface.getDefaultResourceData();
        call.enqueue(new Callback<ResourceInfo>() {
            @Override
            public void onResponse(Call<ResourceInfo> call, Response<ResourceInfo> response) {
                LogUtils.d(TAG, "On Success Response in reuse component" + response.body());
                defaultResourceListener.showDefaultResourceResult(response.body());
            }

            @Override
            public void onFailure(Call<ResourceInfo> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response " + t.getMessage());
                defaultResourceListener.showError(t);
            }
        });
    }

    /**
     * The second argument of postResourceListingData is always true from this method; only id
     * varies. The ResourceListInfo, null on non-2xx, goes to showResourceListResult.
     */
    public void asynCallResourceListingData(String id) {
        Call<ResourceListInfo> call = webAPIInterface.postResourceListingData(id, true);
        call.enqueue(new Callback<ResourceListInfo>() {
            @Override
            public void onResponse(Call<ResourceListInfo> call, Response<ResourceListInfo> response) {
                LogUtils.d(TAG, "On Success Response: " + response.body());
                resourceListListener.showResourceListResult(response.body());
            }

            @Override
            public void onFailure(Call<ResourceListInfo> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response " + t.getMessage());
                resourceListListener.showError(t);
            }
        });
    }

    /**
     * Posts the check-list summary query. Only 2xx bodies reach showCheckListSummryListnerResult.
     */
    public void asynCheckListReportSummry(JsonObject dataToPost) {
        Call<CheckListResponseModel> call = webAPIInterface.postCheckListModel(dataToPost);
        call.enqueue(new Callback<CheckListResponseModel>() {
            @Override
            public void onResponse(Call<CheckListResponseModel> call, Response<CheckListResponseModel> response) {
                // Logged before the status check, so a non-2xx reply logs a null body here.
                LogUtils.d(TAG, "On Success Response: " + response.body());
                // The early return keeps non-2xx replies away from the result method; the listener
                // gets an HttpException whose code() gives the status instead.
                if (!response.isSuccessful()) {
                    mcheckListSummryReportListner.showError(new HttpException(response));
                    return;
                }
                mcheckListSummryReportListner.showCheckListSummryListnerResult(response.body());
            }

            @Override
            public void onFailure(Call<CheckListResponseModel> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response " + t.getMessage());
                mcheckListSummryReportListner.showError(t);
            }
        });
    }

    /**
     * Posts vital-report parameters; the VitalReportDetail, null on non-2xx, goes to
     * postVitalReportDetailListner.
     */
    public void asynCallPostVitalReportDetail(JsonObject dataToPost) {
        Call<VitalReportDetail> call = webAPIInterface.postVitalReportDetail(dataToPost);
        call.enqueue(new Callback<VitalReportDetail>() {
            @Override
            public void onResponse(Call<VitalReportDetail> call, Response<VitalReportDetail> response) {
                LogUtils.d(TAG, "On Success Response in reuse component" + response.body());
                postVitalReportListner.postVitalReportDetailListner(response.body());
            }

            @Override
            public void onFailure(Call<VitalReportDetail> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response " + t.getMessage());
                postVitalReportListner.showError(t);
            }
        });
    }

    /**
     * Posts the medicine-event summary query; non-2xx statuses go to showError as an HttpException
     * and return early.
     */
    public void asynCallMedicineEventReportSummry(JsonObject dataToPost) {
        Call<MediCineEventModel> call = webAPIInterface.postMedicineEventModel(dataToPost);
        call.enqueue(new Callback<MediCineEventModel>() {
            @Override
            public void onResponse(Call<MediCineEventModel> call, Response<MediCineEventModel> response) {
                LogUtils.d(TAG, "On Success Response: " + response.body());
                if (!response.isSuccessful()) {
                    medicineEventSummryReportListner.showError(new HttpException(response));
                    return;
                }
                // showMdeicineEventSummryListnerResult declares ParseException, so the call must
                // sit in a try; when the listener throws it, the stack trace is printed and the
                // callback returns.
                try {
                    medicineEventSummryReportListner.showMdeicineEventSummryListnerResult(response.body());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<MediCineEventModel> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response " + t.getMessage());
                medicineEventSummryReportListner.showError(t);
            }
        });
    }

    /**
     * Signs in with dataToPost. A 2xx sends the body and code to showLoginResult; a non-2xx sends
     * the Gson-mapped error body with the code. If the error body cannot be read or parsed, the
     * catch falls back to showError, so each non-2xx reaches the listener at least once.
     */
    public void asynCallLoginData(JsonObject dataToPost) {
        Call<LoginInfo> call = webAPIInterface.postSignInData(dataToPost);
        call.enqueue(new Callback<LoginInfo>() {
            @Override
            public void onResponse(Call<LoginInfo> call, Response<LoginInfo> response) {
                LogUtils.d(TAG, "On Success code " + response.code());
                // isSuccessful is true for codes 200 through 299; anything else, such as 401,
                // takes the error-body branch.
                if (response.isSuccessful()) {
                    LogUtils.d(TAG, "On Success Response " + response.body());
                    loginDataListener.showLoginResult(response.code(), response.body());
                } else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        LogUtils.d(TAG, "On ErrorBody message: " + jObjError.getString("message"));
                        LoginInfo loginInfo = new Gson().fromJson(jObjError.toString(), LoginInfo.class);
                        loginDataListener.showLoginResult(response.code(), loginInfo);
                    } catch (Exception e) {
                        LogUtils.d(TAG, "On ERROR " + e.getMessage());
                        // Reached for a non-JSON error body, such as an HTML error page, or one
                        // without a message key; the HttpException still carries the status code.
                        loginDataListener.showError(new HttpException(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginInfo> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response " + t.getMessage());
                loginDataListener.showError(t);
            }
        });
    }

    /**
     * Registers a new user with dataToPost. A 2xx body, or the Gson-mapped error body on other
     * statuses, goes to showLoginResult together with the status code.
     */
    public void asynCallSignUpData(JsonObject dataToPost, String appName, String userAgent) {
        // appName and userAgent go out as the app-name and user-agent headers. The server response
        // arrives in the same LoginInfo shape as sign-in.
        Call<LoginInfo> call = webAPIInterface.postSignUpData(dataToPost, appName, userAgent);
        call.enqueue(new Callback<LoginInfo>() {
            @Override
            public void onResponse(Call<LoginInfo> call, Response<LoginInfo> response) {
                LogUtils.d(TAG, "On Success code " + response.code());
                if (response.isSuccessful()) {
                    LogUtils.d(TAG, "On Success Response " + response.body());
                    loginDataListener.showLoginResult(response.code(), response.body());
                } else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        LogUtils.d(TAG, "On ErrorBody message: " + jObjError.getString("message"));
                        LoginInfo loginInfo = new Gson().fromJson(jObjError.toString(), LoginInfo.class);
                        loginDataListener.showLoginResult(response.code(), loginInfo);
                    } catch (Exception e) {
                        LogUtils.d(TAG, "On ERROR " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginInfo> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response " + t.getMessage());
                loginDataListener.showError(t);
            }
        });
    }

    /**
     * Posts the medicine and event detail query. Non-2xx replies become an HttpException for
     * showError and return early; nothing is logged on any path.
     */
    public void asynPostEventMediineDetailReportSummry(JsonObject dataToPost) {
        Call<MediCineEventDetailModel> call = webAPIInterface.postMedicineEventReportDetailModel(dataToPost);
        call.enqueue(new Callback<MediCineEventDetailModel>() {
            @Override
            public void onResponse(Call<MediCineEventDetailModel> call, Response<MediCineEventDetailModel> response) {
                if (!response.isSuccessful()) {
                    eventMdeicineDteailReportListner.showError(new HttpException(response));
                    return;
                }
                eventMdeicineDteailReportListner.showEventMdecienReportDetailListnerResult(response.body());
            }

            @Override
            public void onFailure(Call<MediCineEventDetailModel> call, Throwable t) {
                eventMdeicineDteailReportListner.showError(t);
            }
        });
    }

    /**
     * Requests a password reset for the account in dataToPost; the reply or the mapped error body
     * goes to showLoginResult with the code, so callers separate success from, say, a 404 by the
     * code argument.
     */
    public void asynCallForgotPasswordData(JsonObject dataToPost) {
        Call<LoginInfo> call = webAPIInterface.postForgotPasswordData(dataToPost);
        call.enqueue(new Callback<LoginInfo>() {
            @Override
            public void onResponse(Call<LoginInfo> call, Response<LoginInfo> response) {
                LogUtils.d(TAG, "On Success code " + response.code());
                if (response.isSuccessful()) {
                    LogUtils.d(TAG, "On Success Response " + response.body());
                    loginDataListener.showLoginResult(response.code(), response.body());
                } else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        LogUtils.d(TAG, "On ErrorBody message: " + jObjError.getString("message"));
                        LoginInfo loginInfo = new Gson().fromJson(jObjError.toString(), LoginInfo.class);
                        loginDataListener.showLoginResult(response.code(), loginInfo);
                    } catch (Exception e) {
                        LogUtils.d(TAG, "On ERROR " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginInfo> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response " + t.getMessage());
                loginDataListener.showError(t);
            }
        });
    }

    /**
     * Sends the Google sign-in payload. Handling matches asynCallLoginData, including the fallback
     * to showError with an HttpException when the error body cannot be parsed.
     */
    public void asynCallGoogleSignInData(JsonObject dataToPost) {
        Call<LoginInfo> call = webAPIInterface.postGoogleSignInData(dataToPost);
        call.enqueue(new Callback<LoginInfo>() {
            @Override
            public void onResponse(Call<LoginInfo> call, Response<LoginInfo> response) {
                LogUtils.d(TAG, "On Success code " + response.code());
                if (response.isSuccessful()) {
                    LogUtils.d(TAG, "On Success Response " + response.body());
                    loginDataListener.showLoginResult(response.code(), response.body());
                } else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        LogUtils.d(TAG, "On ErrorBody message: " + jObjError.getString("message"));
                        LoginInfo loginInfo = new Gson().fromJson(jObjError.toString(), LoginInfo.class);
                        loginDataListener.showLoginResult(response.code(), loginInfo);
                    } catch (Exception e) {
                        LogUtils.d(TAG, "On ERROR " + e.getMessage());
                        // Ensures a non-2xx reply whose body is not usable JSON still reaches the
                        // listener, with the status kept inside the exception.
                        loginDataListener.showError(new HttpException(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginInfo> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response " + t.getMessage());
                loginDataListener.showError(t);
            }
        });
    }

    /**
     * The endpoint returns a bare JSON array of LoginInfo. On 2xx it is wrapped in a new
     * PatientDataList; on non-2xx the error JSON is mapped onto PatientDataList, so the listener
     * receives one type in both cases.
     */
    public void asynGetAllPatientData(String id) {
        Call<ArrayList<LoginInfo>> call = webAPIInterface.getAllPatientData(id);
        call.enqueue(new Callback<ArrayList<LoginInfo>>() {
            @Override
            public void onResponse(Call<ArrayList<LoginInfo>> call, Response<ArrayList<LoginInfo>> response) {
                LogUtils.d(TAG, "On Success code " + response.code());
                if (response.isSuccessful()) {
                    LogUtils.d(TAG, "On Success Response " + response.body());
                    // Wrapping here gives showAllPatientResult the same PatientDataList type
                    // whether the server sent the list or an error object.
                    PatientDataList patientDataList = new PatientDataList();
                    patientDataList.setPatientList(response.body());
                    getAllPatientDataListener.showAllPatientResult(response.code(), patientDataList);
                } else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        LogUtils.d(TAG, "On ErrorBody message: " + jObjError.getString("message"));
                        PatientDataList loginInfo = new Gson().fromJson(jObjError.toString(), PatientDataList.class);
                        getAllPatientDataListener.showAllPatientResult(response.code(), loginInfo);
                    } catch (Exception e) {
                        LogUtils.d(TAG, "On ERROR " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<LoginInfo>> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response " + t.getMessage());
                getAllPatientDataListener.showError(t);
            }
        });
    }

    /**
     * type selects the request, compared ignoring case: "create" posts new patient data and
     * "update" puts changes, so "Update" also works. Any other value, including null, leaves call
     * null, and then nothing is sent and no listener method runs.
     */
    public void asynCreateAndUpdatePatient(JsonObject dataToPost, String type) {
        Call<LoginInfo> call = null;
        // The null check comes first so that a null type is never dereferenced.
        if (type != null && type.equalsIgnoreCase("create")) {
            call = webAPIInterface.postCreatePatientData(dataToPost);
        } else if (type != null && type.equalsIgnoreCase("update")) {
            call = webAPIInterface.putUpdatePatientData(dataToPost);
        }
        if (call != null) {
            call.enqueue(new Callback<LoginInfo>() {
                @Override
                public void onResponse(Call<LoginInfo> call, Response<LoginInfo> response) {
                    LogUtils.d(TAG, "On Success code " + response.code());
                    if (response.isSuccessful()) {
                        LogUtils.d(TAG, "On Success Response " + response.body());
                        createAndUpdatePatientListeners.showPatientDataResult(response.code(), response.body());
                    } else {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            LogUtils.d(TAG, "On ErrorBody message: " + jObjError.getString("message"));
                            LoginInfo loginInfo = new Gson().fromJson(jObjError.toString(), LoginInfo.class);
                            createAndUpdatePatientListeners.showPatientDataResult(response.code(), loginInfo);
                        } catch (Exception e) {
                            LogUtils.d(TAG, "On ERROR " + e.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<LoginInfo> call, Throwable t) {
                    LogUtils.d(TAG, "On Error Response " + t.getMessage());
                    createAndUpdatePatientListeners.showError(t);
                }
            });
        }
    }

    /**
     * Posts device details. A 2xx passes the body; a non-2xx maps the JSON error body onto
     * DeviceInfo and passes it with the code. sendFCMNotificationToken uses the same handling and
     * the same listener.
     */
    public void asynDeviceInfo(JsonObject dataToPost) {
        Call<DeviceInfo> call = webAPIInterface.postGetDeviceDetails(dataToPost);
        call.enqueue(new Callback<DeviceInfo>() {
            @Override
            public void onResponse(Call<DeviceInfo> call, Response<DeviceInfo> response) {
                if (response.isSuccessful()) {
                    LogUtils.d(TAG, "On Success Response " + response.body());
                    deviceInfoListeners.showDeviceInfoResult(response.code(), response.body());
                } else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        LogUtils.d(TAG, "On ErrorBody message: " + jObjError.getString("message"));
                        // Gson maps the error JSON onto DeviceInfo so showDeviceInfoResult always
                        // takes one type; the code argument is what distinguishes success from
                        // failure.
                        DeviceInfo deviceInfo = new Gson().fromJson(jObjError.toString(), DeviceInfo.class);
                        deviceInfoListeners.showDeviceInfoResult(response.code(), deviceInfo);
                    } catch (Exception e) {
                        LogUtils.d(TAG, "On ERROR " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<DeviceInfo> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response " + t.getMessage());
                deviceInfoListeners.showError(t);
            }
        });
    }

    /**
     * Puts the push-notification token carried in dataToPost. Replies arrive at the same
     * showDeviceInfoResult as asynDeviceInfo, so a shared listener cannot tell the two apart by
     * callback alone.
     */
    public void sendFCMNotificationToken(JsonObject dataToPost) {
        Call<DeviceInfo> call = webAPIInterface.putFCMNotificationToken(dataToPost);
        call.enqueue(new Callback<DeviceInfo>() {
            @Override
            public void onResponse(Call<DeviceInfo> call, Response<DeviceInfo> response) {
                if (response.isSuccessful()) {
                    LogUtils.d(TAG, "On Success Response " + response.body());
                    deviceInfoListeners.showDeviceInfoResult(response.code(), response.body());
                } else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        LogUtils.d(TAG, "On ErrorBody message: " + jObjError.getString("message"));
                        DeviceInfo deviceInfo = new Gson().fromJson(jObjError.toString(), DeviceInfo.class);
                        deviceInfoListeners.showDeviceInfoResult(response.code(), deviceInfo);
                    } catch (Exception e) {
                        LogUtils.d(TAG, "On ERROR " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<DeviceInfo> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response " + t.getMessage());
                deviceInfoListeners.showError(t);
            }
        });
    }


    /**
     * Fetches the notes list for id through the public getNotesListListener, which may come from
     * the constructor or from direct assignment before this call.
     */
    public void asynGetPatientNotes(String id) {
        Call<List<PatientNotesInfo>> call = webAPIInterface.getPatientNotes(id);
        call.enqueue(new Callback<List<PatientNotesInfo>>() {
            @Override
            public void onResponse(Call<List<PatientNotesInfo>> call, Response<List<PatientNotesInfo>> response) {
                LogUtils.d(TAG, "On Success code " + response.code());
                LogUtils.d(TAG, "On Success Response " + response.body());
                // Called for every status; the body is null on a non-2xx status.
                getNotesListListener.showPatientNotesListListener(response.code(), response.body());
            }

            @Override
            public void onFailure(Call<List<PatientNotesInfo>> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response " + t.getMessage());
                getNotesListListener.showError(t);
            }
        });
    }

    /**
     * Creates a text note from dataToPost. A 2xx passes the body and code; a non-2xx maps the JSON
     * error body onto PatientNotesInfo so showAddPatientNotes receives the server's error fields
     * in the usual model.
     */
    public void asynCreatePatientNotes(JsonObject dataToPost) {
        Call<PatientNotesInfo> call = webAPIInterface.postCreatePatientNotes(dataToPost);
        call.enqueue(new Callback<PatientNotesInfo>() {
            @Override
            public void onResponse(Call<PatientNotesInfo> call, Response<PatientNotesInfo> response) {
                LogUtils.d(TAG, "On Success code " + response.code());
                if (response.isSuccessful()) {
                    LogUtils.d(TAG, "On Success Response " + response.body());
                    addPatientNotesListener.showAddPatientNotes(response.code(), response.body());
                } else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        LogUtils.d(TAG, "On ErrorBody message: " + jObjError.getString("message"));
                        PatientNotesInfo loginInfo = new Gson().fromJson(jObjError.toString(), PatientNotesInfo.class);
                        addPatientNotesListener.showAddPatientNotes(response.code(), loginInfo);
                    } catch (Exception e) {
                        LogUtils.d(TAG, "On ERROR " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<PatientNotesInfo> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response " + t.getMessage());
                addPatientNotesListener.showError(t);
            }
        });
    }


    /**
     * Parameters arrive as patientId, audio, deviceId, but uploadAudioNotes takes patientId,
     * deviceId, audio. The code and body go to showAddPatientNotes for any status, null body on
     * non-2xx.
     */
    public void asynUploadAudioNotes(String patientId, MultipartBody.Part audio, RequestBody deviceId) {
        Call<PatientNotesInfo> call = webAPIInterface.uploadAudioNotes(patientId, deviceId, audio);
        call.enqueue(new Callback<PatientNotesInfo>() {
            @Override
            public void onResponse(Call<PatientNotesInfo> call, Response<PatientNotesInfo> response) {
                LogUtils.d(TAG, "On Success Response " + response.body());
                addPatientNotesListener.showAddPatientNotes(response.code(), response.body());
            }

            @Override
            public void onFailure(Call<PatientNotesInfo> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response " + t.getMessage());
                addPatientNotesListener.showError(t);
            }
        });
    }

    /**
     * Same argument reordering as the audio upload: uploadImageNotes takes patientId, deviceId,
     * image. The result is reported through the shared showAddPatientNotes.
     */
    public void asynUploadImageNotes(String patientId, MultipartBody.Part image, RequestBody deviceId) {
        Call<PatientNotesInfo> call = webAPIInterface.uploadImageNotes(patientId, deviceId, image);
        call.enqueue(new Callback<PatientNotesInfo>() {
            @Override
            public void onResponse(Call<PatientNotesInfo> call, Response<PatientNotesInfo> response) {
                LogUtils.d(TAG, "On Success Response " + response.body());
                addPatientNotesListener.showAddPatientNotes(response.code(), response.body());
            }

            @Override
            public void onFailure(Call<PatientNotesInfo> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response " + t.getMessage());
                addPatientNotesListener.showError(t);
            }
        });
    }

    /**
     * type picks the delete endpoint, ignoring case: "audio", "image" or "note"; for example
     * "Image" calls deletePatientImageNotes(noteID). Any other type, or null, sends nothing and
     * reports nothing. The code and body, null on non-2xx, go to showAddPatientNotes.
     */
    public void asynDeleteNotes(String noteID, String type) {
        Call<PatientNotesInfo> call = null;
        if (type != null && type.equalsIgnoreCase("audio")) {
            call = webAPIInterface.deletePatientAudioNotes(noteID);
        } else if (type != null && type.equalsIgnoreCase("image")) {
            call = webAPIInterface.deletePatientImageNotes(noteID);
        } else if (type != null && type.equalsIgnoreCase("note")) {
            call = webAPIInterface.deletePatientNotes(noteID);
        }
        if (call != null) {
            call.enqueue(new Callback<PatientNotesInfo>() {
                @Override
                public void onResponse(Call<PatientNotesInfo> call, Response<PatientNotesInfo> response) {
                    LogUtils.d(TAG, "On Success Response " + response.body());
                    addPatientNotesListener.showAddPatientNotes(response.code(), response.body());
                }

                @Override
                public void onFailure(Call<PatientNotesInfo> call, Throwable t) {
                    LogUtils.d(TAG, "On Error Response " + t.getMessage());
                    addPatientNotesListener.showError(t);
                }
            });
        }
    }

    /**
     * Puts the changed fields for noteID; the reply goes to showAddPatientNotes, which also serves
     * creation, uploads and deletes, so the listener sees one callback for all five note
     * operations.
     */
    public void asynUpdatePatientNotes(String noteID, JsonObject dataToPost) {
        Call<PatientNotesInfo> call = webAPIInterface.updatePatientNotes(noteID, dataToPost);
        call.enqueue(new Callback<PatientNotesInfo>() {
            @Override
            public void onResponse(Call<PatientNotesInfo> call, Response<PatientNotesInfo> response) {
                LogUtils.d(TAG, "On Success Response " + response.body());
                addPatientNotesListener.showAddPatientNotes(response.code(), response.body());
            }

            @Override
            public void onFailure(Call<PatientNotesInfo> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response " + t.getMessage());
                addPatientNotesListener.showError(t);
            }
        });
    }

    /**
     * country is logged at error level on each call and then passed with id to
     * postgetAllshopProduct. Only the body reaches the listener, so a non-2xx status shows up as a
     * null list.
     */
    public void asyncPostShopProduct(String id,String country) {
        LogUtils.e(TAG,"asyncPostShopProduct().country: " + country);
        Call<List<ShopProductModel>> call = webAPIInterface.postgetAllshopProduct(id,country);
        call.enqueue(new Callback<List<ShopProductModel>>() {
            @Override
            public void onResponse(Call<List<ShopProductModel>> call, Response<List<ShopProductModel>> response) {
                shopProductlisteners.showShopProductListnerResult(response.body());
            }

            @Override
            public void onFailure(Call<List<ShopProductModel>> call, Throwable t) {
                shopProductlisteners.showError(t);
                LogUtils.d(TAG, "On ERROR " + t.toString());
            }
        });
    }

    //Api to get shopsubcateogry list
    public void asyncPostShopSubCateogry(String id,String country) {
        // country is logged and then passed with id; as with the product list, the listener sees
        // only the body, null for a non-2xx status.
        LogUtils.e(TAG,"asyncPostShopSubCateogry().country: " + country);
        Call<List<ShopSubCateogryModel>> callpgetAllshopSubCateogry = webAPIInterface.postgetAllshopSubCateogry(id,country);
        callpgetAllshopSubCateogry.enqueue(new Callback<List<ShopSubCateogryModel>>() {
            @Override
            public void onResponse(Call<List<ShopSubCateogryModel>> call, Response<List<ShopSubCateogryModel>> response) {
                shopsubCateogryListner.showShopSubCateogryListnerResult(response.body());
            }

            @Override
            public void onFailure(Call<List<ShopSubCateogryModel>> call, Throwable t) {
                shopsubCateogryListner.showError(t);
                LogUtils.d(TAG, "On ERROR " + t.toString());
            }
        });
    }

    /**
     * Creates a cart from dataJson for the given country. A 2xx passes the body and code; a
     * non-2xx maps the JSON error body onto CreateCartModel and passes it with the code.
     */
    public void asynCreateCart(JsonObject dataJson,String country) {
        LogUtils.e(TAG,"asynCreateCart().country: " + country);
        Call<CreateCartModel> call = webAPIInterface.postCreateCart(dataJson,country);
        call.enqueue(new Callback<CreateCartModel>() {
            @Override
            public void onResponse(Call<CreateCartModel> call, Response<CreateCartModel> response) {
                LogUtils.d(TAG, "On Success code " + response.code());
                if (response.isSuccessful()) {
                    LogUtils.d(TAG, "On Success Response " + response.body());
                    createCartlistners.createCart(response.code(), response.body());
                } else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        LogUtils.d(TAG, "On ErrorBody message: " + jObjError.getString("message"));
                        // The mapped model stands in for the success body, so createCart must read
                        // the code to know which case it has.
                        CreateCartModel createCartModel = new Gson().fromJson(jObjError.toString(), CreateCartModel.class);
                        createCartlistners.createCart(response.code(), createCartModel);
                    } catch (Exception e) {
                        LogUtils.d(TAG, "On ERROR " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<CreateCartModel> call, Throwable t) {
                createCartlistners.showError(t);
                LogUtils.d(TAG, "On ERROR " + t.toString());
            }
        });
    }

    /**
     * Adds a product to the cart for country. Both the 2xx body and the Gson-mapped error body
     * reach addProduct with the status code.
     */
    public void asynAddProductInCart(JsonObject dataJson,String country) {
        LogUtils.e(TAG,"asynAddProductInCart().country: " + country);
        Call<AddProducttoCart> call = webAPIInterface.postAddProdcutCart(dataJson,country);
        call.enqueue(new Callback<AddProducttoCart>() {
            @Override
            public void onResponse(Call<AddProducttoCart> call, Response<AddProducttoCart> response) {
                LogUtils.d(TAG, "On Success code " + response.code());
                if (response.isSuccessful()) {
                    LogUtils.d(TAG, "On Success Response " + response.body());
                    addProdcutlistner.addProduct(response.code(), response.body());
                } else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        LogUtils.d(TAG, "On ErrorBody message: " + jObjError.getString("message"));
                        AddProducttoCart addProducttoCart = new Gson().fromJson(jObjError.toString(), AddProducttoCart.class);
                        addProdcutlistner.addProduct(response.code(), addProducttoCart);
                    } catch (Exception e) {
                        LogUtils.d(TAG, "On ERROR " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<AddProducttoCart> call, Throwable t) {
                addProdcutlistner.showError(t);
                LogUtils.d(TAG, "On ERROR " + t.toString());
            }
        });
    }

    /**
     * Updates a cart line. The 2xx body, or the error JSON mapped onto UpdateProducttoCart,
     * reaches updateProtuctinCart with the code.
     */
    public void asynUpdatedProductInCart(JsonObject dataJson,String country) {
        LogUtils.e(TAG,"asynUpdatedProductInCart().country: " + country);
        Call<UpdateProducttoCart> call = webAPIInterface.updatedProducttoCart(dataJson,country);
        call.enqueue(new Callback<UpdateProducttoCart>() {
            @Override
            public void onResponse(Call<UpdateProducttoCart> call, Response<UpdateProducttoCart> response) {
                LogUtils.d(TAG, "On Success code " + response.code());
                if (response.isSuccessful()) {
                    LogUtils.d(TAG, "On Success Response " + response.body());
                    updateProducttoCartListner.updateProtuctinCart(response.code(), response.body());
                } else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        LogUtils.d(TAG, "On ErrorBody message: " + jObjError.getString("message"));
                        UpdateProducttoCart updateProducttoCart = new Gson().fromJson(jObjError.toString(), UpdateProducttoCart.class);
                        updateProducttoCartListner.updateProtuctinCart(response.code(), updateProducttoCart);
                    } catch (Exception e) {
                        LogUtils.d(TAG, "On ERROR " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<UpdateProducttoCart> call, Throwable t) {
                updateProducttoCartListner.showError(t);
                LogUtils.d(TAG, "On ERROR " + t.toString());
            }
        });
    }

    /**
     * Lists the products in the current cart for country. A 2xx body goes to
     * showproductInCartListner with the code; transport failures go to showError.
     */
    public void asynProductListInExistingCart(String country) {
        LogUtils.e(TAG,"asynProductListInExistingCart().country: " + country);
        Call<ProductListInCartModel> call = webAPIInterface.productListonCart(country);
        call.enqueue(new Callback<ProductListInCartModel>() {
            @Override
            public void onResponse(Call<ProductListInCartModel> call, Response<ProductListInCartModel> response) {
                LogUtils.d(TAG, "On Success code " + response.code());
                if (response.isSuccessful()) {
                    LogUtils.d(TAG, "On Success Response " + response.body());
                    showProductInCartListner.showproductInCartListner(response.code(), response.body());
                } else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        LogUtils.d(TAG, "On ErrorBody message: " + jObjError.getString("message"));
                        ProductListInCartModel productListInCartModel = new Gson().fromJson(jObjError.toString(), ProductListInCartModel.class);
                    } catch (Exception e) {
                        LogUtils.d(TAG, "On ERROR " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<ProductListInCartModel> call, Throwable t) {
                LogUtils.d(TAG, "On ERROR " + t.getMessage());
                showProductInCartListner.showError(t);
            }
        });
    }

    /**
     * Sends dataJson and country to productDeleteInCart; a 2xx reply, a list of
     * ProductDeleteInCartModel, goes to deletePrductCartinListner with the code.
     */
    public void asynProductClearCart(JsonObject dataJson,String country) {
        LogUtils.e(TAG,"asynProductClearCart().country: " + country);
        Call<List<ProductDeleteInCartModel>> call = webAPIInterface.productDeleteInCart(dataJson,country);
        call.enqueue(new Callback<List<ProductDeleteInCartModel>>() {
            @Override
            public void onResponse(Call<List<ProductDeleteInCartModel>> call, Response<List<ProductDeleteInCartModel>> response) {
                LogUtils.d(TAG, "On Success code " + response.code());
                if (response.isSuccessful()) {
                    LogUtils.d(TAG, "On Success Response " + response.body());
                    deleteProductinCartListner.deletePrductCartinListner(response.code(), response.body());
                } else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        LogUtils.d(TAG, "On ErrorBody message: " + jObjError.getString("message"));
                        ProductDeleteInCartModel productDeleteInCartModel = new Gson().fromJson(jObjError.toString(), ProductDeleteInCartModel.class);
                    } catch (Exception e) {
                        LogUtils.d(TAG, "On ERROR " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ProductDeleteInCartModel>> call, Throwable t) {
                deleteProductinCartListner.showError(t);
                LogUtils.d(TAG, "On ERROR " + t.toString());
            }
        });
    }

    /**
     * Takes no arguments; the checkout request is built from the interface alone. The code and
     * body go to showcheckout for any status, so a non-2xx arrives as its code with a null body.
     */
    public void asynProductCheckOutCart() {
        LogUtils.e(TAG,"asynProductCheckOutCart().: ");
        Call<ProductCheckOutModel> call = webAPIInterface.productCheckout();
        call.enqueue(new Callback<ProductCheckOutModel>() {
            @Override
            public void onResponse(Call<ProductCheckOutModel> call, Response<ProductCheckOutModel> response) {
                checkOutListner.showcheckout(response.code(), response.body());
            }

            @Override
            public void onFailure(Call<ProductCheckOutModel> call, Throwable t) {
                LogUtils.d(TAG, "On ERROR " + t.toString());
            }
        });
    }

    /**
     * Fetches therapy categories for id; the code and list, null on non-2xx, go to
     * showTherapyCategoryResult.
     */
    public void asynGetTherapyCategoryData(String id) {

        Call<List<TherapyCategoryInfo>> call = webAPIInterface.getTherapyCategoryAPI(id);
        call.enqueue(new Callback<List<TherapyCategoryInfo>>() {
            @Override
            public void onResponse(Call<List<TherapyCategoryInfo>> call, Response<List<TherapyCategoryInfo>> response) {
                therapyCategoryListener.showTherapyCategoryResult(response.code(), response.body());
            }

            @Override
            public void onFailure(Call<List<TherapyCategoryInfo>> call, Throwable t) {
                therapyCategoryListener.showError(t);
                LogUtils.d(TAG, "On ERROR " + t.toString());
            }
        });
    }

    /**
     * Fetches one therapy's details by id; the code and body go to showTherapyDescResult for any
     * status.
     */
    public void asynGetTherapyDetailData(String id) {
        Call<TherapyDescInfo> call = webAPIInterface.getTherapyDetailAPI(id);
        call.enqueue(new Callback<TherapyDescInfo>() {
            @Override
            public void onResponse(Call<TherapyDescInfo> call, Response<TherapyDescInfo> response) {
                therapyDescListener.showTherapyDescResult(response.code(), response.body());
            }

            @Override
            public void onFailure(Call<TherapyDescInfo> call, Throwable t) {
                therapyDescListener.showError(t);
                LogUtils.d(TAG, "On ERROR " + t.toString());
            }
        });
    }

    /**
     * Fetches the full country list with no parameters; shares showCountryResult with
     * asynGetLiveEventCountryList.
     */
    public void asynGetCountryData() {
        Call<List<CountryInfo>> call = webAPIInterface.getCountryList();
        call.enqueue(new Callback<List<CountryInfo>>() {
            @Override
            public void onResponse(Call<List<CountryInfo>> call, Response<List<CountryInfo>> response) {
                countryCodeListener.showCountryResult(response.code(), response.body());
            }

            @Override
            public void onFailure(Call<List<CountryInfo>> call, Throwable t) {
                countryCodeListener.showError(t);
                LogUtils.d(TAG, "On ERROR " + t.toString());
            }
        });
    }

    /**
     * Fetches the language list with no parameters; the code and list go to showLanguageResult for
     * any status.
     */
    public void asynGetLanguageData() {
        Call<List<LanguageInfo>> call = webAPIInterface.getLanguageList();
        call.enqueue(new Callback<List<LanguageInfo>>() {
            @Override
            public void onResponse(Call<List<LanguageInfo>> call, Response<List<LanguageInfo>> response) {
                languageCodeListener.showLanguageResult(response.code(), response.body());
            }

            @Override
            public void onFailure(Call<List<LanguageInfo>> call, Throwable t) {
                languageCodeListener.showError(t);
                LogUtils.d(TAG, "On ERROR " + t.toString());
            }
        });
    }

    /**
     * Calls the launch endpoint with no parameters. A 2xx body, or the error JSON mapped onto
     * LoginInfo, goes to showLoginResult with the code.
     */
    public void asynCallLunchAppAPI() {
        Call<LoginInfo> call = webAPIInterface.callLaunchAppAPI();
        call.enqueue(new Callback<LoginInfo>() {
            @Override
            public void onResponse(Call<LoginInfo> call, Response<LoginInfo> response) {
                LogUtils.d(TAG, "On Success code " + response.code());
                if (response.isSuccessful()) {
                    LogUtils.d(TAG, "On Success Response " + response.body());
                    loginDataListener.showLoginResult(response.code(), response.body());
                } else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        LogUtils.d(TAG, "On ErrorBody message: " + jObjError.getString("message"));
                        LoginInfo loginInfo = new Gson().fromJson(jObjError.toString(), LoginInfo.class);
                        loginDataListener.showLoginResult(response.code(), loginInfo);
                    } catch (Exception e) {
                        LogUtils.d(TAG, "On ERROR " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginInfo> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response " + t.getMessage());
                loginDataListener.showError(t);
            }
        });
    }

    /**
     * countCode is passed as the first argument to callCountAPI and dataToPost as the body.
     * Replies follow the shared loginDataListener pattern: the body or the mapped error body,
     * together with the code.
     */
    public void asynCallCountAPI(String countCode, JsonObject dataToPost) {
        Call<LoginInfo> call = webAPIInterface.callCountAPI(countCode, dataToPost);
        call.enqueue(new Callback<LoginInfo>() {
            @Override
            public void onResponse(Call<LoginInfo> call, Response<LoginInfo> response) {
                LogUtils.d(TAG, "On Success code " + response.code());
                if (response.isSuccessful()) {
                    LogUtils.d(TAG, "On Success Response " + response.body());
                    loginDataListener.showLoginResult(response.code(), response.body());
                } else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        LogUtils.d(TAG, "On ErrorBody message: " + jObjError.getString("message"));
                        LoginInfo loginInfo = new Gson().fromJson(jObjError.toString(), LoginInfo.class);
                        loginDataListener.showLoginResult(response.code(), loginInfo);
                    } catch (Exception e) {
                        LogUtils.d(TAG, "On ERROR " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginInfo> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response " + t.getMessage());
                loginDataListener.showError(t);
            }
        });
    }

    /**
     * All five arguments go straight to getLiveEventList in the same order. A 2xx list goes to
     * showLiveEventResult; any other status goes to showError.
     */
    public void asynGetLiveEventData(String id, int skip, String city, String country, boolean publishedevent) {
        Call<List<LiveEventInfo>> call = webAPIInterface.getLiveEventList(id, skip, city, country, publishedevent);
        call.enqueue(new Callback<List<LiveEventInfo>>() {
            @Override
            public void onResponse(Call<List<LiveEventInfo>> call, Response<List<LiveEventInfo>> response) {
                LogUtils.d(TAG, "On Success code " + response.code());
                if (response.isSuccessful()) {
                    LogUtils.d(TAG, "On Success Response " + response.body());
                    liveEventListener.showLiveEventResult(response.code(), response.body());
                } else {
                    // showError is called first, so the listener learns of the failure even if the
                    // error body below cannot be parsed; the parsing afterwards only logs.
                    liveEventListener.showError(new HttpException(response));
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        LogUtils.d(TAG, "On ErrorBody message: " + jObjError.getString("message"));
                        LiveEventInfo loginInfo = new Gson().fromJson(jObjError.toString(), LiveEventInfo.class);
                    } catch (Exception e) {
                        LogUtils.d(TAG, "On ERROR " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<List<LiveEventInfo>> call, Throwable t) {
                liveEventListener.showError(t);
                LogUtils.d(TAG, "On ERROR " + t.toString());
            }

        });
    }

    /**
     * publisheventValue is passed as the only argument. The country list arrives at
     * showCountryResult, the same callback used by asynGetCountryData.
     */
    public void asynGetLiveEventCountryList(boolean publisheventValue) {
        Call<List<CountryInfo>> call = webAPIInterface.getLiveEventCountryList(publisheventValue);
        call.enqueue(new Callback<List<CountryInfo>>() {
            @Override
            public void onResponse(Call<List<CountryInfo>> call, Response<List<CountryInfo>> response) {
                countryCodeListener.showCountryResult(response.code(), response.body());
            }

            @Override
            public void onFailure(Call<List<CountryInfo>> call, Throwable t) {
                countryCodeListener.showError(t);
                LogUtils.d(TAG, "On ERROR " + t.toString());
            }
        });
    }

    /**
     * Fetches city names for countryCode as plain strings; the code and list, null on non-2xx, go
     * to showCityResult.
     */
    public void asynGetLiveEventCityList(String countryCode, boolean publishedevent) {
        Call<List<String>> call = webAPIInterface.getLiveEventCityList(countryCode, publishedevent);
        call.enqueue(new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                liveEventCityListener.showCityResult(response.code(), response.body());
            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {
                liveEventCityListener.showError(t);
                LogUtils.d(TAG, "On ERROR " + t.toString());
            }
        });
    }

    /**
     * Posts complianceData. The 2xx body, or the error JSON mapped onto LoginInfo, reaches
     * showLoginResult with the code.
     */
    public void asynCallComplianceAPI(JsonObject complianceData) {
        Call<LoginInfo> call = webAPIInterface.callComplianceAPI(complianceData);
        call.enqueue(new Callback<LoginInfo>() {
            @Override
            public void onResponse(Call<LoginInfo> call, Response<LoginInfo> response) {
                LogUtils.d(TAG, "On Success code " + response.code());
                if (response.isSuccessful()) {
                    LogUtils.d(TAG, "On Success Response " + response.body());
                    loginDataListener.showLoginResult(response.code(), response.body());
                } else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        LogUtils.d(TAG, "On ErrorBody message: " + jObjError.getString("message"));
                        LoginInfo loginInfo = new Gson().fromJson(jObjError.toString(), LoginInfo.class);
                        loginDataListener.showLoginResult(response.code(), loginInfo);
                    } catch (Exception e) {
                        LogUtils.d(TAG, "On ERROR " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginInfo> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response " + t.getMessage());
                loginDataListener.showError(t);
            }
        });
    }

    /**
     * No parameters; clears usage info on the server. Replies use the shared showLoginResult with
     * the code and the body or mapped error body.
     */
    public void asynCallClearUserUsageInfo() {
        Call<LoginInfo> call = webAPIInterface.clearUserInfo();
        call.enqueue(new Callback<LoginInfo>() {
            @Override
            public void onResponse(Call<LoginInfo> call, Response<LoginInfo> response) {
                LogUtils.d(TAG, "On Success code " + response.code());
                if (response.isSuccessful()) {
                    LogUtils.d(TAG, "On Success Response " + response.body());
                    loginDataListener.showLoginResult(response.code(), response.body());
                } else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        LogUtils.d(TAG, "On ErrorBody message: " + jObjError.getString("message"));
                        LoginInfo loginInfo = new Gson().fromJson(jObjError.toString(), LoginInfo.class);
                        loginDataListener.showLoginResult(response.code(), loginInfo);
                    } catch (Exception e) {
                        LogUtils.d(TAG, "On ERROR " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginInfo> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response " + t.getMessage());
                loginDataListener.showError(t);
            }
        });
    }

    /**
     * Posts json to connectPatient and passes the decoded UserInfo, null on non-2xx, to
     * showConnectPatientResult; the listener gets no status code.
     */
    public void asynConnectPatient(JsonObject json) {
        Call<UserInfo> call = webAPIInterface.connectPatient(json);
        call.enqueue(new Callback<UserInfo>() {
            @Override
            public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                LogUtils.d(TAG, "On Success Response " + response.body());
                connectPatientListeners.showConnectPatientResult(response.body());
            }

            @Override
            public void onFailure(Call<UserInfo> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response " + t.getMessage());
                connectPatientListeners.showError(t);
            }
        });
    }

    /**
     * Removes the link between patientId and caregiverId. On 2xx the returned list goes to the
     * listener with an empty third argument; on non-2xx the list is null and the third argument
     * holds the toString() of the error JSON mapped onto PatientDataList.
     */
    public void asynDeAssociatePatient(String patientId, String caregiverId) {
        Call<ArrayList<LoginInfo>> call = webAPIInterface.deleteAssociatePatient(patientId, caregiverId);
        call.enqueue(new Callback<ArrayList<LoginInfo>>() {
            @Override
            public void onResponse(Call<ArrayList<LoginInfo>> call, Response<ArrayList<LoginInfo>> response) {
                LogUtils.d(TAG, "On Success Response " + response.body());
                if (response.isSuccessful()) {
                    LogUtils.d(TAG, "On Success Response " + response.body());
                    // The empty string marks success; the null list in the error branch gives the
                    // listener a second way to tell the cases apart.
                    deAssociatePatientListener.showDeAssociatePatientResult(response.code(), response.body(), "");
                } else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        LogUtils.d(TAG, "On ErrorBody message: " + jObjError.getString("message"));
                        PatientDataList loginInfo = new Gson().fromJson(jObjError.toString(), PatientDataList.class);
                        deAssociatePatientListener.showDeAssociatePatientResult(response.code(), null, loginInfo.toString());
                    } catch (Exception e) {
                        LogUtils.d(TAG, "On ERROR " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<LoginInfo>> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response " + t.getMessage());
                deAssociatePatientListener.showError(t);
            }
        });
    }

    /**
     * Deletes the patient by id; replies go to the same showDeAssociatePatientResult as
     * asynDeAssociatePatient, with the same empty-string and null-list conventions.
     */
    public void asynDeletePatient(String patientId) {
        Call<ArrayList<LoginInfo>> call = webAPIInterface.deletePatient(patientId);
        call.enqueue(new Callback<ArrayList<LoginInfo>>() {
            @Override
            public void onResponse(Call<ArrayList<LoginInfo>> call, Response<ArrayList<LoginInfo>> response) {
                LogUtils.d(TAG, "On Success Response " + response.body());
                if (response.isSuccessful()) {
                    LogUtils.d(TAG, "On Success Response " + response.body());
                    deAssociatePatientListener.showDeAssociatePatientResult(response.code(), response.body(), "");
                } else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        LogUtils.d(TAG, "On ErrorBody message: " + jObjError.getString("message"));
                        PatientDataList loginInfo = new Gson().fromJson(jObjError.toString(), PatientDataList.class);
                        deAssociatePatientListener.showDeAssociatePatientResult(response.code(), null, loginInfo.toString());
                    } catch (Exception e) {
                        LogUtils.d(TAG, "On ERROR " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<LoginInfo>> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response " + t.getMessage());
                deAssociatePatientListener.showError(t);
            }
        });
    }

    /**
     * skip is sent as a String, so 20 becomes "20" before reaching getAlissItemList. On 2xx the
     * body goes to the listener with an empty message; on non-2xx the body is null and the message
     * is the toString() of the error JSON mapped onto AlissItemInfo.
     */
    public void asynAlissListItem(String id, String postCode, int skip, String countryCode) {
        String skipString = skip + "";
        Call<AlissItemInfo> call = webAPIInterface.getAlissItemList(id, postCode, skipString, countryCode);
        call.enqueue(new Callback<AlissItemInfo>() {
            @Override
            public void onResponse(Call<AlissItemInfo> call, Response<AlissItemInfo> response) {
                LogUtils.d(TAG, "On Success Response " + response.body());
                if (response.isSuccessful()) {
                    LogUtils.d(TAG, "On Success Response " + response.body());
                    alissItemListener.showAlissListResult(response.code(), response.body(), "");
                } else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        // This error body is read for a postcode key rather than message; get()
                        // throws JSONException when that key is absent, which jumps to the catch
                        // before the listener call.
                        LogUtils.d(TAG, "On ErrorBody message: " + jObjError.get("postcode"));
                        AlissItemInfo itemInfo = new Gson().fromJson(jObjError.toString(), AlissItemInfo.class);
                        alissItemListener.showAlissListResult(response.code(), null, itemInfo.toString());


                    } catch (Exception e) {
                        LogUtils.d(TAG, "On ERROR " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<AlissItemInfo> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response " + t.getMessage());
                alissItemListener.showError(t);
            }
        });
    }

    /**
     * Sends a like for item id by userId. The reply, a list of strings, arrives at showCityResult,
     * the same callback used for city lists and dislikes, so a shared listener must track which
     * request it made.
     */
    public void asynIncreaseLikeCount(String id, String userId) {
        Call<List<String>> call = webAPIInterface.increaseLikeCount(id, userId);
        call.enqueue(new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                liveEventCityListener.showCityResult(response.code(), response.body());
            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {
                liveEventCityListener.showError(t);
                LogUtils.d(TAG, "On ERROR " + t.toString());
            }
        });
    }

    /**
     * The dislike counterpart of asynIncreaseLikeCount; the reply also arrives at showCityResult
     * with the status code.
     */
    public void asynIncreaseDisLikeCount(String id, String userId) {
        Call<List<String>> call = webAPIInterface.increaseDisLikeCount(id, userId);
        call.enqueue(new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                liveEventCityListener.showCityResult(response.code(), response.body());
            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {
                liveEventCityListener.showError(t);
                LogUtils.d(TAG, "On ERROR " + t.toString());
            }
        });
    }

    /**
     * Fetches items related to id for userId; the list goes to showHomefeedResult, the same
     * callback as the main feed and search results.
     */
    public void asynGetRelatedHomeFeedItems(String id, String userId) {
        Call<List<NewHomefeedInfo>> call = webAPIInterface.getRelatedHomeFeedItems(id, userId);
        call.enqueue(new Callback<List<NewHomefeedInfo>>() {
            @Override
            public void onResponse(Call<List<NewHomefeedInfo>> call, Response<List<NewHomefeedInfo>> response) {
                newHomefeedListener.showHomefeedResult(response.code(), response.body());
            }

            @Override
            public void onFailure(Call<List<NewHomefeedInfo>> call, Throwable t) {
                newHomefeedListener.showError(t);
                LogUtils.d(TAG, "On ERROR " + t.toString());
            }
        });
    }

    /**
     * Asks the server to resend the e-mail for userId. The reply follows the shared
     * loginDataListener pattern of code plus body or mapped error body.
     */
    public void asynResendEmailAPI(String userId) {
        Call<LoginInfo> call = webAPIInterface.getResendEmailAPI(userId);
        call.enqueue(new Callback<LoginInfo>() {
            @Override
            public void onResponse(Call<LoginInfo> call, Response<LoginInfo> response) {
                LogUtils.d(TAG, "On Success code " + response.code());
                if (response.isSuccessful()) {
                    LogUtils.d(TAG, "On Success Response " + response.body());
                    loginDataListener.showLoginResult(response.code(), response.body());
                } else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        LogUtils.d(TAG, "On ErrorBody message: " + jObjError.getString("message"));
                        LoginInfo loginInfo = new Gson().fromJson(jObjError.toString(), LoginInfo.class);
                        loginDataListener.showLoginResult(response.code(), loginInfo);
                    } catch (Exception e) {
                        LogUtils.d(TAG, "On ERROR " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginInfo> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response " + t.getMessage());
                loginDataListener.showError(t);
            }
        });
    }

    /**
     * A 2xx list goes to showSearchSuggestionResult with the code. On a non-2xx whose error body
     * is JSON with a message key, the listener receives the code with a null list.
     */
    public void asynSearchSuggestionDataInfo(String id, String query, String language) {
        Call<List<SearchSuggestionInfo>> call = webAPIInterface.getSearchSuggestionData(id, query, language);
        call.enqueue(new Callback<List<SearchSuggestionInfo>>() {
            @Override
            public void onResponse(Call<List<SearchSuggestionInfo>> call, Response<List<SearchSuggestionInfo>> response) {
                LogUtils.d(TAG, "On Success code " + response.code());
                if (response.isSuccessful()) {
                    LogUtils.d(TAG, "On Success Response " + response.body());
                    searchSuggestionListener.showSearchSuggestionResult(response.code(), response.body());
                } else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        LogUtils.d(TAG, "On ErrorBody message: " + jObjError.getString("message"));
                        LoginInfo loginInfo = new Gson().fromJson(jObjError.toString(), LoginInfo.class);
                        searchSuggestionListener.showSearchSuggestionResult(response.code(), null);
                    } catch (Exception e) {
                        LogUtils.d(TAG, "On ERROR " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<List<SearchSuggestionInfo>> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response " + t.getMessage());
                searchSuggestionListener.showError(t);
            }
        });
    }

    /**
     * The five arguments go straight to getSearchResultData. Results are feed items, so they reach
     * showHomefeedResult like the main feed, for any status.
     */
    public void asynGetSearchResultData(String id, String query, String language, String type, boolean published) {
        Call<List<NewHomefeedInfo>> call = webAPIInterface.getSearchResultData(id, query, language, type, published);
        call.enqueue(new Callback<List<NewHomefeedInfo>>() {
            @Override
            public void onResponse(Call<List<NewHomefeedInfo>> call, Response<List<NewHomefeedInfo>> response) {
                newHomefeedListener.showHomefeedResult(response.code(), response.body());
            }

            @Override
            public void onFailure(Call<List<NewHomefeedInfo>> call, Throwable t) {
                newHomefeedListener.showError(t);
                LogUtils.d(TAG, "On ERROR " + t.toString());
            }
        });
    }

    /**
     * Posts feedbackData. The error body is never read here; on a non-2xx reply the logging is a
     * fixed line.
     */
    public void asynCallFeedbackAPI(JsonObject feedbackData) {
        Call<FeedbackInfo> call = webAPIInterface.postFeedbackData(feedbackData);
        call.enqueue(new Callback<FeedbackInfo>() {
            @Override
            public void onResponse(Call<FeedbackInfo> call, Response<FeedbackInfo> response) {
                LogUtils.d(TAG, "On Success code " + response.code());
                if (response.isSuccessful()) {
                    LogUtils.d(TAG, "On Success Response " + response.body());
                    // A 2xx response reaches the result method. Other statuses go to showError.
                    feedbackListener.showFeedbackResult(response.code(), response.body());
                } else {
                    LogUtils.d(TAG, "ERROR ");
                    // The HttpException keeps the failed response, so showError can read the
                    // status via code().
                    feedbackListener.showError(new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<FeedbackInfo> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response " + t.getMessage());
                feedbackListener.showError(t);
            }
        });
    }

    /**
     * Fetches location data for userId; the code and LocationInfo, null on non-2xx, go to
     * showLocationDataResult.
     */
    public void asynGetLocationData(String userId) {
        Call<LocationInfo> call = webAPIInterface.getLocationData(userId);
        call.enqueue(new Callback<LocationInfo>() {
            @Override
            public void onResponse(Call<LocationInfo> call, Response<LocationInfo> response) {
                locationDataListener.showLocationDataResult(response.code(), response.body());
            }

            @Override
            public void onFailure(Call<LocationInfo> call, Throwable t) {
                locationDataListener.showError(t);
                LogUtils.d(TAG, "On ERROR " + t.toString());
            }
        });
    }

    /**
     * No parameters; asks the server to delete the user's data. The reply follows the shared
     * showLoginResult pattern with the code.
     */
    public void asynDeleteUserDataInfo() {
        Call<LoginInfo> call = webAPIInterface.deleteUserInfo();
        call.enqueue(new Callback<LoginInfo>() {
            @Override
            public void onResponse(Call<LoginInfo> call, Response<LoginInfo> response) {
                LogUtils.d(TAG, "On Success code " + response.code());
                if (response.isSuccessful()) {
                    LogUtils.d(TAG, "On Success Response " + response.body());
                    loginDataListener.showLoginResult(response.code(), response.body());
                } else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        LogUtils.d(TAG, "On ErrorBody message: " + jObjError.getString("message"));
                        LoginInfo loginInfo = new Gson().fromJson(jObjError.toString(), LoginInfo.class);
                        loginDataListener.showLoginResult(response.code(), loginInfo);
                    } catch (Exception e) {
                        LogUtils.d(TAG, "On ERROR " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginInfo> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response " + t.getMessage());
                loginDataListener.showError(t);
            }
        });
    }

    /**
     * No parameters; the code and SoothPreferenceInfo, null on non-2xx, go to
     * showSoothPreferenceResult.
     */
    public void getSoothPreferenceData() {
        Call<SoothPreferenceInfo> call = webAPIInterface.getSoothPreferenceAPI();
        call.enqueue(new Callback<SoothPreferenceInfo>() {
            @Override
            public void onResponse(Call<SoothPreferenceInfo> call, Response<SoothPreferenceInfo> response) {
                soothPreferenceListener.showSoothPreferenceResult(response.code(), response.body());
            }

            @Override
            public void onFailure(Call<SoothPreferenceInfo> call, Throwable t) {
                soothPreferenceListener.showError(t);
                LogUtils.d(TAG, "On ERROR " + t.toString());
            }
        });
    }

    /**
     * The same dataToPost goes to one of two endpoints: isUserPreference true calls
     * putUserPreferenceData, false calls putMobilePreferenceData. A 2xx reply reaches
     * loginDataListener, not soothPreferenceListener, so the instance must be built with a
     * LoginDataListener.
     */
    public void storeSoothPreferenceData(JsonObject dataToPost, boolean isUserPreference) {
        Call<LoginInfo> call = isUserPreference ? webAPIInterface.putUserPreferenceData(dataToPost)
                : webAPIInterface.putMobilePreferenceData(dataToPost);
        call.enqueue(new Callback<LoginInfo>() {
            @Override
            public void onResponse(Call<LoginInfo> call, Response<LoginInfo> response) {
                LogUtils.d(TAG, "On Success code " + response.code());
                if (response.isSuccessful()) {
                    LogUtils.d(TAG, "On Success Response " + response.body());
                    loginDataListener.showLoginResult(response.code(), response.body());
                } else {
                    LogUtils.d(TAG, "ERROR ");
                }
            }

            @Override
            public void onFailure(Call<LoginInfo> call, Throwable t) {
                LogUtils.d(TAG, "On Error Response " + t.getMessage());
                loginDataListener.showError(t);
            }
        });
    }

    /**
     * No parameters; the code and theme list go to showSoothThemeResult for any status.
     */
    public void getSoothThemeData() {
        Call<List<SoothThemeInfo>> call = webAPIInterface.getSoothThemeAPI();
        call.enqueue(new Callback<List<SoothThemeInfo>>() {
            @Override
            public void onResponse(Call<List<SoothThemeInfo>> call, Response<List<SoothThemeInfo>> response) {
                soothThemeListener.showSoothThemeResult(response.code(), response.body());
            }

            @Override
            public void onFailure(Call<List<SoothThemeInfo>> call, Throwable t) {
                soothThemeListener.showError(t);
                LogUtils.d(TAG, "On ERROR " + t.toString());
            }
        });
    }

    /**
     * No parameters; the code and InitialMoodInfo, null on non-2xx, go to showInitialMoodResult.
     */
    public void getSoothInitialMoodData() {
        Call<InitialMoodInfo> call = webAPIInterface.getInitialMoodAPI();
        call.enqueue(new Callback<InitialMoodInfo>() {
            @Override
            public void onResponse(Call<InitialMoodInfo> call, Response<InitialMoodInfo> response) {
                soothInitialMoodListener.showInitialMoodResult(response.code(), response.body());
            }

            @Override
            public void onFailure(Call<InitialMoodInfo> call, Throwable t) {
                soothInitialMoodListener.showError(t);
                LogUtils.d(TAG, "On ERROR " + t.toString());
            }
        });
    }

    /**
     * No parameters; the code and EndingMoodInfo go to showEndingMoodResult for any status.
     */
    public void getSoothEndingMoodData() {
        Call<EndingMoodInfo> call = webAPIInterface.getEndingMoodAPI();
        call.enqueue(new Callback<EndingMoodInfo>() {
            @Override
            public void onResponse(Call<EndingMoodInfo> call, Response<EndingMoodInfo> response) {
                soothEndingMoodListener.showEndingMoodResult(response.code(), response.body());
            }

            @Override
            public void onFailure(Call<EndingMoodInfo> call, Throwable t) {
                soothEndingMoodListener.showError(t);
                LogUtils.d(TAG, "On ERROR " + t.toString());
            }
        });
    }

    /**
     * The method takes skip then limit, but getUserSlideShowAPI takes limit then skip, so a call
     * with skip 20 and limit 10 sends limit 10 and skip 20. Keep this swap if either signature
     * changes.
     */
    public void getSoothImageSlideShowData(int skip, int limit, String orientation) {
        Call<List<SoothPreferenceInfo.Preference>> call = webAPIInterface.getUserSlideShowAPI(limit, skip, orientation);
        call.enqueue(new Callback<List<SoothPreferenceInfo.Preference>>() {
            @Override
            public void onResponse(Call<List<SoothPreferenceInfo.Preference>> call,
                                   Response<List<SoothPreferenceInfo.Preference>> response) {
                // Headers.get returns null when x-total-count is absent, so the listener's count
                // argument can be null; it is passed as the raw header string, not parsed into a
                // number.
                soothImageSlideshowListener.showImageSlideShowResult(response.code(),
                        response.headers().get("x-total-count"), response.body());
            }

            @Override
            public void onFailure(Call<List<SoothPreferenceInfo.Preference>> call, Throwable t) {
                soothImageSlideshowListener.showError(t);
                LogUtils.d(TAG, "On ERROR " + t.toString());
            }
        });
    }

    /**
     * isInitialMood true posts the initial mood and ignores id; false puts the ending mood for the
     * entry named by id. Either reply reaches showMoodAssesmentResult with the status code.
     */
    public void storeMoodAssesmentData(JsonObject dataToPost, String id, boolean isInitialMood) {
        Call<SoothMoodAssesmentInfo> call = isInitialMood ? webAPIInterface.postSoothInitialMoodData(dataToPost)
                : webAPIInterface.putSoothEndingMoodData(dataToPost, id);
        call.enqueue(new Callback<SoothMoodAssesmentInfo>() {
            @Override
            public void onResponse(Call<SoothMoodAssesmentInfo> call, Response<SoothMoodAssesmentInfo> response) {
                soothMoodAssesmentListener.showMoodAssesmentResult(response.code(), response.body());
            }

            @Override
            public void onFailure(Call<SoothMoodAssesmentInfo> call, Throwable t) {
                soothMoodAssesmentListener.showError(t);
                LogUtils.d(TAG, "On ERROR " + t.toString());
            }
        });
    }

    public void soothImageLikeUnlikeAPI(String userId, String imageId, boolean apply) {
        Call<SoothMoodAssesmentInfo> call;
        // without a user id the dislike endpoints are called instead of the like endpoints
        if (userId != null && !userId.equalsIgnoreCase("")) {
            // With a user id, apply true calls putSoothImageLikeAPI and false calls
            // putSoothImageUnlikeAPI, both keyed by userId and imageId.
            call = apply ? webAPIInterface.putSoothImageLikeAPI(userId, imageId)
                    : webAPIInterface.putSoothImageUnlikeAPI(userId, imageId);
        } else {
            // Without one, only imageId is sent: apply true calls putSoothImageDislikeAPI and
            // false calls putSoothImageUndslikeAPI.
            call = apply ? webAPIInterface.putSoothImageDislikeAPI(imageId)
                    : webAPIInterface.putSoothImageUndslikeAPI(imageId);
        }
        // All four branches report through showMoodAssesmentResult, the same callback as
        // storeMoodAssesmentData and soothImageViewAPI.
        call.enqueue(new Callback<SoothMoodAssesmentInfo>() {
            @Override
            public void onResponse(Call<SoothMoodAssesmentInfo> call, Response<SoothMoodAssesmentInfo> response) {
                soothMoodAssesmentListener.showMoodAssesmentResult(response.code(), response.body());
            }

            @Override
            public void onFailure(Call<SoothMoodAssesmentInfo> call, Throwable t) {
                soothMoodAssesmentListener.showError(t);
                LogUtils.d(TAG, "On ERROR " + t.toString());
            }
        });
    }

    /**
     * Records a view of imageId by userId; the code and reply go to the shared
     * showMoodAssesmentResult for any status.
     */
    public void soothImageViewAPI(String userId, String imageId) {
        Call<SoothMoodAssesmentInfo> call = webAPIInterface.putSoothImageViewAPI(userId, imageId);
        call.enqueue(new Callback<SoothMoodAssesmentInfo>() {
            @Override
            public void onResponse(Call<SoothMoodAssesmentInfo> call, Response<SoothMoodAssesmentInfo> response) {
                soothMoodAssesmentListener.showMoodAssesmentResult(response.code(), response.body());
            }

            @Override
            public void onFailure(Call<SoothMoodAssesmentInfo> call, Throwable t) {
                soothMoodAssesmentListener.showError(t);
                LogUtils.d(TAG, "On ERROR " + t.toString());
            }
        });
    }

    /**
     * themeId comes first, then limit and skip are swapped to match getThemeSlideShowAPI, just as
     * in getSoothImageSlideShowData.
     */
    public void getSoothImageSlideShowByTheme(String themeId, int skip, int limit, String orientation) {
        Call<List<SoothPreferenceInfo.Preference>> call = webAPIInterface.getThemeSlideShowAPI(themeId, limit, skip, orientation);
        call.enqueue(new Callback<List<SoothPreferenceInfo.Preference>>() {
            @Override
            public void onResponse(Call<List<SoothPreferenceInfo.Preference>> call,
                                   Response<List<SoothPreferenceInfo.Preference>> response) {
                // Like the untargeted slideshow, the raw x-total-count header is forwarded, and it
                // may be null when the server omits it.
                soothImageSlideshowListener.showImageSlideShowResult(response.code(),
                        response.headers().get("x-total-count"), response.body());
            }

            @Override
            public void onFailure(Call<List<SoothPreferenceInfo.Preference>> call, Throwable t) {
                soothImageSlideshowListener.showError(t);
                LogUtils.d(TAG, "On ERROR " + t.toString());
            }
        });
    }
}
