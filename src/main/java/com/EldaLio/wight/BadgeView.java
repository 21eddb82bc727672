/*
 * A red oval TextView that attaches itself over a target view by adding itself to the target's
 * FrameLayout parent, and sits in one corner through its layout gravity. refresh applies the
 * stored corner and hides the badge while it has no text. Neither setText nor setBadgePosition
 * calls refresh, so a caller changes them and then calls it. The constructor's refresh runs before
 * any text is set, so a new badge starts hidden.
 */
package com.EldaLio.wight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标: a small red label laid over a target view in the target's FrameLayout parent. It shows
 * only while it has text.
 */
public class BadgeView extends TextView {

    /**
     * 1 top left, 2 top right, 3 bottom left, 4 bottom right.
     */
    private int badgePosition = 2;

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.RED);
        setBackground(background);
        // Only a FrameLayout parent can lay the badge over the target. With any other parent the
        // badge is never added, and refresh finds no FrameLayout params to position.
        if (target != null && target.getParent() instanceof FrameLayout) {
            ((ViewGroup) target.getParent()).addView(this, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        refresh();
    }

    public void setBadgePosition(int position) {
        this.badgePosition = position;
    }

    /**
     * Applies the position and shows the badge only when it has text.
     */
    public void refresh() {
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
            // Example: position 3 is above 2, so BOTTOM, and 3 % 2 == 1, so LEFT. A value outside
            // 1 to 4, such as 0, gives top right.
            int vertical = badgePosition <= 2 ? Gravity.TOP : Gravity.BOTTOM;
            int horizontal = badgePosition % 2 == 1 ? Gravity.LEFT : Gravity.RIGHT;
            params.gravity = vertical | horizontal;
            setLayoutParams(params);
        }
        setVisibility(TextUtils.isEmpty(getText()) ? View.GONE : View.VISIBLE);
    }
}
