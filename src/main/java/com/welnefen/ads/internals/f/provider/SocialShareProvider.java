/*
 * Per-locator lazy provider for SocialShare, registered under both SocialShare and ShareService,
 * so both keys return the one instance that createShare builds on first get.
 */
package com.welnefen.ads.internals.f.provider;

import android.content.Context;

import com.welnefen.ads.internals.socialshare.SocialShare;

class SocialShareProvider extends LazyProvider {
    SocialShareProvider(ServiceLocator locator) {
        this.locator = locator;
    }

    protected SocialShare createShare(Context context) {
        return new SocialShare();
    }

    @Override
    protected Object create(Context context) {
        return createShare(context);
    }

    final ServiceLocator locator;
}
