// Stand-in for api.fullvideo.FullVideo_API_TT, the vendor's full-screen video ad API of the
// Toutiao wrapper, which no public registry serves. Only its listener type is used.
package api.fullvideo

interface FullVideo_API_TT {

    /**
     * Events of one full-screen video ad load.
     */
    interface TTFullVideoListener {
        fun onObShow()

        fun onObVideoBarClick()

        fun onObClose()

        fun onSkippedVideo()

        fun onFullScreenVideoCachedReady()

        fun onError(code: Int, message: String)

        fun onVideoComplete()
    }
}
