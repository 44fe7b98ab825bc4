/*
 * Carries an advertisement response: an image address, an integer enable flag and a list of
 * message entries, each with hint, subtitle, title and page id. There are no setters, so only a
 * mapper that writes private fields by name, such as Gson, can fill the fields; they are read back
 * through the getters.
 */
package com.belvatra.CALOpen.gson;

import java.util.ArrayList;

public class Gson_AD {
    private String IMGURL;
    /**
     * Starts at 0, so a response without this key reads as 0.
     */
    private int ENABLE = 0;
    private ArrayList<MESSAGELIST> MESSAGELIST;

    public String getIMGURL() {
        return IMGURL;
    }

    public int getENABLE() {
        return ENABLE;
    }

    public ArrayList<MESSAGELIST> getMESSAGELIST(){
        return MESSAGELIST;
    }

    public class MESSAGELIST {
        private String HINT;
        private String SUBTITLE;
        private String TITLE;
        private String PAGEID;

        public String getHINT(){
            return HINT;
        }

        public String getSUBTITLE(){
            return SUBTITLE;
        }

        public String getTITLE(){
            return TITLE;
        }

        public String getPAGEID(){
            return PAGEID;
        }

    }
}
