/*
 * Builds a CSV host summary in memory and returns its bytes. The protection module codes are
 * sorted once, and that same list drives both the header loop and each row's loop, so every module
 * column lines up with its header. Each host becomes one row of eleven fixed quoted fields
 * followed by one quoted state per module. An empty host list yields only the header line.
 */
package com.dranotix.reports.hostreport;

import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.reports.ReportUtilities;
import com.pelsavio.ds.platform.objects.ModuleCode;
import com.pelsavio.ds.platform.objects.mt.TNSession;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GenerateCSV {

    public static byte[] generate(List<Host> hosts, TNSession session) throws Exception {

        List<ModuleCode> moduleCodes = new ArrayList<ModuleCode>();
        moduleCodes.addAll(ModuleCode.getAllProtection());
        // Sorting by module code string fixes the column order. For example, codes "B" and "A"
        // give "A State" before "B State" in the header and in every row.
        Collections.sort(moduleCodes, (o1, o2) -> o1.getModuleCodeString().compareTo(o2.getModuleCodeString()));

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // A PrintWriter over an OutputStream encodes with the platform default charset, so the
        // returned bytes depend on JVM settings.
        PrintWriter out = new PrintWriter(stream);

        // Headers
        out.print("Hostname,");
        out.print("Displayname,");
        out.print("Description,");
        out.print("Version,");
        out.print("Group,");
        out.print("Status,");
        out.print("Task(s),");
        out.print("Security Profile,");
        out.print("Host Type,");
        out.print("Direction,");
        out.print("Last Heartbeat,");
        for (ModuleCode moduleCode : moduleCodes) {
            out.print(moduleCode.getModuleCodeString() + " State,");
        }

        // The header and every row end with a trailing comma before the line break, so column
        // counts stay equal.
        out.println();

        // Data rows
        for (Host host : hosts) {
            // Every value goes through ReportUtilities.preventFormula before being wrapped in
            // double quotes.
            out.print("\"" + ReportUtilities.preventFormula(host.getHostname()) + "\",");
            out.print("\"" + ReportUtilities.preventFormula(host.getDisplayname()) + "\",");
            out.print("\"" + ReportUtilities.preventFormula(host.getDescription()) + "\",");
            out.print("\"" + ReportUtilities.preventFormula(host.getSummaryMergedAgentVersion()) + "\",");
            out.print("\"" + ReportUtilities.preventFormula(host.getSummaryHostGroup()) + "\",");
            out.print("\"" + ReportUtilities.preventFormula(host.getSummaryMergedHostStatus()) + "\",");
            out.print("\"" + ReportUtilities.preventFormula(host.getSemiColonSeparatedSummaryMergedTasks()) + "\",");
            out.print("\"" + ReportUtilities.preventFormula(host.getSummarySecurityProfile()) + "\",");
            out.print("\"" + ReportUtilities.preventFormula(host.getSummaryAgentReportedHostType()) + "\",");
            out.print("\"" + ReportUtilities.preventFormula(HostReport.getAgentCommunications(host, session)) + "\",");
            out.print("\"" + ReportUtilities.preventFormula(host.getSummaryMergedLastAgentCommunication()) + "\",");

            for (ModuleCode moduleCode : moduleCodes) {
                out.print("\"" + ReportUtilities.preventFormula(host.getSummaryMergedStatus(moduleCode)) + "\",");
            }

            out.println();
        }

        // Flushing pushes buffered characters into the byte stream; without it, toByteArray could
        // return a partial file.
        out.flush();
        out.close();

        return stream.toByteArray();
    }


}
