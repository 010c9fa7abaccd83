/*
 * Stand-in for Crashlytics' NDK kit (Fabric), which is not served by Maven Central: it reports no crash.
 */
package com.crashlytics.android.ndk;

public class CrashlyticsNdk {
}
