/*
 * Asks the server for the sub-categories of the stored category, then builds the pager once,
 * inside that callback. Meanwhile it copies the remote cart into the local cart table. The
 * fragments and titles lists are filled only by the callback, before showPages sets the adapter.
 * The adapter reads both lists by page position, so they must stay the same length. A cart reload
 * runs at start, on each local broadcast while the screen is resumed, and when request 1 returns;
 * only that last one also refreshes the attached grids.
 */
package com.velbevo.cognicare.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.database.CogniDatabaseUtils;
import com.velbevo.cognicare.database.ShopTableGateWay;
import com.velbevo.cognicare.models.ProductListInCartModel;
import com.velbevo.cognicare.models.ShopCateogryModel;
import com.velbevo.cognicare.models.ShopSubCateogryModel;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.ShopSubCateogryListner;
import com.velbevo.cognicare.network.listeners.ShowProductInCartListner;
import com.velbevo.cognicare.shopproductcateogryfragment.ShopCateogryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The products of the shop category stored by ShopCateogryAdapter (StorageManager.getShopObject):
 * one ShopCateogryFragment page per sub-category, or one page for the category itself when it has
 * none. Cart changes made on the grid ("update_boolean_variable") or on a product's detail screen
 * (result of request 1) reload the cart, whose quantities the grid reads from the local cart table.
 */
public class ShopProductActvity extends AppCompatActivity {

    /**
     * fragments and titles are parallel lists: the entry at index i in each belongs to pager page
     * i.
     */
    private final List<ShopCateogryFragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Null when the local database check fails. reloadCart then skips every table write but still
     * refreshes the grids if asked.
     */
    private ShopTableGateWay shopTableGateway;
    private String countryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_product);
        viewPager = (ViewPager) findViewById(R.id.shopViewPager);
        tabLayout = (TabLayout) findViewById(R.id.shopTabLayout);
        findViewById(R.id.shopBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The new gateway is also registered with CogniDatabaseUtils, so other code using it there
        // works on the same instance.
        if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
            shopTableGateway = new ShopTableGateWay(CogniDatabaseUtils.getDatabase());
            CogniDatabaseUtils.setShopTableGateWay(shopTableGateway);
        }
        // The stored category must be non-null, because its title and id are used right away.
        final ShopCateogryModel category = StorageManager.getShopObject();
        countryCode = StorageManager.getShopCountryCode();
        ((TextView) findViewById(R.id.shopTitle)).setText(category.getTitle());

        new ReUseComponets(new ShopSubCateogryListner() {
            @Override
            public void showShopSubCateogryListnerResult(List<ShopSubCateogryModel> subCategories) {
                // Both a null list and an empty one, which is also what showError passes, fall
                // through to the single-page branch.
                if (subCategories != null && !subCategories.isEmpty()) {
                    for (ShopSubCateogryModel sub : subCategories) {
                        // Every page gets the total sub-category count. For example, three
                        // sub-categories give three pages, each created with count 3.
                        fragments.add(ShopCateogryFragment.newInstance(sub.getId(), sub.getTitle(), sub.getDescription(), subCategories.size()));
                        titles.add(sub.getTitle());
                    }
                    // The tab strip is made visible only when there are sub-categories; otherwise
                    // it keeps its layout visibility.
                    tabLayout.setVisibility(View.VISIBLE);
                } else {
                    // Fallback page: the category's own id and title, an empty description and a
                    // count of 0.
                    fragments.add(ShopCateogryFragment.newInstance(category.getId(), category.getTitle(), "", 0));
                    titles.add(category.getTitle());
                }
                showPages();
            }

            @Override
            public void showError(Throwable e) {
                // An error is handled like an empty result, so the screen still gets its one
                // category page.
                showShopSubCateogryListnerResult(null);
            }
        }).asyncPostShopSubCateogry(category.getId(), countryCode);
        // Runs alongside the sub-category request. Passing false means it writes only the cart
        // table and never touches fragments that may not exist yet.
        reloadCart(false);
    }

    private void showPages() {
        // A new adapter is built on each call. It is called once per onCreate, from the callback,
        // after both lists are filled.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // The tab labels come from getPageTitle, that is, from the titles list.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Copies the remote cart into the local cart table (the quantity of every other product is 0),
     * as the cart panel of the detail screen does, then reloads the grids if asked to.
     */
    private void reloadCart(final boolean reloadGrids) {
        // With no country code, no request is made. Even with reloadGrids true, the grids are not
        // refreshed.
        if (countryCode == null || countryCode.equalsIgnoreCase("")) {
            return;
        }
        new ReUseComponets(new ShowProductInCartListner() {
            @Override
            public void showproductInCartListner(int code, ProductListInCartModel cart) {
                // On a non-200 code, a null cart or details, or a missing gateway, the table is
                // left untouched, but the grids are still refreshed when asked.
                if (code == 200 && cart != null && cart.getShoppingCartDetails() != null && shopTableGateway != null) {
                    // hmac and CartId are saved only while no CartId is stored, so an existing
                    // pair is never overwritten here.
                    if (StorageManager.getStringSharedPref("CartId").equalsIgnoreCase("")) {
                        StorageManager.setStringSharedPref("hmac", cart.getShoppingCartDetails().getHMAC());
                        StorageManager.setStringSharedPref("CartId", cart.getShoppingCartDetails().getCartId());
                    }
                    // The reset must come before the per-item writes; if it ran after them, it
                    // would wipe the quantities just written.
                    shopTableGateway.upDateAllQuantity();
                    if (cart.getShoppingCartDetails().getCartItems() != null) {
                        for (ProductListInCartModel.ShoppingCartDetailsBean.CartItemsBean.CartItemBean item : cart.getShoppingCartDetails().getCartItems().getCartItem()) {
                            // Each remote item writes its cart item id and quantity against its
                            // ASIN.
                            shopTableGateway.updateCartTable(item.getASIN(), item.getCartItemId(), item.getQuantity());
                        }
                    }
                }
                // Only fragments currently attached get onclickquantity(0, 0); detached pages are
                // skipped.
                if (reloadGrids) {
                    for (ShopCateogryFragment fragment : fragments) {
                        if (fragment.isAdded()) {
                            fragment.onclickquantity(0, 0);
                        }
                    }
                }
            }

            @Override
            public void showError(Throwable e) {
            }
        }).asynProductListInExistingCart(countryCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any return from request 1, including a cancel, reloads the
        // cart and the grids.
        if (requestCode == 1) {
            reloadCart(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered only between onResume and onPause, so broadcasts sent while
        // another screen is on top are missed. onActivityResult covers returns from request 1
        // instead.
        LocalBroadcastManager.getInstance(this).registerReceiver(cartChanged, new IntentFilter("update_boolean_variable"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cartChanged);
    }

    private final BroadcastReceiver cartChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast updates only the cart table, not the grids.
            reloadCart(false);
        }
    };
}
