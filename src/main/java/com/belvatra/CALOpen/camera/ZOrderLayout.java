/*
 * A FrameLayout that draws its children in ascending order of a per-child zOrder read from layout
 * XML, rather than in child-index order. getChildDrawingOrder uses the cached sorted list
 * drawOrder. It rebuilds that list when the list's size differs from the child count, or when any
 * cached view has left this parent. onFinishInflate builds the list once, after inflation.
 */
package com.belvatra.CALOpen.camera;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;

import app.resources.StyleResources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ZOrderLayout extends FrameLayout {

  /**
   * Children sorted by zOrder. sortChildren only appends to this list, so it must be cleared
   * before a rebuild.
   */
  private List<Pair<View, Integer>> drawOrder = new ArrayList<>();

  public ZOrderLayout(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ZOrderLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Without this flag, the framework never calls getChildDrawingOrder, and zOrder has no effect.
    setChildrenDrawingOrderEnabled(true);
  }

  /**
   * Runs after inflation and again when the children change. Every child must carry ZOrderParams, which generateLayoutParams
   * supplies for inflated children; otherwise the cast fails.
   */
  private void sortChildren() {
    int count = getChildCount();
    for (int i = 0; i < count; i++) {
      final View view = getChildAt(i);
      final ZOrderParams params = (ZOrderParams) view.getLayoutParams();
      Pair<View, Integer> pair = new Pair<>(view, params.zOrder);
      drawOrder.add(pair);
    }

    // Collections.sort is stable, so children with equal zOrder keep their index order. Lower
    // values are drawn first and end up underneath.
    Collections.sort(drawOrder, new Comparator<Pair<View, Integer>>() {
      @Override
      public int compare(Pair<View, Integer> t1, Pair<View, Integer> t2) {
        return t1.second - t2.second;
      }
    });
  }

  @Override
  public ZOrderParams generateLayoutParams(AttributeSet attrs) {
    return new ZOrderParams(getContext(), attrs);
  }

  @Override
  protected int getChildDrawingOrder(int childCount, int i) {
    // Cheap check made on each draw call. The full rebuild happens only after children are added,
    // removed or moved.
    if (!drawOrderMatches(childCount)) {
      drawOrder.clear();
      sortChildren();
    }
    // Maps drawing slot i to a child index. For example, with A (zOrder 2) at index 0 and B
    // (zOrder 1) at index 1, drawOrder is [B, A], so i=0 returns 1.
    return indexOfChild(drawOrder.get(i).first);
  }

  private boolean drawOrderMatches(int childCount) {
    if (drawOrder.size() != childCount) {
      return false;
    }
    for (Pair<View, Integer> pair : drawOrder) {
      if (pair.first.getParent() != this) {
        return false;
      }
    }
    return true;
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    sortChildren();
  }

  public static class ZOrderParams extends FrameLayout.LayoutParams {
    public int zOrder;

    public ZOrderParams(Context context,  AttributeSet attrs) {
      super(context, attrs);
      TypedArray ta = context.obtainStyledAttributes(attrs, StyleResources.ZOrderLayout);
      // Reads the first styleable attribute, and uses 1 when the attribute is missing from the
      // XML.
      zOrder = ta.getInt(0, 1);
      ta.recycle();
    }
  }
}
