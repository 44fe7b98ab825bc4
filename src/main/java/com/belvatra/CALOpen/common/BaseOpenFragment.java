/*
 * Abstract base for the account-opening step fragments. onCreate binds the host activity, the
 * application, the preferences and the DB helper. The fragment carries the flow's openType, BID,
 * auto-redirect flag and optional PromoCode. onCreate first reads these from the fragment
 * arguments. After recreation, onActivityCreated, which runs later, overwrites them from saved
 * state. onSaveInstanceState writes them under the same keys, so both sources stay
 * interchangeable.
 */
package com.belvatra.CALOpen.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belvatra.CALOpen.DBTool.DBHelper;
import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.application.CALopenApplication;
import com.belvatra.CALOpen.main.MainActivity;
import com.belvatra.CALOpen.utils.PreferenceStore;
import com.belvatra.data.model.PromoCode;

public abstract class BaseOpenFragment extends Fragment
{
	protected boolean networkAvailable = true;
    protected MainActivity mainActivity;
    protected CALopenApplication app;
    protected PreferenceStore store;
    protected DBHelper dbHelper;
    
    /**
     * "C" applies when neither the arguments nor the saved state supply a type.
     */
    protected String openType = "C";
    protected String bid = "";
    
    protected boolean autoRedirect = false;

    public String getOpenType()
    {
    	return openType;
    }
    
    public PromoCode getPromoCode() {
		return promoCode;
	}

	/**
	 * Null means no promo code. hasPromoCode tests exactly this.
	 */
	protected PromoCode promoCode = null;

	public boolean hasPromoCode() {
		return promoCode != null;
	}
    
    public boolean isAutoRedirect() {
		return autoRedirect;
	}

	/**
	 * Each subclass decides how to move to or show the given step.
	 */
	public abstract void setStep(int step);

    protected void setTitle(String title){
    	TextView textview = (TextView)mainActivity.getToolbar().findViewById(R.id.title_tv);
        textview.setText(title);
        
    }
    
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.mainActivity = (MainActivity) getActivity();
        app = (CALopenApplication) mainActivity.getApplication();
        store = app.getPrefs();
        dbHelper = app.getDbHelper();
    	networkAvailable = CommonHelper.isNetworkAvailable(getActivity());
        
        app.getAppConfig();
        app.getHttpClient();
        
        if (getArguments() != null)
        {
        	openType = getArguments().getString("openType", "C");
        	bid = getArguments().getString("BID", "");
        	autoRedirect = getArguments().getBoolean("AutoRedirectType", false);
        	// Assigned only when present, so promoCode stays null if the argument is missing.
        	if (getArguments().getParcelable("PromoCode") != null) promoCode = getArguments().getParcelable("PromoCode");
        }
    }

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

    	mainActivity.showBackButton();
    	
		return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Null on first creation. In that case the values taken from the arguments in onCreate
        // stand.
        if (savedInstanceState != null)
        {
        	openType = savedInstanceState.getString("openType", "C");
        	bid = savedInstanceState.getString("BID", "");
        	autoRedirect = savedInstanceState.getBoolean("AutoRedirectType", false);
        	if (savedInstanceState.getParcelable("PromoCode") != null) promoCode = savedInstanceState.getParcelable("PromoCode");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("openType", openType);
        savedInstanceState.putString("BID", bid);
        savedInstanceState.putBoolean("AutoRedirectType", autoRedirect);
        
        // Written only when non-null. The restore in onActivityCreated skips the key when it is
        // absent.
        if(promoCode != null) savedInstanceState.putParcelable("PromoCode", promoCode);
        
    }

}
