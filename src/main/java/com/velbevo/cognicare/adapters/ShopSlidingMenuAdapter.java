/*
 * Shows the items of a shopping cart in a RecyclerView, one row per cart item with title, price,
 * quantity and a product image. The constructor opens a ShopTableGateWay on the local database
 * when the database check passes and also hands it to CogniDatabaseUtils. onBindViewHolder uses
 * that gateway to find each product's image by ASIN and to write the item's cart id and quantity
 * back into the cart table. Without a gateway the rows still show their text, with a placeholder
 * image.
 */
package com.velbevo.cognicare.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.database.CogniDatabaseUtils;
import com.velbevo.cognicare.database.ShopTableGateWay;
import com.velbevo.cognicare.models.ProductListInCartModel;

import java.util.List;

public class ShopSlidingMenuAdapter extends RecyclerView.Adapter<ShopSlidingMenuAdapter.MyViewHolder> {
    private static final String TAG = "ShopSlidingMenuAdapter";

    private Context mContext;
    /**
     * Cart items in display order; getItemCount and every bind read from this list, so it must not
     * be null.
     */
    private List<ProductListInCartModel.ShoppingCartDetailsBean.CartItemsBean.CartItemBean> cartItemBeanLis;
    private ShopTableGateWay shopTableGateway;

    public ShopSlidingMenuAdapter(Context mContext, List<ProductListInCartModel.ShoppingCartDetailsBean.CartItemsBean.CartItemBean> cartItemBeanList) {
        this.mContext = mContext;
        this.cartItemBeanLis = cartItemBeanList;
        // The gateway stays null when the local database check fails, and onBindViewHolder then
        // shows only the placeholder and skips the cart table write.
        if (shopTableGateway == null) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                shopTableGateway = new ShopTableGateWay(CogniDatabaseUtils.getDatabase());
                CogniDatabaseUtils.setShopTableGateWay(shopTableGateway);
            }
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, amounttextView, quantityTextView;
        public ImageView productImage;
        public RelativeLayout rlMainLayout;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.titleTextView);
            amounttextView = (TextView) view.findViewById(R.id.amounttextView);
            quantityTextView = (TextView) view.findViewById(R.id.quantityTextView);
            productImage = (ImageView) view.findViewById(R.id.imageView1);
            rlMainLayout = (RelativeLayout) view.findViewById(R.id.rlMainLayout);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sldiding_item_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.title.setText(cartItemBeanLis.get(position).getTitle());
        // Each "INR" in the formatted price is replaced with the app's R.string.inr text, so a
        // price reading "INR 250" shows that text followed by " 250".
        holder.amounttextView.setText(cartItemBeanLis.get(position).getPrice().getFormattedPrice().replace("INR", mContext.getResources().getString(R.string.inr)));
        holder.quantityTextView.setText("Quantity: " + cartItemBeanLis.get(position).getQuantity());
        // The image path is looked up by ASIN twice, once for the null check and again for the
        // load; a null path falls through to the placeholder branch.
        if (shopTableGateway != null && shopTableGateway.getProductImagePath(cartItemBeanLis.get(position).getASIN()) != null) {
            Glide.with(mContext).load(shopTableGateway.getProductImagePath(cartItemBeanLis.get(position).getASIN()))
                    .into(holder.productImage);
        } else {
            // Starting a new load into the view replaces any earlier request on it, so a recycled
            // row shows the placeholder instead of the previous product's image.
            Glide.with(mContext).load("")
                    .placeholder(R.drawable.defaultuserimg)
                    .into(holder.productImage);
        }

        LogUtils.d(TAG, "getCartItemIDQuntity " + cartItemBeanLis.get(position).getASIN()+"::::"+cartItemBeanLis.get(position).getCartItemId()+":::"+cartItemBeanLis.get(position).getQuantity());
        // Every bind writes this item's cart item id and quantity into the local cart table keyed
        // by ASIN, so the write repeats each time the row scrolls back into view.
        if (shopTableGateway != null) {
            shopTableGateway.updateCartTable(cartItemBeanLis.get(position).getASIN(), cartItemBeanLis.get(position).getCartItemId(), cartItemBeanLis.get(position).getQuantity());
        }

        // A tap only logs a message and opens nothing.
        holder.rlMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.d(TAG, " Cart is Alredy Created");
            }
        });
    }

    @Override
    public int getItemCount() {
        return cartItemBeanLis.size();
    }
}
