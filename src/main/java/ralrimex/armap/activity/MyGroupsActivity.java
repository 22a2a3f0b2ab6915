package ralrimex.armap.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ralrimex.armap.R;
import ralrimex.armap.adapter.MyGroupListAdapter;
import ralrimex.armap.dao.MyGroupDao;
import ralrimex.armap.domain.LocationGroup;
import ralrimex.armap.util.CommonUtil;
import ralrimex.armap.util.Constants;

import java.util.List;

import org.json.JSONException;

/**
 * <p>
 * The <code>Activity</code> uses for build the view that shows <b>My Location Groups</b>, including 
 * a list view listing all user created groups,  a save button, a EditText view for adding a new group.  
 * </p>
 * 
 * <p>
 * XML view layout files used in this activity:
 * </p>
 * <table>
 * <tr><td>activity_mygroups.xml</td> <td>This is the main layout of this Activity, it includes EditText fields, Save button and a ListView containing a list of My Group records.</td></tr>
 * <tr><td>edit_mygroup_item.xml</td> <td>This is the custom XML layout for an item of the ListView.</td></tr>
 * </table>
 * 
 */

public class MyGroupsActivity extends Activity implements View.OnClickListener, Constants {

    private static final String TAG = "MyGroupsActivity";

    /**
     * Static, so it is shared by all instances of this activity. It is replaced on every load and
     * refresh.
     */
    private static List<LocationGroup> listMyGroups;

    private ImageButton btnSave;
    private ImageButton btnCancel;
    private EditText editName;
    private EditText editDesc;
    private ListView listView;
    private TextView tvMsg;
    
    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     * 
     * Initializes the view, actionBar, create a ListView with MyGroupList.
     * Add onClickListener to Save and Cancel buttons, add OnItemClickListenter to the ListView.
     */  
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mygroups);

        // If anything here throws, it is only logged, and later views such as tvMsg or the buttons
        // may stay unset.
        try{
            
            // Load data into the ListView
            listMyGroups = MyGroupDao.getGroups(this);
            
            // Get adapter and populate the ListView
            MyGroupListAdapter adapter = new MyGroupListAdapter(this, R.layout.edit_mygroup_item, listMyGroups, this);
            
            listView = (ListView) findViewById(R.id.listViewMyGroups);
            listView.setAdapter(adapter);
            
            // Add OnItemClickListener
            addListenerOnListItem();

            tvMsg = (TextView) findViewById(R.id.tvMsg);

            // The empty-list message is shown only when no groups are stored.
            if(listMyGroups.size()==0)
                tvMsg.setVisibility(View.VISIBLE);
            else
                tvMsg.setVisibility(View.GONE);
            
            btnSave = (ImageButton) findViewById(R.id.btnSave);
            btnSave.setOnClickListener(this);
            
            btnCancel = (ImageButton) findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(this);
            
            editName = (EditText) findViewById(R.id.editName);
            editDesc = (EditText) findViewById(R.id.editDesc);
 
            // Integrate ActionBar
            getActionBar().setDisplayHomeAsUpEnabled(true);
            
            
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        }
    }

    /*
     * Adds the listener that is called when an item in the ListView is clicked.
     */
    private void addListenerOnListItem() {
        // Item clicks are forwarded to onListItemClick, which subclasses can override.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long arg) {
                onListItemClick(listView, view, position, arg);
            }
        });
    }

    protected void onListItemClick(ListView l, View v, int position, long id) {
        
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
            onBackPressed();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
    
    /*
     * Event handler for the Save and Cancel buttons
     */
    @Override
    public void onClick(View v) {
        if (v == btnSave) {
            String strName = editName.getText().toString();
            
            // If the text field is empty, provide a default name for the new record.
            if(strName.trim().equals("")) {
                // A blank or whitespace-only name becomes "My Group". Otherwise the name is kept
                // untrimmed, while the description is trimmed.
                strName = "My Group";
            }
            String strDesc = editDesc.getText().toString().trim();
            
            try {
                MyGroupDao.addGroup(this, strName, strDesc);
                
                // The list now holds at least one group, so the empty message is hidden.
                tvMsg.setVisibility(View.GONE);
                
                // Notify the user that the new record has been added successfully.
                Toast toast = Toast.makeText(this, "Successfully saved new group!", Toast.LENGTH_SHORT);
                toast.show();
                
                // Refresh the list adapter
                refreshList();
                CommonUtil.closeKeyBoard(this);
                
            } catch(JSONException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        } else if (v == btnCancel) {
            Intent i = new Intent();
            setResult(RESULT_OK, i);
            finish();
        }
    }

    /*
     * After a new record or update is added into My Groups list, refresh the ListView. 
     */
    private void refreshList() {
        // Reloads from MyGroupDao and installs a new adapter, so the list shows the stored state.
        listMyGroups = MyGroupDao.getGroups(this);
        
        MyGroupListAdapter adapter = new MyGroupListAdapter(this, R.layout.edit_mygroup_item, listMyGroups, this);
        
        listView = (ListView) findViewById(R.id.listViewMyGroups);
        listView.setAdapter(adapter);
    }
    
    /*
     * Handling the on back event.  
     */
    public void onBackPressed() {
        // Back always returns RESULT_OK with an empty intent, as Cancel does.
        Intent i = new Intent();
        setResult(RESULT_OK, i);
        finish();
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     * 
     * Callback method when an Activity finished.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        
            // Result from the group editor. The extras keys match those EditMyGroupActivity sets
            // on Save.
            case 109:
                
                if (resultCode == RESULT_OK) // the edited record has been saved
                {
                    String groupId = data.getStringExtra("group_id"); 

                    String strName = data.getStringExtra("group_name"); 
                    String strDesc = data.getStringExtra("group_desc"); 
                    // -1 when the result carries no "group_position", as happens with the editor's
                    // Cancel.
                    int position = data.getIntExtra("group_position", -1);

                    try {
                        MyGroupDao.updateGroup(this, groupId, position, strName, strDesc);
                        
                        // Notify the user that the record has been updated successfully.
                        Toast toast = Toast.makeText(this, "Successfully updated my group!", Toast.LENGTH_SHORT);
                        toast.show();
                        
                        // Refresh the list adapter
                        refreshList();
                        
                    } catch(JSONException e) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                    // The break sits inside the if, so a non-OK result for request 109 falls
                    // through to default.
                    break;
                } 
                // any other result is passed on to the default handling
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
    
}
