/*
 * Draws a row of equal-sized circle views, one per page, and marks the circles up to the current
 * page as selected. The circles are rebuilt from the page count only when the view is attached to
 * a window, and the stored selection is applied right after. setSelection updates existing circles
 * at once.
 */
package at.brividex.apps.benefitpartner.callforward.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import at.brividex.apps.benefitpartner.callforward.R;

public class ViewPagerCircleIndicator extends LinearLayout
{
    private final int circleSize;
    private final int marginSize;
    /**
     * Defaults to four; a new count takes effect only at the next attachment, since only
     * onAttachedToWindow rebuilds the circles.
     */
    private int pageCount = 4;
    private int selectedPage;

    public ViewPagerCircleIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Converts 10 dp to pixels for the screen density, so a density of 2.0 gives 20 px.
        circleSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
        marginSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, dm);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        createSubViews();
        bindSelection();
    }

    private void createSubViews()
    {
        // Clearing first stops a reattachment from adding a second row of circles.
        removeAllViews();
        final Context context = getContext();
        for (int i = 0; i < pageCount; i++)
        {
            final View circleView = createCircleIndicator(context);
            addView(circleView);
        }
    }

    public void setPageCount(int pageCount)
    {
        this.pageCount = pageCount;
    }

    public void setSelection(int selectedPage)
    {
        this.selectedPage = selectedPage;
        // Before attachment there are no children, so this only stores the value for
        // onAttachedToWindow to apply.
        bindSelection();
    }

    // Marks every circle up to and including the selected page as selected.
    private void bindSelection()
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            final View child = getChildAt(i);
            child.setSelected(i <= selectedPage);
        }
    }

    private View createCircleIndicator(Context context)
    {
        final View circleView = new View(context);
        final LinearLayout.LayoutParams params = new LayoutParams(circleSize, circleSize);
        params.setMargins(marginSize, 0, marginSize, 0);
        circleView.setLayoutParams(params);
        circleView.setBackgroundResource(R.drawable.circleindicator);
        return circleView;
    }
}
