/*
 * Data for one row in the language list, which is also stored as JSON.
 */
package com.dalvonex.lib_nativeemail.language

data class SelectLanguage(
    val flag: Int = 0,
    var language: String,
    var isSelected: Boolean = false,
    var languageCode: String
)
