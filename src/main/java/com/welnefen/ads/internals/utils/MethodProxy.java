package com.welnefen.ads.internals.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Calls a map of the host's the way BaseController answers: get([actionId, args...]).
 */
public class MethodProxy {
    private final Map target;

    public MethodProxy(Map target) {
        this.target = target;
    }

    public Object invoke(int actionId, Object... args) {
        List call = new ArrayList();
        call.add(actionId);
        call.addAll(Arrays.asList(args));
        return target.get(call);
    }
}
