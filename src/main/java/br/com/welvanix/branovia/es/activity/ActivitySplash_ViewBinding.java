/*
 * ButterKnife binding that sets txtLoading and relative on ActivitySplash by id from its view tree
 * and nulls them on unbind. The one-argument form searches the window's decor view. A missing id
 * or a view of the wrong type makes the lookup fail. Calling unbind a second time throws
 * IllegalStateException because target is already cleared.
 */
package br.com.welvanix.branovia.es.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.welvanix.branovia.es.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtLoading = null;
    target.relative = null;
  }
}
