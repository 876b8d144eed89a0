/*
 * Defines a serializable login payload and a fluent builder that assembles it. Callers chain
 * setters in any order, each returning the same builder, then call build, which checks that the
 * four required values were set. Optional values stay null unless given.
 */
package com.example.a1pass.models

import kotlinx.serialization.Serializable

/**
 * Properties with defaults may be absent when kotlinx.serialization decodes input.
 */
@Serializable
data class Login(
    val email: String,
    val country: String? = null,
    val currency: String? = null,
    val bundleName: String,
    val identifier: String,
    val platform: String,
    val password: String? = null,
    val previousIdentifier: String? = null
) {
    companion object {
        /**
         * Returns a new Builder on each call, so separate logins never share state.
         */
        fun builder() = Builder()
    }

    class Builder {
        private var email: String? = null
        private var country: String? = null
        private var currency: String? = null
        private var bundleName: String? = null
        private var identifier: String? = null
        private var platform: String? = null
        private var password: String? = null
        private var previousIdentifier: String? = null

        fun email(email: String) = apply { this.email = email }
        /**
         * Nullable setters accept null, which clears a value set earlier.
         */
        fun country(country: String?) = apply { this.country = country }
        fun currency(currency: String?) = apply { this.currency = currency }
        fun bundleName(bundleName: String) = apply { this.bundleName = bundleName }
        fun identifier(identifier: String) = apply { this.identifier = identifier }
        fun platform(platform: String) = apply { this.platform = platform }
        fun password(password: String?) = apply { this.password = password }
        fun previousIdentifier(previousIdentifier: String?) = apply { this.previousIdentifier = previousIdentifier }

        /**
         * Checks run in argument order, so a builder missing both email and platform fails with
         * only the email message; fields are not reset afterwards.
         */
        fun build(): Login {
            return Login(
                email = requireNotNull(email) { "Email must not be null" },
                country = country,
                currency = currency,
                bundleName = requireNotNull(bundleName) { "BundleName must not be null" },
                identifier = requireNotNull(identifier) { "Identifier must not be null" },
                platform = requireNotNull(platform) { "Platform must not be null" },
                password = password,
                previousIdentifier = previousIdentifier
            )
        }
    }
}
