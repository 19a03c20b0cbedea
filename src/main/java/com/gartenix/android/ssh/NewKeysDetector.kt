package com.gartenix.android.ssh

/**
 * Detects the SSH NewKeys message in a plaintext byte stream by following
 * SSH packet boundaries (4-byte packet length + 1-byte padding length header).
 *
 * NewKeys message type = 21 (0x15).
 */
internal class NewKeysDetector {

    /**
     * Value 21 is the SSH NewKeys message code. It is compared only against the first payload byte
     * after a complete 5-byte header.
     */
    companion object {
        private const val SSH_MSG_NEWKEYS: Byte = 21
    }

    // Partial header accumulation (4-byte packet length + 1-byte padding length)
    private val headerBuf = ByteArray(5)
    /**
     * Bytes held in headerBuf, from 0 to 5. It drops back to 0 only after the whole packet has
     * been skipped.
     */
    private var headerLen = 0

    // Packet bytes still to skip after the header has been parsed
    private var remaining = 0L

    /**
     * Sticky. Once set, feed returns true without looking at any more bytes.
     */
    var detected = false
        private set

    // Set when a header ended at the end of a chunk, so the message code arrives in a later feed
    private var checkCode = false

    /**
     * Feed [length] plaintext bytes starting at [offset] in [data].
     * Returns true as soon as NewKeys is detected (or a malformed packet length is seen);
     * stays true on all future calls.
     */
    fun feed(data: ByteArray, offset: Int = 0, length: Int = data.size): Boolean {
        if (detected) return true

        var pos = offset
        val end = offset + length

        while (pos < end) {
            if (headerLen < 5) {
                val needed   = 5 - headerLen
                val canRead  = end - pos
                if (canRead >= needed) {
                    // Complete the 5-byte header in one shot
                    System.arraycopy(data, pos, headerBuf, headerLen, needed)
                    headerLen = 5
                    pos += needed

                    // Big-endian unsigned 32-bit length. A Long keeps values above 0x7FFFFFFF
                    // positive, so FF FF FF FF gives 4294967295.
                    val pktLen  = ((headerBuf[0].toLong() and 0xFF) shl 24) or
                        ((headerBuf[1].toLong() and 0xFF) shl 16) or
                        ((headerBuf[2].toLong() and 0xFF) shl 8)  or
                         (headerBuf[3].toLong() and 0xFF)
                    val padLen  = headerBuf[4].toInt() and 0xFF

                    // Malformed: packet length shorter than its padding
                    if (pktLen < padLen + 1L) { detected = true; return true }

                    // The payload excludes the padding-length byte and the padding. For example,
                    // pktLen 12 with padLen 10 leaves 1 byte, the message code alone.
                    val payloadLen = pktLen - 1L - padLen

                    // First payload byte is msg_code
                    if (payloadLen >= 1 && pos < end && data[pos] == SSH_MSG_NEWKEYS) { detected = true; return true }
                    checkCode = payloadLen >= 1 && pos >= end

                    // Not NewKeys — skip the rest of the packet
                    remaining = pktLen - 1
                    if (remaining == 0L) headerLen = 0
                } else {
                    // A header split across calls is kept here, and the next feed resumes filling
                    // it.
                    System.arraycopy(data, pos, headerBuf, headerLen, canRead)
                    headerLen += canRead
                    break   // need more data
                }
            }

            // Skip remaining packet bytes
            if (remaining > 0) {
                if (checkCode && pos < end) {
                    if (data[pos] == SSH_MSG_NEWKEYS) { detected = true; return true }
                    checkCode = false
                }
                // pktLen counts every byte after the length field. The padding-length byte is
                // already consumed, so pktLen - 1 bytes are left to skip.
                val canSkip = end - pos
                if (canSkip.toLong() >= remaining) {
                    pos += remaining.toInt()
                    remaining = 0
                    headerLen = 0   // ready for next packet header
                } else {
                    remaining -= canSkip.toLong()
                    break           // still need more data to skip
                }
            }
        }
        return false
    }

    /**
     * Feeds [length] bytes from [offset] one at a time and returns how many of them come before
     * the switch: up to and including the byte at which NewKeys is detected, else all of them.
     */
    fun bytesBeforeSwitch(data: ByteArray, offset: Int = 0, length: Int = data.size): Int {
        val at = (0 until length).indexOfFirst { feed(data, offset + it, 1) }
        return if (at < 0) length else at + 1
    }
}
