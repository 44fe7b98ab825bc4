/*
 * Keeps a fixed number of on/off flags, each paired with a text label, and joins the labels of the
 * set flags into one pipe-separated string. Indices given to setLabel are 1-based, and the
 * constructor clears every flag so that anyChecked and joinLabels never meet a null.
 */
package app.futures.question;

public class CheckedLabelSet {

    private Boolean[] flags;
    private String[] labels;

    public CheckedLabelSet(int size) {
        flags = new Boolean[size];
        labels = new String[size];

        // new Boolean[] holds nulls, and unboxing a null in anyChecked or joinLabels would throw
        // NullPointerException, so every flag is set to false here.
        resetFlags();
    }

    public void resetFlags() {
        for (int i = 0; i < flags.length; i++) {
            flags[i] = false;
        }
    }

    public boolean anyChecked() {
        boolean checked = false;
        for (Boolean flag: flags) {
            checked |= flag;
        }

        return checked;
    }

    // index is 1-based
    public void setLabel(int index, String text, boolean value) {
        // An index of 0 or one past the size is ignored silently, leaving both arrays unchanged.
        if (index > 0 && index <= flags.length) {
            flags[index - 1] = value;
            labels[index - 1] = text;
        }
    }

    public String joinLabels() {
        String placedText = "";
        // A separator is added only before the second and later checked labels: flags
        // true,false,true with labels A,B,C give "A|C", and no checked flags give an empty string.
        boolean shouldSeparate = false;
        for (int i = 0; i < flags.length; i++)
            if (flags[i]) {
                if (shouldSeparate)
                    placedText += "|";
                placedText += labels[i];

                shouldSeparate = true;
            }
        return placedText;
    }
}
