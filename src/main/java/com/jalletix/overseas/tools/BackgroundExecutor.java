/*
 * Schedules Runnable tasks on shared executors: execute picks a pool by the task's serial and
 * schedules the task after its delay. Serial executors are created on first use and kept in a map
 * for the life of the process. Every later task with the same serial queues behind the earlier
 * ones on that single thread.
 */
package com.jalletix.overseas.tools;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks off the main thread after their delay. Tasks sharing a non-empty serial run one after
 * another, in the order given; the others run in parallel.
 */
public class BackgroundExecutor {

    /**
     * Four threads shared by all tasks without a serial; when more than four are due, the rest
     * wait for a free thread.
     */
    private static final ScheduledExecutorService parallel = Executors.newScheduledThreadPool(4);
    private static final Map<String, ScheduledExecutorService> serials = new HashMap<String, ScheduledExecutorService>();

    /**
     * synchronized so that two callers with a new serial can't both create an executor, which
     * would let same-serial tasks run at once.
     */
    public static synchronized void execute(Task task) {
        ScheduledExecutorService executor = parallel;
        // A null or empty serial both mean no grouping, so the task goes to the parallel pool.
        if (task.serial != null && task.serial.length() > 0) {
            executor = serials.get(task.serial);
            if (executor == null) {
                executor = Executors.newSingleThreadScheduledExecutor();
                serials.put(task.serial, executor);
            }
        }
        // The delay counts from this call; within one serial, tasks with equal delays run in
        // submission order.
        executor.schedule(task, task.delay, TimeUnit.MILLISECONDS);
    }

    public static abstract class Task implements Runnable {
        final String id;
        final long delay;
        final String serial;

        /** id names the task, delay is in milliseconds, serial groups tasks that run in turn. */
        public Task(String id, long delay, String serial) {
            this.id = id;
            this.delay = delay;
            this.serial = serial;
        }

        @Override
        public void run() {
            execute();
        }

        public abstract void execute();
    }
}
