import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import javax.swing.JFrame;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Needs a display: run under xvfb-run.
 */
class AnalyzeStateRecovery02Test
	{
	@TempDir
	Path dir;

	/**
	 * Writes a run of the given K whose log2 conflict counts are m-3, m-1, m+1 and m+3, with median
	 * m = K*K/4 + 3.
	 */
	static String run
		(int K)
		{
		long m = K*K/4 + 3;
		StringBuilder s = new StringBuilder ("$ java pj2 StateRecovery02 freq.dat 4 " + K + " 0 100 1\n");
		for (long e = m - 3; e <= m + 3; e += 2)
			s.append (String.format ("======== Rep 1 ========%n%d missing key letters%n"
				+ "Recovered key matches!%n%d conflicts%n5 msec%n", K, 1L << e));
		return s.toString();
		}

	@Test
	void fitsACubicToTheMediansAndPlotsIt() throws Exception
		{
		Path run1 = Files.writeString (dir.resolve ("run1.txt"), run (2) + run (4) + run (6));
		// A zero conflict count is skipped.
		Path run2 = Files.writeString (dir.resolve ("run2.txt"), run (8) + run (10) + "0 conflicts\n");
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut (new PrintStream (out, true));
		try
			{
			AnalyzeStateRecovery02.main (new String[] { run1.toString(), run2.toString() });
			}
		finally
			{
			System.setOut (stdout);
			}
		String[] lines = out.toString().split ("\n");
		assertEquals ("x = 36, log2(y) = 327.00", lines[0]);
		String[] terms = lines[1].split (" = | \\+ ");
		assertEquals ("log2(y)", terms[0]);
		double[] expected = { 3.0, 0.0, 0.25, 0.0 };
		for (int k = 0; k < 4; ++ k)
			assertEquals (expected[k], Double.parseDouble (terms[k + 1].replaceAll ("\\*x.*", "")), 1e-6);

		JFrame frame = (JFrame) Arrays.stream (Frame.getFrames())
			.filter (Frame::isVisible) .findFirst() .orElseThrow();
		try
			{
			assertEquals (lines[1], frame.getTitle());
			JFreeChart chart = ((ChartPanel) frame.getContentPane().getComponent (0)) .getChart();
			assertEquals (lines[1], chart.getTitle().getText());
			XYPlot plot = chart.getXYPlot();
			assertEquals ("Missing key letters", plot.getDomainAxis().getLabel());
			assertEquals ("log2 (conflicts)", plot.getRangeAxis().getLabel());
			assertEquals (0.0, plot.getRangeAxis().getLowerBound());
			assertEquals (3, plot.getDataset().getSeriesCount());
			// Every point, one median per K, one fit value per K from 2 to 10.
			assertEquals (20, plot.getDataset().getItemCount (0));
			assertEquals (5, plot.getDataset().getItemCount (1));
			assertEquals (9, plot.getDataset().getItemCount (2));
			assertEquals (12.0, plot.getDataset().getYValue (1, 2), 1e-9);
			assertEquals (Color.BLUE, plot.getRenderer().getSeriesPaint (1));
			assertEquals (Color.RED, plot.getRenderer().getSeriesPaint (2));
			}
		finally
			{
			frame.dispose();
			}
		}

	@Test
	void missingFilesAreErrors() throws Exception
		{
		assertThrows (FileNotFoundException.class,
			() -> AnalyzeStateRecovery02.main (new String[] { dir.resolve ("none.txt") .toString() }));
		Programs.Result noArgs = Programs.run ("AnalyzeStateRecovery02");
		assertEquals (1, noArgs.exitCode);
		assertTrue (noArgs.err.startsWith ("Usage: java AnalyzeStateRecovery02"), noArgs.err);
		}
	}
