/*
 * Wraps the app's embedded file-storage manager, reached through the PTApp singleton, for callers
 * that want either direct lookups or suspend functions. The plain getters pass straight through
 * and return null or 0 when the manager is absent. Each suspend method sends a request, keeps the
 * request id the manager returns, and adds a listener to the shared
 * EmbeddedFileIntegrationUICallback singleton. That listener resumes the coroutine once a result
 * carrying the same id arrives. The listener is removed in two cases: when it takes its own
 * result, or when the caller's coroutine is cancelled.
 */
package com.belrozo.videobox.repository

import com.belrozo.videobox.ptapp.EmbeddedFileIntegrationUICallback
import com.belrozo.videobox.ptapp.PTApp
import com.belrozo.videobox.ptapp.PTAppProtos.FileStorageBaseResult
import com.belrozo.videobox.ptapp.PTAppProtos.FileStorageDeleteFileParam
import com.belrozo.videobox.ptapp.PTAppProtos.FileStorageGetRootNodeInfoResult
import com.belrozo.videobox.ptapp.PTAppProtos.FileStorageGetShareInfoParam
import com.belrozo.videobox.ptapp.PTAppProtos.FileStorageGetShareInfoResult
import com.belrozo.videobox.ptapp.PTAppProtos.FileStorageListFolderResult
import com.belrozo.videobox.ptapp.PTAppProtos.FileStorageRootNodeInfo
import com.belrozo.videobox.ptapp.PTAppProtos.FileStorageSupportedTypeResult
import com.belrozo.videobox.ptapp.mm.EmbeddedFileIntegrationMgr
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import us.zoom.androidlib.util.ZMLog
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Access to PTApp [EmbeddedFileIntegrationMgr]
 */
class EmbeddedFileIntegrationRepository {

    /**
     * Returns null when the manager is absent; otherwise returns whatever getCorrectLink makes of
     * the relative URL.
     */
    fun resolveCorrectLink(relativeUrl: String): String? {
        return PTApp.getInstance().embeddedFileIntegrationMgr?.getCorrectLink(relativeUrl)
    }

    /**
     * An empty sessionId returns null at once without consulting the manager; a whitespace-only
     * one is still passed through.
     */
    fun getRootNodeInfoFromCache(sessionId: String): FileStorageRootNodeInfo? {
        if (sessionId.isEmpty()) return null
        return PTApp.getInstance().embeddedFileIntegrationMgr?.getRootNodeInfoFromCache(sessionId)
    }

    fun getCurrentFileStorageType(): Int {
        // Falls back to 0 when the manager is absent, so a caller sees the same value as for a
        // stored type of 0.
        return PTApp.getInstance().embeddedFileIntegrationMgr?.currentFileStorageType() ?: 0
    }

    /** The link to authorise the chats' storage with, while authorisation is due. */
    fun getStorageAuthUrl(): String? {
        return PTApp.getInstance().embeddedFileIntegrationMgr?.authUrl
    }

    /**
     * Queries the supported file storage types.
     */
    suspend fun getFileStorageSupportedTypes(): FileStorageSupportedTypeResult
            = suspendCancellableCoroutine { result ->
        val embeddedFileIntegrationMgr = PTApp.getInstance().embeddedFileIntegrationMgr
        // Each failure branch resumes with an exception and returns straight away: a continuation
        // may be resumed only once, and going on would register a listener that could never be
        // removed.
        if (embeddedFileIntegrationMgr == null) {
            result.resumeWithException(Exception("mgr null"))
            return@suspendCancellableCoroutine
        }
        // Reading this property sends the request, and its value is the id that the later callback
        // result must echo back.
        val requestId = embeddedFileIntegrationMgr.fileStorageSupportedTypes
        // A null or blank id means nothing could match in the listener, so the call fails now
        // instead of suspending forever.
        if (requestId.isNullOrBlank()) {
            result.resumeWithException(Exception("request failed"))
            return@suspendCancellableCoroutine
        }
        val listener = SupportedTypesListener(requestId, result)
        // The listener is added only after the id is known, because it filters results by that id.
        EmbeddedFileIntegrationUICallback.getInstance().addListener(listener)

        // On cancellation the listener never gets a matching result, so it is detached here;
        // otherwise it would stay registered on the singleton callback.
        result.invokeOnCancellation {
            EmbeddedFileIntegrationUICallback.getInstance().removeListener(listener)
        }
    }

