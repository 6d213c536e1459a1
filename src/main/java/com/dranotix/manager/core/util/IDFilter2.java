package com.dranotix.manager.core.util;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;

/**
 * Rows whose event ID column (a long) compares with an ID (greater than, less than or equal to it).
 */
public class IDFilter2 {

	private final Long id;
	private final Where.Operator operator;

	public IDFilter2(Long id, Where.Operator operator) {
		this.id = id;
		this.operator = operator;
	}

	public Long getId() {
		return id;
	}

	public Where.Operator getOperator() {
		return operator;
	}

	/** ANDs table.column (operator) id to the criteria. */
	public void appendToCriteria(Criteria criteria, String table, String column) {
		criteria.where(table, column, operator, Types.BIGINT, id);
	}
}
