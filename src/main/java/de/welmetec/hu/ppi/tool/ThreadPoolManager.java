/*
 * Runs tasks on a fixed thread pool and hands back finished futures in completion order through
 * one completion service. addTask submits each task and records its future. popResult and
 * removeRemainingTasks take finished futures and drop them from that list.
 */
package de.welmetec.hu.ppi.tool;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadPoolManager<TASK extends Callable<RESULT>, RESULT>
{
	ExecutorService pool;
	ExecutorCompletionService<RESULT> complete;
	List<Future<RESULT>> futures;
	int count;
	int threadPoolSize;

	public ThreadPoolManager(int threadPoolSize)
	{
		this.pool = Executors.newFixedThreadPool(threadPoolSize);
		this.complete = new ExecutorCompletionService<RESULT>(pool);
		this.futures = new ArrayList<Future<RESULT>>();
		this.count = 0;
		this.threadPoolSize = threadPoolSize;
	}

	public Future<RESULT> addTask(TASK task) throws InterruptedException
	{
		futures.add(complete.submit(task));
		count++;
		// With a pool of 4, the fourth counted call blocks until any task finishes and returns
		// that one, leaving at most 3 counted; calls below the limit return null.
		if (count == threadPoolSize)
		{
			Future<RESULT> tmp = complete.take();
			// take yields the same Future that submit returned, so remove finds it in the list.
			futures.remove(tmp);
			count--;
			return tmp;
		}
		return null;
	}

	public void shutdown()
	{
		this.pool.shutdown();
	}

	public int getFuturesSize()
	{
		return this.futures.size();
	}

	public boolean isShutdown()
	{
		return this.pool.isShutdown();
	}

	public void removeRemainingTasks() throws InterruptedException
	{
		while (this.futures.size() > 0)
		{
			Future<RESULT> tmp = complete.take();
			futures.remove(tmp);
		}
	}

	public Future<RESULT> popResult() throws InterruptedException
	{
		Future<RESULT> tmp = complete.take();
		futures.remove(tmp);
		return tmp;
	}

}
