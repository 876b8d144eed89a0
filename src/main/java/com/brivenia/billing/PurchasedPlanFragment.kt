/*
 * Shows a full-screen dialog describing the user's current subscription plan, read from
 * AdaptyUseCase.getPlanDetails(). onViewCreated fills in the plan name, description and end date,
 * or closes the dialog at once when there are no plan details. onStart stretches the dialog window
 * and gives it and the activity the same status bar color, and onDismiss sets the activity's
 * status bar back to the theme color.
 */
package com.brivenia.billing

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.brivenia.billing_module.R
import com.brivenia.billing_module.databinding.LayoutPurchasedPlanBinding

class PurchasedPlanFragment : DialogFragment(R.layout.layout_purchased_plan) {

    private lateinit var binding: LayoutPurchasedPlanBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = LayoutPurchasedPlanBinding.bind(view)
        // A null plan skips the whole block and dismisses the dialog right away; the block itself
        // always ends in a non-null Unit, so the elvis branch only runs for a missing plan.
        AdaptyUseCase.getPlanDetails()?.let {
            // The checks run in order, so an id containing both "week" and "year" counts as
            // weekly, and any id matching neither falls through to monthly.
            if (it.vendorProductId.contains("week")) {
                this.binding.planName.text = "Weekly Plan"
                this.binding.description.text =
                    "Enjoy the benefits week long without worrying about weekly renewals."
            } else if (it.vendorProductId.contains("year")) {
                this.binding.planName.text = "Yearly Plan"
                this.binding.description.text =
                    "Enjoy the benefits year long without worrying about yearly renewals."
            } else {
                this.binding.planName.text = "Monthly Plan"
                this.binding.description.text =
                    "Enjoy the benefits month long without worrying about monthly renewals."
            }
            // Keeps only the text before the first "T" of the expiry timestamp, dropping the time
            // part; a string with no "T" stays unchanged, and a null expiresAt leaves the field
            // empty.
            this.binding.subsEnd.text =
                AdaptyUseCase.getPlanDetails()?.expiresAt?.replaceAfter("T", "")?.removeSuffix("T")
            this.binding.emailUs.setOnClickListener {
                Utils.contactUs(
                    activity,
                    "support@app.example",
                    "[Support]" + resources.getString(R.string.app_name) + " (${activity?.applicationContext?.packageName})",
                    ""
                )
            }
            this.binding.backButton.setOnClickListener {
                this.dismiss()
            }
        } ?: dismiss()
    }

    override fun onStart() {
        super.onStart()
        val dialogParams =
            dialog?.window!!.attributes
        dialogParams.width = WindowManager.LayoutParams.MATCH_PARENT
        dialogParams.height = WindowManager.LayoutParams.MATCH_PARENT
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
        activity?.window?.statusBarColor = Color.parseColor("#501E1E")
        dialog?.window?.statusBarColor = Color.parseColor("#501E1E")
        // The width and height changes only take effect once the edited attributes are assigned
        // back to the window.
        dialog?.window?.attributes = dialogParams
    }

    override fun onDismiss(dialog: DialogInterface) {
        activity?.run {
            window?.statusBarColor = getColor(R.color.themeColor)
        }
        super.onDismiss(dialog)
    }
}
