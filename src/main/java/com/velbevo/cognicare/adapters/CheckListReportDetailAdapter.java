/*
 * Shows five copies of the checklistreportdetail_item layout with nothing bound to them.
 */
package com.velbevo.cognicare.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.models.ShopCateogryModel;

import java.util.List;

public class CheckListReportDetailAdapter extends RecyclerView.Adapter<CheckListReportDetailAdapter.ViewHolder>{
    private List<ShopCateogryModel> itemList ;
    private Context context;
    public  CheckListReportDetailAdapter(Context context){
        itemList = this.itemList;
        this.context=context;


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout root's layout_ attributes, so the row gets
        // the RecyclerView's default layout parameters.
        View viewItem= LayoutInflater.from(parent.getContext()).inflate(R.layout.checklistreportdetail_item, null);

        return new ViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // The count is fixed at five, whatever the data.
        return 5;
    }

    /**
     * Holds no view references, since no row content is bound.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        public ViewHolder(View itemView) {
            super(itemView);

        }
    }
}
