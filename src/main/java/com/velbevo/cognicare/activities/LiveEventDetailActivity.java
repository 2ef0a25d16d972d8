/*
 * Shows the details of one live event that arrives in the launching intent, and lets the user open
 * the event's registration link. onCreate first copies the intent extras into fields, then logs
 * them and reports the title to analytics. It then binds the views and fills each one only when
 * the matching value on the event object is present and non-empty. The event object kept in a
 * field is used both by that filling step and by the register click listener, which reads it again
 * when tapped. A progress dialog is set up at the end of onCreate and dismissed in onDestroy if it
 * is still showing.
 */
package com.velbevo.cognicare.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.models.LiveEventInfo;

public class LiveEventDetailActivity extends AppCompatActivity {

    private static final String TAG = "LiveEventDetailActivity";

    /*Below Views used for finding the reference of Views*/
    private RelativeLayout close;
    private TextView toolBarTitle;
    private TextView eventTitle;
    private TextView eventOrganizer;
    private TextView eventStartTime;
    private TextView eventEndTime;
    private TextView eventLocation;
    private TextView eventPrice;
    private TextView eventDesc;
    private TextView organizerDetail;
    private TextView organizerTitle;
    private ImageView orgImage;
    private Button registerBtn;
    private ProgressDialog progressDialog;

