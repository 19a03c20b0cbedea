package app.vpn

import android.util.Log

// Parses one line of ARP / neighbour output and records IP -> MAC; `mode` selects the source format.
internal class ArpLineParser(
  val macByIp: LinkedHashMap<String, String>,
  val mode: Int,
) : (String) -> Unit {

  /**
   * Tokens are split on runs of whitespace. A repeated IP overwrites its MAC but keeps its first
   * position in the map.
   */
  override fun invoke(line: String) {
    when (mode) {
      0 -> {
        // The fourth column is taken as the MAC. Any value with a 00:00:00 prefix, including all
        // zeros, is skipped.
        val parts = line.split(Regex("\\s+"))
        if (parts.size >= 4) {
          val ip = parts[0];
          val mac = parts[3].uppercase();
          if (mac != "00:00:00:00:00:00" && !mac.startsWith("00:00:00")) {
            macByIp[ip] = mac;
            Log.d("NetworkScanner", "ARP /proc: $ip -> $mac")
          }
        }
      }
      1 -> {
        val parts = line.split(Regex("\\s+"))
        // The line needs at least five tokens and an "lladdr" marker; otherwise the map is left
        // untouched.
        if (parts.size < 5 || !parts.contains("lladdr")) return
        val ip = parts[0]
        val idx = parts.indexOf("lladdr")
        if (idx >= 0 && idx + 1 < parts.size) {
          val mac = parts[idx + 1].uppercase()
          // Length 17 fits six colon-separated hex pairs, e.g. "AA:BB:CC:DD:EE:FF".
          if (mac.length == 17 && mac != "00:00:00:00:00:00") {
            macByIp[ip] = mac
            Log.d("NetworkScanner", "ARP ip neigh: $ip -> $mac")
          }
        }
      }
      2 -> {
        val parts = line.split(Regex("\\s+"))
        if (parts.size >= 4) {
          val ip = parts[0];
          val mac = parts[3].uppercase();
          if (mac != "00:00:00:00:00:00" && !mac.startsWith("00:00:00")) {
            macByIp[ip] = mac;
            Log.d("NetworkScanner", "ARP shell: $ip -> $mac")
          }
        }
      }
      3 -> {
        val parts = line.split(Regex("\\s+"))
        if (parts.size >= 4) {
          val ip = parts[0];
          val mac = parts[3].uppercase();
          if (mac != "00:00:00:00:00:00" && !mac.startsWith("00:00:00")) {
            macByIp[ip] = mac;
            Log.d("NetworkScanner", "ARP ROOT: $ip -> $mac")
          }
        }
      }
      else -> {
        // Any mode other than 0 to 3 is parsed the same way as mode 1.
        val parts = line.split(Regex("\\s+"))
        if (parts.size < 5 || !parts.contains("lladdr")) return
        val ip = parts[0]
        val idx = parts.indexOf("lladdr")
        if (idx >= 0 && idx + 1 < parts.size) {
          val mac = parts[idx + 1].uppercase()
          if (mac.length == 17 && mac != "00:00:00:00:00:00") {
            macByIp[ip] = mac
            Log.d("NetworkScanner", "ARP ROOT ip neigh: $ip -> $mac")
          }
        }
      }
    }
  }
}
