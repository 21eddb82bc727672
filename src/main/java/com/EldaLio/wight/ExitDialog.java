package com.EldaLio.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.EldaLio.util.ResourceIds;

/**
 * 退出确认对话框
 */
public class ExitDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private View contentView;

    TextView exitButton;
    TextView cancelButton;

    private ExitDialogListener listener;

    public ExitDialog(Context context, int themeResId, ExitDialogListener listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
        contentView = LayoutInflater.from(context)
                .inflate(ResourceIds.getResourceId(context, "l_dialog_exit", "layout"), null);

    }

    private static int dpToPx(Context context, float dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5F);
    }

    @Override
    public void onClick(View view) {
        listener.onExitClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(contentView);
        exitButton = (TextView) findViewById(ResourceIds.getResourceId(context, "dialog_exit", "id"));
        cancelButton = (TextView) findViewById(ResourceIds.getResourceId(context, "dialog_cancel", "id"));
        exitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    public interface ExitDialogListener {
        void onExitClick(View view);
    }
}
