/*
 * Compiles a JasperReports template from the classpath reporting folder, fills it with beans from
 * one to three lists, and exports it to an HTML or PDF file. The single-list method uses its list
 * as the main data source. The multi-list methods instead put each list into the parameters as
 * datasource1, datasource2 and so on, and fill the main report from an empty data source. Every
 * method returns the generated base file name without extension.
 */
package jara.util;

import jara.platform.collection.GData;
import jara.platform.collection.GListData;

import java.io.File;
import java.io.FileNotFoundException;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.springframework.stereotype.Service;
import org.springframework.util.ResourceUtils;

@Service
public class GJasperReportUtil {

	public static String ExportReport(String reportFormat, GListData listRepo, GData param, String fileNameJasperReport,
			String pathFileOutputLocation, String fileNameOutput)
			throws FileNotFoundException, JRException {

		// compileReport reads JRXML source, so fileNameJasperReport names a JRXML file, and the
		// template is compiled again on every call. ResourceUtils.getFile throws
		// FileNotFoundException when the classpath resource does not resolve to a file in the file
		// system, as happens inside a packaged jar.
		File file = ResourceUtils.getFile("classpath:reporting/" + fileNameJasperReport);
		JasperReport jasperReport = JasperCompileManager.compileReport(file.getAbsolutePath());

		JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(listRepo);

		JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, param, dataSource);

		// Appends a timestamp from GDateUtil so that exports made at different times get different
		// names. The path is joined by plain concatenation, so pathFileOutputLocation needs a
		// trailing separator.
		String fileName = fileNameOutput + "-" + GDateUtil.getCurrentDateTimestamp();
		// The format is matched ignoring case. Any value other than html or pdf writes no file,
		// yet the name is still returned.
		if (reportFormat.equalsIgnoreCase("html")) {
			JasperExportManager.exportReportToHtmlFile(jasperPrint,
					pathFileOutputLocation + fileName + ".html");
		}

		if (reportFormat.equalsIgnoreCase("pdf")) {
			JasperExportManager.exportReportToPdfFile(jasperPrint,
					pathFileOutputLocation + fileName + ".pdf");
		}

		return fileName;
	}
	
	public static String ExportReport2DataSource(String reportFormat, GListData listRepo1,GListData listRepo2, GData param, String fileNameJasperReport,
			String pathFileOutputLocation, String fileNameOutput)
			throws FileNotFoundException, JRException {

		File file = ResourceUtils.getFile("classpath:reporting/" + fileNameJasperReport);
		JasperReport jasperReport = JasperCompileManager.compileReport(file.getAbsolutePath());

		/**
		 * MultiDatasource
		 */
		JRBeanCollectionDataSource dataSource1 = new JRBeanCollectionDataSource(listRepo1);
		JRBeanCollectionDataSource dataSource2 = new JRBeanCollectionDataSource(listRepo2);
		
		// These entries go into the caller's param map, so it is changed in place and still holds
		// the data sources after the call.
		param.put("datasource1",dataSource1);
		param.put("datasource2",dataSource2);

		// JREmptyDataSource with no arguments supplies a single empty record, so the main detail
		// renders once while the parameter data sources carry the actual rows.
		JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, param, new JREmptyDataSource());

		String fileName = fileNameOutput + "-" + GDateUtil.getCurrentDateTimestamp();
		if (reportFormat.equalsIgnoreCase("html")) {
			JasperExportManager.exportReportToHtmlFile(jasperPrint,
					pathFileOutputLocation + fileName + ".html");
		}

		if (reportFormat.equalsIgnoreCase("pdf")) {
			JasperExportManager.exportReportToPdfFile(jasperPrint,
					pathFileOutputLocation + fileName + ".pdf");
		}

		return fileName;
	}
	
	public static String ExportReport3DataSource(String reportFormat, GListData listRepo1,GListData listRepo2,GListData listRepo3, GData param, String fileNameJasperReport,
			String pathFileOutputLocation, String fileNameOutput)
			throws FileNotFoundException, JRException {

		File file = ResourceUtils.getFile("classpath:reporting/" + fileNameJasperReport);
		JasperReport jasperReport = JasperCompileManager.compileReport(file.getAbsolutePath());

		/**
		 * MultiDatasource
		 */
		JRBeanCollectionDataSource dataSource1 = new JRBeanCollectionDataSource(listRepo1);
		JRBeanCollectionDataSource dataSource2 = new JRBeanCollectionDataSource(listRepo2);
		JRBeanCollectionDataSource dataSource3 = new JRBeanCollectionDataSource(listRepo3);
			
		// Uses the same keys as ExportReport2DataSource plus datasource3; the template reads them
		// only through parameters declared under these names.
		param.put("datasource1",dataSource1);
		param.put("datasource2",dataSource2);
		param.put("datasource3",dataSource3);

		JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, param, new JREmptyDataSource());

		String fileName = fileNameOutput + "-" + GDateUtil.getCurrentDateTimestamp();
		if (reportFormat.equalsIgnoreCase("html")) {
			JasperExportManager.exportReportToHtmlFile(jasperPrint,
					pathFileOutputLocation + fileName + ".html");
		}

		if (reportFormat.equalsIgnoreCase("pdf")) {
			JasperExportManager.exportReportToPdfFile(jasperPrint,
					pathFileOutputLocation + fileName + ".pdf");
		}

		return fileName;
	}

}
