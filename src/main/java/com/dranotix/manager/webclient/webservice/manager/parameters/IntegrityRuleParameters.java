/*
 * Converts an IntegrityRuleTransport into the parameters of an integrity rule. The constructor
 * rejects null, then copies each field under its key: flags through putBool, the ID through putID,
 * and severity as an int from Converter.getInt. Some keys differ from the getter names: the
 * transport's raiseAlert is stored as "alert", and its minimum agent and manager versions as
 * "minimumAgentVersion" and "minimumManagerVersion".
 */
package com.dranotix.manager.webclient.webservice.manager.parameters;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.commoncore.general.ParametersImpl;
import com.dranotix.manager.webclient.webservice.manager.IntegrityRuleTransport;
import com.dranotix.manager.webclient.webservice.manager.factory.Converter;
import com.pelsavio.ds.legacy.LegacyPlugin;
import com.pelsavio.ds.platform.objects.Resource;

public class IntegrityRuleParameters extends ParametersImpl {

    /**
     * Copies an integrity rule; its content is the rule XML.
     */
    public IntegrityRuleParameters(IntegrityRuleTransport ir) throws ValidationException {
        super();
        if (ir == null) {
            throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[]{"IntegrityRuleTransport"}));
        }

        putID("integrityRuleID", ir.getID());
        parameters.put("name", ir.getName());
        parameters.put("description", ir.getDescription());
        putBool("allowOnChange", ir.isAllowOnChange());
        parameters.put("identifier", ir.getIdentifier());
        putBool("alert", ir.isRaiseAlert());
        parameters.put("TBUID", ir.getTBUID());
        putBool("authoritative", ir.isAuthoritative());
        parameters.put("ruleXML", ir.getContent());
        parameters.put("minimumAgentVersion", ir.getMinAgentVersion());
        parameters.put("minimumManagerVersion", ir.getMinManagerVersion());
        // Severity is an enum on the transport and is stored as the int that Converter.getInt maps
        // it to.
        parameters.put("severity", Converter.getInt(ir.getSeverity()));
        putBool("ignoreRecommendations", ir.isIgnoreRecommendations());
    }

}
