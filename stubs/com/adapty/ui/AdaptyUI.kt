// Stand-in for the Adapty SDK's UI entry point (see com/adapty/Adapty.kt): a flow's view
// configuration is its title, shown by AdaptyFlowView.
package com.adapty.ui

import com.adapty.errors.AdaptyError
import com.adapty.models.AdaptyFlow
import com.adapty.utils.AdaptyResult
import com.adapty.utils.ResultCallback

object AdaptyUI {
    class FlowConfiguration(val flow: AdaptyFlow, val locale: String)

    sealed class Action {
        class OpenUrl(val url: String) : Action()
        object Close : Action()
        class Custom(val customId: String) : Action()
    }

    fun getFlowConfiguration(flow: AdaptyFlow, locale: String, callback: ResultCallback<FlowConfiguration>) {
        callback.onResult(
            if (flow.hasViewConfiguration) AdaptyResult.Success(FlowConfiguration(flow, locale))
            else AdaptyResult.Error(AdaptyError("No view configuration for placement ${flow.placementId}"))
        )
    }
}
