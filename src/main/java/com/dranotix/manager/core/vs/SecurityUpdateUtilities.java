package com.dranotix.manager.core.vs;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.commoncore.general.IParameters;
import com.dranotix.commoncore.general.ParametersImpl;
import com.dranotix.commoncore.resources.ResourceManager;
import com.dranotix.manager.core.ManagerGlobals;
import com.dranotix.manager.core.db.PortList;
import com.dranotix.manager.core.db.SystemEvent;
import com.dranotix.manager.core.db.SystemEventPeer;
import com.dranotix.manager.core.db.VulnerabilityShieldUpdate;
import com.dranotix.manager.core.db.settings.Settings;
import com.dranotix.manager.core.db.settings.SystemSettingHidden;
import com.dranotix.persistence1.TNPersistentObject;
import com.pelsavio.ds.integrity.db.IntegrityRule;
import com.pelsavio.ds.loginspection.db.LogInspectionDecoder;
import com.pelsavio.ds.loginspection.db.LogInspectionRule;
import com.pelsavio.ds.network.db.ConnectionType;
import com.pelsavio.ds.network.db.PayloadFilter2;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.ModuleCode;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNConnection;
import com.pelsavio.ds.platform.objects.mt.TNSession;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;

import java.io.ByteArrayInputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Security updates. A security update file is a signed JAR whose entry "dsru" holds the update
 * as an XML document: a root element SecurityUpdate (attributes name, released as an ISO-8601
 * instant, license) whose child elements are the rules and lists it delivers, one kind of
 * element per applier. The attributes of an element are the parameters of its object, which is
 * found by its TBUID attribute; its text, when it has any, is the "items" parameter (the entries
 * of a list). An element with removed="true" removes the object of its TBUID.
 */
public class SecurityUpdateUtilities {

	/** Reads the parameters of an element into its object. */
	public interface ParameterReader {
		void read(TNPersistentObject object, IParameters parameters, TNTransaction transaction) throws Exception;
	}

	/** What applies one kind of element: its applier name, the module it needs (null for none) and its objects. */
	public static final class Applier {
		public final String name;
		public final String element;
		public final ModuleCode module;
		public final Class<? extends TNPersistentObject> objectClass;
		public final ParameterReader reader;

		Applier(String name, String element, ModuleCode module, Class<? extends TNPersistentObject> objectClass, ParameterReader reader) {
			this.name = name;
			this.element = element;
			this.module = module;
			this.objectClass = objectClass;
			this.reader = reader;
		}

		/** The elements of this kind in the document. */
		public List<Element> getElements(Document document) {
			List<Element> elements = new ArrayList<>();
			for (Node node = document.getDocumentElement().getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node instanceof Element && node.getNodeName().equals(element)) {
					elements.add((Element) node);
				}
			}
			return elements;
		}

