/*
 * Stand-in for Crashlytics (Fabric), which is not served by Maven Central: it reports no crash.
 */
package com.crashlytics.android;

public class Crashlytics {
}
