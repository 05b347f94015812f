/*
 * Shows documentation pages in a web view built in code: the page named by the start_url argument,
 * or the bundled index page when the fragment was given no arguments.
 */
package app.docs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

public class WebFragment extends Fragment {
    /**
     * Public so the tests can read the loaded page and push history; null until onCreateView has
     * run.
     */
    public WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getContext());
        // Links open in this web view, so that Back can step through its history.
        webView.setWebViewClient(new WebViewClient());
        Bundle arguments = getArguments();
        webView.loadUrl(arguments == null
                ? "file:///android_asset/docs/index.html" : arguments.getString("start_url"));
        return webView;
    }
}
