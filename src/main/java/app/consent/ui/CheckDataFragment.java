/*
 * Shows a confirmation page for the account data passed in as arguments, masking each personal
 * field, and on confirm forwards the same arguments to SMS verification. onCreate parses the "user
 * data" JSON into a Gson_PreQueryAccount, which fillAccountData reads when onCreateView fills the
 * views. Filling the views also starts a StatusRequestTask with the user id and the row's BID, AID
 * and birthday.
 */
package app.consent.ui;

import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.account.task.StatusRequestTask;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.common.FragmentNavigator;
import com.belvatra.CALOpen.gson.Gson_PreQueryAccount;
import com.belvatra.CALOpen.main.MainActivity;
import com.google.gson.Gson;

public class CheckDataFragment extends BaseFragment
{
    private TextView dateView, idView, accountView, nameView, mobileView, emailView;
    private Button confirmButton;
    private String userId, userData;
    private Gson_PreQueryAccount preQueryAccount;

    public CheckDataFragment()
    {
    }
    
    @Override
    public void onCreate ( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // Requires arguments holding "userID" and "user data". The JSON is parsed once here, and
        // fillAccountData reads the result.
        this.userId = getArguments().getString( "userID" );
        this.userData = getArguments().getString( "user data" );
        Gson gson = new Gson();
        this.preQueryAccount = gson.fromJson( userData, Gson_PreQueryAccount.class );
    }
    
    @Override
    public View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        super.onCreateView( inflater, container, savedInstanceState );
        
        mainActivity.resetToolbar();
        mainActivity.setToolbarMode( MainActivity.ToolbarMode.None );
        // 设置标题
        setTitle( "資料確認" );
        mainActivity.showLineView();
        mainActivity.commitFragments();

        View view = inflater.inflate( R.layout.fragment_check_data, container, false );
        // Views
        bindViews( view );
        applyCustomFont( nameView );
        fillAccountData();
        
        this.confirmButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick ( View view )
            {
                // 开启 簡訊验证
                openSmsVerification();
            }
        } );
        
        return( view );
    }
    
    // Private
    
    private void bindViews ( View view )
    {
        this.dateView = view.findViewById( R.id.date_tv );
        this.idView = view.findViewById( R.id.id_tv );
        this.accountView = view.findViewById( R.id.account_tv );
        this.nameView = view.findViewById( R.id.name_tv );
        this.mobileView = view.findViewById( R.id.mobilephone_tv );
        this.emailView = view.findViewById( R.id.email_tv );
        this.confirmButton = view.findViewById( R.id.second_confirm_btn );
    }

    // 开启 簡訊验证
    private void openSmsVerification ()
    {
        Bundle bundle = new Bundle();
        // 來源頁面
        bundle.putString( "page", "CheckData_Fragment" );
        bundle.putString( "user data", userData );
        bundle.putString( "userID", userId );
        FragmentNavigator.navigateWithArgs( mainActivity.getSupportFragmentManager(),
                FragmentNavigator.Screen.SmsVerification, bundle );

    }

    private void fillAccountData()
    {
        Gson_PreQueryAccount.Row row = preQueryAccount.getResult().getData().getRow();
        Time time = new Time( Time.getCurrentTimezone() );
        time.setToNow();
        // Time.month is zero-based, hence the +1, so March shows as 3; no field is zero-padded.
        this.dateView.setText( time.year + "/" + ( time.month + 1 ) + "/" + time.monthDay );
        this.idView.setText( CommonHelper.maskLastFour( userId ) );
        this.accountView.setText( row.getBID() + "-" + CommonHelper.maskAllButLastThree( row.getAID() ) );
        String name = row.getName();
        // The mask count passed is the name length minus 2; for a three-character name that is 1.
        this.nameView.setText( CommonHelper.maskMiddle( name, name.length() - 2 ) );
        this.mobileView.setText( CommonHelper.maskMiddle( row.getMobile(), 4 ) );
        this.emailView.setText( CommonHelper.maskEmail( row.getMail() ) );
        // StatusRequestTask
        new StatusRequestTask( mainActivity, userId, row.getBID(), row.getAID(), row.getBirthday(), "1", 0, 0 ).execute();
    }
}
