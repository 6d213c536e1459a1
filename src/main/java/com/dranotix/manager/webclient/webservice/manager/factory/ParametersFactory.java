/*
 * Converts a web-service transport object into the IParameters object that matches its runtime
 * type. getParameters tests the argument against a fixed chain of instanceof checks. It passes the
 * cast object to the constructor of the paired parameters class and returns the result at once. A
 * null argument is rejected with a ValidationException, and a non-null object of no listed type
 * gets an empty ParametersImpl instead of an error.
 */
package com.dranotix.manager.webclient.webservice.manager.factory;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.commoncore.general.IParameters;
import com.dranotix.commoncore.general.ParametersImpl;
import com.dranotix.manager.webclient.webservice.manager.AntiMalwareTransport;
import com.dranotix.manager.webclient.webservice.manager.ApplicationTypeOverrideTransport;
import com.dranotix.manager.webclient.webservice.manager.ApplicationTypeTransport;
import com.dranotix.manager.webclient.webservice.manager.DPIRuleTransport;
import com.dranotix.manager.webclient.webservice.manager.FirewallRuleTransport;
import com.dranotix.manager.webclient.webservice.manager.IPListTransport;
import com.dranotix.manager.webclient.webservice.manager.IntegrityRuleTransport;
import com.dranotix.manager.webclient.webservice.manager.LogInspectionDecoderTransport;
import com.dranotix.manager.webclient.webservice.manager.LogInspectionRuleTransport;
import com.dranotix.manager.webclient.webservice.manager.MACListTransport;
import com.dranotix.manager.webclient.webservice.manager.PortListTransport;
import com.dranotix.manager.webclient.webservice.manager.ScanDirectoryListTransport;
import com.dranotix.manager.webclient.webservice.manager.ScanFileExtListTransport;
import com.dranotix.manager.webclient.webservice.manager.ScanFileListTransport;
import com.dranotix.manager.webclient.webservice.manager.ScheduleTransport;
import com.dranotix.manager.webclient.webservice.manager.SecurityProfileTransport;
import com.dranotix.manager.webclient.webservice.manager.StatefulConfigurationTransport;
import com.dranotix.manager.webclient.webservice.manager.TransportObject;
import com.dranotix.manager.webclient.webservice.manager.UserTransport;
import com.dranotix.manager.webclient.webservice.manager.parameters.AntiMalwareParameters;
import com.dranotix.manager.webclient.webservice.manager.parameters.ApplicationTypeOverrideParameters;
import com.dranotix.manager.webclient.webservice.manager.parameters.ApplicationTypeParameters;
import com.dranotix.manager.webclient.webservice.manager.parameters.DPIRuleParameters;
import com.dranotix.manager.webclient.webservice.manager.parameters.FirewallRuleParameters;
import com.dranotix.manager.webclient.webservice.manager.parameters.IPListParameters;
import com.dranotix.manager.webclient.webservice.manager.parameters.IntegrityRuleParameters;
import com.dranotix.manager.webclient.webservice.manager.parameters.LogInspectionDecoderParameters;
import com.dranotix.manager.webclient.webservice.manager.parameters.LogInspectionRuleParameters;
import com.dranotix.manager.webclient.webservice.manager.parameters.MACListParameters;
import com.dranotix.manager.webclient.webservice.manager.parameters.PortListParameters;
import com.dranotix.manager.webclient.webservice.manager.parameters.ScanDirectoryListParameters;
import com.dranotix.manager.webclient.webservice.manager.parameters.ScanFileExtListParameters;
import com.dranotix.manager.webclient.webservice.manager.parameters.ScanFileListParameters;
import com.dranotix.manager.webclient.webservice.manager.parameters.ScheduleParameters;
import com.dranotix.manager.webclient.webservice.manager.parameters.SecurityProfileParameters;
import com.dranotix.manager.webclient.webservice.manager.parameters.StatefulConfigurationParameters;
import com.dranotix.manager.webclient.webservice.manager.parameters.UserParameters;
import com.pelsavio.ds.legacy.LegacyPlugin;
import com.pelsavio.ds.platform.objects.Resource;

