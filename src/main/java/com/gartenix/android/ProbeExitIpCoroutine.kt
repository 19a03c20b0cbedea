/*
 * Captures the arguments for an exit IP probe and, when run is called, passes them unchanged to
 * GarteNixService.probeExitIp.
 */
package com.gartenix.android

import okhttp3.OkHttpClient

/**
 * Suspend block that runs GarteNixService.probeExitIp with the captured arguments.
 */
class ProbeExitIpCoroutine(
    private val service: GarteNixService,
    private val host: String,
    private val sni: String,
    private val client: OkHttpClient,
    private val excludedSet: Set<String>,
    private val hostList: List<String>,
    private val flag: Boolean,
) {
    /**
     * The result is typed Any?, so callers must cast it themselves.
     */
    suspend fun run(): Any? = service.probeExitIp(host, sni, client, excludedSet, hostList, flag)
}
