/*
 * Runs a two-step form that creates a patient's medicine or event schedule, or edits an existing
 * one, and sends it to the server. onCreate reads the optional edit extras, binds every view and
 * listener in initializations, and in edit mode fills the form from the passed record through
 * setData. The navigation radio group, which Next and Prev also drive, validates the details
 * screen and swaps it for the time screen. Weekday picks collect in dayInWeek and specific times
 * arrive from the time adapter through updateList. Save builds the request in createJsontoSave,
 * then calls the create or update request and, when a local database connection is available,
 * writes the server's returned records into the local schedule table.
 */
package com.velbevo.cognicare.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.adapters.SpecificTimeRecyclerViewAdapter;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.cogniutils.UTILS;
import com.velbevo.cognicare.database.CogniDatabaseUtils;
import com.velbevo.cognicare.database.ScheduleTableGateway;
import com.velbevo.cognicare.models.CreateNewScheduleModel;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.CreateNewScheduleListeners;
import com.velbevo.cognicare.network.listeners.EditDataListener;
import com.velbevo.cognicare.network.listeners.UpdateSelectedTimeListListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing OnClickListener lets one onClick switch serve every clickable view, and
 * UpdateSelectedTimeListListener lets the time adapter push its selected times back through
 * updateList.
 */
public class AddNewScheduleActivity extends AppCompatActivity
        implements View.OnClickListener, UpdateSelectedTimeListListener {
    private String TAG = "AddNewScheduleActivity";
    private RadioGroup radioGroup, radioTab, radioMedicineType, radioEventType;
    private RadioButton rad1, rad2, injectionRB, physioRB;
    private RelativeLayout firstScreen, secondScreen, closeBtn, addMoreTime, addlessTime;
    private RelativeLayout firstLayout, secondLayout;
    private Animation flip_in, flip_out;
    private EditText startDate, endDate;
    private EditText medicineNameET, dosageET, prescByET, eventNameET, eventDescET;
    /**
     * Which screen is on show: 0 for the details screen and 1 for the time screen. Because it is
     * static, every instance of this activity shares it, so onCreate resets it to 0 before any
     * navigation can read a value left behind by an earlier instance.
     */
    private static int screenCount;
    private Button preBtn, nextBtn, save;
    private RelativeLayout sec_sreen_first_layout, sec_sreen_second_layout;
    private TextView sTitle, timeTitle, dateTitle, am_tv, pm_tv;
    private RadioGroup radioGroupTimeTab, radioGroupdaysTab;
    private RadioButton breakfastRB, dinnerRB, lunchRB;
    private RadioButton mon, tue, wed, thu, fri, sat, sun, allDayRB, specificTimeRB;
    private String careGiverId, patientId;
    private String medicineName, medicineDosage, medicinePresBy, eventName, eventDesc;
    /**
     * Set by the medicine-type listener from the checked button's label. Checking injectionRB in
     * initializations fires that listener once, so the field is filled before the user touches the
     * group. It is sent as is, so it stays "" if no label matched.
     */
    private String selectedMedicineType = "";
    private String selectedEventType = "";
    /**
     * Toggled by the AM and PM click cases and only written to the log. The times that are sent
     * come from timeHashMap.
     */
    private String selectedTimeFormat = "AM";
    private int medicineEventTabSelected;

    /**
     * Weekday codes chosen on the time screen: M, T, W, TH, F, SA and S. As a set, it ignores a
     * code added twice, and as a TreeSet it iterates in string order. A full week is therefore
     * sent as F, M, S, SA, T, TH, W and not in calendar order.
     */
    private TreeSet<String> dayInWeek = new TreeSet<String>();
    /**
     * Times picked in the specific-time rows, keyed by Integer. createJsontoSave parses each value
     * with the pattern "hh:mm a", so values are expected in that form. updateList replaces the
     * whole map each time the adapter reports.
     */
    private HashMap<Integer, String> timeHashMap = new HashMap<Integer, String>();

    private ScheduleTableGateway scheduleTableGateway;

    //Schedule edit data
    private JsonObject recordToEditjsonObject = new JsonObject();
    /**
     * Holds "medicineDetail" or "eventDetail" and decides which half of the form setData fills.
     * Any other value fills neither half, but the dates, days and time are still loaded.
     */
    private String typeOfRecordToEdit = "";
    /**
     * createJsontoSave parses this with Integer.parseInt and hands the result to dataListener, so
     * it must hold decimal digits or the save throws NumberFormatException.
     */
    private String editRecordPosition = "";
    /**
     * Receives the edited record in createJsontoSave before the update request is sent to the
     * server.
     */
    private EditDataListener dataListener;
    /**
     * True only when all three edit extras are present. It turns off checkAndLockRB in the text
     * watchers, hides the add and remove time buttons, and makes the meal buttons behave as a
     * single choice.
     */
    boolean isEdit = false;

    /**
     * Default hour and minute. The AM/PM click cases only use them in their log lines.
     */
    private String selectedTime = "12";
    private String selectedMin = "00";

    //Time Recycler view
    private RecyclerView recyclerView;
    /**
     * One entry per time row shown by the adapter. Only the size matters to onClick, which keeps
     * it between 1 and 3: it adds only below 3 and removes only above 1.
     */
    private List<Integer> specipicTimeArray = new ArrayList<Integer>();
    /**
     * Registered with this activity as its listener, so the rows' chosen times reach timeHashMap
     * through updateList.
     */
    private SpecificTimeRecyclerViewAdapter recyclerViewAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(TAG, "onCreate()");

        // Starts each new form on the details screen, whatever the shared static counter held
        // before.
        screenCount = 0;
        setContentView(R.layout.activity_add_new_schedule);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Edit mode needs all three extras. If any one is missing the form opens in create mode,
        // even when the others were passed.
        if (getIntent().hasExtra("recordsToEdit")
                && getIntent().hasExtra("typeOfRecord")
                && getIntent().hasExtra("position")) {
            String editedData = getIntent().getStringExtra("recordsToEdit");
            // Prefixing with "" turns a null extra into the text "null" and never into a null
            // reference. A null typeOfRecord therefore matches neither kind in setData.
            typeOfRecordToEdit = "" + getIntent().getStringExtra("typeOfRecord");
            editRecordPosition = "" + getIntent().getStringExtra("position");
            isEdit = true;
            // The recordsToEdit extra must hold a JSON object. A JSON array or primitive would
            // make the JsonObject cast throw ClassCastException.
            recordToEditjsonObject =
                    (JsonObject) new JsonParser().parse(getIntent().getStringExtra("recordsToEdit"));
            // The caller must have put the listener into the intent as a Serializable extra under
            // "interface". Otherwise the cast fails, or the field is null when createJsontoSave
            // calls it.
            dataListener = (EditDataListener) getIntent().getSerializableExtra("interface");

        }

        // patient_id is optional. Without it patientId stays null, and Gson's addProperty writes a
        // JSON null for patientId in the request body.
        if (getIntent().hasExtra("patient_id")) {
            patientId = getIntent().getStringExtra("patient_id");
        }

        careGiverId = StorageManager.getUserDetails().getId();
        // Must run before the edit block below, because save, sTitle, addMoreTime and every view
        // that setData fills are bound here.
        initializations();


        // setData runs after all listeners are attached. The radio checks it makes therefore fire
        // those listeners, which switch the visible layout and set selectedMedicineType or
        // selectedEventType from the checked label.
        if (isEdit) {
            save.setText("Update");
            sTitle.setText("Edit Schedule");
            addMoreTime.setVisibility(View.INVISIBLE);
            addMoreTime.setVisibility(View.INVISIBLE);
            setData();
        }
    }

    /**
     * Binds views and attaches all listeners, then sets the defaults. The defaults are today's
     * date in both date fields, Injection and the physio event type checked, the all-days option
     * checked (which fills dayInWeek), and one time row. Checks made after a listener is attached
     * reach that listener.
     */
    private void initializations() {
        sTitle = (TextView) findViewById(R.id.stitle);
        firstScreen = (RelativeLayout) findViewById(R.id.firstscreen);
        secondScreen = (RelativeLayout) findViewById(R.id.secondscreen);
        closeBtn = (RelativeLayout) findViewById(R.id.close);
        closeBtn.setOnClickListener(this);

        timeTitle = (TextView) findViewById(R.id.timetitle);
        dateTitle = (TextView) findViewById(R.id.datetitle);

        save = (Button) findViewById(R.id.save);
        save.setOnClickListener(this);

        startDate = (EditText) findViewById(R.id.startDate);
        startDate.setOnClickListener(this);
        endDate = (EditText) findViewById(R.id.endDate);
        endDate.setOnClickListener(this);

        nextBtn = (Button) findViewById(R.id.next);
        preBtn = (Button) findViewById(R.id.prev);
        nextBtn.setOnClickListener(this);
        preBtn.setOnClickListener(this);

        firstLayout = (RelativeLayout) findViewById(R.id.new_schedule_first_layout);
        secondLayout = (RelativeLayout) findViewById(R.id.new_schedule_second_layout);

        radioGroup = (RadioGroup) findViewById(R.id.radioGroupNav);
        rad1 = (RadioButton) findViewById(R.id.nav_first);
        rad2 = (RadioButton) findViewById(R.id.nav_second);
        flip_out = AnimationUtils.loadAnimation(this, R.anim.add_patient_flip_out);
        flip_in = AnimationUtils.loadAnimation(this, R.anim.add_patient_flip_in);
        rad1.startAnimation(flip_out);
        rad2.startAnimation(flip_in);
        // The tab for the screen on show is disabled and the other enabled, so the user can only
        // tap the move to the other screen.
        rad1.setEnabled(false);
        rad2.setEnabled(true);

        // Every screen change passes through here, whether from a tab tap, from Next checking
        // nav_second or from Prev checking nav_first. The details screen is validated first. On
        // failure the counter is kept, the first tab is re-checked and nothing is shown or hidden.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup arg0, int switchId) {
                LogUtils.v(TAG, "switch checkedId: " + switchId);
                LogUtils.i(TAG, "onCheckedChanged  screenCount: " + screenCount);
                // Besides checking the name, validateFirstScreenFields copies the field texts into
                // medicineName, medicineDosage, medicinePresBy, eventName and eventDesc. Those
                // copies are what createJsontoSave sends, so this call is how dosage and
                // prescriber reach the request after Next.
                if (!validateFirstScreenFields()) {
                    if (screenCount == 0) {
                        screenCount = 0;
                    } else {
                        screenCount = 1;
                    }
                    rad1.startAnimation(flip_out);
                    rad2.startAnimation(flip_in);
                    rad1.setChecked(true);
                    rad1.setEnabled(false);
                    rad2.setEnabled(true);
                    return;
                } else {
                    switch (switchId) {
                        case R.id.nav_first:
                            LogUtils.i(TAG, "Detail selected screenCount: " + screenCount);
                            // Acts only when the time screen is showing. A check of nav_first
                            // while the counter is already 0 falls through with no change, which
                            // is why Prev sets the counter to 1 first.
                            if (screenCount == 1) {
                                rad1.startAnimation(flip_out);
                                rad2.startAnimation(flip_in);
                                screenCount = 0;
                                firstScreen.setVisibility(View.VISIBLE);
                                secondScreen.setVisibility(View.GONE);
                                save.setVisibility(View.GONE);
                                nextBtn.setVisibility(View.VISIBLE);
                                preBtn.setVisibility(View.GONE);
                                rad1.setChecked(true);
                                rad1.setEnabled(false);
                                rad2.setEnabled(true);
                            }
                            break;
                        case R.id.nav_second:
                            LogUtils.i(TAG, "1.Time selected screenCount: " + screenCount);

                            // This branch only acts when the first screen is showing, which is
                            // how both Next and the tab reach the second screen.
                            if (screenCount == 0) {
                                LogUtils.i(TAG, "2.Time selected screenCount: " + screenCount);
                                rad2.startAnimation(flip_out);
                                rad1.startAnimation(flip_in);
                                screenCount = 1;
                                rad2.setChecked(true);
                                rad1.setEnabled(true);
                                rad2.setEnabled(false);
                                firstScreen.setVisibility(View.GONE);
                                secondScreen.setVisibility(View.VISIBLE);
                                save.setVisibility(View.VISIBLE);
                                nextBtn.setVisibility(View.GONE);
                                preBtn.setVisibility(View.VISIBLE);
                            }
                            break;
                        default:
                            LogUtils.e(TAG, "switch default screenCount: " + screenCount);
                            break;
                    }
                }
                LogUtils.e(TAG, "switch screenCount: " + screenCount);
            }
        });

        radioTab = (RadioGroup) findViewById(R.id.radioGroup1);
        // Records the chosen kind and swaps the medicine and event layouts and their date and time
        // titles. The tab checked here also decides which fields validation, checkAndLockRB and
        // createJsontoSave read.
        radioTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup arg0, int checkedId) {
                medicineEventTabSelected = checkedId;
                switch (checkedId) {
                    case R.id.radioMedicine:
                        firstLayout.setVisibility(View.VISIBLE);
                        secondLayout.setVisibility(View.GONE);

                        dateTitle.setText(R.string.schedule_date_title);
                        timeTitle.setText(R.string.schedule_med_time_title);
                        break;
                    case R.id.radioEvent:
                        firstLayout.setVisibility(View.GONE);
                        secondLayout.setVisibility(View.VISIBLE);

                        dateTitle.setText(R.string.schedule_event_date_title);
                        timeTitle.setText(R.string.schedule_event_time_title);
                        break;
                    default:
                        break;
                }
            }
        });

        radioMedicineType = (RadioGroup) findViewById(R.id.radioGroup2);
        // The group is cleared before its listener is attached. The listener looks up the checked
        // button by id, and a cleared group reports -1, for which findViewById returns no view and
        // getText would throw.
        radioMedicineType.clearCheck();
        radioMedicineType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtils.d(TAG, "Checked name " + ((RadioButton) group.findViewById(checkedId)).getText());
                // The stored type comes from the button's label text: a label containing
                // "Solution" is stored as "Syrup", the value that setData maps back to R.id.syrup.
                // A label containing none of the three words leaves the previous type in place.
                String selectedMedicineTypeName = ((RadioButton) group
                        .findViewById(checkedId)).getText().toString();
                if (selectedMedicineTypeName != null && selectedMedicineTypeName.contains("Injection")) {
                    selectedMedicineType = "Injection";
                } else if (selectedMedicineTypeName != null && selectedMedicineTypeName.contains("Tablet")) {
                    selectedMedicineType = "Tablet";
                } else if (selectedMedicineTypeName != null && selectedMedicineTypeName.contains("Solution")) {
                    selectedMedicineType = "Syrup";
                }
            }
        });

        injectionRB = (RadioButton) findViewById(R.id.inj);
        // Checking this button after the group listener is attached fires that listener, so
        // selectedMedicineType is set from its label straight away.
        injectionRB.setChecked(true);

        medicineNameET = (EditText) findViewById(R.id.medicine_name);
        // While creating a schedule, each change to this field re-runs checkAndLockRB. In edit
        // mode setData has already disabled the kind tabs, and the watchers leave them that way.
        medicineNameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!isEdit) {
                    checkAndLockRB();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dosageET = (EditText) findViewById(R.id.dosage);
        dosageET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!isEdit) {
                    checkAndLockRB();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        prescByET = (EditText) findViewById(R.id.presc_by);
        prescByET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!isEdit) {
                    checkAndLockRB();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        radioEventType = (RadioGroup) findViewById(R.id.radioGroupevent);
        // Cleared before the listener is attached for the same reason as the medicine-type group:
        // a cleared group reports -1, which the listener's findViewById cannot resolve to a
        // button.
        radioEventType.clearCheck();
        radioEventType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtils.d(TAG, "Checked name " + ((RadioButton) group.findViewById(checkedId)).getText());
                // Maps the label to the stored event type. setData later matches those stored
                // values by prefix ("Physio", "Doctor", "Family"). A label containing none of the
                // three words keeps the previous value.
                String selectedEventTypeName = ((RadioButton) group
                        .findViewById(checkedId)).getText().toString();
                if (selectedEventTypeName != null && selectedEventTypeName.contains("Doctor")) {
                    selectedEventType = "Doctor Appointment";
                } else if (selectedEventTypeName != null && selectedEventTypeName.contains("Physiotherapy")) {
                    selectedEventType = "PhysioTherapy Exercise";
                } else if (selectedEventTypeName != null && selectedEventTypeName.contains("Meeting")) {
                    selectedEventType = "Family Meeting";
                }
            }
        });

        physioRB = (RadioButton) findViewById(R.id.theropy);
        // Fires the event-type listener at once, so selectedEventType holds the physio value
        // before the user chooses anything.
        physioRB.setChecked(true);

        eventNameET = (EditText) findViewById(R.id.eventName);
        eventNameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!isEdit) {
                    checkAndLockRB();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        eventDescET = (EditText) findViewById(R.id.eventdescription);
        eventDescET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!isEdit) {
                    checkAndLockRB();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The meal buttons have no group listener. Their state is kept with setSelected in
        // onClick, which allows several meals to be selected at once outside edit mode.
        breakfastRB = (RadioButton) findViewById(R.id.breakfast);
        breakfastRB.setOnClickListener(this);

        lunchRB = (RadioButton) findViewById(R.id.lunch);
        lunchRB.setOnClickListener(this);

        dinnerRB = (RadioButton) findViewById(R.id.dinner);
        dinnerRB.setOnClickListener(this);

        sec_sreen_first_layout = (RelativeLayout) findViewById(R.id.sec_sreen_first_layout);
        sec_sreen_second_layout = (RelativeLayout) findViewById(R.id.sec_screen_second_layout);

        // Read only by validateSecondScreenFields, which checks dates and days only while
        // radioTime is the checked option here.
        radioGroupTimeTab = (RadioGroup) findViewById(R.id.radioGrouptime);

        sec_sreen_first_layout.setVisibility(View.GONE);
        sec_sreen_second_layout.setVisibility(View.VISIBLE);

        Calendar calender = Calendar.getInstance();
        int year = calender.get(Calendar.YEAR);
        int month = calender.get(Calendar.MONTH);
        int day = calender.get(Calendar.DAY_OF_MONTH);
        String monthStr = String.valueOf(month + 1);
        String dt = String.valueOf(day);
        if (monthStr.length() <= 1) {
            monthStr = 0 + monthStr;
        }
        if (dt.length() <= 1) {
            dt = 0 + dt;
        }
        // The date is built as year-MM-dd with zero padding. For example, Calendar.MONTH 2 and day
        // 5 give "3" and "5", and adding the int 0 in front makes the strings "03" and "05". Both
        // fields start on today's date.
        String choosedDate = year + "-" + monthStr + "-" + dt;
        startDate.setText(choosedDate);
        endDate.setText(choosedDate);

        radioGroupdaysTab = (RadioGroup) findViewById(R.id.radioGroupDays);
        // Choosing the all-days option selects all seven weekdays. Any other option hits the
        // default case and leaves the days as they are.
        radioGroupdaysTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.allDays:
                        checkAllDays(true);
                        break;
                    default:
                        break;
                }
            }
        });

        mon = (RadioButton) findViewById(R.id.monday);
        mon.setOnClickListener(this);

        tue = (RadioButton) findViewById(R.id.tuesday);
        tue.setOnClickListener(this);

        wed = (RadioButton) findViewById(R.id.wednesday);
        wed.setOnClickListener(this);

        thu = (RadioButton) findViewById(R.id.thursday);
        thu.setOnClickListener(this);

        fri = (RadioButton) findViewById(R.id.friday);
        fri.setOnClickListener(this);

        sat = (RadioButton) findViewById(R.id.saturday);
        sat.setOnClickListener(this);

        sun = (RadioButton) findViewById(R.id.sunday);
        sun.setOnClickListener(this);

        allDayRB = (RadioButton) findViewById(R.id.allDays);
        specificTimeRB = (RadioButton) findViewById(R.id.specificTime);
        // Checked after the days listener is attached, so checkAllDays(true) runs and dayInWeek
        // starts with all seven codes.
        allDayRB.setChecked(true);

        addMoreTime = (RelativeLayout) findViewById(R.id.addButtonRL);
        addlessTime = (RelativeLayout) findViewById(R.id.lessButtonRL);
        // The remove button starts hidden because there is only one time row. In edit mode both
        // buttons are made INVISIBLE, which keeps their layout space but blocks adding or removing
        // rows.
        addlessTime.setVisibility(View.GONE);
        addMoreTime.setOnClickListener(this);
        addlessTime.setOnClickListener(this);

        if (isEdit) {
            addMoreTime.setVisibility(View.INVISIBLE);
            addlessTime.setVisibility(View.INVISIBLE);
        }

        // Seeds the first time row before the adapter is built from this list.
        specipicTimeArray.add(1);
        recyclerView = (RecyclerView) findViewById(R.id.timeRecyclerView);

        recyclerViewAdapter = new SpecificTimeRecyclerViewAdapter(specipicTimeArray, getApplicationContext());
        // With this activity registered as the adapter's listener, times chosen in the rows are
        // copied into timeHashMap through updateList.
        recyclerViewAdapter.setOnupdateListListener(this);
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(llm);
    }

    /**
     * Enables or disables each child of the medicine/event tab group. Each child is cast to
     * RadioButton, so the group must hold only RadioButtons.
     */
    private void lockMedicineEventRadioTab(boolean isEnabled) {
        for (int i = 0; i < radioTab.getChildCount(); i++) {
            ((RadioButton) radioTab.getChildAt(i)).setEnabled(isEnabled);
        }
    }

    /**
     * The tabs stay switchable only while every input of the shown kind is empty. For example, one
     * character in the dosage field disables both tabs until it is deleted again. Any checked id
     * other than the medicine tab, including -1 for no check, is treated as the event kind.
     */
    private void checkAndLockRB() {
        if (radioTab.getCheckedRadioButtonId() == R.id.radioMedicine) {
            if (medicineNameET.getText().toString().equals("") &&
                    dosageET.getText().toString().equals("") &&
                    prescByET.getText().toString().equals("")) {
                lockMedicineEventRadioTab(true);
            } else {
                lockMedicineEventRadioTab(false);
            }
        } else {
            if (eventNameET.getText().toString().equals("") &&
                    eventDescET.getText().toString().equals("")) {
                lockMedicineEventRadioTab(true);
            } else {
                lockMedicineEventRadioTab(false);
            }
        }
    }

    /**
     * Fills the form from recordToEditjsonObject in edit mode. Each key read here must exist in
     * the record, because JsonObject.get returns null for a missing key and the toString call that
     * follows would throw. JSON string values keep their quotes in toString, so each is stripped
     * with replace, e.g. "Tablet" with quotes becomes Tablet.
     */
    private void setData() {
        // Clears the seven codes that the default all-days check placed in dayInWeek, so only the
        // record's own days remain.
        checkAllDays(false);

        if (typeOfRecordToEdit.equals("medicineDetail")) {
            // Child 0 is checked for a medicine and child 1 for an event, so the tab group must
            // keep that order. Checking the child fires the tab listener, which shows the matching
            // layout. Every tab is then disabled so the kind cannot change during an edit.
            for (int i = 0; i < radioTab.getChildCount(); i++) {
                if (i == 0) {
                    ((RadioButton) radioTab.getChildAt(i)).setChecked(true);
                }
                ((RadioButton) radioTab.getChildAt(i)).setEnabled(false);
            }
            if (recordToEditjsonObject.get("medicineType").toString().replace("\"", "").equals("Injection")) {
                // Each check fires the medicine-type listener, which sets selectedMedicineType
                // again from the checked button's label.
                radioMedicineType.check(R.id.inj);
            }
            if (recordToEditjsonObject.get("medicineType").toString().replace("\"", "").equals("Tablet")) {
                radioMedicineType.check(R.id.tab);
            }
            if (recordToEditjsonObject.get("medicineType").toString().replace("\"", "").equals("Syrup")) {
                radioMedicineType.check(R.id.syrup);
            }
            medicineNameET.setText(recordToEditjsonObject.get("medicineName").toString().replace("\"", ""));
            dosageET.setText("" + recordToEditjsonObject.get("medicineDosage").toString().replace("\"", ""));
            prescByET.setText("" + recordToEditjsonObject.get("medicinePrescribedBy").toString().replace("\"", ""));
        }

        if (typeOfRecordToEdit.equals("eventDetail")) {
            for (int i = 0; i < radioTab.getChildCount(); i++) {
                if (i == 1) {
                    ((RadioButton) radioTab.getChildAt(i)).setChecked(true);
                }
                ((RadioButton) radioTab.getChildAt(i)).setEnabled(false);
            }
            // Prefix matching covers the stored values "PhysioTherapy Exercise", "Doctor
            // Appointment" and "Family Meeting" set by the event-type listener.
            if (recordToEditjsonObject.get("eventType").toString().replace("\"", "").startsWith("Physio")) {
                radioEventType.check(R.id.theropy);
            }
            if (recordToEditjsonObject.get("eventType").toString().replace("\"", "").startsWith("Doctor")) {
                radioEventType.check(R.id.doc_app);
            }
            if (recordToEditjsonObject.get("eventType").toString().replace("\"", "").startsWith("Family")) {
                radioEventType.check(R.id.family_meeting);
            }
            eventNameET.setText(recordToEditjsonObject.get("eventName").toString().replace("\"", ""));
            eventDescET.setText(recordToEditjsonObject.get("eventDescription").toString().replace("\"", ""));
        }

        // A record of type specificTime restores dates, days and a clock time. Any other type is
        // treated as a meal-time record and only selects a meal button.
        if (recordToEditjsonObject.get("type").toString().replace("\"", "").equalsIgnoreCase("specificTime")) {
            startDate.setText(UTILS.UtctoCurrentTimeZone(recordToEditjsonObject.get("startDate").toString().replace("\"", "")));
            endDate.setText(UTILS.UtctoCurrentTimeZone(recordToEditjsonObject.get("endDate").toString().replace("\"", "")));
            // The days are kept as one comma-joined string. For example, "M,TH" comes out of
            // toString with its quotes, splits into a quoted "M" and TH with a trailing quote, and
            // the replace in the switch strips those quotes so they match "M" and "TH".
            List<String> myDayList = Arrays.asList(recordToEditjsonObject.get("dayInWeek").toString().split("\\s*,\\s*"));
            for (int i = 0; i < myDayList.size(); i++) {
                switch (myDayList.get(i).toString().replace("\"", "")) {
                    case "M":
                        mon.setSelected(true);
                        dayInWeek.add("M");
                        break;
                    case "T":
                        tue.setChecked(true);
                        tue.setSelected(true);
                        dayInWeek.add("T");
                        break;
                    case "W":
                        wed.setChecked(true);
                        wed.setSelected(true);
                        dayInWeek.add("W");
                        break;
                    // Thursday and Saturday use the two-letter codes TH and SA, which keeps them
                    // apart from Tuesday's T and Sunday's S.
                    case "TH":
                        thu.setChecked(true);
                        thu.setSelected(true);
                        dayInWeek.add("TH");
                        break;
                    case "F":
                        fri.setChecked(true);
                        fri.setSelected(true);
                        dayInWeek.add("F");
                        break;
                    case "SA":
                        sat.setChecked(true);
                        sat.setSelected(true);
                        dayInWeek.add("SA");
                        break;
                    case "S":
                        sun.setChecked(true);
                        sun.setSelected(true);
                        dayInWeek.add("S");
                        break;
                }

            }

            // The stored 24-hour time is reformatted with the "HH:mm" to "hh:mm a" patterns, then
            // split. For example, "14:05" becomes "02:05 PM", which splits on the space into
            // "02:05" and "PM", and on the colon into "02" and "05". The hour, minute and format
            // are handed to the adapter.
            String formatTime = recordToEditjsonObject.get("time").toString().replace("\"", "");
            try {
                String lDateTime = CommonUtils.changeDateFormat(formatTime, "HH:mm", "hh:mm a");
                String[] timeTokens = lDateTime.split("\\s* \\s*");
                String[] aTimeToken = timeTokens[0].split("\\s*:\\s*");
                HashMap<String, String> sTimeData = new HashMap<>();
                sTimeData.put("hour", aTimeToken[0]);
                sTimeData.put("minute", aTimeToken[1]);
                sTimeData.put("format", timeTokens[1]);
                recyclerViewAdapter.updateHashMap(sTimeData);
                recyclerViewAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            String formatTime = recordToEditjsonObject.get("time").toString().replace("\"", "");

            // Meal records are matched to fixed clock times: 09:00 selects breakfast, 13:30 lunch
            // and 22:00 dinner. Any other time selects no meal.
            if (formatTime.equals("09:00")) {
                breakfastRB.setChecked(true);
                breakfastRB.setSelected(true);
            } else if (formatTime.equals("13:30")) {
                lunchRB.setChecked(true);
                lunchRB.setSelected(true);
            } else if (formatTime.equals("22:00")) {
                dinnerRB.setChecked(true);
                dinnerRB.setSelected(true);
            }
        }
    }

    /**
     * Selects or deselects all seven weekday buttons and adds or removes all seven codes together.
     * The set ignores a code added twice or a code removed when absent.
     */
    private void checkAllDays(boolean isChecked) {
        mon.setSelected(isChecked);
        tue.setSelected(isChecked);
        wed.setSelected(isChecked);
        thu.setSelected(isChecked);
        fri.setSelected(isChecked);
        sat.setSelected(isChecked);
        sun.setSelected(isChecked);

        if (isChecked) {
            dayInWeek.add("M");
            dayInWeek.add("T");
            dayInWeek.add("W");
            dayInWeek.add("TH");
            dayInWeek.add("F");
            dayInWeek.add("SA");
            dayInWeek.add("S");
        } else {
            dayInWeek.remove("M");
            dayInWeek.remove("T");
            dayInWeek.remove("W");
            dayInWeek.remove("TH");
            dayInWeek.remove("F");
            dayInWeek.remove("SA");
            dayInWeek.remove("S");
        }
    }

    /**
     * Opens a picker set to today. The minimum date is one second before now, so today can still
     * be picked but earlier days cannot. The chosen date is padded the same way, e.g. monthOfYear
     * 11 and day 9 give "12" and "09".
     */
    private void showDateWindow(final EditText editText) {
        DatePickerDialog dateWindow;
        Calendar calender = Calendar.getInstance();
        int year = calender.get(Calendar.YEAR);
        int month = calender.get(Calendar.MONTH);
        int day = calender.get(Calendar.DAY_OF_MONTH);
        dateWindow = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String mon = String.valueOf(monthOfYear + 1);
                String dt = String.valueOf(dayOfMonth);
                if (mon.length() <= 1) {
                    mon = 0 + mon;
                }
                if (dt.length() <= 1) {
                    dt = 0 + dt;
                }
                String choosedDate = year + "-" + mon + "-" + dt;
                editText.setText(choosedDate);
            }
        }, year, month, day);
        dateWindow.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dateWindow.show();
    }

    /**
     * Empties the medicine inputs and their copied values. Clearing the EditTexts fires their
     * watchers, which re-run checkAndLockRB outside edit mode.
     */
    private void clearFirstLayoutData() {
        medicineName = "";
        medicineDosage = "";
        medicinePresBy = "";
        medicineNameET.setText("");
        dosageET.setText("");
        prescByET.setText("");
    }

    /**
     * Empties the event inputs and their copied values. As with the medicine inputs, the watchers
     * run again and may unlock the tabs.
     */
    private void clearSecondLayoutData() {
        eventName = "";
        eventDesc = "";
        eventDescET.setText("");
        eventNameET.setText("");
    }

    /**
     * Only the name of the checked kind is required. Dosage, prescriber and description may be
     * empty and are still copied. If neither tab is checked, nothing is copied and the method
     * returns true.
     */
    private boolean validateFirstScreenFields() {
        boolean isValidated = true;

        int checkedRadioId = radioTab.getCheckedRadioButtonId();
        if (checkedRadioId == R.id.radioMedicine) {
            medicineName = medicineNameET.getText().toString();
            medicineDosage = dosageET.getText().toString();
            medicinePresBy = prescByET.getText().toString();
            LogUtils.e(TAG, "validateFirstScreenFields().Click On radioMedicine medicineName: " + medicineName);
            if (medicineName.equalsIgnoreCase("")) {
                isValidated = false;
                Toast.makeText(this, "Please enter Medicine Name", Toast.LENGTH_SHORT).show();

            }
        } else if (checkedRadioId == R.id.radioEvent) {
            eventName = eventNameET.getText().toString();
            eventDesc = eventDescET.getText().toString();
            LogUtils.e(TAG, "validateFirstScreenFields().Click On radioEvent eventName: " + eventName);
            if (eventName.equalsIgnoreCase("")) {
                isValidated = false;
                Toast.makeText(this, "Please enter Event Name", Toast.LENGTH_SHORT).show();
            }
        }
        return isValidated;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.startDate:
                showDateWindow(startDate);
                break;
            case R.id.endDate:
                showDateWindow(endDate);
                break;
            case R.id.addButtonRL:
                // At most three time rows are allowed. For example, one row becomes two and shows
                // the remove button; two become three and hide the add button. A tap at three rows
                // only shows the toast.
                if (specipicTimeArray.size() < 3) {
                    specipicTimeArray.add(2);
                    recyclerViewAdapter.updateList(specipicTimeArray);
                    recyclerViewAdapter.notifyDataSetChanged();
                    if (specipicTimeArray.size() == 3) {
                        addMoreTime.setVisibility(View.INVISIBLE);
                        addlessTime.setVisibility(View.VISIBLE);
                    }
                    addlessTime.setVisibility(View.VISIBLE);
                } else {
                    addMoreTime.setVisibility(View.INVISIBLE);
                    addlessTime.setVisibility(View.VISIBLE);

                    Toast.makeText(AddNewScheduleActivity.this, "Unable to add medicine", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.lessButtonRL:

                // The last row is always the one removed. Two rows become one and the remove
                // button is hidden; three become two and the add button is shown again. With one
                // row only the buttons are reset.
                if (specipicTimeArray.size() > 1) {
                    if (specipicTimeArray.size() == 2) {
                        specipicTimeArray.remove(1);
                        recyclerViewAdapter.updateList(specipicTimeArray);
                        recyclerViewAdapter.notifyDataSetChanged();
                        addMoreTime.setVisibility(View.VISIBLE);
                        addlessTime.setVisibility(View.INVISIBLE);
                    } else {
                        specipicTimeArray.remove(2);
                        recyclerViewAdapter.updateList(specipicTimeArray);
                        recyclerViewAdapter.notifyDataSetChanged();
                        addMoreTime.setVisibility(View.VISIBLE);
                    }
                } else {
                    addMoreTime.setVisibility(View.VISIBLE);
                    addlessTime.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.next:
                LogUtils.e(TAG, "Click On Next screenCount: " + screenCount);
                int checkedRadioId = radioTab.getCheckedRadioButtonId();
                // Next repeats the name check instead of calling validateFirstScreenFields(). The
                // counter stays 0, so the navigation listener's nav_second branch switches screens.
                if (checkedRadioId == R.id.radioMedicine) {
                    medicineName = medicineNameET.getText().toString();
                    if (!medicineName.equalsIgnoreCase("")) {
                        radioGroup.check(R.id.nav_second);
                    } else {
                        Toast.makeText(this, "Please enter Medicine Name", Toast.LENGTH_SHORT).show();
                    }
                }

                if (checkedRadioId == R.id.radioEvent) {
                    eventName = eventNameET.getText().toString();
                    if (!eventName.equalsIgnoreCase("")) {
                        radioGroup.check(R.id.nav_second);
                    } else {
                        Toast.makeText(this, "Please enter Event Name", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.prev:
                LogUtils.e(TAG, "Click On Prev screenCount: " + screenCount);
                // Set to 1 before nav_first is checked, because the navigation listener switches
                // back to the details screen only when the counter reads 1.
                screenCount = 1;
                radioGroup.check(R.id.nav_first);
                break;
            case R.id.save:
                // Disabled before the request so repeated taps cannot send it twice. Every
                // showError handler enables it again so the user can retry.
                if (validateSecondScreenFields()) {
                    save.setEnabled(false);
                    createJsontoSave();
                }
                break;
            case R.id.pm_tv:
                // Stores the PM choice and swaps the two labels' backgrounds and text colours. The
                // AM case below does the reverse.
                selectedTimeFormat = "PM";
                LogUtils.i(TAG, selectedTime + ":" + selectedMin + " " + selectedTimeFormat);
                pm_tv.setBackground(getResources().getDrawable(R.drawable.selected_textviewback2));
                pm_tv.setTextColor(getResources().getColor(R.color.milk_white));

                am_tv.setBackground(getResources().getDrawable(R.drawable.unselected_textviewback1));
                am_tv.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.am_tv:
                selectedTimeFormat = "AM";
                LogUtils.i(TAG, selectedTime + ":" + selectedMin + " " + selectedTimeFormat);
                am_tv.setBackground(getResources().getDrawable(R.drawable.selected_textviewback1));
                am_tv.setTextColor(getResources().getColor(R.color.milk_white));

                pm_tv.setBackground(getResources().getDrawable(R.drawable.unselected_textviewback2));
                pm_tv.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.sunday:
                // Each weekday tap flips the button's selected state and adds or removes its code
                // in the same step, keeping dayInWeek in step with what is shown.
                if (sun.isSelected()) {
                    sun.setSelected(false);
                    dayInWeek.remove("S");
                } else {
                    sun.setSelected(true);
                    dayInWeek.add("S");
                }
                break;
            case R.id.monday:
                if (mon.isSelected()) {
                    mon.setSelected(false);
                    dayInWeek.remove("M");
                } else {
                    mon.setSelected(true);
                    dayInWeek.add("M");
                }
                break;
            case R.id.tuesday:
                if (tue.isSelected()) {
                    tue.setSelected(false);
                    dayInWeek.remove("T");
                } else {
                    tue.setSelected(true);
                    dayInWeek.add("T");
                }
                break;
            case R.id.wednesday:
                if (wed.isSelected()) {
                    wed.setSelected(false);
                    dayInWeek.remove("W");
                } else {
                    wed.setSelected(true);
                    dayInWeek.add("W");
                }
                break;
            case R.id.thursday:
                if (thu.isSelected()) {
                    thu.setSelected(false);
                    dayInWeek.remove("TH");
                } else {
                    thu.setSelected(true);
                    dayInWeek.add("TH");
                }
                break;
            case R.id.friday:
                if (fri.isSelected()) {
                    fri.setSelected(false);
                    dayInWeek.remove("F");
                } else {
                    fri.setSelected(true);
                    dayInWeek.add("F");
                }
                break;
            case R.id.saturday:
                if (sat.isSelected()) {
                    sat.setSelected(false);
                    dayInWeek.remove("SA");
                } else {
                    sat.setSelected(true);
                    dayInWeek.add("SA");
                }
                break;
            case R.id.breakfast:
                // Outside edit mode each meal toggles on its own. In edit mode the tapped meal is
                // forced on and the other two off, so exactly one shows as selected.
                if (breakfastRB.isSelected()) {
                    breakfastRB.setSelected(false);
                } else {
                    breakfastRB.setSelected(true);
                }
                if (isEdit) {
                    breakfastRB.setSelected(true);
                    lunchRB.setSelected(false);
                    dinnerRB.setSelected(false);
                }
                break;
            case R.id.lunch:
                if (lunchRB.isSelected()) {
                    lunchRB.setSelected(false);
                } else {
                    lunchRB.setSelected(true);
                }

                if (isEdit) {
                    breakfastRB.setSelected(false);
                    lunchRB.setSelected(true);
                    dinnerRB.setSelected(false);
                }
                break;
            case R.id.dinner:
                if (dinnerRB.isSelected()) {
                    dinnerRB.setSelected(false);
                } else {
                    dinnerRB.setSelected(true);
                }
                if (isEdit) {
                    breakfastRB.setSelected(false);
                    lunchRB.setSelected(false);
                    dinnerRB.setSelected(true);
                }
                break;
        }

        // Runs after every click, even one that changes no day. Unless all seven codes are
        // present, the specific-time option is checked; for example, deselecting Monday from a
        // full week moves the choice off all days. Getting back to seven does not re-check the
        // all-days option.
        if (dayInWeek.size() == 7)
            ;
        else {
            specificTimeRB.setChecked(true);
        }

    }

    /**
     * Builds the request body from the copied first-screen values, the chosen types, the times,
     * the days and the dates. In edit mode the same values are written into the record being
     * edited, with days and times as comma-joined strings. The edited record then goes to the
     * listener and the update request; in create mode the body goes to createNewSchedule.
     */
    private void createJsontoSave() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("patientId", patientId);
        jsonObject.addProperty("caregiverId", careGiverId);

        //Medicine/Event info
        int checkedRadioId = radioTab.getCheckedRadioButtonId();
        // Only the fields of the checked kind are sent. In edit mode the record keeps its other
        // fields, and only the ones set here are overwritten.
        if (checkedRadioId == R.id.radioMedicine) {
            jsonObject.addProperty("medicineType", selectedMedicineType);
            jsonObject.addProperty("medicineName", medicineName);
            jsonObject.addProperty("medicineDosage", medicineDosage);
            jsonObject.addProperty("medicinePrescribedBy", medicinePresBy);
            if (isEdit) {
                recordToEditjsonObject.addProperty("medicineType", selectedMedicineType);
                recordToEditjsonObject.addProperty("medicineName", medicineName);
                recordToEditjsonObject.addProperty("medicineDosage", medicineDosage);
                recordToEditjsonObject.addProperty("medicinePrescribedBy", medicinePresBy);
            }
        }
        if (checkedRadioId == R.id.radioEvent) {
            jsonObject.addProperty("eventType", selectedEventType);
            jsonObject.addProperty("eventName", eventName);
            jsonObject.addProperty("eventDescription", eventDesc);
            if (isEdit) {
                recordToEditjsonObject.addProperty("eventType", selectedEventType);
                recordToEditjsonObject.addProperty("eventName", eventName);
                recordToEditjsonObject.addProperty("eventDescription", eventDesc);
            }
        }

        //Time info: convert each selected "hh:mm a" time to "HH:mm"
        JsonArray specificTime = new JsonArray();

        LogUtils.d(TAG, "Time HashMap size " + timeHashMap.size());
        LogUtils.d(TAG, "selectedTimeFormat " + selectedTimeFormat);
        // Each "hh:mm a" value is reformatted as 24-hour "HH:mm", so "02:05 PM" becomes "14:05".
        // An entry that cannot be parsed is printed and skipped, so the array can be shorter than
        // the map. HashMap iteration order is unspecified, so the array need not follow row order.
        for (Integer key : timeHashMap.keySet()) {
            LogUtils.i(TAG, "Key = " + key + " - " + timeHashMap.get(key));
            try {
                // Locale.ENGLISH lets "AM" and "PM" parse whatever the device language is.
                SimpleDateFormat inputParser = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                SimpleDateFormat outputParser = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                Date d = inputParser.parse(timeHashMap.get(key));
                String stringTime = outputParser.format(d);
                LogUtils.d(TAG, "Time adding " + stringTime);
                specificTime.add(stringTime);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtils.d(TAG, "specificTime " + specificTime.toString());
        jsonObject.add("specificTime", specificTime);

        JsonArray jsonArray = new JsonArray();
        // The TreeSet gives the days in string order, e.g. Monday and Friday are sent as
        // ["F","M"].
        for (Object str : dayInWeek) {
            jsonArray.add(str.toString());
        }

        jsonObject.add("dayInWeek", jsonArray);
        // The yyyy-MM-dd texts from the date fields are passed through
        // UTILS.convertDateToUTCFormat. setData uses UTILS.UtctoCurrentTimeZone on the way back
        // in.
        jsonObject.addProperty("startDate", UTILS.convertDateToUTCFormat(startDate.getText().toString()));
        jsonObject.addProperty("endDate", UTILS.convertDateToUTCFormat((endDate.getText().toString())));

        if (isEdit) {
            recordToEditjsonObject.addProperty("startDate", UTILS.convertDateToUTCFormat(startDate.getText().toString()));
            recordToEditjsonObject.addProperty("endDate", UTILS.convertDateToUTCFormat((endDate.getText().toString())));
            // The JSON arrays are read back into string lists and joined with commas, e.g.
            // ["F","M"] becomes "F,M" and ["09:00","14:05"] becomes "09:00,14:05". This is the
            // comma form that setData splits when the record is edited again.
            Type listType = new TypeToken<List<String>>() {
            }.getType();
            String joined = TextUtils.join(",", (List<String>) new Gson().fromJson(jsonArray.toString(), listType));

            recordToEditjsonObject.addProperty("dayInWeek", joined);
            LogUtils.d(TAG, "Time is Edited data  time " + specificTime.toString());
            String joinedTime = TextUtils.join(",", (List<String>) new Gson().fromJson(specificTime.toString(), listType));
            recordToEditjsonObject.addProperty("time", joinedTime);
        }

        // The status is sent empty, and the current date goes through the same UTC conversion as
        // the start and end dates.
        jsonObject.addProperty("status", "");
        jsonObject.addProperty("today", UTILS.convertDateToUTCFormat(UTILS.convertcurrentDatetoString()));
        LogUtils.d(TAG, "JsonObject Add SChedule " + jsonObject);
        // The listener gets the edited record before the server is contacted, so the caller's copy
        // already holds the changes by the time the update response arrives.
        if (isEdit) {
            LogUtils.d(TAG, "Edited Records " + recordToEditjsonObject);
            //Passing edited Object
            dataListener.editedData(recordToEditjsonObject, Integer.parseInt(editRecordPosition));
            // The record must carry an "id" member, since getAsString is called on it directly. It
            // becomes the id of the update request.
            String id = recordToEditjsonObject.get("id").getAsString();
            LogUtils.d(TAG, "id: " + id);

            // The tag follows the checked tab. setData checked the tab that matches the record's
            // kind and then disabled the tabs.
            if (checkedRadioId == R.id.radioMedicine) {
                updateEventSchedule(id, recordToEditjsonObject, "MEDICINE");
            }
            if (checkedRadioId == R.id.radioEvent) {
                updateEventSchedule(id, recordToEditjsonObject, "EVENT");
            }
        } else {
            createNewSchedule(jsonObject);
        }
    }

    /**
     * The tag picks the update request and the local row kind. "EVENT" uses the event update call
     * and eventDetail rows, "MEDICINE" uses the medicine update call and medicineDetail rows, and
     * any other tag sends nothing.
     */
    private void updateEventSchedule(String id, JsonObject jsonObject, String tag) {
        LogUtils.e(TAG, "updateEventSchedule().tag" + tag);
        if (tag.equalsIgnoreCase("EVENT")) {
            new ReUseComponets(new CreateNewScheduleListeners() {
                @Override
                public void showCreateScheduleResult(CreateNewScheduleModel response) {
                    // A null response changes nothing: the screen stays open and save stays
                    // disabled. A response with no message closes the screen without a local
                    // write. A non-empty message stores each returned event that has a name, then
                    // closes with a toast.
                    if (null != response) {
                        if (response == null || response.getMessage() == null || response.getMessage().equalsIgnoreCase("")) {
                            LogUtils.e(TAG, "On Event Success Response" + response.toString());
                            finish();
                        } else {
                            if (response.getMessage() != null && !response.getMessage().equalsIgnoreCase("")) {

                                LogUtils.d(TAG, "Message: " + response.getMessage());
                                List<CreateNewScheduleModel.Data> calendarList = response.getData();
                                for (CreateNewScheduleModel.Data calendarElement : calendarList) {
                                    if (calendarElement.getEventName() != null) {
                                        if (!calendarElement.getEventName().isEmpty()) {
                                            // The gateway is created once, on first need, and only
                                            // when the local database check passes. It is also
                                            // handed to CogniDatabaseUtils. If the check fails,
                                            // the gateway stays null and the local write below is
                                            // skipped.
                                            if (scheduleTableGateway == null && CogniDatabaseUtils.checkConnectionForLocaldb()) {
                                                scheduleTableGateway = new ScheduleTableGateway(CogniDatabaseUtils.getDatabase());
                                                CogniDatabaseUtils.setScheduleTableGatewayGateway(scheduleTableGateway);
                                            }
                                            try {
                                                // Copies the server's version of the event into the
                                                // JSON text stored in the local row, so the local
                                                // data matches what the server returned and not what
                                                // was typed.
                                                JSONObject lMedicineEventObj = new JSONObject();
                                                lMedicineEventObj.put("caregiverId", calendarElement.getCaregiverId());
                                                lMedicineEventObj.put("patientId", calendarElement.getPatientId());
                                                lMedicineEventObj.put("eventType", calendarElement.getEventType());
                                                lMedicineEventObj.put("eventName", calendarElement.getEventName());
                                                lMedicineEventObj.put("eventDescription", calendarElement.getEventDescription());
                                                lMedicineEventObj.put("dayInWeek", calendarElement.getDayInWeek());
                                                lMedicineEventObj.put("status", calendarElement.getStatus());
                                                lMedicineEventObj.put("startDate", calendarElement.getStartDate());
                                                lMedicineEventObj.put("endDate", calendarElement.getEndDate());
                                                lMedicineEventObj.put("type", calendarElement.getType());
                                                lMedicineEventObj.put("createdAt", calendarElement.getCreatedAt());
                                                lMedicineEventObj.put("updatedAt", calendarElement.getUpdatedAt());
                                                lMedicineEventObj.put("id", calendarElement.getId());
                                                lMedicineEventObj.put("time", calendarElement.getTime());
                                                lMedicineEventObj.put("id", calendarElement.getId());
                                                LogUtils.d("", "Individual Event is " + lMedicineEventObj);

                                                if (scheduleTableGateway != null) {
                                                    // Updates the local row found by patient id, the
                                                    // eventDetail kind and the record id, replacing its
                                                    // stored JSON.
                                                    scheduleTableGateway.udateScheduleInfo(calendarElement.getPatientId(), "eventDetail", calendarElement.getId(), lMedicineEventObj.toString());
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                Toast.makeText(AddNewScheduleActivity.this, "Unable to update event", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                        LogUtils.d(TAG, "We update event");
                                    }
                                }
                                finish();
                                Toast.makeText(AddNewScheduleActivity.this, "Event schedule as been added", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }

                @Override
                public void showError(Throwable error) {
                    // On failure the screen stays open and save is enabled again, so the same form
                    // can be resubmitted.
                    LogUtils.e(TAG, "Error Response" + error);
                    save.setEnabled(true);
                    Toast.makeText(AddNewScheduleActivity.this, R.string.msg_worng, Toast.LENGTH_SHORT).show();
                }
            }).asynCallUpdateEventSchedule(id, jsonObject);
        } else if (tag.equalsIgnoreCase("MEDICINE")) {
            new ReUseComponets(new CreateNewScheduleListeners() {
                @Override
                public void showCreateScheduleResult(CreateNewScheduleModel response) {
                    if (null != response) {
                        // Handled like the event branch: a null response does nothing, an empty
                        // message closes the screen, and a non-empty message updates the local
                        // medicineDetail row of each returned entry that has a medicine name.
                        if (response == null || response.getMessage() == null || response.getMessage().equalsIgnoreCase("")) {
                            LogUtils.e(TAG, "On Medicine Success Response" + response.toString());
                            finish();
                        } else {
                            if (response.getMessage() != null && !response.getMessage().equalsIgnoreCase("")) {
                                LogUtils.d(TAG, "Message: " + response.getMessage());
                                List<CreateNewScheduleModel.Data> calendarList = response.getData();
                                for (CreateNewScheduleModel.Data calendarElement : calendarList) {
                                    if (calendarElement.getMedicineName() != null && !calendarElement.getMedicineName().isEmpty()) {
                                        LogUtils.d(TAG, "We added medicine");

                                        // Same lazy gateway creation as the event branch. Without
                                        // a local database connection the row is not updated, but
                                        // the screen still closes.
                                        if (scheduleTableGateway == null && CogniDatabaseUtils.checkConnectionForLocaldb()) {
                                            scheduleTableGateway = new ScheduleTableGateway(CogniDatabaseUtils.getDatabase());
                                            CogniDatabaseUtils.setScheduleTableGatewayGateway(scheduleTableGateway);
                                        }
                                        try {
                                            JSONObject lMedicineEventObj = new JSONObject();
                                            lMedicineEventObj.put("patientId", calendarElement.getPatientId());
                                            lMedicineEventObj.put("caregiverId", calendarElement.getCaregiverId());
                                            lMedicineEventObj.put("medicineType", calendarElement.getMedicineType());
                                            lMedicineEventObj.put("medicineName", calendarElement.getMedicineName());
                                            lMedicineEventObj.put("medicineDosage", calendarElement.getMedicineDosage());
                                            lMedicineEventObj.put("medicinePrescribedBy", calendarElement.getMedicinePrescribedBy());
                                            lMedicineEventObj.put("dayInWeek", calendarElement.getDayInWeek());
                                            lMedicineEventObj.put("status", calendarElement.getStatus());
                                            lMedicineEventObj.put("startDate", calendarElement.getStartDate());
                                            lMedicineEventObj.put("endDate", calendarElement.getEndDate());
                                            lMedicineEventObj.put("type", calendarElement.getType());
                                            lMedicineEventObj.put("createdAt", calendarElement.getCreatedAt());
                                            lMedicineEventObj.put("updatedAt", calendarElement.getUpdatedAt());
                                            lMedicineEventObj.put("time", calendarElement.getTime());
                                            lMedicineEventObj.put("id", calendarElement.getId());
                                            if (scheduleTableGateway != null) {
                                                scheduleTableGateway.udateScheduleInfo(calendarElement.getPatientId(), "medicineDetail", calendarElement.getId(), lMedicineEventObj.toString());
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Toast.makeText(AddNewScheduleActivity.this, "Unable to add medicine", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                }

                                finish();
                                Toast.makeText(AddNewScheduleActivity.this, "Medicine schedule as been added", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }

                @Override
                public void showError(Throwable error) {
                    // Same recovery as the event update: save is re-enabled and a generic error
                    // message is shown.
                    LogUtils.e(TAG, "Error Response" + error);
                    save.setEnabled(true);
                    Toast.makeText(AddNewScheduleActivity.this, R.string.msg_worng, Toast.LENGTH_SHORT).show();
                }
            }).asynCallUpdateMedicineSchedule(id, jsonObject);
        }
    }

    /**
     * Sends a new schedule and sorts each returned entry by kind. An entry with a medicine name is
     * inserted as a medicineDetail row, one with only an event name as an eventDetail row. After
     * the loop an "updateSchedule" local broadcast carrying the patient id is sent, the screen
     * closes and the server's message is shown.
     */
    private void createNewSchedule(JsonObject jsonObject) {
        new ReUseComponets(new CreateNewScheduleListeners() {
            @Override
            public void showCreateScheduleResult(CreateNewScheduleModel response) {
                if (null != response) {
                    if (response == null || response.getMessage() == null || response.getMessage().equalsIgnoreCase("")) {
                        LogUtils.e("AddNewSchedule", "On Success Response" + response.toString());
                        finish();
                    } else {
                        if (response.getMessage() != null && !response.getMessage().equalsIgnoreCase("")) {
                            LogUtils.d(TAG, "Message: " + response.getMessage());
                            // Receivers registered with LocalBroadcastManager for the
                            // "updateSchedule" action get this intent with notificationID
                            // "Schedule" and the patient id.
                            Intent notificationMsg = new Intent("updateSchedule");
                            notificationMsg.putExtra("notificationID", "Schedule");
                            notificationMsg.putExtra("patientId", patientId);
                            List<CreateNewScheduleModel.Data> calendarList = response.getData();
                            for (CreateNewScheduleModel.Data calendarElement : calendarList) {
                                // The medicine name is tested first, so an entry that carries both
                                // a medicine and an event name is stored only as a medicineDetail
                                // row.
                                if (calendarElement.getMedicineName() != null) {
                                    if (!calendarElement.getMedicineName().isEmpty()) {
                                        LogUtils.d(TAG, "We added medicine");

                                        if (scheduleTableGateway == null && CogniDatabaseUtils.checkConnectionForLocaldb()) {
                                            scheduleTableGateway = new ScheduleTableGateway(CogniDatabaseUtils.getDatabase());
                                            CogniDatabaseUtils.setScheduleTableGatewayGateway(scheduleTableGateway);
                                        }
                                        try {
                                            JSONObject lMedicineEventObj = new JSONObject();
                                            lMedicineEventObj.put("patientId", calendarElement.getPatientId());
                                            lMedicineEventObj.put("caregiverId", calendarElement.getCaregiverId());
                                            lMedicineEventObj.put("medicineType", calendarElement.getMedicineType());
                                            lMedicineEventObj.put("medicineName", calendarElement.getMedicineName());
                                            lMedicineEventObj.put("medicineDosage", calendarElement.getMedicineDosage());
                                            lMedicineEventObj.put("medicinePrescribedBy", calendarElement.getMedicinePrescribedBy());
                                            lMedicineEventObj.put("dayInWeek", calendarElement.getDayInWeek());
                                            lMedicineEventObj.put("status", calendarElement.getStatus());
                                            lMedicineEventObj.put("startDate", calendarElement.getStartDate());
                                            lMedicineEventObj.put("endDate", calendarElement.getEndDate());
                                            lMedicineEventObj.put("type", calendarElement.getType());
                                            lMedicineEventObj.put("createdAt", calendarElement.getCreatedAt());
                                            lMedicineEventObj.put("updatedAt", calendarElement.getUpdatedAt());
                                            lMedicineEventObj.put("time", calendarElement.getTime());
                                            lMedicineEventObj.put("id", calendarElement.getId());
                                            if (scheduleTableGateway != null) {
                                                // Unlike the update path, a new local row is
                                                // inserted here, keyed by patient id, kind and the
                                                // id the server assigned.
                                                scheduleTableGateway.insertScheduleInfo(calendarElement.getPatientId(), "medicineDetail", calendarElement.getId(), lMedicineEventObj.toString());
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Toast.makeText(AddNewScheduleActivity.this, "Unable to add medicine", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } else if (calendarElement.getEventName() != null) {
                                    if (!calendarElement.getEventName().isEmpty()) {
                                        if (scheduleTableGateway == null && CogniDatabaseUtils.checkConnectionForLocaldb()) {
                                            scheduleTableGateway = new ScheduleTableGateway(CogniDatabaseUtils.getDatabase());
                                            CogniDatabaseUtils.setScheduleTableGatewayGateway(scheduleTableGateway);
                                        }
                                        try {
                                            JSONObject lMedicineEventObj = new JSONObject();
                                            lMedicineEventObj.put("caregiverId", calendarElement.getCaregiverId());
                                            lMedicineEventObj.put("patientId", calendarElement.getPatientId());
                                            lMedicineEventObj.put("eventType", calendarElement.getEventType());
                                            lMedicineEventObj.put("eventName", calendarElement.getEventName());
                                            lMedicineEventObj.put("eventDescription", calendarElement.getEventDescription());
                                            lMedicineEventObj.put("dayInWeek", calendarElement.getDayInWeek());
                                            lMedicineEventObj.put("status", calendarElement.getStatus());
                                            lMedicineEventObj.put("startDate", calendarElement.getStartDate());
                                            lMedicineEventObj.put("endDate", calendarElement.getEndDate());
                                            lMedicineEventObj.put("type", calendarElement.getType());
                                            lMedicineEventObj.put("createdAt", calendarElement.getCreatedAt());
                                            lMedicineEventObj.put("updatedAt", calendarElement.getUpdatedAt());
                                            lMedicineEventObj.put("id", calendarElement.getId());
                                            lMedicineEventObj.put("time", calendarElement.getTime());
                                            lMedicineEventObj.put("id", calendarElement.getId());
                                            LogUtils.d("", "Individual Event is " + lMedicineEventObj);
                                            if (scheduleTableGateway != null) {
                                                scheduleTableGateway.insertScheduleInfo(calendarElement.getPatientId(), "eventDetail", calendarElement.getId(), lMedicineEventObj.toString());
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Toast.makeText(AddNewScheduleActivity.this, "Unable to add event", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                    LogUtils.d(TAG, "We added event");
                                } else {
                                    // An entry with neither name sends the broadcast and calls
                                    // finish at once. The loop still continues, and the broadcast
                                    // after the loop is sent as well.
                                    LogUtils.d(TAG, "Not in today's schedule ");
                                    LocalBroadcastManager.getInstance(AddNewScheduleActivity.this)
                                            .sendBroadcast(notificationMsg);
                                    finish();
                                }
                            }
                            LocalBroadcastManager.getInstance(AddNewScheduleActivity.this)
                                    .sendBroadcast(notificationMsg);
                            finish();
                            Toast.makeText(AddNewScheduleActivity.this, response.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }


            }

            @Override
            public void showError(Throwable error) {
                LogUtils.e(TAG, "Error Response" + error);
                // Failure keeps the form open with its data and enables save again for a retry.
                save.setEnabled(true);
                Toast.makeText(AddNewScheduleActivity.this, R.string.msg_worng, Toast.LENGTH_SHORT).show();
            }
        }).asynCallCreateNewSchedule(jsonObject);
    }


    /**
     * Dates and days are checked only while the radioTime option is checked; otherwise the method
     * returns true. For example, deselecting every weekday leaves dayInWeek empty and shows
     * "Please select day". An empty date field is reported first.
     */
    private boolean validateSecondScreenFields() {
        boolean isValidated = true;
        int checkedRadioId = radioGroupTimeTab.getCheckedRadioButtonId();
        if (checkedRadioId == R.id.radioTime) {
            if (startDate.getText().toString().equalsIgnoreCase("") || endDate.getText().toString().equalsIgnoreCase("")) {
                Toast.makeText(this, "Please enter startDate and End Date", Toast.LENGTH_LONG).show();
                isValidated = false;
            } else if (dayInWeek.size() == 0) {
                Toast.makeText(this, "Please select day", Toast.LENGTH_LONG).show();
                isValidated = false;
            }
        }
        return isValidated;
    }

    /**
     * Pads and formats a picked date the same way as showDateWindow's listener, but it always
     * writes into startDate.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker,
                              int year, int monthOfYear, int dayOfMonth) {
            String mon = String.valueOf(monthOfYear + 1);
            String dt = String.valueOf(dayOfMonth);
            if (mon.length() <= 1) {
                mon = 0 + mon;
            }
            if (dt.length() <= 1) {
                dt = 0 + dt;
            }
            String choosedDate = year + "-" + mon + "-" + dt;
            startDate.setText(choosedDate);
        }
    };

    @Override
    public void updateList(HashMap<Integer, String> timeHashMap) {
        this.timeHashMap = timeHashMap;
    }

}
