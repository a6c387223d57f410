/*
 * Shows the files, images or whiteboards shared in one chat session, or the contents of one
 * storage folder, as a pull-to-refresh list or an image grid. launch opens either a tablet helper
 * or a full-screen activity that hosts this fragment, with the session id, mode and folder as
 * arguments. onCreateView reads those arguments and sets the title and empty texts. onViewCreated
 * passes them to MMSessionFilesViewModel, starts the first load, observes its LiveData and sort
 * flow, and builds the list through setupRecyclerView. Sort, filter, search, share, delete and
 * authenticate either go to the view model or open other screens, whose results come back through
 * onActivityResult by request code.
 */
package com.belrozo.videobox.view.mm

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.VideoBoxApplication
import com.belrozo.videobox.fragment.IMSearchTabFragment
import com.belrozo.videobox.fragment.ShareFileSelectFragment
import com.belrozo.videobox.fragment.tablet.chats.TabletSessionFilesHelper
import com.belrozo.videobox.model.ZmFolder
import com.belrozo.videobox.ptapp.PTApp
import com.belrozo.videobox.ptapp.SearchContentResultSortType
import com.belrozo.videobox.ptapp.ZoomLogEventTracking
import com.belrozo.videobox.ptapp.mm.ZoomChatSession
import com.belrozo.videobox.ptapp.mm.ZoomFile
import com.belrozo.videobox.ptapp.mm.ZoomGroup
import com.belrozo.videobox.repository.other.RepositoryResult
import com.belrozo.videobox.repository.other.Status
import com.belrozo.videobox.util.PermissionDialogHelper
import com.belrozo.videobox.util.fileintegration.FileIntegrationUtil
import com.belrozo.videobox.utils.im.IMUrlUtils
import com.belrozo.videobox.view.ZMSearchBar
import com.belrozo.videobox.view.adapter.MMSessionFilesAdapter
import com.belrozo.videobox.view.mm.message.ContextMenuDialog
import com.belrozo.videobox.viewmodel.MMFileStorageViewModel
import com.belrozo.videobox.viewmodel.MMSessionFilesViewModel
import kotlinx.coroutines.launch
import us.zoom.androidlib.app.ZMDialogFragment
import us.zoom.androidlib.utils.ZmDeviceUtils
import us.zoom.androidlib.utils.ZmStringUtils
import us.zoom.androidlib.widget.ZMAlertDialog
import us.zoom.androidlib.widget.ZMMenuAdapter
import us.zoom.androidlib.widget.ZMToast
import us.zoom.androidlib.widget.pinnedsectionrecyclerview.GridDecoration
import us.zoom.proguard.SearchFilterFragment
import us.zoom.proguard.ShareFileSelectTabletFragment
import us.zoom.proguard.SortMenuAdapter
import us.zoom.proguard.SortMenuItem
import us.zoom.proguard.exhaustive
import us.zoom.videomeetings.R
import java.util.ArrayList
import java.util.Arrays

/**
 * The lateinit view fields are assigned in onCreateView, so they can only be used once that method
 * has passed its findViewById calls.
 */
class MMSessionFilesFragment : ZMDialogFragment() {
    companion object {
        /**
         * Argument key for the chat session id. shareFile also puts it into the share picker's
         * bundle.
         */
        @JvmField
        val SESSION_ID = "sessionId"

        /**
         * Argument key for the display mode. onCreateView reads it as 0, 1 or 2, and 0 is used
         * when it is missing.
         */
        @JvmField
        val FILE_MODE = "fileMode"

        /**
         * Argument key for an optional serialized ZmFolder. When it is present, the screen shows
         * that folder, hides the search bar and uses the folder name as its title.
         */
        @JvmField
        val FILE_STORAGE_INFO = "fileStorageInfo"

        /**
         * Request code for the file viewer opened by openFileViewer. Its OK result may ask for a
         * file to be removed.
         */
        @JvmField
        val REQUEST_VIEW_FILE = 3001

        /**
         * Request code for the share target picker opened by shareFile. An OK result carries the
         * file id under SHARE_FILE_ID and the chosen target under selectedItem.
         */
        @JvmField
        val REQUEST_SHARE_FILE = 2014
        @JvmField
        val REQUEST_FORWARD_FILE = 2015
        /**
         * Request code for the filter screen opened by openFilters. Its result carries
         * MMSearchFilterParams under filters_serializable.
         */
        @JvmField
        val REQUEST_FILTER = 2016
        /**
         * Extra key under which the share picker returns the id of the file being shared.
         * shareFile uses the same key in its argument bundle.
         */
        @JvmField
        val SHARE_FILE_ID = "shareFileId"

        /**
         * Opens this screen for a session, and a blank id opens nothing. The bundle is built first
         * but used only on phones. On tablets the helper gets the raw values, and the method
         * returns before SimpleActivity.show is reached.
         */
        fun launch(
            fragment: Fragment,
            sessionId: String,
            fileMode: Int,
            requestCode: Int,
            folder: ZmFolder? = null
        ) {
            if (sessionId.isBlank()) {
                return
            }

            val args = Bundle()
            args.apply {
                putString(SESSION_ID, sessionId)
                putInt(FILE_MODE, fileMode)
                folder?.let {
                    putSerializable(FILE_STORAGE_INFO, it)
                }
            }

            if (ZmDeviceUtils.isTabletNew(VideoBoxApplication.getNonNullInstance())) {
                TabletSessionFilesHelper.show(
                    fragment.parentFragmentManager,
                    sessionId,
                    fileMode,
                    folder,
                    requestCode
                )
                return
            }

            SimpleActivity.show(
                fragment,
                MMSessionFilesFragment::class.java.name,
                args,
                requestCode,
                true,
                1
            )
        }
    }

