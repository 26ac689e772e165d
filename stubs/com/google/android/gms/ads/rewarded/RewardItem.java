// Stand-in for the ad SDK's reward: ads are not served here.
package com.google.android.gms.ads.rewarded;

/**
 * Declares no getType or getAmount here, unlike the SDK's interface.
 */
public interface RewardItem {
}
