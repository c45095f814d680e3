// Stand-in for the edu.rit library, which cannot be had here; written from this project's calls.
package edu.rit.numeric;

import java.util.ArrayList;

/**
 * A series of (x,y) points held in lists.
 */
public class ListXYSeries
	extends XYSeries
	{
	private ArrayList<Double> xs = new ArrayList<Double>();
	private ArrayList<Double> ys = new ArrayList<Double>();

// Exported operations.

	public void add
		(double x,
		 double y)
		{
		xs.add (x);
		ys.add (y);
		}

	public int length()
		{
		return xs.size();
		}

	public double x
		(int i)
		{
		return xs.get (i);
		}

	public double y
		(int i)
		{
		return ys.get (i);
		}
	}
