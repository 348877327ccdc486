/*
 * Applied to each matched manual device during a rename. It raises the shared found flag, sets the
 * new name and adds a converted copy to the product store.
 */
package com.brarera.iqos.main.fragments.devicerename;

import com.annimon.stream.function.Consumer;
import com.brarera.iqos.reader.storage.model2.ManualDevice;
import com.brarera.iqos.reader.storage.realm.ConsumerProductStore2;

final class SaveConsumer implements Consumer {
    private final boolean[] found;

    private final String name;

    private SaveConsumer(boolean[] found, String name) {
        this.found = found;
        this.name = name;
    }

    public static Consumer create(boolean[] found, String name) {
        return new SaveConsumer(found, name);
    }

    @Override
    public void accept(Object t) {
        // Set before the save, so the caller sees a match even if the later steps fail.
        found[0] = true;
        ManualDevice d = (ManualDevice) t;
        d.setName(name);
        // The store takes the older chargerlife model, so the renamed device is wrapped in that
        // type before it is added.
        ConsumerProductStore2.getInstance().add(new com.brarera.iqos.reader.storage.model.chargerlife.ManualDevice(d));
    }
}
