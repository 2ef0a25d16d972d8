/*
 * Runs an optional mood check-in before a slideshow. The caller must supply an arguments Bundle:
 * "themeItem" gives the theme, and "Parent" chooses between the theme slideshow and the general
 * one. Pressing Start swaps the instruction layout for the mood layout, tells the host the new
 * title, and loads the moods into a three-column grid. Skip and Done both post the chosen mood
 * values, with Skip posting none. A 200 reply yields an id, which getUserImageData uses to fetch
 * slideshow images and pass them to the host along with a tag. A single progressDialog field is
 * shared by all three requests and is torn down in onPause and onDestroy.
 */
package com.velbevo.cognicare.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.adapters.SoothInitialMoodAdapter;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.models.InitialMoodInfo;
import com.velbevo.cognicare.models.SoothMoodAssesmentInfo;
import com.velbevo.cognicare.models.SoothPreferenceInfo;
import com.velbevo.cognicare.models.SoothThemeInfo;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.SoothImageSlideshowListener;
import com.velbevo.cognicare.network.listeners.SoothInitialMoodListener;
import com.velbevo.cognicare.network.listeners.SoothMoodAssesmentListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

public class InitialMoodAssesmentFragment extends Fragment {
    private static final String TAG = "InitialMoodFragment";
    private OnInitialMoodAssesmentFragmentInteractionListener mListener;
    /**
     * Each request replaces this dialog. onPause and onDestroy dismiss it and set it to null, so a
     * late callback finds null and skips dismissing.
     */
    private ProgressDialog progressDialog = null;
    private SoothInitialMoodAdapter mAdapter;
    private ArrayList<InitialMoodInfo.Moods> moodList = new ArrayList<>();
    private InitialMoodInfo initialMoodInfo;
    private RecyclerView mRecyclerView;
    private TextView mTitle;
    private Button skipBtn, doneBtn, startBtn;
    private RelativeLayout instrLayout, moodLayout;
    /**
     * A value of "Theme", in any case, selects the theme slideshow and the THEME_SLIDESHOW tag.
     * Any other value, or none, selects the general slideshow and SLIDESHOW.
     */
    private String Parent = null;
    private SoothThemeInfo soothThemeInfo;
    /**
     * Stays 0 until a 200 slideshow reply with a numeric dataSize. A non-numeric value keeps
     * whatever was stored before.
     */
    private int totalSize;
    /**
     * Starts empty, so the error path hands the host an empty list unless an earlier success
     * replaced it.
     */
    private ArrayList<SoothPreferenceInfo.Preference> slideShowImageList = new ArrayList<>();

