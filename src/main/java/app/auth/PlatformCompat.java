package app.auth;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.IpPrefix;
import android.net.Uri;
import android.net.VpnService;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.telephony.SmsMessage;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import app.navigation.BackCallbackAdapter;

import java.net.InetAddress;

/**
 * These are thin wrappers around platform calls that exist only on newer Android releases, so
 * callers must gate each use on the SDK level.
 */
public abstract class PlatformCompat {
    /**
     * This is an unchecked cast: anything that is not an OnBackInvokedCallback throws
     * ClassCastException.
     */
    public static OnBackInvokedCallback asBackCallback(Object obj) {
        return (OnBackInvokedCallback) obj;
    }

    public static IpPrefix createIpPrefix(InetAddress address, int prefixLength) {
        return new IpPrefix(address, prefixLength);
    }

    /**
     * Traffic to this prefix bypasses the VPN interface being built.
     */
    public static void excludeVpnRoute(VpnService.Builder builder, IpPrefix ipPrefix) {
        builder.excludeRoute(ipPrefix);
    }

    // GET_META_DATA
    public static PackageManager.ApplicationInfoFlags getApplicationInfoFlags() {
        return PackageManager.ApplicationInfoFlags.of(128L);
    }

    /**
     * The typed Bundle and Intent getters return null when the key is absent or holds another
     * type.
     */
    public static Object getAuthUri(Bundle bundle) {
        return bundle.getParcelable("authUri", Uri.class);
    }

    public static Object getChosenComponent(Intent intent) {
        return intent.getParcelableExtra("android.intent.extra.CHOSEN_COMPONENT", ComponentName.class);
    }

    public static Object getNotification(Intent intent) {
        return intent.getParcelableExtra("notification", Notification.class);
    }

    public static Object getParcelFileDescriptor(Bundle bundle, String str) {
        return bundle.getParcelable(str, ParcelFileDescriptor.class);
    }

    public static Object getProfilePictureUri(Bundle bundle) {
        return bundle.getParcelable("com.google.android.libraries.identity.googleid.BUNDLE_KEY_PROFILE_PICTURE_URI", Uri.class);
    }

    public static Object[] getSmsPdus(Bundle bundle) {
        return (Object[]) bundle.get("pdus");
    }

    public static Object getTunFd(Bundle bundle) {
        return bundle.getParcelable("tun_fd", ParcelFileDescriptor.class);
    }

    // GET_ACTIVITIES | GET_RECEIVERS | GET_SERVICES | GET_SIGNATURES | GET_META_DATA | GET_PERMISSIONS
    public static PackageManager.PackageInfoFlags packageInfoFlagsAll() {
        return PackageManager.PackageInfoFlags.of(4295L);
    }

    public static PackageManager.PackageInfoFlags packageInfoFlagsNone() {
        return PackageManager.PackageInfoFlags.of(0L);
    }

    // GET_META_DATA | GET_PERMISSIONS
    public static PackageManager.PackageInfoFlags packageInfoFlagsPermissionsAndMetaData() {
        return PackageManager.PackageInfoFlags.of(4224L);
    }

    /**
     * Priority 1000 ranks above callbacks registered at 0, so this callback is offered back events
     * first.
     */
    public static void registerPriorityBackCallback(OnBackInvokedDispatcher dispatcher, BackCallbackAdapter callback) {
        dispatcher.registerOnBackInvokedCallback(1000, callback);
    }

    public static void registerDefaultBackCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }
}
