/*
 * Creates a WebView in code, with no layout, for one social page. The default WebViewClient keeps
 * link clicks inside this view instead of handing them to a browser, and JavaScript is enabled for
 * the page.
 */
package com.norrevex.dua.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norrevex.dua.model.SocialMediaModel;

/**
 * Shows the page of the SocialMediaModel passed as "arg_social_media_model".
 */
public class WebPageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must carry the model, or this line throws.
        SocialMediaModel model = (SocialMediaModel) getArguments().getSerializable("arg_social_media_model");
        WebView webView = new WebView(inflater.getContext());
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(model.getUrl());
        return webView;
    }
}
