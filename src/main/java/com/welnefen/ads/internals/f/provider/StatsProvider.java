/*
 * Stateless singleton provider registered for SceneAdController; each get builds a new
 * SceneAdController through ServiceLocator.createSceneAdController, so lookups never share one.
 */
package com.welnefen.ads.internals.f.provider;

import android.content.Context;

final class StatsProvider implements  Provider {
    @Override
    public Object get(Context context) {
        return ServiceLocator.createSceneAdController(context);
    }
    public static Provider getInstance(){
        return instance;
    }
    private final static StatsProvider instance = new StatsProvider();
    private StatsProvider() {
    }
}
