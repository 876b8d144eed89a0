/*
 * The four ad formats the ads module can show or load.
 */
package com.brivenia.ads_module

enum class AdsType { BANNER, INTER, APP_OPEN, NATIVE }