    public InitialMoodAssesmentFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_initial_mood_assesment, container, false);
        // containsKey is called directly on the result, so creating this fragment without
        // arguments fails here.
        Bundle bundle = getArguments();
        if (bundle.containsKey("themeItem")) {
            // Needed whenever Parent is "Theme", because getUserImageData reads its id on that
            // path.
            soothThemeInfo = (SoothThemeInfo) bundle.getSerializable("themeItem");
            LogUtils.e(TAG, "Title: " + soothThemeInfo.getTitle());
        }
        if (bundle.containsKey("Parent")) {
            Parent = bundle.getString("Parent");
            LogUtils.e(TAG, "Parent: " + Parent);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.recyclerView1);
        mTitle = view.findViewById(R.id.ques1);
        skipBtn = view.findViewById(R.id.skip);
        doneBtn = view.findViewById(R.id.done);
        startBtn = view.findViewById(R.id.startbtn);
        instrLayout = view.findViewById(R.id.layout1);
        moodLayout = view.findViewById(R.id.layout2);

        // Start is the only trigger for loading the moods, so the grid stays empty until it is
        // pressed.
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e(TAG, "Click StartBtn ");

                instrLayout.setVisibility(View.GONE);
                moodLayout.setVisibility(View.VISIBLE);
                if (mListener != null) {
                    mListener.onInitialMoodAssesmentFragmentTitleInteraction("Mood status");
                }
                getInitialMoodData();
            }
        });
        skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e(TAG, "Click skipBtn ");
                // Skip posts an empty array but still continues to the slideshow if the store
                // returns 200.
                ArrayList<Integer> intMoods = new ArrayList<>();
                storeInitialMoodDataRequest(intMoods);
            }
        });
        // mAdapter exists only after a 200 mood response; without it Done sends no moods. Done sits in
        // the layout that Start reveals.
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e(TAG, "Click doneBtn ");
                ArrayList<Integer> intMoods = new ArrayList<>();
                if (mAdapter != null && mAdapter.getSelected().size() > 0) {
                    // Collects each selected mood's value, in the order getSelected returns them.
                    for (int i = 0; i < mAdapter.getSelected().size(); i++) {
                        intMoods.add(mAdapter.getSelected().get(i).getValue());
                    }
                    LogUtils.e(TAG, "Select: " + intMoods.toString());
                } else {
                    LogUtils.e(TAG, "No Selection");
                }
                storeInitialMoodDataRequest(intMoods);
            }
        });
    }

    /**
     * Clears any earlier spinner before showing a new, non-cancelable one, so at most one dialog
     * is referenced at a time.
     */
    private void getInitialMoodData() {
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        progressDialog = new ProgressDialog(getActivity(), R.style.MyActivityTheme);

        progressDialog.setCancelable(false);

        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);

        progressDialog.show();
        ReUseComponets objReuse = new ReUseComponets(new SoothInitialMoodListener() {

            @Override
            public void showInitialMoodResult(int code, InitialMoodInfo result) {
                LogUtils.e(TAG, "Code " + code);

                try {
                    if ((progressDialog != null) && progressDialog.isShowing()) {

                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }

                // Any code other than 200 only dismisses the spinner, leaving the grid unchanged
                // and giving no message.
                if (code == 200) {
                    LogUtils.e(TAG, "getInitialMoodData() Success Response: " + result.toString());
                    initialMoodInfo = result;
                    if (initialMoodInfo != null) {
                        moodList = (ArrayList<InitialMoodInfo.Moods>) initialMoodInfo.getMoods();

                        mTitle.setText(initialMoodInfo.getMoodTitle());
                        mAdapter = new SoothInitialMoodAdapter(getActivity(), moodList);
                        mRecyclerView.setAdapter(mAdapter);
                        // Three columns per row, so for example seven moods fill rows of 3, 3 and
                        // 1.
                        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);

                        mRecyclerView.setLayoutManager(mLayoutManager);
                        for (int i = 0; i < initialMoodInfo.getMoods().size(); i++) {
                            LogUtils.e(TAG, "getInitialMoodData() List: " + initialMoodInfo.getMoods().get(i).getTitle());
                        }
                    }


                }
            }

            @Override
            public void showError(Throwable error) {
                LogUtils.e(TAG, "getPreferenceData() Error Response" + error);
                try {
                    if ((progressDialog != null) && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (getActivity() != null)
                    Toast.makeText(getActivity(), R.string.msg_worng, Toast.LENGTH_SHORT).show();

            }
        });
        objReuse.getSoothInitialMoodData();
    }

    /**
     * Selected values 2 and 5 give {"initialMood":[2,5]}. An empty list gives {"initialMood":[]}.
     */
    private void storeInitialMoodDataRequest(ArrayList<Integer> mSelectedE) {
        JsonObject jsonBody = new JsonObject();
        JsonArray moodValues = new JsonArray();
        for (int num : mSelectedE) {
            moodValues.add(new JsonPrimitive(num));
        }
        jsonBody.add("initialMood", moodValues);

        LogUtils.e(TAG, "jsonBody: " + jsonBody.toString());

        // Unlike the other two requests, setCancelable is not called here, so this dialog stays at
        // the Dialog default and can be cancelled.
        progressDialog = new ProgressDialog(getActivity(), R.style.MyTheme);

        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.show();
        ReUseComponets objReuse = new ReUseComponets(new SoothMoodAssesmentListener() {
            @Override
            public void showMoodAssesmentResult(int code, SoothMoodAssesmentInfo result) {
                LogUtils.e(TAG, "Code " + code);

                if ((progressDialog != null) && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // The slideshow is fetched only while the user is still on this screen.
                if (code == 200 && getActivity() != null) {
                    LogUtils.d(TAG, "result " + result.toString());
                    // The response id travels on through getUserImageData and reaches the host as
                    // the last callback argument.
                    String id = result.getId();
                    getUserImageData(id);
                }

            }

            @Override
            public void showError(Throwable error) {
                if ((progressDialog != null) && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (getActivity() != null)
                    Toast.makeText(getActivity(), getResources().getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();
            }
        });
        objReuse.storeMoodAssesmentData(jsonBody, "", true);
    }

    //our activity will implement this interface to recieve callbacks
    //the container activity must implement this interface
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnInitialMoodAssesmentFragmentInteractionListener) {
            mListener = (OnInitialMoodAssesmentFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * The host implements this interface. The title callback fires on Start, and the main callback
     * carries the slideshow tag, the image list, the total size and the id from the mood store.
     */
    public interface OnInitialMoodAssesmentFragmentInteractionListener {

        void onInitialMoodAssesmentFragmentInteraction(final String type,
                                     ArrayList<SoothPreferenceInfo.Preference> imageList, int size, final String
                                                               mTxnId);

        void onInitialMoodAssesmentFragmentTitleInteraction(final String title);
    }


    /**
     * Fetches the slideshow images and always ends by notifying the host, whether the request
     * succeeds or fails.
     */
    private void getUserImageData(final String id) {
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(getActivity(), R.style.MyActivityTheme);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.show();
        ReUseComponets objReuse = new ReUseComponets(new SoothImageSlideshowListener() {
            @Override
            public void showImageSlideShowResult(int code, String dataSize, List<SoothPreferenceInfo.Preference> result) {
                LogUtils.e(TAG, "Code " + code + ", dataSize " + dataSize);
                if ((progressDialog != null) && progressDialog.isShowing()) {
                   progressDialog.dismiss();
                }

                // Only a 200 updates totalSize and the image list. Other codes forward whatever
                // those fields already hold.
                if (code == 200) {
                    try {
                        totalSize = Integer.parseInt(dataSize);
                    } catch (NumberFormatException e) {
                        LogUtils.e(TAG, "NumberFormatException: " + e.getMessage());
                    }
                    slideShowImageList = (ArrayList<SoothPreferenceInfo.Preference>) result;

                }

                // The host is notified for every code, not only 200, using the tag that Parent
                // selects.
                if (Parent != null && Parent.equalsIgnoreCase("Theme")) {
                    if (mListener != null) {
                        mListener.onInitialMoodAssesmentFragmentInteraction
                                ("THEME_SLIDESHOW"
                                        ,slideShowImageList,
                                        totalSize,id);

                    }

                } else {
                    if (mListener != null) {
                        mListener.onInitialMoodAssesmentFragmentInteraction("SLIDESHOW",
                                slideShowImageList,
                               totalSize,id);

                    }
                }
            }

            @Override
            public void showError(Throwable error) {
                LogUtils.e(TAG, "getUserImageData() Error Response" + error);
                try {
                    if ((progressDialog != null) && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Even on failure the host is called, with the current list and size (empty
                    // and 0 unless set earlier), so the flow still moves on before the toast
                    // appears.
                    if (Parent != null && Parent.equalsIgnoreCase("Theme")) {
                        if (mListener != null) {
                            mListener.onInitialMoodAssesmentFragmentInteraction("THEME_SLIDESHOW"
                                    ,slideShowImageList,
                                    totalSize,id);

                        }

                    } else {
                        if (mListener != null) {
                            mListener.onInitialMoodAssesmentFragmentInteraction("SLIDESHOW", slideShowImageList,
                                    totalSize,id);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (getActivity() != null)
                    Toast.makeText(getActivity(), R.string.msg_worng, Toast.LENGTH_SHORT).show();

            }
        });
        // The theme path needs soothThemeInfo, which is set only when "themeItem" was in the
        // arguments.
        if (Parent != null && Parent.equalsIgnoreCase("Theme")) {
            objReuse.getSoothImageSlideShowByTheme(soothThemeInfo.getId(), 0, 10, "");
        } else {
            objReuse.getSoothImageSlideShowData(0, 10, "");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    @Override
    public void onDestroy() {
        // Repeats the onPause cleanup for the case where the fragment is destroyed.
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
