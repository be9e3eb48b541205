/*
 * ButterKnife binding for ActivityListaModalidade that looks up its progress bar, list and message
 * views by id, stores them in its fields, and clears them on unbind.
 */
package br.welvanix.branovia.es.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.welvanix.branovia.es.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivityListaModalidade_ViewBinding implements Unbinder {
  private ActivityListaModalidade target;

  public ActivityListaModalidade_ViewBinding(ActivityListaModalidade target) {
    // Binds against the decor view, which holds the content only once setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityListaModalidade_ViewBinding(ActivityListaModalidade target, View source) {
    this.target = target;

    // Each lookup fails with the field name in the message if the view is absent or of the wrong
    // type.
    target.progressInstituicoes = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressInstituicoes'", ProgressBar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityListaModalidade target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each bound field.
    target.progressInstituicoes = null;
    target.listView = null;
    target.textView = null;
  }
}