    /**
     * Getting root node information.
     */
    suspend fun getRootNodeInfoFromNetwork(sessionId: String): FileStorageGetRootNodeInfoResult = suspendCancellableCoroutine { continuation ->
        if (sessionId.isEmpty()) {
            // Only the empty string is rejected here, so a whitespace-only sessionId still reaches
            // the manager.
            continuation.resumeWithException(Exception("invalid/empty sessionId"))
            return@suspendCancellableCoroutine
        }
        val embeddedFileIntegrationMgr = PTApp.getInstance().embeddedFileIntegrationMgr
        if (embeddedFileIntegrationMgr == null) {
            continuation.resumeWithException(Exception("mgr null"))
            return@suspendCancellableCoroutine
        }
        val requestId = embeddedFileIntegrationMgr.getRootNodeInfo(sessionId)
        if (requestId.isNullOrBlank()) {
            continuation.resumeWithException(Exception("request failed"))
            return@suspendCancellableCoroutine
        }
        val listener = RootNodeInfoListener(requestId, continuation)
        EmbeddedFileIntegrationUICallback.getInstance().addListener(listener)

        continuation.invokeOnCancellation {
            EmbeddedFileIntegrationUICallback.getInstance().removeListener(listener)
        }
    }

    /**
     * Checks are uneven: imChannelId must be non-empty, but nodeId must also be non-blank. For
     * example, imChannelId " " passes while nodeId " " fails.
     */
    suspend fun deleteFile(imChannelId: String, nodeId: String): FileStorageBaseResult = suspendCancellableCoroutine { continuation ->
        if (imChannelId.isEmpty() || nodeId.isBlank()) {
            continuation.resumeWithException(Exception("invalid deleteFile input"))
            return@suspendCancellableCoroutine
        }
        val embeddedFileIntegrationMgr = PTApp.getInstance().embeddedFileIntegrationMgr
        if (embeddedFileIntegrationMgr == null) {
            continuation.resumeWithException(Exception("mgr null"))
            return@suspendCancellableCoroutine
        }
        val inputParam = FileStorageDeleteFileParam.newBuilder()
            .setImChannelId(imChannelId)
            .setNodeId(nodeId)
            .build()
        // The request id comes back from the manager call itself, just as in the other suspend
        // methods.
        val requestId = embeddedFileIntegrationMgr.deleteFile(inputParam)
        if (requestId.isNullOrBlank()) {
            continuation.resumeWithException(Exception("deleteFile request failed"))
            return@suspendCancellableCoroutine
        }
        val listener = DeleteFileListener(requestId, continuation)
        EmbeddedFileIntegrationUICallback.getInstance().addListener(listener)

        continuation.invokeOnCancellation {
            // Of the suspend methods, only deleteFile logs its cancellation.
            ZMLog.e(TAG, "deleteFile EXCEPTION invokeOnCancellation")
            EmbeddedFileIntegrationUICallback.getInstance().removeListener(listener)
        }
    }

    /**
     * The source channel id is tested with isEmpty, while nodeId and the target channel id must
     * not be blank.
     */
    suspend fun getShareInfo(sourceImChannelId: String, nodeId: String, targetImChannelId: String): FileStorageGetShareInfoResult = suspendCancellableCoroutine { continuation ->
        if (sourceImChannelId.isEmpty() || nodeId.isBlank() || targetImChannelId.isBlank()) {
            continuation.resumeWithException(Exception("invalid getShareInfo input"))
            return@suspendCancellableCoroutine
        }
        val embeddedFileIntegrationMgr = PTApp.getInstance().embeddedFileIntegrationMgr
        if (embeddedFileIntegrationMgr == null) {
            continuation.resumeWithException(Exception("mgr null"))
            return@suspendCancellableCoroutine
        }
        val param = FileStorageGetShareInfoParam.newBuilder()
            .setSourceImChannelId(sourceImChannelId)
            .setNodeId(nodeId)
            .setTargetImChannelId(targetImChannelId)
            .build()
        val requestId = embeddedFileIntegrationMgr.getShareInfo(param)
        if (requestId.isNullOrBlank()) {
            continuation.resumeWithException(Exception("request failed"))
            return@suspendCancellableCoroutine
        }
        val listener = ShareInfoListener(requestId, continuation)
        EmbeddedFileIntegrationUICallback.getInstance().addListener(listener)

        continuation.invokeOnCancellation {
            EmbeddedFileIntegrationUICallback.getInstance().removeListener(listener)
        }
    }

