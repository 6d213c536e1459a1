package com.dranotix.manager.core.db;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNConnection;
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
}
