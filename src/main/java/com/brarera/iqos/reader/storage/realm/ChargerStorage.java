/*
 * Stores and looks up charger records in a Realm database through one shared, lazily created
 * instance. Each synchronized method opens the realm, finds the stored ChargerDeviceRealm (mostly
 * by its address field), and closes the realm in a finally block, so every call stands alone and
 * needs no setup by the caller. Lookups run between beginTransaction and commitTransactionSafely
 * and return ChargerDevice wrappers built while the realm is still open. Updates write inside
 * executeTransaction and return true only when a write was attempted. Most failures are logged and
 * become null, false or no change; a few methods let exceptions propagate after cleanup.
 */
package com.brarera.iqos.reader.storage.realm;

import android.support.annotation.Nullable;
import android.util.Log;

import com.annimon.stream.Collectors;
import com.annimon.stream.Objects;
import com.annimon.stream.Stream;
import com.brarera.iqos.reader.storage.AbstractRealmStorage;
import com.brarera.iqos.reader.storage.model.chargerlife.ChargerDeviceRealm;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.storage.model2.Device;
import com.brarera.iqos.reader.storage.model2.HolderDevice;
import com.brarera.iqos.reader.storage.model2.PairedDevice;

import io.realm.RealmModel;
import io.realm.RealmResults;

import java.util.List;

public class ChargerStorage extends AbstractRealmStorage {
	private static final String logTag = ChargerLifeDataStore.class.getSimpleName();
	/**
	 * Created on the first getInstance call and kept for the life of the process; all callers
	 * share its synchronized methods.
	 */
	private static ChargerStorage instance;

	/**
	 * Private so that getInstance is the only way to obtain a storage object.
	 */
	private ChargerStorage(){
	}

	/**
	 * Static synchronized locks the class, so two threads racing on the first call still get the
	 * same instance.
	 */
	public static synchronized ChargerStorage getInstance(){
		if(instance==null){
			instance = new ChargerStorage();
		}

		return instance;
	}

	/**
	 * Matches the device number of the linked holder, not of the charger itself, by scanning every
	 * stored charger. Returns the first match, or null when none matches or the query throws.
	 */
	public synchronized ChargerDevice getChargerByDeviceNumber(long deviceNumber){
		open();
		try{
			beginTransaction();
			RealmResults<ChargerDeviceRealm> realmChargerDevices = helper.realm
					.where(ChargerDeviceRealm.class)
					.findAll();

			for(ChargerDeviceRealm chargerDeviceRealm: realmChargerDevices) {
				com.brarera.iqos.reader.storage.model.chargerlife.HolderDevice holderDeviceRealm = chargerDeviceRealm.getHolderDevice();
				// Chargers with no linked holder are skipped rather than treated as a match.
				if ((holderDeviceRealm != null) && (holderDeviceRealm.getDeviceNumber() == deviceNumber))
					return new ChargerDevice(chargerDeviceRealm);
			}
		}catch (Exception ex){
			Log.e(logTag, "Can't find chargers", ex);
		}finally {
			// Runs even when the loop returns early, so the transaction is always committed and
			// the realm closed.
			commitTransactionSafely();
			closeRealm();
		}

		return null;
	}

	/**
	 * Has no catch block: a query failure propagates to the caller after the finally block has
	 * committed and closed the realm.
	 */
	public synchronized @Nullable ChargerDevice getChargerByAddress(String address){
		open();
		try{
			beginTransaction();
			ChargerDeviceRealm chargerDeviceRealm = helper.realm
					.where(ChargerDeviceRealm.class)
					.equalTo("address", address)
					.findFirst();
			return chargerDeviceRealm!=null?new ChargerDevice(chargerDeviceRealm):null;
		}finally {
			commitTransactionSafely();
			closeRealm();
		}
	}

	/**
	 * Looks up the deviceSerialNumber field; a null result means no match or a logged failure.
	 */
	public synchronized ChargerDevice getChargerBySerialNumber(String serialNumber){
		open();
		try{
			beginTransaction();
			ChargerDeviceRealm chargerDeviceRealm = helper.realm
					.where(ChargerDeviceRealm.class)
					.equalTo("deviceSerialNumber", serialNumber)
					.findFirst();
			return chargerDeviceRealm!=null?new ChargerDevice(chargerDeviceRealm):null;
		}catch (Exception ex){
			Log.e(logTag, "Can't find chargers", ex);
		}finally {
			commitTransactionSafely();
			closeRealm();
		}

		return null;
	}

