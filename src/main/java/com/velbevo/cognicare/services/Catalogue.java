/*
 * Runs one-off background jobs, each started by an Intent whose extras choose the job. The jobs
 * are: fetching a caregiver's patients and then one patient's schedule, caching resource listings,
 * clearing the shop cart, loading language and country lists, and reporting views, likes and
 * dislikes. Every job builds a ReUseComponets with a listener and fires an asynchronous request.
 * The listener then stores the result through StorageManager, a database gateway or the shared
 * AppDelegate fields. Schedule parsing reads the static currentDate, which onHandleIntent sets
 * before dispatching, and finished schedule and resource updates are announced by broadcast.
 */
package com.velbevo.cognicare.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.AppDelegate;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.database.CogniDatabaseUtils;
import com.velbevo.cognicare.database.ResourceGateway;
import com.velbevo.cognicare.database.ShopTableGateWay;
import com.velbevo.cognicare.models.CountryInfo;
import com.velbevo.cognicare.models.LanguageInfo;
import com.velbevo.cognicare.models.LoginInfo;
import com.velbevo.cognicare.models.PatientDataList;
import com.velbevo.cognicare.models.ProductDeleteInCartModel;
import com.velbevo.cognicare.models.ResourceInfo;
import com.velbevo.cognicare.models.ResourceListInfo;
import com.velbevo.cognicare.models.Schedule;
import com.velbevo.cognicare.models.ScheduleInfo;
import com.velbevo.cognicare.models.SoothMoodAssesmentInfo;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.CountryCodeListener;
import com.velbevo.cognicare.network.listeners.DefaultResourceListener;
import com.velbevo.cognicare.network.listeners.DefaultScheduleListeners;
import com.velbevo.cognicare.network.listeners.DeleteProductinCartListner;
import com.velbevo.cognicare.network.listeners.GetAllPatientDataListener;
import com.velbevo.cognicare.network.listeners.LanguageCodeListener;
import com.velbevo.cognicare.network.listeners.LiveEventCityListener;
import com.velbevo.cognicare.network.listeners.LoginDataListener;
import com.velbevo.cognicare.network.listeners.ResourceListListener;
import com.velbevo.cognicare.network.listeners.SoothMoodAssesmentListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * As an IntentService it handles queued intents one at a time on a worker thread. Each handler
 * below only starts a request and returns, so results are processed later in the listeners rather
 * than inside onHandleIntent.
 */
public class Catalogue extends IntentService {

    private String TAG = "Catalogue";
    /**
     * Refilled from the saved profile on each intent. The getPatients branch reads its caregiver
     * id into a local variable of the same name, and that local is what gets sent.
     */
    private String userId;

    /**
     * Replaced wholesale by the list from the latest successful getPatients response.
     */
    ArrayList<LoginInfo> patientList = new ArrayList<>();
    /**
     * Created lazily by DeleteShopCart and also registered with CogniDatabaseUtils; it stays null
     * while the local database reports no connection.
     */
    private ShopTableGateWay shopTableGateway;

    /**
     * Date part of the timestamp taken at the start of each intent. It is static, so it is shared
     * across instances and read later when a schedule response is parsed.
     */
    private static String currentDate = "";
    /**
     * Full timestamp from CommonUtils.getTime(), kept static alongside currentDate.
     */
    private static String preTimeStamp = "";

    /**
     * IntentService uses the name passed here for its worker thread.
     */
    public Catalogue() {
        super("Catalogue");
    }

    /**
     * Id and title of the randomly chosen resource category; both are written inside the resource
     * callback and then passed to getResourceListData.
     */
    private String resourceId = null;
    private String resourceName = null;

