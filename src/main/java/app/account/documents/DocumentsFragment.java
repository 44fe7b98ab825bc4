/*
 * Ten photo slots, each slot i tying IMAGE_IDS[i], DEFAULT_IDS[i], IMAGE_LAYOUT_IDS[i],
 * DELETE_IDS[i], FIELD_INDEX[i] and paths[i] together, with pick request code FIRST_REQUEST + i.
 * The screen has two modes. With a QueryOpenAccData under "UserData", the slots are filled from it
 * and written back to it on confirm, then "UP1" goes to the progress screen. Otherwise they are
 * filled from the e-mail's opening record and written into its fields through updateFields.
 * showPicture is how a slot becomes filled, and the delete buttons empty it.
 */
package app.account.documents;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.common.BaseOpenFragment;
import com.belvatra.CALOpen.utils.ToastUtils;
import com.belvatra.CALOpen.widget.PhotoPickerHelper;
import com.belvatra.data.api.model.QueryOpenAccData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.fields.FieldSet;
import app.ui.binding.NewDocumentsFragmentBinding;

/**
 * Step 1 of the CAL 4-step securities flow (and Screen.Documents_CAL): ten document photos. The
 * confirm button writes their paths into the opening record (fields path_ic1 … path_dp5), which
 * DividedBankFragment uploads at the end of the flow.
 */
public class DocumentsFragment extends BaseFragment implements View.OnClickListener {

    // AccountFields index of each photo slot: ic1, ic2, ps1, ad1, rs1 (statement), dp1 … dp5
    private static final int[] FIELD_INDEX = {85, 86, 87, 88, 90, 91, 92, 93, 94, 95};
    /**
     * These arrays are parallel by slot index; their order must match the getters at the
     * supplement fill and the setters in saveDocuments.
     */
    private static final int[] IMAGE_IDS = {R.id.image_01, R.id.image_02, R.id.image_03, R.id.image_04,
            R.id.image_05, R.id.image_06, R.id.image_07, R.id.image_08, R.id.image_09, R.id.image_10};
    private static final int[] DEFAULT_IDS = {R.id.relativeLayou_defult1, R.id.relativeLayou_defult2,
            R.id.relativeLayou_defult3, R.id.relativeLayou_defult4, R.id.relativeLayou_defult5,
            R.id.relativeLayou_defult6, R.id.relativeLayou_defult7, R.id.relativeLayou_defult8,
            R.id.relativeLayou_defult9, R.id.relativeLayou_defult10};
    private static final int[] IMAGE_LAYOUT_IDS = {R.id.relativeLayou_image1, R.id.relativeLayou_image2,
            R.id.relativeLayou_image3, R.id.relativeLayou_image4, R.id.relativeLayou_image5,
            R.id.relativeLayou_image6, R.id.relativeLayou_image7, R.id.relativeLayou_image8,
            R.id.relativeLayou_image9, R.id.relativeLayou_image10};
    private static final int[] DELETE_IDS = {R.id.button_delete01, R.id.button_delete02, R.id.button_delete03,
            R.id.button_delete04, R.id.button_delete05, R.id.button_delete06, R.id.button_delete07,
            R.id.button_delete08, R.id.button_delete09, R.id.button_delete10};

    // Request code of slot 0; slot i picks with FIRST_REQUEST + i (codes from 2, as the sibling upload screens)
    private static final int FIRST_REQUEST = 2;

