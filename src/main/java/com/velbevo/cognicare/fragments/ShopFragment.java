/*
 * Asks for the shop categories of the stored shop country when the view is created, and receives
 * the reply through its own ShopCateogryListner methods. A non-empty list becomes the adapter of a
 * two-column grid; a null or empty list, or an error, shows the empty text instead.
 */
package com.velbevo.cognicare.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.adapters.ShopCateogryAdapter;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.models.ShopCateogryModel;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.ShopCateogryListner;

import java.util.List;

/**
 * Shows the shop's categories for the stored shop country in a grid; tapping a category opens its
 * products (ShopCateogryAdapter starts ShopProductActvity). No categories, or an error, shows the
 * empty text instead.
 */
public class ShopFragment extends Fragment implements ShopCateogryListner {

    private static final String TAG = "ShopFragment";
    private RecyclerView recyclerView;
    private TextView emptytextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View _rootview = inflater.inflate(R.layout.fragment_shop, container, false);
        recyclerView = (RecyclerView) _rootview.findViewById(R.id.recyclerView);
        emptytextView = (TextView) _rootview.findViewById(R.id.emptytextView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The request is sent again each time the view is created. This fragment is passed as the
        // listener, so the reply comes back to the two methods below.
        new ReUseComponets(this).asyncPostShopCateogry(StorageManager.getShopCountryCode());
        return _rootview;
    }

    @Override
    public void showShopCateogryListnerResult(List<ShopCateogryModel> shopCateogryModel) {
        // A null list is treated the same as an empty one: the grid keeps no adapter and only the
        // empty text shows.
        if (shopCateogryModel == null || shopCateogryModel.isEmpty()) {
            emptytextView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setAdapter(new ShopCateogryAdapter(getActivity(), shopCateogryModel));
        }
    }

    @Override
    public void showError(Throwable e) {
        // Only the exception's message is logged; the user sees just the empty text.
        LogUtils.e(TAG, "showError(): " + e.getMessage());
        emptytextView.setVisibility(View.VISIBLE);
    }
}
