/*
 * Host-side handler for reward ad calls from Flutter. loadAd creates an ad for a slot and keys it
 * by its identity hash. It holds the ad in loadingAds, and in configCallbacks while the SDK config
 * is not loaded, until the load callback moves it to adsById and opens a per-ad event channel
 * backed by a BufferedEventSink. The same key is the Identity returned to Flutter and taken by
 * isReady, showAd, getEcpm and destroy. showAd forwards ad callbacks as map events on that
 * channel, and destroy clears every map for the key.
 */
package trade.flutter.plugins.gromore;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.blankj.utilcode.util.ThreadUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;

import java.util.HashMap;
import java.util.Map;

final class RewardAdHandler implements PigeonApi.RewardAdApi {

    /**
     * Ads whose load succeeded, keyed as in loadingAds; entries are added only in
     * onRewardVideoAdLoad and removed only in destroy.
     */
    private final Map<String, GMRewardAd> adsById = new HashMap<>();

    /**
     * One sink per loaded ad, added and removed together with its adsById entry.
     */
    private final Map<String, BufferedEventSink> eventSinks = new HashMap<>();

    /**
     * Ads between creation and a load result; the entry is removed on success, on failure, or by
     * destroy.
     */
    private final Map<String, GMRewardAd> loadingAds = new HashMap<>();

    /**
     * Callbacks for loads still waiting on the SDK config, kept so that destroy can unregister
     * them.
     */
    private final Map<String, GMSettingConfigCallback> configCallbacks = new HashMap<>();

    @NonNull
    private final BinaryMessenger messenger;

    @Nullable
    private Activity activity;

    RewardAdHandler(@NonNull BinaryMessenger messenger) {
        this.messenger = messenger;
    }

    /**
     * Built from System.identityHashCode, so the key stays fixed for as long as the ad object
     * lives and needs no counter; the same string also names the ad's event channel.
     */
    private static String adKey(final GMRewardAd ad) {
        return "GMRewardAd@" + System.identityHashCode(ad);
    }

    @Override
    public void loadAd(@NonNull String slotId, @NonNull PigeonApi.Result<PigeonApi.Identity> result) {

        // Without an activity the call fails at once through result, with NULL_ACTIVITY's code as
        // a string.
        if (activity == null) {
            final AdErrorCode error = AdErrorCode.NULL_ACTIVITY;
            result.error(new PigeonApi.ChannelException(String.valueOf(error.getCode()), error.getMessage(), null));
            return;
        }

        final GMRewardAd ad = new GMRewardAd(activity, slotId);
        final String key = adKey(ad);
        // Stored before loading starts, so destroy can cancel an ad whose load has not finished.
        loadingAds.put(key, ad);

        final GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
                .setMuted(true)
                .setVolume(0.0f)
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setUseSurfaceView(false)
                .setOrientation(1)
                .setBidNotify(true)
                .build();

        final GMRewardedAdLoadCallback loadCallback = new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoAdLoad() {
                final String loadedKey = adKey(ad);
                loadingAds.remove(loadedKey);
                adsById.put(loadedKey, ad);

                // The channel name ends with the key, so Flutter can subscribe to this ad's events
                // with the identity it receives; the sink buffers anything sent before Flutter
                // starts listening.
                final EventChannel adEvents = new EventChannel(messenger, "flutter.trade/gromore/rewardedAdEvents@" + loadedKey);
                final BufferedEventSink sink = new BufferedEventSink();
                eventSinks.put(loadedKey, sink);
                adEvents.setStreamHandler(new EventChannel.StreamHandler() {
                    @Override
                    public void onListen(Object arguments, EventChannel.EventSink events) {
                        sink.setSink(events);
                    }

                    @Override
                    public void onCancel(Object arguments) {
                        // Detaching makes the buffered sink hold events until Flutter listens
                        // again.
                        sink.setSink(null);
                    }
                });

                final PigeonApi.Identity identity = new PigeonApi.Identity.Builder()
                        .setIdentity(loadedKey)
                        .build();
                // The identity reaches Flutter only after the ad is in adsById and its sink
                // exists, so calls that use it find both.
                result.success(identity);
            }

            @Override
            public void onRewardVideoLoadFail(@NonNull final AdError adError) {
                loadingAds.remove(adKey(ad));
                // A failed load leaves no entry in adsById or eventSinks; the SDK error code is
                // passed as a string, with empty details.
                result.error(new PigeonApi.ChannelException(String.valueOf(adError.code), adError.message, ""));
            }
        };

        // If the SDK config has already loaded, the ad loads now; otherwise loading waits for the
        // config callback.
        if (GMMediationAdSdk.configLoadSuccess()) {
            ad.loadAd(adSlot, loadCallback);
        } else {
            final GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
                @Override
                @WorkerThread
                public void configLoad() {
                    GMMediationAdSdk.unregisterConfigCallback(this);
                    // configLoad runs on a worker thread, so the map update and loadAd are posted
                    // to the UI thread rather than run from that worker.
                    ThreadUtils.runOnUiThread(() -> {
                        configCallbacks.remove(key);
                        ad.loadAd(adSlot, loadCallback);
                    });
                }
            };
            configCallbacks.put(key, configCallback);
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    @Override
    @Nullable
    public Boolean isReady(@NonNull PigeonApi.Identity identity) {
        // Null means the identity is not in adsById: still loading, failed, or destroyed.
        final GMRewardAd ad = adsById.get(identity.getIdentity());
        if (ad == null) return null;
        return ad.isReady();
    }

