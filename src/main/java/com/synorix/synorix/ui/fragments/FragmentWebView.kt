/*
 * Shows one web page in a WebView with JavaScript enabled. newInstance stores the URL in the
 * arguments under "url", onCreate reads it back and onCreateView loads it. onBackPressed lets the
 * host step back through the page history before handling back itself.
 */
package com.synorix.synorix.ui.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import com.synorix.synorix.ui.R

class FragmentWebView : Fragment() {

    private lateinit var mWebViewUrl: String
    private lateinit var mWebView: WebView
    private lateinit var mProgress: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The fragment must be created through newInstance: without arguments, mWebViewUrl
            // stays uninitialised and loadUrl in onCreateView fails.
            mWebViewUrl = it.getString("url")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        var view = inflater.inflate(R.layout.fragment_web_view, container, false)
        mWebView = view.findViewById(R.id.wvWebPage)
        mProgress = view.findViewById(R.id.pbWebLoadingProgress)
        mWebView.loadUrl(mWebViewUrl)
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to an external browser.
        mWebView.webViewClient = WebViewClient()
        val webSettings = mWebView.settings
        webSettings.javaScriptEnabled = true
        return view
    }

    /**
     * Returns true when it consumed the back press by going back one page; false tells the host to
     * handle back normally.
     */
    fun onBackPressed(): Boolean {
        if (mWebView.canGoBack()) {
            mWebView.goBack()
            return true
        }
        return false
    }

    companion object {

        fun newInstance(aWebPageUrl: String): FragmentWebView {
            val fragment = FragmentWebView()
            val args = Bundle()
            args.putString("url", aWebPageUrl)
            fragment.arguments = args
            return fragment
        }
    }
}
