/*
 * Writes a DSModule's values as ds-namespace child elements under the element ROME passes in, and
 * declares the namespace on the document's top element. Link text and the pinned date produce an
 * element only when non-null, each deployment type produces its own element, and t0Only produces
 * an element only when true.
 */
package com.pelsavio.manager.core.newsfeed.atom;

import com.rometools.rome.feed.module.Module;
import com.rometools.rome.io.ModuleGenerator;
import com.rometools.rome.io.impl.DateParser;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.jdom2.Element;
import org.jdom2.Namespace;

public class DSModuleGenerator implements ModuleGenerator {
	/**
	 * Built once and wrapped unmodifiable, so every call returns the same read-only set.
	 */
	private static final Set<Namespace> NAMESPACES;
	static {
		Set<Namespace> nss = new HashSet<Namespace>();
		nss.add(DSModule.NAMESPACE);
		NAMESPACES = Collections.unmodifiableSet(nss);
	}

	@Override
	public String getNamespaceUri() {
		return DSModule.URI;
	}

	@Override
	public Set<Namespace> getNamespaces() {
		return NAMESPACES;
	}

	@Override
	public void generate(Module module, Element element) {
		// declare the namespace on the top-most element of the document
		Element root = element;
		// Climbs while the parent is an Element; a Document parent or no parent stops the loop,
		// leaving root at the topmost element.
		while (root.getParent() != null && root.getParent() instanceof Element) {
			root = (Element) root.getParent();
		}
		root.addNamespaceDeclaration(DSModule.NAMESPACE);

		// Throws ClassCastException if ROME hands over a module of another type.
		DSModule dsModule = (DSModule) module;
		String linkText = dsModule.getLinkText();
		if (linkText != null) {
			Element linkTextElement = new Element("linkText", DSModule.NAMESPACE);
			linkTextElement.addContent(linkText);
			element.addContent(linkTextElement);
		}
		Date pinnedUntil = dsModule.getPinnedUntil();
		if (pinnedUntil != null) {
			Element pinnedUntilElement = new Element("pinnedUntil", DSModule.NAMESPACE);
			// Writes W3C date-time text, the form DSModuleParser reads back through
			// DateParser.parseDate.
			pinnedUntilElement.addContent(DateParser.formatW3CDateTime(pinnedUntil, Locale.US));
			element.addContent(pinnedUntilElement);
		}
		List<String> deploymentTypes = dsModule.getDeploymentTypes();
		// Relies on getDeploymentTypes never returning null, which DSModuleImpl guarantees; an
		// empty list writes no elements.
		for (String deploymentType : deploymentTypes) {
			Element deploymentTypeElement = new Element("deploymentType", DSModule.NAMESPACE);
			deploymentTypeElement.addContent(deploymentType);
			element.addContent(deploymentTypeElement);
		}

		boolean isT0Only = dsModule.isT0Only();
		// False is written by omission, and the parser treats a missing t0Only element as false.
		if (isT0Only) {
			Element t0OnlyElement = new Element("t0Only", DSModule.NAMESPACE);
			t0OnlyElement.addContent("true");
			element.addContent(t0OnlyElement);
		}

	}
}
