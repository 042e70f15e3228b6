package com.raldeto.maiysdk.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One small pool for work that must leave the main thread (the Alipay call of the pay screen).
 */
public class ThreadPoolManager {
    private static final ThreadPoolManager instance = new ThreadPoolManager();

    /**
     * At most three threads run; further tasks wait in an unbounded queue, and the pool is never
     * shut down.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    public static ThreadPoolManager getInstance() {
        return instance;
    }

    public void addTask(Runnable task) {
        executor.execute(task);
    }
}
