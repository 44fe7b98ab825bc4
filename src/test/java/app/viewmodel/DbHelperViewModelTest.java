/*
 * Saves one account record through the application's DbHelperViewModel and searches for it again
 * by the value in field 22. The test checks that the name and photo path come back in the same
 * field slots. The search answers through LiveData rather than at once, so the test polls for it.
 */
package app.viewmodel;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import app.fields.FieldSet;
import app.fields.account.AccountFields;

import com.belvatra.CALOpen.application.CALopenApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DbHelperViewModelTest {

    @Test
    public void recordSavedIsFoundByEmail() throws Exception {
        DbHelperViewModel viewModel = ((CALopenApplication) RuntimeEnvironment.getApplication()).getApiService();
        AccountFields fields = new AccountFields();
        // Slots 12, 22 and 122 are fixed positions in AccountFields' array; the search uses slot
        // 22's value and the assertions read slots 12 and 122 back.
        fields.getFields()[12].setValue("王小明");
        fields.getFields()[22].setValue("amy@example.com");
        fields.getFields()[122].setValue("/photos/sp.jpg");
        viewModel.insert(fields);

        List<FieldSet> found = null;
        // Up to 200 rounds of 25 ms each: the insert may land after the first searches, so an
        // empty result means searching again, not failing.
        for (int i = 0; i < 200 && found == null; i++) {
            Thread.sleep(25);
            viewModel.searchByID("amy@example.com");
            for (int j = 0; j < 20 && viewModel.getSearchResults().getValue() == null; j++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            List<FieldSet> results = viewModel.getSearchResults().getValue();
            found = results != null && !results.isEmpty() ? results : null;
            // Clearing the LiveData lets the inner loop tell a fresh answer from the previous
            // round's.
            viewModel.getSearchResults().setValue(null);
        }
        assertEquals(1, found.size());
        assertEquals("王小明", found.get(0).getFields()[12].getValue());
        assertEquals("/photos/sp.jpg", found.get(0).getFields()[122].getValue());
    }
}
