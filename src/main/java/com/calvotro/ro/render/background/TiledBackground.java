/*
 * Builds a level background as a grid of sprites and draws only the tiles the camera reports in
 * view. The grid is made either by cutting the level bitmap into square tiles or by repeating the
 * whole bitmap across the world bounds. addTile places each sprite in order, left to right, with
 * the top row first. computeArea, draw and init all walk the tiles through one shared cursor.
 * scale is passed to every camera call, and the tiles must be added before init loads them.
 */
package com.calvotro.ro.render.background;

import android.content.Context;
import android.graphics.Bitmap;

import com.calvotro.odyssey.core.CoreFlags;
import com.calvotro.odyssey.core.ids.IdCounter;
import com.calvotro.ro.camera.Camera;
import com.calvotro.ro.util.CircularList;
import com.calvotro.ro.util.Cursor;
import com.calvotro.ro.display.ScreenMetrics;
import com.calvotro.ro.elements.Vector2D;
import com.calvotro.ro.level.Level;
import com.calvotro.ro.log.Logger;
import com.calvotro.ro.render.Drawable;
import com.calvotro.ro.render.SceneRenderer;
import com.calvotro.ro.render.graphics.BitmapCache;
import com.calvotro.ro.render.graphics.sprite.PositionedSprite;
import com.calvotro.ro.render.graphics.sprite.Sprite;

public class TiledBackground extends Drawable {
	/**
	 * Created on the first computeArea or init call; draw uses it without creating it, so one of
	 * those must run first.
	 */
	private Cursor cursor = null;
	/**
	 * One-based column and row of the cell the next added tile will fill.
	 */
	private int row = 0, col = 0;
	/**
	 * startX and startY are the centre of the first tile; curX and curY are the centre for the
	 * next tile.
	 */
	private float startX = 0, startY = 0, curX = 0, curY = 0;
	/**
	 * Passed to the camera for both the view test and the transform; the build methods overwrite
	 * it.
	 */
	private float scale = CoreFlags.backgroundScale;
	/**
	 * Keeps init from loading the sprites twice until destroy clears it.
	 */
	private boolean loaded = false;
	/**
	 * Each entry is a PositionedSprite wrapping one tile sprite.
	 */
	protected CircularList tiles;
	protected float columnCount;
	protected float rowCount;
	
	public TiledBackground(final int columns, final int rows) {
		super();
		// Capacity is the full grid, which matches the limit addTile checks.
		tiles = new CircularList(columns * rows);
		columnCount = columns;
		rowCount = rows;
		renderDepth = 100000;
	}
	
	@Override
	public final float computeArea() {
		// Created lazily because tiles is only filled after construction.
		if (cursor == null) {
			cursor = tiles.cursor();
		}
		cursor.reset();
		
		while (cursor.hasNext()) {
			((PositionedSprite) cursor.next()).sprite.computeArea();
		}
		
		// Each tile computes its own area; the background as a whole reports 0.
		return 0.0f;
	}
	
	@Override
	public final void draw(final Object gl, final long deltaTime) {
		cursor.reset();
		PositionedSprite p;
		while (cursor.hasNext()) {
			p = (PositionedSprite) cursor.next();
			// Culls with the untranslated grid position and the sprite's area; transformPositioned
			// then writes the screen position into p.translated.
			if (Camera.INSTANCE.isInView(p.position, p.sprite.area, scale)) {
				Camera.INSTANCE.transformPositioned(p, scale);
				drawTile(gl, p.sprite, p.translated.x, p.translated.y, deltaTime);
			}
		}
	}
	
	/**
	 * Overridable hook for drawing a single tile at its already transformed screen coordinates.
	 */
	protected void drawTile(final Object gl, final Sprite tile, final float x, final float y, final long deltaTime) {
		tile.renderAt(gl, x, y, deltaTime);
	}
	
