// Stand-in for the native chat engine's embedded file storage manager (third-party storage
// linked to chat channels). It keeps the current storage type, the supported types, each
// channel's root node and storage files and the links it was told, as the run or test sets them.
// Each request gets an id and is answered on the main thread through
// EmbeddedFileIntegrationUICallback: a delete removes the channel's node, or fails (ret code 1)
// when the channel has no such node.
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
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> links = new HashMap<>();
    private final Map<String, PTAppProtos.FileStorageRootNodeInfo> rootNodes = new HashMap<>();
    private final Map<String, List<String>> channelNodes = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    private int currentFileStorageType;
    private int requestCount;

    public void setCurrentFileStorageType(int type) { currentFileStorageType = type; }
    public void putLink(String relativeUrl, String link) { links.put(relativeUrl, link); }
    public void putRootNode(String sessionId, PTAppProtos.FileStorageRootNodeInfo info) { rootNodes.put(sessionId, info); }
    public void addNode(String imChannelId, String nodeId) {
        List<String> nodes = channelNodes.get(imChannelId);
        if (nodes == null) {
            nodes = new ArrayList<>();
            channelNodes.put(imChannelId, nodes);
        }
        nodes.add(nodeId);
    }
    public List<String> getNodes(String imChannelId) {
        List<String> nodes = channelNodes.get(imChannelId);
        return nodes == null ? new ArrayList<>() : nodes;
    }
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
        return PTAppProtos.FileStorageBaseResult.newBuilder().setReqId(reqId).setRetCode(retCode).build();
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
                PTAppProtos.FileStorageGetRootNodeInfoResult.newBuilder().setBaseResult(base(reqId, info == null ? 1 : 0))
                        .setRootNodeInfo(info).build()));
        return reqId;
    }

    public String deleteFile(PTAppProtos.FileStorageDeleteFileParam param) {
        String reqId = newRequest("deleteFile:" + param.getImChannelId() + "/" + param.getNodeId());
        boolean removed = getNodes(param.getImChannelId()).remove(param.getNodeId());
        handler.post(() -> EmbeddedFileIntegrationUICallback.getInstance().onFileStorageDeleteFileResult(base(reqId, removed ? 0 : 1)));
        return reqId;
    }

    public String getShareInfo(PTAppProtos.FileStorageGetShareInfoParam param) {
        String reqId = newRequest("shareInfo:" + param.getSourceImChannelId() + "/" + param.getNodeId() + "->" + param.getTargetImChannelId());
        boolean known = getNodes(param.getSourceImChannelId()).contains(param.getNodeId());
        handler.post(() -> EmbeddedFileIntegrationUICallback.getInstance().onGetShareInfo(
                PTAppProtos.FileStorageGetShareInfoResult.newBuilder().setBaseResult(base(reqId, known ? 0 : 1)).build()));
        return reqId;
    }
}
