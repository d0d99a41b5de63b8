/*
 * Builds a non-cancelable alert dialog whose custom layout holds a title text and, when showAd is
 * set, the adView made in init. The constructor gives adView an ad unit string chosen by isTest
 * and attaches an AdLayoutListener; only when showAd is true does it also set a size and call b
 * with a request. showDialog can be called after construction; each button gets a
 * ButtonClickListener that maps the pressed button and msgType to one of listener's four
 * callbacks.
 */
package app.ads

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.belveren.mathgameforkids.R

/**
 * This file display the Banner Ads in Dialog Form
 */
class BannerAdDialog (listener: AdEventListener, myCtx: Context, isTest: Boolean, showAd: Boolean) {
    @JvmField var loaded  = false
    //This will be called after dialog closed
    val listener: AdEventListener
    val context: Context
    val showAd: Boolean
    @JvmField val adView: b.e.b.a.a.h_2

    init {
        this.listener = listener
        this.context = myCtx
        this.showAd = showAd
        this.adView = b.e.b.a.a.h_2(myCtx)
        // isTest picks between two ad unit id string resources.
        this.adView.setAdUnitId(myCtx.getString(if (isTest) R.string.adunitidBannerTest else R.string.adunitidBannerClose))
        this.adView.setAdListener(AdLayoutListener(this))
        // Without showAd no size or request is set, and showDialog leaves adView out of the
        // layout.
        if (this.showAd) {
            val adRequest = b.e.b.a.a.e(b.e.b.a.a.e.a())
            this.adView.setAdSize(b.e.b.a.a.f_2.e)
            this.adView.b(adRequest)
        }
    }

    /**
     * positiveText may be null; title and message are set only when non-empty, an empty btnSecond
     * means no negative button, and strMsg becomes the title text unless msgType is EXIT.
     */
    fun showDialog(title: String, message: String, positiveText: String?,
                   btnSecond: String, strMsg: String, msgType: String ) {
        //We will show a Banner Ad here
        this.adView.d();
        val builder = AlertDialog.Builder(this.context)
        if (title.isNotEmpty()) builder.setTitle(title)
        if (message.isNotEmpty()) builder.setMessage(message)
        // Not cancelable, so the dialog closes only through a button, and every close reaches
        // listener through a ButtonClickListener.
        builder.setCancelable(false)
        builder.setPositiveButton(positiveText, ButtonClickListener(0, this, msgType))
        if (btnSecond.isNotEmpty()) builder.setNegativeButton(
            btnSecond,
            ButtonClickListener(1, this, msgType)
        )
        val inflater =
            this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogLayout: View = inflater.inflate(R.layout.dlg_bannerads_exit_app, null)
        builder.setView(dialogLayout)
        val tvDialogTitle: TextView = dialogLayout.findViewById(R.id.tv_title)

        // Exact, case-sensitive match: only "EXIT" shows the exitApp string; any other type shows
        // strMsg.
        val isExit: Boolean = msgType == "EXIT"

        if (isExit) {
            tvDialogTitle.text = this.context.resources.getString(R.string.exitApp);
        } else {
            tvDialogTitle.text = strMsg;
        }
        TextViewCompat.setAutoSizeTextTypeWithDefaults(tvDialogTitle, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
        if (this.showAd) {

            val layoutAds: LinearLayout = dialogLayout.findViewById(R.id.ll_ads)
            // A View can have only one parent, so adView is detached from an earlier dialog layout
            // before being added; removeAllViews also clears that old parent's other children.
            if (this.adView.parent != null) {
                val parentViewGroup = adView.parent as ViewGroup
                parentViewGroup.removeAllViews()
            }
            layoutAds.removeAllViews()
            layoutAds.addView(this.adView)
        }

        val dialog = builder.create()
        dialog.show()
    }

    class ButtonClickListener(val buttonIndex: Int, val owner: BannerAdDialog,
                              val msgType: String): DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            // Index 0 is the positive button, 1 the negative one; any other index throws. On EXIT,
            // the positive one ("Yes") leaves through onClose and the negative one ("No") stays.
            when (buttonIndex) {
                // Outside EXIT the positive button reports onShow.
                0 -> {
                    if (msgType == "EXIT") //Positive button clicked
                        owner.listener.onClose()
                    else
                        owner.listener.onShow()
                }
                // Outside EXIT the negative button reports onError.
                1 -> if (msgType == "EXIT") {//Negative button clicked
                    owner.listener.onLoad()
                } else {
                    owner.listener.onError()
                }
                else -> throw NullPointerException()
            }
        }
    }

}
