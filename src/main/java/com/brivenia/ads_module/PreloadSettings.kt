package com.brivenia.ads_module

import org.json.JSONObject

data class PreloadSettings(
    val enabled: Boolean,
    val bufferSize: Int,
) {
    companion object {
        /**
         * Null json yields default; missing keys keep default's values, and bufferSize is clamped
         * to at least 1.
         */
        fun parse(json: JSONObject?, default: PreloadSettings): PreloadSettings {
            if (json == null) return default
            return PreloadSettings(
                enabled = json.optBoolean("preload", default.enabled),
                bufferSize = json.optInt("preload_buffer_size", default.bufferSize).coerceAtLeast(1),
            )
        }
    }
}
