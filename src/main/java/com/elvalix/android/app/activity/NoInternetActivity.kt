/*
 * Base activity that shows an indefinite no-internet snackbar while the device is offline.
 * onCreate builds a network callback and sets the first state from App's isInternetConnected. The
 * callback is registered in onResume and unregistered in onPause, on API 24 and above only, and it
 * posts each change to the UI thread. Both message methods share one snackbar field, so a later
 * call dismisses whichever banner is current. On MainActivity both methods return early without
 * showing anything.
 */
package com.elvalix.android.app.activity

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.snackbar.Snackbar
import com.elvalix.android.app.App
import com.elvalix.android.app.R

open class NoInternetActivity : AppCompatActivity() {
    /**
     * Holds the most recent banner so a later call can dismiss it, and stays null until the first
     * message call.
     */
    private var snackbar: Snackbar? = null
    private lateinit var mNetworkCallback: ConnectivityManager.NetworkCallback
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mNetworkCallback = object : ConnectivityManager.NetworkCallback() {
           override fun onAvailable(network: Network) {
               // ConnectivityManager delivers callbacks off the main thread, so the snackbar work
               // is posted to the UI thread.
               runOnUiThread { showNetworkErrorMessage(false,this@NoInternetActivity) }
            }
            override fun onLost(network: Network) {
                runOnUiThread { showNetworkErrorMessage(true,this@NoInternetActivity) }
            }

        }
        // Sets the first state before any callback is registered, because onResume runs after
        // onCreate.
        if(App.getInstance().isInternetConnected){
            showNetworkErrorMessage(false,this)
        }else{
            showNetworkErrorMessage(true,this)
        }
    }

    override fun onResume() {
        super.onResume()
        registerNetworkCallback()
    }

    override fun onPause() {
        super.onPause()
        unRegisterNetworkCallback()
    }

    fun registerNetworkCallback() {
        try {
            val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            // Below API 24 nothing is registered, so only the state set in onCreate is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                connectivityManager.registerDefaultNetworkCallback(mNetworkCallback)
            }
        } catch (e: Exception) {
        }

    }

    fun unRegisterNetworkCallback() {
        try {
            val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                connectivityManager.unregisterNetworkCallback(mNetworkCallback)
            }
        } catch (e: Exception) {
        }

    }


    fun showNetworkErrorMessage(showError: Boolean, context: Context) {
        // On the main screen the banner is only ever dismissed
        if(context is MainActivity){
            if(!context.isFinishing){
                snackbar = Snackbar.make(context.findViewById(android.R.id.content), getString(R.string.no_internet_connection_label), Snackbar.LENGTH_LONG)
                snackbar?.dismiss()
                return
            }
        }
        // The cast throws ClassCastException when context is not an Activity, and the banner
        // attaches to this activity's content view, not to the context's.
        if (showError && !(context as Activity).isFinishing) {
            snackbar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.no_internet_connection_label), Snackbar.LENGTH_LONG)
            // Setting the duration to indefinite keeps the banner up until a later call dismisses
            // it.
            snackbar?.duration = Snackbar.LENGTH_INDEFINITE
            snackbar?.show()
        }else{
            snackbar?.dismiss()
        }
    }

    /**
     * Works like showNetworkErrorMessage with the limited-connectivity text, and it replaces or
     * dismisses the same shared banner.
     */
    fun showLimitedNetworkErrorMessage(showError: Boolean, context: Context) {
        // On the main screen the banner is only ever dismissed
        if(context is MainActivity){
            if(!context.isFinishing) {
                snackbar = Snackbar.make(context.findViewById(android.R.id.content), getString(R.string.limited_network_connectivity), Snackbar.LENGTH_LONG)
                snackbar?.dismiss()
                return
            }
        }
        if (showError && !(context as Activity).isFinishing) {
            snackbar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.limited_network_connectivity), Snackbar.LENGTH_LONG)
            snackbar?.duration = Snackbar.LENGTH_INDEFINITE
            snackbar?.show()
        }else{
            snackbar?.dismiss()
        }

    }


}
