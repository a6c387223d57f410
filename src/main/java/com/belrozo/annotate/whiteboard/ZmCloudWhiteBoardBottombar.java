/*
 * Bottom toolbar view for the whiteboard that shows the current zoom percentage and sends
 * zoom-out, zoom-in and reset-scale requests to the annotation UI controller. On construction it
 * inflates its layout, looks up the shared annotation view model and wires click handlers. On
 * attach it subscribes to the view model's show/hide-scale and scale-factor live data, and on
 * detach it drops those subscriptions. Every handled click first ends any open text-note edit and
 * only then changes the zoom.
 */
package com.belrozo.annotate.whiteboard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.belrozo.annotate.AnnoUtil;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataMgr;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataType;
import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;

import java.util.HashMap;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.core.lifecycle.GatedMutableLiveData;
import us.zoom.videomeetings.R;

public class ZmCloudWhiteBoardBottombar extends ConstraintLayout implements View.OnClickListener {

    /**
     * Holds the live-data subscriptions made in reigisterViewModel; onDetachedFromWindow calls
     * unInitLiveDatas on it, so observers added during one attach do not stay after the view
     * leaves the window.
     */
    private final ZmAnnoLiveDataMgr mLiveDataImpl = new ZmAnnoLiveDataMgr();

    /**
     * Looked up only once, during construction; if no ZMActivity is reachable from the view at
     * that point, it stays null and reigisterViewModel registers nothing.
     */
    protected ZmAnnoViewModel mViewModel;

    private TextView tvPercentage;

    public ZmCloudWhiteBoardBottombar(Context context) {
        this(context, null);
    }

    public ZmCloudWhiteBoardBottombar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZmCloudWhiteBoardBottombar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ZmCloudWhiteBoardBottombar(Context context, AttributeSet attrs, int defStyleAttr,
                                      int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        if (context == null) {
            return;
        }
        // Inflates into this layout itself, so the ids looked up below are this view's children; a
        // null context skips all setup, which leaves tvPercentage null and makes later updateScale
        // calls do nothing.
        inflate(context, R.layout.zm_whiteboard_bottombar, this);
        setBackground(ContextCompat.getDrawable(context, R.drawable.zm_whiteboard_common_toolbar_bg));

        initViewModel();

        View zoomout = findViewById(R.id.zoomout);
        if (zoomout != null) {
            zoomout.setOnClickListener(this);
        }

        View zoomin = findViewById(R.id.zoomin);
        if (zoomin != null) {
            zoomin.setOnClickListener(this);
        }

        tvPercentage = findViewById(R.id.percentage);
        if (tvPercentage != null) {
            tvPercentage.setOnClickListener(this);
        }
        // Shows 100% until the view model reports a scale factor.
        updateScale(100);
    }

    private void initViewModel() {
        FragmentActivity activity = ZmUIUtils.getActivityFromView(this);
        if (activity instanceof ZMActivity) {
            mViewModel = ZmAnnoLiveDataMgr.getAnnoViewModel(activity);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reigisterViewModel();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        ZmAnnotationMgr mgr = ZmAnnotationMgr.getInstance();
        int id = v.getId();
        // Each branch ends any open text-note edit before zooming, so the edit is closed before
        // the scale changes; a null manager still ends the edit but skips the zoom request.
        if (id == R.id.zoomout) {
            toFinishEdit();
            if (mgr != null) {
                mgr.getAnnoUIControllerMgr().zoomOut();
            }
        } else if (id == R.id.zoomin) {
            toFinishEdit();
            if (mgr != null) {
                mgr.getAnnoUIControllerMgr().zoomIn();
            }
        } else if (id == R.id.percentage) {
            toFinishEdit();
            if (mgr != null) {
                mgr.getAnnoUIControllerMgr().resetScale();
            }
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mLiveDataImpl.unInitLiveDatas();
    }

    /**
     * Runs on every attach and needs both a reachable activity and the view model found at
     * construction; otherwise no observers are added. Null values from either live data are
     * ignored.
     */
    private void reigisterViewModel() {
        FragmentActivity activity = ZmUIUtils.getActivityFromView(this);
        if (activity == null || mViewModel == null) {
            return;
        }
        HashMap<ZmAnnoLiveDataType, Observer> observers = new HashMap<>();
        Observer<Boolean> showHideScaleObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean show) {
                if (show == null) {
                    return;
                }
                onShowHideScaleMenu(show);
            }

        };
        observers.put(ZmAnnoLiveDataType.AnnoNewShowHideScale, showHideScaleObserver);

        Observer<Integer> scaleObserver = new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer scaleFactor) {
                if (scaleFactor == null) {
                    return;
                }
                onUpdateScaleFactor(scaleFactor);
            }

        };
        observers.put(ZmAnnoLiveDataType.AnnoNewUpdateScaleFactor, scaleObserver);
        mLiveDataImpl.addObservers(activity, activity, mViewModel, true, observers);
    }

    private void onShowHideScaleMenu(boolean mShow) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // The bar shows only when asked to and the device counts as a tablet; on other devices it
        // stays GONE even when show is true.
        setVisibility(mShow && AnnoUtil.isTablet(context) ? View.VISIBLE : View.GONE);
    }

    private void onUpdateScaleFactor(int scale) {
        updateScale(scale);
    }

    private void toFinishEdit() {
        // Uses the view model from AnnoUtil rather than mViewModel, so it still works when this
        // view found none; posting Pair(TRUE, TRUE) to the finish-text-note-edit live data is the
        // signal its observers receive.
        ZmAnnoViewModel viewModel = AnnoUtil.getViewModel();
        if (viewModel == null) {
            return;
        }
        GatedMutableLiveData<Pair<Boolean, Boolean>> liveData = viewModel.getAnnoNewFinishTextNoteEdit();
        if (liveData != null) {
            liveData.setValue(new Pair<>(Boolean.TRUE, Boolean.TRUE));
        }
    }


    private void updateScale(int scale) {
        if (tvPercentage != null) {
            // Formats the integer with a literal percent sign, e.g. 150 becomes "150%".
            tvPercentage.setText(String.format("%s%%", scale));
        }
    }

}
