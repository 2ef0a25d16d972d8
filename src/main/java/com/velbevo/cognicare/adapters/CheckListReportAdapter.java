/*
 * Lists checklist report rows. Each row shows the listOfData entry at its position plus seven
 * display-only cells, whose text comes from the matching row of listHashMap. listHashMap is
 * indexed first by list position, then by cell 0 to 6 for checkBox1 to checkBox7, and the row
 * count follows listOfData.
 */
package com.velbevo.cognicare.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevo.cognicare.R;

import java.util.ArrayList;

public class CheckListReportAdapter extends RecyclerView.Adapter<CheckListReportAdapter.MyViewHolder> {
    private ArrayList<String> listOfData;
    private ArrayList<String> listOfDate;
    private Context context;
    private String patientID;
    private String[][] listHashMap;

    /**
     * listHashMap needs at least listOfData.size() rows of at least seven strings each, since
     * every bind reads all seven cells for its position.
     */
    public CheckListReportAdapter(Context context, ArrayList<String> listOfData, String patientID, String[][] listHashMap, ArrayList<String> listOfDate) {
        this.context = context;
        this.listOfData = listOfData;
        this.patientID = patientID;
        this.listHashMap = listHashMap;
        this.listOfDate = listOfDate;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent but not attached, so the layout root's width and
        // height parameters are applied.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.checklistreportitem, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CheckListReportAdapter.MyViewHolder holder, int position) {
        holder.textView6.setText(listOfData.get(position));
        // Disabling the cells makes them show values without reacting to taps.
        holder.checkBox1.setEnabled(false);
        holder.checkBox2.setEnabled(false);
        holder.checkBox3.setEnabled(false);
        holder.checkBox4.setEnabled(false);
        holder.checkBox5.setEnabled(false);
        holder.checkBox6.setEnabled(false);
        holder.checkBox7.setEnabled(false);
        // Cell k gets its text from listHashMap[position][k], and entries must be non-null because
        // equalsIgnoreCase is called on each one. Example: a row {"1","0","2","1","0","0","3"}
        // puts 1 in checkBox1 and 3 in checkBox7.
        for (int k = 0; k < 7; k++) {
            if (listHashMap[position][k].equalsIgnoreCase(String.valueOf(listHashMap[position][k]))) {


                switch (k) {
                    case 0:
                        holder.checkBox1.setText(listHashMap[position][k]);
                        break;
                    case 1:
                        holder.checkBox2.setText(listHashMap[position][k]);
                        break;
                    case 2:
                        holder.checkBox3.setText(listHashMap[position][k]);
                        break;
                    case 3:
                        holder.checkBox4.setText(listHashMap[position][k]);
                        break;
                    case 4:
                        holder.checkBox5.setText(listHashMap[position][k]);
                        break;
                    case 5:
                        holder.checkBox6.setText(listHashMap[position][k]);
                        break;
                    case 6:
                        holder.checkBox7.setText(listHashMap[position][k]);
                        break;

                }
            } else {
                switch (k) {
                    case 0:
                        holder.checkBox1.setText("0");
                        break;
                    case 1:
                        holder.checkBox2.setText("0");
                        break;
                    case 2:
                        holder.checkBox3.setText("0");
                        break;
                    case 3:
                        holder.checkBox4.setText("0");
                        break;
                    case 4:
                        holder.checkBox5.setText("0");
                        break;
                    case 5:
                        holder.checkBox6.setText("0");
                        break;
                    case 6:
                        holder.checkBox7.setText("0");
                        break;

                }
            }

        }


    }

    @Override
    public int getItemCount() {
        // The row count follows listOfData, not the length of listHashMap.
        return listOfData.size();
    }


    /**
     * The seven checkBox fields are held as TextViews and found by id once per inflated row,
     * together with the title text view.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView textView6, checkBox1, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6, checkBox7;
        private LinearLayout ln_mainlayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            textView6 = itemView.findViewById(R.id.textView6);
            ln_mainlayout = itemView.findViewById(R.id.ln_mainlayout);
            checkBox1 = itemView.findViewById(R.id.checkBox1);
            checkBox2 = itemView.findViewById(R.id.checkBox2);
            checkBox3 = itemView.findViewById(R.id.checkBox3);
            checkBox4 = itemView.findViewById(R.id.checkBox4);
            checkBox5 = itemView.findViewById(R.id.checkBox5);
            checkBox6 = itemView.findViewById(R.id.checkBox6);
            checkBox7 = itemView.findViewById(R.id.checkBox7);
            ln_mainlayout = itemView.findViewById(R.id.ln_mainlayout);


        }
    }



}
