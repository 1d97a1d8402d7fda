/*
 * Routes string-named requests from the native game side to Android services and the other helper
 * classes. init must run first: it stores the activity that most branches cast to GameActivity,
 * and it replaces WX_APPID with a meta-data value. sdkCallFunc answers with an int: boolean
 * queries give 1 or 0, numeric queries give their value, and actions, unknown names and exceptions
 * give -1. callFunc answers with a string, gives "error" on exceptions and hands names it does not
 * know to GameActivity.callFunc. Results that arrive later, such as speech text, go back through
 * callLuaFunction to the native method.
 */
package com.game.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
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

public class GameHelper {
    /**
     * Created lazily by getInstance; every other member of the class is static.
     */
    private static GameHelper instance;
    /**
     * Set by init. Before that, any dispatched branch that uses it throws, and the catch returns
     * -1 or "error".
     */
    private static Activity sActivity;
    private static String TAG = "cocos2dx";
    /**
     * A placeholder until init overwrites it with the SY_WX_APPID meta-data value. That value is
     * null when the key is missing and an empty string when the meta-data can't be read.
     */
    public static String WX_APPID = "YOUR_WX_APPID";

    /**
     * Implemented in native code; callLuaFunction is its only caller here.
     */
    private static native void nativeCallLuaFunc(String funcName, int code, String message);

    public static GameHelper getInstance() {
        if (instance == null) {
            instance = new GameHelper();
        }
        return instance;
    }

    public static void init(Activity activity) {
        sActivity = activity;
        // Because of this cast, init only accepts a GameActivity; any other Activity throws
        // ClassCastException here.
        WX_APPID = ((GameActivity) sActivity).getMetaVal("SY_WX_APPID");
        Log.d(TAG, "wx_appid====" + WX_APPID);
    }

    public static void callLuaFunction(String funcName, int code, String message) {
        nativeCallLuaFunc(funcName, code, message);
    }

