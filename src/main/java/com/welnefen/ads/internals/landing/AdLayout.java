/*
 * Builds an ad's full-screen landing page. The page stacks three parts vertically: a white title
 * bar with an icon, a title and a close button; a 1dp progress strip; and a web container. Inside
 * the container the web view is covered by a centered loading spinner and by a translucent back
 * bar. setContextService, setAdCreationData and setIntent must all be called before buildView,
 * which reads the services, the ad data and the intent right away. The web view reports back
 * through the PageHost methods: onReady removes the spinner, and onShow and onHide toggle the back
 * bar. The content and logo images load in the background into fields that their callbacks fill.
 */
package com.welnefen.ads.internals.landing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnefen.ads.internals.device.BaseLogger;
import com.welnefen.ads.internals.host.AdListener;
import com.welnefen.ads.internals.host.HostContext;
import com.welnefen.ads.internals.host.SdkState;
import com.welnefen.ads.internals.model.AdCreationData;
import com.welnefen.ads.internals.socialshare.ShareActivityBridge;
import com.welnefen.ads.internals.utils.Log;
import com.welnefen.ads.internals.utils.StringUtils;
import com.welnefen.ads.internals.utils.net.ImageLoader;
import com.welnefen.ads.internals.utils.net.UrlBuilder;
import com.welnefen.ads.internals.utils.net.UrlParamsBuilder;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;

public class AdLayout extends LinearLayout implements PageHost, AdListener {
    /**
     * Ad payload for this page. It is package-private so the image callbacks can read its image
     * URLs when they log a failure.
     */
    AdCreationData adData;
    private HostContext services;
    /**
     * Converts dp values to pixels through dp(). setContextService loads it with argument 1.
     */
    private BaseLogger deviceConfig;
    /**
     * Supplies the bitmaps for the loading spinner, the back arrow and the close icon.
     */
    private SdkState imageResources;
    private RelativeLayout loadingLayer;
    private AdWebView webView;
    private RelativeLayout backButton;
    private CloseListener listener;
    private Animation loadingAnimation;
    /**
     * Set by LogoImageCallback when the logo image arrives. It stays null until then, or for good
     * if the load fails.
     */
    Bitmap logoBitmap;
    /**
     * Set by ContentImageCallback. It stays null until the image has loaded or if the load fails.
     */
    Bitmap contentBitmap;
    /**
     * When true, a released back key with no web history closes the page through the listener
     * instead of passing the key on.
     */
    private boolean handleKeyEvent;
    private ShareActivityBridge shareBridge;
    /**
     * Launch intent. loadPageUrl reads its optional "ds" extra, so it must be set before
     * buildView.
     */
    private Intent intent;

    /**
     * Forwards activity results to the web view so a pending file chooser gets the picked file.
     * The web view only acts on request code 1.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        webView.onFileChooserResult(requestCode, resultCode, data);
    }

    public AdLayout(Context context) {
        super(context);
        this.setOrientation(LinearLayout.VERTICAL);
    }

    private void showLoading() {
        loadingLayer.setVisibility(VISIBLE);
        // The animation is attached with setAnimation, so it is started here explicitly and
        // cancelled in hideLoading, not tied to a view start.
        loadingAnimation.start();
    }

    private void hideLoading() {
        loadingAnimation.cancel();
        loadingLayer.setVisibility(GONE);
    }

    /**
     * Appends the intent's "ds" extra to the page URL as a query parameter when the extra exists.
     * For example, ds=2 adds ds=2 to the URL. The default of 1 is used only when the extra is
     * present but is not an int.
     */
    private void loadPageUrl() throws UnsupportedEncodingException, MalformedURLException {
        String loadUrl = adData.pageUrl;
        if (intent.hasExtra("ds")) {
            int ds = intent.getIntExtra("ds", 1);
            UrlBuilder builder = services.createService(UrlParamsBuilder.class).forUrl(loadUrl);
            builder.param("ds", ds);
            loadUrl = builder.build();
        }
        webView.loadUrl(loadUrl);
        // The log shows the original page URL, without any added ds parameter.
        Log.info("loading page url:" + adData.pageUrl);
    }

    /**
     * Builds a full-size layer with a 40dp spinner image centered in it. The animation is kept in
     * loadingAnimation so showLoading and hideLoading can control it.
     */
    private RelativeLayout createLoadingLayer(SdkState imageResources, BaseLogger deviceConfig) {
        ImageView loadImageView = new ImageView(getContext());
        loadImageView.setImageBitmap(imageResources.loadImage);
        loadingAnimation = new LoadingAnimation();
        loadImageView.setAnimation(loadingAnimation);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(deviceConfig.dp(40), deviceConfig.dp(40));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout layout = new RelativeLayout(getContext());
        layout.addView(loadImageView, layoutParams);
        return layout;
    }

