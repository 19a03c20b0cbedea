package ir.tapsell.mediation.internal

import ir.tapsell.mediation.core.internal.CoreConfig
import ir.tapsell.mediation.proxy.ProxyData

// Falls back to a default proxy when the config has none
internal fun CoreConfig.proxyList(): List<ProxyData> =
        getObjectList("proxyList", ProxyData::class.java)
                ?.takeIf(List<*>::isNotEmpty)
                ?: listOf(ProxyData("gateway.example", 43129))