    @Override
    public void showAd(@NonNull PigeonApi.Identity identity) {
        // Each callback sends a map with an "event" name to the ad's sink, if that sink still
        // exists. Show failures add error fields and reward verification adds reward fields.
        GMRewardedAdListener listener = new GMRewardedAdListener() {
            @Override
            public void onRewardedAdShow() {
                Map<String, Object> param = new HashMap<>();
                param.put("event", "onRewardedAdShow");
                final BufferedEventSink sink = eventSinks.get(identity.getIdentity());
                if (null != sink) {
                    sink.success(param);
                }
            }

            @Override
            public void onRewardClick() {
                Map<String, Object> param = new HashMap<>();
                param.put("event", "onRewardClick");
                final BufferedEventSink sink = eventSinks.get(identity.getIdentity());
                if (null != sink) {
                    sink.success(param);
                }
            }

            @Override
            public void onRewardedAdShowFail(@NonNull AdError adError) {
                Map<String, Object> param = new HashMap<>();
                param.put("event", "onRewardedAdShowFail");
                param.put("code", adError.code);
                param.put("message", adError.message);
                param.put("thirdSdkErrorCode", adError.thirdSdkErrorCode);
                param.put("thirdSdkErrorMessage", adError.thirdSdkErrorMessage);
                final BufferedEventSink sink = eventSinks.get(identity.getIdentity());
                if (null != sink) {
                    sink.success(param);
                }
            }

            @Override
            public void onRewardVerify(@NonNull RewardItem rewardItem) {
                Map<String, Object> param = new HashMap<>();
                param.put("event", "onRewardVerify");
                param.put("rewardVerify", rewardItem.rewardVerify());
                param.put("amount", rewardItem.getAmount());
                param.put("rewardName", rewardItem.getRewardName());
                final BufferedEventSink sink = eventSinks.get(identity.getIdentity());
                if (null != sink) {
                    sink.success(param);
                }
            }

            @Override
            public void onRewardedAdClosed() {
                Map<String, Object> param = new HashMap<>();
                param.put("event", "onRewardedAdClosed");
                final BufferedEventSink sink = eventSinks.get(identity.getIdentity());
                if (null != sink) {
                    sink.success(param);
                }
            }

            @Override
            public void onVideoComplete() {
                Map<String, Object> param = new HashMap<>();
                param.put("event", "onVideoComplete");
                final BufferedEventSink sink = eventSinks.get(identity.getIdentity());
                if (null != sink) {
                    sink.success(param);
                }
            }

            @Override
            public void onVideoError() {
                Map<String, Object> param = new HashMap<>();
                param.put("event", "onVideoError");
                final BufferedEventSink sink = eventSinks.get(identity.getIdentity());
                if (null != sink) {
                    sink.success(param);
                }
            }

            @Override
            public void onSkippedVideo() {
                Map<String, Object> param = new HashMap<>();
                param.put("event", "onSkippedVideo");
                final BufferedEventSink sink = eventSinks.get(identity.getIdentity());
                if (null != sink) {
                    sink.success(param);
                }
            }
        };

        final GMRewardAd ad = adsById.get(identity.getIdentity());
        // A missing ad or activity goes through the same onRewardedAdShowFail path as an SDK show
        // failure, carrying the NULL_AD or NULL_ACTIVITY error.
        if (ad == null) {
            listener.onRewardedAdShowFail(AdErrorCode.NULL_AD.toAdError());
            return;
        }

        if (activity == null) {
            listener.onRewardedAdShowFail(AdErrorCode.NULL_ACTIVITY.toAdError());
            return;
        }

        // The listener is attached before showing, so no display callback is missed.
        ad.setRewardAdListener(listener);
        ad.showRewardAd(activity);
    }

    @Override
    @Nullable
    public PigeonApi.EcpmInfo getEcpm(@NonNull PigeonApi.Identity identity) {
        final GMRewardAd ad = adsById.get(identity.getIdentity());
        // getShowEcpm is called once per field; an unknown identity gives null.
        return ad == null ? null : new PigeonApi.EcpmInfo.Builder()
                .setPreEcpm(ad.getShowEcpm().getPreEcpm())
                .setAdNetworkRitId(ad.getShowEcpm().getAdNetworkRitId())
                .setAdnName(ad.getShowEcpm().getAdnName())
                .build();
    }

    @Override
    public void destroy(@NonNull PigeonApi.Identity identity) {
        // Clears all four maps for the key, so this works whether the ad is waiting on config,
        // loading, or loaded, and it does nothing for an unknown key.
        GMSettingConfigCallback configCallback = configCallbacks.remove(identity.getIdentity());
        if (configCallback != null) {
            GMMediationAdSdk.unregisterConfigCallback(configCallback);
        }
        final GMRewardAd loadingAd = loadingAds.remove(identity.getIdentity());
        if (loadingAd != null) {

            loadingAd.destroy();
        }
        final GMRewardAd ad = adsById.remove(identity.getIdentity());
        if (ad != null) {
            ad.destroy();
        }
        final BufferedEventSink sink = eventSinks.remove(identity.getIdentity());
        if (sink != null) {
            // Ending the stream closes the sink and tells a listening Flutter side that no more
            // events follow; with no listener attached, the end marker waits in the buffer.
            sink.endOfStream();
        }
    }

    /**
     * Null clears the activity, after which loadAd and showAd fail with NULL_ACTIVITY.
     */
    void setActivity(@Nullable Activity activity) {
        this.activity = activity;
    }
}
