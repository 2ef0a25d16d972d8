package com.velbevo.cognicare.adapters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.fragments.ScheduleFragment;

/**
 * The day's schedule of one patient: three rows, medicines, events and the checklist, each a nested list
 * read from the local schedule table by its own adapter. The sub-adapters are built at bind time, so a
 * rebind shows the table as it is now and the current isEditable.
 */
public class ScheduleMainAdapter extends RecyclerView.Adapter<ScheduleMainAdapter.SectionViewHolder> {

    /**
     * Checklist header and footer rows span all 3 columns. Other cells take one column each, so
     * they sit three to a row.
     */
    private static final int CHECKLIST_COLUMNS = 3;
    public boolean isEditable;
    private ScheduleFragment fragment;
    private String patientId;
    private Context context;

    public ScheduleMainAdapter(ScheduleFragment fragment, String patientId, Context context, boolean isEditable) {
        this.fragment = fragment;
        this.patientId = patientId;
        this.context = context;
        this.isEditable = isEditable;
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SectionViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.schedule_main_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SectionViewHolder holder, int position) {
        RecyclerView list = holder.list;
        // The section lists don't take part in nested scrolling, so scrolling moves the outer
        // list.
        list.setNestedScrollingEnabled(false);
        // The position fixes the section: 0 is medicines, 1 is events, and anything else is the
        // checklist.
        switch (position) {
            case 0:
                list.setLayoutManager(new LinearLayoutManager(context));
                list.setAdapter(new ScheduleMedicineAdapter(patientId, context, isEditable));
                break;
            case 1:
                list.setLayoutManager(new LinearLayoutManager(context));
                list.setAdapter(new ScheduleEventAdapter(patientId, context, isEditable));
                break;
            default:
                final ScheduleChecklistAdapter checklistAdapter = new ScheduleChecklistAdapter(fragment, patientId, context);
                GridLayoutManager grid = new GridLayoutManager(context, CHECKLIST_COLUMNS);
                // The lookup asks the same checklist adapter that is set below. A new lookup is
                // made for each new adapter.
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int p) {
                        return checklistAdapter.isPositionHeader(p) || checklistAdapter.isPositionFooter(p)
                                ? CHECKLIST_COLUMNS : 1;
                    }
                });
                list.setLayoutManager(grid);
                list.setAdapter(checklistAdapter);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // There are always three sections, whatever the schedule table holds.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per section, so a row never gets another section's recycled list.
        return position;
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        RecyclerView list;

        SectionViewHolder(View itemView) {
            super(itemView);
            list = (RecyclerView) itemView.findViewById(R.id.schedule_section_recyclerview);
        }
    }
}
