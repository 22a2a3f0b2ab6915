package ralrimex.armap.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import ralrimex.armap.R;
import ralrimex.armap.util.CommonUtil;
import ralrimex.armap.util.Constants;

/**
 * <p>
 * The <code>Activity</code> that shows <b>a View with EditText fields for editing a place</b>. 
 * User type in name, description of the place and Save (or Cancel). 
 * </p>
 * 
 * <p>
 * XML view layout files used in this activity:
 * </p>
 * <table>
 * <tr><td>edit_myplace.xml</td> <td>This is the main layout of this Activity, it includes EditText fields, Save and Cancel buttons.</td></tr>
 * </table>
 * 
 */
public class EditMyPlaceActivity extends Activity implements View.OnClickListener, Constants {

    private static final String TAG = "EditMyPlaceActivity";

    private ImageButton btnSave;
    private ImageButton btnCancel;

    private EditText editMyPlace;
    private EditText editDesc;
    private TextView tvLat;
    private TextView tvLon;
    
    /**
     * Stays 0 when no "position" extra is given. It is returned unchanged so the caller can find
     * the edited row.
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

        setContentView(R.layout.edit_myplace);
        // Setup failures are only logged, and the screen remains with whatever was initialised.
        try{
            btnSave = (ImageButton) findViewById(R.id.btnSave);
            btnSave.setOnClickListener(this);
    
            btnCancel = (ImageButton) findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(this);
            
            editMyPlace = (EditText) findViewById(R.id.editMyPlace);
            editDesc = (EditText) findViewById(R.id.editDesc);
            tvLat = (TextView) findViewById(R.id.tvLat);
            tvLon = (TextView) findViewById(R.id.tvLon);
            
            Bundle extras = getIntent().getExtras();
            
            if (extras != null) {
                
                if (extras.get("name") != null) {
                    String strMyPlace = extras.getString("name");
                    editMyPlace.setText(strMyPlace);
                }
                
                if (extras.get("desc") != null) {
                    String strDesc = extras.getString("desc");
                    editDesc.setText(strDesc);
                }
                
                // Coordinates are shown read-only with full double precision, for example
                // "47.3769". They are not part of the result.
                if (extras.get("lat") != null) {
                    double latMyPlace = extras.getDouble("lat");
                    tvLat.setText(latMyPlace+"");
                }
                
                if (extras.get("lon") != null) {
                    double lonMyPlace = extras.getDouble("lon");
                    tvLon.setText(lonMyPlace+"");
                }
                
                if (extras.get("position") != null) {
                    mPosition = extras.getInt("position");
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
            // Back finishes without setting a result, unlike Save and Cancel.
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
        String strMyPlace;
        String strDesc;
        
        if (v == btnSave) {
            // Hide keyboard
            CommonUtil.closeKeyBoard(this);

            i = new Intent();
            strMyPlace = editMyPlace.getText().toString();
            strDesc = editDesc.getText().toString();
            
            // Only name, desc and position are returned. lat and lon are displayed but never sent
            // back.
            i.putExtra("name", strMyPlace);
            i.putExtra("desc", strDesc);
            i.putExtra("position", mPosition);

            setResult(RESULT_OK, i);
            finish();
        } else if (v == btnCancel) {
            // Cancel also reports RESULT_OK but with an empty intent. Only Save sets name, desc
            // and position.
            i = new Intent();
            setResult(RESULT_OK, i);
            finish();
        }
    }

}
