/*
 * Holds one nullable message, read by Gson or kotlinx.serialization and passable as
 * java.io.Serializable.
 */
package com.example.a1pass.retrofit

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
class RetrofitGeneralResponse : java.io.Serializable {
    @SerializedName("message")
    var message: String? = null
}
