package com.pelsavio.manager.core.cloud.api;

/**
 * The kinds of cloud resources a computer can be; the type code is what a computer's
 * CloudObjectType holds (0 for a computer that is no cloud resource).
 */
public enum CloudResourceType {

	AWS_EC2_INSTANCE(1),
	VCLOUD_VIRTUAL_MACHINE(2);

	private final int typeCode;

	CloudResourceType(int typeCode) {
		this.typeCode = typeCode;
	}

	public int getTypeCode() {
		return typeCode;
	}
}
