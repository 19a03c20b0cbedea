package ir.tapsell.mediation.adapter.billboard.internal

import ir.tapsell.mediation.core.internal.init.TapsellModuleComponent
import javax.inject.Provider

/** The in-house network adapter's module: what its native onboard ads use to reach Dart. */
internal interface BillboardComponent : TapsellModuleComponent

internal class BillboardComponentImpl(
    val flutterCommunicator: Provider<BillboardFlutterCommunicator>,
    val nativeAdStore: Provider<NativeAdResolver>,
) : BillboardComponent
