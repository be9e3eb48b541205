/*
 * ButterKnife binding that sets viewPager and tabLayout on ActivityTabsVistoria by id from its
 * view tree and clears them on unbind. The single-argument constructor looks them up under the
 * window's decor view. A missing id or a view of the wrong type stops the lookup. unbind can run
 * only once, because target is null after the first call.
 */
package br.welvanix.branovia.es.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import br.welvanix.branovia.es.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class ActivityTabsVistoria_ViewBinding implements Unbinder {
  private ActivityTabsVistoria target;

  public ActivityTabsVistoria_ViewBinding(ActivityTabsVistoria target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityTabsVistoria_ViewBinding(ActivityTabsVistoria target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    ActivityTabsVistoria target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
  }
}
