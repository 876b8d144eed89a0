// Stand-in for the Adapty SDK's callback and helper types (see com/adapty/Adapty.kt).
package com.adapty.utils

import android.content.Context
import com.adapty.errors.AdaptyError
import java.io.InputStream

enum class AdaptyLogLevel { ERROR }

sealed class AdaptyResult<out T> {
    class Success<T>(val value: T) : AdaptyResult<T>()
    class Error(val error: AdaptyError) : AdaptyResult<Nothing>()
}

/** Called with null on success. */
fun interface ErrorCallback {
    fun onResult(error: AdaptyError?)
}

fun interface ResultCallback<T> {
    fun onResult(result: AdaptyResult<T>)
}

/** A file that the app ships, opened when it is read. */
class FileLocation private constructor(internal val open: () -> InputStream) {
    companion object {
        fun fromResId(context: Context, resId: Int) =
            FileLocation { context.applicationContext.resources.openRawResource(resId) }
    }
}
