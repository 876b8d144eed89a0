/*
 * Holds a serializable identifier and purchase ID pair, built through a mutable chained builder
 * whose build call rejects any field left unset.
 */
package com.example.a1pass.models

import kotlinx.serialization.Serializable

@Serializable
data class PurchaseRestore(
    val identifier: String,
    val purchaseId: String
) {
    data class Builder(
        var identifier: String? = null,
        var purchaseId: String? = null
    ) {
        /**
         * Each setter returns the same builder, so calls chain and a later call overwrites an
         * earlier value.
         */
        fun identifier(identifier: String): Builder {
            this.identifier = identifier
            return this
        }

        fun purchaseId(purchaseId: String): Builder {
            this.purchaseId = purchaseId
            return this
        }

        /**
         * Fields are checked in order, so with neither set the identifier error is thrown.
         */
        fun build(): PurchaseRestore {
            return PurchaseRestore(
                identifier = identifier ?: throw IllegalArgumentException("Identifier must not be null"),
                purchaseId = purchaseId ?: throw IllegalArgumentException("PurchaseId must not be null")
            )
        }
    }
}
