/*
 * Models one purchase as an immutable serializable record, built through a mutable builder whose
 * chained setters may be called in any order before build checks the required fields.
 */
package com.example.a1pass.models

import kotlinx.serialization.Serializable

/**
 * The four nullable fields default to null, so kotlinx.serialization treats them as optional when
 * decoding; the rest must be present.
 */
@Serializable
data class Purchase(
    val plan: String,
    val amount: Double? = null,
    val country: String? = null,
    val currency: String? = null,
    val bundleName: String,
    val identifier: String,
    val purchaseId: String,
    val purchasedAt: Long,
    val email: String? = null,
    val platform: String
) {
    data class Builder(
        var plan: String? = null,
        var amount: Double? = null,
        var country: String? = null,
        var currency: String? = null,
        var bundleName: String? = null,
        var identifier: String? = null,
        var purchaseId: String? = null,
        var purchasedAt: Long? = null,
        var email: String? = null,
        var platform: String? = null
    ) {
        /**
         * Each setter returns this builder through apply, so calls chain, as in
         * Builder().plan(p).platform(q).
         */
        fun plan(plan: String) = apply { this.plan = plan }
        fun amount(amount: Double?) = apply { this.amount = amount }
        fun country(country: String?) = apply { this.country = country }
        fun currency(currency: String?) = apply { this.currency = currency }
        /**
         * Unlike the other required fields, this setter takes null, which it accepts but which
         * makes build fail.
         */
        fun bundleName(bundleName: String?) = apply { this.bundleName = bundleName }
        fun identifier(identifier: String) = apply { this.identifier = identifier }
        fun purchaseId(purchaseId: String) = apply { this.purchaseId = purchaseId }
        fun purchasedAt(purchasedAt: Long) = apply { this.purchasedAt = purchasedAt }
        fun email(email: String?) = apply { this.email = email }
        fun platform(platform: String) = apply { this.platform = platform }

        /**
         * Each requireNotNull throws IllegalArgumentException with its message; arguments are
         * checked in order, so with plan and platform both unset the error names plan.
         */
        fun build() = Purchase(
            plan = requireNotNull(plan) { "Plan must not be null" },
            amount = amount,
            country = country,
            currency = currency,
            bundleName = requireNotNull(bundleName) { "BundleName must not be null" },
            identifier = requireNotNull(identifier) { "Identifier must not be null" },
            purchaseId = requireNotNull(purchaseId) { "PurchaseId must not be null" },
            purchasedAt = requireNotNull(purchasedAt) { "PurchasedAt must not be null" },
            email = email,
            platform = requireNotNull(platform) { "Platform must not be null" }
        )
    }
}
