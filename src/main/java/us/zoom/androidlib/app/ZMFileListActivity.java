package us.zoom.androidlib.app;

import android.app.Activity;
import android.content.Intent;

import us.zoom.proguard.ZmActivityLauncher;

/**
 * The in-app file list used before Android Q: it lists files of the given suffixes and returns
 * the chosen one's path as "selected_file_path".
 */
public class ZMFileListActivity extends ZMActivity {
    public static final String ARG_ADAPTER = "adapter";
    public static final String ARG_SUFFIXES = "suffixes";
    public static final String ARG_ROOT_DIR = "rootDir";
    public static final String ARG_BUTTON_TEXT = "buttonText";
    public static final String ARG_PROMPT = "prompt";

    public static void startFileListActivity(Activity activity, Class<?> adapterClass, int requestCode,
                                             String[] suffixes, String rootDir, int buttonTextId, String prompt) {
        Intent intent = new Intent(activity, ZMFileListActivity.class);
        // The adapter class goes across by name, so the class must be loadable under that name
        // when the list starts.
        intent.putExtra(ARG_ADAPTER, adapterClass.getName());
        intent.putExtra(ARG_SUFFIXES, suffixes);
        intent.putExtra(ARG_ROOT_DIR, rootDir);
        // A string resource id, not the text itself.
        intent.putExtra(ARG_BUTTON_TEXT, buttonTextId);
        intent.putExtra(ARG_PROMPT, prompt);
        // The chosen path comes back in onActivityResult under this requestCode.
        ZmActivityLauncher.startActivityForResult(activity, intent, requestCode);
    }
}
