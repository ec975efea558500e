/*
 * Measures elapsed time in milliseconds or nanoseconds since the last start call. stop reads
 * elapsed time without resetting, start returns it and restarts, and the remaining-time helpers
 * extrapolate from a progress fraction.
 */
package de.welmetec.hu.wbi.common.misc;

import java.io.PrintStream;

public class Timer
{
	private enum Precision
	{
		MS, NS
	}

	private long start;
	private Precision precision;
	public static final String timeFormat = "%02d:%02d:%02d";

	private Timer(Precision precision)
	{
		this.precision = precision;
		// start also computes a stop against the initial zero start, and that value is discarded.
		start();
	}

	public static Timer startTimerMilli()
	{
		return new Timer(Precision.MS);
	}

	public static Timer startTimerNano()
	{
		return new Timer(Precision.NS);
	}

	public long start()
	{
		long stop = stop();
		start = currentTime();
		return stop;
	}

	private long currentTime()
	{
		return precision == Precision.MS ? System.currentTimeMillis() : System.nanoTime();
	}

	public long stop()
	{
		return currentTime() - start;
	}

	public long print(String message, PrintStream s)
	{
		long time = stop();
		s.println(message);
		s.print("\ttime: ");
		s.print(time);
		switch (precision)
		{
			case MS:
				s.println(" ms");
				break;
			case NS:
				s.println(" ns");
				break;
			default:
				assert false;
				break;
		}
		return time;
	}
	
	public static String timeToString(long millis)
	{
		// For example, 3,723,000 ms gives 01:02:03. Hours wrap at 24, so whole days are dropped.
		int hours = (int) (millis / (60 * 60 * 1000)) % 24;
		int minutes = (int) (millis / (60 * 1000)) % 60;
		int seconds = (int) (millis / 1000) % 60;
		
		return String.format(timeFormat, hours, minutes, seconds);
	}
	
	public void print(String message)
	{
		print(message, System.out);
	}
	
	public void print()
	{
		print("",System.out);
	}

	public long getRemainingTime(double progress)
	{
		// Assumes a constant rate: remaining time is elapsed/progress minus elapsed, so 30 s
		// elapsed at 0.25 predicts 90 s left. Progress outside (0, 1] returns Long.MAX_VALUE.
		if(progress > 0.0 && progress <= 1.0)
		{
			long runningTime = stop();
			double remainingTime = runningTime / progress - (double)runningTime;
			return (long)remainingTime;
		}
		return Long.MAX_VALUE;
	}
	
	public void printRemainingTime(double d)
	{
		long remainingTime = getRemainingTime(d);
		// timeToString reads the value as milliseconds.
		String time = timeToString(remainingTime);
		System.out.println(time);
	}

	public String getRemainingTimeString(double d)
	{
		return timeToString(getRemainingTime(d));
	}

}
