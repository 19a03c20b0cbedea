/*
 * Turns a finished result into one reply for a Consumer2, with the reply's shape chosen by the
 * integer kind fixed at construction. invoke casts its argument to j and passes its field b to
 * j.a; a non-null Throwable means failure, and the consumer gets a three-element list from
 * ListFactory.of, otherwise it gets ResultWrapper.wrap of a typed payload or null. Kinds 0 to 10
 * recognise CallbackError, 11 to 15 ServiceError and 16 to 25 ApiException; any other kind takes
 * the default branch, which recognises none of them and reads a ConfigResult payload. Both fields
 * are final and invoke keeps no state between calls.
 */
package app.callback;

import app.collections.ListFactory;

import android.util.Log;

import config.ConfigResult;

import functions.ErrorCallback;

import java.util.List;

import kotlin.i_2;
import kotlin.j;
import kotlin.w_2;

import messaging.Consumer2;

import org.bouncycastle.asn1.pkcs.a_2;

import results.ResultWrapper;

import billing.AlternativeBillingTokenEvent;
import billing.ApiException;
import billing.BillingConfigEvent;
import scripting.BillingResponse;
import scripting.ConnectOptions;
import billing.InAppMessageEvent;
import scripting.QueryResponse;

import service.ServiceDetails;
import service.ServiceError;
import service.ServiceResult;

/**
 * Instances are built with a kind and a consumer and then handed around as an ErrorCallback;
 * invoke is the only behaviour and its branch is decided entirely by kind.
 */
public final class ResultCallback implements ErrorCallback {
    /**
     * Selects the switch branch in invoke: 0 to 25 hit a named case, and any other value, negative
     * or above 25, falls through to default, so a mistyped kind is not rejected but silently
     * treated as the ConfigResult case.
     */
    public final int kind;
    /**
     * Receives one accept call for each invoke that completes normally, whether the outcome is a
     * failure list or a wrapped success value; if a cast in invoke throws, no accept call is made.
     */
    public final Consumer2 callback;

