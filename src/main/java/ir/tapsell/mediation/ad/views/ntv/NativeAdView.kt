package ir.tapsell.mediation.ad.views.ntv

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import ir.tapsell.mediation.core.internal.TapsellException

/**
 * Views never passed to the builder stay null here; only the container is always set.
 */
class NativeAdView private constructor(builder: Builder) {
  val container = builder.container
  val mediaView = builder.mediaView
  val titleView = builder.titleView
  val sponsoredView = builder.sponsoredView
  val descriptionView = builder.descriptionView
  val ctaButtonView = builder.ctaButtonView
  val logoView = builder.logoView

  /** Builder for [NativeAdView]. */
  class Builder(val container: NativeAdViewContainer) {

    /**
     * Setters are private, so every non-null view went through the parent check in
     * applyWithParentCheck.
     */
    var titleView: TextView? = null
      private set
    var descriptionView: TextView? = null
      private set
    var logoView: ImageView? = null
      private set
    var ctaButtonView: Button? = null
      private set
    var sponsoredView: TextView? = null
      private set
    var mediaView: FrameLayout? = null
      private set

    /** Adds a [titleView] to [NativeAdView] and makes it available with [getTitleView]. */
    @Throws(TapsellException::class)
    fun withTitle(view: TextView) =
      applyWithParentCheck(view) {
        titleView = view
      }

    /** Adds a [descriptionView] to [NativeAdView] and makes it available with [getDescriptionView]. */
    @Throws(TapsellException::class)
    fun withDescription(view: TextView) =
      applyWithParentCheck(view) {
        descriptionView = view
      }

    /** Adds a [logoView] to [NativeAdView] and makes it available with [getLogoView]. */
    @Throws(TapsellException::class)
    fun withLogo(view: ImageView) =
      applyWithParentCheck(view) {
        logoView = view
      }

    /** Adds a [ctaButtonView] to [NativeAdView] and makes it available with [getCtaButtonView]. */
    @Throws(TapsellException::class)
    fun withCtaButton(view: Button) =
      applyWithParentCheck(view) {
        ctaButtonView = view
      }

    /** Adds a [sponsoredView] to [NativeAdView] and makes it available with [getSponsoredView]. */
    @Throws(TapsellException::class)
    fun withSponsored(view: TextView) =
      applyWithParentCheck(view) {
        sponsoredView = view
      }

    /** Adds a [mediaView] to [NativeAdView] and makes it available with [getMediaView]. */
    @Throws(TapsellException::class)
    fun withMedia(view: FrameLayout) =
      applyWithParentCheck(view) {
        mediaView = view
      }

    /**
     * Runs [command] only after checking that [view] is placed inside the [container].
     * The command will set the given view according to its type.
     */
    @Throws(TapsellException::class)
    private inline fun applyWithParentCheck(view: View, command: () -> Unit) = this.also {
      // The check runs before the command, so a rejected view leaves the previous value in place.
      // Returning the builder lets calls be chained.
      checkParentView(view)
      command()
    }

    /** Throws an exception if [view] is not placed, directly or nested, inside [container]. */
    @Throws(TapsellException::class)
    private fun checkParentView(view: View) {
      // Walks up the parent chain until it reaches the container. A view inside a LinearLayout
      // inside the container passes after two steps. A detached view, or one whose chain ends
      // above the container, throws. The check reflects the hierarchy only at call time; later
      // moves are not rechecked.
      if (container != view.parent) {
        (view.parent as? ViewGroup)?.let(::checkParentView) ?: throw TapsellException(
          "Illegal view was provided. All native view widgets must be inside the provided 'NativeAdViewContainer'"
        )
      }
    }

    /**
     * Creates a new [NativeAdView] with all set views.
     */
    fun build() = NativeAdView(this)
  }
}
