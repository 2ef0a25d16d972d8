/*
 * Loads the checkout URL from the launching intent into a WebView with JavaScript on, and hides
 * the progress spinner once a page finishes loading. The close icon ends the screen. Back steps
 * through the WebView's own history before it leaves.
 */
package com.velbevo.cognicare.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.velbevo.cognicare.R;

/**
 * Opens the cart's purchase page (extra "purchesUrl", the checkout's PurchaseURL) in a WebView;
 * the purchase itself happens on that page.
 */
public class PaymentPage extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_page);
        webView = (WebView) findViewById(R.id.paymentWebView);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.paymentProgress);
        ImageView close = (ImageView) findViewById(R.id.paymentClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // JavaScript is switched on before loadUrl so that the page's scripts run from the first
        // load onward.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished can fire again for later pages and redirects; setting GONE again
                // changes nothing, so the spinner shows only until the first page is done.
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("purchesUrl"));
    }

    @Override
    public void onBackPressed() {
        // Back first walks the pages visited inside the WebView, and the activity closes only when
        // that history is empty.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
