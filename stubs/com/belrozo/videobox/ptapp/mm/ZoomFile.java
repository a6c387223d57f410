// Stand-in for a file object of the native chat engine: a file shared in a chat, with its web id,
// name, type, owner, storage source (0 for the chat's own storage), links and time, as told.
package com.belrozo.videobox.ptapp.mm;

public class ZoomFile {
    private final String webFileID;
    private final String fileName;
    private final int fileType;
    private final String ownerJid;
    private final long timeStamp;
    private int fileStorageSource;
    private String locationLink;
    private String fileIntegrationUrl;

    public ZoomFile(String webFileID, String fileName, int fileType, String ownerJid, long timeStamp) {
        this.webFileID = webFileID;
        this.fileName = fileName;
        this.fileType = fileType;
        this.ownerJid = ownerJid;
        this.timeStamp = timeStamp;
    }

    public String getWebFileID() { return webFileID; }
    public String getFileName() { return fileName; }
    public int getFileType() { return fileType; }
    public String getOwnerJid() { return ownerJid; }
    public long getTimeStamp() { return timeStamp; }
    public int getFileStorageSource() { return fileStorageSource; }
    public void setFileStorageSource(int source) { fileStorageSource = source; }
    public String getLocationLink() { return locationLink; }
    public void setLocationLink(String link) { locationLink = link; }
    public String getFileIntegrationUrl() { return fileIntegrationUrl; }
    public void setFileIntegrationUrl(String url) { fileIntegrationUrl = url; }
}
