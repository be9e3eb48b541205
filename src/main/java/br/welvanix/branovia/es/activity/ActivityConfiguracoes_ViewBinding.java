/*
 * Looks up the save button and the view pager of an ActivityConfiguracoes by id, searching the
 * window's decor view unless another view is given, and clears both fields again on unbind.
 */
package br.welvanix.branovia.es.activity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import br.welvanix.branovia.es.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivityConfiguracoes_ViewBinding implements Unbinder {
  private ActivityConfiguracoes target;

  @UiThread
  public ActivityConfiguracoes_ViewBinding(ActivityConfiguracoes target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityConfiguracoes_ViewBinding(ActivityConfiguracoes target, View source) {
    this.target = target;

    // A required lookup fails at bind time if the id is missing or the view has the wrong type.
    target.btnSalvarConfiguracoes = Utils.findRequiredViewAsType(source, R.id.btnSalvarConfiguracoes, "field 'btnSalvarConfiguracoes'", Button.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityConfiguracoes target = this.target;
    // The target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSalvarConfiguracoes = null;
    target.viewPager = null;
  }
}
