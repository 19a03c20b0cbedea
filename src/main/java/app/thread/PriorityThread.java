/*
 * A thread whose run behaviour depends on the constructor used. The Runnable form runs the action
 * at lowered priority. The group-and-name form idles at the lowest priority until it is
 * interrupted.
 */
package app.thread;

import android.os.Process;

public final class PriorityThread extends Thread {

    public final int mode;

    public PriorityThread(final Runnable action) {
        super(action);
        mode = 0;
    }

    public PriorityThread(final ThreadGroup group, final String name) {
        super(group, name);
        mode = 1;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // Lowers the current thread, which here is this one, to Linux nice value 9 before
                // the action runs.
                Process.setThreadPriority(9);
                super.run();
                break;
            }

            default: {
                Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);

                // wait needs this object's monitor. The loop waits again after any notify or
                // spurious wakeup, so only an interrupt ends it.
                synchronized (this) {
                    try {
                        while (true) {
                            wait();
                        }
                    }
                    catch (final InterruptedException ignored) {
                        // An interrupt ends the idle wait and lets the thread finish.
                    }
                }
                break;
            }
        }
    }
}