/**
 * The class has no fields, so calls to getParameters share no state and need no particular order.
 */
public class ParametersFactory
{
    /**
     * The tests run top to bottom and the first match wins, so an object that is an instance of
     * two listed types (for example through a subclass) is built by the earlier branch. A new
     * transport type must be placed above any listed type it extends.
     */
    public static IParameters getParameters(TransportObject obj) throws ValidationException
    {
        // Null is tested first because instanceof is false for null. Without this test a null
        // would fall through every branch and silently come back as an empty ParametersImpl.
        if (obj == null)
        {
            // The message key is looked up in the legacy plugin's namespace, with the text
            // Transport Object passed as its only argument.
            throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[]
            { "Transport Object" }));
        }
        else if (obj instanceof PortListTransport)
        {
            // Each cast follows its own instanceof test, so it cannot throw ClassCastException,
            // and the constructor receives the transport as its specific type.
            return new PortListParameters((PortListTransport) obj);
        }
        else if (obj instanceof MACListTransport)
        {
            return new MACListParameters((MACListTransport) obj);
        }
        else if (obj instanceof IPListTransport)
        {
            return new IPListParameters((IPListTransport) obj);
        }
        else if (obj instanceof ScanFileListTransport)
        {
            return new ScanFileListParameters((ScanFileListTransport) obj);
        }
        else if (obj instanceof ScanFileExtListTransport)
        {
            return new ScanFileExtListParameters((ScanFileExtListTransport) obj);
        }
        else if (obj instanceof ScanDirectoryListTransport)
        {
            return new ScanDirectoryListParameters((ScanDirectoryListTransport) obj);
        }
        else if (obj instanceof ApplicationTypeTransport)
        {
            return new ApplicationTypeParameters((ApplicationTypeTransport) obj);
        }
        else if (obj instanceof FirewallRuleTransport)
        {
            // Every branch builds a new parameters object on each call, so two calls with the same
            // transport return distinct objects.
            return new FirewallRuleParameters((FirewallRuleTransport) obj);
        }
        else if (obj instanceof DPIRuleTransport)
        {
            return new DPIRuleParameters((DPIRuleTransport) obj);
        }
        else if (obj instanceof IntegrityRuleTransport)
        {
            return new IntegrityRuleParameters((IntegrityRuleTransport) obj);
        }
        else if (obj instanceof LogInspectionRuleTransport)
        {
            return new LogInspectionRuleParameters((LogInspectionRuleTransport) obj);
        }
        else if (obj instanceof LogInspectionDecoderTransport)
        {
            return new LogInspectionDecoderParameters((LogInspectionDecoderTransport) obj);
        }
        else if (obj instanceof ScheduleTransport)
        {
            return new ScheduleParameters((ScheduleTransport) obj);
        }
        else if (obj instanceof StatefulConfigurationTransport)
        {
            return new StatefulConfigurationParameters((StatefulConfigurationTransport) obj);
        }
        else if (obj instanceof AntiMalwareTransport)
        {
            return new AntiMalwareParameters((AntiMalwareTransport) obj);
        }else if (obj instanceof SecurityProfileTransport)
        {
            return new SecurityProfileParameters((SecurityProfileTransport) obj);
        } else if( obj instanceof UserTransport)
        {
        	return new UserParameters((UserTransport)obj);
        } else if(obj instanceof ApplicationTypeOverrideTransport){
        	return new ApplicationTypeOverrideParameters((ApplicationTypeOverrideTransport)obj);
        }
        // This is reached only for a non-null object of none of the listed types. The caller gets
        // an empty ParametersImpl rather than an exception, so an unsupported transport is not
        // reported here. A new transport type needs its own branch above to be converted.
        return new ParametersImpl();
    }

}