	/**
	 * Delegates to the inherited insert and returns its result; it takes no lock of its own.
	 */
	public boolean insertChargerDevice(ChargerDeviceRealm chargerDeviceRealm){
		return insert(chargerDeviceRealm);
	}

	@Override
	public boolean save(RealmModel model){
		// The cast throws ClassCastException if a model of another type is passed.
		return  insertChargerDevice((ChargerDeviceRealm)model);
	}

	/**
	 * Links the stored charger at device.getAddress() to a holder record. Returns false when the
	 * charger is missing or the write throws.
	 */
	public synchronized boolean updateHolderDevice(ChargerDevice device){
		open();
		boolean res=false;
		try{
			ChargerDeviceRealm realm = helper.realm
					.where(ChargerDeviceRealm.class)
					.equalTo("address", device.getAddress())
					.findFirst();

			if(realm == null){
				return false;
			}

			HolderDevice holder = device.getHolderDevice();
			helper.realm.executeTransaction(transactionRealm -> {
				com.brarera.iqos.reader.storage.model.chargerlife.HolderDevice holderDeviceRealm = null;
				// A null holder leaves holderDeviceRealm null, so the charger's holder link is
				// cleared.
				if (holder != null) {
					// reuse the stored holder with the same device number, or create it
					holderDeviceRealm = helper.realm
							.where(com.brarera.iqos.reader.storage.model.chargerlife.HolderDevice.class)
							.equalTo("deviceNumber", Long.valueOf(holder.getDeviceNumber()))
							.findFirst();
					// An existing holder is linked as is and its fields are not refreshed; only a
					// newly created holder gets updateFields. For example, if holder 42 is already
					// stored, its stored fields stay unchanged.
					if (holderDeviceRealm == null) {
						holderDeviceRealm = transactionRealm.createObject(com.brarera.iqos.reader.storage.model.chargerlife.HolderDevice.class, Long.valueOf(holder.getDeviceNumber()));
						holderDeviceRealm.updateFields(holder);
					}
				}
				// Setting the link inside executeTransaction makes the creation and the link one
				// atomic write.
				realm.setHolderDevice(holderDeviceRealm);
			});

			res=true;
		}catch (Exception ex){
			Log.e(logTag, "Can't update holder device", ex);
		}finally {
			closeRealm();
		}

		return res;
	}

	/**
	 * Copies the consumer-product and notification fields of pairedDevice onto the stored charger
	 * found by address. Returns false if no charger has that address.
	 */
	public synchronized boolean updatePendingDeviceFlag(ChargerDevice device, final PairedDevice pairedDevice){
		open();
		boolean res=false;
		try{
			ChargerDeviceRealm realm = helper.realm
					.where(ChargerDeviceRealm.class)
					.equalTo("address", device.getAddress())
					.findFirst();

			if(realm == null){
				return false;
			}

			helper.realm.executeTransaction(transactionRealm -> {
				realm.setParentCodeIdentify(pairedDevice.getParentCodeIdentify());
				realm.setParentProductId(pairedDevice.getParentProductId());
				realm.setCodeIdentify(pairedDevice.getCodeIdentify());
				realm.setProductId(pairedDevice.getProductId());
				realm.setAssetKey(pairedDevice.getAssetKey());
				realm.setNotificationEnabled(pairedDevice.isNotificationEnabled());
				realm.setNotifyHolderNotCharging(pairedDevice.isNotifyHolderNotCharging());
				realm.setNotifyHolderCharged(pairedDevice.isNotifyHolderCharged());
				String name = pairedDevice.getName();
				// A null name keeps the stored name instead of erasing it.
				if (name != null) {
					realm.setName(name);
				}
			});

			res=true;
		}catch (Exception ex){
			Log.e(logTag, "Can't update from Pending device flag", ex);
		}finally {
			closeRealm();
		}

		return res;
	}

	/**
	 * Looks up by the address of the given object rather than deleting that object directly, so a
	 * detached copy with the right address also works.
	 */
	public synchronized boolean deleteChargerDevice(ChargerDeviceRealm chargerDeviceRealm){
		open();
		boolean res=false;
		try{
			ChargerDeviceRealm realm=helper.realm
					.where(ChargerDeviceRealm.class)
					.equalTo("address", chargerDeviceRealm.getAddress())
					.findFirst();
			if(realm == null){
				return false;
			}


			helper.realm.executeTransaction(transactionRealm -> realm.deleteFromRealm());

			res=true;
		}catch (Exception ex){
			Log.e(logTag, "Can't delete ChargerDeviceRealm object", ex);
		}finally {
			closeRealm();
		}
		return res;
	}

