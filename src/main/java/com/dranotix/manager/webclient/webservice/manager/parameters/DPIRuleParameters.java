/*
 * Builds the keyed parameter set of a payload filter from a DPI rule transport, refusing a null
 * rule with a ValidationException. General settings go in first, then the template fields and the
 * rule XML. Enum fields are converted in two ways: priority, severity and template type become
 * ints through Converter.getInt, while the two actions and the pattern condition become strings
 * through Converter.getString.
 */
package com.dranotix.manager.webclient.webservice.manager.parameters;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.commoncore.general.ParametersImpl;
import com.dranotix.manager.webclient.webservice.manager.DPIRuleTransport;
import com.dranotix.manager.webclient.webservice.manager.factory.Converter;
import com.pelsavio.ds.legacy.LegacyPlugin;
import com.pelsavio.ds.platform.objects.Resource;

public class DPIRuleParameters extends ParametersImpl {

    /**
     * Copies a DPI rule into the parameters of its payload filter. The template fields go in
     * under the names the rule XML's parameters have (template, template1*, template2*), as
     * Converter.getDPIRuleTransport reads them back, the rule XML as ruleXML; detect only is mode 1.
     */
    public DPIRuleParameters(DPIRuleTransport dr) throws ValidationException {
        super();
        if (dr == null) {
            throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[]{"DPIRuleTransport"}));
        }

        // The rule's own ID goes in through putID as payloadFilter2ID; its application type
        // reference is stored as connectionTypeID, the key the connection type itself uses.
        putID("payloadFilter2ID", dr.getID());
        parameters.put("name", dr.getName());
        parameters.put("description", dr.getDescription());
        putBool("alert", dr.isRaiseAlert());
        parameters.put("connectionTypeID", dr.getApplicationTypeID());
        putInt("mode", dr.isDetectOnly() ? 1 : 0);
        putBool("disableLog", dr.isDisableEvent());
        parameters.put("identifier", dr.getIdentifier());
        putBool("includePacketData", dr.isIncludePacketData());
        // Event flags are renamed on the way: disableEvent becomes disableLog, and the packet drop
        // and modify event flags become logPacketDrop and logPacketModify.
        putBool("logPacketDrop", dr.isEventOnPacketDrop());
        putBool("logPacketModify", dr.isEventOnPacketModify());
        parameters.put("priority", Converter.getInt(dr.getPriority()));
        parameters.put("scheduleID", dr.getScheduleID());
        parameters.put("severity", Converter.getInt(dr.getSeverity()));
        parameters.put("TBUID", dr.getTBUID());
        putBool("authoritative", dr.isAuthoritative());
        putBool("ignoreRecommendations", dr.isIgnoreRecommendations());

        // Both the signature fields (template1) and the pattern fields (template2) are written
        // every time, whatever template type is chosen, so the unused template's values go in as
        // its getters return them.
        parameters.put("template", Converter.getInt(dr.getTemplateType()));
        parameters.put("template1Action", Converter.getString(dr.getSignatureAction()));
        putBool("template1CaseSensitive", dr.isSignatureCaseSensitive());
        parameters.put("template1Signature", dr.getSignatureSignature());
        parameters.put("template2Action", Converter.getString(dr.getPatternAction()));
        putBool("template2CaseSensitive", dr.isPatternCaseSensitive());
        parameters.put("template2End", dr.getPatternEnd());
        parameters.put("template2If", Converter.getString(dr.getPatternIf()));
        parameters.put("template2Patterns", dr.getPatternPatterns());
        parameters.put("template2Start", dr.getPatternStart());
        parameters.put("ruleXML", dr.getRuleXML());
    }

}
