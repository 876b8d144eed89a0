/*
 * Holds an AdaptyUI flow configuration together with its optional paywall product list.
 */
package com.brivenia.billing.internal

import com.adapty.models.AdaptyPaywallProduct
import com.adapty.ui.AdaptyUI

internal class PaywallContent(
    val config: AdaptyUI.FlowConfiguration,
    val products: List<AdaptyPaywallProduct>?,
)