    public static int sdkCallFunc(String name, String arg1, int arg2, float arg3, String arg4) {
        Log.d(TAG, "== sdkCallFunc ==" + name + ",arg1:" + arg1 + ",arg2:" + arg2 + ",arg3:" + arg3 + ",arg4:" + arg4);
        try {
            // Names are compared exactly and case-sensitively, so the first match wins. A null
            // name throws on this first equals and, like any other exception, ends at -1.
            if (name.equals("login")) {
                ((GameActivity) sActivity).login();
            } else if (name.equals("sdkInit")) {
                ((GameActivity) sActivity).sdkInit();
            } else if (name.equals("switchAccount")) {
                ((GameActivity) sActivity).switchAccount();
            } else if (name.equals("isSwitchAccount")) {
                // Booleans map to 1 or 0, which keeps them apart from -1, the value that actions
                // and failures return.
                return ((GameActivity) sActivity).isSwitchAccount() ? 1 : 0;
            } else if (name.equals("isShowAccountCenter")) {
                return ((GameActivity) sActivity).isShowAccountCenter() ? 1 : 0;
            } else if (name.equals("showAccountCenter")) {
                ((GameActivity) sActivity).showAccountCenter();
            } else if (name.equals("exit")) {
                ((GameActivity) sActivity).exit();
            } else if (name.equals("sdkexit")) {
                ((GameActivity) sActivity).sdkexit();
            } else if (name.equals("submitExtraData")) {
                ((GameActivity) sActivity).submitExtraData(arg1);
            } else if (name.equals("pay")) {
                ((GameActivity) sActivity).pay(arg1);
            } else if (name.equals("TrackingIO_event")) {
                ((GameActivity) sActivity).trackingIOEvent(arg1, arg4);
            } else if (name.equals("freeSpace")) {
                return (int) ApiForCocos2d.freeSpace();
            } else if (name.equals("totalSpace")) {
                return (int) ApiForCocos2d.totalSpace();
            } else if (name.equals("wifiState")) {
                return ((GameActivity) sActivity).getWifiManager().getWifiState();
            } else {
                // Signal and battery come from GameActivity's cached statics, so they read 0 until
                // its callbacks have run once.
                if (name.equals("signalStrength")) {
                    return GameActivity.getSignalStrength();
                }
                if (name.equals("batteryLevel")) {
                    return GameActivity.getBatteryLevel();
                }
                if (name.equals("speechInit")) {
                    Speech.getInstance().init(sActivity);
                } else if (name.equals("speechRecognize")) {
                    // arg4 becomes the recognition key and arg1 the file path, matching
                    // speechRecognizeFile's parameter order.
                    Speech.getInstance().speechRecognizeFile(arg4, arg1);
                } else if (name.equals("audioInit")) {
                    return AudioRecorder.getInstance().init(arg2, arg1) ? 1 : 0;
                } else if (name.equals("audioStart")) {
                    return AudioRecorder.getInstance().start() ? 1 : 0;
                } else if (name.equals("audioStop")) {
                    AudioRecorder.getInstance().stop();
                } else if (name.equals("audioSetVolume")) {
                    AudioRecorder.getInstance().setVolume(arg2);
                } else if (name.equals("audioGetVolume")) {
                    return AudioRecorder.getInstance().getVolume();
                } else {
                    if (name.equals("audioIsRecording")) {
                        return AudioRecorder.getInstance().isRecording() ? 1 : 0;
                    } else if (arg2 == 1 && name.equals("webcam")) {
                        WebcamActivity.startService(sActivity, "TakePhoto", arg1, arg4, "png");
                    } else if (arg2 == 2 && name.equals("webcam")) {
                        WebcamActivity.startService(sActivity, "OpenPhotoGallery", arg1, arg4, "png");
                    } else if (arg2 == 3 && name.equals("webcam")) {
                        WebcamActivity.startService(sActivity, "TakePhoto", arg1, arg4, "jpg");
                    } else if (arg2 == 4 && name.equals("webcam")) {
                        WebcamActivity.startService(sActivity, "OpenPhotoGallery", arg1, arg4, "jpg");
                    } else if (name.equals("savePhoto")) {
                        WebcamActivity.saveToPhoto(sActivity, arg1, arg2);
                    } else if (name.equals("openUrl") || name.equals("openSyW")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(arg1));
                        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                        sActivity.startActivity(intent);
                    } else {
                        // Unknown names are only logged; control then reaches the final -1.
                        Log.i(TAG, "sdkCallFunc_todo==" + name);
                    }
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "Exception===" + name);
        }
        // Actions, unknown names and caught exceptions all share this result, so callers cannot
        // tell them apart by the value.
        return -1;
    }

