/*
 * Loads the URL from the navigation arguments in a WebView with JavaScript and DOM storage
 * enabled, shows a progress bar during loading and puts the page title in the header. The chrome
 * client is a fragment field that reaches views only through the nullable binding, so callbacks
 * that arrive after onDestroyView change nothing.
 */
package com.pax.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import com.pax.app.R
import com.pax.app.binding.WebBinding

class WebFragment : Fragment(R.layout.fragment_web) {

    private val args: WebFragmentArgs by navArgs()
    private var binding: WebBinding? = null
    private val chromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // Shows the bar again when a later load reports progress below 100 after an earlier
            // load hid it; at 100 the final value is set and the bar is hidden.
            if (newProgress < 100 && binding?.loadingProgress?.visibility == View.GONE) {
                binding?.loadingProgress?.visibility = View.VISIBLE
            }
            binding?.loadingProgress?.progress = newProgress
            if (newProgress == 100) {
                binding?.loadingProgress?.visibility = View.GONE
            }
        }

        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            // Blank titles are ignored, so the header keeps its previous text.
            if (!title.isBlank()) {
                binding?.titleTv?.text = title
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = WebBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to another app.
        binding?.webView?.webViewClient = WebViewClient()
        binding?.webView?.settings?.javaScriptEnabled = true
        binding?.webView?.settings?.domStorageEnabled = true
        binding?.webView?.webChromeClient = chromeClient
        binding?.webView?.loadUrl(args.url)
        // Leaves the screen through the navigation graph; this does not step back through the
        // WebView's page history.
        binding?.backArrowIv?.setOnClickListener { view.findNavController().navigateUp() }
    }

}
