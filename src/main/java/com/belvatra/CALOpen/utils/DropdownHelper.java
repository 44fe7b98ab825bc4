/*
 * Turns option lists into Android Spinner adapters and maps spinner positions back to codes. The
 * two-argument constructor copies the application's bank, country, job and dial-code tables into
 * per-instance lists. Most of those lists start with a grey HTML placeholder whose value is
 * placeholderCode. The one-argument constructor leaves every list empty, and professions fill only
 * through reloadProfessions. The setup methods render labels through Html.fromHtml, and the index
 * lookups fall back to position 0, so a missing match lands on the first row.
 */
package com.belvatra.CALOpen.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.application.CALopenApplication;
import com.belvatra.CALOpen.object.OpenAccountData;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds Spinner adapters from the application's code tables (CALopenApplication.getCodeNameMap).
 */
public class DropdownHelper {
    /**
     * Value of every placeholder this class inserts at position 0, so reading the code at position
     * 0 yields this string rather than a real table code.
     */
    private String placeholderCode = "7";// 請選擇
    private Context context;

    /**
     * Closed-view layout for most adapters built here and for every OptionAdapter row;
     * setSpinnerLayout changes it only for adapters and rows created afterward.
     */
    private int spinnerLayout = R.layout.spinner_item;
    /**
     * Used only by setupCodeSpinner, where ArrayAdapter applies it to both the closed view and the
     * drop-down rows.
     */
    private int dropDownLayout = R.layout.spinner_item_singleline;

    /**
     * These lists stay empty until a loader fills them, and the getters hand out these same list
     * objects.
     */
    private ArrayList<Option> bankOptions = new ArrayList<Option>();
    private ArrayList<Option> countryCodes = new ArrayList<Option>();
    private ArrayList<Option> cntyOptions = new ArrayList<Option>();
    private ArrayList<Option> overseasCountries = new ArrayList<Option>();
    private ArrayList<Option> professions = new ArrayList<Option>();
    private ArrayList<Option> jobCodes = new ArrayList<Option>();
    private ArrayList<Option> otherOptions = new ArrayList<Option>();

    public DropdownHelper(Context context) {
        this.context = context;
    }

    public DropdownHelper(Context context, PreferenceStore pref) {
        this.context = context;
        this.loadOptions();
    }

