package com.dranotix.manager.core.command;

/**
 * An action done on behalf of a context.
 */
public interface ICommand {

	void execute() throws Exception;
}
