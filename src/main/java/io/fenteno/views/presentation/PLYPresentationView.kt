/*
 * Shows a paywall presentation inside an Android FrameLayout and runs its whole life cycle. When
 * attached, it builds a PLYPresentationViewModel, works out the view properties and any cached
 * presentation, checks the configuration, then fetches the presentation and renders its root
 * component into the content frame. User actions come back as PresentationViewState values from
 * the model's state flow, and onStateChanged sends them to dialogs, intents, nested PLYActivity
 * screens or closing. The view observes its host lifecycle to mark itself displayed or hidden.
 * Teardown runs once, through onDetachedFromWindow or early from onPause, and reports the purchase
 * result, closes the session and hands control to the next stacked presentation. State is shared
 * through PLYPresentationViewController and the manager types, which are accessed statically.
 */
package io.fenteno.views.presentation

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.fenteno.R
import io.fenteno.common.getActivity
import io.fenteno.common.getDeviceType
import io.fenteno.common.isTV
import io.fenteno.common.openPDFUrl
import io.fenteno.common.plyString
import io.fenteno.ext.PLYAlertMessage
import io.fenteno.ext.PLYEvent
import io.fenteno.ext.PLYLogger
import io.fenteno.ext.PLYPresentationDisplayMode
import io.fenteno.ext.PLYPresentationViewProperties
import io.fenteno.ext.PLYProductViewResult
import io.fenteno.ext.Fenteno
import io.fenteno.ext.State
import io.fenteno.managers.PLYEventManager
import io.fenteno.managers.PLYManager
import io.fenteno.managers.PLYPresentationManager
import io.fenteno.managers.PLYProductsManager
import io.fenteno.managers.PLYSessionManager
import io.fenteno.managers.PLYStoreManager
import io.fenteno.models.PLYInternalPresentation
import io.fenteno.models.PLYPlan
import io.fenteno.models.PLYPromoOffer
import io.fenteno.views.PLYActivity
import io.fenteno.views.PLYTVLinkActivity
import io.fenteno.views.PLYWebViewActivity
import io.fenteno.views.getComponentView
import io.fenteno.views.parseColor
import io.fenteno.views.px
import io.fenteno.views.presentation.containers.ContainerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date
import kotlin.coroutines.CoroutineContext

/**
 * The view is its own lifecycle observer and coroutine scope, so every bare launch below is tied
 * to job and runs on the main thread.
 */
class PLYPresentationView : FrameLayout, DefaultLifecycleObserver, CoroutineScope {
    /**
     * A SupervisorJob keeps one failed child coroutine from cancelling the others. job.cancel() in
     * onViewDestroyed stops the state collector and any pending launches.
     */
    private val job = SupervisorJob()
    /**
     * Main is the default dispatcher so launched blocks can touch views directly. Background work
     * switches to Dispatchers.Default explicitly.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job
    /**
     * Created in onAttachedToWindow. onDestroy and onDetachedFromWindow read it, so as a lateinit
     * it must be set by an attach before those calls.
     */
    private lateinit var model: PLYPresentationViewModel
    private val contentLoadingProgress: ProgressBar by lazy { findViewById(R.id.contentLoadingProgress) }
    /**
     * Guards display and onLoaded so each refresh renders and reveals at most once.
     * refreshPresentation resets it.
     */
    private var viewLoaded = false
    /**
     * Becomes true once refreshPresentation has obtained a presentation. It stays false if the
     * fetch returns null.
     */
    var isReady = false
    /**
     * Start time for the internal timing logs. Each log prints the milliseconds elapsed since
     * attach.
     */
    private var launchedTimeMs = 0L
    /**
     * Keys read from it: "properties", "backgroundColor", "progressColor", "displayMode" and
     * "template".
     */
    private var arguments: Bundle? = null
    /**
     * Any callback still null at attach is filled from the presentation properties loaded by
     * PLYPresentationManager.
     */
    var callbackPaywallClose: (() -> Unit)? = null
    var callbackResultHandler: ((PLYProductViewResult, PLYPlan?) -> Unit)? = null
    /**
     * Called with true after the first successful load or with false on LoadFailure, then set to
     * null, so it fires at most once.
     */
    var callbackPaywallLoaded: ((Boolean) -> Unit)? = null

