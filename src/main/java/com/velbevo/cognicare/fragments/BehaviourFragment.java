/*
 * Shows one patient's behaviour questions in a grid, with a badge per question, and uploads the
 * patient's current ratings when Done is pressed. onResume reads the patient id from the
 * arguments, fills the grid from the local question table merged with the patient's stored badges,
 * and makes each cell open BehaviourFormQuestion for that question. The Done button builds a JSON
 * body from the current-state gateway and posts it through ReUseComponets. On a non-null response
 * it marks the "Behaviour" status as done locally and tells the parent form fragment. Gateways are
 * created lazily when null and the local database is reachable, and they are registered back into
 * CogniDatabaseUtils for reuse.
 */
package com.velbevo.cognicare.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.BehaviourFormQuestion;
import com.velbevo.cognicare.adapters.BehaviourGridAdapter;
import com.velbevo.cognicare.cogniutils.CSButton;
import com.velbevo.cognicare.cogniutils.CSTextView;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.database.BehaviourCurrStateGateway;
import com.velbevo.cognicare.database.BehaviourQueGateway;
import com.velbevo.cognicare.database.CogniDatabaseUtils;
import com.velbevo.cognicare.database.StatusTableGateway;
import com.velbevo.cognicare.models.PostBehaviourInfo;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.OnBackOrDonePressedListener;
import com.velbevo.cognicare.network.listeners.PostBehaviourInfoListener;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BehaviourFragment extends Fragment {
    private GridView gridView;
    private static final String TAG = "BehaviourFragment";
    private OnBackOrDonePressedListener mCallback;
    private BehaviourCurrStateGateway behaviourCurrStateGateway;
    private StatusTableGateway statusTableGateway;
    private String currentPatientId="";
    /**
     * Holds the single instance that getInstance hands out, so every caller shares the same
     * fragment object and its fields.
     */
    private static BehaviourFragment behaviourFragment;
    private Context myContext;
    private CSButton doneButton;



    @Override
    public void onAttach(Context context) {
        // The cast requires the host to be a FragmentActivity and throws ClassCastException
        // outside the try below if it is not.
        myContext=(FragmentActivity) context;
        super.onAttach(context);
        try {
            // Callbacks go to the enclosing ShowFormFragment, not to the activity, so this
            // fragment must be added as a child of one.
            mCallback = (ShowFormFragment) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement listener");
        }
    }

    public static BehaviourFragment getInstance() {
        if(behaviourFragment==null) {
            behaviourFragment = new BehaviourFragment();
        }
        return behaviourFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.behaviour_fragment, container, false);
        LogUtils.d(TAG,"onCreateView()");
        gridView= (GridView) rootView.findViewById(R.id.behaviour_gridview);
        doneButton= (CSButton) rootView.findViewById(R.id.behaviour_done_button);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // caregiverId comes from the logged-in user, while forUserId is the patient id
                // that onResume read from the arguments.
                final String caregiverId = StorageManager.getUserDetails().getId();
                final String forUserId = currentPatientId;
                if (behaviourCurrStateGateway == null && CogniDatabaseUtils.checkConnectionForLocaldb()) {
                    behaviourCurrStateGateway = new BehaviourCurrStateGateway(CogniDatabaseUtils.getDatabase());
                    CogniDatabaseUtils.setBehaviourCurrStateGateway(behaviourCurrStateGateway);
                }
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("userId", forUserId);
                jsonObject.addProperty("caregiverId", caregiverId);
                jsonObject.addProperty("ratingDate", CommonUtils.getDateInyyyyMMdd());
                // The rating body depends on behaviourCurrStateGateway, which is created either
                // just above or earlier in onResume.
                jsonObject.add("behaviourRating", behaviourCurrStateGateway.getBodyForUser(currentPatientId));
                final ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.MyActivityTheme);
                // The dialog cannot be cancelled, so it stays up until one of the two listener
                // callbacks dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                progressDialog.show();

                ReUseComponets reUseComponets = new ReUseComponets(new PostBehaviourInfoListener() {
                    @Override
                    public void postBehaviourInfo(PostBehaviourInfo uploadedStatus) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (statusTableGateway == null && CogniDatabaseUtils.checkConnectionForLocaldb()) {
                            statusTableGateway = new StatusTableGateway(CogniDatabaseUtils.getDatabase());
                            CogniDatabaseUtils.setStatusTableGateway(statusTableGateway);
                        }
                        // Marks the Behaviour form as done for this patient only after the server
                        // accepts the upload (an error status arrives as a null body).
                        if (uploadedStatus != null) {
                            statusTableGateway.updateStatusInfo(currentPatientId, "Behaviour", "done");
                            Toast.makeText(getActivity(), "Successfully uploaded", Toast.LENGTH_LONG).show();
                            // The parent is notified only on success; on error the user stays on
                            // this screen and can press Done again.
                            mCallback.onPressOfDone("Behaviour");
                        }

                    }

                    @Override
                    public void showError(Throwable message) {
                        // Uses an empty log tag, unlike the TAG used elsewhere in this class.
                        Log.e("","Error Response"+message);
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(getActivity(), "Something is wrong", Toast.LENGTH_SHORT).show();
                    }
                });
                reUseComponets.asynCallPostBehaviourInfo(jsonObject);
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requires arguments holding "currentPatientId", and it is re-read on each resume so the
        // grid always reflects the patient currently passed in.
        currentPatientId=getArguments().getString("currentPatientId");
        BehaviourQueGateway behaviourQueGateway = CogniDatabaseUtils.getBehaviourQueGateway();
        if(behaviourQueGateway ==null && CogniDatabaseUtils.checkConnectionForLocaldb()) {
            behaviourQueGateway = new BehaviourQueGateway(CogniDatabaseUtils.getDatabase());
            CogniDatabaseUtils.setBehaviourQueGateway(behaviourQueGateway);
        }

        if(behaviourCurrStateGateway ==null && CogniDatabaseUtils.checkConnectionForLocaldb()) {
            behaviourCurrStateGateway = new BehaviourCurrStateGateway(CogniDatabaseUtils.getDatabase());
            CogniDatabaseUtils.setBehaviourCurrStateGateway(behaviourCurrStateGateway);
        }
        try {
            String badge=behaviourCurrStateGateway.getBadgeForUser(currentPatientId);
            JSONArray temp = behaviourQueGateway.getAllBehaviourQue();
            ArrayList<String> title = new ArrayList<>();
            ArrayList<String> badgeList=new ArrayList<>();
            // An empty badge string means nothing is stored for the patient, so the badges come
            // from the question rows themselves instead.
            if(!badge.isEmpty()) {
                // Match each question with the patient's stored badge, "-1" when none is stored
                JSONArray badgeJson=new JSONArray(badge);
                for (int i = 0; i < temp.length(); i++) {
                    JSONObject behaviourQue = temp.getJSONObject(i);
                    LogUtils.d(TAG, "behaviourQue is " + behaviourQue.toString());
                    title.add(behaviourQue.getString("title"));
                    String badgeNumber="";
                    // Every stored entry whose title matches appends its badge. Titles and badges
                    // therefore stay aligned one-to-one only when each title appears at most once
                    // in the stored array. For example, questions [A, B] with stored [{title A,
                    // badge 3}] give badges [3, -1].
                    for(int j=0;j<badgeJson.length();j++){
                        JSONObject json=badgeJson.getJSONObject(j);
                        if(json.get("title").equals(behaviourQue.getString("title"))){
                            LogUtils.d(TAG,"badgeNumber added is "+json.get("badge"));
                            badgeNumber=json.getString("badge");
                            badgeList.add(badgeNumber);
                        }
                    }
                    if(badgeNumber.isEmpty())
                        badgeList.add("-1");
                }
            }
            else {
                for (int i = 0; i < temp.length(); i++) {
                    JSONObject behaviourQue = temp.getJSONObject(i);
                    title.add(behaviourQue.getString("title"));
                    badgeList.add(behaviourQue.getString("badge"));
                }
            }
            LogUtils.d(TAG,"Badge number arraylist is "+badgeList.toString());
            BehaviourGridAdapter behaviourGridAdapter = new BehaviourGridAdapter(getActivity(), title,badgeList);
            gridView.setAdapter(behaviourGridAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i =new Intent(getActivity(), BehaviourFormQuestion.class);
                i.putExtra("currentPatientId",currentPatientId);
                CSTextView textView=(CSTextView)view.findViewById(R.id.grid_item_subtitle);
                i.putExtra("title",textView.getText().toString());
                getActivity().startActivity(i);
            }
        });
    }

    /**
     * Moves the parent form on without uploading the ratings or updating the status table, unlike
     * the Done button.
     */
    public void onPressOfDone() {
        mCallback.onPressOfDone("Behaviour");
    }
}
