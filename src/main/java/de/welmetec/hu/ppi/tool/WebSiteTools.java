/*
 * Fetches web pages as Scanners with bounded retries, using one millisecond value as the connect
 * timeout, as a quarter of the read timeout and as the pause between attempts.
 * checkPageCorrectness tries up to ten times until a marker-delimited snippet of the page equals
 * an expected text. tryToLoadWebSite retries up to ten times on I/O failure only and lengthens the
 * pause after each failure, while getUrlContent opens a reader with no timeout or retry.
 */
package de.welmetec.hu.ppi.tool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;
import java.util.regex.Pattern;

public class WebSiteTools {

    /**
     * Current timeout and pause in milliseconds; tryToLoadWebSite raises it and nothing resets it,
     * so later calls on the same object keep the longer value.
     */
    private int sleepTime;

    /**
     * Step added to sleepTime after each failed attempt in tryToLoadWebSite.
     */
    private int startSleepTime;

    public WebSiteTools(int sleepTime) {
        this.sleepTime = sleepTime;
        startSleepTime = sleepTime;
    }

    public URLConnection provideConnection(String url) throws MalformedURLException, IOException {
        // Derive a URL
        URL u = new URL(url);

        // Now tie into the URL to get the contents

        URLConnection uc = u.openConnection();

        uc.setConnectTimeout(sleepTime);
        // The read timeout is four times the connect timeout, so 2000 ms gives 8000 ms.
        uc.setReadTimeout(sleepTime * 4);

        return uc;
    }

    public Scanner checkPageCorrectness(String startDelim, String endDelim, String occurence,
            String url, String id) throws InterruptedException,
            WebSiteParsingException {

        int invokeCount = 0;

        Pattern pstart = Pattern.compile(startDelim, Pattern.CASE_INSENSITIVE);
        Pattern pend = Pattern.compile(endDelim, Pattern.CASE_INSENSITIVE);

        Scanner scan = null;

        while (invokeCount < 10) {
            try {

                URLConnection uc = provideConnection(url);

                // Now tie into the URL to get the contents
                scan = new Scanner(new BufferedReader(new InputStreamReader(uc.getInputStream())));

                scan.useDelimiter(pstart);

                if (scan.hasNext()) {
                    scan.next();

                    scan.useDelimiter(pend);

                    if (scan.hasNext()) {
                        // The scanner stopped just before the start marker, so this token begins
                        // with the marker text; cutting startDelim.length() characters assumes the
                        // match is exactly as long as startDelim, which holds for a literal
                        // pattern.
                        String compare = scan.next().substring(startDelim.length()).trim();

                        if (compare.equalsIgnoreCase(occurence)) {
                            // reset() restores the default whitespace delimiter, and the caller
                            // reads on from just before the end marker.
                            scan.reset();
                            return scan;
                        }
                    }

                }

                if (scan != null) {
                    scan.close();
                }

                invokeCount++;

                // A page that loads but fails the check waits sleepTime before the next attempt,
                // while an I/O error retries at once.
                Thread.sleep(sleepTime);

            } catch (IOException e) {
                invokeCount++;
            } catch (InterruptedException e) {
                // An interruption during the pause ends all retries and carries the id in its
                // message.
                throw new InterruptedException("Tiggered by " + id + " | " + e.getMessage());
            }
        }

        throw new WebSiteParsingException("checkPageCorrectness failed for: " + id);
    }

    public Scanner tryToLoadWebSite(String url, String id) throws InterruptedException, WebSiteParsingException {

        int invokeCount = 0;

        Scanner scan = null;

        //Slowly raising accesstime
        while (invokeCount < 10) {

            try {
                URLConnection uc = provideConnection(url);

                // Now tie into the URL to get the contents
                scan = new Scanner(new BufferedReader(new InputStreamReader(uc.getInputStream())));

                return scan;

            } catch (IOException e) {
                invokeCount++;

                try {
                    Thread.sleep(sleepTime);
                } catch (InterruptedException e1) {
                    throw new InterruptedException("Triggered by " + id + " | " + e1.getMessage());
                }
                
                // Growth stops once sleepTime reaches 30000: with a start of 7000 the pauses run
                // 7000, 14000, 21000, 28000, then 35000 and stay there.
                if ( sleepTime < 30000 ) {
                    sleepTime += startSleepTime;
                }
            }
        }

        throw new WebSiteParsingException("tryToLoadWebSite failed for: " + id);
    }


    public static BufferedReader getUrlContent(String url)
    throws MalformedURLException, IOException {
      // Sets no timeouts and makes no retry, unlike the instance methods.
      return new BufferedReader(new InputStreamReader(new URL(url).openStream()));
  }
}
