package tlspin

import java.security.cert.CertificateException

/** A server's leaf certificate key (its SPKI SHA-256, base64) is not the pinned one. */
class PinMismatchException(val expected: String, val actual: String) :
    CertificateException("leaf SPKI pin mismatch: expected $expected, got $actual")
