/*
 * Binds a list of titles to grid cells. Each cell shows the title's first letter large, the full
 * title below it, and a coloured score badge read by position from the parallel badges list. The
 * titles list alone sets the count.
 */
package com.velbevo.cognicare.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.cogniutils.CSTextView;

import java.util.ArrayList;

/**
 * The behaviour grid of BehaviourFragment: one cell per behaviour title with its badge (the highest score
 * given today: 1 to 3; "-1" or "0" show none). The fragment reads the full title back from
 * grid_item_subtitle when a cell is tapped.
 */
public class BehaviourGridAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> titles;
    private ArrayList<String> badges;

    public BehaviourGridAdapter(Context context, ArrayList<String> titles, ArrayList<String> badges) {
        this.context = context;
        this.titles = titles;
        this.badges = badges;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells are recycled, so every view below is set on each call; otherwise a reused cell
        // would keep an earlier title or badge.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.behaviour_grid_item, parent, false);
        }
        CSTextView badge = (CSTextView) convertView.findViewById(R.id.badge);
        CSTextView title = (CSTextView) convertView.findViewById(R.id.grid_item_title);
        CSTextView subTitle = (CSTextView) convertView.findViewById(R.id.grid_item_subtitle);

        String titleStr = titles.get(position);
        // An empty title gives an empty letter instead of a substring exception.
        title.setText(titleStr.isEmpty() ? "" : titleStr.substring(0, 1));
        subTitle.setText(titleStr);

        int score;
        try {
            // A non-number, a null, or a position past the end of badges all throw a
            // RuntimeException and become -1. A shorter badges list therefore just leaves the
            // extra cells without a badge.
            score = Integer.parseInt(badges.get(position));
        } catch (RuntimeException e) {
            score = -1;
        }
        if (score >= 1 && score <= 3) {
            badge.setVisibility(View.VISIBLE);
            badge.setText(String.valueOf(score));
            // Score 1 uses light orange, 2 dark orange and 3 red. Every other value takes the
            // hidden branch.
            badge.setBackgroundResource(score == 1 ? R.drawable.circle_light_orange_shape
                    : score == 2 ? R.drawable.circle_dark_orange_shape : R.drawable.circle_red_shape);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so cells line up whether or not
            // they have a score.
            badge.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
