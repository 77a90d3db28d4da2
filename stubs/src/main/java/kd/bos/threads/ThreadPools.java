// Stand-in for the host platform's thread pools: named fixed-size pools of daemon threads.
package kd.bos.threads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {

    private ThreadPools() {
    }

    public static ExecutorService newExecutorService(String poolName, int size) {
        return newFixedThreadPool(poolName, size);
    }

    public static ExecutorService newFixedThreadPool(String poolName, int size) {
        AtomicInteger count = new AtomicInteger();
        return Executors.newFixedThreadPool(Math.max(1, size), runnable -> {
            Thread thread = new Thread(runnable, poolName + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
    }
}
