package com.dranotix.manager.core.util;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.Types;

import com.dranotix.persistence1.Where;

/**
 * Rows whose integer ID column compares with an ID (greater than, less than or equal to it).
 */
public class IDFilter {

	private final Integer id;
	private final Where.Operator operator;

	public IDFilter(Integer id, Where.Operator operator) {
		this.id = id;
		this.operator = operator;
	}

	public Integer getId() {
		return id;
	}

	public Where.Operator getOperator() {
		return operator;
	}

	/** ANDs table.column (operator) id to the criteria. */
	public void appendToCriteria(Criteria criteria, String table, String column) {
		criteria.where(table, column, operator, Types.INTEGER, id);
	}
}
