/*
 * Supplies the fragments for a tabbed pager, mapping positions 0 to 3 to ViatlFragment,
 * DailyFunctionReportFragment, ScheduleReportFragment and BehaviourReportFragment. The page count
 * is the tab count passed to the constructor.
 */
package com.velbevo.cognicare.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.velbevo.cognicare.fragments.BehaviourReportFragment;
import com.velbevo.cognicare.fragments.DailyFunctionReportFragment;
import com.velbevo.cognicare.fragments.ScheduleReportFragment;
import com.velbevo.cognicare.fragments.ViatlFragment;

public class PagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    public PagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                ViatlFragment tab1 = new ViatlFragment();
                return tab1;
            case 1:
                DailyFunctionReportFragment tab2 = new DailyFunctionReportFragment();
                return tab2;
            case 2:
                ScheduleReportFragment tab3 = new ScheduleReportFragment();
                return tab3;
            case 3:
                BehaviourReportFragment tab4 = new BehaviourReportFragment();
                return tab4;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
