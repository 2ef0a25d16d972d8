/*
 * Lists ALISS services for a postal code and category, five per request, appending each page to
 * one list that the inner adapter reads. A scroll listener asks for page + 1 once the last row is
 * visible, no request is in flight and the last response named a next page. The loading flag stops
 * repeated scroll events from sending duplicate requests. A successful page advances page and
 * hasMore. A failure shows the server's message only when nothing is listed yet; otherwise the
 * current rows stay.
 */
package com.velbevo.cognicare.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.models.AlissItemInfo;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.AlissItemListener;
import com.velbevo.cognicare.network.listeners.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The ALISS local services found for the postal code and category sent by the home feed's utility
 * card ("postalcode", "category", "title"), a page at a time: the next page loads when the list is
 * scrolled to its end.
 */
public class AlissActivity extends AppCompatActivity {

    private static final String TAG = "AlissActivity";
    /**
     * Sent to the request as a string.
     */
    private static final int PAGE_SIZE = 5;

    private TextView noItem;
    private RecyclerView recyclerView;
    /**
     * Shared by the request callback, which only appends to it, and by the adapter, which reads
     * rows by position.
     */
    private final List<AlissItemInfo.Service> services = new ArrayList<>();
    private final ServiceAdapter adapter = new ServiceAdapter();
    private String postalCode;
    private String category;
    /**
     * The last page that loaded successfully; it stays 0 until the first success, so the first
     * load-more asks for page 1 + 1 = 2.
     */
    private int page;
    /**
     * Set true just before each request and cleared in both callbacks, which keeps the scroll
     * listener from firing a second request meanwhile.
     */
    private boolean loading;
    /**
     * Starts false, so scrolling cannot request more until a page has succeeded and named a next
     * page.
     */
    private boolean hasMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aliss);

        Bundle bundle = getIntent().getExtras();
        String title = "ALISS";
        if (bundle != null) {
            postalCode = bundle.getString("postalcode");
            category = bundle.getString("category");
            if (bundle.getString("title") != null) {
                title = bundle.getString("title");
            }
            LogUtils.i(TAG, "onCreate().parent: " + bundle.getString("parent") + ", category: " + category);
        }
        CommonUtils.sendGAScreenName(AppDelegate.mFirebaseAnalytics, "Aliss Screen");

        ((TextView) findViewById(R.id.toolbar_title)).setText(title);
        noItem = (TextView) findViewById(R.id.noitem);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        final OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadPage(page + 1);
            }
        };
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // With 5 services listed, scrolling so that row 4 is visible gives 4 >= 5 - 1, and
                // the next page is asked for.
                if (!loading && hasMore && layoutManager.findLastVisibleItemPosition() >= services.size() - 1) {
                    onLoadMoreListener.onLoadMore();
                }
            }
        });

        RelativeLayout close = (RelativeLayout) findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The first page is requested as soon as the views are wired.
        loadPage(1);
    }

    /**
     * Asks for one page of services; a failed page shows the server's reason (about the postal
     * code) when nothing is listed yet.
     */
    private void loadPage(final int pageNumber) {
        loading = true;
        ReUseComponets reUseComponets = new ReUseComponets(new AlissItemListener() {
            @Override
            public void showAlissListResult(int statuscode, AlissItemInfo info, String errorMessage) {
                loading = false;
                LogUtils.d(TAG, "showAlissListResult() code: " + statuscode + ", page: " + pageNumber);
                // A page counts as loaded only for a 2xx status with a non-null body.
                if (statuscode >= 200 && statuscode < 300 && info != null) {
                    page = pageNumber;
                    // A missing or empty next link ends paging.
                    hasMore = info.getNext() != null && !info.getNext().equalsIgnoreCase("");
                    if (info.getData() != null) {
                        services.addAll(info.getData());
                    }
                    // The whole list is redrawn, not just the rows appended.
                    adapter.notifyDataSetChanged();
                    noItem.setText("No services found.");
                    noItem.setVisibility(services.isEmpty() ? View.VISIBLE : View.GONE);
                    recyclerView.setVisibility(services.isEmpty() ? View.GONE : View.VISIBLE);
                } else if (services.isEmpty()) {
                    hasMore = false;
                    noItem.setText(errorMessage);
                    noItem.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void showError(Throwable error) {
                loading = false;
                // Only a toast is shown; hasMore is unchanged, so a later scroll can retry the
                // same page.
                Toast.makeText(AlissActivity.this, getResources().getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();
            }
        });
        // The parameters are (postcode, category, page, page_size), whatever their names say.
        reUseComponets.asynAlissListItem(postalCode, category, pageNumber, String.valueOf(PAGE_SIZE));
    }

    /** One row a service: name, organisation, address, description and contact details. */
    private class ServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflat_aliss_item, parent, false);
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; binding
            // looks the row's views up each time.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AlissItemInfo.Service service = services.get(position);
            View row = holder.itemView;
            ((TextView) row.findViewById(R.id.title)).setText(service.getName());
            ((TextView) row.findViewById(R.id.organisation)).setText(
                    service.getOrganisation() != null ? service.getOrganisation().getName() : "");
            ((TextView) row.findViewById(R.id.address)).setText(
                    service.getLocations() != null && !service.getLocations().isEmpty()
                            ? service.getLocations().get(0).getFormattedAddress() : "");
            ((TextView) row.findViewById(R.id.desc)).setText(service.getDescription());
            StringBuilder contact = new StringBuilder();
            // Phone, email and URL are joined in that order, skipping null or empty parts. For
            // example, with only email and URL set the text is "email\nurl".
            for (String part : new String[]{service.getPhone(), service.getEmail(), service.getUrl()}) {
                if (part != null && !part.equalsIgnoreCase("")) {
                    // A line break goes only before the second and later parts, so there is never
                    // a leading or trailing one.
                    contact.append(contact.length() > 0 ? "\n" : "").append(part);
                }
            }
            ((TextView) row.findViewById(R.id.contact)).setText(contact.toString());
        }

        @Override
        public int getItemCount() {
            return services.size();
        }
    }
}
