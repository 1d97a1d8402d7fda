/*
 * Under Robolectric, start redirects System.out into a buffer before building a GameActivity, so
 * anything printed during launch is captured, and restore puts it back after each test. Tests
 * shape the host through shadows (permissions, telephony, Wi-Fi, StatFs, system properties, build
 * fingerprint, content resolver) and call GameHelper through its two name-keyed entry points. They
 * then check either the returned value or the name|code|text lines collected from stdout. Speech,
 * push and emulator results come from the classes under stubs/java.
 */
package com.game.core;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

/**
 * Each job as the Lua side calls it, on GameActivity started by the host; what reaches Lua is
 * read from the lines that libbaseapi prints.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHelperTest {
    private final ByteArrayOutputStream lua = new ByteArrayOutputStream();
    private PrintStream stdout;
    private Application app;
    private GameActivity activity;

    @Before
    public void start() {
        stdout = System.out;
        // Autoflush is on, and UTF-8 lets the Chinese text in callbacks decode back intact through
        // lua().
        System.setOut(new PrintStream(lua, true, UTF_8));
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @After
    public void restore() {
        System.setOut(stdout);
    }

    private String lua() {
        return lua.toString(UTF_8);
    }

    /**
     * Calls with every argument left empty or zero, in the order name, string, int, float, string.
     */
    private static int sdk(String name) {
        return GameHelper.sdkCallFunc(name, "", 0, 0, "");
    }

    private static String call(String name) {
        return GameHelper.callFunc(name, "", 0, 0, "");
    }

    private File file(String name) {
        return new File(app.getFilesDir(), name);
    }

    @Test
    public void startReadsManifestAndLoadsLuaBridge() {
        assertEquals("wx_app_id_here", GameHelper.WX_APPID);
        // Each Lua callback shows up as one function|code|text line.
        GameHelper.callLuaFunction("onStart", 7, "ok");
        assertTrue(lua().contains("onStart|7|ok"));
    }

    @Test
    public void channelHooksReachGameActivity() {
        // With the plain GameActivity these hooks give their defaults: -1 for login, 0 for both
        // account queries and an empty channel.
        assertEquals(-1, sdk("login"));
        assertEquals(0, sdk("isSwitchAccount"));
        assertEquals(0, sdk("isShowAccountCenter"));
        assertEquals("", call("channel"));
    }

    @Test
    public void deviceIdentityFallsBackToAndroidId() {
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        Settings.Secure.putString(app.getContentResolver(), "android_id", "a1b2");
        // With no device id set, idfa falls back to android_id; once the telephony shadow reports
        // one, that id is returned instead.
        assertEquals("a1b2", call("idfa"));
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("8675309");
        assertEquals("8675309", call("idfa"));
    }

    @Test
    public void appIdentityComesFromManifest() {
        assertEquals("GameCore", call("app_name"));
        assertEquals("com.game.core", call("package_name"));
        assertEquals("1.0", call("package_version"));
    }

    @Test
    public void networkStateFromHost() throws Exception {
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByName("192.0.2.7"));
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifiInfo);
        assertEquals("192.0.2.7", call("ip"));
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
        // Without a subscriber id the no-card text comes back; with one, the name of the carrier
        // it maps to comes back.
        assertEquals("无卡", call("carrier_name"));
        shadowOf(telephony).setSubscriberId("460011234567890");
        assertEquals("中国联通", call("carrier_name"));
        // signalStrength passes on the raw GSM value, 17 here.
        shadowOf(telephony).setSignalStrength(new SignalStrength() {
            @Override
            public int getGsmSignalStrength() {
                return 17;
            }
        });
        assertEquals(17, sdk("signalStrength"));
    }

    @Test
    public void batteryLevelFromStickyBroadcast() {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 100));
        // The sticky broadcast is sent first, so the receiver this second activity registers gets
        // it at once, and idling the main looper delivers it before the query. Level 45 of 100
        // gives 45 whether the value is read raw or as a percentage.
        Robolectric.buildActivity(GameActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(45, sdk("batteryLevel"));
    }

    @Test
    public void storageSizes() {
        // The arguments are block count, free blocks and available blocks, in 4096-byte blocks.
        // 512*256 blocks make 512 MB in total, and 200*256 available blocks give 200, so freeSpace
        // follows available, not free (300). The data partition's 1000 blocks give 4096000 bytes,
        // unscaled.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 512 * 256, 300 * 256, 200 * 256);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 10, 10);
        assertEquals(200, sdk("freeSpace"));
        assertEquals(512, sdk("totalSpace"));
        assertEquals("4096000", call("sysTotalSize"));
    }

    @Test
    public void notchFromVendorFlags() {
        assertEquals("no", call("hasNotchInScreen"));
        // Each vendor probe is enough on its own: the OPPO feature is switched off again before
        // the MIUI property is tried.
        shadowOf(app.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertEquals("yes", call("hasNotchInScreen"));
        shadowOf(app.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", false);
        ShadowSystemProperties.override("ro.miui.notch", "1");
        assertEquals("yes", call("hasNotchInScreen"));
    }

    @Test
    public void emulatorFromBuildMarks() {
        assertEquals("false", call("inEmulator"));
        // The "sdk_" in this fingerprint matches one of the emulator marks.
        ShadowBuild.setFingerprint("google/sdk_gphone64_x86_64/emu64x:15/AE3A/1:user/release-keys");
        assertEquals("true", call("inEmulator"));
    }

    @Test
    public void permissionsAreRequestedWithCode222() {
        // Without the grant a check answers false and requests the permission with code 222;
        // checkWrite asks for WRITE_EXTERNAL_STORAGE alone.
        assertEquals("false", call("checkVoice"));
        assertEquals(222, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals("false", call("checkWrite"));
        assertArrayEquals(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        assertEquals("true", call("checkVoice"));
    }

    @Test
    public void pushIdIsKeptForThisInstall() {
        // The id is made once and kept, so a second call returns the same one.
        String id = call("getuiId");
        assertTrue(id.length() > 0);
        assertEquals(id, call("getuiId"));
    }

    @Test
    public void audioRecordsSamplesScaledByVolume() throws Exception {
        String path = file("voice.pcm").getPath();
        // Init fails before RECORD_AUDIO is granted, reported as 0.
        assertEquals(0, GameHelper.sdkCallFunc("audioInit", path, 16000, 0, ""));
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        // The source gives one read of two samples and then 0 on every later read, so the writer
        // keeps looping without writing until stop.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private boolean spoken;

            @Override
            public int readInShortArray(short[] samples, int offset, int size, boolean blocking) {
                if (spoken) {
                    return 0;
                }
                spoken = true;
                samples[offset] = 1000;
                samples[offset + 1] = 20000;
                return 2;
            }
        });
        assertEquals(1, GameHelper.sdkCallFunc("audioInit", path, 16000, 0, ""));
        GameHelper.sdkCallFunc("audioSetVolume", "", 200, 0, "");
        assertEquals(200, sdk("audioGetVolume"));
        assertEquals(1, sdk("audioStart"));
        // A second start while recording is refused.
        assertEquals(0, sdk("audioStart"));
        assertEquals(1, sdk("audioIsRecording"));
        // Waits up to 100 × 20 ms, two seconds, for the writer thread to put both samples (4
        // bytes) on disk.
        for (int i = 0; i < 100 && file("voice.pcm").length() < 4; i++) {
            Thread.sleep(20);
        }
        sdk("audioStop");
        assertEquals(0, sdk("audioIsRecording"));
        ByteBuffer pcm = ByteBuffer.wrap(Files.readAllBytes(file("voice.pcm").toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(4, pcm.remaining());
        assertEquals(2000, pcm.getShort());
        // Doubled by volume 200, the second sample clamps at 32767.
        assertEquals(32767, pcm.getShort());
    }

    @Test
    public void speechTextReachesCallBackSpeech() throws Exception {
        sdk("speechInit");
        // The recognizer here reads written audio as UTF-8 text, so this file is recognized as its
        // own bytes.
        Files.write(file("voice.pcm").toPath(), "你好世界".getBytes(UTF_8));
        GameHelper.sdkCallFunc("speechRecognize", file("voice.pcm").getPath(), 0, 0, "k");
        GameHelper.speechRecognize("k", "你好 世界".getBytes(UTF_8), 1);
        GameHelper.sdkCallFunc("speechRecognize", file("missing.pcm").getPath(), 0, 0, "k");
        GameHelper.speechRecognize("k", new byte[0], 0);
        String[] calls = lua().split("\\R");
        assertEquals("callBackSpeech|0|你好世界", calls[0]);
        // The recognizer returns "你好 " and "世界" as two results, so this line shows they are joined
        // back in order.
        assertEquals("callBackSpeech|0|你好 世界", calls[1]);
        // A missing file fails before recognition with code -1; empty audio gets the no-audio code
        // 10118, whose text is left unchecked.
        assertEquals("callBackSpeech|-1|识别失败,错误码：读取文件失败", calls[2]);
        assertTrue(calls[3].startsWith("callBackSpeech|10118|"));
    }

    /**
     * Drives one picture round trip: the webcam call makes GameActivity start WebcamActivity,
     * which is built from that intent, launches its picker, receives the given result and must
     * finish. Odd modes are expected to open the camera.
     */
    private void webcam(int mode, String path, int result, Intent data) {
        GameHelper.sdkCallFunc("webcam", path, mode, 0, "onPhoto");
        Intent started = shadowOf(activity).getNextStartedActivity();
        Activity webcam = Robolectric.buildActivity(WebcamActivity.class, started).setup().get();
        Intent request = shadowOf(webcam).getNextStartedActivityForResult().intent;
        assertEquals(mode % 2 == 1 ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, request.getAction());
        shadowOf(webcam).receiveResult(request, result, data);
        assertTrue(webcam.isFinishing());
    }

    @Test
    public void photosAreWrittenInTheAskedFormat() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The bitmap comes as the camera's data extra; a file starting with 0x89 shows it was
        // written as PNG.
        webcam(1, file("a.png").getPath(), Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
        byte[] png = Files.readAllBytes(file("a.png").toPath());
        assertEquals((byte) 0x89, png[0]);
        Uri picked = Uri.parse("content://media/external/images/media/5");
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png));
        // The PNG bytes are served as a gallery pick, and the 0xFF first byte shows b.jpg was
        // re-encoded as JPEG.
        webcam(4, file("b.jpg").getPath(), Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals((byte) 0xFF, Files.readAllBytes(file("b.jpg").toPath())[0]);
        // A cancel gives -1 and an empty path, the third line below.
        webcam(3, file("c.jpg").getPath(), Activity.RESULT_CANCELED, null);
        assertEquals("onPhoto|0|" + file("a.png") + "\nonPhoto|0|" + file("b.jpg") + "\nonPhoto|-1|\n", lua());
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // The resolver's first insert yields this row URI, so registering it captures what
        // saveToPhoto copies.
        shadowOf(app.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/images/media/1"), gallery);
        GameHelper.sdkCallFunc("savePhoto", file("a.png").getPath(), 0, 0, "");
        assertArrayEquals(png, gallery.toByteArray());
    }

    @Test
    public void openUrlStartsAView() {
        GameHelper.sdkCallFunc("openUrl", "https://example.com/a", 0, 0, "");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/a", intent.getDataString());
    }

    private SendMessageToWX.Req sentToWeChat() {
        // The SDK's send shows up as a started activity whose extras carry the request, which
        // fromBundle rebuilds.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.fromBundle(intent.getExtras());
        return req;
    }

    @Test
    public void weChatShareSendsRequests() throws Exception {
        GameHelper.callFunc("wx_share_text", "hello", 0, 0, "");
        SendMessageToWX.Req req = sentToWeChat();
        assertEquals(0, req.scene);
        assertEquals("hello", ((WXTextObject) req.message.mediaObject).text);
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file("s.png")));
        // Scene 1 and thumbnail size 32 travel as the int and float arguments.
        GameHelper.callFunc("wx_share_photo", file("s.png").getPath(), 1, 32, "");
        req = sentToWeChat();
        assertEquals(1, req.scene);
        assertTrue(((WXImageObject) req.message.mediaObject).imageData.length > 0);
        GameHelper.callFunc("wx_share_url", "https://example.com/g", 1, 32, "");
        req = sentToWeChat();
        assertEquals("https://example.com/g", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("GameCore", req.message.title);
    }

    @Test
    public void unknownNamesAndFailures() {
        // Unknown names give -1 or an empty string; a null name gives -1 or "error".
        assertEquals(-1, sdk("noSuchCall"));
        assertEquals("", call("noSuchCall"));
        assertEquals(-1, GameHelper.sdkCallFunc(null, "", 0, 0, ""));
        assertEquals("error", GameHelper.callFunc(null, "", 0, 0, ""));
    }
}
