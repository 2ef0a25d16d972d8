/*
 * Shows a list of shop products as RecyclerView rows and lets the user raise or lower each
 * product's quantity in a remote cart, keeping a local shop table in step. Binding a row reads the
 * product's price fields to pick which price to strike through and which to show as the offer,
 * loads the last image, and fills the quantity from the local table. The plus and minus buttons
 * choose among three request builders (create cart, add item, modify item); each turns a request
 * model into a JsonObject with Gson, shows the shared progress dialog and hands off to a matching
 * ReUseComponets call. Each response callback dismisses the dialog, stores the cart state in
 * StorageManager and the table, updates the row's quantity text and sends a local broadcast.
 */
package com.velbevo.cognicare.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.database.CogniDatabaseUtils;
import com.velbevo.cognicare.database.ShopTableGateWay;
import com.velbevo.cognicare.models.AddItemIntoCartModel;
import com.velbevo.cognicare.models.AddProducttoCart;
import com.velbevo.cognicare.models.CreateCartModel;
import com.velbevo.cognicare.models.CreateCartRequestModel;
import com.velbevo.cognicare.models.ShopProductModel;
import com.velbevo.cognicare.models.UpdateProducttoCart;
import com.velbevo.cognicare.models.UpdatedProducttoCartRequestModel;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.WebDomain;
import com.velbevo.cognicare.network.listeners.AddProdcutlistner;
import com.velbevo.cognicare.network.listeners.CreateCartlistners;
import com.velbevo.cognicare.network.listeners.UpdateProducttoCartListner;
import com.velbevo.cognicare.services.Catalogue;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter over a caller-owned product list; rows are BottomViewHolder instances, and the cart
 * state it reads lives in shared preferences ("hmac", "CartId", "firstProductincart") and in the
 * ShopTableGateWay table.
 */
