/*
 * Checks, straight through the Realm stores, the storage behaviour the other jobs depend on. A
 * charger must be saved, renamed, found by address, counted and removed. Usage readings must not
 * be stored twice, must be offered for upload until marked synchronized, and must be deleted only
 * once they are synchronized and older than a given date. A record range must stay open until its
 * records have been checked.
 */
package com.brarera.iqos.reader.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brarera.iqos.reader.charger.message.ChargerLifeDataResponse;
import com.brarera.iqos.reader.storage.model.ChargerLifeDataObject;
import com.brarera.iqos.reader.storage.model.ExperienceIndexRange;
import com.brarera.iqos.reader.storage.model.chargerlife.ChargerDeviceRealm;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.storage.model2.RecordBuffer;
import com.brarera.iqos.reader.storage.realm.ChargerLifeDataStore;
import com.brarera.iqos.reader.storage.realm.ChargerStorage;
import com.brarera.iqos.reader.storage.realm.ExperienceRangeStorage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

/** The rules the device, upload and record-reading jobs rest on, through the stores. */
@RunWith(RobolectricTestRunner.class)
public class StorageRulesTest {

    @Before
    public void openUserDatabase() {
        RealmHelper.init(RuntimeEnvironment.getApplication());
        // each test works on its own user's database
        RealmHelper.setUserName("user" + System.nanoTime());
    }

    @Test
    public void chargerIsSavedFoundByAddressAndRemoved() {
        ChargerDevice charger = new ChargerDevice();
        charger.setAddress("00:11:22:33:44:55");
        charger.setName("Kitchen");
        ChargerStorage store = ChargerStorage.getInstance();

        // insert takes the Realm wrapper, while updateName and the lookup by address work from the
        // plain device.
        assertTrue(store.insert(new ChargerDeviceRealm(charger)));
        charger.setName("Desk");
        assertTrue(store.updateName(charger));
        assertEquals("Desk", store.getChargerByAddress("00:11:22:33:44:55").getName());
        // A count of one shows that the new user's store holds only this charger.
        assertEquals(1, store.countChargers());

        assertTrue(store.deleteChargerDevice(new ChargerDeviceRealm(charger)));
        assertNull(store.getChargerByAddress("00:11:22:33:44:55"));
    }

    @Test
    public void usageRecordsAreSentOnceAndDeletedWhenSynchronizedAndOld() throws Exception {
        ChargerDevice charger = new ChargerDevice();
        charger.setDeviceSerialNumber("0x0018004400020004304E");
        ChargerLifeDataStore store = ChargerLifeDataStore.getInstance();
        store.saveChargerLifeData(ChargerLifeDataResponse.Builder.create(100, 2, 3), charger);
        store.saveChargerLifeData(ChargerLifeDataResponse.Builder.create(200, 4, 6), charger);
        // an identical reading is not stored twice
        store.saveChargerLifeData(ChargerLifeDataResponse.Builder.create(200, 4, 6), charger);

        // Both distinct readings come back for upload.
        JSONArray unsent = store.getObjectsForSync(ChargerLifeDataObject.class, "consumer", "1.137.0", false);
        assertEquals(2, unsent.length());
        // The acknowledgement is a JSON array of objects, each holding the Id of a row to mark;
        // here only the first row is marked.
        JSONArray sent = new JSONArray().put(new JSONObject().put("Id", unsent.getJSONObject(0).getInt("Id")));
        assertTrue(store.updateSynchronizedFlags(ChargerLifeDataObject.class, sent));
        // The marked row drops out, and the other is still offered.
        assertEquals(1, store.getObjectsForSync(ChargerLifeDataObject.class, "consumer", "1.137.0", false).length());

        // 86400000 ms is one day. Nothing was synchronized before yesterday, so both rows stay.
        store.deleteSynchronizedBefore(ChargerLifeDataObject.class, new Date(System.currentTimeMillis() - 86400000L));
        assertEquals(2, storedRows(ChargerLifeDataObject.class));
        // With tomorrow as the cutoff, the synchronized row qualifies and is deleted; the unsent
        // row stays and is still offered.
        store.deleteSynchronizedBefore(ChargerLifeDataObject.class, new Date(System.currentTimeMillis() + 86400000L));
        assertEquals(1, storedRows(ChargerLifeDataObject.class));
        assertEquals(1, store.getObjectsForSync(ChargerLifeDataObject.class, "consumer", "1.137.0", false).length());
    }

    @Test
    public void recordRangeIsKeptUntilEveryRecordIsChecked() {
        ExperienceIndexRange range = new ExperienceIndexRange();
        range.setId(1);
        range.setChargerSerialNumber("0x00180044000200043047");
        // The range covers indices 4 to 6 for this serial, with room for 100 records.
        range.setOldestRecordIndex(4);
        range.setLastRecordIndex(6);
        range.setMaxRecordsCapacity(100);
        ExperienceRangeStorage store = ExperienceRangeStorage.getInstance();
        assertTrue(store.insert(range));

        // The stored range comes back as a RecordBuffer, which the other calls take as their
        // argument.
        RecordBuffer buffer = store.getNonCompletedRanges("0x00180044000200043047").get(0);
        // Completing a range in which no record has been checked leaves it open.
        store.markRangeAsCompleted(buffer);
        assertEquals(1, store.getNonCompletedRanges("0x00180044000200043047").size());

        // Each call counts one more checked record, so two calls bring the count to 2.
        store.updateOrDeleteRange(buffer);
        store.updateOrDeleteRange(buffer);
        List<RecordBuffer> open = store.getNonCompletedRanges("0x00180044000200043047");
        assertEquals(2, open.get(0).getCheckedExperiencesCount());
        // With the checks counted, marking it completed closes the range, and no open range is
        // left for the serial.
        store.markRangeAsCompleted(open.get(0));
        assertTrue(store.getNonCompletedRanges("0x00180044000200043047").isEmpty());
    }

    private static long storedRows(Class<ChargerLifeDataObject> type) {
        // Closes the Realm instance in finally, whether or not the count succeeds.
        RealmHelper helper = new RealmHelper();
        try {
            return helper.realm.where(type).count();
        } finally {
            helper.realm.close();
        }
    }
}