	/**
	 * Casts to ChargerDeviceRealm and delegates, so only charger models are accepted.
	 */
	public boolean delete(RealmModel model){
		return deleteChargerDevice((ChargerDeviceRealm)model);
	}

	@Override
	public boolean update(RealmModel model){
		// Only the fields compared in updateConsumerProductFields are written; any other field of
		// the given model is ignored.
		return updateConsumerProductFields(new ChargerDevice((ChargerDeviceRealm)model));
	}

	public synchronized boolean updateName(ChargerDevice  device){
		open();
		boolean res=false;
		try{
			ChargerDeviceRealm realm = helper.realm
					.where(ChargerDeviceRealm.class)
					.equalTo("address", device.getAddress())
					.findFirst();
			final String name = device.getName();
			// Returns false without writing when the name is unchanged. A null name skips this
			// check and is written as null.
			if(realm == null || (name != null && name.equals(realm.getName()))){
				return false;
			}

			helper.realm.executeTransaction(transactionRealm -> realm.setName(name));


			res=true;
		}catch (Exception ex){
			Log.e(logTag, "Can't update name", ex);
		}finally {
			closeRealm();
		}
		return res;
	}

	public synchronized boolean updateConsumerProductFields(ChargerDevice device){
		open();
		boolean res=false;
		try{
			ChargerDeviceRealm realm = helper.realm
					.where(ChargerDeviceRealm.class)
					.equalTo("address", device.getAddress())
					.findFirst();
			final String assetKey = device.getAssetKey();
			final String codeIdentify = device.getCodeIdentify();
			final String productId = device.getProductId();
			final String parentProductId = device.getParentProductId();
			final String parentCodeIdentify = device.getParentCodeIdentify();
			final String name = device.getName();
			// A device without a status gives a null status here, so the stored status is kept.
			final String status = device.getStatus() != null ? device.getStatus().getValue() : null;
			// Skips the write only when all seven values already match. Because a null name or
			// status is not written, the call can still return true with nothing changed: with
			// status null and stored status "x", the match fails, the transaction runs, and the
			// status stays "x".
			if(realm == null ||
					(Objects.equals(assetKey, realm.getAssetKey()) &&
							Objects.equals(codeIdentify, realm.getCodeIdentify()) &&
							Objects.equals(productId, realm.getProductId()) &&
							Objects.equals(parentProductId, realm.getParentProductId()) &&
							Objects.equals(parentCodeIdentify, realm.getParentCodeIdentify()) &&
							Objects.equals(name, realm.getName()) &&
							Objects.equals(status, realm.getStatus()))
					){
				return false;
			}

			// Unlike name and status, the five identifier fields are overwritten even when the new
			// value is null.
			helper.realm.executeTransaction(transactionRealm -> {
				realm.setAssetKey(assetKey);
				realm.setCodeIdentify(codeIdentify);
				realm.setProductId(productId);
				realm.setParentProductId(parentProductId);
				realm.setParentCodeIdentify(parentCodeIdentify);
				if (name != null) {
					realm.setName(name);
				}
				if (status != null) {
					realm.setStatus(status);
				}
			});

			res=true;
		}catch (Exception ex){
			Log.e(logTag, "Can't update ConsumerProduct fields", ex);
		}finally {
			closeRealm();
		}
		return res;
	}

	public synchronized void deleteAll(){
		open();
		try{
			// Removes every stored charger row in one transaction.
			helper.realm.executeTransaction(transactionRealm -> transactionRealm.delete(ChargerDeviceRealm.class));
		}catch (Exception ex){
			Log.e(logTag, "Can't remove all ChargerDeviceRealm objects", ex);
		}finally {
			closeRealm();
		}
	}

	/**
	 * The query runs outside the transaction; deleteAllFromRealm then removes the matches inside
	 * it. No matches means nothing is deleted and no error is raised.
	 */
	public synchronized void deleteByProductId(String productId){
		open();
		try{
			RealmResults<ChargerDeviceRealm> chargerDeviceRealms = helper.realm
					.where(ChargerDeviceRealm.class)
					.equalTo("productId", productId)
					.findAll();

			helper.realm.executeTransaction(transactionRealm -> chargerDeviceRealms.deleteAllFromRealm());
		}catch (Exception ex){
			Log.e(logTag, "Can't delete by productId", ex);
		}finally {
			closeRealm();
		}
	}

