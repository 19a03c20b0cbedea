/*
 * Looks up a fixed set of icon names and loads the matching bundled drawable.
 */
package ir.tapsell.mediation.billboard.internal

import android.content.Context
import android.graphics.drawable.Drawable

import ir.tapsell.mediation.billboard.R

internal object DrawableResolver {
    /**
     * Lazy, so the map is built on the first resolve call and then reused.
     */
    private val drawableIds by lazy {
        mapOf(
            "ic_dismiss" to R.drawable._tpsl_ic_dismiss,
            "ic_speaker_on" to R.drawable._tpsl_ic_speaker_on,
            "ic_speaker_off" to R.drawable._tpsl_ic_speaker_off,
            "ic_star" to R.drawable._tpsl_ic_star,
            "ic_chevron_left" to R.drawable._tpsl_ic_chevron_left,
            "ic_circle" to R.drawable._tpsl_ic_circle,
            "ic_drag" to R.drawable._tpsl_ic_drag
        )
    }

    fun resolve(context: Context, name: String): Drawable {
        // Any name that is not in the map falls back to the circle icon, so lookup by name never
        // fails.
        val id = drawableIds[name] ?: R.drawable._tpsl_ic_circle
        return context.resources.getDrawable(id, null)
    }
}
