/*
 * Builds a download confirmation dialog on top of AlertDialog.Builder and routes its button and
 * cancel events to a ConfirmListener. setContextService must run before showConfirm. showConfirm
 * reads the network type through a logger obtained from the host, then picks a source code and an
 * optional message. It installs the title, message, buttons and cancel handler, but it only
 * configures the builder, so the caller still has to show the dialog.
 */
package com.welnefen.ads.internals.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.welnefen.ads.internals.host.AdListener;
import com.welnefen.ads.internals.host.HostContext;
import com.welnefen.ads.internals.device.BaseLogger;
import com.welnefen.ads.internals.utils.StringUtils;

public class ConfirmDialog extends AlertDialog.Builder implements AdListener {

    private HostContext service;
    private ConfirmListener listener;

    public ConfirmDialog(Context context) {
        super(context);
    }

    /**
     * The source captured in showConfirm is passed through to onConfirm, so the listener learns
     * which network branch was taken.
     */
    final void onPositiveClick(int source, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (listener != null) {
            listener.onConfirm(source);
        }
    }

    /**
     * Cancelling already dismisses the dialog, so only the listener needs to be told.
     */
    private void onCancelled(DialogInterface dialog) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    final void onNegativeClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    public void showConfirm() {
        BaseLogger logger = service.createService(BaseLogger.class);
        logger.load(2);
        String message;
        int source;

        // A network type of "0" gives source 2 and an empty message. Any other value gives source
        // 3 and the network warning, so the message line is set only in the second case.
        if ("0".equals(logger.getNetworkType())) {
            source = 2;
            message = "";
        } else {
            source = 3;
            message = "您当前网络环境为3G网络，建议您在wifi环境中下载。";
        }
        setTitle("要下载此应用吗?");
        if (!StringUtils.isEmpty(message)) {
            setMessage(message);
        }
        setPositiveButton("立即下载", (dialog, which) -> onPositiveClick(source, dialog, which));
        setNegativeButton("残忍拒绝", (dialog, which) -> onNegativeClick(dialog, which));
        setOnCancelListener(this::onCancelled);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void setContextService(HostContext service) {
        this.service = service;
    }
}
