/*
 * Hosts the game engine activity and gathers device state for the native bridge in GameHelper.
 * onCreate hands this activity to GameHelper, AudioRecorder and WxShare. It then registers a
 * battery receiver and a signal listener, whose callbacks write static fields that the static
 * getters return, and onDestroy removes both registrations. The methods from sdkInit to the end
 * are hooks that GameHelper reaches by casting its stored activity; in this class they do nothing
 * or return false or empty strings.
 */
package com.game.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameActivity extends Cocos2dxActivity {
    /**
     * Both statics are written only by the nested callbacks below. They stay 0 until the first
     * battery broadcast or signal callback arrives.
     */
    private static int m_battery_level;
    private static int m_signal_strength;
    private BatteryBroadcastReceiver m_batteryReceiver;
    private MyPhoneStateListener m_myListener;
    private TelephonyManager m_tel_mgr;
    private WifiManager m_wifiManager;

    @Override // org.cocos2dx.lib.Cocos2dxActivity
    protected void onCreate(Bundle bundle) {
        Log.d(TAG, "===================onCreate()=======start====");
        // Runs before super.onCreate, so GameHelper's stored activity and the app ID read from
        // meta-data are already set when the parent's onCreate runs.
        GameHelper.init(this);
        super.onCreate(bundle);
        AudioRecorder.getInstance().setCurrentActivity(this);
        this.m_batteryReceiver = new BatteryBroadcastReceiver();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver normally fires right after
        // registering, carrying the current level.
        registerReceiver(this.m_batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        this.m_myListener = new MyPhoneStateListener();
        this.m_tel_mgr = (TelephonyManager) getSystemService("phone");
        this.m_tel_mgr.listen(this.m_myListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        this.m_wifiManager = (WifiManager) getApplicationContext().getSystemService("wifi");
        WxShare.getInstance().init(this);
        Log.d(TAG, "===================onCreate()=======end====");
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        // Undoes both registrations from onCreate, so neither callback keeps reaching a destroyed
        // activity.
        unregisterReceiver(this.m_batteryReceiver);
        this.m_tel_mgr.listen(this.m_myListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    @Override // org.cocos2dx.lib.Cocos2dxActivity
    protected void onLoadNativeLibraries() {
        try {
            // Loaded before the parent loads its own libraries. A failure caught as Exception is
            // only printed, and the parent call still runs.
            System.loadLibrary("baseapi");
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onLoadNativeLibraries();
    }

    /**
     * GET_META_DATA asks for meta-data; without it metaData is null. Returns null on any lookup
     * failure.
     */
    public Bundle getBundle() {
        try {
            return getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (Exception e) {
            return null;
        }
    }

    public static int getSignalStrength() {
        return m_signal_strength;
    }

    public WifiManager getWifiManager() {
        return this.m_wifiManager;
    }

    private class MyPhoneStateListener extends PhoneStateListener {
        @Override // android.telephony.PhoneStateListener
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            GameActivity.m_signal_strength = signalStrength.getGsmSignalStrength();
        }
    }

    public static int getBatteryLevel() {
        return m_battery_level;
    }

    class BatteryBroadcastReceiver extends BroadcastReceiver {
        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                // Stores the raw level extra, which defaults to 0 when the extra is missing.
                GameActivity.m_battery_level = intent.getIntExtra("level", 0);
                intent.getIntExtra("scale", 100);
            }
        }
    }

    public String getApplicationName() {
        try {
            PackageManager packageManager = getApplicationContext().getPackageManager();
            return (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(getPackageName(), 0));
        } catch (Exception e) {
            return "";
        }
    }

    public String getMetaVal(String key) {
        try {
            // A null bundle throws here and is turned into an empty string, while a key missing
            // from an existing bundle returns null instead.
            return getBundle().getString(key);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Through sdkCallFunc, isSwitchAccount's false reaches Lua as 0, while a void hook such as
     * this one makes it return -1.
     */
    public void sdkInit() {
    }

    public void login() {
    }

    public void submitExtraData(String extraData) {
    }

    public void pay(String str) {
    }

    public void trackingIOEvent(String str, String str2) {
    }

    public void exit() {
    }

    public void sdkexit() {
    }

    public void switchAccount() {
    }

    public boolean isSwitchAccount() {
        return false;
    }

    public boolean isShowAccountCenter() {
        return false;
    }

    public void showAccountCenter() {
    }

    public void bindPhone(String str, String str2) {
    }

    public String getChannel() {
        return "";
    }

    public String getSubChannel() {
        return "";
    }

    public String getBindPhone() {
        return "";
    }

    /**
     * Last stop for any name that GameHelper.callFunc does not handle itself; here every such name
     * yields an empty string.
     */
    public String callFunc(String name, String arg1, int arg2, float arg3, String arg4) {
        return "";
    }
}
