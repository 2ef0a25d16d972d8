/*
 * Fills a RecyclerView with home-feed cards of several kinds, read from a NewHomefeedInfo list
 * that the adapter shares with its caller. getItemViewType turns each card's type string, and for
 * tasks its action, into a view type constant. onCreateViewHolder inflates the matching layout and
 * holder. onBindViewHolder switches again on the normalised type string, casts the holder and
 * fills in text, counts, prices and Glide images. The holders send taps to one OnItemClickListener
 * with the item at their current position, and the utility card writes the chosen category and
 * postal code back into its item so a later bind can restore them.
 */
package com.velbevo.cognicare.fragments;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.network.WebDomain;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.models.DefaultInfo;
import com.velbevo.cognicare.models.NewHomefeedInfo;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holders are created by view type but bound by card type, so the two switches must stay paired. A
 * card that onBindViewHolder casts to, say, ResourceTypeViewHolder must have been given a view
 * type whose onCreateViewHolder case builds that holder. Otherwise the cast throws
 * ClassCastException during binding.
 */
public class HomeFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "HomeFeedAdapter";
    /**
     * After the constructor runs, this is the caller's own list, not a copy. Item count, binding
     * and every click callback index into it, and the utility card's listeners write selections
     * back into its items.
     */
    List<NewHomefeedInfo> feedList = Collections.emptyList();
    /**
     * Used for every Glide request, for string resources and for the spinner adapter's inflater,
     * instead of each holder's own view context.
     */
    Context mContext;
    /**
     * The single receiver for taps from all holder types. It stays null until
     * setOnItemClickListener is called.
     */
    private OnItemClickListener mItemClickListener;
    boolean videoIsPlaying = false;
    private HomefeedFragment homefeedFragment;
    /**
     * Read once in the constructor and passed to Glide's override as both width and height.
     * Resource, tip and shop images are therefore requested as squares with this side length.
     */
    private int deviceWidth;

    /**
     * Maps each card's type string (any case) to one of the view type constants below.
     * "alexaResource" has its own type but reuses the resource layout in onCreateViewHolder. An
     * unknown string, or any exception such as a null card type, gives -1.
     */
    @Override
    public int getItemViewType(int position) {
        // Wrapping the lookup means a card with missing nested data, such as a task card without a
        // task object, yields -1 here instead of throwing while RecyclerView lays out rows.
        try {
            switch (cardType(feedList.get(position)))
            {
                case "resource":
                    return RESOURCE_TYPE;
                case "tips":
                    return TIPS_TYPE;

                case "shopItem":
                    return SHOP_TYPE;

                case "event":
                    return LIVEEVENT_TYPE;

                case "task":
                    String action = feedList.get(position).getTask().getAction();
                    LogUtils.d(TAG, "action: " + action);
                    // Only the six actions tested here, compared ignoring case, give the task
                    // layout; a null action falls through. For example, "ADDNOTE" gives TASK_TYPE,
                    // while "openLink" gives LIVEEVENT_TYPE. onBindViewHolder's task case tests
                    // the same six actions, so the two lists have to change together.
                    if (action != null &&  action.equalsIgnoreCase("addNote") || action != null && action.equalsIgnoreCase("addBehaviour") || action != null && action.equalsIgnoreCase("addDailyFunction") ||
                            action != null && action.equalsIgnoreCase("loginUser") || action != null && action.equalsIgnoreCase("registerUser") || action != null && action.equalsIgnoreCase("updateProfile"))
                    {
                        return TASK_TYPE;
                    }
                    // any other task action uses the event layout
                    return LIVEEVENT_TYPE;

                case "utility":
                    return UTILITY_TYPE;

                case "alexaResource":
                    return ALEXA_TYPE;

                case "appFeedback":
                    return FEEDBACK_TYPE;

                case "activity":
                    return ACTIVITIES_TYPE;

                case "sooth":
                    return SOOTH_TYPE;

                // With -1, onCreateViewHolder returns an empty holder.
                default:
                    return -1;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * The canonical spelling of each card type that the two switches handle. A new case in either
     * switch needs its spelling added here too, or a card whose type differs from the case label
     * only in letter case will not reach it.
     */
    private static final String[] CARD_TYPES = {"resource", "tips", "shopItem", "event", "task", "utility",
            "alexaResource", "appFeedback", "activity", "sooth"};

    /**
     * The card type as the switches spell it: the feed keeps card types ignoring case.
     */
    private static String cardType(NewHomefeedInfo info) {
        // For example, a card typed "SHOPITEM" returns "shopItem" and so reaches the shop case. A
        // type that is not in the array, such as "news", comes back unchanged and matches no case.
        for (String type : CARD_TYPES) {
            if (type.equalsIgnoreCase(info.getCardType())) {
                return type;
            }
        }
        // A null card type is returned as null, and a switch on a null String throws
        // NullPointerException. getItemViewType catches that; onBindViewHolder avoids it with its
        // own null check before switching.
        return info.getCardType();
    }

    /**
     * The callbacks the holders invoke on taps. The adapter stores the listener as a raw type, so
     * E arrives as the tapped NewHomefeedInfo item.
     */
    public interface OnItemClickListener<E> {
        /**
         * Sent from a holder's row tap, once the null and position check in that holder's onClick
         * passes.
         */
        void onItemClick(View v, E e);

        /**
         * Sent by the feedback card's yes button, the task card's info area and the utility card's
         * search button. The view argument identifies which of these was tapped.
         */
        void onButtonOnClick(View v, E e);

        /**
         * Sent only by the utility card's info area.
         */
        void onAlissInfoOnClick(View v, E e);

        /**
         * Sent by the like icon of the resource, tip, shop and sooth holders, with the holder's
         * position at tap time as the third argument.
         */
        void onLikeButtonClick(View v, E e, int pos);

        /**
         * Sent only by the feedback card's later button.
         */
        void onLaterButtonOnClick(final View v, final E e);

        /**
         * Sent only by the feedback card's no button.
         */
        void onNoButtonOnClick(final View v, final E e);
    }

    /**
     * Call this before any inner button can be tapped. The button handlers in the holders call the
     * listener without the null check that the row onClick methods make.
     */
    public void setOnItemClickListener(final OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Any change the caller makes to the passed list is what the adapter shows, provided the
     * RecyclerView is notified of the change in the usual way.
     */
    public HomeFeedAdapter(HomefeedFragment homefeedFragment, Context mContext, List<NewHomefeedInfo> feedList) {
        LogUtils.d(TAG, "HomeFeedAdapter()");
        this.homefeedFragment = homefeedFragment;
        this.mContext = mContext;
        this.feedList = feedList;

        // The width is captured here, so a later change to StorageManager's stored value does not
        // reach an adapter that already exists.
        deviceWidth = StorageManager.getDeviceWidth();

    }

    /**
     * These ids link getItemViewType to onCreateViewHolder. Their values only need to differ from
     * each other and from -1, which stands for an unknown card.
     */
    public static final int RESOURCE_TYPE = 0;
    public static final int SHOP_TYPE = 1;
    public static final int TIPS_TYPE = 2;
    public static final int ADDPATIENT_TYPE = 3;
    /**
     * Shared by event cards and by task cards whose action is not one of the six actions that get
     * the task layout.
     */
    public static final int LIVEEVENT_TYPE = 4;
    public static final int TASK_TYPE = 5;
    public static final int UTILITY_TYPE = 6;
    /**
     * RecyclerView pools holders per view type, so this separate id keeps alexaResource holders
     * apart from plain resource holders. Binding an alexaResource card changes text sizes and
     * hides the image, and those changes stay with its own pool.
     */
    public static final int ALEXA_TYPE = 7;
    public static final int FEEDBACK_TYPE = 8;
    public static final int ACTIVITIES_TYPE = 9;
    public static final int SOOTH_TYPE = 10;


    /**
     * Inflates the layout for a view type. Returns an empty holder when the type is not listed,
     * and null when inflation throws.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each case inflates with attachToRoot false, because RecyclerView attaches the row
        // itself. A failure in inflation or in the holder constructor breaks out of the switch to
        // the null return at the end.
        View view;
        switch (viewType){
            case RESOURCE_TYPE:
                try {
                    // The holder constructor also runs inside this try. A layout that lacks an id
                    // the constructor looks up and attaches a listener to therefore ends in the
                    // catch.
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflat_hf_resourceitem, parent, false);
                    return new ResourceTypeViewHolder(view);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;

            case SHOP_TYPE:
                try {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflat_hf_shopitem, parent, false);
                    return new ShopTypeViewHolder(view);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;

            case TIPS_TYPE:
                try {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflat_hf_tipsitem, parent, false);
                    return new TipTypeViewHolder(view);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;


            case ADDPATIENT_TYPE:
                try {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflat_hf_addpatient, parent, false);
                    return new AddPatientTypeViewHolder(view);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;

            case LIVEEVENT_TYPE:
                try {

                    // Also built for task cards routed here by getItemViewType. onBindViewHolder
                    // fills this holder only from its "event" case.
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflat_live_event_item, parent, false);
                    return new EventTypeViewHolder(view);

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;

            case TASK_TYPE:
                try {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflat_hf_taskitem, parent, false);
                    return new TaskTypeViewHolder(view);

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;

            case UTILITY_TYPE:
                try {

                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflat_hf_aliss_item, parent, false);
                    return new UtilityViewHolder(view);

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;

            case ALEXA_TYPE:
                try {

                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflat_hf_resourceitem, parent, false);
                    return new ResourceTypeViewHolder(view);

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;

            case FEEDBACK_TYPE:
                try {

                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflat_hf_feedback_item, parent, false);
                    return new AppFeedbackViewHolder(view);

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;

            case ACTIVITIES_TYPE:
                try {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflat_hf_activitiesitem, parent, false);
                    return new ActivitiesTypeViewHolder(view);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case SOOTH_TYPE:
                try {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflat_hf_sooth_item, parent, false);
                    return new SoothTypeViewHolder(view);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            default:
                // A bare View with no content, wrapped in an anonymous subclass because
                // RecyclerView.ViewHolder is abstract. Unknown card types match no case in
                // onBindViewHolder, so this holder is never cast or filled.
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
        }

        return null;
    }

    /**
     * Switches on the normalised card type, not on the holder's class, and casts the holder to the
     * class onCreateViewHolder built for that type. Views are set on each bind, including to empty
     * text, because a recycled holder still shows whatever its previous card put there.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {


        NewHomefeedInfo object = feedList.get(position);

            // A null item or a null card type binds nothing, and the holder keeps what it showed
            // before.
            if (object != null && object.getCardType() != null) {
                switch (cardType(object)) {
                    case "resource":
                        // A resource without an id binds nothing. The id is checked first because
                        // the fallback thumbnail URL is built from it.
                        if (object.getResource().getId() != null && !object.getResource().getId().equalsIgnoreCase("")) {

                            ((ResourceTypeViewHolder)holder).rTitle.setText(object.getResource().getTitle());
                            String detailsType = object.getResource().getDetailsType();

                            if (object.getResource().getDescription() != null && !object.getResource().getDescription().equalsIgnoreCase("")){
                                ((ResourceTypeViewHolder) holder).rDesc.setText(object.getResource().getDescription());
                                ((ResourceTypeViewHolder) holder).rDesc.setVisibility(View.VISIBLE);
                            }else{
                                ((ResourceTypeViewHolder) holder).rDesc.setVisibility(View.GONE);
                            }

                            // The image source depends on the details type. A "youtube" resource
                            // (any case) uses its own thumbnail URL when one is present.
                            // Otherwise, like any other resource, it loads the server thumbnail
                            // endpoint wrapped by CommonUtils.getUrlWithHeaders. For example, id
                            // "42" with no YouTube thumbnail loads WebDomain.DOMAIN +
                            // "resource/42/thumbnail".
                            if ( detailsType != null && detailsType.equalsIgnoreCase("youtube")) {
                                if (object.getResource().getYoutubeThumbImg() != null && !object.getResource().getYoutubeThumbImg().equalsIgnoreCase("")){
                                    LogUtils.d(TAG, "resourceData.youtubeThumbImg: " + object.getResource().getYoutubeThumbImg());
                                    Glide.with(mContext).load(object.getResource().getYoutubeThumbImg()).override(deviceWidth, deviceWidth).into(((ResourceTypeViewHolder) holder).rImage);
                                }else if (object.getResource().getId() != null && !object.getResource().getId().equalsIgnoreCase("")){

                                    String imgPath = WebDomain.DOMAIN + "resource/" + object.getResource().getId() + "/thumbnail";
                                    LogUtils.d(TAG, "resourceData.imgPath: " + imgPath);
                                    Glide.with(mContext).load(CommonUtils.getUrlWithHeaders(imgPath)).override(deviceWidth, deviceWidth).into(((ResourceTypeViewHolder) holder).rImage);

                                }
                            }else if (object.getResource().getId() != null && !object.getResource().getId().equalsIgnoreCase("")){

                                String imgPath = WebDomain.DOMAIN + "resource/" + object.getResource().getId() + "/thumbnail";
                                LogUtils.d(TAG, "resourceData.imgPath: " + imgPath);
                                Glide.with(mContext).load(CommonUtils.getUrlWithHeaders(imgPath)).override(deviceWidth, deviceWidth).into(((ResourceTypeViewHolder) holder).rImage);

                            }

                            // The same YouTube test chooses the button. A video resource shows the
                            // video icon and hides the read button; any other resource shows the
                            // read button labelled "READ" and hides the video icon.
                            if ( detailsType != null && detailsType.equalsIgnoreCase("youtube")) {

                                ((ResourceTypeViewHolder) holder).readBtn.setVisibility(View.GONE);
                                ((ResourceTypeViewHolder) holder).videoBtn.setVisibility(View.VISIBLE);

                            }else{

                                ((ResourceTypeViewHolder) holder).readBtn.setVisibility(View.VISIBLE);
                                ((ResourceTypeViewHolder) holder).videoBtn.setVisibility(View.GONE);
                                ((ResourceTypeViewHolder) holder).readBtn.setText("READ");

                            }

                            // Counts arrive as strings and are shown as given, with only "1"
                            // treated as singular. "1" becomes "1 Like", "0" becomes "0 Likes" and
                            // "12" becomes "12 Likes". A null or empty count clears the text, so a
                            // recycled holder does not keep the previous card's count.
                            if ( object.getResource().getLikeCount() != null && !object.getResource().getLikeCount().equalsIgnoreCase("")){
                                if (object.getResource().getLikeCount().equalsIgnoreCase("1")){
                                    ((ResourceTypeViewHolder) holder).likeCount.setText("1 Like");
                                }else{
                                    ((ResourceTypeViewHolder) holder).likeCount.setText(object.getResource().getLikeCount() + " Likes");
                                }

                            }else{
                                ((ResourceTypeViewHolder) holder).likeCount.setText("");
                            }

                            // The same singular rule applies to views: "1" gives "1 View" and "3"
                            // gives "3 Views".
                            if ( object.getResource().getViewCount() != null && !object.getResource().getViewCount().equalsIgnoreCase("")) {
                                if (object.getResource().getViewCount().equalsIgnoreCase("1")){
                                    ((ResourceTypeViewHolder) holder).viewCount.setText("1 View");
                                }else{
                                    ((ResourceTypeViewHolder) holder).viewCount.setText(object.getResource().getViewCount() + " Views");
                                }

                            }else{
                                ((ResourceTypeViewHolder) holder).viewCount.setText("");
                            }
                            // The if unboxes this Boolean, so getMarkUseful is expected to be
                            // non-null for every resource that reaches here. true loads
                            // ic_like_icon and false loads ic_unlike_icon into the same ImageView.
                            Boolean likeButton = object.getResource().getMarkUseful();

                            if (likeButton) {
                                Glide.with(mContext).load(R.drawable.ic_like_icon).into(((ResourceTypeViewHolder) holder).likeBtn);
                            } else {
                                Glide.with(mContext).load(R.drawable.ic_unlike_icon).into(((ResourceTypeViewHolder) holder).likeBtn);
                            }
                        }
                    break;

                    case "tips":
                        // Tips are bound like resources, except that the image always comes from
                        // the tips endpoint and never from a YouTube thumbnail. For example, id
                        // "7" loads WebDomain.DOMAIN + "tips/7/content/image". Here the details
                        // type decides only which button is shown.
                        if (object.getTips().getId() != null && !object.getTips().getId().equalsIgnoreCase("")) {

                            ((TipTypeViewHolder)holder).tTitle.setText(object.getTips().getTitle());
                            String detailsType = object.getTips().getDetailsType();

                            if (object.getTips().getShortDescription() != null && !object.getTips().getShortDescription().equalsIgnoreCase("")){
                                ((TipTypeViewHolder) holder).tDesc.setText(object.getTips().getShortDescription());
                                ((TipTypeViewHolder) holder).tDesc.setVisibility(View.VISIBLE);
                            }else{
                                ((TipTypeViewHolder) holder).tDesc.setVisibility(View.GONE);
                            }
                            String imgPath = WebDomain.DOMAIN + "tips/" + object.getTips().getId() + "/content/image";
                            LogUtils.d(TAG, "tipsData.imgPath: " + imgPath);
                            Glide.with(mContext).load(CommonUtils.getUrlWithHeaders(imgPath)).override(deviceWidth, deviceWidth).into(((TipTypeViewHolder) holder).tImage);

                            if ( detailsType != null && detailsType.equalsIgnoreCase("youtube")) {

                                ((TipTypeViewHolder) holder).readBtn.setVisibility(View.GONE);
                                ((TipTypeViewHolder) holder).videoBtn.setVisibility(View.VISIBLE);

                            }else{

                                ((TipTypeViewHolder) holder).readBtn.setVisibility(View.VISIBLE);
                                ((TipTypeViewHolder) holder).videoBtn.setVisibility(View.GONE);
                                ((TipTypeViewHolder) holder).readBtn.setText("READ");

                            }
                            if ( object.getTips().getLikeCount() != null && !object.getTips().getLikeCount().equalsIgnoreCase("")) {

                                if (object.getTips().getLikeCount().equalsIgnoreCase("1")){

                                    ((TipTypeViewHolder) holder).likeCount.setText("1 Like");

                                }else{

                                    ((TipTypeViewHolder) holder).likeCount.setText(object.getTips().getLikeCount() + " Likes");

                                }

                            }else{
                                ((TipTypeViewHolder) holder).likeCount.setText("");
                            }

                            if ( object.getTips().getViewCount() != null && !object.getTips().getViewCount().equalsIgnoreCase("")) {

                                if (object.getTips().getViewCount().equalsIgnoreCase("1")){

                                    ((TipTypeViewHolder) holder).viewCount.setText("1 View");
                                }else{
                                    ((TipTypeViewHolder) holder).viewCount.setText(object.getTips().getViewCount() + " Views");

                                }

                            }else{
                                ((TipTypeViewHolder) holder).viewCount.setText("");
                            }


                            // The same unboxing rule as for resources applies: a tip reaching this
                            // point is expected to carry a non-null markUseful value.
                            Boolean likeButton = object.getTips().getMarkUseful();

                            if (likeButton) {
                                Glide.with(mContext).load(R.drawable.ic_like_icon).into(((TipTypeViewHolder) holder).likeBtn);
                            } else {
                                Glide.with(mContext).load(R.drawable.ic_unlike_icon).into(((TipTypeViewHolder) holder).likeBtn);
                            }
                        }
                    break;

                    case "shopItem":
                        LogUtils.d(TAG, "shopItem.position: " + position);
                        // Everything below, including the like and view counts and the like icon,
                        // depends on productDetails. Without productDetails the shop holder is
                        // left exactly as it was.
                        if (object.getShopItem().getProductDetails() != null) {
                            ((ShopTypeViewHolder) holder).shopPrice.setPaintFlags(((ShopTypeViewHolder) holder).shopPrice.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
                            ((ShopTypeViewHolder) holder).shopPrice.setTextColor(((ShopTypeViewHolder) holder).priceColors);
                            if (object.getShopItem().getProductDetails().isIsStock()){

                                LogUtils.d(TAG, "HomeFeedAdapter Id: " + object.getShopItem().getId() + ", Title: " + object.getShopItem().getProductDetails().getTitle());
                                ((ShopTypeViewHolder) holder).sTitle.setText(object.getShopItem().getProductDetails().getTitle());

                                // The formatted strings are what gets displayed; the parsed int
                                // amounts are only compared to choose the styling. Each value
                                // stays "" or 0 when its source is missing. The formatted text is
                                // assigned before parsing, so an amount that Integer.parseInt
                                // rejects, such as "12.50", leaves the amount at 0 while the text
                                // is still set.
                                String listPrice = "";
                                String price = "";
                                String salePrice = "";
                                int listPriceAmt = 0;
                                int priceAmt = 0;
                                int salePriceAmt = 0;

                                // The list price is used only when its formatted text is non-empty
                                // and its amount is non-null.
                                if ( object.getShopItem().getProductDetails().getListPrice().getFormattedPrice() != null && !object.getShopItem().getProductDetails().getListPrice().getFormattedPrice().equalsIgnoreCase("") && object.getShopItem().getProductDetails().getListPrice().getAmount() != null) {
                                    try {
                                        listPrice = object.getShopItem().getProductDetails().getListPrice().getFormattedPrice();
                                        listPriceAmt = Integer.parseInt(object.getShopItem().getProductDetails().getListPrice().getAmount());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Only the first offer's listing is read, after each link in the
                                // chain is null-checked and the offer list is confirmed to be
                                // non-empty.
                                if ( object.getShopItem().getProductDetails().getOffers() != null && object.getShopItem().getProductDetails().getOffers().getOffer() != null && !object.getShopItem().getProductDetails().getOffers().getOffer().isEmpty() && object.getShopItem().getProductDetails().getOffers().getOffer().get(0).getOfferListing() != null && object.getShopItem().getProductDetails().getOffers().getOffer().get(0).getOfferListing().getPrice() != null && object.getShopItem().getProductDetails().getOffers().getOffer().get(0).getOfferListing().getPrice().getFormattedPrice() != null && !object.getShopItem().getProductDetails().getOffers().getOffer().get(0).getOfferListing().getPrice().getFormattedPrice().equalsIgnoreCase("") && object.getShopItem().getProductDetails().getOffers().getOffer().get(0).getOfferListing().getPrice().getAmount() != null) {
                                    try {
                                        price = object.getShopItem().getProductDetails().getOffers().getOffer().get(0).getOfferListing().getPrice().getFormattedPrice();
                                        priceAmt = Integer.parseInt(object.getShopItem().getProductDetails().getOffers().getOffer().get(0).getOfferListing().getPrice().getAmount());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Same as above for the sale price: the sale price object and its
                                // formatted text are null-checked.
                                if ( object.getShopItem().getProductDetails().getOffers() != null && object.getShopItem().getProductDetails().getOffers().getOffer() != null && !object.getShopItem().getProductDetails().getOffers().getOffer().isEmpty() && object.getShopItem().getProductDetails().getOffers().getOffer().get(0).getOfferListing() != null && object.getShopItem().getProductDetails().getOffers().getOffer().get(0).getOfferListing().getSalePrice() != null && object.getShopItem().getProductDetails().getOffers().getOffer().get(0).getOfferListing().getSalePrice().getFormattedPrice() != null && !object.getShopItem().getProductDetails().getOffers().getOffer().get(0).getOfferListing().getSalePrice().getFormattedPrice().equalsIgnoreCase("") && object.getShopItem().getProductDetails().getOffers().getOffer().get(0).getOfferListing().getSalePrice().getAmount() != null) {
                                    try {
                                        salePrice = object.getShopItem().getProductDetails().getOffers().getOffer().get(0).getOfferListing().getSalePrice().getFormattedPrice();
                                        salePriceAmt = Integer.parseInt(object.getShopItem().getProductDetails().getOffers().getOffer().get(0).getOfferListing().getSalePrice().getAmount());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                LogUtils.d(TAG, "HomeFeed listPrice: " + listPrice + ", price: " + price + ", salePrice: " + salePrice);
                                LogUtils.d(TAG, "HomeFeed listPriceAmt: " + listPriceAmt + ", priceAmt: " + priceAmt + ", salePriceAmt: " + salePriceAmt);

                                // The list price always fills shopPrice. Any "INR" in the text is
                                // replaced by the app's R.string.inr text, and an empty listPrice
                                // shows as empty.
                                if ( listPrice != null && listPrice.contains("INR")){

                                    ((ShopTypeViewHolder) holder).shopPrice.setText(listPrice.replace("INR", mContext.getResources().getString(R.string.inr)));
                                }else{

                                    ((ShopTypeViewHolder) holder).shopPrice.setText(listPrice);

                                }

                                // The second price field prefers the sale price and falls back to
                                // the offer price, with the same "INR" replacement as the list
                                // price.
                                if ( salePrice != null && !salePrice.equalsIgnoreCase("")){

                                    if ( salePrice.contains("INR")){

                                        ((ShopTypeViewHolder) holder).shopDisPrice.setText(salePrice.replace("INR", mContext.getResources().getString(R.string.inr)));

                                    }else{

                                        ((ShopTypeViewHolder) holder).shopDisPrice.setText(salePrice);

                                    }

                                }else if ( price != null && !price.equalsIgnoreCase("")){

                                    if ( price.contains("INR")){

                                        ((ShopTypeViewHolder) holder).shopDisPrice.setText(price.replace("INR", mContext.getResources().getString(R.string.inr)));

                                    }else{

                                        ((ShopTypeViewHolder) holder).shopDisPrice.setText(price);

                                    }

                                }

                                // The branches are tried in order and the first match wins. A sale
                                // amount below the list amount strikes the list price; a sale
                                // equal to it shows only the list price. The same two tests then
                                // run for the offer amount. A list amount below either of the
                                // others also strikes the list price. Example: list 500 and sale
                                // 400 strike the list price and show the sale price beside it;
                                // list 500 and sale 500 clear the second field.
                                if (salePriceAmt != 0 && salePriceAmt > 0 && salePriceAmt < listPriceAmt) {
                                    ( (ShopTypeViewHolder) holder).shopPrice.setPaintFlags(( (ShopTypeViewHolder) holder).shopPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                    LogUtils.d(TAG, "1 listPrice: " + listPrice + ", price: " + price + ", salePrice: " + salePrice);
                                } else if (salePriceAmt != 0 && salePriceAmt > 0 && salePriceAmt == listPriceAmt) {

                                    if ( listPrice != null && listPrice.contains("INR")){

                                        ((ShopTypeViewHolder) holder).shopPrice.setText(listPrice.replace("INR", mContext.getResources().getString(R.string.inr)));
                                    }else{

                                        ((ShopTypeViewHolder) holder).shopPrice.setText(listPrice);

                                    }
                                    ( (ShopTypeViewHolder) holder).shopDisPrice.setText("");
                                    LogUtils.d(TAG, "2 listPrice: " + listPrice + ", price: " + price + ", salePrice: " + salePrice);
                                } else if (priceAmt != 0 && priceAmt > 0 && priceAmt < listPriceAmt) {
                                    ( (ShopTypeViewHolder) holder).shopPrice.setPaintFlags(( (ShopTypeViewHolder) holder).shopPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                    LogUtils.d(TAG, "3 listPrice: " + listPrice + ", price: " + price + ", salePrice: " + salePrice);
                                } else if (priceAmt != 0 && priceAmt > 0 && priceAmt == listPriceAmt) {
                                    ((ShopTypeViewHolder) holder).shopPrice.setText("");

                                    if ( listPrice != null && listPrice.contains("INR")){

                                        ((ShopTypeViewHolder) holder).shopPrice.setText(listPrice.replace("INR", mContext.getResources().getString(R.string.inr)));
                                    }else{

                                        ((ShopTypeViewHolder) holder).shopPrice.setText(listPrice);

                                    }
                                    ( (ShopTypeViewHolder) holder).shopPrice.setPaintFlags(( (ShopTypeViewHolder) holder).shopPrice.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
                                    ( (ShopTypeViewHolder) holder).shopDisPrice.setText("");
                                    LogUtils.d(TAG, "4 listPrice: " + listPrice + ", price: " + price + ", salePrice: " + salePrice);
                                } else if (listPriceAmt < salePriceAmt || listPriceAmt < priceAmt) {
                                    ((ShopTypeViewHolder) holder).shopPrice.setText("");

                                    if ( listPrice != null && listPrice.contains("INR")){

                                        ((ShopTypeViewHolder) holder).shopPrice.setText(listPrice.replace("INR", mContext.getResources().getString(R.string.inr)));
                                    }else{

                                        ((ShopTypeViewHolder) holder).shopPrice.setText(listPrice);

                                    }
                                    ( (ShopTypeViewHolder) holder).shopPrice.setPaintFlags(( (ShopTypeViewHolder) holder).shopPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                    LogUtils.d(TAG, "5 listPrice: " + listPrice + ", price: " + price + ", salePrice: " + salePrice);
                                }


                                // The last entry of imagePath supplies the picture, loaded as a
                                // deviceWidth square. When the list is empty, no image request is
                                // made.
                                int len = object.getShopItem().getProductDetails().getImagePath().size();

                                if (len > 0) {
                                    Glide.with(mContext).load(object.getShopItem().getProductDetails().getImagePath().get(len - 1).getLargeImage()).override(deviceWidth, deviceWidth).into(((ShopTypeViewHolder) holder).sImage);
                                    LogUtils.e(TAG, "Jordan width: " + deviceWidth);
                                }
                            }else{

                                ((ShopTypeViewHolder) holder).sTitle.setText(object.getShopItem().getProductDetails().getTitle());
                                ((ShopTypeViewHolder) holder).shopPrice.setTextColor(Color.RED);
                                ((ShopTypeViewHolder) holder).shopPrice.setText("Out of Stock");
                                ((ShopTypeViewHolder) holder).sDesc.setVisibility(View.GONE);

                                int len = object.getShopItem().getProductDetails().getImagePath().size();

                                if (len > 0) {
                                    Glide.with(mContext).load(object.getShopItem().getProductDetails().getImagePath().get(len - 1).getLargeImage()).override(deviceWidth, deviceWidth).into(((ShopTypeViewHolder) holder).sImage);
                                    LogUtils.e(TAG, "Jordan width: " + deviceWidth);
                                }

                            }

                            if ( object.getShopItem().getLikeCount() != null && !object.getShopItem().getLikeCount().equalsIgnoreCase("")) {
                                if (object.getShopItem().getLikeCount().equalsIgnoreCase("1")){
                                    ((ShopTypeViewHolder) holder).likeCount.setText("1 Like");
                                }else{
                                    ((ShopTypeViewHolder) holder).likeCount.setText(object.getShopItem().getLikeCount() + " Likes");
                                }

                            }else{
                                ((ShopTypeViewHolder) holder).likeCount.setText("");
                            }

                            if ( object.getShopItem().getViewCount() != null && !object.getShopItem().getViewCount().equalsIgnoreCase("")){
                                if (object.getShopItem().getViewCount().equalsIgnoreCase("1")){
                                    ((ShopTypeViewHolder) holder).viewCount.setText("1 View");
                                }else{
                                    ((ShopTypeViewHolder) holder).viewCount.setText(object.getShopItem().getViewCount() + " Views");
                                }

                            }else{
                                ((ShopTypeViewHolder) holder).viewCount.setText("");
                            }

                            Boolean likeButton = object.getShopItem().getMarkUseful();

                            if (likeButton) {
                                Glide.with(mContext).load(R.drawable.ic_like_icon).into(((ShopTypeViewHolder) holder).likeBtn);
                            } else {
                                Glide.with(mContext).load(R.drawable.ic_unlike_icon).into(((ShopTypeViewHolder) holder).likeBtn);
                            }

                        }

                    break;

                    case "event":

                        // This test passes whenever the case is reached, because cardType maps
                        // only types equal to "event", ignoring case, to this label.
                        if (object.getCardType() != null && object.getCardType().equalsIgnoreCase("event")){

                            if (object.getEvent().getName() != null ){
                                ((EventTypeViewHolder)holder).title.setText(object.getEvent().getName().toString());
                            }

                            // The venue line joins the parts that are present, adding ", " before
                            // the city and before the postal code. For example, address "1 High
                            // St", city "Town" and postal code "AB1" give "1 High St, Town, AB1".
                            // Without an address, the line starts with ", Town".
                            if ( object.getEvent().getVenue() != null ){
                                String addr = "", city = "", code = "";

                                if ( object.getEvent().getVenue().getAddress() != null ){
                                    addr = object.getEvent().getVenue().getAddress();
                                }

                                if ( object.getEvent().getVenue().getCity() != null ){
                                    city = ", " + object.getEvent().getVenue().getCity();
                                }

                                if ( object.getEvent().getVenue().getPostalCode() != null ){
                                    code = ", " + object.getEvent().getVenue().getPostalCode();
                                }


                                ((EventTypeViewHolder)holder).place.setText(addr + city + code);
                            }

                            // When organiser details exist but have no logo URL, the bundled
                            // daily_fun drawable is shown. When there are no organiser details, no
                            // image is loaded.
                            if ( object.getEvent().getOrganiserDetails() != null ){

                                if ( object.getEvent().getOrganiserDetails().getOrganiserLogoUrl() != null && !object.getEvent().getOrganiserDetails().getOrganiserLogoUrl().equalsIgnoreCase("")){

                                    String url = object.getEvent().getOrganiserDetails().getOrganiserLogoUrl();
                                    LogUtils.d(TAG, "OrgLogo: " + url);
                                    Glide.with(mContext).load(url).into(((EventTypeViewHolder)holder).cImage);

                                }else{

                                    Glide.with(mContext).load(R.drawable.daily_fun).into(((EventTypeViewHolder)holder).cImage);
                                }
                            }


                            // The start date is formatted by CommonUtils.getUTCTime using the
                            // pattern "MMM dd, hh:mm a", and the result is shown as given.
                            if ( object.getEvent().getEventStartDate() != null ){

                                String dateInUTC = CommonUtils.getUTCTime(object.getEvent().getEventStartDate(), "MMM dd, hh:mm a");
                                ((EventTypeViewHolder)holder).time.setText(dateInUTC);
                            }


                            if ( object.getEvent().getOrganiserCompanyName() != null ){

                                String cName = object.getEvent().getOrganiserCompanyName();
                                ((EventTypeViewHolder)holder).companyName.setText(cName);

                            }

                        }

                        break;

                    // Only the six actions that getItemViewType sends to TASK_TYPE are bound here,
                    // so the casts to TaskTypeViewHolder match the built holder. A task with any
                    // other action got the event layout and is left unfilled by this case.
                    case "task": {

                        // These three reads run before the action test and need getTask() to be
                        // non-null for every task card.
                        String title = object.getTask().getTaskTitle();
                        String desc = object.getTask().getTaskDescription();
                        String btn = object.getTask().getActionText();

                        // After the title and description are set, the icon is made visible and
                        // the progress bar is hidden before the per-action choice. That way a
                        // holder reused from a login, register or updateProfile card starts from
                        // the same state as a fresh one.
                        if (object.getTask().getAction() != null  && object.getTask().getAction().equalsIgnoreCase("addNote") || object.getTask().getAction() != null && object.getTask().getAction().equalsIgnoreCase("addBehaviour") || object.getTask().getAction() != null && object.getTask().getAction().equalsIgnoreCase("addDailyFunction") ||
                                object.getTask().getAction() != null && object.getTask().getAction().equalsIgnoreCase("loginUser") || object.getTask().getAction() != null && object.getTask().getAction().equalsIgnoreCase("registerUser") || object.getTask().getAction() != null && object.getTask().getAction().equalsIgnoreCase("updateProfile")) {

                            ((TaskTypeViewHolder)holder).tTitle.setText(title);
                            ((TaskTypeViewHolder)holder).tSubTitle.setText(desc);
                            ((TaskTypeViewHolder)holder).taskType.setVisibility(View.VISIBLE);
                            ((TaskTypeViewHolder)holder).progressBar.setVisibility(View.GONE);

                            // Each of the three add actions gets its own drawable. loginUser,
                            // registerUser and updateProfile hide the icon instead.
                            if (object.getTask().getAction() != null && object.getTask().getAction().equalsIgnoreCase("addNote")) {
                                Glide.with(mContext).load(R.drawable.ic_hf_notes).into(((TaskTypeViewHolder)holder).taskType);

                            } else if (object.getTask().getAction() != null && object.getTask().getAction().equalsIgnoreCase("addBehaviour")) {
                                Glide.with(mContext).load(R.drawable.ic_hf_behaviour).into(((TaskTypeViewHolder)holder).taskType);

                            } else if (object.getTask().getAction() != null && object.getTask().getAction().equalsIgnoreCase("addDailyFunction")) {
                                Glide.with(mContext).load(R.drawable.ic_hf_daily_function).into(((TaskTypeViewHolder)holder).taskType);

                            } else if (object.getTask().getAction() != null && object.getTask().getAction().equalsIgnoreCase("loginUser")) {
                                ((TaskTypeViewHolder)holder).taskType.setVisibility(View.GONE);

                            } else if (object.getTask().getAction() != null && object.getTask().getAction().equalsIgnoreCase("registerUser")) {
                                ((TaskTypeViewHolder)holder).taskType.setVisibility(View.GONE);

                            }else if (object.getTask().getAction() != null && object.getTask().getAction().equalsIgnoreCase("updateProfile")) {
                                ((TaskTypeViewHolder)holder).taskType.setVisibility(View.GONE);

                                // The bar is shown only when profileCompletion is above zero; zero
                                // or a negative value hides it. For example, 60 shows the bar with
                                // progress 60, measured against the maximum the layout gives the
                                // ProgressBar.
                                int profileCompletePercentage = object.getTask().getProfileCompletion();

                                if ( profileCompletePercentage > 0){

                                    ((TaskTypeViewHolder)holder).progressBar.setVisibility(View.VISIBLE);
                                    ((TaskTypeViewHolder)holder).progressBar.setProgress(profileCompletePercentage);

                                }else{

                                    ((TaskTypeViewHolder)holder).progressBar.setVisibility(View.GONE);
                                }
                            }

                            // The button text is upper-cased for display, so "add note" becomes
                            // "ADD NOTE". When the action text is null or empty, the button is
                            // hidden.
                            if ( btn != null && !btn.equalsIgnoreCase("")){

                                ((TaskTypeViewHolder)holder).addBtn.setText(btn.toUpperCase());
                                ((TaskTypeViewHolder)holder).addBtn.setVisibility(View.VISIBLE);

                            }else{

                                ((TaskTypeViewHolder)holder).addBtn.setVisibility(View.GONE);
                            }

                        }

                    break;
                    }

                    case "utility":

                        // A raw-typed list of DefaultInfo entries built from (name, value).
                        // getTitle gives the name the spinner shows, and getSubTitle gives the
                        // value stored on selection; the spinner adapter and the listener below
                        // use them that way.
                        final ArrayList CategoryList = new ArrayList<>();
                        // A one-element array, so the anonymous listener can still assign the
                        // selection while capturing only an effectively final local.
                        final String[] selectedCategory = new String[1];
                        NewHomefeedInfo.Utility.Categories[] category = object.getUtility().getCategories();
                        String postalCode = object.getUtility().getPostal();
                        LogUtils.d(TAG, "selected Category: " + postalCode + ".");

                        // setText fires the holder's TextWatcher, which writes the same text to
                        // the item at the holder's current position. The explicit call below
                        // stores it on this item directly.
                        if ( postalCode != null && !postalCode.equalsIgnoreCase("")){

                            ( (UtilityViewHolder) holder).postalCode.setText(postalCode);
                            object.getUtility().setSelectedPostalCode(postalCode);
                        }

                        // A card with no categories gets neither a spinner adapter nor a selection
                        // listener.
                        if ( object.getUtility().getCategories().length > 0 ) {

                            for (int i = 0; i < category.length; i++) {
                                CategoryList.add(new DefaultInfo(category[i].getName(), category[i].getValue()));
                            }
                            // The placeholder is inserted at index 0 after the loop, which shifts
                            // the real categories up by one. For example, categories A and B give
                            // [placeholder with value "All", A, B], so spinner position 2 is B.
                            CategoryList.add(0, new DefaultInfo("Select Category ", "All"));

                            // The adapter, and with it the restored selection, is set only when
                            // the card has a non-empty title. The listener below is attached
                            // either way.
                            if ( object.getUtility().getTitle() != null && !object.getUtility().getTitle().equalsIgnoreCase("")) {
                                ((UtilityViewHolder)holder).uTitle.setText(object.getUtility().getTitle());
                                MyAdapter dataAdapter = new MyAdapter(mContext, CategoryList);
                                ((UtilityViewHolder)holder).categorySpinner.setAdapter(dataAdapter);
                                // A rebound card shows the category chosen before, so the
                                // listener keeps it instead of storing the placeholder's "All".
                                for (int i = 0; i < CategoryList.size(); i++) {
                                    // TextUtils.equals treats two nulls as equal, and a stored
                                    // "All" matches the placeholder, so it selects position 0. The
                                    // loop does not stop at a match, so if several entries match,
                                    // the last one is selected.
                                    if (TextUtils.equals(((DefaultInfo) CategoryList.get(i)).getSubTitle(), object.getUtility().getSelectedCategory())) {
                                        ((UtilityViewHolder)holder).categorySpinner.setSelection(i);
                                    }
                                }
                            }
                            ((UtilityViewHolder)holder).categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                    // The chosen entry is mapped back to its value. Any value
                                    // other than "All" (in any case) is stored as given; "All" in
                                    // any case is stored as exactly "All"; a null value keeps the
                                    // previous selection, which starts as null. For example,
                                    // picking the placeholder stores "All", and picking B stores
                                    // B's value.
                                    String category = ((DefaultInfo) CategoryList.get(position)).getSubTitle();

                                    if ( category != null && !category.equalsIgnoreCase("All") ) {
                                        selectedCategory[0] = ((DefaultInfo) CategoryList.get(position)).getSubTitle();
                                    }

                                    if ( category != null && category.equalsIgnoreCase("All") ){
                                        selectedCategory[0] = "All";
                                    }
                                    LogUtils.d(TAG, "selected Category: " + selectedCategory[0]);
                                    // Writing to the item rather than to the holder is what lets a
                                    // later bind of this card restore the choice through the loop
                                    // above.
                                    object.getUtility().setSelectedCategory(selectedCategory[0]);

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }

                        break;

                    // Binds into a ResourceTypeViewHolder but shows the speech text instead of the
                    // description and hides the image. It uses fixed text sizes of 17 for the
                    // title, 16 for the text and 11 for the counts, all in sp, the unit
                    // setTextSize(float) uses.
                    case "alexaResource":
                        if ( object.getResource().getId() != null && !object.getResource().getId().equalsIgnoreCase("")) {

                            ((ResourceTypeViewHolder)holder).rTitle.setText(object.getResource().getTitle());
                            ((ResourceTypeViewHolder)holder).rTitle.setTextSize(17);
                            String detailsType = object.getResource().getDetailsType();

                            if (object.getResource().getSpeechText() != null && !object.getResource().getSpeechText().equalsIgnoreCase("")){
                                ((ResourceTypeViewHolder) holder).rDesc.setText(object.getResource().getSpeechText());
                                ((ResourceTypeViewHolder) holder).rDesc.setTextSize(16);
                                ((ResourceTypeViewHolder) holder).rDesc.setVisibility(View.VISIBLE);
                            }else{
                                ((ResourceTypeViewHolder) holder).rDesc.setVisibility(View.GONE);
                            }

                            ((ResourceTypeViewHolder) holder).rImage.setVisibility(View.GONE);


                            if ( object.getResource().getLikeCount() != null && !object.getResource().getLikeCount().equalsIgnoreCase("")){
                                ((ResourceTypeViewHolder) holder).likeCount.setTextSize(11);
                                if (object.getResource().getLikeCount().equalsIgnoreCase("1")){
                                    ((ResourceTypeViewHolder) holder).likeCount.setText("1 Like");
                                }else{
                                    ((ResourceTypeViewHolder) holder).likeCount.setText(object.getResource().getLikeCount() + " Likes");
                                }

                            }else{
                                ((ResourceTypeViewHolder) holder).likeCount.setText("");
                            }

                            if ( object.getResource().getViewCount() != null && !object.getResource().getViewCount().equalsIgnoreCase("")) {
                                ((ResourceTypeViewHolder) holder).viewCount.setTextSize(11);
                                if (object.getResource().getViewCount().equalsIgnoreCase("1")){
                                    ((ResourceTypeViewHolder) holder).viewCount.setText("1 View");
                                }else{
                                    ((ResourceTypeViewHolder) holder).viewCount.setText(object.getResource().getViewCount() + " Views");
                                }

                            }else{
                                ((ResourceTypeViewHolder) holder).viewCount.setText("");
                            }
                            Boolean likeButton = object.getResource().getMarkUseful();

                            if (likeButton) {
                                Glide.with(mContext).load(R.drawable.ic_like_icon).into(((ResourceTypeViewHolder) holder).likeBtn);
                            } else {
                                Glide.with(mContext).load(R.drawable.ic_unlike_icon).into(((ResourceTypeViewHolder) holder).likeBtn);
                            }
                        }

                    break;

                    // A feedback card with a null or empty title binds nothing. Otherwise its
                    // three button labels come straight from the item, and the holder sends their
                    // taps to onButtonOnClick, onNoButtonOnClick and onLaterButtonOnClick.
                    case "appFeedback":


                        if ( object.getAppFeedback().getTitle() != null && !object.getAppFeedback().getTitle().equalsIgnoreCase("")){

                            ((AppFeedbackViewHolder) holder).fTitle.setText(object.getAppFeedback().getTitle());
                            ((AppFeedbackViewHolder) holder).fDesc.setText(object.getAppFeedback().getCardDescription());

                            ((AppFeedbackViewHolder) holder).fYesBtn.setText(object.getAppFeedback().getProvideFeedback());
                            ((AppFeedbackViewHolder) holder).fLaterBtn.setText(object.getAppFeedback().getLaterFeedback());
                            ((AppFeedbackViewHolder) holder).fNoBtn.setText(object.getAppFeedback().getNoFeedback());

                        }

                        break;

                    // An activity card needs a category name to be bound. Its icon comes from the
                    // therapy endpoint; for example, id "9" loads WebDomain.DOMAIN +
                    // "therapy/9/image?type=icon". Unlike the other images, no size override is
                    // passed to Glide.
                    case "activity":

                        if ( object.getActivity().getCategoryName() != null && !object.getActivity().getCategoryName().equalsIgnoreCase("")){

                            ((ActivitiesTypeViewHolder) holder).tTitle.setText(object.getActivity().getCategoryName());

                            if (object.getActivity().getDescription() != null && !object.getActivity().getDescription().equalsIgnoreCase("")) {

                                ((ActivitiesTypeViewHolder) holder).tDesc.setText(object.getActivity().getDescription());
                                ((ActivitiesTypeViewHolder) holder).tDesc.setVisibility(View.VISIBLE);

                            } else {

                                ((ActivitiesTypeViewHolder) holder).tDesc.setVisibility(View.GONE);

                            }

                            String imgPath = WebDomain.DOMAIN + "therapy/" + object.getActivity().getId() + "/image?type=icon";
                            LogUtils.d(TAG, "imgPath: " + imgPath);
                            Glide.with(mContext).load(CommonUtils.getUrlWithHeaders(imgPath)).into(((ActivitiesTypeViewHolder) holder).image);

                        }

                    break;

                    case "sooth":

                        // Only a sooth card whose action is "startSooth", ignoring case, is bound.
                        // Its button shows the upper-cased action text and is hidden when that
                        // text is null or empty.
                        if ( object.getSooth().getAction() != null && object.getSooth().getAction().equalsIgnoreCase("startSooth")){

                            String title = object.getSooth().getTitle();
                            String desc = object.getSooth().getDescription();
                            String btn = object.getSooth().getActionText();

                            ((SoothTypeViewHolder)holder).sTitle.setText(title);
                            ((SoothTypeViewHolder)holder).sDesc.setText(desc);

                            if ( btn != null && !btn.equalsIgnoreCase("")){

                                ((SoothTypeViewHolder)holder).startBtn.setText(btn.toUpperCase());
                                ((SoothTypeViewHolder)holder).startBtn.setVisibility(View.VISIBLE);

                            }else{

                                ((SoothTypeViewHolder)holder).startBtn.setVisibility(View.GONE);
                            }

                        }

                        break;
                }

            }

    }

    /**
     * The holder for feedback cards. The row and each of its three buttons report the item found
     * at the holder's position at tap time.
     */
    public class AppFeedbackViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView fTitle, fDesc, fYesBtn, fNoBtn, fLaterBtn;

        public AppFeedbackViewHolder (View v){

            super(v);
            // The row's listener is the holder itself. The three buttons have their own listeners,
            // which take their taps, so tapping a button does not also call onItemClick.
            v.setOnClickListener(this);

            fTitle = (TextView) v.findViewById(R.id.title);
            fDesc = (TextView) v.findViewById(R.id.desc);

            fYesBtn = (TextView) v.findViewById(R.id.yesBtn);
            fNoBtn = (TextView) v.findViewById(R.id.noBtn);
            fLaterBtn = (TextView) v.findViewById(R.id.laterBtn);

            fYesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item is looked up with getPosition() when the button is tapped, so a row
                    // that has moved since binding reports the item now at its position.
                    mItemClickListener.onButtonOnClick( view, feedList.get(getPosition()));
                }
            });
            fNoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) { mItemClickListener.onNoButtonOnClick( view, feedList.get(getPosition()));
                }
            });
            fLaterBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.onLaterButtonOnClick( view, feedList.get(getPosition()));
                }
            });

        }

        @Override
        public void onClick(View view) {
            // The item is read at tap time through getPosition(), and the callback is skipped when
            // no listener is set or when the position equals the list size. Every holder type's
            // row onClick below follows this same rule.
            if (mItemClickListener != null && getPosition() != feedList.size())
                mItemClickListener.onItemClick(view, feedList.get(getPosition()));
        }
    }

    /**
     * Only the row tap is wired for this layout; addBtn gets no listener of its own here.
     */
    public class AddPatientTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tTitle, tSubTitle;
        TextView addBtn;

        public AddPatientTypeViewHolder (View v){

            super(v);
            v.setOnClickListener(this);
            tTitle = (TextView) v.findViewById(R.id.title);
            tSubTitle = (TextView) v.findViewById(R.id.subtitle);
            addBtn = (TextView)  v.findViewById(R.id.addBtn);


        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null && getPosition() != feedList.size())
                mItemClickListener.onItemClick(view, feedList.get(getPosition()));
        }
    }

    /**
     * Used both for event cards and for task cards routed to LIVEEVENT_TYPE. Only row taps are
     * reported. cImage is a circular image view from the CircularImageView library.
     */
    public class EventTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView title, place, time, companyName;
        private CircularImageView cImage;

        public EventTypeViewHolder (View v){

            super(v);
            v.setOnClickListener(this);

            title = (TextView) v.findViewById(R.id.title);
            place = (TextView) v.findViewById(R.id.eventPlace);
            time = (TextView) v.findViewById(R.id.etime);
            companyName = (TextView) v.findViewById(R.id.cName);
            cImage = (CircularImageView) v.findViewById(R.id.cImage);

        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null && getPosition() != feedList.size())
                mItemClickListener.onItemClick(view, feedList.get(getPosition()));
        }
    }

    public class TaskTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tTitle, tSubTitle;
        TextView addBtn;
        RelativeLayout taskInfo;
        ImageView taskType;
        ProgressBar progressBar;

        public TaskTypeViewHolder (View v){

            super(v);
            v.setOnClickListener(this);
            tTitle = (TextView) v.findViewById(R.id.title);
            tSubTitle = (TextView) v.findViewById(R.id.desc);
            addBtn = (TextView)  v.findViewById(R.id.actionBtn);
            // info_button is a RelativeLayout acting as the task's info control. Its taps go to
            // onButtonOnClick, not onItemClick.
            taskInfo = (RelativeLayout) v.findViewById(R.id.info_button);
            // logLayout is the id of the action icon that onBindViewHolder sets, or hides,
            // according to the task's action.
            taskType = (ImageView) v.findViewById(R.id.logLayout);
            progressBar = (ProgressBar) v.findViewById(R.id.profileprogressbar);

            taskInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.onButtonOnClick( view, feedList.get(getPosition()));
                }
            });

        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null && getPosition() != feedList.size())
                mItemClickListener.onItemClick(view, feedList.get(getPosition()));
        }
    }

    /**
     * The postal field and the spinner feed the item's selected values. searchBtn then passes that
     * same item to onButtonOnClick, so the receiver gets an item that already carries the postal
     * code and category the user entered.
     */
    public class UtilityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView uTitle;
        EditText postalCode;
        Spinner categorySpinner;
        TextView searchBtn;
        RelativeLayout alissInfo;

        public UtilityViewHolder (View v){

            super(v);
            v.setOnClickListener(this);

            uTitle = (TextView) v.findViewById(R.id.title);

            postalCode = (EditText) v.findViewById(R.id.postal);

            categorySpinner = (Spinner) v.findViewById(R.id.cspinner);

            searchBtn = (TextView) v.findViewById(R.id.searchBtn);
            alissInfo = (RelativeLayout) v.findViewById(R.id.info_button);

            searchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.onButtonOnClick( view, feedList.get(getPosition()));
                }
            });

            alissInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.onAlissInfoOnClick( view, feedList.get(getPosition()));
                }
            });

            postalCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Each change stores the whole field text, read from the EditText rather than
                    // the charSequence argument, on the item at the holder's current position. For
                    // example, typing "AB1" stores "A", then "AB", then "AB1".
                    String postalCodee = postalCode.getText().toString();
                    LogUtils.d(TAG, "onTextChanged i: " + i + "postalCode: " + postalCodee);
                    feedList.get(getPosition()).getUtility().setSelectedPostalCode(postalCodee);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }


        @Override
        public void onClick(View view) {
            if (mItemClickListener != null && getPosition() != feedList.size())
                mItemClickListener.onItemClick(view, feedList.get(getPosition()));
        }
    }

    /**
     * The spinner adapter for the utility categories. The closed spinner and its drop-down rows
     * use the same row layout, each showing a DefaultInfo's title.
     */
    public class MyAdapter extends ArrayAdapter<DefaultInfo> {

        /**
         * Kept alongside ArrayAdapter's own storage so getCustomView can read DefaultInfo titles
         * by position.
         */
        List<DefaultInfo> object;

        public MyAdapter(Context ctx, List<DefaultInfo> objects) {

            super(ctx, R.layout.inflat_country_item, objects);
            this.object = objects;
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }

        /**
         * Inflates an inflat_country_item row, left-aligns its title view, sets 14 pixels of left
         * padding (setPadding takes pixels) and fills in the entry's title. getView and
         * getDropDownView both come here, so both look the same.
         */
        public View getCustomView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View spinnerrow = inflater.inflate(R.layout.inflat_country_item, parent, false);
            TextView spinnerText = (TextView) spinnerrow.findViewById(R.id.title);
            spinnerText.setGravity(Gravity.LEFT);
            int left = 14;
            int top = 0;
            int right =0;
            int buttom=0;
            spinnerText.setPadding(left,top,right,buttom);
            spinnerText.setText(object.get(position).getTitle());
            return spinnerrow;
        }
    }

    /**
     * Built for both resource and alexaResource cards. The like icon reports the item and the
     * holder's position to onLikeButtonClick.
     */
    public class ResourceTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView rImage, videoBtn;
        TextView readBtn;
        TextView reco, rTitle, rDesc;
        TextView viewCount;
        ImageView likeBtn;
        TextView likeCount;
        public ResourceTypeViewHolder (View v){
            super(v);
            v.setOnClickListener(this);
            rImage = (ImageView) v.findViewById(R.id.resImageView);

            reco = (TextView) v.findViewById(R.id.reco);
            rTitle = (TextView) v.findViewById(R.id.title);
            rDesc = (TextView) v.findViewById(R.id.desc);

            readBtn = (TextView) v.findViewById(R.id.readBtn);
            videoBtn = (ImageView) v.findViewById(R.id.videoBtn);
            viewCount = (TextView) v.findViewById(R.id.viewcount);
            likeBtn= (ImageView) v.findViewById(R.id.like);
            likeCount = (TextView) v.findViewById(R.id.likecount);
            likeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.onLikeButtonClick( view, feedList.get(getPosition()), getPosition());
                }
            });
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null && getPosition() != feedList.size())
                mItemClickListener.onItemClick(view, feedList.get(getPosition()));
        }

    }

    public class TipTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tTitle, tDesc;

        ImageView likeBtn;
        TextView likeCount;
        TextView viewCount;
        ImageView tImage;
        ImageView videoBtn;
        TextView readBtn;
        public TipTypeViewHolder (View v){
            super(v);
            // Stores the holder as the row's tag, so code that holds only the row view can get
            // back to its holder.
            v.setTag(this);
            v.setOnClickListener(this);
            tTitle = (TextView) v.findViewById(R.id.title);
            tDesc = (TextView) v.findViewById(R.id.desc);

            likeBtn= (ImageView) v.findViewById(R.id.like);
            likeCount = (TextView) v.findViewById(R.id.likecount);
            viewCount = (TextView) v.findViewById(R.id.viewcount);
            tImage = (ImageView) v.findViewById(R.id.imageView);
            videoBtn = (ImageView) v.findViewById(R.id.videoBtn);
            readBtn = (TextView) v.findViewById(R.id.readBtn);

            likeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.onLikeButtonClick( view, feedList.get(getPosition()), getPosition());
                }
            });

        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null && getPosition() != feedList.size())
                mItemClickListener.onItemClick(view, feedList.get(getPosition()));
        }
    }

    public class ShopTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        Button shopBtn;
        ImageView sImage;
        TextView reco, sTitle, sDesc, shopPrice, shopDisPrice;
        ColorStateList priceColors;
        ImageView likeBtn;
        TextView likeCount;
        TextView viewCount;


        public ShopTypeViewHolder (View v){
            super(v);
            v.setOnClickListener(this);
            sImage = (ImageView) v.findViewById(R.id.shopImageView);
            reco = (TextView) v.findViewById(R.id.reco);
            sTitle = (TextView) v.findViewById(R.id.title);
            sDesc = (TextView) v.findViewById(R.id.desc);
            shopPrice = (TextView) v.findViewById(R.id.shopPrice);
            // Captured before any bind changes the colour, so the shop case can restore the
            // layout's original price colours after an out-of-stock card has turned them red.
            priceColors = shopPrice.getTextColors();
            shopDisPrice = (TextView) v.findViewById(R.id.shopdiscountPrice);
            likeBtn= (ImageView) v.findViewById(R.id.like);
            likeCount = (TextView) v.findViewById(R.id.likecount);
            viewCount = (TextView) v.findViewById(R.id.viewcount);

            likeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.onLikeButtonClick( view, feedList.get(getPosition()), getPosition());
                }
            });

        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null && getPosition() != feedList.size())
                mItemClickListener.onItemClick(view, feedList.get(getPosition()));
        }
    }

    /**
     * Counts every entry, including cards of unknown type, which are given the empty holder for
     * view type -1.
     */
    @Override
    public int getItemCount() {
        return feedList.size();
    }

        public class ActivitiesTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            ImageView image;
            TextView readBtn;
            TextView tTitle, tDesc;

            public ActivitiesTypeViewHolder(View v){
            super(v);
            // Like TipTypeViewHolder, this holder sets itself as the row's tag. It reports only
            // row taps.
            v.setTag(this);
            v.setOnClickListener(this);
            tTitle = (TextView) v.findViewById(R.id.title);
            tDesc = (TextView) v.findViewById(R.id.desc);
            image = (ImageView) v.findViewById(R.id.image);
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null && getPosition() != feedList.size())
                mItemClickListener.onItemClick(view, feedList.get(getPosition()));
        }
    }

    public class SoothTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView sImage;
        TextView sTitle, sDesc;
        TextView startBtn;
        ImageView likeBtn;
        TextView likeCount;
        TextView viewCount;

        public SoothTypeViewHolder(View v){
            super(v);
            v.setOnClickListener(this);
            sImage = (ImageView) v.findViewById(R.id.soothImageView);
            sTitle = (TextView) v.findViewById(R.id.title);
            sDesc = (TextView) v.findViewById(R.id.desc);
            // startBtn is the view with id readBtn in the sooth layout; onBindViewHolder sets its
            // text and visibility.
            startBtn = (TextView) v.findViewById(R.id.readBtn);
            viewCount = (TextView) v.findViewById(R.id.viewcount);
            likeBtn= (ImageView) v.findViewById(R.id.like);
            likeCount = (TextView) v.findViewById(R.id.likecount);
            // The like icon reports the item and the holder's position at tap time to
            // onLikeButtonClick, as in the resource, tip and shop holders.
            likeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.onLikeButtonClick( view, feedList.get(getPosition()), getPosition());
                }
            });

        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null && getPosition() != feedList.size())
                mItemClickListener.onItemClick(view, feedList.get(getPosition()));
        }
    }

}
