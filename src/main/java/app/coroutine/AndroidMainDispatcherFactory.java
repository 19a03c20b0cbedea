/*
 * Declares a kotlinx MainDispatcherFactory implementation whose body adds no members.
 */
package app.coroutine;

import kotlinx.coroutines.internal.MainDispatcherFactory;

public final class AndroidMainDispatcherFactory implements MainDispatcherFactory {}
