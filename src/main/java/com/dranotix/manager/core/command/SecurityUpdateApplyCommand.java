package com.dranotix.manager.core.command;

import com.dranotix.commoncore.general.ParametersImpl;
import com.dranotix.manager.core.ManagerGlobals;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostPeer;
import com.dranotix.manager.core.db.SystemEvent;
import com.dranotix.manager.core.db.SystemEventPeer;
import com.dranotix.manager.core.db.VulnerabilityShieldUpdate;
import com.dranotix.manager.core.db.settings.Settings;
import com.dranotix.manager.core.db.settings.SystemSettingHidden;
import com.dranotix.manager.core.general.exceptions.FileNotSignedValidationException;
import com.dranotix.manager.core.scheduler.jobschedulers.JobScheduler;
import com.dranotix.manager.core.vs.SecurityUpdateUtilities;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.TNPersistentObject;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;
import com.pelsavio.ds.platform.objects.security.Rights;
import com.pelsavio.ds.platform.objects.vs.ApplierInformation;
import com.pelsavio.ds.platform.objects.vs.ChangeInformationSet;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Applies a security update: each applier adds, updates or removes the objects of its kind the
 * update delivers (found by their TBUIDs), for the modules the tenant is licensed for. Without
 * apply it is a dry run: the changes are worked out and reported, and nothing is kept. Once
 * applied, the update is the one in use and every computer waits for its configuration.
 */
public class SecurityUpdateApplyCommand extends Command {

	private final VulnerabilityShieldUpdate update;
	private final boolean apply;
	private final boolean detectOnly;
	private ApplierInformation applierInformation;

	/**
	 * @param detectOnly the DPI rules the update adds or changes only detect, as do those of later
	 *            updates until one is applied without it
	 */
	public SecurityUpdateApplyCommand(VulnerabilityShieldUpdate update, boolean apply, boolean detectOnly, ILimitedContext context) {
		super(context);
		this.update = update;
		this.apply = apply;
		this.detectOnly = detectOnly;
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void execute() throws Exception {
		if (!can(apply ? Rights.Right.MANAGE_UPDATE_EDIT : Rights.Right.MANAGE_UPDATE_VIEW)) {
			throw new AuthorizationException();
		}
		if (!update.getSigned()) {
			throw new FileNotSignedValidationException(update.getName());
		}
		Document document = SecurityUpdateUtilities.decryptVSU(update);
		ApplierInformation information = new ApplierInformation();
		TNTransaction transaction = context.beginTransaction();
		try {
			for (SecurityUpdateUtilities.Applier applier : SecurityUpdateUtilities.APPLIERS) {
				if (applier.module != null && !ManagerGlobals.isLicensed(applier.module, context)) {
					continue;
				}
				ChangeInformationSet changes = new ChangeInformationSet();
				for (Element element : applier.getElements(document)) {
					ParametersImpl parameters = SecurityUpdateUtilities.Applier.getParameters(element);
					if (detectOnly && applier.element.equals("DPIRule")) {
						parameters.put("mode", "1");
					}
					List<TNPersistentObject> stored = PersistentPeer.doSelect(applier.objectClass, new Criteria().where("TBUID", element.getAttribute("TBUID")), transaction);
					if ("true".equals(element.getAttribute("removed"))) {
						for (TNPersistentObject object : stored) {
							changes.removed.add(object);
							if (apply) {
								object.delete(transaction);
							}
						}
						continue;
					}
					// a dry run reads into a new object, to check the parameters without touching the stored one
					TNPersistentObject object = stored.isEmpty() || !apply ? applier.objectClass.getDeclaredConstructor().newInstance() : stored.get(0);
					applier.reader.read(object, parameters, transaction);
					(stored.isEmpty() ? changes.added : changes.updated).add(object);
					if (apply) {
						object.save(transaction);
					}
				}
				information.setApplierInformationSet(applier.name, changes);
			}
			if (apply) {
				String installed = Settings.loadSystemSettingAsString(SystemSettingHidden.installedVSUDate, transaction);
				Settings.saveSystemSetting(SystemSettingHidden.vsuDetectOnlyAfterDate, detectOnly ? (installed.isEmpty() ? "0" : installed) : "", null, transaction);
				Settings.saveSystemSetting(SystemSettingHidden.installedVSUDate, update.getAvailable() == null ? "" : String.valueOf(update.getAvailable().getTime()),
						null, transaction);
				for (Host host : HostPeer.doSelect(new Criteria(), transaction)) {
					host.setRequiresUpdateIfPossible(transaction);
				}
				SystemEventPeer.saveEvent(SystemEvent.Type.SECURITY_UPDATE_APPLIED, new Resource(CoreNamespace.CNS, "all.systemEvents.descriptions.securityUpdateApplied",
						update.getName(), information.getDecriptionObjectsToFormat(ChangeInformationSet.Tense.PAST, Locale.ENGLISH)[0]), transaction);
				context.commit(transaction);
			}
		} finally {
			transaction.close();
		}
		applierInformation = information;
		if (apply) {
			pokeScheduler(JobScheduler.Type.HOST);
		}
	}

	/** What the update changes (a dry run) or changed; null before execute. */
	public ApplierInformation getApplierInformation() {
		return applierInformation;
	}
}
