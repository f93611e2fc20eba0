// Stand-in for the platform's XmlHelper: a DOM node as XML text (null for no node).
package com.torravio.common.helper;

import java.io.StringWriter;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;

public class XmlHelper {

	public static String nodeToString(Node node) throws TransformerException {
		if (node == null) {
			return null;
		}
		StringWriter text = new StringWriter();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(node), new StreamResult(text));
		return text.toString();
	}
}
