package com.gartenix.android.example

import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.nio.file.Files

/**
 * Debian's OpenSSH server, run by the tests and the example on a loopback port as a child process
 * with its own sshd_config, host key and log in a temp dir. Its user "tunnel" (the user that
 * SshManager logs in as) and the user's password are made there too: sshd runs in a mount
 * namespace of its own (`unshare -m`, as root) where that dir's passwd (a copy of /etc's with the
 * user added) and shadow (only that user's entry) stand over /etc's, and a tmpfs over /run gives
 * it its privilege separation dir; the machine's own files are left alone. Every session runs the
 * server's `ip-tunnel` command, here a script that takes the framed packets and drops them.
 */
class SshServer private constructor(val dir: File, val port: Int, private val process: Process) : Closeable {
    val address = InetSocketAddress(InetAddress.getLoopbackAddress(), port)
    private val log = File(dir, "sshd.log")

    companion object {
        /** Starts sshd with user tunnel and this password. */
        fun start(password: String): SshServer {
            val dir = Files.createTempDirectory("sshd").toFile()
            dir.setReadable(true, false)
            dir.setExecutable(true, false)
            run("ssh-keygen", "-q", "-t", "ed25519", "-N", "", "-f", File(dir, "host_key").path)
            val hash = run("openssl", "passwd", "-6", password).trim()
            File(dir, "passwd").writeText(File("/etc/passwd").readText() + "tunnel:x:60022:65534::${dir.path}:/bin/sh\n")
            File(dir, "shadow").apply {
                writeText("tunnel:$hash:19000:0:99999:7:::\n")
                setReadable(false, false)
                setReadable(true, true)
            }
            File(dir, "ip-tunnel").apply { writeText("#!/bin/sh\nexec cat > /dev/null\n"); setExecutable(true, false) }
            val port = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
            File(dir, "sshd_config").writeText(
                """
                Port $port
                ListenAddress ${InetAddress.getLoopbackAddress().hostAddress}
                HostKey ${dir.path}/host_key
                PidFile ${dir.path}/sshd.pid
                UsePAM no
                PasswordAuthentication yes
                KbdInteractiveAuthentication no
                PubkeyAuthentication no
                StrictModes no
                AllowUsers tunnel
                ForceCommand ${dir.path}/ip-tunnel
                LogLevel VERBOSE
                """.trimIndent() + "\n"
            )
            val script = "mount -t tmpfs none /run && mkdir -m 755 /run/sshd" +
                " && mount --bind ${dir.path}/passwd /etc/passwd && mount --bind ${dir.path}/shadow /etc/shadow" +
                " && exec /usr/sbin/sshd -D -e -f ${dir.path}/sshd_config"
            val process = ProcessBuilder("unshare", "-m", "sh", "-c", script)
                .redirectErrorStream(true).redirectOutput(File(dir, "sshd.log")).start()
            val server = SshServer(dir, port, process)
            val deadline = System.currentTimeMillis() + 10_000
            while (!server.logText().contains("Server listening")) {
                check(process.isAlive && System.currentTimeMillis() < deadline) { "sshd did not start: ${server.logText()}" }
                Thread.sleep(20)
            }
            return server
        }

        private fun run(vararg command: String): String {
            val process = ProcessBuilder(*command).redirectErrorStream(true).start()
            val output = process.inputStream.bufferedReader().readText()
            check(process.waitFor() == 0) { "${command.first()} failed: $output" }
            return output
        }
    }

    /** The host key's fingerprint as OpenSSH prints it: SHA256:<base64, no padding>. */
    val hostKeyFingerprint: String get() = run("ssh-keygen", "-l", "-f", File(dir, "host_key.pub").path).split(" ")[1]

    fun logText(): String = log.readText()

    /** The client ports of the sessions open now: started, and not closed since, by sshd's log. */
    fun openSessions(): Set<Int> {
        val open = LinkedHashSet<Int>()
        for (line in log.readLines()) {
            val port = Regex(" port (\\d+)").find(line)?.groupValues?.get(1)?.toInt() ?: continue
            if (line.startsWith("Starting session:")) open += port
            if (line.startsWith("Close session:") || line.startsWith("Disconnected from") || line.startsWith("Connection closed")) open -= port
        }
        return open
    }

    /** Waits up to timeoutMs for the log to show what done asks for. */
    fun await(timeoutMs: Long = 10_000, done: SshServer.() -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            if (System.currentTimeMillis() > deadline) return false
            Thread.sleep(20)
        }
        return true
    }

    override fun close() {
        process.destroy()
        process.waitFor()
        dir.deleteRecursively()
    }
}
