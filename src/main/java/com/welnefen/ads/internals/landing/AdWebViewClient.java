package com.welnefen.ads.internals.landing;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the web view's url (the page being loaded) and pageUrl (the page loaded), and hides the
 * back button while a page loads.
 */
class AdWebViewClient extends WebViewClient {
    private final AdWebView webView;

    AdWebViewClient(AdWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        webView.url = url;
        webView.post(HideTask.create(webView.pageService));
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        webView.pageUrl = url;
        webView.post(ShowTask.create(webView.pageService));
    }
}
