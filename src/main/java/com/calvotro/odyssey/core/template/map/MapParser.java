package com.calvotro.odyssey.core.template.map;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

/**
 * Class for parsing data from gzip-compressed map files.  These maps
 * contain the details for a particular level.
 * 
 *
 */
final public class MapParser 
{
	/**
	 * Parses the map name only and not the other related data from a map.
	 * 
	 * @param is should be a compressed (gzip) input file that contains the 
	 * map data (properties)
	 * @return the title of the map
	 * @throws IOException
	 */
	final public static String parseMapName(InputStream is) throws IOException
	{		
		//open the input stream
		GZIPInputStream gis = new GZIPInputStream(is);
		
		//decoded with the platform default charset
		InputStreamReader rd = new InputStreamReader(gis);
		BufferedReader reader = new BufferedReader(rd);	

		String line;
		
		//read the first line (should be the "##CCMAPBEGIN##" marker)
		line = reader.readLine();
		
		String title = null;
		
		// The begin marker is not checked and lines are not trimmed. The first line starting with
		// "#NAME#", anywhere in the file, gives the title from the line after it.
		while (line != null) {
			if (line.startsWith("#NAME#")) {				
				line = reader.readLine();
				title = line;				
				break;
			}
			line = reader.readLine();
		}
		
		reader.close();
		//fall back to a default title if no name was found
		return (title == null ? "Unknown Map" : title);
	}
	
	/**
	 * Parses some of the details from the map but not the game elements.
	 * @param is
	 * @return
	 * @throws IOException
	 */
	final public static MapData parseMapShallow(InputStream is) throws IOException
	{
		MapData map_data = new MapData();
		
		//open the input stream
		GZIPInputStream gis = new GZIPInputStream(is);
		
		//decoded with the platform default charset
		InputStreamReader rd = new InputStreamReader(gis);
		BufferedReader reader = new BufferedReader(rd);	
		String line;
		
		//read the first line (should be the "##CCMAPBEGIN##" marker)
		line = reader.readLine();
		
		if (line == null || !line.startsWith("##CCMAPBEGIN##")) {
			throw new IOException("Not a valid map file");
		}
		
		line = reader.readLine();
				
		// Stops at the end marker or end of input without error; world and element lines are read
		// past but not stored.
		while (line != null) {
			if (line.startsWith("##CCMAPEND##")) {
				break;
			}
			
			// Only marker lines are trimmed; value lines read after a marker keep their leading
			// and trailing spaces, in parseMap too.
			line = line.trim();
			
			if (line.startsWith("#M#")) {				
				line = reader.readLine();
				map_data.version = parseVersion(line);				
			}
			// The value line just read is also tested by the following checks, so a value starting
			// with a marker such as "#S#" is treated as that marker.
			if (line != null && line.startsWith("#NAME#")) {				
				line = reader.readLine();
				map_data.name = line;				
			}
			
			if (line != null && line.startsWith("#S#")) {
				line = reader.readLine();
				map_data.secret = line;
			}
			
			if (line != null && line.startsWith("#L#")) {
				line = reader.readLine();
				map_data.free = line;
			}
			
			if (line != null && line.startsWith("#A#")) {
				line = reader.readLine();
				map_data.audio = line;
			}
			
			line = reader.readLine();
		}
		
		reader.close();
		return map_data;
	}
	
