package app.security

import java.security.cert.CertificateException

/** A server's certificate key does not match the pinned SPKI SHA-256 (Base64). */
class PinMismatchException(val expected: String, val actual: String) :
    CertificateException("certificate SPKI pin mismatch: expected $expected, got $actual")
