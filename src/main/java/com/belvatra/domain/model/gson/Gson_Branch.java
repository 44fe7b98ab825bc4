/*
 * Mirrors the nested branch answer with one getter-only class per JSON level. There are no
 * setters, so values come only from parsing. Field names match the JSON keys letter for letter,
 * capitals included, so renaming one breaks its match.
 */
package com.belvatra.domain.model.gson;

import java.util.List;

/**
 * The branch list of the broker answer (kept in the preference "broker"):
 * {"Result":{"Data":{"Row":[{"Type":..,"BranchID":..,"BranchName":..,"ShowBranch":..,"Visible":..}]}}}.
 */
public class Gson_Branch {
    private Result Result;

    public Result getResult() {
        return Result;
    }

    public static class Result {
        private Data Data;

        public Data getData() {
            return Data;
        }
    }

    public static class Data {
        /**
         * Stays null unless the parsed answer filled it, so callers check before iterating.
         */
        private List<Row> Row;

        public List<Row> getRow() {
            return Row;
        }
    }

    public static class Row {
        private String Type;
        private String BranchID;
        private String BranchName;
        /**
         * Primitive booleans, so an absent key reads as false.
         */
        private boolean ShowBranch;
        private boolean Visible;

        public String getType() {
            return Type;
        }

        public String getBranchID() {
            return BranchID;
        }

        public String getBranchName() {
            return BranchName;
        }

        public boolean isShowBranch() {
            return ShowBranch;
        }

        public boolean isVisible() {
            return Visible;
        }
    }
}
