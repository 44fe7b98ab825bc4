package account.questionnaire;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * AnswerSet
 * Utility class to store and encode/decode answers to a question set.
 */
public class AnswerSet {
    /**
     * Parallel 0-based lists: flags[i], codes.get(i) and labels.get(i) all describe the option
     * added with addOption position i + 1.
     */
    private Boolean[] flags;
    private String otherText;
    private ArrayList codes;
    private ArrayList labels;

    /** Constructor */
    public AnswerSet (int total) {
        this.flags = new Boolean[total];
        this.labels = new ArrayList();
        this.codes = new ArrayList();
        // clear() must run here. A new Boolean array holds nulls, and encode() and toString()
        // unbox every element.
        this.clear();
    }

    /** Clear all option flags and the "others" text */
    public void clear() {
        for (int index = 0; index < flags.length; index++) {
            flags[index] = false;
        }
        this.otherText = "";
    }

    /** Return which options are selected for this question */
    public Boolean[] getFlags() {
        return this.flags;
    }

    /** Return text description of the "others" option */
    public String getOtherText() {
        return this.otherText;
    }

    /** Load option flags from a string input of format '8|9&p5_8=xxx' */
    public void loadAnswers(String text) {
        try {
            String[] array = text.split("&", 2);
            // Input is ignored unless it contains "&". Only the first "&" splits, so other text
            // may itself contain "&".
            if (array.length == 2) {
                // 1.flag
                if (array[0].length() > 0) {
                    String[] bits = array[0].split("\\|");
                    for (String value_str : bits) {
                        // Codes not registered through addOption are skipped, so addOption must
                        // run before loading.
                        int index = codes.indexOf((String) value_str);
                        if (index >= 0) {
                            flags[index] = true;
                        }
                    }
                }
                // 2. Other text
                if (array[1].length() > 5) {
                    this.otherText = array[1].substring(5);
                }
            }
        }
        catch (Exception e1) {
        }
    }

    /** Update option flags */
    public void setFlag(int index, boolean value) {
        if (index > 0 && index <= this.flags.length)
            this.flags[index - 1] = value;
    }

    /** Update text description if the "others" option is selected */
    public void setOtherText(String text) {
        this.otherText = text;
    }

    /**
     * Add checkbox to the multiple selection question
     * @param checkbox_id 1-based position of the option
     * @param code value used when encoding the answer
     * @param label text shown for the option
     */
    public void addOption(int checkbox_id, String code, String label) {
        labels.add(checkbox_id - 1, label);
        codes.add(checkbox_id - 1, code);
    }

    /**
     * Encode selected checkbox values in the form of '8|9&key=other_text'
     * @return Answer for form upload.
     */
    public String encode(String key) {
        String body = "";
        for (int i = 0; i < flags.length; i++) {
            if (flags[i]) {
                if (!TextUtils.isEmpty(body)) {
                    body += "|";
                }
                body += (String) codes.get(i);
            }
        }
        return body + "&" + key + "=" + otherText.replace("&", "");
     }

    /** Print label list of selected options */
    @Override
    public String toString() {
        String text = "";
        for (int index = 0; index < flags.length; index++) {
            if (flags[index]) {
                if (!TextUtils.isEmpty(text)) {
                    text += "、";
                }
                text += (String) labels.get(index);
                // Append other text
                if (index == flags.length - 1) {
                    text += " : " + this.otherText;
                }
            }
        }
        return text;
    }
}
