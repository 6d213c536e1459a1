/*
 * Maps each EnumCounterFilter report kind to a retriever object whose retrieve method runs one
 * counter query and returns its rows. A static initializer fills the shared map once, when the
 * class loads. Callers look up a retriever with getCounterRetriever, then call retrieve with time,
 * host, tag and limit filters, a locale and a database connection. Most entries use a nested
 * subclass that holds a CounterFilter from its constructor and passes it to one utility query. The
 * rest are anonymous subclasses that call a specific query, and several of those ignore or never
 * set the stored filter.
 */
package com.dranotix.manager.webclient.webservice.manager.factory;

import com.dranotix.manager.core.alerts.AlertUtilities;
import com.dranotix.manager.core.db.SystemEvent;
import com.dranotix.manager.core.tagging.TagFilter;
import com.dranotix.manager.core.util.Counter;
import com.dranotix.manager.core.util.CounterAlertType;
import com.dranotix.manager.core.util.CounterFilter;
import com.dranotix.manager.core.util.CounterHost;
import com.dranotix.manager.core.util.CounterIP;
import com.dranotix.manager.core.util.CounterKey;
import com.dranotix.manager.core.util.CounterPort;
import com.dranotix.manager.core.util.CounterProgram;
import com.dranotix.manager.core.util.CounterSystemEvent;
import com.dranotix.manager.core.util.CounterUtilities;
import com.dranotix.manager.core.util.HostFilter;
import com.dranotix.manager.core.util.LimitFilter;
import com.dranotix.manager.core.util.SystemEventSummary;
import com.dranotix.manager.core.util.SystemEventUtilities;
import com.dranotix.manager.core.util.TimeFilter;
import com.dranotix.manager.webclient.webservice.manager.EnumCounterFilter;
import com.pelsavio.ds.antimalware.util.AntiMalwareCounterFilter;
import com.pelsavio.ds.antimalware.util.AntiMalwareCounterUtilities;
import com.pelsavio.ds.antimalware.util.CounterAntiMalwareDetectedMalware;
import com.pelsavio.ds.integrity.util.CounterIntegrityRule;
import com.pelsavio.ds.integrity.util.IntegrityCounterFilter;
import com.pelsavio.ds.integrity.util.IntegrityCounterUtilities;
import com.pelsavio.ds.integrity.util.IntegrityOptionsFilter;
import com.pelsavio.ds.loginspection.util.CounterLogInspectionRule;
import com.pelsavio.ds.loginspection.util.LogInspectionCounterFilter;
import com.pelsavio.ds.loginspection.util.LogInspectionCounterUtilities;
import com.pelsavio.ds.loginspection.util.LogInspectionOptionsFilter;
import com.pelsavio.ds.network.NetworkPluginConstants;
import com.pelsavio.ds.network.util.CounterApplicationType;
import com.pelsavio.ds.network.util.CounterPacket;
import com.pelsavio.ds.network.util.CounterPacketError;
import com.pelsavio.ds.network.util.CounterPacketFilter;
import com.pelsavio.ds.network.util.CounterPayload;
import com.pelsavio.ds.network.util.CounterPayloadStaticCode;
import com.pelsavio.ds.network.util.NetworkCounterFilter;
import com.pelsavio.ds.network.util.NetworkCounterUtilities;
import com.pelsavio.ds.network.util.PayloadOptionsFilter;
import com.pelsavio.ds.platform.objects.PlatformResources;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.TNConnection;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This factory bean returns the correct retrieve method to use
 *
 */
public abstract class CounterRetriever {
	/**
	 * Filled only by the static block below and read only by getCounterRetriever, so the same
	 * retriever instance is handed to every caller of a key. Class initialization finishes before
	 * any thread can call getCounterRetriever, so the unsynchronized HashMap is fully populated
	 * whenever it is read.
	 */
	private static Map<EnumCounterFilter, CounterRetriever> retrieveMap;
	
	/**
	 * Query selector that subclasses pass to their utility method; it is null for the retrievers
	 * built with new CounterRetriever(null), whose queries do not take one.
	 */
	protected CounterFilter counterFilter;

	/**
	 * Stores the selector as given; no null check, because several registered retrievers pass null
	 * on purpose.
	 */
	public CounterRetriever(CounterFilter counterFilter) {
		this.counterFilter = counterFilter;
	}

