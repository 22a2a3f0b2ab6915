package ralrimex.armap.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import ralrimex.armap.R;

public class MsgUtil {

    /**
     * Closes the given dialog and shows one that says the location is being refreshed.
     */
    public static Dialog showRefreshLocationDialog(Context context, Dialog pd) {
        return showProgressDialog(context, pd, R.string.refreshing_location);
    }

    /**
     * Closes the given dialog and shows one that says the places nearby are being loaded.
     */
    public static Dialog showLoadingDialog(Context context, Dialog pd) {
        return showProgressDialog(context, pd, R.string.loading_places);
    }

    public static void clearDialog(Dialog pd) {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    private static Dialog showProgressDialog(Context context, Dialog pd, int msgId) {
        clearDialog(pd);
        return ProgressDialog.show(context, null, context.getString(msgId), true, true);
    }
}
