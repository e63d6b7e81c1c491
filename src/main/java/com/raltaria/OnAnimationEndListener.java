/*
 * Callback receiving the BaseAnimation instance that has just finished.
 */
package com.raltaria;

/**
 * Told when a BaseAnimation has finished.
 */
public interface OnAnimationEndListener {
  void onAnimationEnd(BaseAnimation animation);
}
