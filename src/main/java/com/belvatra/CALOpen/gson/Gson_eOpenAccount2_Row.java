package com.belvatra.CALOpen.gson;

/**
 * Abstract holder with no fields of its own. It only groups the nested types Row and Error, so
 * response classes such as Gson_eOpenAccount2s extend it to use those types by their short names.
 */
public abstract class Gson_eOpenAccount2_Row {

	/**
	 * One account-opening case as carried in the JSON. Row is an inner class, not a static one, so
	 * creating it in Java code needs an enclosing instance. Because the outer class is abstract,
	 * that instance must be a subclass object, e.g. response.new Row().
	 */
	public class Row
	{
		/**
		 * Every field here is a String, including dates, flags, codes and amounts. Codes are
		 * compared as text, e.g. "1".equals(row.getState()). A key missing from the JSON leaves
		 * its field null, so equals should be called on the literal, not on the field.
		 */
		private String SEQ;
		/**
		 * Field names match the JSON keys exactly, with their mixed case. By default Gson binds
		 * each key to the field of the same name and reads and writes fields directly, not through
		 * the accessors. Renaming a field changes the key it maps to, while renaming a getter or
		 * setter does not.
		 */
		private String CID;
		private String AID;
		/**
		 * File names and contents come in numbered pairs 1 to 4. By the field comments, each
		 * UploadFileNameN names the base64 content held in UploadFileN with the same number.
		 */
		private String UploadFileName1;
		/**
		 * The whole file is held in memory as base64 text, four characters for every three bytes.
		 * For example, a 3 MB scan becomes a string of about 4 MB, and up to four such strings can
		 * sit in one Row.
		 */
		private String UploadFile1;
		private String UploadFileName2;
		private String UploadFile2;
		private String UploadFileName3;
		private String UploadFile3;
		private String UploadFileName4;
		private String UploadFile4;
		private String CommFlag;
		private String ContractSDate;
		private String ContractVerNo;
		private String SubAccContractVerno;
		private String FinishDate;
		private String ConfirmMailDate;
		private String EcSubmitDate;
		private String REGISTER_DATE;
		private String IsHaveAccount;
		private String IsSubAcc;
		private String RecommandBID;
		private String RecommandAgentID;
		/**
		 * AccountType, OpenType, AgreeType, NewAccount, PwdNetFlag and PwdCertFlag hold the code
		 * values listed in their comments as strings. The setters store any string given, so
		 * values outside those lists are kept unchanged.
		 */
		private String AccountType;
		private String OpenType;
		private String AgreeType;
		private String NewAccount;
		private String PwdNetFlag;
		private String PwdCertFlag;
		private String BID;
		private String Email;
		private String MobileTel1;
		private String CAKey;
		private String ServerIP;
		/**
		 * The comment on Ebill says "1" needs an e-mail address. No setter in this class checks
		 * another field, so that pairing with Email has to be checked by whoever fills the Row.
		 */
		private String Ebill;
		private String UrgentName;
		private String UrgentMobile;
		private String UrgentRelation;
		private String BankCode;
		private String BranchCode;
		private String BankAccNO;
		/**
		 * Credit limits are text. A caller that needs a number must parse them, and new
		 * BigDecimal("") or Integer.parseInt(null) throws NumberFormatException. An empty or
		 * missing limit has to be handled before parsing.
		 */
		private String SellCreditLimit;
		private String BuyCreditLimit;
		/**
		 * For CreditOptions and CreditOptions2, "1" means no credit and "0" means credit. This is
		 * the reverse of AgreeType and Ebill, where "1" is the affirmative choice, so a shared "1
		 * means yes" helper would read these two backwards.
		 */
		private String CreditOptions;
		private String CreditOptions2;
		private String OpenLocation;
		/**
		 * VideoStatus can be "-1", so it is signed. Parsing must allow a leading minus, and a
		 * check on the first character alone sees '-' rather than a digit.
		 */
		private String VideoStatus;
		private String BankData;
		/**
		 * By its comment, State is "1" for submitted and "0" for returned. StateNote carries the
		 * text explaining the current state.
		 */
		private String State;
		private String StateNote;
		private String CreateTime;
		private String IntroBid;
		private String IntroAid;
		private String IntroBankEid;
		private String IntroBankCode;
		private String IntroRecommendCode;
		/**
		 * The field name must keep its exact spelling and case, because it is the JSON key that
		 * Gson binds to.
		 */
		private String IS_SAME_ConNatADRESS;
		private String IsTelbankAgree;
		private String IsWebBankAgree;
		private String ContactTime2;
		private String CreditExpireDate;
		private String PreSellCreditLimit;
		/**
		 * The Pre* limits are kept apart from SellCreditLimit and BuyCreditLimit. Nothing here
		 * copies one pair into the other.
		 */
		private String PreBuyCreditLimit;
		/**
		* PK
		*/
		private String COID;
		private String Career;
		private String CareerTitle;
		private String CareerOrg;
		private String Education;
		private String Birthday;
		private String MaritalStatus;
		private String CareerOrgAddress;
		private String CareerOrgZip;
		private String NativeAddress;
		private String NativeZip;
		private String Address;
		private String Zip;
		private String HomeTel;
		private String HomeTelZone;
		private String OfficeTel;
		private String OfficeTelExtension;
		private String OfficeTelZone;
		private String ContactTime;
		/**
		 * For the PJCode income bands, each band includes its upper bound. An annual income of
		 * exactly 50萬 is B, not C. An income of 300萬 is D, being above 100萬 and up to 500萬.
		 * Anything above 500萬 is E.
		 */
		private String PJCode;
		private String JobCode;
		private String Sex;
		private String IDZone;
		/**
		 * IDNO has the same "客戶ID" comment as CID, but the two are separate fields and separate
		 * JSON keys. Nothing in this class keeps them equal.
		 */
		private String IDNO;
		private String IDDate;
		private String RegionCountry;
		private String CustName;
		private String IDType;
		private String EngName;
		private String EngAddress;
		private String EngCommAddress;

