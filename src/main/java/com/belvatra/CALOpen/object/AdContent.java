/*
 * Holds one ad message (page id, title, subtitle, hint) and lets it travel through an Android
 * Parcel. writeToParcel writes the four strings in field order, and AdContentCreator reads them
 * back in that same order into the constructor, so the two must change together. equals and
 * hashCode both cover all four fields and treat null as a value.
 */
package com.belvatra.CALOpen.object;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class AdContent implements Parcelable {
    /**
     * Assigned in the static block at the end of the class; it is raw-typed, so createFromParcel
     * hands back Object and callers must cast to AdContent.
     */
    public static final Parcelable.Creator CREATOR;
    private final String pageId;
    private String title;
    private String subTitle;
    private String hint;

    public AdContent(String pageId,String title, String subTitle,String hint) {
        this.pageId = pageId;
        this.title = title;
        this.subTitle = subTitle;
        this.hint = hint;
    }

    public final String getPageId() {
        return this.pageId;
    }


    public final String getTitle() {
        return this.title;
    }


    public int describeContents() {
        return 0;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AdContent) {
                AdContent adContent = (AdContent) obj;
                if (Objects.equals(this.pageId, adContent.pageId) && Objects.equals(this.title, adContent.title) && Objects.equals(this.subTitle, adContent.subTitle) && Objects.equals(this.hint, adContent.hint)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Standard 31-multiplier chain over pageId, title, subTitle, hint, with null counted as 0;
     * e.g. all four null gives ((0*31+0)*31+0)*31+0 = 0.
     */
    public int hashCode() {
        String str = this.pageId;
        int i2 = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.title;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.subTitle;
        int hashCode3 = (hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31;
        String str4 = this.hint;
        if (str4 != null) {
            i2 = str4.hashCode();
        }
        return hashCode3 + i2;
    }

    public String toString() {
        return "AdContent(pageId=" + this.pageId + ", title=" + this.title + ", subTitle=" + this.subTitle + ", hint=" + this.hint + ")";
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.pageId);
        parcel.writeString(this.title);
        parcel.writeString(this.subTitle);
        parcel.writeString(this.hint);
    }

    public static final class AdContentCreator implements Parcelable.Creator {
        public final Object createFromParcel(Parcel parcel) {
            // Java evaluates arguments left to right, so the four reads fill pageId, title,
            // subTitle and hint in the order writeToParcel wrote them.
            return new AdContent(parcel.readString(), parcel.readString(), parcel.readString(),parcel.readString());
        }

        public final Object[] newArray(int i) {
            return new AdContent[i];
        }
    }

    static {
        CREATOR = new AdContentCreator();
    }
}
