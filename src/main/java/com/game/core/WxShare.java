/*
 * One shared instance, on which init must come first: it stores the activity and creates and
 * registers the WeChat API with GameHelper.WX_APPID. Each share method wraps text, an image or a
 * link in a WXMediaMessage and passes it to send, which builds the request.
 */
package com.game.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares to WeChat through its OpenSDK; scene is the SDK's SendMessageToWX.Req scene number.
 */
public class WxShare {
    private static WxShare instance;
    private Activity activity;
    private IWXAPI api;

    public static WxShare getInstance() {
        if (instance == null) {
            instance = new WxShare();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
        this.api = WXAPIFactory.createWXAPI(activity, GameHelper.WX_APPID, false);
        this.api.registerApp(GameHelper.WX_APPID);
    }

    public void shareText(int scene, String text) {
        WXMediaMessage message = new WXMediaMessage(new WXTextObject(text));
        message.description = text;
        send(scene, "text", message);
    }

    public void sharePhoto(int scene, int thumbSize, String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        // The thumbnail is squared to thumbSize whatever the aspect ratio, so a 64x64 photo at 32
        // becomes 32x32.
        message.setThumbImage(Bitmap.createScaledBitmap(bitmap, thumbSize, thumbSize, true));
        send(scene, "img", message);
    }

    public void shareUrl(int scene, int thumbSize, String url) {
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
        // The activity given to init must be a GameActivity for this cast; the thumbnail is the
        // app's launcher icon.
        message.title = ((GameActivity) this.activity).getApplicationName();
        Bitmap icon = BitmapFactory.decodeResource(this.activity.getResources(), this.activity.getApplicationInfo().icon);
        message.setThumbImage(Bitmap.createScaledBitmap(icon, thumbSize, thumbSize, true));
        send(scene, "webpage", message);
    }

    private void send(int scene, String type, WXMediaMessage message) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The SDK echoes transaction in its response, so the type prefix and the millisecond clock
        // tell which share a reply belongs to.
        req.transaction = type + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        this.api.sendReq(req);
    }
}
