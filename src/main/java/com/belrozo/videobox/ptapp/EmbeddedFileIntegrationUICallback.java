/*
 * Keeps one process-wide instance with a list of listeners. Each forwarding method passes its
 * result to every listener in a copy of that list, in the order they were registered. Listeners
 * that want only some results extend SimpleEmbeddedFileIntegrationUICallbackListener and override
 * just those methods.
 */
package com.belrozo.videobox.ptapp;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the chat engine's embedded file storage manager reports the results of its requests; each
 * result goes to every listener registered at that moment.
 */
public class EmbeddedFileIntegrationUICallback {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final EmbeddedFileIntegrationUICallback instance = new EmbeddedFileIntegrationUICallback();
    /**
     * Holds listeners in registration order, which is also the order of delivery; addListener
     * keeps it free of duplicates.
     */
    private final List<IEmbeddedFileIntegrationUICallbackListener> listeners = new ArrayList<>();

    public static EmbeddedFileIntegrationUICallback getInstance() {
        return instance;
    }

    public void addListener(IEmbeddedFileIntegrationUICallbackListener listener) {
        // contains compares with equals, so adding the same listener twice still delivers each
        // result to it once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(IEmbeddedFileIntegrationUICallbackListener listener) {
        // Removing a listener that was never added does nothing.
        listeners.remove(listener);
    }

    public void onFileStorageSupportedTypeResult(PTAppProtos.FileStorageSupportedTypeResult result) {
        // Looping over a snapshot lets a listener call addListener or removeListener during
        // delivery without a ConcurrentModificationException. A listener removed mid-loop still
        // gets this result, and one added mid-loop first gets the next result.
        for (IEmbeddedFileIntegrationUICallbackListener listener : new ArrayList<>(listeners)) {
            listener.onFileStorageSupportedTypeResult(result);
        }
    }

    public void onGetRootNodeInfo(PTAppProtos.FileStorageGetRootNodeInfoResult result) {
        for (IEmbeddedFileIntegrationUICallbackListener listener : new ArrayList<>(listeners)) {
            listener.onGetRootNodeInfo(result);
        }
    }

    public void onFileStorageDeleteFileResult(PTAppProtos.FileStorageBaseResult result) {
        for (IEmbeddedFileIntegrationUICallbackListener listener : new ArrayList<>(listeners)) {
            listener.onFileStorageDeleteFileResult(result);
        }
    }

    public void onGetShareInfo(PTAppProtos.FileStorageGetShareInfoResult result) {
        for (IEmbeddedFileIntegrationUICallbackListener listener : new ArrayList<>(listeners)) {
            listener.onGetShareInfo(result);
        }
    }

    public void onListFolder(PTAppProtos.FileStorageListFolderResult result) {
        for (IEmbeddedFileIntegrationUICallbackListener listener : new ArrayList<>(listeners)) {
            listener.onListFolder(result);
        }
    }

    /**
     * Each method matches one forwarding method above. Implementers receive every result of that
     * kind and can tell their own requests apart by the base result's request id.
     */
    public interface IEmbeddedFileIntegrationUICallbackListener {
        void onFileStorageSupportedTypeResult(PTAppProtos.FileStorageSupportedTypeResult result);
        void onGetRootNodeInfo(PTAppProtos.FileStorageGetRootNodeInfoResult result);
        void onFileStorageDeleteFileResult(PTAppProtos.FileStorageBaseResult result);
        void onGetShareInfo(PTAppProtos.FileStorageGetShareInfoResult result);
        void onListFolder(PTAppProtos.FileStorageListFolderResult result);
    }

    /** A listener that ignores every result; subclasses take the ones they wait for. */
    public static class SimpleEmbeddedFileIntegrationUICallbackListener implements IEmbeddedFileIntegrationUICallbackListener {
        @Override
        public void onFileStorageSupportedTypeResult(PTAppProtos.FileStorageSupportedTypeResult result) {
        }

        @Override
        public void onGetRootNodeInfo(PTAppProtos.FileStorageGetRootNodeInfoResult result) {
        }

        @Override
        public void onFileStorageDeleteFileResult(PTAppProtos.FileStorageBaseResult result) {
        }

        @Override
        public void onGetShareInfo(PTAppProtos.FileStorageGetShareInfoResult result) {
        }

        @Override
        public void onListFolder(PTAppProtos.FileStorageListFolderResult result) {
        }
    }
}
