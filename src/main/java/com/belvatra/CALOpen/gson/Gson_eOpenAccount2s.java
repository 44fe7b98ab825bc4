package com.belvatra.CALOpen.gson;

import java.util.ArrayList;

/**
 * Response type given to Gson. It extends the abstract row class so Row and Error resolve here.
 * The JSON shape is Result, then Data, then a Row list, plus Result.Error.
 */
public class Gson_eOpenAccount2s extends Gson_eOpenAccount2_Row
{
	private Result Result;
	public Result getResult() {
		return Result;
	}
	public void setResult(Result result) {
		Result = result;
	}
	
	public class Result {
		private String Code;
		private Data Data;
		/**
		 * Error here is the inherited Gson_eOpenAccount2_Row.Error, not java.lang.Error.
		 */
		private Error Error;
		private String ServerTime;
		public String getCode() {
			return Code;
		}
		/**
		* @param code the Code to set
		*/
		public void setCode(String code) {
			Code = code;
		}
		public Data getData() {
			return Data;
		}
		/**
		* 封裝請求結果的資料內容
		* @param data the Data to set
		*/
		public void setData(Data data) {
			Data = data;
		}
		public Error getError() {
			return Error;
		}
		/**
		* 封裝錯誤訊息，如程式發生錯誤將此物件內容填入訊息內容
		* @param error the Error to set
		*/
		public void setError(Error error) {
			Error = error;
		}
		/**
		* 回應發出時間
		* @return the ServerTime
		*/
		public String getServerTime() {
			return ServerTime;
		}
		/**
		* 回應發出時間
		* @param serverTime the ServerTime to set
		*/
		public void setServerTime(String serverTime) {
			ServerTime = serverTime;
		}
	}
	
	public class Data {
		/**
		 * Gson builds the elements from the declared ArrayList<Row> type. A missing Row key leaves
		 * this null, not empty. getRow returns this same list, so changes to it change the
		 * response.
		 */
		private ArrayList<Row> Row;
		public ArrayList<Row> getRow() {
			return Row;
		}
		/**
		* @param array the Row to set
		*/
		public void setRow(ArrayList<Row> array) {
			Row = array;
		}
	}
}
