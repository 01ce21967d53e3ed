package com.calvotro.ro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.calvotro.ro.report.server.ReportServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Runs the program under Robolectric as a device would: the report server from stubs/ takes the
 * reports, media files have a length, the canvas renderer is chosen (no GL here), and each started
 * activity is followed and its screen saved as a PNG under target/screens.
 */
public final class Program {

	public static ReportServer reports;
	private static int shots;

	private Program() {
	}

	public static void setUp() throws java.io.IOException {
		// The log goes to target/logcat.txt, for reading after a run.
		org.robolectric.shadows.ShadowLog.stream = new java.io.PrintStream(new FileOutputStream("target/logcat.txt", true), true);
		if (reports == null) {
			reports = ReportServer.start(null);
		}
		System.setProperty("ro.report.url", reports.url());
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
			.putBoolean("optHardwareAcceleration", false).putBoolean("optHardwareAccelerationSet", true).commit();
	}

	/** Starts the manifest's launcher activity. */
	public static Activity launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
			.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		return start(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0).activityInfo.name, main);
	}

	@SuppressWarnings("unchecked")
	public static Activity start(String className, Intent intent) {
		try {
			Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(className), intent).setup().get();
			shot(activity);
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper for the given time, then starts the activity the program asked for. */
	public static Activity follow(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return next == null ? null : start(next.getComponent().getClassName(), next);
	}

	/**
	 * Shows the activity for the given time as a display would: a frame every 20 ms, with the
	 * game's own threads running in between.
	 */
	public static void run(Activity activity, long millis) throws InterruptedException {
		for (long t = 0; t < millis; t += 20) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			draw(activity);
		}
	}

	private static Bitmap draw(Activity activity) {
		View view = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 320);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	public static void shot(Activity activity) {
		Bitmap bitmap = draw(activity);
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName())))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}
}