    /**
     * Set in onCreate only when the lifecycle owner is an Activity, and cleared in onDestroy. The
     * activity getter prefers it over the context lookup.
     */
    private var lifecycleActivity: Activity? = null
    /**
     * Makes onViewDestroyed idempotent, because onPause can run the detach teardown before the
     * real detach happens.
     */
    private var closed = false

    /**
     * Marks the first completed onLoaded pass. It gates the PresentationViewed event, the session
     * counters and the loaded callback.
     */
    var isLoaded = false

    @JvmOverloads
    constructor(
        context: Context,
        arguments: Bundle? = null,
        attrs: AttributeSet? = null,
        defStyle: Int = 0,
        defStyleRes: Int = 0
    ) : super(context, attrs, defStyle, defStyleRes) {
        this.arguments = arguments
    }

    /**
     * With no primary constructor, this block runs after the super call and before the constructor
     * body assigns arguments. It must not read arguments.
     */
    init {
        // A generated id gives this view a distinct identity in the hierarchy.
        id = ViewCompat.generateViewId()

        // The TV and non-TV layouts must both contain content, contentLoadingProgress and
        // buttonCloseTemplate, because later code looks these up by id.
        if (context.isTV()) {
            inflate(context, R.layout.ply_template_tv_view, this)
        } else {
            inflate(context, R.layout.ply_template_view, this)
        }
    }

