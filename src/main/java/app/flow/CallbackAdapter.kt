package app.flow

import java.net.Socket

/** Protects a socket from the VPN tunnel (VpnService.protect); false when it can't. */
typealias CallbackAdapter = (Socket) -> Boolean
