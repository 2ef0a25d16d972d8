/*
 * Shows one tip built entirely from intent extras, choosing one of four ways to show its body from
 * detailsType and which content is present. The like state lives in markUseful and
 * likeCountNumber. showLikes redraws the icon and count from those two fields, and likeAction
 * flips them and starts the Catalogue service with the tip id and the new state. The video and
 * attribution links both open through openLink.
 */
package com.velbevo.cognicare.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.network.WebDomain;
import com.velbevo.cognicare.services.Catalogue;

/**
 * One daily tip, opened from the home feed or a resource's related items with each tip field as a
 * separate extra: title, image, like and view counts, the tip's text (rich content, a web page or
 * a video link) and its attribution link. The like button marks the tip useful or takes that back.
 */
public class DailyTipActivity extends AppCompatActivity {

    private static final String TAG = "DailyTipActivity";

    private ImageView likeBtn;
    private TextView likeCount;
    private String id;
    /**
     * Kept as the string received and parsed only when the like button is tapped.
     */
    private String likeCountNumber;
    /**
     * Starts from the "markUseful" extra, false when absent.
     */
    private boolean markUseful;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_tip);

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        String title = intent.getStringExtra("title");
        String shortText = intent.getStringExtra("short");
        String longText = intent.getStringExtra("long");
        String viewCountNumber = intent.getStringExtra("viewCount");
        likeCountNumber = intent.getStringExtra("likeCount");
        markUseful = intent.getBooleanExtra("markUseful", false);
        String detailsType = intent.getStringExtra("detailsType");
        final String attributionUrl = intent.getStringExtra("attributionUrl");
        String attributionText = intent.getStringExtra("attributionText");
        String detailsUrl = intent.getStringExtra("detailsUrl");
        final String youtubeUrl = intent.getStringExtra("youtubeUrl");
        String richDetailsContent = intent.getStringExtra("richDetailsContent");
        LogUtils.i(TAG, "onCreate().id: " + id + ", detailsType: " + detailsType);
        CommonUtils.sendGAScreenName(AppDelegate.mFirebaseAnalytics, "Daily Tip Screen");

        ((TextView) findViewById(R.id.toolbar_title)).setText("Daily Tip");
        ((TextView) findViewById(R.id.title)).setText(title);
        TextView desc = (TextView) findViewById(R.id.desc);
        WebView webView = (WebView) findViewById(R.id.webView);
        Button videoBtn = (Button) findViewById(R.id.videoBtn);
        TextView viewCount = (TextView) findViewById(R.id.viewcount);
        TextView attribution = (TextView) findViewById(R.id.attribution);
        likeBtn = (ImageView) findViewById(R.id.like);
        likeCount = (TextView) findViewById(R.id.likecount);

        // Tips load their image from the server by id, as on the home feed.
        ImageView image = (ImageView) findViewById(R.id.image);
        // The image URL is built from the tip id; the placeholder shows until the image loads.
        Glide.with(this).load(CommonUtils.getUrlWithHeaders(WebDomain.DOMAIN + "tips/" + id + "/content/image"))
                .placeholder(R.drawable.daily_fun).into(image);

        // A YouTube tip shows the short text and a button that opens the video link; the web view
        // is hidden.
        if (detailsType != null && detailsType.equalsIgnoreCase("youtube")) {
            webView.setVisibility(View.GONE);
            desc.setText(shortText);
            videoBtn.setVisibility(View.VISIBLE);
            videoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openLink(youtubeUrl);
                }
            });
        } else if (detailsType != null && detailsType.equalsIgnoreCase("external") && !CommonUtils.isEmpty(detailsUrl)) {
            // The external type uses the web view only when a details URL is present; otherwise
            // the rich-content and plain-text branches below are tried.
            desc.setVisibility(View.GONE);
            webView.loadUrl(detailsUrl);
        } else if (!CommonUtils.isEmpty(richDetailsContent)) {
            // Rich HTML is used whenever it is non-empty and neither earlier branch applied,
            // whatever the detailsType.
            desc.setVisibility(View.GONE);
            // No base URL is given, and about:blank is the history URL.
            webView.loadDataWithBaseURL(null, richDetailsContent, "text/html", "UTF-8", "about:blank");
        } else {
            // Final fallback: the long text, or the short text when the long text is empty.
            webView.setVisibility(View.GONE);
            desc.setText(!CommonUtils.isEmpty(longText) ? longText : shortText);
        }

        if (!CommonUtils.isEmpty(viewCountNumber)) {
            // "1" gives "1 View" and "12" gives "12 Views". An empty count leaves the label as the
            // layout set it.
            viewCount.setText(viewCountNumber.equalsIgnoreCase("1") ? "1 View" : viewCountNumber + " Views");
        }
        showLikes();
        likeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                likeAction();
            }
        });

        if (!CommonUtils.isEmpty(attributionText)) {
            attribution.setText(attributionText);
            attribution.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openLink(attributionUrl);
                }
            });
        } else {
            attribution.setVisibility(View.GONE);
        }

        RelativeLayout close = (RelativeLayout) findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void showLikes() {
        Glide.with(this).load(markUseful ? R.drawable.ic_like_icon : R.drawable.ic_unlike_icon).into(likeBtn);
        if (CommonUtils.isEmpty(likeCountNumber)) {
            likeCount.setText("");
        } else {
            // The same rule as for views: "1" gives "1 Like", and "0" gives "0 Likes".
            likeCount.setText(likeCountNumber.equalsIgnoreCase("1") ? "1 Like" : likeCountNumber + " Likes");
        }
    }

    /**
     * Not yet marked: one more like; marked: one less (never below 0). The count is sent on by
     * the Catalogue service as a like or an unlike of this tip.
     */
    private void likeAction() {
        // An empty count counts as 0; the value is trimmed before parsing.
        int count = CommonUtils.isEmpty(likeCountNumber) ? 0 : Integer.parseInt(likeCountNumber.trim());
        // A tap on a marked tip whose count is 0 or less is ignored, so an unlike never takes the
        // count below 0.
        if (markUseful && count <= 0) {
            return;
        }
        markUseful = !markUseful;
        // At count 4 and not marked, a tap marks the tip and shows "5"; a second tap unmarks it
        // and shows "4".
        likeCountNumber = Integer.toString(markUseful ? count + 1 : count - 1);
        showLikes();

        // The service is told the item kind ("tips"), the new state and the tip id; the screen has
        // already updated and does not wait for a result.
        Intent intentService = new Intent(DailyTipActivity.this, Catalogue.class);
        intentService.putExtra("likeTag", "tips");
        intentService.putExtra("isLike", markUseful);
        intentService.putExtra("itemId", id);
        startService(intentService);
    }

    /** Opens a link in the browser when some app can show it. */
    private void openLink(String url) {
        if (CommonUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // resolveActivity is checked first, so a link no installed app can show is only logged
        // instead of starting an activity that does not exist.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            LogUtils.i(TAG, "No app to open " + url);
        }
    }
}
