/*
 * Shows one shop product from a home-feed item passed in the launching intent, with its title,
 * like toggle, prices, features and an image gallery with indicator dots, next to a sliding panel
 * that lists the remote cart. Cart changes go through ReUseComponets requests whose listener
 * callbacks update the screen. The cart id and HMAC are kept in shared preferences through
 * StorageManager. The quantity and cart item id for each ASIN are kept in the local
 * ShopTableGateWay table. The add and plus taps send a create request when no HMAC is stored, an
 * add request when the quantity field is 1, and an update request otherwise. Successful create,
 * add and update replies reload the cart panel through showProductonCart.
 */
package com.velbevo.cognicare.activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.adapters.HorizontalAdapter;
import com.velbevo.cognicare.adapters.ShopSlidingMenuAdapter;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.database.CogniDatabaseUtils;
import com.velbevo.cognicare.database.ShopTableGateWay;
import com.velbevo.cognicare.models.AddItemIntoCartModel;
import com.velbevo.cognicare.models.AddProducttoCart;
import com.velbevo.cognicare.models.CreateCartModel;
import com.velbevo.cognicare.models.CreateCartRequestModel;
import com.velbevo.cognicare.models.Data;
import com.velbevo.cognicare.models.NewHomefeedInfo;
import com.velbevo.cognicare.models.ProductCheckOutModel;
import com.velbevo.cognicare.models.ProductDeleteInCartModel;
import com.velbevo.cognicare.models.ProductListInCartModel;
import com.velbevo.cognicare.models.UpdateProducttoCart;
import com.velbevo.cognicare.models.UpdatedProducttoCartRequestModel;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.WebDomain;
import com.velbevo.cognicare.network.listeners.AddProdcutlistner;
import com.velbevo.cognicare.network.listeners.CheckOutListner;
import com.velbevo.cognicare.network.listeners.CreateCartlistners;
import com.velbevo.cognicare.network.listeners.DeleteProductinCartListner;
import com.velbevo.cognicare.network.listeners.OnHorizontalClick;
import com.velbevo.cognicare.network.listeners.ShowProductInCartListner;
import com.velbevo.cognicare.network.listeners.UpdateProducttoCartListner;
import com.velbevo.cognicare.services.Catalogue;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Thumbnail taps arrive through OnHorizontalClick, and taps on the add, stepper, checkout and
 * clear-cart controls arrive through the single onClick switch.
 */
public class HomeFeedShopDetailActivity extends AppCompatActivity implements OnHorizontalClick, View.OnClickListener {

