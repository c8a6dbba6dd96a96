/*
 * Receives share result broadcasts and maps their errCode to the page's share callbacks. For
 * success and cancel it also shows a short toast, posted to the main thread.
 */
package com.welnefen.ads.internals.landing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

class ShareEventReceiver extends BroadcastReceiver {
    final PageBase page;

    ShareEventReceiver(PageBase page) {
        super();
        this.page = page;
    }

    static void showSuccessToast(Context context) {
        Toast.makeText(context, "分享成功.", Toast.LENGTH_SHORT).show();
    }

    static void showCancelToast(Context context) {
        Toast.makeText(context, "分享被取消.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.welnefen.ads.internals.socialshare.ShareSDKEventReceiver".equals(intent.getAction())) {
            // Code 200 calls onShareSucceed, 201 calls onShareCancel, and 202 calls onShareFailed
            // with the exception from errAppMessage. A missing code reads as 0 and, like any other
            // value, is ignored.
            switch (intent.getIntExtra("errCode", 0)) {
                case 200:
                    page.onShareSucceed();
                    page.service.runOnMainThread(() -> showSuccessToast(context));
                    break;
                case 201:
                    page.service.runOnMainThread(() -> showCancelToast(context));
                    page.onShareCancel();
                    break;
                case 202:
                    page.onShareFailed((Exception) intent.getSerializableExtra("errAppMessage"));
                    break;
                default:
                    break;
            }
        }
    }
}
