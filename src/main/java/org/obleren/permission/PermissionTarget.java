/*
 * PermissionActivity calls this answer receiver directly. onDenied gets only the denied
 * permissions and onGranted gets the whole request. The activity never calls the rationale or
 * guide methods.
 */
package org.obleren.permission;

/**
 * A caller that takes a request's answers itself, instead of through annotated methods. Granted
 * permissions reach onGranted only while checkState() returns 0.
 */
public interface PermissionTarget {
    int checkState();

    void onGranted(String[] permissions);

    void onDenied(String[] permissions);

    void onRationale(String[] permissions);

    void showRationale(PermissionGuideCallback callback);

    void onGuide(PermissionGuideCallback callback);
}
