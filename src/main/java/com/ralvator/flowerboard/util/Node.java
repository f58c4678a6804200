package com.ralvator.flowerboard.util;

/**
 * One cell of a path: x is its row and y its column.
 */
public class Node
{
	private final int x;
	private final int y;
	
	public Node(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
	
	public int getX()
	{
		return x;
	}
	
	public int getY()
	{
		return y;
	}
}
