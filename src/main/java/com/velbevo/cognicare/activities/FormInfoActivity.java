/*
 * Shows a titled, vertically scrolling list of FormInfoModel entries that arrive through the
 * Intent, plus a close control that ends the screen. onCreate reads the parcelable list, takes the
 * header text from its first entry, and hands the whole list to DailyFormInfoAdapter inside a
 * RecyclerView.
 */
package com.velbevo.cognicare.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.adapters.DailyFormInfoAdapter;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.models.FormInfoModel;

import java.util.List;

public class FormInfoActivity extends AppCompatActivity {
    private static final String TAG = "FormInfoActivity";
    private RecyclerView infoView;
    private RelativeLayout closeButton;
    private TextView headingText;
    private List<FormInfoModel> formInfoModels;
    /**
     * Stays empty when no list arrives or the list has no entries, so the title then shows blank
     * text.
     */
    String headerString = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.d(TAG,"onCreate()");
        setContentView(R.layout.form_info_layout);
        infoView = (RecyclerView) findViewById(R.id.info_recyclerview);
        headingText = (TextView) findViewById(R.id.title);
        closeButton = (RelativeLayout)findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FormInfoActivity.this.finish();
            }
        });
        // The list is read only when the Intent carries the "formInfoModel" extra; otherwise
        // formInfoModels stays null, and null is what reaches the adapter.
        if(getIntent() != null) {
            if(getIntent().hasExtra("formInfoModel")) {
                formInfoModels = getIntent().getParcelableArrayListExtra("formInfoModel");
                LogUtils.d(TAG,"length of arraylist "+formInfoModels.size());
            }
        }
        // All entries are shown under the header title of the first one, and the header titles of
        // later entries are not used.
        if (formInfoModels != null && formInfoModels.size() > 0){
            headerString = formInfoModels.get(0).getHeaderTitle();
        }
         headingText.setText(headerString );
        infoView.setItemAnimator(new DefaultItemAnimator());
        // Vertical and not reversed, so entries appear top to bottom in list order.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        infoView.setLayoutManager(mLayoutManager);
        DailyFormInfoAdapter dailyFormInfoAdapter = new DailyFormInfoAdapter(this, formInfoModels);
        infoView.setAdapter(dailyFormInfoAdapter);

    }
}
