/*
 * Uploads the zipped application log file with an HTTP PUT to a full URL given by the caller,
 * instead of an endpoint category and path. The builder sets no authentication flag and uses the
 * EMPTY content type. The body is the raw bytes of the zip, read at the moment the body is built
 * rather than at construction.
 */
package com.brarera.iqos.helpers.p.file;

import android.content.Context;
import android.util.Log;

import com.obdefen.support.webservices.ContentType;
import com.obdefen.support.webservices.ResponseCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.brarera.iqos.helpers.log.AppLogger;
import com.brarera.iqos.helpers.request.ApiRequest;
import com.brarera.iqos.helpers.http.RequestConfig;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

import org.apache.commons.io.IOUtils;

public class FileUploadRequest extends ApiRequest {
    private static final String TAG = FileUploadRequest.class.getSimpleName();

    public FileUploadRequest(String url, ResponseCallback callback, Context context) {
        super(createRequest(url), callback, context);
    }

    /**
     * The URL is used whole through setFullUrl, so it must already contain any query string the
     * upload target needs.
     */
    private static RequestConfig createRequest(String url) {
        return new RequestConfig.Builder()
                .setMethod(WebServiceRequest.HttpMethod.PUT)
                .setContentType(ContentType.EMPTY)
                .setFullUrl(url)
                .build();
    }

    @Override
    protected Map<String, String> getUrlParams() {
        return null;
    }

    @Override
    protected Map<String, String> getExtraParams() {
        return null;
    }

    @Override
    protected Object buildBody() {
        byte[] dataToStore = null;
        // If the zip can't be opened or read, the IOException is logged and null is returned as
        // the body, rather than the exception propagating to the caller.
        try {
            // Body is the raw content of the zipped log file
            FileInputStream fileInputStream = new FileInputStream(AppLogger.getLogsZip());
            dataToStore = IOUtils.toByteArray(fileInputStream);
        } catch (IOException e) {
            Log.e(TAG, "" + e.getMessage(), e);
        }
        return dataToStore;
    }
}
