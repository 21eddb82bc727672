package com.EldaLio.wight;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.EldaLio.api.dao.TimedMessageDao;
import com.EldaLio.net.client.ApiClient;
import com.EldaLio.api.service.ApiService;
import com.EldaLio.main.GameSdk;
import com.EldaLio.reflect.PatchLoader;
import com.EldaLio.util.CommonUtils;
import com.EldaLio.util.Logger;
import com.EldaLio.util.PatchManager;
import com.EldaLio.util.ResourceIds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 下载apk提示对话框
 */
public class DownloadDialog extends Dialog {
    private Context context;
    private View contentView;

    private TextView nameText;
    private SeekBar progressBar;
    private TextView progressText;
    private TextView installButton;

    private boolean needsSize = true;

    private int totalSize;

    /**
     * 下载的url
     */
    private String apkUrl;

    public DownloadDialog(Context context, int themeResId, String apkUrl) {
        super(context, themeResId);
        this.context = context;
        contentView = LayoutInflater.from(context)
                .inflate(ResourceIds.getResourceId(context, "l_dialog_down_load_k", "layout"), null);
        handler = new DownloadHandler(this);
        this.apkUrl = apkUrl;
    }

    private DownloadHandler handler;

    public static File getApkFile(Context context) {
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + CommonUtils.getMetaData(context, "okAgent") + ".apk");
    }

    private String formatSize(long size) {
        return context != null ? Formatter.formatFileSize(context, size) : "";
    }

    public void downloadApk(final Context context, String apkUrl) {
        ApiClient.getInstance().buildDownloadRetrofit().create(ApiService.class).downloadFile(apkUrl).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.error("RetrofitUtil -> 下载apk文件失败。");
                showDownloadFailed();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {

                    boolean success = writeResponseToFile(context, response.body());
                    if (success) {
                        String patchFilePath = PatchManager.getPatchFilePath(context);
                        PatchLoader.load(patchFilePath);
                    } else {
                        showDownloadFailed();
                    }
                } else {
                    Logger.error("RetrofitUtil -> 下载apk文件失败 ,onResponse is failed!");
                    showDownloadFailed();
                }
            }
        });
    }

    /**
     * 下载失败: the dialog says so and can be closed
     */
    private void showDownloadFailed() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressText.setText("下载失败");
                setCancelable(true);
            }
        });
    }

    public void handleProgress(Message msg) {
        TimedMessageDao data = (TimedMessageDao) msg.obj;
        if (data != null) {
            switch (msg.what) {
                case 65552:
                    if (needsSize) {
                        try {
                            totalSize = data.getStartTime();
                            progressBar.setMax(totalSize);
                            needsSize = false;
                        } catch (Exception e) {
                            Logger.error("转换下载文件大小出错  ");
                        }
                    }

                    progressText.setText(data.getContent() + "/" + data.getTitle());

                    try {
                        int endTime = data.getEndTime();
                        if (progressBar != null) {
                            progressBar.setProgress(endTime);
                        }
                    } catch (Exception e) {
                        Logger.error("转换下载进度出错 ");
                    }
                    break;
                case 65553:
                    progressText.setText(data.getContent() + "/" + data.getTitle());
                    if (totalSize != 0) {
                        progressBar.setProgress(totalSize);
                    }
                    if (installButton != null) {
                        installButton.setVisibility(View.VISIBLE);
                        installButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                intent.setDataAndType(
                                        Uri.fromFile(DownloadDialog.getApkFile(GameSdk.getInstance().activity)),
                                        "application/vnd.android.package-archive");
                                GameSdk.getInstance().activity.startActivity(intent);
                                GameSdk.getInstance().activity.finish();
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(0);
                            }
                        });
                    }


                    break;
            }
        }

    }

    public boolean writeResponseToFile(Context context, ResponseBody body) {
        InputStream is = null;
        OutputStream os = null;
        try {
            try {
                File file = getApkFile(context);
                byte[] data = new byte[4096];
                long total = body.contentLength();
                long progress = 0;
                is = body.byteStream();
                os = new FileOutputStream(file);
                int count;
                while ((count = is.read(data)) != -1) {
                    os.write(data, 0, count);
                    progress += count;
                    //更新进度
                    TimedMessageDao data1 = new TimedMessageDao(formatSize(total), formatSize(progress), total, progress);
                    Message msg1 = Message.obtain();
                    msg1.what = 65552;
                    msg1.obj = data1;
                    handler.sendMessage(msg1);
                }
                os.flush();
                TimedMessageDao data2 = new TimedMessageDao(formatSize(total), formatSize(progress));
                Message msg2 = Message.obtain();
                msg2.what = 65553;
                msg2.obj = data2;
                handler.sendMessage(msg2);
            } finally {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);

        if (context != null) {
            nameText = (TextView) contentView.findViewById(ResourceIds.getIdRes(context, "k_dialog_down_load_name"));
            progressBar = (SeekBar) contentView.findViewById(ResourceIds.getIdRes(context, "k_dialog_down_load_seekBar"));
            progressText = (TextView) contentView.findViewById(ResourceIds.getIdRes(context, "k_dialog_down_load_progress"));
            installButton = (TextView) contentView.findViewById(ResourceIds.getIdRes(context, "k_dialog_down_load_install"));
            if (!TextUtils.isEmpty(apkUrl)) {
                downloadApk(context, apkUrl);
            }
        }

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private class DownloadHandler extends Handler {
        private WeakReference<DownloadDialog> dialogRef;

        public DownloadHandler(DownloadDialog dialog) {
            dialogRef = new WeakReference<DownloadDialog>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialogRef.get() != null && msg.obj != null) {
                dialogRef.get().handleProgress(msg);
            }
        }
    }
}
