/*
 * Counts maybeShowAd calls in the application-wide adScreenCount, so every FullScreenAd instance
 * shares one count, and acts on every second call. loadAd fills interstitialAd through a callback
 * object: its b method stores the result and its a method clears it. When nothing is held yet,
 * maybeShowAd starts a load instead. Both return early while app.hintsEnabled is false.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.util.Log
import com.belveren.mathgameforkids.MainTTSApplication
import com.belveren.mathgameforkids.R

class FullScreenAd(myCtx: Context) {
    var interstitialAd: b.e.b.a.a.x.a? = null
    val context: Context
    var app: MainTTSApplication

    fun maybeShowAd(myActivity: Context) {
        if (!app.hintsEnabled) return
        // The count goes 1, then 2; the second call passes and the count is reset to 0 below, even
        // if only a load was started.
        app.adScreenCount++
        if (app.adScreenCount < 2) return
        if (interstitialAd != null) {
            // myActivity must really be an Activity, or the cast throws ClassCastException.
            interstitialAd!!.d(myActivity as Activity)
        } else {
            loadAd()
        }
        app.adScreenCount = 0
    }

    fun loadAd() {
        if (!app.hintsEnabled) return
        val adRequest = b.e.b.a.a.e(b.e.b.a.a.e.a())
        b.e.b.a.a.x.a.a(this.context,
            this.context.resources.getString(R.string.adunitid),
            adRequest,
            object : b.e.b.a.a.x.b_2() {
                override fun a(adError: b.e.b.a.a.l) {
                    Log.d("FullScreenAdsTAG", adError.b_4)
                    interstitialAd = null
                }

                override fun b(interstitialAdPara: b.e.b.a.a.x.a) {
                    interstitialAd = interstitialAdPara
                    interstitialAd!!.b(AdListenerAdapter(this@FullScreenAd))
                }

            })
    }

    init {
        context = myCtx
        app = myCtx.applicationContext as MainTTSApplication
    }
}
