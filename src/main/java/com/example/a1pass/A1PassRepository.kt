package com.example.a1pass

import com.example.a1pass.models.Purchase
import com.example.a1pass.retrofit.RetrofitGeneralResponse
import com.example.a1pass.retrofit.RetrofitHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

class A1PassRepository {

    /**
     * Sends a purchase to the A1Pass server. As in putUpdatePurchase, the callback runs on the
     * main thread and is not called when no rest interface is available.
     */
    suspend fun putSavePurchase(
        purchase: Purchase,
        callback: (Response<RetrofitGeneralResponse>) -> Unit
    ) {
        val response = RetrofitHelper.getRestInterface()?.savePurchase(purchase)
        withContext(Dispatchers.Main) {
            if (response != null) {
                callback(response)
            }
        }
    }
}
