/*
 * Splits each line of an annotation file on whitespace, passes every token through a string pool
 * and keeps the returned string in a list. After every millionth token it prints the list size and
 * the pool size and requests garbage collection, so memory use can be watched while reading.
 */
package de.welmetec.hu.ppi.prototype;

import de.welmetec.hu.wbi.common.io.IO;
import de.welmetec.hu.wbi.common.performance.Pool;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;

public class Main {
    public static void main(String[] args) throws IOException, InterruptedException {
        Pool<String> pool = new Pool<String>();
        Runtime runtime = Runtime.getRuntime();
        ArrayList<String> strings = new ArrayList<String>();
        String path = "/tmp/jdoe/goa/gene_association.goa_uniprot.gz";
        BufferedReader read = IO.read(path);
        String line = read.readLine();
        int i = 0;
        while (line!=null){
            String[] split = line.split("\\s+");
            for (String string: split){
                string = pool.pool(string);
                strings.add(string);
                i++;
                if (i%1000000==0){
                    System.out.println(strings.size() + "\t" + pool.size());
                    runtime.gc();
                }
            }
            
            line = read.readLine();
        }
        System.out.println(strings.size());
        // Waits ten seconds after reading while the list is still referenced, then prints its size
        // again.
        Thread.sleep(10000);
        System.out.println(strings.size());
    }
}