    /**
     * Does nothing when no close listener has been set.
     */
    final void onCloseClicked(View v) {
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * Builds a bar in translucent black (alpha 0x7f, about half of 255) holding a 36dp arrow set
     * 14dp from the left. Only the arrow image handles taps; the bar around it does not.
     */
    private RelativeLayout createBackButton(SdkState imageResources, BaseLogger deviceConfig) {
        ImageView backImageView = new ImageView(getContext());
        backImageView.setImageBitmap(imageResources.backImage);
        backImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(deviceConfig.dp(36), deviceConfig.dp(36));
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backParams.leftMargin = deviceConfig.dp(14);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout layout = new RelativeLayout(getContext());
        layout.setBackgroundColor(Color.argb(0x7f,0,0,0));
        layout.addView(backImageView, backParams);
        backImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked(v);
            }
        });
        return layout;
    }

    final void onBackClicked(View v) {
        webView.goBack();
    }

    @Override
    public void onShow() {
        backButton.setVisibility(VISIBLE);
        if (!webView.canGoBack()) {
            backButton.setVisibility(GONE);
        }
    }

    @Override
    public void onHide() {
        backButton.setVisibility(GONE);
    }

    /**
     * The order of steps matters. Views are added top to bottom into this vertical layout, and
     * later children of the FrameLayout draw on top, so the back bar overlays the spinner, which
     * overlays the web view. The web view gets this page and the progress strip before the URL
     * loads. URL-building exceptions pass through to the caller.
     */
    public void buildView() throws UnsupportedEncodingException, MalformedURLException {
        // Both image loads start before the layout exists and have no target view. Their bitmaps
        // arrive later through the callbacks.
        ImageLoader.load(services, adData.contentImageUrl, null, null, new ContentImageCallback(this));
        ImageLoader.load(services, adData.logoImageUrl, null, null, new LogoImageCallback(this));
        final LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, deviceConfig.dp(40));
        addView(createTitleBar(), titleParams);
        final RedProgressBar pb = new RedProgressBar(getContext());
        addView(pb, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, deviceConfig.dp(1)));
        final FrameLayout webContainer = new FrameLayout(getContext());
        webView = services.createService(AdWebView.class);
        webView.setPageService(this);
        webView.setupWebView(pb);
        FrameLayout.LayoutParams webViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webContainer.addView(webView, webViewParams);

        loadingLayer = createLoadingLayer(imageResources, deviceConfig);
        FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webContainer.addView(loadingLayer, loadingParams);

        backButton = createBackButton(imageResources, deviceConfig);
        // The bar stays hidden until onShow finds history to go back to.
        backButton.setVisibility(GONE);
        FrameLayout.LayoutParams backButtonParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, deviceConfig.dp(44));
        webContainer.addView(backButton, backButtonParams);

        addView(webContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        showLoading();
        loadPageUrl();
    }

    /**
     * The icon is added only when its URL is non-null, and the title only when it is non-empty.
     * The close button is always present: 55dp wide, right-aligned, and full height, with its
     * image inset 10dp on every side.
     */
    protected RelativeLayout createTitleBar() {
        final RelativeLayout titleContainer = new RelativeLayout(getContext());
        titleContainer.setBackgroundColor(Color.parseColor("#ffffff"));

        String iconUrl = adData.appInfo.iconUrl;
        if (iconUrl != null) {
            ImageView icon = new ImageView(getContext());
            icon.setScaleType(ImageView.ScaleType.FIT_XY);
            // The icon view is handed to the loader. The callback only logs failures for this URL.
            ImageLoader.load(services, iconUrl, null, icon, new UrlErrorCallback(this, iconUrl));
            RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(deviceConfig.dp(28), deviceConfig.dp(28));
            iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            iconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            iconLayoutParams.leftMargin = deviceConfig.dp(10);
            titleContainer.addView(icon, iconLayoutParams);
        }

        if (!StringUtils.isEmpty(adData.title)) {
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            TextView titleTV = new TextView(getContext());
            titleTV.setTextSize(20f);
            titleTV.setTextColor(Color.BLACK);
            titleTV.setSingleLine();
            titleTV.setGravity(Gravity.CENTER);
            titleTV.setText(adData.title);
            titleContainer.addView(titleTV, titleParams);
        }

        RelativeLayout closeButton = new RelativeLayout(getContext());
        ImageView closeImage = new ImageView(getContext());
        // The listener sits on the whole 55dp container, so the margin around the image also
        // closes the page.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked(v);
            }
        });
        closeImage.setImageBitmap(imageResources.closeButton);
        closeImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        int margin = deviceConfig.dp(10);
        imageParams.setMargins(margin, margin, margin, margin);
        closeButton.addView(closeImage, imageParams);
        RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(deviceConfig.dp(55), ViewGroup.LayoutParams.MATCH_PARENT);
        closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titleContainer.addView(closeButton, closeLayoutParams);
        return titleContainer;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (e.getAction() == KeyEvent.ACTION_UP) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                } else if (handleKeyEvent) {
                    listener.onClose();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(e);
    }

    public void setHandleKeyEvent(boolean v) {
        handleKeyEvent = v;
    }

    public void setShareActivityBridge(ShareActivityBridge bridge) {
        shareBridge = bridge;
    }

    public void setIntent(Intent value) {
        intent = value;
    }

    public void setListener(CloseListener value) {
        listener = value;
    }

    public void setAdCreationData(AdCreationData value) {
        adData = value;
    }

    @Override
    public AdCreationData getAdCreationData() {
        return adData;
    }

    @Override
    public void onReady() {
        hideLoading();
    }

    @Override
    public ShareActivityBridge getShareActivityBridge() {
        return shareBridge;
    }

    /**
     * Returns null until the content image has loaded.
     */
    public Bitmap getContentBitmap() {
        return contentBitmap;
    }

    public Bitmap getLogoBitmap() {
        return logoBitmap;
    }

    @Override
    public void setContextService(HostContext service) {
        this.services = service;
        this.imageResources = service.createService(SdkState.class);
        this.deviceConfig = service.createService(BaseLogger.class);
        this.deviceConfig.load(1);
    }
}
