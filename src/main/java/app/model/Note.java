/*
 * Holds one note as read from JSON, with Gson filling each field from the key named in its
 * @SerializedName. equals, hashCode and toString all cover the same twelve fields, so notes that
 * are equal under equals also share a hash code.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import com.vk.dto.common.id.UserId;

import model.ToggleState;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class Note {
    @SerializedName("comments")
    private int comments;
    @SerializedName("date")
    private int date;
    @SerializedName("id")
    private int id;
    @SerializedName("owner_id")
    private UserId ownerId;
    @SerializedName("title")
    private String title;
    @SerializedName("view_url")
    private String viewUrl;
    /**
     * Boxed, unlike comments, so a missing read_comments key stays null, while missing int keys
     * such as comments, date and id read as 0.
     */
    @SerializedName("read_comments")
    private Integer readComments;
    @SerializedName("can_comment")
    private ToggleState canComment;
    @SerializedName("text")
    private String text;
    @SerializedName("text_wiki")
    private String textWiki;

    /**
     * Both privacy lists are compared with list equality, so element order matters and a null list
     * differs from an empty one.
     */
    @SerializedName("privacy_view")
    private List<String> privacyView;
    @SerializedName("privacy_comment")
    private List<String> privacyComment;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof rejects null as well as other types, and because the class is final no
        // subclass can make equality one-sided.
        if (!(o instanceof Note)) return false;

        Note note = (Note) o;

        if (comments != note.comments) return false;
        if (date != note.date) return false;
        if (id != note.id) return false;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals on the first
        // value, so the nullable fields need no separate null checks.
        if (!Intrinsics.areEqual(ownerId, note.ownerId)) return false;
        if (!Intrinsics.areEqual(title, note.title)) return false;
        if (!Intrinsics.areEqual(viewUrl, note.viewUrl)) return false;
        if (!Intrinsics.areEqual(readComments, note.readComments)) return false;
        if (canComment != note.canComment) return false;
        if (!Intrinsics.areEqual(text, note.text)) return false;
        if (!Intrinsics.areEqual(textWiki, note.textWiki)) return false;
        if (!Intrinsics.areEqual(privacyView, note.privacyView)) return false;
        if (!Intrinsics.areEqual(privacyComment, note.privacyComment)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31 in the same order as equals, with null counting as
        // 0. For example, comments 1, date 2 and id 3 give 1, then 33, then 1026 before the
        // reference fields are mixed in; int overflow simply wraps.
        int result = comments;
        result = 31 * result + date;
        result = 31 * result + id;
        result = 31 * result + (ownerId == null ? 0 : ownerId.hashCode());
        result = 31 * result + (title == null ? 0 : title.hashCode());
        result = 31 * result + (viewUrl == null ? 0 : viewUrl.hashCode());
        result = 31 * result + (readComments == null ? 0 : readComments.hashCode());
        result = 31 * result + (canComment == null ? 0 : canComment.hashCode());
        result = 31 * result + (text == null ? 0 : text.hashCode());
        result = 31 * result + (textWiki == null ? 0 : textWiki.hashCode());
        result = 31 * result + (privacyView == null ? 0 : privacyView.hashCode());
        result = 31 * result + (privacyComment == null ? 0 : privacyComment.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "NotesNote(comments=" + comments + ", date=" + date + ", id=" + id + ", ownerId=" + ownerId + ", title=" + title + ", viewUrl=" + viewUrl + ", readComments=" + readComments + ", canComment=" + canComment + ", text=" + text + ", textWiki=" + textWiki + ", privacyView=" + privacyView + ", privacyComment=" + privacyComment + ")";
    }
}
