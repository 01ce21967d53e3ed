package com.calvotro.odyssey.core.template.xml.parse;

import com.calvotro.odyssey.core.template.xml.SoundDefinition;
import com.calvotro.odyssey.core.template.xml.SoundDefinitions;
import com.calvotro.odyssey.core.template.xml.util.XmlUtils;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class SoundXMLParser {
	/**
	 * Sound parsing must run before sprite parsing, which resolves frame sounds by name against
	 * this result.
	 */
	public static final SoundDefinitions parse(final InputStream soundXMLStream) 
			throws IOException, 
				ParserConfigurationException, 
				SAXException {
		//The set
		SoundDefinitions soundsSet = new SoundDefinitions();
		
	    //Parse the XML NODE
	    DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
	    //Refuse external entities where the parser allows it
	    try {
	        builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    } catch (ParserConfigurationException e) {
	        //Feature not supported by this parser; keep its defaults
	    }
	    DocumentBuilder docBuilder = builderFactory.newDocumentBuilder();
	    Document docNode = docBuilder.parse(soundXMLStream);
		
	    //Get the sound nodes
		NodeList soundNodes = docNode.getElementsByTagName("sound");
		// Matches sound tags at any depth, in document order.
		int sLen = soundNodes.getLength();
		for (int k=0; k<sLen; k++) {
			//Standard XML definitions
			Element soundNode = (Element) soundNodes.item(k);
			// id and soundPoolId are left at their field defaults here.
			SoundDefinition snd = new SoundDefinition();
			
			//Standard XML attributes
			snd.name = XmlUtils.getValue(soundNode, "name");
			snd.loop = XmlUtils.getBooleanValue(soundNode, "loop");
			snd.global = XmlUtils.getBooleanValue(soundNode, "global");
			snd.fadeIn = XmlUtils.getBooleanValue(soundNode, "fadeIn");
			snd.fadeOut = XmlUtils.getBooleanValue(soundNode, "fadeOut");
			snd.music = XmlUtils.getBooleanValue(soundNode, "music");
			// startDelay is set unconditionally, so a missing attribute gives 0. A missing fadeTime
			// keeps the field default of 1000.
			snd.startDelay = XmlUtils.getFloatValue(soundNode, "startDelay");
			if (XmlUtils.getValue(soundNode, "fadeTime") != null) {
				snd.fadeTime = XmlUtils.getFloatValue(soundNode, "fadeTime");
			}
			snd.media = XmlUtils.getBooleanValue(soundNode, "media");
			snd.volume = XmlUtils.getFloatValue(soundNode, "volume");
			snd.resource = XmlUtils.getValue(soundNode, "resource");
			
			//Add to collection
			soundsSet.definitions.put(snd.name, snd);
		}

		return soundsSet;
	}
	
}
