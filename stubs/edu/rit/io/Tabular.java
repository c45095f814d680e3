// Stand-in for the edu.rit library, which cannot be had here; written from this project's calls.
package edu.rit.io;

import java.util.ArrayList;

/**
 * A table of strings, printed with each column padded to its widest cell.
 */
public class Tabular
	{
	private int columns;
	private ArrayList<String[]> rows = new ArrayList<String[]>();

// Exported operations.

	public void addColumns
		(int n)
		{
		columns += n;
		}

	/**
	 * Adds an empty row and returns its index.
	 */
	public int addRow()
		{
		rows.add (new String [columns]);
		return rows.size() - 1;
		}

	public void set
		(int row,
		 int col,
		 String s)
		{
		rows.get (row) [col] = s;
		}

	public void setf
		(int row,
		 int col,
		 String format,
		 Object... args)
		{
		set (row, col, String.format (format, args));
		}

	/**
	 * Prints every row to System.out. A cell never set prints blank.
	 */
	public void print()
		{
		int[] width = new int [columns];
		for (String[] row : rows)
			for (int c = 0; c < columns; ++ c)
				if (row[c] != null)
					width[c] = Math.max (width[c], row[c].length());
		for (String[] row : rows)
			{
			StringBuilder line = new StringBuilder();
			for (int c = 0; c < columns; ++ c)
				{
				String cell = row[c] == null ? "" : row[c];
				line.append (cell);
				if (c < columns - 1)
					line.append (" ".repeat (width[c] - cell.length() + 2));
				}
			System.out.println (line.toString().stripTrailing());
			}
		System.out.flush();
		}
	}
