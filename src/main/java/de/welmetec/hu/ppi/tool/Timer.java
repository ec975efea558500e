/*
 * Measures elapsed wall-clock milliseconds since a start mark set at creation or by start().
 * stop() and print() read the time without resetting the mark, while stopStart() reads it and then
 * resets it, for lap times.
 */
package de.welmetec.hu.ppi.tool;

public class Timer
{
	private long start;

	private Timer(long start)
	{
		this.start = start;
	}

	public static Timer startTimer()
	{
		return new Timer(System.currentTimeMillis());
	}

	public void start()
	{
		this.start = System.currentTimeMillis();
	}

	public long stop()
	{
		return (System.currentTimeMillis() - start);
	}

	public long stopStart()
	{
		long stop = this.stop();
		this.start();
		return stop;
	}

	public long print(String message)
	{
		long time = stop();
		System.out.println(message + "\n\ttime: " + time + "ms");
		return time;
	}

	public final static String timeFormat = "%02d:%02d:%02d";

	/**
	 * Hours wrap at 24: 90061000 ms (25 h 1 min 1 s) formats as "01:01:01".
	 */
	public static String timeToString(long millis)
	{
		int hours = (int) (millis / (1000 * 60 * 60)) % 24;
		int minutes = (int) (millis / (1000 * 60)) % 60;
		int seconds = (int) (millis / (1000)) % 60;
		return String.format(timeFormat, hours, minutes, seconds);
	}

}
