/*
 * Shows one web page in a fragment: newInstance stores the URL in the arguments bundle, and
 * onCreateView builds a WebView that loads that URL.
 */
package pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * One page of the consent pager: the web page at the given URL.
 */
public class UrlFragment extends Fragment {
    private static final String ARG_URL = "url";

    public static UrlFragment newInstance(String url) {
        UrlFragment fragment = new UrlFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser app.
        webView.setWebViewClient(new WebViewClient());
        // The URL comes from the arguments, which the system keeps when it recreates the fragment;
        // requireArguments throws if the fragment was not made through newInstance.
        webView.loadUrl(requireArguments().getString(ARG_URL));
        return webView;
    }
}
