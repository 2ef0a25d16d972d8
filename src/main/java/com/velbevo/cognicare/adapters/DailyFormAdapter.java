/*
 * Shows one patient's daily function form as a list of seven cards: Vitals, Continence,
 * Communication, Vision, Hearing, Physical Dependency and Self-Care Dependency. Every answer is
 * kept in one JSON document, held as a string in the response field and copied to a local store
 * for that patient. The constructor may run the daily clear, then loads the document.
 * onBindViewHolder fills each card from its FormDataModel and restores saved values from the
 * matching dailyRating row. Rating taps reach onClick and radioButtonAction, and edit fields reach
 * onFocusChange when they lose focus; both build a small answer object and pass it to
 * saveCurrentState, which merges it in and writes the document back. The done button checks the
 * vitals, uploads the dailyRating rows through ReUseComponets and, on a reply, marks the patient's
 * Daily Function status done and calls DailyFunctionFragment.
 */
package com.velbevo.cognicare.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.FormInfoActivity;
import com.velbevo.cognicare.cogniutils.CSButton;
import com.velbevo.cognicare.cogniutils.CSEditTextView;
import com.velbevo.cognicare.cogniutils.CSTextView;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.database.CogniDatabaseUtils;
import com.velbevo.cognicare.database.DailyFuncCurrentStateGateway;
import com.velbevo.cognicare.database.StatusTableGateway;
import com.velbevo.cognicare.fragments.DailyFunctionFragment;
import com.velbevo.cognicare.models.FormDataModel;
import com.velbevo.cognicare.models.FormInfoModel;
import com.velbevo.cognicare.models.PostDailyFun;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.PostDailyFunListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the adapter and also as the only click and focus listener for every card. Buttons and
 * edit fields are registered with DailyFormAdapter.this, so onClick and onFocusChange tell their
 * sources apart by view id alone. The ids they switch on must therefore stay distinct across the
 * seven layouts; a control in another layout that reused one of those ids would run that case.
 */
