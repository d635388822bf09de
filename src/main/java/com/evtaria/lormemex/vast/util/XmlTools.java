package com.evtaria.lormemex.vast.util;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * XML helpers of the VAST player.
 */
public final class XmlTools {

	private XmlTools() {
	}

	/**
	 * Parses a VAST response without namespaces, as its readers look tags up by their plain names.
	 * Null, empty or malformed text throws.
	 */
	public static Document stringToDocument(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml.trim())));
	}
}
