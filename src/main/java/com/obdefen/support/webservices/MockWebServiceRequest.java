/*
 * Background task that answers a web request from files bundled in the app assets and hands the
 * result to a ResponseCallback. With both constructor flags set, it finds a media asset by the
 * guid in the URL, copies it to a cache file and delivers that file's path. Otherwise it maps the
 * URL and method to a JSON asset under webservice_mock and delivers its text. load waits a
 * configured delay before returning, and deliver turns the result into onSuccess, onFailure or
 * onError.
 */
package com.obdefen.support.webservices;

import android.content.Context;
import android.util.Log;

import com.obdefen.support.imageloader.BackgroundTask;
import com.obdefen.support.task.TaskType;
import com.obdefen.support.zip.StreamUtils;
import com.brarera.iqos.helpers.BuildFlags;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.log.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class MockWebServiceRequest extends BackgroundTask {

    private static final String MOCK_DIR = "webservice_mock";
    private static final String MOCK_MEDIA_DIR = MOCK_DIR + "/media";
    private static final String TEMP_MEDIA_FILE = "mock_temp_media";
    private static final String MOCK_STATUS_CODE_KEY = "mock_status_code";
    private static final String TAG = MockWebServiceRequest.class.getSimpleName();

    private ResponseCallback callback;
    private Context context;
    private boolean demoMode;
    private boolean useMock;
    private String url;
    private String method;
    MockWebServiceRequest(String url, String method, boolean isContentDownload,
                          boolean shouldStreamResult, ResponseCallback callback, Context context) {
        this.url = url;
        this.method = method;
        this.callback = callback;
        this.context = context;
        // demoMode takes isContentDownload and useMock takes shouldStreamResult; only when both
        // are true is the media path selected.
        this.demoMode = isContentDownload;
        this.useMock = shouldStreamResult;
    }

    private String readAssetFile(String path, Context context) throws IOException {
        String json = null;
        InputStream is = null;
        try {
            is = context.getAssets().open(path);
            // The whole asset is read with a single read call into a buffer sized by available(),
            // then decoded as UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            json = new String(buffer, "UTF-8");
        } catch (IOException ex){
            if(!BuildFlags.isTestDisabled()){
                throw ex;
            }
        } finally {
            StreamUtils.closeQuietly(is);
        }
        return json;
    }

    @Override
    protected boolean requiresMainThread() {
        return false;
    }

    @Override
    public void onStart() {
        //base class requires implementation
    }

    @Override
    public void deliver(final Object result) {
        String responseString = (String) result;
        // The status stays 0 only for a missing media file when isTestDisabled is true; onError
        // has then already been sent, and the check below skips every other callback.
        int statusCode = 0;
        if(demoMode && useMock){
            //return value should be file path
            File f = new File(responseString);
            // An existing file gives 200 and onSuccess with the path. A missing file with
            // isTestDisabled false gives 404, which the range check sends to onFailure with the
            // same path.
            if(f.exists()){
                statusCode = 200;
            } else if(BuildFlags.isTestDisabled()){
                callback.onError(DemoSuccessException.success());
            } else {
                statusCode = 404;
            }
        } else {
            // A null JSON result when isTestDisabled is on is reported as a demo success error;
            // otherwise the error was already reported during load.
            if(responseString == null){
                if(BuildFlags.isTestDisabled()){
                    callback.onError(DemoSuccessException.success());
                }
                return;
            }
            statusCode = 200;
        }
        if(statusCode >= 200) {
            if (statusCode >= 200 && statusCode <= 299) {
                callback.onSuccess(responseString, statusCode);
            } else {
                callback.onFailure(responseString, statusCode);
            }
        }
    }

    @Override
    public Object load() throws IOException {
        return loadMockData();
    }

    @Override
    public void onProgress(Object change) {
        // Progress values reach the callback as onError, each wrapped in an Exception carrying the
        // value's text.
        callback.onError(new Exception(change.toString()));
    }

    @Override
    public TaskType getType() {
        return TaskType.WEB_SERVICE;
    }

    @Override
    public Context getContext() {
        return context;
    }

    public String loadMockData() throws IOException {
        String mockData = null;
        if(demoMode && useMock){
            //extract guid from url
            String guidStart = "guid'";
            // The guid is the text between the first guid' and the last quote, so a URL containing
            // (guid'ab12') gives ab12.
            String guid = url.substring(url.indexOf(guidStart) + guidStart.length(), url.lastIndexOf('\''));
            String[] mediaFileNames = context.getAssets().list(MOCK_MEDIA_DIR);
            String file = null;
            // The first asset name that starts with the guid wins, in the order list returns the
            // names.
            for(String name : mediaFileNames){
                if(name.startsWith(guid)){
                    file = name;
                    break;
                }
            }
            if(file != null){
                long length = context.getAssets().openFd(MOCK_MEDIA_DIR + File.separator + file).getLength();
                InputStream fis = context.getAssets().open(MOCK_MEDIA_DIR + File.separator + file);
                // Every media request writes to the same cache file name, so each copy replaces
                // the previous one.
                File tempFile = new File(context.getCacheDir(), TEMP_MEDIA_FILE);
                FileOutputStream fos = new FileOutputStream(tempFile);
                // Only a FullCallback gets progress during the copy, with the asset descriptor's
                // length as the total.
                if(callback instanceof FullCallback){
                    StreamUtils.copy(fis, fos, length, (ProgressCallback) callback);
                } else {
                    StreamUtils.copy(fis, fos);
                }
                mockData = tempFile.getAbsolutePath();
            }
            if(mockData == null) {
                throw new IOException("Cannot file mock media file for guid: " + guid);
            }
        } else {
            String mockFileName = url;
            int lastSchemePos = mockFileName.lastIndexOf("://")+3;
            if(lastSchemePos > 0) {
                mockFileName = mockFileName.substring(lastSchemePos);
            }
            int paramsPos = mockFileName.lastIndexOf('?');
            if(paramsPos > 0){
                mockFileName = mockFileName.substring(0, paramsPos);
            }
            // The pattern is greedy, so it removes everything from the first (' to the last ').
            mockFileName = mockFileName.replaceAll("\\('.*'\\)", "");
            mockFileName = mockFileName.replace("/$count", "_count");
            int lastSlashPos = mockFileName.lastIndexOf('/');
            if(lastSlashPos > 0){
                mockFileName = mockFileName.substring(lastSlashPos+1);
            }
            mockFileName += ".json";
            mockFileName = this.method + "_" + mockFileName;
            String mockFilePath = MOCK_DIR + "/" + mockFileName;
            try {
                mockData = readAssetFile(mockFilePath, context);
            } catch (IOException ex){
                AppLogger.logException(ex);
                // A read failure is reported here, but the task still sleeps and returns null,
                // which deliver then ignores.
                callback.onError(ex);
            }
        }

        try {
            // The delay, in milliseconds, comes from getMetaVersion and applies to both branches;
            // an interrupt is logged and the data is still returned.
            Thread.sleep(ConfigurationManager2.getInstance().getMetaVersion());
        } catch (InterruptedException ex) {
            Log.e(TAG, "Interrupted", ex);
        }

        return mockData;
    }
}
