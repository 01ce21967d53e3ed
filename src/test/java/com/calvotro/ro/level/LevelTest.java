/*
 * Loads every map under assets/maps, builds its level and hands it to LevelManager.onLevelLoaded.
 * It then checks that each non-scenery definition is found by id and name with the right type,
 * that switches are registered in order with resolved targets, and that the world's counts add up.
 * Each world is destroyed before the next map.
 */
package com.calvotro.ro.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.calvotro.odyssey.R;
import com.calvotro.odyssey.core.template.ElementDefinition;
import com.calvotro.ro.elements.Element;
import com.calvotro.ro.elements.World;
import com.calvotro.ro.elements.scene.Switch;
import com.calvotro.ro.map.MapLoader;
import com.calvotro.ro.reflect.StaticFieldAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each shipped map becomes a Level whose world holds every element it defines, found by id and
 * by name, as Level.build and LevelManager.onLevelLoaded make it.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelTest {

	@Test
	public void eachShippedMapBuildsEveryElement() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		for (String file : context.getAssets().list("maps")) {
			Level level = MapLoader.load(context.getAssets().open("maps/" + file));
			// The background id must name the same drawable through the odyssey R field and the
			// resource table; the file name is the message.
			assertEquals(file, StaticFieldAccess.getStaticFieldName(level.backgroundId, R.drawable.class),
					context.getResources().getResourceEntryName(level.backgroundId));
			LevelData data = new LevelData(0);
			// Bonus slots are allocated to the map's count before build, as build requires.
			data.allocateBonuses(level.bonusCount);
			level.build(data);
			LevelManager.INSTANCE.onLevelLoaded(level);
			World world = level.world;

			int scenery = 0;
			int switches = 0;
			for (ElementDefinition definition : level.elementDefinitions) {
				// Definitions of type 20 count as scenery and are not looked up by id; they are
				// checked by count against world.scenery below.
				if (definition.getElementType() == 20) {
					scenery++;
					continue;
				}
				Element element = world.find(definition.elementId);
				assertEquals(file, definition.getElementType(), element.elementType);
				if (element.name != null) {
					assertSame(element, world.find(element.name));
				}
				if (element.elementType == 3) {
					switches++;
					// Switches are stored in definition order, so the nth switch found must be
					// world.switches[n - 1].
					assertSame(element, world.switches[switches - 1]);
					for (int target : ((Switch) element).activatorIds) {
						// Every target id a switch activates must have been resolved; -1 marks one
						// that was not.
						assertNotEquals(file, -1, target);
					}
				}
			}
			assertEquals(file, scenery, world.scenery.length);
			// allElements holds the regular elements plus the scenery, and nothing else.
			assertEquals(world.elements.length + scenery, world.allElements.length);
			assertEquals(switches, world.switchCount);
			assertNull(world.find("nothing"));
			world.destroy();
		}
	}
}
