package com.brarera.iqos.reader.storage;

import com.annimon.stream.function.Predicate;

import java.io.File;

/**
 * Shared file predicate handed to Stream.filter, passing each File to RealmHelper during encryptRealm.
 */
final class EncryptionFileFilter implements Predicate {
    private static final EncryptionFileFilter INSTANCE = new EncryptionFileFilter();

    private EncryptionFileFilter() { }

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object arg0) {
        return RealmHelper._lambda$encryptRealm$10((File) arg0);
    }
}
