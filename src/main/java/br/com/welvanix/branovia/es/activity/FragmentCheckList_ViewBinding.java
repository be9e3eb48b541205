/*
 * Connects FragmentCheckList's three view fields to the views with matching ids in an inflated
 * layout, and clears them again on unbind. Each lookup throws, naming the field, when the view is
 * missing or of another type. unbind may run only once; a second call throws.
 */
package br.com.welvanix.branovia.es.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import br.com.welvanix.branovia.es.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentCheckList_ViewBinding implements Unbinder {
  private FragmentCheckList target;

  public FragmentCheckList_ViewBinding(FragmentCheckList target, View source) {
    this.target = target;

    target.listViewGrupos = Utils.findRequiredViewAsType(source, R.id.listViewGrupos, "field 'listViewGrupos'", ListView.class);
    target.btnOkGrupos = Utils.findRequiredViewAsType(source, R.id.btnOkGrupos, "field 'btnOkGrupos'", Button.class);
    target.lblTitulo = Utils.findRequiredViewAsType(source, R.id.lblTitulo, "field 'lblTitulo'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentCheckList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listViewGrupos = null;
    target.btnOkGrupos = null;
    target.lblTitulo = null;
  }
}
