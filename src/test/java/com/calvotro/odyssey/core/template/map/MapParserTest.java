/*
 * Checks that a gzipped map text is read into a MapData. A full parse fills the header fields, the
 * world pairs and one map per element block. A shallow parse fills the header only and leaves
 * worldData null. Both parsers must throw IOException on text that lacks its markers.
 */
package com.calvotro.odyssey.core.template.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

public class MapParserTest {

	/** The map text gzipped, as the shipped maps are. */
	public static InputStream gzip(String text) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Closing the GZIP stream in the try writes the gzip trailer, so toByteArray runs only
		// after the data is complete.
		try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
			out.write(text.getBytes());
		}
		return new ByteArrayInputStream(bytes.toByteArray());
	}

	private static final String MAP = "##CCMAPBEGIN##\n#M#\n1.5\n#NAME#\nTwo Rooms\n#B#\nlevel_bg\n#S#\ntrue\n#L#\nfalse\n#A#\nLEVEL_MUSIC1\n"
			+ "#W#\nw.grav.y:-10\nw.bound.x:960\nnot a pair\n#E#\nid:1\ne.type:6\ns.names:a,b\n#E#\n#E#\ne.type:8\ne.pos.x:9:9\n##CCMAPEND##\nid:99\n";

	@Test
	public void parsesHeaderWorldAndElements() throws IOException {
		MapData map = MapParser.parseMap(gzip(MAP));
		assertEquals(1.5f, map.version, 0f);
		assertEquals("Two Rooms", map.name);
		assertEquals("level_bg", map.background);
		assertEquals("true", map.secret);
		assertEquals("false", map.free);
		assertEquals("LEVEL_MUSIC1", map.audio);
		assertNull(map.backgroundTiled);
		// The line "not a pair" has no colon and is not kept, so only the two pairs count.
		assertEquals(2, map.worldData.size());
		assertEquals("960", map.worldData.get("w.bound.x"));
		assertEquals(3, map.elementData.size());
		assertEquals("a,b", ((Map) map.elementData.get(0)).get("s.names"));
		// Two #E# markers in a row give an element with no pairs rather than no element.
		assertEquals(0, ((Map) map.elementData.get(1)).size());
		assertEquals("9", ((Map) map.elementData.get(2)).get("e.pos.x"));

		MapData shallow = MapParser.parseMapShallow(gzip(MAP));
		assertEquals("Two Rooms", shallow.name);
		assertEquals("true", shallow.secret);
		assertNull(shallow.worldData);
	}

	@Test
	public void rejectsWhatIsNotAMap() {
		assertThrows(IOException.class, () -> MapParser.parseMap(gzip("#M#\n1.0\n")));
		assertThrows(IOException.class, () -> MapParser.parseMapShallow(gzip("##CCMAPBEGIN##\n#M#")));
	}
}
