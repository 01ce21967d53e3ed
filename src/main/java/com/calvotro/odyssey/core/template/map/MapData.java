package com.calvotro.odyssey.core.template.map;

import java.util.List;
import java.util.Map;

/**
 * Structure to hold data parsed from a map file.
 * 
 *
 */
final public class MapData
{
	//the version of the map data
	public float version = 1f;
	
	//the title of the map
	public String name;
	
	//the background image
	public String background;
	
	//whether the background is tiled
	public String backgroundTiled;
	
	//value of the "#S#" section
	public String secret;	
	
	//value of the "#L#" section
	public String free;
	
	//the map's audio
	public String audio;

	//a map where each key is the notational name of the (plain text) attribute and the value
	//is the actual attribute itself.  Contains world properties
	public Map worldData;
	
	//a list in which each element is map, where each key is the notational name of the (plain text) attribute and the value
	//is the actual attribute itself.  Contains each physics element's data.
	@SuppressWarnings("rawtypes")
	public List elementData;

}
