/*
 * Fills a grid with one behaviour tile per entry in titleList, and badgeList supplies the rating
 * at the same position. Each tile shows the title's first character, the full title below it and a
 * badge coloured yellow, orange or red for ratings 1, 2 or 3. Tapping a tile with a positive
 * rating opens RestiveGraphActvity with the patient id, BehaviourReportFragment.repordtBy, the
 * tile title and dataValue.
 */
package com.velbevo.cognicare.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.Section.RestiveGraphActvity;
import com.velbevo.cognicare.cogniutils.CSTextView;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.fragments.BehaviourReportFragment;

import java.util.ArrayList;

public class BehaviourReportGridAdapter extends BaseAdapter {

    private static final String TAG = "BehReportGAdapter";

    private Context context;
    private ArrayList<String> titleList;
    private ArrayList<String> badgeList;
    private String patientID = "";

    private String dataValue;

    /**
     * With this constructor patientID stays empty and dataValue stays null, and the tile click
     * passes those values on.
     */
    public BehaviourReportGridAdapter(Context context, ArrayList<String> titleList, ArrayList<String> badgeList) {
        this.context = context;
        this.titleList = titleList;
        this.badgeList = badgeList;

    }

    public BehaviourReportGridAdapter(Context context, ArrayList<String> titleList, ArrayList<String> badgeList, String patientID, String dataValue) {
        LogUtils.d(TAG, "BehaviourReportGridAdapter()");
        this.context = context;
        this.titleList = titleList;
        this.badgeList = badgeList;
        this.patientID = patientID;
        this.dataValue=dataValue;


    }

    @Override
    public int getCount() {
        // The count comes from titleList alone, so badgeList needs at least as many entries.
        return titleList.size();
    }

    /**
     * Items are not exposed: getItem returns null and getItemId returns 0 for every position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Each tile is inflated afresh and filled in for this position; a recycled convertView
        // is not reused, so no data from another position carries over.
        {

            View view = new View(context);
            convertView = layoutInflater.inflate(R.layout.behaviour_report_grid_item, null);

            String titleStr = titleList.get(position);
            // The label is the first character, so each title must be non-empty or substring
            // throws.
            String lable = titleStr.substring(0, 1);

            CSTextView badge = (CSTextView) convertView.findViewById(R.id.badge);
            CSTextView title = (CSTextView) convertView.findViewById(R.id.grid_item_title);
            CSTextView subTitle = (CSTextView) convertView.findViewById(R.id.grid_item_subtitle);
            LinearLayout mainLayout = (LinearLayout) convertView.findViewById(R.id.linearlayout);

            // Each badge entry must parse as an integer. The value is final so the click listener
            // can read it.
            final int badgeNumber = Integer.parseInt(badgeList.get(position).toString());
            // The badge is always visible but gets text only for positive numbers, so zero or less
            // keeps the layout's own text.
            badge.setVisibility(View.VISIBLE);
            if (badgeNumber > 0) {


                badge.setVisibility(View.VISIBLE);

                badge.setText(String.valueOf(badgeNumber));

            }
            title.setText(lable);


            subTitle.setText(titleStr);

            // Numbers other than 1, 2 and 3 keep the layout's badge background.
            if (badgeNumber == 1) {
                badge.setBackground(this.context.getResources().getDrawable(R.drawable.yellow_circular_layout));
            }

            if (badgeNumber == 2) {

                badge.setBackground(this.context.getResources().getDrawable(R.drawable.orange_circular_layout));

            }

            if (badgeNumber == 3) {

                badge.setBackground(this.context.getResources().getDrawable(R.drawable.red_circular_layout));

            }

            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tiles without a positive rating ignore taps.
                    if (badgeNumber > 0) {
                    Intent intent = new Intent(context, RestiveGraphActvity.class);
                    intent.putExtra("patientId", patientID);
                    // reportBy is read from the fragment's static field at tap time, not when the
                    // adapter was built.
                    intent.putExtra("reportBy", BehaviourReportFragment.repordtBy);
                    intent.putExtra("titleValue", titleList.get(position));
                    intent.putExtra("value",dataValue);

                    context.startActivity(intent);
                    }

                }
            });

        }

        return convertView;
    }


}
