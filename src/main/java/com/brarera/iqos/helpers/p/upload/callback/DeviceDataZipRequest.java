/*
 * Packs up to four device data arrays into one JSON object, writes it as a single DeviceData.json
 * entry of an in-memory zip archive, and PUTs the archive bytes to a full URL given by the caller.
 * The arrays are held by reference and only read when the body is built, so changes made to them
 * before then appear in the upload. The builder sets no authentication flag or endpoint category,
 * and the EMPTY content type sends the archive as raw bytes.
 */
package com.brarera.iqos.helpers.p.upload.callback;

import android.content.Context;
import android.util.Log;

import com.obdefen.support.webservices.ContentType;
import com.obdefen.support.webservices.ResponseCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.obdefen.support.zip.StreamUtils;
import com.brarera.iqos.helpers.request.ApiRequest;
import com.brarera.iqos.helpers.http.RequestConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceDataZipRequest extends ApiRequest {
    private static final String TAG = DeviceDataZipRequest.class.getSimpleName();
    /**
     * This is the entry name inside the archive, so the JSON is found under this file name when
     * the archive is unzipped.
     */
    private static final String DEVICE_DATA_FILE_NAME = "DeviceData.json";
    private JSONArray errors;
    private JSONArray experiences;
    private JSONArray holderLifeData;
    private JSONArray chargerLifeData;

    public DeviceDataZipRequest(String url,
                                JSONArray errors,
                                JSONArray experiences,
                                JSONArray holderLifeData,
                                JSONArray chargerLifeData,
                                ResponseCallback callback,
                                Context context) {
        super(createRequest(url), callback, context);
        this.errors = errors;
        this.experiences = experiences;
        this.holderLifeData = holderLifeData;
        this.chargerLifeData = chargerLifeData;
    }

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
        JSONObject object = new JSONObject();
        try {
            // A null array is skipped, so its key is absent rather than JSON null; with all four
            // null the archive holds "{}". The keys are lowercase with no separators, for example
            // "holderlifedata".
            if (errors != null) {
                object.put("errors", errors);
            }
            if (experiences != null) {
                object.put("experiences", experiences);
            }
            if (holderLifeData != null) {
                object.put("holderlifedata", holderLifeData);
            }
            if (chargerLifeData != null) {
                object.put("chargerlifedata", chargerLifeData);
            }
        } catch (JSONException e) {
            Log.e(TAG, "Can't form request body", e);
        }

        // The archive is built entirely in memory, so the whole payload and its compressed copy
        // are held at once.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        ZipOutputStream zipOutputStream = new ZipOutputStream(outStream);

        ZipEntry zipEntry = new ZipEntry(DEVICE_DATA_FILE_NAME);

        try {
            // This logs the full uncompressed payload at debug level before it is compressed.
            Log.d(TAG, "Uploading Data:" + object.toString());
            // The order is required: putNextEntry must come before write, and closeEntry must come
            // after it, so the entry's data and headers are written under DEVICE_DATA_FILE_NAME.
            zipOutputStream.putNextEntry(zipEntry);
            // getBytes() uses the platform default charset.
            zipOutputStream.write(object.toString().getBytes());
            zipOutputStream.closeEntry();

        } catch (IOException e) {
            // When an IOException is caught, it is logged and whatever bytes were already written
            // are still returned below.
            Log.e(TAG, "" + e.getMessage(), e);
        } finally {
            // Closing the zip stream writes the archive's central directory into outStream, so the
            // bytes are only complete once this has run; closing the ByteArrayOutputStream does
            // not clear its contents.
            StreamUtils.closeQuietly(zipOutputStream);
            StreamUtils.closeQuietly(outStream);
        }

        return outStream.toByteArray();
    }
}
