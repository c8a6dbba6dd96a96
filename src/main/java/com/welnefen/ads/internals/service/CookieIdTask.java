package com.welnefen.ads.internals.service;

import com.welnefen.ads.internals.host.AdListener;
import com.welnefen.ads.internals.host.HostContext;
import com.welnefen.ads.internals.host.SdkState;
import com.welnefen.ads.internals.utils.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

/**
 * The cookie id that the apps on this device share, kept in SdkState.cookieFile.
 */
public class CookieIdTask implements AdListener {
    private HostContext service;

    /**
     * Returns the kept id while it is younger than SdkState.cookieMaxAge; otherwise writes and
     * returns a new one. Returns null when the file cannot be read or written.
     */
    public String loadCookieId() {
        SdkState state = service.createService(SdkState.class);
        File file = new File(state.cookieFile);
        try {
            if (file.isFile() && System.currentTimeMillis() - file.lastModified() < state.cookieMaxAge) {
                String cookieId = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
                if (!cookieId.isEmpty()) {
                    return cookieId;
                }
            }
            String cookieId = UUID.randomUUID().toString().replace("-", "");
            Files.write(file.toPath(), cookieId.getBytes(StandardCharsets.UTF_8));
            return cookieId;
        } catch (IOException e) {
            Log.error("cookie id error:" + e.getMessage(), e);
            return null;
        }
    }

    @Override
    public void setContextService(HostContext service) {
        this.service = service;
    }
}
