/*
 * Looks up resource ids by name at run time in the app's own package, so that layouts, views and
 * styles can be found without generated R fields. Each helper passes one fixed type to
 * getIdentifier, and the several helpers for view ids all do the same lookup.
 */
package com.EldaLio.util;

import android.content.Context;

/**
 * 通过名称查找资源id
 */
public class ResourceIds {

    /**
     * getIdentifier returns 0 when no resource has that name and type, so a wrong name gives 0
     * here instead of an exception.
     */
    public static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResourceId(Context context, String name) {
        return getResourceId(context, name, "id");
    }

    public static int getIdRes(Context context, String name) {
        return getResourceId(context, name, "id");
    }

    public static int getViewId(Context context, String name) {
        return getResourceId(context, name, "id");
    }

    public static int getId(Context context, String name) {
        return getResourceId(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getResourceId(context, name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return getResourceId(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getResourceId(context, name, "color");
    }

    public static int getStyleId(Context context, String name) {
        return getResourceId(context, name, "style");
    }

    public static int getAnimatorId(Context context, String name) {
        return getResourceId(context, name, "animator");
    }
}