    /**
     * A "Title" extra wins over every other key. Otherwise patientId, tag, likeTag and soothtag
     * are tried in that order, and only the first key present is handled. A null bundle only logs
     * the time and loads the profile.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();

        preTimeStamp = CommonUtils.getTime();

        // Precondition: the timestamp must contain a space, because index 1 of the split is read.
        // The date part must match dd-MM-yyyy, since the schedule parser joins it to an HHmm time
        // and parses it with the pattern "HHmm dd-MM-yyyy".
        String[] timeStamp = preTimeStamp.split(" ");
        currentDate = timeStamp[0];
        String currentTime = timeStamp[1];
        LogUtils.i(TAG, "preTimeStamp: " + preTimeStamp + ", Date: " + currentDate + ", Time: " + currentTime);
        LoginInfo profileInfo = StorageManager.getUserDetail();
        // With no saved profile the userId field keeps whatever it held before.
        if (profileInfo != null) {
            LogUtils.i(TAG, "Name: " + profileInfo.getFirstName() + " ,  Id: " + profileInfo.getId());
            userId = profileInfo.getId();
        }

        if (bundle != null) {
            // The Title checks are separate ifs, but each compares against a different word, so at
            // most one job runs per intent.
            if (bundle.containsKey("Title")) {
                String title = bundle.getString("Title");
                LogUtils.e(TAG, "Title: " + title);
                if (title != null && title.equalsIgnoreCase("getPatients")) {
                    if (bundle.containsKey("caregiverId")) {
                        String userId = bundle.getString("caregiverId");
                        LogUtils.e(TAG, "caregiverId: " + userId);
                        // A missing or empty caregiver id is dropped without any request.
                        if (userId != null && !userId.equalsIgnoreCase("")) {
                            getPatientDetailRequest(userId);
                        }
                    }
                }
                if (title != null && title.equalsIgnoreCase("resource")) {
                    getResourceData();
                }
                if (title != null && title.equalsIgnoreCase("deleteShopCart")) {
                    // The delete runs whenever the key exists, even if its value is null or empty.
                    if (bundle.containsKey("code")) {
                        String code = bundle.getString("code");
                        LogUtils.e(TAG, "code: " + code);
                        DeleteShopCart(code);
                    }
                }

                if (title != null && title.equalsIgnoreCase("callLanguageAPI")) {
                    // A null languageCode still loads and saves the full language list; only the
                    // selection step in the callback is skipped.
                    if (bundle.containsKey("languageCode")) {
                        String languageCode = bundle.getString("languageCode");
                        LogUtils.e(TAG, "languageCode: " + languageCode);
                        getAllLanguageInfoRequest(languageCode);
                    }
                }
                if (title != null && title.equalsIgnoreCase("callCountryAPI")) {
                    // The country code is only logged here; the request fetches the whole country
                    // list.
                    if (bundle.containsKey("countryCode")) {
                        String countryCode = bundle.getString("countryCode");
                        LogUtils.e(TAG, "countryCode: " + countryCode);
                        getAllCountryInfoRequest(countryCode);
                    }
                }
            } else if (bundle.containsKey("patientId")) {
                String patientId = bundle.getString("patientId");
                LogUtils.e(TAG, "patientId: " + patientId);
                if (patientId != null && !patientId.equalsIgnoreCase("")) {
                    // Cleared before the fetch so parseDefaultScheduleDataResponse appends to an
                    // empty list instead of to the previous patient's slots.
                    AppDelegate.mScheduleData = new ArrayList<>(0);
                    ayncDefaultScheduleDataRequest(patientId);
                }

            } else if (bundle.containsKey("tag")) {
                // Any exception while reading extras or building the request is printed and
                // swallowed, so one bad intent does not end the service.
                try {
                    String tag = bundle.getString("tag");

                    if (bundle.containsKey("itemId")) {
                        String itemId = bundle.getString("itemId");
                        LogUtils.e(TAG, "tag: " + tag + ", itemId: " + itemId);
                        if (tag != null && !tag.equalsIgnoreCase("") && itemId != null && !itemId.equalsIgnoreCase("")) {
                            ayncTrackDataRequest(tag, itemId);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else if (bundle.containsKey("likeTag")) {
                try {
                    String tag = bundle.getString("likeTag");
                    // getBoolean returns false when "isLike" is absent, so a missing flag is sent
                    // as a dislike.
                    boolean isLike = bundle.getBoolean("isLike");

                    if (bundle.containsKey("itemId")) {
                        String itemId = bundle.getString("itemId");
                        LogUtils.e(TAG, "tag: " + tag + ", itemId: " + itemId);
                        if (tag != null && !tag.equalsIgnoreCase("") && itemId != null && !itemId.equalsIgnoreCase("")) {
                            ayncLikeCountRequest(tag, itemId, isLike);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else if (bundle.containsKey("soothtag")) {
                try {
                    String soothtag = bundle.getString("soothtag");
                    // Read without a containsKey check, and note the capital S in the key. A
                    // missing value gives null, and then neither branch below runs.
                    String slideshowId = bundle.getString("slideShowId");

                    if (bundle.containsKey("imageId")) {
                        String imageId = bundle.getString("imageId");
                        LogUtils.e(TAG, soothtag + ", slideShowId: " + slideshowId + ", imageId: " + imageId);
                        // A non-empty slideshow id selects view, like or unlike. An empty
                        // slideshow id together with an image id selects dislike or undislike, and
                        // the empty id is passed on. Any other soothtag does nothing.
                        if (slideshowId != null && !slideshowId.equalsIgnoreCase("") && imageId != null && !imageId.equalsIgnoreCase("")) {
                            if (soothtag != null && soothtag.equalsIgnoreCase("view")) {
                                soothImageViewRequest(slideshowId, imageId);
                            } else if (soothtag != null && soothtag.equalsIgnoreCase("like")) {
                                // Like and dislike both send true, and unlike and undislike both
                                // send false. The two pairs differ only in whether a slideshow id
                                // is present.
                                soothImageLikeUnlikeRequest(slideshowId, imageId, true);
                            } else if (soothtag != null && soothtag.equalsIgnoreCase("unlike")) {
                                soothImageLikeUnlikeRequest(slideshowId, imageId, false);
                            }
                        } else if (slideshowId != null && slideshowId.equalsIgnoreCase("") && imageId != null && !imageId.equalsIgnoreCase("")) {
                            if (soothtag != null && soothtag.equalsIgnoreCase("dislike")) {
                                soothImageLikeUnlikeRequest(slideshowId, imageId, true);
                            } else if (soothtag != null && soothtag.equalsIgnoreCase("undislike")) {
                                soothImageLikeUnlikeRequest(slideshowId, imageId, false);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Counts a like or a dislike for one item. The result is only logged and errors are ignored,
     * so a failed count is neither retried nor shown.
     */
    private void ayncLikeCountRequest(String tag, String id, boolean isLikeCurrent) {
        LogUtils.d(TAG, "ayncLikeCountRequest: " + tag + ", current action isLike is " + isLikeCurrent);

        ReUseComponets loginApi = new ReUseComponets(new LiveEventCityListener() {

            @Override
            public void showCityResult(int code, List<String> s) {
                LogUtils.d(TAG, "ayncLikeCountRequest.result: " + s);

                // Only 200 is treated as delivered; any other code is just logged with its value.
                if (code == 200) {
                    LogUtils.d(TAG, "200 Send it");
                } else {
                    LogUtils.d(TAG, "code: " + code);
                }
            }

            @Override
            public void showError(Throwable e) {

            }
        });

        // True raises the like count and false raises the dislike count; no path here lowers a
        // count.
        if (isLikeCurrent) {
            loginApi.asynIncreaseLikeCount(id, tag);
        } else {
            loginApi.asynIncreaseDisLikeCount(id, tag);
        }

    }

