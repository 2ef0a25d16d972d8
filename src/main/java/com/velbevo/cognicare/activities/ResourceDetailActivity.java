/*
 * Shows one resource in full, either as an external web page or PDF, a YouTube video, or text,
 * chosen by the resource's details type, along with its like count and a list of related feed
 * items. onCreate and onNewIntent copy the intent extras into fields. initialization then binds
 * the views, fills the content area for the type, and starts both the YouTube player setup and the
 * related-items request. The player callbacks read contentUrl, which initialization has already
 * cut down to a bare video code for YouTube resources. Likes on the main resource go through
 * LikeAction, and likes and clicks on related items go through the adapter listener. Both update
 * the screen at once and start the Catalogue service with the item id.
 */
package com.velbevo.cognicare.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.adapters.RelatedItemAdapter;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.models.NewHomefeedInfo;
import com.velbevo.cognicare.models.ResourceListInfo;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.NewHomefeedListener;
import com.velbevo.cognicare.services.Catalogue;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the YouTube base activity so the YouTubePlayerView in the layout can be initialized, and
 * acts as that view's own initialization listener.
 */
public class ResourceDetailActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    /**
     * Request code given to the recoverable-error dialog and checked in onActivityResult to retry
     * player setup.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;

    //Creating a Webview and a progressdialog variables.
    private WebView webView;
    /**
     * Created only for external resources, and dismissed when either web client's onPageFinished
     * runs or in onDestroy.
     */
    private ProgressDialog progressDialog;
    private RelativeLayout close;
    private Context mContext;

    /**
     * Resource being shown. initialization and LikeAction dereference it without a check, so every
     * launch must supply it under the "object" extra.
     */
    private ResourceListInfo.Data data;
    /**
     * contentUrl holds a page address, a bare video code or plain text, depending on the resource
     * type. richContentUrl holds HTML for text resources. likeCountNumber is the like count as
     * text, kept in step with the shown count by LikeAction.
     */
    private String contentUrl,title,parentActivity,resourceId,resourceType,likeCountNumber,richContentUrl;
    private TextView toolBarTitle,textDesc,textTitle,likeCount,webLikeCount;
    private YouTubePlayerView youTubeView;
    private ImageView likeBtn,webLikeBtn;
    private LinearLayout webLikeLayout,likeLayout;
    /**
     * Container of the related-items list, shown only when the request returns at least one item.
     */
    private RelativeLayout recLayout;

    private static final String TAG = "ResourceDetailActivity";

    //Resource Related Items
    private ResourceDetailActivity mResourceDetailActivity;

    /**
     * Rebuilt on each successful related-items response; the related-item like handler calls
     * notifyItemChanged on it.
     */
    private RelatedItemAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Copy of the latest related-items result, which is the list the adapter is built on.
     */
    private ArrayList<NewHomefeedInfo> newHomeFeedList;

    /**
     * Item of the last click or like tap in the related list, cast from the adapter's callback
     * argument.
     */
    private NewHomefeedInfo newHomefeedInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Initializing view
        setContentView(R.layout.activity_resource_detail);

        newHomeFeedList = new ArrayList<>();

        // Each extra is read only if its key is present, so a missing key leaves its field null.
        // getExtras() is called on every check, so the launching intent is expected to carry a
        // bundle of extras.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent != null) {
                if(getIntent().getExtras().containsKey("object")){
                    data = (ResourceListInfo.Data)getIntent().getSerializableExtra("object");
                }
                if(getIntent().getExtras().containsKey("title")){
                    title = getIntent().getExtras().getString("title");
                }
                if(getIntent().getExtras().containsKey("parent")){
                    parentActivity = getIntent().getExtras().getString("parent");
                }
                if(getIntent().getExtras().containsKey("resourceId")){
                    resourceId = getIntent().getExtras().getString("resourceId");
                }
                LogUtils.i(TAG,"onCreate().parentActivity: "+parentActivity+", Title: "+title);
                LogUtils.i(TAG,"onCreate().resourceId: "+resourceId);
                // resourceType comes from the resource's details type, such as "external",
                // "youtube" or "text", and drives every branch in initialization.
                if(data != null){
                    LogUtils.i(TAG,"onCreate().data: "+data.getTitle()+", data: "+data.getDetailsType());
                    resourceType = data.getDetailsType();
                }
            }
        }

        // Must run before the listeners below, because it is what assigns close, likeBtn and
        // webLikeBtn.
        initialization();

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When opened from the home screen, closing reopens ResourceActivity with the same
                // resource id and title rather than just finishing. The parent check ignores case.
                if(parentActivity != null && parentActivity.equalsIgnoreCase("Home")){
                    LogUtils.i(TAG,"Close onClick");
                    Intent intent = new Intent(ResourceDetailActivity.this,ResourceActivity.class);
                    intent.putExtra("parent","Home");
                    intent.putExtra("resourceId",resourceId);
                    intent.putExtra("title",title);
                    startActivity(intent);
                    finish();
                }else{
                    // For any other parent, close acts as a back step inside the web view and
                    // finishes only when no page history is left.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    }else{
                        finish();
                    }
                }
            }
        });

        // Both like buttons share LikeAction. The tag only picks which icon and count view get
        // updated, and the same resource is liked either way.
        likeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LikeAction("video");
            }
        });
        webLikeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LikeAction("web");
            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras != null) {
                if(extras.containsKey("object")){
                    data = (ResourceListInfo.Data)intent.getSerializableExtra("object");
                }
                if(extras.containsKey("title")){
                    title = extras.getString("title");
                }
                if(extras.containsKey("parent")){
                    parentActivity = extras.getString("parent");
                }
                if(extras.containsKey("resourceId")){
                    resourceId = extras.getString("resourceId");
                }
                LogUtils.i(TAG,"onNewIntent().parentActivity: "+parentActivity+", Title: "+title);
                LogUtils.i(TAG,"onNewIntent().resourceId: "+resourceId);
                if(data != null){
                    LogUtils.i(TAG,"onNewIntent().data: "+data.getTitle()+", data: "+data.getDetailsType());
                    resourceType = data.getDetailsType();
                }
            }
        }

        // Rebinding here shows the new data, runs player setup again and requests the related
        // items for the new resource id.
        initialization();
    }

    /**
     * Looks up the views and shows the like state. It then fills the content area by type and
     * finally starts player setup and the related-items request. It runs from both onCreate and
     * onNewIntent, so every view field is looked up again each time.
     */
    private void initialization() {
        // Self-reference used by resourceRelatedItem to post its work with runOnUiThread.
        mResourceDetailActivity = this;
        mContext = this;

        close = (RelativeLayout)findViewById(R.id.close);
        toolBarTitle = (TextView)findViewById(R.id.toolbar_title);

        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);

        webView = (WebView) findViewById(R.id.webview);
        textDesc = (TextView)findViewById(R.id.textView);
        textTitle = (TextView)findViewById(R.id.title);
        youTubeView = (YouTubePlayerView)findViewById(R.id.youtube_view);

        likeCount = (TextView)findViewById(R.id.vlikecount);
        likeBtn = (ImageView)findViewById(R.id.vlike);
        webLikeCount = (TextView)findViewById(R.id.likecount);
        webLikeBtn = (ImageView)findViewById(R.id.like);

        webLikeLayout = (LinearLayout)findViewById(R.id.weblikelayout);
        likeLayout = (LinearLayout)findViewById(R.id.videolikelayout);
        recLayout = (RelativeLayout)findViewById(R.id.reclayout);

        // The title comes from the "title" extra, not from data, so the toolbar and the content
        // heading can differ.
        toolBarTitle.setText(title);

        // The count is kept as text. Exactly "1" shows "1 Like", any other non-empty value shows
        // "<n> Likes", e.g. "12" gives "12 Likes", and null or empty shows nothing.
        likeCountNumber = data.getLikeCount();
        LogUtils.i(TAG,"initialization().likeCountNumber: "+likeCountNumber);

        // External pages use the like row under the web view, and every other type, including a
        // null type, uses the row under the video.
        if (resourceType != null && resourceType.equalsIgnoreCase("external")) {
            webLikeLayout.setVisibility(View.VISIBLE);
            likeLayout.setVisibility(View.GONE);

            // getMarkUseful picks the filled icon when the user has already liked the resource and
            // the outline icon otherwise. This is the same flag LikeAction later flips.
            if (data.getMarkUseful()) {
                Glide.with(this).load(R.drawable.ic_like_icon).into(webLikeBtn);
            } else {
                Glide.with(this).load(R.drawable.ic_unlike_icon).into(webLikeBtn);
            }

            if(likeCountNumber != null && !likeCountNumber.equalsIgnoreCase("")){
                if (likeCountNumber.equalsIgnoreCase("1")){
                    webLikeCount.setText("1 Like");
                }else{
                    webLikeCount.setText(likeCountNumber + " Likes");
                }
            }else{
                webLikeCount.setText("");
            }
        }else{
            webLikeLayout.setVisibility(View.GONE);
            likeLayout.setVisibility(View.VISIBLE);

            if (data.getMarkUseful()) {
                Glide.with(this).load(R.drawable.ic_like_icon).into(likeBtn);
            } else {
                Glide.with(this).load(R.drawable.ic_unlike_icon).into(likeBtn);
            }

            if(likeCountNumber != null && !likeCountNumber.equalsIgnoreCase("")){
                if (likeCountNumber.equalsIgnoreCase("1")){
                    likeCount.setText("1 Like");
                }else{
                    likeCount.setText(likeCountNumber + " Likes");
                }
            }else{
                likeCount.setText("");
            }
        }

        // Content branch. "external" loads a page or PDF in the web view, "youtube" prepares a
        // video code, and "text" shows HTML or plain text. Any other type leaves all three views
        // as laid out and sets no contentUrl.
        if (resourceType != null && resourceType.equalsIgnoreCase("external")) {
            //Showing a progressdialog to indicate user the started loading page
            progressDialog = new ProgressDialog(this,R.style.MyActivityTheme);
            // Not cancelable, so it stays up until a web client's onPageFinished or onDestroy
            // dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            progressDialog.show();

            // An external resource shows only the web view and its title.
            youTubeView.setVisibility(View.GONE);
            textDesc.setVisibility(View.GONE);
            textTitle.setText(data.getTitle());

            contentUrl = data.getDetailsUrl();
            LogUtils.d(TAG,"1 : contentUrl: "+contentUrl);

            // The extension is the text after the last dot, e.g. "files/guide.pdf" gives "pdf". A
            // URL with no dot, or whose only dot is the first character, leaves it empty. Case is
            // ignored when comparing.
            String extension = "";
            if(contentUrl != null && !contentUrl.equalsIgnoreCase("")){
                int i = contentUrl.lastIndexOf('.');
                if(i > 0){
                    extension = contentUrl.substring(i+1);
                    LogUtils.d(TAG,"extension: "+extension);
                }
            }

            // The web view does not render PDFs itself, so the document address is passed as a
            // parameter to an embedded online viewer page. The Callback client then lets the web
            // view follow links on its own.
            if (extension.equalsIgnoreCase("pdf")) {
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebViewClient(new Callback());
                webView.getSettings().setPluginState(WebSettings.PluginState.ON);
                webView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + contentUrl);
            }else{
                //Adding a webclient to the webview
                webView.setWebViewClient(new myWebClient());
                //Enable Javascript
                webView.getSettings().setJavaScriptEnabled(true);
                //Display the url to the webpage
                webView.loadUrl(contentUrl);
            }
        } else if (resourceType != null && resourceType.equalsIgnoreCase("youtube")) {
            // A video resource shows only the player and its title.
            webView.setVisibility(View.GONE);
            textDesc.setVisibility(View.GONE);
            contentUrl = data.getDetailsUrl();
            LogUtils.d(TAG,"2 : contentUrl: "+contentUrl);

            if(contentUrl != null && !contentUrl.equalsIgnoreCase("")){
                String videoCode = "";

                // Takes the text after the first "=" and cuts it at the first "&". For example,
                // "watch?v=abc123&t=10" splits into "watch?v", "abc123&t" and "10". Element one is
                // "abc123&t", and the cut leaves "abc123". With no "=" the code stays empty.
                String[] videoValues = contentUrl.split("=");
                if(videoValues.length > 0){
                    if(videoValues.length > 1){
                        videoCode = videoValues[1];
                        LogUtils.d(TAG,"1 : videoCode: "+videoCode);
                        if(videoCode.contains("&")){
                            String[] amp = videoCode.split("&");
                            if (amp.length > 0){
                                videoCode = amp[0];
                                LogUtils.d(TAG,"2 : videoCode: "+videoCode);
                            }
                        }
                    }
                }
                LogUtils.d(TAG,"3 : videoCode: "+videoCode);
                // contentUrl now holds just the trimmed video code, which onInitializationSuccess
                // passes to loadVideo.
                contentUrl = videoCode.trim();
            }
            textTitle.setText(data.getTitle());

        } else if (resourceType != null && resourceType.equalsIgnoreCase("text")) {
            // For text resources, contentUrl holds the plain text itself rather than an address.
            contentUrl = data.getDetailsContent();
            richContentUrl = data.getRichDetailsContent();
            LogUtils.d(TAG,"contentUrl: "+contentUrl+", richDetailsContent: "+richContentUrl);

            // Rich HTML takes priority over plain text when both exist. It is loaded as UTF-8 data
            // with no base URL and about:blank as the history entry.
            if(richContentUrl != null && !richContentUrl.equalsIgnoreCase("")){
                textDesc.setVisibility(View.GONE);
                youTubeView.setVisibility(View.GONE);
                webView.loadDataWithBaseURL(null, richContentUrl, "text/html", "UTF-8",  "about:blank");
            }else{
                webView.setVisibility(View.GONE);
                youTubeView.setVisibility(View.GONE);
                // Plain text is set only when it is non-empty, so an empty text resource shows
                // just its title.
                if(contentUrl != null && !contentUrl.equalsIgnoreCase("")){
                    textDesc.setText(contentUrl);
                }
            }
            textTitle.setText(data.getTitle());
        }

        // Player setup runs for every resource type. Its outcome arrives asynchronously in
        // onInitializationSuccess or onInitializationFailure.
        youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);

        //Resource Related items
        resourceRelatedItem(data.getId());
    }

    /**
     * Wraps the value in CDATA markers, e.g. "a<b" becomes "<![CDATA[a<b]]>". The value is
     * inserted as is, and a null value gives the text "null".
     */
    public String convertToHtml(String value) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<![CDATA[");
        stringBuilder.append(value);
        stringBuilder.append("]]>");
        return stringBuilder.toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the web history. When no history is left and the screen was
        // opened from home, it reopens ResourceActivity the same way the close button does.
        // Otherwise the default back handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }else if ((keyCode == KeyEvent.KEYCODE_BACK) && (parentActivity != null && parentActivity.equalsIgnoreCase("Home"))) {
            LogUtils.i(TAG,"KEYCODE_BACK");
            Intent intent = new Intent(this,ResourceActivity.class);
            intent.putExtra("parent","Home");
            intent.putExtra("resourceId",resourceId);
            intent.putExtra("title",title);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
        // The boolean is the library's wasRestored flag. A video is loaded only on a fresh setup,
        // since a restored player resumes on its own.
        LogUtils.e(TAG,"onInitializationSuccess: "+contentUrl);

        // The listeners are attached before loading so that the first state changes are logged.
        youTubePlayer.setPlayerStateChangeListener(playerStateChangeListener);
        youTubePlayer.setPlaybackEventListener(playbackEventListener);

        if (!b) {
            try {
                // Loading is attempted when either contentUrl or richContentUrl is set. With both
                // null, a long "Youtube Error" toast is shown. Any exception from loadVideo is
                // caught and printed.
                if (youTubePlayer != null && (contentUrl != null || richContentUrl != null)){
                    youTubePlayer.loadVideo(contentUrl);
                }else{
                    Toast.makeText(this,"Youtube Error",Toast.LENGTH_LONG).show();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        // Recoverable errors show the library's dialog, whose outcome comes back through
        // onActivityResult with RECOVERY_DIALOG_REQUEST. Other errors show the error_player string
        // formatted with the result's text.
        if (youTubeInitializationResult.isUserRecoverableError()) {
                youTubeInitializationResult.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
            } else {
            String errorMessage = String.format(getString(R.string.error_player), youTubeInitializationResult.toString());
            Toast.makeText(this,errorMessage,Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing a dialog that is still showing keeps its window from outliving the activity.
        super.onDestroy();
        LogUtils.d(TAG,"onDestroy()");
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d(TAG,"onActivityResult()");
        // Only the recovery request starts a new setup attempt, on the same view that
        // getYouTubePlayerProvider looks up.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            //Retry initialization if user performed recoverable action
            getYouTubePlayerProvider().initialize("YOUR_YOUTUBE_API_KEY", this);
        }
    }

    private YouTubePlayer.Provider getYouTubePlayerProvider() {
        // The YouTubePlayerView in the layout doubles as the player provider.
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }

    /**
     * Playback events are only logged, except that onPlaying also sets isPlaying.
     */
    private YouTubePlayer.PlaybackEventListener playbackEventListener = new YouTubePlayer.PlaybackEventListener() {

        @Override
        public void onPlaying() {
            LogUtils.i(TAG,"onPlaying()");
            isPlaying = true;
        }

        @Override
        public void onPaused() {
            LogUtils.i(TAG,"onPaused()");
        }

        @Override
        public void onStopped() {
            LogUtils.i(TAG,"onStopped()");
        }

        @Override
        public void onBuffering(boolean b) {
            LogUtils.i(TAG,"onBuffering().b: "+b);
        }

        @Override
        public void onSeekTo(int i) {
            LogUtils.i(TAG,"onPlaying().onSeekTo: "+i);
        }
    };

    /**
     * Only the end of a video and errors are logged; the other state changes are ignored.
     */
    private YouTubePlayer.PlayerStateChangeListener playerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {

        @Override
        public void onLoading() {
        }

        @Override
        public void onLoaded(String s) {

        }

        @Override
        public void onAdStarted() {
        }

        @Override
        public void onVideoStarted() {
        }

        @Override
        public void onVideoEnded() {
            LogUtils.i(TAG,"onVideoEnded()");
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {
            LogUtils.e(TAG,"Error: "+errorReason.toString());
        }
    };

    private boolean isPlaying = false;

    //Webview client that keeps every link click inside the webview instead of the default browser.
    public class myWebClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtils.i(TAG,"onPageStarted");
        }
        //Dismisses the progress dialog and hides page elements not meant for the app.
        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            LogUtils.i(TAG,"onPageFinished");
            try {
                // The dialog may already be gone when a later page in the same view finishes, so
                // it is dismissed only if it is still showing.
                if(progressDialog!=null&&progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }

                // Runs a script in the loaded page that hides elements with the velbevo_app_hide
                // class through the page's jQuery. Any exception raised while posting it is caught
                // and printed.
                view.loadUrl("javascript:" +
                        "(function() { " +
                        "if(jQuery) { " +
                        "jQuery('.velbevo_app_hide').hide();" +
                        "}" +
                        "})()");
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps navigation inside this web view, so
            // back and close can step through its history.
            view.loadUrl(url);
            LogUtils.i(TAG,"shouldOverrideUrlLoading");
            return true;
        }
    }

    /** Client for the PDF viewer: dismisses the progress dialog once the page has finished loading. */
    private class Callback extends WebViewClient{
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                // onPageFinished can fire again for later pages, so the dialog is dismissed only
                // while it is still showing.
                if(progressDialog!=null&&progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the web view load the link itself, which keeps viewer
            // navigation inside this view.
            return(false);
        }
    }

    /**
     * Requests the feed items related to resId and fills the related list. The request is built
     * inside runOnUiThread, and its callbacks update views directly. Exceptions raised while
     * posting are caught and printed.
     */
    private synchronized void resourceRelatedItem(final String resId) {
        try {
            if (mResourceDetailActivity != null) {
                mResourceDetailActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d(TAG,"resId: "+resId);
                        // ReUseComponets reports back through either showHomefeedResult, with a
                        // status code and list, or showError.
                        new ReUseComponets(new NewHomefeedListener() {
                            @Override
                            public void showHomefeedResult(int code, List<NewHomefeedInfo> result) {
                                LogUtils.e(TAG, "Code " + code);
                                // Only status 200 builds the list. Any other code shows the
                                // server-error toast and leaves the list as it was.
                                if (code == 200) {
                                    LogUtils.d(TAG, "result " + result.toString());
                                    // Copies the result so the adapter works on a list owned by
                                    // this screen.
                                    newHomeFeedList = new ArrayList<NewHomefeedInfo>(result);

                                    LogUtils.e(TAG, "1. NewHomefeed Size: " + newHomeFeedList.size());
                                    // An empty result hides the related section but still sets an
                                    // empty adapter.
                                    if(newHomeFeedList != null && newHomeFeedList.size() > 0){
                                        recLayout.setVisibility(View.VISIBLE);
                                    }else{
                                        recLayout.setVisibility(View.GONE);
                                    }

                                    adapter = new RelatedItemAdapter(ResourceDetailActivity.this,newHomeFeedList);
                                    recyclerView.setAdapter(adapter);
                                    // setHasFixedSize tells the list that item changes do not
                                    // alter its own size. Nested scrolling is off so the outer
                                    // layout does the scrolling.
                                    recyclerView.setHasFixedSize(true);
                                    recyclerView.setNestedScrollingEnabled(false);
                                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                                    recyclerView.setLayoutManager(mLayoutManager);

                                    adapter.setOnItemClickListener(new RelatedItemAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, Object Items) {
                                            // Clicks are routed by card type, ignoring case. For a
                                            // resource, a tip or a shopItem, it first starts the
                                            // Catalogue service with a tag and the item id. It
                                            // then opens the matching detail screen and finishes
                                            // this one. Any other type does nothing.
                                            newHomefeedInfo = (NewHomefeedInfo) Items;
                                            LogUtils.d(TAG,"HomeFeed newHomefeedInfo: "+newHomefeedInfo.getCardType());
                                            if (newHomefeedInfo != null) {
                                                if ((newHomefeedInfo.getCardType()!=null && newHomefeedInfo.getCardType().equalsIgnoreCase("resource"))) {
                                                    try {
                                                        Intent intent = new Intent(ResourceDetailActivity.this, Catalogue.class);
                                                        intent.putExtra("tag","resource");
                                                        intent.putExtra("itemId", newHomefeedInfo.getResource().getId());
                                                        startService(intent);

                                                        // Builds the Data that the new screen reads from its
                                                        // "object" extra, field by field from the feed
                                                        // item's resource.
                                                        ResourceListInfo.Data data = new ResourceListInfo.Data(newHomefeedInfo.getResource().getId(),newHomefeedInfo.getResource().getTitle(),
                                                                newHomefeedInfo.getResource().getDescription(),newHomefeedInfo.getResource().getDetailsType(),
                                                                newHomefeedInfo.getResource().getDetailsUrl(),newHomefeedInfo.getResource().getDetailsContent(),
                                                                newHomefeedInfo.getResource().getImagePath(),newHomefeedInfo.getResource().getViewCount(),
                                                                newHomefeedInfo.getResource().getLikeCount(),newHomefeedInfo.getResource().getSpeechText(),
                                                                newHomefeedInfo.getResource().getMarkUseful(),newHomefeedInfo.getResource().getRichDetailsContent());

                                                        Intent resourceIntent = new Intent(ResourceDetailActivity.this, ResourceDetailActivity.class);
                                                        resourceIntent.putExtra("object", data);
                                                        // Parent "Resource" makes close and back on the new
                                                        // screen step back or finish, instead of reopening
                                                        // ResourceActivity.
                                                        resourceIntent.putExtra("parent", "Resource");
                                                        resourceIntent.putExtra("title", newHomefeedInfo.getResource().getTitle().toString());
                                                        startActivityForResult(resourceIntent,1);
                                                        finish();

                                                    } catch (Exception e) {
                                                        LogUtils.d(TAG, "On ERROR " + e.getMessage());
                                                        e.printStackTrace();
                                                    }
                                                } else if ((newHomefeedInfo.getCardType()!=null && newHomefeedInfo.getCardType().equalsIgnoreCase("tips"))) {
                                                    Intent intent = new Intent(ResourceDetailActivity.this, Catalogue.class);
                                                    intent.putExtra("tag","tips");
                                                    intent.putExtra("itemId", newHomefeedInfo.getTips().getId().toString());
                                                    startService(intent);

                                                    // The tip is passed to DailyTipActivity as separate
                                                    // extras, one per field, rather than as one object.
                                                    Intent dailyTipDetailIntent = new Intent(ResourceDetailActivity.this, DailyTipActivity.class);
                                                    dailyTipDetailIntent.putExtra("id", newHomefeedInfo.getTips().getId().toString());
                                                    dailyTipDetailIntent.putExtra("title", newHomefeedInfo.getTips().getTitle());
                                                    dailyTipDetailIntent.putExtra("short", newHomefeedInfo.getTips().getShortDescription());
                                                    dailyTipDetailIntent.putExtra("long", newHomefeedInfo.getTips().getDetailDescription());
                                                    dailyTipDetailIntent.putExtra("viewCount", newHomefeedInfo.getTips().getViewCount());
                                                    dailyTipDetailIntent.putExtra("likeCount", newHomefeedInfo.getTips().getLikeCount());
                                                    dailyTipDetailIntent.putExtra("markUseful", newHomefeedInfo.getTips().getMarkUseful());
                                                    dailyTipDetailIntent.putExtra("imagePath", newHomefeedInfo.getTips().getImagePath());
                                                    dailyTipDetailIntent.putExtra("detailsType", newHomefeedInfo.getTips().getDetailsType());
                                                    dailyTipDetailIntent.putExtra("attributionUrl", newHomefeedInfo.getTips().getAttributionUrl());
                                                    dailyTipDetailIntent.putExtra("attributionText", newHomefeedInfo.getTips().getAttributionText());
                                                    dailyTipDetailIntent.putExtra("detailsUrl", newHomefeedInfo.getTips().getDetailsUrl());
                                                    dailyTipDetailIntent.putExtra("youtubeUrl", newHomefeedInfo.getTips().getYoutubeUrl());
                                                    dailyTipDetailIntent.putExtra("richDetailsContent", newHomefeedInfo.getTips().getRichDetailsContent());
                                                    startActivity(dailyTipDetailIntent);
                                                    finish();

                                                } else if ((newHomefeedInfo.getCardType()!=null && newHomefeedInfo.getCardType().equalsIgnoreCase("shopItem"))) {
                                                    Intent intent = new Intent(ResourceDetailActivity.this, Catalogue.class);
                                                    intent.putExtra("tag","shopitem");
                                                    intent.putExtra("itemId", newHomefeedInfo.getShopItem().getId().toString());
                                                    startService(intent);

                                                    // Logs an analytics event with the product title and
                                                    // the label Home_ShopCategory before opening the
                                                    // shop detail.
                                                    CommonUtils.sendGAEventData(AppDelegate.mFirebaseAnalytics,newHomefeedInfo.getShopItem().getProductDetails().getTitle(), "Home_ShopCategory");
                                                    Intent shopIntent = new Intent(ResourceDetailActivity.this, HomeFeedShopDetailActivity.class);
                                                    shopIntent.putExtra("object", newHomefeedInfo);
                                                    shopIntent.putExtra("Id", newHomefeedInfo.getShopItem().getId().toString());
                                                    shopIntent.putExtra("title", newHomefeedInfo.getShopItem().getProductDetails().getTitle().toString());
                                                    shopIntent.putExtra("description", "");
                                                    startActivity(shopIntent);
                                                    finish();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onLikeButtonClick(View view, Object items, final int position) {
                                            LogUtils.e(TAG,"Click on Like Button");
                                            // A like on a related item only adds one; an
                                            // already-liked item just logs. For each of the three
                                            // card types, it parses the count, treating null or
                                            // empty as 0, e.g. "7" becomes 8 and the row shows "8
                                            // Likes". It then updates the visible row, stores the
                                            // new count and flag in the model and notifies the
                                            // adapter.
                                            newHomefeedInfo = (NewHomefeedInfo) items;
                                            LogUtils.d(TAG,"HomeFeed CardType: "+newHomefeedInfo.getCardType());
                                            if (newHomefeedInfo != null) {
                                                if ((newHomefeedInfo.getCardType()!=null && newHomefeedInfo.getCardType().equalsIgnoreCase("resource"))) {
                                                    Boolean isMarked = newHomefeedInfo.getResource().getMarkUseful();
                                                    String currentCount = newHomefeedInfo.getResource().getLikeCount();

                                                    int count = 0;
                                                    if (currentCount != null && !currentCount.equalsIgnoreCase("")) {
                                                        count = Integer.parseInt(currentCount);
                                                    }
                                                    LogUtils.d(TAG,"Resource: currentCount: "+currentCount+", count: "+count+", isMarked: "+isMarked);

                                                    if (!isMarked) {
                                                        count++;
                                                        LogUtils.d(TAG,"Resource: count: "+count+", isMarked: "+isMarked);
                                                        // The row is looked up by adapter position, so the
                                                        // tapped row must currently be laid out.
                                                        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
                                                        ImageView likeBtn = (ImageView)viewHolder.itemView.findViewById(R.id.like);
                                                        Glide.with(mContext).load(R.drawable.ic_like_icon).into(likeBtn);

                                                        TextView likeCount = (TextView)viewHolder.itemView.findViewById(R.id.likecount);
                                                        likeCount.setText(count + " Likes");

                                                        newHomefeedInfo.getResource().setLikeCount(""+count);
                                                        newHomefeedInfo.getResource().setMarkUseful(true);
                                                        // notifyItemChanged rebinds the row from the updated
                                                        // model, so the new count survives view recycling.
                                                        adapter.notifyItemChanged(position);

                                                        // The Catalogue service is started with likeTag
                                                        // "resource" and the item id, without an isLike
                                                        // extra.
                                                        Intent intentService = new Intent(ResourceDetailActivity.this, Catalogue.class);
                                                        intentService.putExtra("likeTag", "resource");
                                                        intentService.putExtra("itemId",newHomefeedInfo.getResource().getId());
                                                        startService(intentService);
                                                    } else {
                                                        LogUtils.d(TAG,"Resource: isMarked: "+isMarked);
                                                    }
                                                }else if ((newHomefeedInfo.getCardType()!=null && newHomefeedInfo.getCardType().equalsIgnoreCase("tips"))) {
                                                    Boolean isMarked = newHomefeedInfo.getTips().getMarkUseful();
                                                    String currentCount = newHomefeedInfo.getTips().getLikeCount();

                                                    int count = 0;
                                                    if (currentCount != null && !currentCount.equalsIgnoreCase("")) {
                                                        count = Integer.parseInt(currentCount);
                                                    }
                                                    LogUtils.d(TAG,"Tips: currentCount: "+currentCount+", count: "+count+", isMarked: "+isMarked);

                                                    // Same steps as for resources, on the tip's fields
                                                    // and with likeTag "tips".
                                                    if (!isMarked) {
                                                        count++;
                                                        LogUtils.d(TAG,"Tips: count: "+count+", isMarked: "+isMarked);
                                                        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
                                                        ImageView likeBtn = (ImageView)viewHolder.itemView.findViewById(R.id.like);
                                                        Glide.with(mContext).load(R.drawable.ic_like_icon).into(likeBtn);

                                                        TextView likeCount = (TextView)viewHolder.itemView.findViewById(R.id.likecount);
                                                        likeCount.setText(count + " Likes");

                                                        newHomefeedInfo.getTips().setLikeCount(""+count);
                                                        newHomefeedInfo.getTips().setMarkUseful(true);
                                                        adapter.notifyItemChanged(position);

                                                        Intent intentService = new Intent(ResourceDetailActivity.this, Catalogue.class);
                                                        intentService.putExtra("likeTag", "tips");
                                                        intentService.putExtra("itemId",newHomefeedInfo.getTips().getId());
                                                        startService(intentService);
                                                    } else {
                                                        LogUtils.d(TAG,"Tips: isMarked: "+isMarked);
                                                    }
                                                }else if ((newHomefeedInfo.getCardType()!=null && newHomefeedInfo.getCardType().equalsIgnoreCase("shopItem"))) {
                                                    Boolean isMarked = newHomefeedInfo.getShopItem().getMarkUseful();
                                                    String currentCount = newHomefeedInfo.getShopItem().getLikeCount();

                                                    int count = 0;
                                                    if (currentCount != null && !currentCount.equalsIgnoreCase("")) {
                                                        count = Integer.parseInt(currentCount);
                                                    }
                                                    LogUtils.d(TAG,"ShopItem: currentCount: "+currentCount+", count: "+count+", isMarked: "+isMarked);

                                                    // Same steps again, on the shop item's fields and
                                                    // with likeTag "shopItem".
                                                    if (!isMarked) {
                                                        count++;
                                                        LogUtils.d(TAG,"ShopItem: count: "+count+", isMarked: "+isMarked);
                                                        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
                                                        ImageView likeBtn = (ImageView)viewHolder.itemView.findViewById(R.id.like);
                                                        Glide.with(mContext).load(R.drawable.ic_like_icon).into(likeBtn);

                                                        TextView likeCount = (TextView)viewHolder.itemView.findViewById(R.id.likecount);
                                                        likeCount.setText(count + " Likes");

                                                        newHomefeedInfo.getShopItem().setLikeCount(""+count);
                                                        newHomefeedInfo.getShopItem().setMarkUseful(true);
                                                        adapter.notifyItemChanged(position);

                                                        Intent intentService = new Intent(ResourceDetailActivity.this, Catalogue.class);
                                                        intentService.putExtra("likeTag", "shopItem");
                                                        intentService.putExtra("itemId",newHomefeedInfo.getShopItem().getId());
                                                        startService(intentService);
                                                    } else {
                                                        LogUtils.d(TAG,"ShopItem: isMarked: "+isMarked);
                                                    }
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    Toast.makeText(mContext, R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void showError(Throwable error) {
                                // Any failure of the request shows the msg_worng message and
                                // leaves the list as before.
                                Toast.makeText(ResourceDetailActivity.this, getResources().getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();
                            }
                        }).asynGetRelatedHomeFeedItems("resource", resId);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the like on the shown resource, starting from likeCountNumber with null or empty
     * treated as 0. An unliked resource goes up by one and a liked one goes down by one, e.g. "4"
     * while unliked becomes 5 and shows "5 Likes". The tag picks the web or the video like row.
     */
    private void LikeAction(String filteredTag){
        String currentCount = likeCountNumber;
        Boolean isMarked = data.getMarkUseful();

        int count = 0;
        if (currentCount != null && !currentCount.equalsIgnoreCase("")) {
            // A non-numeric count makes Integer.parseInt throw here.
            count = Integer.parseInt(currentCount);
        }
        LogUtils.d(TAG,"resource: currentCount: "+currentCount+", count: "+count+", isMarked: "+isMarked);

        if (!isMarked) {
            count++;
            LogUtils.d(TAG,"resource1: count: "+count+", isMarked: "+isMarked);
            if (filteredTag != null && filteredTag.equalsIgnoreCase("web")) {
                Glide.with(this).load(R.drawable.ic_like_icon).into(webLikeBtn);
                webLikeCount.setText(count + " Likes");
            } else {
                Glide.with(this).load(R.drawable.ic_like_icon).into(likeBtn);
                likeCount.setText(count + " Likes");
            }
            // Updating data and likeCountNumber makes the next tap toggle back, using this new
            // count as its starting value.
            data.setMarkUseful(true);
            likeCountNumber = Integer.toString(count);

            // The Catalogue service receives likeTag "resource", isLike true and the resource id.
            Intent intentService = new Intent(ResourceDetailActivity.this, Catalogue.class);
            intentService.putExtra("likeTag", "resource");
            intentService.putExtra("isLike",true);
            intentService.putExtra("itemId",data.getId());
            startService(intentService);

        } else {
            // Unliking at a count of 0 changes nothing, which keeps the count from going below
            // zero, and the flag and icon stay as liked.
            if(count > 0) {
                count--;
                LogUtils.d(TAG, "resource2: count: " + count + ", isMarked: " + isMarked);
                if (filteredTag != null && filteredTag.equalsIgnoreCase("web")) {
                    Glide.with(this).load(R.drawable.ic_unlike_icon).into(webLikeBtn);
                    webLikeCount.setText(count + " Likes");
                } else {
                    Glide.with(this).load(R.drawable.ic_unlike_icon).into(likeBtn);
                    likeCount.setText(count + " Likes");
                }
                data.setMarkUseful(false);
                likeCountNumber = Integer.toString(count);

                // Same service call as for a like, but with isLike false.
                Intent intentService = new Intent(ResourceDetailActivity.this, Catalogue.class);
                intentService.putExtra("likeTag", "resource");
                intentService.putExtra("isLike",false);
                intentService.putExtra("itemId",data.getId());
                startService(intentService);
            }
        }
    }
}
