/*
 * Runs the external wget program to download one URL into a directory and tracks its progress.
 * startDownloading launches the process plus a reader thread that parses wget's error-stream
 * output for the announced size, the saved file path and the percentage, and the getters expose
 * those fields while the thread runs. Callers poll isRunning, then call joinProcessThread and read
 * getTarget and getErrorCode; cancel stops both the reader and the process. The static download
 * method instead echoes wget's output to standard output.
 */
package de.welmetec.hu.ppi.tool;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

/**
 * Uses the runtime exec to start an external download process wget.
 */
public class WgetDownloader {

    private static final String COMMAND_PATTERN = "wget -P %s %s";

    Process process;

    String command;

    String url;

    String dir;

    /**
     * Fraction from 0 to 1 taken from the last percentage wget printed.
     */
    double progress;

    /**
     * Set by cancel; the reader thread checks it before handling each line.
     */
    boolean interrupted = false;

    long fileLength;

    File target;

    Thread processThread;

    /**
     * Exit status of wget, set only after its error stream ends; it stays 0 until then.
     */
    int errorCode;

    public WgetDownloader(String url, String dir) {
        this.dir = dir;
        this.url = url;

        command = String.format(COMMAND_PATTERN, dir, url);

    }

    public void startDownloading() throws IOException {

        // pass the arguments separately so that they cannot add further options
        process = Runtime.getRuntime().exec(new String[]{"wget", "-P", dir, url});

        processThread = new Thread() {
            public void run() {

                BufferedReader reader;

                try {
                    // wget writes its progress to standard error, which is why that stream is read
                    // here.
                    reader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                    String line = reader.readLine();

                    while (line != null && !interrupted) {

                        int indexOfSize = line.indexOf("SIZE");
                        int indexOfPercent = line.indexOf('%');
                        int indexOfDir = line.indexOf(dir);

                        if (indexOfSize > -1) {
                            // The size is the last space-separated word of the line; a non-numeric
                            // word throws, ends the reading loop through the outer catch and so
                            // skips waitFor.
                            String length = line.substring(line.lastIndexOf(' ') + 1).trim();
                            fileLength = Long.parseLong(length);
                        }

                        // Only the first line mentioning dir sets the target, taking the path from
                        // dir to the line end minus one trailing character, such as a closing
                        // quote.
                        if (indexOfDir > -1 && target == null) {
                            target = new File(line.substring(indexOfDir, line.length() - 1));
                        }

                        if (indexOfPercent > -1) {
                            // Reads up to three characters before '%'; example " 42%" gives 0.42.
                            // Text there that is not a number is skipped.
                            try {
                                String value = line.substring(indexOfPercent - 3, indexOfPercent).trim();
                                progress = Integer.parseInt(value) / 100.0;
                            } catch (RuntimeException e) {
                                // not a progress value, keep the previous one
                            }
                        }

                        line = reader.readLine();
                    }
                    reader.close();

                    // Blocks until wget exits, so errorCode is final once joinProcessThread
                    // returns after a normal end of output.
                    errorCode = process.waitFor();
                } catch (Exception e) {
                    Logger.getLogger(getClass()).error("", e);
                }

            }
        };

        processThread.start();
    }

    public void joinProcessThread() throws InterruptedException {
        processThread.join();
    }

    public void cancel() {
        // The flag stops the reader at its next line, and destroy ends wget itself.
        interrupted = true;
        if (process != null) {
            process.destroy();
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public long getFileLength() {
        return fileLength;
    }

    public double getProgress() {
        return progress;
    }

    public File getTarget() {

        // Null until the reader has found a path, and also while that file does not exist on disk.
        if (target != null && target.exists()) {
            return target;
        }

        return null;
    }

    public boolean isRunning(int ms) {

        try {
            Thread.sleep(ms);
        } catch (Exception e) {
        }

        // The sleep comes first, so a polling loop needs no pause of its own; an interruption of
        // the sleep is swallowed, and the result is false before startDownloading.
        if (processThread != null) {
            return processThread.isAlive();
        } else {
            return false;
        }
    }

    public static File download(String url, String dir) throws IOException {

        String command = String.format(COMMAND_PATTERN, dir, url);

        System.out.println(command);

        Process downloader = Runtime.getRuntime().exec(new String[]{"wget", "-P", dir, url});

        // Reads wget's error stream to its end, echoing each line, and always returns null without
        // waiting for the exit status.
        BufferedReader reader = new BufferedReader(new InputStreamReader(downloader.getErrorStream()));
        String line = reader.readLine();

        while (line != null) {
            System.out.println(line);
            line = reader.readLine();
        }

        return null;
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        // Demo run that prints the progress every 10 ms until the reader thread ends, then prints
        // the saved path.
        WgetDownloader test = new WgetDownloader("ftp://ftp.genome.jp/pub/kegg/release/current/biopax.tar.gz", "/tmp/arzt/");

        test.startDownloading();

        while (test.isRunning(10)) {

            System.out.println(test.getProgress());

        }

        File target = test.getTarget();

        System.out.println(target.getAbsolutePath());
    }
}
