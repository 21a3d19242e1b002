// Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk, an ad service no registry serves): the members the app calls.
package com.bytedance.msdk.api.reward;

/** The reward a watched ad grants. */
public interface RewardItem {
    boolean rewardVerify();

    float getAmount();

    String getRewardName();
}
