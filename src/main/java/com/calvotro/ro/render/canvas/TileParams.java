/*
 * Size and per-axis Shader tile modes that TiledTexture uses to bound and tile its drawables.
 */
package com.calvotro.ro.render.canvas;

import android.graphics.Shader;

import com.calvotro.ro.util.Cacheable;

public class TileParams extends Cacheable {
	public float width;
	public float height;
	public Shader.TileMode tileModeX;
	public Shader.TileMode tileModeY;
	
	public TileParams() {
	}
}
