/*
 * Initializes billboard through the helper, but only when the helper's isNeeded check for the
 * stored context passes.
 */
package ir.tapsell.mediation.billboard.internal

import android.content.Context

internal class BillboardInitAction(private val helper: BillboardInitHelper, private val context: Context) : () -> Unit {
    override fun invoke() {
        if (helper.isNeeded(context)) helper.initialize(context)
    }
}
