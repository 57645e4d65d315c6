/*
 * Single no-argument callback for low-memory notifications.
 */
package cn.seldenor.elhcsfc.client.apublic.common.listener;

/**
 * 内存使用过多的时候，及时进行内存释放
 */

public interface OnLowMemoryListener {
    void onLowMemoryReceived();
}
