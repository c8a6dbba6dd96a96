/*
 * Wraps the SwitchConfig that DeviceInfoRequest builds from the switch reply.
 */
package com.welnefen.ads.internals.net.model.response;

import com.welnefen.ads.internals.host.SwitchConfig;

public class ConfigResponse {
    public SwitchConfig switches;
}
