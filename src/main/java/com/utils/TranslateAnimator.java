/*
 * Builds TranslateAnimation objects that all move by one offset, each starting delayStep ms after
 * the previous one. initAnimations must run before setTranslation fills the array.
 */
package com.utils;

import android.view.animation.TranslateAnimation;

public class TranslateAnimator {

	public int startDelay=400, delayStep=40, count=0;
	public float startX, startY, endX, endY;
	public TranslateAnimation[] animations;
	
	public void setTranslation(float inStartX, float inEndX, float inStartY, float inEndY)
	{
		startX = inStartX;
		startY = inStartY;
		endX = inEndX;
		endY = inEndY;
		for(int i=0;i<count;i++)
		{
			animations[i] = new TranslateAnimation(0, endX - startX, 0, endY - startY);
			animations[i].setFillAfter(false);
			animations[i].setDuration(500);
			animations[i].setStartOffset(startDelay);
			// startDelay is never reset, so offsets run 400, 440, 480, and a later call continues
			// from the last value.
			startDelay += delayStep;
		}
	}
	
	public void initAnimations(int inCount)
	{
		animations = new TranslateAnimation[inCount];
		count = inCount;
	}
	
}
