package ir.tapsell.mediation.gdpr

import android.app.Activity

/**
 * An ad network adapter's receiver of the consent the SDK decided (null activity: none is shown).
 */
interface AdapterGdprListener {
    fun onRequestConsent(activity: Activity?, consent: Boolean)
}
