/*
 * Holds state shared across activities: settings preferences, a full-screen ad manager, sound and
 * hint flags, and the sixteen key seed parts. onCreate opens the private APP_SETTINGS preferences,
 * keeps one editor for them and then builds the ad manager, so all three exist before any activity
 * reads them. isNetworkAvailable stands apart from this state and checks the active connection
 * afresh on each call.
 */
package com.belveren.mathgameforkids

import android.app.Application
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import app.ads.FullScreenAd
import b.e.b.a.a.n

class MainTTSApplication : Application() {
    lateinit var appSharedPreferences: SharedPreferences
    /**
     * One editor is kept for the whole process; edits made through it reach the preferences only
     * after apply or commit.
     */
    lateinit var appSharedPreferencesEditor: SharedPreferences.Editor

    /**
     * Null until initAdManager runs, which is why callers reach it with a safe call.
     */
    @JvmField
	var adManager: FullScreenAd? = null
    @JvmField
	var adScreenCount = 0

    var soundEnabled  = true
    var hintsEnabled = true

    // Parts of the AES key seed, joined in order in MoreApplicationsDialogue
    var keySeedPart1 = "g"
    var keySeedPart2 = "E"
    var keySeedPart3 = "E"
    var keySeedPart4 = "t"
    var keySeedPart5 = "a"
    var keySeedPart6 = "B"
    var keySeedPart7 = "E"
    var keySeedPart8 = "N"
    var keySeedPart9 = "r"
    var keySeedPart10 = "A"
    var keySeedPart11 = "s"
    var keySeedPart12 = "i"
    var keySeedPart13 = "K"
    var keySeedPart14 = "L"
    var keySeedPart15 = "a"
    var keySeedPart16 = "L"

    fun initAdManager() {
        n.l(this)
        adManager = FullScreenAd(this)
    }

    /**
     * From API 23 it reads the active network's capabilities and accepts Wi-Fi, cellular or
     * Ethernet; older versions accept only the Wi-Fi or mobile NetworkInfo types. No active
     * network yields false.
     */
    fun isNetworkAvailable(): Boolean {
        val connectivityManager =
            baseContext.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        var hasNetworkConnection = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val networkCapabilities = connectivityManager.getNetworkCapabilities(
                connectivityManager.activeNetwork
            )
            if (networkCapabilities != null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_CELLULAR
                ) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
            ) hasNetworkConnection = true
        } else {
            val networkInfo = connectivityManager.activeNetworkInfo
            if (networkInfo != null && (networkInfo.type == ConnectivityManager.TYPE_WIFI || networkInfo.type == ConnectivityManager.TYPE_MOBILE)) hasNetworkConnection =
                true
        }
        return hasNetworkConnection
    }

    override fun onCreate() {
        super.onCreate()
        appSharedPreferences = getSharedPreferences("APP_SETTINGS", MODE_PRIVATE)
        appSharedPreferencesEditor = appSharedPreferences.edit()
        initAdManager()
    }

}
