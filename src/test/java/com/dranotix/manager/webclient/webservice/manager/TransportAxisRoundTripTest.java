package com.dranotix.manager.webclient.webservice.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.xml.namespace.QName;

import org.apache.axis.AxisEngine;
import org.apache.axis.Constants;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.TypeMapping;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.encoding.ser.EnumDeserializerFactory;
import org.apache.axis.encoding.ser.EnumSerializerFactory;
import org.apache.axis.message.MessageElement;
import org.apache.axis.message.RPCElement;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.server.AxisServer;
import org.junit.Test;

/**
 * Sends a transport through Axis's bean and enum serializers (SOAP encoding) and reads it back.
 */
public class TransportAxisRoundTripTest {

    @Test
    public void hostStatusWithNestedArraysAndEnumsSurvivesAxis() throws Exception {
        MessageContext mc = new MessageContext(new AxisServer());
        mc.setProperty(AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        TypeMapping tm = (TypeMapping) mc.getTypeMappingRegistry().getTypeMapping(Constants.URI_SOAP11_ENC);
        registerBean(tm, HostStatusTransport.class, HostStatusTransport.getTypeDesc());
        registerBean(tm, ProtectionStatusTransport.class, ProtectionStatusTransport.getTypeDesc());
        registerBean(tm, ComponentInfoTransport.class, ComponentInfoTransport.getTypeDesc());
        registerEnum(tm, EnumState.class, EnumState.getTypeDesc());
        registerEnum(tm, EnumProtectionType.class, EnumProtectionType.getTypeDesc());

        // Axis reads dateTime values back in GMT.
        Calendar when = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        when.setTimeInMillis(1700000000000L);
        ComponentInfoTransport component = new ComponentInfoTransport();
        component.setId(7);
        component.setName("Engine (Linux)");
        component.setLastUpdate(when);
        component.setDeployed(true);
        ProtectionStatusTransport agent = new ProtectionStatusTransport();
        agent.setProtectionType(EnumProtectionType.AGENT);
        agent.setState(EnumState.OTHER_DSM_AGENT);
        agent.setComponentInfoTransports(new ComponentInfoTransport[] {component});
        ProtectionStatusTransport appliance = new ProtectionStatusTransport();
        appliance.setProtectionType(EnumProtectionType.APPLIANCE);
        HostStatusTransport status = new HostStatusTransport();
        status.setOverallStatus("Managed (Online)");
        status.setApplianceID(12);
        status.setLocked(true);
        status.setProtectionStatusTransports(new ProtectionStatusTransport[] {agent, appliance});

        SOAPEnvelope env = new SOAPEnvelope();
        env.addBodyElement(new RPCElement("urn:Manager", "hostGetStatusResponse", new Object[] {status}));
        Message out = new Message(env);
        out.setMessageContext(mc);
        String xml = out.getSOAPPartAsString();
        assertTrue(xml, xml.contains("soapenc:arrayType=\"ns2:ProtectionStatusTransport[2]\""));

        Message in = new Message(xml);
        in.setMessageContext(mc);
        MessageElement body = (MessageElement) in.getSOAPEnvelope().getFirstBody();
        HostStatusTransport back = (HostStatusTransport) ((MessageElement) body.getChildElements().next()).getObjectValue();

        assertEquals(status, back);
        assertSame(EnumState.OTHER_DSM_AGENT, back.getProtectionStatusTransports()[0].getState());
    }

    private static void registerBean(TypeMapping tm, Class<?> type, TypeDesc desc) {
        QName q = desc.getXmlType();
        tm.register(type, q, new BeanSerializerFactory(type, q), new BeanDeserializerFactory(type, q));
    }

    private static void registerEnum(TypeMapping tm, Class<?> type, TypeDesc desc) {
        QName q = desc.getXmlType();
        tm.register(type, q, new EnumSerializerFactory(type, q), new EnumDeserializerFactory(type, q));
    }
}
