/*
 * A plain signature screen. Next returns RESULT_OK (-1) and closes, return closes without setting
 * a result, and clear wipes the drawing. The back key is consumed, so only the buttons can leave
 * the screen.
 */
package com.belvatra.CALOpen.signature;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.belvatra.CALOpen.R;

// 簽名頁面
public class SignView_Activity extends Activity implements
        View.OnClickListener {

    private Button returnButton, nextButton, clearButton;

    private SignatureView signatureView;

    /**
     * 初始化控件
     */
    private void initViews() {
        returnButton = findViewById(R.id.button_return);
        nextButton = findViewById(R.id.button_next);
        clearButton = findViewById(R.id.button_clear);

        // Only the return button is given a transparent background.
        returnButton.setBackgroundColor(Color.TRANSPARENT);
        returnButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        signatureView = findViewById(R.id.signature_view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_next:
                setResult(-1);
                finish();
                break;
            case R.id.button_return:
                finish();
                break;
            case R.id.button_clear:
                // Only clears the drawing; the screen stays open.
                signatureView.clear();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signview);
        this.initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key's down event so it does nothing; other keys go to the default
        // handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
