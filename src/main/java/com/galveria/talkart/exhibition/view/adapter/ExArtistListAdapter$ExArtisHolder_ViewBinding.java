/*
 * Binds the eight view fields of an ExArtisHolder to views found by id in a row's root view, and
 * clears them again on unbind. The constructor looks up each view with
 * Utils.findRequiredViewAsType, which fails if a view is missing or has another type, so the row
 * layout must contain all eight ids. unbind may run only once per binding, because it nulls the
 * stored target and a second call then throws.
 */
package com.galveria.talkart.exhibition.view.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ExArtistListAdapter$ExArtisHolder_ViewBinding implements Unbinder {
  private ExArtistListAdapter.ExArtisHolder target;

  public ExArtistListAdapter$ExArtisHolder_ViewBinding(ExArtistListAdapter.ExArtisHolder target,
      View source) {
    this.target = target;

    // The quoted string names the field in the error that is raised when the id is absent or the
    // view has the wrong type.
    target.tv_ex_artis_title = Utils.findRequiredViewAsType(source, R.id.tv_ex_artis_title, "field 'tv_ex_artis_title'", TextView.class);
    target.ivExArtisOrgLogo = Utils.findRequiredViewAsType(source, R.id.iv_ex_artis_org_logo, "field 'ivExArtisOrgLogo'", SimpleDraweeView.class);
    target.tvExArtisOrgName = Utils.findRequiredViewAsType(source, R.id.tv_ex_artis_org_name, "field 'tvExArtisOrgName'", TextView.class);
    target.tvExArtisOrgAddress = Utils.findRequiredViewAsType(source, R.id.tv_ex_artis_org_address, "field 'tvExArtisOrgAddress'", TextView.class);
    target.rlExArtisOrg = Utils.findRequiredViewAsType(source, R.id.rl_ex_artis_org, "field 'rlExArtisOrg'", RelativeLayout.class);
    target.ivExArtisLogo = Utils.findRequiredViewAsType(source, R.id.iv_ex_artis_logo, "field 'ivExArtisLogo'", SimpleDraweeView.class);
    target.tvExArtisName = Utils.findRequiredViewAsType(source, R.id.tv_ex_artis_name, "field 'tvExArtisName'", TextView.class);
    target.rlExArtis = Utils.findRequiredViewAsType(source, R.id.rl_ex_artis, "field 'rlExArtis'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ExArtistListAdapter.ExArtisHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields is what makes any later unbind call hit the check
    // above.
    this.target = null;

    target.tv_ex_artis_title = null;
    target.ivExArtisOrgLogo = null;
    target.tvExArtisOrgName = null;
    target.tvExArtisOrgAddress = null;
    target.rlExArtisOrg = null;
    target.ivExArtisLogo = null;
    target.tvExArtisName = null;
    target.rlExArtis = null;
  }
}
