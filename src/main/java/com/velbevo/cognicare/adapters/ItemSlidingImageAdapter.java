/*
 * Pages through a list of image URLs in a ViewPager, one slidingimages_layout page per URL.
 * Picasso loads each page's image, showing ic_close while loading or on error. Tapping an image
 * opens a title-less dialog that loads the same URL again. Each page view is its own key object,
 * which both isViewFromObject and destroyItem rely on.
 */
package com.velbevo.cognicare.adapters;

import android.app.Dialog;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.velbevo.cognicare.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ItemSlidingImageAdapter extends PagerAdapter {


  private ArrayList<String> IMAGES;
  private LayoutInflater inflater;
  private Context context;
  ImageView image;



  public ItemSlidingImageAdapter(Context context, ArrayList<String> IMAGES) {
    this.context = context;
    this.IMAGES=IMAGES;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public int getCount() {
    return IMAGES.size();
  }

  @Override
  public Object instantiateItem(ViewGroup view, final int position) {
    View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);

    ImageView imageView = (ImageView) imageLayout
        .findViewById(R.id.image);
    Picasso.with(context).load(IMAGES.get(position)).error(R.drawable.ic_close).placeholder(R.drawable.ic_close).into(imageView);
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        imagealert(IMAGES.get(position));
      }
    });
    // The page view is added to the container and returned as the key, so isViewFromObject matches
    // a view only to the object created for it.
    view.addView(imageLayout, 0);

    return imageLayout;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view.equals(object);
  }

  @Override
  public void restoreState(Parcelable state, ClassLoader loader) {
  }

  /**
   * Returning null here and restoring nothing means the adapter keeps no page state of its own
   * across restores.
   */
  @Override
  public Parcelable saveState() {
    return null;
  }
  public void imagealert(String  moduleimages) {
    final Dialog dialog = new Dialog(context);

    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    dialog.setContentView(R.layout.imagepopulayout);

    // image is overwritten by each dialog, so it refers to the most recently opened one.
    image=(ImageView)dialog.findViewById(R.id.image);
    Picasso.with(context).load(moduleimages).into(image);
    dialog.show();
  }
}
