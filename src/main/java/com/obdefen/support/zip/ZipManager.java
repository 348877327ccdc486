package com.obdefen.support.zip;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.datamanager.EncryptedDataManager;
import com.brarera.iqos.helpers.log.AppLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * This class is used to compress or extract content from zipped files
 */
public class ZipManager {
    
    /**
     * Lazily created on first getInstance call; the check is not synchronized.
     */
    private static ZipManager instance;
    
    public static ZipManager getInstance(){
        if(instance == null){
            instance = new ZipManager();
        }
        return instance;
    }

    /**
     * Creates zipPath/filePath and any missing parents; an existing directory is left as is.
     */
    private void ensureDirectory(String zipPath, String filePath) {
        File dir = new File(zipPath + File.separator + filePath);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
    }

    /**
     * Compresses the target folder as a zip file
     * @param zipFileName The name of the output zip file
     * @param folder The folder to compress; the zip file is written inside it
     * @param zipPath Not used
     * @return The zipped file, or null if the folder is not a directory or writing fails
     */
    public File zipFolder(String zipFileName, String folder, String zipPath) {
        // 16 KiB copy buffer reused for every file added to the archive.
        byte[] buffer = new byte[16 * 1024];

        ZipOutputStream zos = null;
        FileOutputStream fos = null;
        File fi = new File(folder);
        // Entry names are prefixed with the folder's own name, so "data/a.txt" is stored for
        // folder "data".
        String parentFolder = fi.getName();

        try {
            if (fi.isDirectory()) {
                if (!fi.exists()) {
                    fi.mkdirs();
                }
                // The archive is written inside the folder being compressed; an old archive of the
                // same name is deleted first.
                File zipFile = new File(fi.getAbsolutePath(), zipFileName);
                if (zipFile.exists()) {
                    zipFile.delete();
                }

                // Only direct children are listed; subfolders are not walked.
                String[] files = fi.list();

                fos = new FileOutputStream(zipFile);
                zos = new ZipOutputStream(fos);

                FileInputStream in = null;

                for (String fileName : files) {
                    System.out.println("File Added : " + fileName);
                    // Uses the platform separator, so entry names follow the device's path style.
                    ZipEntry zipEntry = new ZipEntry(parentFolder + File.separator + fileName);
                    zos.putNextEntry(zipEntry);

                    try {
                        in = new FileInputStream(folder + File.separator + fileName);
                        int len;
                        while ((len = in.read(buffer)) > 0) {
                            zos.write(buffer, 0, len);
                        }
                    } finally {
                        if (in != null) {
                            in.close();
                        }
                    }
                }

                // Streams are closed here before returning so the file is complete; the finally
                // block closes them again quietly.
                zos.closeEntry();

                StreamUtils.closeQuietly(zos);
                StreamUtils.closeQuietly(fos);

                System.out.println("Folder successfully compressed");
                return zipFile;
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(zos);
            StreamUtils.closeQuietly(fos);
        }
        return null;
    }  
    
    /**
     * Reads the content of the first entry in a zipped file and saves it
     * @param zipFileInputstream The inputstream of the zipped file
     * @param zipPath The path prefix of the file the content is saved to
     * @param fileName The name under which the content is saved
     * @return The content from the entry as a string
     * @throws IOException 
     */
    public String unzipEntryToString(InputStream zipFileInputstream, String zipPath, String fileName) throws IOException{
        // Start time, used only for the duration in the debug log.
        long init = System.currentTimeMillis();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipInputStream zipIn = null;
        FileOutputStream fos= null;
        ObjectOutputStream oos = null;
        try {
            zipIn = new ZipInputStream(zipFileInputstream);
            byte[] buffer = new byte[2048];
            int read;

            ConfigurationManager2 config = ConfigurationManager2.getInstance();
            // Resets the used-image record before entries are recorded for this archive.
            config.clearUsedImages();

            // Assumes the stream holds at least one entry; any later entries are ignored.
            ZipEntry ze = zipIn.getNextEntry(); // only the first entry is read
            AppLogger.logDebug("ZipManager", "Unzipping " + fileName);
            // Records the caller's fileName, not the entry's own name.
            config.recordEntry(fileName);
            if (!ze.isDirectory()) {
                // The save location comes from zipPath + fileName joined without a separator, so
                // zipPath must end with one.
                File dataFile = EncryptedDataManager.getInstance().getDataFile(zipPath + fileName);
                dataFile.createNewFile();
                fos = new FileOutputStream(dataFile, false);
                oos = new ObjectOutputStream(fos);
                // The whole entry is buffered in memory before it is written, so large entries
                // cost their full size in heap.
                while ((read = zipIn.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                // Stored as a serialized String object, not as raw bytes, and decoded with the
                // platform charset.
                oos.writeObject(out.toString());
                StreamUtils.closeQuietly(fos);
                StreamUtils.closeQuietly(oos);
                zipIn.closeEntry();
            }
            AppLogger.logDebug("ZipManager", "Unzipping done in " + (System.currentTimeMillis()-init) + " ms");
            // A directory entry leaves nothing saved and returns an empty string.
            return out.toString();
        } finally {
            StreamUtils.closeQuietly(zipIn);
            StreamUtils.closeQuietly(fos);
            StreamUtils.closeQuietly(oos);
        }
    }

    /**
     * Extracts a zipped file
     * @param zipFileInputstream The inputstream of the zipped file
     * @param zipPath The folder where the extracted content is saved
     * @throws IOException 
     */
    public void unzipStream(InputStream zipFileInputstream, String zipPath) throws IOException {
        long init = System.currentTimeMillis();
        ZipInputStream zipIn = null;
        FileOutputStream fos= null;
        try {
            zipIn = new ZipInputStream(zipFileInputstream);
            byte[] buffer = new byte[2048];
            int read;

            ConfigurationManager2 config = ConfigurationManager2.getInstance();
            config.clearUsedImages();

            ZipEntry ze;
            // Every entry is processed in order; directory entries only create folders.
            while ( (ze=zipIn.getNextEntry()) != null ) {

                AppLogger.logDebug("ZipManager", "Unzipping " + ze.getName());
                config.recordEntry(ze.getName());
                if (!ze.isDirectory()) {
                    File outFile = new File(zipPath + File.separator + ze.getName());
                    // reject entries that would be written outside the target folder
                    if (!outFile.getCanonicalPath().startsWith(new File(zipPath).getCanonicalPath() + File.separator)) {
                        throw new IOException("Zip entry outside of target folder: " + ze.getName());
                    }
                    // An existing file is overwritten; its parent folder must already exist from
                    // an earlier directory entry.
                    fos = new FileOutputStream(outFile);
                    while ((read = zipIn.read(buffer)) != -1) {
                        fos.write(buffer, 0, read);
                    }
                    StreamUtils.closeQuietly(fos);
                    zipIn.closeEntry();
                } else {
                    String dirPath = new File(zipPath + File.separator + ze.getName()).getCanonicalPath();
                    String rootPath = new File(zipPath).getCanonicalPath();
                    if (!dirPath.equals(rootPath) && !dirPath.startsWith(rootPath + File.separator)) {
                        throw new IOException("Zip entry outside of target folder: " + ze.getName());
                    }
                    ensureDirectory(zipPath, ze.getName());
                }
            }
        } finally {
            StreamUtils.closeQuietly(zipIn);
            StreamUtils.closeQuietly(fos);
        }
        AppLogger.logDebug("ZipManager", "Unzipping done in " + (System.currentTimeMillis()-init) + " ms");
    }

    /**
     * Extracts a zipped file
     * @param zipFilePath path of the zipped file
     * @param zipPath output path where to save all extracted content
     * @throws IOException 
     */
    public void unzipFile(String zipFilePath, String zipPath) throws IOException{
        // The stream is closed by unzipStream's finally block through the wrapping ZipInputStream.
        InputStream fis = new FileInputStream(zipFilePath);
        unzipStream(fis, zipPath);

    }    
    
}
