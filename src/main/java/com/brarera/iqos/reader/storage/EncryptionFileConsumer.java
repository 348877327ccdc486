/*
 * Consumer that keeps a names array and hands each File it receives, together with that array, to
 * RealmHelper._lambda$encryptRealm$11; create builds one instance per array.
 */
package com.brarera.iqos.reader.storage;

import com.annimon.stream.function.Consumer;

import java.io.File;

final class EncryptionFileConsumer implements Consumer {
    private final String[] names;

    private EncryptionFileConsumer(String[] names) {
        this.names = names;
    }

    public static Consumer create(String[] names) {
        return new EncryptionFileConsumer(names);
    }

    @Override
    public void accept(Object arg0) {
        RealmHelper._lambda$encryptRealm$11(names, (File) arg0);
    }
}
