/*
 * Gives static data access to log inspection decoders. It loads a decoder by key, selects or
 * deletes decoders by condition, and chooses between a new and a stored decoder from transport
 * parameters.
 */
package com.pelsavio.ds.loginspection.db;

import com.dranotix.commoncore.general.IParameters;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;
import com.pelsavio.manager.core.util.PluginDBUtilities;

import java.sql.SQLException;
import java.util.List;

/**
 * Log inspection decoder peer.
 */
public class LogInspectionDecoderPeer extends PersistentPeer {

	public static LogInspectionDecoder retrieveByPK(Integer primaryKeyID, ITNSession session) throws SQLException {
		// A fresh instance tells the generic lookup which table and columns to read.
		return (LogInspectionDecoder) PersistentPeer.retrieveByPK(new LogInspectionDecoder(), primaryKeyID, session);
	}

	@SuppressWarnings("unchecked")
	public static List<LogInspectionDecoder> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(LogInspectionDecoder.class, criteria, session);
	}

	public static void doDelete(Where where, ITNSession session) throws SQLException {
		// Deletes the rows of the decoder table that match the condition.
		PersistentPeer.doDelete(LogInspectionDecoder.TABLE_NAME, where, session);
	}

	public static LogInspectionDecoder createOrRetrieveLogInspectionDecoder(IParameters parameters, ITNSession session) throws SQLException {
		// The transport carries the ID under "logInspectionDecoderID".
		Integer id = PluginDBUtilities.getInteger(parameters, "logInspectionDecoderID");
		// A missing ID or 0 means a new, unsaved decoder, and any other ID loads the stored one.
		// For example, 5 loads decoder 5, while 0 gives a blank decoder to fill.
		return id == null || id.intValue() == 0 ? new LogInspectionDecoder() : retrieveByPK(id, session);
	}
}
