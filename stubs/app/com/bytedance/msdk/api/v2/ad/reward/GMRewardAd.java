// Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk, an ad service no registry serves): the members the app calls.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

/**
 * One rewarded ad of an ad unit. It loads a moment after loadAd, shows as a dialog over the activity
 * with a close button (closeButton), and grants its reward once its video has played PLAY_MS; closed
 * before that, it was skipped. Every ad of this stand-in bids ECPM on the NETWORK network.
 */
public class GMRewardAd {
    private static final int NO_AD = 20001, NOT_READY = 20002;
    private static final String ECPM = "1000", NETWORK = "pangle", REWARD_NAME = "reward";
    private static final long PLAY_MS = 1000;

    private final String adUnitId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private GMRewardedAdListener listener;
    private Dialog dialog;
    private boolean loaded, shown, played, destroyed;

    public GMRewardAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotRewardVideo slot, GMRewardedAdLoadCallback callback) {
        main.post(() -> {
            if (destroyed) return;
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onRewardVideoLoadFail(new AdError(NO_AD, "no ad for an empty ad unit id"));
                return;
            }
            loaded = true;
            callback.onRewardVideoAdLoad();
            callback.onRewardVideoCached();
        });
    }

    public boolean isReady() {
        return loaded && !shown && !destroyed;
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public void showRewardAd(Activity activity) {
        if (!isReady()) {
            listener.onRewardedAdShowFail(new AdError(NOT_READY, "the ad is not ready"));
            return;
        }
        shown = true;
        Runnable play = () -> {
            played = true;
            listener.onVideoComplete();
            listener.onRewardVerify(new RewardItem() {
                public boolean rewardVerify() {
                    return true;
                }

                public float getAmount() {
                    return 1;
                }

                public String getRewardName() {
                    return REWARD_NAME;
                }
            });
        };
        TextView text = new TextView(activity);
        text.setText("Rewarded ad " + adUnitId);
        Button close = new Button(activity);
        close.setId(android.R.id.closeButton);
        close.setText("Close");
        close.setOnClickListener(v -> {
            main.removeCallbacks(play);
            if (!played) listener.onSkippedVideo();
            dialog.dismiss();
            listener.onRewardedAdClosed();
        });
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(text);
        layout.addView(close);
        dialog = new Dialog(activity, android.R.style.Theme_Material_Light_Dialog);
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        dialog.show();
        listener.onRewardedAdShow();
        main.postDelayed(play, PLAY_MS);
    }

    public GMAdEcpmInfo getShowEcpm() {
        return loaded ? new GMAdEcpmInfo(ECPM, adUnitId, NETWORK) : null;
    }

    public void destroy() {
        destroyed = true;
        main.removeCallbacksAndMessages(null);
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
