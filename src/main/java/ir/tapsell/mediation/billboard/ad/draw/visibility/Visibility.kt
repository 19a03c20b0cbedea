package ir.tapsell.mediation.billboard.ad.draw.visibility

/** Whether an element shows in each orientation. */
data class Visibility(val portrait: Boolean = true, val landscape: Boolean = true)
