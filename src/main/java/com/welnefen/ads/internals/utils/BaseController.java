package com.welnefen.ads.internals.utils;

import java.util.HashMap;
import java.util.List;

/**
 * A map that the host calls through: get with a List key whose first element is an Integer action
 * id runs dispatch with the rest of the list as arguments. Any other key reads the map as usual.
 */
public abstract class BaseController extends HashMap {

    public abstract Object dispatch(int actionId, ArgumentList argumentList);

    @Override
    public Object get(Object key) {
        if (key instanceof List) {
            List call = (List) key;
            if (!call.isEmpty() && call.get(0) instanceof Integer) {
                return dispatch((Integer) call.get(0), new ArgumentList(call.subList(1, call.size())));
            }
        }
        return super.get(key);
    }
}
