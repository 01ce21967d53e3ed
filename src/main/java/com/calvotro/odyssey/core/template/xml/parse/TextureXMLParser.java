package com.calvotro.odyssey.core.template.xml.parse;

import com.calvotro.odyssey.core.template.xml.TextureDefinition;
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

public final class TextureXMLParser {
	/**
	 * Textures are parsed before sprites, because sprite parsing resolves texture names against
	 * this result.
	 */
	public static final TextureDefinitions parse(final InputStream textureXMLStream) 
			throws IOException, 
				ParserConfigurationException, 
				SAXException {
		//The set
		TextureDefinitions texSet = new TextureDefinitions();
		
	    //Create the builder
	    DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
	    //Refuse external entities where the parser allows it
	    try {
	        builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    } catch (ParserConfigurationException e) {
	        //Feature not supported by this parser; keep its defaults
	    }
	    DocumentBuilder docBuilder = builderFactory.newDocumentBuilder();
	    Document docNode = docBuilder.parse(textureXMLStream);
	    
	    //Parse textures
		NodeList textureNodes = docNode.getElementsByTagName("texture");
		// The tag match is exact, so ui-texture nodes are not picked up here.
		int tLen = textureNodes.getLength();
		for (int k=0; k<tLen; k++) {
			//Get the node
			Element textureNode = (Element) textureNodes.item(k);
			// All textures draw ids before any ui texture does. A repeated name replaces the
			// earlier map entry, but the earlier id was already drawn.
			TextureDefinition tex = parseTextureDef(textureNode);
			
			//Add to collection
			texSet.definitions.put(tex.name,  tex);
		}
	    
	    
	    //Process UI textures
		NodeList uiTextureNodes = docNode.getElementsByTagName("ui-texture");
		int utLen = uiTextureNodes.getLength();
		for (int k=0; k<utLen; k++) {
			//Get the node and prepare to process
			Element uiTextureNode = (Element) uiTextureNodes.item(k);
			// UI textures go to their own map, so one name can appear in both maps with different
			// ids.
			TextureDefinition tex = parseTextureDef(uiTextureNode);
			
			//Add to collection
			texSet.uiDefinitions.put(tex.name,  tex);
		}

		return texSet;
	}
	
	/**
	 * Parse a texture definition from the given node
	 * @param textureNode - The very specific node to process as a texture whose tag is
	 * <texture> (likewise for UI it is <ui-texture>)
	 * @return The completed texture definition
	 */
	private static TextureDefinition parseTextureDef(Element textureNode) {
		//Standard XML definitions
		TextureDefinition tex = new TextureDefinition();
		
		//Texture parameters
		tex.name = XmlUtils.getValue(textureNode, "name");
		tex.resource = XmlUtils.getValue(textureNode, "resource");
		// When group is null, createGroups leaves this texture out of every group.
		tex.group = XmlUtils.getValue(textureNode, "group");
		
		//Optional
		tex.offsetTop = XmlUtils.getIntValue(textureNode, "offsetTop");
		tex.offsetBottom = XmlUtils.getIntValue(textureNode, "offsetBottom");
		tex.offsetLeft = XmlUtils.getIntValue(textureNode, "offsetLeft");
		tex.offsetRight = XmlUtils.getIntValue(textureNode, "offsetRight");
		tex.wrapVertical = XmlUtils.getBooleanValue(textureNode, "wrapVertical");
		tex.wrapHorizontal = XmlUtils.getBooleanValue(textureNode, "wrapHorizontal");
		
		//Get a texture ID
		tex.id = TextureDefinition.getNextTextureId();
		
		//Return the definition
		return tex;
	}
}
