package ralrimex.armap.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import ralrimex.armap.R;
import ralrimex.armap.util.CommonUtil;
import ralrimex.armap.util.Constants;

/**
 * <p>
 * The <code>Activity</code> that shows <b>a View with EditText fields for editing a group</b> of the My Group list. 
 * User type in name, description of the group and Save (or Cancel). 
 * </p>
 * 
 * <p>
 * XML view layout files used in this activity:
 * </p>
 * <table>
 * <tr><td>edit_mygroup.xml</td> <td>This is the main layout of this Activity, it includes EditText fields, Save and Cancel buttons.</td></tr>
 * </table>
 * 
 */
public class EditMyGroupActivity extends Activity implements View.OnClickListener, Constants{

    private static final String TAG = "EditMyGroupActivity";

    private ImageButton btnSave;
    private ImageButton btnCancel;

    private EditText editName;
    private EditText editDesc;
    
    private String mGroupId;
    /**
     * Stays 0 when no "group_position" extra is given. It is echoed back so the caller can update
     * the same row.
     */
    private int mPosition;
    
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     * 
     * Initializes the view and actionBar.
     * Add onClickListener to Save and Cancel buttons.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.edit_mygroup);

        // Any failure during setup is only logged, and the screen stays open as far as it was
        // initialised.
        try{
            btnSave = (ImageButton) findViewById(R.id.btnSave);
            btnSave.setOnClickListener(this);
            
            btnCancel = (ImageButton) findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(this);
            
            editName = (EditText) findViewById(R.id.editName);
            editDesc = (EditText) findViewById(R.id.editDesc);
            
            Bundle extras = getIntent().getExtras();
            
            if (extras != null) {
                if (extras.get("group_id") != null) {
                    // mGroupId stays null without a "group_id" extra and is returned as null on
                    // Save.
                    mGroupId = extras.getString("group_id");
                }
                
                if (extras.get("group_name") != null) {
                    String strName = extras.getString("group_name");
                    editName.setText(strName);
                }
                
                if (extras.get("group_desc") != null) {
                    String strDesc = extras.getString("group_desc");
                    editDesc.setText(strDesc);
                }
                
                if (extras.get("group_position") != null) {
                    mPosition = extras.getInt("group_position");
                }
                
            }
            
            // Integrate ActionBar
            getActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        }
    }
    
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     * 
     * Event handler for the action bar's back button
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
            // Back finishes without calling setResult, unlike Save and Cancel.
            onBackPressed();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
    
    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     * 
     * Event handler for the Save and Cancel button
     */
    @Override
    public void onClick(View v) {
        Intent i;
        String strName;
        String strDesc;
        
        if (v == btnSave) {
            // Hide keyboard
            CommonUtil.closeKeyBoard(this);

            i = new Intent();
            strName = editName.getText().toString();
            strDesc = editDesc.getText().toString();
            
            // These keys must match the ones MyGroupsActivity.onActivityResult reads for request
            // 109.
            i.putExtra("group_id", mGroupId);
            i.putExtra("group_name", strName);
            i.putExtra("group_desc", strDesc);
            i.putExtra("group_position", mPosition);

            setResult(RESULT_OK, i);
            finish();
            
        } else if (v == btnCancel) {
            // Cancel also reports RESULT_OK but with no extras. Only Save fills group_id,
            // group_name, group_desc and group_position.
            i = new Intent();
            setResult(RESULT_OK, i);
            finish();
        }
    }

}
