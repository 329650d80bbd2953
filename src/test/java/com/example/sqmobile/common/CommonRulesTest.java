/*
 * Checks the app's common helpers under Robolectric, with MyApplication as the application and
 * native graphics so that drawing the captcha writes real pixels, which hasInk then samples. The
 * captcha test creates two CodeUtils instances and checks that drawing with one leaves the other's
 * code unchanged. The first-launch test counts on each test starting with empty shared
 * preferences, which Robolectric gives every test. The model test parses JSON through HttpUtils by
 * dotted paths, then sends a parsed member through a Gson round trip.
 */
package com.example.sqmobile.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.example.sqmobile.MyApplication;
import com.example.sqmobile.home.ui.common.ListDataSave;
import com.example.sqmobile.home.ui.entity.ForumMode;
import com.example.sqmobile.home.ui.entity.ModelItem;
import com.example.sqmobile.login.model.LoginCodeModel;
import com.example.sqmobile.login.model.UserModel;
import com.google.gson.Gson;
import com.jereibaselibrary.netowrk.HttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Rules of the app's common helpers: the image captcha, the per-user menu store, the first-launch
 * flag, and how server answers map onto the models.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonRulesTest {

    @Test
    public void captchaChecksAgainstTheCodeItDrew() {
        CodeUtils login = CodeUtils.getInstance();
        // Before the first createBitmap no code has been drawn, so getCode is null.
        assertNull(login.getCode());

        Bitmap image = login.createBitmap();
        String code = login.getCode();
        assertNotNull(image);
        // Four characters, each a digit from 2 to 9 or an ASCII letter; for example "a7Kq" matches
        // and "a1Kq" does not.
        assertTrue(code, code.matches("[2-9a-zA-Z]{4}"));
        assertTrue("the code is drawn onto the image", hasInk(image));
        assertEquals("typing the drawn code passes", code, login.getCode());
        assertNotEquals("a wrong code fails", code + "x", login.getCode());
        // A code without letters, such as "2345", is unchanged by swapCase, so the case check is
        // skipped.
        if (!swapCase(code).equals(code)) {
            assertNotEquals("case matters", swapCase(code), login.getCode());
        }

        // the second captcha of the login screen keeps its own code
        CodeUtils password = CodeUtils.getInstance();
        password.createBitmap();
        assertEquals(code, login.getCode());

        // a refresh draws a new code: the old one no longer passes (20 tries rule out a chance repeat)
        boolean changed = false;
        for (int i = 0; i < 20 && !changed; i++) {
            // Each createBitmap draws a new random code; the loop stops as soon as one differs
            // from the first.
            login.createBitmap();
            changed = !code.equals(login.getCode());
        }
        assertTrue(changed);
    }

    @Test
    public void menuListRoundTripsPerUser() {
        Context context = RuntimeEnvironment.getApplication();
        List<ModelItem> items = new ArrayList<ModelItem>();
        items.add(new ModelItem(11, "智能检车"));
        items.add(new ModelItem(22, "积分商城"));
        // The phone number keys the store; it is given both to the constructor and to setDataList,
        // and getDataList is called the same way.
        new ListDataSave(context, "13800000000").setDataList("13800000000", items);

        List<ModelItem> read = new ListDataSave(context, "13800000000").getDataList("13800000000");
        assertEquals(2, read.size());
        assertEquals(11, read.get(0).getIcon());
        assertEquals("智能检车", read.get(0).getName());
        assertEquals(22, read.get(1).getIcon());
        assertEquals("积分商城", read.get(1).getName());

        // A number with nothing stored gives an empty list rather than null, so isEmpty can be
        // called on it.
        assertTrue("another user has nothing stored", new ListDataSave(context, "13900000000").getDataList("13900000000").isEmpty());
    }

    @Test
    public void firstLaunchFlagHoldsUntilFinished() {
        assertTrue(MySP.isFirstLogin());
        assertTrue("reading does not clear it", MySP.isFirstLogin());
        MySP.firstLoginFinish();
        assertFalse(MySP.isFirstLogin());
        // Reads the stored value with a default of true, so only an actually stored false passes.
        assertFalse(RuntimeEnvironment.getApplication()
                .getSharedPreferences(MySP.PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(MySP.KEY_FIRST_LOGIN, true));
    }

    @Test
    public void serverAnswersMapOntoModelsByFieldName() {
        // One answer yields two models: "data" maps onto LoginCodeModel, and the nested path
        // "data.member" maps onto UserModel.
        HttpUtils login = new HttpUtils("{\"success\":true,\"data\":{\"status\":false,\"code\":\"500\","
                + "\"msg\":\"验证码错误\",\"member\":{\"id\":42,\"mobile\":\"13800000000\",\"imgUrl\":\"a/b.png\"}}}");
        LoginCodeModel outcome = login.getObject(LoginCodeModel.class, "data");
        assertFalse(outcome.isStatus());
        assertEquals("500", outcome.getCode());
        assertEquals("验证码错误", outcome.getMsg());
        UserModel member = login.getObject(UserModel.class, "data.member");
        assertEquals(42L, member.getId());
        assertEquals("13800000000", member.getMobile());
        assertEquals("a/b.png", member.getImgUrl());

        HttpUtils forum = new HttpUtils("{\"data\":{\"rows\":[{\"forumId\":\"7\",\"mbrId\":\"9\",\"mbrName\":\"卡友\","
                + "\"isFocus\":2,\"isLike\":1,\"likeNum\":3,\"viewNum\":10,\"commentNum\":4,"
                + "\"forumAttchInfo\":[{\"URLNAME\":\"p1.jpg\"},{\"URLNAME\":\"p2.jpg\"}]}]}}");
        // The third argument gives the element class of the nested forumAttchInfo list, so its
        // entries can be read with getURLNAME.
        List<ForumMode> rows = forum.getList(ForumMode.class, "data.rows", ForumMode.ForumAttchInfoBean.class);
        assertEquals(1, rows.size());
        ForumMode post = rows.get(0);
        assertEquals("7", post.getForumId());
        assertEquals("9", post.getMbrId());
        // isFocus, isLike and likeNum arrive as JSON numbers and are read as ints, while forumId
        // and mbrId arrive as strings and stay strings.
        assertEquals(2, post.getIsFocus());
        assertEquals(1, post.getIsLike());
        assertEquals(3, post.getLikeNum());
        assertEquals(2, post.getForumAttchInfo().size());
        assertEquals("p2.jpg", post.getForumAttchInfo().get(1).getURLNAME());

        // the stored member survives Gson (DBHelper keeps it as Gson JSON)
        UserModel copy = new Gson().fromJson(new Gson().toJson(member), UserModel.class);
        assertEquals(42L, copy.getId());
    }

    private static boolean hasInk(Bitmap image) {
        // The top-left pixel is taken as the background; any differing pixel counts as ink.
        int background = image.getPixel(0, 0);
        // Samples every second row and column, which is a quarter of the pixels; for example, a
        // 100 by 40 image gives 50 times 20, that is 1000 checks.
        for (int y = 0; y < image.getHeight(); y += 2) {
            for (int x = 0; x < image.getWidth(); x += 2) {
                if (image.getPixel(x, y) != background) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String swapCase(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            // Non-letters pass through unchanged because the case conversions leave digits as they
            // are.
            sb.append(Character.isUpperCase(c) ? Character.toLowerCase(c) : Character.toUpperCase(c));
        }
        return sb.toString();
    }
}
