/*
 * Shows feed cards of three kinds (resource, tips and shop items) in one shared row layout with a
 * title, a subtitle, an image and a video badge. getItemViewType maps each card's type string to a
 * constant, onCreateViewHolder inflates the same row for every constant, and onBindViewHolder
 * fills the row from the card's nested data and loads images with Glide. Because rows are reused,
 * the resource and tips binds set subtitle and badge visibility each time, and the shop bind sets
 * the subtitle color each time. A tap on a row hands the card at that position to the listener
 * given to setOnItemClickListener.
 */
package com.velbevo.cognicare.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.network.WebDomain;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.models.NewHomefeedInfo;

import java.util.Collections;
import java.util.List;

public class RelatedItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These constants are the values getItemViewType returns for "resource", "shopItem" and
     * "tips". Every other card type maps to -1.
     */
    public static final int RESOURCE_TYPE = 0;  // card type resource
    public static final int SHOP_TYPE = 1;  // card type shopItem
    public static final int TIPS_TYPE = 2;  // card type tips
    Context mContext;
    /**
     * The constructor replaces this with the caller's list as given, so every position the adapter
     * uses indexes into that same list.
     */
    List<NewHomefeedInfo> feedList = Collections.emptyList();
    private static final String TAG = "RelatedItemAdapter";

    private OnItemClickListener mItemClickListener;
    /**
     * Read once at construction. The shop bind uses it as both the width and the height of its
     * image override.
     */
    private int deviceWidth = 0;

    public RelatedItemAdapter(Context context, List<NewHomefeedInfo> list) {

        LogUtils.d(TAG, "RelatedItemAdapter()");

        this.mContext = context;
        // The list reference itself is kept, so the caller's later changes to it are what the
        // adapter reads.
        this.feedList = list;
        deviceWidth = StorageManager.getDeviceWidth();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // An unknown card type or a failing lookup gives -1, which onCreateViewHolder inflates into
        // the same shared layout.
        try {
            // A null card type throws here, because switching on a String calls hashCode on it.
            // The catch below turns that into -1.
            switch (feedList.get(position).getCardType()) {
                case "resource":
                    return RESOURCE_TYPE;
                case "shopItem":
                    return SHOP_TYPE;
                case "tips":
                    return TIPS_TYPE;
                default:
                    return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // This stays null if inflation throws inside one of the three typed branches, since their
        // catch only logs.
        RecyclerView.ViewHolder holder = null;

        // All four branches inflate inflat_related_item into a RelatedItemViewHolder, so every
        // holder can be cast to that type in onBindViewHolder. Only the default branch has no try,
        // so an exception there propagates to the caller.
        switch (viewType) {
            case RESOURCE_TYPE:
                try {
                    View v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.inflat_related_item, parent, false);
                    holder = new RelatedItemViewHolder(v);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SHOP_TYPE:
                try {
                    View v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.inflat_related_item, parent, false);
                    holder = new RelatedItemViewHolder(v);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TIPS_TYPE:
                try {
                    View v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.inflat_related_item, parent, false);
                    holder = new RelatedItemViewHolder(v);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                holder = new RelatedItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.inflat_related_item, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // The count follows the stored list directly, so the list must not be null.
        return feedList.size();
    }


    public class RelatedItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView title, subTitle;
        private ImageView image, videoImg;
        /**
         * Captured from the freshly inflated layout before any bind changes the color, so the shop
         * bind has the layout's own colors to restore.
         */
        private ColorStateList defaultSubTitleColors;

        public RelatedItemViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            title = (TextView) itemView.findViewById(R.id.title);
            subTitle = (TextView) itemView.findViewById(R.id.desc);
            defaultSubTitleColors = subTitle.getTextColors();
            image = (ImageView) itemView.findViewById(R.id.image);
            videoImg = (ImageView) itemView.findViewById(R.id.videoBtn);
        }

        @Override
        public void onClick(View view) {

            // Only a position that differs from the list size reaches feedList.get, which keeps
            // that exact index, one past the last element, from being read.
            if (mItemClickListener != null && getPosition() != feedList.size()) {
                // The listener field has the raw interface type, so the item arrives as the
                // NewHomefeedInfo stored at that position.
                mItemClickListener.onItemClick(view, feedList.get(getPosition()));
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // A null element or a null card type leaves the row exactly as the earlier bind left it.
        NewHomefeedInfo homefeedInfo = feedList.get(position);

        if (homefeedInfo != null && homefeedInfo.getCardType() != null) {
            // A null card type is skipped, since switching on a String calls hashCode on it.
            switch (homefeedInfo.getCardType()) {

                case "resource":

                    // A resource whose id is null or empty binds nothing. The id is also what
                    // builds the server thumbnail path below.
                    if (homefeedInfo.getResource().getId() != null && !homefeedInfo.getResource().getId().equalsIgnoreCase("")) {
                        RelatedItemViewHolder relatedItemViewHolder = (RelatedItemViewHolder) holder;
                        relatedItemViewHolder.title.setText(homefeedInfo.getResource().getTitle());
                        // The details type is read once. It decides both where the image comes
                        // from and whether the video badge shows.
                        String resourceType = homefeedInfo.getResource().getDetailsType();

                        if (homefeedInfo.getResource().getDescription() != null && !homefeedInfo.getResource().getDescription().equalsIgnoreCase("")) {

                            relatedItemViewHolder.subTitle.setText(homefeedInfo.getResource().getDescription());
                            relatedItemViewHolder.subTitle.setVisibility(View.VISIBLE);

                        } else {
                            // subTitle is hidden here and made visible again when an item with a
                            // description is bound.
                            relatedItemViewHolder.subTitle.setVisibility(View.GONE);
                        }

                        // For a "youtube" resource (the match ignores case), a non-empty thumbnail
                        // URL on the resource is loaded directly. Otherwise the server thumbnail
                        // path built from the id is used.
                        if (resourceType != null && resourceType.equalsIgnoreCase("youtube")) {

                            if (homefeedInfo.getResource().getYoutubeThumbImg() != null && !homefeedInfo.getResource().getYoutubeThumbImg().equalsIgnoreCase("")) {

                                LogUtils.d(TAG, "resourceData.youtubeThumbImg: " + homefeedInfo.getResource().getYoutubeThumbImg());

                                Glide.with(mContext).load(homefeedInfo.getResource().getYoutubeThumbImg()).into(relatedItemViewHolder.image);

                            } else if (homefeedInfo.getResource().getId() != null && !homefeedInfo.getResource().getId().equalsIgnoreCase("")) {

                                // For example, an id of "42" gives WebDomain.DOMAIN +
                                // "resource/42/thumbnail". That path is wrapped by
                                // CommonUtils.getUrlWithHeaders before Glide loads it.
                                String imagePath = WebDomain.DOMAIN + "resource/" + homefeedInfo.getResource().getId() + "/thumbnail";

                                LogUtils.d(TAG, "resourceData.imgPath: " + imagePath);

                                Glide.with(mContext)
                                        .load(CommonUtils.getUrlWithHeaders(imagePath))
                                        .into(relatedItemViewHolder.image);
                            }
                        } else {
                            // A non-youtube resource always loads its image from the server
                            // thumbnail path, never from a thumbnail URL.
                            if (homefeedInfo.getResource().getId() != null && !homefeedInfo.getResource().getId().equalsIgnoreCase("")) {
                                String imagePath = WebDomain.DOMAIN + "resource/" + homefeedInfo.getResource().getId() + "/thumbnail";

                                LogUtils.d(TAG, "resourceData.imgPath: " + imagePath);

                                Glide.with(mContext)
                                        .load(CommonUtils.getUrlWithHeaders(imagePath))
                                        .into(relatedItemViewHolder.image);
                            }
                        }

                        // The badge is set in both branches, so a reused row never keeps the badge
                        // from a youtube card it showed before.
                        if (resourceType != null && resourceType.equalsIgnoreCase("youtube")) {

                            relatedItemViewHolder.videoImg.setVisibility(View.VISIBLE);
                        } else {
                            relatedItemViewHolder.videoImg.setVisibility(View.GONE);
                        }
                    }
                    break;
                case "tips":
                    // Tips follow the same pattern as resources: an empty or null id binds
                    // nothing, and the short description drives the subtitle.
                    if (homefeedInfo.getTips().getId() != null && !homefeedInfo.getTips().getId().equalsIgnoreCase("")) {
                        RelatedItemViewHolder relatedItemViewHolder = (RelatedItemViewHolder) holder;
                        relatedItemViewHolder.title.setText(homefeedInfo.getTips().getTitle());
                        String resourceType = homefeedInfo.getTips().getDetailsType();

                        if (homefeedInfo.getTips().getShortDescription() != null && !homefeedInfo.getTips().getShortDescription().equalsIgnoreCase("")) {

                            relatedItemViewHolder.subTitle.setText(homefeedInfo.getTips().getShortDescription());
                            relatedItemViewHolder.subTitle.setVisibility(View.VISIBLE);

                        } else {
                            relatedItemViewHolder.subTitle.setVisibility(View.GONE);
                        }

                        // A tip's image always comes from the server path built from its id, with
                        // no thumbnail-URL case. For example, an id of "7" gives WebDomain.DOMAIN
                        // + "tips/7/content/image".
                        String imagePath = WebDomain.DOMAIN + "tips/" + homefeedInfo.getTips().getId() + "/content/image";

                        LogUtils.d(TAG, "tipsData.imgPath: " + imagePath);

                        Glide.with(mContext)
                                .load(CommonUtils.getUrlWithHeaders(imagePath))
                                .into(relatedItemViewHolder.image);

                        // As for resources, the badge shows only when the details type is
                        // "youtube", ignoring case.
                        if (resourceType != null && resourceType.equalsIgnoreCase("youtube")) {
                            relatedItemViewHolder.videoImg.setVisibility(View.VISIBLE);
                        } else {
                            relatedItemViewHolder.videoImg.setVisibility(View.GONE);
                        }
                    }
                    break;
                case "shopItem":

                    LogUtils.d(TAG, "shopItem.position: " + position);

                    // Shop items with null product details bind nothing. Otherwise the stock flag
                    // picks between the priced row and the out-of-stock row.
                    if (homefeedInfo.getShopItem().getProductDetails() != null) {
                        if (homefeedInfo.getShopItem().getProductDetails().isIsStock()) {
                            LogUtils.d(TAG, "HomeFeedAdapter Id: " + homefeedInfo.getShopItem().getId() + ", Title: " + homefeedInfo.getShopItem().getProductDetails().getTitle());
                            RelatedItemViewHolder relatedItemViewHolder = (RelatedItemViewHolder) holder;
                            relatedItemViewHolder.title.setText(homefeedInfo.getShopItem().getProductDetails().getTitle());
                            relatedItemViewHolder.subTitle.setTextColor(relatedItemViewHolder.defaultSubTitleColors);

                            // The texts start empty and the amounts start at zero, and a price
                            // section whose data is missing leaves them that way. The formatted
                            // text is assigned before the amount is parsed, so a non-numeric
                            // amount (for example "12.50") still leaves the text set while the
                            // caught NumberFormatException keeps the amount at 0.
                            String listPrice = "", price = "", salePrice = "";
                            int listPriceAmount = 0, priceAmount = 0, salePriceAmount = 0;

                            // For List Price
                            if (homefeedInfo.getShopItem().getProductDetails().getListPrice().getFormattedPrice() != null && !homefeedInfo.getShopItem().getProductDetails().getListPrice().getFormattedPrice().equalsIgnoreCase("") &&
                                    homefeedInfo.getShopItem().getProductDetails().getListPrice().getAmount() != null) {
                                try {
                                    listPrice = homefeedInfo.getShopItem().getProductDetails().getListPrice().getFormattedPrice();
                                    listPriceAmount = Integer.parseInt(homefeedInfo.getShopItem().getProductDetails().getListPrice().getAmount());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // For Price
                            if (homefeedInfo.getShopItem().getProductDetails().getOffers() != null &&
                                    homefeedInfo.getShopItem().getProductDetails().getOffers().getOffer() != null &&
                                    !homefeedInfo.getShopItem().getProductDetails().getOffers().getOffer().isEmpty() &&
                                    homefeedInfo.getShopItem().getProductDetails().getOffers().getOffer().get(0).getOfferListing() != null &&
                                    homefeedInfo.getShopItem().getProductDetails().getOffers().getOffer().get(0).getOfferListing().getPrice() != null &&
                                    homefeedInfo.getShopItem().getProductDetails().getOffers().getOffer().get(0).getOfferListing().getPrice().getFormattedPrice() != null &&
                                    !homefeedInfo.getShopItem().getProductDetails().getOffers().getOffer().get(0).getOfferListing().getPrice().getFormattedPrice().equalsIgnoreCase("") &&
                                    homefeedInfo.getShopItem().getProductDetails().getOffers().getOffer().get(0).getOfferListing().getPrice().getAmount() != null) {
                                // Only the first offer and its listing are read, for both the
                                // offer price and the sale price.
                                try {
                                    price = homefeedInfo.getShopItem().getProductDetails().getOffers().getOffer().get(0).getOfferListing().getPrice().getFormattedPrice();
                                    priceAmount = Integer.parseInt(homefeedInfo.getShopItem().getProductDetails().getOffers().getOffer().get(0).getOfferListing().getPrice().getAmount());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // For Sale Price
                            if (homefeedInfo.getShopItem().getProductDetails().getOffers() != null &&
                                    homefeedInfo.getShopItem().getProductDetails().getOffers().getOffer() != null &&
                                    !homefeedInfo.getShopItem().getProductDetails().getOffers().getOffer().isEmpty() &&
                                    homefeedInfo.getShopItem().getProductDetails().getOffers().getOffer().get(0).getOfferListing() != null &&
                                    homefeedInfo.getShopItem().getProductDetails().getOffers().getOffer().get(0).getOfferListing().getSalePrice() != null) {
                                // The sale price formatted text is null checked, like list price
                                // and price.
                                if (homefeedInfo.getShopItem().getProductDetails().getOffers().getOffer().get(0).getOfferListing().getSalePrice().getFormattedPrice() != null &&
                                        !homefeedInfo.getShopItem().getProductDetails().getOffers().getOffer().get(0).getOfferListing().getSalePrice().getFormattedPrice().equalsIgnoreCase("")) {
                                    if (homefeedInfo.getShopItem().getProductDetails().getOffers().getOffer().get(0).getOfferListing().getSalePrice().getAmount() != null) {
                                        try {
                                            salePrice = homefeedInfo.getShopItem().getProductDetails().getOffers().getOffer().get(0).getOfferListing().getSalePrice().getFormattedPrice();
                                            salePriceAmount = Integer.parseInt(homefeedInfo.getShopItem().getProductDetails().getOffers().getOffer().get(0).getOfferListing().getSalePrice().getAmount());

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }

                            LogUtils.d(TAG, "HomeFeed listPrice: " + listPrice + ", price: " + price + ", salePrice: " + salePrice);
                            LogUtils.d(TAG, "HomeFeed listPriceAmt: " + listPriceAmount + ", priceAmt: " + priceAmount + ", salePriceAmt: " + salePriceAmount);

                            // The subtitle is written in layers. The list price goes in first,
                            // then a non-empty sale price replaces it, or failing that a non-empty
                            // offer price does. In each case every "INR" in the text is swapped
                            // for the R.string.inr string.
                            if (listPrice != null && listPrice.contains("INR")) {
                                relatedItemViewHolder.subTitle.setText(listPrice.replace("INR", mContext.getResources().getString(R.string.inr)));
                            } else {
                                relatedItemViewHolder.subTitle.setText(listPrice);
                            }

                            if (salePrice != null && !salePrice.equalsIgnoreCase("")) {

                                if (salePrice.contains("INR")) {
                                    relatedItemViewHolder.subTitle.setText(salePrice.replace("INR", mContext.getResources().getString(R.string.inr)));
                                } else {
                                    relatedItemViewHolder.subTitle.setText(salePrice);
                                }

                            } else if (price != null && !price.equalsIgnoreCase("")) {
                                if (price.contains("INR")) {
                                    relatedItemViewHolder.subTitle.setText(price.replace("INR", mContext.getResources().getString(R.string.inr)));
                                } else {
                                    relatedItemViewHolder.subTitle.setText(price);
                                }
                            }

                            // The parsed amounts then decide the final text, tried in this order.
                            // A positive sale below list keeps the text above. A sale equal to
                            // list shows the list price. A positive offer price below list keeps
                            // the text. An offer price equal to list shows the list price and
                            // clears strike-through. A list price below either amount shows the
                            // list price. For example, list 300, sale 0 and offer 350 fail the
                            // first four tests and reach the last, so "INR 300"-style list text is
                            // shown. If no test matches, the text chosen above stays.
                            if (salePriceAmount != 0 && salePriceAmount > 0 && salePriceAmount < listPriceAmount) {

                                LogUtils.d(TAG, "1 listPrice: " + listPrice + ", price: " + price + ", salePrice: " + salePrice);

                            } else if (salePriceAmount != 0 && salePriceAmount > 0 && salePriceAmount == listPriceAmount) {

                                // Same outcome as the equal-offer branch below, except that the
                                // strike-through flag is not touched here.
                                relatedItemViewHolder.subTitle.setText("");

                                if (listPrice != null && listPrice.contains("INR")) {
                                    relatedItemViewHolder.subTitle.setText(listPrice.replace("INR", mContext.getResources().getString(R.string.inr)));
                                } else {
                                    relatedItemViewHolder.subTitle.setText(listPrice);
                                }
                                // The list price set just before is the final text when sale price
                                // equals list price.

                                LogUtils.d(TAG, "2 listPrice: " + listPrice + ", price: " + price + ", salePrice: " + salePrice);

                            } else if (priceAmount != 0 && priceAmount > 0 && priceAmount < listPriceAmount) {

                                LogUtils.d(TAG, "3 listPrice: " + listPrice + ", price: " + price + ", salePrice: " + salePrice);

                            } else if (priceAmount != 0 && priceAmount > 0 && priceAmount == listPriceAmount) {

                                relatedItemViewHolder.subTitle.setText("");

                                if (listPrice != null && listPrice.contains("INR")) {
                                    relatedItemViewHolder.subTitle.setText(listPrice.replace("INR", mContext.getResources().getString(R.string.inr)));
                                } else {
                                    relatedItemViewHolder.subTitle.setText(listPrice);
                                }

                                // This is the only branch that changes paint flags. It clears just
                                // the strike-through bit and keeps the other flags.
                                relatedItemViewHolder.subTitle.setPaintFlags(relatedItemViewHolder.subTitle.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                                // As in the sale branch, the list price is the final text when
                                // offer price equals list price.

                                LogUtils.d(TAG, "4 listPrice: " + listPrice + ", price: " + price + ", salePrice: " + salePrice);

                            } else if (listPriceAmount < salePriceAmount || listPriceAmount < priceAmount) {

                                relatedItemViewHolder.subTitle.setText("");

                                if (listPrice != null && listPrice.contains("INR")) {
                                    relatedItemViewHolder.subTitle.setText(listPrice.replace("INR", mContext.getResources().getString(R.string.inr)));
                                } else {
                                    relatedItemViewHolder.subTitle.setText(listPrice);
                                }

                                LogUtils.d(TAG, "5 listPrice: " + listPrice + ", price: " + price + ", salePrice: " + salePrice);

                            }

                            // The last entry of the image list supplies the large image. Glide
                            // loads it as a square of deviceWidth by deviceWidth, and no image is
                            // loaded when the list is empty.
                            int imageSize = homefeedInfo.getShopItem().getProductDetails().getImagePath().size();

                            if (imageSize > 0) {
                                Glide.with(mContext)
                                        .load(homefeedInfo.getShopItem().getProductDetails().getImagePath().get(imageSize - 1).getLargeImage())
                                        .override(deviceWidth, deviceWidth)
                                        .into(relatedItemViewHolder.image);
                                LogUtils.e(TAG, "Kiran width: " + deviceWidth);
                            }

                        } else {

                            //Out of stock
                            RelatedItemViewHolder relatedItemViewHolder = (RelatedItemViewHolder) holder;
                            // The out-of-stock row skips all price parsing and shows a fixed label
                            // instead of a price.
                            relatedItemViewHolder.title.setText(homefeedInfo.getShopItem().getProductDetails().getTitle());
                            // The red color is reset to the default when an in-stock item is
                            // bound.
                            relatedItemViewHolder.subTitle.setTextColor(Color.RED);
                            relatedItemViewHolder.subTitle.setText("Out of Stock");

                            // Same image rule as the in-stock row: the last entry's large image,
                            // squared to deviceWidth.
                            int imageSize = homefeedInfo.getShopItem().getProductDetails().getImagePath().size();

                            if (imageSize > 0) {
                                Glide.with(mContext)
                                        .load(homefeedInfo.getShopItem().getProductDetails().getImagePath().get(imageSize - 1).getLargeImage())
                                        .override(deviceWidth, deviceWidth)
                                        .into(relatedItemViewHolder.image);
                                LogUtils.e(TAG, "Kiran width: " + deviceWidth);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * The adapter stores this listener with its raw type, so E is not checked against
     * NewHomefeedInfo when the adapter calls onItemClick.
     */
    public interface OnItemClickListener<E> {
        void onItemClick(View itemView, E item);

        void onLikeButtonClick(View itemView, E item, int time);
    }

}
