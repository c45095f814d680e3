// Stand-in for the edu.rit library, which cannot be had here; written from this project's calls.
package edu.rit.pj2;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * A program whose main program names tasks; once it returns, they all run at once, sharing the
 * job's tuples.
 */
public abstract class Job
	{
	private ArrayList<Rule> rules = new ArrayList<Rule>();
	private ArrayList<Tuple> tuples = new ArrayList<Tuple>();

	/**
	 * Names one task to run, with its arguments.
	 */
	public static class Rule
		{
		private Class<? extends Task> taskClass;
		private String[] args = new String [0];

		public Rule task
			(Class<? extends Task> taskClass)
			{
			this.taskClass = taskClass;
			return this;
			}

		public Rule args
			(String... args)
			{
			this.args = args;
			return this;
			}
		}

// Exported operations.

	public abstract void main
		(String[] args)
		throws Exception;

	/**
	 * Runs this job's main program, then every task that its rules name, on a pool as large as the
	 * number of cores, and waits for all; called by the launcher. Each task's parallel loops use NT
	 * threads.
	 */
	public void launch
		(int threads,
		 String[] args)
		throws Exception
		{
		main (args);
		ExecutorService pool = Executors.newFixedThreadPool
			(Runtime.getRuntime().availableProcessors());
		try
			{
			ArrayList<Future<Object>> results = new ArrayList<Future<Object>>();
			for (Rule rule : rules)
				{
				Constructor<? extends Task> ctor = rule.taskClass.getDeclaredConstructor();
				ctor.setAccessible (true);
				Task task = ctor.newInstance();
				task.tuples = tuples;
				task.threads = threads;
				results.add (pool.submit (() ->
					{
					task.main (rule.args);
					return null;
					}));
				}
			for (Future<Object> result : results)
				result.get();
			}
		catch (ExecutionException exc)
			{
			if (exc.getCause() instanceof Exception)
				throw (Exception) exc.getCause();
			throw (Error) exc.getCause();
			}
		finally
			{
			pool.shutdownNow();
			}
		}

	/**
	 * Unlike Task.putTuple, this wakes no task waiting in readTuple. Calls from main are still
	 * seen, because launch runs main before it starts any task.
	 */
	public void putTuple
		(Tuple tuple)
		{
		synchronized (tuples)
			{
			tuples.add (tuple);
			}
		}

	/**
	 * Returns a new rule of this job.
	 */
	public Rule rule()
		{
		Rule rule = new Rule();
		rules.add (rule);
		return rule;
		}
	}
