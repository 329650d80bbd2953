/*
 * Binds the thirteen view fields of a ForumHomeAdapter.ViewHolder to views in a row layout, and
 * clears them again. ButterKnife.inject, called from the ViewHolder constructor, finds this class
 * by its name and calls inject with the inflated row as source. reset is the reverse step and
 * drops every reference. Both methods touch the same thirteen fields, so a view added to the
 * holder needs a line in each.
 */
package com.example.sqmobile.home.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.sqmobile.R;
import com.jruilibrary.widget.CircleImageView;
import com.jruilibrary.widget.NoScrollGridView;

public class ForumHomeAdapter$ViewHolder$$ViewInjector<T extends ForumHomeAdapter.ViewHolder>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T holder, Object source)
  {
    holder.iv_image = ((CircleImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_image, "field 'iv_image'"), R.id.iv_image, "field 'iv_image'"));
    holder.tv_title = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'"));
    holder.tv_name = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'"));
    holder.tv_time = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'"), R.id.tv_time, "field 'tv_time'"));
    holder.tv_browse = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_browse, "field 'tv_browse'"), R.id.tv_browse, "field 'tv_browse'"));
    holder.tv_spot = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_spot, "field 'tv_spot'"), R.id.tv_spot, "field 'tv_spot'"));
    holder.tv_follow = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_follow, "field 'tv_follow'"), R.id.tv_follow, "field 'tv_follow'"));
    holder.commentNum = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.commentNum, "field 'commentNum'"), R.id.commentNum, "field 'commentNum'"));
    holder.iv_spot = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_spot, "field 'iv_spot'"), R.id.iv_spot, "field 'iv_spot'"));
    holder.iv_icon = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'"), R.id.iv_icon, "field 'iv_icon'"));
    holder.menuGrid = ((NoScrollGridView)finder.castView((View)finder.findRequiredView(source, R.id.menuGrid, "field 'menuGrid'"), R.id.menuGrid, "field 'menuGrid'"));
    holder.ll_zong = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_zong, "field 'll_zong'"), R.id.ll_zong, "field 'll_zong'"));
    holder.ll_dianzan = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_dianzan, "field 'll_dianzan'"), R.id.ll_dianzan, "field 'll_dianzan'"));
  }

  @Override
  public void reset(T holder)
  {
    holder.iv_image = null;
    holder.tv_title = null;
    holder.tv_name = null;
    holder.tv_time = null;
    holder.tv_browse = null;
    holder.tv_spot = null;
    holder.tv_follow = null;
    holder.commentNum = null;
    holder.iv_spot = null;
    holder.iv_icon = null;
    holder.menuGrid = null;
    holder.ll_zong = null;
    holder.ll_dianzan = null;
  }
}
