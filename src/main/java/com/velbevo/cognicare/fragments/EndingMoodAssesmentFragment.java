/*
 * Fetches ending-mood options from the server, shows the moods in a three-column grid and the
 * influence options in a spinner, then posts the user's choices and shows a themed completion
 * dialog. onAttach stores the host listener, onCreateView reads the arguments, and onViewCreated
 * binds the views and starts the fetch; the grid adapter and spinner lists are only filled in that
 * request's success callback. The click, radio and spinner listeners write the chosen values into
 * shared fields, and callDoneAPI reads those fields when Done is pressed. Skip, or the completion
 * dialog's button, hands control back to the host through the listener with "Theme" or an empty
 * string.
 */
package com.velbevo.cognicare.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.adapters.SoothEndingMoodAdapter;
import com.velbevo.cognicare.cogniutils.InputEditText;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.models.DefaultInfo;
import com.velbevo.cognicare.models.EndingMoodInfo;
import com.velbevo.cognicare.models.SoothMoodAssesmentInfo;
import com.velbevo.cognicare.models.SoothThemeInfo;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.SoothEndingMoodListener;
import com.velbevo.cognicare.network.listeners.SoothMoodAssesmentListener;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The host activity must implement OnEndingMoodAssesmentFragmentInteractionListener, or onAttach
 * throws; all user selections live in fields rather than in the views.
 */
public class EndingMoodAssesmentFragment extends Fragment {

    private static final String TAG = "EndingMoodFragment";
    /**
     * Set in onAttach and cleared in onDetach, so every call through it is guarded by a null
     * check.
     */
    private OnEndingMoodAssesmentFragmentInteractionListener mListener;
    /**
     * Shared by the fetch and the submit request; onPause and onDestroy dismiss and null it, which
     * is why callDoneAPI creates a new one when it finds null.
     */
    private ProgressDialog progressDialog = null;
    private SoothEndingMoodAdapter mAdapter;

    private RecyclerView mRecyclerView;
    private TextView feelingText, influenceText;
    private Button skipBtn, doneBtn;
    private RadioGroup viewedWithRadioGroup;
    private Dialog doneDialog;
    /**
     * Holds the server's response; it stays null until a fetch returns code 200 with a body.
     */
    private EndingMoodInfo initialMoodInfo;
    /**
     * Replaced by the response's mood list; checkedPosition is an index into this list.
     */
    private ArrayList<EndingMoodInfo.Moods> moodList = new ArrayList<EndingMoodInfo.Moods>();
    /**
     * After a fetch, index 0 holds a "Select any option" entry with id 0 and the server items
     * follow, so spinner positions are shifted by one: server items A(5), B(7) become
     * [placeholder(0), A(5), B(7)], and position 2 yields 7.
     */
    private ArrayList<DefaultInfo> influenceValueList = new ArrayList<DefaultInfo>();
    private ArrayList<DefaultInfo> notInfluenceValueList = new ArrayList<DefaultInfo>();
    private Spinner influenceSpinner;
    private InputEditText otherText;
    private SoothThemeInfo soothThemeInfo;
    /**
     * checkedPosition is -1 until a mood is tapped; each value stays 0 when nothing was chosen,
     * and 0 is what gets sent.
     */
    private int checkedPosition = -1, moodValue = 0, influenceValue = 0, notInfluenceValue = 0;
    /**
     * Stays null until a radio button is checked, then holds the string "true" or "false", not a
     * boolean.
     */
    private String viewAlone = null;
    /**
     * Tells the spinner listener which of the two lists the spinner currently shows.
     */
    private boolean isInfluencedSpinner = false;
    /**
     * Filled from arguments: id goes to the submit request, Parent picks the string sent to the
     * host, title picks the completion message.
     */
    private String id = null, Parent = null, title = null;


