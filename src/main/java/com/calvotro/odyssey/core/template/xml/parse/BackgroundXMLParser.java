/*
 * Reads a background XML stream into a BackgroundDefinitions set: each background element anywhere
 * in the document, in document order, becomes one definition holding its name and tile attributes.
 */
package com.calvotro.odyssey.core.template.xml.parse;

import com.calvotro.odyssey.core.template.xml.BackgroundDefinition;
import com.calvotro.odyssey.core.template.xml.BackgroundDefinitions;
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

public final class BackgroundXMLParser {
	public static final BackgroundDefinitions parse(final InputStream backgroundXMLStream) 
			throws IOException, 
				ParserConfigurationException, 
				SAXException {
		//The set
		BackgroundDefinitions backgroundsSet = new BackgroundDefinitions();
		
		//Setup the parser
	    DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
	    //Refuse external entities where the parser allows it
	    try {
	        // Turning off external general and parameter entities stops the parser loading content
	        // from outside the stream; a parser that rejects a setting throws
	        // ParserConfigurationException, which is swallowed so parsing continues with its
	        // defaults.
	        builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    } catch (ParserConfigurationException e) {
	        //Feature not supported by this parser; keep its defaults
	    }
	    DocumentBuilder docBuilder = builderFactory.newDocumentBuilder();
	    // Malformed XML surfaces as SAXException and read failures as IOException, both passed to
	    // the caller.
	    Document docNode = docBuilder.parse(backgroundXMLStream);
		
	    //Get the background nodes
		NodeList backgroundNodes = docNode.getElementsByTagName("background");
		int bLen = backgroundNodes.getLength();
		for (int k=0; k<bLen; k++) {
			//Get the node and prepare to build
			Element backgroundNode = (Element) backgroundNodes.item(k);
			BackgroundDefinition background = new BackgroundDefinition();
			
			//Standard XML attributes
			background.name = XmlUtils.getValue(backgroundNode, "name");
			background.tile = XmlUtils.getBooleanValue(backgroundNode, "tile");
			// A later background whose name equals an earlier one is dropped here, tile value
			// included, because the set already holds an equal element.
			backgroundsSet.definitions.add(background);
		}
		
		//Return
		return backgroundsSet;
	}
}
