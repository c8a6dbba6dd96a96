/*
 * Stateless singleton provider registered for SceneAdLoader; each get builds a new SceneAdLoader
 * through ServiceLocator.createSceneAdLoader, so no two lookups share one.
 */
package com.welnefen.ads.internals.f.provider;

import android.content.Context;

final class SessionProvider implements  Provider {
    @Override
    public Object get(Context context) {
        return ServiceLocator.createSceneAdLoader(context);
    }
    public static Provider getInstance(){
        return instance;
    }
    private final static SessionProvider instance = new SessionProvider();
    private SessionProvider() {
    }
}
