/*
 * Static helpers that compile an XPath expression and evaluate it against a DOM document, node or
 * element, returning either all matches as a NodeList or only the first match. Each call creates
 * its own factory, XPath object and compiled expression, so no state is shared between calls.
 * Syntax and evaluation errors surface to the caller as XPathExpressionException.
 */
package com.dranotix.ui1.gdl;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class XPathHelper {
    public static NodeList selectNodeList(Document doc, String searchExpression) throws XPathExpressionException {
        XPathFactory xPathFactory = XPathFactory.newInstance();
        XPath xPath = xPathFactory.newXPath();
        XPathExpression xPathExpression = xPath.compile(searchExpression);
        // NODESET gives matches in document order; no match gives an empty list, not null.
        NodeList nodeSet = (NodeList) xPathExpression.evaluate(doc, XPathConstants.NODESET);
        return nodeSet;
    }
    
    public static NodeList selectNodeList(Node node, String searchExpression) throws XPathExpressionException {
        XPathFactory xPathFactory = XPathFactory.newInstance();
        XPath xPath = xPathFactory.newXPath();
        XPathExpression xPathExpression = xPath.compile(searchExpression);
        NodeList nodeSet = (NodeList) xPathExpression.evaluate(node, XPathConstants.NODESET);
        return nodeSet;
    }
    
    public static Node selectSingleNode(Node node, String searchExpression) throws XPathExpressionException {
	    XPathFactory xPathFactory = XPathFactory.newInstance();
	    XPath xPath = xPathFactory.newXPath();
	    XPathExpression xPathExpression = xPath.compile(searchExpression);
	    // The result may be any node type, including an attribute or text node.
	    // No match gives null.
	    Node searchNode = (Node)xPathExpression.evaluate(node, XPathConstants.NODE);
	    return searchNode;
	}

	public static Element selectSingleNode(Element element, String searchExpression) throws XPathExpressionException {
	    XPathFactory xPathFactory = XPathFactory.newInstance();
	    XPath xPath = xPathFactory.newXPath();
	    XPathExpression xPathExpression = xPath.compile(searchExpression);
	    // The cast throws ClassCastException when the first match is an attribute or text node
	    // rather than an element; no match gives null.
	    Element searchNode = (Element)xPathExpression.evaluate(element, XPathConstants.NODE);
	    return searchNode;
	}
}