    /**
     * Each attach rebuilds the model and starts a fresh load. Callbacks and ids set before attach
     * take priority over the loaded defaults.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        (context as? LifecycleOwner)?.lifecycle?.addObserver(this)

        // The model gets the application context. The activity is handed over separately and
        // cleared in onDestroy.
        model = PLYPresentationViewModel(context.applicationContext)

        activity?.let { model.activity = it }

        launchedTimeMs = System.currentTimeMillis()

        // Properties left on the controller win over the "properties" argument. They are set to
        // null right after, so a later view cannot pick them up again.
        val viewProperties = PLYPresentationViewController.savedViewProperties
            ?: arguments?.getParcelable<PLYPresentationViewProperties>("properties")
        model.viewProperties = viewProperties
        PLYPresentationViewController.savedViewProperties = null

        // Collects model state on Main for the life of the view. Collection ends when job is
        // cancelled at teardown.
        launch {
            model.state.collect { onStateChanged(it) }
        }

        val content = findViewById<FrameLayout>(R.id.content)

        // The content stays invisible behind the spinner until onLoaded has finished loading and
        // reveals it.
        content.visibility = View.INVISIBLE
        contentLoadingProgress.visibility = View.VISIBLE

        // Background colour comes from the argument, else from the shared savedState, else stays
        // unchanged. Color.WHITE is passed as the parse fallback.
        arguments?.getString("backgroundColor")?.let { setBackgroundColor(it.parseColor(Color.WHITE)) } ?: run {
            savedState?.backgroundColor?.let { setBackgroundColor(it.parseColor(Color.WHITE)) }
        }

        // Spinner tint follows the same order: argument, then savedState, then the
        // ply_presentation_loading_color resource. That resource colour is also the parse fallback
        // for both strings.
        arguments?.getString("progressColor")?.let { contentLoadingProgress.indeterminateTintList = ColorStateList.valueOf(it.parseColor(ResourcesCompat.getColor(resources, R.color.ply_presentation_loading_color, activity?.theme))) } ?: run {
            savedState?.progressColor?.let { contentLoadingProgress.indeterminateTintList = ColorStateList.valueOf(it.parseColor(ResourcesCompat.getColor(resources, R.color.ply_presentation_loading_color, activity?.theme))) } ?: run {
                contentLoadingProgress.indeterminateTintList = ColorStateList.valueOf(ResourcesCompat.getColor(resources, R.color.ply_presentation_loading_color, activity?.theme))
            }
        }

        // Pads the bottom by the system window inset. clipToPadding = false lets children still
        // draw into that padded strip. The insets are returned without being consumed.
        content?.setOnApplyWindowInsetsListener { _, insets ->
            content.setPaddingRelative(0, 0, 0, insets.systemWindowInsetBottom)
            content.clipToPadding = false
            insets
        }

        // A callback set by the caller before attach is kept. Only a missing one is taken from the
        // loaded properties.
        callbackPaywallClose = callbackPaywallClose
            ?: PLYPresentationManager.getPropertiesLoaded()?.onClose

        callbackPaywallLoaded = callbackPaywallLoaded
            ?: PLYPresentationManager.getPropertiesLoaded()?.onLoaded

        callbackResultHandler = callbackResultHandler
            ?: PLYPresentationManager.getPropertiesLoaded()?.resultHandler

        // An explicit presentationId wins, then cachedPresentationId, then savedState's id. For
        // example, presentationId null and cachedPresentationId "p1" give a copy with
        // presentationId "p1". A null viewProperties stays null.
        val selectedPresentationId = model.viewProperties?.cachedPresentationId ?: savedState?.presentationId

        model.viewProperties = model.viewProperties?.copy(presentationId = model.viewProperties?.presentationId ?: selectedPresentationId)

        // Picks the most recent cached presentation whose vendor id and placement vendor id both
        // match. Kotlin == treats two nulls as equal.
        val cachedPresentation = PLYPresentationManager.cachedPresentations().lastOrNull { presentation ->
            presentation.vendorId == model.viewProperties?.presentationId && presentation.placementVendorId == model.viewProperties?.placementId
        }

        // If configuration verification fails, the controller closes the paywall and nothing is
        // fetched or rendered.
        launch {
            if (!model.verifyConfiguration()) {
                PLYPresentationViewController.close()
                return@launch
            }
            refreshPresentation(cache = cachedPresentation)
        }
    }

    /**
     * DefaultPlanLoaded and RefreshPresentation call suspend functions, so they start their own
     * coroutines. All other branches run synchronously on Main.
     */
    private fun onStateChanged(state: PresentationViewState?) {
        when (state) {
            is PresentationViewState.Purchase -> model.preparePurchase(activity, state.plan, state.offer)
            is PresentationViewState.ConfirmPurchase -> confirmPurchase(state.name, state.plan, state.offer, state.onCancelled)
            is PresentationViewState.OpenPromoCode -> launchIntent(Intent(Intent.ACTION_VIEW, Uri.parse(PLYStoreManager.promoCodeUrl)), "store for promo code")
            is PresentationViewState.OpenWebView -> {
                // The title falls back to the URL's host and then to an empty string, so a URL
                // with host h and no title opens with the title h.
                try {
                    if (context.isTV()) {
                        launchIntent(PLYTVLinkActivity.newIntent(context, state.url, state.title ?: Uri.parse(state.url).host ?: ""), state.url)
                    } else {
                        launchIntent(PLYWebViewActivity.newIntent(context, state.url, state.title ?: Uri.parse(state.url).host ?: ""), state.url)
                    }
                } catch (e: ActivityNotFoundException) {
                    PLYLogger.e("Unable to display ${state.url}", e)
                }
            }
            is PresentationViewState.OpenPDF -> context.openPDFUrl(state.url)
            is PresentationViewState.OpenExternalDeepLink -> launchIntent(Intent(Intent.ACTION_VIEW, Uri.parse(state.url)), state.url)
            is PresentationViewState.DisplayAlert -> displayAlert(state.alert, state.block)
            is PresentationViewState.OpenPresentation -> openPresentation(state.id)
            is PresentationViewState.OpenPlacement -> openPlacement(state.id)
            is PresentationViewState.Loaded -> onLoaded()
            is PresentationViewState.DefaultPlanLoaded -> launch { applySelectedForPlan(true) }
            is PresentationViewState.LoadFailure -> {
                // Reports a failed load and drops the callback, so a later successful onLoaded no
                // longer reports true.
                callbackPaywallLoaded?.invoke(false)
                callbackPaywallLoaded = null
            }
            is PresentationViewState.RestoreState -> restoreState()
            is PresentationViewState.RefreshPresentation -> launch { refreshPresentation(null) }
            is PresentationViewState.SelfClose -> close()
            is PresentationViewState.Empty -> { }
            else -> {}
        }
    }

