package com.welnefen.ads.internals.utils;

import java.util.List;

/**
 * The arguments of one map call, after its action id.
 */
public class ArgumentList {
    private final List arguments;

    public ArgumentList(List arguments) {
        this.arguments = arguments;
    }

    public Object get(int index) {
        return arguments.get(index);
    }
}
