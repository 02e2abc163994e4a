/*
 * Draws a horizontal progress track of step icons joined by connector lines, and drives it from a
 * single counter. setStepData stores the step list and schedules setCurrentStep. setCurrentStep
 * checks the counter and calls onStepChange, which rebuilds every child: even child positions
 * become Step views and odd positions become ConnectLine views. The line whose position equals the
 * counter animates its bar, and when that animation ends it calls setCurrentStep again, so the
 * counter moves on to the next Step by itself. Layout then places the children left to right, each
 * one overlapping the previous child by one step width.
 */
package com.tuya.smart.deviceconfig.viewutil

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilderSupplier
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.extension.dp2px

/**
 * Children are created only by onStepChange, and each change removes all of them, so views added
 * from outside do not survive a step change.
 */
class StepGroup : ViewGroup {

    private val mDashLineItemColor = Color.parseColor("#C6C6C6")
    private val mSolidLineColor = Color.parseColor("#FF5A28")
    /**
     * Position in the child sequence, not a step number: even values point at a Step and odd
     * values at a ConnectLine, while 2 * count - 1 means every child is done.
     */
    private var mCurrentStep: Int = 0
    /**
     * Null until setStepData runs, and setCurrentStep throws while it is null.
     */
    private var mStepDatas: List<StepData>? = null


    private val mStepWidth: Int
        get() = dp2px(20, context)

    private val mStepCount: Int
        get() = mStepDatas?.size ?: 0


    /**
     * Space left for each connector after all icons plus two extra icon widths, split over the
     * gaps between steps. With measuredWidth 300, mStepWidth 20 and 3 steps: (300 - 60 - 40) / 2 =
     * 100. It reads measuredWidth, so its value depends on this view having been measured.
     */
    private val mDashLineWidth: Int
        get() = (measuredWidth - mStepCount.times(mStepWidth) - 2 * mStepWidth) / (mStepCount - 1)

    private val mDashLineHeight: Int
        get() = dp2px(5, context)

    val step: Int
        get() = mCurrentStep


    /**
     * Each child starts mStepWidth before the previous child's right edge, so connectors slide
     * under the icons; Steps take the full height, and lines are dropped by half a step width.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var left = 0
        for (index in 0 until childCount) {
            when (val childView = getChildAt(index)) {
                is Step -> {
                    childView.layout(left, 0, left + childView.measuredWidth, measuredHeight)
                    left += childView.measuredWidth - mStepWidth
                }
                else -> {
                    childView.layout(left, mStepWidth / 2, left + childView.measuredWidth, childView.measuredHeight + mStepWidth / 2)
                    left += childView.measuredWidth - mStepWidth
                }
            }
        }
    }

    /**
     * Children get the parent's specs (ConnectLine ignores them and sizes itself); super.onMeasure
     * then sizes this view from the specs alone, not from its children.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Only the first list is ever kept; later calls change only the step.
     */
    fun setStepData(stepDatas: List<StepData>, currentStep: Int = 0) {
        if (mStepDatas == null) {
            mStepDatas = stepDatas
        }
        // Posted, so the rebuild runs on a later turn of the main thread instead of inside this
        // call.
        post {
            setCurrentStep(currentStep)
        }
    }

    /**
     * 设置步骤
     * @param step 值为 0 ~ mStepDatas.size * 2 - 1.默认是currentStep+1
     */
    fun setCurrentStep(step: Int = mCurrentStep + 1) {
        // With 3 steps the valid range is 0..5, and 5 marks every Step done and both lines filled.
        mStepDatas?.let {
            if (step < 0 || step > it.size * 2 - 1) {
                throw IllegalArgumentException("step not in 0 ~ ${it.size * 2 - 1}")
            } else {
                this.mCurrentStep = step
            }
        } ?: throw IllegalStateException("must com.tuya.smart.activator.common.call setStepData before")

        onStepChange()

    }

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * 状态变化
     */
    private fun onStepChange() {
        // Removing the old children detaches the old lines, whose onDetachedFromWindow drops their
        // end callbacks.
        removeAllViews()
        var isAddStep = true
        // This copy is consumed from the front, one StepData per Step view, so list order is
        // screen order.
        val copyList = mStepDatas?.let { ArrayList<StepData>(it) }
        // For example, 3 steps give 5 children: Step, line, Step, line, Step.
        val totalViewCount = 2 * mStepCount - 1
        for (index in 0 until totalViewCount) {

            // The flag alternates and starts with a Step, so Steps land on even indices and lines
            // on odd ones.
            if (isAddStep) {
                //展示文字+图片
                val status = when {
                    (index == mCurrentStep) -> Step.STATU_LOADING
                    (index < mCurrentStep) -> Step.STATU_DONE
                    else -> Step.STATU_ORIGIN
                }
                if (copyList != null) {
                    addView(Step(context, copyList.removeAt(0), status))
                }
            } else {
                //展示虚线
                addView(ConnectLine(context, mDashLineWidth, mDashLineHeight,
                    (index == mCurrentStep), (index < mCurrentStep)) {
                    // Runs when this line's animation ends and moves the counter from this odd
                    // index on to the next Step.
                    setCurrentStep()
                })
            }

            isAddStep = !isAddStep
        }

        requestLayout()

    }

