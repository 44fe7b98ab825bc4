/*
 * Binds the finish layout. inflate inflates it detached, optionally adds it to the parent and
 * calls bind. bind requires finish_img, finish_tv_layout and view to exist and throws naming the
 * first one missing. Only the root LinearLayout is stored, so callers reach the children through
 * getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvatra.CALOpen.R;

/**
 * View binding for {@link com.belvatra.CALOpen.R.layout#fragment_open_account_finish_cal}.
 */
public final class OpenAccountFinishBinding {
  private final LinearLayout rootView;

  /**
   * All three children are received but none is kept; they only have to exist.
   */
  private OpenAccountFinishBinding(LinearLayout rootView, ImageView finishImg,
      LinearLayout finishTvLayout, View view) {
    this.rootView = rootView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static OpenAccountFinishBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_open_account_finish_cal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static OpenAccountFinishBinding bind(View rootView) {
    // Every child view is required; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.finish_img;
      ImageView finishImg = rootView.findViewById(id);
      if (finishImg == null) {
        break missingId;
      }

      id = R.id.finish_tv_layout;
      LinearLayout finishTvLayout = rootView.findViewById(id);
      if (finishTvLayout == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new OpenAccountFinishBinding((LinearLayout) rootView, finishImg, finishTvLayout, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