		/**
		* PK, 案件流水號
		* @return the sEQ
		*/
		public String getSEQ() {
			return SEQ;
		}
		/**
		* PK, 案件流水號
		* @param seq the  to set
		*/
		public void setSEQ(String seq) {
			this.SEQ = seq;
		}
		/**
		* 客戶ID
		* @return the cID
		*/
		public String getCID() {
			return CID;
		}
		/**
		* 客戶ID
		* @param cid the  to set
		*/
		public void setCID(String cid) {
			this.CID = cid;
		}
		/**
		* 代理人證照號碼
		* @return the aID
		*/
		public String getAID() {
			return AID;
		}
		/**
		* 代理人證照號碼
		* @param aid the  to set
		*/
		public void setAID(String aid) {
			this.AID = aid;
		}
		/**
		* 代理人上傳檔名
		* @return the uploadFileName1
		*/
		public String getUploadFileName1() {
			return UploadFileName1;
		}
		/**
		* 代理人上傳檔名
		* @param uploadFileName1 the uploadFileName1 to set
		*/
		public void setUploadFileName1(String uploadFileName1) {
			this.UploadFileName1 = uploadFileName1;
		}
		/**
		* 代理人上傳內容(base64)
		* @return the uploadFile1
		*/
		public String getUploadFile1() {
			return UploadFile1;
		}
		/**
		* 代理人上傳內容(base64)
		* @param uploadFile1 the uploadFile1 to set
		*/
		public void setUploadFile1(String uploadFile1) {
			this.UploadFile1 = uploadFile1;
		}
		/**
		* 契約書上傳檔名
		* @return the uploadFileName2
		*/
		public String getUploadFileName2() {
			return UploadFileName2;
		}
		/**
		* 契約書上傳檔名
		* @param uploadFileName2 the uploadFileName2 to set
		*/
		public void setUploadFileName2(String uploadFileName2) {
			this.UploadFileName2 = uploadFileName2;
		}
		/**
		* 契約書上傳內容(base64)
		* @return the uploadFile2
		*/
		public String getUploadFile2() {
			return UploadFile2;
		}
		/**
		* 契約書上傳內容(base64)
		* @param uploadFile2 the uploadFile2 to set
		*/
		public void setUploadFile2(String uploadFile2) {
			this.UploadFile2 = uploadFile2;
		}
		/**
		* 信託書上傳檔名
		* @return the uploadFileName3
		*/
		public String getUploadFileName3() {
			return UploadFileName3;
		}
		/**
		* 信託書上傳檔名
		* @param uploadFileName3 the uploadFileName3 to set
		*/
		public void setUploadFileName3(String uploadFileName3) {
			this.UploadFileName3 = uploadFileName3;
		}
		/**
		* 信託書上傳內容(base64)
		* @return the uploadFile3
		*/
		public String getUploadFile3() {
			return UploadFile3;
		}
		/**
		* 信託書上傳內容(base64)
		* @param uploadFile3 the uploadFile3 to set
		*/
		public void setUploadFile3(String uploadFile3) {
			this.UploadFile3 = uploadFile3;
		}
		/**
		* 台外幣通匯開戶契約書上傳檔名
		* @return the uploadFileName4
		*/
		public String getUploadFileName4() {
			return UploadFileName4;
		}
		/**
		* 台外幣通匯開戶契約書上傳檔名
		* @param uploadFileName4 the uploadFileName4 to set
		*/
		public void setUploadFileName4(String uploadFileName4) {
			this.UploadFileName4 = uploadFileName4;
		}
		/**
		* 台外幣通匯開戶契約書上傳內容(base64)
		* @return the uploadFile4
		*/
		public String getUploadFile4() {
			return UploadFile4;
		}
		/**
		* 台外幣通匯開戶契約書上傳內容(base64)
		* @param uploadFile4 the uploadFile4 to set
		*/
		public void setUploadFile4(String uploadFile4) {
			this.UploadFile4 = uploadFile4;
		}
		/**
		* 傳輸模式 M:法金 P:個金
		* @return the commFlag
		*/
		public String getCommFlag() {
			return CommFlag;
		}
		/**
		* 傳輸模式 M:法金 P:個金
		* @param commFlag the commFlag to set
		*/
		public void setCommFlag(String commFlag) {
			this.CommFlag = commFlag;
		}
		/**
		* 作業起始日期
		* @return the contractSDate
		*/
		public String getContractSDate() {
			return ContractSDate;
		}
		/**
		* 作業起始日期
		* @param contractSDate the contractSDate to set
		*/
		public void setContractSDate(String contractSDate) {
			this.ContractSDate = contractSDate;
		}
		/**
		* 交易授權條款版本
		* @return the contractVerNo
		*/
		public String getContractVerNo() {
			return ContractVerNo;
		}
		/**
		* 交易授權條款版本
		* @param contractVerNo the contractVerNo to set
		*/
		public void setContractVerNo(String contractVerNo) {
			this.ContractVerNo = contractVerNo;
		}
		/**
		* 次類帳戶開戶條款版本
		* @return the subAccContractVerno
		*/
		public String getSubAccContractVerno() {
			return SubAccContractVerno;
		}
		/**
		* 次類帳戶開戶條款版本
		* @param subAccContractVerno the subAccContractVerno to set
		*/
		public void setSubAccContractVerno(String subAccContractVerno) {
			this.SubAccContractVerno = subAccContractVerno;
		}
		/**
		* 作業結束日期
		* @return the finishDate
		*/
		public String getFinishDate() {
			return FinishDate;
		}
		/**
		* 作業結束日期
		* @param finishDate the finishDate to set
		*/
		public void setFinishDate(String finishDate) {
			this.FinishDate = finishDate;
		}
		/**
		* 超過5000萬保資訊確認函郵寄日
		* @return the confirmMailDate
		*/
		public String getConfirmMailDate() {
			return ConfirmMailDate;
		}
		/**
		* 超過5000萬保資訊確認函郵寄日
		* @param confirmMailDate the confirmMailDate to set
		*/
		public void setConfirmMailDate(String confirmMailDate) {
			this.ConfirmMailDate = confirmMailDate;
		}
		/**
		* 保管箱簽約上送日期
		* @return the ecSubmitDate
		*/
		public String getEcSubmitDate() {
			return EcSubmitDate;
		}
		/**
		* 保管箱簽約上送日期
		* @param ecSubmitDate the ecSubmitDate to set
		*/
		public void setEcSubmitDate(String ecSubmitDate) {
			this.EcSubmitDate = ecSubmitDate;
		}
		/**
		* 上次執行註冊日期
		* @return the rEGISTER_DATE
		*/
		public String getREGISTER_DATE() {
			return REGISTER_DATE;
		}
		/**
		* 上次執行註冊日期
		* @param rEGISTER_DATE the rEGISTER_DATE to set
		*/
		public void setREGISTER_DATE(String rEGISTER_DATE) {
			this.REGISTER_DATE = rEGISTER_DATE;
		}
		/**
		* 是否具備外幣專戶開戶資格 
		*  
		* @return the isHaveAccount
		*/
		public String getIsHaveAccount() {
			return IsHaveAccount;
		}
		/**
		* 是否具備外幣專戶開戶資格 
		*  
		* @param isHaveAccount the isHaveAccount to set
		*/
		public void setIsHaveAccount(String isHaveAccount) {
			this.IsHaveAccount = isHaveAccount;
		}
		/**
		* 是否為子帳戶
		* @return the isSubAcc
		*/
		public String getIsSubAcc() {
			return IsSubAcc;
		}
		/**
		* 是否為子帳戶
		* @param isSubAcc the isSubAcc to set
		*/
		public void setIsSubAcc(String isSubAcc) {
			this.IsSubAcc = isSubAcc;
		}
		/**
		* 推薦人
		* @return the recommandBID
		*/
		public String getRecommandBID() {
			return RecommandBID;
		}
		/**
		* 推薦人
		* @param recommandBID the recommandBID to set
		*/
		public void setRecommandBID(String recommandBID) {
			this.RecommandBID = recommandBID;
		}
		/**
		* 業務人代號
		* @return the recommandAgentID
		*/
		public String getRecommandAgentID() {
			return RecommandAgentID;
		}
		/**
		* 業務人代號
		* @param recommandAgentID the recommandAgentID to set
		*/
		public void setRecommandAgentID(String recommandAgentID) {
			this.RecommandAgentID = recommandAgentID;
		}
		/**
		* 帳戶種類 1.國內-個人 2:國內-法人 3:海外
		* @return the accountType
		*/
		public String getAccountType() {
			return AccountType;
		}
		/**
		* 帳戶種類 1.國內-個人 2:國內-法人 3:海外
		* @param accountType the accountType to set
		*/
		public void setAccountType(String accountType) {
			this.AccountType = accountType;
		}
		/**
		* 開戶型態 1.開新戶 (母戶、質權母戶) 2.補印章單戶 3.補印章質權母戶 4:開子戶 5.開質權子戶 6.子戶 
		*  由補印章單戶改開質權戶( 7.子戶) 7:從BSE轉入之子戶(SDMI設山寨單戶)
		* @return the openType
		*/
		public String getOpenType() {
			return OpenType;
		}
		/**
		* 開戶型態 1.開新戶 (母戶、質權母戶) 2.補印章單戶 3.補印章質權母戶 4:開子戶 5.開質權子戶 6.子戶 
		*  由補印章單戶改開質權戶( 7.子戶) 7:從BSE轉入之子戶(SDMI設山寨單戶)
		* @param openType the openType to set
		*/
		public void setOpenType(String openType) {
			this.OpenType = openType;
		}
		/**
		* 同意種類 1.勾選同意   0.拒絕同意
		* @return the agreeType
		*/
		public String getAgreeType() {
			return AgreeType;
		}
		/**
		* 同意種類 1.勾選同意   0.拒絕同意
		* @param agreeType the agreeType to set
		*/
		public void setAgreeType(String agreeType) {
			this.AgreeType = agreeType;
		}
		/**
		* 新戶與否 
		* Y:新戶(動支服務) 
		* N:保留戶（參加社區 
		* 幸福月月定額儲蓄） 
		* P:保留戶(動支服務)
		* @return the newAccount
		*/
		public String getNewAccount() {
			return NewAccount;
		}
		/**
		* 新戶與否 
		* Y:新戶(動支服務) 
		* N:保留戶（參加社區 
		* 幸福月月定額儲蓄） 
		* P:保留戶(動支服務)
		* @param newAccount the newAccount to set
		*/
		public void setNewAccount(String newAccount) {
			this.NewAccount = newAccount;
		}
		/**
		* 網路密碼設定
		* 1:於開戶時由SDMI設定代號 
		* 2:網路約定帳戶
		* @return the pwdNetFlag
		*/
		public String getPwdNetFlag() {
			return PwdNetFlag;
		}
		/**
		* 網路密碼設定
		* 1:於開戶時由SDMI設定代號 
		* 2:網路約定帳戶
		* @param pwdNetFlag the pwdNetFlag to set
		*/
		public void setPwdNetFlag(String pwdNetFlag) {
			this.PwdNetFlag = pwdNetFlag;
		}
		/**
		* 憑證密碼設定
		* 1:於開戶時由SDMI設定代號 
		* 2:網路約定帳戶
		* @return the pwdCertFlag
		*/
		public String getPwdCertFlag() {
			return PwdCertFlag;
		}
		/**
		* 憑證密碼設定
		* 1:於開戶時由SDMI設定代號 
		* 2:網路約定帳戶
		* @param pwdCertFlag the pwdCertFlag to set
		*/
		public void setPwdCertFlag(String pwdCertFlag) {
			this.PwdCertFlag = pwdCertFlag;
		}
		/**
		* 輸單人員
		* @return the bID
		*/
		public String getBID() {
			return BID;
		}
		/**
		* 輸單人員
		* @param bID the bID to set
		*/
		public void setBID(String bID) {
			this.BID = bID;
		}
		/**
		* Email ADDRESS
		* @return the email
		*/
		public String getEmail() {
			return Email;
		}
		/**
		* Email ADDRESS
		* @param email the email to set
		*/
		public void setEmail(String email) {
			this.Email = email;
		}
		/**
		* 手機號碼
		* @return the mobileTel1
		*/
		public String getMobileTel1() {
			return MobileTel1;
		}
		/**
		* 手機號碼
		* @param mobileTel1 the mobileTel1 to set
		*/
		public void setMobileTel1(String mobileTel1) {
			this.MobileTel1 = mobileTel1;
		}
		/**
		* CA證書號碼
		* @return the cAKey
		*/
		public String getCAKey() {
			return CAKey;
		}
		/**
		* CA證書號碼
		* @param cAKey the cAKey to set
		*/
		public void setCAKey(String cAKey) {
			this.CAKey = cAKey;
		}
		/**
		* IP位址
		* @return the serverIP
		*/
		public String getServerIP() {
			return ServerIP;
		}
		/**
		* IP位址
		* @param serverIP the serverIP to set
		*/
		public void setServerIP(String serverIP) {
			this.ServerIP = serverIP;
		}
		/**
		* 是否開立網路帳單 1.申請網路帳單 :需有E-Mail 0.非申請
		* @return the ebill
		*/
		public String getEbill() {
			return Ebill;
		}
		/**
		* 是否開立網路帳單 1.申請網路帳單 :需有E-Mail 0.非申請
		* @param ebill the ebill to set
		*/
		public void setEbill(String ebill) {
			this.Ebill = ebill;
		}
		/**
		* 緊急連絡人姓名
		* @return the urgentName
		*/
		public String getUrgentName() {
			return UrgentName;
		}
		/**
		* 緊急連絡人姓名
		* @param urgentName the urgentName to set
		*/
		public void setUrgentName(String urgentName) {
			this.UrgentName = urgentName;
		}
		/**
		* 緊急連絡人手機號碼
		* @return the urgentMobile
		*/
		public String getUrgentMobile() {
			return UrgentMobile;
		}
		/**
		* 緊急連絡人手機號碼
		* @param urgentMobile the urgentMobile to set
		*/
		public void setUrgentMobile(String urgentMobile) {
			this.UrgentMobile = urgentMobile;
		}
		/**
		* 緊急連絡人與客戶關係
		* @return the urgentRelation
		*/
		public String getUrgentRelation() {
			return UrgentRelation;
		}
		/**
		* 緊急連絡人與客戶關係
		* @param urgentRelation the urgentRelation to set
		*/
		public void setUrgentRelation(String urgentRelation) {
			this.UrgentRelation = urgentRelation;
		}
		/**
		* 總行代碼
		* @return the bankCode
		*/
		public String getBankCode() {
			return BankCode;
		}
		/**
		* 總行代碼
		* @param bankCode the bankCode to set
		*/
		public void setBankCode(String bankCode) {
			this.BankCode = bankCode;
		}
		/**
		* 分行代碼
		* @return the branchCode
		*/
		public String getBranchCode() {
			return BranchCode;
		}
		/**
		* 分行代碼
		* @param branchCode the branchCode to set
		*/
		public void setBranchCode(String branchCode) {
			this.BranchCode = branchCode;
		}
		/**
		* 扣帳帳號
		* @return the bankAccNO
		*/
		public String getBankAccNO() {
			return BankAccNO;
		}
		/**
		* 扣帳帳號
		* @param bankAccNO the bankAccNO to set
		*/
		public void setBankAccNO(String bankAccNO) {
			this.BankAccNO = bankAccNO;
		}
		/**
		* 賣出授信度
		* @return the sellCreditLimit
		*/
		public String getSellCreditLimit() {
			return SellCreditLimit;
		}
		/**
		* 賣出授信度
		* @param sellCreditLimit the sellCreditLimit to set
		*/
		public void setSellCreditLimit(String sellCreditLimit) {
			this.SellCreditLimit = sellCreditLimit;
		}
		/**
		* 買入授信度
		* @return the buyCreditLimit
		*/
		public String getBuyCreditLimit() {
			return BuyCreditLimit;
		}
		/**
		* 買入授信度
		* @param buyCreditLimit the buyCreditLimit to set
		*/
		public void setBuyCreditLimit(String buyCreditLimit) {
			this.BuyCreditLimit = buyCreditLimit;
		}
		/**
		* 電子式交易客戶授信選項 (1:無授信、0:有授信) 0
		* @return the creditOptions
		*/
		public String getCreditOptions() {
			return CreditOptions;
		}
		/**
		* 電子式交易客戶授信選項 (1:無授信、0:有授信) 0
		* @param creditOptions the creditOptions to set
		*/
		public void setCreditOptions(String creditOptions) {
			this.CreditOptions = creditOptions;
		}
		/**
		* 連線外幣選項 (1:無授信、0:有授信) 0
		* @return the creditOptions2
		*/
		public String getCreditOptions2() {
			return CreditOptions2;
		}
		/**
		* 連線外幣選項 (1:無授信、0:有授信) 0
		* @param creditOptions2 the creditOptions2 to set
		*/
		public void setCreditOptions2(String creditOptions2) {
			this.CreditOptions2 = creditOptions2;
		}
		/**
		* 開戶地點 
		* 1: 境內 (需做影音) 
		* 2: 境外北美 
		* 3: 境外加坡棉蘭 4: 境外越南 
		* 5: 境外香港越 　 通函確認（即境外北美　之M單開） 
		* 6境外中國大陸 7: 海外 
		* 8 非海外 （香港、新加坡、中國大陸）
		* @return the openLocation
		*/
		public String getOpenLocation() {
			return OpenLocation;
		}
		/**
		* 開戶地點 
		* 1: 境內 (需做影音) 
		* 2: 境外北美 
		* 3: 境外加坡棉蘭 4: 境外越南 
		* 5: 境外香港越 　 通函確認（即境外北美　之M單開） 
		* 6境外中國大陸 7: 海外 
		* 8 非海外 （香港、新加坡、中國大陸）
		* @param openLocation the openLocation to set
		*/
		public void setOpenLocation(String openLocation) {
			this.OpenLocation = openLocation;
		}
		/**
		* 影音狀態 
		* 0: 尚未上傳影音 
		* 1: 已上傳影音 
		* 2: 不需驗證 (境外註記屬於北美/ 客戶同意不需視訊--逕行結案) 
		*  
		* -1: IDB/ eSAFE驗證失敗
		* @return the videoStatus
		*/
		public String getVideoStatus() {
			return VideoStatus;
		}
		/**
		* 影音狀態 
		* 0: 尚未上傳影音 
		* 1: 已上傳影音 
		* 2: 不需驗證 (境外註記屬於北美/ 客戶同意不需視訊--逕行結案) 
		*  
		* -1: IDB/ eSAFE驗證失敗
		* @param videoStatus the videoStatus to set
		*/
		public void setVideoStatus(String videoStatus) {
			this.VideoStatus = videoStatus;
		}
		/**
		 * BankData is handled like the other fields, as an opaque string stored and returned as
		 * given.
		 */
		public String getBankData() {
			return BankData;
		}
		public void setBankData(String bankData) {
			this.BankData = bankData;
		}
		/**
		* 1-送件，0-退件
		* @return the state
		*/
		public String getState() {
			return State;
		}
		/**
		* 1-送件，0-退件
		* @param state the state to set
		*/
		public void setState(String state) {
			// State, StateNote and CreateTime are assigned without "this."; this works because
			// Java is case-sensitive. The lower-case parameter and the upper-case field are
			// different names.
			State = state;
		}
		/**
		* 處理狀態說明
		* @return the stateNote
		*/
		public String getStateNote() {
			return StateNote;
		}
		/**
		* 處理狀態說明
		* @param stateNote the stateNote to set
		*/
		public void setStateNote(String stateNote) {
			StateNote = stateNote;
		}
		/**
		* 記錄新增日期
		* @return the createTime
		*/
		public String getCreateTime() {
			return CreateTime;
		}
		/**
		* 記錄新增日期
		* @param createTime the createTime to set
		*/
		public void setCreateTime(String createTime) {
			CreateTime = createTime;
		}
		/**
		* 介紹人
		* @return the introBid
		*/
		public String getIntroBid() {
			return IntroBid;
		}
		/**
		* 介紹人
		* @param introBid the introBid to set
		*/
		public void setIntroBid(String introBid) {
			this.IntroBid = introBid;
		}
		/**
		* 介紹人代號
		* @return the introAid
		*/
		public String getIntroAid() {
			return IntroAid;
		}
		/**
		* 介紹人代號
		* @param introAid the introAid to set
		*/
		public void setIntroAid(String introAid) {
			this.IntroAid = introAid;
		}
		/**
		* 介紹行員姓名
		* @return the introBankEid
		*/
		public String getIntroBankEid() {
			return IntroBankEid;
		}
		/**
		* 介紹行員姓名
		* @param introBankEid the introBankEid to set
		*/
		public void setIntroBankEid(String introBankEid) {
			this.IntroBankEid = introBankEid;
		}
		/**
		* 介紹人分行代號
		* @return the introBankCode
		*/
		public String getIntroBankCode() {
			return IntroBankCode;
		}
		/**
		* 介紹人分行代號
		* @param introBankCode the introBankCode to set
		*/
		public void setIntroBankCode(String introBankCode) {
			this.IntroBankCode = introBankCode;
		}
		/**
		* 介紹單位代號
		* @return the introRecommendCode
		*/
		public String getIntroRecommendCode() {
			return IntroRecommendCode;
		}
		/**
		* 介紹單位代號
		* @param introRecommendCode the introRecommendCode to set
		*/
		public void setIntroRecommendCode(String introRecommendCode) {
			this.IntroRecommendCode = introRecommendCode;
		}
		/**
		* 戶籍地址是否與通訊地址相同
		* @return the iS_SAME_ConNatADRESS
		*/
		public String getIS_SAME_ConNatADRESS() {
			return IS_SAME_ConNatADRESS;
		}
		/**
		* 戶籍地址是否與通訊地址相同
		* @param iS_SAME_ConNatADRESS the iS_SAME_ConNatADRESS to set
		*/
		public void setIS_SAME_ConNatADRESS(String iS_SAME_ConNatADRESS) {
			this.IS_SAME_ConNatADRESS = iS_SAME_ConNatADRESS;
		}
		/**
		* 開電話銀行
		* @return the isTelbankAgree
		*/
		public String getIsTelbankAgree() {
			return IsTelbankAgree;
		}
		/**
		* 開電話銀行
		* @param isTelbankAgree the isTelbankAgree to set
		*/
		public void setIsTelbankAgree(String isTelbankAgree) {
			this.IsTelbankAgree = isTelbankAgree;
		}
		/**
		* 開網站銀行
		* @return the isWebBankAgree
		*/
		public String getIsWebBankAgree() {
			return IsWebBankAgree;
		}
		/**
		* 開網站銀行
		* @param isWebBankAgree the isWebBankAgree to set
		*/
		public void setIsWebBankAgree(String isWebBankAgree) {
			this.IsWebBankAgree = isWebBankAgree;
		}
		/**
		* 聯絡時間2
		* @return the contactTime2
		*/
		public String getContactTime2() {
			return ContactTime2;
		}
		/**
		* 聯絡時間2
		* @param contactTime2 the contactTime2 to set
		*/
		public void setContactTime2(String contactTime2) {
			this.ContactTime2 = contactTime2;
		}
		/**
		* 信用卡票據授信到期日
		* @return the creditExpireDate
		*/
		public String getCreditExpireDate() {
			return CreditExpireDate;
		}
		/**
		* 信用卡票據授信到期日
		* @param creditExpireDate the creditExpireDate to set
		*/
		public void setCreditExpireDate(String creditExpireDate) {
			this.CreditExpireDate = creditExpireDate;
		}
		/**
		* 預開賣出授信度
		* @return the preSellCreditLimit
		*/
		public String getPreSellCreditLimit() {
			return PreSellCreditLimit;
		}
		/**
		* 預開賣出授信度
		* @param preSellCreditLimit the preSellCreditLimit to set
		*/
		public void setPreSellCreditLimit(String preSellCreditLimit) {
			this.PreSellCreditLimit = preSellCreditLimit;
		}
		/**
		* 預開買入授信度
		* @return the preBuyCreditLimit
		*/
		public String getPreBuyCreditLimit() {
			return PreBuyCreditLimit;
		}
		/**
		* 預開買入授信度
		* @param preBuyCreditLimit the preBuyCreditLimit to set
		*/
		public void setPreBuyCreditLimit(String preBuyCreditLimit) {
			this.PreBuyCreditLimit = preBuyCreditLimit;
		}
		/**
		* PK
		* @return the cOID
		*/
		public String getCOID() {
			return COID;
		}
		/**
		* PK
		* @param cOID the cOID to set
		*/
		public void setCOID(String cOID) {
			this.COID = cOID;
		}
		/**
		* 職業種類
		* @return the career
		*/
		public String getCareer() {
			return Career;
		}
		/**
		* 職業種類
		* @param career the career to set
		*/
		public void setCareer(String career) {
			this.Career = career;
		}
		/**
		* 職稱等
		* @return the careerTitle
		*/
		public String getCareerTitle() {
			return CareerTitle;
		}
		/**
		* 職稱等
		* @param careerTitle the careerTitle to set
		*/
		public void setCareerTitle(String careerTitle) {
			this.CareerTitle = careerTitle;
		}
		/**
		* 就職單位名稱
		* @return the careerOrg
		*/
		public String getCareerOrg() {
			return CareerOrg;
		}
		/**
		* 就職單位名稱
		* @param careerOrg the careerOrg to set
		*/
		public void setCareerOrg(String careerOrg) {
			this.CareerOrg = careerOrg;
		}
		/**
		* 教育程度
		* @return the education
		*/
		public String getEducation() {
			return Education;
		}
		/**
		* 教育程度
		* @param education the education to set
		*/
		public void setEducation(String education) {
			this.Education = education;
		}
		/**
		* 出生日期
		* @return the birthday
		*/
		public String getBirthday() {
			return Birthday;
		}
		/**
		* 出生日期
		* @param birthday the birthday to set
		*/
		public void setBirthday(String birthday) {
			this.Birthday = birthday;
		}
		/**
		* 婚姻狀況
		* @return the maritalStatus
		*/
		public String getMaritalStatus() {
			return MaritalStatus;
		}
		/**
		* 婚姻狀況
		* @param maritalStatus the maritalStatus to set
		*/
		public void setMaritalStatus(String maritalStatus) {
			this.MaritalStatus = maritalStatus;
		}
		/**
		* 服務單位地址
		* @return the careerOrgAddress
		*/
		public String getCareerOrgAddress() {
			return CareerOrgAddress;
		}
		/**
		* 服務單位地址
		* @param careerOrgAddress the careerOrgAddress to set
		*/
		public void setCareerOrgAddress(String careerOrgAddress) {
			this.CareerOrgAddress = careerOrgAddress;
		}
		/**
		* 服務單位郵遞區號
		* @return the careerOrgZip
		*/
		public String getCareerOrgZip() {
			return CareerOrgZip;
		}
		/**
		* 服務單位郵遞區號
		* @param careerOrgZip the careerOrgZip to set
		*/
		public void setCareerOrgZip(String careerOrgZip) {
			this.CareerOrgZip = careerOrgZip;
		}
		/**
		* 戶籍地址
		* @return the nativeAddress
		*/
		public String getNativeAddress() {
			return NativeAddress;
		}
		/**
		* 戶籍地址
		* @param nativeAddress the nativeAddress to set
		*/
		public void setNativeAddress(String nativeAddress) {
			this.NativeAddress = nativeAddress;
		}
		/**
		* 戶籍地址郵遞區號
		* @return the nativeZip
		*/
		public String getNativeZip() {
			return NativeZip;
		}
		/**
		* 戶籍地址郵遞區號
		* @param nativeZip the nativeZip to set
		*/
		public void setNativeZip(String nativeZip) {
			this.NativeZip = nativeZip;
		}
		/**
		* 通訊地址
		* @return the address
		*/
		public String getAddress() {
			return Address;
		}
		/**
		* 通訊地址
		* @param address the address to set
		*/
		public void setAddress(String address) {
			this.Address = address;
		}
		/**
		* 郵遞區號
		* @return the zip
		*/
		public String getZip() {
			return Zip;
		}
		/**
		* 郵遞區號
		* @param zip the zip to set
		*/
		public void setZip(String zip) {
			this.Zip = zip;
		}
		/**
		* 住家電話
		* @return the homeTel
		*/
		public String getHomeTel() {
			return HomeTel;
		}
		/**
		* 住家電話
		* @param homeTel the homeTel to set
		*/
		public void setHomeTel(String homeTel) {
			this.HomeTel = homeTel;
		}
		/**
		* 住家電話區域號碼
		* @return the homeTelZone
		*/
		public String getHomeTelZone() {
			return HomeTelZone;
		}
		/**
		* 住家電話區域號碼
		* @param homeTelZone the homeTelZone to set
		*/
		public void setHomeTelZone(String homeTelZone) {
			this.HomeTelZone = homeTelZone;
		}
		/**
		* 辦公室電話
		* @return the officeTel
		*/
		public String getOfficeTel() {
			return OfficeTel;
		}
		/**
		* 辦公室電話
		* @param officeTel the officeTel to set
		*/
		public void setOfficeTel(String officeTel) {
			this.OfficeTel = officeTel;
		}
		/**
		* 分機
		* @return the officeTelExtension
		*/
		public String getOfficeTelExtension() {
			return OfficeTelExtension;
		}
		/**
		* 分機
		* @param officeTelExtension the officeTelExtension to set
		*/
		public void setOfficeTelExtension(String officeTelExtension) {
			this.OfficeTelExtension = officeTelExtension;
		}
		/**
		* 辦公室電話區域號碼
		* @return the officeTelZone
		*/
		public String getOfficeTelZone() {
			return OfficeTelZone;
		}
		/**
		* 辦公室電話區域號碼
		* @param officeTelZone the officeTelZone to set
		*/
		public void setOfficeTelZone(String officeTelZone) {
			this.OfficeTelZone = officeTelZone;
		}
		/**
		* 聯絡時間
		* @return the contactTime
		*/
		public String getContactTime() {
			return ContactTime;
		}
		/**
		* 聯絡時間
		* @param contactTime the contactTime to set
		*/
		public void setContactTime(String contactTime) {
			this.ContactTime = contactTime;
		}
		/**
		* 個人年收入級別 
		*  A:10萬元以下含10萬元 
		*  B:10-50萬元以下含50萬元 
		*  C:50-100萬元以下含100萬元 
		*  D:100-500萬元以下含500萬元 
		*  E:500萬元以上
		* @return the pJCode
		*/
		public String getPJCode() {
			return PJCode;
		}
		/**
		* 個人年收入級別 
		*  A:10萬元以下含10萬元 
		*  B:10-50萬元以下含50萬元 
		*  C:50-100萬元以下含100萬元 
		*  D:100-500萬元以下含500萬元 
		*  E:500萬元以上
		* @param pJCode the pJCode to set
		*/
		public void setPJCode(String pJCode) {
			this.PJCode = pJCode;
		}
		/**
		* 目前職業情況
		* @return the jobCode
		*/
		public String getJobCode() {
			return JobCode;
		}
		/**
		* 目前職業情況
		* @param jobCode the jobCode to set
		*/
		public void setJobCode(String jobCode) {
			this.JobCode = jobCode;
		}
		/**
		* 性別
		* @return the sex
		*/
		public String getSex() {
			return Sex;
		}
		/**
		* 性別
		* @param sex the sex to set
		*/
		public void setSex(String sex) {
			this.Sex = sex;
		}
		/**
		* 發證地點
		* @return the iDZone
		*/
		public String getIDZone() {
			return IDZone;
		}
		/**
		* 發證地點
		* @param iDZone the iDZone to set
		*/
		public void setIDZone(String iDZone) {
			this.IDZone = iDZone;
		}
		/**
		* 客戶ID
		* @return the iD No.
		*/
		public String getIDNO() {
			return IDNO;
		}
		/**
		* 客戶ID
		* @param iDNO the iD No. to set
		*/
		public void setIDNO(String iDNO) {
			this.IDNO = iDNO;
		}
		/**
		* 發證日期
		* @return the iDDate
		*/
		public String getIDDate() {
			return IDDate;
		}
		/**
		* 發證日期
		* @param iDDate the iDDate to set
		*/
		public void setIDDate(String iDDate) {
			this.IDDate = iDDate;
		}
		/**
		* 國籍
		* @return the regionCountry
		*/
		public String getRegionCountry() {
			return RegionCountry;
		}
		/**
		* 國籍
		* @param regionCountry the regionCountry to set
		*/
		public void setRegionCountry(String regionCountry) {
			this.RegionCountry = regionCountry;
		}
		/**
		* 中文姓名
		* @return the custName
		*/
		public String getCustName() {
			return CustName;
		}
		/**
		* 中文姓名
		* @param custName the custName to set
		*/
		public void setCustName(String custName) {
			this.CustName = custName;
		}
		/**
		* 證件類型
		* @return the iDType
		*/
		public String getIDType() {
			return IDType;
		}
		/**
		* 證件類型
		* @param iDType the iDType to set
		*/
		public void setIDType(String iDType) {
			this.IDType = iDType;
		}
		/**
		* 英文姓名
		* @return the engName
		*/
		public String getEngName() {
			return EngName;
		}
		/**
		* 英文姓名
		* @param engName the engName to set
		*/
		public void setEngName(String engName) {
			this.EngName = engName;
		}
		/**
		* 英文通訊地址
		* @return the engAddress
		*/
		public String getEngAddress() {
			return EngAddress;
		}
		/**
		* 英文通訊地址
		* @param engAddress the engAddress to set
		*/
		public void setEngAddress(String engAddress) {
			this.EngAddress = engAddress;
		}
		