    /**
     * When a close callback exists, the caller handles dismissal. Otherwise the view removes
     * itself from its parent, which triggers onDetachedFromWindow and the teardown.
     */
    private fun close() {
        callbackPaywallClose?.invoke() ?: run { (parent as? ViewGroup)?.removeView(this) }
    }

    fun showCloseButton() {
        // The safe call leaves layouts without the close button untouched.
        findViewById<ImageView>(R.id.buttonCloseTemplate)?.visibility = View.VISIBLE
    }

    fun hideCloseButton() {
        findViewById<ImageView>(R.id.buttonCloseTemplate)?.visibility = View.GONE
    }

    /**
     * Either reuses the given cached presentation or fetches one, then publishes it to the model,
     * the event plan list and the session before rendering.
     */
    private suspend fun refreshPresentation(cache: PLYInternalPresentation?) {
        viewLoaded = false
        PLYLogger.internalLog("Refresh started in ${System.currentTimeMillis() - launchedTimeMs}")
        if (isAttachedToWindow) {
            // Spinner and content are toggled only while attached. A detached refresh just updates
            // state.
            findViewById<FrameLayout>(R.id.content).visibility = View.INVISIBLE
            contentLoadingProgress.visibility = View.VISIBLE
        }

        // PLYPresentationDisplayMode.valueOf throws IllegalArgumentException if the argument is
        // not an exact enum constant name.
        val displayMode = arguments?.getString("displayMode") ?: "DEFAULT"

        // A null fetch result returns early. The spinner stays up and isReady keeps its previous
        // value.
        val presentation = cache ?: model.getPresentation(
            arguments?.getString("template"),
            PLYPresentationDisplayMode.valueOf(displayMode)
        ) ?: return

        isReady = true

        // The plan list on PLYEvent is cleared and then filled with every plan of this
        // presentation.
        PLYEvent.clearPlans()
        PLYPresentationManager.fetchAllPlans(presentation).forEach { plan ->
            PLYEvent.addPlan(plan, null)
        }

        model.presentation = presentation
        model.properties = PresentationProperties(presentation)
        // Stores the vendor id actually displayed in the view properties.
        model.viewProperties = model.viewProperties?.copy(presentationId = presentation.vendorId)

        PLYPresentationManager.sessionStarted(PLYPresentationManager.toPublicPresentation(presentation))

        // The shared savedState is dropped after a successful fetch, so its colours and id no
        // longer apply to later attaches.
        savedState = null

        display(presentation)
    }

    /**
     * Returns the launched Job. Rendering is skipped when detached or when this refresh has
     * already loaded.
     */
    private fun display(presentation: PLYInternalPresentation) = launch {
        if (isAttachedToWindow && !viewLoaded) {
            PLYLogger.internalLog("Display called in ${System.currentTimeMillis() - launchedTimeMs}")

            val content = findViewById<FrameLayout>(R.id.content)

            setBackgroundColor(presentation.backgroundColor().parseColor(Color.WHITE))
            content.setBackgroundColor(presentation.backgroundColor().parseColor(Color.WHITE))

            // The previous component tree is removed before the new root is built.
            content.removeAllViews()

            presentation.rootComponent()?.let {
                // If getComponentView returns null, nothing is added and the content stays empty.
                val componentView = getComponentView(content, it) ?: return@let
                componentView.componentView?.let {
                    it.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // Container roots are registered with the controller.
                    if (componentView is ContainerView) {
                        PLYPresentationViewController.addContainer(componentView)
                    }
                    content.addView(it)
                    // observeComponent runs on Dispatchers.Default, off the main thread, as a
                    // child of this view's scope.
                    launch(Dispatchers.Default) {
                        this@PLYPresentationView.observeComponent()
                    }
                }
            }

            // Logs a warning when an anonymous user sees a paywall and no paywall action handler
            // is registered.
            if (Fenteno.isAnonymous() && PLYPresentationViewController.paywallActionHandler == null) {
                PLYLogger.w("Your app is showing paywalls to anonymous users but doesn't listen to Login tapped button event. You shall use `Fenteno.setPaywallActionsInterceptor() to listen to that event and display your login view or identify your user using `Fenteno.userLogin()`")
            }
        }
    }

