// Stand-in for Sentry Android's BuildInfoProvider (an AAR): the device's build information; the code only
// checks it is there.
package io.sentry.android.core;

public final class BuildInfoProvider {
}
