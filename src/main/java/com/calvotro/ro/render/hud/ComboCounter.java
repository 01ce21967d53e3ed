/*
 * Shows a combo bonus counting down on screen. Starting from the first draw and after startDelay
 * ms, every stepDelay ms it takes one from remaining, adds points to the shown score, plays a
 * sound and pushes the score to ComboHelper.gauge. init builds the number displays and sprites
 * that draw needs. reset prepares a new run, and layout moves the separator and total whenever the
 * count's width changes. draw sets finished only when remaining starts below zero, and stop hides
 * the counter.
 */
package com.calvotro.ro.render.hud;

import android.content.Context;
import android.os.SystemClock;

import com.calvotro.odyssey.core.CoreFlags;
import com.calvotro.odyssey.core.template.AudioTrack;
import com.calvotro.ro.audio.AudioSystem;
import com.calvotro.ro.render.Drawable;
import com.calvotro.ro.render.NumberDisplay;
import com.calvotro.ro.render.RenderManager;
import com.calvotro.ro.render.graphics.sprite.Sprite;

public class ComboCounter extends Drawable {
	/**
	 * posX and posY place the background sprite and the count row; offsetY is the y of the score
	 * number.
	 */
	public float posX, posY, offsetY;
	public int stepDelay = 150;
	public int startDelay = 1000;
	public int spacing = 5;
	/**
	 * Steps left in the countdown; reset sets it to rawPoints minus target.
	 */
	private int remaining = 0;
	private long startTime = 0;
	/**
	 * 0 means no step time has been recorded since the run started.
	 */
	private long lastStep = 0;
	private int shown;
	private boolean started = false;
	private boolean finished = false;
	/**
	 * Holds reset's countTo, not its target argument.
	 */
	private int target = 0;
	private NumberDisplay countDisplay;
	private NumberDisplay totalDisplay;
	/**
	 * x of the separator sprite, derived from the count display's width.
	 */
	private float nextX;
	private Sprite background, separator;
	private NumberDisplay scoreDisplay;
	
	@Override
	protected float computeArea() {
		return 0.0f;
	}
	
	@Override
	public void draw(Object gl, long deltaTime) {
		// Timing uses the uptime clock instead of deltaTime, and now is passed to the renderers as
		// their time.
		long now = SystemClock.uptimeMillis();
		if (!finished) {
			if (!started) {
				started = true;
				startTime = now;
				lastStep = 0;
			}
			//after the start delay, count the remaining bonus down one step at a time
			if ((now - startTime) > startDelay) {
				// The first draw past the delay only records lastStep, so with startDelay 1000 and
				// stepDelay 150 the first step comes more than 1150 ms after the start.
				if (lastStep > 0 && remaining > 0) {
					if ((now - lastStep) > stepDelay) {
						AudioSystem.instance.playSoundAnywhere(AudioTrack.BONUS_0);
						// Each step adds (target - remaining) times comboPoints, so later steps add
						// more; target 10 with 3 remaining adds 7 times comboPoints.
						shown = shown + ((target - remaining) * CoreFlags.comboPoints);
						remaining--;
						scoreDisplay.setValue(shown);
						// ComboHelper.gauge is static and must be set before the countdown steps.
						ComboHelper.gauge.setValue(shown);
						layout();
						lastStep = now;
					}
				} else {
					if (lastStep <= 0) {
						lastStep = now;
					}
				}
			}
			// Steps never take remaining below 0, so a run that starts at zero or above keeps
			// drawing until stop.
			if (remaining >= 0) {
				countDisplay.setValue(remaining);
				background.renderAt(gl, posX, posY, now);
				scoreDisplay.draw(gl, now);
				countDisplay.draw(gl, now);
				separator.renderAt(gl, nextX, posY, now);
				totalDisplay.draw(gl, now);
				// Asks for another frame so the countdown keeps advancing.
				RenderManager.instance.renderer.screen.requestRender();
			} else {
				finished = true;
			}
		}
	}

	@Override
	public void init(Context context) {
		scoreDisplay = new NumberDisplay();
		countDisplay = new NumberDisplay();
		totalDisplay = new NumberDisplay();
		background = RenderManager.instance.getRenderer().getSpriteRegistry().getSprite(Sprite.BONUS_CRYSTAL_PLAIN);
		separator = RenderManager.instance.getRenderer().getSpriteRegistry().getSprite(Sprite.NUMBER_SLASH);
		background.init(context);
		separator.init(context);
		scoreDisplay.init(context);
		countDisplay.init(context);
		totalDisplay.init(context);
		scoreDisplay.originX = posX;
		scoreDisplay.originY = offsetY;
		background.position.x = posX;
		background.position.y = posY;
		// Puts the count right of the background's half width plus spacing; posX 100, width 40 and
		// spacing 5 give 125.
		countDisplay.originX = background.position.x + (background.width / 2.0f) + spacing;
		countDisplay.originY = posY;
		nextX = countDisplay.originX + countDisplay.getTotalWidth() + spacing;
		// Here the total sits at nextX plus spacing, while layout later also adds half the
		// separator's width.
		totalDisplay.originX = nextX + spacing;
		totalDisplay.originY = posY;
		// The background uses the opposite depth, 100000.
		renderDepth = -100000;
		ready = true;
	}

	/**
	 * With countTo 10, rawPoints 8 and target 3, remaining is 5 and the total shows 7. The steps
	 * then add 5, 6, 7, 8 and 9 times comboPoints, 35 in all.
	 */
	public final void reset(final int countTo, final int rawPoints, final int target, final int starting) {
		remaining = rawPoints - target;
		if (totalDisplay != null) {
			totalDisplay.setValue(countTo - target);
		}
		if (countDisplay != null) {
			countDisplay.setValue(rawPoints - target);
		}
		if (scoreDisplay != null) {
			scoreDisplay.setValue(starting);
		}
		shown = starting;
		this.target = countTo;
		// Laid out again because the new count can change its width and shift the separator
		// and total.
		layout();
		finished = false;
		// Clearing started makes the next draw restart the delay timer.
		started = false;
		visible = true;
	}
	
	private final void layout() {
		// Before init the displays are null and layout does nothing.
		if (countDisplay != null) {
			nextX = countDisplay.originX + countDisplay.getTotalWidth() + spacing;
		}
		if (totalDisplay != null) {
			// With nextX 150, separator width 20 and spacing 5, the total starts at 165.
			totalDisplay.originX = nextX + (separator.width / 2.0f) + spacing;
		}
	}
	
	public final void stop() {
		// Hides the counter and halts the countdown; only reset starts it again.
		finished = true;
		visible = false;
	}
}