	/**
	 * Implementations narrow the element type to their own counter class, e.g. List<CounterHost>
	 * or List<CounterIP>, and let SQLException from the underlying query propagate unchanged.
	 */
	public abstract List<? extends Counter> retrieve(TimeFilter timeFilter,
			HostFilter hostFilter, TagFilter tagFilter,
			LimitFilter limitFilter, Locale locale, TNConnection dbc)
			throws SQLException;

	/**
	 * Returns null when no retriever was registered for the key, including a null key, so callers
	 * must check the result before calling retrieve.
	 */
	public static CounterRetriever getCounterRetriever(EnumCounterFilter key) {
		return retrieveMap.get(key);
	}

	static {
		// Every entry is added here once and never removed or replaced; a second put for the same
		// key would silently overwrite the first.
		retrieveMap = new HashMap<EnumCounterFilter, CounterRetriever>();
		// The computer-activity reports all share CounterRetrieverForCounterHost and differ only
		// in the filter constant, so another per-host report needs just one more put with a new
		// constant.
		retrieveMap
				.put(
						EnumCounterFilter.ANTI_MALWARE_COMPUTER_ACTIVITY,
						new CounterRetrieverForCounterHost(
								AntiMalwareCounterFilter.ANTIMALWAREINFECTION));
		retrieveMap
				.put(EnumCounterFilter.INTEGRITY_COMPUTER_ACTIVITY,
						new CounterRetrieverForCounterHost(
								IntegrityCounterFilter.INTEGRITYRULES));
		retrieveMap
				.put(EnumCounterFilter.LOG_INSPECTION_COMPUTER_ACTIVITY,
						new CounterRetrieverForCounterHost(
								LogInspectionCounterFilter.LOGINSPECTIONRULES));
		retrieveMap
				.put(EnumCounterFilter.FIREWALL_DETECT_COMPUTER_ACTIVITY,
						new CounterRetrieverForCounterHost(
								NetworkCounterFilter.PACKET_DETECT));
		retrieveMap
				.put(EnumCounterFilter.FIREWALL_PREVENT_COMPUTER_ACTIVITY,
						new CounterRetrieverForCounterHost(
								NetworkCounterFilter.PACKET_PREVENT));
		retrieveMap
				.put(EnumCounterFilter.FIREWALL_ALL_COMPUTER_ACTIVITY,
						new CounterRetrieverForCounterHost(
								NetworkCounterFilter.PACKET));
		retrieveMap
				.put(EnumCounterFilter.DPI_DETECT_COMPUTER_ACTIVITY,
						new CounterRetrieverForCounterHost(
								NetworkCounterFilter.PAYLOAD_DETECT));
		retrieveMap
				.put(EnumCounterFilter.DPI_PREVENT_COMPUTER_ACTIVITY,
						new CounterRetrieverForCounterHost(
								NetworkCounterFilter.PAYLOAD_PREVENT));
		retrieveMap.put(EnumCounterFilter.DPI_ALL_COMPUTER_ACTIVITY,
				new CounterRetrieverForCounterHost(NetworkCounterFilter.PAYLOAD));
		retrieveMap.put(EnumCounterFilter.WEB_REPUTATION_COMPUTER_ACTIVITY,
				new CounterRetrieverForCounterHost(
						AntiMalwareCounterFilter.WEBREPUTATION));
		// The constructor argument is stored but not used here, since
		// getCounterAntiMalwareDetectedMalwares is called without a counterFilter argument.
		retrieveMap
				.put(EnumCounterFilter.ANTI_MALWARE_ACTIVITY,
						new CounterRetriever(
								AntiMalwareCounterFilter.ANTIMALWAREMALWARES) {
							@Override
							public List<CounterAntiMalwareDetectedMalware> retrieve(
									TimeFilter timeFilter, HostFilter hostFilter,
									TagFilter tagFilter, LimitFilter limitFilter,
									Locale locale, TNConnection dbc)
									throws SQLException {
								return AntiMalwareCounterUtilities
										.getCounterAntiMalwareDetectedMalwares(
												timeFilter, hostFilter,
												tagFilter, limitFilter, locale,
												dbc);
							}
						});
		// Built with a null filter because the incomplete-scan query takes none; the rows come
		// back as CounterHost like the per-host reports.
		retrieveMap
				.put(EnumCounterFilter.ANTI_MALWARE_INCOMPLETE_SCAN,
						new CounterRetriever(null) {
							@Override
							public List<CounterHost> retrieve(
									TimeFilter timeFilter, HostFilter hostFilter,
									TagFilter tagFilter, LimitFilter limitFilter,
									Locale locale, TNConnection dbc)
									throws SQLException {
								return AntiMalwareCounterUtilities
										.getCounterIncompleteScheduledScan(
												timeFilter, hostFilter,
												tagFilter, limitFilter, locale,
												dbc);
							}
						});
		// Prevent and detect variants of one report reuse a single subclass and differ only in the
		// NetworkCounterFilter constant passed in.
		retrieveMap
				.put(
						EnumCounterFilter.FIREWALL_PREVENT_RULES,
						new CounterRetrieverForCounterPacketFilter(
								NetworkCounterFilter.PACKET_PREVENT_FILTERS));
		retrieveMap
				.put(
						EnumCounterFilter.FIREWALL_DETECT_RULES,
						new CounterRetrieverForCounterPacketFilter(
								NetworkCounterFilter.PACKET_DETECT_FILTERS));
		// Common-event reports for the firewall use the packet-error query, fed with the
		// static-code filter constants.
		retrieveMap.put(
				EnumCounterFilter.FIREWALL_PREVENT_COMMON_EVENTS,
				new CounterRetrieverForCounterPacketError(
						NetworkCounterFilter.PACKET_PREVENT_STATICCODES));
		retrieveMap
				.put(
						EnumCounterFilter.FIREWALL_DETECT_COMMON_EVENTS,
						new CounterRetrieverForCounterPacketError(
								NetworkCounterFilter.PACKET_DETECT_STATICCODES));
		// The firewall activity reports pass PACKET, PACKET_PREVENT or PACKET_DETECT to
		// getCounterPackets through the shared packet retriever.
		retrieveMap.put(EnumCounterFilter.FIREWALL_PREVENT_ACTIVITY,
				new CounterRetrieverForCounterPacket(
						NetworkCounterFilter.PACKET_PREVENT));
		retrieveMap.put(EnumCounterFilter.FIREWALL_DETECT_ACTIVITY,
				new CounterRetrieverForCounterPacket(
						NetworkCounterFilter.PACKET_DETECT));
		retrieveMap.put(EnumCounterFilter.FIREWALL_ALL_ACTIVITY,
				new CounterRetrieverForCounterPacket(
						NetworkCounterFilter.PACKET));
		// IP activity entries use the source-IP filter constants, and the port entries below use
		// the destination-port constants.
		retrieveMap.put(EnumCounterFilter.FIREWALL_PREVENT_IP_ACTIVITY,
				new CounterRetrieverForCounterIP(
						NetworkCounterFilter.PACKET_PREVENT_SOURCEIPS));
		retrieveMap.put(EnumCounterFilter.FIREWALL_DETECT_IP_ACTIVITY,
				new CounterRetrieverForCounterIP(
						NetworkCounterFilter.PACKET_DETECT_SOURCEIPS));
		retrieveMap.put(EnumCounterFilter.FIREWALL_PREVENT_PORT_ACTIVITY,
				new CounterRetrieverForCounterPort(
						NetworkCounterFilter.PACKET_PREVENT_DESTINATIONPORTS));
		retrieveMap.put(EnumCounterFilter.FIREWALL_DETECT_PORT_ACTIVITY,
				new CounterRetrieverForCounterPort(
						NetworkCounterFilter.PACKET_DETECT_DESTINATIONPORTS));
		// The all-rules entry passes the plain PAYLOAD constant, while its prevent and detect
		// siblings pass the _FILTERS constants.
		retrieveMap.put(EnumCounterFilter.DPI_PREVENT_RULES,
				new CounterRetrieverForCounterPayloadFilter2s(
						NetworkCounterFilter.PAYLOAD_PREVENT_FILTERS));
		retrieveMap.put(EnumCounterFilter.DPI_DETECT_RULES,
				new CounterRetrieverForCounterPayloadFilter2s(
						NetworkCounterFilter.PAYLOAD_DETECT_FILTERS));
		retrieveMap.put(EnumCounterFilter.DPI_ALL_RULES,
				new CounterRetrieverForCounterPayloadFilter2s(
						NetworkCounterFilter.PAYLOAD));
		retrieveMap.put(EnumCounterFilter.DPI_PREVENT_COMMON_EVENTS,
				new CounterRetrieverForCounterPayloadStaticCode(
						NetworkCounterFilter.PAYLOAD_PREVENT_STATICCODES));
		retrieveMap.put(EnumCounterFilter.DPI_DETECT_COMMON_EVENTS,
				new CounterRetrieverForCounterPayloadStaticCode(
						NetworkCounterFilter.PAYLOAD_DETECT_STATICCODES));
		retrieveMap.put(EnumCounterFilter.DPI_ALL_COMMON_EVENTS,
				new CounterRetrieverForCounterPayloadStaticCode(
						NetworkCounterFilter.PAYLOAD_STATICCODES));
		// DPI activity reuses the packet retriever, so getCounterPackets receives the payload
		// filter constants here rather than the packet ones.
		retrieveMap.put(EnumCounterFilter.DPI_PREVENT_ACTIVITY,
				new CounterRetrieverForCounterPacket(
						NetworkCounterFilter.PAYLOAD_PREVENT));
		retrieveMap.put(EnumCounterFilter.DPI_DETECT_ACTIVITY,
				new CounterRetrieverForCounterPacket(
						NetworkCounterFilter.PAYLOAD_DETECT));
		retrieveMap.put(EnumCounterFilter.DPI_PREVENT_IP_ACTIVITY,
				new CounterRetrieverForCounterIP(
						NetworkCounterFilter.PAYLOAD_PREVENT_SOURCEIPS));
		retrieveMap.put(EnumCounterFilter.DPI_DETECT_IP_ACTIVITY,
				new CounterRetrieverForCounterIP(
						NetworkCounterFilter.PAYLOAD_DETECT_SOURCEIPS));
		
		// Application-type reports receive the same PAYLOAD_PREVENT and PAYLOAD_DETECT constants
		// as DPI activity; the per-type grouping comes from getApplicationTypes, not from the
		// filter.
		retrieveMap.put(
				EnumCounterFilter.DPI_PREVENT_APP_TYPE_ACTIVITY,
				new CounterRetrieverForCounterApplicationType(
						NetworkCounterFilter.PAYLOAD_PREVENT));
		retrieveMap.put(
				EnumCounterFilter.DPI_DETECT_APP_TYPE_ACTIVITY,
				new CounterRetrieverForCounterApplicationType(
						NetworkCounterFilter.PAYLOAD_DETECT));

		// The stored INTEGRITYRULES filter is not forwarded; instead each call builds a fresh,
		// default-constructed IntegrityOptionsFilter for the query.
		retrieveMap.put(
				EnumCounterFilter.INTEGRITY_ACTIVITY,
				new CounterRetriever(IntegrityCounterFilter.INTEGRITYRULES) {
					@Override
					public List<CounterIntegrityRule> retrieve(
							TimeFilter timeFilter, HostFilter hostFilter,
							TagFilter tagFilter, LimitFilter limitFilter,
							Locale locale, TNConnection dbc)
							throws SQLException {
						return IntegrityCounterUtilities
								.getCounterIntegrityRules(timeFilter,
										hostFilter, tagFilter, limitFilter,
										new IntegrityOptionsFilter(), locale,
										dbc);
					}
				});

		// Unlike the integrity-rule entry above, this one forwards its stored INTEGRITYKEYS filter
		// as the first argument of the query.
		retrieveMap
				.put(
						EnumCounterFilter.INTEGRITY_KEY_ACTIVITY,
						new CounterRetriever(IntegrityCounterFilter.INTEGRITYKEYS) {
							@Override
							public List<CounterKey> retrieve(
									TimeFilter timeFilter, HostFilter hostFilter,
									TagFilter tagFilter, LimitFilter limitFilter,
									Locale locale, TNConnection dbc)
									throws SQLException {
								return IntegrityCounterUtilities
										.getCounterIntegrityKeys(counterFilter,
												timeFilter, hostFilter,
												tagFilter, limitFilter, locale,
												dbc);
							}
						});

		// Mirrors the integrity-rule entry: the stored filter is not forwarded, and a new default
		// LogInspectionOptionsFilter is built on every call.
		retrieveMap
				.put(
						EnumCounterFilter.LOG_INSPECTION_ACTIVITY,
						new CounterRetriever(
								LogInspectionCounterFilter.LOGINSPECTIONRULES) {
							@Override
							public List<CounterLogInspectionRule> retrieve(
									TimeFilter timeFilter, HostFilter hostFilter,
									TagFilter tagFilter, LimitFilter limitFilter,
									Locale locale, TNConnection dbc)
									throws SQLException {
								return LogInspectionCounterUtilities
										.getCounterLogInspectionRules(timeFilter,
												hostFilter, tagFilter,
												limitFilter,
												new LogInspectionOptionsFilter(),
												locale, dbc);
							}
						});
		// Forwards the stored LOGINSPECTIONPROGRAMS filter to the description query, which returns
		// its rows as CounterProgram.
		retrieveMap
				.put(
						EnumCounterFilter.LOG_INSPECTION_DESCRIPTION_ACTIVITY,
						new CounterRetriever(
								LogInspectionCounterFilter.LOGINSPECTIONPROGRAMS) {
							@Override
							public List<CounterProgram> retrieve(
									TimeFilter timeFilter, HostFilter hostFilter,
									TagFilter tagFilter, LimitFilter limitFilter,
									Locale locale, TNConnection dbc)
									throws SQLException {
								return LogInspectionCounterUtilities
										.getCounterLogInspectionDescriptions(
												counterFilter, timeFilter,
												hostFilter, tagFilter,
												limitFilter, locale, dbc);
							}
						});

		// WEBREPUTATION is also the filter of the web-reputation computer-activity entry; here it
		// selects the URL query, whose rows are CounterKey.
		retrieveMap
				.put(
						EnumCounterFilter.WEB_REPUTATION_URL_ACTIVITY,
						new CounterRetriever(AntiMalwareCounterFilter.WEBREPUTATION) {
							@Override
							public List<CounterKey> retrieve(
									TimeFilter timeFilter, HostFilter hostFilter,
									TagFilter tagFilter, LimitFilter limitFilter,
									Locale locale, TNConnection dbc)
									throws SQLException {
								return AntiMalwareCounterUtilities
										.getCounterWebReputationUrls(counterFilter,
												timeFilter, hostFilter,
												tagFilter, limitFilter, locale,
												dbc);
							}
						});
		// The tag filter is not forwarded; null goes in its place, followed by true, and the
		// stored filter is null because the alert-type query does not take one.
		retrieveMap.put(EnumCounterFilter.ALERT_TYPE, new CounterRetriever(null) {
			@Override
			public List<CounterAlertType> retrieve(TimeFilter timeFilter,
					HostFilter hostFilter, TagFilter tagFilter,
					LimitFilter limitFilter, Locale locale, TNConnection dbc)
					throws SQLException {
				return AlertUtilities.getCounterAlertTypes(timeFilter,
						hostFilter, null, true, limitFilter, locale, dbc);
			}
		});
		// Turns the traffic-analysis system events into counts, each labeled with a name localized
		// for the caller's locale.
		retrieveMap
				.put(EnumCounterFilter.RECONNAISSANCE_SCAN_ACTIVITY,
						new CounterRetriever(null) {
							@Override
							public List<CounterSystemEvent> retrieve(
									TimeFilter timeFilter, HostFilter hostFilter,
									TagFilter tagFilter, LimitFilter limitFilter,
									Locale locale, TNConnection dbc)
									throws SQLException {
								// The names map is rebuilt on every call because its values depend
								// on the locale argument; its initial capacity is sized from the
								// length of the trafficAnalysisEvents array.
								HashMap<Integer, String> eventDisplayNames = new HashMap<Integer, String>(
										NetworkPluginConstants.trafficAnalysisEvents.length);

								// Each probe event number maps to a display string read from the
								// network resource namespace; five events are named here.
								eventDisplayNames
										.put(
												NetworkPluginConstants.AGENT_PROBE_FINGERPRINT
														.getNumber(),
												new Resource(
														NetworkPluginConstants.NAMESPACE,
														"all.widget.trafficAnalysis.agentProbeFingerprint")
														.getString(locale));
								eventDisplayNames
										.put(
												NetworkPluginConstants.AGENT_PROBE_NULL
														.getNumber(),
												new Resource(
														NetworkPluginConstants.NAMESPACE,
														"all.widget.trafficAnalysis.agentProbeNull")
														.getString(locale));
								eventDisplayNames
										.put(
												NetworkPluginConstants.AGENT_PROBE_SCAN
														.getNumber(),
												new Resource(
														NetworkPluginConstants.NAMESPACE,
														"all.widget.trafficAnalysis.agentProbeScan")
														.getString(locale));
								eventDisplayNames
										.put(
												NetworkPluginConstants.AGENT_PROBE_SYNFIN
														.getNumber(),
												new Resource(
														NetworkPluginConstants.NAMESPACE,
														"all.widget.trafficAnalysis.agentProbeSynFin")
														.getString(locale));
								eventDisplayNames
										.put(
												NetworkPluginConstants.AGENT_PROBE_XMAS
														.getNumber(),
												new Resource(
														NetworkPluginConstants.NAMESPACE,
														"all.widget.trafficAnalysis.agentProbeXmas")
														.getString(locale));

								// Counts only the event numbers listed in trafficAnalysisEvents
								// and labels each count from eventDisplayNames built above.
								return SystemEventUtilities
										.getSystemEventCounts(
												timeFilter,
												hostFilter,
												tagFilter,
												limitFilter,
												NetworkPluginConstants.trafficAnalysisEvents,
												eventDisplayNames, locale, dbc);
							}
						});
		// Reduces one summary query to exactly three rows, for errors, warnings and infos;
		// limitFilter is accepted but not used.
		retrieveMap
				.put(EnumCounterFilter.SYSTEM_EVENT_SUMMARY,
						new CounterRetriever(null) {
							@Override
							public List<CounterSystemEvent> retrieve(
									TimeFilter timeFilter, HostFilter hostFilter,
									TagFilter tagFilter, LimitFilter limitFilter,
									Locale locale, TNConnection dbc)
									throws SQLException {
								// Fresh list per call, so the returned list is never shared
								// between callers.
								List<CounterSystemEvent> returnList = new ArrayList<CounterSystemEvent>();
								// Unlike the other entries, which forward timeFilter whole, this
								// one dereferences it for getFrom and getTo, so a null timeFilter
								// fails here.
								SystemEventSummary eventSummary = SystemEventUtilities
										.getSystemEventSummary(timeFilter
												.getFrom(), timeFilter.getTo(),
												hostFilter, tagFilter, true, dbc);

								// The localized severity name is passed twice, as two separate
								// constructor arguments, along with the severity key, the error
								// count and SystemEvent.Type.UNKNOWN.
								CounterSystemEvent errorEvents = new CounterSystemEvent(
										PlatformResources.EVENT_SEVERITY_ERROR
												.getKey(),
										PlatformResources.EVENT_SEVERITY_ERROR
												.getString(locale),
										eventSummary.getErrors(),
										SystemEvent.Type.UNKNOWN,
										PlatformResources.EVENT_SEVERITY_ERROR
												.getString(locale), locale);
								// Stores a fraction, not a percent: the cast forces float
								// division, so 5 errors of 20 total gives 0.25. A total of 0
								// yields 0 instead of dividing by zero.
								errorEvents
										.setPercentOfTotal(eventSummary
												.getTotal() == 0 ? 0
												: (float) eventSummary
														.getErrors()
														/ eventSummary
																.getTotal());

								// Built the same way as the error row, from the warning severity
								// resource and the warning count.
								CounterSystemEvent warningsEvents = new CounterSystemEvent(
										PlatformResources.EVENT_SEVERITY_WARNING
												.getKey(),
										PlatformResources.EVENT_SEVERITY_WARNING
												.getString(locale),
										eventSummary.getWarnings(),
										SystemEvent.Type.UNKNOWN,
										PlatformResources.EVENT_SEVERITY_WARNING
												.getString(locale), locale);
								// Same zero-total guard and float division as the error row; for
								// example, 3 warnings of 12 total gives 0.25.
								warningsEvents
										.setPercentOfTotal(eventSummary
												.getTotal() == 0 ? 0
												: (float) eventSummary
														.getWarnings()
														/ eventSummary
																.getTotal());

								// Built the same way as the error row, from the info severity
								// resource and the info count.
								CounterSystemEvent infosEvents = new CounterSystemEvent(
										PlatformResources.EVENT_SEVERITY_INFO
												.getKey(),
										PlatformResources.EVENT_SEVERITY_INFO
												.getString(locale),
										eventSummary.getInfos(),
										SystemEvent.Type.UNKNOWN,
										PlatformResources.EVENT_SEVERITY_INFO
												.getString(locale), locale);
								// Same guard again. The three fractions add up to 1 only when the
								// summary's total equals errors plus warnings plus infos.
								infosEvents
										.setPercentOfTotal(eventSummary
												.getTotal() == 0 ? 0
												: (float) eventSummary
														.getInfos()
														/ eventSummary
																.getTotal());
								// Rows are always added in the order error, warning, info, and
								// callers receive them in that order.
								returnList.add(errorEvents);
								returnList.add(warningsEvents);
								returnList.add(infosEvents);
								return returnList;
							}
						});
		// The ransomware reports reuse the per-host retriever, each with its own ransomware filter
		// constant from the anti-malware, network or integrity module.
		retrieveMap.put(
				EnumCounterFilter.RANSOMWARE_ANTIMALWARE_COMPUTER_ACTIVITY,
				new CounterRetrieverForCounterHost(
						AntiMalwareCounterFilter.RANSOMWARE_ANTIMALWARE));

		retrieveMap.put(
				EnumCounterFilter.RANSOMWARE_WEBREPUTATION_COMPUTER_ACTIVITY,
				new CounterRetrieverForCounterHost(
						AntiMalwareCounterFilter.RANSOMWARE_WEBREPUTATION));

		retrieveMap
				.put(
						EnumCounterFilter.RANSOMWARE_PAYLOAD_COMPUTER_ACTIVITY,
						new CounterRetrieverForCounterHost(
								NetworkCounterFilter.RANSOMWARE_PAYLOAD));
		
		retrieveMap
		.put(
				EnumCounterFilter.RANSOMWARE_INTEGRITY_COMPUTER_ACTIVITY,
				new CounterRetrieverForCounterHost(
						IntegrityCounterFilter.RANSOMWARE_INTEGRITY));
				
	}

