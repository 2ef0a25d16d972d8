/*
 * Shows one patient's medicine schedule from the local schedule database as a RecyclerView list,
 * with a header row before the records and an empty footer row after them. The constructor loads
 * the records into a static JSON array, which the static edit listener also uses along with the
 * static current-adapter reference, so array index i is shown at adapter position i + 1. Tapping a
 * row's check icon flips its "status" between "true" and "false", saves the record locally, then
 * posts the patient's whole schedule for sync. In editable mode, edit opens AddNewScheduleActivity
 * with a serializable listener that writes the changes back into the same array, and delete
 * removes a record locally only after the server's reply names its id.
 */
package com.velbevo.cognicare.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.AddNewScheduleActivity;
import com.velbevo.cognicare.cogniutils.CSButton;
import com.velbevo.cognicare.cogniutils.CSTextView;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.database.CogniDatabaseUtils;
import com.velbevo.cognicare.database.ScheduleTableGateway;
import com.velbevo.cognicare.models.CreateNewScheduleModel;
import com.velbevo.cognicare.models.SyncScheduleModel;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.CreateNewScheduleListeners;
import com.velbevo.cognicare.network.listeners.EditDataListener;
import com.velbevo.cognicare.network.listeners.SyncScheduleInfo;
import com.google.gson.JsonObject;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleMedicineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int editRecords = 1;
    private static final String TAG = "ScheduleMedicineAdapter";
    /**
     * Static so OnCreateListenerImpl, which has no adapter instance, can write edits to the
     * database; each constructor reassigns it.
     */
    public static ScheduleTableGateway scheduleTableGateway;

    /**
     * Static so the serializable edit listener can reach the records; each new adapter replaces
     * it, so the most recently built adapter owns the shared list.
     */
    public static JSONArray medicineJsonArr = new JSONArray();
    /**
     * Set by each constructor; OnCreateListenerImpl refreshes this adapter after applying an edit.
     */
    public static ScheduleMedicineAdapter currentAdapter;
    public String patientId = "";
    private Context context;
    /**
     * Reused by every item bind, so after binding it holds whichever record was bound last; click
     * handlers re-read the array instead.
     */
    private JSONObject medicineObj = new JSONObject();
    EditDataListener editDataListener = new EditDataListener() {
        @Override
        public void editedData(JsonObject editJson, int position) {
        }
    };
    /**
     * Header sits at position 0, the footer right after the last record, and records in between.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    /**
     * When true, rows show edit and delete controls in place of the time.
     */
    private Boolean isEditable;

    /**
     * Loads the patient's "medicineDetail" records through the shared gateway, falling back to
     * building one as described below.
     */
    public ScheduleMedicineAdapter(String patientId, Context context,Boolean isEditable) {
        LogUtils.d(TAG, "patientId: " + patientId + ", isEditable: " + isEditable);
        this.context = context;
        this.isEditable = isEditable;
        this.patientId = patientId;
        scheduleTableGateway = CogniDatabaseUtils.getScheduleTableGateway();
        currentAdapter = this;
        // Builds and registers a gateway only when none is shared and the local database answers.
        // If neither holds, the gateway stays null and the list stays empty.
        if (scheduleTableGateway == null) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                scheduleTableGateway = new ScheduleTableGateway(CogniDatabaseUtils.getDatabase());
                CogniDatabaseUtils.setScheduleTableGatewayGateway(scheduleTableGateway);
            }
        }
        // Reset before loading so that a missing gateway gives an empty list rather than the
        // previous adapter's records.
        medicineJsonArr = new JSONArray();
        if (scheduleTableGateway != null) {
            medicineJsonArr = scheduleTableGateway.getTitleDetailsForUser(patientId, "medicineDetail");
        }
    }

    //*** HEADER and FOOTER */
    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position)) {
            return TYPE_HEADER;
        } else if (isPositionFooter(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    private boolean isPositionFooter(int position) {
        // Record count + 1 is the last of the length + 2 positions that getItemCount reports.
        return position == medicineJsonArr.length() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.schedule_fragment_header, viewGroup, false);
            return new MedicineHeaderViewHolder(v);
        } else if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.schedule_medicine_item, viewGroup, false);
            return new MedicineViewHolder(v);
        } else if (viewType == TYPE_FOOTER) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.schedule_empty_footer, viewGroup, false);
            return new MedicineFooterViewHolder(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof MedicineHeaderViewHolder) {
            MedicineHeaderViewHolder holder = (MedicineHeaderViewHolder) viewHolder;
            holder.title.setText("Medicines");
        } else if (viewHolder instanceof MedicineViewHolder) {
            final MedicineViewHolder holder = (MedicineViewHolder) viewHolder;
            try {
                // Position 1 maps to array index 0 because the header takes position 0.
                medicineObj = medicineJsonArr.getJSONObject(position - 1);
                holder.medicineName.setText(medicineObj.get("medicineName").toString());
                holder.medicineDosage.setText(medicineObj.get("medicineDosage").toString());

                // An empty time skips this step. Otherwise the converted time is split at its
                // space: the part before goes to medicineTime and the part after to
                // medicineTimeType, so "08:30 PM" shows "08:30" and "PM".
                if (!medicineObj.get("time").toString().equals("")) {
                    String time = CommonUtils.ConvertTimeFormat(medicineObj.get("time").toString(), "hh:mm", "hh:mm aa");
                    String amPM = time.split(" ")[0];
                    String timeType = time.split(" ")[1];
                    holder.medicineTime.setText(amPM);
                    holder.medicineTimeType.setText(timeType);
                }

                final String Status = medicineObj.getString("status");
                // Injection is the default so that a medicineType matching none of the cases still
                // gets an icon.
                int resImage = R.drawable.injection;
                String medicineType = medicineObj.getString("medicineType");
                switch (medicineType) {
                    case "Injection":
                        resImage = R.drawable.injection;
                        break;
                    case "Tablet":
                        resImage = R.drawable.tablet;
                        break;
                    case "Syrup":
                        resImage = R.drawable.syrup;
                        break;
                }
                holder.itemImage.setImageDrawable(context.getResources().getDrawable(resImage));
                // Only the exact string "true" shows the filled tick; any other status shows the
                // plain one.
                if (Status.equals("true")) {
                    holder.selected.setImageDrawable(context.getResources().getDrawable(R.drawable.done_color));
                    LogUtils.d(TAG, "Click on Medicine Checked");
                } else {
                    holder.selected.setImageDrawable(context.getResources().getDrawable(R.drawable.done));
                    LogUtils.d(TAG, "Click on Medicine UnChecked");
                }
                // The handler reads the record from the array at click time, because medicineObj
                // will have moved on to other rows by then.
                holder.selected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            JSONObject medicineobjFound = medicineJsonArr.getJSONObject(position - 1);
                            // Each tap flips the icon, the in-memory status and the local database
                            // row together, then calls sendClickStatus with the new state.
                            if (medicineobjFound.getString("status").equals("true")) {
                                holder.selected.setImageDrawable(context.getResources().getDrawable(R.drawable.done));
                                medicineobjFound.put("status", "false");
                                scheduleTableGateway.updateScheduleInfo(patientId, medicineobjFound.toString(), "medicineDetail", medicineobjFound.getString("id"));
                                LogUtils.d(TAG, "Medicine Status false");
                                sendClickStatus(false);
                            } else {

                                holder.selected.setImageDrawable(context.getResources().getDrawable(R.drawable.done_color));
                                medicineobjFound.put("status", "true");
                                scheduleTableGateway.updateScheduleInfo(patientId, medicineobjFound.toString(), "medicineDetail", medicineobjFound.getString("id"));
                                LogUtils.d(TAG, "Medicine Status true");
                                sendClickStatus(true);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (JSONException je) {
                je.printStackTrace();
            }
            // Editable mode hides the time layout and shows the edit and delete controls; the else
            // branch does the reverse, because recycled rows keep their last visibility.
            if (isEditable){
                holder.editEventLayout.setVisibility(View.VISIBLE);
                holder.timeLayout.setVisibility(View.GONE);

                holder.edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The listener keeps no instance state and reaches records only
                            // through the static fields, which lets it travel as a Serializable
                            // intent extra.
                            EditDataListener editDataListener = new OnCreateListenerImpl();
                            JSONObject currentMedicine=medicineJsonArr.getJSONObject(position - 1);
                            LogUtils.d(TAG, "current med is" + currentMedicine.toString());
                            Intent intent = new Intent(context, AddNewScheduleActivity.class);
                            intent.putExtra("recordsToEdit",currentMedicine.toString());
                            intent.putExtra("typeOfRecord", "medicineDetail");
                            intent.putExtra("interface",editDataListener);
                            // The adapter position, header included, is sent as text; editedData
                            // receives a position and subtracts one before indexing the array.
                            intent.putExtra("position",""+position);
                            context.startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LayoutInflater layoutInflater
                                = (LayoutInflater) context
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // Inflated without a parent because the dialog supplies the container
                        // through setView.
                        View popupView = layoutInflater.inflate(R.layout.custom_alert_dialog, null);

                        CSTextView title=(CSTextView)popupView.findViewById(R.id.title);
                        CSButton deleteButton=(CSButton)popupView.findViewById(R.id.delete_button);
                        CSButton canceButton=(CSButton)popupView.findViewById(R.id.cancel_button);

                        final AlertDialog.Builder alert = new AlertDialog.Builder(context);

                        try {
                            JSONObject recordsShown=medicineJsonArr.getJSONObject(position - 1);
                            // The confirmation names the medicine and its time in 12-hour form; if
                            // a key is missing, the title keeps its layout text and the dialog
                            // still opens.
                            title.setText("Are you sure you want to DELETE "+recordsShown.get("medicineName")+ " med"+" at "+CommonUtils.ConvertTimeFormat(recordsShown.get("time").toString(), "hh:mm", "hh:mm aa")+"?");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        alert.setView(popupView);
                        // Not cancelable, so only the two buttons close the dialog.
                        alert.setCancelable(false);
                        final AlertDialog dialog = alert.create();
                        dialog.show();
                        deleteButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                try {
                                    // Reads the record again at click time to get the id the
                                    // server call needs; the array index is position - 1.
                                    JSONObject objectToDelte=medicineJsonArr.getJSONObject(position - 1);
                                    String id=objectToDelte.getString("id");
                                    LogUtils.d(TAG, "id: " + id);
                                    // Local removal waits for the server reply in
                                    // deleteScheduleMedicine, while the dialog closes right away
                                    // either way.
                                    deleteScheduleMedicine(position-1,id);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                dialog.dismiss();

                            }
                        });
                        canceButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }else{
                holder.editEventLayout.setVisibility(View.GONE);
                holder.timeLayout.setVisibility(View.VISIBLE);
            }

        }
    }
    /**
     * Asks the server to delete the record with this id. If the reply has a non-empty message and
     * its first data item carries the same id, the row is removed from the database and from the
     * array at index, and the list is redrawn. A mismatched id is only logged, and a failed call
     * shows a toast.
     */
    private void deleteScheduleMedicine(final  int index,final String id){

        ReUseComponets retrofitSetup = new ReUseComponets(new CreateNewScheduleListeners() {
            @Override
            public void showCreateScheduleResult(CreateNewScheduleModel createNewScheduleModel) {
                if (createNewScheduleModel != null && createNewScheduleModel.getMessage() != null && !createNewScheduleModel.getMessage().equalsIgnoreCase("")) {
                    if (createNewScheduleModel.getMessage() != null && !createNewScheduleModel.getMessage().equalsIgnoreCase("")) {
                        LogUtils.d(TAG, "Message: " + createNewScheduleModel.getMessage());
                        if (createNewScheduleModel.getData().get(0).getId().equalsIgnoreCase(id)) {
                            scheduleTableGateway.deleteScheduleInfo(patientId,"medicineDetail",id);
                            // Every later position shifts after a removal, so the whole list is
                            // refreshed rather than a single row.
                            medicineJsonArr = CommonUtils.RemoveJSONArray(medicineJsonArr,index);
                            notifyDataSetChanged();
                        } else {
                            LogUtils.e(TAG, "Id not matched ");
                        }
                    }
                } else {
                    LogUtils.e(TAG, "On Success Response" + createNewScheduleModel);
                }
            }

            @Override
            public void showError(Throwable e) {
                LogUtils.e(TAG, "Error Response" + e);
                Toast.makeText(context, R.string.msg_worng, Toast.LENGTH_SHORT).show();

            }
        });
        retrofitSetup.asynCallDeleteMedicineSchedule(id);
    }

    @Override
    public int getItemCount() {
        if (medicineJsonArr.length() > 0) {
            return medicineJsonArr.length() + 2;
        }
        return 0;
    }

    /**
     * Gets the gateway with the same fallback as the constructor, collects the patient's full
     * schedule for the logged-in user's id, and posts it for sync behind a spinner that blocks
     * input.
     */
    public void sendClickStatus(boolean checked) {
        ScheduleTableGateway scheduleTableGateway = CogniDatabaseUtils.getScheduleTableGateway();
        if (scheduleTableGateway == null) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                scheduleTableGateway = new ScheduleTableGateway(CogniDatabaseUtils.getDatabase());
                CogniDatabaseUtils.setScheduleTableGatewayGateway(scheduleTableGateway);
            }
        }

        // The whole schedule is sent, not just the toggled record.
        JsonObject jsonObject = scheduleTableGateway.getAllScheduleDataForSync(patientId, StorageManager.getUserDetails().getId());
        LogUtils.d("", "Response is" + jsonObject.toString());

        //create the progress bar to show the loader
        final ProgressDialog progressDoalog = new ProgressDialog(context, R.style.MyActivityTheme);
        // Cannot be dismissed by the user; each callback closes it, and the isShowing check avoids
        // closing it twice.
        progressDoalog.setCancelable(false);
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDoalog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDoalog.show();

        ReUseComponets reUseComponets = new ReUseComponets(new SyncScheduleInfo() {
            @Override
            public void syncScheduleInfoResult(SyncScheduleModel syncScheduleModel) {
                if (progressDoalog.isShowing()) {
                    progressDoalog.dismiss();
                }
                // A successful sync is only logged; the row already shows the new state from the
                // click.
                if (syncScheduleModel != null && syncScheduleModel.getSuccess().equalsIgnoreCase("true")) {
                    Log.e(TAG, "On Success Response" + syncScheduleModel.toString());
                }
            }

            @Override
            public void showError(Throwable e) {
                Log.e(TAG, "Error Response" + e);
                if (progressDoalog.isShowing()) {
                    progressDoalog.dismiss();
                }
                Toast.makeText(context, "Something is wrong", Toast.LENGTH_SHORT).show();
            }
        });
        reUseComponets.asynCallSyncScheduleInfo(jsonObject);
    }


    /**
     * Static and Serializable so that it can be passed in an Intent; it applies an edited record
     * to the shared array, the database and currentAdapter.
     */
    public static class OnCreateListenerImpl implements EditDataListener, Serializable {

        @Override
        public void editedData(JsonObject editJson, int position) {
            // Copy the edited values into the cached record and the local database
            LogUtils.d(TAG, "EditedData" + editJson);
            JSONObject editObj;
            try {

                // Turns the Gson object into an org.json one through its string form so that it
                // can be merged into the cached record.
                editObj = new JSONObject(editJson.toString());
                // Position 0 is the header, so only item positions are applied.
                if (position > 0) {
                    JSONObject objectToUpdate = medicineJsonArr.getJSONObject(position - 1);

                    // Fields are copied one by one. If a key is missing, getString throws, the
                    // catch below stops the update, and the fields already copied stay changed in
                    // memory while the database row is left as it was.
                    objectToUpdate.put("patientId", editObj.getString("patientId"));
                    objectToUpdate.put("caregiverId", editObj.getString("caregiverId"));
                    objectToUpdate.put("medicineType", editObj.getString("medicineType"));
                    objectToUpdate.put("medicineName", editObj.getString("medicineName"));
                    objectToUpdate.put("medicineDosage", editObj.getString("medicineDosage"));
                    objectToUpdate.put("medicinePrescribedBy", editObj.getString("medicinePrescribedBy"));
                    objectToUpdate.put("dayInWeek", editObj.getString("dayInWeek"));
                    objectToUpdate.put("status", editObj.getString("status"));
                    objectToUpdate.put("startDate", editObj.getString("startDate"));
                    objectToUpdate.put("endDate", editObj.getString("endDate"));
                    objectToUpdate.put("type", editObj.getString("type"));
                    objectToUpdate.put("createdAt", editObj.getString("createdAt"));
                    objectToUpdate.put("updatedAt", editObj.getString("updatedAt"));
                    objectToUpdate.put("time", editObj.getString("time"));
                    objectToUpdate.put("id", editObj.getString("id"));

                    // Puts the updated object back at the same index, replacing the one that was
                    // there.
                    medicineJsonArr.put(position - 1, objectToUpdate);
                    // Saved under the patientId taken from the edit, not the adapter's field.
                    scheduleTableGateway.updateScheduleInfo(editObj.getString("patientId"), objectToUpdate.toString(), "medicineDetail", objectToUpdate.getString("id"));
                    // Only this row is redrawn, and the position includes the header offset.
                    currentAdapter.notifyItemChanged(position);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Finds the row's views once so that binding only sets values and listeners.
     */
    public class MedicineViewHolder extends RecyclerView.ViewHolder {
        private CSTextView medicineName, medicineDosage, medicineTime, medicineTimeType;
        private ImageView edit, delete, selected, itemImage;
        private LinearLayout timeLayout, editEventLayout;

        public MedicineViewHolder(View view) {
            super(view);
            delete = (ImageView) view.findViewById(R.id.delete_event);
            edit = (ImageView) view.findViewById(R.id.edit_event);
            selected = (ImageView) view.findViewById(R.id.item_selected_image);
            itemImage = (ImageView) view.findViewById(R.id.item_image);
            timeLayout = (LinearLayout) view.findViewById(R.id.time_layout);
            editEventLayout = (LinearLayout) view.findViewById(R.id.event_edit_layout);
            medicineName = (CSTextView) view.findViewById(R.id.item_medicine_name);
            medicineDosage = (CSTextView) view.findViewById(R.id.item_medicine_dosage);
            medicineTime = (CSTextView) view.findViewById(R.id.item_time);
            medicineTimeType = (CSTextView) view.findViewById(R.id.time_type);

        }
    }

    /**
     * Holds the header's title view, which onBindViewHolder fills in.
     */
    public class MedicineHeaderViewHolder extends RecyclerView.ViewHolder {
        private CSTextView title;

        public MedicineHeaderViewHolder(View view) {
            super(view);
            title = (CSTextView) view.findViewById(R.id.header_title);
        }
    }

    /**
     * The footer row is inflated but gets no data when bound.
     */
    public class MedicineFooterViewHolder extends RecyclerView.ViewHolder {
        private CSTextView title;

        public MedicineFooterViewHolder(View view) {
            super(view);
        }
    }
}
