/*
 * Keeps at most one FloatView at a time through a lazily created singleton. create always destroys
 * any previous float before building one for the given activity. show, hide and onResume act only
 * while a float exists. destroy releases the float and nulls the field, so later show or hide
 * calls do nothing until create runs again.
 */
package com.EldaLio.module.point;

import android.app.Activity;

/**
 * 悬浮点管理: one FloatView over the game activity, created after login. show brings it back
 * (resumeFloat), hide docks it (dockFloat).
 */
public class PointManager {

    private static PointManager instance;

    private FloatView floatView;

    public static PointManager getInstance() {
        if (instance == null) {
            instance = new PointManager();
        }
        return instance;
    }

    /**
     * A new login replaces the float of the previous one.
     */
    public void create(Activity activity) {
        destroy(activity);
        floatView = new FloatView(activity);
    }

    public void show() {
        if (floatView != null) {
            floatView.resumeFloat();
        }
    }

    public void hide() {
        if (floatView != null) {
            floatView.dockFloat();
        }
    }

    /**
     * An SDK page (login, switch account) came to the front over the game: the float is docked.
     */
    public void onResume() {
        hide();
    }

    public void destroy(Activity activity) {
        if (floatView != null) {
            floatView.destroy();
            floatView = null;
        }
    }
}
