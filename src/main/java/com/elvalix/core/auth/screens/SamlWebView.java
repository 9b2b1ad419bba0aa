package com.elvalix.core.auth.screens;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvalix.core.auth.TeamieAuthenticatorService;
import com.elvalix.core.misc.BaseActivity;

/**
 * Shows a sign-in page (SAML or OAuth authorize) in a web view; extra "url" names the page.
 * Started for a result, it returns the URL that ends the sign-in in extra "url": the
 * elvalix.android:// redirect with the code, a Google sign-in page, or the site page reached once
 * the identity provider is done. Started without a result it simply shows the page.
 */
public class SamlWebView extends BaseActivity {

    private static final String REDIRECT_SCHEME = "elvalix.android://";
    private static final String GOOGLE_SIGN_IN = "https://accounts.google.com/signin/oauth";

    private WebView webView;
    private boolean leftSite = false;
    private boolean waitForCode = false;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new SignInClient());

        String url = getIntent().getStringExtra("url");
        if (url == null) {
            finish();
            return;
        }
        // An authorize page ends only with the redirect that carries the code.
        waitForCode = url.contains("/oauth2/authorize");
        webView.loadUrl(url);
    }

    private boolean isForResult() {
        return getCallingActivity() != null;
    }

    private boolean isSitePage(String url) {
        String site = TeamieAuthenticatorService.siteUrl;
        String host = Uri.parse(url).getHost();
        return site != null && host != null && host.equals(Uri.parse("https://" + site).getHost());
    }

    /**
     * Returns the URL to the caller and closes.
     */
    private void finishWithUrl(String url) {
        Intent data = new Intent();
        data.putExtra("url", url);
        setResult(RESULT_OK, data);
        finish();
    }

    private class SignInClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith(REDIRECT_SCHEME)) {
                if (isForResult()) {
                    finishWithUrl(url);
                }
                return true;
            }
            if (isForResult() && url.contains(GOOGLE_SIGN_IN)) {
                finishWithUrl(url);
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (!isSitePage(url)) {
                leftSite = true;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Back on the site after the identity provider's pages: the SAML sign-in is done.
            if (isForResult() && !waitForCode && leftSite && isSitePage(url)) {
                finishWithUrl(url);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
