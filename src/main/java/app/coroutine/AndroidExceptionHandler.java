/*
 * Forwards a coroutine's exception, on Android releases before P, to the thread pre-handler that
 * Thread's getUncaughtExceptionPreHandler returns when called by reflection. On P and later it
 * does nothing. The reflective Method lookup runs until one call stores its result in preHandler,
 * but the handler object is fetched again for every exception.
 */
package app.coroutine;

import context.BaseContextElement;
import context.ExecutionContext;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlinx.coroutines.CoroutineExceptionHandler;

import tasks.BaseCommand;

public final class AndroidExceptionHandler extends BaseContextElement implements CoroutineExceptionHandler {

    // Holds `this` until the pre-handler lookup has run, then the found method or null.
    private volatile Object preHandler = this;

    public AndroidExceptionHandler() { super(BaseCommand.key); }

    @Override
    public final void handleException( final ExecutionContext context, final Throwable ex ) {
        // From P onward the method returns at once, without forwarding the exception anywhere.
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.P ) {
            Method preHandlerMethod;
            final Object cache = this.preHandler;
            if ( cache != this ) { preHandlerMethod = (Method) cache; }
            else {
                try {
                    preHandlerMethod = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler" );
                    // A method that is not both public and static counts as absent, because it is
                    // invoked with a null receiver.
                    if ( !Modifier.isPublic( preHandlerMethod.getModifiers() ) || !Modifier.isStatic( preHandlerMethod.getModifiers() ) ) { preHandlerMethod = null; }
                }
                catch ( final Throwable e ) { preHandlerMethod = null; }

                // Null is cached too, so a failed lookup is not retried. Two threads may both look
                // up before either writes; that only repeats the work.
                this.preHandler = preHandlerMethod;
            }

            Object handler;
            try { handler = null != preHandlerMethod ? preHandlerMethod.invoke(null) : null; }
            catch ( final IllegalAccessException | InvocationTargetException e ) { handler = null; }
            // Null, or any object that is not an UncaughtExceptionHandler, means the exception is
            // not forwarded.
            final Thread.UncaughtExceptionHandler uncaughtExceptionHandler = handler instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler) handler : null;

            if ( null != uncaughtExceptionHandler ) {
                uncaughtExceptionHandler.uncaughtException( Thread.currentThread(), ex );
            }
        }
    }

}
