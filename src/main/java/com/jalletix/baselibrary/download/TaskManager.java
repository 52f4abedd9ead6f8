/*
 * Runs download tasks one after another on a single worker thread, keyed by their URL, and passes
 * their events to registered listeners. submit gives each task the manager's Handler, posts a
 * submitted message, queues the task and records it in the map. Messages that reach that Handler
 * carry a numeric code and a ';'-separated text. The Handler splits the text and calls the
 * matching Listener method on a copy of the listener list, and drops the task from the map on the
 * codes that end it. pause and cancel both find a recorded task through the map and call its
 * cancel.
 */
package com.jalletix.baselibrary.download;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskManager {

    private static TaskManager instance;

    /**
     * The first call builds the manager and, with it, the Handler field. That Handler is therefore
     * bound to the looper of the thread making the first call, and the no-argument Handler
     * constructor needs that thread to have a looper.
     */
    public static TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }

        return instance;
    }

    /**
     * Synchronized list that is also locked explicitly in addListener, removeListener and the
     * Handler, so a whole add, remove or dispatch runs as one step.
     */
    private List<Listener> listeners = Collections.synchronizedList(new ArrayList<Listener>());
    /**
     * Maps the task id, which is the task URL, to the task; entries leave only through removeTask.
     */
    private Map<String, DownloadTask> tasks;

    private TaskManager() {
        tasks = new ConcurrentHashMap<>(0);
        // One core thread, one maximum thread and an unbounded queue, so submitted tasks run
        // strictly one at a time in submit order and the queue never fills.
        executor = new ThreadPoolExecutor(FixedCores, FixedCores, 0l, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }

    /**
     * A compile-time constant, so its value is already in place when the constructor above reads
     * it.
     */
    private static final int FixedCores = 1;
    private ThreadPoolExecutor executor;


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Holds the listeners lock for the whole dispatch, so add and remove calls from other
            // threads wait until it finishes. It goes over a copy, so a listener may add or remove
            // listeners from its own callback.
            synchronized (listeners) {
                // With no listeners the message is dropped here, and the removeTask calls below
                // are skipped with it, so the finished task stays in the map.
                if (listeners.size() == 0) {
                    return;
                }
                // message.obj is "<task id>;<value>[;<code>]"
                for (Iterator<Listener> iterator = new ArrayList<>(listeners).iterator(); iterator
                        .hasNext(); ) {
                    Listener listener = iterator.next();
                    // The what codes are 2 submitted, -1 size, 4 download failed, 8 unzip
                    // failed, 3 paused, 1 unzipped, 5 progress, 7 code failed and 6 unzip started.
                    // Each listener is called in its own try, so a throwing listener does not stop
                    // the rest. Codes 4, 8, 3, 1 and 6 also drop the task.
                    if (message.what == 2) {
                        try {
                            String[] message_value = message.obj.toString().split(";");
                            // For a task with URL "u1" and title "A", submit sends "u1;A"; a null
                            // title arrives as the text "null".
                            listener.onSubmitted(message_value[0], message_value[1]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (message.what == -1) {
                        try {
                            String[] message_value = message.obj.toString().split(";");
                            // If the second field is missing or is not a whole number, this line
                            // throws and only this listener's call is skipped.
                            listener.onSizeReceived(message_value[0], Long.valueOf(message_value[1]));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (message.what == 4) {
                        try {
                            String[] message_value = message.obj.toString().split(";");
                            listener.onDownloadFailed(message_value[0], message_value[1]);
                            // Runs inside the listener loop, so it repeats once per listener,
                            // which does no harm. If this listener throws first, this pass skips
                            // the removal, and a later listener's pass still removes the task.
                            removeTask(message_value[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (message.what == 8) {
                        try {
                            String[] message_value = message.obj.toString().split(";");
                            listener.onUnzipFailed(message_value[0], message_value[1]);
                            removeTask(message_value[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (message.what == 3) {
                        try {
                            String[] message_value = message.obj.toString().split(";");
                            listener.onDownloadPaused(message_value[0], message_value[1]);
                            removeTask(message_value[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (message.what == 1) {
                        try {
                            String[] message_value = message.obj.toString().split(";");
                            listener.onUnzipped(message_value[0], message_value[1]);
                            removeTask(message_value[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (message.what == 5) {
                        try {
                            String[] message_value = message.obj.toString().split(";");
                            // Codes 5 and 7 need three fields, and the third is the integer.
                            // For example, "url;488KB;25" gives progress 25 and speed "488KB". A
                            // ';' inside the second field shifts the fields.
                            listener.onProgress(message_value[0], Integer.parseInt(message_value[2]), message_value[1]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (message.what == 7) {
                        try {
                            String[] message_value = message.obj.toString().split(";");
                            listener.onCodeFailed(message_value[0], Integer.parseInt(message_value[2]), message_value[1]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (message.what == 6) {
                        try {
                            String[] message_value = message.obj.toString().split(";");
                            listener.onUnzipStarted(message_value[0], message_value[1]);
                            removeTask(message_value[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }
    };

    /**
     * Returns the task URL as its id. It returns an empty string when the task or its URL is null
     * or empty, and then nothing is queued or sent. A second task with the same URL replaces the
     * first in the map, though both still run.
     */
    public String submit(DownloadTask task) {
        String taskId = "";
        if (task != null && task.getUrl() != null && !task.getUrl().equals("")) {
            taskId = task.getUrl();
            task.setHandler(handler);
            Message message = Message.obtain();
            message.obj = taskId + ";" + task.getTitle();
            message.what = 2;
            // Sent before the task is queued, so the submitted message sits in the Handler queue
            // ahead of anything the task posts later.
            handler.sendMessage(message);
            executor.execute(task);
            synchronized (tasks) {
                tasks.put(taskId, task);
            }
        }
        return taskId;
    }

    public void removeTask(String taskId) {
        synchronized (tasks) {
            tasks.remove(taskId);
        }
    }

    /**
     * Does the same as cancel but returns no result; an unknown id does nothing.
     */
    public void pause(String taskId) {
        DownloadTask task = tasks.get(taskId);
        if (task != null) {
            task.cancel();
        }
    }

    public boolean cancel(String taskId) {
        DownloadTask task = tasks.get(taskId);
        if (task != null) {
            task.cancel();
        }
        // True only when a task was recorded under the id, whether or not cancelling it had any
        // effect.
        return task != null;
    }

    /**
     * There is no duplicate check, so a listener added twice receives every callback twice.
     */
    public void addListener(Listener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        synchronized (listeners) {
            // Compares by reference rather than equals and keeps looping, so every copy of a
            // listener that was added more than once is removed.
            for (Iterator<Listener> iterator = listeners.iterator(); iterator
                    .hasNext(); ) {
                if (listener == iterator.next()) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Callbacks run on the Handler's thread, and tag is the task id, which is the URL given to
     * submit.
     */
    public interface Listener {

        public void onSubmitted(String tag, String title);

        public void onSizeReceived(String tag, long httpSize);

        public void onProgress(String tag, int progress, String speed);

        public void onCodeFailed(String tag, int errorCode, String message);

        public void onUnzipped(String tag, String message);

        public void onDownloadFailed(String tag, String message);

        public void onUnzipStarted(String tag, String message);

        public void onUnzipFailed(String tag, String message);

        public void onDownloadPaused(String tag, String message);
    }
}
