/*
 * Defines immutable message types, each made through a nested Builder whose setters return the
 * builder for chaining. build passes the builder to a private constructor that reads its fields.
 * Only InvitationItem converts to and from bytes: toByteArray writes a fixed field order, and
 * parseFrom must read that same order, so the two change together. Each file storage result wraps
 * a FileStorageBaseResult, and these results are what the embedded file callback's listeners
 * receive.
 */
package com.belrozo.videobox.ptapp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import us.google.protobuf.InvalidProtocolBufferException;

/**
 * Messages the app exchanges with its meeting process, as plain value classes that write and
 * read themselves as bytes.
 */
public final class PTAppProtos {

    /**
     * Private, and never called here, so the outer class is never instantiated and only groups the
     * nested types.
     */
    private PTAppProtos() {
    }

    /**
     * A call invitation: the meeting it is for, who sent it, and whether it ran out of time.
     */
    public static final class InvitationItem {
        /**
         * Written first as eight bytes and read first on parse.
         */
        private final long meetingNumber;
        /**
         * May be null; a presence flag in the byte form records whether the name follows.
         */
        private final String fromUserScreenName;
        private final boolean isTimeOut;

        /**
         * Reads the builder's fields once, so later setter calls on the builder don't change this
         * item.
         */
        private InvitationItem(Builder builder) {
            meetingNumber = builder.meetingNumber;
            fromUserScreenName = builder.fromUserScreenName;
            isTimeOut = builder.isTimeOut;
        }

        /**
         * There are no setters, so an item cannot change once built.
         */
        public long getMeetingNumber() { return meetingNumber; }
        public String getFromUserScreenName() { return fromUserScreenName; }
        public boolean getIsTimeOut() { return isTimeOut; }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * The layout is a long, a presence boolean, the name in modified UTF-8 when present, then
         * the time-out boolean. For example, with no name the result is 8+1+1 = 10 bytes. With the
         * name "Al" it is 8+1+(2+2)+1 = 14 bytes, since writeUTF adds a two-byte length.
         */
        public byte[] toByteArray() {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // try-with-resources closes the stream before bytes.toByteArray runs, so everything
            // written is in the buffer.
            try (DataOutputStream out = new DataOutputStream(bytes)) {
                out.writeLong(meetingNumber);
                out.writeBoolean(fromUserScreenName != null);
                if (fromUserScreenName != null) {
                    // writeUTF throws UTFDataFormatException, an IOException, when the encoded
                    // name passes 65535 bytes; the catch below turns that into
                    // IllegalStateException.
                    out.writeUTF(fromUserScreenName);
                }
                // Comes after the optional name, so it sits at index 9 with no name and at index
                // 13 with the name "Al".
                out.writeBoolean(isTimeOut);
            } catch (IOException e) {
                // Unchecked, so callers need no try block; the IOException is kept as the cause.
                throw new IllegalStateException(e);
            }
            return bytes.toByteArray();
        }

