package com.dranotix.manager.core.command;

import com.dranotix.persistence1.PersistentObject;

/**
 * A command that saves an object; after execute, getSaved gives it as saved.
 */
public interface ISaveCommand extends ICommand {

	PersistentObject<?> getSaved();
}
