package app.security

import java.security.cert.CertificateException

/** A server certificate whose public key (SPKI) isn't the pinned one. */
class PinMismatchException(val expected: String, val actual: String) :
    CertificateException("certificate SPKI $actual does not match the pin $expected")