    /**
     * Alerts only show while the view is attached and visible. A registered uiListener takes over
     * from the built-in dialog.
     */
    private fun displayAlert(alert: PLYAlertMessage, block: (() -> Unit)? = null) {

        if (!isAttachedToWindow || visibility != View.VISIBLE) return

        if (Fenteno.uiListener != null) {
            // The model's progress is hidden before the alert is handed to the listener.
            model.hideProgress()
            Fenteno.uiListener?.onAlert(alert)
        } else {

            val title = context.plyString(alert.titleKey)
            // A literal contentMessage overrides the localized contentKey.
            val message = alert.contentMessage ?: context.plyString(alert.contentKey)
            val buttonTitle = context.plyString(alert.buttonKey)

            displayMessage(title, message, buttonTitle) {
                // Re-checks attachment and visibility at click time, because the dialog can
                // outlive the view's visible state.
                if (isAttachedToWindow && visibility == View.VISIBLE) {
                    block?.invoke()
                }
            }
        }
    }

    /**
     * Needs a host activity for the dialog. With none, or when detached, the message is dropped
     * silently.
     */
    private fun displayMessage(title: String? = null, message: String? = null, button: String? = null, callback: (() -> Unit)? = null) {
        val activity = this.activity
        if (!isAttachedToWindow || activity == null) return

        // Not cancelable, so only the positive button closes the dialog. Its label defaults to the
        // platform OK string.
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(button ?: context.plyString(android.R.string.ok)) { dialog, _ ->
                callback?.invoke()
                dialog.dismiss()
            }
            .setCancelable(false)
            .create()
            .show()
    }

    /**
     * True when the controller has no listeners registered. Any exception while checking also
     * counts as root.
     */
    private val isRootView: Boolean
        get() = try {
            PLYPresentationViewController.listeners.isEmpty()
        } catch (_: Throwable) {
            true
        }

    /**
     * Asks before switching a plan bought through another store. The store name is formatted into
     * the localized content string.
     */
    private fun confirmPurchase(
        store: String,
        plan: PLYPlan,
        offer: PLYPromoOffer?,
        onCancelled: (() -> Unit)? = null
    ) {
        // Without an activity the dialog is not shown and onCancelled is not called either.
        val activity = this.activity ?: return

        AlertDialog.Builder(activity)
            .setTitle(
                context.plyString(
                    R.string.ply_modal_change_plan_different_store_title
                )
            )
            .setMessage(
                String.format(
                    context.plyString(R.string.ply_modal_change_plan_different_store_content),
                    store
                )
            )
            .setPositiveButton(
                context.plyString(
                    R.string.ply_modal_change_plan_different_store_continue_button
                )
            ) { dialog, _ ->
                if (!activity.isFinishing) {
                    // The purchase starts only if the host activity is not finishing. Otherwise an
                    // error is logged and the dialog simply closes.
                    PLYManager.purchase(
                        activity,
                        plan,
                        offer
                    )
                } else {
                    PLYLogger.e("No activity found as host of Fenteno paywall view")
                }
                dialog.dismiss()
            }
            .setNegativeButton(
                context.plyString(
                    R.string.ply_modal_change_plan_different_store_cancel_button
                )
            ) { dialog, _ ->
                onCancelled?.invoke()
                dialog.dismiss()
            }
            .create()
            .show()
    }

    /**
     * Pushes another presentation in a new PLYActivity on top of this one, keeping the display
     * mode and the current colours.
     */
    private fun openPresentation(presentationVendorId: String) {

        if (!isAttachedToWindow) return

        // On TV, this view and its children give up focus so the new screen receives it.
        // restoreState reverses this.
        if (context.isTV()) {
            isFocusable = false
            isFocusableInTouchMode = false
            descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        }

        PLYPresentationViewController.current?.onHidden()

        launch {
            trackOpenPresentation()
        }
        // Resets the store state to Empty before the new screen starts.
        PLYStoreManager.updateState(State.Empty)

        val intent = PLYActivity.newIntent(
            context,
            PLYActivity.Properties(
                presentationVendorId = presentationVendorId,
                displayMode = PLYPresentationDisplayMode.valueOf(
                    arguments?.getString("displayMode") ?: "DEFAULT"
                ),
                backgroundColor = PLYPresentationViewController.current?.presentation?.backgroundColor(),
                closeButtonColor = PLYPresentationViewController.current?.presentation?.closeButtonColor()
            )
        )

        launchIntent(intent)
    }

