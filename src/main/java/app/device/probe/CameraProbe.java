/*
 * Gathers camera facts for one record: the camera count, a resolution string for the last
 * front-facing and last back-facing camera found, and a flash flag. When
 * ProbeHelper.supportsCamera2 is set, it reads static characteristics through CameraManager and
 * opens no camera. Otherwise it uses the legacy Camera API, which needs the CAMERA permission and
 * opens each camera in turn. Both paths fill the same four locals, which are then written into the
 * message as a CameraTable whose offset is returned. Stat type is 20, the duration configs and key
 * prefix are null, and the data-source switch is OdinConfigs.enableLogging.
 */
package app.device.probe;

import telemetry.core.collector.BaseCollector;
import app.device.schema.CameraTable;
import app.sync.task.BaseTask;
import app.device.util.ProbeHelper;
import app.device.util.Logger;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

import java.util.List;

import org.elrotec.OdinConfigs;
import org.elrotec.OdinConfigs.BooleanConfig;
import org.elrotec.OdinConfigs.DurationConfig;

import proto.buffer.core.ProtoMessage;

/**
 * Camera 采集器
 */
@SuppressLint("LongLogTag")
public class CameraProbe extends BaseTask {

    CameraProbe(Context context, BaseCollector collector) {
        super(context, collector);
    }

    @Override
    public int collect(ProtoMessage message) {
        // A value of -1 for the count and the flash flag means not determined. Either stays -1 if
        // the probe stops before setting it, and hasFlash is later narrowed to a byte.
        int cameraCount = -1;
        String frontCameraSize = "";
        String backCameraSize = "";
        int hasFlash = -1;

        if (ProbeHelper.supportsCamera2) {
            CameraManager cameraManager = (CameraManager) getContext().getSystemService(Context.CAMERA_SERVICE);
            // Returns 0 instead of a table offset, so no camera table is written for this call.
            if (null == cameraManager) {
                return 0;
            }

            try {
                String[] CameraIdList = cameraManager.getCameraIdList();
                // The count includes every listed id, even ones skipped below for a missing
                // facing, map or output sizes.
                cameraCount = CameraIdList.length;
                for (String id : CameraIdList) {
                    CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(id);
                    Integer facing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                    if (null == facing) {
                        continue;
                    }
                    StreamConfigurationMap map = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                    if (null == map) {
                        continue;
                    }
                    Size[] outPutSize = map.getOutputSizes(SurfaceTexture.class);
                    if (null == outPutSize || outPutSize.length == 0) {
                        continue;
                    }
                    // Only the first SurfaceTexture output size is used, in whatever order the
                    // platform lists them. The float casts turn 1920 by 1080 into "1920.0x1080.0",
                    // unlike the legacy path's "1920x1080".
                    final Size size = outPutSize[0];
                    final String res = (float) size.getWidth() + "x" + (float) size.getHeight();
                    // The Integer facing is unboxed for the == comparison. Later cameras with the
                    // same facing overwrite earlier ones, and cameras matching neither facing
                    // still reach the flash check below.
                    if (facing == CameraCharacteristics.LENS_FACING_FRONT) {
                        frontCameraSize = res;
                    } else if (facing == CameraCharacteristics.LENS_FACING_BACK) {
                        backCameraSize = res;
                    }
                    Boolean flashIsAvailable = cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                    // hasFlash reflects only the last camera that reached this line, not whether
                    // any camera has a flash.
                    hasFlash = Boolean.TRUE.equals(flashIsAvailable) ? 1 : 0;
                }
            } catch (Throwable t) {
                // A failure ends the loop but keeps any values already set, so a partial record is
                // still written.
                Logger.error(t);
            }
        } else {
            if (!ProbeHelper.hasPermission(getContext(), Manifest.permission.CAMERA)) {
                // Camera未授权的时候直接返回
                return 0;
            }

            // The legacy path runs only after the permission check above, because it has to open
            // each camera.
            cameraCount = Camera.getNumberOfCameras();
            for (int i = 0; i < cameraCount; i++) {
                Camera camera = null;
                try {
                    final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(i, cameraInfo);
                    // The camera is opened because the picture size and flash modes come from
                    // Camera.Parameters. If opening fails, the empty catch below swallows the
                    // error and leaves that camera's values unset.
                    camera = Camera.open(i);

                    Camera.Parameters cameraParameters = camera.getParameters();
                    // getPictureSize gives the currently configured picture size, not the largest
                    // one supported.
                    final Camera.Size size = cameraParameters.getPictureSize();
                    final String res = size.width + "x" + size.height;// 注意这里是 width x height 无需更改顺序
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        frontCameraSize = res;
                    } else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        backCameraSize = res;
                    }
                    List<String> supportedFlashModes;
                    // Flash counts as present only when a current flash mode exists and the
                    // supported-mode list is non-empty. The last camera opened successfully
                    // decides the value.
                    hasFlash = cameraParameters.getFlashMode() != null &&
                            (supportedFlashModes = cameraParameters.getSupportedFlashModes()) != null &&
                            !supportedFlashModes.isEmpty() ? 1 : 0;
                } catch (Exception ignored) {
                } finally {
                    // Releasing in finally means a camera that was opened before an exception is
                    // never left held.
                    if (camera != null) {
                        camera.release();
                    }
                }
            }
        }

        // When no camera matched a facing, its empty string is still written as a string ref.
        final int nativeFrontCameraSize = ProbeHelper.createStringRef(message, frontCameraSize);
        final int nativeBackCameraSize = ProbeHelper.createStringRef(message, backCameraSize);
        return CameraTable.create(message, cameraCount, nativeFrontCameraSize, nativeBackCameraSize, (byte) hasFlash);
    }

    @Override
    protected int getStatType() {
        return 20;
    }

    @Override
    protected DurationConfig getPrimaryConfig() {
        return null;
    }

    @Override
    protected String getKeyPrefix() {
        return null;
    }

    @Override
    protected DurationConfig getSecondaryConfig() {
        return null;
    }

    @Override
    public BooleanConfig getDataSource() {
        return OdinConfigs.enableLogging;
    }
}
