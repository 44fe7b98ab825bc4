/*
 * Keeps AdContent entries built from parsed message-list items and finds a title by page id, plus
 * a ready flag and a current-title string. Every field is static, so INSTANCE and the state it
 * reaches are shared across the process. loadMessages only appends, so loading the same list twice
 * keeps duplicates and lookups then return the first match.
 */
package com.belvatra.CALOpen.object;

import com.belvatra.CALOpen.gson.Gson_AD;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

/**
 * Holds the ad messages, looked up by page id.
 */
public final class AdContentStore {
    public static final AdContentStore INSTANCE = new AdContentStore();

    /**
     * loadMessages never changes this flag; callers raise it through setReady once loading is
     * done.
     */
    private static boolean ready = false;

    private static ArrayList<AdContent> contents = new ArrayList<AdContent>();

    private AdContentStore() {
    }

    public final boolean isReady() {
        return ready;
    }

    private final void addContent(AdContent addContent) {
        contents.add(addContent);
    }

    private static String currentTitle = "";

    public final String getCurrentTitle() {
        return currentTitle;
    }

    public final void setCurrentTitle(String str) {
        currentTitle = str;
    }

    public final void setReady(boolean z) {
        ready = z;
    }

    /**
     * Scans in insertion order and returns the title of the first entry whose page id matches
     * (Objects.equals, so a null id matches a null page id); returns null when nothing matches.
     */
    public final String getTitleByPageId(String str) {
        Iterator<AdContent> it = contents.iterator();
        while (true) {
            if(!it.hasNext()) {
                return null;
            }
            AdContent next = it.next();
            if(Objects.equals(((AdContent) next).getPageId(), str)) {
                return next != null ? next.getTitle() : null;
            }
        }
    }
    public final void loadMessages(ArrayList<Gson_AD.MESSAGELIST> arrayList) {
        Iterator<Gson_AD.MESSAGELIST> it = arrayList.iterator();
        while (it.hasNext()) {
            Gson_AD.MESSAGELIST next = it.next();
            String pageid = next.getPAGEID();
            String title = next.getTITLE();
            String subtitle = next.getSUBTITLE();
            String hint = next.getHINT();
            AdContent addContent = new AdContent(pageid,title, subtitle,hint);
            INSTANCE.addContent(addContent);
        }
    }
}
