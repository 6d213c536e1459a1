package com.dranotix.manager.core.db;

import com.dranotix.manager.core.tagging.TagSummaryProvider;
import com.dranotix.manager.core.util.AuditAdministratorProvider;
import com.dranotix.manager.core.util.AuditManagerNodeProvider;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.PlatformResources;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.audit.SystemEventType;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNConnection;
import com.pelsavio.ds.platform.objects.mt.TNSession;
import com.pelsavio.ds.platform.objects.mt.UserContext;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Saves and selects system events.
 */
public class SystemEventPeer extends PersistentPeer {

	private static final Log log = LogFactory.getLog(SystemEventPeer.class);

	/** Saves an event of the manager, now, with the description in English. */
	public static void saveEvent(SystemEvent.Type type, Resource description, TNConnection connection) throws SQLException {
		newEvent(type, description).save(connection);
	}

	/**
	 * Saves, on a connection of the context, an event an administrator's action raised about a
	 * target (its class, ID and name).
	 */
	public static void saveEvent(SystemEvent.Type type, Class<?> targetType, Integer targetID, String targetName, Resource description,
			UserContext actor) throws SQLException {
		SystemEvent event = newEvent(type, description);
		event.setTarget(targetType, SystemEvent.targetIDIntegerToLong(targetID), targetName);
		event.setActionBy(actor.getUserInfo().getID(), actor.getUserInfo().getUsername());
		try (TNConnection connection = actor.beginConnection()) {
			event.save(connection);
		}
	}

	private static SystemEvent newEvent(SystemEvent.Type type, Resource description) {
		SystemEvent event = new SystemEvent();
		event.setType(type);
		event.setTime(new Date());
		event.setDescription(description.getString(Locale.ENGLISH));
		return event;
	}

	/** Saves the event on a connection of its own; a failure to save is only logged. */
	public static void saveEventLogOnException(SystemEvent.Type type, Resource description, ILimitedContext context) {
		try (TNConnection connection = context.beginConnection()) {
			saveEvent(type, description, connection);
		} catch (Exception e) {
			log.error("Unable to save system event " + type + " (" + description + ")", e);
		}
	}

	@SuppressWarnings("unchecked")
	public static List<SystemEvent> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(SystemEvent.class, criteria, session);
	}

	public static int doCount(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doCount(SystemEvent.class, criteria, session);
	}

	/**
	 * Fills the summary fields of the events in the session's locale: who acted, the description
	 * (only its first line unless extendedDescription), the title of the event's kind (a core kind
	 * or a plugin's SystemEventType), the severity, the manager node and the tags.
	 */
	public static void populateSummaryFields(List<SystemEvent> events, List<Administrator> administrators,
			AuditAdministratorProvider administratorProvider, boolean extendedDescription, List<ManagerNode> managerNodes,
			AuditManagerNodeProvider managerNodeProvider, TagSummaryProvider tagProvider, TNSession session) throws SQLException {
		Locale locale = session.getLocale();
		for (SystemEvent event : events) {
			String description = event.getDescription() == null ? "" : event.getDescription();
			int lineEnd = description.indexOf('\n');
			if (!extendedDescription && lineEnd >= 0) {
				description = description.substring(0, lineEnd).trim();
			}
			event.setSummaryFields(administratorProvider.getActionBy(event.getAdministratorID(), administrators, locale), description,
					getTitle(event.getNumber()).getString(locale), getSeverity(event.getSeverity()).getString(locale),
					managerNodeProvider.getManagerNode(event.getManagerNodeID(), managerNodes),
					tagProvider.getSummaryTags(SystemEvent.TABLE_NAME, event.getSystemEventID(), session));
		}
	}

	private static Resource getTitle(int number) {
		for (SystemEvent.Type type : SystemEvent.Type.values()) {
			if (type.getNumber() == number) {
				return new Resource(CoreNamespace.CNS, "all.systemEvents.titles." + type.name());
			}
		}
		SystemEventType pluginType = SystemEventType.getType(number);
		return pluginType != null ? pluginType.getTitleResource() : new Resource(CoreNamespace.CNS, "all.systemEvents.titles.other", number);
	}

	private static Resource getSeverity(int severity) {
		switch (severity) {
			case SystemEvent.SEVERITY_ERROR:
				return PlatformResources.EVENT_SEVERITY_ERROR;
			case SystemEvent.SEVERITY_WARNING:
				return PlatformResources.EVENT_SEVERITY_WARNING;
			default:
				return PlatformResources.EVENT_SEVERITY_INFO;
		}
	}
}
