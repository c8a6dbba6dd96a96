/*
 * Runs one social share at a time from a ShareRequest. onShare marks the dispatcher busy and hands
 * the request to a ShareTask on a new thread through the callback. performShare then checks that
 * the target app is installed, builds and shortens the page link, saves the share bitmap as a
 * temporary JPEG, and launches an intent chosen by the shareType code. Failures that have already
 * posted their own toast arrive as SocialShareException. Any other throwable also posts the
 * generic failure toast, and in both cases the callback's onShareFailed is told. Toasts are shown
 * by small Runnable classes posted to the main thread through the callback, and each of them calls
 * one show method here.
 */
package com.welnefen.ads.internals.socialshare.sharetargets;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.KeyEvent;
import android.widget.Toast;

import com.welnefen.ads.internals.download.AppShareManager;
import com.welnefen.ads.internals.host.ActivityListener;
import com.welnefen.ads.internals.socialshare.ShareActivityBridge;
import com.welnefen.ads.internals.socialshare.ShareRequest;
import com.welnefen.ads.internals.socialshare.SocialShareCallback;
import com.welnefen.ads.internals.socialshare.SocialShareException;
import com.welnefen.ads.internals.utils.IoUtils;
import com.welnefen.ads.internals.utils.Log;
import com.welnefen.ads.internals.utils.net.UrlBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

public class ShareDispatcher implements ShareActivityBridge {

    //分享目标为微信好友
    private final static int RESOURCE_TYPE_WEIXIN_GROUP = 1;

    // 分享目标为微信朋友圈
    private final static int RESOURCE_TYPE_WEIXIN_GROUP_LINE = 2;

    // 分享目标为新浪微博
    private final static int RESOURCE_TYPE_SINA_WEIBO = 3;

    //分享目标为QQ空间。
    private static final int RESOURCE_TYPE_QQ_ZONE = 4;

    //分享目标为QQ好友
    private static final int RESOURCE_TYPE_QQ = 5;

    //分享目标为腾讯微博
    private final static int RESOURCE_TYPE_TENCENT_WEIBO = 6;

    //分享目标为支付宝
    private final static int RESOURCE_TYPE_ALIPAY = 7;

    // 微信朋友圈分享时的描述字段
    private final static String EXTRA_MSG_TIME_DESCRIPTION = "Kdescription";

    /**
     * Used for toasts, package-manager queries and starting the target activity;
     * isIntentResolvable receives its application context.
     */
    private final Context context;

    //分享状态，这边可认为是同步分享。
    private volatile boolean sharing;

    // 分享回调。
    private final SocialShareCallback callback;

    /**
     * The callback supplies the threads (runOnNewThread, runOnMainThread), the short-link
     * conversion, the bitmap to share, tracking, and the final success or failure report.
     */
    public ShareDispatcher(Context context, SocialShareCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * The ShareActivityBridge lifecycle hooks do nothing here; only onShare carries work.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, ActivityListener host) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves every key event unconsumed.
        return false;
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Being synchronized makes the check-and-set of sharing atomic across concurrent calls. The
     * flag is cleared in performShare's finally on the worker thread, and volatile makes that
     * reset visible here.
     */
    @Override
    public synchronized void onShare(ShareRequest request) {
        Log.i("default onShare");

        // A request that arrives while another is running is dropped after a short toast; it is
        // not queued.
        if (sharing) {
            Toast.makeText(context, "分享中...", Toast.LENGTH_SHORT).show();
        } else {
            sharing = true;

            // The flag is set before the task is handed off, so the worker's finally can never run
            // before the set.
            callback.runOnNewThread(ShareTask.create(this, request));
        }
    }