public class ShopSubCateogryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    private static final String TAG = "ShopSubCateogryAdapter";

    private Context mContext;
    private List<ShopProductModel> shopProductModelList;
    /**
     * Click count per adapter position, raised by plus and lowered by minus, never below zero; the
     * result becomes the quantity sent when a cart is created or an item is added.
     */
    private HashMap<Integer,Integer> hashMap;
    private String countryCode;
    private View itemView;
    /**
     * Direction of the last button press, true for plus and false for minus; the response
     * callbacks read it to choose the toast text and the broadcast value.
     */
    private boolean addremoveStatus;
    /**
     * One dialog shared by all requests: each request builder calls show() before the network
     * call, and every callback branch calls dismiss().
     */
    private ProgressDialog progressDialog;
    /**
     * Filled in the constructor only when the local database connection check passes; the click
     * handlers and callbacks use it without a null check.
     */
    private ShopTableGateWay shopTableGateway;

    /**
     * Called with the row's product when the row view is clicked, through BottomViewHolder.bind.
     */
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(ShopProductModel item);
    }

    /**
     * Keeps the given list by reference, so the caller must call a notify method itself after
     * changing it; countryCode is passed with every cart request.
     */
    public ShopSubCateogryAdapter( Context mContext,List<ShopProductModel> shopProductModelList, String countryCode, OnItemClickListener listener) {
        this.mContext = mContext;
        this.shopProductModelList = shopProductModelList;
        this.countryCode = countryCode;
        this.listener = listener;
        hashMap=new HashMap<>();
        notifyDataSetChanged();
        // The gateway is built on the shared database and also registered with CogniDatabaseUtils,
        // so other code reaches the same table instance.
        if (shopTableGateway == null && CogniDatabaseUtils.checkConnectionForLocaldb()) {
            shopTableGateway = new ShopTableGateWay(CogniDatabaseUtils.getDatabase());
            CogniDatabaseUtils.setShopTableGateWay(shopTableGateway);
         }

        // With a null context no dialog is built, and any later cart request would fail at
        // progressDialog.show().
        if(mContext!=null) {
            progressDialog = new ProgressDialog(mContext, R.style.MyActivityTheme);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        }
    }

    /**
     * Holds the views of one product row, found by id in the shopsubcateogry_item layout;
     * shopPrice shows the list price and shopDisPrice the offer or sale price.
     */
    public class BottomViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView shopPrice, shopDisPrice;
        public RelativeLayout rl_mainlayout;
        public ImageView imageview;
        public ImageView plus_imageview;
        public ImageView minus_imageview;
        public TextView quantitytext;

        public BottomViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.cateogry_name);
            imageview = (ImageView) view.findViewById(R.id.cateogry_image);
            rl_mainlayout = (RelativeLayout) view.findViewById(R.id.rl_mainlayout);
            shopPrice = (TextView) view.findViewById(R.id.button6);
            plus_imageview = (ImageView) view.findViewById(R.id.plus_imageview);
            minus_imageview = (ImageView) view.findViewById(R.id.minus_imageview);
            quantitytext = (TextView) view.findViewById(R.id.textView5);
            shopDisPrice = (TextView) view.findViewById(R.id.offerTextView);
        }

        /**
         * Sets the click listener on the adapter's itemView field, the view inflated most recently
         * in onCreateViewHolder, not on this holder's own view.
         */
        public void bind(final ShopProductModel item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView recycles no holder
     * from one position to another and builds one per position.
     */
    @Override
    public int getItemViewType(int position) {return position;}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The inflated view is also kept in the itemView field, which onBindViewHolder and bind
        // use.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopsubcateogry_item, parent, false);
        holder = new BottomViewHolder(itemView);
        return holder;
    }

    /**
     * Fills one row: title, price labels by stock and offer data, image, saved quantity, and the
     * plus and minus handlers that drive the cart calls.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final BottomViewHolder bottomViewHolder = (BottomViewHolder) holder;
        itemView.setTag(holder);

        // getProductDetails() is dereferenced here and below without a null check; only a null
        // title falls back to the "not found" text.
        if (shopProductModelList.get(position).getProductDetails().getTitle() != null)
            bottomViewHolder.title.setText(shopProductModelList.get(position).getProductDetails().getTitle());
        else
            bottomViewHolder.title.setText("not found");

        // In-stock products show the quantity buttons and the price labels; otherwise the else
        // branch shows the out-of-stock state.
        if (shopProductModelList.get(position).getProductDetails().isIsStock()) {
            bottomViewHolder.plus_imageview.setVisibility(View.VISIBLE);
            bottomViewHolder.minus_imageview.setVisibility(View.VISIBLE);

            // Empty strings and zero amounts mark a price that is absent or could not be parsed,
            // and the comparisons below treat zero as missing.
            String listPrice ="", price ="", salePrice ="";
            int listPriceAmt =0, priceAmt =0, salePriceAmt =0;

            // The list price is used only when its formatted text is non-empty and its amount is
            // present.
            if(shopProductModelList.get(position).getProductDetails().getListPrice().getFormattedPrice()!=null &&
                    !shopProductModelList.get(position).getProductDetails().getListPrice().getFormattedPrice().equalsIgnoreCase("")&&
                    shopProductModelList.get(position).getProductDetails().getListPrice().getAmount() != null) {
                try {
                    listPrice = shopProductModelList.get(position).getProductDetails().getListPrice().getFormattedPrice();
                    // The text is assigned before the amount is parsed, so an amount that is not a
                    // whole number (such as "10.50") keeps the text but leaves the amount at 0.
                    listPriceAmt = Integer.parseInt(shopProductModelList.get(position).getProductDetails().getListPrice().getAmount());
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // The offer price comes only from the first offer's listing, after each level of the
            // chain is checked for null or empty.
            if (shopProductModelList.get(position).getProductDetails().getOffers()!= null &&
                    shopProductModelList.get(position).getProductDetails().getOffers().getOffer() != null &&
                    !shopProductModelList.get(position).getProductDetails().getOffers().getOffer().isEmpty() &&
                    shopProductModelList.get(position).getProductDetails().getOffers().getOffer().get(0).getOfferListing() != null &&
                    shopProductModelList.get(position).getProductDetails().getOffers().getOffer().get(0).getOfferListing().getPrice() != null &&
                    shopProductModelList.get(position).getProductDetails().getOffers().getOffer().get(0).getOfferListing().getPrice().getFormattedPrice() != null &&
                    !shopProductModelList.get(position).getProductDetails().getOffers().getOffer().get(0).getOfferListing().getPrice().getFormattedPrice().equalsIgnoreCase("")&&
                    shopProductModelList.get(position).getProductDetails().getOffers().getOffer().get(0).getOfferListing().getPrice().getAmount()!=null) {
                try {
                    price = shopProductModelList.get(position).getProductDetails().getOffers().getOffer().get(0).getOfferListing().getPrice().getFormattedPrice();
                    priceAmt = Integer.parseInt(shopProductModelList.get(position).getProductDetails().getOffers().getOffer().get(0).getOfferListing().getPrice().getAmount());
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // The same checks as above, on the first offer listing's sale price instead of its
            // price.
            if (shopProductModelList.get(position).getProductDetails().getOffers()!= null &&
                    shopProductModelList.get(position).getProductDetails().getOffers().getOffer() != null &&
                    !shopProductModelList.get(position).getProductDetails().getOffers().getOffer().isEmpty() &&
                    shopProductModelList.get(position).getProductDetails().getOffers().getOffer().get(0).getOfferListing() != null &&
                    shopProductModelList.get(position).getProductDetails().getOffers().getOffer().get(0).getOfferListing().getSalePrice() != null &&
                    shopProductModelList.get(position).getProductDetails().getOffers().getOffer().get(0).getOfferListing().getSalePrice().getFormattedPrice() != null &&
                    !shopProductModelList.get(position).getProductDetails().getOffers().getOffer().get(0).getOfferListing().getSalePrice().getFormattedPrice().equalsIgnoreCase("")&&
                    shopProductModelList.get(position).getProductDetails().getOffers().getOffer().get(0).getOfferListing().getSalePrice().getAmount()!=null) {
                try {
                    salePrice = shopProductModelList.get(position).getProductDetails().getOffers().getOffer().get(0).getOfferListing().getSalePrice().getFormattedPrice();
                    salePriceAmt = Integer.parseInt(shopProductModelList.get(position).getProductDetails().getOffers().getOffer().get(0).getOfferListing().getSalePrice().getAmount());
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            LogUtils.d(TAG, "HomeFeed listPrice: "+listPrice+", price: "+price+", salePrice: "+salePrice);
            LogUtils.d(TAG, "HomeFeed listPriceAmt: "+listPriceAmt+", priceAmt: "+priceAmt+", salePriceAmt: "+salePriceAmt);

            // Any "INR" in the formatted text is replaced by the R.string.inr resource before it
            // is shown.
            if(listPrice!=null && listPrice.contains("INR")) {
                bottomViewHolder.shopPrice.setText(listPrice.replace("INR", mContext.getResources().getString(R.string.inr)));
            }else {
                bottomViewHolder.shopPrice.setText(listPrice);
            }

            // The offer label prefers the sale price and falls back to the offer price; when both
            // are empty the label keeps its earlier text.
            if(salePrice!=null && !salePrice.equalsIgnoreCase("")) {
                if(salePrice.contains("INR")) {
                    bottomViewHolder.shopDisPrice.setText(salePrice.replace("INR", mContext.getResources().getString(R.string.inr)));
                }else {
                    bottomViewHolder.shopDisPrice.setText(salePrice);
                }
            }
            else if(price!=null && !price.equalsIgnoreCase("")) {
                if(price.contains("INR")) {
                    bottomViewHolder.shopDisPrice.setText(price.replace("INR", mContext.getResources().getString(R.string.inr)));
                }else {
                    bottomViewHolder.shopDisPrice.setText(price);
                }
            }

            // Sale below list, e.g. list 1000 and sale 800: the list price is struck through and
            // shopDisPrice shows the sale text set above.
            if(salePriceAmt!=0 && salePriceAmt >0 && salePriceAmt < listPriceAmt){
                bottomViewHolder.shopPrice.setPaintFlags(bottomViewHolder.shopPrice.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
                LogUtils.d(TAG, "1 listPrice: "+listPrice+", price: "+price+", salePrice: "+salePrice);

            }else if(salePriceAmt!=0 && salePriceAmt >0 && salePriceAmt == listPriceAmt){
                // Sale equal to list, e.g. 1000 and 1000: only the list price stays shown and the
                // offer label is cleared.
                if(listPrice!=null && listPrice.contains("INR"))
                    bottomViewHolder.shopPrice.setText(listPrice.replace("INR", mContext.getResources().getString(R.string.inr)));
                else
                    bottomViewHolder.shopPrice.setText(listPrice);
                bottomViewHolder.shopDisPrice.setText("");
                LogUtils.d(TAG, "2 listPrice: "+listPrice+", price: "+price+", salePrice: "+salePrice);

            }else if(priceAmt!=0 && priceAmt >0 && priceAmt < listPriceAmt){
                // No usable sale amount but an offer price below list, e.g. list 1000 and price
                // 900: the list price is struck through.
                bottomViewHolder.shopPrice.setPaintFlags(bottomViewHolder.shopPrice.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
                LogUtils.d(TAG, "3 listPrice: "+listPrice+", price: "+price+", salePrice: "+salePrice);

            }else if(priceAmt!=0 && priceAmt >0 && priceAmt == listPriceAmt){
                // Offer price equal to list: the strike-through flag is cleared with a bitwise AND
                // of its complement and the offer label is emptied.
                bottomViewHolder.shopPrice.setText("");
                if(listPrice!=null && listPrice.contains("INR"))
                    bottomViewHolder.shopPrice.setText(listPrice.replace("INR", mContext.getResources().getString(R.string.inr)));
                else
                    bottomViewHolder.shopPrice.setText(listPrice);
                bottomViewHolder.shopPrice.setPaintFlags(bottomViewHolder.shopPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                bottomViewHolder.shopDisPrice.setText("");
                LogUtils.d(TAG, "4 listPrice: "+listPrice+", price: "+price+", salePrice: "+salePrice);

            }else if(listPriceAmt < salePriceAmt || listPriceAmt < priceAmt){
                // A list amount below the sale or offer amount, e.g. list 900 and price 1000,
                // still strikes through the list price; when none of the branches match, the
                // labels keep the text set above.
                bottomViewHolder.shopPrice.setText("");
                if(listPrice!=null && listPrice.contains("INR"))
                    bottomViewHolder.shopPrice.setText(listPrice.replace("INR", mContext.getResources().getString(R.string.inr)));
                else
                    bottomViewHolder.shopPrice.setText(listPrice);
                bottomViewHolder.shopPrice.setPaintFlags(bottomViewHolder.shopPrice.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
                LogUtils.d(TAG, "5 listPrice: "+listPrice+", price: "+price+", salePrice: "+salePrice);
            }
        }else{
            // Out-of-stock rows put red text in the price label and hide the quantity and both
            // buttons, so no cart call can start from them.
            bottomViewHolder.shopPrice.setTextColor(Color.RED);
            bottomViewHolder.shopPrice.setText("Out of Stock");
            bottomViewHolder.quantitytext.setVisibility(View.GONE);
            bottomViewHolder.shopPrice.setGravity(4);
            bottomViewHolder.plus_imageview.setVisibility(View.GONE);
            bottomViewHolder.minus_imageview.setVisibility(View.GONE);
        }

        // The medium image of the last entry in the image path list is loaded; an empty list gives
        // the cancel_icon placeholder.
        if(shopProductModelList.get(position).getProductDetails()!=null && shopProductModelList.get(position).getProductDetails().getImagePath().size() !=0 ) {
            int imagePathSize = shopProductModelList.get(position).getProductDetails().getImagePath().size();
            Glide.with(mContext).load(shopProductModelList.get(position).getProductDetails().getImagePath().get(imagePathSize - 1).getMediumImage()).into(bottomViewHolder.imageview);
        }
        else
            Glide.with(mContext).load("").placeholder(R.drawable.cancel_icon).into(bottomViewHolder.imageview);

        // Each button carries its position as a tag, which the click handlers parse back to key
        // hashMap.
        bottomViewHolder.plus_imageview.setTag(position);
        bottomViewHolder.minus_imageview.setTag(position);

        // The saved quantity is looked up by the product's Asin; an empty result leaves the
        // quantity text as it was.
        if(shopTableGateway!=null && !shopTableGateway.getQuantityByAsian(shopProductModelList.get(position).getAsin()).equals(""))
               bottomViewHolder.quantitytext.setText(shopTableGateway.getQuantityByAsian(shopProductModelList.get(position).getAsin()));

        // Plus: adds one to the click count, starts the Catalogue service for the item, then
        // creates a cart, updates the item or adds it, based on the stored cart state.
        bottomViewHolder.plus_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the int set above, so toString and parseInt give back the same
                // position.
                int tagPosition = Integer.parseInt(v.getTag().toString());
                int currentCount = 0;

                if (hashMap != null) {
                    if (hashMap.containsKey(tagPosition)) {
                        currentCount = hashMap.get(tagPosition);
                    }
                    // The first press on a position gives 1, because an absent key starts the
                    // count at 0.
                    currentCount = currentCount + 1;
                    hashMap.put(tagPosition, currentCount);
                }

                // The Catalogue service gets the "shopitem" tag and the product id on every plus
                // press, before any cart request.
                Intent mIntent = new Intent(mContext, Catalogue.class);
                mIntent.putExtra("tag", "shopitem");
                mIntent.putExtra("itemId", shopProductModelList.get(position).getId().toString());
                mContext.startService(mIntent);

                // An empty stored "hmac" means no cart exists yet, so the first product creates
                // one with the click count as its quantity.
                if (StorageManager.getStringSharedPref("hmac").equalsIgnoreCase(""))
                    createCart(position, currentCount, holder);
                else if (shopTableGateway.getQuantityByAsian(shopProductModelList.get(position).getAsin()) != null) {
                    // The item is modified when the table has a quantity and the row does not show
                    // "0", or when the stored "firstProductincart" value equals "1"; otherwise it
                    // is added with the click count.
                    if ((!shopTableGateway.getQuantityByAsian(shopProductModelList.get(position).getAsin()).equalsIgnoreCase("") &&
                            !bottomViewHolder.quantitytext.getText().toString().equalsIgnoreCase("0")) ||
                            StorageManager.getStringSharedPref("firstProductincart").equalsIgnoreCase("1")) {
                        // The new quantity is the shown quantity plus one, e.g. "3" gives 4; the
                        // text must parse as an int.
                        int updateCount = Integer.parseInt(bottomViewHolder.quantitytext.getText().toString()) + 1;
                        updateProductCart(position, updateCount, holder);
                    } else {
                        addProductToCart(position, currentCount, holder);
                    }
                }

                // The flag is set and the broadcast sent right after the request starts, before
                // its response arrives.
                addremoveStatus = true;
                sendBroadcaset(addremoveStatus);
            }
        });

        // Minus: lowers the click count and, when the row shows a non-zero quantity, sends a
        // modify or add request for one less item.
        bottomViewHolder.minus_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tagPosition = Integer.parseInt(v.getTag().toString());
                int currentCount = 0;
                if (hashMap != null) {
                    if (hashMap.containsKey(tagPosition)) {
                        currentCount = hashMap.get(tagPosition);
                    }

                    // The count is floored at 0, so pressing minus on an unpressed row stores 0.
                    currentCount = currentCount - 1;
                    if (currentCount < 0)
                        currentCount = 0;
                    hashMap.put(tagPosition, currentCount);

                    // A row showing "0" sends no request and no broadcast, though its click count
                    // was still stored above.
                    if (!bottomViewHolder.quantitytext.getText().toString().equalsIgnoreCase("0") && shopTableGateway.getQuantityByAsian(shopProductModelList.get(position).getAsin()) != null) {

                        // An empty table quantity sends an add request with the lowered click
                        // count instead of a modify.
                        if (shopTableGateway.getQuantityByAsian(shopProductModelList.get(position).getAsin()).equalsIgnoreCase(""))
                            addProductToCart(position, currentCount, holder);
                        else {
                            // The shown quantity minus one, floored at 0, e.g. "1" gives 0, is
                            // sent as the modify quantity.
                            int productcurretnCount = Integer.parseInt(bottomViewHolder.quantitytext.getText().toString());
                            int updateProductCount = productcurretnCount - 1;
                            if (updateProductCount < 0)
                                updateProductCount = 0;

                            updateProductCart(position, updateProductCount, holder);
                        }
                        // The false flag makes the response callbacks show the "Removed" toast.
                        addremoveStatus = false;
                        sendBroadcaset(addremoveStatus);
                    }
                }
            }
        });

        // Bound last, so the row click listener is set after the button handlers.
        bottomViewHolder.bind(shopProductModelList.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return this.shopProductModelList.size();
    }

    // Notifies local listeners that an item was added to or removed from the cart
    private void sendBroadcaset(boolean sucess)
    {
        // The "action" extra carries the flag: true after plus, false after minus.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("update_boolean_variable").putExtra("action", sucess));

    }

    /**
     * Sends the create-cart request and handles its result; position, updateCount and holder are
     * captured so the reply updates that row.
     */
    public void serverCallforCreateCart(JsonObject asJsonObject, final int position, final int updateCount, final RecyclerView.ViewHolder holder) {
        new ReUseComponets(new CreateCartlistners() {
            @Override
            public void createCart(int code, CreateCartModel response) {
                // Only 200 stores cart state and updates the row; every other code and showError
                // just shows a message (except 431, which is silent) and dismisses the dialog.
                if (code == 200) {
                    // The HMAC and cart id saved here are what addProductToCart and
                    // updateProductCart later send, and a non-empty "hmac" stops the plus handler
                    // from creating a cart again.
                    StorageManager.setStringSharedPref("hmac", response.getShoppingCartDetails().getHMAC());
                    StorageManager.setStringSharedPref("CartId", response.getShoppingCartDetails().getCartId());
                    // The stored value is the product's Asin, and the plus handler compares it
                    // with "1".
                    StorageManager.setStringSharedPref("firstProductincart",shopProductModelList.get(position).getAsin());

                    // The table gets the first cart item's id and quantity under this product's
                    // Asin; the later modify request reads that id back.
                    try {
                        shopTableGateway.updateCartTable(shopProductModelList.get(position).getAsin(),
                                response.getShoppingCartDetails().getCartItems().getCartItem().get(0).getCartItemId(),
                                response.getShoppingCartDetails().getCartItems().getCartItem().get(0).getQuantity());

                        int imagePathSize = shopProductModelList.get(position).getProductDetails().getImagePath().size();

                        shopTableGateway.updateImagePath(shopProductModelList.get(position).getAsin(), shopProductModelList.get(position).getProductDetails()
                                .getImagePath().get(imagePathSize - 1).getMediumImage());
                        sendBroadcaset(addremoveStatus);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                        // These steps sit outside the try, so the toast and the quantity text run
                        // even when the table update above threw.
                        if (addremoveStatus)
                        { Toast.makeText(mContext, "Product Added in Cart", Toast.LENGTH_LONG).show();}

                        // The holder is cast back to BottomViewHolder; it is the one captured at
                        // click time, so it may now be showing another position.
                        TextView productcurrentCount = (TextView) ((BottomViewHolder) holder).quantitytext;
                        productcurrentCount.setText(String.valueOf(updateCount));
                        LogUtils.e(TAG, "OnCreateCart Count change to " + updateCount);
                    progressDialog.dismiss();
                }
                else if (code == 409) {
                    Toast.makeText(mContext, R.string.shop_error_msg_409,Toast.LENGTH_LONG).show();
                    LogUtils.d(TAG," Cart is Alredy Created");
                    progressDialog.dismiss();
                }
                else if (code== 410)
                {  Toast.makeText(mContext, R.string.shop_error_msg_410,Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
                else if (code== 431)
                {
                    progressDialog.dismiss();
                }
                else
                { Toast.makeText(mContext, R.string.shop_error_msg_410,Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void showError(Throwable e) {
                Toast.makeText(mContext, R.string.shop_error_msg_410,Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        }).asynCreateCart(asJsonObject, countryCode);
    }

    /**
     * Sends the add-item request; the shown quantity is changed only after a 200 reply.
     */
    public void addItemtoCart(JsonObject asJsonObject, final int position, final int updateCount, final RecyclerView.ViewHolder holder) {
        new ReUseComponets(new AddProdcutlistner() {

            @Override
            public void addProduct(int code, AddProducttoCart result) {
                LogUtils.d(TAG,"On Success code " + code + "::::" + result);
                if (code == 200) {
                    LogUtils.d(TAG, "result " + result );
                    int imagePathSize = shopProductModelList.get(position).getProductDetails().getImagePath().size();

                    // A product with no images gets an image URL built from WebDomain.DOMAIN
                    // instead of its last medium image.
                    if(imagePathSize >0)
                        shopTableGateway.updateImagePath(shopProductModelList.get(position).getAsin(), shopProductModelList.get(position).getProductDetails()
                                .getImagePath().get(imagePathSize - 1).getMediumImage());
                    else
                        shopTableGateway.updateImagePath(shopProductModelList.get(position).getAsin(), WebDomain.DOMAIN + "scratchpad/assets/images/amazon-no-image.jpg");

                    // The broadcast carries the flag as it is when the reply arrives, which a
                    // later button press may have changed.
                    sendBroadcaset(addremoveStatus);
                    TextView productcurrentCount = (TextView) ((BottomViewHolder) holder).quantitytext;
                    productcurrentCount.setText(String.valueOf(updateCount));
                    LogUtils.e(TAG, "OnAddItem Count change to " + updateCount);
                    progressDialog.dismiss();
                    if (addremoveStatus)
                        Toast.makeText(mContext, "Product Added in Cart", Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(mContext, "Product Removed from Cart", Toast.LENGTH_LONG).show();
                }
                else if (code == 409) {
                    Toast.makeText(mContext, R.string.shop_error_msg_409, Toast.LENGTH_LONG).show();
                    LogUtils.d(TAG, "result " + result );
                    progressDialog.dismiss();
                }
                else if (code== 431) {
                    // Code 431 starts a new cart with the same quantity; createCart shows the
                    // dialog again and this line then dismisses it.
                    createCart(position, updateCount, holder);
                    progressDialog.dismiss();
                }
                else if (code== 410) {
                    Toast.makeText(mContext, R.string.shop_error_msg_410, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
                else {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void showError(Throwable e) {
                Toast.makeText(mContext, R.string.shop_error_msg_410, Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        }).asynAddProductInCart(asJsonObject, countryCode);
    }

    /**
     * Sends the modify request; the quantity comes as a String and is parsed back to an int only
     * if a new cart is needed.
     */
    public void serverCallUpdateProdcutCart(JsonObject asJsonObject, final int position,final String updateCount, final RecyclerView.ViewHolder holder) {
        new ReUseComponets(new UpdateProducttoCartListner() {

            @Override
            public void updateProtuctinCart(int code, UpdateProducttoCart result) {
                LogUtils.d(TAG, "On Success code " + code + "::::" + result);
                // On 200 the image path is saved just as in addItemtoCart and the row shows the
                // sent quantity, e.g. "0" after the last minus.
                if (code == 200) {
                    LogUtils.d(TAG, "result " + result );
                    int imagePathSize = shopProductModelList.get(position).getProductDetails().getImagePath().size();

                    if(imagePathSize >0)
                        shopTableGateway.updateImagePath(shopProductModelList.get(position).getAsin(), shopProductModelList.get(position).getProductDetails()
                                .getImagePath().get(imagePathSize - 1).getMediumImage());
                    else
                        shopTableGateway.updateImagePath(shopProductModelList.get(position).getAsin(), WebDomain.DOMAIN + "scratchpad/assets/images/amazon-no-image.jpg");

                    sendBroadcaset(addremoveStatus);
                    TextView productcurrentCount = (TextView) ((BottomViewHolder) holder).quantitytext;
                    productcurrentCount.setText(String.valueOf(updateCount));
                    LogUtils.e(TAG, "OnUpdate Count change to " + updateCount);
                    progressDialog.dismiss();

                    if (addremoveStatus)
                        Toast.makeText(mContext, "Product Added in Cart", Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(mContext, "Product Removed from Cart", Toast.LENGTH_LONG).show();
                }
                else if (code == 409) {
                    Toast.makeText(mContext, R.string.shop_error_msg_409, Toast.LENGTH_LONG).show();
                    LogUtils.d(TAG, "result " + result );
                    progressDialog.dismiss();
                }
                else if (code== 431) {
                    // updateCount was built from an int in updateProductCart, so parseInt always
                    // gets a number here.
                    createCart(position, Integer.parseInt(updateCount), holder);
                   progressDialog.dismiss();
                }
                else if (code== 410) {
                    Toast.makeText(mContext, R.string.shop_error_msg_410, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
                else {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void showError(Throwable e) {
                Toast.makeText(mContext, R.string.shop_error_msg_410, Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }

        }).asynUpdatedProductInCart(asJsonObject, countryCode);
    }

    /**
     * Builds a create request with one entry (this product's Asin and quantity) and sends it;
     * mContext must have been non-null so the dialog exists.
     */
    public void createCart(final int position,final int updateCount, RecyclerView.ViewHolder holder) {
        CreateCartRequestModel createCartRequestModel = new CreateCartRequestModel();
        CreateCartRequestModel.CartCreateRequestBean cartCreateRequest = new CreateCartRequestModel.CartCreateRequestBean();
        cartCreateRequest.setASIN(shopProductModelList.get(position).getAsin());
        cartCreateRequest.setQuantity(updateCount);
        List<CreateCartRequestModel.CartCreateRequestBean> cartCreateRequest11 = new ArrayList<>();
        cartCreateRequest11.add(cartCreateRequest);
        createCartRequestModel.setCartCreateRequest(cartCreateRequest11);
        Gson gson = new Gson();
        // The model goes to JSON text through Gson and is parsed back into the JsonObject form
        // that ReUseComponets takes.
        JsonObject asJsonObject = new JsonParser().parse(gson.toJson(createCartRequestModel)).getAsJsonObject();
        LogUtils.d(TAG, "request for create Cart " + asJsonObject);
        progressDialog.show();
        serverCallforCreateCart(asJsonObject, position, updateCount, holder);
    }

    public void addProductToCart(int position, int updateCount, RecyclerView.ViewHolder holder)
    {
        AddItemIntoCartModel addItemIntoCartModel = new AddItemIntoCartModel();
        // The stored HMAC and cart id identify the existing cart; when they are empty the request
        // is sent with empty values.
        addItemIntoCartModel.setHMAC(StorageManager.getStringSharedPref("hmac"));
        addItemIntoCartModel.setCartId(StorageManager.getStringSharedPref("CartId"));
        AddItemIntoCartModel.CartAddRequestBean cartAddRequest = new AddItemIntoCartModel.CartAddRequestBean();
        cartAddRequest.setASIN(shopProductModelList.get(position).getAsin());
        cartAddRequest.setQuantity(updateCount);
        List<AddItemIntoCartModel.CartAddRequestBean> cartAddRequest1 = new ArrayList<>();
        cartAddRequest1.add(cartAddRequest);
        addItemIntoCartModel.setCartAddRequest(cartAddRequest1);
        Gson gson = new Gson();
        JsonObject asJsonObject = new JsonParser().parse(gson.toJson(addItemIntoCartModel)).getAsJsonObject();

        // The dialog must show before the call, since every callback branch in addItemtoCart
        // dismisses it.
        progressDialog.show();
        addItemtoCart(asJsonObject, position, updateCount, holder);

    }

    /**
     * Builds a modify request that sets the absolute quantity of one cart item, not a change by
     * one, and sends it.
     */
    public void updateProductCart(int position, int updateCount, RecyclerView.ViewHolder holder)
    {
        UpdatedProducttoCartRequestModel updatedProducttoCartRequestModel = new UpdatedProducttoCartRequestModel();
        updatedProducttoCartRequestModel.setCartId(StorageManager.getStringSharedPref("CartId"));
        updatedProducttoCartRequestModel.setHMAC(StorageManager.getStringSharedPref("hmac"));
        UpdatedProducttoCartRequestModel.CartModifyRequestBean cartModifyRequest = new UpdatedProducttoCartRequestModel.CartModifyRequestBean();
        cartModifyRequest.setQuantity(updateCount);
        // The cart item id comes from the table row that the create response wrote for this Asin.
        cartModifyRequest.setCartItemId(shopTableGateway.getCartItemID(shopProductModelList.get(position).getAsin()));
        List<UpdatedProducttoCartRequestModel.CartModifyRequestBean> cartModifyRequest1 = new ArrayList<>();
        cartModifyRequest1.add(cartModifyRequest);
        updatedProducttoCartRequestModel.setCartModifyRequest(cartModifyRequest1);
        Gson gson = new Gson();
        JsonObject asJsonObject = new JsonParser().parse(gson.toJson(updatedProducttoCartRequestModel)).getAsJsonObject();
        progressDialog.show();
        // The quantity goes as a String, e.g. 2 becomes "2", because the callback shows it with
        // String.valueOf.
        serverCallUpdateProdcutCart(asJsonObject, position, "" + updateCount, holder);
    }
}
