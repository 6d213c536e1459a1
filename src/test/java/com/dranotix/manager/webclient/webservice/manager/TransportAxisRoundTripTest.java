/*
 * Checks that the service's transport classes keep their shape when Axis writes and reads them
 * with SOAP encoding. One test writes a host status (nested bean arrays, enums, a GMT calendar)
 * and a profile with an int array as an RPC response, then parses the XML back and compares.
 * Another loads every Transport class mapped in the deployed server-config.wsdd and checks how its
 * array properties are typed. The third writes an authentication fault with the deployed server
 * configuration and reads it in a client context that knows the fault only by its XML type. Both
 * directions look types up in the type mapping, so registerBean and registerEnum must run before
 * any message is written or parsed.
 */
package com.dranotix.manager.webclient.webservice.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.namespace.QName;

import org.apache.axis.AxisEngine;
import org.apache.axis.AxisFault;
import org.apache.axis.Constants;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.client.AxisClient;
import org.apache.axis.configuration.FileProvider;
import org.apache.axis.description.FaultDesc;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.TypeMapping;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.encoding.ser.EnumDeserializerFactory;
import org.apache.axis.encoding.ser.EnumSerializerFactory;
import org.apache.axis.message.MessageElement;
import org.apache.axis.message.RPCElement;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.message.SOAPFault;
import org.apache.axis.server.AxisServer;
import org.apache.axis.utils.BeanPropertyDescriptor;
import org.apache.axis.wsdl.symbolTable.SchemaUtils;
import org.junit.Test;

/**
 * Sends a transport through Axis's bean and enum serializers (SOAP encoding) and reads it back.
 */
public class TransportAxisRoundTripTest {

