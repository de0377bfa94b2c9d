// Stand-in for the HTTP download manager (coolerfall's Android-HttpDownloadManager
// DownloadManager): runs DownloadTasks on a pool of threadPoolSize threads (HIGH priority first),
// writes each body to its destinationFilePath (through "<path>.tmp"), retries failed attempts and
// calls the task's DownloadListener on the main thread.
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class Downloader {
    public static class Builder {
        public Context context;
        public HttpDownloader httpDownloader;
        public int threadPoolSize;
    }

    public final HttpDownloader httpDownloader;
    public final Handler mainHandler;
    public final Queue queue;

    public Downloader(Builder builder) {
        this.httpDownloader = builder.httpDownloader;
        this.mainHandler = new Handler(builder.context.getMainLooper());
        this.queue = new Queue(Math.max(1, builder.threadPoolSize));
    }

    // Queues the task; returns its id (for queue.cancel and the callbacks).
    public int enqueue(DownloadTask task) {
        return queue.add(task);
    }

    public class Queue {
        private final AtomicInteger nextId = new AtomicInteger(1);
        private final Map<Integer, Job> jobs = new ConcurrentHashMap<>();
        private final ThreadPoolExecutor executor;

        Queue(int threads) {
            executor = new ThreadPoolExecutor(threads, threads, 0, TimeUnit.MILLISECONDS,
                    new PriorityBlockingQueue<Runnable>(), runnable -> {
                        Thread thread = new Thread(runnable, "Downloader");
                        thread.setDaemon(true);
                        return thread;
                    });
        }

        int add(DownloadTask task) {
            int id = nextId.getAndIncrement();
            Job job = new Job(id, task);
            jobs.put(id, job);
            executor.execute(job);
            return id;
        }

        // Stops the download (queued or running); no callback follows. False when there is no
        // such download left.
        public boolean cancel(int id) {
            Job job = jobs.remove(id);
            if (job == null) {
                return false;
            }
            job.cancel();
            executor.remove(job);
            return true;
        }

        private void finished(int id) {
            jobs.remove(id);
        }
    }

    private class Job implements Runnable, Comparable<Job> {
        final int id;
        final DownloadTask task;
        volatile boolean cancelled;
        volatile Thread runner;
        volatile HttpURLConnection connection;
        int failedStatus;
        String failedMessage;

        Job(int id, DownloadTask task) {
            this.id = id;
            this.task = task;
        }

        @Override
        public int compareTo(Job other) {
            int byPriority = other.task.priority.compareTo(task.priority);
            return byPriority != 0 ? byPriority : Integer.compare(id, other.id);
        }

        void cancel() {
            cancelled = true;
            Thread thread = runner;
            if (thread != null) {
                thread.interrupt();
            }
            HttpURLConnection open = connection;
            if (open != null) {
                open.disconnect();
            }
        }

        @Override
        public void run() {
            // A cancel meant for the pool thread's previous job must not stop this one.
            Thread.interrupted();
            runner = Thread.currentThread();
            try {
                download();
            } finally {
                runner = null;
            }
        }

        private void download() {
            for (int attempt = 0; !cancelled; attempt++) {
                if (attempt > 0) {
                    try {
                        Thread.sleep(task.retryIntervalMillis);
                    } catch (InterruptedException e) {
                        return;
                    }
                    post(() -> task.callback.onRetry(id));
                }
                if (attempt()) {
                    queue.finished(id);
                    post(() -> task.callback.onSuccess(id, task.destinationFilePath));
                    return;
                }
                if (attempt >= task.retryCount) {
                    queue.finished(id);
                    int status = failedStatus;
                    String message = failedMessage;
                    post(() -> task.callback.onFailure(id, status, message));
                    return;
                }
            }
        }

        // One GET into "<destination>.tmp", renamed to the destination when complete.
        private boolean attempt() {
            File destination = new File(task.destinationFilePath);
            File temp = new File(destination.getPath() + ".tmp");
            try {
                File parent = destination.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                connection = httpDownloader.start(task.uri);
                int status = connection.getResponseCode();
                if (status < 200 || status >= 300) {
                    failedStatus = status;
                    failedMessage = connection.getResponseMessage();
                    return false;
                }
                long total = connection.getContentLengthLong();
                post(() -> task.callback.onStart(id, total));
                long written = 0;
                long lastProgress = System.currentTimeMillis();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        if (cancelled) {
                            throw new IOException("cancelled");
                        }
                        out.write(buffer, 0, count);
                        written += count;
                        long now = System.currentTimeMillis();
                        if (now - lastProgress >= task.progressIntervalMillis) {
                            lastProgress = now;
                            long soFar = written;
                            post(() -> task.callback.onProgress(id, soFar, total));
                        }
                    }
                }
                if (total >= 0 && written != total) {
                    throw new IOException("connection closed after " + written + " of " + total + " bytes");
                }
                destination.delete();
                if (!temp.renameTo(destination)) {
                    throw new IOException("cannot write " + destination);
                }
                return true;
            } catch (IOException e) {
                failedStatus = -1;
                failedMessage = String.valueOf(e);
                return false;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                    connection = null;
                }
                temp.delete();
            }
        }

        // Runs the callback on the main thread unless the download was cancelled by then.
        private void post(Runnable callback) {
            mainHandler.post(() -> {
                if (!cancelled) {
                    callback.run();
                }
            });
        }
    }
}
