package account.questionnaire;

/**
 * SingleChoiceAnswer
 * Utility class to store and encode/decode answers to a single choice question.
 */
public class SingleChoiceAnswer {
    private int choice = 0;
    private String text = "";
    private String[] labels = new String[10];

    /** Constructor */
    public SingleChoiceAnswer() {
        this.clear();
    }

    /** Clear the selected option and the text */
    public void clear() {
        this.choice = 0;
        this.text = "";
    }

    /** Returns the option that is selected for this question */
    public int getChoice() {
        return this.choice;
    }

    /** Return text description */
    public String getText() {
        return this.text;
    }

    /** Load the answer from a string input of format '2&p1_3=xxx' */
    public void loadAnswer(String str) {
        try {
            String[] tokens = str.split("&", 2);
            if (tokens.length == 2) {
                this.choice = Integer.parseInt(tokens[0]);
                // Drops the 5-character key "p1_3=" that encode() writes.
                if (tokens[1].length() > 5) {
                    this.text = tokens[1].substring(5);
                }
            }
        }
        catch (Exception ex) {
        }
    }

    /** Sets the selected option of this question */
    public void setChoice(int choice) {
        this.choice = choice;
    }

    /** Set label text */
    public void setLabel(int index, String value) {
        if (index > 0 && index < 11) {
            labels[index - 1] = value;
        }
    }

    /** Update the other text description */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * Encodes the single selected radio value in the form of '2&p1_3=xxx'
     * @return Answer for form upload.
     */
    public String encode() {
        String body = this.choice + "&p1_3=" + this.text;
        return body;
     }

    /** Returns the selected option and other text if exist */
    @Override
    public String toString() {
        String body = this.choice > 0 ? String.valueOf(labels[this.choice - 1]) : "";
        if (this.choice == 3) {
            body += " : " + this.text;
        }

        return body;
    }
}
