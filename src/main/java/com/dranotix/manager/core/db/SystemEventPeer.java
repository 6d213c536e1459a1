package com.dranotix.manager.core.db;

import com.dranotix.manager.core.tagging.TagSummaryProvider;
import com.dranotix.manager.core.util.AuditAdministratorProvider;
import com.dranotix.manager.core.util.AuditManagerNodeProvider;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.PlatformResources;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.audit.SystemEventType;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNConnection;
import com.pelsavio.ds.platform.objects.mt.TNSession;
import com.pelsavio.ds.platform.objects.mt.UserContext;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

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

	/**
	 * Saves an auditable event about the object (the target): with a snapshot of it and of its
	 * parts (e.g. a computer's interfaces) as they are now, and the administrator of the session,
	 * if any, as actor.
	 */
	public static void saveAuditEvent(SystemEvent.Type type, PersistentObject<?> object, Integer targetID, String targetName,
			List<? extends PersistentObject<?>> parts, Resource description, TNSession session) throws SQLException {
		SystemEvent event = newEvent(type, description);
		event.setTarget(object.getClass(), SystemEvent.targetIDIntegerToLong(targetID), targetName);
		if (session.getContext() instanceof UserContext) {
			UserContext actor = (UserContext) session.getContext();
			event.setActionBy(actor.getUserInfo().getID(), actor.getUserInfo().getUsername());
		}
		StringBuilder snapshot = new StringBuilder("<snapshot>");
		appendSnapshot(snapshot, object);
		for (PersistentObject<?> part : parts) {
			appendSnapshot(snapshot, part);
		}
		event.setObjectXML(snapshot.append("</snapshot>").toString());
		event.save(session);
	}

	/** The object as an element named by its class, one attribute per column that has a value (times in milliseconds). */
	private static void appendSnapshot(StringBuilder snapshot, PersistentObject<?> object) {
		snapshot.append('<').append(object.getClass().getSimpleName());
		for (SchemaColumn<?> column : object.getSchemaTable().getColumns()) {
			Object value = object.getProperty(column);
			if (value != null) {
				String text = value instanceof Date ? String.valueOf(((Date) value).getTime()) : value.toString();
				snapshot.append(' ').append(column.getName()).append("=\"").append(text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;")
						.replace("\t", "&#9;").replace("\n", "&#10;").replace("\r", "&#13;")).append('"');
			}
		}
		snapshot.append("/>");
	}

	/**
	 * The newest auditable event about the target (its class and ID) at or before the date, or
	 * null.
	 */
	public static SystemEvent getLastAuditableSystemEventBeforeDate(Class<?> targetType, Long targetID, Date date, ITNSession session) throws SQLException {
		Criteria criteria = new Criteria().where("TargetType", targetType.getSimpleName()).where(Where.AND, new Where("TargetID", targetID))
				.where(Where.AND, new Where("Time", Where.LESS_THAN_OR_EQUAL_TO, Types.TIMESTAMP, date)).where(Where.AND, new Where("ObjectXML", Where.IS_NOT_NULL))
				.orderBy(SystemEvent.getSchemaTableStatic().get("Time"), false).orderBy(SystemEvent.getSchemaTableStatic().get("SystemEventID"), false);
		criteria.setMaxRows(1);
		List<SystemEvent> events = doSelect(criteria, session);
		return events.isEmpty() ? null : events.get(0);
	}

	/** The objects of the class in the snapshot (see saveAuditEvent), in its order; they are not saved. */
	public static <T> List<T> getPersistentObjectsFromSnapshot(Class<T> type, Document snapshot) throws ReflectiveOperationException {
		List<T> objects = new ArrayList<>();
		NodeList elements = snapshot.getElementsByTagName(type.getSimpleName());
		for (int i = 0; i < elements.getLength(); i++) {
			Element element = (Element) elements.item(i);
			T object = type.getDeclaredConstructor().newInstance();
			PersistentObject<?> persistent = (PersistentObject<?>) object;
			for (SchemaColumn<?> column : persistent.getSchemaTable().getColumns()) {
				if (element.hasAttribute(column.getName())) {
					persistent.setProperty(column, fromText(column.getType(), element.getAttribute(column.getName())));
				}
			}
			objects.add(object);
		}
		return objects;
	}

	private static Object fromText(Types.Type type, String text) {
		switch (type) {
			case INTEGER:
				return Integer.valueOf(text);
			case BIGINT:
				return Long.valueOf(text);
			case TIMESTAMP:
				return new Date(Long.parseLong(text));
			case BOOLEAN:
				return Boolean.valueOf(text);
			default:
				return text;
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
