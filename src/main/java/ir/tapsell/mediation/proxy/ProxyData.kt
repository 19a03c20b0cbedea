package ir.tapsell.mediation.proxy

/** A proxy of the config's proxyList. */
data class ProxyData(val host: String, val port: Int)
