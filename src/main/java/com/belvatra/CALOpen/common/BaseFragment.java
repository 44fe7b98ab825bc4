/*
 * Abstract base for the app's fragments. onCreate binds the hosting MainActivity, the application,
 * its preference store, the database helper and the config, so every helper that touches
 * mainActivity or store needs onCreate to have run first. It routes form submission through
 * FormSubmitTask, picking the stored applicant ID, name and phone by open type. It also offers
 * toolbar, keyboard and input-filter helpers, tag-based messaging between fragments through
 * refreshData and onDataReceived, and back-stack jumps to named entries. Network availability is
 * sampled once and gates each submission.
 */
package com.belvatra.CALOpen.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.belvatra.CALOpen.DBTool.DBHelper;
import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.application.CALopenApplication;
import com.belvatra.CALOpen.main.MainActivity;
import com.belvatra.CALOpen.utils.PreferenceStore;
import com.belvatra.CALOpen.widget.HierarchyRadioGroup;

import app.account.task.FormSubmitTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseFragment extends Fragment
{
	/**
	 * Set once in onCreate and not refreshed afterwards. While it is false, the submit methods do
	 * nothing and report no error.
	 */
	protected boolean networkAvailable = true;
    public MainActivity mainActivity;
    protected CALopenApplication app;
    protected PreferenceStore store;
    protected DBHelper dbHelper;
    protected ApiUrls session;
    /**
     * The runtime subclass's simple name, used as the log tag in the lifecycle callbacks.
     */
    public String tag = this.getClass().getSimpleName();

    public void onPreLoad()
    {
        return;
    }
    
    
    /**
     * Only hides the keyboard. Subclasses that need real navigation add it themselves.
     */
    public void navigateBack(){
    	
    	mainActivity.hideKeyboard();
    }

	/**
	 * Asks for the single permission only when it is not already granted. The result arrives in
	 * this fragment's onRequestPermissionsResult with reqCode.
	 */
	protected void requestPermissionIfNeeded(String permission, int reqCode) {
		if(!hasPermission(permission)) {
			ArrayList<String> permissions = new ArrayList<>();
			permissions.add(permission);
			String[] array = permissions.toArray(new String[permissions.size()]);
			requestPermissions(array, reqCode);
		}
	}

    protected void submitOpenAccountBasic(String redirectMsg, String openType, String BID)
    {
    	submitOpenAccount(redirectMsg, openType, BID, "", "");
    }
    
    protected void submitOpenAccountWithExtra(String redirectMsg, String openType, String BID, String extraInfo)
    {
    	submitOpenAccount(redirectMsg, openType, BID, "", extraInfo);
    }
    
    /**
     * The secure-store keys depend on openType and, for "F", on BID. For example, openType "F"
     * with BID "G" reads the future_g_is_opening_* keys. Any other openType, or "F" with a BID
     * other than "C" or "G", leaves ID, name and phone as empty strings. A null openType, or a
     * null BID with "F", throws.
     */
    protected void submitOpenAccount(String redirectMsg, String openType, String BID, String agent, String extra)
    {
    	String startOpenCustID = "";
    	String openingName = "";
    	String openingPhone = "";
    	
    	if(openType.equals("A"))
		{
			startOpenCustID = store.getSecureString("is_opening_id");
			openingName = store.getSecureString("is_opening_name");
			openingPhone = store.getSecureString("is_opening_phone");
		}
    	else if(openType.equals("F"))
    	{
    		if(BID.equals("C"))
    		{
    			startOpenCustID = store.getSecureString("future_is_opening_id");
    			openingName = store.getSecureString("future_is_opening_name");
    			openingPhone = store.getSecureString("future_is_opening_phone");
    		}
    		else if(BID.equals("G"))
    		{
    			startOpenCustID = store.getSecureString("future_g_is_opening_id");
    			openingName = store.getSecureString("future_g_is_opening_name");
    			openingPhone = store.getSecureString("future_g_is_opening_phone");
    		}
    	}
    	else if(openType.equals("I"))
    	{
    		startOpenCustID = store.getSecureString("invest_g_is_opening_id");
			openingName = store.getSecureString("invest_g_is_opening_name");
			openingPhone = store.getSecureString("invest_g_is_opening_phone");
    	}
    	else if(openType.equals("C"))
    	{
    		startOpenCustID = store.getSecureString("subbroker_g_is_opening_id");
			openingName = store.getSecureString("subbroker_g_is_opening_name");
			openingPhone = store.getSecureString("subbroker_g_is_opening_phone");
    	}
    	else if(openType.equals("E"))
    	{
    		startOpenCustID = store.getSecureString("bidirection_g_is_opening_id");
			openingName = store.getSecureString("bidirection_g_is_opening_name");
			openingPhone = store.getSecureString("bidirection_g_is_opening_phone");
    	}
    	
    	// Argument order for the task: redirect message, ID, phone, name, an empty slot, agent,
    	// extra.
    	if(networkAvailable)
    		new FormSubmitTask(mainActivity, null, openType, BID).execute(redirectMsg, startOpenCustID, openingPhone, openingName, "", agent, extra);
    }

    
    /**
     * The tag parameter shadows the field of the same name. It goes to the task constructor in the
     * place where submitOpenAccount passes openType.
     */
    protected void submitRequestWithType(String redirectMsg, String custID, String custName, String custPhone, String tag, String BID)
    {
    	if(networkAvailable)
    		new FormSubmitTask(mainActivity, null, tag, BID).execute(redirectMsg, custID, custName, custPhone, "","","");
    }

    /**
     * BID and extraInfo take the constructor slots that the other submit methods fill with a type
     * and BID.
     */
    protected void submitFullRequest(String redirectMsg, String BID, String extraInfo, String custID, String custName, String custPhone, String agent)
    {
    	if(networkAvailable)
    		new FormSubmitTask(mainActivity, null, BID, extraInfo).execute(redirectMsg, custID, custName, custPhone, agent, "", "");
    }

    protected void applyCustomFont(TextView view){
    	
    	// Loads the font asset again on every call. Nothing is cached.
    	Typeface eudcfont = Typeface.createFromAsset(mainActivity.getAssets(), "fonts/EUDC.TTE");
		view.setTypeface(eudcfont);
    }
    
    protected void setTitle(String title){
    	// Requires the activity toolbar to contain R.id.title_tv.
    	TextView textview = (TextView)mainActivity.getToolbar().findViewById(R.id.title_tv);
        textview.setText(title);
        
    }
    
    protected void forceUpperCase(EditText view){
        // Appends to the existing filters, because setFilters replaces the whole array. A length
        // limit already on the field would otherwise be lost.
        InputFilter[] editFilters = view.getFilters();
        editFilters = appendToArray(editFilters, new InputFilter.AllCaps());
        
        view.setFilters(editFilters);
    }

    private <T> T[] appendToArray(T[] array,T element){
        final int n = array.length;
        
        
        // copyOf pads the new last slot with null, and the next step fills it. For example, two
        // filters become an array of three with AllCaps at index 2.
        T[] result = Arrays.copyOf(array, n + 1);
        
        result[n] = element;

        return result;
        
    }
    // a masked id that matches the stored login id stands for the full id
    protected String getLoginId(EditText edittext){
        String id = "";
        id = store.getSecureString("login_id");
        String userId = edittext.getText().toString();
        // When the field shows CommonHelper.maskLastFour of the stored id, the full stored id is
        // returned. Masked text that does not match falls through and is returned as typed,
        // trimmed.
        if(userId.contains("*"))
        {
        	if (userId.contains("*") && userId.equals(CommonHelper.maskLastFour(id))) return id;
        	
        }
        else
        {
            return edittext.getText().toString().trim();
            
        	
        }
        
        
        return edittext.getText().toString().trim();
    }

    public String getTrimmedText(TextView view)
    {
    	String str = "";
    	// Returns "" when the view has no text.
    	if(view.getText() != null)
    		str = view.getText().toString().trim();
    	
    	return str;
    }
    
    protected TextView.OnEditorActionListener createHideKeyboardListener(final View view){
    	return new TextView.OnEditorActionListener(){

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The range 0 to IME_ACTION_PREVIOUS covers the standard IME actions. The keyboard
				// is hidden using the given view's window token. Every action, even one outside
				// the range, is reported as consumed.
				if(actionId>=0&&actionId<=EditorInfo.IME_ACTION_PREVIOUS)
				{
					((InputMethodManager) getActivity().getSystemService(
		                    Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
		                    view.getWindowToken(), 0);
				}
				return true;
			}
        	
        };
    	
    }
    
    protected TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener(){

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if(actionId>=0&&actionId<=EditorInfo.IME_ACTION_PREVIOUS)
			{
				((InputMethodManager) getActivity().getSystemService(
	                    Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
	                    getActivity().getWindow().getCurrentFocus().getWindowToken(), 0);
			}
			return true;
		}
    	
    };
    

    
  /**
   * Strips restricted characters as they are typed. Calling setText fires onTextChanged again, but
   * the second pass finds no match, so it does not loop. For example, typing "ab@c" leaves "abc"
   * with the cursor at 3.
   */
  public class SpecialCharWatcher implements TextWatcher{

		private EditText editText;

		public SpecialCharWatcher(EditText editText) {
			this.editText = editText;
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			String tmp = s.toString();
			// One character class of ASCII and full-width punctuation plus newline. The trailing
			// hyphen before "]" is a literal hyphen, not a range.
			String limitChar = "[\n\"`~!@#$%^&*()+=|{}':;,\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？_-]";
			
			Pattern patterns = Pattern.compile(limitChar);
			Matcher matchers = patterns.matcher(s.toString());
			if(matchers.find())
			{
				// Removes every match, not just the first, so text pasted with several restricted
				// characters is cleaned in one pass.
				String str =s.toString().replaceAll(limitChar, "");
			   editText.setText(str);
			   editText.setSelection(str.length() );
			}
		}
		
	}
    
    /**
     * No-op hooks that subclasses override. refreshFragment and sendDataToFragment call them on
     * the fragment found by tag.
     */
    public void refreshData() { }

    public void onDataReceived(String data) { }

    protected void refreshFragment(String tag)
    {
    	// Does nothing when no fragment has that tag. A fragment under the tag that does not
    	// extend BaseFragment makes the cast throw.
    	BaseFragment f = (BaseFragment) mainActivity.getSupportFragmentManager().findFragmentByTag(tag);
    	
    	if (f != null)
    		f.refreshData();
    }
    
    protected void sendDataToFragment(String tag, String data)
    {
    	BaseFragment f = (BaseFragment) mainActivity.getSupportFragmentManager().findFragmentByTag(tag);
    	
    	if (f != null)
    		f.onDataReceived(data);
    }

	protected int getCheckedIndex(RadioGroup rg)
	{
		int checkedId = rg.getCheckedRadioButtonId();
		// Returns a 1-based position, so the third button gives 3. With nothing checked, the id is
		// -1, findViewById returns null, indexOfChild gives -1, and the result is 0.
		return rg.indexOfChild(rg.findViewById(checkedId)) + 1;
	}
	
	protected int getCheckedItemIndex(HierarchyRadioGroup rg)
	{
		int checkedId = rg.getCheckedItemId();
		// -1 means no item is checked. Like getCheckedIndex, this gives 0 for no selection and
		// 1-based positions otherwise.
		if (checkedId == -1)
			return 0;
		else
			return rg.indexOfChild(rg.findViewById(checkedId)) + 1;
	}

	protected boolean hasPermission(String permission) {
		return ContextCompat.checkSelfPermission(mainActivity, permission) == PackageManager.PERMISSION_GRANTED;
	}

	public MainActivity getMainActivity()
	{
		return mainActivity;
	}
	
	/**
	 * Returns "" for any type without a case, such as "C" or "E", which submitOpenAccount still
	 * accepts.
	 */
	protected String getAccountTitle(String openType)
	{
		String title = "";
		switch(openType)
		{
			case "A":
				title = "證券線上開戶";
				break;
			case "F":
				title = "期貨線上開戶";
				break;
			case "I":
				title = "投顧線上開戶";
				break;
		}
		return title;
	}
	
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // mainActivity must be assigned first, because the application and everything read from it
        // come through it.
        this.mainActivity = (MainActivity) getActivity();
        app = (CALopenApplication) mainActivity.getApplication();
        store = app.getPrefs();
        dbHelper = app.getDbHelper();
    	networkAvailable = CommonHelper.isNetworkAvailable(getActivity());
        session = app.getAppConfig();
        app.getHttpClient();
    }

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

    	// Runs on every view creation, so each fragment shown brings the back button back.
    	mainActivity.showBackButton();
    	
    	CommonHelper.log(tag, "onCreateView");
		return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		CommonHelper.log(tag, "onDestroy");
	}

	public void onDetach() {
		super.onDetach();
		CommonHelper.log(tag, "onDetach");
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		CommonHelper.log(tag, "onDestroyView");
	}
	
	protected void goToMemberArea() {
	    // Flag 0 pops the entries above the named entry and leaves it on top. The pop is
	    // asynchronous, and nothing is popped if the name is not on the back stack.
	    mainActivity.getSupportFragmentManager().popBackStack("MemberArea", 0);
	    
	}
	
	protected void goToOpenAccount() {
	    mainActivity.getSupportFragmentManager().popBackStack("OpenAccount", 0);
	}

	/**
	 * Tries the store app's market scheme first. If no activity handles it, it falls back to the
	 * web listing, which itself is not guarded.
	 */
	public void openPlayStore(Context context){

	    try {
	        startActivity(new Intent(Intent.ACTION_VIEW, Uri
	                .parse("market://details?id=" + context.getPackageName())));
	    } catch (ActivityNotFoundException anfe) {
	        startActivity(new Intent(
	                Intent.ACTION_VIEW,
	                Uri.parse("https://play.google.com/store/apps/details?id="
	                        + context.getPackageName())));
	    }
	}

	/**
	 * Null until onCreate has run.
	 */
	public CALopenApplication getApp2() {
		return app;
	}

}