    /**
     * Event passed under the "object" extra. It stays null when that extra is absent, and then
     * every filling branch below is skipped, so the views keep whatever the layout gives them.
     */
    private LiveEventInfo data;
    /**
     * Value of the "title" extra, used both as the displayed event title and as the analytics
     * event name; it is null when the extra is missing.
     */
    private String title;
    /**
     * Value of the "parent" extra, read only by the close listener.
     */
    private String parentActivity;
    /**
     * Value of the "liveEventId" extra; it is only logged.
     */
    private String liveEventId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_event_detail);

        Intent intent = getIntent();
        // The intent and its extras are both null-checked before any key is read, so an intent
        // without extras leaves every field unset.
        if (intent != null && intent.getExtras() != null) {
            if (intent.getExtras().containsKey("object"))
                data = (LiveEventInfo) getIntent().getSerializableExtra("object");
            if (intent.getExtras().containsKey("title"))
                title = intent.getExtras().getString("title");
            if (intent.getExtras().containsKey("parent"))
                parentActivity = intent.getExtras().getString("parent");
            if (intent.getExtras().containsKey("liveEventId"))
                liveEventId = intent.getExtras().getString("liveEventId");

            LogUtils.i(TAG, "onCreate().parentActivity: " + parentActivity + ", Title: " + title);
            LogUtils.i(TAG, "onCreate().liveEventId: " + liveEventId);

            if (data != null) {
                LogUtils.i(TAG, "onCreate().data: " + data.getName() + ", " +
                        "data: " + data.getEventStartDate());
            }
        }

        // Sending the event title to Firebase Analytics
        CommonUtils.sendGAEventData(AppDelegate.mFirebaseAnalytics, title, "EventCategory");

        //Finding the reference of Views
        close = (RelativeLayout) findViewById(R.id.close);
        toolBarTitle = (TextView) findViewById(R.id.toolbar_title);
        eventTitle = (TextView) findViewById(R.id.etitle);
        eventOrganizer = (TextView) findViewById(R.id.orgName);
        eventStartTime = (TextView) findViewById(R.id.stime);
        eventEndTime = (TextView) findViewById(R.id.etime);
        eventLocation = (TextView) findViewById(R.id.elocation);
        eventPrice = (TextView) findViewById(R.id.eprice);
        eventDesc = (TextView) findViewById(R.id.desc);
        organizerDetail = (TextView) findViewById(R.id.orgDetail);
        organizerTitle = (TextView) findViewById(R.id.orgD);
        orgImage = (ImageView) findViewById(R.id.eimage);
        registerBtn = (Button) findViewById(R.id.regBtn);

        //Assigning the values
        toolBarTitle.setText("Event Details");
        // The heading comes from the "title" extra rather than from the event object's name, so
        // the two can differ.
        eventTitle.setText(title);

        // All view filling runs inside one try. A runtime exception in any step, such as a failed
        // date conversion, is printed, and the views of later steps stay unset. The click
        // listeners below are still attached afterwards.
        try {
            if (data != null) {
                if (data.getOrganiserCompanyName() != null && !data.getOrganiserCompanyName().
                        equalsIgnoreCase("")) {
                    eventOrganizer.setText(data.getOrganiserCompanyName());
                }
            }
            if (data != null) {
                if (data.getOrganiserCompanyName() != null && !data.getOrganiserCompanyName().
                        equalsIgnoreCase("")) {
                    eventOrganizer.setText(data.getOrganiserCompanyName());
                }
            }
            if (data != null) {
                if (data.getEventStartDate() != null && !data.getEventStartDate().
                        equalsIgnoreCase("")) {

                    // Start and end dates are formatted with the pattern "MMM dd, hh:mm a", which
                    // gives text shaped like "Mar 05, 07:30 PM".
                    String outputDate = CommonUtils.getUTCTime
                            (data.getEventStartDate(), "MMM dd, hh:mm a");
                    // The trailing " to " makes the start and end views read as one range. When
                    // the end date is missing, the start text still ends with " to ".
                    eventStartTime.setText(outputDate + " to ");
                }
            }
            if (data != null) {
                if (data.getEventEndDate() != null && !data.getEventEndDate().
                        equalsIgnoreCase("")) {
                    String outputDate = CommonUtils.getUTCTime(data.getEventEndDate(),
                            "MMM dd, hh:mm a");
                    eventEndTime.setText(outputDate);
                }
            }
            // Address, city and postal code are joined, with ", " placed only before the city and
            // the postal code when they are non-null. For example, address "12 High St", a null
            // city and postal code "560001" give "12 High St, 560001". A null address with city
            // "Pune" gives ", Pune".
            if (data != null) {
                if (data.getVenue() != null) {
                    String address = "";
                    if (data.getVenue().getAddress() != null) {
                        address = data.getVenue().getAddress();
                    }
                    String city = "";
                    if (data.getVenue().getCity() != null) {
                        city = ", " + data.getVenue().getCity();
                    }
                    String postalCode = "";
                    if (data.getVenue().getPostalCode() != null) {
                        postalCode = ", " + data.getVenue().getPostalCode();
                    }
                    eventLocation.setText(address + city + postalCode);
                }
            }
            if (data != null) {
                if (data.getDescription() != null && !data.getDescription().
                        equalsIgnoreCase("")) {
                    eventDesc.setText(data.getDescription());
                }
            }
            // When a picture URL is present, the image is shown and loaded by Glide, tied to this
            // activity. Otherwise the image view is removed from the layout with GONE.
            if (data != null) {
                if (data.getEventPictureUrl() != null && !data.getEventPictureUrl().
                        equalsIgnoreCase("")) {
                    orgImage.setVisibility(View.VISIBLE);
                    LogUtils.d(TAG, "Org Image: " + data.getEventPictureUrl());
                    Glide.with(this).load(data.getEventPictureUrl()).into(orgImage);
                } else {
                    orgImage.setVisibility(View.GONE);
                }
            }
            // The price is shown only when both the amount and the symbol are non-null and the
            // amount is non-empty. For example, symbol "$" and amount "25" display as "$ 25".
            if (data != null) {
                if (data.getChargeAmount() != null && data.getCurrencySymbol() != null) {
                    if (!data.getChargeAmount().equalsIgnoreCase("")) {
                        eventPrice.setText(data.getCurrencySymbol() + " " + data.getChargeAmount());
                    }
                }
            }
            // The register button is visible only when the event has a non-empty registration URL.
            // Its click handler checks the URL again before using it.
            if (data != null) {
                if (data.getRegistrationUrl() != null && !data.getRegistrationUrl().
                        equalsIgnoreCase("")) {
                    registerBtn.setVisibility(View.VISIBLE);
                } else {
                    registerBtn.setVisibility(View.GONE);
                }
            }
            // Each non-empty organiser field is appended on its own line with a label. When the
            // contact name is missing, the text starts with "\n"; for example, only phone "123"
            // builds "\nPhone Number: 123", which trim turns into "Phone Number: 123". The heading
            // and detail views are shown whenever a details object exists, even if every field is
            // empty.
            if (data != null) {
                if (data.getOrganiserDetails() != null) {
                    String detail = "";
                    if (data.getOrganiserDetails().getContactPersonName() != null &&
                            !data.getOrganiserDetails().getContactPersonName().
                                    equalsIgnoreCase("")) {
                        detail = "Contact Person Name: " +
                                data.getOrganiserDetails().getContactPersonName();
                    }
                    if (data.getOrganiserDetails().getPhoneNumber() != null &&
                            !data.getOrganiserDetails().getPhoneNumber().
                                    equalsIgnoreCase("")) {
                        detail = detail + "\nPhone Number: " +
                                data.getOrganiserDetails().getPhoneNumber();
                    }
                    if (data.getOrganiserDetails().getEmailId() != null &&
                            !data.getOrganiserDetails().getEmailId().
                                    equalsIgnoreCase("")) {
                        detail = detail + "\nEmail Id: " +
                                data.getOrganiserDetails().getEmailId();
                    }
                    if (data.getOrganiserDetails().getWebsite() != null &&
                            !data.getOrganiserDetails().getWebsite().
                                    equalsIgnoreCase("")) {
                        detail = detail + "\nWebSite: " +
                                data.getOrganiserDetails().getWebsite();
                    }
                    organizerTitle.setVisibility(View.VISIBLE);
                    organizerDetail.setVisibility(View.VISIBLE);
                    if (detail != null) {
                        detail = detail.trim();
                        organizerDetail.setText(detail);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //onClickListeners
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.i(TAG, "registerBtn onClick");
                // The event is read when the button is tapped, not when the listener is created.
                if (data.getRegistrationUrl() != null &&
                        !data.getRegistrationUrl().equalsIgnoreCase("")) {
                    Uri uri = Uri.parse(data.getRegistrationUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // resolveActivity returns null when no installed app can view the URI. The
                    // activity is started only when it returns non-null, which avoids
                    // ActivityNotFoundException; otherwise the URL is just logged.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        LogUtils.i(TAG, "registerBtn URL: " + data.getRegistrationUrl());
                    }
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity finishes in every branch; the "Home" parent value only adds a log
                // line.
                if (parentActivity != null) {
                    if (parentActivity.equalsIgnoreCase("Home")) {
                        LogUtils.i(TAG, "Close onClick");
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });

        // The dialog cannot be cancelled by the user and uses the MyActivityTheme style.
        progressDialog = new ProgressDialog(this, R.style.MyActivityTheme);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy()");
        // Dismissing a dialog that is still showing when the activity is destroyed stops Android
        // from reporting a leaked window for it.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
