package com.belvatra.CALOpen.utils;

import com.belvatra.CALOpen.gson.Gson_Login;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.object.UserInfo;

import java.util.List;

/**
 * Turns the rows of the login answer into the accounts of the logged-in customer (UserGroup).
 */
public class LoginSessionUtils {

    public static void saveLoginData(List<Gson_Login.Row> rows, String token) {
        UserGroup group = UserGroup.getInstance();
        group.getUsers().clear();
        if (rows == null) {
            return;
        }
        for (Gson_Login.Row row : rows) {
            UserInfo user = new UserInfo();
            String rowToken = row.getToken() != null ? row.getToken() : token;
            user.type = user.accountType = user.userType = user.property = nonNull(row.getType());
            user.branchCode = user.branchId = user.securitiesId = nonNull(row.getBID());
            user.accountCode = nonNull(row.getAID());
            // A sub-brokerage (R) account's id is branch and account without the dash: its readers
            // (the e-statement card, getDistinctRepUsers, QueryAccountTask) take the branch off its front.
            user.code = user.account = user.accountLabel = user.accountNumber = user.branchCode
                    + ("R".equals(user.type) ? "" : "-") + user.accountCode;
            user.accountNo = user.accountId = user.code;
            user.idNo = user.idNumber = user.custId = user.loginId = nonNull(row.getID());
            user.name = user.userName = user.userCode = user.memberCode = user.customerId = nonNull(row.getName());
            user.token = user.authToken = user.accessToken = user.groupCode = nonNull(rowToken);
            user.D = nonNull(row.getDayTradeFlag());
            user.activeFlag = "Y";
            user.disabledFlag = "N";
            group.addUser(user);
        }
    }

    private static String nonNull(String value) {
        return value != null ? value : "";
    }
}
