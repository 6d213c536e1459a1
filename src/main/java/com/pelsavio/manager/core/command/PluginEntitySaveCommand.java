package com.pelsavio.manager.core.command;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.manager.core.command.AuthorizationException;
import com.dranotix.manager.core.command.EntitySaveCommand;
import com.dranotix.manager.core.db.HostPeer;
import com.dranotix.manager.core.scheduler.jobschedulers.JobScheduler;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.PersistentReadableObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;
import com.pelsavio.ds.platform.objects.security.Rights;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Saves a rule, list or configuration of a plugin (a common object): it needs a name (one no other
 * object of its kind has, when names are unique), and when a stored one changes, the hosts of the
 * security profiles that use it need an update.
 */
public abstract class PluginEntitySaveCommand<T extends TNPersistentObject> extends EntitySaveCommand<T> {

	private final boolean fromSecurityUpdate;
	private final boolean uniqueName;
	private final Class<? extends PersistentReadableObject<?>> usedBy;
	private final String[] usedByColumns;
	private Set<Integer> updatedProfiles = new LinkedHashSet<>();

	/**
	 * @param fromSecurityUpdate true when a security update being applied saves the object: the
	 *            applier has checked its own right, so the object rights are not checked
	 * @param usedBy the entity whose rows (with a SecurityProfileID) use the object by its ID in
	 *            one of the columns; null when profiles do not use the object directly
	 */
	protected PluginEntitySaveCommand(T entity, boolean fromSecurityUpdate, boolean uniqueName, Class<? extends PersistentReadableObject<?>> usedBy,
			ILimitedContext context, String... usedByColumns) {
		super(entity, Rights.Right.COMMON_OBJECT_CREATE, Rights.Right.COMMON_OBJECT_EDIT, context);
		this.fromSecurityUpdate = fromSecurityUpdate;
		this.uniqueName = uniqueName;
		this.usedBy = usedBy;
		this.usedByColumns = usedByColumns;
	}

	@Override
	protected void authorize() throws AuthorizationException {
		if (!fromSecurityUpdate) {
			super.authorize();
		}
	}

	@Override
	protected void validate(TNTransaction transaction) throws Exception {
		SchemaTable table = entity.getSchemaTable();
		String name = (String) entity.getProperty(table.get("Name"));
		if (uniqueName) {
			checkNameUnique("Name", name, table.getPrimaryKey(), transaction);
		} else if (name == null || name.trim().isEmpty()) {
			throw new ValidationException(new Resource(CoreNamespace.CNS, "error.nameRequired"));
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void transactionBody(TNTransaction transaction) throws Exception {
		boolean update = !entity.isNew();
		super.transactionBody(transaction);
		if (update && usedBy != null) {
			SchemaColumn<?> id = entity.getSchemaTable().getPrimaryKey();
			for (String column : usedByColumns) {
				Criteria criteria = new Criteria(new Where(column, entity.getProperty(id))).addPropertyToPopulate("SecurityProfileID");
				for (PersistentReadableObject<?> row : (List<PersistentReadableObject<?>>) PersistentPeer.doSelect(usedBy, criteria, transaction)) {
					updatedProfiles.add((Integer) row.getProperty(row.getSchemaTable().get("SecurityProfileID")));
				}
			}
			for (Integer profileID : updatedProfiles) {
				HostPeer.requireUpdateOnAllHostsUsingSecurityProfile(profileID, transaction);
			}
		}
	}

	@Override
	protected void postTransactionBody() throws Exception {
		if (!updatedProfiles.isEmpty()) {
			pokeScheduler(JobScheduler.Type.HOST);
		}
	}
}
