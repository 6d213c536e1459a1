package com.dranotix.manager.core.command;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.commoncore.util.StringUtilities;
import com.dranotix.manager.core.db.AgentInstaller;
import com.dranotix.manager.core.db.AgentInstallerPeer;
import com.dranotix.persistence1.Criteria;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.Context;
import com.pelsavio.ds.platform.objects.mt.T0Connection;
import com.pelsavio.ds.platform.objects.security.Rights;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;

/**
 * Stores an agent installer package for every tenant (only the primary tenant may). The package
 * is a JAR whose manifest names what it installs: Agent-Platform and Agent-Version, and
 * optionally Agent-Type (a number). Its signature is checked by the caller.
 */
public class AgentInstallerStoreCommand extends Command {

	private final byte[] file;
	private final String fileName;
	private final String notes;
	private final boolean downloaded;
	private final int agentType;
	private final short maximumKept;
	private final boolean replace;
	private AgentInstaller saved;

	/**
	 * @param downloaded true for a package from the update server (its download time is kept),
	 *            false for one an administrator imported
	 * @param agentType the agent type when the manifest names none
	 * @param maximumKept the most versions kept for the package's platform and agent type (the
	 *            oldest others are deleted); -1 keeps every version
	 * @param replace replaces an installer of the same platform, agent type and version; without
	 *            it such a package is refused
	 */
	public AgentInstallerStoreCommand(byte[] file, String fileName, String notes, boolean downloaded, int agentType, short maximumKept, boolean replace,
			Context context) {
		super(context);
		this.file = file;
		this.fileName = fileName;
		this.notes = notes;
		this.downloaded = downloaded;
		this.agentType = agentType;
		this.maximumKept = maximumKept;
		this.replace = replace;
	}

	@Override
	public void execute() throws Exception {
		if (!can(Rights.Right.MANAGE_UPDATE_EDIT) || !context.getTenantInfo().isT0()) {
			throw new AuthorizationException();
		}
		Manifest manifest;
		try (JarInputStream jar = new JarInputStream(new ByteArrayInputStream(file))) {
			manifest = jar.getManifest();
		}
		Attributes attributes = manifest == null ? new Attributes() : manifest.getMainAttributes();
		String platform = attributes.getValue("Agent-Platform");
		String version = attributes.getValue("Agent-Version");
		// a version compares as equal to itself; anything else is no version
		if (platform == null || version == null || StringUtilities.compareSoftwareVersionStrings(version, version) != 0) {
			throw new ValidationException(new Resource(CoreNamespace.CNS, "error.agentInstaller.invalid", fileName));
		}
		int type = attributes.getValue("Agent-Type") == null ? agentType : Integer.parseInt(attributes.getValue("Agent-Type").trim());
		try (T0Connection connection = ((Context) context).beginT0Connection()) {
			List<AgentInstaller> samePlatform = AgentInstallerPeer.doSelectNoAgentFile(new Criteria().where("Platform", platform).where("AgentType", type), connection);
			for (AgentInstaller other : new ArrayList<>(samePlatform)) {
				if (StringUtilities.compareSoftwareVersionStrings(other.getVersion(), version) == 0) {
					if (!replace) {
						throw new ValidationException(new Resource(CoreNamespace.CNS, "error.nameInUse", platform + " " + version));
					}
					other.delete(connection);
					samePlatform.remove(other);
				}
			}
			AgentInstaller installer = new AgentInstaller();
			installer.setName(fileName);
			installer.setVersion(version);
			installer.setPlatform(platform);
			installer.setAgentType(type);
			installer.setNotes(notes == null ? "" : notes);
			installer.setAvailable(new Date());
			installer.setDownloaded(downloaded ? new Date() : null);
			installer.setAgentFile(file);
			installer.save(connection);
			samePlatform.add(installer);
			if (maximumKept >= 0) {
				samePlatform.sort((a, b) -> StringUtilities.compareSoftwareVersionStrings(b.getVersion(), a.getVersion()));
				samePlatform.remove(installer);
				samePlatform.add(0, installer);
				for (AgentInstaller old : samePlatform.subList(Math.min(maximumKept, samePlatform.size()), samePlatform.size())) {
					old.delete(connection);
				}
			}
			saved = installer;
		}
	}

	/** The installer stored by execute. */
	public AgentInstaller getSavedAgentInstaller() {
		return saved;
	}
}