    private static final String TAG = "HomeFeedShopDetailActivity";
    /**
     * itemCounttext is the stepper counter for this product. countText shows how many lines the
     * cart has, and totalamount shows the cart subtotal. offerTextView shows the discounted price.
     * domainName and domainName1 always receive the same store suffix.
     */
    private TextView productTitle, productPrice, descrption, header_title, itemCounttext, countText, totalamount, offerTextView, domainName1,
            domainName,likeCount;
    private ImageView back_button, bigimages, plusimageview, minusimageview,likeBtn;
    /**
     * Large image URLs in feed order, with one entry for each image path and "" when an entry has
     * no large image; fill_with_data turns this list into the reversed gallery list.
     */
    private ArrayList<String> images = new ArrayList<>();
    /**
     * checkout and checkout1 share one case in onClick, so both start the same checkout request.
     */
    private Button checkout1, clearCart, checkout, addBtn;
    private RecyclerView horizontal_recycler_view, addedCartRecyclerview;
    private HorizontalAdapter horizontalAdapter;
    /**
     * The feed item that supplies every value on this screen; onCreate reads it without a null
     * check, so the launching intent must carry it under "object".
     */
    private NewHomefeedInfo object = null;
    /**
     * Built by appending each feature line followed by a newline, so it ends with a trailing
     * newline whenever there is at least one feature.
     */
    private String detialofProduct = "";
    private String description;
    private ShopSlidingMenuAdapter mAdapter;
    private ProgressDialog progressDialog;
    /**
     * likeCountNumber holds the like count as text; the like button rewrites it after each toggle
     * so the next tap starts from the shown value.
     */
    private String Id, title,likeCountNumber;
    private LinearLayout ln_linearlayout;
    /**
     * The reversed image list; its indexes match the thumbnail positions and the indicator dots in
     * ln_linearlayout.
     */
    private List<Data> data;
    /**
     * The quantity the next add or plus tap will send; it starts at 1 and the reply handlers
     * usually leave it one above the counter, e.g. counter 2 and quantity 3.
     */
    private int quantity = 1;
    private ShopTableGateWay shopTableGateway;
    /**
     * True for add and plus taps, false for minus; the reply callbacks read this field when the
     * reply arrives, not the value it had when the request was sent.
     */
    private boolean addremoveStatus;
    /**
     * Swapped by the sliding panel listener: collapsLayout is shown while the panel is collapsed,
     * and ExpandLayout while it is expanded.
     */
    private RelativeLayout collapsLayout, ExpandLayout;
    private TextView emptyView;
    /**
     * Read once in onCreate from StorageManager; it is passed to every cart request and selects
     * the store suffix.
     */
    private String countryCode;


    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.product_detail);
        collapsLayout = (RelativeLayout) findViewById(R.id.checkLayout1);
        ExpandLayout = (RelativeLayout) findViewById(R.id.checkLayout2);
        productTitle = (TextView) findViewById(R.id.productTitle);
        productPrice = (TextView) findViewById(R.id.productPrice);
        descrption = (TextView) findViewById(R.id.descrption);
        back_button = (ImageView) findViewById(R.id.back_button);
        plusimageview = (ImageView) findViewById(R.id.plusimageview);
        minusimageview = (ImageView) findViewById(R.id.minusimageview);
        header_title = (TextView) findViewById(R.id.header_title);
        totalamount = (TextView) findViewById(R.id.totalamount);
        countText = (TextView) findViewById(R.id.countText);
        itemCounttext = (TextView) findViewById(R.id.textView5);
        clearCart = (Button) findViewById(R.id.clearCart);
        emptyView = (TextView) findViewById(R.id.emptyView);
        checkout = (Button) findViewById(R.id.checkout);
        checkout1 = (Button) findViewById(R.id.checkout1);
        domainName = (TextView) findViewById(R.id.domain);
        domainName1 = (TextView) findViewById(R.id.domain1);
        addBtn = (Button) findViewById(R.id.addBtn);
        addBtn.setOnClickListener(this);
        offerTextView = (TextView) findViewById(R.id.offerTextView);
        checkout.setOnClickListener(this);
        checkout1.setOnClickListener(this);
        clearCart.setOnClickListener(this);
        plusimageview.setOnClickListener(this);
        minusimageview.setOnClickListener(this);
        back_button.setVisibility(View.INVISIBLE);
        // The dialog cannot be cancelled by the user, so every request path must dismiss it in its
        // callbacks, including the error branches.
        progressDialog = new ProgressDialog(this, R.style.MyActivityTheme);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        // The clear button stays hidden until a cart list reply with items makes it visible.
        clearCart.setVisibility(View.GONE);
        Intent intent = getIntent();
        // The table gateway is created only when the local database check passes, and it is then
        // registered with CogniDatabaseUtils. Later code in this class calls shopTableGateway
        // without a null check.
        if (shopTableGateway == null) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                shopTableGateway = new ShopTableGateWay(CogniDatabaseUtils.getDatabase());
                CogniDatabaseUtils.setShopTableGateWay(shopTableGateway);
            }
        }
        object = (NewHomefeedInfo) intent.getSerializableExtra("object");
        Id = intent.getStringExtra("Id");
        title = intent.getStringExtra("title");
        description = intent.getStringExtra("description");
        header_title.setText("Shop");
        horizontal_recycler_view = (RecyclerView) findViewById(R.id.horizontal_recycler_view);
        ln_linearlayout = (LinearLayout) findViewById(R.id.ln_linearlayout);
        bigimages = (ImageView) findViewById(R.id.bigimages);
        addedCartRecyclerview = (RecyclerView) findViewById(R.id.sliding_recyclerview);


        // The title is set only when it is not null, so the layout's default text stays otherwise.
        if (object.getShopItem().getProductDetails().getTitle() != null) {
            productTitle.setText(object.getShopItem().getProductDetails().getTitle());
        }

        //Display likes and likeBtn
        likeCount = (TextView) findViewById(R.id.likecount);
        likeBtn = (ImageView) findViewById(R.id.like);
        likeCountNumber = object.getShopItem().getLikeCount();
        // Toggles the like state locally and reports it to the Catalogue service. Example: count
        // "5", not marked, gives 6, the filled icon, markUseful true and an isLike true intent.
        // Marked with "6" gives 5 and isLike false.
        likeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                boolean isMarked = object.getShopItem().getMarkUseful();
                String currentCount = likeCountNumber;
                int count = 0;
                // A null or empty count counts as 0, so an unmarked item with no count goes to 1
                // on the first tap.
                if(currentCount != null && !currentCount.equalsIgnoreCase("")){
                    count = Integer.parseInt(currentCount);
                }
                LogUtils.d(TAG, "shopItem: currentCount: "+currentCount+", count: "+count+", isMarked: "+isMarked);
                if(!isMarked){
                    count = count + 1;
                    LogUtils.d(TAG, "shopItem1: count: "+count+", isMarked: "+isMarked);
                    Glide.with(HomeFeedShopDetailActivity.this).load(R.drawable.ic_like_icon).into(likeBtn);
                    likeCount.setText(count+" Likes");
                    object.getShopItem().setMarkUseful(true);
                    likeCountNumber = Integer.toString(count);
                    Intent mServiceIntent = new Intent(HomeFeedShopDetailActivity.this, Catalogue.class);
                    mServiceIntent.putExtra("likeTag", "shopItem");
                    mServiceIntent.putExtra("isLike", true);
                    mServiceIntent.putExtra("itemId", object.getShopItem().getId());
                    startService(mServiceIntent);
                }else if(count > 0){
                    count = count - 1;
                    LogUtils.d(TAG, "shopItem2: count: "+count+", isMarked: "+isMarked);
                    Glide.with(HomeFeedShopDetailActivity.this).load(R.drawable.ic_unlike_icon).into(likeBtn);
                    likeCount.setText(count+" Likes");
                    object.getShopItem().setMarkUseful(false);
                    likeCountNumber = Integer.toString(count);
                    Intent mServiceIntent = new Intent(HomeFeedShopDetailActivity.this, Catalogue.class);
                    mServiceIntent.putExtra("likeTag", "shopItem");
                    mServiceIntent.putExtra("isLike", false);
                    mServiceIntent.putExtra("itemId", object.getShopItem().getId());
                    startService(mServiceIntent);
                }

            }
        });

        // The initial icon reflects markUseful from the feed item, so the button matches the state
        // the click handler will toggle from.
        if(object.getShopItem().getMarkUseful()){
            Glide.with(this).load(R.drawable.ic_like_icon).into(likeBtn);
        }else{
            Glide.with(this).load(R.drawable.ic_unlike_icon).into(likeBtn);
        }
        // Only the exact text "1" gets the singular label; any other non-empty value gets " Likes"
        // appended, and a missing count shows nothing.
        if(likeCountNumber != null && !likeCountNumber.equalsIgnoreCase("")){
            if(likeCountNumber.equalsIgnoreCase("1")){
                likeCount.setText("1 Like");
            }else{
                likeCount.setText(likeCountNumber+" Likes");
            }
        }else{
            likeCount.setText("");
        }

        // In stock: three prices are read (list, first offer, first offer's sale price), each as
        // display text plus an integer amount. The text is assigned before the amount is parsed,
        // so a parse failure keeps the text and leaves the amount at 0.
        if (object.getShopItem().getProductDetails().isIsStock()) {
            //setting the original price to string and converting it to integer
            String listPrice = "";
            int listPriceAmt = 0;
            // The list price is used only when its formatted text is non-empty and an amount is
            // present; otherwise both stay "" and 0.
            if (object.getShopItem().getProductDetails().getListPrice().getFormattedPrice() != null && !object.getShopItem().getProductDetails().getListPrice().getFormattedPrice().equalsIgnoreCase("")) {
                if (object.getShopItem().getProductDetails().getListPrice().getAmount() != null) {
                    try {
                        listPrice = object.getShopItem().getProductDetails().getListPrice().getFormattedPrice();
                        listPriceAmt = Integer.parseInt(object.getShopItem().getProductDetails().getListPrice().getAmount());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }


            //setting the Offers price to string and converting it to integer
            String price = "";
            int priceAmt = 0;

            // Only the first offer is examined; each link of the chain is null-checked so a
            // partial offer leaves price "" and priceAmt 0.
            if (object.getShopItem().getProductDetails().getOffers() != null && object.getShopItem().getProductDetails().getOffers().getOffer() != null && !object.getShopItem().getProductDetails().getOffers().getOffer().isEmpty() && object.getShopItem().getProductDetails().getOffers().getOffer().get(0).getOfferListing() != null && object.getShopItem().getProductDetails().getOffers().getOffer().get(0).getOfferListing().getPrice() != null && object.getShopItem().getProductDetails().getOffers().getOffer().get(0).getOfferListing().getPrice().getFormattedPrice() != null && !object.getShopItem().getProductDetails().getOffers().getOffer().get(0).getOfferListing().getPrice().getFormattedPrice().equalsIgnoreCase("")) {
                if (object.getShopItem().getProductDetails().getOffers().getOffer().get(0).getOfferListing().getPrice().getAmount() != null) {
                    try {
                        price = object.getShopItem().getProductDetails().getOffers().getOffer().get(0).getOfferListing().getPrice().getFormattedPrice();
                        priceAmt = Integer.parseInt(object.getShopItem().getProductDetails().getOffers().getOffer().get(0).getOfferListing().getPrice().getAmount());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            //setting the SalePrice price to string and converting it to integer

            String salePrice = "";
            int salePriceAmt = 0;
            // Same guarded walk as above, but reading the sale price of the first offer's listing.
            if (object.getShopItem().getProductDetails().getOffers() != null && object.getShopItem().getProductDetails().getOffers().getOffer() != null && !object.getShopItem().getProductDetails().getOffers().getOffer().isEmpty() && object.getShopItem().getProductDetails().getOffers().getOffer().get(0).getOfferListing() != null && object.getShopItem().getProductDetails().getOffers().getOffer().get(0).getOfferListing().getSalePrice() != null && object.getShopItem().getProductDetails().getOffers().getOffer().get(0).getOfferListing().getSalePrice().getFormattedPrice() != null && !object.getShopItem().getProductDetails().getOffers().getOffer().get(0).getOfferListing().getSalePrice().getFormattedPrice().equalsIgnoreCase("")) {
                if (object.getShopItem().getProductDetails().getOffers().getOffer().get(0).getOfferListing().getSalePrice().getAmount() != null) {
                    try {
                        salePrice = object.getShopItem().getProductDetails().getOffers().getOffer().get(0).getOfferListing().getSalePrice().getFormattedPrice();
                        salePriceAmt = Integer.parseInt(object.getShopItem().getProductDetails().getOffers().getOffer().get(0).getOfferListing().getSalePrice().getAmount());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }


            //compiling all values of price and setting the data

            LogUtils.d(TAG, "HomeFeed listPrice: " + listPrice + ", price: " + price + ", salePrice: " + salePrice);
            LogUtils.d(TAG, "HomeFeed listPriceAmt: " + listPriceAmt + ", priceAmt: " + priceAmt + ", salePriceAmt: " + salePriceAmt);
            // The "INR" marker in the formatted text is replaced by the app's R.string.inr string.
            // Text without it is shown as given.
            if (listPrice != null && listPrice.contains("INR")) {
                productPrice.setText(listPrice.replace("INR", getResources().getString(R.string.inr)));
            } else {
                productPrice.setText(listPrice);
            }
            // The offer label prefers the sale price over the offer price; when both are empty,
            // the label keeps its layout text.
            if ((salePrice != null && !salePrice.equalsIgnoreCase(""))) {
                if (salePrice.contains("INR")) {
                    offerTextView.setText(salePrice.replace("INR", getResources().getString(R.string.inr)));
                } else {
                    offerTextView.setText(salePrice);
                }

            } else if ((price != null && !price.equalsIgnoreCase(""))) {
                if (price.contains("INR")) {
                    offerTextView.setText(price.replace("INR", getResources().getString(R.string.inr)));
                } else {
                    offerTextView.setText(price);
                }
            }

            // The first matching branch wins, and the sale amount is checked before the offer
            // amount. Example: list 1000 and sale 800 strike through the list price. Sale equal to
            // list clears the offer label. With sale 0 and price 900, branch three strikes through
            // the list price. When all amounts are 0, no branch runs.
            if (salePriceAmt != 0 && (salePriceAmt > 0 && salePriceAmt < listPriceAmt)) {
                productPrice.setPaintFlags(productPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                LogUtils.d(TAG, "1 listPrice: " + listPrice + ", price: " + price + ", salePrice: " + salePrice);
            } else if (salePriceAmt != 0 && (salePriceAmt > 0 && salePriceAmt == listPriceAmt)) {
                if (listPrice != null && listPrice.contains("INR")) {
                    productPrice.setText(listPrice.replace("INR", getResources().getString(R.string.inr)));
                } else {
                    productPrice.setText(listPrice);
                }
                offerTextView.setText("");
                LogUtils.d(TAG, "2 listPrice: " + listPrice + ", price: " + price + ", salePrice: " + salePrice);
            } else if (priceAmt != 0 && (priceAmt > 0 && priceAmt < listPriceAmt)) {
                productPrice.setPaintFlags(productPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                LogUtils.d(TAG, "3 listPrice: " + listPrice + ", price: " + price + ", salePrice: " + salePrice);
            } else if (priceAmt != 0 && (priceAmt > 0 && priceAmt == listPriceAmt)) {

                productPrice.setText("");
                if (listPrice != null && listPrice.contains("INR")) {
                    productPrice.setText(listPrice.replace("INR", getResources().getString(R.string.inr)));
                } else {
                    productPrice.setText(listPrice);
                }
                productPrice.setPaintFlags(productPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                offerTextView.setText("");
                LogUtils.d(TAG, "4 listPrice: " + listPrice + ", price: " + price + ", salePrice: " + salePrice);
            } else if (listPriceAmt < salePriceAmt || listPriceAmt < priceAmt) {
                productPrice.setText("");
                if (listPrice != null && listPrice.contains("INR")) {
                    productPrice.setText(listPrice.replace("INR", getResources().getString(R.string.inr)));
                } else {
                    productPrice.setText(listPrice);
                }
                productPrice.setPaintFlags(productPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                LogUtils.d(TAG, "5 listPrice: " + listPrice + ", price: " + price + ", salePrice: " + salePrice);
            }
        } else {
            // Out of stock replaces the price with red text, and the stepper and add button are
            // hidden further down.
            productPrice.setTextColor(Color.RED);
            productPrice.setText("Out of Stock");
        }

        // Features are concatenated in order into the description text; a null feature list leaves
        // the description empty.
        if (object.getShopItem().getProductDetails().getFeature() != null) {
            for (int i = 0; i < object.getShopItem().getProductDetails().getFeature().size(); i++) {
                detialofProduct += object.getShopItem().getProductDetails().getFeature().get(i) + "\n";
            }
        }

        descrption.setText(detialofProduct);

        // The image path list is read without a null check, so it must be present. Each entry adds
        // exactly one slot so positions stay aligned with the dots.
        for (int i = 0; i < object.getShopItem().getProductDetails().getImagePath().size(); i++) {
            if (object.getShopItem().getProductDetails().getImagePath().get(i).getLargeImage() != null) {
                images.add(object.getShopItem().getProductDetails().getImagePath().get(i).getLargeImage());

            } else {
                images.add("");

            }
        }

        if (object.getShopItem().getProductDetails().isIsStock()) {
            plusimageview.setVisibility(View.VISIBLE);
            minusimageview.setVisibility(View.VISIBLE);
            addBtn.setVisibility(View.VISIBLE);
        } else {
            plusimageview.setVisibility(View.GONE);
            minusimageview.setVisibility(View.GONE);
            addBtn.setVisibility(View.GONE);
        }


        // fill_with_data reads images, so it must run after the loop above has filled it.
        data = fill_with_data();
        // An empty string from the table means this ASIN is not in the local cart. The counter
        // then shows 0 and quantity keeps its default of 1. A stored value is shown, and quantity
        // is one ahead of it.
        if (!shopTableGateway.getQuantityByAsian(object.getShopItem().getAsin()).equals("")) {
            display(Integer.parseInt(shopTableGateway.getQuantityByAsian(object.getShopItem().getAsin())));
            quantity = Integer.parseInt(shopTableGateway.getQuantityByAsian(object.getShopItem().getAsin())) + 1;
        } else {
            display(0);
        }

        // Because data is reversed, index 0 is the last image path entry, the same entry whose
        // medium image is stored for the cart after a successful create or add.
        if (data != null && data.size() > 0) {
            Glide.with(this).load(data.get(0).getImageId()).placeholder(R.drawable.cancel_icon).into(bigimages);
        }

        // The adapter and dots are built only when there is at least one image; with none, the
        // gallery and dot row stay empty.
        if (data != null & data.size() > 0) {
            horizontalAdapter = new HorizontalAdapter(data, this, this);
            LinearLayoutManager horizontalLayoutManagaer
                    = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            horizontal_recycler_view.setLayoutManager(horizontalLayoutManagaer);
            horizontal_recycler_view.setAdapter(horizontalAdapter);

            // One indicator dot per image
            for (int i = 0; i < data.size(); i++) {
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setBackgroundResource(R.drawable.gray);
                // The size and margins are raw pixel values, not dp, so the dots vary in apparent
                // size across screen densities.
                LinearLayout.LayoutParams paramsheading = new LinearLayout.LayoutParams(40, 40);
                paramsheading.setMargins(2, 0, 2, 0);
                linearLayout.setLayoutParams(paramsheading);
                ln_linearlayout.addView(linearLayout);
            }
            // The first dot is marked as selected to match the big image loaded from index 0. The
            // replacement params carry no margins.
            ln_linearlayout.getChildAt(0).setLayoutParams(new LinearLayout.LayoutParams(40, 40));
            ln_linearlayout.getChildAt(0).setBackgroundResource(R.drawable.green);
        }
        // Only IN and GB change the suffix (".in" and ".uk"); any other code leaves the layout's
        // text.
        countryCode = StorageManager.getShopCountryCode();
        if (countryCode != null && countryCode.equalsIgnoreCase("IN")){
            domainName.setText(".in");
            domainName1.setText(".in");
        }
        if (countryCode != null && countryCode.equalsIgnoreCase("GB")) {
            domainName.setText(".uk");
            domainName1.setText(".uk");
        }

        LogUtils.e(TAG, "selectedCountry: " + countryCode);

        // The cart panel is loaded only when a country code is stored, because every cart request
        // is scoped by it.
        if (countryCode != null && !countryCode.equalsIgnoreCase("")) {
            showProductonCart(countryCode);
        }

        SlidingUpPanelLayout slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        // Only the expanded and collapsed events change the UI, by swapping the two checkout bars;
        // the slide and hidden callbacks do nothing beyond logging.
        slidingUpPanelLayout.setPanelSlideListener(new SlidingUpPanelLayout.SimplePanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                super.onPanelSlide(panel, slideOffset);


            }

            @Override
            public void onPanelHidden(View panel) {
                super.onPanelHidden(panel);
                LogUtils.e(TAG, "Nilo SlidingPaneLayout().onPanelHidden()");
            }

            @Override
            public void onPanelExpanded(View panel) {
                super.onPanelExpanded(panel);
                LogUtils.e(TAG, "Nilo SlidingPaneLayout().onPanelExpanded()");
                collapsLayout.setVisibility(View.GONE);
                ExpandLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPanelCollapsed(View panel) {
                super.onPanelCollapsed(panel);
                LogUtils.e(TAG, "Nilo SlidingPaneLayout().onPanelCollapsed()");
                collapsLayout.setVisibility(View.VISIBLE);
                ExpandLayout.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Wraps each image URL in a Data with the label "Image" plus the URL and returns the list
     * reversed. Example: images [a, b, c] gives data [c, b, a]. An empty images list gives an
     * empty list.
     */
    public List<Data> fill_with_data() {
        List<Data> data = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            data.add(new Data(images.get(i), "Image" + images.get(i)));
        }

        Collections.reverse(data);
        return data;
    }


    /**
     * position indexes data, which holds the reversed images. The method loads that image into the
     * large view and turns exactly that dot green, resetting every other dot to gray. It assumes
     * there is one dot per data entry.
     */
    @Override
    public void onhorizontlClick(int position) {

        LogUtils.e(TAG, "onhorizontlClick().position: " + position);
        Glide.with(this).load(data.get(position).getImageId()).placeholder(R.drawable.cancel_icon).into(bigimages);
        for (int i = 0; i < data.size(); i++) {
            if (position == i) {
                ln_linearlayout.getChildAt(i).setLayoutParams(new LinearLayout.LayoutParams(40, 40));
                ln_linearlayout.getChildAt(i).setBackgroundResource(R.drawable.green);
            } else {
                ln_linearlayout.getChildAt(i).setLayoutParams(new LinearLayout.LayoutParams(40, 40));
                ln_linearlayout.getChildAt(i).setBackgroundResource(R.drawable.gray);
            }
        }
    }


    /**
     * The receiver is registered only while the activity is in the foreground, so broadcasts sent
     * while it is paused are not delivered to it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(ItemIconCount,
                new IntentFilter("update_boolean_variable"));

    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
                ItemIconCount);
    }

    /**
     * On any "update_boolean_variable" broadcast, a toast is shown and the cart panel is reloaded;
     * the intent's extras are not read.
     */
    BroadcastReceiver ItemIconCount = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(HomeFeedShopDetailActivity.this, "Product Added in Cart", Toast.LENGTH_LONG).show();

            showProductonCart(countryCode);

        }
    };

    /**
     * A dialog still showing when its activity is destroyed would leak its window, so it is
     * dismissed here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy()");

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Example on a fresh install with no HMAC and quantity 1: createCart(1) runs. Its
            // success shows 1 and sets quantity to 2, so the next tap goes to
            // updateProductCart(2). With an HMAC and quantity 1, the add request is used instead.
            case R.id.addBtn:

                LogUtils.d(TAG, "Click On AddCart ");
                progressDialog.show();
                addremoveStatus = true;
                if (StorageManager.getStringSharedPref("hmac").equalsIgnoreCase("")) {
                    createCart(quantity);
                } else if (quantity == 1) {
                    addProductToCart(quantity, addremoveStatus);
                } else {
                    updateProductCart(quantity, addremoveStatus);
                }

                break;
            // Requests checkout for the stored cart. A non-null reply opens PaymentPage with the
            // purchase URL and resets quantity to 1. A null reply or an error shows the empty-cart
            // toast.
            case R.id.checkout:
            case R.id.checkout1:
                progressDialog.show();
                ReUseComponets component = new ReUseComponets(new CheckOutListner() {
                    @Override
                    public void showcheckout(int code, ProductCheckOutModel ListProductCheckOut) {
                        if (ListProductCheckOut != null) {
                            ListProductCheckOut.getShoppingCartDetails().getPurchaseURL();
                            Intent browserIntent = new Intent(HomeFeedShopDetailActivity.this, PaymentPage.class);
                            browserIntent.putExtra("purchesUrl", ListProductCheckOut.getShoppingCartDetails().getPurchaseURL());
                            startActivity(browserIntent);
                            quantity = 1;
                            LogUtils.d(TAG, "On Success code " + code + "::::" + ListProductCheckOut.getShoppingCartDetails().getPurchaseURL());
                            progressDialog.dismiss();
                        } else {
                            Toast.makeText(HomeFeedShopDetailActivity.this, "You don’t have any product in the cart to checkout", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void showError(Throwable error) {
                        Toast.makeText(HomeFeedShopDetailActivity.this, "You don’t have any product in the cart to checkout", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                });
                component.asynProductCheckOutCart();
                break;

            // Builds the request body by hand from the stored CartId and HMAC. A 200 reply resets
            // every local quantity, reloads the panel, shows 0 and resets quantity to 1. Replies
            // 431 and 409 just close the dialog, and other codes show an error toast.
            case R.id.clearCart:
                progressDialog.show();
                JsonObject gsonObject = new JsonObject();
                gsonObject.addProperty("CartId", StorageManager.getStringSharedPref("CartId"));
                gsonObject.addProperty("HMAC", StorageManager.getStringSharedPref("hmac"));
                ReUseComponets component1 = new ReUseComponets(new DeleteProductinCartListner() {
                    @Override
                    public void deletePrductCartinListner(int code, List<ProductDeleteInCartModel> deleteProductresul) {

                        LogUtils.d(TAG, "On Success code " + code + "::::" + deleteProductresul);
                        if (code == 200) {
                            LogUtils.d(TAG, "result " + deleteProductresul);
                            shopTableGateway.upDateAllQuantity();
                            showProductonCart(countryCode);
                            progressDialog.dismiss();
                            display(0);
                            quantity = 1;
                        } else if (code == 431 || code == 409) {
                            progressDialog.dismiss();
                        } else {
                            Toast.makeText(HomeFeedShopDetailActivity.this, R.string.shop_error_msg_410, Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void showError(Throwable error) {
                        Toast.makeText(HomeFeedShopDetailActivity.this, R.string.shop_error_msg_410, Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                });
                component1.asynProductClearCart(gsonObject, countryCode);

                break;
            // Works only when the counter shows more than 0. The quantity is read from the local
            // table rather than the field, then lowered by one. Example: stored "3" sends 2. The
            // counter text must parse as an integer, which display guarantees.
            case R.id.minusimageview:
                addremoveStatus = false;
                if (Integer.parseInt(itemCounttext.getText().toString()) > 0) {
                    progressDialog.show();
                    quantity = Integer.parseInt(shopTableGateway.getQuantityByAsian(object.getShopItem().getAsin()));
                    quantity = quantity - 1;
                    updateProductCart(quantity, addremoveStatus);
                }
                break;

            // Same decision as the add button: create when no HMAC is stored, add when quantity is
            // 1, update otherwise.
            case R.id.plusimageview:
                progressDialog.show();
                addremoveStatus = true;
                if (StorageManager.getStringSharedPref("hmac").equalsIgnoreCase("")) {
                    createCart(quantity);
                } else if (quantity == 1) {
                    addProductToCart(quantity, addremoveStatus);
                } else {
                    updateProductCart(quantity, addremoveStatus);
                }
                break;
        }

    }

    /**
     * Sends the create request. On 200, the new HMAC and CartId are stored, and the first returned
     * cart item's id and quantity are recorded for this ASIN. The image path is saved for the cart
     * panel, the panel is reloaded, and the counter is moved according to addremoveStatus.
     */
    public void serverCallforCreateCart(JsonObject addBody, final int itemquantity) {
        ReUseComponets component = new ReUseComponets(new CreateCartlistners() {
            @Override
            public void createCart(int code, CreateCartModel createCartresul) {
                if (code == 200) {
                    StorageManager.setStringSharedPref("hmac", createCartresul.getShoppingCartDetails().getHMAC());
                    StorageManager.setStringSharedPref("CartId", createCartresul.getShoppingCartDetails().getCartId());
                    // Only the first returned item is recorded, which matches createCart sending a
                    // single item for this ASIN.
                    shopTableGateway.updateCartTable(object.getShopItem().getAsin(), createCartresul.getShoppingCartDetails().getCartItems().getCartItem().get(0).getCartItemId(), createCartresul.getShoppingCartDetails().getCartItems().getCartItem().get(0).getQuantity());
                    int listSize = object.getShopItem().getProductDetails().getImagePath().size();
                    if (listSize > 0) {
                        shopTableGateway.updateImagePath(object.getShopItem().getAsin(), object.getShopItem().getProductDetails().getImagePath().get(listSize - 1).getMediumImage());
                    } else {
                        // With no image paths, a fixed image under WebDomain.DOMAIN is stored so
                        // the cart row still has a picture.
                        shopTableGateway.updateImagePath(object.getShopItem().getAsin(), WebDomain.DOMAIN + "scratchpad/assets/images/amazon-no-image.jpg");
                    }
                    showProductonCart(countryCode);
                    progressDialog.dismiss();
                    // Example: quantity 1 on an add shows 1 and sets quantity to 2. On the false
                    // branch the field is lowered first, so quantity 2 would show 1.
                    if (addremoveStatus) {
                        display(quantity);
                        quantity = quantity + 1;
                    } else {
                        quantity = quantity - 1;
                        display(quantity);
                    }

                } else if (code == 409) {
                    Toast.makeText(HomeFeedShopDetailActivity.this, R.string.shop_error_msg_409, Toast.LENGTH_LONG).show();
                    LogUtils.d(TAG, " Cart is Alredy Created");
                    progressDialog.dismiss();
                } else if (code == 410) {
                    Toast.makeText(HomeFeedShopDetailActivity.this, R.string.shop_error_msg_410, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                } else if (code == 431) {
                    progressDialog.dismiss();
                } else {
                    progressDialog.dismiss();
                }

            }

            @Override
            public void showError(Throwable error) {
                progressDialog.dismiss();

            }
        });
        component.asynCreateCart(addBody, countryCode);
    }


    //AddProduct to Cart
    public void addItemtoCart(JsonObject addBody, final int itemquantity, final boolean Status) {
        ReUseComponets component = new ReUseComponets(new AddProdcutlistner() {
            @Override
            public void addProduct(int code, AddProducttoCart addProductresult) {
                LogUtils.d(TAG, "On Success code " + code + "::::" + addProductresult);
                if (code == 200) {
                    LogUtils.d(TAG, "result " + addProductresult);
                    // Rewriting every returned line keeps the cart item ids that updateProductCart
                    // reads in step with the server cart.
                    for (AddProducttoCart.ShoppingCartDetailsBean.CartItemsBean.CartItemBean item : addProductresult.getShoppingCartDetails().getCartItems().getCartItem()) {
                        shopTableGateway.updateCartTable(item.getASIN(), item.getCartItemId(), item.getQuantity());
                    }
                    int listSize = object.getShopItem().getProductDetails().getImagePath().size();
                    if (listSize > 0) {
                        shopTableGateway.updateImagePath(object.getShopItem().getAsin(), object.getShopItem().getProductDetails().getImagePath().get(listSize - 1).getMediumImage());
                    } else {
                        shopTableGateway.updateImagePath(object.getShopItem().getAsin(), WebDomain.DOMAIN + "scratchpad/assets/images/amazon-no-image.jpg");
                    }
                    progressDialog.dismiss();
                    // Example: itemquantity 1 on an add shows 1 and sets quantity to 2. On the
                    // remove branch the counter shows itemquantity, and quantity drops only while
                    // it is above 0.
                    if (addremoveStatus) {
                        display(itemquantity);
                        quantity = itemquantity + 1;
                    } else {
                        if (quantity > 0) {
                            quantity = itemquantity - 1;
                        }
                        display(itemquantity);
                    }
                    if (Status) {
                        Toast.makeText(HomeFeedShopDetailActivity.this, "Product Added in Cart", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(HomeFeedShopDetailActivity.this, "Product Removed from Cart", Toast.LENGTH_LONG).show();
                    }

                    showProductonCart(countryCode);
                } else if (code == 409) {
                    LogUtils.d(TAG, "result " + addProductresult);
                    Toast.makeText(HomeFeedShopDetailActivity.this, R.string.shop_error_msg_409, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                } else if (code == 431) {
                    createCart(quantity);
                    progressDialog.dismiss();
                } else if (code == 410) {
                    Toast.makeText(HomeFeedShopDetailActivity.this, R.string.shop_error_msg_410, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                } else {
                    progressDialog.dismiss();
                }

            }

            @Override
            public void showError(Throwable error) {
                progressDialog.dismiss();
                Toast.makeText(HomeFeedShopDetailActivity.this, R.string.shop_error_msg_410, Toast.LENGTH_LONG).show();

            }
        });
        component.asynAddProductInCart(addBody, countryCode);
    }

    //UpdateProduct in Cart
    public void serverCallUpdateProdcutCart(JsonObject addBody, final int addquantity, final boolean Status) {
        ReUseComponets component = new ReUseComponets(new UpdateProducttoCartListner() {
            @Override
            public void updateProtuctinCart(int code, UpdateProducttoCart updateProductresult) {
                LogUtils.d(TAG, "On Success code " + code + "::::" + updateProductresult);
                if (code == 200) {
                    LogUtils.d(TAG, "result " + updateProductresult);
                    // Both callers pass the field itself as addquantity, so quantity still equals
                    // the sent value here; the field is reassigned only further down.
                    shopTableGateway.upDateQuantity(object.getShopItem().getAsin(), quantity + "");
                    progressDialog.dismiss();
                    // Example of a plus: sending 3 shows 3 and sets quantity to 4. On a minus the
                    // counter shows the sent value, and quantity is again one ahead of it.
                    if (addremoveStatus) {
                        display(addquantity);
                        quantity = addquantity + 1;
                    } else {
                        quantity = addquantity + 1;
                        display(addquantity);
                    }

                    if (Status) {
                        Toast.makeText(HomeFeedShopDetailActivity.this, "Product Added in Cart", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(HomeFeedShopDetailActivity.this, "Product Removed from Cart", Toast.LENGTH_LONG).show();
                    }
                    showProductonCart(countryCode);

                } else if (code == 409) {
                    Toast.makeText(HomeFeedShopDetailActivity.this, R.string.shop_error_msg_409, Toast.LENGTH_LONG).show();
                    LogUtils.d(TAG, "result " + updateProductresult);
                    progressDialog.dismiss();
                } else if (code == 431) {
                    createCart(quantity);
                    progressDialog.dismiss();
                } else if (code == 410) {
                    Toast.makeText(HomeFeedShopDetailActivity.this, R.string.shop_error_msg_410, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();

                } else {
                    progressDialog.dismiss();
                }

            }

            @Override
            public void showError(Throwable error) {
                LogUtils.d(TAG, "result " + error);
                Toast.makeText(HomeFeedShopDetailActivity.this, R.string.shop_error_msg_410, Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        });
        component.asynUpdatedProductInCart(addBody, countryCode);
    }

    //Create Cart
    public void createCart(int addquantity) {
        CreateCartRequestModel createCartRequest = new CreateCartRequestModel();
        CreateCartRequestModel.CartCreateRequestBean list = new CreateCartRequestModel.CartCreateRequestBean();
        list.setASIN(object.getShopItem().getAsin());
        list.setQuantity(addquantity);
        List<CreateCartRequestModel.CartCreateRequestBean> createlist = new ArrayList<>();
        createlist.add(list);
        createCartRequest.setCartCreateRequest(createlist);
        Gson gson = new Gson();
        JsonObject createCartbody = new JsonParser().parse(gson.toJson(createCartRequest)).getAsJsonObject();
        serverCallforCreateCart(createCartbody, addquantity);
    }

    //Add New Prodcuct In cart
    public void addProductToCart(int addquantity, boolean Status) {
        AddItemIntoCartModel addProductToCartRequest = new AddItemIntoCartModel();
        addProductToCartRequest.setHMAC(StorageManager.getStringSharedPref("hmac"));
        addProductToCartRequest.setCartId(StorageManager.getStringSharedPref("CartId"));
        AddItemIntoCartModel.CartAddRequestBean list = new AddItemIntoCartModel.CartAddRequestBean();
        list.setASIN(object.getShopItem().getAsin());
        list.setQuantity(addquantity);
        List<AddItemIntoCartModel.CartAddRequestBean> addlist = new ArrayList<>();
        addlist.add(list);
        addProductToCartRequest.setCartAddRequest(addlist);
        Gson gson = new Gson();
        JsonObject addBody = new JsonParser().parse(gson.toJson(addProductToCartRequest)).getAsJsonObject();
        addItemtoCart(addBody, addquantity, Status);

    }

    //UpdateProduct Exisiting in cart
    public void updateProductCart(int addquantity, boolean Status) {
        UpdatedProducttoCartRequestModel updatedProducttoCartRequestModel = new UpdatedProducttoCartRequestModel();
        updatedProducttoCartRequestModel.setCartId(StorageManager.getStringSharedPref("CartId"));
        updatedProducttoCartRequestModel.setHMAC(StorageManager.getStringSharedPref("hmac"));
        UpdatedProducttoCartRequestModel.CartModifyRequestBean list = new UpdatedProducttoCartRequestModel.CartModifyRequestBean();
        list.setQuantity(addquantity);
        list.setCartItemId(shopTableGateway.getCartItemID(object.getShopItem().getAsin()));
        List<UpdatedProducttoCartRequestModel.CartModifyRequestBean> addlist = new ArrayList<>();
        addlist.add(list);
        updatedProducttoCartRequestModel.setCartModifyRequest(addlist);
        Gson updateGson = new Gson();
        JsonObject updateCartbody = new JsonParser().parse(updateGson.toJson(updatedProducttoCartRequestModel)).getAsJsonObject();
        serverCallUpdateProdcutCart(updateCartbody, addquantity, Status);
    }

    /**
     * Only delegates to the default handling, so the back key behaves as usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the same action the receiver above listens for, with a boolean "action" extra that the
     * receiver does not read.
     */
    private void sendBroadcaset(boolean action) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("update_boolean_variable").putExtra("action", action));
    }

    /**
     * The minus handler parses this text back into an integer, so it must stay a plain number.
     */
    private void display(int number) {
        itemCounttext.setText("" + number);
    }

    /**
     * Loads the existing cart for the given country. On a 200 reply with a body, a cart id and
     * HMAC are adopted from the reply when none is stored yet. The cart panel is then filled or
     * shown as empty. Other codes only close the dialog, and an error shows a toast.
     */
    public void showProductonCart(String countryCode) {
        ReUseComponets component = new ReUseComponets(new ShowProductInCartListner() {
            @Override
            public void showproductInCartListner(int code, ProductListInCartModel ListProductCartresult) {
                LogUtils.d(TAG, "On Success code " + code + "::::" + ListProductCartresult);
                if (code == 200) {
                    LogUtils.d(TAG, "result " + ListProductCartresult);

                    if (ListProductCartresult != null) {
                        // Adopting the reply's HMAC makes later add and plus taps skip the create
                        // request and use this cart.
                        if (StorageManager.getStringSharedPref("CartId").equalsIgnoreCase("")) {
                            StorageManager.setStringSharedPref("hmac", ListProductCartresult.getShoppingCartDetails().getHMAC());
                            StorageManager.setStringSharedPref("CartId", ListProductCartresult.getShoppingCartDetails().getCartId());

                        }
                        if (ListProductCartresult.getShoppingCartDetails().getCartItems() != null) {
                            List<ProductListInCartModel.ShoppingCartDetailsBean.CartItemsBean.CartItemBean> theShopItemList = ListProductCartresult.getShoppingCartDetails().getCartItems().getCartItem();
                            // The count is the number of cart lines, not the sum of quantities;
                            // two units of one product count as 1.
                            countText.setText(theShopItemList.size() + "");
                            totalamount.setText(ListProductCartresult.getShoppingCartDetails().getSubTotal().getFormattedPrice().replace("INR", getResources().getString(R.string.inr)));
                            // A new adapter and layout manager are built on every reload, so the
                            // list always reflects the latest reply in full.
                            mAdapter = new ShopSlidingMenuAdapter(HomeFeedShopDetailActivity.this, theShopItemList);
                            LinearLayoutManager mLayoutManager2
                                    = new LinearLayoutManager(getApplicationContext());
                            addedCartRecyclerview.setLayoutManager(mLayoutManager2);
                            addedCartRecyclerview.setItemAnimator(new DefaultItemAnimator());
                            addedCartRecyclerview.setAdapter(mAdapter);
                            progressDialog.dismiss();
                            emptyView.setVisibility(View.GONE);
                            clearCart.setVisibility(View.VISIBLE);
                            addedCartRecyclerview.setVisibility(View.VISIBLE);
                            progressDialog.dismiss();

                        } else {
                            countText.setText("0");
                            totalamount.setText("0");
                            emptyView.setVisibility(View.VISIBLE);
                            addedCartRecyclerview.setVisibility(View.GONE);
                            progressDialog.dismiss();
                        }
                    }
                    progressDialog.dismiss();
                }
                progressDialog.dismiss();
            }

            @Override
            public void showError(Throwable error) {
                LogUtils.d(TAG, "result " + error);
                Toast.makeText(HomeFeedShopDetailActivity.this, R.string.shop_error_msg_410, Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        });
        component.asynProductListInExistingCart(countryCode);
    }


}
