/*
 * Draws a row of rounded code boxes in place of the usual edit-text background, with one character
 * centred in each box and an outline on the box where the next character will go. The view watches
 * its own text. Each edit updates currentLength, redraws, and passes the change to the listener.
 * It reports completion when the length reaches figures and cuts off any characters beyond that.
 * onMeasure derives itemWidth from the available width, and onDraw lays the boxes out from it, so
 * drawing relies on a measure pass having run first. A touch focuses the view, puts the cursor at
 * the end and raises the keyboard.
 */
package com.ai.account

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

class VerificationCodeEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatEditText(context, attrs, defStyleAttr), TextWatcher {

    /**
     * Number of boxes and the most characters kept; defaults to 4 from the attributes.
     */
    private var figures: Int = 0
    private var verCodeMargin: Int = 0
    private var radius: Float = 0.toFloat()
    private var selectedBackgroundColor: Int = 0
    private var selectedBackgroundWidth: Int = 0
    private lateinit var boxPaint: Paint
    private lateinit var selectedPaint: Paint

    /**
     * Index of the box that gets the outline. It equals the text length, so with 2 characters box
     * 2 is outlined; once every box is full no index matches and no outline is drawn.
     */
    private var currentLength: Int = 0
    /**
     * Set only in onMeasure; onDraw subtracts the horizontal padding from it to get each box's
     * width.
     */
    private var itemWidth: Int = 0

    private var codeChangedListener: VerificationCodeListener? = null

    //定义一个解耦的回调接口
    interface VerificationCodeListener {
        fun onCodeCompleted(code: CharSequence?)
        fun onCodeChanged(s: CharSequence?, start: Int, before: Int, count: Int)
    }

    private fun color(@ColorRes id: Int): Int {
        return ContextCompat.getColor(context, id)
    }

    init {
        initAttributes(attrs)
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        // Runs after initAttributes because the paints read the selected color and stroke width
        // loaded there.
        initPaints()
        isFocusableInTouchMode = true
        super.addTextChangedListener(this)
    }

    private fun initAttributes(attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.VerCodeEditText)

        figures = ta.getInteger(R.styleable.VerCodeEditText_figures, 4)
        verCodeMargin = ta.getDimension(R.styleable.VerCodeEditText_verCodeMargin, 0f).toInt()
        // Falls back to 6dp when no radius is given; the outline width falls back to 1dp.
        radius = ta.getDimension(R.styleable.VerCodeEditText_radius, dp2px(6).toFloat())
        selectedBackgroundWidth = ta.getDimension(
            R.styleable.VerCodeEditText_selectedBackgroundWidth,
            dp2px(1).toFloat()
        ).toInt()
        selectedBackgroundColor = ta.getColor(
            R.styleable.VerCodeEditText_selectedBackgroundColor,
            color(R.color.color_ff9f9f9)
        )

        ta.recycle()

