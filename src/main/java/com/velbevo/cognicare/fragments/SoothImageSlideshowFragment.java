/*
 * Pages through a slideshow of image preferences passed in the arguments, and loads further pages
 * from the server as the user nears or passes the end of those loaded. onCreate reads the
 * arguments and onViewCreated wires the pager and buttons. Every page change goes through
 * showImage, which reports first views and prefetches. next() is the one forward path shared by
 * the right arrow and a drag past the last page: it moves on, asks loadMore for a page with
 * pendingNext set, or tells the host the slideshow is over. loading, pendingNext and totalSize are
 * shared between these paths and the fetch callback.
 */
package com.velbevo.cognicare.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.AppDelegate;
import com.velbevo.cognicare.adapters.SoothImageSliderAdapter;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.models.SoothPreferenceInfo;
import com.velbevo.cognicare.models.SoothThemeInfo;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.SoothImageSlideshowListener;
import com.velbevo.cognicare.services.Catalogue;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through a slideshow ("ImageData", "totalSize" images in all) of a mood check-in ("id"),
 * personalised ("Parent" = SLIDESHOW) or of a theme ("Parent" = Theme, "themeItem"). Each image
 * shown is reported as viewed, like/dislike taps are reported at once, and the next page of images
 * is fetched as the user nears the end of those loaded. Past the last image the host opens the
 * ending mood check-in.
 */
public class SoothImageSlideshowFragment extends Fragment {

    private static final String TAG = "ImageSlideshowFragment";
    /** Images fetched per request, and how close to the end of the loaded ones the next fetch starts. */
    public static final int PAGE_SIZE = 10, PREFETCH = 2;
    private OnImageSlideshowFragmentInteractionListener mListener;
    /**
     * Starts as the argument list when one is given. loadMore appends to this same list and then
     * notifies the adapter it was handed to, so the field is not replaced after onViewCreated.
     */
    private ArrayList<SoothPreferenceInfo.Preference> imageList = new ArrayList<>();
    /**
     * Number of images the server reports in all. loadMore fetches only while fewer are loaded, so
     * with 0 (no argument) nothing is fetched. A fetch updates it from dataSize, or lowers it to
     * the loaded count when a page comes back empty.
     */
    private int totalSize = 0;
    private String slideId = null, Parent = null;
    private SoothThemeInfo soothThemeInfo;
    private ViewPager imageViewPager;
    private SoothImageSliderAdapter sliderAdapter;
    private CheckBox likeBtn, dislikeBtn;
    private ImageView leftNav, rightNav;
    /**
     * loading lets only one fetch run at a time. pendingNext records that the user asked to go
     * forward past the loaded images, so the fetch callback advances one page when it lands; every
     * failing or empty outcome clears it.
     */
    private boolean loading = false, pendingNext = false;
    /**
     * Application context, which report() uses to start the service.
     */
    private Context mContext;

