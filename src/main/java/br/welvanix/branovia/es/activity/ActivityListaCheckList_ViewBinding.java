/*
 * Binds the three views ActivityListaCheckList uses to its fields by id, and clears them again on
 * unbind. The one-argument constructor uses the window's decor view as the root, so the content
 * view must already be set. unbind nulls the fields and the stored target.
 */
package br.welvanix.branovia.es.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.welvanix.branovia.es.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivityListaCheckList_ViewBinding implements Unbinder {
  private ActivityListaCheckList target;

  public ActivityListaCheckList_ViewBinding(ActivityListaCheckList target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityListaCheckList_ViewBinding(ActivityListaCheckList target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the id is missing or the view has another
    // type.
    target.progressPatio = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressPatio'", ProgressBar.class);
    target.listViewCheckList = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listViewCheckList'", ListView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityListaCheckList target = this.target;
    // A second unbind throws instead of passing silently, because the target was nulled by the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressPatio = null;
    target.listViewCheckList = null;
    target.textView = null;
  }
}
