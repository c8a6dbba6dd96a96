/*
 * Stateless singleton provider registered for SceneAdService; each get builds a fresh
 * SceneAdService through ServiceLocator.createSceneAdService, so lookups never share an instance.
 */
package com.welnefen.ads.internals.f.provider;

import android.content.Context;

final class ClickProvider implements  Provider {
    @Override
    public Object get(Context context) {
        return ServiceLocator.createSceneAdService(context);
    }
    public static Provider getInstance(){
        return instance;
    }
    private final static ClickProvider instance = new ClickProvider();
    private ClickProvider() {
    }
}
