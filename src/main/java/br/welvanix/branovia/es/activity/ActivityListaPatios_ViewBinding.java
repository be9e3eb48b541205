/*
 * ButterKnife binding that finds the progress bar and the RecyclerView by id and assigns them to
 * the activity's fields. unbind clears those fields and the held target; a second unbind throws
 * IllegalStateException.
 */
package br.welvanix.branovia.es.activity;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import br.welvanix.branovia.es.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivityListaPatios_ViewBinding implements Unbinder {
  private ActivityListaPatios target;

  public ActivityListaPatios_ViewBinding(ActivityListaPatios target) {
    // With no root view given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityListaPatios_ViewBinding(ActivityListaPatios target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.progressPatio = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressPatio'", ProgressBar.class);
    target.recycleViewPatios = Utils.findRequiredViewAsType(source, R.id.listView, "field 'recycleViewPatios'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ActivityListaPatios target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a later unbind call fails the null check above.
    this.target = null;

    target.progressPatio = null;
    target.recycleViewPatios = null;
  }
}
