/*
 * Shared stateless Consumer that deletes each File it is given and ignores delete's boolean
 * result; any non-File argument fails the cast.
 */
package com.brarera.iqos.main.application;

import com.annimon.stream.function.Consumer;

import java.io.File;

final class FileDeleter implements Consumer {
    private static final FileDeleter INSTANCE = new FileDeleter();

    private FileDeleter() {
    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object arg) {
        ((File) arg).delete();
    }
}
