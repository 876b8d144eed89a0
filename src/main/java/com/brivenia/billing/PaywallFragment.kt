package com.brivenia.billing

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.adapty.errors.AdaptyError
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyProfile
import com.adapty.models.AdaptyPurchaseResult
import com.adapty.ui.AdaptyUI
import com.adapty.ui.listeners.AdaptyFlowDefaultEventListener
import com.brivenia.analytics.TrackEvents
import com.brivenia.billing.internal.PaywallRepository
import com.brivenia.billing_module.R
import com.brivenia.billing_module.databinding.FragmentPaywallBinding
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Host fragment for the Adapty Paywall Builder.
 * Loads a paywall for the given [placementId] and renders it via the Flow API.
 */
class PaywallFragment : DialogFragment(R.layout.fragment_paywall) {

    /**
     * The argument key is private, so newInstance is the only way shown for a caller to supply the
     * placement id through the fragment's arguments.
     */
    companion object {
        const val TAG = "PaywallFragment"
        private const val ARG_PLACEMENT_ID = "placementId"

        /**
         * This caps how many product-load failures are answered with true. The counter is
         * incremented before the comparison, so failures one to three return true and the fourth
         * returns false (4 > 3).
         */
        private const val MAX_PRODUCT_LOAD_RETRIES = 3
        /**
         * This is the upper bound for loading paywall content. If the load takes longer,
         * withTimeoutOrNull yields null and the dialog closes.
         */
        private const val LOAD_BUDGET_MS = 6_000L

        fun newInstance(placementId: String): PaywallFragment {
            return PaywallFragment().apply {
                arguments = bundleOf(ARG_PLACEMENT_ID to placementId)
            }
        }
    }

    /**
     * The binding is set in onViewCreated and cleared in onDestroyView. Reading it outside that
     * window makes checkNotNull throw IllegalStateException.
     */
    private var _binding: FragmentPaywallBinding? = null
    private val binding get() = checkNotNull(_binding)

    /**
     * The id is read lazily on first use, after newInstance has set the arguments.
     * requireArguments throws only if no bundle exists. A missing key does not throw here.
     */
    private val placementId: String by lazy {
        requireArguments().getString(ARG_PLACEMENT_ID) ?: ""
    }

    /**
     * Only the Close action calls this listener. Dismissals after a purchase, a pending purchase
     * or a restore do not notify it.
     */
    var dismissListener: AdaptyDismissListener? = null
    /**
     * This counter belongs to the fragment rather than the view, and it is only ever incremented,
     * so it counts failures across the whole fragment lifetime.
     */
    private var productLoadRetries = 0

    override fun getTheme(): Int = R.style.DialogTheme

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentPaywallBinding.bind(view)

