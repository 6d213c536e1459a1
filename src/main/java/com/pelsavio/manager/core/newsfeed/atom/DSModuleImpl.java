/*
 * Stores the ds values for one feed item as a ROME module registered under DSModule's URI. The
 * accessors read and write fields directly, except that the deployment-type getter never returns
 * null. copyFrom copies another DSModule's values into this instance.
 */
package com.pelsavio.manager.core.newsfeed.atom;

import com.rometools.rome.feed.CopyFrom;
import com.rometools.rome.feed.module.ModuleImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DSModuleImpl extends ModuleImpl implements DSModule {
	private static final long serialVersionUID = 1L;
	/**
	 * Starts empty rather than null, so the generator writes an empty linkText element unless
	 * setLinkText(null) is called.
	 */
	private String linkText = "";
	private Date pinnedUntil = null;
	private List<String> deploymentTypes = null;
	private boolean t0Only = false;

	public DSModuleImpl() {
		super(DSModule.class, DSModule.URI);
	}

	@Override
	public String getLinkText() {
		return linkText;
	}

	@Override
	public void setLinkText(String linkText) {
		this.linkText = linkText;
	}

	@Override
	public Date getPinnedUntil() {
		return pinnedUntil;
	}

	@Override
	public void setPinnedUntil(Date pinnedUntil) {
		this.pinnedUntil = pinnedUntil;
	}

	@Override
	public List<String> getDeploymentTypes() {
		// Replaces null with a new empty list, including a null passed to the setter, so callers
		// can add to the result directly.
		if (deploymentTypes == null) {
			deploymentTypes = new ArrayList<String>();
		}
		return deploymentTypes;
	}

	@Override
	public void setDeploymentTypes(List<String> deploymentTypes) {
		this.deploymentTypes = deploymentTypes;
	}

	@Override
	public boolean isT0Only() {
		return t0Only;
	}

	@Override
	public void setT0Only(boolean t0Only) {
		this.t0Only = t0Only;
	}

	@Override
	public Class<? extends CopyFrom> getInterface() {
		return DSModule.class;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void copyFrom(CopyFrom obj) {
		DSModule dsModule = (DSModule) obj;
		setLinkText(dsModule.getLinkText());
		// Clones the mutable Date and copies the list so that later edits on either module leave
		// the other unchanged.
		setPinnedUntil(dsModule.getPinnedUntil() == null ? null : (Date) dsModule.getPinnedUntil().clone());
		List<String> otherDeploymentTypes = new ArrayList<>(dsModule.getDeploymentTypes());
		setDeploymentTypes(otherDeploymentTypes);
		setT0Only(dsModule.isT0Only());
	}
}
