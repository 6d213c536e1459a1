package com.dranotix.manager.core.tagging;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.Select;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Which events are selected by their tags: all events, the untagged ones, or those with at least
 * one of some tags (a comma-separated list of tag names).
 */
public class TagFilter {

	public static final int ALL = 0;
	public static final int UNTAGGED = 1;
	public static final int TAGS = 2;

	private final int type;
	private final List<String> tags = new ArrayList<>();

	/** Every event, tagged or not. */
	public TagFilter() {
		this(ALL, "", null);
	}

	public TagFilter(int type, String tags, ILimitedContext context) {
		this.type = type;
		if (tags != null) {
			for (String tag : tags.split(",")) {
				if (!tag.trim().isEmpty()) {
					this.tags.add(tag.trim());
				}
			}
		}
	}

	public int getType() {
		return type;
	}

	/** ANDs to the criteria the condition on the ID column of an event table. */
	public void appendToCriteria(Criteria criteria, String table, String column, ITNSession session) {
		if (type == ALL) {
			return;
		}
		Criteria tagged = new Criteria(new Where(EventTag.TABLE_NAME, "TargetTable", Where.EQUAL, Types.VARCHAR, table));
		if (type == TAGS) {
			tagged.where(EventTag.TABLE_NAME, "Tag", Where.IN, Types.VARCHAR, tags);
		}
		criteria.where(Where.AND, new Where(table, column, type == UNTAGGED ? Where.NOT_IN : Where.IN,
				Select.SelectHelper.create(EventTag.TABLE_NAME, "TargetID", tagged)));
	}
}
