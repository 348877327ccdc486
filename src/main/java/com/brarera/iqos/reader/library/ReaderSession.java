package com.brarera.iqos.reader.library;

import android.support.annotation.Nullable;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.brarera.iqos.reader.frame.FragmentedMessage;
import com.brarera.iqos.reader.frame.Message2;
import com.brarera.iqos.reader.frame.MessageType;
import com.brarera.iqos.reader.charger.message.ExtendedHolderUsageDataResponse;
import com.brarera.iqos.reader.holder.ReaderStore;
import com.brarera.iqos.reader.library.model.DeviceStatus;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * One session per ChargerDevice key, kept in a static synchronized table for the life of the
 * process.
 */
public class ReaderSession {
    private static final Map<ChargerDevice, ReaderSession> sessions = new Hashtable<>();
    private List<SessionListener> listeners = new ArrayList<>();
    private List<Message2> loadingItems = new ArrayList<>();
    private List<Message2> loadedItems = new ArrayList<>();
    private FragmentedMessage pendingRequest;
    ReaderStore dataSource;
    DeviceStatus contentSource;
    String sessionName;

    private ReaderSession() {
    }

    /**
     * Creates a session on first access; later calls with an equal device return the same
     * instance.
     */
    public synchronized static ReaderSession forStorage(ChargerDevice tag) {
        ReaderSession session = sessions.get(tag);

        if (session == null) {
            session = new ReaderSession();
            sessions.put(tag, session);
        }
        return session;
    }

    /**
     * Copies the name onto the stored key, because map lookup relies on equals, while the key
     * object itself may be another instance.
     */
    public synchronized static void updateDeviceName(ChargerDevice storage) {
        for (ChargerDevice tag : sessions.keySet()) {
            if (tag.equals(storage)) {
                tag.setName(storage.getName());
            }
        }
    }

    /**
     * Replaces all cached state with a fresh session but keeps the listener list. forStorage never
     * returns null, so this always runs.
     */
    public synchronized static void resetSession(ChargerDevice tag) {
        ReaderSession oldSession = forStorage(tag);

        if (oldSession != null) {
            List<SessionListener> listeners = oldSession.listeners;
            ReaderSession newSession = new ReaderSession();
            sessions.put(tag, newSession);
            newSession.listeners = listeners;
        }
    }


    private boolean requiresRefresh(Message2 item) {
        return item instanceof ExtendedHolderUsageDataResponse && ((ExtendedHolderUsageDataResponse) item).isAcknowledged();
    }

    private synchronized void notifyItemChanged(Message2 model) {
        Stream.of(listeners).forEach(listener -> listener.onItemChanged(model));
    }

    private synchronized void notifyTagChanged() {
        Stream.of(listeners).forEach(listener -> listener.onSessionNameChanged(sessionName));
    }

    private synchronized void notifyStorageChanged() {
        Stream.of(listeners).forEach(listener -> listener.onDataSourceChanged(dataSource));
    }

    private synchronized void notifyContentChanged() {
        Stream.of(listeners).forEach(listener -> listener.onContentSourceChanged(contentSource));
    }


    public synchronized ReaderStore getDataSource() {
        return dataSource;
    }

    public synchronized void setDataSource(ReaderStore dataSource) {

        this.dataSource = dataSource;

        // Reverse lookup by identity; binds every device key that maps to this session.
        for (ChargerDevice tag : sessions.keySet()) {
            if (this.equals(sessions.get(tag))) {
                dataSource.setStorage(tag);
            }
        }
        notifyStorageChanged();
    }

    public synchronized void addListener(SessionListener l) {
        listeners.add(l);
    }

    public synchronized void setContentSource(DeviceStatus contentSource) {

        this.contentSource = contentSource;

        for (ChargerDevice tag : sessions.keySet()) {
            if (this.equals(sessions.get(tag))) {
                contentSource.bindDevice(tag);
            }
        }
        notifyContentChanged();
    }

    /**
     * Not synchronized. Keeps one item per message type: the new item replaces one of the same
     * type, and the list is then re-sorted by type.
     */
    public void updateLoadedItem(Message2 item) {
        List<Message2> result = new ArrayList<>();
        result.add(item);
        Stream.of(loadedItems).filter(i -> i != null && !((Message2) i).getMessageType().equals(item.getMessageType())).collect(Collectors.toCollection(() -> result));
        loadedItems = Stream.of(result).sorted(ItemOrderComparator.getInstance()).collect(Collectors.toList());
    }

    /**
     * Not synchronized. Incomplete or unready messages are only stored as pending and change no
     * lists.
     */
    public void setPendingRequest(FragmentedMessage pendingRequest) {
        this.pendingRequest = pendingRequest;

        if (pendingRequest.isComplete()) {
            MessageType messageType = pendingRequest.getMessage();
            Message2 model = messageType.getItem();

            if (messageType.isReady()) {
                if (model != null) {
                    List<Message2> result = new ArrayList<>();
                    result.add(model);
                    // Drops items of the same type unless they are acknowledged usage data, which
                    // are kept next to the new one.
                    Stream.of(loadingItems).filter(i -> i != null && (!((Message2) i).getMessageType().equals(model.getMessageType()) || requiresRefresh((Message2) i))).collect(Collectors.toCollection(() -> result));
                    loadingItems = Stream.of(result).sorted(ItemComparator.getInstance()).collect(Collectors.toList());

                    for (ChargerDevice tag : sessions.keySet()) {
                        if (this.equals(sessions.get(tag))) {
                            model.bindDevice(tag);
                        }
                    }
                    // Listeners hear only about completed, ready, non-null items.
                    notifyItemChanged(model);
                }
            }
        }
    }

    public synchronized void setSessionName(String sessionName) {
        this.sessionName = sessionName;
        notifyTagChanged();
    }

    public synchronized DeviceStatus getContentSource() {
        return contentSource;
    }

    public synchronized void removeListener(SessionListener l) {
        // Removes by reference, not equals, into a new list.
        listeners = Stream.of(listeners).filter(i -> (SessionListener) i != l).collect(Collectors.toList());
    }

    public String getSessionName() {
        return sessionName;
    }

    @Nullable
    public FragmentedMessage getPendingRequest() {
        return pendingRequest;
    }

    public List<Message2> getLoadedItems() {
        return loadedItems;
    }

    public List<Message2> getLoadingItems() {
        return loadingItems;
    }

    public interface SessionListener {
        void onSessionNameChanged(String deviceName);

        void onDataSourceChanged(ReaderStore dataSource);

        void onItemChanged(Message2 item);

        void onContentSourceChanged(DeviceStatus contentSource);
    }
}
