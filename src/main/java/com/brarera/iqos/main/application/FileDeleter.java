package com.brarera.iqos.main.application;

import com.a.a.a.h;

import java.io.File;

/**
 * Stateless action shared as one instance that deletes each file given to it.
 */
final class FileDeleter implements h {
    private static final FileDeleter INSTANCE = new FileDeleter();

    private FileDeleter() {
    }

    public static h getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object arg) {
        ((File) arg).delete();
    }
}
