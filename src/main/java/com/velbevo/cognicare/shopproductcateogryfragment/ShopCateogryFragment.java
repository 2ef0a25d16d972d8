/*
 * Shows one shop category's products in a two-column grid, fetched from the server for the stored
 * shop country code. onCreateView shows a spinner, reads the category id, title, description and
 * count from the arguments that newInstance sets, and passes them to serverCall. The server
 * response fills the grid, or shows the empty-state text when the list is null. Tapping a product
 * starts the Catalogue service with the item id and opens the detail screen. A quantity click
 * repeats the same fetch.
 */
package com.velbevo.cognicare.shopproductcateogryfragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.AppDelegate;
import com.velbevo.cognicare.activities.ShopProductDetailActivity;
import com.velbevo.cognicare.adapters.ShopSubCateogryAdapter;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.models.ShopProductModel;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.OnClickofquantitylistner;
import com.velbevo.cognicare.network.listeners.ShopProductlisteners;
import com.velbevo.cognicare.services.Catalogue;

import java.util.ArrayList;
import java.util.List;

public class ShopCateogryFragment extends Fragment implements OnClickofquantitylistner {
    private static final String TAG = "ShopCateogryFragment";

    private RecyclerView recyclerView;
    public final static String ID = "ID";
    private TextView emptytextView;
    private ProgressDialog progressDialog;
    private String countryCode;
    private StaggeredGridLayoutManager gaggeredGridLayoutManager;
    /**
     * Replaced by each non-null server response.
     */
    private List<ShopProductModel> shopProductModelList = new ArrayList<>();
    /**
     * Read from the "count" argument and forwarded to the detail screen; it stays 0 when the
     * fragment has no arguments.
     */
    private int subCateogryCount = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreateView()");
        View view = inflater.inflate(R.layout.subcateogry, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        emptytextView = (TextView) view.findViewById(R.id.emptytextView);

        // The dialog is created only on the first onCreateView; if the view is recreated on the
        // same instance, the existing dialog is shown again.
        if (progressDialog != null) {
            progressDialog.show();
        } else {
            this.progressDialog = new ProgressDialog(getActivity(), R.style.MyActivityTheme);
            this.progressDialog.setCancelable(true);
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            this.progressDialog.show();
        }

        // Read before serverCall because the request and the adapter both use this country code.
        countryCode = StorageManager.getShopCountryCode();

        LogUtils.e(TAG, "selectedCountry: " + countryCode);

        try {
            // With no arguments, getArguments() returns null and this call throws, which sends
            // control to the fallback below.
            String id = getArguments().getString("id");
            String description = getArguments().getString("description");
            String title = getArguments().getString("title");
            subCateogryCount = getArguments().getInt("count");
            LogUtils.e(TAG, "subCateogryCount: " + subCateogryCount);
            serverCall(id, title, description);
            CommonUtils.sendGAScreenName(AppDelegate.mFirebaseAnalytics, title);
        } catch (NullPointerException e) {
            // No arguments: fall back to the stored category
            if (StorageManager.getBooleanSharedPref("isHomePage")) {
                serverCall(StorageManager.getStringSharedPref("MainCateogryId"), "", "");
            } else {
                serverCall(StorageManager.getShopObject().getId(), "", "");
            }
        }
        return view;
    }

    /**
     * The keys written here must match those read in onCreateView and onclickquantity. For
     * example, newInstance("5", "Toys", "", 3) makes onCreateView fetch category "5" and set
     * subCateogryCount to 3.
     */
    public static final ShopCateogryFragment newInstance(String id, String title, String description, int count) {
        LogUtils.e(TAG, "newInstance(). count: " + count);
        ShopCateogryFragment f = new ShopCateogryFragment();
        Bundle bdl = new Bundle(1);
        bdl.putString("title", title);
        bdl.putString("id", id);
        bdl.putString("description", description);
        bdl.putInt("count", count);
        f.setArguments(bdl);
        return f;
    }

    /**
     * The request is asynchronous, so the grid is built only in the listener callbacks. Id, title
     * and descrpiton are captured by the click listener and passed on to the detail screen.
     */
    public void serverCall(final String Id, final String title, final String descrpiton) {
        LogUtils.d(TAG, "serverCall()" + "Taylor Id: " + Id + "title: " + title);
        ReUseComponets reUseComponets = new ReUseComponets(new ShopProductlisteners() {
            @Override
            public void showShopProductListnerResult(List<ShopProductModel> shopProductModelList) {
                // Both callbacks dismiss the spinner so it does not stay on screen after the
                // request ends.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Only null shows the empty text; a non-null but empty list still goes to the
                // adapter and shows an empty grid.
                if (shopProductModelList != null) {
                    ShopCateogryFragment.this.shopProductModelList = shopProductModelList;
                    recyclerView.setHasFixedSize(true);
                    // A new two-column vertical layout manager is made on each response, so a
                    // refetch resets the grid layout.
                    gaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(gaggeredGridLayoutManager);
                    recyclerView.setAdapter(new ShopSubCateogryAdapter(getActivity(), shopProductModelList, countryCode, new ShopSubCateogryAdapter.OnItemClickListener() {

                        @Override
                        public void onItemClick(ShopProductModel shopProductModel) {
                            LogUtils.d(TAG, "imageview onClick()." + "subCateogryCount: " + subCateogryCount);
                            // The Catalogue service gets only the item id under tag "shopitem";
                            // the detail screen gets the whole model.
                            Intent intent = new Intent(getActivity(), Catalogue.class);
                            intent.putExtra("tag", "shopitem");
                            intent.putExtra("itemId", shopProductModel.getId());
                            getActivity().startService(intent);
                            Intent detailIntent = new Intent(getActivity(), ShopProductDetailActivity.class);
                            detailIntent.putExtra("object", shopProductModel);
                            detailIntent.putExtra("Id", Id);
                            detailIntent.putExtra("title", title);
                            detailIntent.putExtra("description", descrpiton);
                            detailIntent.putExtra("count", subCateogryCount);
                            // Started from the host activity with request code 1, so the result
                            // comes back to the activity's onActivityResult, not to this fragment.
                            getActivity().startActivityForResult(detailIntent, 1);
                        }
                    }));
                    emptytextView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    emptytextView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void showError(Throwable error) {
                // On error only the spinner is closed; the views keep whatever state they had, so
                // the empty text is not shown.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        reUseComponets.asyncPostShopProduct(Id, countryCode);
    }


    @Override
    public void onclickquantity(int quantitycount, int actualpostion) {
        if (getArguments() == null) {
            // No arguments: fall back to the stored category, as onCreateView does
            if (StorageManager.getBooleanSharedPref("isHomePage")) {
                serverCall(StorageManager.getStringSharedPref("MainCateogryId"), "", "");
            } else {
                serverCall(StorageManager.getShopObject().getId(), "", "");
            }
            return;
        }
        String title = getArguments().getString("title");
        serverCall(getArguments().getString("id"), title, getArguments().getString("description"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy()");
        // Closing the dialog here stops it from outliving the fragment when a request is still
        // pending.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
