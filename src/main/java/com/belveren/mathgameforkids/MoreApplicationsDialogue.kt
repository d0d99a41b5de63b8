/*
 * Lists ProductInfo entries in a grid inside a window covering most of the screen, and opens a
 * tapped entry's store link. onCreate joins the key seed parts from MainTTSApplication,
 * AES-decrypts the Base64 payload into decryptedText and hands that text to a MoreAppsLoader. The
 * loader runs once inside a coroutine. The exit and cancel buttons end the activity with distinct
 * result codes for the caller, and onDestroy cancels the load job.
 */
package com.belveren.mathgameforkids

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.GridView
import app.ads.MoreApplicationAdapter
import app.ads.MoreAppsLoader
import app.ads.AsyncTaskCoroutine
import app.ads.ProductInfo
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

class MoreApplicationsDialogue : AppCompatActivity(), AdapterView.OnItemClickListener {
    lateinit var gridView: GridView
    var adapter:MoreApplicationAdapter? = null
    var exitButton:Button? = null
    var cancelButton:Button? = null
    var encryptedPayload = "sHkPlLLiGfSPY7C1Z0wknsxCYdaDPXwYHNlieVGc4TvkDW8QjyjA9tfrzQquJvK9kNVgQYKtDjtUftOrurY+aQ=="
    /**
     * Set once in onCreate and passed unchanged to MoreAppsLoader, null included.
     */
    var decryptedText: String? = ""
    val items = ArrayList<ProductInfo>()
    var offline = true
    var pendingMessage:String? = ""
    lateinit var app: MainTTSApplication
    /**
     * Kept so that onDestroy can cancel the load.
     */
    var loadJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.moreapplications_main)
        app = applicationContext as MainTTSApplication
        // The parts join in order 1 to 16; with one ASCII letter each, this gives 16 UTF-8 bytes,
        // which makes the spec an AES-128 key.
        val keySeedComplete = app.keySeedPart1 + app.keySeedPart2 + app.keySeedPart3 + app.keySeedPart4 + app.keySeedPart5 + app.keySeedPart6 + app.keySeedPart7 + app.keySeedPart8 + app.keySeedPart9 + app.keySeedPart10 + app.keySeedPart11 + app.keySeedPart12 + app.keySeedPart13 + app.keySeedPart14 + app.keySeedPart15 + app.keySeedPart16

        var appExclusions: String? = null
        try {
            val spec = SecretKeySpec(keySeedComplete.toByteArray(Charsets.UTF_8), "AES")
            // The bare "AES" name takes the provider's default mode and padding, so the payload
            // decrypts only if it was made with the same defaults.
            val cipher = Cipher.getInstance("AES")
            cipher.init(Cipher.DECRYPT_MODE, spec)
            // Any exception from Base64 decoding or doFinal, such as bad padding under a wrong
            // key, skips the assignment to appExclusions.
            val decoded = cipher.doFinal(Base64.decode(encryptedPayload, Base64.DEFAULT))
            appExclusions = String(decoded, StandardCharsets.UTF_8)
        } catch (e: Exception) {
            // A failed decryption leaves the text null
        }
        this.decryptedText = appExclusions

        offline = intent.getBooleanExtra("OFFLINE", true)
        gridView = findViewById<View>(R.id.MoreAppsGV) as GridView
        adapter =
            MoreApplicationAdapter(this, R.layout.moreapplications_items, items)
        gridView.adapter = adapter
        gridView.onItemClickListener = this
        exitButton = findViewById(R.id.btnExit)
        // Each button gets its own listener instance, whose index picks the branch in onClick.
        exitButton!!.setOnClickListener(DialogButtonListener(0))
        cancelButton = findViewById(R.id.btnCancel)
        cancelButton!!.setOnClickListener(DialogButtonListener(1))
        val h = resources.displayMetrics.heightPixels
        val w = resources.displayMetrics.widthPixels
        // Sizes the window to 95% of screen width and 90% of height: a 1080×2340 screen gives
        // 1026×2106 pixels.
        window.setLayout((w * 0.95).toInt(), (h * 0.9).toInt())
        val task = MoreAppsLoader(this, decryptedText)
        val params = arrayOf<Void>()
        val backgroundDispatcher = Dispatchers.Default
        val taskParams = params.copyOf()
        // A task may run only once
        if (task.status != AsyncTaskCoroutine.Status.PENDING) {
            when (task.status) {
                AsyncTaskCoroutine.Status.RUNNING -> throw IllegalStateException("Task is already running.")
                AsyncTaskCoroutine.Status.FINISHED -> throw IllegalStateException("Task has already been executed")
                else -> {}
            }
        }
        // The task is marked RUNNING before the coroutine starts, so the checks above would reject
        // a second run of the same object.
        task.status = AsyncTaskCoroutine.Status.RUNNING
        // onPreExecute and onResult run on the main thread, compute on Dispatchers.Default.
        // FINISHED is set before onResult sees the result.
        loadJob = GlobalScope.launch(Dispatchers.Main) {
            task.onPreExecute()
            // withContext suspends the main-thread coroutine without blocking the UI while compute
            // runs.
            val result = withContext(backgroundDispatcher) { task.compute(*taskParams) }
            task.status = AsyncTaskCoroutine.Status.FINISHED
            task.onResult(result)
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        // Network is checked first; the item's store link is parsed as the URI opened with
        // ACTION_VIEW.
        if (app.isNetworkAvailable()) {
            val item = gridView.adapter.getItem(position) as ProductInfo
            val mIntent = Intent(Intent.ACTION_VIEW)
            mIntent.data = Uri.parse(item.storeLink)
            startActivity(mIntent)
        } else {
            // Because it is not cancellable, the notice closes only through OK.
            val mDialog = AlertDialog.Builder(this@MoreApplicationsDialogue)
            mDialog.setTitle("No Internet!")
            mDialog.setIcon(R.drawable.nointernet)
            mDialog.setMessage("You are not connected to internet.")
            mDialog.setPositiveButton("OK", null)
            mDialog.setCancelable(false)
            mDialog.create().show()
        }
    }

    // Index 0 closes with result 555 (exit), index 1 with result 556 (cancel)
    private inner class DialogButtonListener(private val index: Int) : View.OnClickListener {

        override fun onClick(v: View) {
            when (index) {
                 0 -> {
                     val mIntent = Intent()
                     // The empty intent carries no extras; the caller tells exit from cancel only
                     // by the result code.
                     setResult(555, mIntent)
                     finish()
                 }
                 1 -> {
                     val nIntent = Intent()
                     setResult(556, nIntent)
                     finish()
                 }
             }
        }
    }

    // A load still running when the window goes is cancelled, so its result never reaches it
    override fun onDestroy() {
        loadJob?.cancel()
        super.onDestroy()
    }

    // Back is ignored; the dialog closes only through its buttons
    override fun onBackPressed() {
    }

}
