package app.vpn

/**
 * A connect that smartConnect or connectWithConfig asked for: the server's [name] and [address]
 * (as Dart gave them; shown in the progress), the protocol ([type], a vpn_type of GarteNixService)
 * and the protocol's [config]. MainActivity.startConnectionFromConfig hands the last two to the
 * service.
 */
class ConnectOptions(val name: String, val address: String?, val type: String, val config: Map<String, Any?>?)
