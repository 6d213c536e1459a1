package com.pelsavio.ds.loginspection.core.command;

import com.pelsavio.ds.loginspection.db.LogInspectionDecoder;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.manager.core.command.PluginEntitySaveCommand;

/**
 * Saves a log inspection decoder.
 */
public class LogInspectionDecoderSaveCommand extends PluginEntitySaveCommand<LogInspectionDecoder> {

	/**
	 * @param fromSecurityUpdate true when a security update being applied saves it (no rights check)
	 */
	public LogInspectionDecoderSaveCommand(LogInspectionDecoder logInspectionDecoder, boolean fromSecurityUpdate, ILimitedContext context) {
		super(logInspectionDecoder, fromSecurityUpdate, false, null, context);
	}
}
