/*
 * Turns each agent-authenticated callback into a HostUpdaterJob with action AGENTINITIATED,
 * submitted to a shared thread pool. The generic type T is the raw connection, and subclasses
 * supply the per-connection hooks: setup before queuing, building the transport, cleanup on
 * failure, and the source address strings. A failure anywhere in the setup-and-submit sequence is
 * counted in the shared metrics. A RejectedExecutionException additionally records a system event
 * naming the source and the configured pool size. After the try block, the executor's active and
 * queued counts are recorded as gauges.
 */
package com.dranotix.manager.core.scheduler;

import com.dranotix.manager.core.db.SystemEvent;
import com.dranotix.manager.core.db.SystemEventPeer;
import com.dranotix.manager.core.protocol.session.CommandProtocolSession;
import com.dranotix.manager.core.scheduler.jobschedulers.jobs.HostUpdaterJob;
import com.pelsavio.ds.comms.AgentAuthListenerException;
import com.pelsavio.ds.comms.AgentIdentity;
import com.pelsavio.ds.comms.IAgentAuthenticatedListener;
import com.pelsavio.ds.comms.IAgentCommsTransport;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.Context;
import com.pelsavio.ds.platform.objects.mt.TNConnection;

import java.sql.SQLException;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

abstract class AbstractHostUpdaterJobQueuer<T> implements IAgentAuthenticatedListener<T> {

    protected static final Log log = LogFactory.getLog(AbstractHostUpdaterJobQueuer.class);

    protected Context 			t0SystemContext						= null;

    private ThreadPoolExecutor			executor						= null;
    /**
     * Used here only as a number shown in the rejected-heartbeat event; nothing in this class uses
     * it to size the executor.
     */
    private int 				maximumPoolSize     = 10;

    /**
     * Process-wide metrics singleton, so counts from every queuer instance add up in one place.
     */
    private final JobMetrics metrics = JobMetrics.getInstance();

    protected AbstractHostUpdaterJobQueuer(Context t0SystemContext, ThreadPoolExecutor executor,
                    int maximumPoolSize) {
        this.t0SystemContext = t0SystemContext;
        this.executor = executor;
        this.maximumPoolSize = maximumPoolSize;
    }

    @Override
    public void onAuthSuccess(String heartbeatID, T t, AgentIdentity agentIdentity)
                    throws AgentAuthListenerException {
        // doPrequeue runs before createACT so that connection settings are in place before the
        // transport wraps the connection.
        try {
            doPrequeue(t);

            IAgentCommsTransport act = createACT(t);

            queueHostJob(heartbeatID, act, HostUpdaterJob.Action.AGENTINITIATED);
            metrics.incrementMetric(JobMetrics.Metric.QUEUE_AGENTINITIATED);
        } catch (Exception e) {
            // Rejection is counted and logged separately from other failures, so a busy pool can
            // be told apart from a broken connection.
            if (e instanceof RejectedExecutionException) {
                saveHeartbeatRejectedEvent(
                                getSourceWithoutPort(t),
                                getSourceWithPort(t));
                metrics.incrementMetric(JobMetrics.Metric.FAILEDTOQUEUE_AGENTINITIATED_REJECTED);
            } else {
                metrics.incrementMetric(JobMetrics.Metric.FAILEDTOQUEUE_AGENTINITIATED);
            }
            // Runs for every caught failure, after the metrics, so the subclass can release a
            // connection that no job will take over.
            onQueueException(t,  e);
        }

        // Reached on success and after a handled failure, so the gauges reflect the pool state
        // after each attempt.
        addAgentInitiatedMetrics();
    }

    abstract void doPrequeue(T t) throws Exception;

    abstract IAgentCommsTransport createACT(T t);

    abstract void onQueueException(T t, Throwable exception);

    abstract String getSourceWithoutPort(T t);

    abstract String getSourceWithPort(T t);

    /**
     * Wraps the transport in a command session bound to the system context, and hands the
     * resulting job to the executor through the job's own queueing method.
     */
    private void queueHostJob(String heartbeatID, IAgentCommsTransport act, HostUpdaterJob.Action action) {
        if (log.isDebugEnabled()) {
            log.debug("Submitting '" + action + "' job for host: " + act.getHostAddress());
        }
        CommandProtocolSession session = new CommandProtocolSession(act, t0SystemContext);
        HostUpdaterJob job = new HostUpdaterJob(heartbeatID, action, session, t0SystemContext);
        job.queueForExecution(executor);
    }

    private void addAgentInitiatedMetrics() {
        // A null executor is reported as 0 active and 0 queued rather than failing.
        metrics.addMetric(JobMetrics.Metric.AGENTINITIATED_ACTIVE,
                        executor == null ? 0 : executor.getActiveCount());
        int queued = 0;
        if (executor != null && executor.getQueue() != null) {
            queued = executor.getQueue().size();
        }
        metrics.addMetric(JobMetrics.Metric.AGENTINITIATED_QUEUED, queued);
    }

    /**
     * The stored event gets the address without the port plus the pool size; the address with the
     * port appears only in the debug log.
     */
    private void saveHeartbeatRejectedEvent(String ipAddress, String ipAddressAndPort) {
        if (log.isDebugEnabled()) {
            log.debug("Busy - unable to handle incoming connection from: " + ipAddressAndPort +
                " active: " + executor.getActiveCount() +
                ", queued: " + (executor.getQueue() == null ? 0 : executor.getQueue().size()));
        }
        // Opens its own connection, which try-with-resources closes whether or not the save
        // succeeds.
        try (TNConnection connection = t0SystemContext.beginConnection()) {
            Resource resource = new Resource(
                CoreNamespace.CNS,
                "all.systemEvents.descriptions.agentHeartbeatRejected",
                ipAddress,
                String.valueOf(maximumPoolSize)
            );
            SystemEventPeer.saveEvent(SystemEvent.Type.AGENT_HEARTBEAT_REJECTED, resource, connection);
        } catch (SQLException e) {
            // Recording the event is best effort; database failures are ignored
        }
    }
}
