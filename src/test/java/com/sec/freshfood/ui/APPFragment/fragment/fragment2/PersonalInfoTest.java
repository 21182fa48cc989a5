/*
 * Tests the profile page reached from the 我的 tab's edit icon. The page loads the user's data from
 * the server, lets the nickname, email, sex, birthday and avatar be changed, and saves them with
 * one button. openProfile is the shared way in. The tests read the user back from /app/user/ext to
 * check that the server stored what the page sent. A birthday is required before saving, so the
 * avatar test also confirms the date dialog before it saves.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.sec.freshfood.R;
import com.sec.freshfood.TestServer;
import com.sec.freshfood.ui.APPFragment.MyTab;
import com.sec.freshfood.ui.APPFragment.fragment.Public2_Activity;
import com.sec.freshfood.ui.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** Job 44: edit the personal information (个人资料). */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {

    /**
     * Opens the main screen, taps the edit icon and follows the Public2_Activity it starts,
     * checking the title so a wrong destination fails here rather than later.
     */
    static Public2_Activity openProfile() throws Exception {
        MainActivity main = MyTab.open();
        main.findViewById(R.id.My_modify_iamge).performClick();
        Public2_Activity profile = MyTab.follow(main, Public2_Activity.class);
        assertEquals("个人资料", ((TextView) profile.findViewById(R.id.title_activity_title)).getText().toString());
        return profile;
    }

    @Test
    public void profileIsLoadedEditedAndSaved() throws Exception {
        String phone = MyTab.freshLogin();
        final Public2_Activity profile = openProfile();
        final EditText name = (EditText) profile.findViewById(R.id.personal_information_name_TextView);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The name field stays empty until the profile request answers, so its first
                // non-empty text marks the end of the load.
                return name.getText().length() > 0;
            }
        });
        // With no nickname set, the page shows the phone masked: characters 0-2, four stars, then
        // from index 7 on. For example 13912345678 gives 139****5678.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), name.getText().toString());
        assertEquals("未知", ((TextView) profile.findViewById(R.id.personal_information_sex_Select_text)).getText().toString());

        name.setText("小明");
        ((EditText) profile.findViewById(R.id.personal_information_E_mail_TextView)).setText("xm@shop.example");
        profile.findViewById(R.id.personal_information_sex_Select_text).performClick();
        // Item 1 of the sex dialog is the choice the server later stores as sex "1".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        profile.findViewById(R.id.personal_information_birthday_TextView).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 is May and the label reads 1990年5月6日.
        date.updateDate(1990, 4, 6);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle lets the dialog's callback update the label before it is read.
        TestServer.settle();
        assertEquals("1990年5月6日", ((TextView) profile.findViewById(R.id.personal_information_birthday_TextView)).getText().toString());

        profile.findViewById(R.id.personal_information_SendMessage).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "保存成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The user is read from the server rather than from the screen, so the asserts prove that
        // the save reached it.
        JSONObject user = MyTab.call("GET", "/app/user/ext", null).getJSONObject("user");
        assertEquals("小明", user.getString("nickName"));
        assertEquals("1", user.getString("sex"));
        assertEquals("xm@shop.example", user.getString("email"));
    }

    @Test
    public void savingWithoutABirthdayIsRefused() throws Exception {
        MyTab.freshLogin();
        Public2_Activity profile = openProfile();
        // Waits out the profile load so that the refusal comes from the missing birthday and not
        // from data still loading.
        TestServer.settle();
        // The refusal toast is checked right after the click without waiting, so this check runs
        // before any request is sent.
        profile.findViewById(R.id.personal_information_SendMessage).performClick();
        assertEquals("请设置出生日期", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAvatarFromTheGalleryIsUploadedAndSaved() throws Exception {
        MyTab.freshLogin();
        final Public2_Activity profile = openProfile();
        TestServer.settle();
        profile.findViewById(R.id.personal_information_Head_portrait_simple).performClick();
        // Item 1 of the avatar dialog picks from the gallery, which starts an ACTION_PICK intent
        // that the next lines capture.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent album = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());

        // A small file in the cache dir is handed back as the picked picture; receiveResult
        // delivers it to the profile as the gallery's answer to that same intent.
        File picture = new File(profile.getCacheDir(), "avatar.png");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13});
        out.close();
        shadowOf(profile).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "上传成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        // Confirming the date dialog without changing it sets a birthday, which the save needs.
        profile.findViewById(R.id.personal_information_birthday_TextView).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.settle();
        profile.findViewById(R.id.personal_information_SendMessage).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "保存成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        String headimg = MyTab.call("GET", "/app/user/ext", null).getJSONObject("user").getString("headimg");
        // The stored headimg must be an upload URL on the local test server with a numeric .png
        // name; passing headimg as the message shows the actual value on failure.
        assertTrue(headimg, headimg.matches("http://127\\.0\\.0\\.1:\\d+/upload/headimg/\\d+\\.png"));
    }
}
