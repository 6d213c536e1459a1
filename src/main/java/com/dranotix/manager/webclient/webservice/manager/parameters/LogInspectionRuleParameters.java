/*
 * Converts a LogInspectionRuleTransport into the parameters of a log inspection rule. The
 * constructor rejects null, then copies the fields: the ID through putID, flags through putBool,
 * and the alert threshold through putInt. The transport's content and its files go under two
 * separate XML keys.
 */
package com.dranotix.manager.webclient.webservice.manager.parameters;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.commoncore.general.ParametersImpl;
import com.dranotix.manager.webclient.webservice.manager.LogInspectionRuleTransport;
import com.pelsavio.ds.legacy.LegacyPlugin;
import com.pelsavio.ds.platform.objects.Resource;

public class LogInspectionRuleParameters extends ParametersImpl {

    /**
     * Copies a log inspection rule; its content is the ruleXML and its files the fileXML.
     */
    public LogInspectionRuleParameters(LogInspectionRuleTransport lr) throws ValidationException {
        super();
        if (lr == null) {
            throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[]{"LogInspectionRuleTransport"}));
        }

        putID("logInspectionRuleID", lr.getID());
        parameters.put("name", lr.getName());
        parameters.put("description", lr.getDescription());
        parameters.put("TBUID", lr.getTBUID());
        putBool("authoritative", lr.isAuthoritative());
        parameters.put("identifier", lr.getIdentifier());
        parameters.put("ruleXML", lr.getContent());
        parameters.put("fileXML", lr.getFiles());
        parameters.put("minimumAgentVersion", lr.getMinAgentVersion());
        parameters.put("minimumManagerVersion", lr.getMinManagerVersion());
        putBool("alert", lr.isRaiseAlert());
        // The minimum severity for alerts is passed to putInt as the transport returns it, with no
        // Converter mapping. The other rule converters, by contrast, map severity through
        // Converter.getInt.
        putInt("alertMinSeverity", lr.getAlertMinSeverity());
        putBool("ignoreRecommendations", lr.isIgnoreRecommendations());
    }

}
