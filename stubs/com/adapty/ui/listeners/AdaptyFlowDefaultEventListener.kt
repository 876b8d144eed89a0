// Stand-in for the Adapty SDK's flow event listener (see com/adapty/Adapty.kt): AdaptyFlowView
// reports what the user does through it; each default does nothing.
package com.adapty.ui.listeners

import android.content.Context
import com.adapty.errors.AdaptyError
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyProfile
import com.adapty.models.AdaptyPurchaseResult
import com.adapty.ui.AdaptyUI

open class AdaptyFlowDefaultEventListener {
    /** True asks the view to load the products again. */
    open fun onLoadingProductsFailure(error: AdaptyError, context: Context): Boolean = false
    open fun onActionPerformed(action: AdaptyUI.Action, context: Context) {}
    open fun onProductSelected(product: AdaptyPaywallProduct, context: Context) {}
    open fun onPurchaseStarted(product: AdaptyPaywallProduct, context: Context) {}
    open fun onPurchaseFailure(error: AdaptyError, product: AdaptyPaywallProduct, context: Context) {}
    open fun onPurchaseFinished(purchaseResult: AdaptyPurchaseResult, product: AdaptyPaywallProduct, context: Context) {}
    open fun onError(error: AdaptyError, context: Context) {}
    open fun onRestoreFailure(error: AdaptyError, context: Context) {}
    open fun onRestoreSuccess(profile: AdaptyProfile, context: Context) {}
    open fun onBackPressed(context: Context): Boolean = false
}
