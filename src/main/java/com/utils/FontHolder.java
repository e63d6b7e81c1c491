/*
 * Loads the PoetsenOne typeface from the app's assets once per holder and exposes it for text
 * views, as ChatListAdapter uses it.
 */
package com.utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;

public class FontHolder
{
    public Typeface typeface;

    public FontHolder(AssetManager assetManager)
    {
        typeface = Typeface.createFromAsset(assetManager, "fonts/PoetsenOne-Regular.otf");
    }
}
