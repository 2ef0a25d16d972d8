/*
 * Lists live events as cards with a name, venue, start time, organiser company and an organiser
 * logo in a circular image. onBindViewHolder reads each LiveEventInfo field, writes it when
 * present and blanks it otherwise. bind then attaches a click listener that passes the row's event
 * to OnItemClickListener.onItemClick. Logos load through Glide from the organiser URL, or fall
 * back to a bundled drawable.
 */
package com.velbevo.cognicare.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.models.LiveEventInfo;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.List;

public class LiveEventItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "LiveEventItemAdapter";
    private List<LiveEventInfo> mList;
    private Context context;
    private OnItemClickListener listener;

    /**
     * Callbacks the hosting screen implements; this adapter calls onItemClick when a card is
     * tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(LiveEventInfo item);
        void onButtonOnClick(View v, int position);

    }

    public LiveEventItemAdapter(Context context, List<LiveEventInfo> mList, OnItemClickListener listener) {
        // Logging the size reads mList at once, so the list passed in must not be null.
        LogUtils.d(TAG, "list: "+mList.size());
        this.mList = mList;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflat_live_event_item, null);
        return new LiveEventViewHolder(itemView);
    }

    /**
     * Fields are set only when their values are present. Any missing field is cleared, so a
     * recycled holder does not keep the text of its last event.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LiveEventViewHolder holder1 = (LiveEventViewHolder) holder;
        if (mList.get(position).getName() != null){
            holder1.title.setText(mList.get(position).getName().toString());
        } else {
            holder1.title.setText("");
        }

        if (mList.get(position).getVenue() != null){
            // Parts are joined with a comma only before the city and the postal code. For example,
            // address "1 High St", city "Leeds" and no postal code give "1 High St, Leeds".
            String addr = "";
            String city = "";
            String postalCode = "";

            if (mList.get(position).getVenue().getAddress() != null)
                addr = mList.get(position).getVenue().getAddress();

            if (mList.get(position).getVenue().getCity() != null)
                city = ", " + mList.get(position).getVenue().getCity();

            if (mList.get(position).getVenue().getPostalCode() != null)
                postalCode = ", " + mList.get(position).getVenue().getPostalCode();

            String place = addr + city + postalCode;
            holder1.place.setText(place);
        } else {
            holder1.place.setText("");
        }

        // With a null context no logo load is started, so the image view keeps whatever it last
        // showed.
        if (context != null) {
            // With no organiser details or an empty logo URL, the logo falls back to daily_fun.
            if (mList.get(position).getOrganiserDetails() != null) {
                // equalsIgnoreCase("") is true only for the empty string, so this checks that the
                // URL is neither null nor empty.
                if (mList.get(position).getOrganiserDetails().getOrganiserLogoUrl() != null && !mList.get(position).getOrganiserDetails().getOrganiserLogoUrl().equalsIgnoreCase("")) {
                    String logoUrl = mList.get(position).getOrganiserDetails().getOrganiserLogoUrl();
                    LogUtils.d(TAG, "OrgLogo: " + logoUrl);
                    Glide.with(context).load(logoUrl).into(holder1.cImage);
                } else {
                    Glide.with(context).load(R.drawable.daily_fun).into(holder1.cImage);
                }
            } else {
                Glide.with(context).load(R.drawable.daily_fun).into(holder1.cImage);
            }
        }

        if (mList.get(position).getEventStartDate() != null){
            String eventstart = mList.get(position).getEventStartDate();
            // The start date string and the display pattern "MMM dd, hh:mm a" go to
            // CommonUtils.getUTCTime, and its result is shown as it is.
            String etime = CommonUtils.getUTCTime(eventstart, "MMM dd, hh:mm a");
            holder1.time.setText(etime);
        } else {
            holder1.time.setText("");
        }

        if (mList.get(position).getOrganiserCompanyName() != null) {
            String cname = mList.get(position).getOrganiserCompanyName();
            holder1.companyName.setText(cname);
        } else {
            holder1.companyName.setText("");
        }

        // Called on every bind, so the click listener always carries the event now at this
        // position, not one from an earlier binding.
        holder1.bind(mList.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the card's four text views and its logo view, looked up once per inflated row.
     */
    public class LiveEventViewHolder extends RecyclerView.ViewHolder {
        private TextView title, place, time, companyName;
        private CircularImageView cImage;

        public LiveEventViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            place = (TextView) view.findViewById(R.id.eventPlace);
            time = (TextView) view.findViewById(R.id.etime);
            companyName = (TextView) view.findViewById(R.id.cName);
            cImage = (CircularImageView) view.findViewById(R.id.cImage);
        }

        /**
         * Replaces the whole row's click listener. The listener passed in must be non-null by the
         * time a tap happens.
         */
        public void bind(final LiveEventInfo item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }

    }
}