    @Test
    public void hostStatusWithNestedArraysAndEnumsSurvivesAxis() throws Exception {
        // Turning multi-refs off makes Axis write each nested object inline in its parent rather
        // than as a separate multiRef element reached by href.
        MessageContext mc = new MessageContext(new AxisServer());
        mc.setProperty(AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        // The RPC element below is written with SOAP 1.1 encoding, so every bean and enum class in
        // the object graph needs a factory pair in this mapping, or Axis cannot write or read it.
        TypeMapping tm = (TypeMapping) mc.getTypeMappingRegistry().getTypeMapping(Constants.URI_SOAP11_ENC);
        registerBean(tm, HostStatusTransport.class, HostStatusTransport.getTypeDesc());
        registerBean(tm, ProtectionStatusTransport.class, ProtectionStatusTransport.getTypeDesc());
        registerBean(tm, ComponentInfoTransport.class, ComponentInfoTransport.getTypeDesc());
        registerEnum(tm, EnumState.class, EnumState.getTypeDesc());
        registerEnum(tm, EnumProtectionType.class, EnumProtectionType.getTypeDesc());
        registerBean(tm, SecurityProfileTransport.class, SecurityProfileTransport.getTypeDesc());

        // Axis reads dateTime values back in GMT.
        Calendar when = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        // A fixed instant keeps the equality check independent of when the test runs.
        when.setTimeInMillis(1700000000000L);
        ComponentInfoTransport component = new ComponentInfoTransport();
        component.setId(7);
        component.setName("Engine (Linux)");
        component.setLastUpdate(when);
        component.setDeployed(true);
        ProtectionStatusTransport agent = new ProtectionStatusTransport();
        agent.setProtectionType(EnumProtectionType.AGENT);
        // A non-default enum constant is chosen so the identity check after the round trip shows
        // the deserializer returned this exact constant.
        agent.setState(EnumState.OTHER_DSM_AGENT);
        agent.setComponentInfoTransports(new ComponentInfoTransport[] {component});
        // The appliance entry gets no state or components, so null members travel beside filled
        // ones.
        ProtectionStatusTransport appliance = new ProtectionStatusTransport();
        appliance.setProtectionType(EnumProtectionType.APPLIANCE);
        HostStatusTransport status = new HostStatusTransport();
        status.setOverallStatus("Managed (Online)");
        status.setApplianceID(12);
        status.setLocked(true);
        status.setProtectionStatusTransports(new ProtectionStatusTransport[] {agent, appliance});
        SecurityProfileTransport policy = new SecurityProfileTransport();
        // An int[] produces the xsd:int array type asserted below.
        policy.setFirewallRuleIDs(new int[] {4, 9});

        SOAPEnvelope env = new SOAPEnvelope();
        // Status and policy are the response's two parameters in this order, and they are read
        // back from the body's children in the same order.
        env.addBodyElement(new RPCElement("urn:Manager", "hostGetStatusResponse", new Object[] {status, policy}));
        Message out = new Message(env);
        out.setMessageContext(mc);
        String xml = out.getSOAPPartAsString();
        // The XML is passed as the assertion message so a failure shows the whole envelope; the
        // ns2 prefix ties the check to the prefixes Axis generates for this envelope.
        assertTrue(xml, xml.contains("soapenc:arrayType=\"ns2:ProtectionStatusTransport[2]\""));
        assertTrue(xml, xml.contains("soapenc:arrayType=\"xsd:int[2]\""));

        // The message is parsed from the string with the same context, so deserialization uses the
        // same registrations as serialization.
        Message in = new Message(xml);
        in.setMessageContext(mc);
        MessageElement body = (MessageElement) in.getSOAPEnvelope().getFirstBody();
        Iterator<?> params = body.getChildElements();
        // getObjectValue deserializes the element through the bean factory registered for its xsi
        // type.
        HostStatusTransport back = (HostStatusTransport) ((MessageElement) params.next()).getObjectValue();

        assertEquals(status, back);
        // Client code may compare enum constants by identity, which works only if the enum
        // deserializer returns the existing constant.
        assertSame(EnumState.OTHER_DSM_AGENT, back.getProtectionStatusTransports()[0].getState());
        assertEquals(policy, ((MessageElement) params.next()).getObjectValue());
    }

    /** An array property described by a simple XSD type is a single value in the WSDL (as WSDL2Java reads it). */
    @Test
    public void arrayFieldsOfTheDeployedTransportsAreDescribedAsArrays() throws Exception {
        // The path is relative to the working directory, so the test runs from the project root;
        // each type="java:...Transport" mapping names a deployed class, which is loaded by its
        // name.
        Matcher m = Pattern.compile("type=\"java:([\\w.]+Transport)\"").matcher(Files.readString(Paths.get("src/main/webapp/WEB-INF/server-config.wsdd")));
        while (m.find()) {
            TypeDesc desc = TypeDesc.getTypeDescForClass(Class.forName(m.group(1)));
            for (BeanPropertyDescriptor p : desc.getPropertyDescriptors()) {
                // Only array properties that have a field description are checked; an array whose
                // XML type is simple, such as xsd:int, would be read on the client as a single
                // value, so the assertion requires a non-simple type.
                if (p.getType().isArray() && desc.getFieldByName(p.getName()) != null) {
                    assertFalse(m.group(1) + "." + p.getName(), SchemaUtils.isSimpleSchemaType(desc.getFieldByName(p.getName()).getXmlType()));
                }
            }
        }
    }

    /** A client's own class for the fault, as WSDL2Java makes it in the client's package. */
    public static class ClientAuthenticationException extends ManagerAuthenticationException {
        private static final long serialVersionUID = 1L;
    }

    /** A client knows a fault by its declared XML type (the WSDL's), not by the service's class name. */
    @Test
    public void refusalReachesAClientAsItsDeclaredFaultType() throws Exception {
        // The server context loads the deployed configuration, so the fault is written with the
        // Manager service's own type mappings.
        MessageContext server = new MessageContext(new AxisServer(new FileProvider("src/main/webapp/WEB-INF", "server-config.wsdd")));
        server.setTargetService("Manager");
        ManagerAuthenticationException refusal = new ManagerAuthenticationException();
        refusal.setFaultReason("Invalid session ID");
        // A Message built from an exception is written as a SOAP fault whose detail carries the
        // exception's bean properties.
        Message out = new Message(refusal);
        out.setMessageContext(server);
        String xml = out.getSOAPPartAsString();

        MessageContext client = new MessageContext(new AxisClient());
        // The client's own subclass is registered under the service's XML type, so the detail can
        // be mapped only by that QName and not by the server's class name.
        registerBean((TypeMapping) client.getTypeMappingRegistry().getTypeMapping(Constants.URI_SOAP11_ENC), ClientAuthenticationException.class,
                ManagerAuthenticationException.getTypeDesc());
        QName type = ManagerAuthenticationException.getTypeDesc().getXmlType();
        OperationDesc operation = new OperationDesc();
        // The fault description ties the XML type to the client class and marks it complex, so the
        // detail is read as a bean.
        operation.addFault(new FaultDesc(new QName(type.getNamespaceURI(), "fault"), ClientAuthenticationException.class.getName(), type, true));
        // The operation carries that fault description into the context the parsed message uses.
        client.setOperation(operation);
        Message in = new Message(xml);
        in.setMessageContext(client);
        AxisFault fault = ((SOAPFault) in.getSOAPEnvelope().getFirstBody()).getFault();
        assertTrue(xml, fault instanceof ClientAuthenticationException);
        // The fault string comes from the reason set on the server side.
        assertEquals("Invalid session ID", fault.getFaultString());
    }

    /**
     * The XML type from the TypeDesc keys both the serializer and the deserializer, so writing and
     * reading use the same QName.
     */
    private static void registerBean(TypeMapping tm, Class<?> type, TypeDesc desc) {
        QName q = desc.getXmlType();
        tm.register(type, q, new BeanSerializerFactory(type, q), new BeanDeserializerFactory(type, q));
    }

    /**
     * Same as registerBean, but with factories that map between an enum's constants and their text
     * values.
     */
    private static void registerEnum(TypeMapping tm, Class<?> type, TypeDesc desc) {
        QName q = desc.getXmlType();
        tm.register(type, q, new EnumSerializerFactory(type, q), new EnumDeserializerFactory(type, q));
    }
}
