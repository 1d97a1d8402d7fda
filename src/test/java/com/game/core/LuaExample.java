/*
 * Once GameActivity is set up, each line of the calls file is split on the bar with limit -1, so
 * trailing empty fields survive and "callFunc|channel||||" still has six fields. Empty number
 * fields count as 0. A malformed number raises NumberFormatException, an IllegalArgumentException,
 * so such a line is reported as skipped, like any line that isn't a call.
 */
package com.game.core;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: the host launches GameActivity, then this plays the Lua side, making each call of the
 * file named by -Dcalls ("sdkCallFunc|name|arg1|arg2|arg3|arg4" or "callFunc|...") on GameHelper.
 */
@RunWith(RobolectricTestRunner.class)
public class LuaExample {
    @Test
    public void play() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            String[] f = line.split("\\|", -1);
            try {
                // matches needs the whole field to equal one of the two names.
                if (f.length != 6 || !f[0].matches("sdkCallFunc|callFunc")) {
                    throw new IllegalArgumentException();
                }
                int arg2 = f[3].isEmpty() ? 0 : Integer.parseInt(f[3]);
                float arg3 = f[4].isEmpty() ? 0 : Float.parseFloat(f[4]);
                Object result = f[0].equals("sdkCallFunc") ? GameHelper.sdkCallFunc(f[1], f[2], arg2, arg3, f[5])
                        : GameHelper.callFunc(f[1], f[2], arg2, arg3, f[5]);
                System.out.println(line + " -> " + result);
            } catch (IllegalArgumentException e) {
                System.out.println("skipped, not a call: " + line);
            }
        }
    }
}
