package com.dranotix.commoncore.util;

import java.sql.SQLException;

/**
 * Exception helpers.
 */
public class ExceptionUtilities {

	/**
	 * True when the exception, or one it was caused by, is an SQL integrity constraint violation
	 * (SQLState class 23: a foreign key, unique or not-null constraint).
	 */
	public static boolean isIntegrityConstraintViolation(Exception ex) {
		for (Throwable t = ex; t != null; t = t.getCause()) {
			if (t instanceof SQLException) {
				for (SQLException e = (SQLException) t; e != null; e = e.getNextException()) {
					if (e.getSQLState() != null && e.getSQLState().startsWith("23")) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
