/*
 * Connector-line menu bar that adds a line-property button, a start-arrow button and an end-arrow
 * button to the common simple bar. Each button opens a popup that is created once and reused. When
 * the user picks a value, the popup callback first updates this bar's cached value and icon, then
 * forwards the value to the annotation UI controller. The public setters let outside code sync the
 * cached state without calling the controller.
 */
package com.belrozo.annotate.popup.menubar;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.popup.menupopup.ArrowPopup;
import com.belrozo.annotate.popup.menupopup.ConnectorPropertyPopup;

import us.zoom.videomeetings.R;

public class ConnectorMenuBar extends CommonSimpleMenuBar {
    private ImageView mIvProperty;
    private ImageView mIvStartPoint;
    private ImageView mIvEndPoint;

    private ConnectorPropertyPopup mPropertyPopup;
    private ArrowPopup mStartArrowPopup;
    private ArrowPopup mEndArrowPopup;

    /**
     * Cached selections that start at 0. Each popup opens preselected from them.
     */
    private int mLineType = 0;
    private int mThickness = 0;
    private int mStartHeadType = 0;
    private int mEndHeadType = 0;

    public ConnectorMenuBar(Context context) {
        super(context);
        init(context);
    }

    /**
     * Without a content view no buttons are wired, and the setters and onClick then skip the null
     * fields.
     */
    private void init(Context context) {
        View v = getContentView();
        if (v == null) {
            return;
        }

        mIvProperty = v.findViewById(R.id.ivProperty);
        mIvStartPoint = v.findViewById(R.id.ivStartPoint);
        mIvEndPoint = v.findViewById(R.id.ivEndPoint);

        if (mIvProperty != null) {
            mIvProperty.setOnClickListener(this);
        }

        if (mIvStartPoint != null) {
            mIvStartPoint.setOnClickListener(this);
        }

        if (mIvEndPoint != null) {
            mIvEndPoint.setOnClickListener(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zm_whiteboard_connector_menu;
    }

    /**
     * The listener is replaced every time the popup opens. The cache and icon change even when
     * ZmAnnotationMgr.getInstance returns null; in that case only the setLineHeadEnd call is
     * skipped.
     */
    private void showEndPointPopup(@NonNull Context context, View anchorView) {
        if (mEndArrowPopup == null) {
            mEndArrowPopup = new ArrowPopup(context, false);
        }

        mEndArrowPopup.setSelectedValue(mEndHeadType);
        mEndArrowPopup.setListener((value, selectedValue) -> {
            setEndPoint(value);
            ZmAnnotationMgr annoMgr = ZmAnnotationMgr.getInstance();
            if (annoMgr == null) {
                return;
            }
            annoMgr.getAnnoUIControllerMgr().setLineHeadEnd(value);
        });

        mEndArrowPopup.showMenubarPopup(anchorView, showLocX, showLocY);
    }

    /**
     * Seeds the popup with the cached thickness and line type before showing it. A line-type
     * change goes to setLineDash and a thickness change to setLineThickness, each after the value
     * has been cached here.
     */
    private void showPropertyPopup(@NonNull Context context, View anchorView) {
        if (mPropertyPopup == null) {
            mPropertyPopup = new ConnectorPropertyPopup(context);
        }

        mPropertyPopup.setThickness(mThickness);
        mPropertyPopup.setLineType(mLineType);
        mPropertyPopup.setListener(new ConnectorPropertyPopup.OnConnectorPropertyChangeListener() {
            @Override
            public void onLineTypeChange(int type) {
                setLineType(type);
                ZmAnnotationMgr annoMgr = ZmAnnotationMgr.getInstance();
                if (annoMgr == null) {
                    return;
                }
                annoMgr.getAnnoUIControllerMgr().setLineDash(type);
            }

            @Override
            public void onThicknessChange(int value) {
                setThickness(value);
                ZmAnnotationMgr annoMgr = ZmAnnotationMgr.getInstance();
                if (annoMgr == null) {
                    return;
                }

                annoMgr.getAnnoUIControllerMgr().setLineThickness(value);
            }
        });

        mPropertyPopup.showMenubarPopup(anchorView, showLocX, showLocY);
    }

    /**
     * Works like showEndPointPopup but passes true for the start head, the same flag setStartPoint
     * uses when it picks the icon.
     */
    private void showStartPointPopup(@NonNull Context context, View anchorView) {
        if (mStartArrowPopup == null) {
            mStartArrowPopup = new ArrowPopup(context, true);
        }

        mStartArrowPopup.setSelectedValue(mStartHeadType);
        mStartArrowPopup.setListener((value, selectedValue)  -> {
            setStartPoint(value);

            ZmAnnotationMgr annoMgr = ZmAnnotationMgr.getInstance();
            if (annoMgr == null) {
                return;
            }
            annoMgr.getAnnoUIControllerMgr().setLineHeadStart(value);
        });

        mStartArrowPopup.showMenubarPopup(anchorView, showLocX, showLocY);
    }

    /**
     * super.onClick runs first, even for a null view. The buttons here are matched by reference,
     * and each one opens its popup anchored on the clicked view.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == null) {
            return;
        }

        Context context = v.getContext();
        if (context == null) {
            return;
        }

        if (v == mIvProperty) {
            showPropertyPopup(context, v);
        } else if (v == mIvStartPoint) {
            showStartPointPopup(context, v);
        } else if (v == mIvEndPoint) {
            showEndPointPopup(context, v);
        }
    }

    /**
     * A picked color goes to setMultiColor; nothing happens when there is no manager instance.
     */
    @Override
    protected void onColorPopupSelected(int color) {
        ZmAnnotationMgr annoMgr = ZmAnnotationMgr.getInstance();
        if (annoMgr == null) {
            return;
        }
        annoMgr.getAnnoUIControllerMgr().setMultiColor(color);
    }

    /**
     * Passing false selects the end-side icon set, which matches the ArrowPopup built for the end
     * head.
     */
    public void setEndPoint(int headType) {
        mEndHeadType = headType;
        if (mIvEndPoint != null) {
            mIvEndPoint.setImageResource(ArrowPopup.getToolbarResIdByAligh(headType, false));
        }
    }

    /**
     * Only caches the value; the property popup shows it the next time it opens.
     */
    public void setLineType(int type) {
        mLineType = type;
    }

    public void setStartPoint(int headType) {
        mStartHeadType = headType;
        if (mIvStartPoint != null) {
            mIvStartPoint.setImageResource(ArrowPopup.getToolbarResIdByAligh(headType, true));
        }
    }

    public void setThickness(int value) {
        mThickness = value;
    }
}
