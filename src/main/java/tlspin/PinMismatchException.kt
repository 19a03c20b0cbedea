package tlspin

import java.security.cert.CertificateException

/**
 * A peer's key did not match the pin: [expected] is the pinned SPKI hash, [got] the peer's. A
 * CertificateException, so a trust manager may throw it from inside a handshake.
 */
class PinMismatchException(val expected: String, val got: String) :
    CertificateException("pinned SPKI $expected, peer presented $got")
