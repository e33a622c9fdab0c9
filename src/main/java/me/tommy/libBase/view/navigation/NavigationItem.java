/*
 * A navigation tab that shows a title, a coloured bottom bar and an optional notification badge,
 * and animates between selected and unselected looks. Tapping the title or the container calls
 * select. select acts only from the unselected state: it widens the bar from 0 to its full width,
 * turns the text white and fires the callback. deselect shrinks the bar and dims the text. The
 * first dispatchDraw records the bar's full width and, if the item was flagged unselected,
 * collapses the bar.
 */
package me.tommy.libBase.view.navigation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.tommy.libBase.R;
import me.tommy.libBase.ui.Callback;

public class NavigationItem extends FrameLayout {
    private View root = null;
    private TextView title = null;
    private View bottomBar = null;
    private View notificationView = null;
    private View container = null;
    /**
     * Starts true so the first draw measures the bar and applies the initial look once.
     */
    private Boolean needsInit = true;
    /**
     * Starts true, so an item meant to begin unselected must get setSelectedFlag(false) before its
     * first draw.
     */
    private Boolean selected = true;
    private int itemWidth = 0;
    private Callback onSelectedListener = null;

    public NavigationItem(Context context) {
        super(context);
        init(context, null);
    }

    public NavigationItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NavigationItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The bar width is only known after the first layout pass
        if(needsInit){
            // Until this runs itemWidth is 0, so a select before the first draw animates from 0 to
            // 0.
            itemWidth = bottomBar.getMeasuredWidth();
            if(selected) {

                title.setAlpha(1.0f);
            }
            else {

                setBarWidth(0);
                // 0x88FFFFFF is white at about half opacity, the same colour deselect uses.
                title.setTextColor(0x88FFFFFF);
            }
            needsInit = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setSelectedFlag(Boolean selected){
        // This changes no visuals after the first draw. It only decides whether the next select or
        // deselect is a no-op.
        this.selected = selected;
    }

    private void init(Context context, AttributeSet attrs){
        root = LayoutInflater.from(context).inflate(R.layout.layout_navigation_item, this);

        title = (TextView) root.findViewById(R.id.lay_navigation_item_tv_name);
        container = root.findViewById(R.id.lay_navigation_item_layout);
        notificationView = root.findViewById(R.id.lay_navigation_item_img_notification);
        // clickListener is already assigned here, because field initialisers run right after the
        // super constructor and before init is called.
        container.setOnClickListener(clickListener);
        title.setOnClickListener(clickListener);
        bottomBar = root.findViewById(R.id.lay_navigation_item_bottom);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.NavigationItem);
        if(attributes!=null){

            String text = attributes.getString(R.styleable.NavigationItem_text);
            // A missing text attribute shows "!!".
            title.setText(text==null?"!!":text);

            bottomBar.setBackgroundColor(attributes.getColor(R.styleable.NavigationItem_bottomColor, Color.WHITE));

            setBadgeVisible(attributes.getBoolean(R.styleable.NavigationItem_haveNotification, false));
            invalidate();
        }
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            select();
        }
    };

    public void setOnSelectedEvent(Callback onSelectedEvent) {
        this.onSelectedListener = onSelectedEvent;
    }

    public void select(){
        if(!selected) {
            selected = true;
            animateSelection(Color.WHITE, 0, itemWidth);
            // The callback fires only on a change from unselected to selected, so repeated taps on
            // a selected item do nothing.
            if(onSelectedListener!=null) onSelectedListener.invoke();
        }
    }

    public void deselect(){
        if(selected) {
            selected = false;
            animateSelection(0x88FFFFFF, itemWidth, 0);
        }
    }


    public void setBadgeVisible(boolean isVisible){
        if(isVisible)notificationView.setVisibility(VISIBLE);
        else notificationView.setVisibility(GONE);
    }

    public void setBarWidth(int width){
        bottomBar.getLayoutParams().width = width;
        // Setting the same params object again is what makes the bar re-layout at its new width.
        bottomBar.setLayoutParams(bottomBar.getLayoutParams());
    }

    private void animateSelection(int color, int from, int to){
        bottomBar.setAlpha(1.0f);
        title.setTextColor(color);
        // Runs 250 ms. For example, select on a 120-pixel bar steps the width from 0 to 120.
        ValueAnimator animator = ValueAnimator.ofInt(from,to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setBarWidth((Integer) animation.getAnimatedValue());
            }
        });
        animator.setDuration(250);
        animator.start();

    }

}
