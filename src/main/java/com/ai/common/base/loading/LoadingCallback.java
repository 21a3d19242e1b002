/*
 * Contract that pairs event delivery through onEvent with a separate release step.
 */
package com.ai.common.base.loading;

/**
 * Callback 回调
 */
public interface LoadingCallback {
    void onEvent(LoadingEvent event);

    /**
     * 资源回收
     */
    void release();
}