    /**
     * Fetches a patient's default schedule. A null response or an error leaves
     * AppDelegate.mScheduleData as the caller left it, which is empty, and sends no broadcast.
     */
    private void ayncDefaultScheduleDataRequest(String patientId) {
        ReUseComponets loginApi = new ReUseComponets(new DefaultScheduleListeners() {

            @Override
            public void showDefualtScheduleResult(ScheduleInfo schedule) {
                if (schedule != null) {
                    LogUtils.e(TAG, "On Success Response" + schedule.toString());
                    parseDefaultScheduleDataResponse(schedule);
                }
            }

            @Override
            public void showError(Throwable e) {
                LogUtils.e(TAG, "Error Response" + e);
            }
        });
        loginApi.asynCallDefaultSchedule(patientId);

    }

    /**
     * Turns each slot's HHmm start and end into full HH:mm:dd:MM:yyyy timestamps on currentDate,
     * appends them to AppDelegate.mScheduleData, then picks the current event. Slots missing
     * either time are skipped, but each Schedule keeps the server array position i. After a skip,
     * that stored index no longer equals the list position. For example, if slot 1 is empty, the
     * list holds entries with indexes 0 and 2.
     */
    private void parseDefaultScheduleDataResponse(ScheduleInfo defaultSchedule) {
        if (defaultSchedule != null) {
            try {

                ScheduleInfo.Schedule[] schedule = defaultSchedule.getSchedule();
                ArrayList<Schedule> mScheduleData = new ArrayList<>();

                for (int i = 0; i < schedule.length; i++) {

                    if (schedule[i].getStartTime() != null && !schedule[i].getStartTime().equalsIgnoreCase("") && schedule[i].getEndTime() != null && !schedule[i].getEndTime().equalsIgnoreCase("")) {

                        // Example: a start of "0930" with a currentDate in dd-MM-yyyy form becomes
                        // "0930 dd-MM-yyyy", which is parsed by the first pattern and rewritten as
                        // "09:30:dd:MM:yyyy".
                        String startTime = CommonUtils.ConvertTimeFormat(schedule[i].getStartTime() + " " + currentDate, "HHmm dd-MM-yyyy", "HH:mm:dd:MM:yyyy");
                        String endTime = CommonUtils.ConvertTimeFormat(schedule[i].getEndTime() + " " + currentDate, "HHmm dd-MM-yyyy", "HH:mm:dd:MM:yyyy");

                        String status = CommonUtils.isTimeStatus(startTime, endTime);
                        LogUtils.i(TAG, " Status: " + status);

                        // When CommonUtils.isTimeStatus reports "wrong" for the pair, only the end
                        // is moved one day later; the start stays on currentDate.
                        if (status != null && status.equalsIgnoreCase("wrong")) {
                            endTime = CommonUtils.getTimeByAddingDay(endTime, "HH:mm:dd:MM:yyyy", 1);
                        }

                        // Written back into the response objects so the Schedule built below reads
                        // the converted values.
                        schedule[i].setStartTime(startTime);
                        schedule[i].setEndTime(endTime);

                        LogUtils.d(TAG, "schedule data is " + AppDelegate.mScheduleData);

                        // The alarm id comes from the clock at the moment each slot is added. The
                        // loop index is added so slots added in the same millisecond get distinct ids.
                        int alarmId = currentTimeMillis() + i;
                        LogUtils.i(TAG, "count: " + i + ", alarmId: " + alarmId);

                        AppDelegate.mScheduleData.add(new Schedule(i, schedule[i].getScheduleId(), schedule[i].getIconType(), schedule[i].getStartTime(),
                                schedule[i].getEndTime(), schedule[i].getDescription(), schedule[i].getIsRepeated(),
                                schedule[i].getPrescriberId(), alarmId));

                        LogUtils.d(TAG, "schedule data is " + AppDelegate.mScheduleData);
                    }
                }
            } catch (Exception e) {
                // An exception in one slot stops the loop for the remaining slots but keeps those
                // already added; getCurrentEvent still runs afterwards.
                e.printStackTrace();

            }

            // Setting Current Event
            getCurrentEvent();
        }

    }

