// A plain stand-in for the Google Mobile Ads SDK, which no registry here serves: it fetches and shows
// no ads. Requests are only logged (tag "Ads"), and an interstitial's request loads it once the main
// looper runs, as a real load finishes later; a shown interstitial is closed at once, as a user would.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.View

object MobileAds {
    fun initialize(context: Context, appId: String) {
        Log.d("Ads", "initialize $appId")
    }
}

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}

abstract class AdListener {
    open fun onAdClosed() {}
}

class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    fun loadAd(request: AdRequest) {
        Log.d("Ads", "banner request")
    }
}

class InterstitialAd(context: Context) {
    var adUnitId = ""
    var adListener: AdListener? = null
    var isLoaded = false
        private set

    fun loadAd(request: AdRequest) {
        Log.d("Ads", "interstitial request")
        // Unlike the real SDK, loading here never fails and calls no listener method; only
        // isLoaded turns true.
        Handler(Looper.getMainLooper()).post { isLoaded = true }
    }

    fun show() {
        if (!isLoaded) return
        isLoaded = false
        Log.d("Ads", "interstitial shown")
        adListener?.onAdClosed()
    }
}
