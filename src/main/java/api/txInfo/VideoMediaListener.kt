/*
 * Reacts to playback events of one native video ad; only full-screen changes do anything, turning
 * sound on when entering full screen and off when leaving it.
 */
package api.txInfo

import com.qq.e.ads.nativ.MediaListener
import com.qq.e.ads.nativ.NativeMediaADData
import com.qq.e.comm.util.AdError

/**
 * 视频广告播放状态的监听器，设置广告的视频相关事件。
 */
class VideoMediaListener(private val mediaAd: NativeMediaADData) : MediaListener {
    /**
     * The ready, start, pause, complete, error and button callbacks are left empty.
     */
    override fun onVideoReady(videoDuration: Long) {
    }

    override fun onVideoStart() {
    }

    override fun onVideoPause() {
    }

    override fun onVideoComplete() {
    }

    override fun onVideoError(error: AdError) {
    }

    override fun onReplayButtonClicked() {
    }

    override fun onADButtonClicked() {
    }

    override fun onFullScreenChanged(inFullScreen: Boolean) {
        // 全屏时打开声音，退出全屏时关闭声音
        if (inFullScreen) {
            mediaAd.setVolumeOn(true)
        } else {
            mediaAd.setVolumeOn(false)
        }
    }
}
