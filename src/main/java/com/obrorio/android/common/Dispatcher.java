package com.obrorio.android.common;

import com.obrorio.android.log.Logger;

import java.util.concurrent.LinkedBlockingQueue;

// One worker thread that runs posted tasks in order, from start() to stop()
public final class Dispatcher {

    private static final Dispatcher INSTANCE = new Dispatcher();
    // Ends a worker when it takes it from its queue
    private static final Runnable STOP = new Runnable() {
        @Override
        public void run() {
        }
    };
    private final Logger log = Logger.getDefault().forObject(this);
    private volatile LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
    private volatile Thread worker;

    public static Dispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        if (worker != null)
            return;
        final LinkedBlockingQueue<Runnable> tasks = queue;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (Runnable task = tasks.take(); task != STOP; task = tasks.take()) {
                        task.run();
                    }
                } catch (InterruptedException e) {
                    // ends the worker too
                }
            }
        }, "obrorio-dispatcher");
        worker.setDaemon(true);
        worker.start();
    }

    // Ends the worker once its current task is done; tasks still queued are dropped, later ones
    // wait for the next start()
    public synchronized void stop() {
        if (worker == null)
            return;
        Thread old = worker;
        worker = null;
        LinkedBlockingQueue<Runnable> tasks = queue;
        queue = new LinkedBlockingQueue<Runnable>();
        tasks.clear();
        tasks.add(STOP);
        if (old != Thread.currentThread()) {
            try {
                old.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void post(Runnable task) {
        queue.add(task);
    }

    public void checkThread() {
        if (Thread.currentThread() != worker)
            log.debug("not on the dispatcher thread: " + Thread.currentThread().getName());
    }

    public void onReady() {
        log.debug("dispatcher ready");
    }
}
