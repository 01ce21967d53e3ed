/*
 * Keeps global tuning values as public static fields that are not final, so any code can read or
 * overwrite them while the program runs; each holds its initial value until something assigns it,
 * and no range checks are made.
 */
package com.calvotro.odyssey.core;

public final class CoreFlags {
	public static int      targetFps       = 60;
	public static float    maxSpeed        = 8;
	public static float    backgroundScale = 0.3f;
	public static int      tileSize        = 256;

	public static int      maxEntities     = 150;
	public static int      bufferSize      = 512;
	public static int      spriteCapacity  = 500;
	public static int      overlayCapacity = 20;
	public static int      debugCapacity   = 500;
	public static int      positionIterations = 10;
	public static int      velocityIterations = 10;
	public static long     inputDelay      = 8;
	public static int      maxTickWait     = 1000;
	public static int      maxStreams      = 10;

	public static int      soundCapacity   = 200;
	public static int      listenerCapacity = 2;
	public static int      buttonPoolSize  = 10;
	public static int      moveGroupHeight = 75;

	/**
	 * 10 * 1000 is a constant expression that evaluates to 10000; readTimeout uses the same value.
	 */
	public static int      connectTimeout  = 10 * 1000;
	public static int      readTimeout     = 10 * 1000;

	public static int      retryDelay      = 3000;

	public static boolean  debugEnabled    = false;
	public static int      maxPageCount    = 100;
	public static int      comboPoints     = 10;
	public static boolean  renderWhenDirty = true;
	public static int      maxLevelIndex   = 20;

	/**
	 * Pixels per Box2D metre: the default world scale (w.scale).
	 */
	public static float    defaultScale    = 30f;
}
