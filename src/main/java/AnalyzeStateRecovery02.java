import edu.rit.numeric.Function;
import edu.rit.numeric.ListSeries;
import edu.rit.numeric.ListXYSeries;
import edu.rit.numeric.Mathe;
import edu.rit.numeric.XYSeries;
import edu.rit.numeric.plot.Plot;
import edu.rit.numeric.plot.Strokes;
import edu.rit.util.Map;

import java.awt.Color;
import java.io.File;
import java.util.Scanner;

/**
 * Plots log2 of each conflict count against the number of missing key letters in effect, then fits
 * a cubic to the median at each x.
 */
public class AnalyzeStateRecovery02
	{

// Main program.

	public static void main
		(String[] args)
		throws Exception
		{
		// Parse command line arguments.
		if (args.length < 1) usage();

		// Set up data series.
		ListXYSeries points = new ListXYSeries();
		Map seriesByX = new Map();
		int current_missing = 0;
		int min_x = Integer.MAX_VALUE;
		int max_x = Integer.MIN_VALUE;

		// For each file ...
		for (int i = 0; i < args.length; ++ i)
			{
			// Open file.
			Scanner s = new Scanner (new File (args[i]));

			// Read lines.
			while (s.hasNextLine())
				{
				// Get next line.
				String line = s.nextLine();

				// Missing count line?
				if (line.contains ("missing"))
					{
					// A "missing" line sets x for every later "conflicts" line, even across file
					// boundaries, until the next such line. Its first token must be an integer, or
					// nextInt throws.
					current_missing =
						new Scanner (line)
							.nextInt();
					}

				// Conflict count line?
				else if (line.contains ("conflicts"))
					{
					long conflicts =
						new Scanner (line)
							.nextLong();

					// Skip zero conflict counts.
					if (conflicts <= 0) continue;

					// x-coordinate is missing;
					// y-coordinate is log2
					// conflicts.
					int x = current_missing;
					// Zero counts were skipped just above because log2 of zero is undefined.
					double y = Mathe.log2
						(conflicts);
					min_x = Math.min (min_x, x);
					max_x = Math.max (max_x, x);

					// Record data point.
					points.add (x, y);
					// Points are also grouped by x so a median can be taken; points still keeps
					// every point for the scatter.
					ListSeries ySeries =
						(ListSeries) seriesByX.get (x);
					if (ySeries == null)
						{
						ySeries = new ListSeries();
						seriesByX.put (x, ySeries);
						}
					ySeries.add (y);
					}
				}

			// Close file.
			s.close();
			}

		// Get median y values.
		ListXYSeries medians = new ListXYSeries();
		// x values with no data are skipped, so medians has one point per observed x. With no data
		// at all, min_x > max_x and medians stays empty.
		for (int x = min_x; x <= max_x; ++ x)
			{
			ListSeries ySeries = (ListSeries) seriesByX.get (x);
			if (ySeries != null)
				medians.add (x, ySeries.robustStats().median);
			}

		// Fit cubic to medians.
		Function[] fns = new Function[]
			{
			new Function()
				{ public double f (double t)
					{ return 1.0; } },
			new Function()
				{ public double f (double t)
					{ return t; } },
			new Function()
				{ public double f (double t)
					{ return t*t; } },
			new Function()
				{ public double f (double t)
					{ return t*t*t; } },
			};
		// Least-squares fit on the basis 1, t, t^2, t^3, so fit.a[k] is the coefficient of x^k.
		// Fewer than four distinct x values leave the cubic underdetermined.
		XYSeries.Fit fit = medians.linearFit (fns);
		String equation = String.format ("log2(y) = %.5g + %.5g*x + %.5g*x^2 + %.5g*x^3",
			fit.a[0], fit.a[1], fit.a[2], fit.a[3]);

		// Evaluates the curve at 36, the length of a full key, which may lie beyond the plotted
		// data.
		System.out.printf ("x = 36, log2(y) = %.5g%n", fit.f(36.0));

		// Data series for plotting fit curve.
		ListXYSeries fitCurve = new ListXYSeries();
		for (int x = min_x; x <= max_x; ++ x)
			fitCurve.add (x, fit.f (x));

		System.out.println (equation);

		// Set up plot.
		Plot plot = new Plot();
		plot.plotTitle (equation);
		plot.xAxisTitle ("Missing key letters");
		plot.xAxisLength (408.0);
		plot.yAxisTitle ("log2 (conflicts)");
		plot.yAxisLength (252.0);
		plot.yAxisStart (0.0);
		plot.seriesStroke (null);
		plot.xySeries (points);
		plot.seriesDots (null);
		plot.seriesStroke (Strokes.solid (3.0));
		plot.seriesColor (Color.BLUE);
		plot.xySeries (medians);
		plot.seriesDots (null);
		plot.seriesStroke (Strokes.solid (2.0));
		plot.seriesColor (Color.RED);
		plot.xySeries (fitCurve);
		plot.getFrame().setVisible (true);
		}

// Hidden operations.

	/**
	* Print a usage message and exit.
	*/
	private static void usage()
		{
		System.err.println ("Usage: java AnalyzeStateRecovery02 < file> [< file>...]");
		System.exit (1);
		}

	}