	/**
	 * Returns per-computer counts for whichever filter it was built with; the two arguments
	 * between limitFilter and locale are always passed as null.
	 */
	public static class CounterRetrieverForCounterHost extends
			CounterRetriever {
		public CounterRetrieverForCounterHost(CounterFilter key) {
			super(key);
		}

		@Override
		public List<CounterHost> retrieve(TimeFilter timeFilter,
				HostFilter hostFilter, TagFilter tagFilter,
				LimitFilter limitFilter, Locale locale, TNConnection dbc)
				throws SQLException {
			return CounterUtilities.getCounterHosts(counterFilter, timeFilter,
					hostFilter, tagFilter, limitFilter, null, null, locale,
					dbc);
		}
	}

	/**
	 * Returns firewall rule counts via getCounterPacketFilters for the stored filter.
	 */
	public static class CounterRetrieverForCounterPacketFilter extends
			CounterRetriever {
		public CounterRetrieverForCounterPacketFilter(CounterFilter key) {
			super(key);
		}

		@Override
		public List<CounterPacketFilter> retrieve(TimeFilter timeFilter,
				HostFilter hostFilter, TagFilter tagFilter,
				LimitFilter limitFilter, Locale locale, TNConnection dbc)
				throws SQLException {
			return NetworkCounterUtilities.getCounterPacketFilters(counterFilter,
					timeFilter, hostFilter, tagFilter, limitFilter, locale, dbc);
		}
	}

