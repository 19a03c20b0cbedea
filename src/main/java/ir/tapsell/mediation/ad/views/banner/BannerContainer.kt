package ir.tapsell.mediation.ad.views.banner

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A [FrameLayout] container used for holding and displaying a banner ad.
 *
 * @see ir.tapsell.mediation.ad.views.ntv.NativeAdViewContainer
 */
class BannerContainer : FrameLayout {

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
      super(context, attrs, defStyleAttr, defStyleRes)
}
