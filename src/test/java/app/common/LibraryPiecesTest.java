/*
 * Exercises pieces below the screens under Robolectric. It covers a BooleanRequest sent through
 * ApiClient to a local VkServer, and Gson reading VK data classes with value equality. It also
 * covers the safe-parcel creators skipping unknown field ids, certificate equality by content,
 * ErrorDialogFragment forwarding a cancel, and CertificateState keeping its first context.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.os.Parcel;

import androidx.appcompat.app.AppCompatActivity;

import api.ApiCallback;
import api.ApiClient;
import app.model.Note;
import app.request.BooleanRequest;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.gson.Gson;
import com.solroza.economy.AboutActivity;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import model.ToggleState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import video.live.VideoLiveInfo;
import video.live.VideoLiveSettings;
import vkstub.VkServer;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    private final Gson gson = new Gson();

    @Test
    public void booleanRequestAnswersTrueForAVkMethod() throws Exception {
        VkServer server = VkServer.start();
        // The address property must be set before execute, because the client reads the server
        // address from it.
        System.setProperty(ApiClient.ADDRESS_PROPERTY, server.address());
        BooleanRequest request = new BooleanRequest("users.get");
        request.addParam("access_token", "token");
        AtomicReference<Object> answer = new AtomicReference<>();
        ApiClient.execute(request, new ApiCallback<Boolean>() {
            @Override public void success(Boolean result) { answer.set(result); }

            @Override public void fail(Exception e) { answer.set(e); }
        });
        // Polls for at most 200 × 25 ms, about five seconds. Each pass idles the main looper, so a
        // callback posted to the main thread can run.
        for (int i = 0; i < 200 && answer.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Stopped before the assertion, so a failing check does not leave the server running.
        server.stop();
        assertEquals(Boolean.TRUE, answer.get());
    }

    @Test
    public void vkDataClassesReadJsonAndCompareByValue() {
        // Snake-case JSON keys map onto camel-case fields. As the toString below shows,
        // can_comment 1 reads as YES and an absent key reads as null.
        String json = "{\"comments\":2,\"date\":5,\"id\":7,\"owner_id\":-1,\"title\":\"t\",\"view_url\":\"u\",\"can_comment\":1,\"privacy_view\":[\"all\"]}";
        Note note = gson.fromJson(json, Note.class);
        assertEquals(note, gson.fromJson(json, Note.class));
        assertEquals(note.hashCode(), gson.fromJson(json, Note.class).hashCode());
        // Changing only can_comment breaks equality, so that field takes part in equals.
        assertNotEquals(note, gson.fromJson(json.replace("\"can_comment\":1", "\"can_comment\":0"), Note.class));
        assertEquals("NotesNote(comments=2, date=5, id=7, ownerId=-1, title=t, viewUrl=u, readComments=null, canComment=YES, "
                + "text=null, textWiki=null, privacyView=[all], privacyComment=null)", note.toString());

        VideoLiveInfo info = gson.fromJson("{\"enabled\":1,\"is_notifications_blocked\":0}", VideoLiveInfo.class);
        assertEquals(info, gson.fromJson("{\"enabled\":1,\"is_notifications_blocked\":0}", VideoLiveInfo.class));
        assertEquals("VideoLiveInfo(enabled=YES, isNotificationsBlocked=NO)", info.toString());
        // An object read from empty JSON, with every field null, hashes to 0.
        assertEquals(0, gson.fromJson("{}", VideoLiveInfo.class).hashCode());

        VideoLiveSettings settings = gson.fromJson("{\"can_rewind\":1,\"max_duration\":60}", VideoLiveSettings.class);
        // Absent is_endless stays null, so the parsed object equals one built from (YES, null,
        // 60).
        assertEquals(new VideoLiveSettings(ToggleState.YES, null, 60), settings);
        assertEquals(new VideoLiveSettings(ToggleState.YES, null, 60).hashCode(), settings.hashCode());
        // The toString names every field even when all of them are null.
        assertEquals("VideoLiveSettings(canRewind=null, isEndless=null, maxDuration=null)", new VideoLiveSettings().toString());
        assertEquals(new VideoLiveSettings(), gson.fromJson("{}", VideoLiveSettings.class));
    }

    @Test
    public void creatorsReadSafeParcelsSkippingUnknownFields() {
        Parcel parcel = Parcel.obtain();
        // The fields are written out of id order, with an id (9) that Status does not use. The
        // creator must place values by id and skip any id it does not know.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, 3);
        SafeParcelWriter.writeInt(parcel, 9, 42);
        SafeParcelWriter.writeInt(parcel, 2, 16);
        SafeParcelWriter.writeString(parcel, 4, "interrupted", false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
        // Rewinds to the start, since writing left the position at the end.
        parcel.setDataPosition(0);
        Status status = (Status) new StatusCreator().createFromParcel(parcel);
        assertEquals(3, status.versionCode);
        assertEquals(16, status.statusCode);
        assertEquals("interrupted", status.message);
        // Field 3 was never written, so the pending intent stays at its default of null.
        assertNull(status.pendingIntent);

        parcel = Parcel.obtain();
        header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, "name", false);
        // Id 7 is unknown to Result and sits between known fields, so skipping it must not
        // misalign the int and long that follow.
        SafeParcelWriter.writeString(parcel, 7, "skipped", false);
        SafeParcelWriter.writeInt(parcel, 2, 4);
        SafeParcelWriter.writeLong(parcel, 3, 5L);
        SafeParcelWriter.finishObjectHeader(parcel, header);
        parcel.setDataPosition(0);
        Result result = (Result) new ResultCreator().createFromParcel(parcel);
        assertEquals("name", result.name);
        assertEquals(4, result.version);
        assertEquals(5L, result.longVersion);
    }

    @Test
    public void certificatesCompareByHashAndBytes() {
        byte[] bytes = SignatureCertificate.toIsoBytes("0123456789abcdefghijklmno");
        PrimaryCertificate primary = new PrimaryCertificate(bytes);
        // The same bytes in a different array and a different certificate class still compare
        // equal, so equality goes by content rather than by class or identity.
        assertEquals(primary, new SecondaryCertificate(bytes.clone()));
        // Changing only the last character breaks equality.
        assertNotEquals(primary, new SecondaryCertificate(SignatureCertificate.toIsoBytes("0123456789abcdefghijklmnX")));
        // Repeated calls return the very same array, so the bytes are computed once and then
        // cached.
        assertSame(primary.getBytes(), primary.getBytes());
        // The constructor rejects a 24-byte array with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new PrimaryCertificate(new byte[24]));
    }

    @Test
    public void errorDialogShowsTheDialogAndForwardsCancel() {
        // A null dialog is refused at once with this exact message.
        NullPointerException refused = assertThrows(NullPointerException.class, () -> ErrorDialogFragment.newInstance(null, null));
        assertEquals("Cannot display null dialog", refused.getMessage());

        // AboutActivity serves only as a host whose fragment manager can show the dialog fragment.
        AppCompatActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Dialog dialog = new Dialog(activity);
        AtomicReference<Object> cancelled = new AtomicReference<>();
        ErrorDialogFragment.newInstance(dialog, cancelled::set).show(activity.getSupportFragmentManager(), "error");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        // Cancelling the dialog must reach the listener with the dialog itself as its argument.
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(dialog, cancelled.get());
    }

    @Test
    public void certificateStateKeepsTheFirstApplicationContext() throws Exception {
        Field kept = CertificateState.class.getDeclaredField("applicationContext");
        kept.setAccessible(true);
        // Clears the static field first, so state left by an earlier test cannot decide the
        // outcome.
        kept.set(null, null);
        Context app = RuntimeEnvironment.getApplication();
        CertificateState.initialize(app);
        // A second context whose application context is itself. If initialize replaced the stored
        // value, the field would hold this wrapper instead of app.
        CertificateState.initialize(new ContextWrapper(app) {
            @Override public Context getApplicationContext() { return this; }
        });
        assertSame(app, kept.get(null));
    }
}