    private lateinit var loadingErrorView: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var emptyView: TextView
    private lateinit var sortFilterView: ConstraintLayout
    private lateinit var titleView: TextView
    private lateinit var searchBar: ZMSearchBar
    private lateinit var sortByButton: TextView
    private lateinit var filterButton: Button
    private lateinit var authFileStorageButton: TextView
    private lateinit var authenticateFileStorageLayout: ConstraintLayout
    private lateinit var authTypeTextView: TextView

    /**
     * Holds the sort menu while it is shown, so that a new menu or onPause can dismiss it first
     * and two menus never stack.
     */
    private var sortMenu: ContextMenuDialog? = null
    private lateinit var sessionId: String
    /**
     * clickFileId, unshareReqId and shareReqId are saved in onSaveInstanceState and read back in
     * onCreateView under the keys mClickFileId, mUnshareReqId and mShareReqId.
     */
    private var clickFileId: String? = null
    private var fileMode: Int = 0
    /**
     * Folder passed in the arguments. Null means the session root, and in that case onFolderLoaded
     * may adopt a folder id from the view model.
     */
    private var folder: ZmFolder? = null
    private var unshareReqId: String? = null
    private var shareReqId: String? = null
    private lateinit var viewModel: MMSessionFilesViewModel
    private lateinit var adapter: MMSessionFilesAdapter
    /**
     * One shared decoration instance, so setupRecyclerView can remove exactly what it added when
     * it switches from the grid back to the list.
     */
    private val gridDecoration = GridDecoration(10, 10)
    /**
     * Storage name last resolved by updateAuthTypeText. It is empty when the auth type maps to no
     * name.
     */
    private var authTypeText: String = ""
    /**
     * Loads the next page only when the state changes from SETTLING to IDLE, that is, after a
     * fling comes to rest. A drag released without a fling goes from DRAGGING to IDLE and loads
     * nothing. lastState starts at -1, so the first idle event never counts.
     */
    private val scrollListener =
        object : RecyclerView.OnScrollListener() {
            var lastState = -1
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // load more once a fling has settled
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastState == RecyclerView.SCROLL_STATE_SETTLING) {
                    loadMoreIfAtEnd(recyclerView)
                }
                lastState = newState
            }
        }

    /**
     * Each branch ignores results that are not OK and results with no data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_SHARE_FILE -> {
                if (resultCode != Activity.RESULT_OK || data == null) return
                val bundle = data.extras ?: return
                // Sharing takes two steps. shareFile opens the picker, and only a result with both
                // a non-empty file id and a non-empty selectedItem reaches forwardFiles, as a
                // one-element list.
                var shareFileId = bundle.getString(SHARE_FILE_ID)
                if (shareFileId.isNullOrEmpty()) {
                    return
                }

                var item = data.getStringExtra("selectedItem")
                if (item.isNullOrEmpty()) {
                    return
                }
                val selectedItems = ArrayList<String>()
                selectedItems.add(item)

                if (selectedItems.size > 0) {
                    forwardFiles(selectedItems, shareFileId)
                }
            }

            REQUEST_FILTER -> {
                if (resultCode != Activity.RESULT_OK || data == null) return
                val params = data.getSerializableExtra("filters_serializable")
                if (params !is MMSearchFilterParams) return

                // The layout is rebuilt before the filter is applied. A filter whose fileType is 2
                // switches to the image grid, and any other value switches to the linear list.
                setupRecyclerView(params.fileType == 2)
                viewModel.applyFilter(params)
            }

            REQUEST_VIEW_FILE -> {
                if (resultCode != Activity.RESULT_OK || data == null) return
                // The viewer reports what happened to the file. A missing action defaults to 0,
                // which deleteFileByWebId ignores.
                val action = data.getIntExtra("action", 0)
                val fileWebId = data.getStringExtra("zoomFileWebId")
                deleteFileByWebId(action, fileWebId)
            }
        }
    }

    /**
     * Passes the chosen target and the file id to MMForwardFileHelper, along with the current
     * session, this fragment as receiver and REQUEST_FORWARD_FILE.
     */
    private fun forwardFiles(selectedItems: ArrayList<String>, shareFileId: String) {
        val fm = getFragmentManagerByType(1)
        MMForwardFileHelper.show(
            fm,
            selectedItems,
            shareFileId,
            sessionId,
            null,
            this,
            REQUEST_FORWARD_FILE
        )
    }

    /**
     * Only action 1 from the viewer removes the file through the view model. Blank ids and any
     * other action change nothing.
     */
    private fun deleteFileByWebId(action: Int, fileWebId: String?) {
        if (fileWebId.isNullOrBlank()) {
            return
        }

        when (action) {
            1 -> viewModel.removeFile(fileWebId)
            else -> {}
        }.exhaustive
    }

    /**
     * Asks for the next page when the last item is visible and the list holds more items than are
     * attached. Example: 20 items, 8 attached children and last visible position 19 gives 19 >=
     * 19, so it loads. With 6 items all on screen, itemCount is not greater than childCount, so
     * nothing loads. This path passes false to requestLoad, while refresh and retry pass true.
     */
    fun loadMoreIfAtEnd(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager ?: return
        val visiblePosition: Int =
            when (layoutManager) {
                is GridLayoutManager -> {
                    layoutManager.findLastVisibleItemPosition()
                }

                is StaggeredGridLayoutManager -> {
                    // A staggered grid reports one last position per span, and the largest is
                    // taken after sorting. Example: spans reporting [19, 17] sort to [17, 19] and
                    // yield 19.
                    val lastVisibleItemPositions =
                        IntArray(layoutManager.spanCount)
                    layoutManager.findLastVisibleItemPositions(
                        lastVisibleItemPositions
                    )
                    Arrays.sort(lastVisibleItemPositions)
                    lastVisibleItemPositions[lastVisibleItemPositions.size - 1]
                }

                else -> {
                    (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                }
            }

        val itemCount = layoutManager.itemCount
        // The childCount > 0 test skips the check while nothing is laid out yet.
        if (layoutManager.childCount > 0 && itemCount > layoutManager.childCount && (visiblePosition >= itemCount - 1)) {
            viewModel.requestLoad("reach end load more", false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.zm_mm_file_content, container, false)
        sortByButton = view.findViewById(R.id.sort_by_button)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        recyclerView = view.findViewById(R.id.rvItems)
        titleView = view.findViewById(R.id.txtTitle)
        searchBar = view.findViewById(R.id.edtSearch)
        filterButton = view.findViewById(R.id.filters_btn)
        authFileStorageButton = view.findViewById(R.id.authFileStorageButton)
        authenticateFileStorageLayout = view.findViewById(R.id.authenticateFileStorageLayout)
        authTypeTextView = view.findViewById(R.id.authTypeTextView)
        sortFilterView = view.findViewById(R.id.panel_listview_content_title)

        loadingErrorView = view.findViewById(R.id.txtLoadingError)
        // The error text is stored as HTML and rendered in legacy mode. Tapping it retries the
        // load, as wired in bindClickListeners.
        loadingErrorView.text =
            HtmlCompat.fromHtml(
                getString(R.string.zm_lbl_content_load_error),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        emptyView = view.findViewById(R.id.txtEmptyView)

        val arguments = arguments
        if (arguments != null) {
            // A missing session id becomes an empty string, which makes the blank check below
            // close the fragment.
            sessionId = arguments.getString(SESSION_ID) ?: ""
            fileMode = arguments.getInt(FILE_MODE, 0)
            folder = arguments.getSerializable(FILE_STORAGE_INFO) as ZmFolder?
        }

        // isRoom only chooses between the chat and the channel empty texts. It is looked up only
        // when the session exists and is a group.
        var isGroup = false
        var isRoom = false
        val pt = PTApp.getInstance().zoomMessenger
        if (pt != null && !ZmStringUtils.isEmptyOrNull(sessionId)) {
            val chatSession = pt.getSessionById(sessionId)
            if (chatSession != null) {
                isGroup = chatSession.isGroup
            }
        }

        if (isGroup && pt != null) {
            val group: ZoomGroup? = pt.getGroupById(sessionId)
            if (group != null) {
                isRoom = group.isRoom
            }
        }
        // 0 = files, 1 = images, 2 = whiteboards
        when (fileMode) {
            // Only the files mode shows the sort and filter panel. Images and whiteboards hide it.
            0 -> {
                sortFilterView.visibility = View.VISIBLE
                titleView.setText(R.string.zm_mm_lbl_group_files)
                emptyView.setText(
                    if (!isRoom) R.string.zm_lbl_session_content_no_result_for_file_in_chat_209757
                    else R.string.zm_lbl_session_content_no_result_for_file_in_channel_209757
                )
            }

            1 -> {
                sortFilterView.visibility = View.GONE
                titleView.setText(R.string.zm_mm_lbl_group_images)
                emptyView.setText(
                    if (!isRoom) R.string.zm_lbl_session_content_no_result_for_image_in_chat_209757
                    else R.string.zm_lbl_session_content_no_result_for_image_in_channel_209757
                )
            }

            2 -> {
                sortFilterView.visibility = View.GONE
                titleView.setText(R.string.zm_mm_lbl_group_whiteboards_194181)
                emptyView.setText(
                    if (!isRoom) R.string.zm_lbl_session_content_no_result_for_whiteboard_in_chat_209757
                    else R.string.zm_lbl_session_content_no_result_for_whiteboard_in_channel_209757
                )
            }
        }

        // Closes when there is no session: missing arguments leave sessionId uninitialized, and a
        // missing value leaves it blank. In both cases the state restore, the folder title and the
        // click binding below are skipped.
        if (!this::sessionId.isInitialized || sessionId.isBlank()) {
            finishFragment(false)
            return view
        }

        savedInstanceState?.apply {
            unshareReqId = getString("mUnshareReqId")
            shareReqId = getString("mShareReqId")
            clickFileId = getString("mClickFileId")
        }

        // A folder view hides search. When the folder has a name, that name replaces the mode
        // title set above.
        folder?.also {
            searchBar.visibility = View.GONE
        }
        folder?.name?.also {
            titleView.text = it
        }

        bindClickListeners(view)

        // On tablets the title bar shows a close button instead of back, with a white background
        // and primary text color.
        if (ZmDeviceUtils.isTabletNew(VideoBoxApplication.getNonNullInstance())) {
            view.findViewById<Button>(R.id.btnClose).visibility = View.VISIBLE
            view.findViewById<ImageButton>(R.id.btnBack).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.panelTitleBar)
                .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.zm_white))
            titleView.apply {
                setTextColor(ContextCompat.getColor(requireContext(), R.color.zm_v2_txt_primary))
            }
        }

        return view
    }

    /**
     * Dismisses any open sort menu so it does not outlive the visible screen.
     */
    override fun onPause() {
        super.onPause()
        dismissSortMenu()
    }

    /**
     * Keys must match the ones read back in onCreateView.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.apply {
            putString("mUnshareReqId", unshareReqId)
            putString("mShareReqId", shareReqId)
            putString("mClickFileId", clickFileId)
        }
    }

    /**
     * Folder, mode and session are given to the view model before the first requestLoad, so that
     * load uses them. Observers are attached afterwards. LiveData still delivers its latest value
     * once the view lifecycle is active, so the first result is not missed. The recycler is set up
     * last, as a grid only for mode 1.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        val provider = ViewModelProvider(this)
        viewModel = provider.get(MMSessionFilesViewModel::class.java)

        folder?.let {
            viewModel.setFolder(it)
        }
        viewModel.setFileMode(fileMode)
        viewModel.setSessionId(sessionId)
        viewModel.requestLoad("onViewCreated", true)

        viewModel.folderLiveData.observe(viewLifecycleOwner, this::onFolderLoaded)
        viewModel.authTypeLiveData.observe(viewLifecycleOwner, this::updateAuthTypeText)

        // The sort option is collected only while the view is at least STARTED, and collection
        // restarts on each start, so the button label and its accessibility text follow the
        // current sort.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.sortOptionFlow.collect { sortOption ->
                    when (sortOption) {
                        SearchContentResultSortType.MOST_RELEVANT -> {
                            sortByButton.text = getString(R.string.zm_lbl_search_sort_by_relevant_119637)
                            sortByButton.contentDescription =
                                getString(R.string.zm_lbl_search_sort_by_relevant_acc_text_212356)
                        }

                        SearchContentResultSortType.NAME_A_TO_Z -> {
                            sortByButton.text = getString(R.string.zm_search_sort_by_alphabetical_212554)
                            sortByButton.contentDescription =
                                getString(R.string.zm_search_sort_by_alphabetical_acc_button_212554)
                        }

                        SearchContentResultSortType.MOST_RECENTLY_ADDED -> {
                            sortByButton.text = getString(R.string.zm_search_sort_by_most_recently_added_212554)
                            sortByButton.contentDescription =
                                getString(R.string.zm_search_sort_by_most_recently_added_acc_button_212554)
                        }
                    }.exhaustive
                }
            }
        }
        viewModel.authUrlLiveData.observe(viewLifecycleOwner, this::updateAuthLayoutVisibility)
        viewModel.filterLiveData.observe(viewLifecycleOwner, this::updateFilterButton)
        viewModel.commonErrorLiveData.observe(viewLifecycleOwner, this::showCommonError)
        viewModel.refreshingLiveData.observe(viewLifecycleOwner, this::updateRefreshing)
        viewModel.fileStateLiveData.observe(viewLifecycleOwner, this::onFileListStateChanged)

        setupRecyclerView(fileMode == 1)
    }

    /**
     * A null value leaves the spinner as it is.
     */
    private fun updateRefreshing(refreshing: Boolean?) {
        refreshing?.let {
            swipeRefreshLayout.isRefreshing = it
        }
    }

    /**
     * The authentication banner is shown exactly when the view model holds a non-blank
     * authorization URL. onFileClick uses the same value to decide whether a storage file needs
     * the authenticate dialog.
     */
    private fun updateAuthLayoutVisibility(path: String?) {
        if (path.isNullOrBlank()) {
            authenticateFileStorageLayout.visibility = View.GONE
        } else {
            authenticateFileStorageLayout.visibility = View.VISIBLE
        }
    }


    private fun openAuthorization() {
        openAuthUrl()
    }

    /**
     * Opens the current authorization URL unchanged. Nothing happens when the URL is blank or the
     * fragment has no context.
     */
    private fun openAuthUrl() {
        val url = viewModel.authUrlLiveData.value
        if (url.isNullOrBlank()) {
            return
        }
        if (context == null) {
            return
        }

        IMUrlUtils.openUrl(context, url)
    }

    /**
     * Fills the banner sentence with the storage name for the auth type. An unknown type puts an
     * empty name into the sentence.
     */
    private fun updateAuthTypeText(authType: Int) {
        val storageNameRes = FileIntegrationUtil.getStorageNameRes(authType)
        authTypeText = if (storageNameRes == null) {
            ""
        } else {
            getString(storageNameRes)
        }
        authTypeTextView.text = getString(
            R.string.zm_search_authenticate_to_view_212554,
            authTypeText
        )
    }

    private fun finishFragmentFromBack(view: View) {
        finishFragment(true)
    }

    /**
     * The open event is logged only when the messenger and the session are both found, with the
     * session's group flag.
     */
    private fun trackContentOpened() {
        val zoomMessenger = PTApp.getInstance().zoomMessenger ?: return
        val session: ZoomChatSession? = zoomMessenger.getSessionById(sessionId)
        if (session == null) {
            return
        }
        ZoomLogEventTracking.eventTrackOpenContent(session.isGroup)
    }

    /**
     * The button text is the filter count text prepared in MMSearchFilterParams.
     */
    private fun updateFilterButton(params: MMSearchFilterParams) {
        filterButton.text = params.filtersCountText
    }

    /**
     * Error types with no mapped message show no toast.
     */
    private fun showCommonError(errorType: MMFileStorageViewModel.Companion.CommonErrorType) {
        val messageRes = FileIntegrationUtil.getErrorMessageRes(errorType)
        if (messageRes != null) {
            ZMToast.show(
                context,
                getString(messageRes),
                Toast.LENGTH_LONG,
                Gravity.CENTER
            )
        }
    }

    /**
     * LOADING shows any partial data while keeping the spinner on, and already shows the empty
     * text when that data is null or empty. SUCCESS replaces the items and stops the spinner.
     * ERROR stops the spinner, shows a toast and the retry text, and does not touch the adapter's
     * items.
     */
    private fun onFileListStateChanged(result: RepositoryResult<*>) {
        val state = result.status
        when (state) {
            Status.LOADING -> {
                swipeRefreshLayout.isRefreshing = true
                (result.data as List<Any>?)?.also {
                    adapter.setItems(it)
                }
                loadingErrorView.visibility = View.GONE
                emptyView.visibility = if ((result.data as Collection<*>?).isNullOrEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            Status.SUCCESS -> {
                swipeRefreshLayout.isRefreshing = false
                (result.data as List<Any>?)?.also {
                    adapter.setItems(it)
                }
                emptyView.visibility = if ((result.data as Collection<*>?).isNullOrEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                loadingErrorView.visibility = View.GONE
            }

            Status.ERROR -> {
                swipeRefreshLayout.isRefreshing = false
                ZMToast.show(
                    context,
                    getString(R.string.zm_msg_error_message_unknown_error_212554),
                    Toast.LENGTH_LONG,
                    Gravity.CENTER
                )
                loadingErrorView.visibility = View.VISIBLE
                emptyView.visibility = View.GONE
            }
        }.exhaustive
    }

    /**
     * Adopts the loaded folder's id only when this screen was opened without a folder and the id
     * is non-blank. Otherwise, if the folder is marked as a plain search without third-party file
     * integration, the folder id is cleared to null. A null folder changes nothing.
     */
    private fun onFolderLoaded(folder: ZmFolder?) {
        folder?.also {
            if (it.id.isNotBlank() && this.folder == null) {
                viewModel.setFolderId(it.id)
            } else if (it.isZoomNormalSearchWithout3rdPartyFileIntegration == true) {
                viewModel.setFolderId(null)
            }
        }
    }

    /**
     * Builds a new adapter and layout manager for the given mode, using the view model's current
     * search text or an empty string. It is called from onViewCreated and again after each applied
     * filter.
     */
    private fun setupRecyclerView(
        isImageMode: Boolean = false
    ) {
        val searchText = viewModel.currentSearchText ?: ""
        val listener = object : MMSessionFilesAdapter.OnItemClickListener {
            override fun onFileClick(zoomFile: MMZoomFile) {
                // Files whose storage source is nonzero open through their location link. When an
                // authorization URL is pending, the user must first confirm an authenticate
                // dialog, and both paths rewrite the link through getAuthUrl. fileType 7 opens its
                // integration URL unchanged, and every other file opens the in-app viewer.
                if (zoomFile.fileStorageSource != 0) {
                    val authUrl = viewModel.authUrlLiveData.value
                    if (authUrl.isNullOrBlank()) {
                        openIntegrationUrl(zoomFile.locationLink, true)
                        return
                    }
                    val type =
                        viewModel.authTypeLiveData.value ?: 1
                    val integerType = FileIntegrationUtil.getStorageNameRes(type)
                    var value: String = if (integerType != null) {
                        getString(integerType)
                    } else {
                        ""
                    }
                    val dialog = ZMAlertDialog.Builder(requireContext())
                        .setMessage(getString(R.string.zm_You_need_to_authenticate_to_212554, value))
                        .setTitle(getString(R.string.zm_authenticate_to_212554, value))
                        .setNegativeButton(
                            R.string.zm_btn_cancel_160917, null
                        ).setPositiveButton(
                            R.string.zm_search_authenticate_212554
                        ) { _: DialogInterface, _: Int ->
                            openIntegrationUrl(zoomFile.locationLink, true)
                        }.create()
                    dialog.show()
                    // The positive button is read after show and may be null, hence the safe call
                    // before its description is set.
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        ?.setContentDescription(getString(R.string.zm_search_authenticate_link_212554))
                } else if (zoomFile.fileType == 7) {
                    openIntegrationUrl(zoomFile.fileIntegrationUrl, false)
                } else {
                    openFileViewer(zoomFile.webID)
                }
            }

            // The long click is always consumed, whether or not showFileMenu ends up showing a
            // menu.
            override fun onFileLongClick(zoomFile: MMZoomFile): Boolean {
                showFileMenu(zoomFile)
                return true
            }

            override fun onFolderClick(folder: ZmFolder) {
                // Opening a subfolder launches a new instance of this screen for the same session,
                // in mode 0, with request code 0 and the clicked folder.
                launch(
                    this@MMSessionFilesFragment,
                    sessionId,
                    0,
                    0,
                    folder
                )
            }

            override fun onFolderLongClick(folder: ZmFolder): Boolean {
                return true
            }
        }
        adapter =
            MMSessionFilesAdapter(
                searchText,
                isImageMode,
                listener
            )

        recyclerView.layoutManager = createLayoutManager(isImageMode)
        recyclerView.adapter = adapter

        // The grid spacing is added only in image mode and removed otherwise.
        if (isImageMode) {
            recyclerView.addItemDecoration(gridDecoration)
        } else {
            recyclerView.removeItemDecoration(gridDecoration)
        }

        // Removing before adding keeps exactly one scroll listener, even though this method runs
        // more than once.
        recyclerView.removeOnScrollListener(scrollListener)
        recyclerView.addOnScrollListener(scrollListener)
    }

    /**
     * Empty ids open nothing. The viewer's result returns under REQUEST_VIEW_FILE and ends in
     * deleteFileByWebId. The open is logged after the viewer's show call.
     */
    private fun openFileViewer(fileWebId: String) {
        if (fileWebId.isEmpty()) return
        MMContentFileViewerFragment.show(
            this,
            sessionId,
            "",
            "",
            0L,
            fileWebId,
            REQUEST_VIEW_FILE,
        )
        trackContentOpened()
    }

    /**
     * Puts the file id and session into the picker bundle and logs the share event. It then opens
     * the tablet or the phone picker, and both use REQUEST_SHARE_FILE, so the choice comes back to
     * onActivityResult.
     */
    private fun shareFile(file: MMZoomFile) {
        val args =
            Bundle().apply {
                putString(SHARE_FILE_ID, file.webID)
                putString(SESSION_ID, sessionId)
            }

        val sessionOsTip =
            PTApp.getInstance().zoomMessenger?.myNotesGetOption() == 1
        ZoomLogEventTracking.eventTrackIntegrationFileShare(
            file.fileIntegrationType,
            false,
            file.fileIntegrationThirdFileStorage
        )
        if (ZmDeviceUtils.isTabletNew(VideoBoxApplication.getNonNullInstance())) {
            ShareFileSelectTabletFragment.show(
                getFragmentManagerByType(1),
                MMSessionFilesFragment::class.java.name,
                args,
                false,
                false,
                sessionOsTip,
                0,
                file.isIntegrationType,
                REQUEST_SHARE_FILE
            )
        } else {
            ShareFileSelectFragment.show(
                this,
                args,
                false,
                false,
                sessionOsTip,
                0,
                file.isIntegrationType,
                REQUEST_SHARE_FILE
            )
        }
    }

    /**
     * Image mode uses a grid whose column count comes from an integer resource. Every other mode
     * uses a vertical linear list.
     */
    private fun createLayoutManager(isImageMode: Boolean = false): RecyclerView.LayoutManager {
        return if (isImageMode) {
            val spanCount = resources.getInteger(R.integer.zm_content_max_images_each_line)
            val layoutManager = GridLayoutManager(context, spanCount)
            // The lookup reads the adapter field each time spans are computed, not when it is
            // created. It therefore uses whichever adapter setupRecyclerView assigned after this
            // call.
            layoutManager.spanSizeLookup =
                object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // items of view type 1 take a single cell, all others span the full row
                        return if (adapter.getItemViewType(position) != 1) {
                            spanCount
                        } else {
                            1
                        }
                    }
                }
            layoutManager
        } else {
            LinearLayoutManager(context)
        }
    }

    /**
     * Pull-to-refresh and the error text both force a full reload with true. The sort button opens
     * the menu with the flow's current value.
     */
    private fun bindClickListeners(view: View) {
        view.findViewById<ImageButton>(R.id.btnBack)
            .setOnClickListener { finishFragmentFromBack(it) }
        view.findViewById<Button>(R.id.btnClose).setOnClickListener { finishFragment(true) }
        loadingErrorView.setOnClickListener {
            viewModel.requestLoad("on error loading click", true)
        }
        searchBar.setOnClickListener { startSearch() }
        sortByButton.setOnClickListener { showSortMenu(viewModel.sortOptionFlow.value) }
        filterButton.setOnClickListener { openFilters() }
        authFileStorageButton.setOnClickListener { openAuthorization() }
        swipeRefreshLayout.setOnRefreshListener { viewModel.requestLoad("on refresh", true) }
    }

    /**
     * Builds two options: alphabetical or most relevant, depending on viewModel.isNameSort, plus
     * most recently added. The option equal to type is marked selected. A null type or a missing
     * context shows nothing.
     */
    private fun showSortMenu(type: SearchContentResultSortType?) {
        if (context == null) {
            return
        }
        if (type == null) {
            return
        }

        val context = context ?: return
        val adapter = SortMenuAdapter<SortMenuItem>(context)
        val sortOptions = ArrayList<SortMenuItem>()

        if (viewModel.isNameSort) {
            sortOptions.add(
                SortMenuItem(
                    getString(R.string.zm_search_sort_by_alphabetical_212554),
                    SearchContentResultSortType.NAME_A_TO_Z.ordinal,
                    type == SearchContentResultSortType.NAME_A_TO_Z,
                    getString(R.string.zm_msg_selected_292937)
                )
            )
        } else {
            sortOptions.add(
                SortMenuItem(
                    getString(R.string.zm_lbl_search_sort_by_relevant_119637),
                    SearchContentResultSortType.MOST_RELEVANT.ordinal,
                    type == SearchContentResultSortType.MOST_RELEVANT,
                    getString(R.string.zm_msg_selected_292937)
                )
            )
        }

        sortOptions.add(
            SortMenuItem(
                getString(R.string.zm_search_sort_by_most_recently_added_212554),
                SearchContentResultSortType.MOST_RECENTLY_ADDED.ordinal,
                type == SearchContentResultSortType.MOST_RECENTLY_ADDED,
                getString(R.string.zm_msg_selected_292937)
            )
        )
        adapter.addAll(sortOptions)

        // Any earlier menu is dismissed before a new one is built.
        this@MMSessionFilesFragment.dismissSortMenu()

        getContext()?.let { ctx ->
            sortMenu = ContextMenuDialog.builder(ctx)
                .setTitleView(PermissionDialogHelper.createTitleView(ctx, null, getString(R.string.zm_lbl_sort_by_119637)))
                .setMenuAdapter(
                    adapter,
                    object : ContextMenuDialog.OnContextMenuClickListener {
                        // Only a tap on an item changes the sort. The other two callbacks do
                        // nothing.
                        override fun onContextMenuClick(view: View, i: Int) {
                            adapter.getItem(i)?.apply {
                                applySortOption(this)
                            }
                        }

                        override fun onItemAction(view: View, i: Int, label: CharSequence?, icon: Any?) {
                        }

                        override fun onItemSelected(i: Int) {
                        }

                    })
                .build()
            sortMenu?.show(activity?.supportFragmentManager)
        }

    }

    private fun dismissSortMenu() {
        sortMenu?.dismiss()
        sortMenu = null
    }


    /**
     * Shows no menu in these cases: a pending file whose request is still in progress, a missing
     * content manager, messenger or current user, a file unknown to the content manager, or file
     * transfer turned off. The looked-up file object only serves as an existence check and is
     * released right away.
     */
    private fun showFileMenu(file: MMZoomFile) {
        if (context == null) return
        if (file.isPending && PendingFileHelper.getInstance().isInProgress(file.reqId)) {
            return
        }

        val pt =
            PTApp.getInstance().zoomFileContentMgr ?: return
        val zoomMessenger = PTApp.getInstance().zoomMessenger ?: return
        val buddy = zoomMessenger.myself ?: return
        val zoomFile: ZoomFile? = pt.getFileWithWebFileID(file.webID)
        if (zoomFile == null) {
            return
        }
        pt.destroyFileObject(zoomFile)
        if (PTApp.getInstance().isFileTransferDisabled) {
            return
        }

        val adapter: ZMMenuAdapter<MMContentFilesListView.FileActionItem> =
            ZMMenuAdapter(
                getContext(),
                false
            )

        val items =
            ArrayList<MMContentFilesListView.FileActionItem>()
        // Share needs a non-empty web id. Delete also needs the current user to own the file and
        // the storage source to be 0. Example: another member's file gets only Share, and a file
        // with an empty web id gets no menu.
        if (file.webID != null && !file.webID.isEmpty()) {
            val item = MMContentFilesListView.FileActionItem(
                getString(R.string.zm_btn_share),
                5
            )
            item.fileWebId = file.webID
            items.add(item)
        }
        if (file.webID != null && !file.webID.isEmpty() && ZmStringUtils.isSameString(
                buddy.jid,
                file.ownerJid
            ) && file.fileStorageSource == 0
        ) {
            val item = MMContentFilesListView.FileActionItem(
                getString(R.string.zm_btn_delete),
                1
            )
            item.fileWebId = file.webID
            items.add(item)
        }

        if (items.size == 0) return
        adapter.addAll(items)

        getContext()?.also {
            ZMAlertDialog.Builder(it).setAdapter(
                adapter
            ) { _: DialogInterface?, i: Int ->
                val item = adapter.getItem(i)
                onFileMenuAction(item.action, file)
            }.create().show()
        }

    }

    /**
     * Any action other than the two listed is ignored.
     */
    private fun onFileMenuAction(
        action: Int,
        file: MMZoomFile
    ) {
        // 1 = delete, 5 = share
        when (action) {
            1 -> confirmDeleteFile(file.webID)
            5 -> shareFile(file)
            else -> {}
        }.exhaustive
    }

    /**
     * The file is deleted through the view model only after the user confirms. Cancel closes the
     * dialog without changes.
     */
    private fun confirmDeleteFile(fileWebId: String) {
        if (ZmStringUtils.isEmptyOrNull(fileWebId)) {
            return
        }
        val dialog: Dialog = ZMAlertDialog.Builder(requireContext())
            .setTitle(R.string.zm_msg_delete_file_confirm_89710)
            .setMessage(R.string.zm_msg_delete_file_warning_89710)
            .setNegativeButton(R.string.zm_btn_cancel, null)
            .setPositiveButton(R.string.zm_btn_delete) { dialog: DialogInterface?, which: Int ->
                viewModel.deleteFile(fileWebId)
            }.create()
        dialog.show()
    }

    /**
     * The action is the ordinal set in showSortMenu, so values()[action] recovers the type. The
     * when then maps each type to itself before it is handed to the view model.
     */
    private fun applySortOption(item: SortMenuItem) {
        val type = SearchContentResultSortType.values()[item.action]
        val sortType = when (type) {
            SearchContentResultSortType.MOST_RELEVANT -> SearchContentResultSortType.MOST_RELEVANT
            SearchContentResultSortType.NAME_A_TO_Z -> SearchContentResultSortType.NAME_A_TO_Z
            SearchContentResultSortType.MOST_RECENTLY_ADDED -> SearchContentResultSortType.MOST_RECENTLY_ADDED
        }.exhaustive
        viewModel.setSortOption(sortType)
    }

    /**
     * Blank URLs open nothing. Storage links first pass through the view model's getAuthUrl, while
     * integration URLs open as given, in the hosting activity.
     */
    private fun openIntegrationUrl(url: String?, isFromStorage: Boolean = false) {
        if (url.isNullOrBlank()) {
            return
        }
        val newUrl = if (isFromStorage) {
            viewModel.getAuthUrl(url)
        } else {
            url
        }

        IMUrlUtils.openUrl(activity, newUrl)
    }

    /**
     * Opens the filter screen pre-filled with the current parameters. Its result returns under
     * REQUEST_FILTER.
     */
    private fun openFilters() {
        val params = viewModel.filterLiveData.value
        SearchFilterFragment.show(
            this,
            REQUEST_FILTER,
            0,
            sessionId,
            params,
            MMSessionFilesFragment::class.java.name
        )
    }

    /**
     * Search opens only when the user is signed on and a session id is set.
     */
    private fun startSearch() {
        if (!PTApp.getInstance().isWebSignedOn || sessionId.isEmpty()) return
        IMSearchTabFragment.show(
            this,
            0,
            sessionId
        )
    }
}
