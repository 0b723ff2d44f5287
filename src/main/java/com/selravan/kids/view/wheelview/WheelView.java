/*
 * Draws the adapter's items centred in the view, the current one in black and its neighbours in
 * grey, plus an optional label right of centre. Touch moves build up offset; each whole row of
 * drag shifts currentItem and removes one row from offset, so the text follows the finger. Lifting
 * or cancelling resets offset to zero. Row height is twice the text size, and onMeasure uses the
 * same height to fit itemCount rows.
 */
package com.selravan.kids.view.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical number wheel: the current item sits in the middle row between its neighbours, and a
 * drag of one row height moves it by one item (round the ends when cyclic).
 */
public class WheelView extends View {
	private NumericWheelAdapter adapter;
	private boolean cyclic;
	private String label;
	private int currentItem;
	/**
	 * The number of rows the view is measured to show; the default is 3.
	 */
	private int itemCount = 3;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastY;
	/**
	 * Pixels of drag not yet turned into a whole row, added to every row's y in onDraw.
	 */
	private float offset;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
	}

	public void setAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		// Re-applies the stored index so it is wrapped or clamped against the new adapter's item
		// count.
		setCurrentItem(currentItem);
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count > 0) {
			// With 10 items, cyclic mode turns -1 into (-1 % 10 + 10) % 10 = 9 and 12 into 2,
			// while non-cyclic mode clamps 12 to 9. With no adapter or zero items, the index is
			// stored unchanged.
			index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
		}
		currentItem = index;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * textSize is in raw pixels, unlike the constructor's 16 sp; requestLayout is needed because
	 * the measured height depends on both values.
	 */
	public void setTextSizeAndItemCount(int textSize, int itemCount) {
		paint.setTextSize(textSize);
		this.itemCount = itemCount;
		requestLayout();
	}

	private int itemHeight() {
		// A 40 px text size gives 80 px rows.
		return (int) (paint.getTextSize() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Three rows of 80 px ask for 240 px, which the parent's height spec may override.
		int height = resolveSize(itemHeight() * itemCount, heightMeasureSpec);
		int width = resolveSize((int) (paint.getTextSize() * 4), widthMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		float x = getWidth() / 2f;
		// ascent is negative, so subtracting half of descent plus ascent moves the baseline down
		// until the text's middle sits on the view's centre.
		float centerY = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
		// With itemCount 3 this runs k from -2 to 2, one row past each visible edge, so rows
		// partly dragged into view are still drawn.
		for (int k = -itemCount / 2 - 1; k <= itemCount / 2 + 1; k++) {
			int index = currentItem + k;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			paint.setColor(k == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(adapter.getItem(index), x, centerY + k * itemHeight() + offset, paint);
		}
		if (label != null) {
			paint.setColor(Color.BLACK);
			canvas.drawText(label, x + paint.getTextSize() * 1.5f, centerY, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Stops a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			// Dragging down makes offset positive. The cast truncates toward zero, so an offset of
			// 170 with 80 px rows gives 2 rows: currentItem drops by 2 and 10 px remain.
			int rows = (int) (offset / itemHeight());
			if (rows != 0) {
				int next = currentItem - rows;
				if (!cyclic && adapter != null) {
					next = Math.max(0, Math.min(next, adapter.getItemsCount() - 1));
				}
				// Keeps only the part of the drag that is smaller than one row.
				offset -= rows * itemHeight();
				setCurrentItem(next);
			}
			invalidate();
			break;
		default:
			// ACTION_UP, ACTION_CANCEL and any other action reset offset, so the wheel jumps back
			// to the current row with no fling.
			offset = 0;
			invalidate();
			break;
		}
		// Every event is consumed, so the view keeps receiving the rest of the gesture.
		return true;
	}
}
