/*
 * Relative layout whose four corners can each be rounded by a separately sized radius. Each radius
 * defaults to 30 px and can be overridden by styled attributes when the view is inflated from XML.
 * On every drawing pass, the children are drawn into an offscreen layer. Then, for each corner
 * with a positive radius, a path covering the corner square minus its quarter circle is painted
 * with an erasing paint. Finally, the layer is composited back onto the canvas.
 */
package com.miredor.girl.redfish.ads.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.miredor.girl.redfish.R;

/**
 * 一个圆角的Layout，可以设置每个角的圆角弧度大小
 */

public class RoundLayout extends RelativeLayout {

    private Paint roundPaint;
    private float topLeftRadius = 30;
    private float topRightRadius = 30;
    private float bottomLeftRadius = 30;
    private float bottomRightRadius = 30;

    private Paint imagePaint;

    public RoundLayout(Context context) {
        this(context, null);
    }

    public RoundLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // getDimensionPixelSize converts each attribute to whole pixels and falls back to the 30
        // px default when the attribute is absent. A radius of zero skips that corner entirely.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.slashgirl_RoundLayout);
        topLeftRadius = typedArray.getDimensionPixelSize(R.styleable.slashgirl_RoundLayout_roundTopLeftRadius, (int) topLeftRadius);
        topRightRadius = typedArray.getDimensionPixelSize(R.styleable.slashgirl_RoundLayout_roundTopRightRadius, (int) topRightRadius);
        bottomLeftRadius = typedArray.getDimensionPixelSize(R.styleable.slashgirl_RoundLayout_roundBottomLeftRadius, (int) bottomLeftRadius);
        bottomRightRadius = typedArray.getDimensionPixelSize(R.styleable.slashgirl_RoundLayout_roundBottomRightRadius, (int) bottomRightRadius);
        typedArray.recycle();
        roundPaint = new Paint();
        roundPaint.setColor(Color.WHITE);
        roundPaint.setAntiAlias(true);
        roundPaint.setStyle(Paint.Style.FILL);
        // DST_OUT clears the existing pixels wherever this paint draws, so the corner paths become
        // transparent instead of white; only the paint's alpha affects the result.
        roundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        //控制图像显示的图层
        imagePaint = new Paint();
        // A null xfermode means the offscreen layer is composited back with normal source-over
        // blending when the canvas is restored.
        imagePaint.setXfermode(null);
    }


    /**
     * Order matters here. The layer must be saved before super draws the children, so that the
     * DST_OUT corners erase only the layer's pixels and not what lies behind the view. The restore
     * call then composites the trimmed layer.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        //将后续的内容绘制在单独的图层，离屏
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()),
                imagePaint,
                Canvas.ALL_SAVE_FLAG
        );
        //执行我们draw的其他逻辑，onDraw，child.draw
        super.dispatchDraw(canvas);
        drawTopLeft(canvas);
        drawTopRight(canvas);
        drawBottomLeft(canvas);
        drawBottomRight(canvas);
        canvas.restore();
    }

    private void drawTopLeft(Canvas canvas) {
        if (topLeftRadius > 0) {
            //画实心矩形
            Path path = new Path();
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            // Example with a radius of 30. The path runs from (0,30) to (0,0) to (30,0). It then
            // follows the 60x60 oval from -90 degrees, sweeping -90 degrees to (0,30), which
            // encloses the corner area outside the arc.
            path.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);
            path.close();
            //画一个圆心在右下角的扇形
            canvas.drawPath(path, roundPaint);
        }
    }

    private void drawTopRight(Canvas canvas) {
        if (topRightRadius > 0) {
            int width = getWidth();
            //画实心矩形
            Path path = new Path();
            path.moveTo(width - topRightRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, topRightRadius);
            // The oval's centre is (width-r, r). The arc starts at (width, r), where the path
            // already is, and sweeps back to (width-r, 0).
            path.arcTo(new RectF(width - topRightRadius * 2, 0, width, topRightRadius * 2), 0, -90);
            path.close();
            //画一个圆心在左下角的扇形
            canvas.drawPath(path, roundPaint);
        }
    }

    private void drawBottomLeft(Canvas canvas) {
        if (bottomLeftRadius > 0) {
            int height = getHeight();
            //画实心矩形
            Path path = new Path();
            path.moveTo(0, height - bottomLeftRadius);
            path.lineTo(0, height);
            path.lineTo(bottomLeftRadius, height);
            // The oval's centre is (r, height-r). The arc runs from (r, height), at 90 degrees, to
            // (0, height-r), at 180 degrees.
            path.arcTo(new RectF(0, height - bottomLeftRadius * 2, bottomLeftRadius * 2, height), 90, 90);
            path.close();
            //画一个圆心在右上角的扇形
            canvas.drawPath(path, roundPaint);
        }
    }

    private void drawBottomRight(Canvas canvas) {
        if (bottomRightRadius > 0) {
            int height = getHeight();
            int width = getWidth();
            //画实心矩形
            Path path = new Path();
            path.moveTo(width - bottomRightRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - bottomRightRadius);
            // The oval's centre is (width-r, height-r). The arc runs from (width, height-r), at 0
            // degrees, to (width-r, height), at 90 degrees, closing the bottom-right corner piece.
            path.arcTo(new RectF(width - bottomRightRadius * 2, height - bottomRightRadius * 2, width, height), 0, 90);
            path.close();
            //画一个圆心在左上角的扇形
            canvas.drawPath(path, roundPaint);
        }
    }
}
