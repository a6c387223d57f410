package com.belrozo.videobox.view.mm;

import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.mm.ZoomFile;

/**
 * A chat file as the lists show it, copied from the engine's file object (which is released after).
 * fileType 7 is an integration link; a nonzero storage source means third-party storage.
 */
public class MMZoomFile {
    private String webID;
    private String fileName;
    private String ownerJid;
    private int fileType;
    private long timeStamp;
    private int fileStorageSource;
    private String locationLink;
    private String fileIntegrationUrl;
    private String reqId;
    private boolean isPending;

    /**
     * reqId and isPending are not filled here, so they stay null and false.
     */
    public static MMZoomFile initWithZoomFile(ZoomFile file) {
        MMZoomFile mmFile = new MMZoomFile();
        mmFile.webID = file.getWebFileID();
        mmFile.fileName = file.getFileName();
        mmFile.ownerJid = file.getOwnerJid();
        mmFile.fileType = file.getFileType();
        mmFile.timeStamp = file.getTimeStamp();
        mmFile.fileStorageSource = file.getFileStorageSource();
        mmFile.locationLink = file.getLocationLink();
        mmFile.fileIntegrationUrl = file.getFileIntegrationUrl();
        return mmFile;
    }

    /** A file of the chat's third-party storage (its source is the storage type), opened by its link. */
    public static MMZoomFile initWithNode(PTAppProtos.FileStorageNodeInfo node, int storageType) {
        // Only id, name, storage source and link are set; owner stays null, type 0 and time 0.
        MMZoomFile mmFile = new MMZoomFile();
        mmFile.webID = node.getNodeId();
        mmFile.fileName = node.getName();
        // A nonzero storageType makes isIntegrationType true; 0 leaves it false, as type stays 0.
        mmFile.fileStorageSource = storageType;
        mmFile.locationLink = node.getLink();
        return mmFile;
    }

    public String getWebID() { return webID; }
    public String getFileName() { return fileName; }
    public String getOwnerJid() { return ownerJid; }
    public int getFileType() { return fileType; }
    public long getTimeStamp() { return timeStamp; }
    public int getFileStorageSource() { return fileStorageSource; }
    public String getLocationLink() { return locationLink; }
    public String getFileIntegrationUrl() { return fileIntegrationUrl; }
    public String getReqId() { return reqId; }
    public boolean isPending() { return isPending; }

    /** A file of an integration (a link or third-party storage) rather than one uploaded to the chat. */
    public boolean isIntegrationType() { return fileType == 7 || fileStorageSource != 0; }
    /**
     * 1 only for an integration link (type 7); third-party storage files give 0 here.
     */
    public int getFileIntegrationType() { return fileType == 7 ? 1 : 0; }
    public int getFileIntegrationThirdFileStorage() { return fileStorageSource; }
}
