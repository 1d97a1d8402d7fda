package com.game.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.lahm.library.EasyProtectorLib;

/**
 * Static bridge between native/Lua calls and the single GameActivity held in sActivity.
 */
public class GameHelper {
    private static GameHelper install;
    private static Activity sActivity;
    private static String TAG = "cocos2dx";
    public static String WX_APPID = "YOUR_WX_APPID";

    private static native void nativeCallLuaFunc(String str, int i, String str2);

    public static GameHelper getInstance() {
        if (install == null) {
            install = new GameHelper();
        }
        return install;
    }

    /**
     * Must be called with a GameActivity, because every dispatch below casts sActivity to it.
     * WX_APPID becomes "" without meta-data and null if the key is absent.
     */
    public static void init(Activity activity) {
        sActivity = activity;
        WX_APPID = ((GameActivity) sActivity).getMetaVal("SY_WX_APPID");
        Log.d(TAG, "wx_appid====" + WX_APPID);
    }

    public static void callLuaFunction(String str, int i, String str2) {
        nativeCallLuaFunc(str, i, str2);
    }

    /**
     * Int-valued dispatch by action name. Boolean queries return 1 or 0, numeric queries return
     * their value, and void actions, unknown names and any exception (including a null name)
     * return -1.
     */
    public static int sdkCallFunc(String str, String str2, int i, float f, String str3) {
        Log.d(TAG, "== sdkCallFunc ==" + str + ",arg1:" + str2 + ",arg2:" + String.valueOf(i) + ",arg3:" + String.valueOf(f) + ",arg4:" + str3);
        try {
            if (str.equals("login")) {
                ((GameActivity) sActivity).login();
            } else if (str.equals("sdkInit")) {
                ((GameActivity) sActivity).sdkInit();
            } else if (str.equals("switchAccount")) {
                ((GameActivity) sActivity).switchAccount();
            } else if (str.equals("isSwitchAccount")) {
                return ((GameActivity) sActivity).isSwitchAccount() ? 1 : 0;
            } else if (str.equals("isShowAccountCenter")) {
                return ((GameActivity) sActivity).isShowAccountCenter() ? 1 : 0;
            } else if (str.equals("showAccountCenter")) {
                ((GameActivity) sActivity).showAccountCenter();
            } else if (str.equals("exit")) {
                ((GameActivity) sActivity).exit();
            } else if (str.equals("sdkexit")) {
                ((GameActivity) sActivity).sdkexit();
            } else if (str.equals("submitExtraData")) {
                ((GameActivity) sActivity).submitExtraData(str2);
            } else if (str.equals("pay")) {
                ((GameActivity) sActivity).pay(str2);
            } else if (str.equals("TrackingIO_event")) {
                ((GameActivity) sActivity).trackingIOEvent(str2, str3);
            } else if (str.equals("freeSpace")) {
                ApiForCocos2d.getInstance();
                return (int) ApiForCocos2d.freeSpace();
            } else if (str.equals("totalSpace")) {
                ApiForCocos2d.getInstance();
                return (int) ApiForCocos2d.totalSpace();
            } else if (str.equals("wifiState")) {
                // Returns a WifiManager WIFI_STATE_* constant, not a connected flag.
                return ((GameActivity) sActivity).getWifiManager().getWifiState();
            } else {
                if (str.equals("signalStrength")) {
                    return GameActivity.getSignalStrength();
                }
                if (str.equals("batteryLevel")) {
                    return GameActivity.getBatteryLevel();
                }
                if (str.equals("speechInit")) {
                    Speech.getInstance().init(sActivity);
                } else if (str.equals("speechRecognize")) {
                    Speech.getInstance().speechRecognizeFile(str3, str2);
                } else if (str.equals("audioInit")) {
                    return AudioRecorder.getInstance().init(i, str2) ? 1 : 0;
                } else if (str.equals("audioStart")) {
                    return AudioRecorder.getInstance().start() ? 1 : 0;
                } else if (str.equals("audioStop")) {
                    AudioRecorder.getInstance().stop();
                } else if (str.equals("audioSetVolume")) {
                    AudioRecorder.getInstance().setVolume(i);
                } else if (str.equals("audioGetVolume")) {
                    return AudioRecorder.getInstance().getVolume();
                } else {
                    if (str.equals("audioIsRecording")) {
                        return AudioRecorder.getInstance().isRecording() ? 1 : 0;
                    } else if (i == 1 && str.equals("webcam")) {
                        WebcamActivity.startService(sActivity, "TakePhoto", str2, str3, "png");
                    } else if (i == 2 && str.equals("webcam")) {
                        WebcamActivity.startService(sActivity, "OpenPhotoGallery", str2, str3, "png");
                    } else if (i == 3 && str.equals("webcam")) {
                        WebcamActivity.startService(sActivity, "TakePhoto", str2, str3, "jpg");
                    } else if (i == 4 && str.equals("webcam")) {
                        WebcamActivity.startService(sActivity, "OpenPhotoGallery", str2, str3, "jpg");
                    } else if (str.equals("savePhoto")) {
                        WebcamActivity.saveToPhoto(sActivity, str2, i);
                    } else if (str.equals("openUrl") || str.equals("openSyW")) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(str2));
                        intent.setFlags(4194304);
                        sActivity.startActivity(intent);
                    } else {
                        Log.i(TAG, "sdkCallFunc_todo==" + str);
                    }
                }
            }
        } catch (Exception unused) {
            Log.i(TAG, "Exception===" + str);
        }
        return -1;
    }

    /**
     * String-valued dispatch. Void actions return "", any exception (including SecurityException
     * from phone APIs) returns "error", and names not listed here go to GameActivity.callFunc.
     */
    public static String callFunc(String str, String str2, int i, float f, String str3) {
        Log.d("gamecore", "== callFunc ==" + str + ",arg1:" + str2 + ",arg2:" + String.valueOf(i) + ",arg3:" + String.valueOf(f) + ",arg4:" + str3);
        try {
            // Uses the telephony device ID when present; a null or empty ID falls back to
            // ANDROID_ID.
            if (str.equals("idfa")) {
                String deviceId = ((TelephonyManager) sActivity.getSystemService("phone")).getDeviceId();
                if (deviceId == null || deviceId.equals("")) {
                    return Settings.Secure.getString(sActivity.getContentResolver(), "android_id");
                }
                return deviceId;
            } else if (str.equals("getuiId")) {
                return PushManager.getInstance().getClientid(sActivity);
            } else if (str.equals("getDeviceName")) {
                return Build.BRAND + "_" + Build.DEVICE + "(" + Build.MODEL + ")";
            } else {
                if (str.equals("ip")) {
                    return Formatter.formatIpAddress(((GameActivity) sActivity).getWifiManager().getConnectionInfo().getIpAddress());
                }
                if (str.equals("app_name")) {
                    return ((GameActivity) sActivity).getApplicationName();
                } else if (str.equals("package_name")) {
                    return sActivity.getPackageName();
                } else if (str.equals("package_version")) {
                    return sActivity.getPackageManager().getPackageInfo(sActivity.getPackageName(), 0).versionName;
                } else if (str.equals("system_version")) {
                    return "android_" + Build.VERSION.RELEASE;
                } else if (str.equals("carrier_name")) {
                    // Maps the subscriber ID prefix to a fixed label. A null or empty ID means no
                    // SIM, and unknown prefixes get the catch-all label.
                    String subscriberId = ((TelephonyManager) sActivity.getSystemService("phone")).getSubscriberId();
                    if (subscriberId == null || subscriberId.equals("")) {
                        return "无卡";
                    } else if (subscriberId.startsWith("46000") || subscriberId.startsWith("46002")) {
                        return "中国移动";
                    } else if (subscriberId.startsWith("46001")) {
                        return "中国联通";
                    } else if (subscriberId.startsWith("46003")) {
                        return "中国电信";
                    } else {
                        return "其它";
                    }
                } else if (str.equals("channel")) {
                    return ((GameActivity) sActivity).getChannel();
                } else if (str.equals("sub_channel")) {
                    return ((GameActivity) sActivity).getSubChannel();
                } else {
                    if (str.equals("bindPhone")) {
                        ((GameActivity) sActivity).bindPhone(str2, str3);
                    } else if (str.equals("getBindPhone")) {
                        return ((GameActivity) sActivity).getBindPhone();
                    } else if (str.equals("wx_share_text")) {
                        WxShare.getInstance().shareText(i, str2);
                    } else if (str.equals("wx_share_photo")) {
                        // f carries the second int argument and is rounded, so 1.6f becomes 2.
                        WxShare.getInstance().sharePhoto(i, Math.round(f), str2);
                    } else if (str.equals("wx_share_url")) {
                        WxShare.getInstance().shareUrl(i, Math.round(f), str2);
                    } else if (str.equals("hasNotchInScreen")) {
                        return NotchUtil.hasNotchInScreen(sActivity.getApplicationContext()) ? "yes" : "no";
                    } else if (str.equals("sysTotalSize")) {
                        return NotchUtil.getTotalInternalMemorySize();
                    } else if (str.equals("getSystemModel")) {
                        return getSystemModel();
                    } else if (str.equals("getDeviceBrand")) {
                        return getDeviceBrand();
                    } else if (str.equals("inEmulator")) {
                        return EasyProtectorLib.checkIsRunningInEmulator(sActivity);
                    } else if (str.equals("checkVoice")) {
                        return checkVoiceStatus();
                    } else if (str.equals("checkWrite")) {
                        return checkWriteStorgeStatus();
                    } else {
                        return ((GameActivity) sActivity).callFunc(str, str2, i, f, str3);
                    }
                }
                return "";
            }
        } catch (Exception unused) {
            Log.i(TAG, "Exception===" + str);
            return "error";
        }
    }

    public static void speechRecognize(String str, byte[] bArr, int i) {
        Log.v(TAG, str + "==" + bArr.length + "===" + i);
        Speech.getInstance().speechRecognize(str, bArr);
    }

    /**
     * Below API 23, permissions are granted at install. Otherwise this asks and returns "false" at
     * once, and the grant result arrives later through the activity with request code 222, so the
     * caller must check again.
     */
    private static String checkVoiceStatus() {
        Log.i("checkVoiceStatus", Build.VERSION.SDK_INT + "  _  " + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission((GameActivity) sActivity, "android.permission.RECORD_AUDIO") == 0) {
            return "true";
        }
        ActivityCompat.requestPermissions((GameActivity) sActivity, new String[]{"android.permission.RECORD_AUDIO"}, 222);
        return "false";
    }

    private static String checkWriteStorgeStatus() {
        Log.i("checkWriteStorgeStatus", Build.VERSION.SDK_INT + "  _  " + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission((GameActivity) sActivity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            return "true";
        }
        // Shares request code 222 with the audio request, so the two results cannot be told apart
        // by code.
        ActivityCompat.requestPermissions((GameActivity) sActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 222);
        return "false";
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
