package com.pelsavio.manager.core.util;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.commoncore.general.IParameters;
import com.dranotix.commoncore.general.ParametersImpl;
import com.dranotix.manager.core.util.IRecommendable;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.platform.objects.Namespace;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.TNSession;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Helpers the entities of the plugins share: reading parameters, the recommendations modes, the
 * precedence of overrides and the XML their rules keep their template values in.
 */
public final class PluginDBUtilities {

	/** A rule or application type that recommendation scans may recommend. */
	public static final int RECOMMENDATIONS_MODE_FOLLOW = 0;

	/** A rule or application type that recommendation scans leave alone. */
	public static final int RECOMMENDATIONS_MODE_IGNORE = IRecommendable.RECOMMENDATIONS_IGNORED;

	private PluginDBUtilities() {
	}

	/** The parameter as an Integer; null when it is absent or blank. */
	public static Integer getInteger(IParameters parameters, String key) {
		Object value = parameters.getParameter(key);
		if (value == null || value.toString().trim().isEmpty()) {
			return null;
		}
		return Integer.valueOf(parameters.getParameterAsInt(key));
	}

	/** The locale of the session's context; English for a session without one. */
	public static Locale getLocale(ITNSession session) {
		if (session instanceof TNSession && ((TNSession) session).getContext() != null) {
			return ((TNSession) session).getContext().getLocale();
		}
		return Locale.ENGLISH;
	}

	/**
	 * The condition on an override table for the overrides of a host (when not null) and of the
	 * profiles of a chain (when not null); with neither it matches no row.
	 */
	public static Where getOverridesWhere(Integer hostID, List<Integer> profileChain) {
		Where profiles = new Where("SecurityProfileID", Where.IN, Types.INTEGER,
				profileChain == null ? Collections.emptyList() : profileChain);
		if (hostID == null) {
			return profiles;
		}
		return new Where(new Where("HostID", hostID), Where.OR, profiles);
	}

	/**
	 * The overrides in the order they take effect: the host's first (left out with
	 * inheritedOnly), then those of each profile in chain order (the profile itself before the
	 * profiles it inherits from). Overrides of other hosts or profiles are left out.
	 */
	public static <O> List<O> inPrecedence(List<O> overrides, Function<O, Integer> hostIDOf, Function<O, Integer> profileIDOf,
			boolean inheritedOnly, LinkedList<Integer> profileChain) {
		List<O> ordered = new ArrayList<>();
		if (!inheritedOnly) {
			for (O override : overrides) {
				if (hostIDOf.apply(override) != null) {
					ordered.add(override);
				}
			}
		}
		if (profileChain != null) {
			for (Integer profileID : profileChain) {
				for (O override : overrides) {
					if (hostIDOf.apply(override) == null && profileID.equals(profileIDOf.apply(override))) {
						ordered.add(override);
					}
				}
			}
		}
		return ordered;
	}

	/**
	 * An XML document &lt;root name="value"...&gt; holding the values as attributes, and the text
	 * value, when not null, as the element's content.
	 */
	public static String toXML(String root, Map<String, String> attributes, String text) {
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element element = document.createElement(root);
			for (Map.Entry<String, String> attribute : attributes.entrySet()) {
				if (attribute.getValue() != null) {
					element.setAttribute(attribute.getKey(), attribute.getValue());
				}
			}
			if (text != null) {
				element.setTextContent(text);
			}
			document.appendChild(element);
			StringWriter out = new StringWriter();
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			transformer.transform(new DOMSource(document), new StreamResult(out));
			return out.toString();
		} catch (Exception e) {
			throw new IllegalStateException("Unable to write XML", e);
		}
	}

	/** Refuses XML that is not well-formed with the error key of the namespace; null is accepted. */
	public static void checkXML(String xml, Namespace namespace, String errorKey) throws ValidationException {
		if (xml == null) {
			return;
		}
		try {
			newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			throw new ValidationException(new Resource(namespace, errorKey, new Object[] { e.getMessage() }));
		}
	}

	/** A parser that refuses DOCTYPEs and reports errors only by throwing. */
	private static DocumentBuilder newDocumentBuilder() throws ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		DocumentBuilder builder = factory.newDocumentBuilder();
		builder.setErrorHandler(new DefaultHandler());
		return builder;
	}

	/**
	 * The attributes of the root element of the XML as parameters, with its text content under
	 * textKey. XML that does not parse gives no attributes and itself as the text.
	 */
	public static ParametersImpl parseXML(String xml, String textKey) {
		ParametersImpl parameters = new ParametersImpl();
		if (xml == null || xml.isEmpty()) {
			return parameters;
		}
		try {
			Element root = newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
			NamedNodeMap attributes = root.getAttributes();
			for (int i = 0; i < attributes.getLength(); i++) {
				Node attribute = attributes.item(i);
				parameters.put(attribute.getNodeName(), attribute.getNodeValue());
			}
			StringBuilder text = new StringBuilder();
			NodeList children = root.getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				if (children.item(i).getNodeType() == Node.TEXT_NODE || children.item(i).getNodeType() == Node.CDATA_SECTION_NODE) {
					text.append(children.item(i).getNodeValue());
				}
			}
			parameters.put(textKey, text.toString());
		} catch (Exception e) {
			parameters.put(textKey, xml);
		}
		return parameters;
	}
}
