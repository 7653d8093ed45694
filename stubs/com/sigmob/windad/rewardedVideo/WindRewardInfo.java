// Plain stand-in for the Sigmob ad SDK's reward info handed over on close; the adapter reads none
// of it.
package com.sigmob.windad.rewardedVideo;

public class WindRewardInfo {
}
