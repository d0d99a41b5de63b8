package app.ads

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.belveren.mathgameforkids.MainTTSApplication
import kotlin.jvm.internal.Ref

/**
 * rating holds the star count picked in the dialog; zero means no star was chosen yet.
 */
class RateClickListener(val rating: Ref.IntRef, val ratingDialog: Dialog, val mContext: Context) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (rating.element > 0) {
            ratingDialog.dismiss()
            // store a high open count once the user has rated
            (mContext.applicationContext as MainTTSApplication)
            .appSharedPreferencesEditor.putInt("OPENCOUNT", 99999).apply()
            // Ratings of 1 or 2 only close the dialog and store the count.
            if (rating.element >= 3) {
                // open the app's Play Store page for ratings of 3 stars or more
                val goToMarket = Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=" + mContext.packageName))
                mContext.startActivity(goToMarket)
            }
        } else
            Toast.makeText(mContext, "Please select stars to rate!", Toast.LENGTH_SHORT).show()
    }
}
