/*
 * Converts one API response data object into its domain response model. It tests the object's
 * runtime type against four data classes and copies each getter, in order, into the matching
 * model's constructor. R is chosen by the caller and the cast to it is unchecked, so a mismatched
 * R only fails where the caller uses the value.
 */
package app.api;

import com.belvatra.data.api.model.ApiHKQueryData;
import com.belvatra.data.api.model.ApiOTPConfirmData;
import com.belvatra.data.api.model.ApiOTPGetCodeData;
import com.belvatra.data.api.model.ApiOpenAccountCheckData;
import com.belvatra.domain.model.api.HKQueryResponse;
import com.belvatra.domain.model.api.OTPResponseConfirm;
import com.belvatra.domain.model.api.OTPResponseGet;
import com.belvatra.domain.model.api.OpenAccountCheckResponse;

public final class ResponseMapper {
    public static final ResponseMapper INSTANCE = new ResponseMapper();

    private ResponseMapper() {
    }

    /**
     * The branches are tried in order and the first instanceof match wins; null matches none of
     * them.
     */
    public final <T, R> R map(T responseData) {
        R r = null;
        if (responseData instanceof ApiHKQueryData) {
            ApiHKQueryData it = (ApiHKQueryData) responseData;

            r = (R) new HKQueryResponse(
                    it.getCode(),
                    it.getName()
            );

        } else if (responseData instanceof ApiOpenAccountCheckData) {
            ApiOpenAccountCheckData it = (ApiOpenAccountCheckData) responseData;

            r = (R) new OpenAccountCheckResponse(
                    it.getCanOpen(),
                    it.getStartDate(),
                    it.getCheckDate(),
                    it.getCanRM(),
                    it.getRmDate(),
                    it.getFinishDate(),
                    it.getAddDoc(),
                    it.getErrMsg()
            );

        } else if (responseData instanceof ApiOTPGetCodeData) {
            ApiOTPGetCodeData it = (ApiOTPGetCodeData) responseData;

            r = (R) new OTPResponseGet(
                    it.getToken(),
                    it.getKeyCode(),
                    it.getMsgId(),
                    it.getLimitTime(),
                    it.getLimitCount(),
                    it.getExMsg(),
                    it.getErrMsg()
            );

        } else if (responseData instanceof ApiOTPConfirmData) {
            ApiOTPConfirmData it = (ApiOTPConfirmData) responseData;

            r = (R) new OTPResponseConfirm(
                    it.getIspass(),
                    it.getExcode(),
                    it.getExmsg(),
                    it.getErrmsg()
            );
        }
        // The result is null for null input or for any type outside the four branches, so callers
        // must handle a null result.
        return r;
    }
}
