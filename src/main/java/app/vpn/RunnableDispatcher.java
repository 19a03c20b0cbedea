/*
 * Runs a c9.a_2 task when the Runnable fires, either inline or by passing it to one of several
 * static helpers chosen by kind. kind is fixed at construction, so each instance always takes the
 * same route.
 */
package app.vpn;

import com.yandex.div.histogram.DefaultTaskExecutor;
import com.yandex.div.internal.util.UiThreadHandler;

import ir.tapsell.mediation.core.internal.ExecutorsKt;
import ir.tapsell.mediation.core.internal.TapsellExecutor;

// Runnable that runs [task] directly or hands it to an executor; [kind] selects which.
public final class RunnableDispatcher implements Runnable {
    public final int kind;
    public final c9.a_2 task;

    public RunnableDispatcher(int kind, c9.a_2 task) {
        this.kind = kind;
        this.task = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kinds 0 and 1 both call invoke on the current thread, and 2 to 6 pass the task to
        // ExecutorsKt, TapsellExecutor or DefaultTaskExecutor. Any other value, such as 7 or -1,
        // goes to UiThreadHandler.a.
        switch (kind) {
            case 0:
                task.invoke();
                return;
            case 1:
                task.invoke();
                return;
            case 2:
                ExecutorsKt.b(task);
                return;
            case 3:
                ExecutorsKt.a(task);
                return;
            case 4:
                ExecutorsKt.c(task);
                return;
            case 5:
                TapsellExecutor.a(task);
                return;
            case 6:
                DefaultTaskExecutor.a(task);
                return;
            default:
                UiThreadHandler.a(task);
        }
    }
}
