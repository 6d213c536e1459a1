/*
 * Converts a LogInspectionDecoderTransport into the parameters of a log inspection decoder. The
 * constructor rejects null, stores the ID through putID and the authoritative flag through
 * putBool, and copies the other fields as given. Unlike the rule converters, it sets no alert,
 * severity or ignoreRecommendations keys.
 */
package com.dranotix.manager.webclient.webservice.manager.parameters;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.commoncore.general.ParametersImpl;
import com.dranotix.manager.webclient.webservice.manager.LogInspectionDecoderTransport;
import com.pelsavio.ds.legacy.LegacyPlugin;
import com.pelsavio.ds.platform.objects.Resource;

public class LogInspectionDecoderParameters extends ParametersImpl {

    /**
     * Copies a log inspection decoder; its content is the decoderXML.
     */
    public LogInspectionDecoderParameters(LogInspectionDecoderTransport ld) throws ValidationException {
        super();
        // Rejecting null up front keeps the getters below from failing; the message names
        // LogInspectionDecoderTransport.
        if (ld == null) {
            throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[]{"LogInspectionDecoderTransport"}));
        }

        putID("logInspectionDecoderID", ld.getID());
        parameters.put("name", ld.getName());
        parameters.put("description", ld.getDescription());
        parameters.put("TBUID", ld.getTBUID());
        putBool("authoritative", ld.isAuthoritative());
        parameters.put("identifier", ld.getIdentifier());
        parameters.put("decoderXML", ld.getContent());
        parameters.put("minimumAgentVersion", ld.getMinAgentVersion());
        parameters.put("minimumManagerVersion", ld.getMinManagerVersion());
    }

}
