package com.calvotro.ro.render.hud;

import com.calvotro.odyssey.core.CoreFlags;
import com.calvotro.ro.level.LevelData;
import com.calvotro.ro.session.GameSession;

public final class ComboHelper {
	public static int count = 0;
	
	public static final int totalForPlayer(final LevelData level) {
		return sumBelow(count, level);
	}
	
	/**
	 * Adds comboPoints times each i from the level's stars up to count minus one. Stars 2 and
	 * count 5 give 9 times comboPoints; the result is 0 when count is not above stars.
	 */
	public static final int sumBelow(final int count, final LevelData level) {
		int total = 0;
		for(int i = level.getStars(); i < count; i++) {
			total = total + (CoreFlags.comboPoints * i);
		}
		return total;
	}
	
	public static GaugeDisplay gauge;
	
	public static ComboCounter combo;
	
	/**
	 * gauge must be assigned first; count then holds the bonus count that totalForPlayer reads.
	 */
	public static final void refresh() {
		gauge.setValue(GameSession.state.levelData.getScore());
		count = GameSession.state.levelData.getBonusCount();
	}

}
