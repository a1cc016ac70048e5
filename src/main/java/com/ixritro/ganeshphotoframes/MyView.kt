package com.ixritro.ganeshphotoframes

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.EmbossMaskFilter
import android.graphics.MaskFilter
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Finger drawing over the photo: a stroke goes into the view's own bitmap through mCanvas, first
 * with mSecondPaint (the outline), then with mPaint carrying the brush's mask filter mBlur.
 */
class MyView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var mPaint: Paint? = null
    var mSecondPaint: Paint? = null
    var mBlur: MaskFilter? = null
    var mCanvas: Canvas? = null
    private var mBitmap: Bitmap? = null
    private val mPath = Path()
    private var mX = 0f
    private var mY = 0f

    init {
        setBackgroundColor(Color.TRANSPARENT)
    }

    fun initDrawing() {
        applyBrushMode1(true)
    }

    // reset starts from new paints, dropping what the eraser or an earlier brush set on them
    private fun brush(reset: Boolean, color: Int, width: Float, outline: Int = Color.TRANSPARENT, outlineWidth: Float = width): Paint {
        if (reset || mPaint == null) {
            mPaint = Paint()
            mSecondPaint = Paint()
        }
        for (p in listOf(mPaint!!, mSecondPaint!!)) {
            p.isAntiAlias = true
            p.style = Paint.Style.STROKE
            p.strokeJoin = Paint.Join.ROUND
            p.strokeCap = Paint.Cap.ROUND
        }
        mPaint!!.color = color
        mPaint!!.strokeWidth = width
        mSecondPaint!!.color = outline
        mSecondPaint!!.strokeWidth = outlineWidth
        mBlur = null
        return mPaint!!
    }

    fun applyBrushMode0(reset: Boolean) {
        brush(reset, Color.RED, 6f)
    }

    fun applyBrushMode1(reset: Boolean) {
        brush(reset, Color.BLUE, 12f)
    }

    fun applyBrushMode2(reset: Boolean) {
        brush(reset, Color.GREEN, 24f)
        mBlur = BlurMaskFilter(10f, BlurMaskFilter.Blur.NORMAL)
    }

    fun applyBrushMode3(reset: Boolean) {
        brush(reset, Color.YELLOW, 24f)
        mBlur = EmbossMaskFilter(floatArrayOf(1f, 1f, 1f), 0.4f, 6f, 3.5f)
    }

    fun applyBrushMode5(reset: Boolean) {
        brush(reset, Color.MAGENTA, 12f).pathEffect = DashPathEffect(floatArrayOf(30f, 20f), 0f)
    }

    fun applyBrushMode6(reset: Boolean) {
        brush(reset, Color.WHITE, 8f, Color.CYAN, 24f)
    }

    fun applyBrushMode7(reset: Boolean) {
        brush(reset, Color.argb(128, 255, 128, 0), 40f)
    }

    fun applyBrushMode8(reset: Boolean) {
        brush(reset, Color.BLACK, 16f)
        mBlur = BlurMaskFilter(12f, BlurMaskFilter.Blur.SOLID)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w > 0 && h > 0) {
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            mCanvas = Canvas(mBitmap!!)
        }
    }

    private fun stroke(canvas: Canvas?) {
        mSecondPaint?.let { canvas?.drawPath(mPath, it) }
        mPaint?.let { canvas?.drawPath(mPath, it) }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mBitmap?.let { canvas.drawBitmap(it, 0f, 0f, null) }
        // An eraser stroke (CLEAR) would cut through the whole view; it acts on the bitmap only.
        if (mPaint?.xfermode == null) stroke(canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mPaint?.maskFilter = mBlur
                mPath.reset()
                mPath.moveTo(x, y)
                mX = x
                mY = y
            }
            MotionEvent.ACTION_MOVE -> {
                mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2)
                mX = x
                mY = y
                if (mPaint?.xfermode != null) stroke(mCanvas)
            }
            MotionEvent.ACTION_UP -> {
                mPath.lineTo(x, y)
                stroke(mCanvas)
                mPath.reset()
            }
            else -> return false
        }
        invalidate()
        return true
    }
}
