/*
 * Subclasses set view and run their animation on it in animate().
 */
package com.raltaria;

import android.view.View;

/**
 * An animation of one view, started with animate().
 */
public abstract class BaseAnimation {
  protected View view;

  public abstract void animate();
}
