package com.belrozo.videobox.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.belrozo.videobox.model.ZmFolder
import com.belrozo.videobox.ptapp.PTApp
import com.belrozo.videobox.ptapp.SearchContentResultSortType
import com.belrozo.videobox.repository.other.RepositoryResult
import com.belrozo.videobox.repository.other.Status
import com.belrozo.videobox.view.mm.MMSearchFilterParams
import com.belrozo.videobox.view.mm.MMZoomFile
import com.belrozo.videobox.viewmodel.MMFileStorageViewModel.Companion.CommonErrorType
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The files of one chat session: files, images (file type 1) or whiteboards (file type 2) by the
 * mode, narrowed by the filter (1 files only, 2 images only), in the chosen order, read a page at a
 * time. A full load also asks the file storage repository for the chat's storage root folder, whose
 * folders are listed above the files; a storage folder lists its own folders and files.
 */
class MMSessionFilesViewModel : MMFileStorageViewModel() {
    private var sessionId: String? = null
    /**
     * 0 lists every type, 1 only images, 2 only whiteboards.
     */
    private var fileMode = 0
    private var folder: ZmFolder? = null
    private var folderId: String? = null
    private var folders: List<ZmFolder> = emptyList()
    private val files = ArrayList<MMZoomFile>()
    /**
     * This is the offset into the engine's list of the chat's files. It counts files that the mode
     * or filter dropped, so it can exceed files.size.
     */
    private var filesRead = 0
    private var folderJob: Job? = null

    private val folderState = MutableLiveData<ZmFolder?>()
    val folderLiveData: LiveData<ZmFolder?> = folderState

    private val sortOption = MutableStateFlow(SearchContentResultSortType.MOST_RECENTLY_ADDED)
    val sortOptionFlow: StateFlow<SearchContentResultSortType> = sortOption

    private val filter = MutableLiveData<MMSearchFilterParams>()
    val filterLiveData: LiveData<MMSearchFilterParams> = filter

    private val refreshing = MutableLiveData<Boolean>()
    val refreshingLiveData: LiveData<Boolean> = refreshing

    private val fileState = MutableLiveData<RepositoryResult<List<Any>>>()
    val fileStateLiveData: LiveData<RepositoryResult<List<Any>>> = fileState

    /** The text searched for; searching happens on the search screen, so none here. */
    val currentSearchText: String? = null

    /** Folders of a third-party storage sort by name; the chat's own files by relevance. */
    val isNameSort: Boolean
        get() = folder != null || !folderId.isNullOrBlank()

    fun setSessionId(sessionId: String) {
        this.sessionId = sessionId
    }

    fun setFileMode(fileMode: Int) {
        this.fileMode = fileMode
    }

    fun setFolder(folder: ZmFolder) {
        this.folder = folder
        folderId = folder.id
    }

    fun setFolderId(folderId: String?) {
        this.folderId = folderId
    }

    /**
     * @param refresh true for a full load, which also asks for the storage root (or lists the
     *                storage folder); false for the next page of the chat's files
     */
    fun requestLoad(reason: String, refresh: Boolean) {
        val sessionId = sessionId ?: return
        val folder = folder
        // A storage folder is listed whole, with no further pages. A next-page request for it is
        // dropped before LOADING is posted.
        if (folder != null && !refresh) return
        val current = fileState.value?.data
        // LOADING carries the list already shown, so the screen keeps it while loading.
        fileState.value = RepositoryResult.loading(current)
        if (refresh) {
            // These are cleared first so that a reload starts at offset 0 instead of appending to
            // the old pages.
            folders = emptyList()
            files.clear()
            filesRead = 0
            authType.value = repository.getCurrentFileStorageType()
            if (folder != null) {
                // A storage folder reads none of the chat's own pages.
                loadFolder(sessionId, folder.id)
                return
            }
            // This may finish at once from the cache or run later. Either way, the first page of
            // the chat's files is read below.
            loadStorageRoot(sessionId)
        }
        // Example: with mode 1, a page of 20 holding 5 images moves filesRead from 0 to 20 and
        // adds 5 files.
        val page = PTApp.getInstance().zoomFileContentMgr?.getSessionFiles(sessionId, filesRead, PAGE_SIZE)
        if (page == null) {
            // On error, the previous list stays attached.
            fileState.value = RepositoryResult.error(reason, current)
            return
        }
        filesRead += page.size
        files.addAll(page.map { MMZoomFile.initWithZoomFile(it) }.filter { matches(it) })
        publish()
    }

    private fun publish() {
        // Folders always come before the files, and only the files are sorted.
        fileState.value = RepositoryResult.success(folders + sorted(files))
    }