    /**
     * Works like openPresentation but targets a placement vendor id instead of a presentation
     * vendor id.
     */
    private fun openPlacement(placementVendorId: String) {

        if (!isAttachedToWindow) return

        if (context.isTV()) {
            isFocusable = false
            isFocusableInTouchMode = false
            descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        }

        PLYPresentationViewController.current?.onHidden()

        launch {
            trackOpenPlacement()
        }
        PLYStoreManager.updateState(State.Empty)

        val intent = PLYActivity.newIntent(
            context,
            PLYActivity.Properties(
                placementVendorId = placementVendorId,
                displayMode = PLYPresentationDisplayMode.valueOf(
                    arguments?.getString("displayMode")
                        ?: "DEFAULT"
                ),
                backgroundColor = PLYPresentationViewController.current?.presentation?.backgroundColor(),
                closeButtonColor = PLYPresentationViewController.current?.presentation?.closeButtonColor()
            )
        )

        launchIntent(intent)
    }

    /**
     * Runs when this view is on top again. It restores TV focusability and marks the current
     * presentation as displayed.
     */
    private fun restoreState() {

        if (!isAttachedToWindow) return

        if (context.isTV()) {
            isFocusable = true
            isFocusableInTouchMode = true
            descendantFocusability = FOCUS_AFTER_DESCENDANTS
            requestFocus()
        }

        PLYPresentationViewController.current?.onDisplayed()
    }

    /**
     * Runs once per refresh, guarded by viewLoaded. It loads content off the main thread, reveals
     * it, wires up the close button and records first-load analytics.
     */
    private fun onLoaded() {
        if (viewLoaded) return

        PLYLogger.internalLog("onLoaded called in ${System.currentTimeMillis() - launchedTimeMs}")

        // Only the first display in a session sets this start time.
        if (PLYSessionManager.displayedStartedAt == null) {
            PLYSessionManager.displayedStartedAt = Date()
        }

        viewLoaded = true

        launch {
            PLYPresentationViewController.applyDimensionsConstraints()

            PLYPresentationViewController.current?.onDisplayed()

            // Content loading runs on Default and is awaited, so the spinner stays up until it
            // completes.
            withContext(Dispatchers.Default) {
                loadContent(this@PLYPresentationView)
            }

            contentLoadingProgress.visibility = View.GONE
            findViewById<FrameLayout>(R.id.content).visibility = View.VISIBLE
            PLYLogger.internalLog("View visible in ${System.currentTimeMillis() - launchedTimeMs}")

            // Asks for insets again so the content and close-button listeners receive current
            // values now that the content is visible.
            ViewCompat.requestApplyInsets(this@PLYPresentationView)

            val imageView = findViewById<ImageView>(R.id.buttonCloseTemplate)
            // Visible only if the presentation allows it and the view properties do not set
            // displayCloseButton to false. A null property counts as allowed.
            imageView?.visibility = if (displayCloseButton()) View.VISIBLE else View.GONE

            val closeButtonColor = PLYPresentationViewController.current?.presentation?.closeButtonColor()
            imageView?.imageTintList = ColorStateList.valueOf(closeButtonColor.parseColor(Color.BLACK))

            imageView?.setOnApplyWindowInsetsListener { _, insets ->
                val topMargin: Int
                val marginEnd: Int

                // From API 30, the top margin uses the system-bar inset and the end margin uses
                // the navigation-bar right inset. Older versions use the system window insets.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    topMargin = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
                    marginEnd = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).right
                } else {
                    topMargin = insets.systemWindowInsetTop
                    marginEnd = insets.systemWindowInsetRight
                }

                // LayoutParams here resolves to FrameLayout.LayoutParams, so the button's params
                // must be of that type.
                val params = imageView.layoutParams as LayoutParams

                // Adds px(4) of spacing past each inset. For example, a top inset of 63 gives a
                // top margin of 63 + px(4).
                params.topMargin = topMargin + px(4)
                params.rightMargin = marginEnd + px(4)
                imageView.layoutParams = params

                insets
            }

