/*
 * Keeps the referenced views of a ConstraintLayout Group or Flow at their own remembered
 * visibility when the helper is hidden and shown again. Each helper gets a SparseIntArray tag that
 * maps a referenced view id to a remembered visibility. initTag fills it from the views' current
 * state on first use, and setVisibility(Flow, View, int) updates it per child. Showing a helper
 * with postRefresh posts a pass that re-applies every remembered visibility that differs from
 * VISIBLE, recursing into nested helpers of the same kind.
 */
package us.zoom.androidlib.utils;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import us.zoom.androidlib.R;

/**
 * when flow(constraint) visibility change, it make the sub view visibility changes
 */
public class ZmConstraintHelperUtils {

    private static void initTag(@NonNull ConstraintHelper helper) {
        if (helper == null) {
            ZmExceptionDumpUtils.throwNullPointException("initTag");
            return;
        }
        // The map becomes the tag before the early returns below, so a helper with no references
        // or no ConstraintLayout parent on its first call keeps an empty map and is never captured
        // again.
        if (null == helper.getTag(R.id.zm_tag_constraint_helper)) {
            SparseIntArray tagMap = new SparseIntArray();
            helper.setTag(R.id.zm_tag_constraint_helper, tagMap);
            int[] referencedIds = helper.getReferencedIds();
            if (referencedIds == null || referencedIds.length == 0) {
                return;
            }
            ViewParent parent = helper.getParent();
            if (null == parent || !(parent instanceof ConstraintLayout)) {
                return;
            }
            ConstraintLayout parentConstraint = (ConstraintLayout)parent;
            for (int refId : referencedIds) {
                View refView = parentConstraint.findViewById(refId);
                if (refView == null) {
                    continue;
                }
                tagMap.put(refId, refView.getVisibility());
            }
        }
    }

    private static void postReFreshSubView(Flow flow, int visibility) {
        // Runs from a posted Runnable, so a helper that is detached by then does nothing.
        if (!flow.isAttachedToWindow()) {
            return;
        }
        ViewParent parent = flow.getParent();
        if (null == parent || !(parent instanceof ConstraintLayout)) {
            return;
        }
        ConstraintLayout parentConstraint = (ConstraintLayout)parent;
        int[] referencedIds = flow.getReferencedIds();
        if (referencedIds == null || referencedIds.length == 0) {
            return;
        }
        SparseIntArray relatedMap = (SparseIntArray) flow
                .getTag(R.id.zm_tag_constraint_helper);
        if (relatedMap == null) {
            ZmExceptionDumpUtils.throwNullPointException("setVisibility");
            return;
        }
        if (relatedMap.size() <= 0) {
            return;
        }
        for (int refId : referencedIds) {
            // -1 marks an id with no recorded state. Example: a child remembered as GONE (8) while
            // the flow is being shown (0) differs, so it is set back to GONE.
            int refState = relatedMap.get(refId, -1);
            View refView = parentConstraint.findViewById(refId);
            if (refView == null || refState == -1 || refState == visibility) {
                continue;
            }
            if (refView instanceof Flow) {
                Flow refFlow = (Flow)refView;
                // A nested Flow is made VISIBLE with postRefresh, so its own children are
                // refreshed in a later posted pass instead of it taking its own remembered state.
                setVisibility(refFlow, visibility,true);
            } else {
                refView.setVisibility(refState);
            }

        }
    }

    private static void postReFreshSubView(Group group, int visibility) {
        if (!group.isAttachedToWindow()) {
            return;
        }
        ViewParent parent = group.getParent();
        if (null == parent || !(parent instanceof ConstraintLayout)) {
            return;
        }
        ConstraintLayout parentConstraint = (ConstraintLayout)parent;
        int[] referencedIds = group.getReferencedIds();
        if (referencedIds == null || referencedIds.length == 0) {
            return;
        }
        SparseIntArray relatedMap = (SparseIntArray) group
                .getTag(R.id.zm_tag_constraint_helper);
        if (relatedMap == null) {
            ZmExceptionDumpUtils.throwNullPointException("setVisibility");
            return;
        }
        if (relatedMap.size() <= 0) {
            return;
        }
        for (int refId : referencedIds) {
            int refState = relatedMap.get(refId, -1);
            View refView = parentConstraint.findViewById(refId);
            if (refView == null || refState == -1 || refState == visibility) {
                continue;
            }
            // Same recursion as the Flow variant, but only nested Groups recurse; any other view,
            // a Flow included, gets its remembered state.
            if (refView instanceof Group) {
                Group refFlow = (Group)refView;
                setVisibility(refFlow, visibility,true);
            } else {
                refView.setVisibility(refState);
            }

        }
    }

    public static void setVisibility(final Group helper, final int visibility, boolean postRefresh) {
        SparseIntArray visibilityMap = (SparseIntArray) helper
                .getTag(R.id.zm_tag_constraint_helper);
        // Captures the children's visibility before the helper's own visibility changes, so the
        // first snapshot reflects the state before this call.
        if (visibilityMap == null) {
            initTag(helper);
        }
        helper.setVisibility(visibility);
        if (!postRefresh) {
            return;
        }
        // Only showing triggers the refresh; hiding just sets the helper's visibility and leaves
        // the map untouched.
        if (visibility != View.VISIBLE) {
            return;
        }
        // Posting defers the pass to a later message on the view's queue, or until attach if the
        // view is not attached, so it runs after the current caller finishes.
        helper.post(new Runnable() {
            @Override
            public void run() {
                postReFreshSubView(helper, visibility);
            }
        });
    }

    public static void setVisibility(final Flow helper, final int visibility, boolean postRefresh) {
        SparseIntArray visibilityMap = (SparseIntArray) helper
                .getTag(R.id.zm_tag_constraint_helper);
        if (visibilityMap == null) {
            initTag(helper);
        }
        helper.setVisibility(visibility);
        if (!postRefresh) {
            return;
        }
        if (visibility != View.VISIBLE) {
            return;
        }
        helper.post(new Runnable() {
            @Override
            public void run() {
                postReFreshSubView(helper, visibility);
            }
        });
    }

    public static void setVisibility(Flow helper, View view, int visibility) {
        if (helper == null) {
            ZmExceptionDumpUtils.throwNullPointException("setVisibility");
            return;
        }
        SparseIntArray tagMap = (SparseIntArray) helper
                .getTag(R.id.zm_tag_constraint_helper);
        if (tagMap == null) {
            initTag(helper);
        }
        // Read again because initTag stores a new map under the tag, while the local from the
        // first read is still null.
        tagMap = (SparseIntArray) helper.getTag(R.id.zm_tag_constraint_helper);
        if (tagMap == null) {
            ZmExceptionDumpUtils.throwNullPointException("setVisibility");
            return;
        }
        // Recorded even when not applied, so the value is restored the next time the flow is shown
        // with postRefresh. Example: with the flow VISIBLE and a child set to GONE, the map holds
        // GONE and the child goes GONE now.
        tagMap.put(view.getId(), visibility);
        // While the flow is hidden and the target differs from the flow's visibility, the child is
        // left as it is.
        if (helper.getVisibility() == visibility || helper.getVisibility() == View.VISIBLE) {
            view.setVisibility(visibility);
        }
    }
}
