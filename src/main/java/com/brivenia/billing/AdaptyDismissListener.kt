/*
 * Callback that receives a placement ID when a dismissal is reported.
 */
package com.brivenia.billing

interface AdaptyDismissListener {
    fun onDismiss(placementId: String)
}
