/*
 * A view that strokes a full circle whose bounding oval is twice the view's size, so the circle is
 * centred on the view's bottom-right corner. The canvas is then rotated about the view's centre in
 * quarter turns, chosen by the cameraPosition attribute, so the visible arc faces a chosen corner.
 * Stroke size, colour list and position are read once from attributes; the colour follows drawable
 * state, and the bounds are rebuilt on size changes and in setStroke.
 */
package com.galtalor.video.mylibraryvideo.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galtalor.video.mylibraryvideo.R;

public class CameraQuarterCircle extends View {

	private int width;
	private int height;
	private int color;
	private Paint strokePaint;

	private RectF arcBounds;
	private RectF viewBounds;

	private float strokeSize;
	private ColorStateList strokeColor;
	
	private int cameraPosition;
	
	private int rotation; 
	
	public CameraQuarterCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs, 0);
	}

	public CameraQuarterCircle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs, defStyle);
	}

	public CameraQuarterCircle(Context context) {
		super(context);
		initAttributes(context, null, 0);
	}

	private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
		strokePaint = new Paint();
		
		final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CameraQuarterCircle, defStyle, 0);
		// Defaults: a 3 px stroke, no colour list, and position 0, which means no rotation.
		strokeSize 		= array.getDimension(R.styleable.CameraQuarterCircle_circleCameraStrokeSize, 3);
		strokeColor		=  array.getColorStateList(R.styleable.CameraQuarterCircle_circleCameraStrokeColor);
		cameraPosition 	=  array.getInt(R.styleable.CameraQuarterCircle_cameraPosition, 0);
		array.recycle();

		updatePaint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Rotates about the view's centre so the quarter arc moves to another corner.
		canvas.rotate(rotation, viewBounds.right/2, viewBounds.bottom/2);
		
		// A 360-degree sweep of an oval twice the view size; only the part inside the view shows.
		canvas.drawArc(arcBounds, 0, 360, false, strokePaint);
	}

	@Override
	protected void drawableStateChanged() {
		// The colour is refreshed before redrawing so the paint matches the new state.
		updateColor();
		invalidate();

		super.drawableStateChanged();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		width = w;
		height = h;

		updateBounds();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int measuredW = getMeasuredWidth();
		// Height is forced to the measured width, keeping the view square.
		setMeasuredDimension(measuredW, measuredW); //force height to be the same as width
	}

	private void updateBounds() {
		final int viewWidth 			= 2 * width;
		final int viewHeight 			= 2 * height;
		// The oval is inset by half the stroke so the stroke stays inside it; a 3 px stroke gives
		// an inset of 1 after truncation.
		final int roundedStrokeOffset 	= (int) (strokeSize / 2);

		arcBounds = new RectF(roundedStrokeOffset,
						roundedStrokeOffset,
						viewWidth - roundedStrokeOffset ,
						viewHeight - roundedStrokeOffset );
		
		viewBounds  = new RectF(0, 0, width, height);
		
		// Positions 1, 2 and 3 map to 90, 180 and 270 degrees; any other value means no rotation.
		if(cameraPosition == 1){
			rotation = 90;
		}else if(cameraPosition == 2){
			rotation = 180;
		}else if(cameraPosition == 3){
			rotation = 270;
		}else{
			rotation = 0;
		}
	}

	private void updatePaint() {
		strokePaint.setColor(color);
		strokePaint.setStrokeWidth(strokeSize);
		strokePaint.setAntiAlias(true);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStyle(Paint.Style.STROKE);
	}

	private void updateColor() {
		if (strokeColor != null) {
			// Without a colour list, color keeps its previous value, which starts as 0.
			color = strokeColor.getColorForState(getDrawableState(), 0);
		}
		updatePaint();
	}

	public void setStroke(float size, ColorStateList color) {
		strokeSize = size;
		strokeColor = color;

		updateColor();
		updateBounds();
		invalidate();
	}
}
