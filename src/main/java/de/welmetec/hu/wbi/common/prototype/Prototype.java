/*
 * Runs five copies of one task on a cached thread pool and waits for all of them. Each copy sleeps
 * 1 ms per round until Math.random() returns at most 0.0001, which takes about ten thousand rounds
 * on average. shutdown followed by awaitTermination blocks until every copy has printed its
 * goodbye, then prints whether they ended in time.
 */
package de.welmetec.hu.wbi.common.prototype;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class Prototype {

    public static void main(String[] args) throws InterruptedException, IOException {
        ExecutorService pool = Executors.newCachedThreadPool();
        Runnable command = new Runnable() {
            
            @Override
            public void run() {
                System.out.println("Started: " + Thread.currentThread());
                while (Math.random() > 0.0001) {
                    try {
                        Thread.sleep(1);
                    }
                    catch (InterruptedException e) {
                        // nothing to do
                    }
                }
                System.out.println("Bye! " + Thread.currentThread());
                
            }
        };
        // The same Runnable instance is submitted five times; it has no fields, so the copies
        // share no state.
        pool.execute(command);
        pool.execute(command);
        pool.execute(command);
        pool.execute(command);
        pool.execute(command);

        pool.shutdown();
        boolean awaitTermination = pool.awaitTermination(Long.MAX_VALUE, TimeUnit.DAYS);
        
        // true when all tasks ended before the timeout.
        System.out.println(awaitTermination);
    }

}
