// Stand-in for Google Mobile Ads' reward of a watched video (ad service).
package com.google.android.gms.ads.reward;

public interface RewardItem {

	String getType();

	int getAmount();
}
