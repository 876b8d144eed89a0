// Stand-in for the Adapty SDK's errors (see com/adapty/Adapty.kt).
package com.adapty.errors

open class AdaptyError(message: String) : Exception(message)

/** A preload that failed for some placements, with the error of each. */
class AdaptyPreloadPlacementsError(val preloadErrors: Map<String, AdaptyError>) :
    AdaptyError("Flows not preloaded: ${preloadErrors.keys.joinToString()}")
