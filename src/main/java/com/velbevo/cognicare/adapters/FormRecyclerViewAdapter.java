/*
 * Builds a sectioned list with the afollestad SectionedRecyclerViewAdapter: one section per
 * FormDataModel, each made of a header and exactly one item. Headers show the model's header
 * title. Item rows get no data bound per position, and tapping an item shows a short toast of its
 * title text. The listener given to the constructor is kept in mListener.
 */
package com.velbevo.cognicare.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.afollestad.sectionedrecyclerview.SectionedViewHolder;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.models.FormDataModel;

import java.util.List;

public class FormRecyclerViewAdapter extends  SectionedRecyclerViewAdapter<SectionedViewHolder> {

  private List<FormDataModel> allData;
  private Activity context;

  private RecyclerAdapterListener mListener;
  public interface RecyclerAdapterListener{
    void onClickOfDoneButton();
  }

  public FormRecyclerViewAdapter(List<FormDataModel> itemList, Activity mContext, RecyclerAdapterListener listener) {
    mListener = (RecyclerAdapterListener) listener;
    allData = itemList;
    context = mContext;
  }

  @Override
  public int getSectionCount() {
    // Returns the number of sections...
    return allData.size();
  }

  @Override
  public int getItemCount(int section) {
    // Returns the number of items in the given section...
    return 1;
  }

  @Override
  public void onBindHeaderViewHolder(SectionedViewHolder holder, int section, boolean expanded) {
    // Handles binding data to a section header's ViewHolder...
    String title = allData.get(section).getHeaderTitle();
    ((SectionViewHolder) holder).sectionTitle.setText(title);
  }

  /**
   * Sections have no footers (the library shows none unless enabled), so there is nothing to bind.
   */
  @Override
  public void onBindFooterViewHolder(SectionedViewHolder holder, int section) {
  }

  /**
   * Left empty, so item rows show only what their layout and ItemViewHolder set up, with no data
   * from allData.
   */
  @Override
  public void onBindViewHolder(SectionedViewHolder holder, final int section, int relativePosition, int absolutePosition) {
  }

  @Override
  public SectionedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Creates the appropriate ViewHolder for sections...

    View inflatedView;
    // Only VIEW_TYPE_HEADER gets the section layout; every other view type gets the item layout
    // and an ItemViewHolder.
    switch (viewType) {
      case VIEW_TYPE_HEADER:
        inflatedView = LayoutInflater.from(parent.getContext()).
            inflate(R.layout.form_recyclerview_section, parent, false);
        return new SectionViewHolder(inflatedView);
      default:
        inflatedView = LayoutInflater.from(parent.getContext()).
            inflate(R.layout.form_recycler_view_item, parent, false);
        return new ItemViewHolder(inflatedView, context,allData);

    }
  }
  /**
   * Header row that holds the section title text.
   */
  public static class SectionViewHolder extends SectionedViewHolder {
    final TextView sectionTitle;

    public SectionViewHolder(View itemView) {
      super(itemView);
      sectionTitle = (TextView) itemView.findViewById(R.id.section_title);
    }
  }

  /**
   * Item row whose whole main layout takes clicks. The toast reads itemTitle at click time, so it
   * shows whatever text the row holds at that moment.
   */
  public static class ItemViewHolder extends SectionedViewHolder {
    final TextView itemTitle;
    final LinearLayout mainItemLayout;

    public ItemViewHolder(View view, final Context context, final List allData) {
      super(view);
      itemTitle = (TextView) view.findViewById(R.id.item_title);
      mainItemLayout = (LinearLayout) view.findViewById(R.id.main_item_layout);
      mainItemLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Toast.makeText(v.getContext(), itemTitle.getText(), Toast.LENGTH_SHORT).show();
        }
      });
    }
  }

}
