/*
 * Checks that TaskPool runs a TaskItem's runTask off the main thread and its updateUI on the main
 * looper's thread. item() records these two threads in ran[0] and ran[1]. It also checks that a
 * runTask that throws reaches the default uncaught exception handler, and that updateUI then never
 * runs for that task.
 */
package net.eldazo.lib.pool;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.eldazo.jydk.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class TaskPoolTest {
    private static TaskItem item(Thread[] ran, boolean fail) {
        TaskItem item = new TaskItem();
        item.listener = new TaskListener() {
            @Override
            public void runTask() {
                ran[0] = Thread.currentThread();
                if (fail) throw new IllegalStateException();
            }

            @Override
            public void updateUI() {
                ran[1] = Thread.currentThread();
            }
        };
        return item;
    }

    @Test
    public void runsOffTheMainThreadThenUpdatesOnIt() throws Exception {
        Thread[] ok = new Thread[2], failed = new Thread[2];
        Throwable[] thrown = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // The handler is swapped in so the thrown exception is captured instead of ending the run,
        // and finally restores the old one for later tests.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown[0] = e);
        try {
            TaskPool.getInstance().execute(item(failed, true));
            TaskPool.getInstance().execute(item(ok, false));
            TestSupport.waitFor(() -> ok[1] != null && thrown[0] != null);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // The exception passed to the handler wraps the IllegalStateException, so the test looks
        // at its cause.
        assertTrue(thrown[0].getCause() instanceof IllegalStateException);
        Thread main = Looper.getMainLooper().getThread();
        assertNotSame(main, ok[0]);
        assertSame(main, ok[1]);
        TestSupport.settle();
        // failed[1] staying null shows updateUI was skipped for the task whose runTask threw.
        assertNull(failed[1]);
    }
}
