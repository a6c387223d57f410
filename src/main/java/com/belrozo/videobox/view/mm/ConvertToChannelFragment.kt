/*
 * Screen that takes a new chat topic and asks MMConvertToChannelViewModel to convert the group
 * named by the group jid argument into a channel. start launches it through SimpleActivity with
 * the jid in the arguments bundle. onViewCreated binds views and listeners, then onActivityCreated
 * reads the jid and subscribes to the view model's LiveData. Warning text and topic flow from the
 * view model into the views, and the Convert click sends the trimmed topic back. convertResult
 * events drive the waiting dialog and either close the screen on success or show an error.
 */
package com.belrozo.videobox.view.mm

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.repository.other.RepositoryResult
import com.belrozo.videobox.repository.other.Status
import com.belrozo.videobox.viewmodel.MMConvertToChannelViewModel
import us.zoom.androidlib.app.ZMDialogFragment
import us.zoom.androidlib.utils.ZmKeyboardUtils
import us.zoom.androidlib.utils.ZmSnackbarUtils
import us.zoom.androidlib.widget.WaitingDialog
import us.zoom.androidlib.widget.ZMToast
import us.zoom.proguard.ConsumableEvent
import us.zoom.videomeetings.R

class ConvertToChannelFragment : ZMDialogFragment() {
    private lateinit var viewModel: MMConvertToChannelViewModel
    private lateinit var warningMessageTextView: TextView
    private lateinit var btnBack: ImageButton
    private lateinit var btnConvert: Button
    private lateinit var editChatTopic: EditText
    private lateinit var clearAllButton: ImageButton

    /**
     * Held so that a later LOADING event or the final result can dismiss it; null when no dialog
     * is showing.
     */
    private var waitingDialog: WaitingDialog? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(MMConvertToChannelViewModel::class.java)

        // A missing or blank jid closes the screen and returns before any observer is registered,
        // so the view model never receives an empty jid.
        arguments?.getString(ARG_GROUP_JID)?.takeIf { !it.isBlank() }?.let { groupJid ->
            viewModel.setGroupJid(groupJid)
        } ?: run {
            finishFragment(true)
            return
        }

        // Observers are added after onViewCreated has assigned the lateinit views, because
        // onActivityCreated runs after it. viewLifecycleOwner stops delivery once the view is
        // destroyed.
        viewModel.warningMessageArg.observe(viewLifecycleOwner) {
            updateWarningMessage(it)
        }
        viewModel.chatTopic.observe(viewLifecycleOwner) {
            updateChatTopic(it)
        }
        viewModel.convertResult.observe(viewLifecycleOwner) {
            onConvertStatusChanged(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.zm_mm_convert_to_channel_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        warningMessageTextView = view.findViewById(R.id.descText)
        btnBack = view.findViewById(R.id.btnBack)
        btnConvert = view.findViewById(R.id.btnConvert)
        editChatTopic = view.findViewById(R.id.editChatTopic)
        clearAllButton = view.findViewById(R.id.clearAllButton)

        // Starts disabled. The text watcher enables it once the topic holds a non-blank character,
        // including when updateChatTopic fills the field.
        btnConvert.isEnabled = false

        bindListeners()
    }

    private fun updateWarningMessage(partnerName: String?) {
        partnerName?.let {
            warningMessageTextView.text = getString(R.string.zm_convert_to_channel_warn_msg_312009, it)
        }
    }

    private fun updateChatTopic(topic: String?) {
        topic?.let {
            editChatTopic.setText(it)
        }
    }

    private fun onConvertClicked(v: View?) {
        ZmKeyboardUtils.closeSoftKeyboard(context, view)

        // Leading and trailing whitespace is removed before sending, so "  Team  " becomes "Team".
        val newName = editChatTopic.text.toString().trim().toString()
        viewModel.convertToChannel(newName)
    }

    private fun onConvertStatusChanged(status: ConsumableEvent) {
        // A null content ends handling here without touching the dialog.
        val result = status.content as RepositoryResult<*>? ?: return

        when (result.status) {
            Status.LOADING -> {
                showWaitingDialog()
            }
            Status.SUCCESS -> {
                waitingDialog?.dismiss()
                finishFragment(Activity.RESULT_OK)
            }
            Status.ERROR -> {
                waitingDialog?.dismiss()
                // The error message is parsed as an int. A value of 10 shows the disconnected
                // toast, and a value equal to the same-group-name string id shows that toast; both
                // return early. Any other number, a null message, or non-numeric text that makes
                // toInt throw falls through to the generic snackbar.
                try {
                    result.message?.toInt()?.let {
                        when (it) {
                            10 -> {
                                ZMToast.show(context, R.string.zm_msg_disconnected_try_again, Toast.LENGTH_LONG)
                                return
                            }
                            R.string.zm_mm_create_same_group_name_error_59554 -> {
                                ZMToast.show(context, R.string.zm_mm_create_same_group_name_error_59554, Toast.LENGTH_LONG)
                                return
                            }
                        }
                    }
                } catch (_: Exception) {
                }
                showUnknownError()
            }
        }
    }

    private fun showWaitingDialog() {
        // Any earlier dialog is dismissed first, so repeated LOADING events never stack dialogs. A
        // detached fragment, with a null context, gets no dialog.
        waitingDialog?.dismiss()
        waitingDialog = null

        if (context != null) {
            waitingDialog = WaitingDialog.newInstance(R.string.zm_msg_waiting)
            waitingDialog?.isCancelable = false
            waitingDialog?.show(parentFragmentManager, WaitingDialog::class.java.name)
        }
    }

    /**
     * Clearing the text triggers the watcher, which disables Convert and hides this button.
     */
    private fun onClearClicked(v: View?) {
        editChatTopic.setText("")
        editChatTopic.requestFocus()
    }

    private fun showUnknownError() {
        ZmSnackbarUtils.Short(getContentView(),
            getString(R.string.zm_alert_unknown_error)).show()
    }

    private fun bindListeners() {
        btnBack.setOnClickListener { onBackClicked(it) }
        editChatTopic.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Convert checks the trimmed text but the clear button checks the raw text. A
                // topic of only spaces therefore shows the clear button while Convert stays
                // disabled.
                btnConvert.isEnabled =  s != null && s.toString().trim().toString().isNotEmpty()
                if (s.isNullOrEmpty()) {
                    clearAllButton.visibility = View.GONE
                } else {
                    clearAllButton.visibility = View.VISIBLE
                }
            }
        })
        btnConvert.setOnClickListener { onConvertClicked(it) }
        clearAllButton.setOnClickListener { onClearClicked(it) }
    }

    private fun onBackClicked(v: View?) {
        finishFragment(true)
    }

    companion object {
        private const val ARG_GROUP_JID = "com.belrozo.videobox.view.mm.groupJid"

        fun start(fragment: Fragment, groupJid: String?, requestCode: Int) {
            // A null or blank jid launches nothing, matching the check in onActivityCreated.
            if (groupJid == null || groupJid.isBlank()) {
                return
            }

            val bundle = Bundle()
            bundle.putString(ARG_GROUP_JID, groupJid)
            SimpleActivity.show(
                fragment, ConvertToChannelFragment::class.java.name,
                bundle, requestCode, false, 1)
        }
    }
}