public class DailyFormAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Form definition, indexed by adapter position. Positions 0 to 6 are bound as cards, and each
     * entry's type field picks the layout. Entries 7 to 10 are never bound as cards, but
     * onBindViewHolder reads them by fixed index as info-screen content for continence,
     * communication, vision and hearing. The list therefore needs at least eleven entries before
     * those cards are bound.
     */
    private ArrayList<FormDataModel> dataSet;
    /**
     * Context for toasts, colours, the progress dialog and for starting FormInfoActivity. The
     * intents built below add no FLAG_ACTIVITY_NEW_TASK, and Android needs that flag when
     * startActivity is called on a context that is not an Activity. So the info buttons work as
     * written only when this is an Activity context.
     */
    private Context mContext;
    private int total_types;
    /**
     * Identifies the patient whose answers are handled. It keys checkAndSendResponseForUser and
     * updateResponseObj in the local store, is sent as userId in the upload, and keys the status
     * row that is marked done after a successful upload.
     */
    private String currentPatientId;
    /**
     * Local-store gateway for the answers in progress. The constructor reuses the instance kept in
     * CogniDatabaseUtils, and it creates and registers a new one only when none exists and
     * checkConnectionForLocaldb() is true.
     */
    private DailyFuncCurrentStateGateway dailyFuncCurrentStateGateway;
    /**
     * The patient's answers as a JSON string: an object with a dailyRating array. Every row has a
     * title and a titleBody array of items with itemTitle, itemValue, itemUnit and
     * itemDescription. Rows 1 to 4 also carry a comment. onBindViewHolder reads rows by position,
     * 0 for vitals through 6 for self-care. saveCurrentState replaces the string after each
     * change, and the done button uploads its dailyRating array, so all three work on the same
     * document.
     */
    private String response;
    /**
     * Holders most recently created by onCreateViewHolder, one field per card type, down to
     * selfCareDependencyViewHolder. onClick and onFocusChange read field text and group labels
     * through these fields, so a handler for a card can only work after that card's holder has
     * been created.
     */
    private WeightViewHolder weightViewHolder;
    private ContinenceViewHolder continenceViewHolder;
    private CommunicationViewHolder communicationViewHolder;
    private VisionViewHolder visionViewHolder;
    private HearingViewHolder hearingViewHolder;
    private PhysicalDependencyViewHolder physicalDependencyViewHolder;
    private SelfCareDependencyViewHolder selfCareDependencyViewHolder;
    private static final String TAG = "DailyFormAdapter";

    /**
     * View id of the rating button last highlighted by radioButtonAction or
     * radioButtonActionImage, or 0 after a deselect. It is one value for the whole form, not one
     * per group. A button whose id equals it is switched off instead of on, and that is how a
     * second tap on the same button clears the rating.
     */
    private int childId;
    /**
     * Status gateway, null until the first successful upload in this adapter. The success callback
     * then creates it and registers it in CogniDatabaseUtils.
     */
    private StatusTableGateway statusTableGateway;
    /**
     * Fragment that hosts the list; the upload success callback calls its onPressOfDone().
     */
    private DailyFunctionFragment dailyFunctionFragment;

    /**
     * Stores the fragment, the form definition, a context and the patient id, then prepares the
     * local store and loads the saved answers into response. The date check and the load run only
     * here. An adapter created before midnight therefore keeps the earlier day's document until a
     * new adapter is built.
     */
    public DailyFormAdapter(DailyFunctionFragment dailyFunctionFragment, ArrayList<FormDataModel> data, Context context, String currentPatientId) {
        this.dataSet = data;
        this.dailyFunctionFragment = dailyFunctionFragment;
        this.mContext = context;
        total_types = data.size();
        this.currentPatientId = currentPatientId;
        dailyFuncCurrentStateGateway = CogniDatabaseUtils.getDailyFuncCurrentStateGateway();
        if (dailyFuncCurrentStateGateway == null && CogniDatabaseUtils.checkConnectionForLocaldb()) {
            dailyFuncCurrentStateGateway = new DailyFuncCurrentStateGateway(CogniDatabaseUtils.getDatabase());
            CogniDatabaseUtils.setDailyFuncCurrentStateGateway(dailyFuncCurrentStateGateway);
        }

        /**
         * clear data base on next day
         */
        String preferredCurrentDay = StorageManager.getStringSharedPref("currentDate");
        // Compares the day stored under currentDate with today. Only string equality matters, so
        // the stored value must come from the same CommonUtils.getCurrentDate() format. On the
        // first adapter of a new day the preference is updated first and the store is cleared
        // once. Later adapters that day find equal strings and skip the clear.
        String currentDay = CommonUtils.getCurrentDate();
        if (!preferredCurrentDay.equals(currentDay)) {
            StorageManager.setStringSharedPref("currentDate", currentDay);
            dailyFuncCurrentStateGateway.clearDataFromDailyFuncQues();
        }


        // The load runs after the possible clear, so on a new day the form starts from whatever
        // the gateway returns for the emptied store. Every bind, save and upload below works on
        // this string, not on the store directly.
        response = dailyFuncCurrentStateGateway.checkAndSendResponseForUser(this.currentPatientId);
        LogUtils.d(TAG, "data set for the recycler view is" + data);
    }

    /**
     * Inflates the layout for view types 0 to 6. Besides returning the holder, it stores it in the
     * matching adapter field so the click and focus handlers can reach its views. If a second
     * holder of the same type is created, it replaces the field, and the handlers then read the
     * newest one. Any other view type returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case 0:
                // Inflated with the parent's context and attachToRoot set to false, because
                // RecyclerView adds the item view to the list itself.
                View viewVitals = LayoutInflater.from(parent.getContext()).inflate(R.layout.daily_form_vitals_layout, parent, false);
                weightViewHolder = new WeightViewHolder(viewVitals);
                return weightViewHolder;

            case 1:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.daily_form_continence, parent, false);
                continenceViewHolder = new ContinenceViewHolder(view);
                return continenceViewHolder;


            case 2:
                View viewCommu = LayoutInflater.from(parent.getContext()).inflate(R.layout.daily_form_communication, parent, false);
                communicationViewHolder = new CommunicationViewHolder(viewCommu);
                return communicationViewHolder;

            case 3:
                View viewVision = LayoutInflater.from(parent.getContext()).inflate(R.layout.daily_form_vision, parent, false);
                visionViewHolder = new VisionViewHolder(viewVision);
                return visionViewHolder;

            case 4:
                View viewHearing = LayoutInflater.from(parent.getContext()).inflate(R.layout.daily_hearing, parent, false);
                hearingViewHolder = new HearingViewHolder(viewHearing);
                return hearingViewHolder;

            case 5:
                View viewPhyDepen = LayoutInflater.from(parent.getContext()).inflate(R.layout.daily_physical_dependency, parent, false);
                physicalDependencyViewHolder = new PhysicalDependencyViewHolder(viewPhyDepen);
                return physicalDependencyViewHolder;


            case 6:
                View viewSelfCareDepen = LayoutInflater.from(parent.getContext()).inflate(R.layout.daily_form_self_care_dependency, parent, false);
                selfCareDependencyViewHolder = new SelfCareDependencyViewHolder(viewSelfCareDepen);
                return selfCareDependencyViewHolder;


        }
        return null;
    }


    /**
     * Maps the entry's type straight to the view type. Types 0 to 6 come back unchanged, so an
     * entry of type 4 gets the daily_hearing layout. Any other type gives -1, which
     * onCreateViewHolder answers with null.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = -1;
        // The type is read from the entry at this position, so the cards appear in the order of
        // the first seven entries of dataSet.
        switch (dataSet.get(position).type) {
            case 0:
                viewType = 0;
                break;

            case 1:
                viewType = 1;
                break;

            case 2:
                viewType = 2;
                break;

            case 3:
                viewType = 3;
                break;

            case 4:
                viewType = 4;
                break;

            case 5:
                viewType = 5;
                break;

            case 6:
                viewType = 6;
                break;

        }
        return viewType;
    }


    /**
     * The list always shows seven cards, whatever the size of dataSet. Only positions 0 to 6 are
     * bound. Later entries, such as the info content at 7 to 10, are reached only by direct index
     * inside onBindViewHolder.
     */
    @Override
    public int getItemCount() {
        return 7;
    }

    /**
     * Fills one card in two steps. First come labels, option texts and listeners from the form
     * definition at this position, then saved values from the matching dailyRating row of
     * response. The holder is cast according to object.type, so the entry's type must agree with
     * the view type chosen for the position. Each case runs inside a try: a JSONException from a
     * missing key stops that card's binding there and is only printed, leaving the remaining views
     * unset.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int listPosition) {

        final FormDataModel object = dataSet.get(listPosition);
        // A null entry leaves the card exactly as inflated, with no texts and no listeners
        // attached.
        if (object != null) {
            switch (object.type) {
                case 0:

                    // Local variable that shadows the adapter field of the same name. The text
                    // watchers below capture this holder, not whatever the field points to later.
                    final WeightViewHolder weightViewHolder = ((WeightViewHolder) holder);
                    weightViewHolder.title.setText(object.getHeaderTitle());
                    LogUtils.d(TAG, "object for list position" + listPosition + "is " + object.getAllItemsInSection());
                    try {
                        // Collects itemTitle and itemUnit of each vitals item, in order. The lines
                        // below read titles 0 to 3 and units 0, 1 and 3, so the section needs at
                        // least four items. With fewer, ArrayList.get throws
                        // IndexOutOfBoundsException, which the JSONException catch does not
                        // handle.
                        ArrayList weightTitleList = new ArrayList();
                        ArrayList weightUnitList = new ArrayList();
                        for (int i = 0; i < object.getAllItemsInSection().length(); i++) {
                            JSONObject jsonArray = object.getAllItemsInSection().getJSONObject(i);
                            weightTitleList.add(jsonArray.get("itemTitle").toString());
                            weightUnitList.add(jsonArray.get("itemUnit").toString());
                        }
                        // Four labels serve five fields: title 1 heads both blood-pressure fields,
                        // the systolic bpHighEt and the diastolic bpLowET.
                        weightViewHolder.weight.setText((String) weightTitleList.get(0));
                        // Leaving any vitals field calls onFocusChange, which saves that field's
                        // text through saveCurrentState.
                        weightViewHolder.weightEt.setOnFocusChangeListener(DailyFormAdapter.this);
                        weightViewHolder.bp.setText((String) weightTitleList.get(1));
                        weightViewHolder.bpHighEt.setOnFocusChangeListener(DailyFormAdapter.this);
                        weightViewHolder.bpLowET.setOnFocusChangeListener(DailyFormAdapter.this);
                        weightViewHolder.temp.setText((String) weightTitleList.get(2));
                        weightViewHolder.tempEt.setOnFocusChangeListener(DailyFormAdapter.this);
                        weightViewHolder.spo2.setText((String) weightTitleList.get(3));
                        weightViewHolder.spo2Et.setOnFocusChangeListener(DailyFormAdapter.this);
                        weightViewHolder.weightUnit.setText((String) weightUnitList.get(0));
                        weightViewHolder.weightUnit.setOnFocusChangeListener(DailyFormAdapter.this);
                        weightViewHolder.bpUnit.setText((String) weightUnitList.get(1));
                        // The temperature unit is set here as a degree sign followed by F. The
                        // section's third itemUnit is collected but not shown.
                        weightViewHolder.tempUnit.setText((char) 0x00B0 + " F");
                        weightViewHolder.spO2Unit.setText((String) weightUnitList.get(3));

                        /**
                         * Text Change listeners
                         */
                        weightViewHolder.weightEt.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                // The watcher checks the whole current text after each keystroke
                                // once it has at least two characters. It only marks the field
                                // with setError; nothing is blocked or saved here. Empty text
                                // becomes 0, and 0 is exempt. Example: typing 35 shows the 40 to
                                // 200 kg error, while 72 passes.
                                if (charSequence.length() > 1) {
                                    String weightString = weightViewHolder.weightEt.getText().toString().equals("") ? "0" : weightViewHolder.weightEt.getText().toString();
                                    int weight = Integer.parseInt(weightString);
                                    if ((weight != 0) && ((weight < 40) || (weight > 200))) {
                                        weightViewHolder.weightEt.setError("Error: Weight range: 40 \u2013 200 kg");
                                        return;
                                    }
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {

                            }
                        });
                        // Systolic check, 90 to 250. Because every keystroke is checked, entering
                        // 120 passes through 12, which is below 90 and sets the error before the
                        // final digit is typed.
                        weightViewHolder.bpHighEt.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                if (charSequence.length() > 1) {
                                    String bpHighString = weightViewHolder.bpHighEt.getText().toString().equals("") ? "0" : weightViewHolder.bpHighEt.getText().toString();
                                    int bpHigh = Integer.parseInt(bpHighString);
                                    if ((bpHigh != 0) && ((bpHigh < 90) || (bpHigh > 250))) {
                                        weightViewHolder.bpHighEt.setError("Error: Systolic range: 90 \u2013 250");
                                        return;
                                    }
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {

                            }
                        });
                        // Diastolic check, 40 to 175: 30 gets the error, 80 passes. Only the
                        // diastolic range is checked while typing; the test that systolic is not
                        // below diastolic runs only when done is pressed.
                        weightViewHolder.bpLowET.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                if (charSequence.length() > 1) {
                                    String bpLowString = weightViewHolder.bpLowET.getText().toString().equals("") ? "0" : weightViewHolder.bpLowET.getText().toString();
                                    int bpLow = Integer.parseInt(bpLowString);

                                    String bpHighString = (weightViewHolder.bpHighEt.getText().toString().equals("")) ? "0" : weightViewHolder.bpLowET.getText().toString();
                                    int bpHigh = Integer.parseInt(bpHighString);

                                    if ((bpLow != 0) && ((bpLow < 40) || (bpLow > 175))) {
                                        weightViewHolder.bpLowET.setError("Error: Diastolic range: 40 - 175");
                                    }
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {

                            }
                        });
                        // Temperature is parsed with parseDouble, so a decimal such as 98.6 is
                        // accepted. 80 is below 82 and gets the error, and 120 is above 115.
                        weightViewHolder.tempEt.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                if (charSequence.length() > 1) {
                                    String tempString = weightViewHolder.tempEt.getText().toString().equals("") ? "0" : weightViewHolder.tempEt.getText().toString();
                                    double temp = Double.parseDouble(tempString);
                                    if ((temp != 0) && ((temp < 82) || (temp > 115))) {
                                        weightViewHolder.tempEt.setError("Error: Temperature range: 82-115 Fahrenheit");
                                        return;
                                    }
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {

                            }
                        });
                        // SpO2 check, 90 to 100: 95 passes, while 85 and 101 get the error. A
                        // single digit such as 9 is not checked yet, because the text must have at
                        // least two characters.
                        weightViewHolder.spo2Et.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                if (charSequence.length() > 1) {
                                    String spo2String = weightViewHolder.spo2Et.getText().toString().equals("") ? "0" : weightViewHolder.spo2Et.getText().toString();
                                    int spo2 = Integer.parseInt(spo2String);
                                    if ((spo2 != 0) && ((spo2 < 90) || (spo2 > 100))) {
                                        weightViewHolder.spo2Et.setError("Error: sPO2 range: 90 \u2013 100%");
                                        return;
                                    }
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {

                            }
                        });

                        // Restores the saved vitals from dailyRating row 0. Setting the text fires
                        // the watchers attached above, so a restored value that is out of range
                        // shows its error at once. This inner try means a row that is missing or
                        // malformed only skips the restore and leaves the fields empty.
                        try {

                            /**
                             * display saved response on UI
                             */
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray dailyRatingArray = jsonObject.getJSONArray("dailyRating");
                            JSONObject rowJSONObject = dailyRatingArray.getJSONObject(0);
                            JSONArray titleBodyArray = rowJSONObject.getJSONArray("titleBody");

                            // titleBody is read by position: weight, systolic, diastolic,
                            // temperature, SpO2. Positions, not itemTitle, decide which field gets
                            // which value, so a stored document with another item order would fill
                            // the wrong fields.
                            JSONObject weightObject = titleBodyArray.getJSONObject(0);
                            weightViewHolder.weightEt.setText(weightObject.getString("itemValue"));

                            JSONObject systolicObject = titleBodyArray.getJSONObject(1);
                            weightViewHolder.bpHighEt.setText(systolicObject.getString("itemValue"));


                            JSONObject diastolicObject = titleBodyArray.getJSONObject(2);
                            weightViewHolder.bpLowET.setText(diastolicObject.getString("itemValue"));

                            JSONObject tempObject = titleBodyArray.getJSONObject(3);
                            weightViewHolder.tempEt.setText(tempObject.getString("itemValue"));

                            JSONObject spo2Object = titleBodyArray.getJSONObject(4);
                            weightViewHolder.spo2Et.setText(spo2Object.getString("itemValue"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                // Continence card: one item with four rating buttons, a comment box and an info
                // button.
                case 1:

                    final ContinenceViewHolder continenceHolder = ((ContinenceViewHolder) holder);
                    continenceHolder.title.setText(object.getHeaderTitle());
                    LogUtils.d(TAG, "CONTINENCE object for list position" + listPosition + "is " + object.getAllItemsInSection());
                    try {
                        ArrayList continenceTitleList = new ArrayList();
                        ArrayList continenceOptionList = new ArrayList();
                        ArrayList continVisItemSubTitle = new ArrayList();

                        // Flattens the options of each item into two parallel lists, rating texts
                        // and descriptions, in item order. With one item of four options they fill
                        // indexes 0 to 3, which the four buttons below read.
                        for (int i = 0; i < object.getAllItemsInSection().length(); i++) {

                            JSONObject jsonArray = object.getAllItemsInSection().getJSONObject(i);
                            continenceTitleList.add(jsonArray.get("itemTitle").toString());
                            JSONArray optionjsonArray = jsonArray.getJSONArray("options");
                            for (int j = 0; j < optionjsonArray.length(); j++) {
                                JSONObject jsonobj = optionjsonArray.getJSONObject(j);
                                continenceOptionList.add(jsonobj.get("rating").toString());
                                continVisItemSubTitle.add(jsonobj.get("description").toString());
                            }
                            LogUtils.d(TAG, "Options array in adapter is" + optionjsonArray);

                        }

                        // Entry 7 of dataSet is not a card; it supplies the header and items shown
                        // on this card's info screen. Its items take colours by index from the
                        // four-entry list below, so it can hold at most four items. A fifth would
                        // make get throw IndexOutOfBoundsException, which is not caught here.
                        FormDataModel continenceObj = dataSet.get(7);
                        String headerTitle = continenceObj.getHeaderTitle();
                        ArrayList<FormInfoModel> infoModels = new ArrayList<>();
                        // Info colours in index order, green, yellow, orange, red. These are the
                        // same drawables, at the same indexes, that getHighlightColor uses when
                        // fromCommunication is false.
                        final ArrayList<Integer> continancefitemImage = new ArrayList<>();
                        continancefitemImage.add(R.drawable.circle_green_shape);
                        continancefitemImage.add(R.drawable.circle_yellow_shape);
                        continancefitemImage.add(R.drawable.circle_orange_shape);
                        continancefitemImage.add(R.drawable.circle_red_shape);

                        JSONArray allItemsInSection = continenceObj.getAllItemsInSection();

                        for (int i = 0; i < allItemsInSection.length(); i++) {

                            LogUtils.d(TAG, "json obj is " + allItemsInSection.getJSONObject(i) + "and header title is" + headerTitle);

                            JSONObject subitemobj = allItemsInSection.getJSONObject(i);
                            // Each info row gets the header title, the item's title and subtitle,
                            // the colour for its index, and the index as text. For item 2 that is
                            // circle_orange_shape and "2".
                            infoModels.add(new FormInfoModel(headerTitle, subitemobj.getString("itemTitle"), subitemobj.getString("itemSubTitle"), continancefitemImage.get(i), String.valueOf(i)));

                        }

                        // The list is built anew on each bind and captured by this listener, so
                        // the info screen shows the content from the latest bind of this card.
                        continenceHolder.infoButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(mContext, FormInfoActivity.class);
                                intent.putParcelableArrayListExtra("formInfoModel",infoModels);
                                mContext.startActivity(intent);
                            }
                        });

                        // Rating texts 0 to 3 label the four bladder buttons. Each button reports
                        // to the adapter's onClick, which tells them apart by id.
                        continenceHolder.bladderTitle.setText((String) continenceTitleList.get(0));
                        continenceHolder.bladderFirst.setText((String) continenceOptionList.get(0));
                        continenceHolder.bladderFirst.setOnClickListener(DailyFormAdapter.this);
                        continenceHolder.bladderSecond.setText((String) continenceOptionList.get(1));
                        continenceHolder.bladderSecond.setOnClickListener(DailyFormAdapter.this);
                        continenceHolder.bladderThird.setText((String) continenceOptionList.get(2));
                        continenceHolder.bladderThird.setOnClickListener(DailyFormAdapter.this);
                        continenceHolder.bladderFourth.setText((String) continenceOptionList.get(3));
                        continenceHolder.bladderFourth.setOnClickListener(DailyFormAdapter.this);

                        // Every space in a description becomes a line break, so a description such
                        // as "needs some help" shows as three stacked lines under its button.
                        continenceHolder.bladderFirstSubtext.setText(((String) continVisItemSubTitle.get(0)).replaceAll(" ", "\n"));
                        continenceHolder.bladderSecondSubtext.setText(((String) continVisItemSubTitle.get(1)).replaceAll(" ", "\n"));
                        continenceHolder.bladderThirdSubtext.setText(((String) continVisItemSubTitle.get(2)).replaceAll(" ", "\n"));
                        continenceHolder.bladderFourthSubtext.setText(((String) continVisItemSubTitle.get(3)).replaceAll(" ", "\n"));
                        // Leaving the comment box saves its text as the Continence section comment
                        // through onFocusChange.
                        continenceHolder.contiComments.setOnFocusChangeListener(DailyFormAdapter.this);

                        /**
                         * display saved response on UI
                         */
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray dailyRatingArray = jsonObject.getJSONArray("dailyRating");

                        LogUtils.d(TAG, "response : " + response.toString());

                        /**
                         * Continance
                         */
                        JSONObject rowJSONObject = dailyRatingArray.getJSONObject(1);
                        // Row 1 holds the continence comment and, in titleBody item 0, the saved
                        // rating.
                        String continanceComment = rowJSONObject.getString("comment");
                        // Setting the text does not save anything, because only losing focus does.
                        // Restoring the comment therefore writes nothing back to the store.
                        continenceHolder.contiComments.setText(continanceComment);
                        JSONArray titleBodyArray = rowJSONObject.getJSONArray("titleBody");
                        JSONObject continanceObject = titleBodyArray.getJSONObject(0);
                        String bladder = continanceObject.getString("itemValue");
                        // bladderFirst is only a starting point. radioButtonAction climbs from it
                        // to the group layout and highlights whichever button has the saved value
                        // as its tag. An empty saved value returns at once and leaves all four
                        // buttons as inflated. false selects the four-colour palette. Nothing is
                        // saved by this call; only onClick saves.
                        radioButtonAction(continenceHolder.bladderFirst, bladder, false);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                // Communication card: two items, express and understand, each with four rating
                // buttons, plus a comment box and an info button.
                case 2:

                    final CommunicationViewHolder communicationHolder = ((CommunicationViewHolder) holder);
                    communicationHolder.titleComm.setText(object.getHeaderTitle());
                    LogUtils.d(TAG, "COMMUNICATION object for list position" + listPosition + "is " + object.getAllItemsInSection());
                    try {
                        ArrayList communTitleList = new ArrayList();
                        ArrayList communOptionList = new ArrayList();
                        ArrayList communItemSubTitle = new ArrayList();

                        // With two items of four options each, express options fill indexes 0 to 3
                        // and understand options fill 4 to 7 of the flattened lists.
                        for (int i = 0; i < object.getAllItemsInSection().length(); i++) {
                            JSONObject jsonArray = object.getAllItemsInSection().getJSONObject(i);
                            communTitleList.add(jsonArray.get("itemTitle").toString());
                            JSONArray optionjsonArray = jsonArray.getJSONArray("options");
                            for (int j = 0; j < optionjsonArray.length(); j++) {
                                JSONObject jsonobj = optionjsonArray.getJSONObject(j);
                                communOptionList.add(jsonobj.get("rating").toString());
                                communItemSubTitle.add(jsonobj.get("description").toString());
                            }
                            LogUtils.d(TAG, "Options array in adapter is" + optionjsonArray);

                        }

                        // Entry 8 of dataSet supplies this card's info-screen content. With four
                        // colours below, it can hold at most four items.
                        FormDataModel communObj = dataSet.get(8);
                        String headerTitle = communObj.getHeaderTitle();
                        ArrayList<FormInfoModel> infoModels = new ArrayList<>();
                        // Index 2 here is circle_light_orange_shape. That matches the palette
                        // getHighlightColor uses when fromCommunication is true, which differs
                        // from the other cards at that index.
                        final ArrayList<Integer> communfItemImage = new ArrayList<>();
                        communfItemImage.add(R.drawable.circle_green_shape);
                        communfItemImage.add(R.drawable.circle_yellow_shape);
                        communfItemImage.add(R.drawable.circle_light_orange_shape);
                        communfItemImage.add(R.drawable.circle_red_shape);


                        JSONArray allItemsInSection = communObj.getAllItemsInSection();

                        for (int j = 0; j < allItemsInSection.length(); j++) {

                            LogUtils.d(TAG, "json obj is " + allItemsInSection.getJSONObject(j) + "and header title is" + headerTitle);

                            JSONObject jobj = allItemsInSection.getJSONObject(j);
                            // For item 2 the info row gets circle_light_orange_shape and "2"; the
                            // other indexes use the same colours as the continence card.
                            infoModels.add(new FormInfoModel(headerTitle, jobj.getString("itemTitle"), jobj.getString("itemSubTitle"), communfItemImage.get(j), String.valueOf(j)));

                        }

                        communicationHolder.infoButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(mContext, FormInfoActivity.class);
                                intent.putParcelableArrayListExtra("formInfoModel",infoModels);
                                mContext.startActivity(intent);
                            }
                        });

                        // Express takes title 0 and rating texts 0 to 3. All four buttons report
                        // to the adapter's onClick.
                        communicationHolder.expressTitle.setText((String) communTitleList.get(0));
                        communicationHolder.expressFirst.setText((String) communOptionList.get(0));
                        communicationHolder.expressFirst.setOnClickListener(DailyFormAdapter.this);
                        communicationHolder.expressFirstSubtext.setText(((String) communItemSubTitle.get(0)).replaceAll(" ", "\n"));
                        communicationHolder.expressSecond.setText((String) communOptionList.get(1));
                        communicationHolder.expressSecond.setOnClickListener(DailyFormAdapter.this);
                        communicationHolder.expressSecondSubtext.setText(((String) communItemSubTitle.get(1)).replaceAll(" ", "\n"));
                        communicationHolder.expressThird.setText((String) communOptionList.get(2));
                        communicationHolder.expressThird.setOnClickListener(DailyFormAdapter.this);
                        communicationHolder.expressThirdSubtext.setText(((String) communItemSubTitle.get(2)).replaceAll(" ", "\n"));
                        communicationHolder.expressFourth.setText((String) communOptionList.get(3));
                        communicationHolder.expressFourth.setOnClickListener(DailyFormAdapter.this);
                        communicationHolder.expressFourthSubtext.setText(((String) communItemSubTitle.get(3)).replaceAll(" ", "\n"));

                        // Understand reads fixed indexes 4 to 7. That lines up only when express
                        // has exactly four options. With five, understand's first option would be
                        // at index 5 while this line still shows index 4.
                        communicationHolder.understandTitle.setText((String) communTitleList.get(1));
                        communicationHolder.understandFirst.setText((String) communOptionList.get(4));
                        communicationHolder.understandFirst.setOnClickListener(DailyFormAdapter.this);
                        communicationHolder.understandFirstSubtext.setText(((String) communItemSubTitle.get(4)).replaceAll(" ", "\n"));
                        communicationHolder.understandSecond.setText((String) communOptionList.get(5));
                        communicationHolder.understandSecond.setOnClickListener(DailyFormAdapter.this);
                        communicationHolder.understandSecondSubtext.setText(((String) communItemSubTitle.get(5)).replaceAll(" ", "\n"));
                        communicationHolder.understandThird.setText((String) communOptionList.get(6));
                        communicationHolder.understandThird.setOnClickListener(DailyFormAdapter.this);
                        communicationHolder.understandThirdSubtext.setText(((String) communItemSubTitle.get(6)).replaceAll(" ", "\n"));
                        communicationHolder.understandFourth.setText((String) communOptionList.get(7));
                        communicationHolder.understandFourth.setOnClickListener(DailyFormAdapter.this);
                        communicationHolder.understandFourthSubtext.setText(((String) communItemSubTitle.get(7)).replaceAll(" ", "\n"));

                        // Leaving this box saves its text as the Communication section comment.
                        communicationHolder.commuComments.setOnFocusChangeListener(DailyFormAdapter.this);

                        /**
                         * display saved response on UI
                         */
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray dailyRatingArray = jsonObject.getJSONArray("dailyRating");
                        // Row 2 holds the communication comment and two saved ratings: express in
                        // titleBody item 0 and understand in item 1.
                        JSONObject rowJSONObject = dailyRatingArray.getJSONObject(2);
                        String communicationComment = rowJSONObject.getString("comment");
                        communicationHolder.commuComments.setText(communicationComment);
                        JSONArray titleBodyArray = rowJSONObject.getJSONArray("titleBody");

                        JSONObject communicationObject = titleBodyArray.getJSONObject(0);
                        String express = communicationObject.getString("itemValue");
                        // true selects the five-colour palette, so a saved value of 3 shows
                        // circle_dark_orange_shape instead of the red it would get with false.
                        radioButtonAction(communicationHolder.expressFirst, express, true);
                        JSONObject nObject = titleBodyArray.getJSONObject(1);
                        String understand = nObject.getString("itemValue");
                        // understandFirst leads radioButtonAction to the understand group only, so
                        // restoring it leaves the express highlight drawn just above untouched.
                        radioButtonAction(communicationHolder.understandFirst, understand, true);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;

                // Vision card: one item with four rating buttons, a comment box and an info
                // button.
                case 3:

                    final VisionViewHolder visionHolder = ((VisionViewHolder) holder);
                    visionHolder.titleVision.setText(object.getHeaderTitle());
                    LogUtils.d(TAG, "object for list position" + listPosition + "is " + object.getAllItemsInSection());
                    try {
                        ArrayList visionTitleList = new ArrayList();
                        ArrayList visionOptionList = new ArrayList();
                        ArrayList visionItemSubTitle = new ArrayList();

                        for (int i = 0; i < object.getAllItemsInSection().length(); i++) {

                            JSONObject jsonArray = object.getAllItemsInSection().getJSONObject(i);
                            visionTitleList.add(jsonArray.get("itemTitle").toString());
                            JSONArray optionjsonArray = jsonArray.getJSONArray("options");
                            for (int j = 0; j < optionjsonArray.length(); j++) {
                                JSONObject jsonobj = optionjsonArray.getJSONObject(j);
                                visionOptionList.add(jsonobj.get("rating").toString());
                                visionItemSubTitle.add(jsonobj.get("description").toString());
                            }
                            LogUtils.d(TAG, "Options array in adapter is" + optionjsonArray);

                        }

                        // Entry 9 of dataSet supplies this card's info-screen content, with at
                        // most four items for the four colours below.
                        FormDataModel vitalObj = dataSet.get(9);
                        String headerTitle = vitalObj.getHeaderTitle();
                        ArrayList<FormInfoModel> infoModels = new ArrayList<>();
                        final ArrayList<Integer> visionItemImage = new ArrayList<>();
                        visionItemImage.add(R.drawable.circle_green_shape);
                        visionItemImage.add(R.drawable.circle_yellow_shape);
                        visionItemImage.add(R.drawable.circle_orange_shape);
                        visionItemImage.add(R.drawable.circle_red_shape);

                        JSONArray allItemsInSection = vitalObj.getAllItemsInSection();

                        for (int j = 0; j < allItemsInSection.length(); j++) {

                            LogUtils.d(TAG, "json obj is " + allItemsInSection.getJSONObject(j) + "and header title is" + headerTitle);

                            JSONObject jobj = allItemsInSection.getJSONObject(j);
                            // Info rows take the same four colours by index as the continence
                            // card, green, yellow, orange, red.
                            infoModels.add(new FormInfoModel(headerTitle, jobj.getString("itemTitle"), jobj.getString("itemSubTitle"), visionItemImage.get(j), String.valueOf(j)));

                        }

                        visionHolder.infoButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(mContext, FormInfoActivity.class);
                                intent.putParcelableArrayListExtra("formInfoModel",infoModels);
                                mContext.startActivity(intent);
                            }
                        });

                        // The glasses group takes title 0 and rating texts 0 to 3. Its label text
                        // later becomes the itemTitle that onClick saves under.
                        visionHolder.glassesTitle.setText((String) visionTitleList.get(0));
                        visionHolder.glassesFirst.setText((String) visionOptionList.get(0));
                        visionHolder.glassesFirst.setOnClickListener(DailyFormAdapter.this);
                        visionHolder.glassesSecond.setText((String) visionOptionList.get(1));
                        visionHolder.glassesSecond.setOnClickListener(DailyFormAdapter.this);
                        visionHolder.glassesThird.setText((String) visionOptionList.get(2));
                        visionHolder.glassesThird.setOnClickListener(DailyFormAdapter.this);
                        visionHolder.glassesFourth.setText((String) visionOptionList.get(3));
                        visionHolder.glassesFourth.setOnClickListener(DailyFormAdapter.this);

                        visionHolder.glassesFirstSubtext.setText(((String) visionItemSubTitle.get(0)).replaceAll(" ", "\n"));
                        visionHolder.glassesSecondSubtext.setText(((String) visionItemSubTitle.get(1)).replaceAll(" ", "\n"));
                        visionHolder.glassesThirdSubtext.setText(((String) visionItemSubTitle.get(2)).replaceAll(" ", "\n"));
                        visionHolder.glassesFourthSubtext.setText(((String) visionItemSubTitle.get(3)).replaceAll(" ", "\n"));
                        visionHolder.visionComments.setOnFocusChangeListener(DailyFormAdapter.this);

                        /**
                         * display saved response on UI
                         */
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray dailyRatingArray = jsonObject.getJSONArray("dailyRating");
                        // Row 3 of dailyRating is vision. The comment box is filled from it.
                        JSONObject rowJSONObject = dailyRatingArray.getJSONObject(3);
                        String visionComment = rowJSONObject.getString("comment");
                        visionHolder.visionComments.setText(visionComment);
                        JSONArray titleBodyArray = rowJSONObject.getJSONArray("titleBody");
                        // titleBody item 0 holds the saved rating for the single vision item.
                        JSONObject visionObject = titleBodyArray.getJSONObject(0);
                        String glasses = visionObject.getString("itemValue");
                        radioButtonAction(visionHolder.glassesFirst, glasses, false);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    break;

                // Hearing card: one item with four rating buttons, a comment box and an info
                // button.
                case 4:

                    final HearingViewHolder hearingHolder = ((HearingViewHolder) holder);
                    hearingHolder.titleHearing.setText(object.getHeaderTitle());
                    LogUtils.d(TAG, "object for list position" + listPosition + "is " + object.getAllItemsInSection());
                    try {
                        ArrayList hearingTitleList = new ArrayList();
                        ArrayList hearingOptionList = new ArrayList();
                        ArrayList hearingItemSubTitle = new ArrayList();
                        LogUtils.d(TAG, "Hearing Size: " + object.getAllItemsInSection().length());
                        for (int i = 0; i < object.getAllItemsInSection().length(); i++) {

                            JSONObject jsonArray = object.getAllItemsInSection().getJSONObject(i);
                            hearingTitleList.add(jsonArray.get("itemTitle").toString());
                            JSONArray optionjsonArray = jsonArray.getJSONArray("options");
                            for (int j = 0; j < optionjsonArray.length(); j++) {
                                JSONObject jsonobj = optionjsonArray.getJSONObject(j);
                                hearingOptionList.add(jsonobj.get("rating").toString());
                                hearingItemSubTitle.add(jsonobj.get("description").toString());
                            }
                            LogUtils.d(TAG, "Options array in adapter is" + optionjsonArray);

                        }

                        // Entry 10 of dataSet supplies this card's info-screen content. It is the
                        // highest index read, which is why dataSet needs eleven entries.
                        FormDataModel hearingObj = dataSet.get(10);
                        String headerTitle = hearingObj.getHeaderTitle();
                        ArrayList<FormInfoModel> infoModels = new ArrayList<>();

                        final ArrayList<Integer> hearingItemImage = new ArrayList<>();
                        hearingItemImage.add(R.drawable.circle_green_shape);
                        hearingItemImage.add(R.drawable.circle_yellow_shape);
                        hearingItemImage.add(R.drawable.circle_orange_shape);
                        hearingItemImage.add(R.drawable.circle_red_shape);


                        JSONArray allItemsInSection = hearingObj.getAllItemsInSection();

                        for (int j = 0; j < allItemsInSection.length(); j++) {

                            LogUtils.d(TAG, "json obj is " + allItemsInSection.getJSONObject(j) + "and header title is" + headerTitle);

                            JSONObject jobj = allItemsInSection.getJSONObject(j);
                            infoModels.add(new FormInfoModel(headerTitle, jobj.getString("itemTitle"), jobj.getString("itemSubTitle"), hearingItemImage.get(j), String.valueOf(j)));

                        }

                        hearingHolder.infoButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(mContext, FormInfoActivity.class);
                                intent.putParcelableArrayListExtra("formInfoModel",infoModels);
                                mContext.startActivity(intent);
                            }
                        });
                        // The hearing label text set here is what onClick sends as itemTitle, so
                        // it must match the stored Hearing item's itemTitle, ignoring case.
                        hearingHolder.hearingTitle.setText((String) hearingTitleList.get(0));
                        hearingHolder.hearingFirst.setText((String) hearingOptionList.get(0));
                        hearingHolder.hearingFirst.setOnClickListener(DailyFormAdapter.this);
                        hearingHolder.hearingSecond.setText((String) hearingOptionList.get(1));
                        hearingHolder.hearingSecond.setOnClickListener(DailyFormAdapter.this);
                        hearingHolder.hearingThird.setText((String) hearingOptionList.get(2));
                        hearingHolder.hearingThird.setOnClickListener(DailyFormAdapter.this);
                        hearingHolder.hearingFourth.setText((String) hearingOptionList.get(3));
                        hearingHolder.hearingFourth.setOnClickListener(DailyFormAdapter.this);

                        hearingHolder.hearingFirstSubtext.setText(((String) hearingItemSubTitle.get(0)).replaceAll(" ", "\n"));
                        hearingHolder.hearingSecondSubtext.setText(((String) hearingItemSubTitle.get(1)).replaceAll(" ", "\n"));
                        hearingHolder.hearingThirdSubtext.setText(((String) hearingItemSubTitle.get(2)).replaceAll(" ", "\n"));
                        hearingHolder.hearingFourthSubtext.setText(((String) hearingItemSubTitle.get(3)).replaceAll(" ", "\n"));
                        hearingHolder.hearingComments.setOnFocusChangeListener(DailyFormAdapter.this);

                        /**
                         * display saved response on UI
                         */
                        JSONObject jsondObject = new JSONObject(response);
                        JSONArray dailyRatingArray = jsondObject.getJSONArray("dailyRating");
                        // Row 4 holds the hearing comment and, in titleBody item 0, the saved
                        // rating.
                        JSONObject rowJSONObject = dailyRatingArray.getJSONObject(4);
                        String hearingComment = rowJSONObject.getString("comment");
                        hearingHolder.hearingComments.setText(hearingComment);
                        JSONArray titleBodyArray = rowJSONObject.getJSONArray("titleBody");
                        JSONObject hearingObject = titleBodyArray.getJSONObject(0);
                        String hears = hearingObject.getString("itemValue");
                        radioButtonAction(hearingHolder.hearingFirst, hears, false);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    break;

                // Physical dependency card: three items, mobility, eating and medication, with
                // four buttons each. It has no info button and no comment box, so onFocusChange
                // has no case for it.
                case 5:

                    final PhysicalDependencyViewHolder physicalHolder = ((PhysicalDependencyViewHolder) holder);
                    physicalHolder.titlePhy.setText(object.getHeaderTitle());
                    LogUtils.d(TAG, "object for list position" + listPosition + "is " + object.getAllItemsInSection());
                    try {
                        ArrayList physicalTitleList = new ArrayList();
                        ArrayList physicalOptionList = new ArrayList();
                        ArrayList physicalItemSubTitle = new ArrayList();
                        // Options flatten to twelve entries: mobility 0 to 3, eating 4 to 7,
                        // medication 8 to 11. The buttons below read exactly those ranges.
                        for (int i = 0; i < object.getAllItemsInSection().length(); i++) {

                            JSONObject jsonArray = object.getAllItemsInSection().getJSONObject(i);
                            physicalTitleList.add(jsonArray.get("itemTitle").toString());
                            JSONArray optionjsonArray = jsonArray.getJSONArray("options");
                            for (int j = 0; j < optionjsonArray.length(); j++) {
                                JSONObject jsonobj = optionjsonArray.getJSONObject(j);
                                physicalOptionList.add(jsonobj.get("rating").toString());
                                physicalItemSubTitle.add(jsonobj.get("description").toString());
                            }
                            LogUtils.d(TAG, "Options array in adapter is" + optionjsonArray);

                        }

                        physicalHolder.mobilityTitle.setText((String) physicalTitleList.get(0));
                        physicalHolder.mobilityFirst.setText((String) physicalOptionList.get(0));
                        physicalHolder.mobilityFirst.setOnClickListener(DailyFormAdapter.this);
                        physicalHolder.mobilitySecond.setText((String) physicalOptionList.get(1));
                        physicalHolder.mobilitySecond.setOnClickListener(DailyFormAdapter.this);
                        physicalHolder.mobilityThird.setText((String) physicalOptionList.get(2));
                        physicalHolder.mobilityThird.setOnClickListener(DailyFormAdapter.this);
                        physicalHolder.mobilityFourth.setText((String) physicalOptionList.get(3));
                        physicalHolder.mobilityFourth.setOnClickListener(DailyFormAdapter.this);

                        physicalHolder.mobilityFirstSubtext.setText(((String) physicalItemSubTitle.get(0)).replaceAll(" ", "\n"));
                        physicalHolder.mobilitySecondSubtext.setText(((String) physicalItemSubTitle.get(1)).replaceAll(" ", "\n"));
                        physicalHolder.mobilityThirdSubtext.setText(((String) physicalItemSubTitle.get(2)).replaceAll(" ", "\n"));
                        physicalHolder.mobilityFourthSubtext.setText(((String) physicalItemSubTitle.get(3)).replaceAll(" ", "\n"));


                        // Eating takes title 1 and rating texts 4 to 7; this relies on mobility
                        // having exactly four options.
                        physicalHolder.eatingTitle.setText((String) physicalTitleList.get(1));
                        physicalHolder.eatingFirst.setText((String) physicalOptionList.get(4));
                        physicalHolder.eatingFirst.setOnClickListener(DailyFormAdapter.this);
                        physicalHolder.eatingSecond.setText((String) physicalOptionList.get(5));
                        physicalHolder.eatingSecond.setOnClickListener(DailyFormAdapter.this);
                        physicalHolder.eatingThird.setText((String) physicalOptionList.get(6));
                        physicalHolder.eatingThird.setOnClickListener(DailyFormAdapter.this);
                        physicalHolder.eatingFourth.setText((String) physicalOptionList.get(7));
                        physicalHolder.eatingFourth.setOnClickListener(DailyFormAdapter.this);

                        physicalHolder.eatingFirstSubtext.setText(((String) physicalItemSubTitle.get(4)).replaceAll(" ", "\n"));
                        physicalHolder.eatingSecondSubtext.setText(((String) physicalItemSubTitle.get(5)).replaceAll(" ", "\n"));
                        physicalHolder.eatingThirdSubtext.setText(((String) physicalItemSubTitle.get(6)).replaceAll(" ", "\n"));
                        physicalHolder.eatingFourthSubtext.setText(((String) physicalItemSubTitle.get(7)).replaceAll(" ", "\n"));

                        // Medication takes title 2 and rating texts 8 to 11.
                        physicalHolder.medicationTitle.setText((String) physicalTitleList.get(2));
                        physicalHolder.medicationFirst.setText((String) physicalOptionList.get(8));
                        physicalHolder.medicationFirst.setOnClickListener(DailyFormAdapter.this);
                        physicalHolder.medicationSecond.setText((String) physicalOptionList.get(9));
                        physicalHolder.medicationSecond.setOnClickListener(DailyFormAdapter.this);
                        physicalHolder.medicationThird.setText((String) physicalOptionList.get(10));
                        physicalHolder.medicationThird.setOnClickListener(DailyFormAdapter.this);
                        physicalHolder.medicationFourth.setText((String) physicalOptionList.get(11));
                        physicalHolder.medicationFourth.setOnClickListener(DailyFormAdapter.this);

                        physicalHolder.medicationFirstSubtext.setText(((String) physicalItemSubTitle.get(8)).replaceAll(" ", "\n"));
                        physicalHolder.medicationSecondSubtext.setText(((String) physicalItemSubTitle.get(9)).replaceAll(" ", "\n"));
                        physicalHolder.medicationThirdSubtext.setText(((String) physicalItemSubTitle.get(10)).replaceAll(" ", "\n"));
                        physicalHolder.medicationFourthSubtext.setText(((String) physicalItemSubTitle.get(11)).replaceAll(" ", "\n"));

                        /**
                         * display saved response on UI
                         */
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray dailyRatingArray = jsonObject.getJSONArray("dailyRating");
                        // Row 5 has no comment to restore. titleBody items 0, 1 and 2 hold the
                        // mobility, eating and medication ratings, in that order.
                        JSONObject rowJSONObject = dailyRatingArray.getJSONObject(5);
                        JSONArray titleBodyArray = rowJSONObject.getJSONArray("titleBody");

                        JSONObject physicalObject = titleBodyArray.getJSONObject(0);
                        String mobility = physicalObject.getString("itemValue");
                        radioButtonAction(physicalHolder.mobilityFirst, mobility, false);
                        JSONObject nObject = titleBodyArray.getJSONObject(1);
                        String eating = nObject.getString("itemValue");
                        radioButtonAction(physicalHolder.eatingFirst, eating, false);
                        JSONObject moObject = titleBodyArray.getJSONObject(2);
                        String medication = moObject.getString("itemValue");
                        radioButtonAction(physicalHolder.medicationFirst, medication, false);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;

                // Self-care card: four items, toileting, bathing, dressing and hygiene, with four
                // buttons each, plus the done button that checks and uploads the whole form.
                case 6:
                    final SelfCareDependencyViewHolder selfCareHolder = ((SelfCareDependencyViewHolder) holder);
                    selfCareHolder.titleSelf.setText(object.getHeaderTitle());
                    LogUtils.d(TAG, "object for list position" + listPosition + "is " + object.getAllItemsInSection());

                    try {
                        ArrayList selfCareTitleList = new ArrayList();
                        ArrayList selfCareOptionList = new ArrayList();
                        ArrayList selfCareItemSubTitle = new ArrayList();

                        // Options flatten to sixteen entries, four per item in item order:
                        // toileting 0 to 3, bathing 4 to 7, dressing 8 to 11, hygiene 12 to 15.
                        for (int i = 0; i < object.getAllItemsInSection().length(); i++) {

                            JSONObject jsonArray = object.getAllItemsInSection().getJSONObject(i);
                            selfCareTitleList.add(jsonArray.get("itemTitle").toString());
                            JSONArray optionjsonArray = jsonArray.getJSONArray("options");
                            for (int j = 0; j < optionjsonArray.length(); j++) {
                                JSONObject jsonobj = optionjsonArray.getJSONObject(j);
                                selfCareOptionList.add(jsonobj.get("rating").toString());
                                selfCareItemSubTitle.add(jsonobj.get("description").toString());
                            }
                            LogUtils.d(TAG, "Options array in adapter is" + optionjsonArray);

                        }

                        LogUtils.d(TAG, "array of types is " + selfCareTitleList.toString() + "array if rating is" + selfCareOptionList.toString() + "array of desc is" + selfCareItemSubTitle.toString());

                        selfCareHolder.toiletingTitle.setText((String) selfCareTitleList.get(0));
                        selfCareHolder.toiletingFirst.setText((String) selfCareOptionList.get(0));
                        selfCareHolder.toiletingFirst.setOnClickListener(DailyFormAdapter.this);
                        selfCareHolder.toiletingSecond.setText((String) selfCareOptionList.get(1));
                        selfCareHolder.toiletingSecond.setOnClickListener(DailyFormAdapter.this);
                        selfCareHolder.toiletingThird.setText((String) selfCareOptionList.get(2));
                        selfCareHolder.toiletingThird.setOnClickListener(DailyFormAdapter.this);
                        selfCareHolder.toiletingFourth.setText((String) selfCareOptionList.get(3));
                        selfCareHolder.toiletingFourth.setOnClickListener(DailyFormAdapter.this);

                        selfCareHolder.toiletingFirstSubtext.setText(((String) selfCareItemSubTitle.get(0)).replaceAll(" ", "\n"));
                        selfCareHolder.toiletingSecondSubtext.setText(((String) selfCareItemSubTitle.get(1)).replaceAll(" ", "\n"));
                        selfCareHolder.toiletingThirdSubtext.setText(((String) selfCareItemSubTitle.get(2)).replaceAll(" ", "\n"));
                        selfCareHolder.toiletingFourthSubtext.setText(((String) selfCareItemSubTitle.get(3)).replaceAll(" ", "\n"));


                        // Bathing takes title 1 and rating texts 4 to 7.
                        selfCareHolder.bathingTitle.setText((String) selfCareTitleList.get(1));
                        selfCareHolder.bathingFirst.setText((String) selfCareOptionList.get(4));
                        selfCareHolder.bathingFirst.setOnClickListener(DailyFormAdapter.this);
                        selfCareHolder.bathingSecond.setText((String) selfCareOptionList.get(5));
                        selfCareHolder.bathingSecond.setOnClickListener(DailyFormAdapter.this);
                        selfCareHolder.bathingThird.setText((String) selfCareOptionList.get(6));
                        selfCareHolder.bathingThird.setOnClickListener(DailyFormAdapter.this);
                        selfCareHolder.bathingFourth.setText((String) selfCareOptionList.get(7));
                        selfCareHolder.bathingFourth.setOnClickListener(DailyFormAdapter.this);

                        selfCareHolder.bathingFirstSubtext.setText(((String) selfCareItemSubTitle.get(4)).replaceAll(" ", "\n"));
                        selfCareHolder.bathingSecondSubtext.setText(((String) selfCareItemSubTitle.get(5)).replaceAll(" ", "\n"));
                        selfCareHolder.bathingThirdSubtext.setText(((String) selfCareItemSubTitle.get(6)).replaceAll(" ", "\n"));
                        selfCareHolder.bathingFourthSubtext.setText(((String) selfCareItemSubTitle.get(7)).replaceAll(" ", "\n"));


                        // Dressing takes title 2 and rating texts 8 to 11.
                        selfCareHolder.dressingTitle.setText((String) selfCareTitleList.get(2));
                        selfCareHolder.dressingFirst.setText((String) selfCareOptionList.get(8));
                        selfCareHolder.dressingFirst.setOnClickListener(DailyFormAdapter.this);
                        selfCareHolder.dressingSecond.setText((String) selfCareOptionList.get(9));
                        selfCareHolder.dressingSecond.setOnClickListener(DailyFormAdapter.this);
                        selfCareHolder.dressingThird.setText((String) selfCareOptionList.get(10));
                        selfCareHolder.dressingThird.setOnClickListener(DailyFormAdapter.this);
                        selfCareHolder.dressingFourth.setText((String) selfCareOptionList.get(11));
                        selfCareHolder.dressingFourth.setOnClickListener(DailyFormAdapter.this);

                        selfCareHolder.dressingFirstSubtext.setText(((String) selfCareItemSubTitle.get(8)).replaceAll(" ", "\n"));
                        selfCareHolder.dressingSecondSubtext.setText(((String) selfCareItemSubTitle.get(9)).replaceAll(" ", "\n"));
                        selfCareHolder.dressingThirdSubtext.setText(((String) selfCareItemSubTitle.get(10)).replaceAll(" ", "\n"));
                        selfCareHolder.dressingFourthSubtext.setText(((String) selfCareItemSubTitle.get(11)).replaceAll(" ", "\n"));


                        // Hygiene takes title 3 and rating texts 12 to 15.
                        selfCareHolder.hygineTitle.setText((String) selfCareTitleList.get(3));
                        selfCareHolder.hygineFirst.setText((String) selfCareOptionList.get(12));
                        selfCareHolder.hygineFirst.setOnClickListener(DailyFormAdapter.this);
                        selfCareHolder.hygineSecond.setText((String) selfCareOptionList.get(13));
                        selfCareHolder.hygineSecond.setOnClickListener(DailyFormAdapter.this);
                        selfCareHolder.hygineThird.setText((String) selfCareOptionList.get(14));
                        selfCareHolder.hygineThird.setOnClickListener(DailyFormAdapter.this);
                        selfCareHolder.hygineFourth.setText((String) selfCareOptionList.get(15));
                        selfCareHolder.hygineFourth.setOnClickListener(DailyFormAdapter.this);

                        selfCareHolder.hygineFirstSubtext.setText(((String) selfCareItemSubTitle.get(12)).replaceAll(" ", "\n"));
                        selfCareHolder.hygineSecondSubtext.setText(((String) selfCareItemSubTitle.get(13)).replaceAll(" ", "\n"));
                        selfCareHolder.hygineThirdSubtext.setText(((String) selfCareItemSubTitle.get(14)).replaceAll(" ", "\n"));
                        selfCareHolder.hygineFourthSubtext.setText(((String) selfCareItemSubTitle.get(15)).replaceAll(" ", "\n"));

                        // The done button's listener is attached only here, so the form can be
                        // submitted only after the self-care card has been bound.
                        selfCareHolder.doneButton.setOnClickListener(DailyFormAdapter.this);

                        /**
                         * display saved response on UI
                         */
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray dailyRatingArray = jsonObject.getJSONArray("dailyRating");
                        // Row 6: titleBody items 0 to 3 hold, in order, the toileting, bathing,
                        // dressing and hygiene ratings. The four values below carry them in that
                        // order and are drawn on the matching groups.
                        JSONObject rowJSONObject = dailyRatingArray.getJSONObject(6);
                        JSONArray titleBodyArray = rowJSONObject.getJSONArray("titleBody");

                        JSONObject selfCareObject = titleBodyArray.getJSONObject(0);
                        String bathing1 = selfCareObject.getString("itemValue");
                        radioButtonAction(selfCareHolder.toiletingFirst, bathing1, false);
                        JSONObject aObject = titleBodyArray.getJSONObject(1);
                        String bathing2 = aObject.getString("itemValue");
                        radioButtonAction(selfCareHolder.bathingFirst, bathing2, false);
                        JSONObject ahObject = titleBodyArray.getJSONObject(2);
                        String bathing3 = ahObject.getString("itemValue");
                        radioButtonAction(selfCareHolder.dressingFirst, bathing3, false);
                        JSONObject mObject = titleBodyArray.getJSONObject(3);
                        String bathing4 = mObject.getString("itemValue");
                        radioButtonAction(selfCareHolder.hygineFirst, bathing4, false);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;

                // Entry types outside 0 to 6 bind nothing and only log.
                default:
                    LogUtils.d(TAG, "default");
            }

        }

    }

    /**
     * Image-button counterpart of radioButtonAction. It walks the same two-level layout but acts
     * on ImageView children. The selected one gets the getHighlightDraw image for its tag, and
     * every other one gets its plain getDraw image. It shares childId with radioButtonAction, so
     * the same toggle rule applies, and it returns the selected tag or -1.
     */
    private int radioButtonActionImage(View v, String tag) {

        int checkSelectedOrNot = -1;
        // A blank tag means there is no choice to show: nothing is redrawn and -1 is returned.
        if (tag.trim().isEmpty())
            return -1;

        // The tag must be an integer string; Integer.valueOf throws NumberFormatException
        // otherwise.
        int optionId = Integer.valueOf(tag);

        // The tapped view's parent is one cell, and that cell's parent is the LinearLayout whose
        // LinearLayout children are searched. Every option of a group must therefore share that
        // grandparent.
        ViewGroup parent = (ViewGroup) v.getParent();
        LinearLayout buttonsView = (LinearLayout) parent.getParent();
        LogUtils.d(TAG, "buttons layout id is " + buttonsView.getId());

        int highlightableButton = getHighlightDraw(optionId);

        for (int i = 0; i < buttonsView.getChildCount(); i++) {

            LogUtils.d(TAG, "children in buttons layout is " + buttonsView.getChildCount());
            View childOne = buttonsView.getChildAt(i);
            if (childOne instanceof LinearLayout) {

                for (int j = 0; j < ((LinearLayout) childOne).getChildCount(); j++) {

                    View childInner = ((LinearLayout) childOne).getChildAt(j);
                    if (childInner instanceof ImageView) {

                        // Each ImageView in the group needs a tag, since toString is called on it.
                        // An empty tag marks an image that is skipped.
                        String tagOfButton = childInner.getTag().toString();
                        if (tagOfButton.isEmpty()) {
                            continue;
                        }

                        if (Integer.valueOf(tagOfButton) == optionId) {   //selected rating
                            int buttonId = childInner.getId();
                            // Toggle. An image that is not the last highlighted one is switched on
                            // and remembered. The last highlighted one is switched off and childId
                            // reset to 0, so a further tap switches it on again.
                            if (buttonId != childId) {
                                childInner.setBackgroundResource(highlightableButton);
                                childId = buttonId;
                                checkSelectedOrNot = optionId;
                            } else {
                                childInner.setBackgroundResource((R.drawable.circle_white_shape));
                                childId = 0;
                                checkSelectedOrNot = -1;
                            }

                        } else {                                        //unselected rating
                            // Unselected images go back to their plain icon. A tag outside 0 to 3
                            // gets resource 0 from getDraw, which leaves the image with no
                            // background.
                            childInner.setBackgroundResource(getDraw(Integer.valueOf(tagOfButton)));
                        }
                    }
                }
            }
        }

        LogUtils.e(TAG, "radioButtonActionImage() INDEX is " + checkSelectedOrNot);
        return checkSelectedOrNot;
    }

    /**
     * Highlights the button whose tag equals tag in the group that contains v, resets the group's
     * other buttons to white with grey text, and returns the rating now selected, or -1 when none
     * is. Example: tapping a non-communication button tagged 2 turns it orange with white text and
     * returns 2. Tapping it again turns it white, resets childId to 0 and returns -1, which
     * saveCurrentState stores as an empty value.
     */
    private int radioButtonAction(View v, String tag, boolean fromCommunication) {

        int checkSelectedOrNot = -1;
        if (tag.trim().isEmpty())
            return -1;

        // The tag must be an integer string such as "2"; Integer.valueOf throws
        // NumberFormatException for anything else.
        int optionId = Integer.valueOf(tag);


        // Climbs two levels: v's parent is one cell, and that cell's parent is the LinearLayout
        // whose LinearLayout children are searched for buttons. With another nesting, the cast
        // fails or buttons of the group are missed.
        ViewGroup parent = (ViewGroup) v.getParent();
        LinearLayout buttonsView = (LinearLayout) parent.getParent();
        LogUtils.d(TAG, "radioButtonAction()buttons layout id is " + buttonsView.getId());

        // The colour for the chosen tag is looked up once. A tag outside the palette, above 3 or
        // above 4 for communication, yields 0. setBackgroundResource(0) then leaves the selected
        // button with no background at all.
        int highlightableButton = getHighlightColor(optionId, fromCommunication);

        for (int i = 0; i < buttonsView.getChildCount(); i++) {

            LogUtils.d(TAG, "children in buttons layout is " + buttonsView.getChildCount());
            View childOne = buttonsView.getChildAt(i);
            if (childOne instanceof LinearLayout) {
                LogUtils.d(TAG, "radioButtonAction()layout id is " + childOne.getId());
                for (int j = 0; j < ((LinearLayout) childOne).getChildCount(); j++) {
                    LogUtils.d(TAG, "radioButtonAction()children in layout is " + ((LinearLayout) childOne).getChildCount());
                    View childInner = ((LinearLayout) childOne).getChildAt(j);
                    // Only CSButton children count as options; any other views in the cells are
                    // passed over.
                    if (childInner instanceof CSButton) {

                        // Each CSButton in the group needs a tag, since toString is called on it.
                        // An empty tag leaves that button out of the group.
                        String tagOfButton = childInner.getTag().toString();
                        if (tagOfButton.isEmpty()) {
                            continue;
                        }

                        // Integer.valueOf gives an Integer that is unboxed for ==, so the
                        // comparison is numeric and a tag of "02" matches 2.
                        if (Integer.valueOf(tagOfButton) == optionId) {   //selected rating
                            int buttonId = childInner.getId();
                            // childId is shared by all groups, so this compares against the last
                            // button highlighted anywhere in the form, not only in this group.
                            if (buttonId != childId) {
                                // The selected button gets the palette colour and white text, and
                                // its id becomes the new childId.
                                childInner.setBackgroundResource(highlightableButton);
                                ((CSButton) childInner).setTextColor(mContext.getResources().getColor(R.color.milk_white));
                                childId = buttonId;
                                checkSelectedOrNot = optionId;
                            } else {
                                // Second tap on the last highlighted button: the button returns to
                                // white with grey text, and childId and the result are cleared.
                                childInner.setBackgroundResource((R.drawable.circle_white_shape));
                                ((CSButton) childInner).setTextColor(mContext.getResources().getColor(R.color.cogni_round_button_text_gray));
                                childId = 0;
                                checkSelectedOrNot = -1;
                            }

                        } else {                                        //unselected rating
                            // Each other button of the group is reset, so after the call at most
                            // one button per group is highlighted.
                            LogUtils.e(TAG, "radioButtonAction() UnhighlightColor button is " + tagOfButton);
                            childInner.setBackgroundResource(R.drawable.circle_white_shape);
                            ((CSButton) childInner).setTextColor(mContext.getResources().getColor(R.color.cogni_round_button_text_gray));
                        }
                    }
                }
            }
        }

        LogUtils.e(TAG, "radioButtonAction() INDEX is " + checkSelectedOrNot);
        return checkSelectedOrNot;
    }

    /**
     * Merges one answer into the in-memory response and writes the whole document to the local
     * store. The section is found by exact "title". Its "comment" is replaced only by a comment
     * update (one with an empty "itemTitle"), so rating taps and vitals keep the section comment.
     * The item within the section is matched by "itemTitle", ignoring case.
     */
    private void saveCurrentState(JSONObject responseObj) {
        try {
            // The document is re-parsed from the string on each call. The merge therefore starts
            // from the last state that was successfully stored in response.
            JSONObject jsonObject = new JSONObject(response);
            LogUtils.d(TAG, "Json object before updating is" + jsonObject.toString());
            JSONArray dailyRatingArray = jsonObject.getJSONArray("dailyRating");

            // An empty dailyRating array merges nothing, yet the unchanged document is still
            // written back below.
            if (dailyRatingArray.length() > 0) {
                for (int i = 0; i < dailyRatingArray.length(); i++) {
                    JSONObject dailyRatingJSONObject = dailyRatingArray.getJSONObject(i);
                    String sectionTitle = dailyRatingJSONObject.getString("title");
                    LogUtils.i(TAG, "title: " + sectionTitle.toString() + ", dailyRatingJSONObject: " + dailyRatingJSONObject.toString());

                    // Sections are matched by exact, case-sensitive title, so "Vitals" matches but
                    // "vitals" would not. An answer whose title matches no row changes nothing,
                    // and the document is still written back.
                    String responseTitle = responseObj.getString("title");
                    if (sectionTitle.equals(responseTitle)) {

                        if (responseObj.getString("itemTitle").isEmpty()) {
                            dailyRatingJSONObject.put("comment", responseObj.getString("comment"));
                        }

                        // update the matching item of the section's titleBody
                        if (dailyRatingJSONObject.has("titleBody")) {
                            JSONArray titleBodyArray = dailyRatingJSONObject
                                    .getJSONArray("titleBody");

                            LogUtils.d(TAG, "titleBody: " + titleBodyArray);
                            // Each item of the section is compared, so several items with the same
                            // itemTitle would all be updated. A comment-only update carries an
                            // empty itemTitle, so it matches only an item whose own itemTitle is
                            // empty; if there is none, titleBody stays as it was.
                            for (int j = 0; j < titleBodyArray.length(); j++) {
                                JSONObject jObjTitleBody = titleBodyArray.getJSONObject(j);
                                String itemTitle = jObjTitleBody.getString("itemTitle");
                                String responseItemTitle = responseObj.getString("itemTitle");
                                LogUtils.d(TAG, "var1: " + itemTitle + ", var2: " + responseItemTitle);
                                // Item titles ignore case, so a label "Bladder" updates a stored
                                // item titled "bladder".
                                if (itemTitle.equalsIgnoreCase(responseItemTitle)) {
                                    LogUtils.d(TAG, "var1.equalsIgnoreCase(var2)");
                                    LogUtils.d(TAG, "IF var1.equalsIgnoreCase(var2):" + jsonObject.toString());
                                    // optDouble accepts numbers and numeric strings such as "72".
                                    // Empty text from a cleared field, or a comment-only update
                                    // whose itemValue is "", gives -1, which is saved below as an
                                    // empty value.
                                    Double ratingAnswer = responseObj.optDouble("itemValue", -1);

                                    // a negative value means the rating was deselected
                                    if (ratingAnswer >= 0) {
                                        // Examples: a rating of 2 arrives as the number 2 and is
                                        // stored as 2.0, and weight text "72" is stored as 72.0. A
                                        // deselect (-1) or an empty field goes to the else branch
                                        // and is stored as an empty string.
                                        jObjTitleBody.put("itemValue", ratingAnswer); // add value
                                    } else {
                                        jObjTitleBody.put("itemValue", ""); // add value
                                    }
                                    // Unit and description are overwritten on every match. Rating
                                    // taps send empty strings, so they replace whatever unit and
                                    // description the item had.
                                    jObjTitleBody.put("itemUnit", responseObj.getString("itemUnit"));
                                    jObjTitleBody.put("itemDescription", responseObj.getString("itemDescription"));
                                } else {
                                    LogUtils.d(TAG, "ELSE var1.equalsIgnoreCase(var2):" + jsonObject.toString());
                                }
                            }
                        }
                    }

                }
            }
            LogUtils.e(TAG, "JSON object after updating response is" + jsonObject.toString());
            // response is replaced only after every step above has succeeded. A JSONException, for
            // instance from an answer without itemUnit, skips both this line and the store write,
            // so the previous state stays in memory and in the store.
            response = jsonObject.toString();
            // The whole document is written for the patient, not just the changed item, so after a
            // successful call the stored copy equals response.
            dailyFuncCurrentStateGateway.updateResponseObj(currentPatientId, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Called when any registered field gains or loses focus; only losing focus saves. Vitals cases
     * send the raw field text as itemValue with a non-empty itemTitle, so they never change a
     * section comment. Comment cases send an empty itemTitle, so they change only the comment.
     * Field text is read through the holder fields set in onCreateViewHolder.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {

            // The itemTitle strings in the vitals cases must equal, ignoring case, the itemTitle
            // of the matching item in the stored Vitals row. Otherwise saveCurrentState finds no
            // item and the value is not stored.
            case R.id.weight_value:
                if (!hasFocus) {
                    try {
                        JSONObject responseObj = new JSONObject();
                        responseObj.put("title", "Vitals");
                        responseObj.put("comment", "");
                        responseObj.put("itemTitle", "Weight");
                        // The raw text is sent as a string; saveCurrentState turns "72" into 72.0
                        // and empty text into an empty value. No range check happens here, so an
                        // out-of-range weight is saved as typed; the range is enforced only by the
                        // done button.
                        responseObj.put("itemValue", weightViewHolder.weightEt.getText().toString());
                        responseObj.put("itemUnit", "Kg");
                        responseObj.put("itemDescription", "");
                        saveCurrentState(responseObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                break;
            // SpO2 takes the same path. The unit string written here replaces the unit stored for
            // that item.
            case R.id.spo2_value:
                if (!hasFocus) {
                    try {
                        JSONObject responseObj = new JSONObject();
                        responseObj.put("title", "Vitals");
                        responseObj.put("comment", "");
                        responseObj.put("itemTitle", "SpO2");
                        responseObj.put("itemValue", weightViewHolder.spo2Et.getText().toString());
                        responseObj.put("itemUnit", "Vita");
                        responseObj.put("itemDescription", "");
                        saveCurrentState(responseObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                break;
            // Temperature text such as "98.6" is parsed by optDouble and stored as 98.6.
            case R.id.temp_value:
                if (!hasFocus) {
                    try {
                        JSONObject responseObj = new JSONObject();
                        responseObj.put("title", "Vitals");
                        responseObj.put("comment", "");
                        responseObj.put("itemTitle", "Temperature");
                        responseObj.put("itemValue", weightViewHolder.tempEt.getText().toString());
                        responseObj.put("itemUnit", "\\u00b0 F");
                        responseObj.put("itemDescription", "");
                        saveCurrentState(responseObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                break;
            // The diastolic field saves under itemTitle BPLow; the systolic field, in the next
            // case, saves under BPHigh.
            case R.id.bp_lowvalue:
                if (!hasFocus) {
                    try {
                        JSONObject responseObj = new JSONObject();
                        responseObj.put("title", "Vitals");
                        responseObj.put("comment", "");
                        responseObj.put("itemTitle", "BPLow");
                        responseObj.put("itemValue", weightViewHolder.bpLowET.getText().toString());
                        responseObj.put("itemUnit", "Hg");
                        responseObj.put("itemDescription", "");
                        saveCurrentState(responseObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                break;
            case R.id.bp_highvalue:
                if (!hasFocus) {
                    try {
                        JSONObject responseObj = new JSONObject();
                        responseObj.put("title", "Vitals");
                        responseObj.put("comment", "");
                        responseObj.put("itemTitle", "BPHigh");
                        responseObj.put("itemValue", weightViewHolder.bpHighEt.getText().toString());
                        responseObj.put("itemUnit", "mm");
                        responseObj.put("itemDescription", "");
                        saveCurrentState(responseObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

            // Comment boxes send the section title with an empty itemTitle, and that is what makes
            // saveCurrentState replace the section's comment. An emptied box saves an empty
            // comment.
            case R.id.conti_comments:
                if (!hasFocus) {
                    try {
                        JSONObject responseObj = new JSONObject();
                        responseObj.put("title", "Continence");
                        responseObj.put("comment", continenceViewHolder.contiComments.getText().toString());
                        responseObj.put("itemTitle", "");
                        responseObj.put("itemValue", "");
                        responseObj.put("itemUnit", "");
                        responseObj.put("itemDescription", "");
                        saveCurrentState(responseObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Same path as the continence comment, for the Communication row.
            case R.id.commu_comments:
                if (!hasFocus) {
                    try {
                        JSONObject responseObj = new JSONObject();
                        responseObj.put("title", "Communication");
                        responseObj.put("comment", communicationViewHolder.commuComments.getText().toString());
                        responseObj.put("itemTitle", "");
                        responseObj.put("itemValue", "");
                        responseObj.put("itemUnit", "");
                        responseObj.put("itemDescription", "");
                        saveCurrentState(responseObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

            // Same path for the Vision row's comment.
            case R.id.vision_comments:
                if (!hasFocus) {
                    try {
                        JSONObject responseObj = new JSONObject();
                        responseObj.put("title", "Vision");
                        responseObj.put("comment", visionViewHolder.visionComments.getText().toString());
                        responseObj.put("itemTitle", "");
                        responseObj.put("itemValue", "");
                        responseObj.put("itemUnit", "");
                        responseObj.put("itemDescription", "");
                        saveCurrentState(responseObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Same path for the Hearing row's comment.
            case R.id.hearing_comments:
                if (!hasFocus) {
                    try {
                        JSONObject responseObj = new JSONObject();
                        responseObj.put("title", "Hearing");
                        responseObj.put("comment", hearingViewHolder.hearingComments.getText().toString());
                        responseObj.put("itemTitle", "");
                        responseObj.put("itemValue", "");
                        responseObj.put("itemUnit", "");
                        responseObj.put("itemDescription", "");
                        saveCurrentState(responseObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                break;

        }

    }

    /**
     * Routes every rating tap and the done button by view id. Each rating case lets
     * radioButtonAction redraw the group from the tapped button's tag. It then saves the returned
     * value under the card's section title and the group label's text, with an empty comment so
     * the section comment is kept.
     */
    @Override
    public void onClick(View v) {
        // Holds the rating left selected after the tap, or -1 when the tap cleared it; it goes
        // into the answer as a number.
        int responseValue;
        switch (v.getId()) {
            // The label text is sent as itemTitle, so it must match the stored Continence item's
            // itemTitle, ignoring case. Otherwise the buttons redraw but nothing is stored.
            case R.id.bladder_first_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), false);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Continence");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", continenceViewHolder.bladderTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // The four bladder cases differ only in their id; the value saved comes from the tag
            // of whichever button was tapped.
            case R.id.bladder_second_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), false);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Continence");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", continenceViewHolder.bladderTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.bladder_third_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), false);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Continence");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", continenceViewHolder.bladderTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.bladder_fourth_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), false);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Continence");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", continenceViewHolder.bladderTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Communication buttons pass true, so highlighting uses the five-colour palette. The
            // saved value is still only the tag number.
            case R.id.express_first_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), true);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Communication");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", communicationViewHolder.expressTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.express_second_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), true);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Communication");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", communicationViewHolder.expressTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.express_third_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), true);

                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Communication");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", communicationViewHolder.expressTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.express_fourth_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), true);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Communication");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", communicationViewHolder.expressTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Understand buttons save under the understand label's text, so they update the second
            // communication item, while express buttons update the first.
            case R.id.understand_first_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), true);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Communication");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", communicationViewHolder.understandTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.understand_second_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), true);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Communication");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", communicationViewHolder.understandTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.understand_third_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), true);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Communication");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", communicationViewHolder.understandTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.understand_fourth_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), true);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Communication");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", communicationViewHolder.understandTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // Vision taps save under the Vision row with the glasses label as itemTitle.
            case R.id.glasses_first_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), false);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Vision");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", visionViewHolder.glassesTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.glasses_second_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), false);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Vision");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", visionViewHolder.glassesTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.glasses_third_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), false);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Vision");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", visionViewHolder.glassesTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;


            case R.id.glasses_fourth_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), false);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Vision");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", visionViewHolder.glassesTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Hearing taps save under the Hearing row with the hearing label as itemTitle.
            case R.id.hearing_first_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), false);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Hearing");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", hearingViewHolder.hearingTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);

                } catch (JSONException e) {
                    e.printStackTrace();
                }


                break;

            case R.id.hearing_second_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), false);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Hearing");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", hearingViewHolder.hearingTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.hearing_third_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), false);
                LogUtils.d(TAG, "hearing_third_button");
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Hearing");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", hearingViewHolder.hearingTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.hearing_fourth_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), false);
                LogUtils.d(TAG, "hearing_fourth_button");
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Hearing");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", hearingViewHolder.hearingTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // Mobility, eating and medication taps all save under the Physical Dependency row,
            // each under its own group label, so one tap updates one of that row's three items.
            case R.id.mobility_first_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), false);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Physical Dependency");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", physicalDependencyViewHolder.mobilityTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.mobility_second_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), false);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Physical Dependency");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", physicalDependencyViewHolder.mobilityTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.mobility_third_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), false);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Physical Dependency");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", physicalDependencyViewHolder.mobilityTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.mobility_fourth_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), false);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Physical Dependency");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", physicalDependencyViewHolder.mobilityTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.eating_first_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), false);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Physical Dependency");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", physicalDependencyViewHolder.eatingTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.eating_second_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), false);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Physical Dependency");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", physicalDependencyViewHolder.eatingTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.eating_third_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), false);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Physical Dependency");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", physicalDependencyViewHolder.eatingTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.eating_fourth_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), false);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Physical Dependency");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", physicalDependencyViewHolder.eatingTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.medication_first_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), false);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Physical Dependency");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", physicalDependencyViewHolder.medicationTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.medication_second_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), false);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Physical Dependency");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", physicalDependencyViewHolder.medicationTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.medication_third_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), false);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Physical Dependency");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", physicalDependencyViewHolder.medicationTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.medication_fourth_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), false);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Physical Dependency");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", physicalDependencyViewHolder.medicationTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // Toileting, bathing, dressing and hygiene taps save under the Self-Care Dependency
            // row, each under its own group label.
            case R.id.toileting_first_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), false);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Self-Care Dependency");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", selfCareDependencyViewHolder.toiletingTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.toileting_second_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), false);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Self-Care Dependency");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", selfCareDependencyViewHolder.toiletingTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.toileting_third_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), false);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Self-Care Dependency");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", selfCareDependencyViewHolder.toiletingTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.toileting_fourth_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), false);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Self-Care Dependency");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", selfCareDependencyViewHolder.toiletingTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.bathing_first_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), false);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Self-Care Dependency");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", selfCareDependencyViewHolder.bathingTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.bathing_second_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), false);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Self-Care Dependency");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", selfCareDependencyViewHolder.bathingTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.bathing_third_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), false);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Self-Care Dependency");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", selfCareDependencyViewHolder.bathingTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.bathing_fourth_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), false);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Self-Care Dependency");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", selfCareDependencyViewHolder.bathingTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.dressing_first_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), false);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Self-Care Dependency");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", selfCareDependencyViewHolder.dressingTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.dressing_second_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), false);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Self-Care Dependency");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", selfCareDependencyViewHolder.dressingTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.dressing_third_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), false);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Self-Care Dependency");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", selfCareDependencyViewHolder.dressingTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.dressing_fourth_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), false);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Self-Care Dependency");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", selfCareDependencyViewHolder.dressingTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;


            case R.id.hygine_first_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), false);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Self-Care Dependency");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", selfCareDependencyViewHolder.hygineTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.hygine_second_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), false);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Self-Care Dependency");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", selfCareDependencyViewHolder.hygineTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.hygine_third_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), false);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Self-Care Dependency");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", selfCareDependencyViewHolder.hygineTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.hygine_fourth_button:
                responseValue = radioButtonAction(v, v.getTag().toString(), false);
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("title", "Self-Care Dependency");
                    responseObj.put("comment", "");
                    responseObj.put("itemTitle", selfCareDependencyViewHolder.hygineTitle.getText().toString());
                    responseObj.put("itemValue", responseValue);
                    responseObj.put("itemUnit", "");
                    responseObj.put("itemDescription", "");
                    saveCurrentState(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // Done checks the vitals and then uploads the whole document. Each check returns early
            // with a long toast, so only the first failing check is shown and nothing is sent.
            case R.id.daily_fun_done_button:

                // read the vitals; empty fields count as 0 and are not range-checked
                int weightCheck = Integer.parseInt(weightViewHolder.weightEt.getText().toString().equals("") ? "0" : weightViewHolder.weightEt.getText().toString());
                // Weight, both blood pressures and SpO2 go through Integer.parseInt, so they must
                // hold whole numbers. Temperature goes through parseDouble and accepts a value
                // such as 98.6.
                int bpHigh = Integer.parseInt(weightViewHolder.bpHighEt.getText().toString().equals("") ? "0" : weightViewHolder.bpHighEt.getText().toString());
                int bpLow = Integer.parseInt(weightViewHolder.bpLowET.getText().toString().equals("") ? "0" : weightViewHolder.bpLowET.getText().toString());
                double tempCheck = Double.parseDouble(weightViewHolder.tempEt.getText().toString().equals("") ? "0" : weightViewHolder.tempEt.getText().toString());
                int spo2Value = Integer.parseInt(weightViewHolder.spo2Et.getText().toString().equals("") ? "0" : weightViewHolder.spo2Et.getText().toString());
                // The ranges are the same as in the text watchers. Example: a weight of 35 stops
                // here with the weight toast, and none of the later checks run.
                if ((weightCheck != 0) && ((weightCheck < 40) || (weightCheck > 200))) {
                    Toast.makeText(mContext, "Error: Weight range: 40 \u2013 200 kg", Toast.LENGTH_LONG).show();
                    return;
                }
                if ((bpHigh != 0) && ((bpHigh < 90) || (bpHigh > 250))) {
                    Toast.makeText(mContext, "Error: Systolic range: 90 \u2013 250", Toast.LENGTH_LONG).show();
                    return;
                }
                if ((bpLow != 0) && ((bpLow < 40) || (bpLow > 175))) {
                    Toast.makeText(mContext, "Error: Diastolic range: 40 - 175", Toast.LENGTH_LONG).show();
                    return;
                }
                // This ordering check runs only when both pressures are filled in. 100 over 110
                // passes both range checks but stops here with the systolic-versus-diastolic
                // toast, while equal values pass.
                if ((bpHigh != 0) && (bpLow != 0) && (bpHigh < bpLow)) {
                    Toast.makeText(mContext, "Systolic " + bpHigh + " should be  more than Diastolic " + bpLow, Toast.LENGTH_LONG).show();
                    return;
                }
                if ((tempCheck != 0) && ((tempCheck < 82) || (tempCheck > 115))) {
                    Toast.makeText(mContext, "Error: Temperature range: 82-115 Fahrenheit", Toast.LENGTH_LONG).show();
                    return;
                }
                if ((spo2Value != 0) && ((spo2Value < 90) || (spo2Value > 100))) {
                    Toast.makeText(mContext, "Error: sPO2 range: 90 \u2013 100%", Toast.LENGTH_LONG).show();
                    return;
                }

                // Created before the try. If reading the user details or parsing response throws,
                // the exception is only printed, and the request below is still sent with the
                // properties added so far.
                JsonObject postDailyFunObj = new JsonObject();
                try {

                    String caregiverId = StorageManager.getUserDetails().getId();
                    String userId = this.currentPatientId;
                    // Gson re-parses the same string that saveCurrentState maintains, so the
                    // upload carries every answer stored so far: ratings as numbers such as 2.0
                    // and cleared answers as empty strings.
                    JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                    LogUtils.d(TAG, "Json object before updating is" + jsonObject.toString());
                    JsonArray dailyRatingArray = jsonObject.getAsJsonArray("dailyRating");

                    postDailyFunObj.addProperty("userId", userId);
                    postDailyFunObj.addProperty("caregiverId", caregiverId);
                    // ratingDate comes from CommonUtils.getDateInyyyyMMdd(), a separate call from
                    // the getCurrentDate() used for the daily reset.
                    postDailyFunObj.addProperty("ratingDate", CommonUtils.getDateInyyyyMMdd());
                    // The dailyRating rows are sent unchanged under DailyFunctionRating, in stored
                    // order.
                    postDailyFunObj.add("DailyFunctionRating", dailyRatingArray);

                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Not cancellable, so the dialog stays until one of the callbacks below dismisses
                // it.
                final ProgressDialog progressDialog = new ProgressDialog(mContext, R.style.MyActivityTheme);
                progressDialog.setCancelable(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                progressDialog.show();

                // Both callbacks dismiss the dialog if it is showing. On success with a non-null
                // result, the patient's Daily Function status is marked done, a toast is shown and
                // onPressOfDone is called; a null result only dismisses the dialog. An error
                // dismisses and toasts, leaving the local answers and status unchanged, so done
                // can be pressed again.
                ReUseComponets reUseComponets = new ReUseComponets(new PostDailyFunListener() {
                    @Override
                    public void postDailyFunc(PostDailyFun postDailyFun) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (postDailyFun != null) {
                            LogUtils.e(TAG, "On Success Response" + postDailyFun.toString());
                            // Created on the first success in this adapter when the local database
                            // check passes. It is also registered in CogniDatabaseUtils and kept
                            // in the field for later uploads.
                            if (statusTableGateway == null && CogniDatabaseUtils.checkConnectionForLocaldb()) {
                                statusTableGateway = new
                                        StatusTableGateway(CogniDatabaseUtils.getDatabase());
                                CogniDatabaseUtils.setStatusTableGateway(statusTableGateway);
                            }
                            // Sets the status row for this patient and the Daily Function label to
                            // done. The stored answers are not cleared here.
                            statusTableGateway.updateStatusInfo(currentPatientId, "Daily Function", "done");
                            Toast.makeText(mContext, "Successfully uploaded", Toast.LENGTH_LONG).show();
                            // Control goes back to the fragment only after the status update and
                            // the toast.
                            dailyFunctionFragment.onPressOfDone();

                        }
                    }

                    @Override
                    public void showError(Throwable error) {
                        LogUtils.e(TAG, "Error Response" + error);
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Any error gives the same short toast; details go only to the log line
                        // above.
                        Toast.makeText(mContext, "Something is wrong", Toast.LENGTH_SHORT).show();

                    }
                });

                LogUtils.e(TAG, "Morgan postDailyFunObj" + postDailyFunObj.toString());
                // Asynchronous: onClick returns at once, and the result arrives through the
                // listener above.
                reUseComponets.asynCallPostDailyFun(postDailyFunObj);

                break;

        }

    }

    /**
     * Plain icon for an image option tag. Tags 0 to 3 map to the glasses, magnifier, head_gear and
     * other drawables, and any other tag gives 0. radioButtonActionImage uses it for unselected
     * images.
     */
    private int getDraw(int optionId) {

        int drawable = 0;
        switch (optionId) {

            case 0:
                drawable = (R.drawable.glasses);
                break;
            case 1:
                drawable = (R.drawable.magnifier);
                break;
            case 2:
                drawable = (R.drawable.head_gear);
                break;
            case 3:
                drawable = (R.drawable.other);
                break;


        }
        return drawable;
    }


    /**
     * Highlight colour for a rating tag. With fromCommunication the palette has five steps: 0
     * green, 1 yellow, 2 light orange, 3 dark orange, 4 red. Otherwise it has four: 0 green, 1
     * yellow, 2 orange, 3 red. Tags outside the palette give 0. Example: tag 3 gives dark orange
     * for communication and red everywhere else.
     */
    private int getHighlightColor(int optionId, boolean fromCommunication) {

        int drawable = 0;

        if (fromCommunication) {
            switch (optionId) {
                case 0:
                    drawable = R.drawable.circle_green_shape;
                    break;
                case 1:
                    drawable = R.drawable.circle_yellow_shape;
                    break;
                case 2:
                    drawable = R.drawable.circle_light_orange_shape;
                    break;
                case 3:
                    drawable = R.drawable.circle_dark_orange_shape;
                    break;
                case 4:
                    drawable = R.drawable.circle_red_shape;
                    break;

            }
        } else {
            switch (optionId) {
                case 0:
                    drawable = R.drawable.circle_green_shape;
                    break;
                case 1:
                    drawable = R.drawable.circle_yellow_shape;
                    break;
                case 2:
                    drawable = R.drawable.circle_orange_shape;
                    break;
                case 3:
                    drawable = R.drawable.circle_red_shape;
                    break;

            }

        }
        return drawable;
    }

    /**
     * Selected counterpart of getDraw: tags 0 to 3 map to the _selected drawables, and any other
     * tag gives 0.
     */
    private int getHighlightDraw(int optionId) {

        int highLightedDrawable = 0;
        switch (optionId) {

            case 0:
                highLightedDrawable = (R.drawable.glasses_selected);
                break;
            case 1:
                highLightedDrawable = (R.drawable.magni_selected);
                break;
            case 2:
                highLightedDrawable = (R.drawable.head_gear_selected);
                break;
            case 3:
                highLightedDrawable = (R.drawable.other_selected);
                break;


        }
        return highLightedDrawable;
    }

    /**
     * Views of the vitals card: labels, unit texts, and five number fields for weight, systolic
     * and diastolic pressure, temperature and SpO2.
     */
    public class WeightViewHolder extends RecyclerView.ViewHolder {
        CSTextView title;
        CSTextView weight;
        CSTextView bp;
        CSTextView temp;
        CSTextView spo2;
        CSTextView weightUnit;
        CSTextView bpUnit;
        CSTextView tempUnit;
        CSTextView spO2Unit;
        CSTextView finUnit;
        CSTextView foutUnit;
        CSEditTextView weightEt;
        CSEditTextView bpLowET;
        CSEditTextView bpHighEt;
        CSEditTextView tempEt;
        CSEditTextView spo2Et;

        /**
         * Looks views up by id once, when the holder is created. The five field ids are the ones
         * onFocusChange switches on, so a renamed id in the layout must be changed there too.
         */
        public WeightViewHolder(View itemView) {
            super(itemView);
            this.title = (CSTextView) itemView.findViewById(R.id.title);
            this.weight = (CSTextView) itemView.findViewById(R.id.weight);
            this.bp = (CSTextView) itemView.findViewById(R.id.bp);
            this.temp = (CSTextView) itemView.findViewById(R.id.temp);
            this.spo2 = (CSTextView) itemView.findViewById(R.id.sp02);
            this.weightUnit = (CSTextView) itemView.findViewById(R.id.weight_units);
            this.bpUnit = (CSTextView) itemView.findViewById(R.id.bp_units);
            this.tempUnit = (CSTextView) itemView.findViewById(R.id.temp_units);
            this.spO2Unit = (CSTextView) itemView.findViewById(R.id.spo2_units);
            this.weightEt = (CSEditTextView) itemView.findViewById(R.id.weight_value);
            this.bpLowET = (CSEditTextView) itemView.findViewById(R.id.bp_lowvalue);
            this.bpHighEt = (CSEditTextView) itemView.findViewById(R.id.bp_highvalue);
            this.tempEt = (CSEditTextView) itemView.findViewById(R.id.temp_value);
            this.spo2Et = (CSEditTextView) itemView.findViewById(R.id.spo2_value);
        }
    }

    /**
     * Views of the continence card. Unlike the other holders it is a static nested class, so it
     * keeps no reference to the adapter.
     */
    public static class ContinenceViewHolder extends RecyclerView.ViewHolder {
        CSTextView title;
        CSTextView bladderTitle;
        CSTextView bladderFirstSubtext;
        CSTextView bladderSecondSubtext;
        CSTextView bladderThirdSubtext;
        CSTextView bladderFourthSubtext;
        CSButton bladderFirst;
        CSButton bladderSecond;
        CSButton bladderThird;
        CSButton bladderFourth;
        CSEditTextView contiComments;
        RelativeLayout infoButton;
        LinearLayout bladderButtonLayout;

        /**
         * The four bladder button ids found here are the ones onClick handles, and conti_comments
         * is the one onFocusChange handles.
         */
        public ContinenceViewHolder(View itemView) {
            super(itemView);

            this.title = (CSTextView) itemView.findViewById(R.id.title);
            this.bladderTitle = (CSTextView) itemView.findViewById(R.id.bladder_title);

            bladderFirstSubtext = (CSTextView) itemView.findViewById(R.id.bladder_first_button_subtext);
            bladderSecondSubtext = (CSTextView) itemView.findViewById(R.id.bladder_second_button_subtext);
            bladderThirdSubtext = (CSTextView) itemView.findViewById(R.id.bladder_third_button_subtext);
            bladderFourthSubtext = (CSTextView) itemView.findViewById(R.id.bladder_fourth_button_subtext);

            bladderFirst = (CSButton) itemView.findViewById(R.id.bladder_first_button);
            bladderSecond = (CSButton) itemView.findViewById(R.id.bladder_second_button);
            bladderThird = (CSButton) itemView.findViewById(R.id.bladder_third_button);
            bladderFourth = (CSButton) itemView.findViewById(R.id.bladder_fourth_button);
            infoButton = (RelativeLayout) itemView.findViewById(R.id.bladder_info_button);
            bladderButtonLayout = (LinearLayout) itemView.findViewById(R.id.bladder_buttons_layout);
            contiComments = (CSEditTextView) itemView.findViewById(R.id.conti_comments);


        }
    }

    /**
     * Views of the communication card: two groups of buttons with subtexts, the express and
     * understand labels, a comment box and an info button.
     */
    public class CommunicationViewHolder extends RecyclerView.ViewHolder {
        CSButton expressFifth;
        CSTextView expressFifthSubtext;
        CSButton understandFifth;
        CSTextView understandFifthSubtext;
        CSTextView titleComm;
        CSTextView expressTitle;
        CSTextView understandTitle;
        CSTextView expressFirstSubtext;
        CSTextView expressSecondSubtext;
        CSTextView expressThirdSubtext;
        CSTextView expressFourthSubtext;
        CSTextView understandFirstSubtext;
        CSTextView understandSecondSubtext;
        CSTextView understandThirdSubtext;
        CSTextView understandFourthSubtext;
        CSButton expressFirst;
        CSButton expressSecond;
        CSButton expressThird;
        CSButton expressFourth;
        CSButton understandFirst;
        CSButton understandSecond;
        CSButton understandThird;
        CSButton understandFourth;
        CSEditTextView commuComments;
        RelativeLayout infoButton;

        /**
         * The eight button ids and commu_comments found here are the ones onClick and
         * onFocusChange switch on.
         */
        public CommunicationViewHolder(View itemView) {
            super(itemView);

            this.titleComm = (CSTextView) itemView.findViewById(R.id.title);
            this.expressTitle = (CSTextView) itemView.findViewById(R.id.express_title);
            this.understandTitle = (CSTextView) itemView.findViewById(R.id.understand_title);

            expressFirstSubtext = (CSTextView) itemView.findViewById(R.id.express_first_button_subtext);
            expressSecondSubtext = (CSTextView) itemView.findViewById(R.id.express_second_button_subtext);
            expressThirdSubtext = (CSTextView) itemView.findViewById(R.id.express_third_button_subtext);
            expressFourthSubtext = (CSTextView) itemView.findViewById(R.id.express_fourth_button_subtext);
            understandFirstSubtext = (CSTextView) itemView.findViewById(R.id.understand_first_button_subtext);
            understandSecondSubtext = (CSTextView) itemView.findViewById(R.id.understand_second_button_subtext);
            understandThirdSubtext = (CSTextView) itemView.findViewById(R.id.understand_third_button_subtext);
            understandFourthSubtext = (CSTextView) itemView.findViewById(R.id.understand_fourth_button_subtext);


            expressFirst = (CSButton) itemView.findViewById(R.id.express_first_button);
            expressSecond = (CSButton) itemView.findViewById(R.id.express_second_button);
            expressThird = (CSButton) itemView.findViewById(R.id.express_third_button);
            expressFourth = (CSButton) itemView.findViewById(R.id.express_fourth_button);
            understandFirst = (CSButton) itemView.findViewById(R.id.understand_first_button);
            understandSecond = (CSButton) itemView.findViewById(R.id.understand_second_button);
            understandThird = (CSButton) itemView.findViewById(R.id.understand_third_button);
            understandFourth = (CSButton) itemView.findViewById(R.id.understand_fourth_button);
            commuComments = (CSEditTextView) itemView.findViewById(R.id.commu_comments);
            infoButton = (RelativeLayout) itemView.findViewById(R.id.comm_info_button);

        }
    }

    /**
     * Views of the vision card: the glasses label, four buttons with subtexts, a comment box and
     * an info button.
     */
    public class VisionViewHolder extends RecyclerView.ViewHolder {
        CSTextView titleVision;
        CSTextView glassesTitle;
        CSTextView glassesFirstSubtext;
        CSTextView glassesSecondSubtext;
        CSTextView glassesThirdSubtext;
        CSTextView glassesFourthSubtext;
        RelativeLayout infoButton;
        CSEditTextView visionComments;
        CSButton glassesFirst;
        CSButton glassesSecond;
        CSButton glassesThird;
        CSButton glassesFourth;

        /**
         * The four glasses button ids and vision_comments are the ones the adapter's handlers
         * switch on.
         */
        public VisionViewHolder(View itemView) {
            super(itemView);

            this.titleVision = (CSTextView) itemView.findViewById(R.id.title);
            this.glassesTitle = (CSTextView) itemView.findViewById(R.id.glasses_title);

            glassesFirstSubtext = (CSTextView) itemView.findViewById(R.id.glasses_first_button_subtext);
            glassesSecondSubtext = (CSTextView) itemView.findViewById(R.id.glasses_second_button_subtext);
            glassesThirdSubtext = (CSTextView) itemView.findViewById(R.id.glasses_third_button_subtext);
            glassesFourthSubtext = (CSTextView) itemView.findViewById(R.id.glasses_fourth_button_subtext);
            infoButton = (RelativeLayout) itemView.findViewById(R.id.vision_info_button);

            visionComments = (CSEditTextView) itemView.findViewById(R.id.vision_comments);

            glassesFirst = (CSButton) itemView.findViewById(R.id.glasses_first_button);
            glassesSecond = (CSButton) itemView.findViewById(R.id.glasses_second_button);
            glassesThird = (CSButton) itemView.findViewById(R.id.glasses_third_button);
            glassesFourth = (CSButton) itemView.findViewById(R.id.glasses_fourth_button);
        }
    }

    /**
     * Views of the hearing card: its label, four buttons with subtexts, a comment box and an info
     * button.
     */
    public class HearingViewHolder extends RecyclerView.ViewHolder {
        CSTextView titleHearing;
        CSTextView hearingTitle;
        CSTextView hearingFirstSubtext;
        CSTextView hearingSecondSubtext;
        CSTextView hearingThirdSubtext;
        CSTextView hearingFourthSubtext;
        CSButton hearingFirst;
        CSButton hearingSecond;
        CSButton hearingThird;
        CSButton hearingFourth;
        CSEditTextView hearingComments;
        RelativeLayout infoButton;

        /**
         * The four hearing button ids and hearing_comments are the ones the adapter's handlers
         * switch on.
         */
        public HearingViewHolder(View itemView) {
            super(itemView);

            this.titleHearing = (CSTextView) itemView.findViewById(R.id.title);
            this.hearingTitle = (CSTextView) itemView.findViewById(R.id.hearing_title);
            hearingFirstSubtext = (CSTextView) itemView.findViewById(R.id.hearing_first_button_subtext);
            hearingSecondSubtext = (CSTextView) itemView.findViewById(R.id.hearing_second_button_subtext);
            hearingThirdSubtext = (CSTextView) itemView.findViewById(R.id.hearing_third_button_subtext);
            hearingFourthSubtext = (CSTextView) itemView.findViewById(R.id.hearing_fourth_button_subtext);

            hearingFirst = (CSButton) itemView.findViewById(R.id.hearing_first_button);
            hearingSecond = (CSButton) itemView.findViewById(R.id.hearing_second_button);
            hearingThird = (CSButton) itemView.findViewById(R.id.hearing_third_button);
            hearingFourth = (CSButton) itemView.findViewById(R.id.hearing_fourth_button);
            hearingComments = (CSEditTextView) itemView.findViewById(R.id.hearing_comments);
            infoButton = (RelativeLayout) itemView.findViewById(R.id.hearing_info_button);
        }
    }

    /**
     * Views of the physical dependency card: mobility, eating and medication labels, each with
     * four buttons and subtexts; it has no comment box or info button.
     */
    public class PhysicalDependencyViewHolder extends RecyclerView.ViewHolder {
        CSTextView titlePhy;
        CSTextView mobilityTitle;
        CSTextView eatingTitle;
        CSTextView medicationTitle;
        CSTextView mobilityFirstSubtext;
        CSTextView mobilitySecondSubtext;
        CSTextView mobilityThirdSubtext;
        CSTextView mobilityFourthSubtext;
        CSTextView eatingFirstSubtext;
        CSTextView eatingSecondSubtext;
        CSTextView eatingThirdSubtext;
        CSTextView eatingFourthSubtext;
        CSTextView medicationFirstSubtext;
        CSTextView medicationSecondSubtext;
        CSTextView medicationThirdSubtext;
        CSTextView medicationFourthSubtext;
        CSButton mobilityFirst;
        CSButton mobilitySecond;
        CSButton mobilityThird;
        CSButton mobilityFourth;
        CSButton eatingFirst;
        CSButton eatingSecond;
        CSButton eatingThird;
        CSButton eatingFourth;
        CSButton medicationFirst;
        CSButton medicationSecond;
        CSButton medicationThird;
        CSButton medicationFourth;

        /**
         * The twelve button ids found here are the ones onClick handles for the Physical
         * Dependency row.
         */
        public PhysicalDependencyViewHolder(View itemView) {
            super(itemView);

            this.titlePhy = (CSTextView) itemView.findViewById(R.id.title);
            this.mobilityTitle = (CSTextView) itemView.findViewById(R.id.mobility_title);
            this.eatingTitle = (CSTextView) itemView.findViewById(R.id.eating_title);
            this.medicationTitle = (CSTextView) itemView.findViewById(R.id.medication_title);

            mobilityFirstSubtext = (CSTextView) itemView.findViewById(R.id.mobility_first_button_subtext);
            mobilitySecondSubtext = (CSTextView) itemView.findViewById(R.id.mobility_second_button_subtext);
            mobilityThirdSubtext = (CSTextView) itemView.findViewById(R.id.mobility_third_button_subtext);
            mobilityFourthSubtext = (CSTextView) itemView.findViewById(R.id.mobility_fourth_button_subtext);
            eatingFirstSubtext = (CSTextView) itemView.findViewById(R.id.eating_first_button_subtext);
            eatingSecondSubtext = (CSTextView) itemView.findViewById(R.id.eating_second_button_subtext);
            eatingThirdSubtext = (CSTextView) itemView.findViewById(R.id.eating_third_button_subtext);
            eatingFourthSubtext = (CSTextView) itemView.findViewById(R.id.eating_fourth_button_subtext);
            medicationFirstSubtext = (CSTextView) itemView.findViewById(R.id.medication_first_button_subtext);
            medicationSecondSubtext = (CSTextView) itemView.findViewById(R.id.medication_second_button_subtext);
            medicationThirdSubtext = (CSTextView) itemView.findViewById(R.id.medication_third_button_subtext);
            medicationFourthSubtext = (CSTextView) itemView.findViewById(R.id.medication_fourth_button_subtext);


            mobilityFirst = (CSButton) itemView.findViewById(R.id.mobility_first_button);
            mobilitySecond = (CSButton) itemView.findViewById(R.id.mobility_second_button);
            mobilityThird = (CSButton) itemView.findViewById(R.id.mobility_third_button);
            mobilityFourth = (CSButton) itemView.findViewById(R.id.mobility_fourth_button);
            eatingFirst = (CSButton) itemView.findViewById(R.id.eating_first_button);
            eatingSecond = (CSButton) itemView.findViewById(R.id.eating_second_button);
            eatingThird = (CSButton) itemView.findViewById(R.id.eating_third_button);
            eatingFourth = (CSButton) itemView.findViewById(R.id.eating_fourth_button);
            medicationFirst = (CSButton) itemView.findViewById(R.id.medication_first_button);
            medicationSecond = (CSButton) itemView.findViewById(R.id.medication_second_button);
            medicationThird = (CSButton) itemView.findViewById(R.id.medication_third_button);
            medicationFourth = (CSButton) itemView.findViewById(R.id.medication_fourth_button);

        }
    }

    /**
     * Views of the self-care card: toileting, bathing, dressing and hygiene groups of four buttons
     * with subtexts, plus the done button.
     */
    public class SelfCareDependencyViewHolder extends RecyclerView.ViewHolder {
        CSTextView titleSelf;
        CSTextView toiletingTitle;
        CSTextView bathingTitle;
        CSTextView dressingTitle;
        CSTextView hygineTitle;

        CSTextView toiletingFirstSubtext;
        CSTextView toiletingSecondSubtext;
        CSTextView toiletingThirdSubtext;
        CSTextView toiletingFourthSubtext;

        CSTextView bathingFirstSubtext;
        CSTextView bathingSecondSubtext;
        CSTextView bathingThirdSubtext;
        CSTextView bathingFourthSubtext;


        CSTextView dressingFirstSubtext;
        CSTextView dressingSecondSubtext;
        CSTextView dressingThirdSubtext;
        CSTextView dressingFourthSubtext;

        CSTextView hygineFirstSubtext;
        CSTextView hygineSecondSubtext;
        CSTextView hygineThirdSubtext;
        CSTextView hygineFourthSubtext;

        CSButton toiletingFirst;
        CSButton toiletingSecond;
        CSButton toiletingThird;
        CSButton toiletingFourth;

        CSButton bathingFirst;
        CSButton bathingSecond;
        CSButton bathingThird;
        CSButton bathingFourth;

        CSButton dressingFirst;
        CSButton dressingSecond;
        CSButton dressingThird;
        CSButton dressingFourth;

        CSButton hygineFirst;
        CSButton hygineSecond;
        CSButton hygineThird;
        CSButton hygineFourth;

        CSButton doneButton;

        /**
         * The sixteen rating button ids found here are the ones onClick saves under the Self-Care
         * Dependency row.
         */
        public SelfCareDependencyViewHolder(View itemView) {
            super(itemView);

            this.titleSelf = (CSTextView) itemView.findViewById(R.id.title);
            this.toiletingTitle = (CSTextView) itemView.findViewById(R.id.toileting_title);
            this.bathingTitle = (CSTextView) itemView.findViewById(R.id.bathing_title);
            this.dressingTitle = (CSTextView) itemView.findViewById(R.id.dressing_title);
            this.hygineTitle = (CSTextView) itemView.findViewById(R.id.hygine_title);

            toiletingFirstSubtext = (CSTextView) itemView.findViewById(R.id.toileting_first_button_subtext);
            toiletingSecondSubtext = (CSTextView) itemView.findViewById(R.id.toileting_second_button_subtext);
            toiletingThirdSubtext = (CSTextView) itemView.findViewById(R.id.toileting_third_button_subtext);
            toiletingFourthSubtext = (CSTextView) itemView.findViewById(R.id.toileting_fourth_button_subtext);

            bathingFirstSubtext = (CSTextView) itemView.findViewById(R.id.bathing_first_button_subtext);
            bathingSecondSubtext = (CSTextView) itemView.findViewById(R.id.bathing_second_button_subtext);
            bathingThirdSubtext = (CSTextView) itemView.findViewById(R.id.bathing_third_button_subtext);
            bathingFourthSubtext = (CSTextView) itemView.findViewById(R.id.bathing_fourth_button_subtext);

            dressingFirstSubtext = (CSTextView) itemView.findViewById(R.id.dressing_first_button_subtext);
            dressingSecondSubtext = (CSTextView) itemView.findViewById(R.id.dressing_second_button_subtext);
            dressingThirdSubtext = (CSTextView) itemView.findViewById(R.id.dressing_third_button_subtext);
            dressingFourthSubtext = (CSTextView) itemView.findViewById(R.id.dressing_fourth_button_subtext);

            hygineFirstSubtext = (CSTextView) itemView.findViewById(R.id.hygine_first_button_subtext);
            hygineSecondSubtext = (CSTextView) itemView.findViewById(R.id.hygine_second_button_subtext);
            hygineThirdSubtext = (CSTextView) itemView.findViewById(R.id.hygine_third_button_subtext);
            hygineFourthSubtext = (CSTextView) itemView.findViewById(R.id.hygine_fourth_button_subtext);


            toiletingFirst = (CSButton) itemView.findViewById(R.id.toileting_first_button);
            toiletingSecond = (CSButton) itemView.findViewById(R.id.toileting_second_button);
            toiletingThird = (CSButton) itemView.findViewById(R.id.toileting_third_button);
            toiletingFourth = (CSButton) itemView.findViewById(R.id.toileting_fourth_button);

            bathingFirst = (CSButton) itemView.findViewById(R.id.bathing_first_button);
            bathingSecond = (CSButton) itemView.findViewById(R.id.bathing_second_button);
            bathingThird = (CSButton) itemView.findViewById(R.id.bathing_third_button);
            bathingFourth = (CSButton) itemView.findViewById(R.id.bathing_fourth_button);

            dressingFirst = (CSButton) itemView.findViewById(R.id.dressing_first_button);
            dressingSecond = (CSButton) itemView.findViewById(R.id.dressing_second_button);
            dressingThird = (CSButton) itemView.findViewById(R.id.dressing_third_button);
            dressingFourth = (CSButton) itemView.findViewById(R.id.dressing_fourth_button);

            hygineFirst = (CSButton) itemView.findViewById(R.id.hygine_first_button);
            hygineSecond = (CSButton) itemView.findViewById(R.id.hygine_second_button);
            hygineThird = (CSButton) itemView.findViewById(R.id.hygine_third_button);
            hygineFourth = (CSButton) itemView.findViewById(R.id.hygine_fourth_button);

            // daily_fun_done_button is the id onClick routes to the check-and-upload case.
            doneButton = (CSButton) itemView.findViewById(R.id.daily_fun_done_button);
        }
    }

}
