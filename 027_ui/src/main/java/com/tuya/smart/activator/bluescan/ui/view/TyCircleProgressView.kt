/*
 * Draws a ring-shaped progress indicator with a small filled rounded square at its centre.
 * onSizeChanged and the size setters compute geometry into two RectF fields, and onDraw only reads
 * them: it paints the background ring, then the foreground arc, then the square on top. Setters
 * only change fields, so a caller must call refresh to redraw.
 */
package com.tuya.smart.activator.bluescan.ui.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.tuya.smart.theme.TyTheme

/**
 * Converts dp to pixels using the system display density. The added 0.5 makes callers that
 * truncate with toInt round to the nearest pixel; for example, 8 dp at density 2.75 gives 22.5,
 * which truncates to 22.
 */
fun dp(dp: Int): Float {
    val scale = Resources.getSystem().displayMetrics.density
    return (dp * scale + 0.5f)
}



class TyCircleProgressView @JvmOverloads constructor(context: Context, attrs:AttributeSet? = null, defStyle:Int = 0) : View(context, attrs, defStyle){
    private var w = 0f
    private var h = 0f
    private var fgColor = TyTheme.m4                  // 前景色
    private var bgColor = TyTheme.B3().n7             // 圆环背景色

    private val rectRound = RectF()
    private var rectRoundWidth = dp(8)                // 中心圆角矩形横竖宽度
    private var rectRoundAngle = dp(1)                // 中心圆角矩形圆角角度

    private var rectCircle = RectF()
    private var rectCircleRadius = 0f
    private var rectCircleStroke = dp(2)

    /**
     * Not clamped. onDraw turns it into degrees at 0.36 per unit, so a value of 1000 closes the
     * ring.
     */
    private var progress = 0f                         // 进度
    /**
     * Both draw passes share this one Paint, so each pass sets its own style, stroke and colour
     * before drawing.
     */
    private val paint = Paint().apply {
        isAntiAlias = true
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        this.w = w.toFloat()
        this.h = h.toFloat()

        // 初始化中心圆角矩形
        initRoundRect()
        // 初始化圆环圆形
        initCircleRect()
    }

    private fun initRoundRect(){
        rectRound.left = w / 2 - rectRoundWidth / 2
        rectRound.top = h / 2 - rectRoundWidth / 2
        rectRound.right = w / 2 + rectRoundWidth / 2
        rectRound.bottom = h / 2 + rectRoundWidth / 2
    }

    private fun initCircleRect(){
        // The radius comes from the width alone, inset by the stroke on both sides. A 66 px view
        // with a 6 px stroke gives radius 27 centred at 33, which matches the arc bounds 6..60
        // when the view is square.
        rectCircleRadius = (w - 2 * rectCircleStroke) / 2
        rectCircle.left = 0F + rectCircleStroke
        rectCircle.top = 0F + rectCircleStroke
        rectCircle.right = w - rectCircleStroke
        rectCircle.bottom = h - rectCircleStroke
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        drawCircle(canvas)
        drawRoundRect(canvas)
    }

    private fun drawCircle(canvas: Canvas?){
        canvas?.let {
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = rectCircleStroke
            paint.color = bgColor
            it.drawCircle(w / 2, h / 2, rectCircleRadius, paint)
            paint.color = fgColor
            // The sweep starts at -90 degrees (the top) and runs clockwise; a progress of 250
            // gives 90 degrees, a quarter ring.
            val angle = progress * 0.36F
            it.drawArc(rectCircle, -90F, angle, false, paint)
        }
    }

    private fun drawRoundRect(canvas: Canvas?){
        canvas?.let {
            paint.style = Paint.Style.FILL
            paint.color = fgColor
            it.drawRoundRect(rectRound, rectRoundAngle, rectRoundAngle, paint)
        }
    }

    /**
     * 设置进度
     */
    fun setProgress(progress: Float){
        this.progress = progress
    }

    /**
     * 设置中心圆角矩形宽度
     */
    fun setRoundWidth(width: Float){
        // This recompute uses the current w and h. If it runs before layout they are 0, but
        // onSizeChanged later rebuilds the square around the real centre using this width.
        this.rectRoundWidth = width
        // 重新初始化圆角矩形
        initRoundRect()
    }

    /**
     * 设置圆圈宽度
     */
    fun setCircleStrokeWidth(stroke: Float){
        this.rectCircleStroke = stroke
        // 重新初始化圆圈
        initCircleRect()
    }

    /**
     * 设置圆圈前景颜色
     */
    fun setForegroundColor(color: Int){
        this.fgColor = color
    }

    /**
     * 设置圆圈背景颜色
     */
    fun setCircleBackgroundColor(color: Int){
        this.bgColor = color
    }

    /**
     * 刷新视图
     */
    fun refresh(){
        invalidate()
    }
}
