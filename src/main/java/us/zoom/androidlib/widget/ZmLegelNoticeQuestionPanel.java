/*
 * Inflates a legal notice question layout into itself and starts hidden. refreshUI takes a string
 * resource ID, uses it for the text and the accessibility description, and shows the panel.
 */
package us.zoom.androidlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import us.zoom.androidlib.R;

public class ZmLegelNoticeQuestionPanel extends FrameLayout {

	private TextView mTvNoticeQuestion;

	public ZmLegelNoticeQuestionPanel(Context context) {
		this(context, null);
	}
	
    public ZmLegelNoticeQuestionPanel(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}
    
    public ZmLegelNoticeQuestionPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    
    protected void init(Context context) {
		// Inflation runs before the edit-mode check, so previews show the layout, but the TextView
		// stays null and refreshUI does nothing.
		View view = View.inflate(context, R.layout.zm_layout_legal_notice_question, this);
		if (this.isInEditMode()) {
			return;
		}

		mTvNoticeQuestion = view.findViewById(R.id.tvLegalNoticeQuestion);


		setVisibility(GONE);
	}
    
    public void refreshUI(int question) {
    	if (mTvNoticeQuestion == null) {
    		return;
    	}
    	// question must be a string resource ID; it is also resolved to a string and formatted
    	// into the content description.
    	mTvNoticeQuestion.setText(question);
		mTvNoticeQuestion.setContentDescription(getResources().getString(R.string.zm_accessibility_button_99142,
				getResources().getString(question)));
		setVisibility(View.VISIBLE);
    }
    
}
