/*
 * Builds the pages of a three-tab profile pager, creating each page fragment on demand and passing
 * it the same LoginInfo as a serializable "userInfo" argument. Each created fragment is recorded
 * by position so the hosting screen can reach it later through getFragment. The page count is
 * whatever tab count the caller passed, apart from the three cases getItem handles.
 */
package com.velbevo.cognicare.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.velbevo.cognicare.fragments.ProfileDetailFragment;
import com.velbevo.cognicare.fragments.ProfileFamilyFragment;
import com.velbevo.cognicare.fragments.ProfileHealthFragment;
import com.velbevo.cognicare.models.LoginInfo;

import java.util.HashMap;

public class ProfilePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The one LoginInfo object that is put into the Bundle of every page.
     */
    LoginInfo userInfoPatients;

    /**
     * Returned unchanged by getCount. Any position above 2 gets null from getItem.
     */
    int mNumOfTabs;

    /**
     * Maps a position to the fragment most recently built for it. When the pager builds a page
     * again, the entry for that position is replaced.
     */
    private HashMap<Integer, Fragment> mPageReferenceMap = new HashMap<>();

    public ProfilePagerAdapter(FragmentManager fm, int tabCount, LoginInfo userDetails) {
        super(fm);
        this.mNumOfTabs = tabCount;
        userInfoPatients = userDetails;
    }

    @Override
    public Fragment getItem(int position) {

        // Each case builds its own Bundle, because a fragment's arguments belong to that fragment
        // alone.
        switch (position) {
            case 0: {
                ProfileDetailFragment detailFragment = new ProfileDetailFragment();
                Bundle args = new Bundle();
                args.putSerializable("userInfo", userInfoPatients);
                detailFragment.setArguments(args);
                mPageReferenceMap.put(position, detailFragment);
                return detailFragment;
            }
            case 1: {
                ProfileFamilyFragment familyFragment = new ProfileFamilyFragment();
                Bundle args = new Bundle();
                args.putSerializable("userInfo", userInfoPatients);
                familyFragment.setArguments(args);
                mPageReferenceMap.put(position, familyFragment);
                return familyFragment;
            }
            case 2: {
                ProfileHealthFragment healthFragment = new ProfileHealthFragment();
                Bundle args = new Bundle();
                args.putSerializable("userInfo", userInfoPatients);
                healthFragment.setArguments(args);
                mPageReferenceMap.put(position, healthFragment);
                return healthFragment;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    // Get the fragment created for a particular position
    public Fragment getFragment(int key) {
        // Gives null for a position that getItem has not built yet.
        return mPageReferenceMap.get(key);
    }
}