        /**
         * Expects exactly the toByteArray layout. Extra trailing bytes are ignored. Too few bytes
         * end in an EOFException, which is reported as InvalidProtocolBufferException.
         */
        public static InvitationItem parseFrom(byte[] data) throws InvalidProtocolBufferException {
            // Null is rejected up front with the same exception type as a malformed array.
            if (data == null) {
                throw new InvalidProtocolBufferException("no data");
            }
            try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data))) {
                Builder builder = newBuilder().setMeetingNumber(in.readLong());
                // When the flag is false, the name is never set and stays null.
                if (in.readBoolean()) {
                    builder.setFromUserScreenName(in.readUTF());
                }
                // The time-out boolean is read only after the optional name, matching the write
                // order.
                return builder.setIsTimeOut(in.readBoolean()).build();
            } catch (IOException e) {
                // Only the cause's message text is kept, not the cause itself.
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        /**
         * Unset fields keep Java defaults: 0 for the number, null for the name and false for the
         * time-out flag.
         */
        public static final class Builder {
            private long meetingNumber;
            private String fromUserScreenName;
            private boolean isTimeOut;

            public Builder setMeetingNumber(long meetingNumber) {
                this.meetingNumber = meetingNumber;
                return this;
            }

            public Builder setFromUserScreenName(String fromUserScreenName) {
                this.fromUserScreenName = fromUserScreenName;
                return this;
            }

            public Builder setIsTimeOut(boolean isTimeOut) {
                this.isTimeOut = isTimeOut;
                return this;
            }

            /**
             * Each call makes a new item from the builder's current fields, so one builder can
             * produce several items.
             */
            public InvitationItem build() {
                return new InvitationItem(this);
            }
        }
    }

    /**
     * The common part of each embedded file storage result: the request it answers, its return
     * code (0 for success) and an error message.
     */
    public static final class FileStorageBaseResult {
        private final String reqId;
        private final int retCode;
        private final String errorMessage;

        private FileStorageBaseResult(Builder builder) {
            reqId = builder.reqId;
            retCode = builder.retCode;
            errorMessage = builder.errorMessage;
        }

        public String getReqId() { return reqId; }
        public int getRetCode() { return retCode; }
        public String getErrorMessage() { return errorMessage; }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            /**
             * Both strings start empty rather than null and retCode starts at 0, so a result built
             * without setters reports a return code of 0.
             */
            private String reqId = "";
            private int retCode;
            private String errorMessage = "";

            public Builder setReqId(String reqId) { this.reqId = reqId; return this; }
            public Builder setRetCode(int retCode) { this.retCode = retCode; return this; }
            public Builder setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; return this; }
            public FileStorageBaseResult build() { return new FileStorageBaseResult(this); }
        }
    }

    /** The answer to a query of the supported storage types. */
    public static final class FileStorageSupportedTypeResult {
        /**
         * Null unless setBaseResult was called; the same holds for the base field of every result
         * type below.
         */
        private final FileStorageBaseResult baseResult;

        /**
         * Carries only the base result; no list of types is held.
         */
        private FileStorageSupportedTypeResult(Builder builder) { baseResult = builder.baseResult; }

        public FileStorageBaseResult getBaseResult() { return baseResult; }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private FileStorageBaseResult baseResult;

            public Builder setBaseResult(FileStorageBaseResult baseResult) { this.baseResult = baseResult; return this; }
            public FileStorageSupportedTypeResult build() { return new FileStorageSupportedTypeResult(this); }
        }
    }

    /** The root folder of a chat's third-party storage: its node id and name. */
    public static final class FileStorageRootNodeInfo {
        private final String nodeId;
        private final String name;

        private FileStorageRootNodeInfo(Builder builder) {
            nodeId = builder.nodeId;
            name = builder.name;
        }

        public String getNodeId() { return nodeId; }
        public String getName() { return name; }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private String nodeId = "";
            private String name = "";

            public Builder setNodeId(String nodeId) { this.nodeId = nodeId; return this; }
            public Builder setName(String name) { this.name = name; return this; }
            public FileStorageRootNodeInfo build() { return new FileStorageRootNodeInfo(this); }
        }
    }

    /** The answer to a root node query: the result and the root node, if any. */
    public static final class FileStorageGetRootNodeInfoResult {
        private final FileStorageBaseResult baseResult;
        private final FileStorageRootNodeInfo rootNodeInfo;

        /**
         * Neither part is checked at build time, so either may be null.
         */
        private FileStorageGetRootNodeInfoResult(Builder builder) {
            baseResult = builder.baseResult;
            rootNodeInfo = builder.rootNodeInfo;
        }

        public FileStorageBaseResult getBaseResult() { return baseResult; }
        /**
         * Null unless setRootNodeInfo was called.
         */
        public FileStorageRootNodeInfo getRootNodeInfo() { return rootNodeInfo; }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private FileStorageBaseResult baseResult;
            private FileStorageRootNodeInfo rootNodeInfo;

            public Builder setBaseResult(FileStorageBaseResult baseResult) { this.baseResult = baseResult; return this; }
            public Builder setRootNodeInfo(FileStorageRootNodeInfo rootNodeInfo) { this.rootNodeInfo = rootNodeInfo; return this; }
            public FileStorageGetRootNodeInfoResult build() { return new FileStorageGetRootNodeInfoResult(this); }
        }
    }

    /** The answer to a share info query. */
    public static final class FileStorageGetShareInfoResult {
        private final FileStorageBaseResult baseResult;

        /**
         * Holds only the base result, so listeners see just the request id, return code and error
         * message.
         */
        private FileStorageGetShareInfoResult(Builder builder) { baseResult = builder.baseResult; }

        public FileStorageBaseResult getBaseResult() { return baseResult; }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private FileStorageBaseResult baseResult;

            public Builder setBaseResult(FileStorageBaseResult baseResult) { this.baseResult = baseResult; return this; }
            public FileStorageGetShareInfoResult build() { return new FileStorageGetShareInfoResult(this); }
        }
    }

    /** Which storage file to delete, in which chat. */
    public static final class FileStorageDeleteFileParam {
        private final String imChannelId;
        private final String nodeId;

        private FileStorageDeleteFileParam(Builder builder) {
            imChannelId = builder.imChannelId;
            nodeId = builder.nodeId;
        }

        public String getImChannelId() { return imChannelId; }
        public String getNodeId() { return nodeId; }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private String imChannelId = "";
            private String nodeId = "";

            public Builder setImChannelId(String imChannelId) { this.imChannelId = imChannelId; return this; }
            public Builder setNodeId(String nodeId) { this.nodeId = nodeId; return this; }
            public FileStorageDeleteFileParam build() { return new FileStorageDeleteFileParam(this); }
        }
    }

    /** Which storage file is to be shared, from which chat to which. */
    public static final class FileStorageGetShareInfoParam {
        private final String sourceImChannelId;
        private final String nodeId;
        private final String targetImChannelId;

        /**
         * The three ids are stored independently; nothing compares the source and target chats.
         */
        private FileStorageGetShareInfoParam(Builder builder) {
            sourceImChannelId = builder.sourceImChannelId;
            nodeId = builder.nodeId;
            targetImChannelId = builder.targetImChannelId;
        }

        public String getSourceImChannelId() { return sourceImChannelId; }
        public String getNodeId() { return nodeId; }
        public String getTargetImChannelId() { return targetImChannelId; }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private String sourceImChannelId = "";
            private String nodeId = "";
            private String targetImChannelId = "";

            public Builder setSourceImChannelId(String id) { this.sourceImChannelId = id; return this; }
            public Builder setNodeId(String nodeId) { this.nodeId = nodeId; return this; }
            public Builder setTargetImChannelId(String id) { this.targetImChannelId = id; return this; }
            public FileStorageGetShareInfoParam build() { return new FileStorageGetShareInfoParam(this); }
        }
    }

    /**
     * A file or folder of a chat's third-party storage: its node id, the folder it is in, its name,
     * whether it is a folder, and its link relative to the storage.
     */
    public static final class FileStorageNodeInfo {
        private final String nodeId;
        private final String parentId;
        private final String name;
        private final boolean isFolder;
        private final String link;

        /**
         * Fields not set keep the builder's defaults; isFolder starts false, so a node built
         * without setIsFolder reads as not a folder.
         */
        private FileStorageNodeInfo(Builder builder) {
            nodeId = builder.nodeId;
            parentId = builder.parentId;
            name = builder.name;
            isFolder = builder.isFolder;
            link = builder.link;
        }

        public String getNodeId() { return nodeId; }
        public String getParentId() { return parentId; }
        public String getName() { return name; }
        public boolean getIsFolder() { return isFolder; }
        public String getLink() { return link; }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private String nodeId = "";
            private String parentId = "";
            private String name = "";
            private boolean isFolder;
            private String link = "";

            public Builder setNodeId(String nodeId) { this.nodeId = nodeId; return this; }
            public Builder setParentId(String parentId) { this.parentId = parentId; return this; }
            public Builder setName(String name) { this.name = name; return this; }
            public Builder setIsFolder(boolean isFolder) { this.isFolder = isFolder; return this; }
            public Builder setLink(String link) { this.link = link; return this; }
            public FileStorageNodeInfo build() { return new FileStorageNodeInfo(this); }
        }
    }

    /** The answer to a folder listing: the result and the folder's files and folders. */
    public static final class FileStorageListFolderResult {
        private final FileStorageBaseResult baseResult;
        private final List<FileStorageNodeInfo> nodes;

        private FileStorageListFolderResult(Builder builder) {
            baseResult = builder.baseResult;
            nodes = builder.nodes;
        }

        public FileStorageBaseResult getBaseResult() { return baseResult; }
        public List<FileStorageNodeInfo> getNodesList() { return nodes; }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private FileStorageBaseResult baseResult;
            /**
             * Starts empty, so a result built without addAllNodes lists no nodes rather than
             * returning null.
             */
            private final List<FileStorageNodeInfo> nodes = new ArrayList<>();

            public Builder setBaseResult(FileStorageBaseResult baseResult) { this.baseResult = baseResult; return this; }
            /**
             * Appends to what is already there, so calling it twice keeps both lists in order. A
             * null argument makes ArrayList.addAll throw NullPointerException.
             */
            public Builder addAllNodes(List<FileStorageNodeInfo> nodes) { this.nodes.addAll(nodes); return this; }
            public FileStorageListFolderResult build() { return new FileStorageListFolderResult(this); }
        }
    }
}
