package app.iap

import com.amazon.device.iap.PurchasingListener

/** What the Amazon IAP handler is connected through: the listener it registers with the SDK. */
class IapConnection(@JvmField val listener: PurchasingListener)
