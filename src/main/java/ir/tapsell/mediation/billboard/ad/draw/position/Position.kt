package ir.tapsell.mediation.billboard.ad.draw.position

/**
 * Where an element sits in each orientation: each side is tied to a side of another element (by
 * its tag) or of the page ("PAGE"), with a margin in dp. Landscape is portrait's unless given.
 */
data class Position(val portrait: OrientationPosition, val landscape: OrientationPosition = portrait) {
    data class OrientationPosition(
        val left: Anchor? = null,
        val right: Anchor? = null,
        val top: Anchor? = null,
        val bottom: Anchor? = null,
    )

    data class Anchor(val target: String, val targetSide: Side, val margin: Int = 0)

    /** The sides, by ConstraintSet's numbers. */
    enum class Side(val ref: Int) { LEFT(1), RIGHT(2), TOP(3), BOTTOM(4) }
}
