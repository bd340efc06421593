/*
 * Web view client for in-page html hotspots. It hides the progress bar when a page finishes and
 * shows a bundled error image in place of remote pages when the network is down. It loads clicked
 * links itself after resolving book-relative "html/" paths.
 */
package com.jalrenia.reader;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.jalrenia.util.AppUtils;

/**
 * The web view client of the reader.
 */
class ReaderWebViewClient extends WebViewClient {

    final HotspotPageBuilder reader;

    final ProgressBar progressBar;

    ReaderWebViewClient(HotspotPageBuilder ireader, ProgressBar iprogressBar) {
        this.reader = ireader;
        this.progressBar = iprogressBar;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        progressBar.setVisibility(View.GONE);
        super.onPageFinished(view, url);
        // Local file: pages still show while offline; only URLs outside file: are replaced by the
        // asset error image.
        if (!AppUtils.isNetworkAvailable(reader.context) && !url.startsWith("file:")) {

            view.loadDataWithBaseURL("file:///android_asset/",
                    "<html><img style='width:100%; height:100%' src=\"error_html.jpg\"></html>",
                    "text/html", "utf-8", null);

        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        if (!AppUtils.isNetworkAvailable(reader.context)) {
            view.loadDataWithBaseURL("file:///android_asset/",
                    "<html><img style='width:100%; height:100%' src=\"error_html.jpg\"></html>",
                    "text/html", "utf-8", null);
        } else {

            // Relative "html/" links are resolved against the book's base path as file URLs.
            if (url.startsWith("html/")) {
                url = "file://" + HotspotPageBuilder.basePath + "/" + url;
            }
            // The final URL is stored in the view's tag before loading.
            view.setTag(url);
            view.loadUrl(url);
        }

        return false;
    }
}