        //方框始终从左到右排列
        layoutDirection = View.LAYOUT_DIRECTION_LTR
    }

    /**
     * Truncates toward zero, so at a density of 2.75, 1dp becomes 2px rather than 3px.
     */
    private fun dp2px(dp: Int): Int {
        val r = context.resources
        val px = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
            r.displayMetrics
        )
        return px.toInt()
    }

    private fun showKeyboard(context: Context) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(this, InputMethodManager.SHOW_FORCED)
    }

    private fun initPaints() {
        selectedPaint = Paint()
        selectedPaint.color = selectedBackgroundColor
        selectedPaint.style = Paint.Style.STROKE
        selectedPaint.strokeWidth = selectedBackgroundWidth.toFloat()

        boxPaint = Paint().apply {
            isAntiAlias = true
            color = Color.parseColor("#061D4A")
        }
    }

    fun getScreenWidth(context: Context): Int {
        val dm = DisplayMetrics()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(dm)
        return dm.widthPixels                // 屏幕宽度
    }

    /**
     * Only redraws; itemWidth keeps its old value until the next measure pass.
     */
    fun setFigures(figures: Int) {
        this.figures = figures
        postInvalidate()
    }

    fun setVerCodeMargin(verCodeMargin: Int) {
        this.verCodeMargin = verCodeMargin
        postInvalidate()
    }

    fun setOnVerificationCodeChangedListener(listener: VerificationCodeListener?) {
        this.codeChangedListener = listener
    }

    fun setSelectedBackgroundColor(@ColorRes colorId: Int) {
        selectedBackgroundColor = color(colorId)
        // The paint is updated as well because onDraw strokes with selectedPaint, not with the
        // field.
        selectedPaint.color = selectedBackgroundColor
        postInvalidate()
    }

    fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        currentLength = text!!.length
        postInvalidate()
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        currentLength = text!!.length
        postInvalidate()
        if (null != codeChangedListener) {
            codeChangedListener!!.onCodeChanged(text, start, before, count)
        }
    }

    override fun afterTextChanged(s: Editable) {
        currentLength = text!!.length
        postInvalidate()
        // Fires on every edit that leaves exactly figures characters, so deleting and retyping the
        // last one reports completion again.
        if (text!!.length == figures) {
            if (null != codeChangedListener) {
                codeChangedListener!!.onCodeCompleted(text)
            }
        } else if (text!!.length > figures) {
            // The watcher is detached around the delete so trimming does not re-enter these
            // callbacks. For example, with figures 4, pasting "123456" leaves "1234".
            removeTextChangedListener(this)
            text!!.delete(figures, text!!.length)
            addTextChangedListener(this)
        }
    }

    override fun onDraw(canvas: Canvas) {
        currentLength = text!!.length
        val w = itemWidth - paddingLeft - paddingRight
        val h = measuredHeight - paddingTop - paddingBottom

        //绘制方框和选中框
        for (i in 0 until figures) {
            canvas.save()
            // Box i starts after i boxes and i gaps. With w 200 and a margin of 20, box 2 spans
            // 440 to 640.
            val left = i * w + verCodeMargin * i
            val right = left + w
            canvas.drawRoundRect(
                left.toFloat(),
                0f,
                right.toFloat(),
                h.toFloat(),
                radius,
                radius,
                boxPaint
            )

            // The stroke is centred on its path, so the outline is inset by half its width to keep
            // it inside the box.
            val offset = selectedBackgroundWidth / 2
            if (i == currentLength) {
                canvas.drawRoundRect(
                    (left + offset).toFloat(), offset.toFloat(), (right - offset).toFloat(), (h - offset).toFloat(),
                    radius, radius, selectedPaint!!
                )
            }
            canvas.restore()
        }

        //绘制文本
        val text = text.toString()
        for (i in 0 until text.length) {
            canvas.save()
            // Horizontal centre of box i; text is drawn with CENTER alignment at this x.
            val cx = i * w + verCodeMargin * i + w / 2
            val paint = paint
            paint.textAlign = Paint.Align.CENTER
            paint.color = currentTextColor

            val fontMetrics = paint.fontMetrics
            // Places the baseline so the glyph box is vertically centred. With top -40, bottom 10
            // and h 200, cy = (200-10-40)/2+40 = 115, so the glyphs span 75 to 125 around 100.
            val cy = (h - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top

            canvas.drawText(text[i].toString(), cx.toFloat(), cy, paint)
            canvas.restore()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthSize: Int
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            widthSize = MeasureSpec.getSize(widthMeasureSpec)
        } else {
            //否则使用屏幕宽度
            widthSize = getScreenWidth(context)
        }
        // Removes the gaps between boxes and splits the rest evenly. Width 1080, margin 24 and 4
        // boxes give (1080-72)/4 = 252, and any remainder is dropped.
        itemWidth = (widthSize - verCodeMargin * (figures - 1)) / figures //设置item大小

        val height = MeasureSpec.getSize(heightMeasureSpec)
        val heightSize: Int //Size为View的高度，由item大小决定
        // Without an exact height the view is made as tall as one box is wide, so the boxes come
        // out square when there is no padding.
        if (heightSpecMode != MeasureSpec.EXACTLY) {
            //如果布局高度写的是wrap_content就以item大小为准
            heightSize = itemWidth
        } else {
            heightSize = height
        }
        setMeasuredDimension(widthSize, heightSize)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            this.requestFocus()//获取焦点
            // Keeps the cursor at the end so new input appends into the outlined box.
            setSelection(text!!.length)//游标右移
            showKeyboard(context)
            // Returning false on the down event means the rest of the gesture is not delivered
            // here, and the base EditText's own touch handling does not run.
            return false
        }
        return super.onTouchEvent(event)
    }
}
