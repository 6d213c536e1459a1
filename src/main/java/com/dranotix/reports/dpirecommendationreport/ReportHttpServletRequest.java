/*
 * A request wrapper that passes the raw request, multipart flag, temp directory and size limit
 * unchanged to AdvancedHttpServletRequest and adds no behaviour of its own.
 */
package com.dranotix.reports.dpirecommendationreport;

import com.dranotix.commoncore.webclient.util.AdvancedHttpServletRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileUploadException;

public class ReportHttpServletRequest extends AdvancedHttpServletRequest {
    public ReportHttpServletRequest(HttpServletRequest rawRequest, boolean allowMultipart, File multipartTempDirectory, long multipartMaxSize) throws UnsupportedEncodingException, FileUploadException {
        super(rawRequest, allowMultipart, multipartTempDirectory, multipartMaxSize);
    }
}
