package com.calvotro.odyssey.core.template.xml.parse;

import com.calvotro.odyssey.core.template.xml.ElementDefinitions;
import com.calvotro.odyssey.core.template.xml.ElementTypeDefinition;
import com.calvotro.odyssey.core.template.xml.ElementXMLDefinition;
import com.calvotro.odyssey.core.template.xml.SpriteDefinition;
import com.calvotro.odyssey.core.template.xml.SpriteDefinitions;
import com.calvotro.odyssey.core.template.xml.util.XmlUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class ElementXMLParser {
	
	/**
	 * Sprites must be parsed first, since type and element sprites are resolved against them here.
	 * Names that are not found give null or are dropped without error.
	 */
	public static final ElementDefinitions parse(
			final InputStream elementsXml,
			final SpriteDefinitions sprites)
			throws 	IOException, 
			ParserConfigurationException, 
			SAXException {
		//The set
		ElementDefinitions elementsSet = new ElementDefinitions();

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
	    Document docNode = docBuilder.parse(elementsXml);
	    
	    //Parse the elements
		NodeList elementNodes = docNode.getElementsByTagName("element");
		final int len = elementNodes.getLength();
		for (int k=0; k<len; k++) {
			//Get the element node and prepare to build
			Element elementNode = (Element) elementNodes.item(k);
			ElementXMLDefinition element = new ElementXMLDefinition();
			
			//Standard XML attributes
			element.name = XmlUtils.getValue(elementNode, "name");
			element.hasTypes = XmlUtils.getBooleanValue(elementNode, "hasTypes");
			
			//Get the types for the element if any
			NodeList elementTypeNodes = elementNode.getElementsByTagName("type");
			// Matches type nodes at any depth below the element, not only direct children.
			final int numTypes = elementTypeNodes.getLength();
			ElementTypeDefinition[] elementTypes = new ElementTypeDefinition[numTypes];
			for (int l=0; l<numTypes; l++) {
				//Get the node for this type
				Element typeNode = (Element) elementTypeNodes.item(l);
				elementTypes[l] = new ElementTypeDefinition();
				
				//Parse the type parameters into the run-time class
				elementTypes[l].name = XmlUtils.getValue(typeNode, "name");
				elementTypes[l].isDefault = XmlUtils.getBooleanValue(typeNode, "default");
				// An unknown sprite name leaves sprite null with no error.
				elementTypes[l].sprite = sprites.definitions.get(XmlUtils.getValue(typeNode, "sprite"));
				// Scans only the direct children of the type node.
				elementTypes[l].additionalSprites = locateSpritesForNode(typeNode, sprites);		
			}
			
			//Set types directly (even if empty array)
			element.types = elementTypes;
			
			//Add any additional sprites
			element.sprites = locateSpritesForNode(elementNode, sprites);
			
			//Add to the set
			elementsSet.definitions.put(element.name, element);
		}
		
	    //Return the whole set
	    return elementsSet;
	}
	
	/**
	 * Locates additional sprites for a node
	 * @param rootNode - The root node
	 * @param sprites - The loaded sprites
	 * @return Array of Sprite instances
	 */
	private static final SpriteDefinition[] locateSpritesForNode(Element rootNode, SpriteDefinitions sprites) {
		//Set to null until verified
		SpriteDefinition[] additionalSprites = null;
		
		// Only direct children count, so sprite tags nested inside type nodes are not collected
		// for the element itself.
		NodeList childNodes = rootNode.getChildNodes();
		final int numChildren = childNodes.getLength();
		// No child nodes at all returns null; any children, even whitespace text, give an array
		// that may be empty.
		if (numChildren > 0) {
			//Allocate enough space when processing
			List<SpriteDefinition> spritesList = new ArrayList<SpriteDefinition>(numChildren);
			
			additionalSprites = new SpriteDefinition[numChildren];
			for (int m=0; m<numChildren; m++) {
				//Only process element nodes
				Node child = childNodes.item(m);
				if (child instanceof Element) {
					//Get the node as an element
					Element el = (Element) child;
					if (el.getTagName().equals("sprite")) {
						String name = XmlUtils.getValue(el, "name");
						SpriteDefinition spr = sprites.definitions.get(name);
						// Names not among the loaded sprites are skipped silently, so the result
						// can be shorter than the number of sprite tags.
						if (spr != null) {
							spritesList.add(spr);
						}
					}
				}
			}
			
			//Set the sprites using the bound of the list
			additionalSprites = new SpriteDefinition[spritesList.size()];
			// The result keeps the document order of the matching sprite tags.
			additionalSprites = spritesList.toArray(additionalSprites);
			
			//Release the elements
			spritesList.clear();
			spritesList = null;
		}
		
		//Return the derivatives
		return additionalSprites;
	}
	
}
