/*
 * Top-level helpers expose the ThreadPools cpu, io and ui pools in three forms: the pool itself,
 * immediate execution of a block, or execution after a Time delay.
 */
@file:JvmName("ExecutorsKt")

package ir.tapsell.mediation.core.internal

import ir.tapsell.mediation.core.utils.common.Time

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService

/**
 * Typed wrappers that expose our custom ExecutorService implementations.
 */
fun cpuExecutor(): ExecutorService = ThreadPools.cpu
fun ioExecutor(): ExecutorService = ThreadPools.io
/**
 * The ui pool is exposed only as a plain Executor, not an ExecutorService.
 */
fun uiExecutor(): Executor = ThreadPools.ui

/**
 * --- Direct execution helpers ---
 */
fun cpuExecutor(f: () -> Unit) = ThreadPools.cpu.execute { f() }
fun ioExecutor(f: () -> Unit) = ThreadPools.io.execute { f() }
fun uiExecutor(f: () -> Unit) = ThreadPools.ui.execute { f() }

/**
 * --- Delayed scheduling helpers ---
 */
fun cpuExecutor(delay: Time, f: () -> Unit) = ThreadPools.cpu.schedule(delay, f)
fun ioExecutor(delay: Time, f: () -> Unit) = ThreadPools.io.schedule(delay, f)
fun uiExecutor(delay: Time, f: () -> Unit) = ThreadPools.ui.schedule(delay, f)
