/*
 * Feeds a list widget one row per StageMode. Each row shows the code name, an icon chosen by that
 * name, a "more" button and a nested grid filled by MenuStageAdapter from the item's info list.
 * Both the "more" button and grid cells open WebActivity2 with a "url" extra. The class implements
 * HomeView only so it can be passed to HomePresenter. Every HomeView callback here has an empty
 * body, so results the presenter delivers back to it are dropped.
 */
package com.example.sqmobile.home.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.example.sqmobile.R;
import com.example.sqmobile.common.UrlH5;
import com.example.sqmobile.home.ui.entity.BannerMode;
import com.example.sqmobile.home.ui.entity.CircleMode;
import com.example.sqmobile.home.ui.entity.ForumMode;
import com.example.sqmobile.home.ui.entity.PlateMode;
import com.example.sqmobile.home.ui.entity.StageMode;
import com.example.sqmobile.home.ui.entity.WenduDayMode;
import com.example.sqmobile.home.ui.presenter.HomePresenter;
import com.example.sqmobile.home.ui.ui.WebActivity2;
import com.example.sqmobile.home.ui.view.HomeView;
import com.example.sqmobile.login.model.BindCarMode;
import com.example.sqmobile.login.model.CarFromCRMMode;
import com.example.sqmobile.login.model.ExpertListMode;
import com.example.sqmobile.login.model.SearchInformationPageMode;
import com.example.sqmobile.login.model.SearchSpareOilRoom;
import com.example.sqmobile.login.model.SearchVehicleByMode;
import com.example.sqmobile.login.model.VersionEntity;
import com.jruilibrary.widget.NoScrollGridView;

import java.util.List;

public class StageHomeAdapter extends BaseAdapter implements HomeView {

    private Context context;//上下文
    public List<StageMode> list;//集合
    /**
     * Replaced on every getView call. Grid click listeners read this field at click time, so they
     * use the most recently created presenter, not the one made for their row.
     */
    private HomePresenter homePresenter;

    public StageHomeAdapter(Context context, List<StageMode> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null; its size is the row count.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.list_stage_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Creates a new presenter bound to this adapter each time any row is bound.
        homePresenter = new HomePresenter(this);

        holder.tv_name.setText(list.get(position).getCodeName());
        // Decided by exact string equality on the code name and passed to MenuStageAdapter. A name
        // of "乐享无忧" gives type 1 and drawable lxwy; any other name gives type 2 and lxwyh. Both
        // branches set the icon, so a recycled row never keeps the previous item's icon.
        final int type;
        if (list.get(position).getCodeName().equals("乐享无忧")) {
            type = 1;
            holder.iv_icon.setBackgroundResource(R.drawable.lxwy);
        } else {
            type = 2;
            holder.iv_icon.setBackgroundResource(R.drawable.lxwyh);
        }
        //更多
        holder.rl_gengduo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebActivity2.class);
                // The target is UrlH5.H5stage with the item's code id appended.
                intent.putExtra("url", UrlH5.H5stage + list.get(position).getCodeId());
                context.startActivity(intent);
            }
        });

        // A new grid adapter is built on every bind over this item's info list, so the nested grid
        // always reflects the current item.
        MenuStageAdapter menuAdapter = new MenuStageAdapter(context, list.get(position).getInfoList(), type);
        holder.gridview.setAdapter(menuAdapter);

        holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                // position1 is the cell within the grid, while position is the outer row. An
                // outside URL counts only when it is non-null and not the empty string.
                if (list.get(position).getInfoList().get(position1).getOutsideUrl() != null && !list.get(position).getInfoList().get(position1).getOutsideUrl().equals("")) {
                    // Before opening the outside URL, the information id is reported through the
                    // presenter, converted to a String by appending "".
                    homePresenter.doSearchInfoStationInfo(list.get(position).getInfoList().get(position1).getInformationId() + "");
                    Intent intent = new Intent(context, WebActivity2.class);
                    intent.putExtra("url", list.get(position).getInfoList().get(position1).getOutsideUrl());
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, WebActivity2.class);
                    // Without an outside URL, the page is UrlH5.H5stage_detail with the
                    // information id appended.
                    intent.putExtra("url", UrlH5.H5stage_detail + list.get(position).getInfoList().get(position1).getInformationId());
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    /**
     * Returns the default display's width in pixels, read through the given context's
     * WindowManager.
     */
    public int getScreenWith(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = wm.getDefaultDisplay();
        return defaultDisplay.getWidth();
    }

    /**
     * Holds one row's views; the constructor fills them through the matching ViewInjector.
     */
    static class ViewHolder {
        @InjectView(R.id.tv_name)
        TextView tv_name;//名字
        @InjectView(R.id.iv_icon)
        ImageView iv_icon;//图标
        @InjectView(R.id.gridview)
        NoScrollGridView gridview;//服务里面列表
        @InjectView(R.id.rl_gengduo)
        RelativeLayout rl_gengduo;//更多

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * This and every HomeView callback below are left empty, so nothing the presenter reports back
     * changes the list.
     */
    @Override
    public void showProgress(String pagemessage) {

    }

    @Override
    public void closeProgress() {

    }

    @Override
    public void backAction(Object mode) {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void loadFail(String message) {

    }

    @Override
    public void getDetails(Object details) {

    }

    @Override
    public void getBanner(List<BannerMode> list) {

    }

    @Override
    public void gettianqi(WenduDayMode tianqimode) {

    }

    @Override
    public void getCircleMode(List<CircleMode> list) {

    }

    @Override
    public void getPlateMode(List<PlateMode> list) {

    }

    @Override
    public void getForumMode(List<ForumMode> list) {

    }

    @Override
    public void getStageMode(List<StageMode> list) {

    }

    @Override
    public void getSearchVehicleByMode(List<SearchVehicleByMode> list) {

    }

    @Override
    public void getSearchInformationPageMode(List<SearchInformationPageMode> list) {

    }

    @Override
    public void getSearchSpareOilRoom(List<SearchSpareOilRoom> list) {

    }

    @Override
    public void getcarcrm(CarFromCRMMode cb) {

    }

    @Override
    public void getbindcar(BindCarMode code) {

    }

    @Override
    public void getExpertListMode(List<ExpertListMode> list) {

    }

    @Override
    public void getVersionEntity(VersionEntity versionEntity) {

    }

}
