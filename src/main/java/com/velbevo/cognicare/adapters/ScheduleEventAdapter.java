/*
 * Shows a patient's scheduled events in a RecyclerView as a header row, one row per event and a
 * footer row, reading the events as JSON objects from the local schedule table. Tapping a row's
 * status icon flips its "status" string, writes the row back to the local table and then pushes
 * the patient's full schedule to the server for sync. In editable mode each row also offers edit,
 * which opens AddNewScheduleActivity with a serializable callback, and delete, which asks the
 * server first and removes the row locally only after the server echoes the same id. The event
 * array, the gateway and the latest adapter instance are static, so the callback, which holds no
 * adapter reference, can patch the shared list and refresh the visible adapter.
 */
package com.velbevo.cognicare.adapters;

import android.app.Activity;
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

public class ScheduleEventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set by each constructor call to the newest instance; OnCreateListenerImpl calls
     * notifyItemChanged on it after an edit, so only the most recently built adapter is refreshed.
     */
    public static ScheduleEventAdapter scheduleEventAdapter;
    /**
     * Used for resources, dialogs and toasts, and cast to Activity to start the edit screen, so
     * the adapter must be created with an Activity context for editing to work.
     */
    private Context context;
    /**
     * Static and shared by all instances: constructing a new adapter replaces the list that older
     * adapters and the edit callback see. Array index i corresponds to adapter position i + 1
     * because position 0 is the header.
     */
    private static JSONArray eventJSONArr = new JSONArray();
    private String patientID = "";
    /**
     * Chooses between the read-only layout, which shows the time, and the editable layout, which
     * shows edit and delete buttons, for every event row.
     */
    private Boolean isEditable;
    /**
     * Static so the static edit callback can write edited rows back to the local database.
     */
    private static ScheduleTableGateway scheduleTableGateway;
    /**
     * Request code passed to startActivityForResult when opening the edit screen.
     */
    private final static int editRecords = 1;
    private static final String TAG = "ScheduleEventAdapter";

    private final static int TYPE_HEADER = 0;
    private final static int TYPE_ITEM = 1;
    private final static int TYPE_FOOTER = 2;

    EditDataListener editDataListener = new EditDataListener() {
        @Override
        public void editedData(JsonObject object, int i) {
        }
    };

    /**
     * Loads the patient's "eventDetail" entries from the local schedule table into the shared
     * array and registers this instance as the current adapter.
     */
    public ScheduleEventAdapter(String patientID, Context context, Boolean isEditable) {

        LogUtils.d(TAG, "patientID: " + patientID + ", isEditable: " + isEditable);

        this.context = context;
        this.isEditable = isEditable;
        this.patientID = patientID;
        scheduleEventAdapter = this;
        scheduleTableGateway = CogniDatabaseUtils.getScheduleTableGateway();
        // The gateway is only built when none exists and the local database connection check
        // passes; otherwise whatever getScheduleTableGateway returned is used as is, and without
        // a gateway the list stays empty.
        if (scheduleTableGateway == null && CogniDatabaseUtils.checkConnectionForLocaldb()) {
            scheduleTableGateway = new ScheduleTableGateway(CogniDatabaseUtils.getDatabase());
            CogniDatabaseUtils.setScheduleTableGatewayGateway(scheduleTableGateway);
        }
        // Resetting to an empty array first means getItemCount returns 0 when no gateway is
        // available, instead of showing events left over from a previous adapter.
        this.eventJSONArr = new JSONArray();
        if (scheduleTableGateway != null) {
            this.eventJSONArr = scheduleTableGateway.getTitleDetailsForUser(patientID, "eventDetail");
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;
        else if (isPositionFooter(position)) {

            return TYPE_FOOTER;
        }

        return TYPE_ITEM;
    }

    /**
     * With three events the footer sits at position 4, one past the last event row at position 3.
     */
    private boolean isPositionFooter(int position) {
        if (position == (eventJSONArr.length()) + 1) {
            return true;
        }

        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.schedule_fragment_header, parent, false);
            return new EventHeaderViewHolder(itemView);
        } else if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.schedule_events_item, parent, false);
            return new EventViewHolder(itemView);
        } else if (viewType == TYPE_FOOTER) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.schedule_empty_footer, parent, false);
            return new ScheduleEventAdapter.EventFooterViewHolder(itemView);
        }
        // Unreachable for the three types returned by getItemViewType.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof EventHeaderViewHolder) {

            EventHeaderViewHolder eventHeaderViewHolder = (EventHeaderViewHolder) holder;
            eventHeaderViewHolder.title.setText("Events");
        } else if (holder instanceof ScheduleEventAdapter.EventViewHolder) {
            final ScheduleEventAdapter.EventViewHolder eventViewHolder = (ScheduleEventAdapter.EventViewHolder) holder;

            try {
                final JSONObject eventObj = eventJSONArr.getJSONObject(position - 1);
                eventViewHolder.eventName.setText(eventObj.get("eventName").toString());
                eventViewHolder.eventDesc.setText(eventObj.get("eventDescription").toString());
                // The stored 24-style "hh:mm" time is reformatted with an AM/PM marker and split
                // on the space; a result such as "09:30 AM" puts "09:30" in eventTime and "AM" in
                // eventTimeType, and a string without a space makes split[1] throw.
                String convertedDate = CommonUtils.ConvertTimeFormat(eventObj.get("time").toString(), "hh:mm", "hh:mm aa");
                String[] split = convertedDate.split(" ");
                eventViewHolder.eventTime.setText(split[0]);
                eventViewHolder.eventTimeType.setText(split[1]);
                // Status is kept as the string "true" or "false", not a JSON boolean, and decides
                // which check icon is drawn.
                String isClicked = eventObj.getString("status");

                String eventType = eventObj.getString("eventType");

                int resourceId = 0;
                // Any event type other than the three listed, including misspelled ones, falls
                // back to the family icon.
                switch (eventType) {
                    case "Doctor Appointment":
                        resourceId = R.drawable.docs;
                        break;

                    case "PhysioTherapy Exercise":
                        resourceId = R.drawable.physio;
                        break;

                    case "Family Meeting":
                        resourceId = R.drawable.family;
                        break;

                    default:
                        resourceId = R.drawable.family;
                        break;
                }

                eventViewHolder.itemImage.setImageDrawable(context.getResources().getDrawable(resourceId));


                if (isClicked.equals("true")) {
                    eventViewHolder.selected.setImageDrawable(context.getResources().getDrawable(R.drawable.done_color));

                } else {
                    eventViewHolder.selected.setImageDrawable(context.getResources().getDrawable(R.drawable.done));
                }
                // Toggling re-reads the object from the shared array, flips its status, updates
                // the drawn icon, saves the whole object back under its id and then triggers a
                // full server sync.
                eventViewHolder.selected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            JSONObject currentobj = eventJSONArr.getJSONObject(position - 1);

                            String status = currentobj.getString("status");
                            if (status.equals("true")) {
                                eventViewHolder.selected.setImageDrawable(context.getResources().getDrawable(R.drawable.done));

                                // The object is changed in place inside the shared array, so a
                                // later rebind shows the new status without reloading from the
                                // database.
                                currentobj.put("status", "false");
                                scheduleTableGateway.updateScheduleInfo(patientID, currentobj.toString(), "eventDetail", currentobj.getString("id"));
                                sendClickStatus(false);
                            } else {

                                eventViewHolder.selected.setImageDrawable(context.getResources().getDrawable(R.drawable.done_color));

                                currentobj.put("status", "true");
                                scheduleTableGateway.updateScheduleInfo(patientID, currentobj.toString(), "eventDetail", currentobj.getString("id"));

                                sendClickStatus(true);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });


            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Editable rows hide the time block and show the edit and delete controls; read-only
            // rows do the opposite.
            if (isEditable) {

                eventViewHolder.editEventLayout.setVisibility(View.VISIBLE);
                eventViewHolder.timeLayout.setVisibility(View.GONE);

                eventViewHolder.edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The callback is passed through the Intent as a Serializable, which is
                        // why OnCreateListenerImpl is a static nested class with no reference to
                        // this adapter.
                        ScheduleEventAdapter.OnCreateListenerImpl mListener = new ScheduleEventAdapter.OnCreateListenerImpl();
                        Intent intent;
                        try {
                            JSONObject currentobj = eventJSONArr.getJSONObject(position - 1);
                            LogUtils.d(TAG, "current eve is" + currentobj.toString());
                            intent = new Intent(context, AddNewScheduleActivity.class);
                            intent.putExtra("recordsToEdit", currentobj.toString());
                            intent.putExtra("typeOfRecord", "eventDetail");
                            intent.putExtra("interface", mListener);
                            // Sent as a string holding the adapter position, which includes the
                            // header offset; the callback later subtracts 1 to find the array
                            // index.
                            intent.putExtra("position", "" + position);

                            ((Activity) context).startActivityForResult(intent, editRecords);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                eventViewHolder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds a non-cancelable confirmation dialog from a custom layout; its
                        // title names the event and its converted time, and a JSON error leaves
                        // the title unset but still shows the dialog.
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View customView = inflater.inflate(R.layout.custom_alert_dialog, null);
                        CSTextView title = (CSTextView) customView.findViewById(R.id.title);
                        CSButton delete = (CSButton) customView.findViewById(R.id.delete_button);
                        CSButton cancel = (CSButton) customView.findViewById(R.id.cancel_button);
                        try {
                            JSONObject currentobj = eventJSONArr.getJSONObject(position - 1);
                            title.setText("Are you sure you want to DELETE " + currentobj.get("eventName") + "event at " + CommonUtils.ConvertTimeFormat(currentobj.get("time").toString(), "hh:mm", "hh:mm aa") + "?");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Instantiate an AlertDialog.Builder with its constructor
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setView(customView);
                        builder.setCancelable(false);
                        final AlertDialog dialog = builder.create();
                        dialog.show();
                        delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    JSONObject currentobj = eventJSONArr.getJSONObject(position - 1);
                                    String id = currentobj.getString("id");
                                    LogUtils.d(TAG, "id: " + id);
                                    // Passes the array index, not the adapter position, together
                                    // with the event id; the local row is removed only if the
                                    // server confirms the delete.
                                    deleteScheduleEvent(position - 1, id);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });

                    }
                });


            } else {

                eventViewHolder.editEventLayout.setVisibility(View.GONE);
                eventViewHolder.timeLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * Receives the edited event from AddNewScheduleActivity, copies each field into the existing
     * JSON object in the shared array, saves it to the local table and refreshes that row.
     * Positions of 0 or below are ignored because position 0 is the header.
     */
    public static class OnCreateListenerImpl implements EditDataListener, Serializable {

        @Override
        public void editedData(JsonObject editedData, int position) {
            LogUtils.d(TAG, "EditedData" + editedData);
            JSONObject jsonObj;
            try {
                // Converts the Gson object to an org.json object so its fields can be read with
                // getString; a missing field throws JSONException and the edit is dropped before
                // anything is saved.
                jsonObj = new JSONObject(editedData.toString());
                if (position > 0) {
                    JSONObject viewitem = eventJSONArr.getJSONObject(position - 1);
                    viewitem.put("patientId", jsonObj.getString("patientId"));
                    viewitem.put("caregiverId", jsonObj.getString("caregiverId"));
                    viewitem.put("eventType", jsonObj.getString("eventType"));
                    viewitem.put("eventName", jsonObj.getString("eventName"));
                    viewitem.put("eventDescription", jsonObj.getString("eventDescription"));
                    viewitem.put("dayInWeek", jsonObj.getString("dayInWeek"));
                    viewitem.put("status", jsonObj.getString("status"));
                    viewitem.put("startDate", jsonObj.getString("startDate"));
                    viewitem.put("endDate", jsonObj.getString("endDate"));
                    viewitem.put("type", jsonObj.getString("type"));
                    viewitem.put("createdAt", jsonObj.getString("createdAt"));
                    viewitem.put("updatedAt", jsonObj.getString("updatedAt"));
                    viewitem.put("time", jsonObj.getString("time"));
                    viewitem.put("id", jsonObj.getString("id"));
                    // Writes the same object back at its index; the edits were already applied in
                    // place, so this keeps the array entry pointing at the updated object.
                    eventJSONArr.put(position - 1, viewitem);
                    // Saves under the patientId taken from the edited data, not the adapter's
                    // patientID, because this static class has no adapter instance.
                    scheduleTableGateway.updateScheduleInfo(jsonObj.getString("patientId"), viewitem.toString(), "eventDetail", viewitem.getString("id"));
                    // Uses the adapter position, which is array index + 1, so the redrawn row
                    // matches the edited entry.
                    scheduleEventAdapter.notifyItemChanged(position);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the header title, which onBindViewHolder sets to "Events".
     */
    public class EventHeaderViewHolder extends RecyclerView.ViewHolder {
        private CSTextView title;

        public EventHeaderViewHolder(View itemView) {
            super(itemView);
            title = (CSTextView) itemView.findViewById(R.id.header_title);
        }
    }


    /**
     * Caches the views of one event row; timeLayout and editEventLayout are toggled against each
     * other depending on isEditable.
     */
    public class EventViewHolder extends RecyclerView.ViewHolder {

        private CSTextView eventName;
        private CSTextView eventDesc;
        private CSTextView eventTime;
        private CSTextView eventTimeType;
        private ImageView itemImage;
        private ImageView selected;
        private LinearLayout timeLayout;
        private LinearLayout editEventLayout;
        private ImageView delete;
        private ImageView edit;

        public EventViewHolder(View itemView) {
            super(itemView);
            timeLayout = (LinearLayout) itemView.findViewById(R.id.time_layout);
            editEventLayout = (LinearLayout) itemView.findViewById(R.id.event_edit_layout);
            delete = (ImageView) itemView.findViewById(R.id.delete_event);
            edit = (ImageView) itemView.findViewById(R.id.edit_event);
            selected = (ImageView) itemView.findViewById(R.id.item_selected_image);
            itemImage = (ImageView) itemView.findViewById(R.id.item_image);
            eventName = (CSTextView) itemView.findViewById(R.id.item_event_title);
            eventDesc = (CSTextView) itemView.findViewById(R.id.item_event_subtitle);
            eventTime = (CSTextView) itemView.findViewById(R.id.item_time);
            eventTimeType = (CSTextView) itemView.findViewById(R.id.time_type);

        }
    }

    /**
     * The footer layout needs no bound data, so its title field is never looked up.
     */
    public class EventFooterViewHolder extends RecyclerView.ViewHolder {
        private CSTextView title;

        public EventFooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        // Header and footer rows are only shown when there are events
        if (eventJSONArr.length() > 0) {
            // Three events give five rows: header at 0, events at 1 to 3, footer at 4.
            return eventJSONArr.length() + 2;
        } else {
            return 0;
        }
    }

    /**
     * Sends the delete request to the server and, only when the reply has a non-empty message and
     * its first data entry has the same id, removes the entry from the local table and from the
     * shared array and redraws the whole list. A mismatched id is only logged, and a network error
     * shows a toast, leaving the list unchanged in both cases.
     */
    private void deleteScheduleEvent(final int pos, final String id) {
        new ReUseComponets(new CreateNewScheduleListeners() {
            @Override
            public void showCreateScheduleResult(CreateNewScheduleModel schedResultModel) {
                if (schedResultModel!=null && schedResultModel.getMessage()!=null && !schedResultModel.getMessage().equalsIgnoreCase("")) {
                    if (schedResultModel.getMessage() != null && !schedResultModel.getMessage().equalsIgnoreCase("")) {
                        LogUtils.d(TAG, "Message: " + schedResultModel.getMessage());
                        // Assumes the reply's data list has at least one entry whenever a message
                        // is present; an empty list throws here.
                        String schedID = schedResultModel.getData().get(0).getId();
                        if (schedID.equalsIgnoreCase(id)) {
                            scheduleTableGateway.deleteScheduleInfo(patientID, "eventDetail",id);
                            // Removing by index shifts later events down by one, so the full
                            // notifyDataSetChanged rebinds every row with its new position;
                            // removing the last event makes getItemCount return 0 and hides the
                            // header and footer too.
                            eventJSONArr = CommonUtils.RemoveJSONArray(eventJSONArr, pos);
                            notifyDataSetChanged();
                        } else {
                            LogUtils.e(TAG, "Id not matched ");
                        }

                    }
                } else {
                    LogUtils.e(TAG, "On Success Response" + schedResultModel);
                }
            }

            @Override
            public void showError(Throwable e) {
                LogUtils.e(TAG, "Error Response" + e);
                Toast.makeText(context, R.string.msg_worng, Toast.LENGTH_SHORT).show();
            }
        }).asynCallDeleteEventSchedule(id);
    }

    /**
     * Reads every stored schedule entry for the patient and the logged-in user, posts it to the
     * server for sync and blocks the screen with a non-cancelable spinner until the call answers.
     */
    public void sendClickStatus(boolean viewmode) {
        ScheduleTableGateway scheduleTableGateway = CogniDatabaseUtils.getScheduleTableGateway();

        // Same lookup-or-create step as the constructor; if there is still no gateway, the next
        // line throws a NullPointerException.
        if (scheduleTableGateway == null && CogniDatabaseUtils.checkConnectionForLocaldb()) {
            scheduleTableGateway = new ScheduleTableGateway(CogniDatabaseUtils.getDatabase());
            CogniDatabaseUtils.setScheduleTableGatewayGateway(scheduleTableGateway);
        }

        // The payload covers all of the patient's schedule data, not only the toggled event, so
        // each status tap resends the full schedule.
        JsonObject response = scheduleTableGateway.getAllScheduleDataForSync(patientID, StorageManager.getUserDetails().getId());

        LogUtils.d("", "Response is" + response.toString());
        ProgressDialog progress = new ProgressDialog(context, R.style.MyActivityTheme);
        progress.setCancelable(false);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progress.show();
        new ReUseComponets(new SyncScheduleInfo() {
            @Override
            public void syncScheduleInfoResult(SyncScheduleModel syncScheduleModel) {
                // Both the success and the error callback dismiss the spinner; otherwise the
                // non-cancelable dialog would stay on screen.
                if (progress.isShowing()) {
                    progress.dismiss();
                }
                // A reply whose success flag is anything other than "true" is neither logged nor
                // reported to the user.
                if (syncScheduleModel != null && syncScheduleModel.getSuccess().equalsIgnoreCase("true")) {
                    Log.e(TAG, "On Success Response" + syncScheduleModel.toString());
                }
            }

            @Override
            public void showError(Throwable e) {
                Log.e(TAG, "Error Response" + e);
                if (progress.isShowing()) {
                    progress.dismiss();
                }
                // Only the error callback tells the user; the local status change made before the
                // sync is kept either way.
                Toast.makeText(context, "Something is wrong", Toast.LENGTH_SHORT).show();
            }
        }).asynCallSyncScheduleInfo(response);

    }
}
