// Stand-in for the Adapty SDK's flow view (see com/adapty/Adapty.kt): shows a flow plainly, its
// title, one row per product with its price, then Restore and Close rows. Tapping a product buys
// it through Adapty.makePurchase.
package com.adapty.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.adapty.Adapty
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.ui.listeners.AdaptyFlowDefaultEventListener
import com.adapty.utils.AdaptyResult

class AdaptyFlowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    /** With null products they are loaded here, again for as long as the listener asks. */
    fun showFlow(
        config: AdaptyUI.FlowConfiguration,
        products: List<AdaptyPaywallProduct>?,
        listener: AdaptyFlowDefaultEventListener,
    ) {
        if (products == null) {
            Adapty.getPaywallProducts(config.flow) { result ->
                when (result) {
                    is AdaptyResult.Success -> showFlow(config, result.value, listener)
                    is AdaptyResult.Error ->
                        if (listener.onLoadingProductsFailure(result.error, context)) showFlow(config, null, listener)
                }
            }
            return
        }
        removeAllViews()
        addView(TextView(context).apply { text = config.flow.title; textSize = 24f })
        products.forEach { product ->
            row("${product.localizedTitle}  ${product.price.localizedString}") { buy(product, listener) }
        }
        row("Restore purchases") {
            Adapty.restorePurchases { result ->
                when (result) {
                    is AdaptyResult.Success -> listener.onRestoreSuccess(result.value, context)
                    is AdaptyResult.Error -> listener.onRestoreFailure(result.error, context)
                }
            }
        }
        row("Close") { listener.onActionPerformed(AdaptyUI.Action.Close, context) }
    }

    private fun buy(product: AdaptyPaywallProduct, listener: AdaptyFlowDefaultEventListener) {
        listener.onProductSelected(product, context)
        listener.onPurchaseStarted(product, context)
        Adapty.makePurchase(product) { result ->
            when (result) {
                is AdaptyResult.Success -> listener.onPurchaseFinished(result.value, product, context)
                is AdaptyResult.Error -> listener.onPurchaseFailure(result.error, product, context)
            }
        }
    }

    private fun row(label: String, onTap: () -> Unit) {
        addView(Button(context).apply {
            text = label
            setOnClickListener { onTap() }
        })
    }
}
