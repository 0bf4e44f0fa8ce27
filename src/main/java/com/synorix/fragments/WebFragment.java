package com.synorix.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.synorix.core.FragmentTransitionManager;
import com.synorix.model.ConfiguredGates;

import javax.inject.Inject;

/**
 * Shows one web page inside the app. Pages the page links to open in the same view.
 */
public class WebFragment extends Fragment {
    private static final String URL_ARGUMENT = "url";
    private static final String JAVASCRIPT_ARGUMENT = "javascript";

    @Inject FragmentTransitionManager fragmentTransitionManager;
    @Inject ConfiguredGates gates;

    /**
     * Both values go in the arguments, so a fragment recreated by the system loads the same page.
     */
    public static WebFragment create(String url, boolean javaScriptEnabled) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(URL_ARGUMENT, url);
        args.putBoolean(JAVASCRIPT_ARGUMENT, javaScriptEnabled);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(getArguments().getBoolean(JAVASCRIPT_ARGUMENT));
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString(URL_ARGUMENT));

        return webView;
    }
}
