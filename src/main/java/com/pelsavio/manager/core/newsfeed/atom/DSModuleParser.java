/*
 * Builds a DSModuleImpl from the ds-namespace children of an element that ROME passes in, trimming
 * each element's text. A missing linkText or pinnedUntil leaves the module's defaults in place.
 * The deployment types always become a new list, which is empty when none appear, and t0Only is
 * always set explicitly.
 */
package com.pelsavio.manager.core.newsfeed.atom;

import com.rometools.rome.feed.module.Module;
import com.rometools.rome.io.ModuleParser;
import com.rometools.rome.io.impl.DateParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jdom2.Element;

public class DSModuleParser implements ModuleParser {
	@Override
	public String getNamespaceUri() {
		return DSModule.URI;
	}

	@Override
	public Module parse(Element element, Locale locale) {
		DSModule dsModule = new DSModuleImpl();
		Element linkTextElement = element.getChild("linkText", DSModule.NAMESPACE);
		if (linkTextElement != null) {
			dsModule.setLinkText(linkTextElement.getText().trim());
		}

		Element pinnedUntilElement = element.getChild("pinnedUntil", DSModule.NAMESPACE);
		if (pinnedUntilElement != null) {
			dsModule.setPinnedUntil(DateParser.parseDate(pinnedUntilElement.getText().trim(), Locale.US));
		}

		List<Element> deploymentTypeElements = element.getChildren("deploymentType", DSModule.NAMESPACE);
		List<String> deploymentTypes = new ArrayList<String>();
		for (Element deploymentTypeElement : deploymentTypeElements) {
			deploymentTypes.add(deploymentTypeElement.getText().trim());
		}
		dsModule.setDeploymentTypes(deploymentTypes);

		Element isT0 = element.getChild("t0Only", DSModule.NAMESPACE);
		// Boolean.valueOf accepts "true" in any letter case, so "TRUE" sets the flag, while "1" or
		// "yes" leave it false.
		if (isT0 != null && Boolean.valueOf(isT0.getText().trim())) {
			dsModule.setT0Only(true);
		} else {
			dsModule.setT0Only(false);
		}
		return dsModule;
	}
}
