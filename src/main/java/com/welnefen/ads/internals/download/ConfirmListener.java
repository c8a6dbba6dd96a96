package com.welnefen.ads.internals.download;

public interface ConfirmListener {
    /**
     * @param source 2 on wifi, 3 on another network
     */
    void onConfirm(int source);

    void onCancel();
}
