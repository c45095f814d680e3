// Stand-in for the edu.rit library, which cannot be had here; written from this project's calls.
package edu.rit.pj2;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A program whose parallel loops run on NT threads. Started by the launcher pj2, alone or as one
 * of a job's tasks.
 */
public abstract class Task
	{
	// Number of threads of each parallel loop.
	int threads = Runtime.getRuntime().availableProcessors();

	// Tuple space, shared with the job and its other tasks.
	ArrayList<Tuple> tuples = new ArrayList<Tuple>();

// Exported operations.

	public abstract void main
		(String[] args)
		throws Exception;

	/**
	 * Runs this task's main program with NT threads for its parallel loops; called by the launcher.
	 */
	public void launch
		(int threads,
		 String[] args)
		throws Exception
		{
		this.threads = threads;
		main (args);
		}

	/**
	 * Returns a parallel for loop over the indices lb to ub inclusive.
	 */
	public ParallelFor parallelFor
		(int lb,
		 int ub)
		{
		return new ParallelFor (lb, ub);
		}

	/**
	 * Returns a parallel for loop over the indices lb to ub inclusive.
	 */
	public ParallelFor parallelFor
		(long lb,
		 long ub)
		{
		return new ParallelFor (lb, ub);
		}

	public void putTuple
		(Tuple tuple)
		{
		synchronized (tuples)
			{
			tuples.add (tuple);
			tuples.notifyAll();
			}
		}

	/**
	 * Returns a tuple of the template's class without taking it, waiting until there is one.
	 */
	public Tuple readTuple
		(Tuple template)
		throws InterruptedException
		{
		synchronized (tuples)
			{
			for (;;)
				{
				for (Tuple tuple : tuples)
					if (tuple.getClass() == template.getClass())
						return tuple;
				tuples.wait();
				}
			}
		}

	/**
	 * A parallel for loop, run by exec on NT threads.
	 */
	public class ParallelFor
		{
		private long lb;
		private long ub;

		private ParallelFor
			(long lb,
			 long ub)
			{
			this.lb = lb;
			this.ub = ub;
			}

		/**
		 * Every schedule hands out the indices one at a time, to whichever thread is free.
		 */
		public ParallelFor schedule
			(Schedule schedule)
			{
			return this;
			}

		public void exec
			(Loop loop)
			throws Exception
			{
			execute (loop);
			}

		public void exec
			(LongLoop loop)
			throws Exception
			{
			execute (loop);
			}

		/**
		 * Each thread runs its own clone of the loop object; an exception in any thread is thrown
		 * again once all threads have stopped.
		 */
		private void execute
			(LoopBody loop)
			throws Exception
			{
			AtomicLong next = new AtomicLong (lb);
			AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
			Thread[] thread = new Thread [threads];
			for (int rank = 0; rank < threads; ++ rank)
				{
				LoopBody body = loop.copy (rank);
				thread[rank] = new Thread (() ->
					{
					try
						{
						body.start();
						for (long i = next.getAndIncrement(); i <= ub; i = next.getAndIncrement())
							body.runIndex (i);
						body.reduce();
						}
					catch (Throwable exc)
						{
						failure.compareAndSet (null, exc);
						}
					});
				thread[rank].start();
				}
			for (Thread t : thread)
				t.join();
			Throwable exc = failure.get();
			if (exc instanceof Exception)
				throw (Exception) exc;
			if (exc != null)
				throw (Error) exc;
			}
		}
	}