	/**
	 * Returns packet activity via getCounterPackets; it is registered with both the packet and the
	 * payload filter constants.
	 */
	public static class CounterRetrieverForCounterPacket extends
			CounterRetriever {
		public CounterRetrieverForCounterPacket(CounterFilter key) {
			super(key);
		}

		@Override
		public List<CounterPacket> retrieve(TimeFilter timeFilter,
				HostFilter hostFilter, TagFilter tagFilter,
				LimitFilter limitFilter, Locale locale, TNConnection dbc)
				throws SQLException {
			return NetworkCounterUtilities.getCounterPackets(counterFilter,
					timeFilter, hostFilter, tagFilter, limitFilter, locale, dbc);
		}
	}

	/**
	 * Returns common firewall events via getCounterPacketErrors for the stored static-code filter.
	 */
	public static class CounterRetrieverForCounterPacketError extends
			CounterRetriever {
		public CounterRetrieverForCounterPacketError(CounterFilter key) {
			super(key);
		}

		@Override
		public List<CounterPacketError> retrieve(TimeFilter timeFilter,
				HostFilter hostFilter, TagFilter tagFilter,
				LimitFilter limitFilter, Locale locale, TNConnection dbc)
				throws SQLException {
			return NetworkCounterUtilities.getCounterPacketErrors(counterFilter,
					timeFilter, hostFilter, tagFilter, limitFilter, locale, dbc);
		}
	}

