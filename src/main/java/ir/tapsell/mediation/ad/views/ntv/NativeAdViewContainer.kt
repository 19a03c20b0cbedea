package ir.tapsell.mediation.ad.views.ntv

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A basic container that should wrap all [NativeAdView] components inside it.
 */
class NativeAdViewContainer : FrameLayout {

  /** The attributes this container was created with. */
  val attrs: AttributeSet?

  /**
   * Constructor for creating the container programmatically.
   */
  constructor(context: Context) : this(context, null, 0, 0)

  /**
   * Constructor for inflating the container from an XML layout resource.
   */
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)

  /**
   * Constructor for inflating the container from an XML layout resource with a specific style.
   */
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

  /**
   * Constructor for inflating the container from an XML layout resource with a specific
   * style and style resource. (API level 21+)
   */
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
      super(context, attrs, defStyleAttr, defStyleRes) {
    // All constructors delegate here, so attrs is always assigned, and is null when the container
    // is created from code.
    this.attrs = attrs
  }

}