	public synchronized int countChargers(){
		open();
		long res;
		try{
			beginTransaction();
			res=helper.realm
					.where(ChargerDeviceRealm.class)
					.count();
		}finally {
			commitTransactionSafely();
			closeRealm();
		}

		// Realm's count is a long; the cast to int keeps only the low 32 bits. countChargers has
		// no catch, so failures propagate after cleanup.
		return (int)res;
	}

	public synchronized List<ChargerDevice> getAll(){
		open();
		try{
			beginTransaction();
			RealmResults<ChargerDeviceRealm> chargerDeviceRealms = helper.realm
					.where(ChargerDeviceRealm.class)
					.findAll();

			// Mapping runs inside the try block, so every wrapper is built before finally commits
			// and closes the realm. An empty table gives an empty list.
			return Stream.of(chargerDeviceRealms).map(ChargerDevice::new).collect(Collectors.toList());

		}finally {
			commitTransactionSafely();
			closeRealm();
		}
	}

	/**
	 * Writes only when the level differs from the stored one; equal levels return false.
	 */
	public synchronized boolean updateBatteryLevel(ChargerDevice device){
		open();
		boolean res=false;
		try{
			ChargerDeviceRealm realm = helper.realm
					.where(ChargerDeviceRealm.class)
					.equalTo("address", device.getAddress())
					.findFirst();
			final int batteryLevel = device.getBatteryLevel();
			if(realm == null || batteryLevel == realm.getBatteryLevel()){
				return false;
			}

			helper.realm.executeTransaction(transactionRealm -> realm.setBatteryLevel(batteryLevel));

			res=true;
		}catch (Exception ex){
			Log.e(logTag, "Can't update batteryLevel", ex);
		}finally {
			closeRealm();
		}
		return res;
	}

	public synchronized boolean updateEpoch(ChargerDevice device){
		open();
		boolean res=false;
		try{
			ChargerDeviceRealm realm = helper.realm
					.where(ChargerDeviceRealm.class)
					.equalTo("address", device.getAddress())
					.findFirst();
			final Long epoch = device.getEpoch();
			// An unchanged non-null epoch is skipped, but a null epoch always passes the check and
			// is written as null.
			if(realm == null || (epoch != null && epoch.equals(realm.getEpoch()))){
				return false;
			}

			helper.realm.executeTransaction(transactionRealm -> realm.setEpoch(epoch));

			res=true;
		}catch (Exception ex){
			Log.e(logTag, "Can't update epoch", ex);
		}finally {
			closeRealm();
		}
		return res;
	}

	public synchronized boolean updateStatus(ChargerDevice device){
		final Device.Status status = device.getStatus();
		// A null status returns false without opening the realm, so open and closeRealm stay
		// paired only on the path that uses them.
		if(status!=null){
			open();
			try{
				ChargerDeviceRealm realm = helper.realm
						.where(ChargerDeviceRealm.class)
						.equalTo("address", device.getAddress())
						.findFirst();

				if (realm != null) {
					helper.realm.executeTransaction(transactionRealm -> realm.setStatus(status.getValue()));
					return true;
				}
			}catch (Exception ex){
				Log.e(logTag, "Can't update status", ex);
			}finally {
				closeRealm();
			}
		}

		return false;
	}
	public synchronized boolean updateProductId(ChargerDevice device){
		final String productId = device.getProductId();
		// Same pattern as updateStatus: a null product ID skips the update entirely and returns
		// false.
		if(productId!=null){
			open();
			try{
				ChargerDeviceRealm realm = helper.realm
						.where(ChargerDeviceRealm.class)
						.equalTo("address", device.getAddress())
						.findFirst();

				if (realm != null) {
					helper.realm.executeTransaction(transactionRealm -> realm.setProductId(productId));
					return true;
				}
			}catch (Exception ex){
				Log.e(logTag, "Can't update Product Id", ex);
			}finally {
				closeRealm();
			}
		}

		return false;
	}