    private NewDocumentsFragmentBinding binding;
    private PhotoPickerHelper imagePicker;
    /**
     * A null entry marks an empty slot; saveDocuments writes these values.
     */
    private final String[] paths = new String[10];
    // The application a supplement from the progress screen (Documents_CAL, "UserData") edits
    private QueryOpenAccData application;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instanceof test also rejects a missing or differently typed value, leaving
        // application null and the screen in record mode.
        if (getArguments() != null && getArguments().getSerializable("UserData") instanceof QueryOpenAccData) {
            application = (QueryOpenAccData) getArguments().getSerializable("UserData");
        }
        imagePicker = new PhotoPickerHelper(this);
        imagePicker.setCallback(new PhotoPickerHelper.PhotoCallback() {
            @Override
            public void onImageSelected(String path, int requestCode) {
                // Turns the request code back into a slot. For example, code 6 minus 2 gives slot
                // 4.
                showPicture(requestCode - FIRST_REQUEST, path);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = NewDocumentsFragmentBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        for (int i = 0; i < 10; i++) {
            // Tapping a slot's placeholder starts a pick with that slot's request code.
            root.findViewById(DEFAULT_IDS[i]).setOnClickListener(imagePicker.createTipClickListener(FIRST_REQUEST + i));
            root.findViewById(DELETE_IDS[i]).setOnClickListener(this);
        }
        binding.buttonConfirm.setOnClickListener(this);
        if (application != null) {
            // The photos the server holds for the application, as the progress screen fetched them
            String[] held = {application.getIc1Path(), application.getIc2Path(), application.getPs1Path(), application.getAd1Path(),
                    application.getRs1Path(), application.getDp1Path(), application.getDp2Path(), application.getDp3Path(),
                    application.getDp4Path(), application.getDp5Path()};
            for (int i = 0; i < 10; i++) {
                // Empty held paths leave the placeholder showing.
                if (!TextUtils.isEmpty(held[i])) showPicture(i, held[i]);
            }
            // Returns before the record lookup, so supplement mode never reads or writes the
            // opening record.
            return root;
        }

        // The opening record of this e-mail as saved; its stored paths fill the slots
        app.getApiService().searchByID(store.getSecureString("is_opening_mail")).observe(getViewLifecycleOwner(), new Observer<List<FieldSet>>() {
            @Override
            public void onChanged(List<FieldSet> results) {
                // An empty result leaves every slot as it is.
                if (results.isEmpty()) return;
                for (int i = 0; i < 10; i++) {
                    String path = results.get(0).getFields()[FIELD_INDEX[i]].getValue();
                    // The null check keeps a photo already picked in this view from being replaced
                    // when the record emits later.
                    if (!TextUtils.isEmpty(path) && paths[i] == null) showPicture(i, path);
                }
            }
        });
        return root;
    }

    private void showPicture(int slot, String path) {
        // Records the path before swapping the views; the preview is decoded straight from that
        // file path.
        paths[slot] = path;
        View root = binding.getRoot();
        ((ImageView) root.findViewById(IMAGE_IDS[slot])).setImageBitmap(BitmapFactory.decodeFile(path));
        root.findViewById(IMAGE_LAYOUT_IDS[slot]).setVisibility(View.VISIBLE);
        root.findViewById(DELETE_IDS[slot]).setVisibility(View.VISIBLE);
        root.findViewById(DEFAULT_IDS[slot]).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // The confirm button is checked first; any other click is matched against the ten delete
        // buttons.
        if (view.getId() == R.id.button_confirm) {
            saveDocuments();
            return;
        }
        for (int i = 0; i < 10; i++) {
            if (view.getId() == DELETE_IDS[i]) {
                // Clearing the path makes saveDocuments write "" for this slot.
                paths[i] = null;
                View root = binding.getRoot();
                ((ImageView) root.findViewById(IMAGE_IDS[i])).setImageBitmap(null);
                root.findViewById(IMAGE_LAYOUT_IDS[i]).setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                root.findViewById(DEFAULT_IDS[i]).setVisibility(View.VISIBLE);
            }
        }
    }

    private void saveDocuments() {
        // Both sides of the ID card are required
        if (TextUtils.isEmpty(paths[0]) || TextUtils.isEmpty(paths[1])) {
            ToastUtils.showToast(mainActivity, "請拍攝必傳之證件照");
            return;
        }
        if (application != null) {
            // The progress screen sends these photos with the supplement (section UP1)
            application.setIc1Path(paths[0]);
            application.setIc2Path(paths[1]);
            application.setPs1Path(paths[2]);
            application.setAd1Path(paths[3]);
            application.setRs1Path(paths[4]);
            application.setDp1Path(paths[5]);
            application.setDp2Path(paths[6]);
            application.setDp3Path(paths[7]);
            application.setDp4Path(paths[8]);
            application.setDp5Path(paths[9]);
            sendDataToFragment("QueryProgress", "UP1");
            mainActivity.goBack();
            return;
        }
        // Only the photo slots are written, into the record as it is saved then
        Map<Integer, String> slots = new HashMap<>();
        for (int i = 0; i < 10; i++) {
            // Empty slots become "", so a deleted photo also clears its stored field. The map is
            // built before the call, and the record passed in is not read.
            slots.put(FIELD_INDEX[i], paths[i] == null ? "" : paths[i]);
        }
        app.getApiService().updateFields(store.getSecureString("is_opening_mail"), record -> slots);
        Fragment parent = getParentFragment();
        // An embedded step moves its host to step 2; standalone, the back stack is popped.
        if (parent instanceof BaseOpenFragment) {
            ((BaseOpenFragment) parent).setStep(2);
        } else {
            mainActivity.getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker handles the result and reports the chosen path through the callback set in
        // onCreate.
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The storage permission asked for the gallery: granted, the gallery opens for the same slot
        if (requestCode != PhotoPickerHelper.Companion.getRequestCode()) return;
        // An empty grantResults array counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (granted) imagePicker.openGallery(requestCode);
        else ToastUtils.showToast(mainActivity, "無法取得讀取權限");
    }
}
