package com.ralvator.flowerboard.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

/**
 * A* search for the fewest steps between two cells of the hex board, through empty (0) cells only.
 * The neighbours are the six that the activity's flood fill walks: row±1 and column±1 in the same
 * row, and for an even column also (row-1, column±1), for an odd column (row+1, column±1).
 */
public class AStar
{
	private static final int[][] EVEN_COLUMN_STEPS = {{-1, 0}, {1, 0}, {0, -1}, {0, 1}, {-1, -1}, {-1, 1}};
	private static final int[][] ODD_COLUMN_STEPS = {{-1, 0}, {1, 0}, {0, -1}, {0, 1}, {1, -1}, {1, 1}};
	
	private final int rows;
	private final int columns;
	
	public AStar(int rows, int columns)
	{
		this.rows = rows;
		this.columns = columns;
	}
	
	/**
	 * Returns the cells after the start up to and including the end, in walking order, or an empty
	 * list when the end can't be reached.
	 */
	public List<Node> getResultPath(int[][] map, int startRow, int startColumn, int endRow, int endColumn)
	{
		// steps holds 1 + the fewest steps found so far to each cell, 0 for a cell not reached yet.
		int[][] steps = new int[rows][columns];
		Node[][] previous = new Node[rows][columns];
		// Entries are {steps + estimate, row, column}, the smallest first.
		PriorityQueue<int[]> open = new PriorityQueue<int[]>(11, new Comparator<int[]>()
		{
			@Override
			public int compare(int[] a, int[] b)
			{
				return a[0] - b[0];
			}
		});
		steps[startRow][startColumn] = 1;
		open.add(new int[] {distance(startRow, startColumn, endRow, endColumn), startRow, startColumn});
		while(!open.isEmpty())
		{
			int[] cell = open.poll();
			int row = cell[1];
			int column = cell[2];
			if(row == endRow && column == endColumn)
			{
				List<Node> path = new ArrayList<Node>();
				for(Node node = new Node(row, column); previous[node.getX()][node.getY()] != null; node = previous[node.getX()][node.getY()])
				{
					path.add(0, node);
				}
				return path;
			}
			for(int[] step : (column % 2) == 0 ? EVEN_COLUMN_STEPS : ODD_COLUMN_STEPS)
			{
				int nextRow = row + step[0];
				int nextColumn = column + step[1];
				if(nextRow < 0 || nextColumn < 0 || nextRow >= rows || nextColumn >= columns || map[nextRow][nextColumn] != 0)
				{
					continue;
				}
				if(steps[nextRow][nextColumn] == 0 || steps[row][column] + 1 < steps[nextRow][nextColumn])
				{
					steps[nextRow][nextColumn] = steps[row][column] + 1;
					previous[nextRow][nextColumn] = new Node(row, column);
					open.add(new int[] {steps[nextRow][nextColumn] + distance(nextRow, nextColumn, endRow, endColumn), nextRow, nextColumn});
				}
			}
		}
		return new ArrayList<Node>();
	}
	
	/**
	 * Hex steps between two cells when nothing is in the way, through cube coordinates: odd columns
	 * sit half a cell lower, so a cell's diagonal axis is row - column / 2.
	 */
	private static int distance(int row, int column, int endRow, int endColumn)
	{
		int columnSteps = endColumn - column;
		int diagonalSteps = (endRow - endColumn / 2) - (row - column / 2);
		return Math.max(Math.abs(columnSteps), Math.max(Math.abs(diagonalSteps), Math.abs(columnSteps + diagonalSteps)));
	}
}
