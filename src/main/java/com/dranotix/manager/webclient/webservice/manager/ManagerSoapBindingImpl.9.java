package com.dranotix.manager.webclient.webservice.manager;
import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.manager.core.command.Command;
import com.dranotix.manager.core.security.Security;
import com.dranotix.manager.core.tagging.TagSummaryProvider;
import com.dranotix.manager.core.util.HostFilter;
import com.dranotix.manager.core.util.HostNameProvider;
import com.dranotix.manager.core.util.IDFilter2;
import com.dranotix.manager.core.util.TimeFilter;
import com.dranotix.manager.webclient.webservice.WsBindingImplBase;
import com.dranotix.manager.webclient.webservice.manager.factory.Converter;
import com.dranotix.manager.webclient.webservice.manager.factory.TransportFactory;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.PersistentReadableObject;
import com.pelsavio.ds.antimalware.AntiMalwarePluginConstants;
import com.pelsavio.ds.antimalware.core.command.HostAntiMalwareManualScanCommand;
import com.pelsavio.ds.antimalware.db.AntiMalware;
import com.pelsavio.ds.antimalware.db.AntiMalwarePeer;
import com.pelsavio.ds.antimalware.db.ScanDirectoryList;
import com.pelsavio.ds.antimalware.db.ScanDirectoryListPeer;
import com.pelsavio.ds.antimalware.db.ScanFileExtList;
import com.pelsavio.ds.antimalware.db.ScanFileExtListPeer;
import com.pelsavio.ds.antimalware.db.ScanFileList;
import com.pelsavio.ds.antimalware.db.ScanFileListPeer;
import com.pelsavio.ds.events.api.eventattributes.PacketLogAttributes;
import com.pelsavio.ds.legacy.LegacyPlugin;
import com.pelsavio.ds.network.db.PacketLogPeer;
import com.pelsavio.ds.network.events.PacketLogJSONEvent;
import com.pelsavio.ds.network.util.FirewallNameProvider;
import com.pelsavio.ds.platform.objects.PlatformSettingsKeys;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.TNConnection;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

/**
 * SOAP binding for the anti-malware list types, AntiMalware configurations, manual scans and event
 * retrieval. Every method checks the session id sID before doing any work. Methods that take a
 * database connection from context release it in finally and then call warnIfOpenConnections.
 */
public class ManagerSoapBindingImpl extends WsBindingImplBase implements com.dranotix.manager.webclient.webservice.manager.Manager {
    

    /**
     * Deletes multiple ScanFileLists from memory (and Database) using a list of ids. 
     * 
     *
     * 
     * @param ids
     * @param sID 
     */
    public void scanFileListDelete(int[] ids, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerAuthorizationException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
        // Authentication, authorization and deletion are left to the shared base-class delete. The
        // empty transport only selects which type is deleted.
        delete(new ScanFileListTransport(), ids, sID);
    }


    /**
     * Returns a soap wrapper object with a newly saved ScanFileList
     * 
     *
     * 
     * @param scanFileListTransport
     * @param sID 
     */
    public com.dranotix.manager.webclient.webservice.manager.ScanFileListTransport scanFileListSave(com.dranotix.manager.webclient.webservice.manager.ScanFileListTransport scanFileListTransport, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerAuthorizationException, com.dranotix.manager.webclient.webservice.manager.ManagerValidationException, com.dranotix.manager.webclient.webservice.manager.ManagerIntegrityConstraintException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
        // Saving goes through the shared base-class save, tagged with the anti-malware plugin
        // constant AM.
        return (ScanFileListTransport)save(scanFileListTransport, sID, AntiMalwarePluginConstants.AM); 
    }


