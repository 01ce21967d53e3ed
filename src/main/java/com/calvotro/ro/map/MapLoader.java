package com.calvotro.ro.map;

import com.calvotro.odyssey.R;
import com.calvotro.odyssey.core.template.AudioTrack;
import com.calvotro.odyssey.core.template.ElementDefinition;
import com.calvotro.odyssey.core.template.ElementType;
import com.calvotro.odyssey.core.template.WorldDefinition;
import com.calvotro.odyssey.core.template.map.MapData;
import com.calvotro.odyssey.core.template.map.MapParser;
import com.calvotro.ro.level.Level;
import com.calvotro.ro.reflect.StaticFieldAccess;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Builds Level definitions from their serialised descriptors.
 */
public class MapLoader
{

	/**
	 * Parses the supplied map definition and builds the level it describes.
	 * 
	 * @param source
	 *            the map definition
	 * @throws IOException
	 */
	public static final Level load(InputStream source) throws IOException
	{
		MapData map = MapParser.parseMap(source);
		return build(map);
	}

	/**
	 * Only runs the shallow parser and builds no Level; the caller gets the raw MapData.
	 */
	public static final MapData loadShallow(InputStream source) throws IOException
	{
		return MapParser.parseMapShallow(source);
	}

	/**
	 * Builds a level from the supplied level description.
	 * 
	 * @param map
	 *            the level description
	 */
	private static final Level build(MapData map)
	{
		Level level = new Level();
		
		//Loop through property pairs of world definition and build them
		WorldDefinition worldDefinition = new WorldDefinition();
		Map worldPropertyData = map.worldData;
		// Keys must be Strings or the cast throws ClassCastException. Null values are skipped, so
		// that property is never set on the definition.
		for(Object key:worldPropertyData.keySet())
		{
			Object value = worldPropertyData.get(key);
			if(value != null){
				worldDefinition.setProperty((String)key, value.toString());
			}
			
		}
		
		//Loop through elements of element data and build them
		
		List elementData = map.elementData;
		// One slot per descriptor entry, filled in list order, so count ends equal to the array
		// length.
		ElementDefinition[] elementDefinitions = new ElementDefinition[elementData.size()];
		int count = 0;
		int bonusCount = 0;
		
		for(Object elementMap: elementData)
		{
			ElementDefinition elementDefinition = new ElementDefinition();
			
			Map propertyData = (Map)elementMap;
			for(Object key:propertyData.keySet())
			{
				Object value = propertyData.get(key);
				if (value != null)
				{
					elementDefinition.setProperty((String)key, value.toString());
				}
			}
			// Each element of type 9 adds one to the level's bonusCount; three such elements give
			// bonusCount of 3.
			if(elementDefinition.getElementType()==ElementType.BONUS)
			{
				bonusCount++;
			}
			
			elementDefinitions[count] = elementDefinition;
			count ++;
		}
		
		level.bonusCount = bonusCount;
		level.worldDefinition = worldDefinition;
		level.elementDefinitions = elementDefinitions;
		
		//Retrieve and parse world metadata
		if (map.background != null)
		{
			// The descriptor holds a field name, and its static value is read from R.drawable
			// (AudioTrack below) and cast to Integer.
			level.backgroundId = (Integer)StaticFieldAccess.getStaticFieldValue(map.background, R.drawable.class);
		}
		if (map.audio != null)
		{
			level.musicId = (Integer)StaticFieldAccess.getStaticFieldValue(map.audio, AudioTrack.class);
		}
		if (map.backgroundTiled != null )
		{
			// parseBoolean gives true only for "true" in any case; an absent entry gives false, as
			// do the two flags below.
			level.backgroundTiled = Boolean.parseBoolean(map.backgroundTiled);
		}
		else
		{
			level.backgroundTiled = false;
		}
		if (map.secret!= null  )
		{
			level.finished = Boolean.parseBoolean(map.secret);
		}
		else
		{
			level.finished = false;
		}
		if (map.free != null)
		{
			level.failed = Boolean.parseBoolean(map.free);
		}
		else {
			level.failed = false;
		}
		level.levelName = map.name;
		// The map version is stored unchanged; Analytics reads it back as the level
		// version.
		level.version = map.version;

		
		
		return level;
	}

}
