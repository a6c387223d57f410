/*
 * Stacks the conference's dynamic panels inside a ConstraintLayout root. Layout resources map to
 * view ids, and each mapped layout gets its own container subclass with this control as host. When
 * containers change, the panels that have both a container and a view are collected in the fixed
 * layoutIds order. They are linked into a vertical chain, the first to the parent top and the last
 * to the parent bottom, and the root is then laid out again.
 */
package com.belrozo.videobox.conference.ui.container.control.dynamic;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.conference.ui.container.ContainerControl;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.videomeetings.R;

public abstract class DynamicContainerControl extends ContainerControl {

    // Top-to-bottom order in which the dynamic panels are stacked
    private final int[] layoutIds;

    /**
     * Only four layouts are listed here; the idp verify panel has a map entry but no place in this
     * stacking order, so it is never chained.
     */
    public DynamicContainerControl() {
        this.layoutIds = new int[]{
            R.layout.zm_dynamic_conf_language_interpretation,
            R.layout.zm_dynamic_conf_legal_transcription_panel,
            R.layout.zm_dynamic_caption_panel,
            R.layout.zm_dynamic_live_webinar
        };
    }

    /**
     * One panel found in the root view: its id, its ConstraintLayout params, which are changed in
     * place during chaining, and the view itself.
     */
    private static class DynamicViewItem {

        private final int viewId;
        private final ConstraintLayout.LayoutParams layoutParams;
        private final View view;

        public int getViewId() {
            return viewId;
        }

        public ConstraintLayout.LayoutParams getLayoutParams() {
            return layoutParams;
        }

        public View getView() {
            return view;
        }

        private DynamicViewItem(int viewId, ConstraintLayout.LayoutParams layoutParams, View view) {
            this.viewId = viewId;
            this.layoutParams = layoutParams;
            this.view = view;
        }
    }

    @Override
    protected BaseDynamicContainer createContainer(int layoutId) {
        // A zero view id counts as unmapped: the failure is reported and null is returned before
        // any subclass is chosen.
        int viewId = layoutIdToViewId.get(layoutId);
        if (viewId == 0) {
            ZmExceptionDumpUtils.throwNullPointException("create");
            return null;
        }
        // Each mapped layout picks its own subclass; an id that passes the map check but matches
        // none of these reaches the report below and returns null.
        if (layoutId == R.layout.zm_dynamic_conf_legal_transcription_panel) {
            return new LegalTranscriptionDynamicContainer(this);
        } else if (layoutId == R.layout.zm_dynamic_conf_language_interpretation) {
            return new LanguageInterpretationDynamicContainer(this);
        } else if (layoutId == R.layout.zm_dynamic_caption_panel) {
            return new CaptionDynamicContainer(this);
        } else if (layoutId == R.layout.zm_dynamic_idp_verify_panel) {
            return new IdpVerifyDynamicContainer(this);
        } else if (layoutId == R.layout.zm_dynamic_live_webinar) {
            return new LiveWebinarDynamicContainer(this);
        }
        ZmExceptionDumpUtils.throwNullPointException("createDynamicContainer");
        return null;
    }

    /**
     * Five layouts map to the view ids that the change handler looks up in the root view, and
     * createContainer uses this same map as its gate.
     */
    @Override
    protected void initLayoutIdMap() {
        layoutIdToViewId.put(R.layout.zm_dynamic_conf_language_interpretation,
            R.id.dynamiclanguageInterpretatio);
        layoutIdToViewId.put(R.layout.zm_dynamic_conf_legal_transcription_panel,
                R.id.dynamicLegalTranscription);
        layoutIdToViewId.put(R.layout.zm_dynamic_caption_panel, R.id.dynamicClosedCaption);
        layoutIdToViewId.put(R.layout.zm_dynamic_idp_verify_panel, R.id.dynamicIdpVerify);
        layoutIdToViewId.put(R.layout.zm_dynamic_live_webinar, R.id.dynamicLiveWebinar);
    }

