// Stand-in for the native chat engine's embedded file storage manager (third-party storage
// linked to chat channels). It keeps the current storage type, the supported types, each
// channel's root node and storage files and folders, the links it was told, the storage's
// authorisation link while authorisation is due, and a result code it was told, as the run or
// test sets them. Each request gets an id and is answered on the main thread through
// EmbeddedFileIntegrationUICallback with the told code (the app's storage error codes; 0 for
// success), or 13 (authorisation needed) while an authorisation link is set: a root node query
// gives the channel's root (none when no storage is linked), a folder listing the nodes in that
// folder; a delete removes the channel's node, or fails (8, file not found) when there is none.
package com.belrozo.videobox.ptapp.mm;

import android.os.Handler;
import android.os.Looper;

import com.belrozo.videobox.ptapp.EmbeddedFileIntegrationUICallback;
import com.belrozo.videobox.ptapp.PTAppProtos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmbeddedFileIntegrationMgr {
    public static final int RESULT_FILE_NOT_FOUND = 8;
    public static final int RESULT_NEED_OAUTH = 13;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> links = new HashMap<>();
    private final Map<String, PTAppProtos.FileStorageRootNodeInfo> rootNodes = new HashMap<>();
    private final Map<String, List<PTAppProtos.FileStorageNodeInfo>> channelNodes = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    private int currentFileStorageType;
    private int requestCount;
    private int resultCode;
    private String authUrl;

    public void setCurrentFileStorageType(int type) { currentFileStorageType = type; }
    public void putLink(String relativeUrl, String link) { links.put(relativeUrl, link); }
    public void putRootNode(String sessionId, PTAppProtos.FileStorageRootNodeInfo info) { rootNodes.put(sessionId, info); }
    public void addNode(String imChannelId, PTAppProtos.FileStorageNodeInfo node) {
        List<PTAppProtos.FileStorageNodeInfo> nodes = channelNodes.get(imChannelId);
        if (nodes == null) {
            nodes = new ArrayList<>();
            channelNodes.put(imChannelId, nodes);
        }
        nodes.add(node);
    }
    public List<PTAppProtos.FileStorageNodeInfo> getNodes(String imChannelId) {
        List<PTAppProtos.FileStorageNodeInfo> nodes = channelNodes.get(imChannelId);
        return nodes == null ? new ArrayList<>() : nodes;
    }
    /** The code the answers carry (0 for success). */
    public void setResultCode(int code) { resultCode = code; }
    /** The link to authorise the storage with; null once authorised. */
    public void setAuthUrl(String url) { authUrl = url; }
    public String getAuthUrl() { return authUrl; }
    /** Each request made, as "kind:argument". */
    public List<String> getRequests() { return requests; }

    public String getCorrectLink(String relativeUrl) { return links.get(relativeUrl); }
    public PTAppProtos.FileStorageRootNodeInfo getRootNodeInfoFromCache(String sessionId) { return rootNodes.get(sessionId); }
    public int currentFileStorageType() { return currentFileStorageType; }

    private String newRequest(String what) {
        requests.add(what);
        return "req-" + (++requestCount);
    }

    private PTAppProtos.FileStorageBaseResult base(String reqId, int retCode) {
        int code = authUrl != null ? RESULT_NEED_OAUTH : resultCode != 0 ? resultCode : retCode;
        return PTAppProtos.FileStorageBaseResult.newBuilder().setReqId(reqId).setRetCode(code).build();
    }

    private PTAppProtos.FileStorageNodeInfo findNode(String imChannelId, String nodeId) {
        for (PTAppProtos.FileStorageNodeInfo node : getNodes(imChannelId)) {
            if (node.getNodeId().equals(nodeId)) {
                return node;
            }
        }
        return null;
    }

    public String getFileStorageSupportedTypes() {
        String reqId = newRequest("supportedTypes");
        handler.post(() -> EmbeddedFileIntegrationUICallback.getInstance().onFileStorageSupportedTypeResult(
                PTAppProtos.FileStorageSupportedTypeResult.newBuilder().setBaseResult(base(reqId, 0)).build()));
        return reqId;
    }

    public String getRootNodeInfo(String sessionId) {
        String reqId = newRequest("rootNodeInfo:" + sessionId);
        PTAppProtos.FileStorageRootNodeInfo info = rootNodes.get(sessionId);
        handler.post(() -> EmbeddedFileIntegrationUICallback.getInstance().onGetRootNodeInfo(
                PTAppProtos.FileStorageGetRootNodeInfoResult.newBuilder().setBaseResult(base(reqId, 0))
                        .setRootNodeInfo(info).build()));
        return reqId;
    }

    public String listFolder(String imChannelId, String folderId) {
        String reqId = newRequest("listFolder:" + imChannelId + "/" + folderId);
        List<PTAppProtos.FileStorageNodeInfo> nodes = new ArrayList<>();
        for (PTAppProtos.FileStorageNodeInfo node : getNodes(imChannelId)) {
            if (node.getParentId().equals(folderId)) {
                nodes.add(node);
            }
        }
        handler.post(() -> EmbeddedFileIntegrationUICallback.getInstance().onListFolder(
                PTAppProtos.FileStorageListFolderResult.newBuilder().setBaseResult(base(reqId, 0)).addAllNodes(nodes).build()));
        return reqId;
    }

    public String deleteFile(PTAppProtos.FileStorageDeleteFileParam param) {
        String reqId = newRequest("deleteFile:" + param.getImChannelId() + "/" + param.getNodeId());
        boolean removed = authUrl == null && resultCode == 0 && getNodes(param.getImChannelId()).remove(findNode(param.getImChannelId(), param.getNodeId()));
        handler.post(() -> EmbeddedFileIntegrationUICallback.getInstance().onFileStorageDeleteFileResult(
                base(reqId, removed ? 0 : RESULT_FILE_NOT_FOUND)));
        return reqId;
    }

    public String getShareInfo(PTAppProtos.FileStorageGetShareInfoParam param) {
        String reqId = newRequest("shareInfo:" + param.getSourceImChannelId() + "/" + param.getNodeId() + "->" + param.getTargetImChannelId());
        boolean known = findNode(param.getSourceImChannelId(), param.getNodeId()) != null;
        handler.post(() -> EmbeddedFileIntegrationUICallback.getInstance().onGetShareInfo(
                PTAppProtos.FileStorageGetShareInfoResult.newBuilder().setBaseResult(base(reqId, known ? 0 : RESULT_FILE_NOT_FOUND)).build()));
        return reqId;
    }
}
