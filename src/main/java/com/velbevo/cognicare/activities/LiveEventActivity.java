/*
 * Shows a list of live events filtered by a country and an optional city, both picked from two
 * spinners filled from network responses. Start-up loads the country list first. When it arrives,
 * the stored or device country code is looked up among the country codes, and on a match the
 * events and the city list for that country are requested and the row is selected. Choosing a
 * country reloads events for the whole country and refetches its cities, while choosing a city
 * reloads events for that country and city. One progress dialog is shared by all requests, and
 * tapping an event starts a background service for it and opens its detail screen.
 */
package com.velbevo.cognicare.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.adapters.LiveEventItemAdapter;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.models.CountryInfo;
import com.velbevo.cognicare.models.DefaultInfo;
import com.velbevo.cognicare.models.LiveEventInfo;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.CountryCodeListener;
import com.velbevo.cognicare.network.listeners.LiveEventCityListener;
import com.velbevo.cognicare.network.listeners.LiveEventListener;
import com.velbevo.cognicare.services.Catalogue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LiveEventActivity extends AppCompatActivity {

    private static final String TAG ="LiveEventActivity" ;
    /**
     * Created on first need and reused; the country selection, the city selection and start-up
     * show it, and the country and event callbacks dismiss it.
     */
    private ProgressDialog progressDialog;
    private Context mContext;
    private Spinner countrySpinner, citySpinner;
    private TextView title;
    private TextView onItem;
    private TextView place = null;
    private RecyclerView recyclerView;
    private LiveEventItemAdapter itemAdapter;
    /**
     * Replaced wholesale by each successful event response rather than merged; it is the list the
     * current adapter displays.
     */
    private ArrayList<LiveEventInfo> mList = new ArrayList<LiveEventInfo>();
    /**
     * Spinner rows for countries, with the country name as title and the country code as subtitle.
     * Index 0 is a "Select Country" placeholder whose subtitle is "unknown", and the spinner's
     * MyAdapter holds this same list object.
     */
    private ArrayList<DefaultInfo> allCountryInfo = new ArrayList<DefaultInfo>();
    /**
     * Spinner rows for cities, with the city name as both title and subtitle and an "All" row at
     * index 0 whose subtitle is empty. Shared by reference with the city spinner's adapter, so
     * clearing it and notifying empties the spinner.
     */
    private ArrayList<DefaultInfo> allCityInfo = new ArrayList<DefaultInfo>();
    /**
     * Holds a country code taken from a row subtitle, not a display name; null means no country is
     * chosen.
     */
    private String selectedCountry;
    /**
     * The empty string stands for all cities of the selected country.
     */
    private String selectedCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_event);
        mContext = LiveEventActivity.this;

        CommonUtils.sendGAScreenName(AppDelegate.mFirebaseAnalytics, "CommunityEvent Screen");

        // The event country chosen last time (else the user's country) seeds the first selection.
        // It is matched against country subtitles once the country list arrives.
        String countryCode = StorageManager.getEventCountryCode();
        if (countryCode == null) {
            countryCode = StorageManager.getCountryCode();
        }
        LogUtils.i(TAG, "onCreate(). countryCode: " + countryCode);
        // On a new instance the field is still null, so it takes countryCode here. It stays null
        // when neither stored code exists, and then no country row is matched when the list
        // arrives.
        if(selectedCountry == null || selectedCountry.equalsIgnoreCase("")){
            selectedCountry = countryCode;
        }

        LogUtils.e(TAG, "selectedCountry: " + selectedCountry + ", countryCode: " + countryCode);

        onItem = (TextView) findViewById(R.id.noitem);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        citySpinner = (Spinner) findViewById(R.id.cityspinner);
        countrySpinner = (Spinner) findViewById(R.id.countryspinner);
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The size check keeps get(position) off an empty list when no country rows are
                // held.
                if(allCountryInfo.size()>0) {
                    String OutputMsg = allCountryInfo.get(position).getSubTitle();
                    LogUtils.e(TAG, "countrySpinner.OutputMsg " + OutputMsg);
                    // The placeholder's "unknown" subtitle, compared ignoring case, routes to the
                    // reset branch. A real code starts two requests: one for events across all
                    // cities and one for that country's city list.
                    if (OutputMsg != null && !OutputMsg.equalsIgnoreCase("unknown")) {
                        try {
                            if (progressDialog != null) {
                                progressDialog.show();
                            } else {
                                progressDialog = new ProgressDialog(LiveEventActivity.this, R.style.MyActivityTheme);
                                progressDialog.setCancelable(false);
                                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                                progressDialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        selectedCountry = allCountryInfo.get(position).getSubTitle();
                        // The chosen country code is stored as the event country through
                        // StorageManager; onCreate starts from it on the next visit.
                        StorageManager.setEventCountryCode(selectedCountry);
                        getLiveEventData(selectedCountry,"");
                        getEventCityRequest(selectedCountry);
                    } else {
                        // Resets to no country and no city, empties the city spinner and shows the
                        // "no item" text in place of the event list. The dialog is not shown on
                        // this path.
                        selectedCountry = null;
                        selectedCity = "";
                        //CHECK PREVIOUS SELECTING DATA
                        if(allCityInfo.size()>0) {
                            // The adapter wraps the allCityInfo list itself, so clearing that list
                            // and notifying is enough to empty the spinner. The size check skips
                            // this before any city list has loaded, when the city spinner may
                            // still have no adapter.
                            MyAdapter adapterUser = ((MyAdapter) citySpinner.getAdapter());
                            allCityInfo.clear();
                            adapterUser.notifyDataSetChanged();
                        }
                        recyclerView.setVisibility(View.GONE);
                        onItem.setVisibility(View.VISIBLE);
                    }
                }else{
                    LogUtils.e(TAG, "onItemSelected().allCountryInfo: " + allCountryInfo.size());
                }
                LogUtils.e(TAG, "onItemSelected().selectedCountry " + selectedCountry);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Also runs when the spinner reports its first row after a new city adapter is
                // set. In that case the "All" row reloads events for the whole country.
                if(allCityInfo.size()>0){
                    String OutputMsg = allCityInfo.get(position).getSubTitle();
                    LogUtils.e(TAG, "citySpinner().OutputCity " + OutputMsg);
                    // The "All" row has an empty subtitle and takes the else branch, which asks
                    // for events with city "" for the current country. Any other row passes its
                    // city name. The else branch does not show the dialog.
                    if(OutputMsg!=null && !OutputMsg.equalsIgnoreCase("")){
                        try {
                            if (progressDialog != null) {
                                progressDialog.show();
                            } else {
                                progressDialog = new ProgressDialog(LiveEventActivity.this, R.style.MyActivityTheme);
                                progressDialog.setCancelable(false);
                                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                                progressDialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        selectedCity = allCityInfo.get(position).getSubTitle();
                        getLiveEventData(selectedCountry,selectedCity);
                    }else{
                        selectedCity = "";
                        getLiveEventData(selectedCountry,selectedCity);
                    }
                    LogUtils.e(TAG, "onItemSelected().selectedCity " + selectedCity);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // This first dialog covers the country request made at the end of onCreate. Unlike the
        // dialogs built in the listeners, it is left cancelable.
        try {
            if (progressDialog != null) {
                progressDialog.show();
            } else {
                progressDialog = new ProgressDialog(LiveEventActivity.this, R.style.MyActivityTheme);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.close);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Starts the chain: the country response selects the matching row, and that selection
        // drives the event and city requests.
        getAllEventCountryRequest(selectedCountry);
    }

    /**
     * Fetches the cities for one country. synchronized only guards building and dispatching the
     * request here; the listener methods below are separate methods and are not covered by it.
     */
    private synchronized void getEventCityRequest(final String country){
        ReUseComponets reUseComponets = new ReUseComponets(new LiveEventCityListener() {
            @Override
            public void showCityResult(int Code, List<String> result) {
                LogUtils.e(TAG, "getEventCityRequest().Code " + Code + ", country: " + country);
                if (Code == 200) {
                    LogUtils.d(TAG, "getEventCityRequest().result " + result.toString());
                    // The cast requires the listener to hand over an ArrayList.
                    ArrayList<String> newList = (ArrayList<String>) result;
                    allCityInfo.clear();
                    for (int i = 0; i < newList.size(); i++) {
                        LogUtils.e(TAG, "getEventCityRequest().City " + newList.get(i));
                        allCityInfo.add(new DefaultInfo(newList.get(i), newList.get(i)));
                    }
                    // Sorting by title comes before inserting "All", so "All" stays first whatever
                    // the city names are. For example, cities Paris and Lyon give rows All, Lyon,
                    // Paris.
                    Collections.sort(allCityInfo, DefaultInfo.TitleComparator);

                    allCityInfo.add(0, new DefaultInfo("All", ""));
                    // A fresh adapter replaces any previous one. A non-200 code leaves the old
                    // city rows in place.
                    citySpinner.setAdapter(new MyAdapter(LiveEventActivity.this, allCityInfo));
                    for (int z = 0; z < allCityInfo.size(); z++) {
                        LogUtils.e(TAG, "getEventCityRequest().StorageManager City " + allCityInfo.get(z).getTitle());
                    }
                } else {
                    LogUtils.d(TAG, "result null");
                }
            }

            @Override
            public void showError(Throwable e) {
                Toast.makeText(LiveEventActivity.this, getResources().getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();
            }
        });
        reUseComponets.asynGetLiveEventCityList(country,true);
    }

    /**
     * Fetches every country that has events. The row matching uses the selectedCountry field;
     * countryCodeValue is only logged and passed on to the event request.
     */
    private synchronized void getAllEventCountryRequest(final String countryCodeValue){
        ReUseComponets reUseComponets = new ReUseComponets(new CountryCodeListener() {
            @Override
            public void showCountryResult(int Code, List<CountryInfo> result) {
                LogUtils.e(TAG, "getAllEventCountryRequest().Code " + Code + ", countryCodeValue: " + countryCodeValue);
                if (Code == 200) {
                    LogUtils.d(TAG, "getAllEventCountryRequest().result " + result.toString());
                    ArrayList<CountryInfo> newList = (ArrayList<CountryInfo>) result;
                    // The full country list is stored through StorageManager before the spinner
                    // rows are built from it.
                    StorageManager.setAllEventCountryDetail(newList);
                    allCountryInfo.clear();
                    for (int i = 0; i < newList.size(); i++) {
                        LogUtils.e(TAG, "getAllEventCountryRequest().CountryCode " + newList.get(i).getCountryCode() + ", Name " + newList.get(i).getCountryName());
                        allCountryInfo.add(new DefaultInfo(newList.get(i).getCountryName(), newList.get(i).getCountryCode()));
                    }
                    // Inserted after the loop, so the placeholder sits at index 0 and every real
                    // country moves down one row.
                    allCountryInfo.add(0, new DefaultInfo("Select Country", "unknown"));
                    countrySpinner.setAdapter(new MyAdapter(LiveEventActivity.this, allCountryInfo));
                    for (int z = 0; z < allCountryInfo.size(); z++) {
                        LogUtils.e(TAG, "getAllEventCountryRequest().StorageManager CountryCode " + allCountryInfo.get(z).getTitle() +
                                ", StorageManager CountryName " + allCountryInfo.get(z).getSubTitle());
                        // Scans the rows in order and stops at the first subtitle equal to
                        // selectedCountry, ignoring case. Each non-matching row before it
                        // dismisses the dialog if it is showing, so with no match the dialog ends
                        // hidden and no event or city request is made. For example, rows Select
                        // Country/unknown, Germany/DE and France/FR with selectedCountry "fr"
                        // match at z = 2.
                        if (selectedCountry!=null && allCountryInfo.get(z).getSubTitle().equalsIgnoreCase(selectedCountry)) {
                            getLiveEventData(countryCodeValue,"");
                            getEventCityRequest(selectedCountry);
                            // Selecting the row lets the country listener run for it as well. That
                            // shows the dialog and requests the events and cities again.
                            countrySpinner.setSelection(z);
                            return;
                        } else {
                            if(progressDialog !=null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            LogUtils.d(TAG, "getAllEventCountryRequest().Display: TEXT BLANK");
                        }
                    }
                } else {
                    // On a non-200 code the spinner keeps whatever rows it had before.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    LogUtils.d(TAG, "result null");
                }
            }

            @Override
            public void showError(Throwable e) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(LiveEventActivity.this, getResources().getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();
            }
        });
        reUseComponets.asynGetLiveEventCountryList(true);
    }

    /**
     * Fetches events for a country and city. City "" is the value sent both by the "All" row and
     * by a country change.
     */
    private synchronized void getLiveEventData(final String country, final String city){
        ReUseComponets reUseComponets = new ReUseComponets(new LiveEventListener() {
            @Override
            public void showLiveEventResult(int Code, List<LiveEventInfo> model) {
                try {
                    LogUtils.e(TAG, "getLiveEventData()" + "Code " + Code + ",country: " + country);
                    // A non-200 code changes neither the list nor its visibility; the dialog is
                    // still dismissed after this block.
                    if (Code == 200) {
                        LogUtils.d(TAG, "getLiveEventData().result " + model.toString());
                        // The cast sits inside the try, so a list of another type lands in the
                        // catch, which only dismisses the dialog.
                        mList = (ArrayList<LiveEventInfo>) model;
                        // A null or empty list shows the "no item" text instead of the list.
                        if (mList != null && mList.size() > 0) {
                            // Each success builds a new adapter and layout manager, so earlier
                            // events are not kept.
                            itemAdapter = new LiveEventItemAdapter(mContext, mList, new LiveEventItemAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(LiveEventInfo item) {
                                    LogUtils.e(TAG, "getLiveEventData().Event Name: ");
                                    CommonUtils.sendGAEventData(AppDelegate.mFirebaseAnalytics,item.getName(),"EventCategory");
                                    // Each tap does two things. It starts the Catalogue service
                                    // with tag "eventmanager" and the event id, then opens the
                                    // detail screen with the whole item as extra "object",
                                    // "LiveEvent" as parent and the event name as title.
                                    Intent in = new Intent(LiveEventActivity.this, Catalogue.class);
                                    in.putExtra("tag","eventmanager");
                                    in.putExtra("itemId", item.getId());
                                    startService(in);

                                    Intent intent = new Intent(LiveEventActivity.this,LiveEventDetailActivity.class);
                                    intent.putExtra("object", item);
                                    intent.putExtra("parent","LiveEvent");
                                    intent.putExtra("title",item.getName().toString());
                                    startActivity(intent);
                                }

                                @Override
                                public void onButtonOnClick(View v, int position) {
                                    LogUtils.e(TAG, "Click on Button");
                                }
                            });
                            itemAdapter.notifyDataSetChanged();
                            recyclerView.setAdapter(itemAdapter);
                            recyclerView.setHasFixedSize(true);
                            recyclerView.setNestedScrollingEnabled(false);
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(LiveEventActivity.this);
                            recyclerView.setLayoutManager(mLayoutManager);
                            recyclerView.setVisibility(View.VISIBLE);
                            onItem.setVisibility(View.GONE);
                        }else{
                            recyclerView.setVisibility(View.GONE);
                            onItem.setVisibility(View.VISIBLE);
                        }
                    }
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void showError(Throwable e) {
                if (progressDialog!= null && progressDialog.isShowing() ) {
                    progressDialog.dismiss();
                }
                Toast.makeText(LiveEventActivity.this, getResources().getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();
            }
        });
        // Country and city are sent together with the other fixed arguments; the result comes back
        // through the listener above.
        reUseComponets.asynGetLiveEventData("eventStartDate", 1, country, city,true);
    }


    /**
     * Spinner adapter over DefaultInfo rows that shows only each row's title. The listeners read
     * the subtitle at the same index to get the code or city name.
     */
    public class MyAdapter extends BaseAdapter {

        List<DefaultInfo> items;

        public MyAdapter(
                Context context, List<DefaultInfo> items) {
            // Keeps the caller's list rather than a copy, which is what lets the reset branch
            // empty the city spinner by clearing allCityInfo.
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public DefaultInfo getItem(int pos) {
            return items.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            // The row position doubles as its id.
            return pos;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call.
            View view = getLayoutInflater().inflate(R.layout.inflat_country_item, parent, false);
            TextView textView = (TextView) view.findViewById(R.id.title);
            textView.setText(items.get(position).getTitle());
            return view;
        }
    }

}
