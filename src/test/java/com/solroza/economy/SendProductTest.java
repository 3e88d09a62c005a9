/*
 * Tests the product-sending screen under Robolectric: opening it with permissions granted, adding
 * a photo through the chooser, filling the six text fields and pressing send. The helpers open,
 * pickPhoto and fill are called in that order. When the send has to reach the test server,
 * SettingsLoginTest.signIn runs first. The tests cover the posted text and photo, the message for
 * each missing or wrong field, a refused upload step, date fields that format themselves as they
 * are typed, and refused permissions.
 */
package com.solroza.economy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class SendProductTest extends AppTestBase {
    /**
     * FIELDS, VALUES and MESSAGES are parallel arrays: index i pairs a field with a valid value
     * and with the toast shown when only that field is wrong. The two dates are dd.mm.yy.
     */
    static final int[] FIELDS = {R.id.et_name, R.id.et_price, R.id.et_start, R.id.et_end, R.id.et_shop_name, R.id.et_shop_address};
    static final String[] VALUES = {"Сыр", "350 ₽", "01.01.25", "31.12.45", "Магазин", "ул. Мира, 1"};
    static final String[] MESSAGES = {"Введите название и описание товара", "Введите цену товара", "Исправьте дату начала акции",
            "Исправьте дату окончания акции", "Введите название магазина", "Введите адрес магазина"};

    /**
     * Grants both permissions so that onAddPhotoClick opens the chooser at once instead of asking
     * for them, then builds the activity and runs it through setup.
     */
    static SendProductActivity open() throws Exception {
        // FileProvider keeps its roots in a static cache, which would hold an earlier test's folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        return Robolectric.buildActivity(SendProductActivity.class).setup().get();
    }

    /** Adds a photo through the chooser: a 40x20 JPEG whose EXIF turns it by 90 degrees. */
    static byte[] pickPhoto(SendProductActivity activity) throws Exception {
        File source = File.createTempFile("picked", ".jpg");
        // The image is 40 wide and 20 high. With the ROTATE_90 tag, the preview is expected to
        // come out 20 by 40.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", source);
        ExifInterface exif = new ExifInterface(source.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        // saveAttributes rewrites the file, so the bytes returned below include the tag. The
        // rotation lives only in metadata, while the copy and the upload are compared with these
        // exact bytes.
        exif.saveAttributes();
        activity.onAddPhotoClick(activity.findViewById(R.id.imageView));
        // The chooser uses request code 1002. Its first initial intent is the camera, which writes
        // to the FileProvider URI for photos/photo.jpg, the same file checked after the pick.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1002, chooser.requestCode);
        Intent camera = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals("content://com.solroza.economy.fileprovider/photos/photo.jpg", camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
        // Answers the chooser as a gallery pick of the temp file. The activity then copies it to
        // photos/photo.jpg.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));
        return Files.readAllBytes(source.toPath());
    }

    static void fill(SendProductActivity activity) {
        for (int i = 0; i < FIELDS.length; i++) ((EditText) activity.findViewById(FIELDS[i])).setText(VALUES[i]);
    }

    @Test
    public void sendRunsTheChainToAPostWithTheFieldsAndThePhoto() throws Exception {
        // Signing in first keeps a user token in ApiClient's preferences.
        // aRefusedStepShowsItsErrorAndPostsNothing skips this step and gets the upload error
        // instead.
        SettingsLoginTest.signIn();
        SendProductActivity activity = open();
        byte[] picked = pickPhoto(activity);
        File copy = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "photos/photo.jpg");
        assertArrayEquals(picked, Files.readAllBytes(copy.toPath()));
        // 20 wide and 40 high: the 40x20 source turned by the EXIF tag.
        Bitmap preview = ((BitmapDrawable) ((android.widget.ImageView) activity.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        assertEquals(20, preview.getWidth());
        assertEquals(40, preview.getHeight());

        fill(activity);
        activity.onSendButtonClick(null);
        // The activity finishes as soon as the click is handled, before the network chain ends.
        // The success toast comes later, so await polls for it.
        assertTrue(activity.isFinishing());
        await(() -> "Товар отправлен на рассмотрение".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject post = server.lastPost();
        // Id 8 here, against 7 in the refused test, shows that the send added exactly one post.
        assertEquals(8, post.get("id").getAsInt());
        // The fields go out as quoted name/value pairs in a fixed order. The note is empty, and
        // the period joins the start and end dates with a hyphen.
        assertEquals("\"Наименование\":\"Сыр\",\"Цена\":\"350 ₽\",\"Примечание\":\"\",\"Период акции\":\"01.01.25-31.12.45\","
                + "\"Название магазина\":\"Магазин\",\"Адрес\":\"ул. Мира, 1\"", post.get("text").getAsString());
        // The last path segment of the second size's URL names the stored file. Its bytes must
        // equal the picked bytes, so the image is uploaded unchanged.
        String url = post.getAsJsonArray("attachments").get(0).getAsJsonObject().getAsJsonObject("photo")
                .getAsJsonArray("sizes").get(1).getAsJsonObject().get("url").getAsString();
        assertArrayEquals(picked, server.file(url.substring(url.lastIndexOf('/') + 1)));
    }

    @Test
    public void sendStopsAtTheFirstMissingOrWrongField() throws Exception {
        SendProductActivity activity = open();
        // With no photo the image message comes first, even though every field is empty too.
        activity.onSendButtonClick(null);
        assertEquals("Добавьте изображение товара", ShadowToast.getTextOfLatestToast());
        pickPhoto(activity);
        fill(activity);
        for (int i = 0; i < FIELDS.length; i++) {
            EditText field = activity.findViewById(FIELDS[i]);
            // Index 2 is the start date, where the incomplete "01.01" is wrong. Every other field
            // gets a lone space, which must count as missing.
            field.setText(i == 2 ? "01.01" : " ");
            activity.onSendButtonClick(null);
            assertEquals(MESSAGES[i], ShadowToast.getTextOfLatestToast());
            // Restoring the value leaves exactly one bad field in each pass.
            field.setText(VALUES[i]);
        }
        // Permissions are already granted, so the chooser opens directly. Cancelling it drops the
        // photo picked earlier, and the image message comes back.
        activity.onAddPhotoClick(null);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        activity.onSendButtonClick(null);
        assertEquals("Добавьте изображение товара", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRefusedStepShowsItsErrorAndPostsNothing() throws Exception {
        SendProductActivity activity = open();
        pickPhoto(activity);
        fill(activity);
        activity.onSendButtonClick(null);
        await(() -> activity.getString(R.string.err_upload_image).equals(ShadowToast.getTextOfLatestToast()));
        // The last post is still id 7, so a failed upload stops the chain before any wall post.
        assertEquals(7, server.lastPost().get("id").getAsInt());
    }

    @Test
    public void dateFieldsFormatThemselvesAndRefuseImpossibleDates() {
        EditText start = Robolectric.buildActivity(SendProductActivity.class).setup().get().findViewById(R.id.et_start);
        // Each row is the keys typed and the text expected. "010125" gains dots and becomes
        // "01.01.25". The impossible 31.02.25, the stray "1." and a seventh digit each clear the
        // field.
        String[][] typed = {{"010125", "01.01.25"}, {"310225", ""}, {"1.", ""}, {"0101251", ""}};
        for (String[] row : typed) {
            start.setText("");
            // Typing one character at a time makes the field react to each keystroke, as it would
            // with a keyboard.
            for (char c : row[0].toCharArray()) start.append(String.valueOf(c));
            assertEquals(row[1], start.getText().toString());
        }
        assertEquals("Формат ввода дд.мм.гг", ShadowToast.getTextOfLatestToast());
        start.setText("");
        start.append("01");
        // Appending "01" gives "01." because a dot is added after the day. Deleting that dot at
        // index 2 leaves "01", which must not get the dot back.
        start.getText().delete(2, 3);
        assertEquals("01", start.getText().toString());
    }

    @Test
    public void refusedPermissionsOpenNoChooser() {
        // No permissions are granted here, so the click asks for both with request code 100.
        SendProductActivity activity = Robolectric.buildActivity(SendProductActivity.class).setup().get();
        activity.onAddPhotoClick(null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA}, request.requestedPermissions);
        // Denying only the first of the two is enough for the refusal toast.
        activity.onRequestPermissionsResult(100, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Доступ не разрешен", ShadowToast.getTextOfLatestToast());
        // Robolectric records the permission request as a started activity with this action.
        // Nothing is started after it, so no chooser opened.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
