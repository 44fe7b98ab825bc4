package signformat;

/**
 * Stand-in for the signing SDK's signature-container library (no served package has it): the
 * result codes of the sign builders and their messages.
 */
public final class SignErrorCodes {

    public static final int SUCCESS = 0;
    public static final int NO_DATA = 1;
    public static final int NO_TAG = 2;
    public static final int NO_SIGNATURE = 3;
    public static final int OTHER_DATA = 4;

    private SignErrorCodes() {
    }

    public static String getErrorMessage(int code) {
        switch (code) {
            case SUCCESS:
                return "成功";
            case NO_DATA:
                return "沒有要簽章的資料";
            case NO_TAG:
                return "沒有簽章標籤";
            case NO_SIGNATURE:
                return "沒有簽章值";
            case OTHER_DATA:
                return "簽章的資料與先前不同";
            default:
                return "未知的錯誤:" + code;
        }
    }
}
