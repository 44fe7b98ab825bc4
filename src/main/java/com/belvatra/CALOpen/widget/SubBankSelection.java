/*
 * Shows a searchable dialog list of banks parsed from a JSON string passed in the arguments, and
 * returns the tapped bank's label and code to a callback. An integer type picks the JSON model and
 * the rule for which rows are kept. On the first creation, type and data come from the arguments,
 * on re-creation from the saved state; the arguments are then cleared. Each edit of the search box
 * re-parses the JSON, rebuilds the parallel label and code lists, and installs a new adapter.
 */
package com.belvatra.CALOpen.widget;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.application.CALopenApplication;
import com.belvatra.CALOpen.gson.Gson_Bank;
import com.belvatra.CALOpen.gson.Gson_TaiwanBank;
import com.belvatra.CALOpen.object.ResultCallback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubBankSelection extends DialogFragment {

    /**
     * May be null; a tap then only dismisses the dialog.
     */
    private ResultCallback selectionListener;
    /**
     * One map per shown row with the single key "text", kept index-aligned with bankCodes so a
     * list position finds both.
     */
    private List<Map<String, String>> items;
    private List<String> bankCodes;
    private EditText searchBox;
    private ListView listView;
    private int type;
    private String data;

    /**
     * Parses data again on every call and replaces both fields before returning items. It returns
     * null if the parsed JSON has no row list, and for any type other than 1, 2 or 3.
     */
    private List filterBanks(String filter){
        if(type == 1 || type == 3){
            Gson_Bank bank = new Gson().fromJson(data, Gson_Bank.class);
            if (bank == null || bank.getResult() == null ||bank.getResult().getData() == null || bank.getResult().getData().getRow() == null) {
                return null;
            }
            items = new ArrayList<>();
            bankCodes = new ArrayList<>();
            for (Gson_Bank.Row row : bank.getResult().getData().getRow()) {
                // Type 3 keeps rows whose exchID is "N" and labels them with the short name. Type
                // 1 keeps rows with exchID "F" and isShow "Y" and uses the full bank name. A null
                // exchID or isShow throws here, and updateList catches that.
                if ((type == 3 && row.getExchID().equals("N")) || (type == 1 && row.getExchID().equals("F") && row.getIsShow().equals("Y"))) {
                    String text = row.getBankID() + " " + (type == 3 ? row.getShortName() : row.getBankName());
                    Map<String, String> map = new HashMap<>();
                    // The filter is a case-sensitive substring test on the whole "code name"
                    // label, so typing digits matches bank codes. An empty or null filter keeps
                    // every eligible row.
                    if (TextUtils.isEmpty(filter) || text.contains(filter)) {
                        map.put("text", text);
                        items.add(map);
                        bankCodes.add(row.getBankID());
                    }
                }
            }
            return items;
        } else if(type == 2){
            Gson_TaiwanBank bank = new Gson().fromJson(data, Gson_TaiwanBank.class);
            if (bank == null || bank.getResult() == null ||bank.getResult().getData() == null || bank.getResult().getData().getRow() == null) {
                return null;
            }
            items = new ArrayList<>();
            bankCodes = new ArrayList<>();
            // Without a filter, bank code 822 is listed first
            for (Gson_TaiwanBank.Row row : bank.getResult().getData().getRow()) {
                String text = row.getBankCode() + " " + row.getBankName();
                Map<String, String> map = new HashMap<>();
                if (TextUtils.isEmpty(filter) && row.getBankCode().equals("822")) {
                    map.put("text", text);
                    items.add(map);
                    bankCodes.add(row.getBankCode());
                }
            }
            // With a filter, matching rows keep their source order and 822 is not moved. Without
            // one, 822 rows are skipped here because the first pass already listed them.
            for (Gson_TaiwanBank.Row row : bank.getResult().getData().getRow()) {
                String text = row.getBankCode() + " " + row.getBankName();
                Map<String, String> map = new HashMap<>();
                if(!TextUtils.isEmpty(filter)){
                    if (text.contains(filter)) {
                        map.put("text", text);
                        items.add(map);
                        bankCodes.add(row.getBankCode());
                    }
                } else if(!row.getBankCode().equals("822")){
                    map.put("text", text);
                    items.add(map);
                    bankCodes.add(row.getBankCode());
                }
            }
            return items;
        }
        return null;
    }

    private void updateList(String filter) {
        // The previous lists are kept so that any exception while parsing or binding restores
        // them, leaving the list as it was.
        List<Map<String, String>> oldItems = items;
        List<String> oldCodes = bankCodes;
        try {
            items = filterBanks(filter);
            if (items == null) {
                return;
            }
            // Binds each map's "text" value to the R.id.text view of every row layout.
            SimpleAdapter adapter = new SimpleAdapter(getActivity(), items, R.layout.list_layout, new String[]{"text"}, new int[]{R.id.text});
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(selectionListener != null) {
                        // Looks up both fields by position when clicked, so it always matches the
                        // list behind the current adapter.
                        selectionListener.onResult(items.get(position).get("text"), bankCodes.get(position));
                    }
                    SubBankSelection.this.dismiss();
                }
            });
        } catch(Exception e){
            items = oldItems;
            bankCodes = oldCodes;
        }
    }

    public void setSelectionListener(ResultCallback selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CALopenApplication app = (CALopenApplication) getActivity().getApplication();
        // Saved state takes priority over the arguments, which onCreate clears after the first
        // read.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type");
            data = savedInstanceState.getString("data");
        } else {
            // On first creation, arguments holding "type" and "data" must be set, or this throws.
            type = getArguments().getInt("type");
            data = getArguments().getString("data");
        }
        // After this the fields and the saved state hold the only copy of type and data.
        if(getArguments() != null){
            getArguments().clear();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps type and data across re-creation, since the arguments no longer hold them.
        outState.putInt("type", type);
        outState.putString("data", data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.subbank_dialog, container, false);
        searchBox = view.findViewById(R.id.editText_search);
        listView = view.findViewById(R.id.listview);
        // A null filter shows the full list, with bank code 822 first for type 2.
        updateList(null);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so input of only spaces counts as empty and brings back the
                // full list.
                String filter = searchBox.getText().toString().trim();
                if(listView != null) {
                    updateList(filter);
                }
            }
        });
        return view;
    }
}
