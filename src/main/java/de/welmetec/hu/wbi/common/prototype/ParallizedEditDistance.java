/*
 * Fills an edit-distance matrix using several worker threads that share the matrix, one queue of
 * ready cells, a finished-cell counter and a pool of reusable int[2] cell arrays. A worker takes a
 * cell (x, y), computes it from its upper, left and diagonal neighbours, and then queues the cell
 * below and the cell to the right once their other needed neighbour holds a positive value. main
 * seeds row 0 and column 0 with init and queues (1, 1) before starting the workers. Workers stop
 * once the counter reaches a.length() * b.length(), the number of inner cells.
 */
package de.welmetec.hu.wbi.common.prototype;

import de.welmetec.hu.wbi.common.misc.Timer;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ParallizedEditDistance implements Runnable {

    /**
     * Shared matrix with a.length()+1 rows and b.length()+1 columns; it is also the lock around
     * cell writes and the readiness checks.
     */
    double m[][];
    /**
     * Cells ready to compute, each as {row, column}.
     */
    BlockingQueue<int[]> open;
    /**
     * Pool of int[2] arrays already taken from open, reused for successor cells; guarded by
     * synchronizing on itself.
     */
    Queue<int[]> buf;
    /**
     * Number of cells finished by all workers together; it is the stop condition.
     */
    private AtomicInteger count;
    private CharSequence a;
    private CharSequence b;
    private int maxCount;
    /**
     * Number of cells this worker computed, printed when it stops.
     */
    private int me;

    public ParallizedEditDistance(CharSequence a, CharSequence b, double m[][], BlockingQueue<int[]> open, AtomicInteger count, int maxCount, Queue<int[]> buf){
        this.m=m;
        this.open=open;
        this.count=count;
        this.a=a;
        this.b=b;
        this.maxCount=maxCount;
        this.buf=buf;
        
    }

    @Override
    public void run(){
        System.out.println(Thread.currentThread());
        int[] take = null;
        // poll waits at most one second, so a worker facing an empty queue checks the counter
        // again instead of blocking forever.
        while(count.get()<maxCount) {
            try {
                take = open.poll(1, TimeUnit.SECONDS);
                if(take!=null){
                    int x = take[0];
                    int y = take[1];
                    // The taken array can go back to the pool at once, because x and y are already
                    // copied out and it may be handed out again as a successor.
                    synchronized(buf){
                        buf.add(take);
                    }
                    double entry = getEntry(x, y);
                    boolean down;
                    boolean right;
                    synchronized(m){
                        m[x][y]=entry;
                        // A cell counts as done when its value is positive. Both checks run under
                        // the same lock as the write, so of the two cells that precede (x+1, y),
                        // only the one written second sees the other and queues it, and each cell
                        // is queued once. The bound x<a.length() keeps x+1 a valid row.
                        down = x<a.length() && m[x+1][y-1]>0;
                        right = y<b.length() && m[x-1][y+1]>0;
                    }
                    // Example: after (3, 5) is written, (4, 5) is queued here only if (4, 4) is
                    // already positive.
                    if(down){
                        synchronized(buf){
                            if(!buf.isEmpty()){
                                take = buf.poll();
                            }else
                                take = new int[2];
                        }
                        take[0]=x+1;
                        take[1]=y;
                        open.put(take);
                    }
                    if(right){
                        synchronized(buf){
                            if(!buf.isEmpty()){
                                take = buf.poll();
                            }else
                                take = new int[2];
                        }
                        take[0]=x;
                        take[1]=y+1;
                        open.put(take);
                    }
                    count.incrementAndGet();
                    me++;
                }else
                    System.out.println(open);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        System.out.println(Thread.currentThread()+": "+me);

    }

    /**
     * Levenshtein step for cell (i, j); needs i and j of at least 1. The diagonal costs 0 when a's
     * char i-1 equals b's char j-1 and 1 otherwise, and is then compared with upper+1 and left+1.
     * Example: diagonal 3 with a mismatch gives 4, and an upper value of 2 lowers the result to 3.
     */
    public double getEntry(int i, int j) {

        // i-1,j-1
        double value = 0;
        if ( a.charAt(i-1)==b.charAt(j-1))
            value = m[i-1][j-1];
        else
            value = m[i-1][j-1]+1;

        // i-1,j
        value=Math.min(value, m[i-1][j]+1);

        // i,j-1
        value=Math.min(value, m[i][j-1]+1);

        return value;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        for (int i=0; i<m.length;i++)
            b.append(Arrays.toString(m[i]) ).append('\n');
        return b.toString();
    }

    /**
     * Builds two long test strings and runs three workers on one shared matrix, queue, counter and
     * pool, timing from submission until the pool terminates.
     */
    public static void main(String[] args) throws InterruptedException {
        
        String a = "Valentinadsfgsgsdhsdhsdhshsdghzsdhsdhsdhsdhsdhsdhfsdhsdhaserhzaerh";
        String base = a;
        // Four passes, so a ends up as five copies of the literal.
        for (int i = 0; i  < 4; i++) {
            base += a;
        }
        a = base;
        String b = "Vaelntinasdhsdhsdghsdhsdghshsdghsdhsdhgsdhdfjhsthasertdfghaezsesdhsdhsdghsdhsdghshsdghsdhsdhgsdhdfsdhsdhsdghsdhsdghshsdghsdhsdhgsdhdfsdhsdhsdghsdhsdghshsdghsdhsdhgsdhdfsdhsdhsdghsdhsdghshsdghsdhsdhgsdhdfsdhsdhsdghsdhsdghshsdghsdhsdhgsdhdfsdhsdhsdghsdhsdghshsdghsdhsdhgsdhdfsdhsdhsdghsdhsdghshsdghsdhsdhgsdhdf";
        double m[][] = new double[a.length() + 1][b.length() + 1];
        init(m);
        // The capacity bounds how many ready cells can wait at once; put blocks while the queue is
        // full.
        BlockingQueue<int[]> open = new ArrayBlockingQueue<int[]>(1000000);
        open.add(new int[] { 1, 1 });
        AtomicInteger count = new AtomicInteger(0);
        int maxCount = a.length() * b.length();
        Queue<int[]> buf = new ArrayDeque<int[]>();
        ParallizedEditDistance d1 = new ParallizedEditDistance(a, b, m, open, count, maxCount, buf);
        ParallizedEditDistance d2 = new ParallizedEditDistance(a, b, m, open, count, maxCount, buf);
        ParallizedEditDistance d3 = new ParallizedEditDistance(a, b, m, open, count, maxCount, buf);
        Timer t = Timer.startTimerMilli();
        ExecutorService pool = Executors.newCachedThreadPool();
        pool.submit(d1);
        pool.submit(d2);
        pool.submit(d3);

        pool.shutdown();
        pool.awaitTermination(100, TimeUnit.DAYS);
        t.print();

    }

    /**
     * Numbers row 0 and column 0 from 1, so every cell holds one more than the plain edit distance
     * of its prefixes. This keeps every computed value above zero, which the readiness test in run
     * relies on.
     */
    public static void init(final double[][] m) {
        for(int i=0; i<m.length;i++)
            m[i][0] = i+1;
        for(int i=0; i<m[0].length;i++)
            m[0][i] = i+1;
    }
}