        TrackEvents.logEvent(
            "event_app_paywall_dialog_shown",
            mapOf("Placement" to placementId)
        )
        // The coroutine is launched in the view lifecycle scope, so it is cancelled with the view.
        // This keeps the binding reads after the suspension inside the view's lifetime.
        viewLifecycleOwner.lifecycleScope.launch {
            // Content can end up null in two ways: the load outlasts LOAD_BUDGET_MS, which is not
            // logged, or it returns a failed Result, which is logged and mapped to null. A success
            // unwraps to the content carrying config and products.
            val content = withTimeoutOrNull(LOAD_BUDGET_MS.milliseconds) {
                AdaptyUseCase.paywalls
                    .load(placementId, PaywallRepository.locale(requireContext()))
            }?.let { result ->
                result.fold(
                    onSuccess = { it },
                    onFailure = { error ->
                        TrackEvents.logEvent(
                            "event_app_paywall_load_failed",
                            mapOf("placementId" to placementId, "error" to error.message)
                        )
                        null
                    }
                )
            }

            // Either null case closes the dialog. dismissAllowingStateLoss does not throw if the
            // host has already saved its state.
            if (content == null) {
                dismissAllowingStateLoss()
                return@launch
            }

            // flowEventListener receives every later user, purchase and restore callback from the
            // flow view.
            binding.flowView.showFlow(
                content.config,
                content.products,
                flowEventListener
            )

            TrackEvents.logEvent(
                "event_app_paywall_shown",
                mapOf("Placement" to placementId)
            )

            // These views are hidden only after showFlow has run. On the null path they stay
            // visible until the dialog is gone.
            binding.progressBar.visibility = View.GONE
            binding.dismissButton.visibility = View.GONE
        }
    }

    /**
     * Each callback logs an analytics event tagged with placementId. Some also dismiss the dialog
     * or show a toast.
     */
    private val flowEventListener = object : AdaptyFlowDefaultEventListener() {
        override fun onLoadingProductsFailure(
            error: AdaptyError,
            context: Context
        ): Boolean {
            // The event is logged on every failure, including the ones after the cap has been
            // reached.
            TrackEvents.logEvent(
                "event_app_paywall_products_failed",
                mapOf("Placement" to placementId, "Reason" to error.message)
            )
            // Let product loading be retried up to MAX_PRODUCT_LOAD_RETRIES times.
            productLoadRetries++
            return productLoadRetries <= MAX_PRODUCT_LOAD_RETRIES
        }

        override fun onActionPerformed(action: AdaptyUI.Action, context: Context) {
            when (action) {
                is AdaptyUI.Action.OpenUrl -> {
                    TrackEvents.logEvent(
                        "event_app_paywall_url_clicked",
                        mapOf("Placement" to placementId, "URL" to action.url)
                    )
                    // If no app can handle the URL, startActivity throws. Any exception here
                    // becomes a short toast instead of a crash.
                    try {
                        val intent = android.content.Intent(
                            android.content.Intent.ACTION_VIEW,
                            Uri.parse(action.url)
                        )
                        startActivity(intent)
                    } catch (_: Exception) {
                        android.widget.Toast.makeText(
                            context,
                            "We are unable to open the link.",
                            android.widget.Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                // The listener is told which placement closed before the dialog is dismissed.
                AdaptyUI.Action.Close -> {
                    TrackEvents.logEvent("event_app_paywall_cross_clicked")
                    dismissListener?.onDismiss(placementId)
                    dismissAllowingStateLoss()
                }
                is AdaptyUI.Action.Custom -> {
                    // Custom actions are only recorded, and the paywall stays open.
                    TrackEvents.logEvent(
                        "event_app_paywall_custom_action",
                        mapOf("Placement" to placementId, "Action" to action.customId)
                    )
                }
            }
        }

        override fun onProductSelected(product: AdaptyPaywallProduct, context: Context) {
            TrackEvents.logEvent(
                "event_app_paywall_plan_click",
                mapOf("productName" to product.vendorProductId, "placementId" to placementId)
            )
        }

        override fun onPurchaseStarted(product: AdaptyPaywallProduct, context: Context) {
            TrackEvents.logEvent(
                "event_app_paywall_continue_click",
                mapOf("productName" to product.vendorProductId, "placementId" to placementId)
            )
        }

        override fun onPurchaseFailure(
            error: AdaptyError,
            product: AdaptyPaywallProduct,
            context: Context
        ) {
            TrackEvents.logEvent(
                "event_subs_purchase_failed",
                mapOf("productName" to product.vendorProductId, "placementId" to placementId, "error" to error.message)
            )
        }

        override fun onPurchaseFinished(
            purchaseResult: AdaptyPurchaseResult,
            product: AdaptyPaywallProduct,
            context: Context
        ) {
            // Success and Pending close the dialog. UserCanceled only logs, leaving the paywall up
            // for another attempt.
            when (purchaseResult) {
                is AdaptyPurchaseResult.Success -> {
                    TrackEvents.logEvent(
                        "event_subs_adapty_purchase_acknowledged",
                        mapOf("productName" to product.vendorProductId, "placementId" to placementId)
                    )
                    // The profile, product and purchase go to AdaptyUseCase before the id check
                    // and the dismissal.
                    AdaptyUseCase.onPurchase(
                        purchaseResult.profile,
                        product,
                        purchaseResult.purchase
                    )

                    checkObfuscatedAccountId(purchaseResult.purchase?.accountIdentifiers?.obfuscatedAccountId)

                    dismissAllowingStateLoss()
                }
                is AdaptyPurchaseResult.UserCanceled -> {
                    TrackEvents.logEvent(
                        "event_subs_purchase_incomplete",
                        mapOf(
                            "Placement" to placementId,
                            "Product" to product.vendorProductId,
                            "Status" to "cancelled"
                        )
                    )
                }
                is AdaptyPurchaseResult.Pending -> {
                    TrackEvents.logEvent(
                        "event_subs_purchase_pending",
                        mapOf(
                            "Placement" to placementId,
                            "Product" to product.vendorProductId
                        )
                    )
                    dismissAllowingStateLoss()
                }
            }
        }

        // Render errors are only logged, and the dialog is not closed here.
        override fun onError(error: AdaptyError, context: Context) {
            TrackEvents.logEvent(
                "event_app_paywall_render_failed",
                mapOf("Placement" to placementId, "Reason" to error.message)
            )
        }

        override fun onRestoreFailure(error: AdaptyError, context: Context) {
            TrackEvents.logEvent(
                "event_subs_restore_failed",
                mapOf("Placement" to placementId, "Error" to error.message)
            )

            // The user sees the restore_error message for an outright failure, and
            // onRestoreSuccess shows the same message when nothing is restored.
            android.widget.Toast.makeText(
                context,
                context.getString(R.string.restore_error),
                android.widget.Toast.LENGTH_LONG
            ).show()
        }

        override fun onRestoreSuccess(profile: AdaptyProfile, context: Context) {
            TrackEvents.logEvent("event_subs_adapty_restore_acknowledged")
            // onRestore's Boolean decides the outcome: true closes the paywall, while false keeps
            // it open, logs a separate nothing-found event and shows the restore_error toast.
            if (AdaptyUseCase.onRestore(profile)) {
                dismissAllowingStateLoss()
            } else {
                TrackEvents.logEvent(
                    "event_subs_restore_nothing_found",
                    mapOf("Placement" to placementId)
                )

                android.widget.Toast.makeText(
                    context,
                    context.getString(R.string.restore_error),
                    android.widget.Toast.LENGTH_LONG
                ).show()
            }
        }

        override fun onBackPressed(context: Context): Boolean {
            // Let the default handle back presses.
            return false
        }
    }

    private fun checkObfuscatedAccountId(purchaseObfuscatedId: String?) {
        // The stored value is read once, before the comparison, and it is only reported in the
        // mismatch branch.
        val storedObfuscatedAccountId = AdaptyUseCase.obfuscatedId
        if (purchaseObfuscatedId.isNullOrEmpty()) {
            Log.e(TAG, "Purchase obfuscatedAccountId is null or empty")
            TrackEvents.logEvent("event_adapty_obfuscated_id_null_or_empty")
        } else if (purchaseObfuscatedId == storedObfuscatedAccountId) {
            TrackEvents.logEvent(
                "event_adapty_obfuscated_id_set_success",
                mapOf(
                    "obfuscatedAccountId" to purchaseObfuscatedId
                )
            )
        } else {
            Log.e(TAG, "Purchase obfuscatedAccountId is not same as stored obfuscatedAccountId")
            TrackEvents.logEvent(
                "event_adapty_obfuscated_id_set_failure",
                mapOf(
                    "purchaseObfuscatedAccountId" to purchaseObfuscatedId,
                    "storedObfuscatedAccountId" to storedObfuscatedAccountId
                )
            )
        }
    }

    /**
     * The dialog's window exists by onStart, so the layout changes here apply to the shown dialog.
     * The let block is skipped if there is no dialog or window.
     */
    override fun onStart() {
        super.onStart()
        // Turning off decor fitting lets content draw behind the system bars. MATCH_PARENT then
        // stretches the dialog to fill the screen.
        dialog?.window?.let { win ->
            WindowCompat.setDecorFitsSystemWindows(win, false)
            win.setLayout(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT
            )
            // The bars are shown explicitly, so they stay visible while the content is drawn edge
            // to edge.
            WindowCompat.getInsetsController(win, win.decorView)?.apply {
                show(WindowInsetsCompat.Type.systemBars()) // make system bars visible
            }
        }
    }

    override fun onDestroyView() {
        // The binding is cleared before super so that no reference to the destroyed view hierarchy
        // outlives it.
        _binding = null
        super.onDestroyView()
    }
}