	public synchronized boolean updateParentProductId(ChargerDevice device){
		final String parentProductId = device.getParentProductId();
		// A null parent product ID returns false without touching storage.
		if(parentProductId!=null){
			open();
			try{
				ChargerDeviceRealm realm = helper.realm
						.where(ChargerDeviceRealm.class)
						.equalTo("address", device.getAddress())
						.findFirst();

				if (realm != null) {
					helper.realm.executeTransaction(transactionRealm -> realm.setParentProductId(parentProductId));
					return true;
				}
			}catch (Exception ex){
				Log.e(logTag, "Can't update Parent Product Id", ex);
			}finally {
				closeRealm();
			}
		}

		return false;
	}

	/**
	 * Deletes every charger whose parentProductId equals the argument; failures are logged, not
	 * thrown.
	 */
	public synchronized void deleteByParentProductId(String parentProductId){
		open();
		try{
			RealmResults<ChargerDeviceRealm> chargerDeviceRealms = helper.realm
					.where(ChargerDeviceRealm.class)
					.equalTo("parentProductId", parentProductId)
					.findAll();

			helper.realm.executeTransaction(transactionRealm -> chargerDeviceRealms.deleteAllFromRealm());
		}catch (Exception ex){
			Log.e(logTag, "Can't delete parentProductId object", ex);
		}finally {
			closeRealm();
		}
	}

	public synchronized boolean updateSoftwareRevision(ChargerDevice device){
		final String softwareRevision = device.getSoftwareRevision();
		// A null software revision returns false without touching storage.
		if(softwareRevision!=null){
			open();
			try{
				ChargerDeviceRealm realm = helper.realm
						.where(ChargerDeviceRealm.class)
						.equalTo("address", device.getAddress())
						.findFirst();

				if (realm != null) {
					helper.realm.executeTransaction(transactionRealm -> realm.setSoftwareRevision(softwareRevision));
					return true;
				}
			}catch (Exception ex){
				Log.e(logTag, "Can't update Software revision", ex);
			}finally {
				closeRealm();
			}
		}

		return false;
	}

	public synchronized boolean updatePairingFlag(ChargerDevice device){
		open();
		boolean res=false;
		try{
			ChargerDeviceRealm realm = helper.realm
					.where(ChargerDeviceRealm.class)
					.equalTo("address", device.getAddress())
					.findFirst();

			if(realm == null){
				return false;
			}

			// Writes unconditionally, so this returns true whenever the charger exists, even if
			// the flag is unchanged.
			helper.realm.executeTransaction(transactionRealm -> realm.setPairing(device.getPairing()));

			res=true;
		}catch (Exception ex){
			Log.e(logTag, "Can't update isPairing flag", ex);
		}finally {
			closeRealm();
		}
		return res;
	}

	/**
	 * Deletes every charger whose codeIdentify equals the argument; an empty match deletes
	 * nothing.
	 */
	public synchronized void deleteByCodeIdentify(String codeIdentify){
		open();
		try{
			RealmResults<ChargerDeviceRealm> chargerDeviceRealms = helper.realm
					.where(ChargerDeviceRealm.class)
					.equalTo("codeIdentify", codeIdentify)
					.findAll();

			helper.realm.executeTransaction(transactionRealm -> chargerDeviceRealms.deleteAllFromRealm());
		}catch (Exception ex){
			Log.e(logTag, "Can't delete codeIdentify object", ex);
		}finally {
			closeRealm();
		}
	}


	public synchronized boolean updateNotifyHolderNotCharging(ChargerDevice device){
		boolean res=false;
		// The flag is read before the realm is opened, so the lambda only uses the captured value.
		final boolean isNotifyHolderNotCharging = device.getNotifyHolderNotCharging();
		open();
		try{
			ChargerDeviceRealm realm = helper.realm
					.where(ChargerDeviceRealm.class)
					.equalTo("address", device.getAddress())
					.findFirst();

			if(realm == null){
				return false;
			}

			helper.realm.executeTransaction(transactionRealm -> realm.setNotifyHolderNotCharging(isNotifyHolderNotCharging));

			res=true;
		}catch (Exception ex){
			Log.e(logTag, "Can't update isNotifyHolderNotCharging", ex);
		}finally {
			closeRealm();
		}
		return res;
	}

	public synchronized boolean updateNotifyHolderCharged(ChargerDevice device){
		boolean res=false;
		// As in the method above, the flag is captured first and then written whenever the charger
		// exists.
		final boolean isNotifyHolderCharged = device.getNotifyHolderCharged();
		open();
		try{
			ChargerDeviceRealm realm = helper.realm
					.where(ChargerDeviceRealm.class)
					.equalTo("address", device.getAddress())
					.findFirst();

			if(realm == null){
				return false;
			}

			helper.realm.executeTransaction(transactionRealm -> realm.setNotifyHolderCharged(isNotifyHolderCharged));

			res=true;
		}catch (Exception ex){
			Log.e(logTag, "Can't update isNotifyHolderCharged", ex);
		}finally {
			closeRealm();
		}
		return res;
	}