    public static String callFunc(String name, String arg1, int arg2, float arg3, String arg4) {
        Log.d("gamecore", "== callFunc ==" + name + ",arg1:" + arg1 + ",arg2:" + arg2 + ",arg3:" + arg3 + ",arg4:" + arg4);
        try {
            if (name.equals("idfa")) {
                // Uses the telephony device ID when present, and a null or empty ID falls back to
                // the secure android_id setting. If the platform call throws, the catch returns
                // "error".
                String deviceId = ((TelephonyManager) sActivity.getSystemService("phone")).getDeviceId();
                if (deviceId == null || deviceId.equals("")) {
                    return Settings.Secure.getString(sActivity.getContentResolver(), "android_id");
                }
                return deviceId;
            } else if (name.equals("getuiId")) {
                return PushManager.getInstance().getClientid(sActivity);
            } else if (name.equals("getDeviceName")) {
                // For brand A, device B and model C this yields "A_B(C)".
                return Build.BRAND + "_" + Build.DEVICE + "(" + Build.MODEL + ")";
            } else {
                if (name.equals("ip")) {
                    return Formatter.formatIpAddress(((GameActivity) sActivity).getWifiManager().getConnectionInfo().getIpAddress());
                }
                if (name.equals("app_name")) {
                    return ((GameActivity) sActivity).getApplicationName();
                } else if (name.equals("package_name")) {
                    return sActivity.getPackageName();
                } else if (name.equals("package_version")) {
                    return sActivity.getPackageManager().getPackageInfo(sActivity.getPackageName(), 0).versionName;
                } else if (name.equals("system_version")) {
                    return "android_" + Build.VERSION.RELEASE;
                } else if (name.equals("carrier_name")) {
                    // Sorts the subscriber ID into fixed labels by prefix. A null or empty ID gets
                    // the no-card label, 46000 and 46002 share one label, 46001 and 46003 each
                    // have their own, and any other ID gets the catch-all label.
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
                } else if (name.equals("channel")) {
                    return ((GameActivity) sActivity).getChannel();
                } else if (name.equals("sub_channel")) {
                    return ((GameActivity) sActivity).getSubChannel();
                } else {
                    // These action branches return nothing themselves; they drop out of the chain
                    // to the empty string returned after it.
                    if (name.equals("bindPhone")) {
                        ((GameActivity) sActivity).bindPhone(arg1, arg4);
                    } else if (name.equals("getBindPhone")) {
                        return ((GameActivity) sActivity).getBindPhone();
                    } else if (name.equals("wx_share_text")) {
                        // shareText takes arg2 first and arg1 second.
                        WxShare.getInstance().shareText(arg2, arg1);
                    } else if (name.equals("wx_share_photo")) {
                        // arg3 carries the second int argument and is rounded, so 1.6f becomes 2.
                        WxShare.getInstance().sharePhoto(arg2, Math.round(arg3), arg1);
                    } else if (name.equals("wx_share_url")) {
                        WxShare.getInstance().shareUrl(arg2, Math.round(arg3), arg1);
                    } else if (name.equals("hasNotchInScreen")) {
                        // Helper booleans come back here as the strings yes or no, while
                        // checkVoice and checkWrite return true or false.
                        return NotchUtil.hasNotchInScreen(sActivity.getApplicationContext()) ? "yes" : "no";
                    } else if (name.equals("sysTotalSize")) {
                        return NotchUtil.getTotalInternalMemorySize();
                    } else if (name.equals("getSystemModel")) {
                        return getSystemModel();
                    } else if (name.equals("getDeviceBrand")) {
                        return getDeviceBrand();
                    } else if (name.equals("inEmulator")) {
                        return EasyProtectorLib.checkIsRunningInEmulator(sActivity);
                    } else if (name.equals("checkVoice")) {
                        return checkVoiceStatus();
                    } else if (name.equals("checkWrite")) {
                        return checkWriteStorageStatus();
                    } else {
                        // Any name not matched above is passed on with all five arguments, so
                        // GameActivity can add commands without changing this chain.
                        return ((GameActivity) sActivity).callFunc(name, arg1, arg2, arg3, arg4);
                    }
                }
                return "";
            }
        } catch (Exception e) {
            Log.i(TAG, "Exception===" + name);
            // Any failure in a branch, including a null name, returns this marker instead of a
            // value.
            return "error";
        }
    }

    public static void speechRecognize(String key, byte[] audio, int i) {
        // audio must be non-null, because its length is logged before the bytes reach Speech; i
        // appears only in the log.
        Log.v(TAG, key + "==" + audio.length + "===" + i);
        Speech.getInstance().speechRecognize(key, audio);
    }

    private static String checkVoiceStatus() {
        Log.i("checkVoiceStatus", Build.VERSION.SDK_INT + "  _  " + Build.VERSION.SDK_INT);
        // Below API level M runtime permission checks don't apply, so the answer is always true
        // there; on later levels a granted permission also gives true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(sActivity, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
            return "true";
        }
        // Asks the user, then returns false at once without waiting for the answer, so the caller
        // must check again later. The storage request uses the same request code, 222.
        ActivityCompat.requestPermissions(sActivity, new String[]{"android.permission.RECORD_AUDIO"}, 222);
        return "false";
    }

    private static String checkWriteStorageStatus() {
        Log.i("checkWriteStorageStatus", Build.VERSION.SDK_INT + "  _  " + Build.VERSION.SDK_INT);
        // Same flow as checkVoiceStatus, applied to writing external storage.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(sActivity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            return "true";
        }
        ActivityCompat.requestPermissions(sActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 222);
        return "false";
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
