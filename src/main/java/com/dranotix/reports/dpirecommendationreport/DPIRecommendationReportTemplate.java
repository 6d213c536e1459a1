/*
 * Fills the main Jasper report, merges each subreport's filled pages into the same print, and
 * exports the result to Excel with one page per sheet. Sheet names are gathered in a list kept
 * parallel to the pages: the main pages come first, and each appended subreport page adds its own
 * name. Every subreport is filled with the main report's parameters and differs only in template
 * and data source.
 */
package com.dranotix.reports.dpirecommendationreport;

import com.dranotix.manager.core.reports.JasperReportTemplate;
import com.dranotix.manager.core.reports.ReportDataSource;
import com.dranotix.manager.core.reports.ReportManager;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.export.JExcelApiExporter;
import net.sf.jasperreports.engine.export.JRXlsAbstractExporterParameter;
import net.sf.jasperreports.engine.util.JRLoader;

public class DPIRecommendationReportTemplate extends JasperReportTemplate {
    /**
     * Held here for the main fill in generateReportAsByteArray.
     */
    private JasperReport report;

    public DPIRecommendationReportTemplate(JasperReport report) {
        super(report);
        this.report = report;
    }

    public byte[] generateReportAsByteArray(ReportDataSource dataSource, List<ExcelReportSheet> subreports) throws Exception {
        JasperPrint jasperPrint = JasperFillManager.fillReport(report, dataSource.getParameters(), generateJRDataSource(dataSource));

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        JExcelApiExporter exporter = new JExcelApiExporter();

        List<String> tabs = new ArrayList<String>();
        // Starts after the main report's pages, which sit at the front of the print.
        int mainPageCount = jasperPrint.getPages().size();
        int subreportIndex = mainPageCount;
        // Names are appended in list order, but pages are inserted after the main ones, so a
        // name-only entry lines up with the main pages only when it comes first. Example: with 2
        // main pages and one 3-page rules sheet, tabs become the name-only name twice and then the
        // rules name three times, matching pages 0 to 4.
        for (ExcelReportSheet subreport : subreports) {
            // An entry with no template name adds only its tab name, once per main report page.
            // No page is filled for it.
            if (subreport.getReportName() == null || subreport.getReportName().isEmpty()) {
                for (int count = 0; count < mainPageCount; count++) {
                    tabs.add(subreport.getName());
                }
            } else {
                JasperReport jSubReport = (JasperReport) JRLoader.loadObjectFromLocation(ReportManager.getProprietaryTemplatePath(subreport.getReportName()));
                JasperPrint jSubPrint = JasperFillManager.fillReport(jSubReport, dataSource.getParameters(), generateJRDataSource(subreport.getDataSource()));
                // The pages are copied into a new list before being moved into the main print.
                List<JRPrintPage> pages = new ArrayList<JRPrintPage>(jSubPrint.getPages());

                for (int count = 0; count < pages.size(); count++) {
                    // Each page goes in after the one before it, with its own tab name so
                    // names keep matching pages by position.
                    jasperPrint.addPage(subreportIndex++, pages.get(count));
                    tabs.add(subreport.getName());
                }
            }
        }

        // With one page per sheet, the SHEET_NAMES array maps one name to each page in page order,
        // which is why tabs must stay parallel to the pages.
        exporter.setParameter(JRXlsAbstractExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, Boolean.TRUE);
        exporter.setParameter(JRXlsAbstractExporterParameter.IS_WHITE_PAGE_BACKGROUND, Boolean.FALSE);
        exporter.setParameter(JRXlsAbstractExporterParameter.IS_ONE_PAGE_PER_SHEET, Boolean.TRUE);
        exporter.setParameter(JRXlsAbstractExporterParameter.SHEET_NAMES, tabs.toArray(new String[0]));

        exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
        exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, outputStream);
        exporter.exportReport();

        return outputStream.toByteArray();
    }

    /**
     * Chooses the Jasper data source from the declared data type. Any other type, including a null
     * one, gives an empty data source.
     */
    private JRDataSource generateJRDataSource(ReportDataSource dataSource) {
        if (ReportDataSource.DataType.BEANARRAY.equals(dataSource.getDataType())) {
            return new JRBeanArrayDataSource(dataSource.getBeanArray());
        } else if (ReportDataSource.DataType.BEANCOLLECTION.equals(dataSource.getDataType())) {
            return new JRBeanCollectionDataSource(dataSource.getBeanCollection());
        } else {
            return new JREmptyDataSource();
        }
    }
    
}
