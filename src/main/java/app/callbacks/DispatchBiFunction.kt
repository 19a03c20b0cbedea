/*
 * Bundles many two-argument functions behind one BinaryAction, with the kind fixed at construction
 * choosing the branch. Kinds 0 to 4 run a command tied to a CancellationSignal, and most others
 * are fold steps over ExecutionContext elements that join names, merge contexts, count elements or
 * pick a marker.
 */
package app.callbacks

import android.os.CancellationSignal
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl
import cancellation.CancellationRunner
import context.ContextElement
import context.EmptyContext
import context.ExecutionContext
import context.Interceptor
import context.InterceptorKey
import context.JoinedContext
import coroutines.MarkerElement
import functions.AdLoadCommand
import functions.BinaryAction
import signals.CancellationChecks
import threading.ContextState

class DispatchBiFunction(val kind: Int) : BinaryAction {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                CancellationRunner.runUnlessCanceled(p1 as CancellationSignal, p2 as AdLoadCommand); return Unit
            }

            1 -> {
                // Kinds 1 to 4 share this body: the command is invoked only when the signal is not
                // canceled, and Unit is returned either way.
                CredentialProviderPlayServicesImpl.Companion; if (!CancellationChecks.isCanceled(p1 as CancellationSignal)) (p2 as AdLoadCommand).invoke(); return Unit
            }

            2 -> {
                CredentialProviderPlayServicesImpl.Companion; if (!CancellationChecks.isCanceled(p1 as CancellationSignal)) (p2 as AdLoadCommand).invoke(); return Unit
            }

            3 -> {
                CredentialProviderPlayServicesImpl.Companion; if (!CancellationChecks.isCanceled(p1 as CancellationSignal)) (p2 as AdLoadCommand).invoke(); return Unit
            }

            4 -> {
                CredentialProviderPlayServicesImpl.Companion; if (!CancellationChecks.isCanceled(p1 as CancellationSignal)) (p2 as AdLoadCommand).invoke(); return Unit
            }

            5 -> {
                val acc = p1 as String
                val element = p2 as ContextElement
                // Joins element strings with a comma, so "" and e give "e" while "a" and e give
                // "a, e".
                return if (acc.length == 0) element.toString() else "$acc, $element"
            }

            6 -> {
                // Adds the element while keeping the interceptor as the outermost entry
                val acc = p1 as ExecutionContext
                val element = p2 as ContextElement
                // Removing the element's key first makes an element with an existing key replace
                // the old one, and if nothing else remains the element alone is the result.
                val removed = acc.minusKey(element.key)
                if (removed === EmptyContext.INSTANCE) return element

                val interceptor = removed.get(InterceptorKey.INSTANCE) as Interceptor?
                if (interceptor == null) {
                    return JoinedContext(element, removed)
                }

                val left = removed.minusKey(InterceptorKey.INSTANCE)
                if (left === EmptyContext.INSTANCE) return JoinedContext(interceptor, element)

                return JoinedContext(interceptor, JoinedContext(element, left))
            }

            7 -> {
                val flag = p1 as Boolean
                p2 as ContextElement
                return flag
            }

            8 -> return (p1 as ExecutionContext).plus(p2 as ContextElement)

            9 -> return (p1 as ExecutionContext).plus(p2 as ContextElement)

            10 -> return p1 == p2

            11 -> {
                // Adds one per element, whatever its type, so folding from 0 counts the elements.
                var acc = p1 as Int; (p2 as ContextElement).let { acc += 1 }; return acc
            }

            12 -> {
                // Counts marker elements; a count of 0 is replaced by the element itself
                val elem = p2 as ContextElement
                (elem as? MarkerElement)?.let { var acc = (p1 as? Int) ?: 1; if (acc++ == 0) return elem else return acc }; return p1
            }

            13 -> {
                val last = p1 as MarkerElement?
                val elem = p2 as ContextElement
                // Keeps the first marker seen, because once last is non-null it is returned for
                // every later element.
                return last ?: elem as? MarkerElement
            }

            else -> {
                val state = p1 as ContextState
                p2 as ContextElement
                return state
            }
        }
    }
}