	/**
	 * Parses map data from a given InputStream.
	 * 
	 * @param is should be a compressed (gzip) input file that contains the 
	 * map data (properties)
	 * @return the parsed map data
	 * @throws IOException
	 */
	final public static MapData parseMap(InputStream is) throws IOException
	{
		MapData map_data = new MapData();
		
		//open the input stream
		GZIPInputStream gis = new GZIPInputStream(is);
		
		//decoded with the platform default charset
		InputStreamReader rd = new InputStreamReader(gis);
		BufferedReader reader = new BufferedReader(rd);	

		String line;
		
		//read the first line (should be the "##CCMAPBEGIN##" marker)
		line = reader.readLine();
		
		if (line == null || !line.startsWith("##CCMAPBEGIN##")) {
			throw new IOException("Not a valid map file");
		}
		
		line = reader.readLine();
		
		List elements = new LinkedList();
		
		while (true) {
			if (line == null) {
				break;
			}
			
			if (line.startsWith("##CCMAPEND##")) {
				break;
			}
			
			line = line.trim();
			// Compared by reference at the bottom of the loop, since readLine returns a new
			// String. If no section advanced, the unknown line is skipped there; otherwise the
			// loop would repeat on it forever.
			String current = line;
			
			if (line.startsWith("#M#")) { 
				line = reader.readLine();
				map_data.version = parseVersion(line);
				line = reader.readLine();
			}
			
			if (line != null && line.startsWith("#NAME#")) {
				line = reader.readLine();
				map_data.name = line;
				line = reader.readLine();
			}
			
			//parse the map data
			if (line != null && line.startsWith("#W#")) {
				// Sorted by key; a repeated key keeps its last value.
				Map world_data = new TreeMap();
				
				line = reader.readLine();
				// Stops on "#E#", the end marker or end of input. The "#E#" line stays in line so
				// the element check below picks it up in this same pass.
				while ((line != null) && !line.startsWith("##CCMAPEND##")) {
					if (line.startsWith("#E#")) {						
						break;
					}
					
					// Text after a second ':' is dropped. A line with no ':' or an empty value,
					// like "key:", yields fewer than two tokens and is ignored.
					String[] tokens = line.split(":");
					if (tokens.length >= 2) {
						world_data.put(tokens[0], tokens[1]);
					}
					
					line = reader.readLine();
				}
				
				map_data.worldData = world_data;	
				//no "readLine()" command here, so line already has the next statement, which is of interest	
			}
			
			
			if (line != null && line.startsWith("#B#")) { 
				line = reader.readLine();				
				map_data.background = line;					
				line = reader.readLine();
			}
			
			if (line != null && line.startsWith("#S#")) {
				line = reader.readLine();				
				map_data.secret = line;
				line = reader.readLine();
			}
			
			if (line != null && line.startsWith("#L#")) {
				line = reader.readLine();				
				map_data.free = line;
				line = reader.readLine();
			}
			
			if (line != null && line.startsWith("#A#")) {
				line = reader.readLine();
				map_data.audio = line;
				line = reader.readLine();
			}	
			
			if (line != null && line.startsWith("#BT#")) {
				line = reader.readLine();				
				map_data.backgroundTiled = line;
				line = reader.readLine();
			}				
			
			//parse the map elements
			if (line != null && line.startsWith("#E#")) {
				line = reader.readLine();
				// Each "#E#" opens a new map, and the next "#E#" ends it and is handled on the
				// next pass, so an empty section still adds an empty map.
				Map element_map = new TreeMap();
				
				while ((line != null) && !line.startsWith("##CCMAPEND##")) {
					if (line.startsWith("#E#")) {
						break;
					}
					
					String[] tokens = line.split(":");
					if (tokens.length >= 2) {
						element_map.put(tokens[0], tokens[1]);
					}
					
					line = reader.readLine();
				}
				
				//add the element map once its section has ended
				elements.add(element_map);
				//no "readLine()" command here, so line already has the next statement, which is of interest		
			}
			
			//a line that starts no known section is skipped
			if (line == current) {
				line = reader.readLine();
			}
		}		
		
		//add the elements to the map data
		map_data.elementData = elements;					
		
		// Closing the reader frees the gzip inflater now, and closes the given stream too.
		reader.close();
		return map_data;
	}
	
	final public static MapData parseMap(File file) throws IOException
	{
		MapData data = null;
		
		InputStream is = null;
		// The file stream is closed even when parsing throws.
		try {
			is = new FileInputStream(file);
			data = parseMap(is);	
		} finally {
			if (is != null) {
				is.close();				
			}
		}			
		
		return data;
	}
	
	final public static String parseMapName(File file) throws IOException
	{
		String title = null;
		
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			title = parseMapName(is);			
		} finally {
			if (is != null) {
				is.close();				
			}
		}										

		return title;
	}
	
	private static float parseVersion(String line) throws IOException
	{
		// A missing version line ends parsing as an invalid file; a non-numeric one throws
		// NumberFormatException instead.
		if (line == null) {
			throw new IOException("Not a valid map file");
		}
		return Float.parseFloat(line);
	}
}
