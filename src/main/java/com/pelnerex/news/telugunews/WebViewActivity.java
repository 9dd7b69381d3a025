/*
 * Reads a title and the URL under "key_name5" from the private "MyPref" preferences. It sets the
 * title and loads that URL into the webview.
 */
package com.pelnerex.news.telugunews;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page of the item that News stored in "MyPref".
 */
public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);
        SharedPreferences pref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // If nothing was stored, both reads give the empty string, so the page gets an empty title
        // and an empty URL.
        setTitle(pref.getString("title", ""));
        WebView webView = findViewById(R.id.webview);
        webView.loadUrl(pref.getString("key_name5", ""));
    }

}