            // The close button closes through the controller, not through this view's close().
            imageView?.setOnClickListener {
                PLYPresentationViewController.close()
            }

            if (!isLoaded) {

                // After an orientation change, the PresentationViewed event is skipped once and
                // the flag is cleared for next time.
                if (!PLYPresentationViewController.isChangingOrientation) {
                    PLYEventManager.newEvent(
                        PLYEvent.PresentationViewed(
                            PLYPresentationManager.getNetworkRequestDuration()
                        )
                    )
                }
                PLYPresentationViewController.isChangingOrientation = false

                // Updates the session counters and the last presentation and placement shown, but
                // only on the first load.
                PLYSessionManager.numberOfPresentationsDisplayed++
                PLYSessionManager.lastPresentationDisplayedAt = Date()
                model.presentation?.id?.let { PLYSessionManager.lastPresentationDisplayed = it }
                model.presentation?.placementId?.let { PLYSessionManager.lastPlacementDisplayed = it }

                this@PLYPresentationView.callbackPaywallLoaded?.invoke(true)
                this@PLYPresentationView.callbackPaywallLoaded = null
            }

            // If no store products are known, fetches them again. Labels are refreshed on success,
            // and a StoreProductFetchFailed event is emitted if products are still missing.
            if (!PLYProductsManager.hasStoreProducts()) {
                PLYLogger.w("Trying again to retrieve ${PLYStoreManager.storeType} products to purchase")
                Fenteno.allProducts()
                if (PLYProductsManager.hasStoreProducts()) {
                    PLYPresentationViewController.updateAllLabels()
                } else {
                    PLYLogger.w("No products were found in ${PLYStoreManager.storeType} to purchase")
                    PLYEventManager.newEvent(PLYEvent.StoreProductFetchFailed(null))
                }
            }
            if (context.getDeviceType() == "TV") {
                PLYPresentationViewController.setupFocus()
            }

