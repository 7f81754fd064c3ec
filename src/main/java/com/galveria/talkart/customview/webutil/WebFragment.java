/*
 * A fragment that inflates the news web view layout and hands the TalkartNewsWebView inside it to
 * its host activity. The host must be a TalkartNews2Activity, or the cast in onViewCreated throws
 * ClassCastException.
 */
package com.galveria.talkart.customview.webutil;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.TalkartNews2Activity;

public class WebFragment extends Fragment {

    private TalkartNewsWebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_webview, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is handed over in onViewCreated, so the activity gets it only once the layout
        // exists.
        webView = view.findViewById(R.id.fragmentWebView);
        ((TalkartNews2Activity) getActivity()).setWebView(webView);
    }

}
