/*
 * Deletes log inspection decoders by ID under the common object delete right. Unlike the rule
 * delete command, it adds no in-use check.
 */
package com.pelsavio.ds.loginspection.core.command;

import com.dranotix.manager.core.command.EntityDeleteCommand;
import com.pelsavio.ds.loginspection.db.LogInspectionDecoder;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.security.Rights;

import java.util.List;

/**
 * Deletes log inspection decoders (nothing else refers to them).
 */
public class LogInspectionDecoderDeleteCommand extends EntityDeleteCommand<LogInspectionDecoder> {

	public LogInspectionDecoderDeleteCommand(List<Integer> ids, ILimitedContext context) {
		// The IDs and context pass unchanged to EntityDeleteCommand.
		super(ids, LogInspectionDecoder.class, Rights.Right.COMMON_OBJECT_DELETE, context);
	}
}
