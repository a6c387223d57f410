package com.belrozo.videobox.conference.ui.container.control.dynamic;

import android.widget.TextView;

import com.belrozo.videobox.confapp.InterpretationMgr;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

import us.zoom.proguard.DynamicContainerHost;
import us.zoom.videomeetings.R;

/**
 * Container for the interpretation language panel: it shows the language I listen to.
 */
public class LanguageInterpretationDynamicContainer extends BaseDynamicContainer {

    public LanguageInterpretationDynamicContainer(DynamicContainerHost c) {
        super(c);
    }

    @Override
    public void onResume() {
        TextView language = rootView == null ? null : rootView.findViewById(R.id.txtInterpretationLanguage);
        InterpretationMgr interpretationObj = ConfInstManager.getInstance().getDefaultConfContext().getInterpretationObj();
        // While the text view is missing or unbound, or the meeting has no interpretation object,
        // nothing changes and the old text stays.
        if (language == null || interpretationObj == null) {
            return;
        }
        // A null listen language is replaced by the original-language string; either one goes in
        // as the format argument of the message.
        String listenLanguage = interpretationObj.getListenLanguage();
        language.setText(language.getContext().getString(R.string.zm_msg_interpretation_language,
                listenLanguage == null ? language.getContext().getString(R.string.zm_msg_interpretation_original) : listenLanguage));
    }
}
