/*
 * Reads sprite XML into SpriteDefinitions, resolving texture and sound names against sets parsed
 * beforehand, so textures and sounds must be loaded first. An animated sprite gets one frame per
 * frame element, each with its texture, optional sounds and time. Other sprites take the single
 * texture named by their first texture child. Each sprite is stored under its name.
 */
package com.calvotro.odyssey.core.template.xml.parse;

import com.calvotro.odyssey.core.template.xml.FrameDefinition;
import com.calvotro.odyssey.core.template.xml.SoundDefinitions;
import com.calvotro.odyssey.core.template.xml.SpriteDefinition;
import com.calvotro.odyssey.core.template.xml.SpriteDefinitions;
import com.calvotro.odyssey.core.template.xml.TextureDefinitions;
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

public final class SpriteXMLParser {
	public static final SpriteDefinitions parse(
			final InputStream spritesXMLStream,
			final TextureDefinitions textures, 
			final SoundDefinitions sounds) 
			throws 	IOException, 
				ParserConfigurationException, 
				SAXException {
		//The set
		SpriteDefinitions spritesSet = new SpriteDefinitions();
		
	    //Parse the XML NODE
	    DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
	    //Refuse external entities where the parser allows it
	    try {
	        // These are the same settings the other parsers use: external entities are refused,
	        // and a parser lacking these features keeps its defaults.
	        builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    } catch (ParserConfigurationException e) {
	        //Feature not supported by this parser; keep its defaults
	    }
	    DocumentBuilder docBuilder = builderFactory.newDocumentBuilder();
	    Document docNode = docBuilder.parse(spritesXMLStream);
		
	    //Get the sprite nodes
		NodeList spriteNodes = docNode.getElementsByTagName("sprite");
		// getElementsByTagName matches sprite elements at any depth, in document order, so a
		// sprite nested inside another is parsed as its own entry too.
		int sLen = spriteNodes.getLength();
		for (int k=0; k<sLen; k++) {
			//Standard XML definitions
			Element spriteNode = (Element) spriteNodes.item(k);
			SpriteDefinition spr = new SpriteDefinition();
			
			//Standard XML attributes
			spr.name = XmlUtils.getValue(spriteNode, "name");
			spr.animated = XmlUtils.getBooleanValue(spriteNode, "animated");
			spr.loop = XmlUtils.getBooleanValue(spriteNode, "loop");
			spr.offsetTop = XmlUtils.getIntValue(spriteNode, "offsetTop");
			spr.offsetBottom = XmlUtils.getIntValue(spriteNode, "offsetBottom");
			spr.offsetLeft = XmlUtils.getIntValue(spriteNode, "offsetLeft");
			spr.offsetRight = XmlUtils.getIntValue(spriteNode, "offsetRight");
			
			// Animated sprites leave texture null and static ones leave frames null, which is the
			// split getDefaultTexture relies on.
			if (spr.animated) {
				//Get frames
				NodeList frameNodes = spriteNode.getElementsByTagName("frame");
				int fLen = frameNodes.getLength();
				FrameDefinition[] frames = new FrameDefinition[fLen];
				for (int m=0; m<fLen; m++) {
					//Standard XML definitions
					Element frameNode = (Element) frameNodes.item(m);
					frames[m] = new FrameDefinition();
					
					//Standard XML attributes
					frames[m].texture = textures.definitions.get(
							XmlUtils.getValue(frameNode, "texture"));
					String sound = XmlUtils.getValue(frameNode, "sound");
					String ceaseSound = XmlUtils.getValue(frameNode, "ceaseSound");
					// Sound lookups run only when getValue returns a non-null name; a name absent
					// from the sound set still yields null, as does an unknown texture name above.
					if (sound != null) {
						frames[m].sound = sounds.definitions.get(sound);
					}
					if (ceaseSound != null) {
						frames[m].ceaseSound = sounds.definitions.get(ceaseSound);
					}
					
					frames[m].time = XmlUtils.getIntValue(frameNode, "time");
				}
				spr.frames = frames;
			} else {
				//Standard XML definitions
				NodeList textureNodes = spriteNode.getElementsByTagName("texture");
				// item(0) returns null when the sprite has no texture element, and any further
				// texture elements are ignored.
				Element textureNode = (Element) textureNodes.item(0); //Only one texture node!
				
				//Only one texture; a sprite without one keeps texture null
				if (textureNode != null) {
					spr.texture = textures.definitions.get(
							XmlUtils.getValue(textureNode, "name"));
				}
			}
			
			//Add to collection
			spritesSet.definitions.put(spr.name,  spr);
		}

		return spritesSet;
	}
	
}