    public SoothImageSlideshowFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is already attached by onCreate, so getActivity() is available here.
        mContext = getActivity().getApplicationContext();
        Bundle args = getArguments();
        if (args != null) {
            Parent = args.getString("Parent");
            slideId = args.getString("id");
            totalSize = args.getInt("totalSize", 0);
            soothThemeInfo = (SoothThemeInfo) args.getSerializable("themeItem");
            @SuppressWarnings("unchecked")
            ArrayList<SoothPreferenceInfo.Preference> data =
                    (ArrayList<SoothPreferenceInfo.Preference>) args.getSerializable("ImageData");
            // A missing list keeps the empty list, so the view shows the no-image text and like or
            // dislike taps return early.
            if (data != null) imageList = data;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sooth_image_slideshow, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        leftNav = view.findViewById(R.id.left_nav);
        rightNav = view.findViewById(R.id.right_nav);
        likeBtn = view.findViewById(R.id.likebtn);
        dislikeBtn = view.findViewById(R.id.dislikebtn);
        TextView noImage = view.findViewById(R.id.noImage);
        TextView sliderTitle = view.findViewById(R.id.sliderTitle);
        if (soothThemeInfo != null) sliderTitle.setText(soothThemeInfo.getTitle());

        // Landscape images fill the screen: the host turns it and the toolbar goes.
        if (!imageList.isEmpty() && "landscape".equalsIgnoreCase(imageList.get(0).getOrientation())) {
            view.findViewById(R.id.toolbar).setVisibility(View.GONE);
        }
        noImage.setVisibility(imageList.isEmpty() ? View.VISIBLE : View.GONE);

        sliderAdapter = new SoothImageSliderAdapter(imageList, getActivity());
        imageViewPager = view.findViewById(R.id.viewPager);
        imageViewPager.setAdapter(sliderAdapter);
        // dragOnLast is set when a drag starts on the last page, and ViewPager then reports
        // scrolls at that last position as the user pulls past it. Example with 5 pages on index
        // 4: the drag sets dragOnLast, onPageScrolled(4, ...) follows, and next() runs once
        // because the flag is cleared first.
        imageViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            boolean dragOnLast = false;

            @Override
            public void onPageSelected(int position) {
                showImage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                dragOnLast = state == ViewPager.SCROLL_STATE_DRAGGING
                        && imageViewPager.getCurrentItem() == sliderAdapter.getCount() - 1;
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // A drag from the last image towards a next one that is not there.
                if (dragOnLast && position == sliderAdapter.getCount() - 1) {
                    dragOnLast = false;
                    next();
                }
            }
        });

        likeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLikeClicked(likeBtn.isChecked());
            }
        });
        dislikeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDislikeClicked(dislikeBtn.isChecked());
            }
        });
        leftNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = imageViewPager.getCurrentItem();
                // Stops at the first image; going back never fetches.
                if (current > 0) imageViewPager.setCurrentItem(current - 1);
            }
        });
        rightNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        View.OnClickListener home = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onImageSlideshowHomeButtonInteraction();
            }
        };
        view.findViewById(R.id.homeBtn).setOnClickListener(home);
        view.findViewById(R.id.backBtn).setOnClickListener(home);

        // showImage(0) reports the first image and may prefetch. With no images there is nothing
        // to show, so only the arrows are set.
        if (!imageList.isEmpty()) showImage(0);
        else updateArrows(0);
    }

    /** The next image; past the last one loaded, the next page, or the end of the slideshow. */
    private void next() {
        // Example with 10 loaded and totalSize 25: on index 8 it moves to 9, and on index 9 it
        // sets pendingNext and fetches with skip 10. With totalSize 10 it instead ends the
        // slideshow, naming the theme ending screen when Parent is Theme and the general one
        // otherwise. If a fetch is already running, loadMore returns at once and that fetch's
        // callback does the advance.
        int current = imageViewPager.getCurrentItem();
        if (current + 1 < imageList.size()) {
            imageViewPager.setCurrentItem(current + 1);
        } else if (imageList.size() < totalSize) {
            pendingNext = true;
            loadMore();
        } else if (mListener != null) {
            mListener.onImageSlideshowFragmentInteraction("Theme".equalsIgnoreCase(Parent)
                    ? "THEME_ENDMOODASSESMENT" : "ENDMOODASSESMENT");
        }
    }

    /** Shows the image's like/dislike state, reports its first view, and fetches more near the end. */
    private void showImage(int position) {
        // Runs from onPageSelected and for the first image. The like and dislike boxes are set
        // from the image object, so they show what earlier taps stored on it.
        SoothPreferenceInfo.Preference image = imageList.get(position);
        likeBtn.setChecked(image.getLike());
        dislikeBtn.setChecked(image.getDislike());
        // The viewed flag lives on the image object, so going back to an image does not report it
        // again. The analytics label is the image id, a slash and the 1-based position; position 2
        // gives id/3.
        if (!image.isViewed()) {
            image.setViewed(true);
            report("view", slideId, image.getId());
            CommonUtils.sendGAEventData(AppDelegate.mFirebaseAnalytics, image.getId() + '/' + (position + 1),
                    "sootheImage");
        }
        updateArrows(position);
        // Example with 10 loaded and PREFETCH 2: positions 8 and 9 start a fetch. loadMore itself
        // ignores the call while one runs or when all are loaded.
        if (position >= imageList.size() - PREFETCH) loadMore();
    }

    private void updateArrows(int position) {
        leftNav.setImageResource(position > 0 ? R.drawable.ic_sooth_selected_leftarrow : R.drawable.ic_sooth_leftarrow);
        // The right arrow is always shown active, because next() always has somewhere to go: the
        // next image, the next page or the end.
        rightNav.setImageResource(R.drawable.ic_sooth_selected_rightarrow);
    }

    /**
     * like is the box's state after the click has toggled it. Checking like on a disliked image
     * first clears the dislike box and reports undislike, then reports like, so the two are never
     * left checked together. Unchecking sends only unlike.
     */
    private void onLikeClicked(boolean like) {
        if (imageList.isEmpty()) return;
        SoothPreferenceInfo.Preference image = imageList.get(imageViewPager.getCurrentItem());
        if (like && image.getDislike()) {
            image.setDislike(false);
            dislikeBtn.setChecked(false);
            report("undislike", "", image.getId());
        }
        image.setLike(like);
        report(like ? "like" : "unlike", slideId, image.getId());
    }

    /**
     * Mirrors onLikeClicked: a new dislike first clears and reports the like, and dislike reports
     * go with an empty slideShowId.
     */
    private void onDislikeClicked(boolean dislike) {
        if (imageList.isEmpty()) return;
        SoothPreferenceInfo.Preference image = imageList.get(imageViewPager.getCurrentItem());
        if (dislike && image.getLike()) {
            image.setLike(false);
            likeBtn.setChecked(false);
            report("unlike", slideId, image.getId());
        }
        image.setDislike(dislike);
        report(dislike ? "dislike" : "undislike", "", image.getId());
    }

    /** Like, unlike and view go to this slideshow; dislikes (slideShowId "") to the user's preferences. */
    private void report(String soothtag, String slideShowId, String imageId) {
        // Each report is a separate start of the Catalogue service, with the tag, slideshow id and
        // image id as extras; nothing is batched or deduplicated here.
        Intent intent = new Intent(mContext, Catalogue.class);
        intent.putExtra("soothtag", soothtag);
        intent.putExtra("slideShowId", slideShowId);
        intent.putExtra("imageId", imageId);
        mContext.startService(intent);
    }

    /** Fetches the next page of images (skip = those loaded) unless all are loaded or a fetch runs. */
    private void loadMore() {
        // Skip is the count already loaded and each page asks for PAGE_SIZE images; with 20
        // loaded, the next request is skip 20, size 10.
        if (loading || imageList.size() >= totalSize) return;
        loading = true;
        ReUseComponets objReuse = new ReUseComponets(new SoothImageSlideshowListener() {
            @Override
            public void showImageSlideShowResult(int code, String dataSize, List<SoothPreferenceInfo.Preference> result) {
                LogUtils.e(TAG, "loadMore() Code " + code + ", dataSize " + dataSize);
                // Cleared first, so whatever happens below, the next fetch is allowed.
                loading = false;
                // A failed response drops the pending advance, so a later next() is not answered
                // by a stale jump; totalSize stays as it was.
                if (code != 200 || result == null) {
                    pendingNext = false;
                    return;
                }
                try {
                    // An unparsable dataSize keeps the previous total.
                    totalSize = Integer.parseInt(dataSize);
                } catch (NumberFormatException e) {
                    LogUtils.e(TAG, "NumberFormatException: " + e.getMessage());
                }
                if (result.isEmpty()) {
                    // Nothing more on the server: the images loaded are the whole slideshow.
                    totalSize = imageList.size();
                    pendingNext = false;
                    return;
                }
                // Appending to the shared list before notifying the adapter makes the new pages
                // reachable by swipe.
                imageList.addAll(result);
                if (sliderAdapter != null) sliderAdapter.notifyDataSetChanged();
                // Moves one past the current page, which after a pending next() is the first new
                // image. setCurrentItem then runs showImage through onPageSelected.
                if (pendingNext && imageViewPager != null) {
                    pendingNext = false;
                    imageViewPager.setCurrentItem(imageViewPager.getCurrentItem() + 1);
                }
            }

            @Override
            public void showError(Throwable e) {
                // Errors also clear pendingNext, and the toast is shown only while an activity is
                // attached.
                loading = false;
                pendingNext = false;
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.msg_worng, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Theme slideshows page through their theme's images by theme id; any other Parent uses
        // the personalised request.
        if ("Theme".equalsIgnoreCase(Parent) && soothThemeInfo != null) {
            objReuse.getSoothImageSlideShowByTheme(soothThemeInfo.getId(), imageList.size(), PAGE_SIZE, "");
        } else {
            objReuse.getSoothImageSlideShowData(imageList.size(), PAGE_SIZE, "");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, or attaching fails with a
        // RuntimeException.
        if (context instanceof OnImageSlideshowFragmentInteractionListener) {
            mListener = (OnImageSlideshowFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnImageSlideshowFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so taps after detaching do not reach the old host; every call site checks it for
        // null.
        mListener = null;
    }

    public interface OnImageSlideshowFragmentInteractionListener {
        /**
         * nextScreen is THEME_ENDMOODASSESMENT or ENDMOODASSESMENT, as chosen in next().
         */
        void onImageSlideshowFragmentInteraction(String nextScreen);

        void onImageSlideshowHomeButtonInteraction();
    }
}
