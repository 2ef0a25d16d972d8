/*
 * Shows a list of FormInfoModel entries in a RecyclerView, one form_info_item row per entry. The
 * adapter keeps the list it is given by reference, so getItemCount and onBindViewHolder both read
 * that same list, and later changes to it show only after a notify call. Each row fills a round
 * badge with the model's number and background drawable, then a heading and a subheading.
 */
package com.velbevo.cognicare.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.models.FormInfoModel;

import java.util.List;

public class DailyFormInfoAdapter extends RecyclerView.Adapter<DailyFormInfoAdapter.MyViewHolder> {

  private List<FormInfoModel> formInfoModels;
  private Context mContext;

  public class MyViewHolder extends RecyclerView.ViewHolder {
    public TextView heading, subHeading;
    public TextView roundLayout;

    public MyViewHolder(View view) {
      super(view);
      roundLayout = (TextView) view.findViewById(R.id.round_layout);
      heading = (TextView) view.findViewById(R.id.heading);
      subHeading = (TextView) view.findViewById(R.id.sub_heading);
    }
  }


  public DailyFormInfoAdapter(Context context, List<FormInfoModel> formInfoModels) {
    this.formInfoModels = formInfoModels;
    this.mContext = context;
  }

  @Override
  public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.form_info_item, parent, false);
    return new MyViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(MyViewHolder holder, int position) {
    // Position indexes the held list directly, and the badge's text and background both come from
    // this one model.
    FormInfoModel model = formInfoModels.get(position);
    holder.roundLayout.setText(model.getNumberList());
    holder.roundLayout.setBackgroundResource(model.getDrawableList());
    holder.heading.setText(model.getTitle());
    holder.subHeading.setText(model.getSubTitle());
  }

  @Override
  public int getItemCount() {
    return formInfoModels.size();
  }
}