		/** The parameters of an element: its attributes and, when it has text, "items". */
		public static ParametersImpl getParameters(Element element) {
			ParametersImpl parameters = new ParametersImpl();
			NamedNodeMap attributes = element.getAttributes();
			for (int i = 0; i < attributes.getLength(); i++) {
				parameters.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
			}
			String text = element.getTextContent().trim();
			if (!text.isEmpty()) {
				parameters.put("items", text);
			}
			return parameters;
		}
	}

	/** The appliers in the order they apply (lists before the rules that use them). */
	public static final List<Applier> APPLIERS = Arrays.asList(
			new Applier("PortListApplier", "PortList", null, PortList.class, (o, p, t) -> ((PortList) o).readParameters(p)),
			new Applier("ConnectionTypeApplier", "ApplicationType", ModuleCode.FW, ConnectionType.class, (o, p, t) -> ((ConnectionType) o).readParameters(p)),
			new Applier("PayloadFilter2Applier", "DPIRule", ModuleCode.DPI, PayloadFilter2.class, (o, p, t) -> {
				((PayloadFilter2) o).readParameters(p, new ParametersImpl(), t);
				// the TBUIDs (comma separated) of the rules this one needs; only an update sets them
				((PayloadFilter2) o).setRequiresTBUID(p.getParameterAsString("requiresTBUID"));
				// what the rule guards against (see PayloadFilter2.CATEGORY); only an update sets it
				((PayloadFilter2) o).setCategory(p.getParameterAsString("category"));
			}),
			new Applier("IntegrityRuleApplier", "IntegrityRule", ModuleCode.IM, IntegrityRule.class,
					(o, p, t) -> ((IntegrityRule) o).readParameters(p, new ParametersImpl(), t)),
			new Applier("LogInspectionRuleApplier", "LogInspectionRule", ModuleCode.LI, LogInspectionRule.class,
					(o, p, t) -> ((LogInspectionRule) o).readParameters(p, new ParametersImpl(), t)),
			new Applier("LogInspectionDecoderApplier", "LogInspectionDecoder", ModuleCode.LI, LogInspectionDecoder.class,
					(o, p, t) -> ((LogInspectionDecoder) o).readParameters(p, new ParametersImpl(), t)));

	private SecurityUpdateUtilities() {
	}

	/**
	 * The XML document of a security update file (its "dsru" entry).
	 *
	 * @throws ValidationException when the file holds no security update
	 */
	public static Document readDocument(byte[] file, String fileName) throws ValidationException {
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(file))) {
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
				if (entry.getName().equals("dsru")) {
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
					factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(zip.readAllBytes()));
					if (document.getDocumentElement().getNodeName().equals("SecurityUpdate")) {
						return document;
					}
				}
			}
		} catch (Exception e) {
			throw new ValidationException(new Resource(CoreNamespace.CNS, "error.securityUpdate.invalid", fileName));
		}
		throw new ValidationException(new Resource(CoreNamespace.CNS, "error.securityUpdate.invalid", fileName));
	}

	/** The XML document of the stored security update. */
	public static Document decryptVSU(VulnerabilityShieldUpdate update) throws ValidationException {
		return readDocument(update.getUpdateFile(), update.getName());
	}

	/**
	 * What the update delivers, in the resource manager's language: the number of objects of each
	 * kind the context's tenant is licensed for, e.g. "3 port lists, 120 DPI rules".
	 */
	public static String getContents(Document document, ResourceManager resourceManager, ILimitedContext context) throws ValidationException {
		if (!document.getDocumentElement().getNodeName().equals("SecurityUpdate")) {
			throw new ValidationException(new Resource(CoreNamespace.CNS, "error.securityUpdate.invalid", document.getDocumentElement().getNodeName()));
		}
		List<String> parts = new ArrayList<>();
		for (Applier applier : APPLIERS) {
			int count = applier.getElements(document).size();
			if (count > 0 && (applier.module == null || ManagerGlobals.isLicensed(applier.module, context))) {
				parts.add(new Resource(CoreNamespace.CNS, "securityUpdate.contents." + applier.element, count).getString(resourceManager.getLocale()));
			}
		}
		return parts.isEmpty() ? new Resource(CoreNamespace.CNS, "securityUpdate.contents.none").getString(resourceManager.getLocale()) : String.join(", ", parts);
	}

	/** The release date after which the rules of updates only detect; null when they prevent. */
	public static Date getDetectOnlyAfterDate(TNSession session) throws SQLException {
		String value = Settings.loadSystemSettingAsString(SystemSettingHidden.vsuDetectOnlyAfterDate, session);
		return value.isEmpty() ? null : new Date(Long.parseLong(value));
	}

	/** Records in the system events that an update issued under the licence was exported. */
	public static void recordExportLicence(String license, TNConnection connection) throws SQLException {
		SystemEventPeer.saveEvent(SystemEvent.Type.SECURITY_UPDATE_EXPORTED,
				new Resource(CoreNamespace.CNS, "all.systemEvents.descriptions.securityUpdateExported", license == null ? "" : license), connection);
	}
}
