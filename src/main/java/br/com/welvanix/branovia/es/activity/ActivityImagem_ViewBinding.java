/*
 * Binds ActivityImagem's back button and photo view by id, and nulls both on unbind. The
 * one-argument constructor searches the window's decor view, and a missing id or wrong view type
 * throws from findRequiredViewAsType.
 */
package br.com.welvanix.branovia.es.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import br.com.welvanix.branovia.es.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivityImagem_ViewBinding implements Unbinder {
  private ActivityImagem target;

  public ActivityImagem_ViewBinding(ActivityImagem target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityImagem_ViewBinding(ActivityImagem target, View source) {
    this.target = target;

    target.btnVoltarFoto = Utils.findRequiredViewAsType(source, R.id.btnVoltarFoto, "field 'btnVoltarFoto'", Button.class);
    target.fotoImageView = Utils.findRequiredViewAsType(source, R.id.fotoImageView, "field 'fotoImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    ActivityImagem target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnVoltarFoto = null;
    target.fotoImageView = null;
  }
}