    /**
     * Indexes countryCodes by the selected position, so it shows correct text only on a spinner
     * whose items are countryCodes in the same order.
     */
    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long d) {
            // Position 0 is the placeholder and keeps its grey text. Any other row shows "+" and
            // that entry's label, which in countryCodes holds the table's original value: a table
            // entry (value V, label L) becomes "+V".
            if (pos != 0)
                ((TextView) view).setText("+" + countryCodes.get(pos).getLabel());
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * A code/display pair; labels may carry HTML font markup, which the ArrayAdapter-based setups
     * render through Html.fromHtml.
     */
    public static class Option {
        String value;
        String label;

        public Option(String value, String label) {
            this.value = value;
            this.label = label;
        }

        public String getValue() {
            return this.value;
        }

        public String getLabel() {
            return this.label;
        }
    }

    /**
     * Runs only from the two-argument constructor; professions are left out here.
     */
    private void loadOptions() {
        // Each list loads on its own, so one missing table leaves the others filled.
        boolean failed = false;
        try { loadBanks(); } catch (Exception e) { failed = true; }
        try { loadCntyOptions(); } catch (Exception e) { failed = true; }
        try { loadJobCodes(); } catch (Exception e) { failed = true; }
        try { loadCountryCodes(); } catch (Exception e) { failed = true; }
        // One toast covers any number of failed loaders, and loaders that succeeded keep their
        // lists.
        if (failed) {
            // A task may build the helper off the main thread, where a toast can't be shown.
            new Handler(Looper.getMainLooper()).post(() -> ToastUtils.showToast(context, "國家列表或職稱初始化失敗"));
        }
    }

    /**
     * Clones the shared BANK table so that inserting the placeholder leaves the application's list
     * unchanged; the clone is shallow, so the Option objects are shared. A missing key makes get
     * return null and clone throw, which loadOptions counts as a failure.
     */
    private void loadBanks() {
        try {
            bankOptions = (ArrayList<Option>) ((CALopenApplication) this.context.getApplicationContext()).getCodeNameMap().get("BANK").clone();
            this.bankOptions.add(0, new Option(placeholderCode, "<font color=\"#A8A8A8\">請選擇</font>"));

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void loadCountryCodes() {
        try {
            ArrayList<Option> cache = (ArrayList<Option>) ((CALopenApplication) this.context.getApplicationContext()).getCodeNameMap().get("COUNTRYCODE").clone();
            // countryCodes is appended to rather than replaced, so the placeholder is first only
            // because this runs once on the fresh list.
            this.countryCodes.add(new Option(placeholderCode, "<font color=\"#A8A8A8\">國碼</font>"));
            for (int i = 0; i < cache.size(); i++) {
                Option temp = cache.get(i);
                // Value and label are swapped: the new label holds the table value, which
                // setupCodeSpinner and itemSelectedListener display.
                this.countryCodes.add(new Option(temp.label, temp.value));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * CNTY gets no placeholder, so positions match the table. overseasCountries gains every entry
     * whose label is neither excluded name and shares the same Option objects.
     */
    private void loadCntyOptions() {
        try {
            cntyOptions = (ArrayList<Option>) ((CALopenApplication) this.context.getApplicationContext()).getCodeNameMap().get("CNTY").clone();
            for (int i = 0; i < this.cntyOptions.size(); i++) {
                if (!cntyOptions.get(i).getLabel().equals("台灣") && !cntyOptions.get(i).getLabel().equals("中國大陸")) {
                    overseasCountries.add(cntyOptions.get(i));
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Replaces professions with a fresh clone each call, so repeated reloads never stack
     * placeholders.
     */
    private void loadProfessions() {
        try {
            professions = (ArrayList<Option>) ((CALopenApplication) this.context.getApplicationContext()).getCodeNameMap().get("PROFESSION").clone();
            professions.add(0, new Option(placeholderCode, "<font color=\"#A8A8A8\">請選擇您的行業</font>"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void loadJobCodes() {
        try {
            jobCodes = (ArrayList<Option>) ((CALopenApplication) this.context.getApplicationContext()).getCodeNameMap().get("JOB_CODE").clone();
            jobCodes.add(0, new Option(placeholderCode, "<font color=\"#A8A8A8\">請選擇</font>"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A 3-item string array yields 4 entries: the grey placeholder at 0 and resource item i at i +
     * 1, so spinner positions are shifted by one against the resource.
     */
    public static Spanned[] buildSpannedOptions(Context ctx, int arrayRes, String placehold) {
        String[] options = ctx.getResources().getStringArray(arrayRes);
        // output spanned options
        Spanned[] spanned = new Spanned[options.length + 1];
        // put default option at zero position
        spanned[0] = Html.fromHtml("<font color=\"#A8A8A8\">" + placehold + "</font>");
        // fill rest of option from string resource
        for (int i = 0; i < options.length; i++) {
            spanned[i + 1] = Html.fromHtml(options[i]);
        }
        return spanned;
    }

    public void setupSpinnerFromRes(Spinner spinner, int id, String textTip) {
        Spanned[] dropItems = buildSpannedOptions(this.context, id, textTip);
        spinner.setAdapter(new ArrayAdapter<CharSequence>(this.context, spinnerLayout, dropItems));
    }

    /**
     * Reads the table on every call instead of using the cached lists. The placeholder-led list
     * becomes the spinner's tag, so callers can map the selected position to a code with
     * getCodeAt. A key with no table makes clone throw a NullPointerException that is not caught
     * here.
     */
    public void setupSpinner(Spinner spinner, String key) {
        ArrayList<Option> items = (ArrayList<Option>) ((CALopenApplication) this.context.getApplicationContext()).getCodeNameMap().get(key).clone();
        items.add(0, new Option(placeholderCode, "<font color=\"#A8A8A8\">請選擇</font>"));
        Spanned[] dropItems = new Spanned[items.size()];
        for (int i = 0; i < items.size(); i++) {
            dropItems[i] = Html.fromHtml(items.get(i).getLabel());
        }
        spinner.setAdapter(new ArrayAdapter<CharSequence>(this.context, spinnerLayout, dropItems));
        spinner.setTag(items);
    }

    /**
     * Uses sourceData as given, with no placeholder added, so adapter positions equal list
     * indexes.
     */
    public void setSpinnerOptions(Spinner spinner, ArrayList<Option> sourceData) {
        Spanned[] dropArray = new Spanned[sourceData.size()];
        for (int i = 0; i < sourceData.size(); i++) {
            dropArray[i] = Html.fromHtml(sourceData.get(i).getLabel());
        }
        spinner.setAdapter(new ArrayAdapter<CharSequence>(context, spinnerLayout, dropArray));
    }

    public void setSpinnerOptionsWithDropdown(Spinner spinner, ArrayList<Option> sourceData, int dropdownLayout) {
        Spanned[] dropArray = new Spanned[sourceData.size()];
        for (int i = 0; i < sourceData.size(); i++) {
            dropArray[i] = Html.fromHtml(sourceData.get(i).getLabel());
        }
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(context, spinnerLayout, dropArray);
        adapter.setDropDownViewResource(dropdownLayout);
        spinner.setAdapter(adapter);
    }

    /**
     * Rows whose value equals disableValue stay visible in the drop-down but cannot be picked.
     * isEnabled reads sourceData on each call, so that list must keep the adapter's order and
     * size.
     */
    public void setSpinnerDisableValue(Spinner spinner, final ArrayList<Option> sourceData, final String disableValue) {
        Spanned[] dropArray = new Spanned[sourceData.size()];
        for (int i = 0; i < sourceData.size(); i++) {
            dropArray[i] = Html.fromHtml(sourceData.get(i).getLabel());
        }
        spinner.setAdapter(new ArrayAdapter<CharSequence>(context, spinnerLayout, dropArray) {
            @Override
            public boolean isEnabled(int position) {
                if (sourceData.get(position).getValue().equals(disableValue))
                    return false;
                else
                    return super.isEnabled(position);
            }
        });
    }

    public void setSpinnerLayout(int layout) {
        this.spinnerLayout = layout;
    }

    /**
     * On failure the toast is shown on the calling thread, without the main-looper post that
     * loadOptions uses.
     */
    public void reloadProfessions() {
        try {
            loadProfessions();
        } catch (Exception e) {
            ToastUtils.showToast(this.context, "發證地或行業別列表初始化失敗");
        }
    }

    public String getCodeAt(int index, ArrayList<Option> options) {
        return options.get(index).getValue();
    }

    /**
     * Compares the raw label, markup included, so plain text never matches a placeholder; the
     * first match wins.
     */
    public String lookupCode(String lookup, ArrayList<Option> options, String fallbackCode) {
        for (Option item : options) {
            if (item.getLabel().equals(lookup)) return item.getValue();
        }
        return fallbackCode;
    }

    /**
     * Returns 0 when nothing matches, which is also the placeholder's index, so "not found" and a
     * match at 0 look the same.
     */
    public int indexOfCode(String value, ArrayList<Option> options) {
        int idx = 0;
        for (Option item : options) {
            if (item.getValue().equals(value)) {
                return idx;
            }
            idx++;
        }
        return 0;
    }

    public int indexOfLabel(String labelName, ArrayList<Option> options) {
        // A null or empty label returns 0 without scanning.
        if (!TextUtils.isEmpty(labelName)) {
            int idx = 0;
            for (Option item : options) {
                if (item.getLabel().equals(labelName)) {
                    return idx;
                }
                idx++;
            }
            return 0;
        } else {
            return 0;
        }
    }

    /**
     * The getters return the live lists, so a caller's changes reach every adapter and lookup
     * using them.
     */
    public ArrayList<Option> getBankOptions() {
        return bankOptions;
    }

    public ArrayList<Option> getCountryCodeOptions() {
        return countryCodes;
    }

    public ArrayList<Option> getOverseasCountryOptions() {
        return this.overseasCountries;
    }

    public ArrayList<Option> getCntyOptions() {
        return this.cntyOptions;
    }

    public ArrayList<Option> getProfessionOptions() {
        return professions;
    }

    public ArrayList<Option> getJobCodeOptions() {
        return jobCodes;
    }

    public ArrayList<Option> getOtherOptions() {
        return otherOptions;
    }

    /**
     * 檢查中文或英文戶名是否填寫 [ "無" 或為空 ]
     *
     * @param displayName null-able
     * @return true: "無" 或為空
     */
    public boolean isEmptyOrNone(String displayName) {
        return TextUtils.equals("無", displayName) || TextUtils.isEmpty(displayName);
    }

    /**
     * 判斷使用者是否非客戶
     *
     * @param data 開戶資料
     * @return true: 職業代碼為 "7"
     */
    public boolean isNonCustomer(OpenAccountData data) {
        // data must be non-null; a null jobCode just compares unequal.
        CommonHelper.logInfo(DropdownHelper.class.getSimpleName(),"isUserNotCustomer, jobCode: " + data.jobCode);
        return TextUtils.equals(data.jobCode, "7");

    }

    /**
     * Falls back to position 0 when no entry has the value "TWN"; cntyOptions has no placeholder,
     * so that is the first real country.
     */
    public void setupCountrySpinner(Spinner spinner) {
        spinner.setAdapter(new OptionAdapter(this.context, this.cntyOptions));
        spinner.setSelection(indexOfCode("TWN", this.cntyOptions));
    }

    /**
     * Row 0 shows its label alone and other rows show "value(label)". With countryCodes, a table
     * entry (value V, label L) lists as "L(V)" and shows "+V" once selected.
     */
    public void setupCodeSpinner(Spinner spinner, ArrayList<Option> options) {
        Spanned[] dropItems = new Spanned[options.size()];
        for (int i = 0; i < options.size(); i++) {
            if (i == 0) dropItems[i] = Html.fromHtml(options.get(i).getLabel());
            else
                dropItems[i] = Html.fromHtml(options.get(i).getValue() + "(" + options.get(i).getLabel() + ")");
        }
        spinner.setAdapter(new ArrayAdapter<CharSequence>(this.context, dropDownLayout, dropItems));
        spinner.setOnItemSelectedListener(itemSelectedListener);
    }

    public void setupSpinnerDefault(Spinner spinner, int res) {
        setupSpinnerFromRes(spinner, res, "請選擇");
    }

    /**
     * As an inner class it reads the outer spinnerLayout at each inflation. It keeps the list
     * passed in, not a copy.
     */
    public class OptionAdapter extends BaseAdapter {
        private List<Option> options;
        private Context context;

        public OptionAdapter(Context context, List<Option> options) {
            this.context = context;
            this.options = options;
        }

        @Override
        public int getCount() {
            return this.options.size();
        }

        /**
         * getView sets this label as plain text, without Html.fromHtml, so any markup in it
         * appears literally.
         */
        @Override
        public String getItem(int position) {
            return this.options.get(position).getLabel();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * BaseAdapter's getDropDownView delegates here, so drop-down rows use the same layout,
         * which must contain R.id.textView1.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView txtTitle;
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(spinnerLayout, null);
            }
            txtTitle = convertView.findViewById(R.id.textView1);
            txtTitle.setText(getItem(position));
            return convertView;
        }
    }

}