	//tiles are laid out left to right, then top to bottom
	public final void addTile(final Sprite displayable) {
		// A full grid takes no more tiles.
		if (tiles.size() >= columnCount * rowCount) {
			Logger.error(getClass(), "Too many tiles added to background.  Increase dimensions to add more tiles.");
			return;
		}
		// The first tile fixes the grid origin. For 64x64 tiles and rowCount 3, the start is (32,
		// 160), and rows then sit at y 160, 96 and 32, so the grid spans 0 to 192 with the first
		// row on top.
		if (tiles.size() == 0) {
			startX = displayable.width / 2.0f;
			startY = (displayable.height * rowCount) - (displayable.height / 2.0f);
			curX = startX;
			curY = startY;
			row = 1;
			col = 1;
		}
		// The sprite's own position is set as well, while p.position gets a separate Vector2D
		// holding the same values.
		displayable.position.x = curX;
		displayable.position.y = curY;
		PositionedSprite p = new PositionedSprite();
		p.sprite = displayable;
		p.position = new Vector2D(displayable.position.x, displayable.position.y);
		tiles.add(p);
		// Each step uses the width and height of the tile just added, so the grid stays regular
		// only when all tiles are the same size. After the last column, col wraps to 1 and the row
		// moves down; on the last row curY stops changing.
		if (col < columnCount) {
			col++;
			curX = curX + displayable.width;
		} else {
			col = 1;
			if (row < rowCount) {
				row++;
				curY = curY - displayable.height;
				curX = startX;
			}
		}
	}
	
	@Override
	public final void init(final Context context) {
		// Runs only once per load; a second call does nothing until destroy resets loaded.
		if (!loaded) {
			if (cursor == null) {
				cursor = tiles.cursor();
			}
			cursor.reset();
			while (cursor.hasNext()) {
				((PositionedSprite) cursor.next()).sprite.init(context);
			}
			ready = true;
			loaded = true;
		}
	}
	
	@Override
	public void destroy() {
		super.destroy();
		// Clearing loaded lets a later init reload every tile sprite.
		loaded = false;
	}
	
	/**
	 * Smaller of the bitmap-to-screen and world-to-screen excess ratios, capped at backgroundScale.
	 * Design 800x480, world 1600x960 and bitmap 1200x720 give 400/800 and 240/480, so 0.5.
	 */
	public static final float computeScale(final int width, final int height, final Level level) {
		float limit = CoreFlags.backgroundScale;
		float returnable = 0.0f;
		float boundX = level.worldDefinition.getFloatProperty("w.bound.x");
		float boundY = level.worldDefinition.getFloatProperty("w.bound.y");
		float renderedWidth, renderedHeight;
		renderedWidth = ScreenMetrics.INSTANCE.designWidth;
		renderedHeight = ScreenMetrics.INSTANCE.designHeight;
		float scaledX = (boundX - renderedWidth);
		float scaledY = (boundY - renderedHeight);
		float screenX = width - renderedWidth;
		float screenY = height - renderedHeight;
		// Returns 0 when the given width or height is not larger than the design size.
		if (screenX <= 0 || screenY <= 0) {
			returnable = 0.0f;
		} else {
			float x = screenX / scaledX;
			float y = screenY / scaledY;
			// Takes the smaller ratio, so the tighter axis decides.
			if (y < x) {
				returnable = y;
			} else {
				returnable = x;
			}
		}
		
		// The result never exceeds backgroundScale.
		return (limit < returnable) ?
			   limit : returnable;
	}
	
