// Stand-in for the Facebook SDK's base of shareable content (sharing service).
package com.facebook.share.model;

/**
 * Empty here, unlike the SDK's base, which holds the content URL, ref and hashtag.
 */
public abstract class ShareContent {
}
