/*
 * Looks up the activity's progress bar and RecyclerView by id, casts them and stores them in its
 * fields; unbind later clears both fields.
 */
package br.com.welvanix.branovia.es.activity;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import br.com.welvanix.branovia.es.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivityListaPatios_ViewBinding implements Unbinder {
  private ActivityListaPatios target;

  public ActivityListaPatios_ViewBinding(ActivityListaPatios target) {
    // Uses the window's decor view as the root for the lookups, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityListaPatios_ViewBinding(ActivityListaPatios target, View source) {
    this.target = target;

    target.progressPatio = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressPatio'", ProgressBar.class);
    target.recycleViewPatios = Utils.findRequiredViewAsType(source, R.id.listView, "field 'recycleViewPatios'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ActivityListaPatios target = this.target;
    // A second unbind throws, since target is nulled after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressPatio = null;
    target.recycleViewPatios = null;
  }
}
