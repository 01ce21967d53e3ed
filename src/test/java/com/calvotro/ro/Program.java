package com.calvotro.ro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.calvotro.ro.activity.GameActivity;
import com.calvotro.ro.activity.HelpActivity;
import com.calvotro.ro.display.ScreenMetrics;
import com.calvotro.ro.report.server.ReportServer;
import com.calvotro.ro.session.GameController;
import com.calvotro.ro.ui.ControlButton;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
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
	private static final List<ActivityController<Activity>> started = new ArrayList<>();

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
			ActivityController<Activity> controller = Robolectric.buildActivity((Class<Activity>) Class.forName(className), intent).setup();
			started.add(controller);
			Activity activity = controller.get();
			shot(activity);
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The controller of a started activity, to move it through its lifecycle as the system would. */
	public static ActivityController<Activity> controller(Activity activity) {
		return started.stream().filter(c -> c.get() == activity).findFirst().get();
	}

	/** Ends the started activities that have finished, as the system does: pause, stop, destroy. */
	public static void endFinished() {
		for (Iterator<ActivityController<Activity>> i = started.iterator(); i.hasNext();) {
			ActivityController<Activity> controller = i.next();
			if (controller.get().isFinishing()) {
				controller.pause().stop().destroy();
				i.remove();
			}
		}
	}

	/** The splash, then the main menu that it opens. */
	public static Activity menu() throws Exception {
		setUp();
		launch();
		return follow(2000);
	}

	/**
	 * Menu Start, the help slides, the new game's OK: the GameActivity that the menu then opens,
	 * shown until its level runs.
	 */
	public static Activity newGame() throws Exception {
		Activity menu = menu();
		menu.findViewById(R.id.launchStart).performClick();
		Activity help = follow(0);
		assertTrue(help instanceof HelpActivity);
		for (int i = 0; i < 10 && !help.isFinishing(); i++) {
			help.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		}
		shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		Activity game = follow(0);
		assertTrue(game instanceof GameActivity);
		for (int i = 0; i < 100 && GameController.instance.physicsThread == null; i++) {
			run(game, 100);
		}
		return game;
	}

	/** A finger pressing (ACTION_DOWN) or lifting (ACTION_UP) on an on-screen control. */
	public static void touch(Activity game, ControlButton button, int action) {
		ScreenMetrics m = ScreenMetrics.INSTANCE;
		game.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, button.centerX * m.scaleX, (m.designHeight - button.centerY) * m.scaleY, 0));
	}

	/** Runs the game until the condition holds or the time is up; tells whether it holds. */
	public static boolean runUntil(Activity game, long millis, BooleanSupplier condition) throws InterruptedException {
		for (long t = 0; t < millis && !condition.getAsBoolean(); t += 100) {
			run(game, 100);
		}
		return condition.getAsBoolean();
	}

	/**
	 * Runs the main looper for the given time, ends the activities that finished, then starts the
	 * activity the program asked for.
	 */
	public static Activity follow(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		endFinished();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return next == null ? null : start(next.getComponent().getClassName(), next);
	}

	/**
	 * Shows the activity for the given time as a display would: a frame every 20 ms of real time
	 * (the game's clock is real time), with the game's own threads running in between.
	 */
	public static void run(Activity activity, long millis) throws InterruptedException {
		long frame = System.nanoTime();
		for (long t = 0; t < millis; t += 20) {
			frame += 20_000_000L;
			Thread.sleep(Math.max(5, (frame - System.nanoTime()) / 1_000_000L));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			draw(activity);
		}
	}

	/**
	 * Runs the main looper, with the program's own threads running in between, until the
	 * condition holds or the time is up; returns the condition.
	 */
	public static boolean until(BooleanSupplier condition, long millis) throws InterruptedException {
		for (long t = 0; t < millis && !condition.getAsBoolean(); t += 20) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		return condition.getAsBoolean();
	}

	/** The showing alert dialog with the given title, once it shows (within 3 s), saved as a PNG. */
	public static AlertDialog dialog(String title) throws InterruptedException {
		until(() -> showing(title) != null, 3000);
		AlertDialog dialog = showing(title);
		if (dialog == null) {
			throw new AssertionError("No dialog " + title);
		}
		save(draw(dialog.getWindow().getDecorView()), "Dialog");
		return dialog;
	}

	private static AlertDialog showing(String title) {
		AlertDialog found = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && d.isShowing() && title.contentEquals(shadowOf((AlertDialog) d).getTitle())) {
				found = (AlertDialog) d;
			}
		}
		return found;
	}

	/** Presses a dialog button (AlertDialog.BUTTON_POSITIVE, ...) and runs what it posts. */
	public static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Bitmap draw(Activity activity) {
		return draw(activity.getWindow().getDecorView());
	}

	private static Bitmap draw(View view) {
		Bitmap bitmap = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 320);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	public static void shot(Activity activity) {
		save(draw(activity), activity.getClass().getSimpleName());
	}

	private static void save(Bitmap bitmap, String name) {
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shots, name)))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}
}
