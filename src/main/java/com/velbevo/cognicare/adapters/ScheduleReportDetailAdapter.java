/*
 * Binds a list of report entries to rows that show a time, a name, a detail line, a done or
 * not-done marker and a type icon. For each row, the name, detail and type come from the event
 * fields, or from the medicine fields when the event field is null, so one list can hold both
 * medicine and event entries.
 */
package com.velbevo.cognicare.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.models.MedicineReportDetailDatum;

import java.util.List;

public class ScheduleReportDetailAdapter extends RecyclerView.Adapter<ScheduleReportDetailAdapter.ViewHolder> {

    /**
     * Looks up each row's views once; uncomplted is the layout shown for entries that are not
     * done.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView time_textview, text_view_name, text_view_detail;
        public ImageView done;
        public RelativeLayout uncomplted;
        private ImageView type;
        private TextView ampmtext;

        public ViewHolder(View itemView) {
            super(itemView);
            time_textview = (TextView) itemView.findViewById(R.id.time_textview);
            text_view_name = (TextView) itemView.findViewById(R.id.text_view_name);
            text_view_detail = (TextView) itemView.findViewById(R.id.text_view_detail);
            done = (ImageView) itemView.findViewById(R.id.done);
            uncomplted = (RelativeLayout) itemView.findViewById(R.id.button4);
            type = (ImageView) itemView.findViewById(R.id.type);
            ampmtext = (TextView) itemView.findViewById(R.id.textView4);

        }
    }
    private Context context;
    private List<MedicineReportDetailDatum> mediCineEventDetailModelList;

    /**
     * Keeps the caller's list by reference, so changes the caller makes to it show up after the
     * adapter is notified.
     */
    public ScheduleReportDetailAdapter(Context context, List<MedicineReportDetailDatum> mediCineEventDetailModelList) {
        this.context = context;
        this.mediCineEventDetailModelList = mediCineEventDetailModelList;
    }

    @Override
    public ScheduleReportDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.schedulereportdetail_item, null);

        return new ScheduleReportDetailAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ScheduleReportDetailAdapter.ViewHolder holder, final int position) {

        // The hour is parsed from the text before the first colon, so "14:30" gives 14.0; a time
        // with no number there throws NumberFormatException.
        holder.time_textview.setText(mediCineEventDetailModelList.get(position).getTime());
        String totaltime[] = mediCineEventDetailModelList.get(position).getTime().split(":");
        Double hrsintime = Double.valueOf(Double.parseDouble(totaltime[0]));
        if(hrsintime >=12){
            holder.ampmtext.setText("HRS");
        }else{
            holder.ampmtext.setText("HRS");
        }
        // Uses eventName when it is set, and medicineName otherwise; the detail line below uses
        // the same fallback.
        holder.text_view_name.setText(mediCineEventDetailModelList.get(position).getEventName() == null ? mediCineEventDetailModelList.get(position).getMedicineName() : mediCineEventDetailModelList.get(position).getEventName());
        holder.text_view_detail.setText(mediCineEventDetailModelList.get(position).getEventDescription() == null ? mediCineEventDetailModelList.get(position).getMedicineDosage() : mediCineEventDetailModelList.get(position).getEventDescription());
        // A status of "true" in any letter case shows the done tick. INVISIBLE rather than GONE
        // keeps both views' space, so the row layout does not shift between states.
        if (mediCineEventDetailModelList.get(position).getStatus().equalsIgnoreCase("true")) {
            holder.done.setVisibility(View.VISIBLE);
            holder.uncomplted.setVisibility(View.INVISIBLE);
        } else {
            holder.done.setVisibility(View.INVISIBLE);
            holder.uncomplted.setVisibility(View.VISIBLE);

        }
        String eventType;
        // Event entries use their event type and medicine entries their medicine type; if both are
        // null, the switch below throws NullPointerException.
        if(mediCineEventDetailModelList.get(position).getEventType() == null){

            eventType =mediCineEventDetailModelList.get(position).getMedicineType();

        }else{

            eventType = mediCineEventDetailModelList.get(position).getEventType();
        }

        // Types matching none of these cases leave the icon untouched.
        switch (eventType) {

            case "Injection":
                holder.type.setImageResource(R.drawable.rinjecttion);
                break;
            case "Tablet":
                holder.type.setImageResource(R.drawable.rtablet);
                break;
            case "Syrup":
                holder.type.setImageResource(R.drawable.rsyprus);
                break;
            case "PhysioTherapy Exercise":
                holder.type.setImageResource(R.drawable.physio_selected);
                break;
            case "Doctor Appointment":
                holder.type.setImageResource(R.drawable.doctorapp_selected);
                break;
            case "Family Meeting":
                holder.type.setImageResource(R.drawable.familymeeting_selected);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One row per entry, with no header or footer rows.
        return mediCineEventDetailModelList.size();
    }

}
