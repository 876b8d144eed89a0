package com.brivenia.ads_module

/**
 * Title, subtitle, and CTA for one onboarding page.
 * All fields are optional.
 */
data class OnboardingPageCopy(
    val title: String? = null,
    val subtitle: String? = null,
    val cta: String? = null,
)