		/**
		* 英文服務單位地址
		* @return the engCommAddress
		*/
		public String getEngCommAddress() {
			return EngCommAddress;
		}
		/**
		* 英文服務單位地址
		* @param engCommAddress the engCommAddress to set
		*/
		public void seEngCommAddress(String engCommAddress) {
			this.EngCommAddress = engCommAddress;
		}
		/**
		* 英文服務單位地址
		* @param engCommAddress the engCommAddress to set
		*/
		public void setEngCommAddress(String engCommAddress) {
			this.EngCommAddress = engCommAddress;
		}
	}

	/**
	 * Error is also an inner class, with the same need for an enclosing instance. Inside this
	 * class and its subclasses, the name Error hides java.lang.Error, so code there that means the
	 * JDK type has to write java.lang.Error in full.
	 */
	public class Error {
		private String Code;
		private String ExtraMsg;
		private String Msg;
		public String getCode() {
			// This Code is the error's own code. It is separate from the Code field of the
			// response Result that carries this Error.
			return Code;
		}
		/**
		* @param code the Code to set
		*/
		public void setCode(String code) {
			Code = code;
		}
		public String getExtraMsg() {
			return ExtraMsg;
		}
		/**
		* @param extraMsg the ExtraMsg to set
		*/
		public void setExtraMsg(String extraMsg) {
			ExtraMsg = extraMsg;
		}
		public String getMsg() {
			return Msg;
		}
		/**
		* @param msg the Msg to set
		*/
		public void setMsg(String msg) {
			Msg = msg;
		}
	}
}
