/*
 * Sends purchase restore details to the server through the shared Retrofit interface, then passes
 * the response to the callback on the main dispatcher.
 */
package com.example.a1pass

import com.example.a1pass.models.PurchaseRestore
import com.example.a1pass.retrofit.RetrofitGeneralResponse
import com.example.a1pass.retrofit.RetrofitHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

suspend fun putUpdatePurchase(
    purchaseDetails: PurchaseRestore,
    callback: (Response<RetrofitGeneralResponse>) -> Unit
) {
    val restInterface = RetrofitHelper.getRestInterface()
    // If no interface is available, the response stays null.
    val response = restInterface?.syncPurchaseDetails(purchaseDetails)

    withContext(Dispatchers.Main) {
        // A null response skips the callback entirely, so the caller gets no signal.
        if (response != null) {
            callback(response)
        }
    }
}
