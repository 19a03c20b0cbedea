package ir.tapsell.mediation.billboard.ad.draw.size

import ir.tapsell.mediation.billboard.internal.ResizeMode

/**
 * An element's size in each orientation; landscape is portrait's unless given.
 */
data class Size(val portrait: OrientationSize, val landscape: OrientationSize = portrait) {
    /**
     * A null width and height both stretch between the element's constraints. The ratio is
     * ConstraintLayout's dimension ratio ("16:9", "H,16:9"); padding is in pixels. A video scales
     * its picture by [resizeMode].
     */
    data class OrientationSize(
        val width: DimensionSize? = null,
        val height: DimensionSize? = null,
        val ratio: String? = null,
        val padding: Padding? = null,
        val resizeMode: ResizeMode = ResizeMode.FIT,
    )

    data class Padding(val left: Int = 0, val top: Int = 0, val right: Int = 0, val bottom: Int = 0)
}

/** A video's size, which also says how its picture is fitted. */
typealias MediaSize = Size

/** One side of a size: a length in dp, or a fraction of the page (both bounds excluded). */
abstract class DimensionSize {
    data class Exact(val value: Float) : DimensionSize() {
        /** The same length read as a text size. */
        val sp: Float get() = value
    }

    data class Percentage(val fraction: Float) : DimensionSize()
}

/** What a ConstraintLayout dimension ratio looks like. */
val ratioPattern = Regex("^([HW],)?\\d+(\\.\\d+)?(:\\d+(\\.\\d+)?)?$")
