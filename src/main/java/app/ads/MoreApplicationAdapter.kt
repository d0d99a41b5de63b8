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
import com.squareup.picasso.PicassoProvider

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
            // The adapter context must be an Activity, or this cast throws.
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
        // Rows read from the list given to the constructor.
        val product: ProductInfo = this.data[position]

        holder.nameView?.text = product.moreApplicationTitle
        // Enabled items name a drawable in this package; getIdentifier returns 0 when no drawable
        // has that name.
        if (product.enabled) {
            // reflexively refer to the image in the drawable folder.
            val resId =  resources.getIdentifier(product.moreApplicationImg,
                "drawable", this.context.packageName)
            val ivIcon:ImageView = holder.imageView!!
            ivIcon.setImageDrawable(h.i.c.a.c(this.context, resId))
        }
        else {
            // lazily create the shared Picasso instance
            if (b.i.a.s.b_4 == null) {
                synchronized(b.i.a.s::class.java) {
                    if (b.i.a.s.b_4 == null) {
                        val providerContext = PicassoProvider.n
                            ?: throw IllegalStateException("context == null")
                        val appContext = providerContext.applicationContext
                        val loader = b.i.a.r(appContext)
                        val cache = b.i.a.n(appContext)
                        val executor = b.i.a.u()
                        val transformer = b.i.a.s.e.a
                        val stats = b.i.a.z(cache)
                        val dispatcher = b.i.a.i_2(appContext, executor, b.i.a.s.a_3, loader, cache, stats)
                        b.i.a.s.b_4 = b.i.a.s(appContext, dispatcher, cache, null, transformer, null, stats, null, false, false)
                    }
                }
            }
            val picassoInstance = b.i.a.s.b_4
            val path = product.moreApplicationImg
            // Paths made only of whitespace or control characters, at or below ' ', are rejected
            // before parsing.
            if (path.trim { it <= ' ' }.isEmpty()) {
                throw IllegalArgumentException("Path must not be empty.")
            }
            val builder = b.i.a.w(picassoInstance, Uri.parse(path), 0)
            builder.d_3 = builder.d_3 or 1
            builder.a(holder.imageView, null)
        }
        return convertView

    }

    /**
     * Caches the row's views so findViewById runs once per inflated row, not on each rebind.
     */
    class ViewHolder {
        var nameView: TextView? = null
        var imageView: ImageView? = null
    }
}
