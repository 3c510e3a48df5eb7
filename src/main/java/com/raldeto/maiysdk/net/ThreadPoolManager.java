/*
 * Creates one shared instance lazily under the class lock and hands every task to its cached
 * thread pool, which starts new threads as needed and reuses idle ones.
 */
package com.raldeto.maiysdk.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for background work such as starting a payment.
 */
public class ThreadPoolManager {
    private static ThreadPoolManager instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized ThreadPoolManager getInstance() {
        if (instance == null) instance = new ThreadPoolManager();
        return instance;
    }

    public void addTask(Runnable runnable) {
        executor.execute(runnable);
    }
}