    /**
     * 分享
     *
     */
    final void performShare(ShareRequest request) {
        //分享过程中遇到的异常代表着分享失败。
        try {
            // 上报分享。
            callback.trackShare(request);

            //检查对应的分享目标是否安装
            checkShareTargetInstalled(request.shareType);

            // 构造原始页面。
            UrlBuilder builder = new UrlBuilder(request.pageUrl);
            // Adds sid, adspaceid and title to request.pageUrl; this long link is what gets
            // shortened, and the same builder is reused later for the QQ-zone link.
            final String orgPageUrl = builder.param("sid", request.shareId).param("adspaceid", request.adSpaceId)
                    .param("title", request.title).build();
            Log.i("org page url:" + orgPageUrl);

            // 短域名处理
            final String shortPageUrl = callback.shortUrl(orgPageUrl);
            Log.i("short page url:" + shortPageUrl);

            // A null short link means shortening failed. The network-error toast is posted first,
            // and the SocialShareException then skips the generic failure toast in the catch.
            if (shortPageUrl == null) {
                //短域名转换处理失败
                callback.runOnMainThread(NetworkErrorTask.create(this));
                throw new SocialShareException("short url error.");
            }

            // 分享图片
            File img = saveBitmapToTempFile(callback.getShareContentBitmap());

            // 组装分享文本内容
            // For example, title "Sale" and short URL U give "Sale U".
            final String text = String.format("%s %s", request.title, shortPageUrl);

            // Unknown types never reach this switch, because checkShareTargetInstalled has already
            // thrown a RuntimeException for them, which ends in the generic failure path.
            switch (request.shareType) {
            case RESOURCE_TYPE_WEIXIN_GROUP:
                shareToWechat(request.shareType, text, img);
                break;
            case RESOURCE_TYPE_WEIXIN_GROUP_LINE:
                shareToWechat(request.shareType, text, img);
                break;
            case RESOURCE_TYPE_SINA_WEIBO:
                shareToWeibo(text, img);
                break;
            //qq空间使用带参数的原始页面链接分享
            case RESOURCE_TYPE_QQ_ZONE: {
                // Only the zone share uses the long link. It reuses builder, which already holds
                // the parameters added for orgPageUrl, and adds sid2; the QQ-friend case below
                // passes the short link instead.
                String qzoneLinkUrl = builder.param("sid", request.shareId).param("sid2", request.shareId)
                        .param("adspaceid", request.adSpaceId).param("title", request.title).build();
                shareWebToQq(request.shareType, request.title, request.description, qzoneLinkUrl, request.imageUrl);
                break;
            }
            //qq好友中使用短域名分享。
            case RESOURCE_TYPE_QQ:
                shareWebToQq(request.shareType, request.title, request.description, shortPageUrl, request.imageUrl);
                break;

            case RESOURCE_TYPE_TENCENT_WEIBO:
                shareToTencentWeibo(text);
                break;
            case RESOURCE_TYPE_ALIPAY:
                shareToAlipay(text);
                break;
            default:
                break;
            }

            // Success is reported one second after the send method returns, including when the
            // send method skipped startActivity because no activity resolved.
            Thread.sleep(1000);
            callback.onShareSucceed();
        } catch (SocialShareException ex) {
            // A specific toast was already posted before this exception was thrown, so only the
            // failure is reported.
            callback.onShareFailed(ex);
        } catch (Throwable e) {
            // Any other error gets the generic failure toast. This includes an unsupported share
            // type, a missing Weibo handler, and a null title or URL reaching encodeBase64.
            callback.runOnMainThread(ShareFailedTask.create(this));
            callback.onShareFailed(e);
        } finally {
            // Runs on every exit path, so the next onShare is accepted.
            sharing = false;
        }
    }

    // 微信分享。根据不同的shareType分享到对应的微信子程序中。
    private void shareToWechat(int shareType, final String text , final File img) {
        // Both WeChat cases send ACTION_SEND explicitly to a component inside com.tencent.mm.
        Intent shareIntent = new Intent("android.intent.action.SEND");

        final ComponentName comp;

        switch (shareType) {
            // The friend share sends text only; no image stream is attached.
            case RESOURCE_TYPE_WEIXIN_GROUP:
                comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                shareIntent.setType("text/*");

                break;
            case RESOURCE_TYPE_WEIXIN_GROUP_LINE:
                comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                shareIntent.setType("image/*");
                // The timeline share carries the text under EXTRA_MSG_TIME_DESCRIPTION as well as
                // under EXTRA_TEXT.
                shareIntent.putExtra(EXTRA_MSG_TIME_DESCRIPTION, text);

                // 添加图片切记这一句
                try {
                    // img is null when the bitmap was missing or could not be saved. The resulting
                    // NullPointerException is caught here, so the share continues without an
                    // image.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(img.getPath())));
                } catch (Throwable e) {
                    Log.d("put extra image resource error.", e);
                }

                break;
            default:
                // performShare calls this method only with the friend and timeline codes.
                throw new RuntimeException("unknown share type:" + shareType);

        }
        shareIntent.setComponent(comp);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        // If no activity resolves, nothing is started and no error is raised.
        if (isIntentResolvable(context.getApplicationContext(), shareIntent)) {
            context.startActivity(shareIntent);
        }
    }

