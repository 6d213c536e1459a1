package com.dranotix.manager.core.command;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.manager.core.db.VulnerabilityShieldUpdate;
import com.dranotix.manager.core.db.VulnerabilityShieldUpdatePeer;
import com.dranotix.manager.core.general.exceptions.FileNotSignedValidationException;
import com.dranotix.manager.core.util.JarFileUtilities;
import com.dranotix.manager.core.vs.SecurityUpdateUtilities;
import com.dranotix.persistence1.Criteria;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.Globals;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;
import com.pelsavio.ds.platform.objects.security.Rights;

import java.time.Instant;
import java.util.Date;

import org.w3c.dom.Element;

/**
 * Imports a security update file (see SecurityUpdateUtilities): its signature is checked (an
 * unsigned file is refused unless the manager runs in developer or tester mode, and is then kept
 * as unsigned), its name must be new, and it can be applied right away.
 */
public class SecurityUpdateStoreCommand extends TransactionalCommand {

	private final byte[] file;
	private final String fileName;
	private final boolean apply;
	private final boolean detectOnly;
	private VulnerabilityShieldUpdate saved;

	/**
	 * @param apply applies the update once it is stored (SecurityUpdateApplyCommand)
	 * @param detectOnly for apply: the update's DPI rules only detect
	 */
	public SecurityUpdateStoreCommand(byte[] file, String fileName, boolean apply, boolean detectOnly, ILimitedContext context) {
		super(context);
		this.file = file;
		this.fileName = fileName;
		this.apply = apply;
		this.detectOnly = detectOnly;
	}

	@Override
	protected void authorize() throws AuthorizationException {
		if (!can(Rights.Right.MANAGE_UPDATE_EDIT)) {
			throw new AuthorizationException();
		}
	}

	@Override
	protected void transactionBody(TNTransaction transaction) throws Exception {
		Exception problem = JarFileUtilities.verifySignature(file, fileName, true, false).getLastException();
		if (problem != null && !(problem instanceof FileNotSignedValidationException && (Globals.get().isDeveloperMode() || Globals.get().isTesterMode()))) {
			throw problem;
		}
		Element root = SecurityUpdateUtilities.readDocument(file, fileName).getDocumentElement();
		String name = root.getAttribute("name");
		if (name.isEmpty() || VulnerabilityShieldUpdatePeer.doCount(new Criteria().where("Name", name), transaction) > 0) {
			throw new ValidationException(new Resource(CoreNamespace.CNS, name.isEmpty() ? "error.nameRequired" : "error.nameInUse", name));
		}
		VulnerabilityShieldUpdate update = new VulnerabilityShieldUpdate();
		update.setName(name);
		update.setAvailable(root.getAttribute("released").isEmpty() ? null : Date.from(Instant.parse(root.getAttribute("released"))));
		update.setDownloaded(new Date());
		update.setSigned(problem == null);
		update.setLicense(root.getAttribute("license"));
		update.setUpdateFile(file);
		update.save(transaction);
		saved = update;
	}

	@Override
	protected void postTransactionBody() throws Exception {
		if (apply) {
			new SecurityUpdateApplyCommand(saved, true, detectOnly, context).execute();
		}
	}

	/** The update stored by execute. */
	public VulnerabilityShieldUpdate getSavedUpdate() {
		return saved;
	}
}
