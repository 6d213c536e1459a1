/*
 * Builds the same columns as GenerateCSV, but as an Excel workbook with one sheet named "Summary".
 * It is written with the JExcelApi (jxl) library into an in-memory stream whose bytes are
 * returned. Row 0 holds bold headers, and each host gets one plain row below it: eleven fixed
 * columns, then one state column per protection module code. The header and data loops walk the
 * same sorted module list, so the columns stay aligned.
 */
package com.dranotix.reports.hostreport;

import com.dranotix.manager.core.db.Host;
import com.pelsavio.ds.platform.objects.ModuleCode;
import com.pelsavio.ds.platform.objects.mt.TNSession;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.format.VerticalAlignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class GenerateXLS {

    public static byte[] generate(List<Host> hosts, TNSession session) throws Exception {

        List<ModuleCode> moduleCodes = new ArrayList<ModuleCode>();
        moduleCodes.addAll(ModuleCode.getAllProtection());
        // Sorts by module code string using String.compareTo, giving the same column order as
        // GenerateCSV.
        Collections.sort(moduleCodes, (o1, o2) -> o1.getModuleCodeString().compareTo(o2.getModuleCodeString()));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        WorkbookSettings ws = new WorkbookSettings();
        ws.setLocale(new Locale("en", "EN"));
        WritableWorkbook workbook = Workbook.createWorkbook(out, ws);

        // cf is the bold header format. cf2 below is the same Arial 10 with top-left alignment but
        // without bold, and is used for data cells.
        WritableFont wf = new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD);
        WritableCellFormat cf = new WritableCellFormat(wf);
        cf.setVerticalAlignment(VerticalAlignment.TOP);
        cf.setAlignment(Alignment.LEFT);

        WritableFont wf2 = new WritableFont(WritableFont.ARIAL, 10, WritableFont.NO_BOLD);
        WritableCellFormat cf2 = new WritableCellFormat(wf2);
        cf2.setVerticalAlignment(VerticalAlignment.TOP);
        cf2.setAlignment(Alignment.LEFT);

        // row and col are shared cursors, and col++ inside each Label call places the cell and
        // advances one column. With three module codes, the header fills columns 0 through 13:
        // eleven fixed columns plus three.
        int row = 0;
        int col = 0;
        WritableSheet summarySheet = workbook.createSheet("Summary", 0);

        /*
         * Headers
         */
        summarySheet.addCell(new Label(col++, row, "Hostname", cf));
        summarySheet.addCell(new Label(col++, row, "Displayname", cf));
        summarySheet.addCell(new Label(col++, row, "Description", cf));
        summarySheet.addCell(new Label(col++, row, "Version", cf));
        summarySheet.addCell(new Label(col++, row, "Group", cf));
        summarySheet.addCell(new Label(col++, row, "Status", cf));
        summarySheet.addCell(new Label(col++, row, "Task(s)", cf));
        summarySheet.addCell(new Label(col++, row, "Security Profile", cf));
        summarySheet.addCell(new Label(col++, row, "Host Type", cf));
        summarySheet.addCell(new Label(col++, row, "Direction", cf));
        summarySheet.addCell(new Label(col++, row, "Last Heartbeat", cf));

        for(ModuleCode moduleCode: moduleCodes) {
            summarySheet.addCell(new Label(col++, row, moduleCode.getModuleCodeString() + " State", cf));
        }

        /*
         * Data rows
         */
        for (Host host : hosts) {
            // Incrementing before writing puts the first host on row 1, under the headers on row
            // 0. Resetting col starts each row at column 0 again.
            row++;
            col = 0;

            summarySheet.addCell(new Label(col++, row, host.getHostname(), cf2));
            summarySheet.addCell(new Label(col++, row, host.getDisplayname(), cf2));
            summarySheet.addCell(new Label(col++, row, host.getDescription(), cf2));
            summarySheet.addCell(new Label(col++, row, host.getSummaryMergedAgentVersion(), cf2));
            summarySheet.addCell(new Label(col++, row, host.getSummaryHostGroup(), cf2));
            summarySheet.addCell(new Label(col++, row, host.getSummaryMergedHostStatus(), cf2));
            summarySheet.addCell(new Label(col++, row, host.getSemiColonSeparatedSummaryMergedTasks(), cf2));
            summarySheet.addCell(new Label(col++, row, host.getSummarySecurityProfile(), cf2));
            summarySheet.addCell(new Label(col++, row, host.getSummaryAgentReportedHostType(), cf2));
            // The Direction column takes its text from HostReport.getAgentCommunications rather
            // than from a Host getter.
            summarySheet.addCell(new Label(col++, row, HostReport.getAgentCommunications(host, session), cf2));
            summarySheet.addCell(new Label(col++, row, host.getSummaryMergedLastAgentCommunication(), cf2));

            for (ModuleCode moduleCode : moduleCodes) {
                summarySheet.addCell(new Label(col++, row, host.getSummaryMergedStatus(moduleCode), cf2));
            }

        }

        /*
         * Done
         */
        workbook.write();
        workbook.close();

        return out.toByteArray();
    }
}