    /**
     * 通过mqqapi链接分享到QQ空间或QQ好友。
     * summary:描述
     * titles:标题
     */
    private void shareWebToQq(final int shareType, final String titles, final String summary, final String url, String imageUrl) {
        // Builds an mqqapi link in which every parameter value is Base64-encoded.
        StringBuffer link = new StringBuffer();
        //qq空间方式。
        switch (shareType) {
            case RESOURCE_TYPE_QQ_ZONE:
                link.append("mqqapi://share/to_qzone?src_type=app&version=1&file_type=news");
                break;
            case RESOURCE_TYPE_QQ:
                link.append("mqqapi://share/to_fri?src_type=app&version=1&file_type=news");
                break;

            // For any other type the link gets no scheme or path, only the query parameters
            // appended below.
            default:
                //do nothing
        }

        //要分享链接处理。
        String t = titles != null && titles.length() > 200 ? titles.substring(0, 200) : titles;
        // The title is cut to 200 characters and the description to 600; for example, a
        // 250-character title keeps its first 200. Null values pass through here unchanged and
        // then throw in encodeBase64.
        String desc = summary != null && summary.length() > 600 ? summary.substring(0, 600) : summary;

        // share_id, app_name, req_type and cflag are fixed values; only the title, description,
        // URL and image URL come from the request.
        link.append("&title=").append(encodeBase64(t)).append("&description=").append(
            encodeBase64(desc)).append("&share_id=YOUR_QQ_APP_ID")
            .append("&app_name=").append(encodeBase64("示例应用")).append("&req_type=").append(encodeBase64("1"))
            .append("&cflag=").append(encodeBase64("0")).append("&url=").append(encodeBase64(url))
            .append("&image_url=").append(encodeBase64(imageUrl));

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Sent as ACTION_VIEW, so it goes to the activity that handles the mqqapi scheme.
        intent.setData(Uri.parse(link.toString()));
        if (isIntentResolvable(context.getApplicationContext(), intent)) {
            context.startActivity(intent);
        }
    }

    /**
     * Writes the bitmap to a fixed file, ._share.jpg, in external storage, deleting any earlier
     * copy first, and returns it. It returns null for a null bitmap or on any error, so callers
     * must check for null.
     */
    private File saveBitmapToTempFile(Bitmap bitmap) {
        OutputStream out = null;

        File savedFile = null;
        try {
            if (bitmap != null) {
                savedFile = new File(Environment.getExternalStorageDirectory(), "._share.jpg");
                savedFile.delete();
                savedFile.createNewFile();
                out = new FileOutputStream(savedFile);
                // Compressed as JPEG at quality 70.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
                out.flush();
            }
        } catch (Throwable e) {
            // 生成失败时不返回文件
            savedFile = null;
            Log.d("generate temp image file error.", e);
        } finally {
            // out is still null when the bitmap was null or the stream was never opened.
            IoUtils.closeQuietly(out);
        }
        return savedFile;
    }

