package com.calvotro.odyssey.core;

/**
 * Global settings held as public static fields that are not final, so any code may change them at
 * run time, and readers always see the current value.
 */
public final class CoreFlags {
	public static int      targetFps       = 60;
	public static float    maxSpeed        = 8;
	public static float    damping         = 0.3f;
	public static int      textureSize     = 256;

	public static int      maxEntities     = 150;
	public static int      bufferSize      = 512;
	public static int      spawnInterval   = 500;
	public static int      spawnLimit      = 20;
	public static int      tickInterval    = 500;
	public static int      retryCount      = 10;
	public static int      minRetries      = 10;
	public static long     cacheTtl        = 8;
	public static int      maxLogEntries   = 1000;
	public static int      maxHistory      = 10;

	public static int      queueCapacity   = 200;
	public static int      threadCount     = 2;
	public static int      batchSize       = 10;
	public static int      qualityPercent  = 75;

	/**
	 * 10 * 1000 gives 10000; readTimeout uses the same figure.
	 */
	public static int      connectTimeout  = 10 * 1000;
	public static int      readTimeout     = 10 * 1000;

	public static int      retryDelay      = 3000;

	public static boolean  debugEnabled    = false;
	public static int      maxPageCount    = 100;
	public static int      maxDepth        = 10;
	public static boolean  soundEnabled    = true;
	public static int      maxQueueLength  = 20;

	/**
	 * Pixels per Box2D metre: the default world scale (w.scale).
	 */
	public static float    defaultScale    = 30f;
}
