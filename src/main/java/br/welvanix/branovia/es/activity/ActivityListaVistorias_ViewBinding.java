/*
 * ButterKnife binding that looks up each annotated view by id under a source view and stores it in
 * the activity's fields. findRequiredViewAsType fails at once if an id is missing or the view has
 * the wrong type, naming the field in its message. unbind nulls those fields and drops the target,
 * so a second call throws IllegalStateException.
 */
package br.welvanix.branovia.es.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.welvanix.branovia.es.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ActivityListaVistorias_ViewBinding implements Unbinder {
  private ActivityListaVistorias target;

  public ActivityListaVistorias_ViewBinding(ActivityListaVistorias target) {
    // By default the source is the window's decor view, so this must run after setContentView, as
    // onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityListaVistorias_ViewBinding(ActivityListaVistorias target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.linearVazia = Utils.findRequiredViewAsType(source, R.id.linearVazia, "field 'linearVazia'", LinearLayout.class);
    target.imgListaVazia = Utils.findRequiredViewAsType(source, R.id.imgListaVazia, "field 'imgListaVazia'", ImageView.class);
    target.recycleViewVistorias = Utils.findRequiredViewAsType(source, R.id.listViewVistorias, "field 'recycleViewVistorias'", RecyclerView.class);
    target.btnNovaVistoria = Utils.findRequiredViewAsType(source, R.id.btnNovaVistoria, "field 'btnNovaVistoria'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    ActivityListaVistorias target = this.target;
    // Clearing target before nulling the fields makes any later unbind call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.linearVazia = null;
    target.imgListaVazia = null;
    target.recycleViewVistorias = null;
    target.btnNovaVistoria = null;
  }
}
