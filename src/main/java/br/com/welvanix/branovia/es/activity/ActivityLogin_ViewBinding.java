/*
 * Finds each @BindView field of ActivityLogin by its view id under a root view, casts it to the
 * declared type and assigns it directly, which is why those fields are not private. The
 * one-argument constructor uses the window's decor view as root, so it needs setContentView to
 * have run. unbind later clears every binding.
 */
package br.com.welvanix.branovia.es.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import br.com.welvanix.branovia.es.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class ActivityLogin_ViewBinding implements Unbinder {
  private ActivityLogin target;

  public ActivityLogin_ViewBinding(ActivityLogin target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails if the id is missing or the view has a different type, and the error message
   * names the field.
   */
  public ActivityLogin_ViewBinding(ActivityLogin target, View source) {
    this.target = target;

    target.txtUsuario = Utils.findRequiredViewAsType(source, R.id.txtUsuario, "field 'txtUsuario'", TextInputEditText.class);
    target.txtSenha = Utils.findRequiredViewAsType(source, R.id.txtSenha, "field 'txtSenha'", TextInputEditText.class);
    target.btnEsqueciSenha = Utils.findRequiredViewAsType(source, R.id.btnEsqueciSenha, "field 'btnEsqueciSenha'", TextView.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btnLogin, "field 'btnLogin'", Button.class);
    target.txtEmpresaAtiva = Utils.findRequiredViewAsType(source, R.id.txtEmpresaAtiva, "field 'txtEmpresaAtiva'", TextView.class);
    target.txtVersaoLogin = Utils.findRequiredViewAsType(source, R.id.txtVersaoLogin, "field 'txtVersaoLogin'", TextView.class);
    target.linearLayoutAppsNaoPermitidos = Utils.findRequiredViewAsType(source, R.id.linearLayoutAppsNaoPermitidos, "field 'linearLayoutAppsNaoPermitidos'", LinearLayout.class);
    target.listViewAppsNaoPermitidos = Utils.findRequiredViewAsType(source, R.id.listViewAppsNaoPermitidos, "field 'listViewAppsNaoPermitidos'", ListView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.textView16 = Utils.findRequiredViewAsType(source, R.id.textView16, "field 'textView16'", TextView.class);
    target.txtInputUsuario = Utils.findRequiredViewAsType(source, R.id.txtInputUsuario, "field 'txtInputUsuario'", TextInputLayout.class);
    target.txtInputSenha = Utils.findRequiredViewAsType(source, R.id.txtInputSenha, "field 'txtInputSenha'", TextInputLayout.class);
    target.logoImagem = Utils.findRequiredViewAsType(source, R.id.logoImagem, "field 'logoImagem'", ImageView.class);
  }

  /**
   * Unbinding is allowed once: target is cleared first so a second call throws, then every bound
   * field is set to null, leaving the activity with no view references.
   */
  @Override
  public void unbind() {
    ActivityLogin target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtUsuario = null;
    target.txtSenha = null;
    target.btnEsqueciSenha = null;
    target.btnLogin = null;
    target.txtEmpresaAtiva = null;
    target.txtVersaoLogin = null;
    target.linearLayoutAppsNaoPermitidos = null;
    target.listViewAppsNaoPermitidos = null;
    target.coordinatorLayout = null;
    target.textView16 = null;
    target.txtInputUsuario = null;
    target.txtInputSenha = null;
    target.logoImagem = null;
  }
}
