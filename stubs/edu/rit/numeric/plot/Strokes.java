// Stand-in for the edu.rit library, which cannot be had here; written from this project's calls.
package edu.rit.numeric.plot;

import java.awt.BasicStroke;
import java.awt.Stroke;

/**
 * Line styles for plots.
 */
public class Strokes
	{
	private Strokes()
		{
		}

// Exported operations.

	/**
	 * Returns a solid line of the given width in points.
	 */
	public static Stroke solid
		(double width)
		{
		return new BasicStroke ((float) width);
		}
	}