            // Set after the first full pass, so later passes skip the first-load block.
            isLoaded = true
            PLYLogger.internalLog("View loaded in ${System.currentTimeMillis() - launchedTimeMs}")
        }
    }

    /**
     * Clears the current selection, then reapplies the presentation's default plan vendor id with
     * the given reset flag.
     */
    private suspend fun applySelectedForPlan(reset: Boolean = false) {
        PLYPresentationViewController.current?.selectedPlanId = null
        PLYPresentationViewController.applySelectedForPlan(
            null,
            PLYPresentationViewController.current?.presentation?.defaultPlanVendorId,
            reset
        )
    }

    /**
     * Reads isCloseButtonVisible from the controller's current presentation, which may not be this
     * view's model.presentation.
     */
    private fun displayCloseButton() =
        PLYPresentationViewController.current?.presentation?.isCloseButtonVisible == true &&
                model.viewProperties?.displayCloseButton != false

    /**
     * Teardown runs once. It reports the result when this is the root paywall, drops callbacks,
     * cancels the scope and restores the next stacked presentation.
     */
    private fun onViewDestroyed() {
        if (closed) return

        closed = true

        // Uses GlobalScope because job is cancelled a few lines below, which would cancel the
        // cleanup if it ran in this scope.
        GlobalScope.launch {
            destroyCleanup()
        }

        isRootView.let { rootView ->
            if (rootView) {

                // With no recorded result, the outcome is CANCELLED and no plan is reported.
                if (PLYPresentationViewController.purchaseResult == null) {
                    PLYPresentationViewController.purchaseResult = PLYProductViewResult.CANCELLED
                    PLYPresentationViewController.planToBuy = null
                }

                // The view's own handler wins over the controller default, and it receives the
                // result together with the plan to buy.
                val callback = callbackResultHandler ?: PLYPresentationViewController.defaultCallbackResultHandler
                if (PLYPresentationViewController.purchaseResult != null && callback != null) {
                    callback(PLYPresentationViewController.purchaseResult!!, PLYPresentationViewController.planToBuy)
                }

                // The session stays open while the activity is recreated for a configuration
                // change.
                if (activity?.isChangingConfigurations != true) {
                    PLYPresentationManager.sessionClosed()
                }

                // Resets the shared result and loaded properties for the next paywall and clears
                // the image loader's memory cache.
                PLYPresentationViewController.purchaseResult = null
                PLYPresentationManager.setPropertiesLoaded(null)
                PLYManager.getCoilImageLoader()?.memoryCache?.clear()
            }
        }

        callbackPaywallClose = null
        callbackPaywallLoaded = null
        callbackResultHandler = null

        // Stops the state collector and every coroutine still pending in this view's scope.
        job.cancel()

        // The last listener's presentation becomes active. It gets a new session, TV focus and
        // restoreState.
        if (PLYPresentationViewController.listeners.isNotEmpty()) {

            PLYPresentationViewController.listeners.lastOrNull()?.presentation()?.let { nextPresentation ->
                PLYPresentationManager.sessionStarted(PLYPresentationManager.toPublicPresentation(nextPresentation))

                if (context.getDeviceType() == "TV" && isAttachedToWindow) {
                    PLYPresentationViewController.setupFocus()
                }

                // GlobalScope again, because this view's job is already cancelled.
                GlobalScope.launch {
                    if (isAttachedToWindow) {
                        PLYPresentationViewController.restoreState()
                    }
                }
            }
        }
    }

    /**
     * An observer added after creation is still brought up to the current lifecycle state, so
     * onCreate and onStart also fire for a late attach.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        if (owner is Activity) {
            lifecycleActivity = owner
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        PLYPresentationViewController.current?.onDisplayed()
    }

    /**
     * When the activity is finishing and there is no savedState, teardown runs here. The closed
     * flag stops onViewDestroyed from running twice.
     */
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)

        if (activity?.isFinishing == true && savedState == null) {
            onDetachedFromWindow()
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // The current presentation is marked hidden whenever the host stops.
        PLYPresentationViewController.current?.onHidden()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Drops the activity references so the view and model do not keep a destroyed activity.
        lifecycleActivity = null
        model.activity = null
    }

    /**
     * Removes the observer, destroys the model with a config-change flag, and runs teardown before
     * the superclass detach.
     */
    override fun onDetachedFromWindow() {
        (context as? LifecycleOwner)?.lifecycle?.removeObserver(this)

        model.destroy(activity?.isChangingConfigurations == true)

        onViewDestroyed()

        super.onDetachedFromWindow()
    }

    /**
     * Returns only FrameLayout's own saved state.
     */
    override fun onSaveInstanceState(): Parcelable? {
        return super.onSaveInstanceState()
    }

    /**
     * Starts the intent from the host activity. Without one, FLAG_ACTIVITY_NEW_TASK is required to
     * start from a non-activity context, and this assignment replaces any existing flags.
     */
    private fun launchIntent(intent: Intent, errorInfo: String? = null) {
        try {
            val activity = this.activity
            activity?.let {
                it.startActivity(intent)
            } ?: run {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }

        } catch (t: Throwable) {
            // Any failure is logged with errorInfo, which prints as "null" when not given.
            PLYLogger.e("Unable to open $errorInfo", t)
        }
    }

    // Activity received from the lifecycle, falling back to the one hosting the context
    private val activity: Activity?
        get() = lifecycleActivity ?: context.getActivity()

    /**
     * Shared by every instance. Attach reads it as a fallback for colours and presentation id, and
     * a successful refresh clears it.
     */
    companion object {
        private var savedState: SavedState? = null
    }

    /**
     * Parcel layout: superState first, then backgroundColor, progressColor and presentationId.
     */
    private class SavedState(
        private val superState: Parcelable?,
        val backgroundColor: String? = null,
        val progressColor: String? = null,
        val presentationId: String? = null
    ) : BaseSavedState(superState) {

        override fun describeContents() = 0

        /**
         * The write order must match the read order in createFromParcel.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(superState, flags)
            out.writeString(backgroundColor)
            out.writeString(progressColor)
            out.writeString(presentationId)
        }

        class Creator : Parcelable.Creator<SavedState> {
            /**
             * superState is read with SavedState's class loader so its class can be resolved.
             */
            override fun createFromParcel(source: Parcel): SavedState {
                return SavedState(
                    source.readParcelable(SavedState::class.java.classLoader),
                    source.readString(),
                    source.readString(),
                    source.readString()
                )
            }

            override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR = Creator()
        }
    }
}