	/**
	 * Writes the vibration duration without comparing it to the stored value.
	 */
	public synchronized boolean updateHolderChargedVibrationMills(ChargerDevice device){
		open();
		boolean res=false;
		try{
			ChargerDeviceRealm realm = helper.realm
					.where(ChargerDeviceRealm.class)
					.equalTo("address", device.getAddress())
					.findFirst();

			if(realm == null){
				return false;
			}

			helper.realm.executeTransaction(transactionRealm -> realm.setHolderChargedVibrationMills(device.getHolderChargedVibrationMills()));

			res=true;
		}catch (Exception ex){
			Log.e(logTag, "Can't update isNotifyHolderCharged", ex);
		}finally {
			closeRealm();
		}
		return res;
	}

	/**
	 * Writes the enabled flag without comparing it to the stored value; returns false only if the
	 * charger is missing or the write throws.
	 */
	public synchronized boolean updateNotificationEnabled(final ChargerDevice device){
		open();
		boolean res=false;
		try{
			ChargerDeviceRealm realm = helper.realm
					.where(ChargerDeviceRealm.class)
					.equalTo("address", device.getAddress())
					.findFirst();

			if(realm == null){
				return false;
			}

			helper.realm.executeTransaction(transactionRealm -> realm.setNotificationEnabled(device.isNotificationEnabled()));

			res=true;
		}catch (Exception ex){
			Log.e(logTag, "Can't update notification enabled state", ex);
		}finally {
			closeRealm();
		}
		return res;
	}

	public synchronized boolean updateNotification6Reminded(ChargerDevice device){
		open();
		boolean res=false;
		try{
			ChargerDeviceRealm realm = helper.realm
					.where(ChargerDeviceRealm.class)
					.equalTo("address", device.getAddress())
					.findFirst();
			final boolean notification6Reminded = device.getShouldNotification6BeReminded();
			// Compares with the stored flag first, so a repeated call with the same value returns
			// false.
			if(realm == null || (notification6Reminded == realm.isShouldNotification6BeReminded())){
				return false;
			}

			helper.realm.executeTransaction(transactionRealm -> realm.setShouldNotification6BeReminded(notification6Reminded));

			res=true;
		}catch (Exception ex){
			Log.e(logTag, "Can't update Notification 6 Reminded", ex);
		}finally {
			closeRealm();
		}
		return res;
	}

	/**
	 * Writes the timestamp unconditionally once the charger is found.
	 */
	public synchronized boolean updateNotification6Timestamp(final ChargerDevice device){
		open();
		boolean res=false;
		try{
			ChargerDeviceRealm realm = helper.realm
					.where(ChargerDeviceRealm.class)
					.equalTo("address", device.getAddress())
					.findFirst();

			if(realm == null){
				return false;
			}

			helper.realm.executeTransaction(transactionRealm -> realm.setNotification6Timestamp(device.getNotification6Timestamp()));

			res=true;
		}catch (Exception ex){
			Log.e(logTag, "Can't update Notification 6 Timestamp", ex);
		}finally {
			closeRealm();
		}
		return res;
	}
	public synchronized boolean updateSerialNumber(final ChargerDevice device){
		open();
		boolean res=false;
		try{
			ChargerDeviceRealm realm = helper.realm
					.where(ChargerDeviceRealm.class)
					.equalTo("address", device.getAddress())
					.findFirst();
			final long valueToUpdate = device.getDeviceNumber();
			// Only the device number is compared: if it matches, a differing serial number is not
			// written. For example, stored 7 with serial "A" and device 7 with serial "B" returns
			// false and keeps "A".
			if(realm == null || valueToUpdate == realm.getDeviceNumber()){
				return false;
			}

			// Number and serial are written in one transaction, so they change together.
			helper.realm.executeTransaction(transactionRealm -> {
				realm.setDeviceNumber(valueToUpdate);
				realm.setDeviceSerialNumber(device.getSerialNumber());
			});
			res=true;
		}catch (Exception ex){
			Log.e(logTag, "Can't update serial number", ex);
		}finally {
			closeRealm();
		}
		return res;
	}
}