	/**
	 * Each call builds a new default PayloadOptionsFilter and passes null as the last argument,
	 * after the connection.
	 */
	public static class CounterRetrieverForCounterPayloadFilter2s extends
			CounterRetriever {
		public CounterRetrieverForCounterPayloadFilter2s(CounterFilter key) {
			super(key);
		}

		@Override
		public List<CounterPayload> retrieve(TimeFilter timeFilter,
				HostFilter hostFilter, TagFilter tagFilter,
				LimitFilter limitFilter, Locale locale, TNConnection dbc)
				throws SQLException {
			return NetworkCounterUtilities.getCounterPayloadFilter2s(counterFilter,
					timeFilter, hostFilter, tagFilter, limitFilter,
					new PayloadOptionsFilter(), locale, dbc, null);

		}
	}

	/**
	 * Returns common DPI events via getCounterPayloadStaticCodes for the stored static-code
	 * filter.
	 */
	public static class CounterRetrieverForCounterPayloadStaticCode extends
			CounterRetriever {
		public CounterRetrieverForCounterPayloadStaticCode(CounterFilter key) {
			super(key);
		}

		@Override
		public List<CounterPayloadStaticCode> retrieve(TimeFilter timeFilter,
				HostFilter hostFilter, TagFilter tagFilter,
				LimitFilter limitFilter, Locale locale, TNConnection dbc)
				throws SQLException {
			return NetworkCounterUtilities.getCounterPayloadStaticCodes(
					counterFilter, timeFilter, hostFilter, tagFilter,
					limitFilter, locale, dbc);
		}
	}