	public final static TiledBackground buildFromBitmap(final Context context, final SceneRenderer view, final Level level) {
		int id = level.backgroundId;
		Bitmap bitmap = BitmapCache.decodeResource(context, id);
		int width = bitmap.getWidth(), height = bitmap.getHeight(), length;
		float scale = CoreFlags.backgroundScale;
		
		float worldX = level.worldDefinition.getFloatProperty("w.bound.x");
		float worldY = level.worldDefinition.getFloatProperty("w.bound.y");
		
		// Counts repeats of the scaled bitmap needed to cover the world. A world 1600 wide, a
		// bitmap 400 wide and scale 0.5 give ceil(1600 / 800) = 2 columns.
		int columns = (int) Math.ceil(worldX / (width / scale));
		int rows = (int) Math.ceil(worldY / (height / scale));

		int filled;
		// The design size divided by scale; the loops below compare this against the unscaled
		// pixel length of the grid.
		float thinnedWidth = ScreenMetrics.INSTANCE.designWidth / scale;
		float thinnedHeight = ScreenMetrics.INSTANCE.designHeight / scale;

		//grow the grid until it covers the screen
		filled = rows * height;
		// Adds columns until columns * width reaches thinnedWidth. With design width 800, scale
		// 0.5 and width 400, it grows from 2 columns (800) through 3 (1200) to 4 (1600).
		for (length = (columns * width); length < thinnedWidth; length = (columns * width)) {
			columns++;
		}
		while (filled < thinnedHeight) {
			rows++;
			filled = rows * height;
		}
		
		TiledBackground background = view.getFactory().createBackground(columns, rows);
		// Set directly because the background is made by the factory with the default scale.
		background.scale = scale;
		
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				// Without a sprite registry no tiles are added, and the background stays empty.
				if (view.getSpriteRegistry() != null) {
					Sprite s1 = view.getSpriteRegistry().createSprite(context, bitmap, IdCounter.nextId(), "Background");
					// Anti-aliasing is turned off on every tile's texture.
					s1.frameTexture(null).antiAlias = false;
					background.addTile(s1);
				}
			}
		}
		
		return background;
	}
	
	public final static TiledBackground build(final Context context, final SceneRenderer view, final Level level, final int tileDimension) {
		int id = level.backgroundId;
		
		// Levels with backgroundTiled set take the repeated-bitmap path and ignore tileDimension.
		if (level.backgroundTiled) {
			return buildFromBitmap(context, view, level);
		}
		
		Bitmap bitmap = BitmapCache.decodeResource(context, id);
		int width = bitmap.getWidth(), height = bitmap.getHeight();
		TiledBackground background;
		float scale = CoreFlags.backgroundScale;
		// A size that is not a multiple only warns; the floor below drops the leftover pixels.
		if (tileDimension > 0 && width % tileDimension != 0) {
			Logger.warn(TiledBackground.class, "Background bitmap width " + width + " is not a multiple of tile size " + tileDimension);
		}
		if (tileDimension > 0 && height % tileDimension != 0) {
			Logger.warn(TiledBackground.class, "Background bitmap height " + height + " is not a multiple of tile size " + tileDimension);
		}
		int columns, rows;
		if (tileDimension > 0) {
			// A 500x256 bitmap with tile size 128 gives 3 columns and 2 rows, so the right 116
			// pixels are left out.
			columns = (int) Math.floor(((float) width) / tileDimension);
			rows = (int) Math.floor(((float) height) / tileDimension);
		} else {
			// A tile size of zero or less means no cutting, so the whole bitmap is one cell.
			columns = rows = 1;
		}
			
		// A single cell keeps the full bitmap as its one sprite, so the bitmap is not recycled and
		// the scale stays at backgroundScale.
		if (columns <= 1 && rows <= 1) {
			background = view.factory.createBackground(1, 1);
			if (view.getSpriteRegistry() != null) {
				background.addTile(view.getSpriteRegistry().createSprite(context, bitmap, IdCounter.nextId(), "Background"));
			}
		} else {
			background = view.getFactory().createBackground(columns, rows);
			for (int i = 0; i < rows; i++) {
				for (int j = 0; j < columns; j++) {
					// Cuts the square at column j and row i from the source bitmap, in pixels.
					Bitmap part = Bitmap.createBitmap(bitmap, j * tileDimension, i * tileDimension,
							tileDimension, tileDimension);
					if (view.getSpriteRegistry() != null) {
						Sprite s1 = view.getSpriteRegistry().createSprite(context, part, IdCounter.nextId(), "Background");
						s1.frameTexture(null).antiAlias = false;
						background.addTile(s1);
					}
				}
			}
			
			// Recycled only after every part has been cut from it.
			bitmap.recycle();
			// The scale comes from the pixel size of the grid actually used, not from the bitmap
			// size.
			scale = computeScale(columns * tileDimension, rows * tileDimension, level);
		}
		background.scale = scale;
		return background;
	}
	
}
