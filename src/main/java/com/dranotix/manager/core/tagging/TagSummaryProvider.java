package com.dranotix.manager.core.tagging;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The tags of events, as the comma-separated text their summaries show.
 */
public class TagSummaryProvider {

	public TagSummaryProvider() {
	}

	/** The tags of the event, sorted and comma-separated; "" when it has none. */
	public String getSummaryTags(String eventTable, Long eventID, ITNSession session) throws SQLException {
		List<String> tags = new ArrayList<>();
		for (EventTag tag : EventTagPeer.doSelect(new Criteria().where("TargetTable", eventTable).where("TargetID", eventID), session)) {
			tags.add(tag.getTag());
		}
		tags.sort(String.CASE_INSENSITIVE_ORDER);
		return String.join(", ", tags);
	}
}
