/*
 * ButterKnife binding for the fragment: the constructor finds the photo list and coordinator
 * layout by id in the given root view and assigns them to the fragment's fields. It fails when a
 * view is missing or has the wrong type. unbind nulls those fields again.
 */
package br.welvanix.branovia.es.activity;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import br.welvanix.branovia.es.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FragmentFotos_ViewBinding implements Unbinder {
  private FragmentFotos target;

  public FragmentFotos_ViewBinding(FragmentFotos target, View source) {
    this.target = target;

    target.listViewFotos = Utils.findRequiredViewAsType(source, R.id.listViewFotos, "field 'listViewFotos'", StickyListHeadersListView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
  }

  @Override
  public void unbind() {
    FragmentFotos target = this.target;
    // A second unbind throws, because the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listViewFotos = null;
    target.coordinatorLayout = null;
  }
}
