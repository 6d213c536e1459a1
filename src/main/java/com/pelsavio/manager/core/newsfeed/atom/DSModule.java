/*
 * Declares a ROME feed module holding link text, a pinned-until date, a list of deployment types
 * and a t0Only flag in the "ds" namespace; DSModuleImpl stores the values, DSModuleParser reads
 * them from XML and DSModuleGenerator writes them.
 */
package com.pelsavio.manager.core.newsfeed.atom;

import com.rometools.rome.feed.module.Module;

import java.util.Date;
import java.util.List;

import org.jdom2.Namespace;

public interface DSModule extends Module {
	String URI = "https://news.deepsecurity.pelsavio.com/";
	/**
	 * The parser and generator both find and create elements by this namespace, so elements under
	 * any other URI are ignored.
	 */
	static final Namespace NAMESPACE = Namespace.getNamespace("ds", URI);

	static final String ALL_DEPLOYMENT_TYPE = "all";
	static final String ENTERPRISE_DEPLOYMENT_TYPE = "enterprise";

	public String getLinkText();

	public void setLinkText(String linkText);

	public Date getPinnedUntil();

	public void setPinnedUntil(Date pinnedUntil);

	public List<String> getDeploymentTypes();

	public void setDeploymentTypes(List<String> deploymentTypes);

	public boolean isT0Only();

	public void setT0Only(boolean t0Only);

}
