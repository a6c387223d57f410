package com.belrozo.videobox.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.belrozo.videobox.SimpleActivity
import us.zoom.androidlib.app.ZMDialogFragment

/** The chat search screen, opened on a session; its search tabs are not part of this build. */
class IMSearchTabFragment : ZMDialogFragment() {
    companion object {
        private const val ARG_SESSION_ID = "sessionId"

        @JvmStatic
        fun show(fragment: Fragment, requestCode: Int, sessionId: String) {
            val args = Bundle()
            args.putString(ARG_SESSION_ID, sessionId)
            SimpleActivity.show(fragment, IMSearchTabFragment::class.java.name, args, requestCode, false, 1)
        }
    }
}
