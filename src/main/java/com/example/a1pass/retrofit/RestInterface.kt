/*
 * Retrofit declarations for the A1Pass purchase endpoints. Both paths are relative to the base URL
 * of the Retrofit instance that creates this interface.
 */
package com.example.a1pass.retrofit

import com.example.a1pass.models.Purchase
import com.example.a1pass.models.PurchaseRestore
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT

/** The A1Pass server's purchase calls. */
interface RestInterface {
    @POST("purchases")
    suspend fun savePurchase(@Body purchase: Purchase): Response<RetrofitGeneralResponse>

    /**
     * Uses the same path as savePurchase; only the HTTP method and the body type differ.
     */
    @PUT("purchases")
    suspend fun syncPurchaseDetails(@Body purchaseRestore: PurchaseRestore): Response<RetrofitGeneralResponse>
}
