/*
 * Hosts one full-screen ad for its whole visible life. onCreate injects dependencies, takes the ad
 * id from the intent extras or the saved state, looks up the matching FullScreenOnboardAd, makes
 * its container the content view and draws it. A missing component, id or ad, or any exception,
 * just finishes the activity. After that, lifecycle callbacks pass back presses, pause and resume,
 * configuration changes and the final destroy to registries and AdStateNotifier, keyed by
 * currentAd's id. onSaveInstanceState stores that id so a recreated activity can find the same ad.
 */
package ir.tapsell.mediation.billboard.ad

import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.window.OnBackInvokedDispatcher
import ir.tapsell.mediation.LogTag.T_SHOW
import ir.tapsell.mediation.billboard.LogTag.T_ACTIVITY
import ir.tapsell.mediation.billboard.LogTag.T_BILLBOARD
import ir.tapsell.mediation.billboard.ad.draw.AbstractOnboardAdsHolder
import ir.tapsell.mediation.billboard.ad.state.AdStateNotifier
import ir.tapsell.mediation.billboard.di.BillboardComponent
import ir.tapsell.mediation.billboard.internal.Api30Helper
import ir.tapsell.mediation.billboard.internal.DrawCallbackRegistry
import ir.tapsell.mediation.billboard.internal.FullScreenOnboardAd
import ir.tapsell.mediation.billboard.internal.ListenerRegistry
import ir.tapsell.mediation.billboard.internal.MissingAdIdLogger
import ir.tapsell.mediation.billboard.internal.OnboardAdNotFoundLogger
import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.core.internal.cpuExecutor
import ir.tapsell.mediation.core.internal.log.Tlog
import javax.inject.Inject

/**
 * Used to display ads that take the whole screen during their display
 * (e.g. interstitial, rewarded)
 */
internal class FullScreenAdActivity : Activity() {

    @Inject lateinit var onboardAdsHolder: AbstractOnboardAdsHolder
    @Inject lateinit var stateHolder: AdStateNotifier
    @Inject lateinit var backButtonClickNotifier: ListenerRegistry
    @Inject lateinit var orientationChangeNotifier: DrawCallbackRegistry

    private var currentAd: FullScreenOnboardAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the fullscreen, title-less theme applies when the window is
        // created.
        setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        super.onCreate(savedInstanceState)

        try {
            // This fills the lateinit fields; a null component throws, is caught below and
            // finishes the activity.
            TapsellInternals.getComponent(BillboardComponent::class.java)?.inject(this)
                ?: throw TapsellException("Unable to get billboard component in ad activity")

            // Intent extras take precedence, and the saved state is read only when there are none.
            val bundle = intent?.extras ?: savedInstanceState
            val adId = bundle?.getString("fullscreen-ad-id")
            // A missing id is logged off the main thread, but execution continues: info becomes
            // null and the activity finishes.
            if (adId == null) {
                cpuExecutor(MissingAdIdLogger)
            }
            // An ad stored under the id that is not a FullScreenOnboardAd counts as not found.
            val info = adId?.let {
                (onboardAdsHolder.getOnboardAd(it) as? FullScreenOnboardAd).also { foundAd ->
                    if (foundAd == null) cpuExecutor(OnboardAdNotFoundLogger(adId))
                }
            }
            if (info == null) {
                finishAfterTransition()
            } else {
                // Setting this here means the first onResume after creation skips triggerResume,
                // because activity is already non-null.
                info.activity = this
                registerBackCallback()
                info.container.let {
                    (it.parent as? ViewGroup)?.removeView(it)
                    if (Build.VERSION.SDK_INT >= 30) {
                        Api30Helper.configure(it)
                    }
                    setContentView(it)
                }

                info.draw()
                // currentAd is assigned only after draw returns; if draw throws, it stays null and
                // later callbacks just log errors.
                currentAd = info
            }
        } catch (ex: Exception) {
            Tlog.error
                .withTags(T_BILLBOARD, T_SHOW, T_ACTIVITY)
                .message("Unknown error occurred in fullscreen ad activity creation")
                .withError(ex)
                .log()
            finishAfterTransition()
        }
    }

    private fun registerBackCallback() {
        // On API 33 and above back events come through this dispatcher, and on older versions
        // through onBackPressed below.
        if (Build.VERSION.SDK_INT >= 33) {
            onBackInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT) {
                currentAd?.ad?.id?.let {
                    backButtonClickNotifier.listeners[it]?.forEach { action -> action() }
                }
            }
        }
    }

    /**
     * super is not called, so back does not close the activity by itself; each listener registered
     * for the ad's id runs, in list order.
     */
    override fun onBackPressed() {
        currentAd?.ad?.id?.let {
            backButtonClickNotifier.listeners[it]?.forEach { action -> action() }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        currentAd?.let {
            outState.putString("fullscreen-ad-id", it.ad.id)
        } ?: Tlog.error(T_BILLBOARD, T_ACTIVITY, "Saved instance was called while no ad info was available.")
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        currentAd?.let {
            // Example: onPause sets activity to null and triggers pause; the next onResume sees
            // null, triggers resume and links this activity again.
            if (it.activity == null) {
                stateHolder.triggerResume(it.ad.id)
                it.activity = this
            }
        } ?: Tlog.error(T_BILLBOARD, T_ACTIVITY, "Cannot trigger ad resume due to missing ad info.")
    }

    override fun onPause() {
        super.onPause()
        currentAd?.let {
            it.activity = null
            stateHolder.triggerPause(it.ad.id)
        } ?: Tlog.error(T_BILLBOARD, T_ACTIVITY, "Cannot trigger ad resume due to missing ad info.")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        currentAd?.let {
            orientationChangeNotifier.drawCallbacks[it.ad.id]?.invoke()
            // Returning Unit keeps the let non-null, so an ad with no draw callback does not fall
            // through to the error log.
            Unit
        } ?: Tlog.error(T_BILLBOARD, T_ACTIVITY, "Config change was called while no ad info was available.")
    }

    override fun onDestroy() {
        super.onDestroy()
        // A destroy caused by a configuration change does not destroy the ad, since the recreated
        // activity restores it from the saved id.
        if (!isChangingConfigurations) {
            currentAd?.let {
                stateHolder.triggerDestroy(it.ad.id)
            }
        }
    }

    /**
     * Called from outside the activity to close the ad with its exit transition.
     */
    fun closeAd() {
        finishAfterTransition()
    }
}
