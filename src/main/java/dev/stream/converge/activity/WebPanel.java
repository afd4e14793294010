/*
 * Hosts a WebView that loads a fixed panel address with JavaScript and DOM storage enabled and
 * keeps every navigation inside the view. A progress bar tracks page loads. The chrome client
 * feeds load percentages into the bar, while the view client shows the bar when a page starts and
 * hides it when the page finishes. Back presses step through the WebView history before leaving
 * the activity.
 */
package dev.stream.converge.activity;

import adrt.ADRTLogCatReader;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import dev.stream.converge.R;

public class WebPanel extends AppCompatActivity {
    WebView web_view;
    private ProgressBar progressBar;
    private String TAG;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.zph");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        web_view = (WebView) findViewById(R.id.web_panel);


        CookieSyncManager.createInstance(WebPanel.this);
        web_view.setWebViewClient(new MyBrowser());
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setMax(100);
        web_view.setWebChromeClient(new WebChromeClientDemo());
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.loadUrl("https://panel.example/");
        web_view.getSettings().setDomStorageEnabled(true);

        CookieSyncManager.createInstance(this);
        // startSync begins CookieSyncManager's syncing of WebView cookies to persistent storage.
        CookieSyncManager.getInstance().startSync();

        WebSettings webSettings = web_view.getSettings();
        webSettings.setSaveFormData(true);
        webSettings.setSavePassword(true);
    }


    private class WebChromeClientDemo extends WebChromeClient {
        //Show loading progress in activity

        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100, which matches the bar maximum set in onCreate.
            progressBar.setProgress(newProgress);
        }
    }

    //Handling back button presses


    public void onBackPressed() {
        // On the first page there is no history, so the default back handling finishes the
        // activity.
        if (web_view.canGoBack()) {
            web_view.goBack();
        } else {
            super.onBackPressed(); //no page history left, leave the activity
        }
    }

    private class MyBrowser extends WebViewClient {


        /**
         * Loading the URL into the same view and returning true keeps links from opening an
         * external browser.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        /**
         * Hides the bar when loading ends; onPageStarted shows it again at 0 for the next load.
         */
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);  //finished loading, hide progress bar
            progressBar.setProgress(100);
        }


        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);  //started loading, show progress bar
            progressBar.setProgress(0);
        }
    }

    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest (WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

    }
}
