/*
 * Lists shop categories in a RecyclerView, each row showing a category title and image, and opens
 * the product screen for a tapped category. onBindViewHolder loads the image from a URL built from
 * the category id, with request headers added by CommonUtils. On a tap it stores the chosen
 * category in StorageManager before starting ShopProductActvity, which is how the category reaches
 * that screen.
 */
package com.velbevo.cognicare.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.ShopProductActvity;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.models.ShopCateogryModel;
import com.velbevo.cognicare.network.WebDomain;

import java.util.List;

public class ShopCateogryAdapter extends RecyclerView.Adapter<ShopCateogryAdapter.ViewHolder> {

    private List<ShopCateogryModel> itemList;
    private Context context;


    public ShopCateogryAdapter(Context context, List<ShopCateogryModel> itemList) {
        this.itemList = itemList;
        this.context = context;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView imageview;
        public RelativeLayout rl_mainlayout;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.cateogry_name);
            imageview = (ImageView) view.findViewById(R.id.cateogry_image);
            rl_mainlayout = (RelativeLayout) view.findViewById(R.id.rl_mainlayout);


        }
    }


    @Override
    public ShopCateogryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The null root means the row layout's own layout_ attributes are not applied against the
        // list.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shopcateogry_item, null);

        ShopCateogryAdapter.ViewHolder viewHolder = new ShopCateogryAdapter.ViewHolder(itemView);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(ShopCateogryAdapter.ViewHolder holder, final int position) {
        holder.title.setText(itemList.get(position).getTitle());
        // A non-null image URL only decides whether to load; the address actually fetched is
        // DOMAIN + "shopcategory/" + id + "/image", so id 7 gives DOMAIN + "shopcategory/7/image".
        // Glide shows the placeholder while the request is in progress.
        if (itemList.get(position).getImageUrl() != null) {
            String url = WebDomain.DOMAIN + "shopcategory/" + itemList.get(position).getId() + "/image";
            LogUtils.d("Domain", url);
            Glide.with(context)
                    .load(CommonUtils.getUrlWithHeaders(url))
                    .placeholder(R.drawable.good)
                    .into(holder.imageview);
        }
        holder.rl_mainlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The category is handed over through StorageManager rather than through Intent
                // extras, and it is stored before startActivity. The cast requires the adapter's
                // context to be an Activity; any other context throws ClassCastException when the
                // slide transition is applied.
                ShopCateogryModel item = itemList.get(position);
                Intent i = new Intent(context, ShopProductActvity.class);
                StorageManager.setShopObject(item);
                context.startActivity(i);
                ((Activity) context).overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }
}
