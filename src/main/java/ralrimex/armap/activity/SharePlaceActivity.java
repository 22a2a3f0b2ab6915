package ralrimex.armap.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import ralrimex.armap.R;

/**
 * Hands the name and coordinates of a place to the system's share chooser: MYPLACE_TYPE 4 is the
 * current location, 5 a chosen place. A lat or lon of -1 means there is no fix yet.
 */
public class SharePlaceActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String strName = intent.getStringExtra("name");
        double lat = intent.getDoubleExtra("lat", -1);
        double lon = intent.getDoubleExtra("lon", -1);

        if (lat == -1 || lon == -1) {
            Toast.makeText(this, R.string.location_unknown, Toast.LENGTH_LONG).show();
        } else {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, strName + ": " + lat + ", " + lon);
            startActivity(Intent.createChooser(sendIntent, getString(R.string.share_place_via)));
            setResult(RESULT_OK);
        }
        finish();
    }
}
