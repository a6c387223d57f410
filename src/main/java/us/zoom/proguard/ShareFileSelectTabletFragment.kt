package us.zoom.proguard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.belrozo.videobox.fragment.ShareFileSelectFragment

/**
 * The share picker on a tablet: a dialog over the screen, whose pick goes to the fragment that
 * opened it (found by its tag) as that fragment's activity result.
 */
class ShareFileSelectTabletFragment : ShareFileSelectFragment() {

    override fun onSelected(data: Intent) {
        val args = requireArguments()
        // The target is looked up by tag at pick time. If it is gone, the pick is dropped and the
        // picker still closes.
        parentFragmentManager.findFragmentByTag(args.getString(ARG_TARGET))
            ?.onActivityResult(args.getInt(ARG_REQUEST_CODE), Activity.RESULT_OK, data)
        finishFragment(true)
    }

    companion object {
        private const val ARG_TARGET = "targetFragment"
        private const val ARG_REQUEST_CODE = "requestCode"

        @JvmStatic
        fun show(fm: FragmentManager, targetFragment: String, args: Bundle, isExternal: Boolean, isTip: Boolean,
                 sessionOsTip: Boolean, fileKind: Int, isIntegrationType: Boolean, requestCode: Int) {
            val fragment = ShareFileSelectTabletFragment()
            // The caller's bundle is copied, so the two keys added here do not reach it, and they
            // override keys of the same name in args.
            fragment.arguments = Bundle(args).apply {
                putString(ARG_TARGET, targetFragment)
                putInt(ARG_REQUEST_CODE, requestCode)
            }
            fragment.show(fm, ShareFileSelectTabletFragment::class.java.name)
        }
    }
}
