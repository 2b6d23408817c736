/*
 * Shows a list of content-feed entries, either native media ads or information items, in a
 * RecyclerView with one footer row at the end that shows a loading, no-more or error state. The
 * caller must set contentAds, context and clickListener before the view asks for rows, and picks
 * the int codes for the two view types and three footer states. getItemViewType finds the footer
 * by its position, onCreateViewHolder inflates a layout for each type, and onBindViewHolder fills
 * entry rows and reports exposure and clicks to each entry.
 */
package api.txInfo

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import c.a.a.b_2

import c.g.a.a.R

import com.qq.e.ads.ContentAdType
import com.qq.e.ads.contentad.ContentAdData
import com.qq.e.ads.contentad.ContentData
import com.qq.e.ads.contentad.ContentType
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.NativeMediaADData

class LoadMoreAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var clickListener: OnContentClickListener
    lateinit var context: Context

    /**
     * Row type codes compared in getItemViewType, onCreateViewHolder and the span lookup; any
     * viewType other than itemViewType is inflated as the footer.
     */
    var itemViewType: Int = 0
    var footViewType: Int = 0

    // 加载中
    var loadingState: Int = 0

    /**
     * The three state codes are checked against footState in the order loading, no-more, error;
     * the first equal one decides the footer, and a footState that equals none of them leaves the
     * footer views as they were.
     */
    var noMoreState: Int = 0

    var errorState: Int = 0

    // 当前状态
    var footState: Int = 0
        set(value) {
            field = value
            // This rebinds every row, not just the footer, so each visible ad row is bound again
            // and reports its exposure once more.
            notifyDataSetChanged()
        }

    /**
     * Entries are cast according to their getType() result in onBindViewHolder; the list must be
     * set before getItemCount is first called.
     */
    lateinit var contentAds: List<ContentAdData>


    interface OnContentClickListener {
        fun onContentClick()
    }


    inner class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mediaView: MediaView = itemView.findViewById<View>(R.id.media_view) as MediaView
        val iconView: ImageView = itemView.findViewById<View>(R.id.img) as ImageView
        val titleView: TextView = itemView.findViewById<View>(R.id.title) as TextView
        val fromView: TextView = itemView.findViewById<View>(R.id.from) as TextView
        val timeView: TextView = itemView.findViewById<View>(R.id.time) as TextView
        val sizeView: TextView = itemView.findViewById<View>(R.id.imgSize) as TextView
    }

    inner class FootViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val progressBar: ProgressBar = itemView.findViewById<View>(R.id.pb_loading) as ProgressBar
        var loadingText: TextView = itemView.findViewById<View>(R.id.tv_loading) as TextView
        var endLayout: LinearLayout = itemView.findViewById<View>(R.id.ll_end) as LinearLayout
    }


    /**
     * An empty list gives zero rows, so no footer shows either; otherwise one footer follows the
     * entries, e.g. 5 entries give 6 rows with the footer at position 5.
     */
    override fun getItemCount() = if (contentAds.isNotEmpty()) contentAds.size + 1 else 0

    override fun getItemViewType(position: Int): Int {
        // Only the last position is the footer, so positions 0 to size-1 index directly into
        // contentAds.
        return if (position + 1 == itemCount) footViewType else itemViewType
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val manager = recyclerView.layoutManager
        // Only a GridLayoutManager present at attach time gets this lookup; with other managers
        // the footer is laid out like any row.
        if (manager is GridLayoutManager) {
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int) =
                    if (getItemViewType(position) == footViewType) {
                        // The footer spans the whole row, e.g. all 3 columns when spanCount is 3,
                        // while each entry takes one column.
                        manager.spanCount
                    } else {
                        1
                    }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is RecyclerViewHolder -> {
                val ad = contentAds[position]
                if (ad.getType() == ContentAdType.AD) {
                    ad as NativeMediaADData

                    b_2.d(context).a(ad.getIconUrl()).a(holder.iconView)
                    holder.titleView.text = ad.getTitle()
                    holder.fromView.text = "广告"
                    holder.timeView.text = ""

                    // Both views are hidden first so a recycled holder does not keep them from an
                    // earlier entry; only the video case below shows the media view again.
                    holder.mediaView.visibility = View.GONE
                    holder.sizeView.visibility = View.GONE

                    // Video is shown only for pattern type 2 once its video has loaded; an ad
                    // already playing keeps its binding and is only made visible, otherwise it is
                    // bound to this media view, started and given a listener that toggles sound
                    // with full screen.
                    if (ad.getAdPatternType() == 2 && ad.isVideoLoaded()) {
                        // 加载视频广告
                        if (ad.isPlaying()) {
                            holder.mediaView.visibility = View.VISIBLE
                        } else {
                            holder.mediaView.visibility = View.VISIBLE

                            ad.bindView(holder.mediaView, true)

                            ad.play()
                            ad.setMediaListener(VideoMediaListener(ad))
                        }
                    }

                    // Exposure is reported on every bind of this row, against the same ad_info
                    // container that takes the click.
                    val adInfo = holder.itemView.findViewById<View>(R.id.ad_info) as RelativeLayout

                    // 展示广告的时候调用这个埋点
                    ad.onExposured(adInfo)

                    // 监听广告点击事件（包括视频广告）
                    adInfo.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // The host listener is told first, then the ad receives the clicked
                            // view.
                            clickListener.onContentClick()

                            ad.onClicked(v)
                        }
                    })
                } else if (ad.getType() == ContentAdType.INFORMATION){
                    // 资讯
                    ad as ContentData
                    // A reused holder may still show a video ad's media view.
                    holder.mediaView.visibility = View.GONE
                    // With images, the first one is passed to the icon view and the count is
                    // shown, e.g. 3 images give the text 3图; with none the count view is hidden.
                    if (ad.getImages().size > 0) {
                        b_2.d(context).a(ad.getImages()[0]).a(holder.iconView)
                        holder.sizeView.visibility = View.VISIBLE
                        holder.sizeView.text = ad.getImages().size.toString() + "图"
                    } else {
                        holder.sizeView.visibility = View.GONE
                    }
                    holder.titleView.text = ad.getTitle()

                    // Only article and video content set the source and time texts; any other
                    // content type keeps whatever the recycled holder showed.
                    if (ad.getContentType() == ContentType.ARTICLE) {
                        // 对于文章类型的广告，需要展示来源和更新时间的信息
                        holder.fromView.text = ad.getFrom()
                        holder.timeView.text = ad.getElapseTime()
                    } else if (ad.getContentType() == ContentType.VIDEO) {
                        // Video content shows its source and label separated by three spaces, with
                        // an empty time.
                        holder.fromView.text = ad.getFrom() + "   " + ad.getLabel()
                        holder.timeView.text = ""
                    }

                    val contentAd = holder.itemView.findViewById<View>(R.id.contentContainer) as LinearLayout
                    // Exposure and clicks go to the contentContainer view, with the host listener
                    // called before the entry's own onClick.
                    ad.onExpouse(contentAd)

                    contentAd.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            clickListener.onContentClick()
                            ad.onClick(v)
                        }
                    })
                }

                // Entries with any other getType() value skip both branches and only get this tag,
                // so their views keep earlier content.
                holder.itemView.tag = holder
            }
            is FootViewHolder -> {
                when (footState) {
                    loadingState -> {
                        // While loading, progress and text show and the end layout is removed;
                        // no-more keeps the space of the first two as INVISIBLE, while error
                        // removes them and shows the end layout.
                        holder.progressBar.visibility = View.VISIBLE
                        holder.loadingText.visibility = View.VISIBLE
                        holder.endLayout.visibility = View.GONE
                    }
                    noMoreState -> {
                        holder.progressBar.visibility = View.INVISIBLE
                        holder.loadingText.visibility = View.INVISIBLE
                        holder.endLayout.visibility = View.GONE
                    }
                    errorState -> {
                        holder.progressBar.visibility = View.GONE
                        holder.loadingText.visibility = View.GONE
                        holder.endLayout.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any viewType that is not itemViewType falls through to the footer layout.
        if (viewType == itemViewType) {
            // Item 布局内容
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.info_item, parent, false)
            return RecyclerViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.refresh_footer, parent, false)
            return FootViewHolder(view)
        }
    }
}
