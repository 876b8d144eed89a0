/*
 * Shows an exit prompt from dialog_exit that logs an analytics event and places a native ad in its
 * container. It then either dismisses itself or finishes the host activity along with those below
 * it.
 */
package com.brivenia.ads_module.utils

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.brivenia.ads_module.AdHelper
import com.brivenia.ads_module.R
import com.brivenia.analytics.TrackEvents

class ExitDialog : DialogFragment(R.layout.dialog_exit) {

    override fun getTheme(): Int {
        return R.style.MyDialog
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Taps outside don't close it, so only Cancel, Exit or Back do.
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TrackEvents.logEvent(EventConstants.EVENT_APP_EXIT_DIALOG_SHOWN)

        dialog?.findViewById<View>(R.id.nativeContainer)?.let {
            AdHelper.showNative(it, "Home_Exit_Dialog")
        }

        // Cancel
        dialog?.findViewById<TextView>(R.id.cancel)
            ?.setOnClickListener {
                dismiss()
            }

        // Exit
        dialog?.findViewById<TextView>(R.id.exit)
            ?.setOnClickListener {
                // Finishes the host and the activities beneath it with the same affinity; if the
                // fragment is detached, activity is null and nothing happens.
                activity?.finishAffinity()
            }
    }
}
