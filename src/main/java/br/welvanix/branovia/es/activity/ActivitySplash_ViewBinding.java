package br.welvanix.branovia.es.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.welvanix.branovia.es.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the splash layout's loading text and root RelativeLayout to the activity's public fields
 * for ButterKnife. Views are looked up by id and type, so a missing or mismatched view fails at
 * binding, and unbind clears both fields.
 */
public class ActivitySplash_ViewBinding implements Unbinder {
  private ActivitySplash target;

  public ActivitySplash_ViewBinding(ActivitySplash target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivitySplash_ViewBinding(ActivitySplash target, View source) {
    this.target = target;

    target.txtLoading = Utils.findRequiredViewAsType(source, R.id.txtLoading, "field 'txtLoading'", TextView.class);
    target.relative = Utils.findRequiredViewAsType(source, R.id.relative, "field 'relative'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ActivitySplash target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtLoading = null;
    target.relative = null;
  }
}
