/*
 * Checks AStar on an 11x10 board. assertWalk replays a path and fails on any step that is not to
 * one of the six hex neighbours, on a cell that is not empty, or when the path does not end at the
 * target.
 */
package com.ralvator.flowerboard.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class AStarTest
{
	private final AStar aStar = new AStar(11, 10);
	private final int[][] map = new int[11][10];

	/** Checks that the path walks from the start over hex neighbours and empty cells to the end. */
	private void assertWalk(int row, int column, List<Node> path, int endRow, int endColumn)
	{
		for(Node node : path)
		{
			int rowStep = node.getX() - row;
			int columnStep = node.getY() - column;
			assertTrue(columnStep == 0 ? Math.abs(rowStep) == 1
					: Math.abs(columnStep) == 1 && (rowStep == 0 || rowStep == (column % 2 == 0 ? -1 : 1)));
			assertEquals(0, map[node.getX()][node.getY()]);
			row = node.getX();
			column = node.getY();
		}
		assertEquals(endRow, row);
		assertEquals(endColumn, column);
	}

	@Test
	public void pathTakesFewestHexStepsBothWaysDiagonally()
	{
		// The start cell holds a flower, as in the game, because only the cells stepped onto must
		// be empty.
		map[0][0] = 1;
		List<Node> path = aStar.getResultPath(map, 0, 0, 6, 9);
		// Hex distance gives 11: 9 column steps, a diagonal of (6 - 9/2) - 0 = 2, and max(9, 2,
		// 11) = 11.
		assertEquals(11, path.size());
		assertWalk(0, 0, path, 6, 9);
		map[10][0] = 1;
		path = aStar.getResultPath(map, 10, 0, 0, 9);
		// Here the diagonal is (0 - 4) - 10 = -14 and the sum is -5, so the distance is max(9, 14,
		// 5) = 14.
		assertEquals(14, path.size());
		assertWalk(10, 0, path, 0, 9);
	}

	@Test
	public void pathGoesRoundAWallOfFlowers()
	{
		for(int row = 0; row < 10; ++row)
		{
			map[row][5] = 1;
		}
		List<Node> path = aStar.getResultPath(map, 0, 0, 0, 9);
		assertWalk(0, 0, path, 0, 9);
	}

	@Test
	public void enclosedCellGivesEmptyPath()
	{
		// These are the six neighbours of (5, 5). Its column is odd, so the diagonal neighbours
		// are in row 6.
		int[][] walls = {{4, 5}, {6, 5}, {5, 4}, {5, 6}, {6, 4}, {6, 6}};
		for(int[] wall : walls)
		{
			map[wall[0]][wall[1]] = 1;
		}
		assertEquals(0, aStar.getResultPath(map, 0, 0, 5, 5).size());
	}
}
