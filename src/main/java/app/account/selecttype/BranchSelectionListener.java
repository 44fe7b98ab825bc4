/*
 * Spinner listener for AccountOpenFragment. It ignores the first selection callback, then stores
 * each chosen label in selectedBranch and calls showDigitalChannelDialog.
 */
package app.account.selecttype;

import android.view.View;
import android.widget.AdapterView;

import com.belvatra.CALOpen.common.CommonHelper;

class BranchSelectionListener implements AdapterView.OnItemSelectedListener {
    final AccountOpenFragment fragment;

    BranchSelectionListener(AccountOpenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (!fragment.initialSelection) {
            Object item = adapterView.getAdapter().getItem(i);
            fragment.selectedBranch = item.toString();
            CommonHelper.logInfo(fragment.tag,"Normal Selection: " + item.toString());
            fragment.showDigitalChannelDialog();
        }
        // Cleared after every call, so only the first callback is skipped.
        fragment.initialSelection = false;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
