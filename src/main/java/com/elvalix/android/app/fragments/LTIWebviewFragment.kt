/*
 * Shows a lesson page in a WebView by asking a service for launch data and then POSTing
 * form-encoded parameters to the returned URL. onCreateView inflates the binding, reads the
 * LessonPageModel from the arguments and configures the WebView. It then calls setUpData, which
 * starts loadLTIDataFromApi. That method runs a blocking request on the IO dispatcher and switches
 * to Main to call postUrl. The binding is shared by the callbacks and the coroutine and is nulled
 * in onDestroyView, so every later access goes through binding?. ltiJob keeps the request from
 * being launched twice and is cancelled when the view is destroyed.
 */
package com.elvalix.android.app.fragments

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.android.volley.toolbox.RequestFuture
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.FragmentContainerActivity
import com.elvalix.android.app.databinding.DashWebViewLayoutBinding
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.LessonPageModel
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.ViewUtils
import java.net.URLEncoder
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LTIWebviewFragment : Fragment() {

    companion object {
        /**
         * Argument key under which the caller stores a serialized LessonPageModel; read in
         * onCreateView.
         */
        const val LESSON_PAGE_KEY = "LESSON_PAGE_KEY"
    }

    /**
     * Non-null only between onCreateView and onDestroyView, so callbacks or coroutines that finish
     * later must null-check it.
     */
    var binding: DashWebViewLayoutBinding? = null
    private lateinit var helper: ServiceHelper
    /**
     * Non-null once a request has been launched; loadLTIDataFromApi checks it to avoid launching a
     * second one.
     */
    private var ltiJob: Job? = null
    private var lessonPageModel: LessonPageModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DashWebViewLayoutBinding.inflate(
            inflater,
            container,
            false
        )
        if (requireActivity() is FragmentContainerActivity) {
            (requireActivity() as FragmentContainerActivity).hideToolbar()
        }

        // The safe cast yields null if the key is missing or holds another type; setUpData then
        // does nothing and no page is loaded.
        lessonPageModel = requireArguments().getSerializable(LESSON_PAGE_KEY) as? LessonPageModel
        
        // Must be assigned before setUpData, because the lateinit helper is used inside the
        // coroutine that setUpData starts.
        helper = ServiceHelper(requireContext())

        binding?.let { binding ->

            DarkModeUtils.setUpColor(
                requireContext(),
                binding.progressBar,
                DarkModeEnum.PRIMARY_COLOR,
                1f
            )
            binding.progress.visibility = View.GONE
            binding.progressBar.indeterminateTintList =
                ColorStateList.valueOf(ViewUtils.getPrimaryColor(requireContext()))

            binding.dashWebViewSearch.visibility = View.GONE
            binding.baseListFragBack.setOnClickListener {
                requireActivity().finish()
            }
        }

        // Runs before setUpData so the settings and clients are in place before postUrl loads
        // anything.
        setUpWebview()

        setUpData()

        return binding!!.root
    }

    private fun setUpData() {
        lessonPageModel?.let { model ->
            binding?.dashWebViewTitle?.setText(model.title ?: "")
            loadLTIDataFromApi()
        }
    }

    private fun setUpWebview() {

        binding?.let { dashBinding ->
            dashBinding.progressBar.visibility = View.VISIBLE

            val dashWebView = dashBinding.dashWebView
            dashWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null)

            dashWebView.webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    // newProgress runs from 0 to 100 and drives the determinate bar until
                    // onPageFinished hides it.
                    dashBinding.progressBar.progress = newProgress
                }
            }

            dashWebView.settings.apply {
                setSupportZoom(false)
                builtInZoomControls = false
                javaScriptEnabled = true
                loadWithOverviewMode = true
                useWideViewPort = true
                pluginState = WebSettings.PluginState.ON
                domStorageEnabled = true
                allowFileAccess = true
                javaScriptCanOpenWindowsAutomatically = true
            }

            dashWebView.webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                }

                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    // dashBinding is a captured reference; checking the field skips UI updates
                    // once onDestroyView has cleared it.
                    if (binding != null) {
                        dashBinding.progressBar.visibility = View.GONE
                        dashBinding.dashWebViewTitle.text = view.title ?: ""
                    }
                }

                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    Log.d("tag method", request!!.method)
                    Log.d("tag url", request.url.toString())
                    // Only logs; the default returns false, so the WebView keeps loading every URL
                    // itself.
                    return super.shouldOverrideUrlLoading(view, request)
                }
            }
        }
    }

    private fun loadLTIDataFromApi() {
        if (lessonPageModel != null && ltiJob == null) {
            ltiJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                try {
                    val future = RequestFuture.newFuture<String?>()
                    helper.postLessonPageLTI(lessonPageModel, future, future)
                    // Blocks this IO thread for up to 100000 ms; a timeout or a request error is
                    // thrown here and handled by the catch below.
                    val response = future[100000L, TimeUnit.MILLISECONDS]
                    val mapper = ObjectMapper()
                    val `object` = mapper.readTree(response)
                    var launchUrl: String? = null
                    var launchParams: String? = null
                    if (`object`.has("launch_params")) {
                        // Form-encode the launch params as the POST body
                        var params = ""
                        // Values may be null and become empty strings. For example, {"a":"x
                        // y","b":null} becomes "a=x+y&b=", with pairs in HashMap iteration order
                        // rather than JSON order.
                        val map = App.objectMapper.convertValue(
                            `object`["launch_params"],
                            object : TypeReference<HashMap<String, String?>?>() {})
                        map?.let {
                            for (entry in it.entries) {
                                if (params.isNotEmpty()) {
                                    params += "&"
                                }
                                params +=
                                    entry.key + "=" + URLEncoder.encode(
                                        entry.value ?: "",
                                        "UTF-8"
                                    )
                            }
                            launchParams = params
                        }
                    }
                    if (`object`.has("launch_url")) {
                        launchUrl = `object`["launch_url"].asText()
                    }
                    withContext(Dispatchers.Main) {
                        // Both fields must be present; otherwise nothing is posted and the
                        // progress bar set visible in setUpWebview stays shown.
                        if (launchUrl != null && launchParams != null) {
                            // postUrl sends the encoded string as the POST body with the page
                            // navigation, so the launch endpoint receives the parameters as a form
                            // submission.
                            binding?.dashWebView?.postUrl(launchUrl!!, launchParams!!.toByteArray())
                        }
                    }
                } catch (e: Exception) {
                    // Network, timeout and JSON parsing failures all end here and are reported
                    // with a generic error toast.
                    e.printStackTrace()
                    withContext(Dispatchers.Main) {
                        binding?.let {
                            it.progressBar.visibility = View.GONE
                            Toast.makeText(it.root.context, R.string.error, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Cancelling stops a pending request from reaching its Main-thread block after the view is
        // gone.
        ltiJob?.cancel()
    }
}