    /**
     * Unlike the other targets, this goes through a chooser, and it throws a RuntimeException when
     * no activity in com.sina.weibo accepts the send.
     */
    private void shareToWeibo(String text, File img) {
        Intent shareIntent = createWeiboIntent();

        if (shareIntent == null)
            throw new RuntimeException("unable send to weibo");

        shareIntent.putExtra(Intent.EXTRA_TEXT, text);

        // The image is attached only if the temporary file was actually saved.
        if (img != null && img.exists()) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(img.getPath())));
        }

        context.startActivity(Intent.createChooser(shareIntent, "Select"));
    }

    /**
     * True when at least one activity matches the intent; flags 0 applies no extra match
     * filtering.
     */
    public static boolean isIntentResolvable(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        return activities.size() > 0;
    }

    private Intent createWeiboIntent() {
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setPackage("com.sina.weibo");
        shareIntent.setType("image/*");
        final List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(shareIntent, 0);
        if (!resInfo.isEmpty()) {
            return shareIntent;
        } else
            return null;
    }

    /**
     * These show methods are run by the matching task classes, which performShare and its helpers
     * post through runOnMainThread.
     */
    final void showAlipayVersionUnsupported() {
        Toast.makeText(context, "支付宝版本不支持.", Toast.LENGTH_SHORT).show();
    }

    final void showShareFailed() {
        Toast.makeText(context, "分享失败，请重试.", Toast.LENGTH_SHORT).show();
    }

    final void showNetworkError() {
        Toast.makeText(context, "网络错误，请重试.", Toast.LENGTH_SHORT).show();
    }

    final void showTencentWeiboNotInstalled() {
        Toast.makeText(context, "腾讯微博未安装。", Toast.LENGTH_SHORT).show();
    }

    final void showAlipayNotInstalled() {
        Toast.makeText(context, "支付宝未安装。", Toast.LENGTH_SHORT).show();
    }

    final void showQqNotInstalled() {
        Toast.makeText(context, "QQ未安装。", Toast.LENGTH_SHORT).show();
    }

    final void showWeiboNotInstalled() {
        Toast.makeText(context, "微博未安装。", Toast.LENGTH_SHORT).show();
    }

    final void showWeixinNotInstalled() {
        Toast.makeText(context, "微信未安装。", Toast.LENGTH_SHORT).show();
    }

    // 检查对应的分享目标是否安装
    private void checkShareTargetInstalled(int type) {
        // Each supported type checks for its app package. When the package is missing, the
        // matching toast task is posted and a SocialShareException stops the share before the
        // short-link call.
        switch (type) {
            case RESOURCE_TYPE_WEIXIN_GROUP:
            // Both friend and timeline shares need com.tencent.mm; likewise, both QQ types need
            // com.tencent.mobileqq.
            case RESOURCE_TYPE_WEIXIN_GROUP_LINE:
                if (!AppShareManager.isInstalled(context.getPackageManager(), "com.tencent.mm")) {
                    callback.runOnMainThread(WeixinNotInstalledTask.create(this));
                    throw new SocialShareException("wechat not installed");
                }
                break;
            case RESOURCE_TYPE_SINA_WEIBO:
                if (!AppShareManager.isInstalled(context.getPackageManager(), "com.sina.weibo")) {
                    callback.runOnMainThread(WeiboNotInstalledTask.create(this));
                    throw new SocialShareException("weibo not installed");
                }
                break;
            case RESOURCE_TYPE_QQ_ZONE:
            case RESOURCE_TYPE_QQ:
                if (!AppShareManager.isInstalled(context.getPackageManager(), "com.tencent.mobileqq")) {
                    callback.runOnMainThread(QqNotInstalledTask.create(this));
                    throw new SocialShareException("qq not installed");
                }
                break;
            case RESOURCE_TYPE_ALIPAY:
                if (!AppShareManager.isInstalled(context.getPackageManager(), "com.eg.android.AlipayGphone")) {
                    callback.runOnMainThread(AlipayNotInstalledTask.create(this));
                    throw new SocialShareException("zhifubao not installed");
                }
                break;
            case RESOURCE_TYPE_TENCENT_WEIBO:
                if (!AppShareManager.isInstalled(context.getPackageManager(), "com.tencent.WBlog")) {
                    callback.runOnMainThread(TencentWeiboNotInstalledTask.create(this));
                    throw new SocialShareException("TencentWEIBO not installed");
                }
                break;
            default:
                // An unsupported type throws a plain RuntimeException, so performShare shows the
                // generic failure toast.
                throw new RuntimeException("unable process shareType:" + type);
        }
    }

    /**
     * 分享到支付宝
     * @param text  分享文本内容
     */
    public void shareToAlipay(String text) {
        // This runs after the install check in performShare. If the version is too old, its own
        // toast is posted and the share aborts with a SocialShareException.
        if (!isAlipayVersionSupported()) {
            callback.runOnMainThread(AlipayVersionTask.create(this));
            throw new SocialShareException("zhifubao version not support！");
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");
        // An explicit component is set, so only that one activity can receive the text.
        shareIntent.setComponent(
            new ComponentName("com.eg.android.AlipayGphone",
                "com.alipay.mobile.quinox.splash.ShareDispenseActivity")

        );
        if (isIntentResolvable(context.getApplicationContext(), shareIntent)) {
            context.startActivity(shareIntent);
        }
    }

    /**
     * 分享到腾讯微博。
     *
     * @param text  分享文本内容
     */
    public void shareToTencentWeibo(String text) {
        // A plain-text share sent to a fixed component; no image is attached, and nothing happens
        // if the intent does not resolve.
        Intent tencentWeiboIntent = new Intent();
        tencentWeiboIntent.setAction(Intent.ACTION_SEND);
        tencentWeiboIntent.putExtra(Intent.EXTRA_TEXT, text);
        tencentWeiboIntent.setType("text/plain");
        tencentWeiboIntent.setComponent(
            new ComponentName("com.tencent.WBlog",
                "com.tencent.WBlog.intentproxy.TencentWeiboIntent")
        );
        if (isIntentResolvable(context.getApplicationContext(), tencentWeiboIntent)) {
            context.startActivity(tencentWeiboIntent);
        }
    }

    //base64编码
    public String encodeBase64(String str) {
        // Uses the platform default charset and Base64.CRLF, so the output is wrapped with CRLF
        // line ends; for example, "1" becomes "MQ==" followed by CRLF. A null argument throws a
        // NullPointerException.
        return new String(Base64.encode(str.getBytes(), Base64.CRLF));
    }

    // 低版本不支持分享检测
    public boolean isAlipayVersionSupported() {
        // The first installed entry with this package name decides the result: versionCode 77 or
        // more passes, while 76 fails. If the package is absent, the result is false.
        List<PackageInfo> pinfos = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo pinfo : pinfos) {
            if (pinfo.packageName.equals("com.eg.android.AlipayGphone")) {
                if (pinfo.versionCode >= 77)
                    return true;
                else
                    return false;
            }
        }
        return false;
    }

}
