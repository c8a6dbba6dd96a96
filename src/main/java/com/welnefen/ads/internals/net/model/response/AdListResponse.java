/*
 * A reply code with its ads; ads starts as an empty list, not null.
 */
package com.welnefen.ads.internals.net.model.response;

import java.util.ArrayList;
import java.util.List;

public class AdListResponse {
    public int code;
    public List<AdItem> ads = new ArrayList<AdItem>();
}