    /**
     * The parameter order (consumer first, kind second) differs from the field order, so callers
     * must pass the consumer before the kind.
     */
    public ResultCallback(Consumer2 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    // On failure replies with [code, message, details]; on success with the wrapped value.
    @Override
    public final Object invoke(Object result) {
        // Each case repeats the same failure-then-success shape; only the recognised exception
        // type and the cast applied to the success payload change from case to case, so a change
        // to the reply format has to be made in every branch.
        switch (this.kind) {
            case 0: {
                // The argument must be a j instance, otherwise the cast throws ClassCastException
                // before any reply is sent; the same field b is read here for the failure test and
                // again below for the success payload.
                Throwable exception = j.a(((j) result).b);
                // Copied into a local so the branch reads the final field once; the consumer
                // cannot change while invoke runs.
                Consumer2 callback = this.callback;
                if (exception != null) {
                    List code;
                    // A CallbackError supplies its own code and message and the third element is
                    // left null, so the consumer gets [code, message, null] with no stack trace.
                    if (exception instanceof CallbackError) {
                        code = ListFactory.of(((CallbackError)exception).code, ((CallbackError)exception).message, null);
                    }
                    else {
                        // For any other Throwable the code is the simple class name and the
                        // message is toString; for example an IllegalStateException with message
                        // "x" gives "IllegalStateException" and "java.lang.IllegalStateException:
                        // x", and the third element comes from a_2.b called with the "Cause: " and
                        // ", Stacktrace: " labels, the Log stack trace string and getCause, which
                        // may be null.
                        code = ListFactory.of(exception.getClass().getSimpleName(), exception.toString(), a_2.b("Cause: ", ", Stacktrace: ", Log.getStackTraceString(exception), exception.getCause()));
                    }
                    // Failure is reported through the same accept call as success, so the consumer
                    // tells them apart only by the shape of the value it receives.
                    callback.accept(code);
                }
                else {
                    // Kind 0 carries a Long: if b is an i_2 instance the wrapped value is null,
                    // otherwise b is cast to Long, so a null b also becomes wrap(null) while a
                    // value of another type throws ClassCastException here after the failure test
                    // has passed.
                    callback.accept(ResultWrapper.wrap(!(((j) result).b instanceof i_2) ? (Long)((j) result).b : null));
                }
                // Every branch returns the same w_2.a value, so the return value carries no
                // information about success or failure; the outcome reaches the caller only
                // through the consumer.
                return w_2.a;
            }
            // Kinds 1 to 8 and 10 are identical to each other: CallbackError is recognised on
            // failure and the success payload is discarded.
            case 1: {
                Throwable exception = j.a(((j) result).b);
                Consumer2 callback = this.callback;
                if (exception != null) {
                    List code;
                    if (exception instanceof CallbackError) {
                        code = ListFactory.of(((CallbackError)exception).code, ((CallbackError)exception).message, null);
                    }
                    else {
                        code = ListFactory.of(exception.getClass().getSimpleName(), exception.toString(), a_2.b("Cause: ", ", Stacktrace: ", Log.getStackTraceString(exception), exception.getCause()));
                    }
                    callback.accept(code);
                }
                else {
                    // On success b is never read again, so whatever value it holds, the consumer
                    // gets ResultWrapper.wrap(null).
                    callback.accept(ResultWrapper.wrap(null));
                }
                return w_2.a;
            }
            // Same handling as kind 1; a change to one of these no-payload cases has to be
            // mirrored in the others to keep replies consistent.
            case 2: {
                Throwable exception = j.a(((j) result).b);
                Consumer2 callback = this.callback;
                if (exception != null) {
                    List code;
                    if (exception instanceof CallbackError) {
                        code = ListFactory.of(((CallbackError)exception).code, ((CallbackError)exception).message, null);
                    }
                    else {
                        code = ListFactory.of(exception.getClass().getSimpleName(), exception.toString(), a_2.b("Cause: ", ", Stacktrace: ", Log.getStackTraceString(exception), exception.getCause()));
                    }
                    callback.accept(code);
                }
                else {
                    callback.accept(ResultWrapper.wrap(null));
                }
                return w_2.a;
            }
            // Same handling as kind 1, with a null payload on success.
            case 3: {
                Throwable exception = j.a(((j) result).b);
                Consumer2 callback = this.callback;
                if (exception != null) {
                    List code;
                    if (exception instanceof CallbackError) {
                        code = ListFactory.of(((CallbackError)exception).code, ((CallbackError)exception).message, null);
                    }
                    else {
                        code = ListFactory.of(exception.getClass().getSimpleName(), exception.toString(), a_2.b("Cause: ", ", Stacktrace: ", Log.getStackTraceString(exception), exception.getCause()));
                    }
                    callback.accept(code);
                }
                else {
                    callback.accept(ResultWrapper.wrap(null));
                }
                return w_2.a;
            }
            // Same handling as kind 1, with a null payload on success.
            case 4: {
                Throwable exception = j.a(((j) result).b);
                Consumer2 callback = this.callback;
                if (exception != null) {
                    List code;
                    if (exception instanceof CallbackError) {
                        code = ListFactory.of(((CallbackError)exception).code, ((CallbackError)exception).message, null);
                    }
                    else {
                        code = ListFactory.of(exception.getClass().getSimpleName(), exception.toString(), a_2.b("Cause: ", ", Stacktrace: ", Log.getStackTraceString(exception), exception.getCause()));
                    }
                    callback.accept(code);
                }
                else {
                    callback.accept(ResultWrapper.wrap(null));
                }
                return w_2.a;
            }
            // Same handling as kind 1, with a null payload on success.
            case 5: {
                Throwable exception = j.a(((j) result).b);
                Consumer2 callback = this.callback;
                if (exception != null) {
                    List code;
                    if (exception instanceof CallbackError) {
                        code = ListFactory.of(((CallbackError)exception).code, ((CallbackError)exception).message, null);
                    }
                    else {
                        code = ListFactory.of(exception.getClass().getSimpleName(), exception.toString(), a_2.b("Cause: ", ", Stacktrace: ", Log.getStackTraceString(exception), exception.getCause()));
                    }
                    callback.accept(code);
                }
                else {
                    callback.accept(ResultWrapper.wrap(null));
                }
                return w_2.a;
            }
            // Same handling as kind 1, with a null payload on success.
            case 6: {
                Throwable exception = j.a(((j) result).b);
                Consumer2 callback = this.callback;
                if (exception != null) {
                    List code;
                    if (exception instanceof CallbackError) {
                        code = ListFactory.of(((CallbackError)exception).code, ((CallbackError)exception).message, null);
                    }
                    else {
                        code = ListFactory.of(exception.getClass().getSimpleName(), exception.toString(), a_2.b("Cause: ", ", Stacktrace: ", Log.getStackTraceString(exception), exception.getCause()));
                    }
                    callback.accept(code);
                }
                else {
                    callback.accept(ResultWrapper.wrap(null));
                }
                return w_2.a;
            }
            // Same handling as kind 1, with a null payload on success.
            case 7: {
                Throwable exception = j.a(((j) result).b);
                Consumer2 callback = this.callback;
                if (exception != null) {
                    List code;
                    if (exception instanceof CallbackError) {
                        code = ListFactory.of(((CallbackError)exception).code, ((CallbackError)exception).message, null);
                    }
                    else {
                        code = ListFactory.of(exception.getClass().getSimpleName(), exception.toString(), a_2.b("Cause: ", ", Stacktrace: ", Log.getStackTraceString(exception), exception.getCause()));
                    }
                    callback.accept(code);
                }
                else {
                    callback.accept(ResultWrapper.wrap(null));
                }
                return w_2.a;
            }
            // Same handling as kind 1, with a null payload on success.
            case 8: {
                Throwable exception = j.a(((j) result).b);
                Consumer2 callback = this.callback;
                if (exception != null) {
                    List code;
                    if (exception instanceof CallbackError) {
                        code = ListFactory.of(((CallbackError)exception).code, ((CallbackError)exception).message, null);
                    }
                    else {
                        code = ListFactory.of(exception.getClass().getSimpleName(), exception.toString(), a_2.b("Cause: ", ", Stacktrace: ", Log.getStackTraceString(exception), exception.getCause()));
                    }
                    callback.accept(code);
                }
                else {
                    callback.accept(ResultWrapper.wrap(null));
                }
                return w_2.a;
            }
            // Kind 9 is the only CallbackError case whose success payload is a String.
            case 9: {
                Throwable exception = j.a(((j) result).b);
                Consumer2 callback = this.callback;
                if (exception != null) {
                    List code;
                    if (exception instanceof CallbackError) {
                        code = ListFactory.of(((CallbackError)exception).code, ((CallbackError)exception).message, null);
                    }
                    else {
                        code = ListFactory.of(exception.getClass().getSimpleName(), exception.toString(), a_2.b("Cause: ", ", Stacktrace: ", Log.getStackTraceString(exception), exception.getCause()));
                    }
                    callback.accept(code);
                }
                else {
                    // As in kind 0, an i_2 value gives wrap(null), a null b also gives wrap(null),
                    // and any other value must be a String or the cast throws.
                    callback.accept(ResultWrapper.wrap(!(((j) result).b instanceof i_2) ? (String)((j) result).b : null));
                }
                return w_2.a;
            }
            // Same handling as kind 1, with a null payload on success.
            case 10: {
                Throwable exception = j.a(((j) result).b);
                Consumer2 callback = this.callback;
                if (exception != null) {
                    List code;
                    if (exception instanceof CallbackError) {
                        code = ListFactory.of(((CallbackError)exception).code, ((CallbackError)exception).message, null);
                    }
                    else {
                        code = ListFactory.of(exception.getClass().getSimpleName(), exception.toString(), a_2.b("Cause: ", ", Stacktrace: ", Log.getStackTraceString(exception), exception.getCause()));
                    }
                    callback.accept(code);
                }
                else {
                    callback.accept(ResultWrapper.wrap(null));
                }
                return w_2.a;
            }
            // Kinds 11 to 15 recognise ServiceError instead of CallbackError, so a CallbackError
            // arriving here is reported through the generic branch with its simple class name and
            // stack trace.
            case 11: {
                Throwable exception = j.a(((j) result).b);
                Consumer2 callback = this.callback;
                if (exception != null) {
                    List code;
                    // A ServiceError supplies code and message, and the third element is null as
                    // in the CallbackError cases.
                    if (exception instanceof ServiceError) {
                        code = ListFactory.of(((ServiceError)exception).code, ((ServiceError)exception).message, null);
                    }
                    else {
                        code = ListFactory.of(exception.getClass().getSimpleName(), exception.toString(), a_2.b("Cause: ", ", Stacktrace: ", Log.getStackTraceString(exception), exception.getCause()));
                    }
                    callback.accept(code);
                }
                else {
                    // Kind 11 forwards a ServiceResult, with an i_2 value or null b mapped to
                    // wrap(null).
                    callback.accept(ResultWrapper.wrap(!(((j) result).b instanceof i_2) ? (ServiceResult)((j) result).b : null));
                }
                return w_2.a;
            }
            // Kinds 12, 13 and 15 recognise ServiceError on failure and send wrap(null) on
            // success, whatever b holds.
            case 12: {
                Throwable exception = j.a(((j) result).b);
                Consumer2 callback = this.callback;
                if (exception != null) {
                    List code;
                    if (exception instanceof ServiceError) {
                        code = ListFactory.of(((ServiceError)exception).code, ((ServiceError)exception).message, null);
                    }
                    else {
                        code = ListFactory.of(exception.getClass().getSimpleName(), exception.toString(), a_2.b("Cause: ", ", Stacktrace: ", Log.getStackTraceString(exception), exception.getCause()));
                    }
                    callback.accept(code);
                }
                else {
                    callback.accept(ResultWrapper.wrap(null));
                }
                return w_2.a;
            }
            // Same handling as kind 12.
            case 13: {
                Throwable exception = j.a(((j) result).b);
                Consumer2 callback = this.callback;
                if (exception != null) {
                    List code;
                    if (exception instanceof ServiceError) {
                        code = ListFactory.of(((ServiceError)exception).code, ((ServiceError)exception).message, null);
                    }
                    else {
                        code = ListFactory.of(exception.getClass().getSimpleName(), exception.toString(), a_2.b("Cause: ", ", Stacktrace: ", Log.getStackTraceString(exception), exception.getCause()));
                    }
                    callback.accept(code);
                }
                else {
                    callback.accept(ResultWrapper.wrap(null));
                }
                return w_2.a;
            }
            // Kind 14 is the ServiceError case whose success payload is a ServiceDetails.
            case 14: {
                Throwable exception = j.a(((j) result).b);
                Consumer2 callback = this.callback;
                if (exception != null) {
                    List code;
                    if (exception instanceof ServiceError) {
                        code = ListFactory.of(((ServiceError)exception).code, ((ServiceError)exception).message, null);
                    }
                    else {
                        code = ListFactory.of(exception.getClass().getSimpleName(), exception.toString(), a_2.b("Cause: ", ", Stacktrace: ", Log.getStackTraceString(exception), exception.getCause()));
                    }
                    callback.accept(code);
                }
                else {
                    // An i_2 value or null b gives wrap(null); any other value must be a
                    // ServiceDetails or the cast throws.
                    callback.accept(ResultWrapper.wrap(!(((j) result).b instanceof i_2) ? (ServiceDetails)((j) result).b : null));
                }
                return w_2.a;
            }
            // Same handling as kind 12.
            case 15: {
                Throwable exception = j.a(((j) result).b);
                Consumer2 callback = this.callback;
                if (exception != null) {
                    List code;
                    if (exception instanceof ServiceError) {
                        code = ListFactory.of(((ServiceError)exception).code, ((ServiceError)exception).message, null);
                    }
                    else {
                        code = ListFactory.of(exception.getClass().getSimpleName(), exception.toString(), a_2.b("Cause: ", ", Stacktrace: ", Log.getStackTraceString(exception), exception.getCause()));
                    }
                    callback.accept(code);
                }
                else {
                    callback.accept(ResultWrapper.wrap(null));
                }
                return w_2.a;
            }
            // Kinds 16 to 25 recognise ApiException; none of them discards the success payload,
            // each one casts b to its own type.
            case 16: {
                Throwable exception = j.a(((j) result).b);
                Consumer2 callback = this.callback;
                if (exception != null) {
                    List code;
                    if (exception instanceof ApiException) {
                        // ApiException is the only recognised type whose details field becomes the
                        // third element, so these are the only branches that can send a non-null
                        // third element without going through the generic branch.
                        code = ListFactory.of(((ApiException)exception).code, ((ApiException)exception).message, ((ApiException)exception).details);
                    }
                    else {
                        code = ListFactory.of(exception.getClass().getSimpleName(), exception.toString(), a_2.b("Cause: ", ", Stacktrace: ", Log.getStackTraceString(exception), exception.getCause()));
                    }
                    callback.accept(code);
                }
                else {
                    // Kinds 16, 18, 19, 23 and 25 all forward a BillingResponse, with an i_2 value
                    // or null b mapped to wrap(null).
                    callback.accept(ResultWrapper.wrap(!(((j) result).b instanceof i_2) ? (BillingResponse)((j) result).b : null));
                }
                return w_2.a;
            }
            // Kind 17 is handled like kind 16 except for the payload type.
            case 17: {
                Throwable exception = j.a(((j) result).b);
                Consumer2 callback = this.callback;
                if (exception != null) {
                    List code;
                    if (exception instanceof ApiException) {
                        code = ListFactory.of(((ApiException)exception).code, ((ApiException)exception).message, ((ApiException)exception).details);
                    }
                    else {
                        code = ListFactory.of(exception.getClass().getSimpleName(), exception.toString(), a_2.b("Cause: ", ", Stacktrace: ", Log.getStackTraceString(exception), exception.getCause()));
                    }
                    callback.accept(code);
                }
                else {
                    // Forwards an InAppMessageEvent; a value of any other type that is not an i_2
                    // throws ClassCastException.
                    callback.accept(ResultWrapper.wrap(!(((j) result).b instanceof i_2) ? (InAppMessageEvent)((j) result).b : null));
                }
                return w_2.a;
            }
            // Identical to kind 16.
            case 18: {
                Throwable exception = j.a(((j) result).b);
                Consumer2 callback = this.callback;
                if (exception != null) {
                    List code;
                    if (exception instanceof ApiException) {
                        code = ListFactory.of(((ApiException)exception).code, ((ApiException)exception).message, ((ApiException)exception).details);
                    }
                    else {
                        code = ListFactory.of(exception.getClass().getSimpleName(), exception.toString(), a_2.b("Cause: ", ", Stacktrace: ", Log.getStackTraceString(exception), exception.getCause()));
                    }
                    callback.accept(code);
                }
                else {
                    callback.accept(ResultWrapper.wrap(!(((j) result).b instanceof i_2) ? (BillingResponse)((j) result).b : null));
                }
                return w_2.a;
            }
            // Identical to kind 16.
            case 19: {
                Throwable exception = j.a(((j) result).b);
                Consumer2 callback = this.callback;
                if (exception != null) {
                    List code;
                    if (exception instanceof ApiException) {
                        code = ListFactory.of(((ApiException)exception).code, ((ApiException)exception).message, ((ApiException)exception).details);
                    }
                    else {
                        code = ListFactory.of(exception.getClass().getSimpleName(), exception.toString(), a_2.b("Cause: ", ", Stacktrace: ", Log.getStackTraceString(exception), exception.getCause()));
                    }
                    callback.accept(code);
                }
                else {
                    callback.accept(ResultWrapper.wrap(!(((j) result).b instanceof i_2) ? (BillingResponse)((j) result).b : null));
                }
                return w_2.a;
            }
            // Kind 20 is handled like kind 16 except for the payload type.
            case 20: {
                Throwable exception = j.a(((j) result).b);
                Consumer2 callback = this.callback;
                if (exception != null) {
                    List code;
                    if (exception instanceof ApiException) {
                        code = ListFactory.of(((ApiException)exception).code, ((ApiException)exception).message, ((ApiException)exception).details);
                    }
                    else {
                        code = ListFactory.of(exception.getClass().getSimpleName(), exception.toString(), a_2.b("Cause: ", ", Stacktrace: ", Log.getStackTraceString(exception), exception.getCause()));
                    }
                    callback.accept(code);
                }
                else {
                    // Forwards a ConnectOptions, or wrap(null) for an i_2 value or null b.
                    callback.accept(ResultWrapper.wrap(!(((j) result).b instanceof i_2) ? (ConnectOptions)((j) result).b : null));
                }
                return w_2.a;
            }
            // Kind 21 is handled like kind 16 except for the payload type.
            case 21: {
                Throwable exception = j.a(((j) result).b);
                Consumer2 callback = this.callback;
                if (exception != null) {
                    List code;
                    if (exception instanceof ApiException) {
                        code = ListFactory.of(((ApiException)exception).code, ((ApiException)exception).message, ((ApiException)exception).details);
                    }
                    else {
                        code = ListFactory.of(exception.getClass().getSimpleName(), exception.toString(), a_2.b("Cause: ", ", Stacktrace: ", Log.getStackTraceString(exception), exception.getCause()));
                    }
                    callback.accept(code);
                }
                else {
                    // Forwards a BillingConfigEvent, or wrap(null) for an i_2 value or null b.
                    callback.accept(ResultWrapper.wrap(!(((j) result).b instanceof i_2) ? (BillingConfigEvent)((j) result).b : null));
                }
                return w_2.a;
            }
            // Kind 22 is handled like kind 16 except for the payload type.
            case 22: {
                Throwable exception = j.a(((j) result).b);
                Consumer2 callback = this.callback;
                if (exception != null) {
                    List code;
                    if (exception instanceof ApiException) {
                        code = ListFactory.of(((ApiException)exception).code, ((ApiException)exception).message, ((ApiException)exception).details);
                    }
                    else {
                        code = ListFactory.of(exception.getClass().getSimpleName(), exception.toString(), a_2.b("Cause: ", ", Stacktrace: ", Log.getStackTraceString(exception), exception.getCause()));
                    }
                    callback.accept(code);
                }
                else {
                    // Forwards a QueryResponse, or wrap(null) for an i_2 value or null b.
                    callback.accept(ResultWrapper.wrap(!(((j) result).b instanceof i_2) ? (QueryResponse)((j) result).b : null));
                }
                return w_2.a;
            }
            // Identical to kind 16.
            case 23: {
                Throwable exception = j.a(((j) result).b);
                Consumer2 callback = this.callback;
                if (exception != null) {
                    List code;
                    if (exception instanceof ApiException) {
                        code = ListFactory.of(((ApiException)exception).code, ((ApiException)exception).message, ((ApiException)exception).details);
                    }
                    else {
                        code = ListFactory.of(exception.getClass().getSimpleName(), exception.toString(), a_2.b("Cause: ", ", Stacktrace: ", Log.getStackTraceString(exception), exception.getCause()));
                    }
                    callback.accept(code);
                }
                else {
                    callback.accept(ResultWrapper.wrap(!(((j) result).b instanceof i_2) ? (BillingResponse)((j) result).b : null));
                }
                return w_2.a;
            }
            // Kind 24 is handled like kind 16 except for the payload type.
            case 24: {
                Throwable exception = j.a(((j) result).b);
                Consumer2 callback = this.callback;
                if (exception != null) {
                    List code;
                    if (exception instanceof ApiException) {
                        code = ListFactory.of(((ApiException)exception).code, ((ApiException)exception).message, ((ApiException)exception).details);
                    }
                    else {
                        code = ListFactory.of(exception.getClass().getSimpleName(), exception.toString(), a_2.b("Cause: ", ", Stacktrace: ", Log.getStackTraceString(exception), exception.getCause()));
                    }
                    callback.accept(code);
                }
                else {
                    // Forwards an AlternativeBillingTokenEvent, or wrap(null) for an i_2 value or
                    // null b.
                    callback.accept(ResultWrapper.wrap(!(((j) result).b instanceof i_2) ? (AlternativeBillingTokenEvent)((j) result).b : null));
                }
                return w_2.a;
            }
            // Identical to kind 16; this is the highest named kind, and anything above it goes to
            // default.
            case 25: {
                Throwable exception = j.a(((j) result).b);
                Consumer2 callback = this.callback;
                if (exception != null) {
                    List code;
                    if (exception instanceof ApiException) {
                        code = ListFactory.of(((ApiException)exception).code, ((ApiException)exception).message, ((ApiException)exception).details);
                    }
                    else {
                        code = ListFactory.of(exception.getClass().getSimpleName(), exception.toString(), a_2.b("Cause: ", ", Stacktrace: ", Log.getStackTraceString(exception), exception.getCause()));
                    }
                    callback.accept(code);
                }
                else {
                    callback.accept(ResultWrapper.wrap(!(((j) result).b instanceof i_2) ? (BillingResponse)((j) result).b : null));
                }
                return w_2.a;
            }
            // Reached by any kind outside 0 to 25, negative values included.
            default: {
                Throwable exception = j.a(((j) result).b);
                Consumer2 callback = this.callback;
                if (exception != null) {
                    List code;
                    // No exception type is recognised here, so even a CallbackError, ServiceError
                    // or ApiException is reported by simple class name, toString and the a_2.b
                    // detail value.
                    code = ListFactory.of(exception.getClass().getSimpleName(), exception.toString(), a_2.b("Cause: ", ", Stacktrace: ", Log.getStackTraceString(exception), exception.getCause()));
                    callback.accept(code);
                }
                else {
                    // Forwards a ConfigResult, or wrap(null) for an i_2 value or null b; any other
                    // type throws ClassCastException, so a wrong kind usually shows up here as a
                    // failed cast.
                    callback.accept(ResultWrapper.wrap(!(((j) result).b instanceof i_2) ? (ConfigResult)((j) result).b : null));
                }
                return w_2.a;
            }
        }
    }
}
