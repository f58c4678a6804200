// Stand-in for AndEngine GLES1's IShape: what a shape modifier changes.
package org.anddev.andengine.entity.shape;

public interface IShape
{
	void setScale(float pScale);
}
