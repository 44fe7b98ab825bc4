/*
 * Declares the Error and Row holder classes that Gson_PropertyPhoto and Gson_PropertyPhotos extend
 * this class to use; the class has no fields of its own.
 */
package com.belvatra.CALOpen.gson;

public class Gson_PropertyPhoto_Row {
    /**
     * As a non-static inner class, an Error needs an enclosing instance, and any
     * Gson_PropertyPhoto or Gson_PropertyPhotos object can supply one because both extend this
     * class.
     */
    public class Error{
        private String Code;

        private String ExtraMsg;

        private String Msg;

        public String getCode ()
        {
            return Code;
        }

        public String getExtraMsg (){
            return ExtraMsg;
        }

        public String getMsg ()
        {
            return Msg;
        }

        public void setCode (String Code)
        {
            this.Code = Code;
        }

        public void setExtraMsg (String ExtraMsg)
        {
            this.ExtraMsg = ExtraMsg;
        }

        public void setMsg (String Msg)
        {
            this.Msg = Msg;
        }
    }

    public class Row{
        /**
         * Whatever text FileData holds is kept as a single String, with no decoding and no size
         * limit, for as long as the Row is reachable.
         */
        private String FileData;

        private String FileID;

        private String FileNameNew;

        private String FileNameOld;

        private String FileType;

        public String getFileData ()
        {
            return FileData;
        }

        public String getFileID ()
        {
            return FileID;
        }

        public String getFileNameNew ()
        {
            return FileNameNew;
        }

        public String getFileNameOld ()
        {
            return FileNameOld;
        }

        public String getFileType ()
        {
            return FileType;
        }

        public void setFileData (String FileData)
        {
            this.FileData = FileData;
        }

        public void setFileID (String FileID)
        {
            this.FileID = FileID;
        }

        public void setFileNameNew (String FileNameNew)
        {
            this.FileNameNew = FileNameNew;
        }

        public void setFileNameOld (String FileNameOld)
        {
            this.FileNameOld = FileNameOld;
        }

        public void setFileType (String FileType)
        {
            this.FileType = FileType;
        }
    }
}
