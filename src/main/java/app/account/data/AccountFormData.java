/*
 * Collects account-form input from Android widgets through chained setters, then copies it into a
 * MODEL_DATA field array, an OpenAccountData object or an index-keyed HashMap. The setters read
 * and trim widget text. Each of the three output methods skips any value that is still null, so a
 * slot whose setter never ran is left untouched. applyTo(MODEL_DATA) and toFieldMap use the same
 * indices, 28 to 31 and 51.
 */
package app.account.data;

import android.widget.EditText;
import android.widget.Spinner;

import com.belvatra.CALOpen.DBTool.models.MODEL_DATA;
import com.belvatra.CALOpen.object.OpenAccountData;
import com.belvatra.CALOpen.utils.DropdownHelper;

import java.util.HashMap;

/**
 * 將表單欄位寫入 MODEL_DATA / OpenAccountData / HashMap。
 */
public class AccountFormData
{
	/**
	 * Each value stays null until its setter runs, and every output method treats null as "do not
	 * write".
	 */
	private String accountNumber;
	private String bankCode;
	private String accountName;
	private String phoneNumber;
	private String bankAccountType;

	public AccountFormData()
	{
		accountNumber = null;
		bankCode = null;
		accountName = null;
		phoneNumber = null;
		bankAccountType = null;
	}

	public static AccountFormData create()
	{
		return new AccountFormData();
	}

	/**
	 * Writes into fixed slots of target.fields, so the array needs at least 52 entries, or index
	 * 51 throws ArrayIndexOutOfBoundsException.
	 */
	public void applyTo(MODEL_DATA target)
	{
		if (accountNumber != null) target.fields[28].value = accountNumber;
		if (bankCode != null) target.fields[29].value = bankCode;
		if (accountName != null) target.fields[30].value = accountName;
		if (phoneNumber != null) target.fields[31].value = phoneNumber;
		if (bankAccountType != null) target.fields[51].value = bankAccountType;
	}

	public void applyTo(OpenAccountData target)
	{
		if (accountNumber != null) target.companyName = accountNumber;
		if (bankCode != null) target.jobTitle = bankCode;
		if (accountName != null) target.companyPhone = accountName;
		if (phoneNumber != null) target.companyAddress = phoneNumber;
		if (bankAccountType != null) target.careerTitle = bankAccountType;
	}

	/**
	 * Keys match the indices applyTo writes in MODEL_DATA, and put replaces any entry already
	 * under those keys.
	 */
	public void toFieldMap(HashMap<Integer, String> output)
	{
		if (accountNumber != null) output.put(28, accountNumber);
		if (bankCode != null) output.put(29, bankCode);
		if (accountName != null) output.put(30, accountName);
		if (phoneNumber != null) output.put(31, phoneNumber);
		if (bankAccountType != null) output.put(51, bankAccountType);
	}

	/**
	 * Example, not overseas: domestic spinner on "02", overseas spinner on its header, text " 1234
	 * " gives "021234". With overseas true, the same input gives "1234".
	 */
	public AccountFormData setPhone(Spinner domesticAreaSpinner, Spinner overseasAreaSpinner, EditText phoneNumberEdit, boolean overseas)
	{
		// Not overseas: the text of each spinner with a choice (not its header at position 0) and
		// the trimmed number are joined with no separator. Overseas: only the trimmed number is stored.
		phoneNumber = overseas ? phoneNumberEdit.getText().toString().trim()
				: ((domesticAreaSpinner.getSelectedItemPosition() > 0 ? domesticAreaSpinner.getSelectedItem().toString() : "")
				+ (overseasAreaSpinner.getSelectedItemPosition() > 0 ? overseasAreaSpinner.getSelectedItem().toString() : "")
				+ phoneNumberEdit.getText().toString().trim());
		return this;
	}

	public AccountFormData setAccountNumber(EditText accountNumberEdit)
	{
		accountNumber = accountNumberEdit.getText().toString().trim();
		return this;
	}

	public AccountFormData setAccountName(EditText accountNameEdit)
	{
		accountName = accountNameEdit.getText().toString().trim();
		return this;
	}

	public AccountFormData setBank(Spinner bankSpinner, DropdownHelper dropdownHelper, boolean accountTypeUnknown)
	{
		// Position below 1 covers both the header row and no selection (-1); either stores the
		// literal "無" as the bank code.
		bankCode = bankSpinner.getSelectedItemPosition() < 1 ? "無" : bankSpinner.getSelectedItem().toString();
		// When accountTypeUnknown is true, "7" is stored directly. Otherwise the selected bank
		// text is looked up among getJobCodeOptions, with "7" passed as lookupCode's fallback.
		bankAccountType = accountTypeUnknown ? "7"
				: dropdownHelper.lookupCode(bankSpinner.getSelectedItem().toString(), dropdownHelper.getJobCodeOptions(), "7");
		return this;
	}
}
