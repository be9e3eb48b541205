/*
 * Binds the single ListView of ActivityMotivoCorrecaoPlaca to its list field and clears it on
 * unbind. The one-argument constructor searches the window's decor view, so setContentView must
 * run first.
 */
package br.welvanix.branovia.es.activity;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.welvanix.branovia.es.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivityMotivoCorrecaoPlaca_ViewBinding implements Unbinder {
  private ActivityMotivoCorrecaoPlaca target;

  @UiThread
  public ActivityMotivoCorrecaoPlaca_ViewBinding(ActivityMotivoCorrecaoPlaca target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityMotivoCorrecaoPlaca_ViewBinding(ActivityMotivoCorrecaoPlaca target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityMotivoCorrecaoPlaca target = this.target;
    // Because target is cleared before the field, a repeated unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
  }
}
