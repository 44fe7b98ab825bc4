/*
 * A ViewPager for the multi-step opening form. It blocks a forward swipe off a page until the
 * preference flag for the next step is set. configureSteps picks which set of keys, step_2 to
 * step_5 or the typed variants, gates pages 0 to 3, and the constructor selects type "A".
 * onInterceptTouchEvent and onTouchEvent apply the same gate to leftward horizontal moves.
 * Otherwise they defer to ViewPager only after setSwipeable(true); paging by swipe is off by
 * default. maxLimit is only stored and returned.
 */
package com.belvatra.CALOpen.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.belvatra.CALOpen.utils.PreferenceStore;

public class CustomViewPager extends ViewPager {
      
	/**
	 * While false, both touch handlers return false, so the pager never pages by swipe.
	 */
	private boolean swipeable = false; 
    private int maxLimit = 0;
    private PreferenceStore accessChecker;
    private String stepKey2;
    private String stepKey3;
    private String stepKey4;
    private String stepKey5;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
        // Holds its own preference store, used only to read the step-completion flags.
        accessChecker= new PreferenceStore(context);
		CommonHelper.isNetworkAvailable(context);
        configureSteps("A", "C");
	}
	
	/**
	 * Unknown types, and "F" with a subType other than "C" or "G", leave the keys unchanged. The
	 * previous set stays, or the constructor's "A" keys, so the keys are never null.
	 */
	public void configureSteps(String type, String subType)
    {
        if(type.equals("A"))
        {
            stepKey2 = "step_2";
            stepKey3 = "step_3";
            stepKey4 = "step_4";
            stepKey5 = "step_5";
            return;
        }
        else if(type.equals("F"))
        {
            if(subType.equals("C"))
            {
                stepKey2 = "future_step_2";
                stepKey3 = "future_step_3";
                stepKey4 = "future_step_4";
                stepKey5 = "future_step_5";
                return;
            }
            else if(subType.equals("G"))
            {
                stepKey2 = "future_g_step_2";
                stepKey3 = "future_g_step_3";
                stepKey4 = "future_g_step_4";
                stepKey5 = "future_g_step_5";
                return;
            }
        }
        else if(type.equals("I"))
        {
            stepKey2 = "invest_g_step_2";
            stepKey3 = "invest_g_step_3";
            stepKey4 = "invest_g_step_4";
            stepKey5 = "invest_g_step_5";
            return;
        }
    }
	
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Re-allows the parent to intercept on every event, which undoes any earlier request to
        // block it. This needs the view to be attached to a parent.
        getParent().requestDisallowInterceptTouchEvent(false);
        return super.dispatchTouchEvent(event);
    }
    
    public int getMaxLimit()
    {
    	return maxLimit;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
    	switch (event.getAction()) {   	
    	case MotionEvent.ACTION_UP:
    		float newX = event.getX();
    		
    		break;
    	case MotionEvent.ACTION_DOWN:
    		// The down point is the origin for the gaps measured on later moves.
    		touchStartX = event.getX();
        	touchStartY = event.getY();
    		break;
    	case MotionEvent.ACTION_MOVE:
    		newX = event.getX();
    		float newY = event.getY();
    		
    		// A negative gapX means the finger moved left, toward the next page. For example, with
    		// down at x=300 and a move to x=240, gapX is -60.
    		int gapX = (int) (newX - touchStartX);
        	int gapY = (int) (newY - touchStartY);
        	
        	// Mostly vertical moves skip the gate, so the parent can still scroll.
        	if (Math.abs(gapY) > Math.abs(gapX))
        		break;
        	int currentItem = getCurrentItem();
        	// swiping forward is blocked until the current step is completed
        	if (gapX < 0) {
        		// Page 1 is gated by stepKey3, and so on. Pages 4 and above are not gated.
        		switch (currentItem)
                {
                    case 0:
                        if (!accessChecker.getBoolean(stepKey2)) {
                            return false;
                        }
                        else
                            break;
                    case 1:
                        if (!accessChecker.getBoolean(stepKey3)) {
                            return false;
                        }
                        else
                            break;
                    case 2:
                        if (!accessChecker.getBoolean(stepKey4)) {
                            return false;
                        }
                        else
                            break;
                    case 3:
                        if (!accessChecker.getBoolean(stepKey5)) {
                            return false;
                        }
                        else
                            break;
                }
        	}
    	}
    	

        // Unless a gate refused the gesture, interception needs swipeable and the ViewPager's
        // own intercept logic to agree.
        return swipeable && super.onInterceptTouchEvent(event);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	
    	// Same gate as onInterceptTouchEvent. Returning false on a move means this view does not
    	// consume that event.
    	switch (event.getAction()) {   	
    	case MotionEvent.ACTION_UP:
    		float newX = event.getX();
    		
    		break;
    	case MotionEvent.ACTION_DOWN:
    		touchStartX = event.getX();
        	touchStartY = event.getY();
    		break;
    	case MotionEvent.ACTION_MOVE:
    		newX = event.getX();
    		float newY = event.getY();
    		
    		int gapX = (int) (newX - touchStartX);
        	int gapY = (int) (newY - touchStartY);
        	
        	if (Math.abs(gapY) > Math.abs(gapX))
        		break;
        	int currentItem = getCurrentItem();
        	if (gapX < 0) {
        		switch (currentItem)
                {
                    case 0:
                        if (!accessChecker.getBoolean(stepKey2)) {
                            return false;
                        }
                        else
                            break;
                    case 1:
                        if (!accessChecker.getBoolean(stepKey3)) {
                            return false;
                        }
                        else
                            break;
                    case 2:
                        if (!accessChecker.getBoolean(stepKey4)) {
                            return false;
                        }
                        else
                            break;
                    case 3:
                        if (!accessChecker.getBoolean(stepKey5)) {
                            return false;
                        }
                        else
                            break;
                }
        	}
    	}
    	return swipeable && super.onTouchEvent(event);
    }

    public void setSwipeable(boolean enabled) {
        this.swipeable = enabled;
    }
    
    public void setMaxLimit(int maxLimit)
    {
    	this.maxLimit = maxLimit;
    }

    /**
     * Shared by both handlers. A down event seen by either one resets the origin.
     */
    private float touchStartX = 0;
    private float touchStartY = 0;
}
