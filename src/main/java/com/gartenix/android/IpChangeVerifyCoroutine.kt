package com.gartenix.android

import app.vpn.ClientConfig

// =====================================================================
// Coroutines below — delegate to GarteNixService methods.
// =====================================================================

/**
 * Suspend block that runs GarteNixService.verifyIpChanged with the captured
 * client config, IP set and IP list.
 */
class IpChangeVerifyCoroutine(
    private val service: GarteNixService,
    private val config: ClientConfig,
    private val ipSet: Set<String>,
    private val ipList: List<String>,
) {
    /**
     * Only client and keepAlive are read from the config. The result is passed back untyped, as
     * verifyIpChanged returns it.
     */
    suspend fun run(): Any? = service.verifyIpChanged(config.client, ipSet, ipList, config.keepAlive)
}
