package com.dranotix.commoncore.general;

import java.util.UUID;

/**
 * A new random GUID, given by toString().
 */
public class GUIDGenerator {

	private final UUID guid = UUID.randomUUID();

	@Override
	public String toString() {
		return guid.toString().toUpperCase();
	}
}
