package com.ralvator.flowerboard;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * A flower on the board: its cell, its style (0..5), whether the pool has handed it out and whether
 * the flood fill has counted it.
 */
public class FlowerSprite extends Sprite
{
	private int row;
	private int column;
	private int flowerStyle;
	private boolean inUse;
	private boolean marked;
	
	public FlowerSprite(float pX, float pY, float pWidth, float pHeight, TextureRegion pTextureRegion)
	{
		super(pX, pY, pWidth, pHeight, pTextureRegion);
	}
	
	public int getRow()
	{
		return row;
	}
	
	public void setRow(int row)
	{
		this.row = row;
	}
	
	public int getColumn()
	{
		return column;
	}
	
	public void setColumn(int column)
	{
		this.column = column;
	}
	
	public int getFlowerStyle()
	{
		return flowerStyle;
	}
	
	public void setFlowerStyle(int flowerStyle)
	{
		this.flowerStyle = flowerStyle;
	}
	
	public boolean isInUse()
	{
		return inUse;
	}
	
	public void setInUse(boolean inUse)
	{
		this.inUse = inUse;
	}
	
	public boolean isMarked()
	{
		return marked;
	}
	
	public void setMarked(boolean marked)
	{
		this.marked = marked;
	}
}