    @Override
    public void onDynamicContainerChanged() {
        super.onDynamicContainerChanged();
        ViewGroup viewGroup = getRootView();
        ZMLog.d(getTag(), "onDynamicContainesChanged viewGroup=" + viewGroup);
        if (viewGroup == null) {
            return;
        }
        // With no containers there is nothing to chain, so the existing constraints are left as
        // they are.
        if (dynamicContainers.size() == 0) {
            return;
        }
        List<DynamicViewItem> dynamicViewItems = new ArrayList<>();
        // Walking layoutIds rather than the container map fixes the order. A panel is kept only if
        // it has a container, a mapped id, a view in the root and ConstraintLayout params.
        for (int layoutId : layoutIds) {
            BaseDynamicContainer container = dynamicContainers.get(layoutId, null);
            if (container != null) {
                int viewId = layoutIdToViewId.get(layoutId, -1);
                if (viewId != -1) {
                    View view = viewGroup.findViewById(viewId);
                    if (view != null) {
                        ViewGroup.LayoutParams lp = view.getLayoutParams();
                        if (lp instanceof ConstraintLayout.LayoutParams) {
                            ConstraintLayout.LayoutParams lp2 = (ConstraintLayout.LayoutParams) lp;
                            dynamicViewItems.add(new DynamicViewItem(viewId, lp2, view));
                        }
                    }
                }
            }
        }
        // A mismatch means some container was skipped above. It is only logged, and chaining goes
        // on with the panels that were found.
        if (dynamicContainers.size() != dynamicViewItems.size()) {
            ZMLog.e(getTag(), "onDynamicContainesChanged some error happens");
        }
        ZMLog.d(getTag(), "onDynamicContainesChanged dynamicViewItems size=%d", dynamicViewItems.size());
        // Chain the views vertically: first to parent top, last to parent bottom
        DynamicViewItem preItem = null;
        // With items A, B and C: A's top goes to the parent and its bottom to B's top; B sits
        // between A and C; C's bottom goes to the parent. A single item gets both parent links.
        int endIndex = dynamicViewItems.size() - 1;
        for (int i = 0; i <= endIndex; ++i) {
            DynamicViewItem dynamicViewItem = dynamicViewItems.get(i);
            ConstraintLayout.LayoutParams layoutParams;
            if (i == 0) {
                layoutParams = dynamicViewItem.getLayoutParams();
                // Clearing the other top link keeps only one top constraint in force.
                layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
            } else {
                layoutParams = dynamicViewItem.getLayoutParams();
                layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
                layoutParams.topToBottom = preItem.getViewId();
            }
            // Each link is set and its opposite cleared, so a panel that changed position does not
            // keep a stale constraint.
            if (i < endIndex) {
                DynamicViewItem nextItem = dynamicViewItems.get(i + 1);
                layoutParams.bottomToTop = nextItem.getViewId();
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            } else {
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
            }
            // These two panels get a bottom margin of one twentieth of the display height, using
            // integer division: a 2000 px display gives 100 px.
            if (dynamicViewItem.getViewId() == R.id.dynamicLegalTranscription
                    || dynamicViewItem.getViewId() == R.id.dynamiclanguageInterpretatio) {
                layoutParams.bottomMargin =
                        ZmUIUtils.getDisplayHeight(VideoBoxApplication.getNonNullInstance()) / 20;
                ZMLog.d(getTag(),
                        "onDynamicContainesChanged layoutParams.bottomMargin=" + layoutParams.bottomMargin);
            }
            // Setting the params again makes the view take up its new constraints; preItem is
            // updated afterwards so the next item links to this one.
            dynamicViewItem.getView().setLayoutParams(layoutParams);
            preItem = dynamicViewItem;
        }
        // Layout and redraw of the whole root are posted to a later pass of its message queue,
        // after every panel's params are set.
        viewGroup.post(new Runnable() {
            @Override
            public void run() {
                viewGroup.requestLayout();
                viewGroup.invalidate();
            }
        });
    }
}
