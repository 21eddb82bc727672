/*
 * A dialog whose whole content is a spinning ProgressBar, created through a small builder that
 * carries the context and the theme.
 */
package com.EldaLio.wight.Loading;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 请求中的加载框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(new ProgressBar(context));
    }

    public static class LoadingDialogBuilder {
        private Context context;
        private int theme;

        public LoadingDialogBuilder(Context context) {
            this.context = context;
        }

        public LoadingDialogBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        /**
         * If setTheme was never called the theme is still 0, and Dialog then uses its default
         * theme.
         */
        public LoadingDialog create() {
            return new LoadingDialog(context, theme);
        }
    }
}
