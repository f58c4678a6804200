// Stand-in for AndEngine GLES1's Font: glyphs are the renderer's, so it holds nothing.
package org.anddev.andengine.opengl.font;

public class Font
{
}
