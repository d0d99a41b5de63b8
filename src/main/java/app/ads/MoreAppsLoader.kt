package app.ads

import com.belveren.mathgameforkids.MoreApplicationsDialogue
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import org.json.JSONArray
import org.json.JSONException

/**
 * Fills the dialog's product grid from a JSON array, read from a bundled asset when offline or
 * downloaded from appUrl otherwise.
 */
class MoreAppsLoader(
    val dialog: MoreApplicationsDialogue,
    val appUrl: String?
) :
    AsyncJob<Any?, Any?, Any?>() {

    override fun compute(vararg args: Any?): Any? {
        // This fallback is returned when the asset read or the download fails.
        var responseString: String? = dialog.pendingMessage
        if (dialog.offline) {
            try {
                val am = dialog.assets
                val inputStream = am.open("offline_moreapps.json")
                val size = inputStream.available()
                val buffer = ByteArray(size)
                inputStream.read(buffer)
                inputStream.close()
                responseString = String(buffer, StandardCharsets.UTF_8)
            } catch (e: IOException) {
                e.printStackTrace()
            }

        } else {
            var urlConnection: HttpURLConnection? = null
            try {
                val url = URL(appUrl)
                urlConnection = url.openConnection() as HttpURLConnection

                // Line breaks are dropped as lines are joined, and the joined text is trimmed
                // before it is returned.
                val reader = BufferedReader(InputStreamReader(urlConnection.inputStream))
                // build the string to store the response text from the server
                val response = StringBuilder()

                // read and store the entire JSON response
                while (true) {
                    val strLine = reader.readLine() ?: break
                    response.append(strLine)
                }
                return response.toString().trim()
            } catch (e: Exception) {
                /* could not fetch more apps json */
            } finally {
                // releases the connection and the stream that the reader wraps
                urlConnection?.disconnect()
            }

        }
        return responseString
    }

    override fun onResult(response: Any?) {
        // computation is done
        val responseString = response as String?
        if (responseString != null && responseString.isNotEmpty()) {
            try {
                // get the JSON array from the JSON string using class JSONArray
                val moreappsJsonArray = JSONArray(responseString)

                for (i in 0 until moreappsJsonArray.length()) {
                    // store each data obtained from JSONObjects of the JSONArray
                    val product = ProductInfo()
                    val entry = moreappsJsonArray
                        .getJSONObject(i)
                    // Strips any backslashes still present after JSON unescaping.
                    product.image = entry.getString("img").replace("\\", "")
                    product.title = entry.getString("title")
                    product.storeLink = entry.getString("playstore")
                    // Entries have a bundled image only when loaded from the offline asset.
                    product.bundledImage = dialog.offline
                    dialog.items.add(product)
                }
            } catch (e: JSONException) {
                // A malformed entry stops the loop, but items added before it stay and are still
                // shown.
                e.printStackTrace()
            }

            dialog.adapter?.notifyDataSetChanged()
            dialog.gridView.invalidateViews()
        }
    }
}
