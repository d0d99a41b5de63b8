/*
 * Click handler that closes the given dialog, then writes zero to the OPENCOUNT preference through
 * the application-wide editor; apply() saves it without blocking the click.
 */
package app.ads

import android.app.Dialog
import android.content.Context
import android.view.View
import com.belveren.mathgameforkids.MainTTSApplication

class ResetCountClickListener(val dialog: Dialog, val mContext: Context) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
        // set the app open count back to zero
        (mContext.applicationContext as MainTTSApplication)
            .appSharedPreferencesEditor.putInt("OPENCOUNT", 0).apply()
    }
}
