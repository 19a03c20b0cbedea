package ir.tapsell.mediation.ad.views.ntv

import android.content.Context

/**
 * Handed to the ShowHandler for native layouts; nothing reads it yet.
 */
class NativeLayoutInflater(val context: Context)
