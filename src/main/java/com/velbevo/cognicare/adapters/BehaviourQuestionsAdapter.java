/*
 * Shows one patient's behaviour questionnaire in a RecyclerView: type-0 models become rows with
 * three rating buttons, and type-1 models become a free-text comment box. Answers live in the JSON
 * string response, which holds a title, a comment and a subTitle object mapping each question's
 * text to its rating or -1. The constructor loads that JSON from the behaviour current-state table
 * by patient id and title, and seeds a fresh object when nothing is stored. Taps pass through
 * radioButtonAction, which recolours the row and returns the rating written into response; binding
 * reads response back to restore each view.
 */
package com.velbevo.cognicare.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.cogniutils.CSButton;
import com.velbevo.cognicare.cogniutils.CSEditTextView;
import com.velbevo.cognicare.cogniutils.CSTextView;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.database.BehaviourCurrStateGateway;
import com.velbevo.cognicare.database.CogniDatabaseUtils;
import com.velbevo.cognicare.models.BehaviourQuestionModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BehaviourQuestionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "BehaviourQuesAdapter";
    private ArrayList<BehaviourQuestionModel> behaviourQuestionModels;
    private Context mContext;
    private BehaviourCurrStateGateway behaviourCurrStateGateway;
    private String currentPatientId;
    /**
     * Each points to the most recently created holder of its kind; onCreateViewHolder overwrites
     * them every time it makes one.
     */
    public QuestionsViewHolder questionsViewHolder;
    public CommentsViewHolder commentsViewHolder;
    private String title;
    /**
     * The working JSON of answers, readable from outside the adapter: empty until the constructor
     * fills it, then rewritten on every rating tap or comment keystroke.
     */
    public String response = "";
    /**
     * pos and childId are shared by all rows and remember the row position and button view id of
     * the last button radioButtonAction highlighted; together they decide whether a tap selects or
     * deselects.
     */
    private int pos = -1;
    private int childId;

    public BehaviourQuestionsAdapter(ArrayList<BehaviourQuestionModel> behaviourQuestionModels, Context mContext,
                                     String currentPatientId, String title) {
        LogUtils.d(TAG, "BehaviourQuestionsAdapter()");
        this.behaviourQuestionModels = behaviourQuestionModels;
        this.mContext = mContext;
        this.currentPatientId = currentPatientId;
        // Newlines become spaces, so one single-line title serves as the JSON title and as the
        // storage key for getBody and insertToBehaviourCurrState.
        this.title = title.replaceAll("\n", " ");
        // Reuses the gateway held by CogniDatabaseUtils, creating and registering one only when
        // none exists and the local database connection check passes.
        this.behaviourCurrStateGateway =  CogniDatabaseUtils.getmBehaviourCurrStateGateway();
        if (behaviourCurrStateGateway == null && CogniDatabaseUtils.checkConnectionForLocaldb()) {
            behaviourCurrStateGateway = new BehaviourCurrStateGateway(CogniDatabaseUtils.getDatabase());
            CogniDatabaseUtils.setBehaviourCurrStateGateway(behaviourCurrStateGateway);
        }
        // Saved answers last one day: when the stored currentDate differs from today's date, the
        // preference is updated and the current-state table is cleared before this patient's body
        // is read.
        String currentDate = StorageManager.getStringSharedPref("currentDate");
        String newDate = CommonUtils.getCurrentDate();
        if (!currentDate.equals(newDate)) {
            StorageManager.setStringSharedPref("currentDate", newDate);
            behaviourCurrStateGateway.clearDataFromBehaviourCurrTable();
        }
        // An empty body means nothing has been saved for this patient and title since the last
        // clear.
        response = behaviourCurrStateGateway.getBody(currentPatientId, this.title);
        if (response.isEmpty()) {
            try {
                // Example with a title Night and models Sleep, Mood plus a final comment item:
                // {"title":"Night","comment":"","subTitle":{"Sleep":-1,"Mood":-1}}.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("title", this.title);
                jsonObject.put("comment", "");
                JSONObject jsonObject1 = new JSONObject();
                // every item except the last one starts unanswered (-1)
                for (int i = 0; i < behaviourQuestionModels.size() - 1; i++) {
                    jsonObject1.put(behaviourQuestionModels.get(i).getSubTitle().toString(), -1);
                }
                jsonObject.put("subTitle", jsonObject1);
                // This passes the cleaned this.title, the same key getBody reads with above.
                behaviourCurrStateGateway.insertToBehaviourCurrState(currentPatientId, this.title, jsonObject.toString(), "-1");
                response = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, which returns only 0 or 1, so the default branch is
        // not reached.
        switch (viewType) {
            case 0: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.behaviour_question_item, parent, false);
                questionsViewHolder = new QuestionsViewHolder(v);
                return questionsViewHolder;
            }
            case 1: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.behaviour_comments, parent, false);
                commentsViewHolder = new CommentsViewHolder(v);
                return commentsViewHolder;
            }
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // A null entry returns early and leaves the holder showing whatever it was last bound to.
        final BehaviourQuestionModel behaviourQuestionModel = behaviourQuestionModels.get(position);
        if (behaviourQuestionModel == null)
            return;
        // Models whose type is neither 0 nor 1 get the question layout from getItemViewType, but
        // nothing is bound to them here.
        switch (behaviourQuestionModel.type) {
            case 0:
                LogUtils.d(TAG, "contents of model is " + behaviourQuestionModel.getSubTitle() + " : " + behaviourQuestionModel.type);
                final QuestionsViewHolder questionsViewHolder = (QuestionsViewHolder) holder;
                questionsViewHolder.title.setText(behaviourQuestionModel.getSubTitle().toString());
                // Each button's view tag holds its rating as a string. radioButtonAction recolours
                // the row and returns that rating, or -1 when the tap deselects, and the result is
                // stored under the row's question text in subTitle. The listeners for the second
                // and third buttons below do the same.
                questionsViewHolder.first.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String tag = view.getTag().toString();
                        int index = radioButtonAction(view, tag, position);
                        try {
                            // The key is read back from the title view, which was set from
                            // getSubTitle().toString(), the same key the constructor seeded.
                            String title = questionsViewHolder.title.getText().toString();
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonObject1 = jsonObject.getJSONObject("subTitle");
                            jsonObject1.put(title, index);
                            response = jsonObject.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                questionsViewHolder.second.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String tag = view.getTag().toString();
                        int index = radioButtonAction(view, tag, position);
                        try {
                            String title = questionsViewHolder.title.getText().toString();
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonObject1 = jsonObject.getJSONObject("subTitle");
                            jsonObject1.put(title, index);
                            response = jsonObject.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                questionsViewHolder.third.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String tag = view.getTag().toString();
                        int index = radioButtonAction(view, tag, position);
                        try {
                            String title = questionsViewHolder.title.getText().toString();
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonObject1 = jsonObject.getJSONObject("subTitle");
                            jsonObject1.put(title, index);
                            response = jsonObject.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Restores this row from response; a missing question key throws and is caught,
                // leaving the buttons as they were.
                try {
                    LogUtils.d(TAG, "response: " + response);
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("subTitle");
                    int tag = jsonObject1.getInt(behaviourQuestionModel.getSubTitle().toString());
                    LogUtils.e(TAG, "tag: " + tag + ", tag " + jsonObject1.getInt(behaviourQuestionModel.getSubTitle().toString()));
                    // Resetting childId to 0 makes radioButtonAction treat the stored button as
                    // not yet selected, so it highlights it instead of toggling it off. The first
                    // button only serves to reach the row's layout; the stored rating picks the
                    // button. Example: a stored 3 turns the button tagged 3 red and resets the
                    // others.
                    if (jsonObject1.getInt(behaviourQuestionModel.getSubTitle().toString()) >= 0) {
                        childId = 0;
                        int index = radioButtonAction(questionsViewHolder.first, String.valueOf(tag), position);
                        LogUtils.d(TAG, "onBindViewHolder() index: " + index);
                    } else {
                        // A negative value means unanswered, so all three buttons are reset to
                        // white with gray text, clearing any highlight left on a recycled row.
                        for (CSButton button : new CSButton[]{questionsViewHolder.first, questionsViewHolder.second, questionsViewHolder.third}) {
                            button.setBackgroundResource(R.drawable.circle_white_shape);
                            button.setTextColor(mContext.getResources().getColor(R.color.cogni_round_button_text_gray));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                final CommentsViewHolder commentsViewHolder = (CommentsViewHolder) holder;
                // On every keystroke the full comment text is copied into the comment field of
                // response.
                commentsViewHolder.comment.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            jsonObject.put("comment", commentsViewHolder.comment.getText().toString());
                            response = jsonObject.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                // The watcher is attached before setText, so setting the saved text fires
                // onTextChanged, which writes the same text back into response.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String commentsValue = jsonObject.getString("comment");
                    commentsViewHolder.comment.setText(commentsValue);
                    commentsViewHolder.comment.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return behaviourQuestionModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        BehaviourQuestionModel dataObject = behaviourQuestionModels.get(position);
        switch (dataObject.type) {
            case 0:
                return 0;
            case 1:
                return 1;
        }
        return 0;
    }

    /**
     * Scans every CSButton two levels below v's grandparent LinearLayout. It highlights the button
     * whose tag equals tag and resets the others to white with gray text. It returns the rating
     * when that button ends up selected, and -1 when the tag is blank or the tap deselects. A
     * repeat tap (same view id as childId, same pos) toggles the button off. The same id in
     * another row counts as a new selection, because every row inflates the same ids. Example: tap
     * tag 2 in row 4 and it turns dark orange and returns 2; tap it again and it turns white and
     * returns -1.
     */
    private int radioButtonAction(View v, String tag, int position) {
        if (tag.trim().isEmpty())
            return -1;
        int index = -1;
        // Tags must be numeric; Integer.valueOf throws NumberFormatException otherwise.
        int tag_value = Integer.valueOf(tag);
        // Expects each button to sit in a layout whose parent is a LinearLayout holding the row's
        // button groups; any other parent makes the cast fail.
        LinearLayout parent_layout = (LinearLayout) ((ViewGroup) v.getParent()).getParent();
        int highlightColor = getHighlightColor(tag_value);
        for (int i = 0; i < parent_layout.getChildCount(); i++) {
            View child = parent_layout.getChildAt(i);
            if (child instanceof LinearLayout) {
                LogUtils.d(TAG, "position is " + position);
                LinearLayout linearLayout1 = (LinearLayout) child;
                for (int j = 0; j < linearLayout1.getChildCount(); j++) {
                    View button = linearLayout1.getChildAt(j);
                    if (button instanceof CSButton) {
                        String button_tag = button.getTag().toString();
                        LogUtils.d(TAG, "button view id is " + button.getId());
                        LogUtils.d(TAG, "Tag of the button is " + button_tag);
                        // Buttons with an empty tag are left untouched.
                        if (button_tag.isEmpty())
                            continue;
                        LogUtils.e(TAG, "radioButtonAction(Integer.valueOf(" + button_tag + ") == tag(" + tag_value + ")");
                        // The Integer is unboxed here, so the comparison is numeric.
                        if (Integer.valueOf(button_tag) == tag_value) {
                            LogUtils.e(TAG, "radioButtonAction()highlightColor button is " + button_tag);
                            LogUtils.e(TAG, "radioButtonAction()button view id is " + button.getId());
                            LogUtils.e(TAG, "radioButtonAction()childId is " + childId);
                            if (button.getId() != childId) {
                                button.setBackgroundResource(highlightColor);
                                ((CSButton) button).setTextColor(mContext.getResources().getColor(R.color.milk_white));
                                pos = position;
                                childId = button.getId();
                                index = tag_value;
                            } else if (button.getId() == childId && pos != position) {
                                button.setBackgroundResource(highlightColor);
                                ((CSButton) button).setTextColor(mContext.getResources().getColor(R.color.milk_white));
                                pos = position;
                                childId = button.getId();
                                index = tag_value;
                            } else {
                                button.setBackgroundResource(R.drawable.circle_white_shape);
                                ((CSButton) button).setTextColor(mContext.getResources().getColor(R.color.cogni_round_button_text_gray));
                                // Clearing childId lets the next tap on any button highlight it
                                // again.
                                childId = 0;
                                index = -1;
                            }
                        } else {
                            LogUtils.e(TAG, "radioButtonAction() UnhighlightColor button is " + button_tag);
                            button.setBackgroundResource(R.drawable.circle_white_shape);
                            ((CSButton) button).setTextColor(mContext.getResources().getColor(R.color.cogni_round_button_text_gray));
                        }
                    }
                }
            }
        }
        LogUtils.e(TAG, "radioButtonAction() INDEX is " + index + ", childId is " + childId);
        return index;
    }

    /**
     * Maps ratings 1, 2 and 3 to light orange, dark orange and red circles. Any other value gives
     * 0, which removes the background when passed to setBackgroundResource.
     */
    private int getHighlightColor(int tag) {
        int id = 0;
        switch (tag) {
            case 1:
                id = R.drawable.circle_light_orange_shape;
                break;
            case 2:
                id = R.drawable.circle_dark_orange_shape;
                break;
            case 3:
                id = R.drawable.circle_red_shape;
                break;
        }
        return id;
    }

    /**
     * Holds a question row's text and its three rating buttons, looked up once per inflated view.
     */
    public class QuestionsViewHolder extends RecyclerView.ViewHolder {
        CSTextView title;
        CSButton first;
        CSButton second;
        CSButton third;

        public QuestionsViewHolder(View itemView) {
            super(itemView);
            title = (CSTextView) itemView.findViewById(R.id.item_title);
            first = (CSButton) itemView.findViewById(R.id.first_button);
            second = (CSButton) itemView.findViewById(R.id.second_button);
            third = (CSButton) itemView.findViewById(R.id.third_button);
        }
    }

    /**
     * Holds the comment row's editable text box.
     */
    public class CommentsViewHolder extends RecyclerView.ViewHolder {
        CSEditTextView comment;

        public CommentsViewHolder(View itemView) {
            super(itemView);
            comment = (CSEditTextView) itemView.findViewById(R.id.behaviour_comments);
        }
    }
}
