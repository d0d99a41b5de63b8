/*
 * Adapts a list of ProductInfo to list rows: each row shows the product title and an image taken
 * either from a drawable named by product.image or from a URI loaded with Picasso. Rows are
 * recycled through a ViewHolder kept in the view tag, so inflating and findViewById run only for
 * new rows. The context must be an Activity, since new rows use its layoutInflater.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.belveren.mathgameforkids.R
import androidx.core.content.ContextCompat
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

/**
 * Adapter for more products
 */
class MoreApplicationAdapter(context: Context, val layId: Int, val data: ArrayList<ProductInfo>) :
    ArrayAdapter<ProductInfo?>(
    context, layId, data
) {
    val resources: Resources = context.resources

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder: ViewHolder

        if (convertView == null) {
            val inflater = (context as Activity).layoutInflater
            convertView = inflater.inflate(layId, parent, false)
            holder = ViewHolder()
            holder.nameView = convertView.findViewById(R.id.MoreAppName)
            holder.imageView = convertView.findViewById(R.id.MoreAppScreen)
            convertView.tag = holder
        }
        else {
            holder = convertView.tag as ViewHolder
        }
        val product: ProductInfo = this.data[position]

        holder.nameView?.text = product.title
        // Items with a bundled image name a drawable in this package; getIdentifier returns 0 when
        // no drawable has that name.
        if (product.bundledImage) {
            // reflexively refer to the image in the drawable folder.
            val resId =  resources.getIdentifier(product.image,
                "drawable", this.context.packageName)
            // The !! throws if the layout has no MoreAppScreen view, and a resId of 0 makes
            // getDrawable throw Resources.NotFoundException.
            val ivIcon:ImageView = holder.imageView!!
            ivIcon.setImageDrawable(ContextCompat.getDrawable(this.context, resId))
        }
        else {
            // the shared Picasso instance
            val picassoInstance = Picasso.get()
            val path = product.image
            // A blank path (every character at or below space) throws before Picasso is asked, so
            // one bad item fails the whole getView call.
            if (path.trim { it <= ' ' }.isEmpty()) {
                throw IllegalArgumentException("Path must not be empty.")
            }
            // NO_CACHE skips the memory cache lookup, so each bind loads the image again instead
            // of reusing an in-memory copy.
            picassoInstance.load(Uri.parse(path)).memoryPolicy(MemoryPolicy.NO_CACHE).into(holder.imageView)
        }
        return convertView

    }

    /**
     * Both fields start null and are filled once when a row is inflated; nameView is used
     * null-safely while imageView is asserted non-null.
     */
    class ViewHolder {
        var nameView: TextView? = null
        var imageView: ImageView? = null
    }
}
