/*
 * Draws a 270-degree arc that turns continuously. Each onDraw paints the arc, advances its start
 * angle and asks for another frame on the next animation tick.
 */
package net.eldazo.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import net.eldazo.lib.util.UIUtil;

/**
 * 旋转的圆弧进度指示
 */
public class ProgressWheel extends View {

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    //圆弧起始角度
    private float mStartAngle;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setStrokeWidth(UIUtil.dipToPx(context, 3));
    }

    /**
     * 圆弧颜色
     */
    public void setBarColor(int color) {
        mBarPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke width keeps the stroke inside the padded area; with a 6 px
        // stroke, the arc's path sits 3 px in.
        float inset = mBarPaint.getStrokeWidth() / 2;
        mBounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(mBounds, mStartAngle, 270, false, mBarPaint);
        // 每帧转动，视图隐藏后不再绘制即停止
        mStartAngle = (mStartAngle + 6) % 360;
        postInvalidateOnAnimation();
    }
}