	/**
	 * Calls getCounterPayload with a new default PayloadOptionsFilter and null before the locale;
	 * its argument order differs from CounterRetrieverForCounterPayloadFilter2s even though both
	 * return CounterPayload.
	 */
	public static class CounterRetrieverForCounterPayload extends
			CounterRetriever {
		public CounterRetrieverForCounterPayload(CounterFilter key) {
			super(key);
		}

		@Override
		public List<CounterPayload> retrieve(TimeFilter timeFilter,
				HostFilter hostFilter, TagFilter tagFilter,
				LimitFilter limitFilter, Locale locale, TNConnection dbc)
				throws SQLException {
			return NetworkCounterUtilities.getCounterPayload(counterFilter,
					timeFilter, hostFilter, tagFilter, limitFilter,
					new PayloadOptionsFilter(), null, locale, dbc);

		}
	}

	/**
	 * Returns counts grouped by IP via getCounterIPs; the map registers it with the source-IP
	 * filter constants.
	 */
	public static class CounterRetrieverForCounterIP extends CounterRetriever {
		public CounterRetrieverForCounterIP(CounterFilter key) {
			super(key);
		}

		@Override
		public List<CounterIP> retrieve(TimeFilter timeFilter,
				HostFilter hostFilter, TagFilter tagFilter,
				LimitFilter limitFilter, Locale locale, TNConnection dbc)
				throws SQLException {
			return NetworkCounterUtilities.getCounterIPs(counterFilter,
					timeFilter, hostFilter, tagFilter, limitFilter, locale, dbc);
		}
	}

