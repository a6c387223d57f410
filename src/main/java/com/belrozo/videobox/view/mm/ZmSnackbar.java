package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.ContentViewCallback;
import com.belrozo.videobox.view.ZMGifView;

import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.videomeetings.R;

/**
 * <p>
 * Snackbar is a transient bottom bar. It can provide brief feedback for operations through a message at the bottom of the screen.
 * </p>
 * <p>
 * When you create a Snackbar, you need to pass two required parameters: View and text, the View is used to find its parent view to host,
 * the text is used to set the message. The parent is the nearest CoordinatorLayout, otherwise the content FrameLayout,
 * otherwise the outermost FrameLayout found while walking up the view hierarchy. Swipe dismiss is disabled.
 * </p>
 * <p>
 * Instead of the system default view, the content of the Bar is inflated from {@code R.layout.zm_snackbar_view}.
 * </p>
 */
public class ZmSnackbar extends BaseTransientBottomBar<ZmSnackbar> {

    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_LOW = 3;
    public static final int LEVEL_MEDIUM = 6;
    public static final int LEVEL_HIGH = 9;

    private final AccessibilityManager accessibilityManager;
    private int gravity = Gravity.NO_GRAVITY;
    private String contentDescriptionPrefix = "";
    private boolean hasAction;

    private ZmSnackbar(@NonNull ViewGroup parent, @NonNull View content, @NonNull ContentViewCallback contentViewCallback) {
        super(parent, content, contentViewCallback);
        accessibilityManager = (AccessibilityManager) parent.getContext().getSystemService(
                Context.ACCESSIBILITY_SERVICE);
        // The prefix is placed before every content description built here, so screen readers
        // announce the text as a snackbar message.
        contentDescriptionPrefix = getContext().getString(R.string.zm_description_snackbar_message_prefix_196619);
        // The outer bar is transparent and unpadded, so only the inflated layout's own background
        // and spacing show.
        getView().setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        getView().setPadding(0, 0, 0, 0);
    }

    /**
     * Make a Snackbar to display a message.
     *
     * @param view     The view to find a parent.
     * @param resId    The resource id of the string resource to use. Can be formatted text.
     * @param duration How long to display the message.
     */
    @NonNull
    public static ZmSnackbar make(@NonNull View view, @StringRes int resId, @Duration int duration) {
        return make(view, view.getResources().getText(resId), duration);
    }