    private fun loadStorageRoot(sessionId: String) {
        val cached = repository.getRootNodeInfoFromCache(sessionId)
        if (cached != null) {
            onStorageRoot(sessionId, cached.nodeId, cached.name)
            return
        }
        viewModelScope.launch {
            try {
                val result = repository.getRootNodeInfoFromNetwork(sessionId)
                val root = result.rootNodeInfo
                // On failure, succeeded has already posted the link or the error. The folder state
                // is left as it was.
                if (!succeeded(result.baseResult.retCode)) {
                    return@launch
                }
                if (root != null) {
                    onStorageRoot(sessionId, root.nodeId, root.name)
                } else {
                    // No storage linked to this chat: its own files are listed.
                    folderState.value = ZmFolder("", null, true)
                }
            } catch (e: Exception) {
                commonError.value = CommonErrorType.UNKNOWN_ERROR
            }
        }
    }

    private fun onStorageRoot(sessionId: String, nodeId: String, name: String) {
        folderState.value = ZmFolder(nodeId, name)
        loadFolder(sessionId, nodeId)
    }

    /** The folder's folders; in a storage folder's own list, its files too. */
    private fun loadFolder(sessionId: String, folderId: String) {
        // This cancels a listing that is still running, so an older answer can't overwrite the
        // folders after a newer load.
        folderJob?.cancel()
        folderJob = viewModelScope.launch {
            try {
                val result = repository.listFolder(sessionId, folderId)
                // A failed listing still publishes below, which ends LOADING with the folders the
                // refresh emptied.
                if (succeeded(result.baseResult.retCode)) {
                    val (subfolders, nodeFiles) = result.nodesList.partition { it.isFolder }
                    folders = subfolders.map { ZmFolder(it.nodeId, it.name) }
                    // This reads the field, not the parameter. The storage root's own files are
                    // dropped, and only a storage folder adds them.
                    if (folder != null) {
                        // The storage type is 0 until the first full load has set it.
                        files.addAll(nodeFiles.map { MMZoomFile.initWithNode(it, authType.value ?: 0) }.filter { matches(it) })
                    }
                }
                // The chat's page could not be read: its error (and retry) stays on screen.
                if (fileState.value?.status != Status.ERROR) publish()
            } catch (e: CancellationException) {
                // Rethrown so that cancelling the job ends it instead of being reported as an
                // error.
                throw e
            } catch (e: Exception) {
                commonError.value = CommonErrorType.UNKNOWN_ERROR
            }
        }
    }

    private fun matches(file: MMZoomFile): Boolean {
        val modeMatches = when (fileMode) {
            // The mode and the filter both apply. Mode 1 with filter 1 matches nothing, and mode 2
            // with filter 2 matches nothing.
            1 -> file.fileType == FILE_TYPE_IMAGE
            2 -> file.fileType == FILE_TYPE_WHITEBOARD
            else -> true
        }
        val filterMatches = when (filter.value?.fileType) {
            1 -> file.fileType != FILE_TYPE_IMAGE
            2 -> file.fileType == FILE_TYPE_IMAGE
            else -> true
        }
        return modeMatches && filterMatches
    }

    private fun sorted(files: List<MMZoomFile>): List<Any> {
        return when (sortOption.value) {
            // Lowercased so case doesn't split the order. Files without a name come first.
            SearchContentResultSortType.NAME_A_TO_Z -> files.sortedBy { it.fileName?.lowercase() }
            SearchContentResultSortType.MOST_RECENTLY_ADDED -> files.sortedByDescending { it.timeStamp }
            // The engine's order is kept.
            SearchContentResultSortType.MOST_RELEVANT -> files
        }
    }

    fun setSortOption(type: SearchContentResultSortType) {
        sortOption.value = type
        // Sorting only reorders what is loaded. Nothing is published before the first data
        // arrives.
        if (fileState.value?.data != null) publish()
    }

    fun applyFilter(params: MMSearchFilterParams) {
        filter.value = params
        // The filter is applied as files are added, so a new filter needs a reload from offset 0.
        requestLoad("apply filter", true)
    }

    /** Takes the file off the list (it is gone from the chat). */
    fun removeFile(fileWebId: String) {
        if (fileState.value?.data == null) return
        if (files.removeAll { it.webID == fileWebId }) {
            // One file fewer ahead in the engine's list keeps the next page from skipping a file.
            filesRead-- // the engine's later pages move up by one
        }
        publish()
    }

    /** Deletes the file from the chat; when the engine can't, the delete error is shown. */
    fun deleteFile(fileWebId: String) {
        val sessionId = sessionId ?: return
        // A non-empty request id means the engine took the delete. The file is dropped from the
        // list without waiting for the outcome.
        val reqId = PTApp.getInstance().zoomFileContentMgr?.deleteFile(fileWebId, sessionId)
        if (reqId.isNullOrEmpty()) {
            commonError.value = CommonErrorType.DELETE_ERROR
            return
        }
        removeFile(fileWebId)
    }

    companion object {
        const val FILE_TYPE_IMAGE = 1
        const val FILE_TYPE_WHITEBOARD = 2
        /**
         * The number of the chat's files asked for per page, before filtering.
         */
        const val PAGE_SIZE = 20
    }
}
