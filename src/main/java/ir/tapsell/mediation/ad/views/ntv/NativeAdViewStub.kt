/*
 * Declares a class built from an Android Context, with no members.
 */
package ir.tapsell.mediation.ad.views.ntv

import android.content.Context

class NativeAdViewStub(context: Context)