    /**
     * Takes the remainder by Integer.MAX_VALUE to keep wall-clock milliseconds within int range.
     * For example, 2147483650 ms gives 3. The result is non-negative and below Integer.MAX_VALUE.
     */
    public static int currentTimeMillis() {
        return (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
    }

    /**
     * Scans every slot and sets AppDelegate.currentIndex. A "current" status at i gives i, a
     * "next" status gives i+1, and other statuses change nothing. The loop never breaks, so later
     * matches overwrite earlier ones. Example: three slots reporting next, current, other give 1,
     * then 1, then stay at 1; next on all three gives 3.
     */
    private ArrayList<Schedule> getCurrentEvent() {
        int EventIndex = 0;
        ArrayList<Schedule> mScheduleData = AppDelegate.mScheduleData;

        if (mScheduleData.size() > 0) {
            String timeStatus = "";
            //Find Current Event
            for (int i = 0; i < mScheduleData.size(); i++) {
                String status = CommonUtils.isEventInCurrentTime(mScheduleData.get(i).getStartTime(), mScheduleData.get(i).getEndTime());
                LogUtils.v(TAG, i + ":-  Status: " + status + ", startTime" + mScheduleData.get(i).getStartTime() + ", endTime" + mScheduleData.get(i).getEndTime());
                if (status != null && status.equalsIgnoreCase("next")) {
                    EventIndex = i + 1;
                    timeStatus = status;
                } else if (status != null && status.equalsIgnoreCase("current")) {
                    EventIndex = i;
                    timeStatus = status;
                } else {
                    continue;
                }

            }
            // Initialization AppDelegate.currentIndex Value
            LogUtils.e(TAG, "Index: - " + EventIndex + ", timeStatus: - " + timeStatus);
            // The largest possible value is size, from a "next" on the last slot, so currentIndex
            // ends between 0 and size. With an empty list currentIndex is left untouched.
            if (EventIndex >= mScheduleData.size()) {
                AppDelegate.currentIndex = mScheduleData.size();
            } else {
                AppDelegate.currentIndex = EventIndex;
            }
        }

        //Send update UI SchedulerScreen Using Broadcast
        Intent intent = new Intent();
        // The broadcast goes out even when the list is empty, so receivers of this action refresh
        // after every parsed response.
        intent.putExtra("Params", "update");
        intent.setAction("Update Scheduler Screen");
        sendBroadcast(intent);

        return mScheduleData;
    }

    /**
     * On 200, saves the full patient list and makes the last patient in it current, then clears
     * and reloads the schedule for that patient. Other codes change nothing; a request error shows
     * the generic error message.
     */
    private void getPatientDetailRequest(String userId) {

        ReUseComponets loginApi = new ReUseComponets(new GetAllPatientDataListener() {

            @Override
            public void showAllPatientResult(int code, PatientDataList data) {
                LogUtils.e(TAG, "Code " + code);
                if (code == 200) {

                    LogUtils.d(TAG, "result " + data.toString());
                    patientList = data.getPatientList();
                    // An empty list changes neither the current patient nor the saved patient
                    // details.
                    if (patientList.size() > 0) {

                        for (int i = 0; i < patientList.size(); i++) {
                            LogUtils.i(TAG, "patient Id: " + patientList.get(i).getId());

                            // Only the last entry is used; earlier ones are just logged. For
                            // example, with patients A, B and C, C becomes
                            // AppDelegate.currentPatient and its schedule is requested.
                            if (i == patientList.size() - 1) {
                                String patientId = patientList.get(i).getId().toString();
                                if (patientId != null && !patientId.equalsIgnoreCase("")) {
                                    AppDelegate.currentPatient = patientId;
                                    AppDelegate.mScheduleData = new ArrayList<>(0);
                                    ayncDefaultScheduleDataRequest(patientId);
                                }
                            }
                        }
                        // Saved right after the schedule request is started, without waiting for
                        // that response.
                        StorageManager.setAllPatientDetails(data);
                    }
                }
            }

            @Override
            public void showError(Throwable e) {
                LogUtils.e(TAG, "Error Response" + e);
                Toast.makeText(Catalogue.this.getApplicationContext(), R.string.msg_worng, Toast.LENGTH_SHORT).show();
            }
        });

        loginApi.asynGetAllPatientData(userId);

    }

    /**
     * Loads the resource categories and caches the whole response. It then picks one random
     * category whose title is not one of the two excluded ones, and loads and caches that
     * category's listing.
     */
    public synchronized void getResourceData() {
        ReUseComponets loginApi = new ReUseComponets(new DefaultResourceListener() {
            @Override
            public void showDefaultResourceResult(ResourceInfo resource) {

                if (resource != null) {
                    // A response without data is dropped, so the cached rows and resourceId stay
                    // as they were.
                    if (resource.getData() != null) {

                        LogUtils.e(TAG, "On Success Response" + resource.toString());

                        try {

                            int length = resource.getData().length;
                            // nextInt needs a length above zero. An empty data array throws
                            // IllegalArgumentException, which is caught below, so nothing is
                            // cached and no listing is fetched.
                            int randomNumber = new Random().nextInt(length);

                            resourceId = resource.getData()[randomNumber].getId();
                            resourceName = resource.getData()[randomNumber].getTitle();

                            // Draws again until the chosen title is neither "Organisations" nor
                            // "Care homes, Clinicians & Centres", compared ignoring case.
                            while (resourceName.equalsIgnoreCase("Organisations") || resourceName.equalsIgnoreCase("Care homes, Clinicians & Centres")) {
                                randomNumber = new Random().nextInt(length);
                                resourceId = resource.getData()[randomNumber].getId();
                                resourceName = resource.getData()[randomNumber].getTitle();
                            }

                            LogUtils.e(TAG, "Random resourceId: " + resourceId + ", resourceName: " + resourceName);

                            Gson gson = new Gson();
                            String jsonData = gson.toJson(resource);
                            LogUtils.d(TAG, "For Resource  Response: " + jsonData);
                            ResourceGateway tableGateway = CogniDatabaseUtils.getResourceGateway();
                            // The gateway is shared through CogniDatabaseUtils and created and
                            // registered on first use. Without a local database connection the
                            // callback returns here, so neither the category row nor the listing
                            // is written.
                            if (tableGateway == null) {
                                // Check Local Database Connection if not connect then this time tasks not to do.
                                if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                                    tableGateway = new ResourceGateway(CogniDatabaseUtils.getDatabase());
                                    CogniDatabaseUtils.setResourceGateway(tableGateway);
                                } else {
                                    return;
                                }
                            }
                            // Runs before this insert and before getResourceListData adds the
                            // listing row.
                            tableGateway.deleteResourceData();
                            // The full category response is stored under the first category's id
                            // with the name "Resource", not under the random pick.
                            tableGateway.insertResourceInfo(resource.getData()[0].getId(), "Resource", jsonData, "false");

                            // Started only after the category row is written, so a listing is
                            // fetched only after a fresh category response has been cached.
                            getResourceListData(resourceId, resourceName);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void showError(Throwable e) {
                LogUtils.e(TAG, "Error Response" + e);
            }

        });

        loginApi.asynCallDefaultResourceData();
    }

    /**
     * Stores the listing for the chosen category under its id and title, then broadcasts
     * "UpdateResource". A null or empty data array writes nothing and sends no broadcast.
     */
    private synchronized void getResourceListData(String resourceId, String resourceName) {
        ReUseComponets loginApi = new ReUseComponets(new ResourceListListener() {
            @Override
            public void showResourceListResult(ResourceListInfo resource) {
                if (resource != null) {
                    LogUtils.e(TAG, "On Success Response" + resource.toString());

                    if (resource.getData() != null && resource.getData().length > 0) {
                        Gson gson = new Gson();
                        String jsonData = gson.toJson(resource);
                        LogUtils.d(TAG, "ResourceList Response: " + jsonData);
                        ResourceGateway tableGateway = CogniDatabaseUtils.getResourceGateway();
                        if (tableGateway == null) {
                            // Check Local Database Connection if not connect then this time tasks not to do.
                            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                                tableGateway = new ResourceGateway(CogniDatabaseUtils.getDatabase());
                                CogniDatabaseUtils.setResourceGateway(tableGateway);
                            } else {
                                // Returning here also skips the broadcast, so screens are not told
                                // about a listing that was not stored.
                                return;
                            }
                        }
                        tableGateway.insertResourceInfo(resourceId, resourceName, jsonData, "false");

                        // Send Broadcast to notify that resource data is ready to show.
                        Intent intent = new Intent();
                        intent.putExtra("Params", "updateUI");
                        intent.setAction("UpdateResource");
                        sendBroadcast(intent);

                    }
                }
            }

            @Override
            public void showError(Throwable e) {
                LogUtils.e(TAG, "Error Response" + e);
            }
        });

        loginApi.asynCallResourceListingData(resourceId);
    }

    /**
     * Clears the shop cart on the server, sending the saved CartId and HMAC preferences in the
     * body and code as a separate argument. On 200 it updates the quantity of every item in the
     * local shop table.
     */
    private void DeleteShopCart(String code) {
        LogUtils.e(TAG, "DeleteShopCart()code: " + code);
        JsonObject mObject = new JsonObject();
        mObject.addProperty("CartId", StorageManager.getStringSharedPref("CartId"));
        mObject.addProperty("HMAC", StorageManager.getStringSharedPref("hmac"));

        if (shopTableGateway == null) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                shopTableGateway = new ShopTableGateWay(CogniDatabaseUtils.getDatabase());
                CogniDatabaseUtils.setShopTableGateWay(shopTableGateway);
            }
        }
        ReUseComponets loginApi = new ReUseComponets(new DeleteProductinCartListner() {

            @Override
            public void deletePrductCartinListner(int code, List<ProductDeleteInCartModel> productDeleteInCartModels) {
                LogUtils.d(TAG, "On Success code " + code + "::::" + productDeleteInCartModels);
                if (code == 200) {
                    LogUtils.d(TAG, "result " + productDeleteInCartModels);
                    shopTableGateway.upDateAllQuantity();
                }
            }

            @Override
            public void showError(Throwable e) {

            }
        });
        // The request starts even when the local database is unavailable; the body does not depend
        // on the gateway.
        loginApi.asynProductClearCart(mObject, code);
    }

    /**
     * Builds a body with one id list chosen by tag, matched ignoring case. For example, tag "tips"
     * with id "42" gives {"tipsIds":["42"]}. An unknown tag leaves the object as {}, which is
     * still sent along with the tag.
     */
    public void ayncTrackDataRequest(String tag, String id) {

        //{"tipsIds":[""],"resourceIds":[""],"shopItemIds":[""],"eventManagerIds":[""]}
        JsonObject mObject = new JsonObject();
        if (tag.equalsIgnoreCase("resource")) {
            JsonArray mArray = new JsonArray();
            mArray.add(id);
            mObject.add("resourceIds", mArray);
        } else if (tag.equalsIgnoreCase("shopitem")) {
            JsonArray mArray = new JsonArray();
            mArray.add(id);
            mObject.add("shopItemIds", mArray);
        } else if (tag.equalsIgnoreCase("tips")) {
            JsonArray mArray = new JsonArray();
            mArray.add(id);
            mObject.add("tipsIds", mArray);
        } else if (tag.equalsIgnoreCase("eventmanager")) {
            JsonArray mArray = new JsonArray();
            mArray.add(id);
            mObject.add("eventManagerIds", mArray);
        }

        LogUtils.d(TAG, "ayncTrackDataRequest: " + mObject.toString());

        ReUseComponets loginApi = new ReUseComponets(new LoginDataListener() {

            @Override
            public void showLoginResult(int code, LoginInfo loginData) {

                // A 410 shows the shop error message to the user; 431 and other codes are only
                // logged, and request errors are ignored.
                if (code == 200) {
                    LogUtils.d(TAG, "200 Send it");
                } else if (code == 410) {
                    Toast.makeText(Catalogue.this, R.string.shop_error_msg_410, Toast.LENGTH_LONG).show();
                    LogUtils.d(TAG, "410  is Already Created");
                } else if (code == 431) {
                    LogUtils.d(TAG, "431  is Already Created");
                }
            }

            @Override
            public void showError(Throwable e) {

            }
        });
        loginApi.asynCallCountAPI(tag, mObject);
    }

    /**
     * On 200, saves the whole language list, then marks as selected each entry whose trimmed code
     * equals languageCode, ignoring case. With several matches the last one wins; with none, the
     * previously selected language stays. The cast requires the listener to hand over an
     * ArrayList.
     */
    private void getAllLanguageInfoRequest(String languageCode) {
        ReUseComponets loginApi = new ReUseComponets(new LanguageCodeListener() {

            @Override
            public void showLanguageResult(int code, List<LanguageInfo> languageList) {
                LogUtils.e(TAG, "Code " + code);
                if (code == 200) {

                    LogUtils.d(TAG, "result " + languageList.toString());
                    // Saved before the selection loop, so the list is stored even when no code
                    // matches.
                    StorageManager.setAllLanguageDetail((ArrayList<LanguageInfo>) languageList);

                    for (int i = 0; i < languageList.size(); i++) {
                        LogUtils.e(TAG, "getAllLanguageInfoRequest().Code " + languageList.get(i).getLanguageCode() + ", Name " + languageList.get(i).getLanguageName());

                        // A null languageCode skips selection only; the full list is already
                        // saved.
                        if (languageCode != null) {
                            if (languageList.get(i).getLanguageCode().trim().equalsIgnoreCase(languageCode)) {
                                StorageManager.setLanguageDetail(languageList.get(i));
                            }
                        }

                    }
                    LanguageInfo languageInfo = StorageManager.getLanguageDetail();
                    if (languageInfo != null) {
                        LogUtils.d(TAG, "getAllLanguageInfoRequest().Selected Language " + languageInfo.getLanguageCode());
                    }
                } else {
                    LogUtils.d(TAG, "result " + null);
                }
            }

            @Override
            public void showError(Throwable e) {
                LogUtils.e(TAG, "getAllLanguageInfoRequest Error");
            }
        });
        loginApi.asynGetLanguageData();
    }

    /**
     * On 200, saves the complete country list returned by the request; any other code leaves the
     * stored list unchanged. The cast requires an ArrayList from the listener.
     */
    private void getAllCountryInfoRequest(String countryCode) {
        ReUseComponets loginApi = new ReUseComponets(new CountryCodeListener() {

            @Override
            public void showCountryResult(int code, List<CountryInfo> countryList) {
                LogUtils.e(TAG, "Code " + code);
                if (code == 200) {

                    LogUtils.d(TAG, "result " + countryList.toString());
                    StorageManager.setAllCountryDetail((ArrayList<CountryInfo>) countryList);

                }
            }

            @Override
            public void showError(Throwable e) {
                LogUtils.e(TAG, "getAllCountryInfoRequest Error");
            }
        });
        loginApi.asynGetCountryData();
    }

    /**
     * Reports one view of an image in a slideshow. A 410 shows the shop error message; other
     * results are logged and errors are ignored.
     */
    public void soothImageViewRequest(String slideshowId, String imageId) {
        LogUtils.d(TAG, "soothImageViewRequest: " + imageId);
        ReUseComponets loginApi = new ReUseComponets(new SoothMoodAssesmentListener() {

            @Override
            public void showMoodAssesmentResult(int code, SoothMoodAssesmentInfo jsonObject) {

                if (code == 200) {
                    LogUtils.d(TAG, "200 Send it");
                } else if (code == 410) {
                    Toast.makeText(Catalogue.this, R.string.shop_error_msg_410, Toast.LENGTH_LONG).show();
                    LogUtils.d(TAG, "410  is Already Created");
                } else if (code == 431) {
                    LogUtils.d(TAG, "431  is Already Created");
                }
            }

            @Override
            public void showError(Throwable e) {

            }
        });
        loginApi.soothImageViewAPI(slideshowId, imageId);
    }

    /**
     * Sends true for like and dislike and false for unlike and undislike, as chosen in
     * onHandleIntent; whether slideshowId is empty tells the two pairs apart. The response is
     * handled the same way as in soothImageViewRequest.
     */
    public void soothImageLikeUnlikeRequest(String slideshowId, String imageId, boolean isLiked) {
        LogUtils.d(TAG, "soothImageLikeUnlikeRequest isLiked: " + isLiked + " : " + imageId);
        ReUseComponets loginApi = new ReUseComponets(new SoothMoodAssesmentListener() {

            @Override
            public void showMoodAssesmentResult(int code, SoothMoodAssesmentInfo jsonObject) {

                if (code == 200) {
                    LogUtils.d(TAG, "200 Send it");
                } else if (code == 410) {
                    Toast.makeText(Catalogue.this, R.string.shop_error_msg_410, Toast.LENGTH_LONG).show();
                    LogUtils.d(TAG, "410  is Already Created");
                } else if (code == 431) {
                    LogUtils.d(TAG, "431  is Already Created");
                }
            }

            @Override
            public void showError(Throwable e) {

            }
        });
        loginApi.soothImageLikeUnlikeAPI(slideshowId, imageId, isLiked);
    }
}
