/*
 * Connects FragmentCheckList's three view fields to views found by id in the inflated layout, and
 * clears them again on unbind.
 */
package br.welvanix.branovia.es.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import br.welvanix.branovia.es.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentCheckList_ViewBinding implements Unbinder {
  private FragmentCheckList target;

  public FragmentCheckList_ViewBinding(FragmentCheckList target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another type fails binding at once
    // instead of leaving the field null.
    target.listViewGrupos = Utils.findRequiredViewAsType(source, R.id.listViewGrupos, "field 'listViewGrupos'", ListView.class);
    target.btnOkGrupos = Utils.findRequiredViewAsType(source, R.id.btnOkGrupos, "field 'btnOkGrupos'", Button.class);
    target.lblTitulo = Utils.findRequiredViewAsType(source, R.id.lblTitulo, "field 'lblTitulo'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentCheckList target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listViewGrupos = null;
    target.btnOkGrupos = null;
    target.lblTitulo = null;
  }
}
