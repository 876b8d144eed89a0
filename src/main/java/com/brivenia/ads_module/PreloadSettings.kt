package com.brivenia.ads_module

import org.json.JSONObject

data class PreloadSettings(
    val enabled: Boolean,
    val bufferSize: Int,
) {
    companion object {
        /**
         * Null obj yields default; missing keys keep default's values, and bufferSize is clamped
         * to at least 1.
         */
        fun parse(obj: JSONObject?, default: PreloadSettings): PreloadSettings {
            if (obj == null) return default
            return PreloadSettings(
                enabled = obj.optBoolean("preload", default.enabled),
                bufferSize = obj.optInt("preload_buffer_size", default.bufferSize).coerceAtLeast(1),
            )
        }
    }
}
