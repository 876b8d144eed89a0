package com.brivenia.ads_module.adsFormatHelper

/** Told when a full-screen ad is done (dismissed, failed or not shown), so the caller goes on. */
interface OnShowAdCompleteListener {
    fun onShowAdComplete()
}
