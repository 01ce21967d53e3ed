package com.calvotro.odyssey.core.template.xml;

public final class SoundDefinition {

	//Standard XML parameters
	public boolean loop;
	public boolean global;
	public boolean fadeIn;
	public boolean fadeOut;
	public boolean music;
	public boolean media;
	/**
	 * SoundXMLParser always overwrites startDelay, and fadeTime when the attribute is given; a
	 * sound without one keeps 1000.
	 */
	public float fadeTime = 1000;
	public float volume;
	public String name;
	public float startDelay = 0;
	public String resource;
	
	//Run-time properties
	public int id;
	/**
	 * Stays -1 until set; SoundXMLParser never sets it.
	 */
	public int soundPoolId = -1;
}
