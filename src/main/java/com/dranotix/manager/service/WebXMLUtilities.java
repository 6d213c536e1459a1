/*
 * Merges top-level declarations from web-fragment.xml or web.xml files inside jars into the
 * web.xml document. updateWebXML parses the input web.xml and seeds a set of identity keys from
 * its root's children. It then walks each jar the filter accepts and appends every listed
 * declaration whose key is new. The output file is written only when something was added, and any
 * exception is logged rather than thrown.
 */
package com.dranotix.manager.service;

import java.io.File;
import java.io.FileFilter;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Merges the web-tier declarations that plugin, add-on and module jars carry (META-INF/web-fragment.xml
 * or WEB-INF/web.xml inside the jar) into the web application's web.xml. A declaration already
 * present is not added again.
 */
public class WebXMLUtilities {
	protected static ServiceLog log = new ServiceLog();

	private static final String[] FRAGMENT_ENTRIES = { "META-INF/web-fragment.xml", "WEB-INF/web.xml" };
	/**
	 * Only top-level fragment children with one of these local names are merged; any other
	 * element, such as welcome-file-list, is skipped.
	 */
	private static final Set<String> MERGED_ELEMENTS = Set.of("context-param", "filter", "filter-mapping", "listener", "servlet", "servlet-mapping", "mime-mapping");

	public static void updateWebXML(FileFilter extensionJars) {
		try {
			File webXml = new File(ServiceGlobals.INPUT_WEB_XML_FILE);
			File[] jars = new File(ServiceGlobals.LIB_DIR).listFiles(extensionJars);
			// A missing input file, or a library directory for which listFiles gives null, ends
			// the call with nothing written.
			if (!webXml.exists() || jars == null) {
				return;
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Namespace awareness makes getLocalName return the bare element name; without it that
			// call returns null and no child would match MERGED_ELEMENTS.
			factory.setNamespaceAware(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(webXml);
			Element root = doc.getDocumentElement();
			Set<String> present = new HashSet<String>();
			for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
				present.add(key(n));
			}

			int added = 0;
			for (File jar : jars) {
				try (JarFile jarFile = new JarFile(jar)) {
					for (String entryName : FRAGMENT_ENTRIES) {
						JarEntry entry = jarFile.getJarEntry(entryName);
						if (entry == null) {
							continue;
						}
						Document fragment;
						try (InputStream is = jarFile.getInputStream(entry)) {
							fragment = builder.parse(is);
						}
						NodeList children = fragment.getDocumentElement().getChildNodes();
						for (int i = 0; i < children.getLength(); i++) {
							Node child = children.item(i);
							// present.add returns false for a key already seen, so a declaration
							// already in web.xml, or one taken from an earlier jar or entry, is
							// skipped; the first in listFiles order wins.
							if (child.getNodeType() == Node.ELEMENT_NODE && MERGED_ELEMENTS.contains(child.getLocalName()) && present.add(key(child))) {
								// importNode copies the fragment's subtree into doc, because a
								// node owned by another document cannot be appended directly.
								root.appendChild(doc.importNode(child, true));
								added++;
							}
						}
					}
				}
			}

			if (added > 0) {
				Transformer transformer = TransformerFactory.newInstance().newTransformer();
				transformer.setOutputProperty(OutputKeys.INDENT, "yes");
				transformer.transform(new DOMSource(doc), new StreamResult(new File(ServiceGlobals.OUTPUT_WEB_XML_FILE)));
				log.info("Added " + added + " declarations from extensions to web.xml");
			}
		} catch (Exception e) {
			log.info("Unable to update web.xml: " + e.getMessage(), e);
		}
	}

	/**
	 * A declaration's identity: its element name and its text with white space folded.
	 */
	private static String key(Node node) {
		if (node.getNodeType() != Node.ELEMENT_NODE) {
			return "";
		}
		// For example, a listener whose text is a newline, spaces, "a.B" and a newline folds to
		// "listener:a.B"; child element names are not part of the key.
		return node.getLocalName() + ":" + node.getTextContent().replaceAll("\\s+", " ").trim();
	}
}
