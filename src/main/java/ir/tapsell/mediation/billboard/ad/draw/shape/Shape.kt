package ir.tapsell.mediation.billboard.ad.draw.shape

/**
 * The outline an element's view is clipped to: corners rounded one by one or all alike (radii in
 * dp), or a circle.
 */
abstract class Shape {
    data class Rounded(
        val topLeft: Float = 0f,
        val topRight: Float = 0f,
        val bottomRight: Float = 0f,
        val bottomLeft: Float = 0f,
    ) : Shape()

    data class AllRounded(val radius: Float) : Shape()
}