    /**
     * Returns a soap wrapper object with a ScanFileList with matching id 
     * 
     *
     * 
     * @param id
     * @param sID 
     */
    public com.dranotix.manager.webclient.webservice.manager.ScanFileListTransport scanFileListRetrieve(int id, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerException {
        
        // Authentication runs outside the try, so whatever it throws is not wrapped by Converter.
        authenticateUser(sID);
        TNConnection con = null;
        try
        {
            try
            {
                con = context.beginConnection();
                // The SQLException handler must stay ahead of the general Exception handler; Java
                // rejects a subclass catch placed after its superclass. A SQLException skips the
                // conversion and falls through to the null return.
                PersistentReadableObject<? extends com.dranotix.persistence1.IDBSession> po = (PersistentReadableObject) ScanFileListPeer.retrieveByPK(new Integer(id), con);
                return (ScanFileListTransport) TransportFactory.getTransport(po, con);
            }
            catch (SQLException sqe){}
            catch (Exception ex)
            {
                throw Converter.getManagerException(ex, coreRM);
            }     
        }
        finally
        {
            // The connection is closed here even if beginConnection failed and con is still null.
            if (context != null)
            {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
        return null;  //return null on SQL errors        
        
    }


    /**
     * Returns a soap wrapper object with a ScanFileList with matching name
     * 
     *
     * 
     * @param name
     * @param sID 
     */
    public com.dranotix.manager.webclient.webservice.manager.ScanFileListTransport scanFileListRetrieveByName(java.lang.String name, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerException {
        authenticateUser(sID);
        TNConnection con = null;
        try
        {
            try
            {
                // A null name is rejected before any connection is taken, so con stays null here.
                // The ValidationException is caught by the general handler below and leaves as a
                // ManagerException.
                if (name == null)
                {
                    throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[]{"name"}));
                }
                con = context.beginConnection();

                List<ScanFileList> objects = ScanFileListPeer.doSelect(new Criteria().where("Name", name), con);
                
                // Both no match and more than one row with this name return null. A caller cannot
                // tell a missing name from a duplicate one.
                if (objects.size() != 1)
                {
                    return null;
                }

                return (ScanFileListTransport) TransportFactory.getTransport(objects.get(0), con);

            }
            catch (SQLException sqe){}
            catch (Exception ex)
            {
                throw Converter.getManagerException(ex, coreRM);
            }     
        }
        finally
        {
            if (context != null)
            {
                // The connection is closed only if one was actually obtained and is not already
                // clear. That covers the early exit on a null name, where no connection was begun.
                if (con != null && !con.isConnectionClear())
                {
                    context.close(con);
                }
                context.warnIfOpenConnections();
            }
        }
        return null;  //return null on SQL errors        
    }


    /**
     * Returns an array of soap wrapper objects containing all persisted ScanFileList
     * 
     *
     * 
     * @param sID 
     */
    public com.dranotix.manager.webclient.webservice.manager.ScanFileListTransport[] scanFileListRetrieveAll(java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerException {
        authenticateUser(sID);
        TNConnection con = null;
        try
        {
            con = context.beginConnection();

            // An empty Criteria selects every row. An empty table yields a zero-length array, not
            // null.
            List<ScanFileList> persistentObjects = ScanFileListPeer.doSelect(new Criteria(), con);

            //Convert the list of persistent to coresponding transport objects
            List<TransportObject> returnList = TransportFactory.getTransports(persistentObjects, con);

            // Passing a typed zero-length array makes toArray return a ScanFileListTransport[]
            // sized to the list.
            return returnList.toArray(new ScanFileListTransport[]{});
        }
        catch (Exception ex)
        {
            throw Converter.getManagerException(ex, coreRM);
        }     
        finally
        {
            if (context != null)
            {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }        
    }


    /**
     * Deletes multiple ScanFileExtLists from memory (and Database) using a list of ids. 
     * 
     *
     * 
     * @param ids
     * @param sID 
     */
    public void scanFileExtListDelete(int[] ids, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerAuthorizationException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
        // Deletion is delegated to the base class. The empty transport only selects the type.
        delete(new ScanFileExtListTransport(), ids, sID);
    }


    /**
     * Returns a soap wrapper object with a newly saved ScanFileExtList
     * 
     *
     * 
     * @param scanFileExtListTransport
     * @param sID 
     */
    public com.dranotix.manager.webclient.webservice.manager.ScanFileExtListTransport scanFileExtListSave(com.dranotix.manager.webclient.webservice.manager.ScanFileExtListTransport scanFileExtListTransport, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerAuthorizationException, com.dranotix.manager.webclient.webservice.manager.ManagerValidationException, com.dranotix.manager.webclient.webservice.manager.ManagerIntegrityConstraintException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
        // Saving is delegated to the base class under the anti-malware plugin constant AM.
        return (ScanFileExtListTransport)save(scanFileExtListTransport, sID, AntiMalwarePluginConstants.AM); 
    }


    /**
     * Returns a soap wrapper object with a ScanFileExtList with matching id 
     * 
     *
     * 
     * @param id
     * @param sID 
     */
    public com.dranotix.manager.webclient.webservice.manager.ScanFileExtListTransport scanFileExtListRetrieve(int id, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerException {
        
        authenticateUser(sID);
        TNConnection con = null;
        try
        {
            try
            {
                con = context.beginConnection();
                // A SQLException from this lookup or the conversion falls through to the null
                // return below. Other failures are converted to ManagerException.
                PersistentReadableObject<? extends com.dranotix.persistence1.IDBSession> po = (PersistentReadableObject) ScanFileExtListPeer.retrieveByPK(new Integer(id), con);
                return (ScanFileExtListTransport) TransportFactory.getTransport(po, con);
            }
            catch (SQLException sqe){}
            catch (Exception ex)
            {
                throw Converter.getManagerException(ex, coreRM);
            }     
        }
        finally
        {
            if (context != null)
            {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
        return null;  //return null on SQL errors        
        
    }


    /**
     * Returns a soap wrapper object with a ScanFileExtList with matching name
     * 
     *
     * 
     * @param name
     * @param sID 
     */
    public com.dranotix.manager.webclient.webservice.manager.ScanFileExtListTransport scanFileExtListRetrieveByName(java.lang.String name, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerException {
        authenticateUser(sID);
        TNConnection con = null;
        try
        {
            try
            {
                // Null is rejected before a connection is taken. The exception is converted by the
                // general handler like any other failure.
                if (name == null)
                {
                    throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[]{"name"}));
                }
                con = context.beginConnection();

                List<ScanFileExtList> objects = ScanFileExtListPeer.doSelect(new Criteria().where("Name", name), con);
                
                // Zero or several rows with this name both yield null, so duplicate names give no
                // error.
                if (objects.size() != 1)
                {
                    return null;
                }

                return (ScanFileExtListTransport) TransportFactory.getTransport(objects.get(0), con);

            }
            catch (SQLException sqe){}
            catch (Exception ex)
            {
                throw Converter.getManagerException(ex, coreRM);
            }     
        }
        finally
        {
            if (context != null)
            {
                // Closing is skipped when no connection was begun, for example after a null name.
                if (con != null && !con.isConnectionClear())
                {
                    context.close(con);
                }
                context.warnIfOpenConnections();
            }
        }
        return null;  //return null on SQL errors        
    }


    /**
     * Returns an array of soap wrapper objects containing all persisted ScanFileExtList
     * 
     *
     * 
     * @param sID 
     */
    public com.dranotix.manager.webclient.webservice.manager.ScanFileExtListTransport[] scanFileExtListRetrieveAll(java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerException {
        authenticateUser(sID);
        TNConnection con = null;
        try
        {
            con = context.beginConnection();

            // An empty Criteria selects all rows. No rows produce an empty array.
            List<ScanFileExtList> persistentObjects = ScanFileExtListPeer.doSelect(new Criteria(), con);

            //Convert the list of persistent to coresponding transport objects
            List<TransportObject> returnList = TransportFactory.getTransports(persistentObjects, con);

            // The typed zero-length array fixes the runtime type of the returned array.
            return returnList.toArray(new ScanFileExtListTransport[]{});
        }
        catch (Exception ex)
        {
            throw Converter.getManagerException(ex, coreRM);
        }     
        finally
        {
            if (context != null)
            {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }        
    }


    /**
     * Deletes multiple ScanDirectoryLists from memory (and Database) using a list of ids. 
     * 
     *
     * 
     * @param ids
     * @param sID 
     */
    public void scanDirectoryListDelete(int[] ids, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerAuthorizationException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
        // Deletion is delegated to the base class. The empty transport only selects the type.
        delete(new ScanDirectoryListTransport(), ids, sID);
    }


    /**
     * Returns a soap wrapper object with a newly saved ScanDirectoryList
     * 
     *
     * 
     * @param scanDirectoryListTransport
     * @param sID 
     */
    public com.dranotix.manager.webclient.webservice.manager.ScanDirectoryListTransport scanDirectoryListSave(com.dranotix.manager.webclient.webservice.manager.ScanDirectoryListTransport scanDirectoryListTransport, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerAuthorizationException, com.dranotix.manager.webclient.webservice.manager.ManagerValidationException, com.dranotix.manager.webclient.webservice.manager.ManagerIntegrityConstraintException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
        // Saving is delegated to the base class under the anti-malware plugin constant AM.
        return (ScanDirectoryListTransport)save(scanDirectoryListTransport, sID, AntiMalwarePluginConstants.AM); 
    }


    /**
     * Returns a soap wrapper object with a ScanDirectoryList with matching id 
     * 
     *
     * 
     * @param id
     * @param sID 
     */
    public com.dranotix.manager.webclient.webservice.manager.ScanDirectoryListTransport scanDirectoryListRetrieve(int id, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerException {
        
        authenticateUser(sID);
        TNConnection con = null;
        try
        {
            try
            {
                con = context.beginConnection();
                // A SQLException from this lookup or the conversion falls through to the null
                // return below. Other failures are converted to ManagerException.
                PersistentReadableObject<? extends com.dranotix.persistence1.IDBSession> po = (PersistentReadableObject) ScanDirectoryListPeer.retrieveByPK(new Integer(id), con);
                return (ScanDirectoryListTransport) TransportFactory.getTransport(po, con);
            }
            catch (SQLException sqe){}
            catch (Exception ex)
            {
                throw Converter.getManagerException(ex, coreRM);
            }     
        }
        finally
        {
            if (context != null)
            {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
        return null;  //return null on SQL errors        
        
    }


    /**
     * Returns a soap wrapper object with a ScanDirectoryList with matching name
     * 
     *
     * 
     * @param name
     * @param sID 
     */
    public com.dranotix.manager.webclient.webservice.manager.ScanDirectoryListTransport scanDirectoryListRetrieveByName(java.lang.String name, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerException {
        authenticateUser(sID);
        TNConnection con = null;
        try
        {
            try
            {
                // A null name fails before a connection is opened and is reported as a converted
                // ManagerException.
                if (name == null)
                {
                    throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[]{"name"}));
                }
                con = context.beginConnection();

                List<ScanDirectoryList> objects = ScanDirectoryListPeer.doSelect(new Criteria().where("Name", name), con);
                
                // Zero or several matches both give null rather than an error.
                if (objects.size() != 1)
                {
                    return null;
                }

                return (ScanDirectoryListTransport) TransportFactory.getTransport(objects.get(0), con);

            }
            catch (SQLException sqe){}
            catch (Exception ex)
            {
                throw Converter.getManagerException(ex, coreRM);
            }     
        }
        finally
        {
            if (context != null)
            {
                // The close is guarded because the null-name path exits with con still null.
                if (con != null && !con.isConnectionClear())
                {
                    context.close(con);
                }
                context.warnIfOpenConnections();
            }
        }
        return null;  //return null on SQL errors        
    }


    /**
     * Returns an array of soap wrapper objects containing all persisted ScanDirectoryList
     * 
     *
     * 
     * @param sID 
     */
    public com.dranotix.manager.webclient.webservice.manager.ScanDirectoryListTransport[] scanDirectoryListRetrieveAll(java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerException {
        authenticateUser(sID);
        TNConnection con = null;
        try
        {
            con = context.beginConnection();

            // An empty Criteria selects all rows. No rows produce an empty array.
            List<ScanDirectoryList> persistentObjects = ScanDirectoryListPeer.doSelect(new Criteria(), con);

            //Convert the list of persistent to coresponding transport objects
            List<TransportObject> returnList = TransportFactory.getTransports(persistentObjects, con);

            // The typed zero-length array fixes the runtime type of the returned array.
            return returnList.toArray(new ScanDirectoryListTransport[]{});
        }
        catch (Exception ex)
        {
            throw Converter.getManagerException(ex, coreRM);
        }     
        finally
        {
            if (context != null)
            {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }        
    }


    /**
     * Deletes multiple AntiMalwares from memory (and Database) using a list of ids. 
     * 
     *
     * 
     * @param ids
     * @param sID 
     */
    public void antiMalwareDelete(int[] ids, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerAuthorizationException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
        // Deletion is delegated to the base class. The empty transport only selects the type.
        delete(new AntiMalwareTransport(), ids, sID);
    }


    /**
     * Returns a soap wrapper object with a newly saved AntiMalware
     * 
     *
     * 
     * @param antiMalwareTransport
     * @param sID 
     */
    public com.dranotix.manager.webclient.webservice.manager.AntiMalwareTransport antiMalwareSave(com.dranotix.manager.webclient.webservice.manager.AntiMalwareTransport antiMalwareTransport, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerAuthorizationException, com.dranotix.manager.webclient.webservice.manager.ManagerValidationException, com.dranotix.manager.webclient.webservice.manager.ManagerIntegrityConstraintException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
        // Saving is delegated to the base class under the anti-malware plugin constant AM.
        return (AntiMalwareTransport)save(antiMalwareTransport, sID, AntiMalwarePluginConstants.AM); 
    }


    /**
     * Returns a soap wrapper object with a AntiMalware with matching id 
     * 
     *
     * 
     * @param id
     * @param sID 
     */
    public com.dranotix.manager.webclient.webservice.manager.AntiMalwareTransport antiMalwareRetrieve(int id, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerException {
        
        authenticateUser(sID);
        TNConnection con = null;
        try
        {
            try
            {
                con = context.beginConnection();
                // A SQLException from this lookup or the conversion falls through to the null
                // return below. Other failures are converted to ManagerException.
                PersistentReadableObject<? extends com.dranotix.persistence1.IDBSession> po = (PersistentReadableObject) AntiMalwarePeer.retrieveByPK(new Integer(id), con);
                return (AntiMalwareTransport) TransportFactory.getTransport(po, con);
            }
            catch (SQLException sqe){}
            catch (Exception ex)
            {
                throw Converter.getManagerException(ex, coreRM);
            }     
        }
        finally
        {
            if (context != null)
            {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
        return null;  //return null on SQL errors        
        
    }


    /**
     * Returns a soap wrapper object with a AntiMalware with matching name
     * 
     *
     * 
     * @param name
     * @param sID 
     */
    public com.dranotix.manager.webclient.webservice.manager.AntiMalwareTransport antiMalwareRetrieveByName(java.lang.String name, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerException {
        authenticateUser(sID);
        TNConnection con = null;
        try
        {
            try
            {
                // A null name fails before a connection is opened and is reported as a converted
                // ManagerException.
                if (name == null)
                {
                    throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[]{"name"}));
                }
                con = context.beginConnection();

                List<AntiMalware> objects = AntiMalwarePeer.doSelect(new Criteria().where("Name", name), con);
                
                // Zero or several matches both give null rather than an error.
                if (objects.size() != 1)
                {
                    return null;
                }

                return (AntiMalwareTransport) TransportFactory.getTransport(objects.get(0), con);

            }
            catch (SQLException sqe){}
            catch (Exception ex)
            {
                throw Converter.getManagerException(ex, coreRM);
            }     
        }
        finally
        {
            if (context != null)
            {
                // The close is guarded because the null-name path exits with con still null.
                if (con != null && !con.isConnectionClear())
                {
                    context.close(con);
                }
                context.warnIfOpenConnections();
            }
        }
        return null;  //return null on SQL errors        
    }


    /**
     * Returns an array of soap wrapper objects containing all persisted AntiMalware
     * 
     *
     * 
     * @param sID 
     */
    public com.dranotix.manager.webclient.webservice.manager.AntiMalwareTransport[] antiMalwareRetrieveAll(java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerException {
        authenticateUser(sID);
        TNConnection con = null;
        try
        {
            con = context.beginConnection();

            // An empty Criteria selects all rows. No rows produce an empty array.
            List<AntiMalware> persistentObjects = AntiMalwarePeer.doSelect(new Criteria(), con);

            //Convert the list of persistent to coresponding transport objects
            List<TransportObject> returnList = TransportFactory.getTransports(persistentObjects, con);

            // The typed zero-length array fixes the runtime type of the returned array.
            return returnList.toArray(new AntiMalwareTransport[]{});
        }
        catch (Exception ex)
        {
            throw Converter.getManagerException(ex, coreRM);
        }     
        finally
        {
            if (context != null)
            {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }        
    }


    /**
     * Initiate a manual Anti-Malware Scan.
     * 
     *
     * 
     * @param hostIDs
     * @param sID 
     */
    public void hostAntiMalwareScan(int[] hostIDs, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerAuthorizationException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
        authenticateUser(sID);
        // The boxing loop runs outside the try. A null hostIDs array therefore fails here without
        // being converted to a ManagerException, while an empty array builds an empty Vector that
        // is still handed to the command.
        Vector<Integer> hostIds = new Vector<Integer>();
        for (int hostID : hostIDs)
        {
            hostIds.add(Integer.valueOf(hostID));
        }
        try
        {
            // No connection is opened in this method, so the finally below only checks for
            // connections left open by the command.
            Command antiMalwareManualScanCommand = new HostAntiMalwareManualScanCommand(hostIds, context);
            antiMalwareManualScanCommand.execute();
        }
        catch (Exception ex)
        {
            throw Converter.getManagerException(ex, coreRM);
        }            
        finally
        {
            if (context != null)
            {
                context.warnIfOpenConnections();
            }
        }        
    }


    /**
     * Returns FirewallEventList matching the supplied filters.
     * 
     *
     * 
     * @param timeFilter
     * @param hostFilter
     * @param eventIdFilter
     * @param sID 
     */
    public com.dranotix.manager.webclient.webservice.manager.FirewallEventListTransport firewallEventRetrieve(com.dranotix.manager.webclient.webservice.manager.TimeFilterTransport timeFilter, com.dranotix.manager.webclient.webservice.manager.HostFilterTransport hostFilter, com.dranotix.manager.webclient.webservice.manager.IDFilterTransport eventIdFilter, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerValidationException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
        // This older signature converts its ID filter to the second form and delegates.
        // Authentication and all querying therefore happen in firewallEventRetrieve2.
        IDFilterTransport2 eventIdFilter2 = eventIdFilter2(eventIdFilter);
        FirewallEventListTransport firewallEventListTransport = 
            firewallEventRetrieve2(timeFilter, hostFilter, eventIdFilter2, sID);
        return firewallEventListTransport;
    }


    /**
     * Returns a list of firewall events
     * 
     *
     * 
     * @param timeFilter
     * @param hostFilter
     * @param eventIdFilter
     * @param sID 
     */
    public com.dranotix.manager.webclient.webservice.manager.FirewallEventListTransport firewallEventRetrieve2(com.dranotix.manager.webclient.webservice.manager.TimeFilterTransport timeFilter, com.dranotix.manager.webclient.webservice.manager.HostFilterTransport hostFilter, com.dranotix.manager.webclient.webservice.manager.IDFilterTransport2 eventIdFilter, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerValidationException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
        authenticateUser(sID);
        // The result starts as not truncated. Only the maxRows check below can set the flag.
        FirewallEventListTransport returnList = new FirewallEventListTransport();
        returnList.setTruncated(false);
        try
        {
            // Filter conversion is inside the try so that bad filter input is turned into a
            // ManagerException by Converter like any other failure. A null time or ID filter is
            // allowed and just skipped below.
            TimeFilter tf = Converter.getTimeFilter(timeFilter);
            
            HostFilter hf = Converter.getHostFilter(hostFilter, context);            
            
            IDFilter2 idf = Converter.getIDFilter2(eventIdFilter);
            
            TNConnection connection = null;
            try
            {
                // This read happens inside the connection block, so a failure to read the setting
                // still reaches the inner finally.
                int maxRows = Security.getAdministratorSettingAsInt(context, PlatformSettingsKeys.MAX_DATABASE_ROWS);
                
                Criteria crit = new Criteria();
                
                if (maxRows > 0)
                {
                    // The query asks for one row more than the administrator limit so an overflow
                    // can be seen; for example, with a limit of 1000 it requests up to 1001 rows,
                    // and getting more than 1000 back marks the result as truncated. A limit of
                    // zero or less means no row cap is set.
                    crit.setMaxRows(maxRows + 1);
                }
                
                // The connection is taken after the cap is set but before the filters are applied,
                // because the host filter needs it.
                connection = context.beginConnection();    

                if (tf != null)
                {
                        tf.appendToCriteria(crit, "packetlogs", "LogDate");
                }

                if (idf != null)
                {
                        idf.appendToCriteria(crit, "packetlogs", "PacketLogID");
                }

                // Unlike the time and ID filters, the host filter is always applied and is not
                // null-checked. Its restriction is resolved against the open connection.
                hf.appendToCriteria(crit, "packetlogs", "HostID", true, connection);

                // Rows are ordered by PacketLogID before the cap applies. That keeps the rows kept
                // and the rows dropped by the trim below consistent for the same filters.
                crit.orderBy("packetlogs", "PacketLogID", 
                    PacketLogAttributes.getType("PacketLogID"), true);

                List<PacketLogJSONEvent> list = PacketLogPeer.doSelectWithData(crit, connection);
                
                // Truncation is only possible when a limit is set. The list is then cut back from
                // the tail to exactly maxRows entries, so the extra row fetched for detection is
                // never returned.
                if (maxRows > 0 && crit.getTotal() > maxRows)
                {
                    // The flag starts as false, so it is true only when this branch runs. Callers
                    // can use it to tell that more matching events exist than were sent.
                    returnList.setTruncated(true);
                    
                    while (list.size() > maxRows)
                    {
                        list.remove(list.size() - 1);
                    }
                }
                                        
                // Summary fields are filled only after trimming, so no lookups are spent on rows
                // that are about to be discarded. This and the next call must run before the inner
                // finally releases the connection.
                PacketLogPeer.populateSummaryFields(list, new HostNameProvider(connection), new FirewallNameProvider(connection), new TagSummaryProvider(), connection);

                PacketLogPeer.addPacketLogData(list, connection);                
                
                returnList.setFirewallEvents(Converter.getFirewallEventTransports(list).toArray(
                    new FirewallEventTransport[]{}));         
            }
            finally
            {
                // The inner finally releases the connection as soon as the events are built. The
                // outer finally only warns about connections still open, so leaks from this block
                // are reported there.
                if (context != null)
                {
                    context.close(connection);
                }
            }
    		return returnList; 
        }
        catch (Exception ex)
        {
            throw Converter.getManagerException(ex, coreRM);
        }
        finally
        {
            if (context != null)
            {
                context.warnIfOpenConnections();
            }
        }
    }


    /**
     * Returns WebReputationEventList matching the supplied filters.
     * 
     *
     * 
     * @param timeFilter
     * @param hostFilter
     * @param eventIdFilter
     * @param sID 
     */
    public com.dranotix.manager.webclient.webservice.manager.WebReputationEventListTransport webReputationEventRetrieve(com.dranotix.manager.webclient.webservice.manager.TimeFilterTransport timeFilter, com.dranotix.manager.webclient.webservice.manager.HostFilterTransport hostFilter, com.dranotix.manager.webclient.webservice.manager.IDFilterTransport eventIdFilter, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerValidationException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
        // This converts the ID filter to the second form and delegates, so authentication happens
        // in webReputationEventRetrieve2.
        IDFilterTransport2 eventIdFilter2 = eventIdFilter2(eventIdFilter);
        WebReputationEventListTransport webReputationEventListTransport = 
            webReputationEventRetrieve2(timeFilter, hostFilter, eventIdFilter2, sID);
        return webReputationEventListTransport;
    }


}
