// Stand-in for the Crashlytics kit (crash reporting service); it reports nothing.
package com.crashlytics.android;

/**
 * Has no members, unlike the Crashlytics kit's class, which offers static calls such as
 * logException.
 */
public class Crashlytics {
}