    public EndingMoodAssesmentFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ending_mood_assesment, container, false);
        // Each key is optional; a missing key leaves the matching field null.
        Bundle bundle = getArguments();

        if (bundle.containsKey("id")) {
            id = bundle.getString("id");
            LogUtils.e(TAG, "id: " +id);
        }

        if (bundle.containsKey("themeItem")) {
            // Only the theme title is kept, and doneAlertBox alone reads it.
            soothThemeInfo = (SoothThemeInfo) bundle.getSerializable("themeItem");
            LogUtils.e(TAG, "Title: " +soothThemeInfo.getTitle());
            title = soothThemeInfo.getTitle();
        }

        if (bundle.containsKey("Parent")) {
            Parent = bundle.getString("Parent");
            LogUtils.e(TAG, "Parent: " +Parent);
        }

        return view;
    }

    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = view.findViewById(R.id.recyclerView1);
        feelingText = view.findViewById(R.id.ques1);
        influenceText =view.findViewById(R.id.ques2);
        skipBtn = view.findViewById(R.id.skip);
        doneBtn = view.findViewById(R.id.done);
        otherText = view.findViewById(R.id.txtOther);
        influenceSpinner = view.findViewById(R.id.spinner);
        viewedWithRadioGroup = view.findViewById(R.id.radioGroup);
        // Starts the fetch; the grid and the spinner get their adapters only in its success
        // callback.
        getEndingMoodData();


        skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LogUtils.e(TAG, "Click skipBtn ");


                // Matches "Theme" ignoring case; a null Parent or any other value sends an empty
                // string. Skipping sends nothing to the server.
                if (Parent != null && Parent.equalsIgnoreCase("Theme")) {
                    if (mListener != null) {
                        mListener.onEndingMoodAssesmentFragmentInteraction("Theme");
                    }
                } else {
                    if (mListener != null) {
                        mListener.onEndingMoodAssesmentFragmentInteraction("");
                    }
                }



            }
        });

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LogUtils.e(TAG, "Click doneBtn ");

                String mood = null;

                // Without a mood tap, moodValue keeps its earlier value, 0 at first, and that
                // value is submitted.
                if (checkedPosition >= 0) {
                    mood = moodList.get(checkedPosition).getTitle();
                    moodValue = moodList.get(checkedPosition).getValue();
                    LogUtils.e(TAG, moodValue + " :Selected mood: " + mood);
                } else {
                    LogUtils.e(TAG, "No Selection");
                }

                // callDoneAPI reads the fields at this moment, so the log below shows the values
                // that were sent.
                callDoneAPI();

                LogUtils.e(TAG, moodValue+" :influenceValue: " + influenceValue + ", notInfluenceValue: " + notInfluenceValue + ", viewAlone: " + viewAlone);



            }
        });

        viewedWithRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Any other checked id leaves viewAlone unchanged.
                switch (checkedId) {
                    case R.id.aloneRB:
                        viewAlone = "true";
                        break;

                    case R.id.someoneRB:
                        viewAlone = "false";
                        break;
                }
            }
        });

        influenceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                LogUtils.i(TAG, "influenceSpinner()" + "position: " + position);

                // Position 4 of whichever list is showing reveals the free-text field; its text is
                // still sent as "message" when hidden.
                if (position == 4) {
                    otherText.setVisibility(View.VISIBLE);
                } else {
                    otherText.setVisibility(View.GONE);
                }

                // The position indexes the list the spinner shows, placeholder included, so
                // position 0 sets the value to 0. Only the field for the active list changes; the
                // other keeps its last value.
                if (isInfluencedSpinner) {
                    influenceValue = influenceValueList.get(position).getId();
                } else {
                    notInfluenceValue = notInfluenceValueList.get(position).getId();
                }


                LogUtils.i(TAG, "influenceSpinner()" + "influenceValue: " + influenceValue + ", notInfluenceValue: " + notInfluenceValue);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void getEndingMoodData() {

        // Drops a dialog that is still showing before building a fresh one.
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
            progressDialog = null;
        }

        progressDialog = new ProgressDialog(getActivity(), R.style.MyActivityTheme);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.show();

        ReUseComponets reobj= new ReUseComponets(new SoothEndingMoodListener() {
            @Override
            public void showEndingMoodResult(int codeValue, EndingMoodInfo result) {

                LogUtils.e(TAG, "Code " +codeValue);

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Any other code only dismisses the dialog: no message is shown and the spinner
                // gets no adapter.
                if (codeValue == 200) {

                    LogUtils.e(TAG, "getEndingMoodData() Success Response ");

                    initialMoodInfo = result;

                    if (initialMoodInfo != null) {

                        moodList = (ArrayList<EndingMoodInfo.Moods>) initialMoodInfo.getMoods();

                        for (int i = 0 ; i < initialMoodInfo.getInfluenceValues().size(); i++){
                            influenceValueList.add(new DefaultInfo(initialMoodInfo.getInfluenceValues().get(i).getValue(), initialMoodInfo.getInfluenceValues().get(i).getTitle()));
                        }

                        // The placeholder goes in after the loop, so it lands at index 0 ahead of
                        // the server items.
                        influenceValueList.add(0, new DefaultInfo(0, "Select any option"));

                        for (int i = 0 ; i < initialMoodInfo.getNotInfluenceValues().size(); i++){
                            notInfluenceValueList.add(new DefaultInfo(initialMoodInfo.getNotInfluenceValues().get(i).getValue(), initialMoodInfo.getNotInfluenceValues().get(i).getTitle()));
                        }

                        notInfluenceValueList.add(0, new DefaultInfo(0, "Select any option"));


                        feelingText.setText(initialMoodInfo.getMoodTitle());
                        influenceText.setText(initialMoodInfo.getInfluenceTitle());

                        mAdapter = new SoothEndingMoodAdapter(getActivity(), moodList, new SoothEndingMoodAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {

                                // The tapped cell is highlighted directly on its view holder; the
                                // previous position is passed to notifyItemChanged below so the
                                // adapter rebinds that cell.
                                RelativeLayout item = mRecyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.layout);
                                item.setBackground(getActivity().getResources().getDrawable(R.drawable.sooth_emoji_selected));

                                // A tap on another mood clears both spinner values and the free
                                // text, so a value picked under the previous mood is not sent with
                                // the new one; setInfluencedData below resets the spinner too.
                                if (checkedPosition != position) {
                                    influenceValue = 0;
                                    notInfluenceValue = 0;
                                    otherText.setText("");
                                }

                                // Tapping the mood that is already selected changes nothing beyond
                                // the highlight.
                                if (checkedPosition != position) {

                                    mAdapter.notifyItemChanged(checkedPosition);
                                    checkedPosition = position;
                                    // Moods at grid positions 4 and up load the influence list,
                                    // lower positions the not-influence list: tapping position 5
                                    // calls setInfluencedData(true), position 2 calls
                                    // setInfluencedData(false).
                                    if (position >= 4 ) {
                                        setInfluencedData(true);
                                    } else {
                                        setInfluencedData(false);
                                    }

                                }

                            }
                        });

                        mRecyclerView.setAdapter(mAdapter);
                        // Three columns, scrolling vertically.
                        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
                        mRecyclerView.setLayoutManager(manager);

                        //Default positive set
                        setInfluencedData(true);

                        // Logging only; it reads the response's list, not moodList.
                        for (int i = 0 ; i < initialMoodInfo.getMoods().size(); i++){
                            LogUtils.e(TAG, "getEndingMoodData() List: " + initialMoodInfo.getMoods().get(i).getTitle());
                        }

                    }


                }
            }

            @Override
            public void showError(Throwable e) {

                // The dismissal is wrapped in its own try, and the toast appears only while the
                // fragment is still attached to an activity.
                LogUtils.e(TAG, "getEndingMoodData() Error Response" + e);

                try {
                    if (progressDialog != null && progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                if (getActivity() != null)
                    Toast.makeText(getActivity(), R.string.msg_worng, Toast.LENGTH_SHORT).show();
            }
        });
        reobj.getSoothEndingMoodData();
    }

    /**
     * Gives the spinner a new adapter over the chosen list and records which list it is; if that
     * list is empty, both the adapter and the flag stay as they were.
     */
    private void setInfluencedData(boolean isPositive) {

        if (isPositive){
            if (influenceValueList.size() > 0 ){
                isInfluencedSpinner = true;
                influenceSpinner.setAdapter(new MyArrayListAdapter(getActivity(), influenceValueList));
            }
        } else {
            if (notInfluenceValueList.size() > 0 ){
                isInfluencedSpinner = false;
                influenceSpinner.setAdapter(new MyArrayListAdapter(getActivity(), notInfluenceValueList));
            }
        }

    }


    /**
     * Spinner adapter over DefaultInfo items that shows each item's title; as an inner class it
     * uses the fragment's getLayoutInflater, and the item id is simply the position.
     */
    public class MyArrayListAdapter extends BaseAdapter {
        List<DefaultInfo> object;

        public MyArrayListAdapter(Context context,
                                               List<DefaultInfo> i) {
            object = i;
        }

        public int getCount() {
            return object.size();
        }

        public DefaultInfo getItem(int i) {
            return object.get(i);
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            // Each call inflates a fresh row, so both the closed spinner and its dropdown use this
            // layout.
            View row = getLayoutInflater().inflate(R.layout.inflat_profile_spinner_item, parent, false);

            TextView title = (TextView) row.findViewById(R.id.title);
            title.setText(object.get(position).getTitle());

            return row;
        }
    }

    /**
     * Builds and shows the completion dialog after a successful submit; its message depends on the
     * theme title and its button returns control to the host.
     */
    private void doneAlertBox(){
        LayoutInflater inflater = getActivity().getLayoutInflater();

        doneDialog = new Dialog(getActivity());
        doneDialog.setCancelable(true);

        View dialoglayout = inflater.inflate(R.layout.inflat_sooth_preference_completion_layout, null);

        if (doneDialog != null){

            Button summitBtn = dialoglayout.findViewById(R.id.summit);
            ImageView sImageView = dialoglayout.findViewById(R.id.sImage);
            TextView title = dialoglayout.findViewById(R.id.title);
            sImageView.setVisibility(View.VISIBLE);

            // Titles match ignoring case: Sky uses message 1, Greenery 2, Water 3, Animals 4, and
            // a null or other title uses 0; for example, "water" shows completionMessage[3].
            if (EndingMoodAssesmentFragment.this.title != null && EndingMoodAssesmentFragment.this.title.equalsIgnoreCase("Sky")){
                title.setText(completionMessage[1]);
            }else if (EndingMoodAssesmentFragment.this.title != null && EndingMoodAssesmentFragment.this.title.equalsIgnoreCase("Greenery")){
                title.setText(completionMessage[2]);
            }else if (EndingMoodAssesmentFragment.this.title != null && EndingMoodAssesmentFragment.this.title.equalsIgnoreCase("Water")){
                title.setText(completionMessage[3]);
            }else if (EndingMoodAssesmentFragment.this.title != null && EndingMoodAssesmentFragment.this.title.equalsIgnoreCase("Animals")){
                title.setText(completionMessage[4]);
            }else {
                title.setText(completionMessage[0]);
            }

            summitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The button acts only while the dialog is showing; it dismisses first, then
                    // sends the same "Theme" or empty string that Skip sends.
                    if (doneDialog != null && doneDialog.isShowing()) {
                        doneDialog.dismiss();

                        if (Parent != null && Parent.equalsIgnoreCase("Theme")) {
                            if (mListener != null) {
                                mListener.onEndingMoodAssesmentFragmentInteraction("Theme");
                            }
                        } else {
                            if (mListener != null) {
                                mListener.onEndingMoodAssesmentFragmentInteraction("");
                            }
                        }
                    }
                }
            });
        }

        doneDialog.setContentView(dialoglayout);
        Window window = doneDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // Centres the dialog, clears the blur-behind flag and sets a colour resource as the window
        // background.
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        doneDialog.getWindow().setBackgroundDrawableResource(R.color.nav_add_unselected);
        doneDialog.show();

    }

    /**
     * Index 0 is the default message; indexes 1 to 4 follow the title checks in doneAlertBox.
     */
    private static String[] completionMessage = {
            "Looking at relaxing images is a form of mindfulness meditation, which helps us relax and calms the areas of the brain that are involved in fear and anxiety.",
            "Did you know that just looking at images of nature could be enough to lower your stress levels? Keep your stress levels in check by viewing soothing images with us!",
            "Did you know that viewing pictures of greenery can help people  recover from stress?\nSelf-compassion goes hand-in-hand with feeling soothed. Next time you view the slideshow, do something nice for yourself first, such as making a hot drink or listening to your favourite music.",
            "Much like living near the beach can help us feel relaxed, seascape paintings can remind us to slow down and appreciate what’s around us. Scientists believe this is thanks to the natural rhythm of the ocean, which has a calming effect on your brain.",
            "Researchers have found that pictures of cute animals can help you focus. They believe this is because it taps into our innate parenting sense, which makes us focus to help a newborn survive. Why don’t you look at some soothing animal pictures and help your brain get more focused?"
    };

    /**
     * Shows a progress dialog, builds a JSON body from the selection fields and posts it with the
     * argument id; a 200 reply opens the completion dialog.
     */
    private void callDoneAPI(){

        try {

            // After the fetch the dialog was dismissed but kept, so it is reused here; after
            // onPause it is null and a new one is built.
            if (progressDialog != null){
                progressDialog.show();
            } else {
                progressDialog = new ProgressDialog(getActivity(), R.style.MyActivityTheme);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                progressDialog.show();
            }
        }catch (Exception e){
            try {
                e.printStackTrace();
            } catch (Exception ee) {
                ee.printStackTrace();
                return;
            }
        }

        try {
            JsonObject jsonValues = new JsonObject();

            // Both spinner values are sent whichever list is active; after a mood change the
            // inactive one is 0. Note the key for the second value is "notInfluenceValues".
            jsonValues.addProperty("moodValue", moodValue);
            jsonValues.addProperty("influenceValue", influenceValue);
            jsonValues.addProperty("notInfluenceValues", notInfluenceValue);
            // A null viewAlone is written by Gson as JSON null, not omitted.
            jsonValues.addProperty("viewAlone", viewAlone);
            jsonValues.addProperty("message", otherText.getText().toString());

            LogUtils.e(TAG, "jsonBody: " + jsonValues.toString());
            ReUseComponets reObj = new ReUseComponets(new SoothMoodAssesmentListener() {
                @Override
                public void showMoodAssesmentResult(int codeValue, SoothMoodAssesmentInfo result) {
                    try {
                        LogUtils.e(TAG, "Code " + codeValue);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // A non-200 code only closes the progress dialog; an exception while
                        // handling the result also dismisses it before being printed.
                        if (codeValue == 200) {

                            LogUtils.d(TAG, "result " + result.toString());
                            doneAlertBox();

                        }
                    } catch (Exception e){
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        e.printStackTrace();
                    }
                }

                @Override
                public void showError(Throwable e) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // The toast is shown only while the fragment still has an activity, since
                    // getResources needs it.
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), getResources().getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();

                }
            });
            // Passes the body, the id from the arguments, and false as the third argument.
            reObj.storeMoodAssesmentData(jsonValues, id, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the given string to the host if it is attached; nothing else happens when it is
     * not.
     */
    public void onButtonPressed(String intent) {
        if (mListener != null) {
            mListener.onEndingMoodAssesmentFragmentInteraction(intent);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that lacks the interface makes attachment fail with a RuntimeException naming
        // the context.
        if (context instanceof OnEndingMoodAssesmentFragmentInteractionListener) {
            mListener = (OnEndingMoodAssesmentFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnEndingMoodAssesmentFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Dismissing and nulling here means later callbacks skip the dialog through their null
        // checks, and callDoneAPI builds a new one.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;

    }

    /**
     * Implemented by the host activity; it receives "Theme" when Parent is Theme and an empty
     * string otherwise, from both Skip and the completion button.
     */
    public interface OnEndingMoodAssesmentFragmentInteractionListener {

        void onEndingMoodAssesmentFragmentInteraction(String intent);
    }
}