    /**
     * Icon plus caption; status picks the static origin image, an animated loading image, or the
     * done image.
     */
    private class Step : LinearLayout {
        companion object {
            const val STATU_ORIGIN = 1
            const val STATU_LOADING = 2
            const val STATU_DONE = 3
        }

        constructor(context: Context, data: StepData, status: Int) : super(
            context
        ) {
            orientation = VERTICAL

            inflate(context, R.layout.config_step_group_step, this)
            findViewById<TextView>(R.id.tvStep).setText(data.descResId)
            when (status) {
                STATU_ORIGIN -> {
                    findViewById<SimpleDraweeView>(R.id.mStepIv).setImageResource(data.originImageResId)
                    findViewById<TextView>(R.id.tvStep).setTextColor(Color.parseColor("#C1C1C1"))
                }

                STATU_LOADING -> {
                    // The res-scheme URI points at the loading drawable, so the image pipeline can
                    // load it and play its animation.
                    val uri = Uri.Builder()
                        .scheme("res")
                        .path((R.drawable.config_progress_loading).toString())
                        .build()

                    // Built on the image pipeline the app set up for its views.
                    findViewById<SimpleDraweeView>(R.id.mStepIv).controller =
                        PipelineDraweeControllerBuilderSupplier(context).get()
                            .setUri(uri)
                            .setAutoPlayAnimations(true)
                            .build()
                    findViewById<TextView>(R.id.tvStep).setTextColor(Color.parseColor("#495054"))
                }
                // In this state the caption keeps the text colour defined by the layout.
                STATU_DONE -> {
                    findViewById<SimpleDraweeView>(R.id.mStepIv).setImageResource(R.drawable.config_progress_done)
                }

            }
        }
    }

    /**
     * Fixed-size bar between two Steps: animate runs its progress from 0 to 100, fill shows it
     * full, and with neither the bar keeps the layout's value; onStepChange never passes both as
     * true.
     */
    private class ConnectLine : ViewGroup {
        private var mAnimator: Animator? = null
        
        constructor(
            context: Context,
            lineWidth: Int,
            lineHeight: Int,
            animate: Boolean = false,
            fill: Boolean,
            listener: () -> Unit
        ) : super(context) {
            this.lineWidth = lineWidth
            this.lineHeight = lineHeight
            this.animate = animate
            this.fill = fill

            inflate(context, R.layout.config_step_group_progress, this)
            if (animate) {
                val animator =
                    ObjectAnimator.ofInt(findViewById<ProgressBar>(R.id.mProgress), "progress", *intArrayOf(0, 100)).apply {
                    duration = 1000

                }
                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        listener()
                    }
                })
                animator.start()
                mAnimator = animator
            }
            if (fill) {
                findViewById<ProgressBar>(R.id.mProgress).progress = 100
            }

        }

        val lineWidth: Int
        val lineHeight: Int
        val animate: Boolean
        val fill: Boolean

        override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
            if (childCount == 0) {
                return
            }
            val childView = getChildAt(0)
            childView.layout(0, 0, childView.measuredWidth, childView.measuredHeight)
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            // The parent's specs are ignored: the child and this view are forced to exactly
            // lineWidth by lineHeight.
            measureChildren(
                MeasureSpec.makeMeasureSpec(lineWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(lineHeight, MeasureSpec.EXACTLY)
            )
            setMeasuredDimension(lineWidth, lineHeight)
        }

        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            // Removing the listeners stops a line detached by onStepChange from calling
            // setCurrentStep when its animation finishes.
            mAnimator?.removeAllListeners()
        }
    }


    /**
     * originImageResId is shown before the step is reached; descResId is the caption's string
     * resource.
     */
    data class StepData(val originImageResId: Int, val descResId: Int)
}