	/**
	 * Returns counts grouped by port via getCounterPorts; the map registers it with the
	 * destination-port filter constants.
	 */
	public static class CounterRetrieverForCounterPort extends CounterRetriever {
		public CounterRetrieverForCounterPort(CounterFilter key) {
			super(key);
		}

		@Override
		public List<CounterPort> retrieve(TimeFilter timeFilter,
				HostFilter hostFilter, TagFilter tagFilter,
				LimitFilter limitFilter, Locale locale, TNConnection dbc)
				throws SQLException {
			return NetworkCounterUtilities.getCounterPorts(counterFilter,
					timeFilter, hostFilter, tagFilter, limitFilter, locale, dbc);
		}
	}
	
	/**
	 * Returns counts grouped by application type, passing a new default PayloadOptionsFilter on
	 * every call along with the stored payload filter.
	 */
	public static class CounterRetrieverForCounterApplicationType extends CounterRetriever {

		public CounterRetrieverForCounterApplicationType(CounterFilter key) {
			super(key);
		}

		@Override
		public List<CounterApplicationType> retrieve(TimeFilter timeFilter,
				HostFilter hostFilter, TagFilter tagFilter,
				LimitFilter limitFilter, Locale locale, TNConnection dbc)
				throws SQLException {
			return NetworkCounterUtilities.getApplicationTypes(counterFilter,
					timeFilter, hostFilter, tagFilter, limitFilter,
					new PayloadOptionsFilter(), locale, dbc);
		}
	}
}