    /**
     * Make a Snackbar to display a message.
     *
     * @param view     The view to find a parent.
     * @param text     The text to show. Can be formatted text.
     * @param duration How long to display the message.
     */
    @NonNull
    public static ZmSnackbar make(@NonNull View view, @NonNull CharSequence text, @Duration int duration) {
        ViewGroup parent = findSuitableParent(view);
        // Reached only when the view has no CoordinatorLayout or FrameLayout at or above it.
        if (parent == null) {
            throw new IllegalArgumentException(
                    "No suitable parent found from the given view. Please provide a valid view.");
        }

        ZMSnackbarView content =
                (ZMSnackbarView) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.zm_snackbar_view, parent, false);
        // The inflated view is both the content and the content-view callback, so the base class
        // drives its enter and exit animations through it.
        final ZmSnackbar snackbar = new ZmSnackbar(parent, content, content);
        snackbar.setMessage(text);
        snackbar.setDuration(duration);
        // Width and layout gravity must be set after construction, because the base class only
        // gives the view layout params of its parent's type once it is created with that parent.
        snackbar.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        snackbar.setLayoutGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Swipe to dismiss is disabled, so the bar leaves only by timeout, dismiss or a caller's
        // action.
        snackbar.setBehavior(new Behavior() {
            @Override
            public boolean canSwipeDismissView(View child) {
                return false;
            }
        });
        return snackbar;
    }

    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        // The walk starts at the given view itself, so a CoordinatorLayout or content FrameLayout
        // passed in is used directly.
        do {
            if (view instanceof CoordinatorLayout) {
                // We've found a CoordinatorLayout, use it
                return (ViewGroup) view;
            }
            // A FrameLayout that is not the content view is kept as a fallback and replaced each
            // time a higher one is found, so the outermost FrameLayout wins.
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                } else {
                    // Fallback
                    fallback = (ViewGroup) view;
                }
            }
            if (view != null) {
                // Else, we will loop and crawl up the view hierarchy and try to find a parent
                final ViewParent parent = view.getParent();
                // The walk stops at the root, whose parent is not a View.
                view = parent instanceof View ? (View) parent : null;
            }
        } while (view != null);

        // If we reach here then we didn't find a CoL or a suitable content view so we'll fallback
        return fallback;
    }

    /**
     * Update the text in this {@link ZmSnackbar}.
     *
     * @param resId The resource id of the string resource to use. Can be formatted text.
     * @return This Snackbar.
     */
    @NonNull
    public ZmSnackbar setMessage(final @StringRes int resId) {
        return setMessage(getContext().getText(resId));
    }

    /**
     * Update the text in this {@link ZmSnackbar}.
     *
     * @param message The text to show. Can be formatted text.
     * @return This Snackbar.
     */
    @NonNull
    public ZmSnackbar setMessage(final @NonNull CharSequence message) {
        // Each setter looks the inner view up by id and returns unchanged if it is missing, so
        // calls chain without failing.
        final ZMSnackbarView innerView = view.findViewById(R.id.zm_snackbar_view);
        if (innerView == null) {
            return this;
        }

        final TextView textView = innerView.findViewById(R.id.snackbar_message);
        textView.setText(message);
        // The description combines the prefix with the plain string, so styling in the message is
        // not read out.
        textView.setContentDescription(contentDescriptionPrefix + message.toString());
        View panelMessage = innerView.findViewById(R.id.panel_message);
        if (panelMessage != null) {
            // Showing the message panel undoes setCodeSnippet hiding it.
            panelMessage.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Set the background of the message image
     *
     * @param message the background drawable
     * @return This Snackbar.
     */
    @NonNull
    public ZmSnackbar setMessageBackground(Drawable message) {
        final ZMSnackbarView innerView = view.findViewById(R.id.zm_snackbar_view);
        if (innerView == null) {
            return this;
        }

        final ZMGifView imageView =
                innerView.findViewById(R.id.snackbar_message_image);
        if (imageView == null) {
            return this;
        }

        imageView.setBackground(message);
        imageView.setVisibility(View.VISIBLE);
        // The 4 dp corner radius is converted to pixels for the current density, for example 8 px
        // at density 2.0.
        imageView.setRadius(ZmUIUtils.dip2px(getContext(), 4));
        return this;
    }

    /**
     * Set the image for the message
     *
     * @param message the image drawable
     * @return This Snackbar.
     */
    @NonNull
    public ZmSnackbar setMessageImage(Drawable message) {
        final ZMSnackbarView innerView = view.findViewById(R.id.zm_snackbar_view);
        if (innerView == null) {
            return this;
        }

        final ZMGifView imageView =
                innerView.findViewById(R.id.snackbar_message_image);
        imageView.setImageDrawable(message);
        imageView.setVisibility(View.VISIBLE);
        imageView.setRadius(ZmUIUtils.dip2px(getContext(), 4));
        return this;
    }

    /**
     * Set the image for the message
     *
     * @param resId the drawable resource id of the image
     * @return This Snackbar.
     */
    @NonNull
    public ZmSnackbar setMessageImageResource(@DrawableRes int resId) {
        final ZMSnackbarView innerView = view.findViewById(R.id.zm_snackbar_view);
        if (innerView == null) {
            return this;
        }

        final ZMGifView imageView =
                innerView.findViewById(R.id.snackbar_message_image);
        imageView.setImageResource(resId);
        imageView.setVisibility(View.VISIBLE);
        imageView.setRadius(ZmUIUtils.dip2px(getContext(), 4));
        return this;
    }

    /**
     * Set the image padding for the message
     *
     * @param padding the padding in dp
     * @return This Snackbar.
     */
    @NonNull
    public ZmSnackbar setImagePadding(int padding) {
        final ZMSnackbarView innerView = view.findViewById(R.id.zm_snackbar_view);
        if (innerView == null) {
            return this;
        }

        final ZMGifView imageView =
                innerView.findViewById(R.id.snackbar_message_image);
        imageView.setVisibility(View.VISIBLE);
        // The padding is given in dp and converted to pixels, for example 6 dp becomes 18 px at
        // density 3.0 and is used on all four sides.
        padding = ZmUIUtils.dip2px(getContext(), padding);
        imageView.setPadding(padding, padding, padding, padding);
        return this;
    }

    /**
     * Set the bar's height.
     *
     * @param height The bar height in pixels.
     * @return This Snackbar.
     */
    @NonNull
    public ZmSnackbar setHeight(int height) {
        final ZMSnackbarView innerView = view.findViewById(R.id.zm_snackbar_view);
        if (innerView == null) {
            return this;
        }

        // Find the actual snackbar view
        final ViewGroup contentRoot =
                innerView.findViewById(R.id.snackbar_root);
        if (contentRoot == null) {
            return this;
        }

        ViewGroup.LayoutParams params = contentRoot.getLayoutParams();
        // Height is in pixels and replaces the layout's own height for the root view.
        params.height = height;
        contentRoot.setLayoutParams(params);
        contentRoot.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Set the bar's background color.
     *
     * @param color The bar background color.
     * @return This Snackbar.
     */
    @NonNull
    public ZmSnackbar setBarBackgroundColor(int color) {
        final ZMSnackbarView innerView = view.findViewById(R.id.zm_snackbar_view);
        if (innerView == null) {
            return this;
        }

        final ViewGroup contentRoot = innerView.findViewById(R.id.snackbar_root);
        contentRoot.setBackgroundColor(color);
        contentRoot.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Set the bar's background resource.
     *
     * @param resId The bar background resource.
     * @return This Snackbar.
     */
    @NonNull
    public ZmSnackbar setBarBackgroundResource(int resId) {
        final ZMSnackbarView innerView = view.findViewById(R.id.zm_snackbar_view);
        if (innerView == null) {
            return this;
        }

        final ViewGroup contentRoot = innerView.findViewById(R.id.snackbar_root);
        contentRoot.setBackgroundResource(resId);
        contentRoot.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Set the message's text color.
     *
     * @param color The color of the text.
     * @return This Snackbar.
     */
    @NonNull
    public ZmSnackbar setMessageTextColor(int color) {
        final ZMSnackbarView innerView = view.findViewById(R.id.zm_snackbar_view);
        if (innerView == null) {
            return this;
        }

        final TextView textView = innerView.findViewById(R.id.snackbar_message);
        textView.setTextColor(color);
        View panelMessage = innerView.findViewById(R.id.panel_message);
        if (panelMessage != null) {
            panelMessage.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Set the message's text color.
     *
     * @param color The color of the text.
     * @return This Snackbar.
     */
    @NonNull
    public ZmSnackbar setMessageTextColorList(ColorStateList color) {
        final ZMSnackbarView innerView = view.findViewById(R.id.zm_snackbar_view);
        if (innerView == null) {
            return this;
        }

        final TextView textView = innerView.findViewById(R.id.snackbar_message);
        textView.setTextColor(color);
        View panelMessage = innerView.findViewById(R.id.panel_message);
        if (panelMessage != null) {
            panelMessage.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Set the message text size.
     *
     * @param size the size of the message text
     * @return This Snackbar.
     *
     */
    @NonNull
    public ZmSnackbar setMessageTextSize(float size) {
        final ZMSnackbarView innerView = view.findViewById(R.id.zm_snackbar_view);
        if (innerView == null) {
            return this;
        }

        final TextView textView = innerView.findViewById(R.id.snackbar_message);
        if (textView == null) {
            return this;
        }

        textView.setTextSize(size);
        textView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Set the Bar's layout gravity. {@link #make} sets {@link Gravity#BOTTOM} and {@link Gravity#CENTER_HORIZONTAL}.
     *
     * @param gravity see {@link Gravity}.
     * @return This Snackbar.
     */
    @NonNull
    public ZmSnackbar setLayoutGravity(int gravity) {
        final ViewGroup.LayoutParams params = getView().getLayoutParams();
        // The parent is a CoordinatorLayout or a FrameLayout, so the params are one of these two
        // types; gravity must be set on the concrete type since the base class has no gravity
        // field.
        if (params instanceof CoordinatorLayout.LayoutParams) {
            ((CoordinatorLayout.LayoutParams) params).gravity = gravity;
        } else {
            ((FrameLayout.LayoutParams) params).gravity = gravity;
        }
        // Setting the params again makes the view request a new layout with the changed value.
        getView().setLayoutParams(params);
        return this;
    }

    /**
     * Set the Bar's gravity. The default value is {@link Gravity#NO_GRAVITY}.
     *
     * @param gravity see {@link Gravity}.
     * @return This Snackbar.
     */
    @NonNull
    public ZmSnackbar setGravity(int gravity) {
        // This value is only stored and returned by getGravity; it does not change the bar's
        // layout, which setLayoutGravity does.
        this.gravity = gravity;
        return this;
    }

    /**
     * Get the value set by {@link #setGravity}.
     */
    public int getGravity() {
        return gravity;
    }

    /**
     * Set the Bar's width. The default width is match_parent.
     *
     * @param width The Bar's width in pixels.
     * @return This Snackbar.
     */
    @NonNull
    public ZmSnackbar setWidth(int width) {
        final ViewGroup.LayoutParams params = getView().getLayoutParams();
        // Same two parent types as in setLayoutGravity; width here is in pixels or a constant such
        // as MATCH_PARENT.
        if (params instanceof CoordinatorLayout.LayoutParams) {
            ((CoordinatorLayout.LayoutParams) params).width = width;
        } else {
            ((FrameLayout.LayoutParams) params).width = width;
        }
        getView().setLayoutParams(params);
        return this;
    }

    /**
     * Set the bar's margins on all four sides.
     *
     * @param margin The spacing between the bar and its container.
     * @return This Snackbar.
     */
    @NonNull
    public ZmSnackbar setMargins2(int margin) {
        final ViewGroup.LayoutParams params = getView().getLayoutParams();
        // The same margin in pixels is applied to all four sides.
        if (params instanceof CoordinatorLayout.LayoutParams) {
            ((CoordinatorLayout.LayoutParams) params).setMargins(margin, margin, margin, margin);
        } else {
            ((FrameLayout.LayoutParams) params).setMargins(margin, margin, margin, margin);
        }
        getView().setLayoutParams(params);
        return this;
    }

    /**
     * Show the Snackbar
     */
    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public boolean isShown() {
        return super.isShown();
    }

    /**
     * Set the icon of the bar
     *
     * @param icon drawable
     */
    public ZmSnackbar setIconDrawable(final Drawable icon) {
        final ZMSnackbarView innerView = view.findViewById(R.id.zm_snackbar_view);
        if (innerView == null) {
            return this;
        }

        final ImageView imageView =
                innerView.findViewById(R.id.snackbar_icon);

        imageView.setImageDrawable(icon);
        imageView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Set the icon of the bar
     *
     * @param icon drawable resource id
     */
    public ZmSnackbar setIconResource(@DrawableRes final int icon) {
        final ZMSnackbarView innerView = view.findViewById(R.id.zm_snackbar_view);
        if (innerView == null) {
            return this;
        }

        final ImageView imageView =
                innerView.findViewById(R.id.snackbar_icon);

        imageView.setImageResource(icon);
        imageView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Hide the icon of the bar
     */
    public ZmSnackbar hideIcon() {
        final ZMSnackbarView innerView = view.findViewById(R.id.zm_snackbar_view);
        if (innerView == null) {
            return this;
        }

        final ImageView imageView =
                innerView.findViewById(R.id.snackbar_icon);


        imageView.setVisibility(View.GONE);
        return this;
    }

    /**
     * Show a description under the message and limit the message to one line
     *
     * @param desc Provide short meaningful CharSequence for a11y
     */
    public ZmSnackbar setDescription(CharSequence desc) {
        final ZMSnackbarView innerView = view.findViewById(R.id.zm_snackbar_view);
        if (innerView == null) {
            return this;
        }
        final TextView textView = innerView.findViewById(R.id.snackbar_description);
        textView.setText(desc);
        // The description gets the same prefix as the message so it is announced as part of the
        // snackbar.
        textView.setContentDescription(contentDescriptionPrefix + desc.toString());
        textView.setVisibility(View.VISIBLE);
        final TextView message = innerView.findViewById(R.id.snackbar_message);
        if (message != null) {
            // With a description below it, the message is kept to one line.
            message.setMaxLines(1);
        }
        View panelMessage = innerView.findViewById(R.id.panel_message);
        if (panelMessage != null) {
            panelMessage.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Show the action button with the given listener, or hide it when the listener is null
     */
    public ZmSnackbar setAction(final View.OnClickListener listener) {
        final ZMSnackbarView innerView = view.findViewById(R.id.zm_snackbar_view);
        if (innerView == null) {
            return this;
        }
        final ImageButton btn =
                innerView.findViewById(R.id.snackbar_action_btn);
        if (listener == null) {
            btn.setVisibility(View.GONE);
            btn.setOnClickListener(null);
            hasAction = false;
        } else {
            // The flag is set before the button is shown so a later getDuration call counts the
            // action; it is cleared when the listener is null so the bar can time out normally
            // again.
            hasAction = true;
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                }
            });
        }
        return this;
    }

    /**
     * Set a click listener on the bar content, or hide the content when the listener is null
     */
    public ZmSnackbar setBarClickListener(final View.OnClickListener listener) {
        final ZMSnackbarView innerView = view.findViewById(R.id.zm_snackbar_view);
        if (innerView == null) {
            return this;
        }
        if (listener == null) {
            // A null listener hides the whole inner content, not just the click handling.
            innerView.setVisibility(View.GONE);
            innerView.setOnClickListener(null);
        } else {
            innerView.setVisibility(View.VISIBLE);
            innerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                }
            });
        }
        return this;
    }

    /**
     * Set the icon of the action button
     *
     * @param icon drawable
     */
    public ZmSnackbar setActionIcon(final Drawable icon) {
        final ZMSnackbarView innerView = view.findViewById(R.id.zm_snackbar_view);
        if (innerView == null) {
            return this;
        }
        final ImageButton btn =
                innerView.findViewById(R.id.snackbar_action_btn);
        btn.setImageDrawable(icon);

        btn.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Set the icon of the action button
     *
     * @param icon drawable resource id
     */
    public ZmSnackbar setActionIconResource(int icon) {
        final ZMSnackbarView innerView = view.findViewById(R.id.zm_snackbar_view);
        if (innerView == null) {
            return this;
        }
        final ImageButton btn =
                innerView.findViewById(R.id.snackbar_action_btn);
        btn.setImageResource(icon);

        btn.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * show video icon or not
     *
     * @param visible true to show video icon, false to hide video icon.
     */
    public ZmSnackbar setVideoIconVisible(boolean visible) {
        final ZMSnackbarView innerView = view.findViewById(R.id.zm_snackbar_view);
        if (innerView == null) {
            return this;
        }
        ImageView videoIcon = innerView.findViewById(R.id.videoIcon);
        if (videoIcon != null) {
            videoIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    /**
     * Show the code snippet panel instead of the message panel
     *
     * @param title    title for code snippet
     * @param codeLine content for code snippet
     */
    public ZmSnackbar setCodeSnippet(String title, String codeLine) {
        final ZMSnackbarView innerView = view.findViewById(R.id.zm_snackbar_view);
        if (innerView == null) {
            return this;
        }
        final ViewGroup container =
                innerView.findViewById(R.id.panel_for_code_snippet);

        container.setVisibility(View.VISIBLE);
        // The code snippet panel replaces the message panel; a later setMessage shows the message
        // panel again.
        innerView.findViewById(R.id.panel_message).setVisibility(View.GONE);

        final TextView titleTV =
                innerView.findViewById(R.id.code_snippet_title);
        final TextView codeLineLV =
                innerView.findViewById(R.id.code_snippet_first_line);

        // An empty or null title or line hides its own text view, while the other part stays
        // visible.
        if (ZmStringUtils.isEmptyOrNull(title)) {
            titleTV.setVisibility(View.GONE);
        }

        if (ZmStringUtils.isEmptyOrNull(codeLine)) {
            codeLineLV.setVisibility(View.GONE);
        }

        titleTV.setText(title);
        codeLineLV.setText(codeLine);
        // The title and code line are joined with no separator after the prefix to form one
        // description.
        container.setContentDescription(contentDescriptionPrefix + title + codeLine);
        return this;
    }

    /**
     * The base class reads this duration when it schedules the hide, so everything here decides
     * how long the bar stays up.
     */
    @Override
    public int getDuration() {
        final int duration = super.getDuration();

        // An indefinite duration is returned as is and never passed to the timeout calculation.
        if (duration == BaseTransientBottomBar.LENGTH_INDEFINITE) {
            return BaseTransientBottomBar.LENGTH_INDEFINITE;
        }

        // Without an accessibility manager the timeout cannot be adjusted, so the bar stays until
        // dismissed rather than risk vanishing too early.
        if (accessibilityManager == null) {
            return BaseTransientBottomBar.LENGTH_INDEFINITE;
        }

        // On API 29 and up the system scales the timeout by the user's accessibility settings; the
        // flags say the bar shows text and icons, plus controls once an action is set, so a bar
        // with an action can get a longer recommended time.
        if (Build.VERSION.SDK_INT >= 29) {
            int flags = AccessibilityManager.FLAG_CONTENT_TEXT | AccessibilityManager.FLAG_CONTENT_ICONS;
            if (hasAction) {
                flags |= AccessibilityManager.FLAG_CONTENT_CONTROLS;
            }
            return accessibilityManager.getRecommendedTimeoutMillis(duration, flags);
        } else {
            // Below API 29 there is no recommended timeout, so a bar with an action button stays
            // up until dismissed while touch exploration is on, giving a screen reader user time
            // to reach the button; otherwise the requested duration is used unchanged.
            if (hasAction && accessibilityManager.isTouchExplorationEnabled()) {
                return BaseTransientBottomBar.LENGTH_INDEFINITE;
            } else {
                return duration;
            }
        }
    }

}