    /** Lists the files and folders in a folder of the chat's storage. */
    suspend fun listFolder(sessionId: String, folderId: String): FileStorageListFolderResult = suspendCancellableCoroutine { continuation ->
        val requestId = PTApp.getInstance().embeddedFileIntegrationMgr?.listFolder(sessionId, folderId)
        // listFolder does no input or manager check of its own. A missing manager makes the safe
        // call yield null, which then takes this same "request failed" branch.
        if (requestId.isNullOrBlank()) {
            continuation.resumeWithException(Exception("request failed"))
            return@suspendCancellableCoroutine
        }
        val listener = ListFolderListener(requestId, continuation)
        EmbeddedFileIntegrationUICallback.getInstance().addListener(listener)

        continuation.invokeOnCancellation {
            EmbeddedFileIntegrationUICallback.getInstance().removeListener(listener)
        }
    }

    /**
     * Every listener below follows one pattern: ignore null results and results whose reqId
     * differs, so that several outstanding requests of one kind each resume only their own
     * continuation. The result is passed on whatever its retCode, so callers must inspect
     * baseResult for errors themselves.
     */
    class SupportedTypesListener(private val requestId: String?, private val continuation: CancellableContinuation<FileStorageSupportedTypeResult>) :
        EmbeddedFileIntegrationUICallback.SimpleEmbeddedFileIntegrationUICallbackListener() {

        override fun onFileStorageSupportedTypeResult(result: FileStorageSupportedTypeResult?) {
            if (result != null && result.baseResult.reqId == requestId) {
                // The listener removes itself before resuming. This stops a later matching
                // callback from resuming the same continuation a second time.
                EmbeddedFileIntegrationUICallback.getInstance().removeListener(this)
                continuation.resume(result)
            }
        }
    }

    class RootNodeInfoListener(private val requestId: String?, private val continuation: CancellableContinuation<FileStorageGetRootNodeInfoResult>) :
        EmbeddedFileIntegrationUICallback.SimpleEmbeddedFileIntegrationUICallbackListener() {

        override fun onGetRootNodeInfo(result: FileStorageGetRootNodeInfoResult?) {
            // This logs every root-node result this listener receives, including results for other
            // requests, before the id filter is applied.
            ZMLog.d("onGetRootNodeInfo", "onGetRootNodeInfo ${requestId} ${result?.baseResult?.reqId} ${result?.baseResult?.retCode} ${result?.baseResult?.errorMessage}")

            if (result != null && result.baseResult.reqId == requestId) {
                ZMLog.d("onGetRootNodeInfo", "onGetRootNodeInfo success")
                EmbeddedFileIntegrationUICallback.getInstance().removeListener(this)
                continuation.resume(result)
            }
        }
    }

    class DeleteFileListener(private val requestId: String?, private val continuation: CancellableContinuation<FileStorageBaseResult>) :
        EmbeddedFileIntegrationUICallback.SimpleEmbeddedFileIntegrationUICallbackListener() {

        override fun onFileStorageDeleteFileResult(result: FileStorageBaseResult?) {
            // The delete callback delivers a FileStorageBaseResult directly, so the id is read
            // from result.reqId rather than from a nested baseResult.
            if (result != null && result.reqId == requestId) {
                EmbeddedFileIntegrationUICallback.getInstance().removeListener(this)
                continuation.resume(result)
            }
        }
    }

    class ShareInfoListener(private val requestId: String?, private val continuation: CancellableContinuation<FileStorageGetShareInfoResult>) :
        EmbeddedFileIntegrationUICallback.SimpleEmbeddedFileIntegrationUICallbackListener() {

        override fun onGetShareInfo(result: FileStorageGetShareInfoResult?) {
            if (result != null && result.baseResult.reqId == requestId) {
                EmbeddedFileIntegrationUICallback.getInstance().removeListener(this)
                continuation.resume(result)
            }
        }
    }

    class ListFolderListener(private val requestId: String?, private val continuation: CancellableContinuation<FileStorageListFolderResult>) :
        EmbeddedFileIntegrationUICallback.SimpleEmbeddedFileIntegrationUICallbackListener() {

        override fun onListFolder(result: FileStorageListFolderResult?) {
            if (result != null && result.baseResult.reqId == requestId) {
                EmbeddedFileIntegrationUICallback.getInstance().removeListener(this)
                continuation.resume(result)
            }
        }
    }

    companion object {
        /**
         * Within this class the tag is used only by the cancellation log in deleteFile.
         */
        private const val TAG = "EmbeddedFileIntegrationRepository"
    }
}
