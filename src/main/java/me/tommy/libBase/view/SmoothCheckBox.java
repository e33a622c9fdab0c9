/*
 * Draws a round check box whose coloured centre grows with fraction, from 0 (unchecked) to 1
 * (checked), while a white tick fades in over the second half. Every state change goes through
 * setChecked(boolean, boolean). It stores the state and cancels any running animation, then
 * animates fraction from its current value or jumps to the target, and always notifies the
 * listener. Clicks toggle with animation until a caller sets its own click listener.
 */
package me.tommy.libBase.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import me.tommy.libBase.R;

/**
 * 圆形复选框: 选中时主色圆从中心放大并画出白色对勾, 取消时收回。
 * 点击自己切换(带动画); 调用者设了 OnClickListener 就由调用者决定何时切换。
 */
public class SmoothCheckBox extends View implements Checkable {

	/**
	 * Milliseconds for each animation; a reversal part-way still lasts this long, starting from
	 * the current fraction.
	 */
	private static final int ANIMATION_DURATION = 200;
	private static final int DEFAULT_SIZE_DP = 25;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path tickPath = new Path();
	private final int checkedColor;
	private final int borderColor = Color.parseColor("#DFDFDF");
	private boolean checked;
	// 0 为未选中的样子, 1 为选中的样子
	private float fraction;
	private ValueAnimator animator;
	private OnCheckedChangeListener onCheckedChangeListener;

	public interface OnCheckedChangeListener {
		void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
	}

	public SmoothCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		checkedColor = context.getResources().getColor(R.color.global_main_color);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		// android:checked in a layout gives the first state
		setChecked(attrs != null && attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "checked", false));
		// A caller's setOnClickListener replaces this one, and the box then changes only through
		// toggle or setChecked.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		onCheckedChangeListener = listener;
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		setChecked(!checked, true);
	}

	@Override
	public void setChecked(boolean checked) {
		setChecked(checked, false);
	}

	// 状态没变也通知监听者, 列表重新绑定的行靠它更新合计
	public void setChecked(boolean checked, boolean animate) {
		this.checked = checked;
		if (animator != null) {
			// Cancelling first stops an older animation from writing fraction after the new state
			// is set.
			animator.cancel();
		}
		float target = checked ? 1f : 0f;
		if (animate) {
			// Starting from the current fraction, not 0 or 1, lets a quick second tap reverse from
			// where the first animation stopped.
			animator = ValueAnimator.ofFloat(fraction, target);
			animator.setDuration(ANIMATION_DURATION);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					fraction = (Float) animation.getAnimatedValue();
					invalidate();
				}
			});
			animator.start();
		} else {
			fraction = target;
			invalidate();
		}
		if (onCheckedChangeListener != null) {
			onCheckedChangeListener.onCheckedChanged(this, checked);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 25 dp rounded to whole pixels, which is 50 px at density 2.0. resolveSize keeps an exact
		// size and caps this one by an at-most size.
		int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density + 0.5f);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		float radius = Math.min(cx, cy);
		// The ring is an eighth of the radius wide: a 50 px box has radius 25 and a ring of about
		// 3.1 px, drawn as a grey disc under a white one.
		float stroke = radius / 8f;
		// 外圈
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(borderColor);
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(cx, cy, radius - stroke, paint);
		// 选中色
		paint.setColor(checkedColor);
		canvas.drawCircle(cx, cy, radius * fraction, paint);
		// 对勾
		if (fraction > 0.5f) {
			tickPath.reset();
			tickPath.moveTo(cx - radius * 0.45f, cy);
			tickPath.lineTo(cx - radius * 0.1f, cy + radius * 0.35f);
			tickPath.lineTo(cx + radius * 0.45f, cy - radius * 0.3f);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(stroke * 1.5f);
			paint.setColor(Color.WHITE);
			paint.setAlpha((int) (255 * (fraction - 0.5f) * 2));
			canvas.drawPath(tickPath, paint);
			paint.setAlpha(255);
		}
	}
}
