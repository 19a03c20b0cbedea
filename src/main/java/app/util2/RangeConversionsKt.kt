package app.util2

/**
 * Passes a and t through in that order.
 */
public fun I2.p_2.toSpan(): I2.j = I2.j(a, t)
