package com.velbevo.cognicare.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.models.NewHomefeedInfo;
import com.velbevo.cognicare.models.ShopProductModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * A product of a category's grid (ShopCateogryFragment), shown with the product_detail layout and
 * the cart logic of HomeFeedShopDetailActivity: the ShopProductModel in "object" becomes the shop
 * item of a feed card. Grid products carry no likes, so the like button is hidden. On finishing,
 * the result hands the category extras (Id, title, description, count) back to the grid's screen.
 */
public class ShopProductDetailActivity extends HomeFeedShopDetailActivity {

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        Intent intent = getIntent();
        // Only a ShopProductModel is wrapped. Any other object is passed on unchanged.
        if (intent.getSerializableExtra("object") instanceof ShopProductModel) {
            Gson gson = new Gson();
            JsonObject card = new JsonObject();
            // The card is built as JSON so that Gson maps the product onto NewHomefeedInfo's
            // shopItem, as for a feed card.
            card.addProperty("cardType", "shopItem");
            card.add("shopItem", gson.toJsonTree(intent.getSerializableExtra("object")));
            // This must happen before super.onCreate, so that the parent screen is built from the
            // wrapped card.
            intent.putExtra("object", gson.fromJson(card, NewHomefeedInfo.class));
        }
        super.onCreate(bundle);
        // The like views exist only after super.onCreate has set the layout.
        findViewById(R.id.like).setVisibility(View.GONE);
        findViewById(R.id.likecount).setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("Id", getIntent().getStringExtra("Id"));
        data.putExtra("title", getIntent().getStringExtra("title"));
        data.putExtra("description", getIntent().getStringExtra("description"));
        // The count is 0 when the caller passed none.
        data.putExtra("count", getIntent().getIntExtra("count", 0));
        // The result is RESULT_OK however the screen closes, because every exit passes through
        // finish().
        setResult(RESULT_OK, data);
        super.finish();
    }
}
