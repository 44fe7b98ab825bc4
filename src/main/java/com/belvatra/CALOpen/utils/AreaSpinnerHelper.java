/*
 * Drives a pair of spinners: the first lists areas from a resource array, and picking one rebuilds
 * the second from CommonHelper.getAreaItems, where each item after the first holds a code and a
 * label. Picking a sub-area writes its code into one of three OpenAccountData fields chosen by
 * addressTarget. matchAddressArea works the other way: it selects the area and sub-area found in
 * an address text and returns what is left. Because an area change reaches its listener later, a
 * sub-area index found in between waits in pendingSubSelection.
 */
package com.belvatra.CALOpen.utils;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.object.OpenAccountData;
import com.belvatra.CALOpen.object.NamePair;

public class AreaSpinnerHelper {

    private Spinner areaSpinner;
    private Spinner subAreaSpinner;
    private OpenAccountData accountData;
    private String[] subCodes;
    /**
     * A value of 0 writes firstSubAreaCode, 1 writes secondSubAreaCode, and any other value writes
     * thirdSubAreaCode.
     */
    private int addressTarget;
    private Activity activity;
    private int itemLayoutRes = R.layout.spinner_item;
    /**
     * A value of -1 means nothing is waiting; otherwise it is a sub-area index to select once the
     * next area's list is installed.
     */
    private int pendingSubSelection = -1;

    public AreaSpinnerHelper(Activity activity, Spinner areaSpinner, Spinner subAreaSpinner, OpenAccountData accountData, int addressTarget) {
        this.areaSpinner = areaSpinner;
        this.subAreaSpinner = subAreaSpinner;
        this.accountData = accountData;
        this.activity = activity;
        this.addressTarget = addressTarget;
        setupSpinners();
    }

    /**
     * This constructor leaves accountData null, so sub-area choices are shown but never stored.
     */
    public AreaSpinnerHelper(Activity activity, Spinner areaSpinner, Spinner subAreaSpinner, int addressTarget, int itemLayoutRes) {
        this.areaSpinner = areaSpinner;
        this.subAreaSpinner = subAreaSpinner;
        this.activity = activity;
        this.addressTarget = addressTarget;
        this.itemLayoutRes = itemLayoutRes;
        setupSpinners();
    }

    public void setupSpinners() {
        String[] area_array = activity.getResources().getStringArray(R.array.Area_0);
        Spanned[] spanned_area = new Spanned[area_array.length];
        for (int i = 0; i < area_array.length; i++) {
            spanned_area[i] = Html.fromHtml(area_array[i]);
        }
        ArrayAdapter<Spanned> area_adapter = new ArrayAdapter<>(activity, itemLayoutRes, spanned_area);
        areaSpinner.setAdapter(area_adapter);

        // The raw strings, not the HTML-rendered ones, are passed to getAreaItems by position.
        final String[] Areas_name = activity.getResources().getStringArray(R.array.Area_0);
        areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String[] arrSubArea_0 = CommonHelper.getAreaItems(activity, Areas_name[position]);
                Spanned[] spanned = new Spanned[arrSubArea_0.length];
                subCodes = new String[arrSubArea_0.length];
                for (int i = 0; i < arrSubArea_0.length; i++) {
                    // Item 0 is shown as is and its code stays null; later items split at spaces,
                    // so "A1 North" gives code A1 and label North, a label with its own space
                    // keeps only its first word, and an item without a space throws.
                    if (i > 0) {
                        String[] arrC = arrSubArea_0[i].split(" ");
                        subCodes[i] = arrC[0];
                        spanned[i] = Html.fromHtml(arrC[1]);
                    } else {
                        spanned[i] = Html.fromHtml(arrSubArea_0[i]);
                    }
                }
                ArrayAdapter<Spanned> adapter = new ArrayAdapter<>(activity, itemLayoutRes, spanned);
                subAreaSpinner.setAdapter(adapter);
                if (pendingSubSelection != -1) {
                    // The pending index is applied after setAdapter, which resets the selection to
                    // the first item.
                    subAreaSpinner.setSelection(pendingSubSelection);
                    pendingSubSelection = -1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // This list is shown until the area listener first fills the spinner.
        String[] area_array_0 = activity.getResources().getStringArray(R.array.Area_empty);
        Spanned[] spanned_area_0 = new Spanned[area_array_0.length];
        for (int i = 0; i < area_array_0.length; i++) {
            spanned_area_0[i] = Html.fromHtml(area_array_0[i]);
        }
        ArrayAdapter<Spanned> area_adapter_0 = new ArrayAdapter<>(activity, itemLayoutRes, spanned_area_0);
        subAreaSpinner.setAdapter(area_adapter_0);
        subAreaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // subCodes is null before any area is picked, and the length check guards against
                // positions from a list that is no longer current.
                if (accountData == null || subCodes == null || subCodes.length <= position) {
                    return;
                }
                if (subCodes[position] == null) {
                    // Item 0's missing code becomes an empty string, so choosing it clears the
                    // stored code.
                    subCodes[position] = "";
                }
                if (addressTarget == 0) {
                    accountData.firstSubAreaCode = subCodes[position];
                } else if (addressTarget == 1) {
                    accountData.secondSubAreaCode = subCodes[position];
                } else {
                    accountData.thirdSubAreaCode = subCodes[position];
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public String matchAddressArea(String address) {
        try {
            boolean isAreaSelectChanged = false;
            NamePair areaGather = CommonHelper.parseNationalId(address);
            address = areaGather.getSecond();
            ArrayAdapter<?> areaAdapter = (ArrayAdapter<?>) areaSpinner.getAdapter();
            for (int x = 0; x < areaAdapter.getCount(); x++) {
                // The item's displayed text, with its HTML markup gone, is compared to the parsed
                // area name.
                String optionAddress = areaSpinner.getItemAtPosition(x).toString();
                if (optionAddress.equals(areaGather.getFirst())) {
                    if (areaSpinner.getSelectedItemPosition() != x) {
                        // The area listener fires later, so the sub-area spinner still holds the
                        // old list, and the index is stored rather than applied below.
                        areaSpinner.setSelection(x, false);
                        isAreaSelectChanged = true;
                    }
                    // replaceFirst treats the name as a regular expression.
                    address = address.replaceFirst(areaGather.getFirst(), "");
                    break;
                }
            }

            String[] arrSubArea = CommonHelper.getAreaItems(activity, areaGather.getFirst());
            // The first two characters of what remains pick the sub-area, so an address left as
            // "AB Road" matches the first item containing AB; fewer than two characters throws.
            String header = address.substring(0, 2);

            for (int i2 = 0; i2 < arrSubArea.length; i2++) {
                String item = arrSubArea[i2];
                if (item.contains(header)) {
                    if (isAreaSelectChanged) {
                        pendingSubSelection = i2;
                    } else if (subAreaSpinner.getAdapter().getCount() > i2) {
                        subAreaSpinner.setSelection(i2);
                    }
                    // Only the label is removed from the address, not the code.
                    String removeStr = item.split(" ")[1];
                    address = address.replaceFirst(removeStr, "");
                    break;
                }
            }
        } catch (Exception ignored) {
        }
        // On any exception the address is returned as far as it had been trimmed, which may be the
        // input unchanged.
        return address;
    }

    @Deprecated
    public String matchAddressAreaLegacy(String address, Spinner areaSync) {
        return matchAddressArea(address);
    }
}
