/*
 * Shows and edits a patient's daily checklist counts in a RecyclerView, with a header row, one row
 * per checklist entry and a footer with a done button. The constructor obtains or creates the
 * shared ScheduleTableGateway and reads the patient's "checkList" JSON array from it. Every count
 * change writes the whole array back through that gateway. Pressing done collects the patient's
 * schedule data and uploads it through ReUseComponets. On a successful reply it marks the
 * patient's schedule status done and calls back into ScheduleFragment. Positions are offset by one
 * for the header, so array entry i sits at position i+1.
 */
package com.velbevo.cognicare.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.cogniutils.CSButton;
import com.velbevo.cognicare.cogniutils.CSTextView;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.database.CogniDatabaseUtils;
import com.velbevo.cognicare.database.ScheduleTableGateway;
import com.velbevo.cognicare.database.StatusTableGateway;
import com.velbevo.cognicare.fragments.ScheduleFragment;
import com.velbevo.cognicare.models.SyncScheduleModel;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.SyncScheduleInfo;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleChecklistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private StatusTableGateway statusTableGateway;
    private ScheduleFragment scheduleFragment;
    /**
     * View type codes. TYPE_FOOTER's value 2 is also the number of extra rows, the header plus the
     * footer, that getItemCount adds.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    private ScheduleTableGateway scheduleTableGateway;
    Context context;
    private GridLayoutManager gridLayoutManager;
    private String patientId = "";


    /**
     * Entry labels in display order; the row at position p shows entry p-1.
     */
    public static final List<String> checklistItems  = Arrays.asList(
            "Breakfast",
            "Lunch",
            "Dinner",
            "Hot drinks",
            "Bathing (bath or shower)",
            "Sleep",
            "Mobility",
            "Bed Sore",
            "Urine",
            "Stool",
            "Dressing",
            "Continence pad change"
    );

    /**
     * Icons matched by index to checklistItems and looked up with position-1 when binding.
     */
    private List<Integer> checklistImages = Arrays.asList(
            R.drawable.breakfast,
            R.drawable.lunch,
            R.drawable.dinner,
            R.drawable.tea,
            R.drawable.bath,
            R.drawable.sleep,
            R.drawable.mobility,
            R.drawable.bed_sore,
            R.drawable.urine,
            R.drawable.stool,
            R.drawable.dressing,
            R.drawable.daiper_change
    );

    /**
     * Checklist rows as JSON objects read for their ItemName and Count fields. The array stays
     * empty when no gateway is available, and then the list shows nothing.
     */
    private JSONArray checklistJSONArr = new JSONArray();

    public ScheduleChecklistAdapter(ScheduleFragment scheduleFragment, String patientId, Context context) {
        this.context = context;
        this.scheduleFragment = scheduleFragment;
        this.patientId = patientId;
        // Reuse the gateway cached in CogniDatabaseUtils. A new one is created and registered only
        // when none exists and the local database check passes, so later users share it.
        scheduleTableGateway=CogniDatabaseUtils.getScheduleTableGateway();
        if(scheduleTableGateway==null && CogniDatabaseUtils.checkConnectionForLocaldb())
        {
            scheduleTableGateway=new ScheduleTableGateway(CogniDatabaseUtils.getDatabase());
            CogniDatabaseUtils.setScheduleTableGatewayGateway(scheduleTableGateway);
        }
        if (scheduleTableGateway != null)
            checklistJSONArr = scheduleTableGateway.getTitleDetailsForUser(patientId, "checkList");
    }

    @Override
    public int getItemCount() {
        // With n entries there are n+2 rows: the header at 0, the entries at 1..n and the footer
        // at n+1. For 12 entries that gives 14. An empty array gives 0, so neither the header nor
        // the footer appears.
        if (checklistJSONArr.length() > 0)
            return checklistJSONArr.length()+TYPE_FOOTER;


        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;

        if (isPositionFooter(position))
            return TYPE_FOOTER;

        return TYPE_ITEM;
    }

    public boolean isPositionHeader(int position) {
        return position == 0;
    }

    public boolean isPositionFooter(int position) {
        // For 12 entries the footer is at position 13.
        return position == checklistJSONArr.length()+1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.schedule_fragment_checklist_header, parent, false);
            ChecklistHeaderViewHolder vhHeader = new ChecklistHeaderViewHolder(v);
            return vhHeader;
        }if(viewType == TYPE_FOOTER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.schedule_fragment_footer, parent, false);
            ChecklistFooterViewHolder vhFooter = new ChecklistFooterViewHolder(v);
            return vhFooter;
        }

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.schedule_checklist, parent, false);
        ChecklistViewHolder vhItem = new ChecklistViewHolder(v);
        return vhItem;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof ChecklistHeaderViewHolder) {
            ChecklistHeaderViewHolder vhHeader = (ChecklistHeaderViewHolder) holder;
            vhHeader.title.setText("Checklist");

        }else if (holder instanceof ChecklistFooterViewHolder) {
            ChecklistFooterViewHolder vhFooter = (ChecklistFooterViewHolder) holder;
            vhFooter.doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Same lazy gateway setup as the constructor, repeated because the gateway may
                    // still be missing when the button is pressed.
                    if(scheduleTableGateway == null && CogniDatabaseUtils.checkConnectionForLocaldb())
                    {
                        scheduleTableGateway = new ScheduleTableGateway(CogniDatabaseUtils.getDatabase());
                        CogniDatabaseUtils.setScheduleTableGatewayGateway(scheduleTableGateway);
                    }
                    // Builds the upload payload from the stored schedule data for this patient and
                    // the logged-in user.
                    JsonObject jsonObject = scheduleTableGateway.getAllScheduleDataForSync(patientId,
                            StorageManager.getUserDetails().getId());
                    LogUtils.d("", "Response is" + jsonObject.toString());

                    // A spinner that cannot be cancelled covers the screen until one of the
                    // callbacks below dismisses it.
                    final ProgressDialog mProgress = new ProgressDialog(context, R.style.MyActivityTheme);
                    mProgress.setCancelable(false);
                    mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    mProgress.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                    mProgress.show();

                    ReUseComponets reUseComponets = new ReUseComponets(new SyncScheduleInfo() {
                        @Override
                        public void syncScheduleInfoResult(SyncScheduleModel syncScheduleModel) {
                            if (mProgress.isShowing()) {
                                mProgress.dismiss();
                            }
                            // Only a reply whose success field equals "true", ignoring case,
                            // counts as success. A null reply or any other value just dismisses
                            // the spinner and shows no message.
                            if (syncScheduleModel != null && syncScheduleModel.getSuccess().equalsIgnoreCase("true")) {
                                Log.e("ContentValues", "On Success Response" + syncScheduleModel.toString());
                                Toast.makeText(context, "Successfully uploaded", Toast.LENGTH_LONG).show();
                                // The status gateway is created lazily like the schedule gateway.
                                // If it is still missing, the status update is skipped, but the
                                // fragment is notified anyway.
                                if(statusTableGateway == null && CogniDatabaseUtils.checkConnectionForLocaldb())
                                {
                                    statusTableGateway = new StatusTableGateway(CogniDatabaseUtils.getDatabase());
                                    CogniDatabaseUtils.setStatusTableGateway(statusTableGateway);
                                }
                                //Update the status table
                                if (statusTableGateway != null)
                                    statusTableGateway.updateStatusInfo(patientId, "Schedule", "done");

                                scheduleFragment.onPressOfDone();
                            }
                        }

                        @Override
                        public void showError(Throwable error) {
                            Log.e("ContentValues", "Error Response" + error);
                            if (mProgress.isShowing()) {
                                mProgress.dismiss();
                            }
                            Toast.makeText(context, "Something is wrong",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                    // Starts the upload with the built payload; the outcome arrives through the
                    // SyncScheduleInfo callbacks above.
                    reUseComponets.asynCallSyncScheduleInfo(jsonObject);
                }
            });

        }else if(holder instanceof ChecklistViewHolder) {
            LogUtils.d("", "Position is" + position);
            final ChecklistViewHolder checklistViewHolder = (ChecklistViewHolder) holder;

            try {
                // position-1 maps the row to its array entry because position 0 is the header. A
                // JSONException is only printed, and the badge keeps whatever text the recycled
                // row had.
                final JSONObject checklistObj = checklistJSONArr.getJSONObject(position-1);
                checklistViewHolder.itemTitle.setText(checklistObj.get("ItemName").toString());
                checklistViewHolder.badge.setText(checklistObj.get("Count").toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The icon comes from the fixed image list, not from the JSON data.
            checklistViewHolder.itemImage.setImageDrawable(context.getResources().getDrawable(checklistImages.get(position-1)));

            checklistViewHolder.increaseCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The badge text holds the current count. For example, "3" becomes 4, which is
                    // shown on the badge, stored in the row's JSON object and saved with the whole
                    // array through updateScheduleInfo.
                    int checklistCount = Integer.parseInt(checklistViewHolder.badge.getText().toString());
                    checklistCount++;
                    if (checklistCount >= 0)
                        checklistViewHolder.badge.setText(String.valueOf(checklistCount));

                    try {
                        JSONObject checklistObj = checklistJSONArr.getJSONObject(position-1);
                        checklistObj.put("Count", checklistCount);
                        scheduleTableGateway.updateScheduleInfo(patientId,
                                checklistJSONArr.toString(),
                                "checkList",
                                StorageManager.getUserDetails().getId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            checklistViewHolder.decreaseCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: "1" becomes 0 and is saved, while "0" becomes -1 and the handler
                    // returns before changing the badge or the database.
                    int checklistCount = Integer.parseInt(checklistViewHolder.badge.getText().toString());
                    checklistCount--;
                    // a count never goes below zero
                    if (checklistCount < 0)
                        return;
                    checklistViewHolder.badge.setText(String.valueOf(checklistCount));

                    try {
                        JSONObject checklistObj = checklistJSONArr.getJSONObject(position-1);
                        checklistObj.put("Count", checklistCount);
                        scheduleTableGateway.updateScheduleInfo(patientId,
                                checklistJSONArr.toString(),
                                "checkList",
                                StorageManager.getUserDetails().getId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            // The title is set again from the fixed label list, replacing the ItemName set from
            // the JSON above.
            checklistViewHolder.itemTitle.setText(checklistItems.get(position-1));
        }
    }


    /**
     * Holds one checklist row's label, count badge, icon and the two tap targets that raise or
     * lower the count.
     */
    public class ChecklistViewHolder extends RecyclerView.ViewHolder {
        private CSTextView itemTitle, badge;
        private ImageView itemImage;
        private LinearLayout increaseCount;
        private RelativeLayout decreaseCount;

        public ChecklistViewHolder(View itemView) {
            super(itemView);
            itemTitle = (CSTextView) itemView.findViewById(R.id.item_title);
            badge = (CSTextView) itemView.findViewById(R.id.badge);
            itemImage = (ImageView) itemView.findViewById(R.id.item_image);
            increaseCount = (LinearLayout) itemView.findViewById(R.id.increase_count_button);
            decreaseCount = (RelativeLayout) itemView.findViewById(R.id.decrease_count_button);
        }
    }

    public class ChecklistHeaderViewHolder extends RecyclerView.ViewHolder {
        private CSTextView title;

        public ChecklistHeaderViewHolder(View itemView) {
            super(itemView);
            title = (CSTextView) itemView.findViewById(R.id.header_title);
        }
    }

    /**
     * Footer row holding the button that starts the upload.
     */
    public class ChecklistFooterViewHolder extends RecyclerView.ViewHolder {
        private CSButton doneButton;

        public ChecklistFooterViewHolder(View itemView) {
            super(itemView);
            doneButton = (CSButton) itemView.findViewById(R.id.checklist_done_button);
        }
    }

}
