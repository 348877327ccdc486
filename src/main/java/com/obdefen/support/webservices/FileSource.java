/*
 * Wraps a file whose length is read once, at construction, so later changes to the file are not
 * reflected (File.length gives 0 for a missing file). Each openStream call opens a new stream,
 * which the caller must close.
 */
package com.obdefen.support.webservices;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class FileSource {

    private File file;
    private long length;

    public FileSource(File file) {
        this.file = file;
        length = this.file.length();
    }

    public InputStream openStream() throws FileNotFoundException {
        return new FileInputStream(this.file);
    }

    public long getLength() {
        return length;
    }
}
