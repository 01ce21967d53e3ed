/*
 * Loads the game data and checks each definition against where the game looks it up. Textures and
 * sounds must name resources whose odyssey R field names match the table. Sounds, elements and
 * element subtypes must be names of static fields. Sprites must have their textures. The sprite
 * ids the code uses must be reachable through some element definition. The test then checks the
 * map file list and the flags of the three level infos.
 */
package com.calvotro.ro.level;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;

import com.calvotro.odyssey.R;
import com.calvotro.odyssey.core.template.AudioTrack;
import com.calvotro.odyssey.core.template.ElementType;
import com.calvotro.odyssey.core.template.xml.ElementTypeDefinition;
import com.calvotro.odyssey.core.template.xml.ElementXMLDefinition;
import com.calvotro.odyssey.core.template.xml.FrameDefinition;
import com.calvotro.odyssey.core.template.xml.SoundDefinition;
import com.calvotro.odyssey.core.template.xml.SpriteDefinition;
import com.calvotro.odyssey.core.template.xml.TextureDefinition;
import com.calvotro.ro.reflect.StaticFieldAccess;
import com.calvotro.ro.render.graphics.sprite.Sprite;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The shipped game data: every name resolves where the game looks it up, and each resource the
 * data names by its odyssey R field is that resource in the app's table.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelManagerTest {

	/**
	 * Reads the int from the field called name in the given odyssey R class, and requires the
	 * resource table to give back that same name.
	 */
	static void assertPinned(String name, Class<?> type, Resources res) {
		assertEquals(name, res.getResourceEntryName((Integer) StaticFieldAccess.getStaticFieldValue(name, type)));
	}

	/**
	 * A null sprite array adds nothing.
	 */
	private static void addNames(Set<String> names, SpriteDefinition[] sprites) {
		for (SpriteDefinition sprite : sprites == null ? new SpriteDefinition[0] : sprites) {
			names.add(sprite.name);
		}
	}

	@Test
	public void loadGameDataFillsEveryDefinitionAndListsTheLevels() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Resources res = context.getResources();
		LevelManager.loadGameData(context);

		List<TextureDefinition> textures = new ArrayList<>(LevelManager.textureDefinitions.definitions.values());
		// UI textures are held apart from level textures, so both maps are checked.
		textures.addAll(LevelManager.textureDefinitions.uiDefinitions.values());
		for (TextureDefinition texture : textures) {
			assertPinned(texture.resource, R.drawable.class, res);
		}
		for (SoundDefinition sound : LevelManager.soundDefinitions.definitions.values()) {
			assertNotNull(sound.name, StaticFieldAccess.getStaticFieldValue(sound.name, AudioTrack.class));
			assertPinned(sound.resource, R.raw.class, res);
		}
		for (SpriteDefinition sprite : LevelManager.spriteDefinitions.definitions.values()) {
			assertNotNull(sprite.name, sprite.getDefaultTexture());
			for (FrameDefinition frame : sprite.frames == null ? new FrameDefinition[0] : sprite.frames) {
				assertNotNull(sprite.name, frame.texture);
			}
		}
		Set<String> reachable = new HashSet<>();
		for (ElementXMLDefinition element : LevelManager.elementDefinitions.definitions.values()) {
			assertNotNull(element.name, StaticFieldAccess.getStaticFieldValue(element.name, ElementType.class));
			for (ElementTypeDefinition type : element.types) {
				assertNotNull(element.name, type.sprite);
				// A type with no name, or an empty one, is allowed; any other name must be an
				// ElementType.SubType field.
				assertTrue(type.name, type.name == null || type.name.isEmpty()
						|| StaticFieldAccess.getStaticFieldValue(type.name, ElementType.SubType.class) != null);
				// Collects each sprite an element can show, through its types, their extra sprites
				// and the element's own list.
				reachable.add(type.sprite.name);
				addNames(reachable, type.additionalSprites);
			}
			addNames(reachable, element.sprites);
		}
		for (String name : new String[] { "BOX", "BARREL", "OVERLAY" }) {
			assertNotNull(name, LevelManager.elementDefinitions.definitions.get(name));
		}
		// The sprites the code looks up by id (LevelManager, the renderers, the HUD) are registered
		// only when an element definition reaches them.
		int[] used = { 0, 1, 2, 3, 9, 14, 25, 26, 27, 28, 30, 31, 32, 33, 34, 35, 36, 37, 112, 113, 189, 190, 199, 270, 271, 286,
				300, 301, 302, 303, 304, 305, 306, 307, 308, 309, 310, 311, 312 };
		Map<Integer, String> names = new HashMap<>();
		for (Field field : Sprite.class.getFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				// Maps each static Sprite field's int to its name; when two fields share a value,
				// only the first one met is kept.
				names.putIfAbsent(field.getInt(null), field.getName());
			}
		}
		for (int id : used) {
			// An id with no Sprite field looks up null, which reachable never contains, so it
			// fails with "null" in the message.
			assertTrue(id + " " + names.get(id), reachable.contains(names.get(id)));
		}

		// Map files are listed in level order.
		assertArrayEquals(new String[] { "maps/level01.map", "maps/level02.map", "maps/level03.map" }, LevelManager.mapFiles);
		LevelManager.INSTANCE.loadLevelInfos(context);
		LevelInfo[] levels = LevelManager.levels;
		assertEquals("Lever and Lift", levels[2].name);
		assertEquals(3, levels[2].number);
		// The first level is free and not secret, the second is secret, and the third is neither
		// free nor unlocked.
		assertTrue(levels[0].free && !levels[0].secret);
		assertTrue(levels[1].secret);
		assertTrue(!levels[2].free && levels[2].locked);
	}
}
