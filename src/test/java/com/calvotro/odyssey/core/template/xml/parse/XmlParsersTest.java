/*
 * Feeds small XML strings through the texture, sound, sprite and element parsers, passing each
 * result into the next. assertSame checks that names resolve to the very objects the earlier
 * parsers built. Names with no match come back as null or are dropped without failing the parse.
 * The second test expects unclosed markup to fail with SAXException and an unreadable number with
 * NumberFormatException.
 */
package com.calvotro.odyssey.core.template.xml.parse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.calvotro.odyssey.core.template.xml.ElementDefinitions;
import com.calvotro.odyssey.core.template.xml.ElementXMLDefinition;
import com.calvotro.odyssey.core.template.xml.SoundDefinitions;
import com.calvotro.odyssey.core.template.xml.SpriteDefinition;
import com.calvotro.odyssey.core.template.xml.SpriteDefinitions;
import com.calvotro.odyssey.core.template.xml.TextureDefinitions;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.xml.sax.SAXException;

/**
 * The four data files, parsed in the order LevelManager.loadGameData uses, each resolving names
 * against the ones before it.
 */
public class XmlParsersTest {

	static InputStream xml(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void parsesTheChainAndResolvesNames() throws Exception {
		// Texture b sits inside a g element and is still found; name a appears both as texture and
		// as ui-texture, since the two are kept in separate maps.
		TextureDefinitions textures = TextureXMLParser.parse(xml("<t><texture name='a' resource='crate0' offsetTop='4' wrapVertical='TRUE'/>"
				+ "<g><texture name='b' resource='key'/></g><ui-texture name='a' resource='ui_left'/></t>"));
		assertEquals("crate0", textures.definitions.get("a").resource);
		assertEquals(4, textures.definitions.get("a").offsetTop);
		assertTrue(textures.definitions.get("a").wrapVertical);
		assertEquals("ui_left", textures.uiDefinitions.get("a").resource);
		// Texture b comes before ui-texture a in the document and is expected to get the smaller
		// id.
		assertTrue(textures.definitions.get("b").id < textures.uiDefinitions.get("a").id);

		SoundDefinitions sounds = SoundXMLParser.parse(xml("<s><sound name='PLAYER_MOVE' resource='player_move' loop='true' volume='0.5'/></s>"));
		assertTrue(sounds.definitions.get("PLAYER_MOVE").loop);
		assertEquals(0.5f, sounds.definitions.get("PLAYER_MOVE").volume, 0f);
		// No fadeTime is given, so 1000 is the value expected by default.
		assertEquals(1000f, sounds.definitions.get("PLAYER_MOVE").fadeTime, 0f);

		SpriteDefinitions sprites = SpriteXMLParser.parse(xml("<s><sprite name='S'><texture name='a'/></sprite>"
				+ "<sprite name='M' animated='true'><frame texture='a' time='150' sound='PLAYER_MOVE'/><frame texture='gone' time='90'/></sprite>"
				+ "<sprite name='N'/></s>"),
				textures, sounds);
		SpriteDefinition still = sprites.definitions.get("S");
		SpriteDefinition moving = sprites.definitions.get("M");
		assertSame(textures.definitions.get("a"), still.getDefaultTexture());
		// M has no texture element, so the test expects the texture of its first frame, a, as its
		// default.
		assertSame(textures.definitions.get("a"), moving.getDefaultTexture());
		assertSame(sounds.definitions.get("PLAYER_MOVE"), moving.frames[0].sound);
		assertEquals(90, moving.frames[1].time);
		// The second frame names texture "gone", which does not exist; its time is still read and
		// its texture is left null.
		assertNull(moving.frames[1].texture);
		assertNull(sprites.definitions.get("N").getDefaultTexture());

		ElementDefinitions elements = ElementXMLParser.parse(xml("<e><element name='BOX' hasTypes='true'>"
				+ "<type name='BOX_CRATE0' sprite='S' default='true'><sprite name='M'/></type><type sprite='none'/>"
				+ "<sprite name='M'/><sprite name='none'/></element></e>"), sprites);
		ElementXMLDefinition box = elements.definitions.get("BOX");
		assertTrue(box.hasTypes);
		assertEquals(2, box.types.length);
		assertSame(still, box.types[0].sprite);
		assertTrue(box.types[0].isDefault);
		assertArrayEquals(new SpriteDefinition[] { moving }, box.types[0].additionalSprites);
		// sprite='none' matches no sprite, leaving the type's sprite null.
		assertNull(box.types[1].sprite);
		// Of the element's two sprite names only M resolves; the unknown one is left out of the
		// array instead of being kept as null.
		assertArrayEquals(new SpriteDefinition[] { moving }, box.sprites);
	}

	@Test
	public void rejectsBadInput() throws Exception {
		assertThrows(SAXException.class, () -> TextureXMLParser.parse(xml("<textures><texture name='a'></textures>")));
		assertThrows(NumberFormatException.class, () -> SoundXMLParser.parse(xml("<s><sound name='POP' volume='loud'/></s>")));
		TextureDefinitions textures = TextureXMLParser.parse(xml("<t/>"));
		// The leading space in ' 2' is not trimmed, so reading the offset throws.
		assertThrows(NumberFormatException.class, () -> SpriteXMLParser.parse(xml("<s><sprite name='S' offsetLeft=' 2'><texture name='a'/></sprite></s>"),
				textures, new SoundDefinitions()));
		assertThrows(SAXException.class, () -> ElementXMLParser.parse(xml("<elements>"), new SpriteDefinitions()));
	}
}
