/*
 * Full-screen video player screen that opens with a shared-element transition and takes the video
 * URL from an intent extra. initView binds the SeekBar, sets the source and starts playback.
 * initEvent then attaches the close, play/pause and completion handlers. onResume and onPause tie
 * playback to the activity's visibility. checkPlayBtn is the one toggle that changes the icon and
 * the player state together.
 */
package com.tuya.smart.deviceconfig.base.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.SeekBar
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.extension.res2Color
import com.tuya.smart.deviceconfig.base.factory.ActivityFactory
import com.tuya.smart.deviceconfig.viewutil.VideoPlayView
import kotlinx.android.synthetic.main.config_activity_play_video.*

class ConfigPlayVideoActivity : DefaultBaseActivityImpl() {

    companion object : ActivityFactory() {

        override fun getIntent(context: Context): Intent {
            return Intent(context, ConfigPlayVideoActivity::class.java)
        }

        const val VIDEO_URL = "video_url"

        fun actionStart(activity: Activity?, url: String, view: View) {
            if (null != activity) {
                // The view is paired with the transition name "share", and the target layout must
                // use the same name for the shared-element animation to match.
                val build = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, Pair.create(view, "share"))
                activity.startActivity(getIntent(activity).putExtra(VIDEO_URL, url), build.toBundle())
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.config_activity_play_video
    }

    override fun initView() {
        super.initView()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.statusBarColor = R.color.config_303030.res2Color(this)
        }
        val mSeekBar = findViewById<SeekBar>(R.id.mSeekBar)
        videoPlayView.setUpSeekbar(mSeekBar)
        // A missing extra becomes an empty string rather than null, so setSource always receives a
        // value.
        val videlUrl = intent?.getStringExtra(VIDEO_URL)?:""
        videoPlayView.setSource(videlUrl)
        videoPlayView.play()


    }

    override fun initEvent() {
        ivClose.setOnClickListener {
            finish()
        }
        ivPlayOrStop.setOnClickListener {
            checkPlayBtn()
        }
        // When playback ends, the icon is set to the same drawable that checkPlayBtn shows after
        // it pauses the player.
        videoPlayView.setOnCompletionListener {
            ivPlayOrStop.setImageResource(R.drawable.config_video_pause)
            videoPlayView.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        videoPlayView.play()
        checkPlayBtn()
    }

    override fun onPause() {
        super.onPause()
        videoPlayView.pause()
    }

    // The empty body makes the back key do nothing, which leaves the close button as the way out.
    override fun onBackPressed() {

    }

    /**
     * check play status
     */
    private fun checkPlayBtn() {
        // Each call reads the live player state and flips it, so the icon always matches the
        // action just taken.
        if (videoPlayView.isPlaying()) {
            ivPlayOrStop.setImageResource(R.drawable.config_video_pause)
            videoPlayView.pause()
        } else {
            ivPlayOrStop.setImageResource(R.drawable.config_video_play)
            videoPlayView.play()
        }
    }

}
