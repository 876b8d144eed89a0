package com.brivenia.billing

/**
 * Placement ids used to request paywall flows; each string must stay unique, since a placement is
 * looked up by its id.
 */
object PlacementIds {

    // Splash paywall placement
    const val SPLASH_PLACEMENT = "splash_android_v1"

    // Onboarding paywall placement
    const val ON_BOARDING_PLACEMENT = "onboarding_android_v1"
    /**
     * Separate placement from the v1 onboarding id; both are preloaded and both count as hot
     * placements.
     */
    const val ON_BOARDING_LONG_PLACEMENT = "onboarding_android_v2"

    // Crown placement
    const val CROWN_PLACEMENT = "crown_android_v1"

    // Pending purchase paywall placement
    const val PENDING_PURCHASE_HOME_BANNER = "pending_purchase_home_banner_v1"

    // Pro dialog placement for docx file placement
    const val EDITOR_PRO_DIALOG_DOCX_PLACEMENT = "editor_pro_dialog_docx_android_v1"

    // Pro dialog placement for docx to pdf file placement
    const val EDITOR_PRO_DIALOG_DOCX_TO_PDF_PLACEMENT = "editor_pro_dialog_docx_to_pdf_android_v1"

    // Pro dialog placement for pdf to docx file placement
    const val EDITOR_PRO_DIALOG_PDF_TO_DOCX_PLACEMENT = "editor_pro_dialog_pdf_to_docx_android_v1"

    // Pro dialog placement for xls file placement
    const val EDITOR_PRO_DIALOG_XLS_PLACEMENT = "editor_pro_dialog_xls_android_v1"

    // Pro dialog placement for ppt file placement
    const val EDITOR_PRO_DIALOG_PPT_PLACEMENT = "editor_pro_dialog_ppt_android_v1"

    // Pro dialog placement for pdf file placement
    const val EDITOR_PRO_DIALOG_PDF_PLACEMENT = "editor_pro_dialog_pdf_android_v1"

    // Pro dialog placement for save as pdf placement
    const val EDITOR_PRO_DIALOG_SAVE_AS_PDF_PLACEMENT = "editor_pro_dialog_save_as_pdf_android_v1"

    // Pro dialog placement for ai tool placement
    const val AI_TOOL_ANDROID_V1 = "ai_tool_android_v1"

    // Pro dialog placement for profile premium placement
    const val PROFILE_PREMIUM_PLACEMENT = "premium_profile_v1"

    // Profile to pro dialog placement for e signature feature
    const val E_SIGNATURE = "e_signature_v1"

    // Editor placements for save as pdf, share, save and print
    const val EDITOR_SAVE_AS_PDF_ANDROID = "editor_save_as_pdf_android_v1"
    const val EDITOR_SHARE_FILE_ANDROID = "editor_share_file_android_v1"
    const val EDITOR_SAVE_FILE_ANDROID = "editor_save_file_android_v1"
    const val EDITOR_PRINT_FILE_ANDROID = "editor_print_file_android_v1"

    /**
     * Every placement constant declared above appears here once, so a newly added placement is not
     * preloaded unless it is listed here too. hotPlacements is a subset of this list, holding the
     * splash and the two onboarding ids.
     */
    val idsToPreload: List<String> = listOf(
        SPLASH_PLACEMENT,
        ON_BOARDING_PLACEMENT,
        ON_BOARDING_LONG_PLACEMENT,
        CROWN_PLACEMENT,
        E_SIGNATURE,
        PENDING_PURCHASE_HOME_BANNER,
        PROFILE_PREMIUM_PLACEMENT,
        EDITOR_PRO_DIALOG_DOCX_PLACEMENT,
        EDITOR_PRO_DIALOG_DOCX_TO_PDF_PLACEMENT,
        EDITOR_PRO_DIALOG_PDF_TO_DOCX_PLACEMENT,
        EDITOR_PRO_DIALOG_XLS_PLACEMENT,
        EDITOR_PRO_DIALOG_PPT_PLACEMENT,
        EDITOR_PRO_DIALOG_PDF_PLACEMENT,
        EDITOR_PRO_DIALOG_SAVE_AS_PDF_PLACEMENT,
        AI_TOOL_ANDROID_V1,
        EDITOR_SAVE_AS_PDF_ANDROID,
        EDITOR_SAVE_FILE_ANDROID,
        EDITOR_PRINT_FILE_ANDROID,
        EDITOR_SHARE_FILE_ANDROID,
    )

    // A smaller set of placements for the first screens
    val hotPlacements: List<String> = listOf(
        SPLASH_PLACEMENT,
        ON_BOARDING_PLACEMENT,
        ON_BOARDING_LONG_PLACEMENT
    )
}
