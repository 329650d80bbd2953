/*
 * Lets the user choose up to four home-screen tabs from a fixed catalogue of eight and saves that
 * choice for each user. Two pairs of index-aligned lists back the two grids: channels with resouce
 * hold the chosen tabs, and channels_other with resouce_other hold the rest. onCreate calls
 * loginSucc, which loads the saved or default choice, builds the remaining catalogue from it, sets
 * up the title-bar action, and then adds click handlers that move items between the two pairs.
 * Saving writes channels under the user name and closes the screen with result code 916.
 */
package com.example.sqmobile.home.ui.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.example.sqmobile.MyApplication;
import com.example.sqmobile.R;
import com.example.sqmobile.home.ui.adapter.DragAdapter;
import com.example.sqmobile.home.ui.common.ListDataSave;
import com.example.sqmobile.home.ui.entity.ModelItem;
import com.example.sqmobile.home.ui.view.DragGridView;
import com.jrfunclibrary.base.activity.BaseActivity;
import com.jruilibrary.widget.NoScrollGridView;
import com.jruilibrary.widget.TemplateTitleBar;

import java.util.ArrayList;
import java.util.List;

public class SelectTabActivity extends BaseActivity {


    private DragGridView gridView;    //用户选择的频道
    private NoScrollGridView gridView_other;    //其它频道
    private DragAdapter dragAdapter;    //用户选择的频道对应的Adapter
    private DragAdapter other_adapter;    //其它频道对应的Adapter
    /**
     * initData replaces this list with whatever it reads from storage, so this initial empty list
     * is never shown.
     */
    private List<ModelItem> channels = new ArrayList<>();    //用户选择的频道列表
    private List<ModelItem> channels_other = new ArrayList<>();    //其它频道列表
    /**
     * Icon ids kept parallel to channels: entry i belongs to channels.get(i), so every add or
     * remove must change both lists at the same index.
     */
    private List<Integer> resouce;
    /**
     * Icon ids kept parallel to channels_other in the same way as resouce is kept parallel to
     * channels.
     */
    private List<Integer> resouce_other;

    /**
     * loginSucc sets this to 1, and the edit action in setMoreTab also sets it to 1.
     */
    private int state; // 0 管理编辑 1 保存
    private ListDataSave dataSave;// 保存本地数据
    private TemplateTitleBar bar;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_tab);
        loginSucc();
    }

    private void loginSucc() {
        bar = findViewById(R.id.bar);
        gridView = (DragGridView) findViewById(R.id.gridView_channel);
        gridView_other = (NoScrollGridView) findViewById(R.id.gridView_channel_other);
        state = 1;

        // initData must run first, because initDataOther filters the catalogue against channels
        // and the save action needs the dataSave that initData creates.
        initData();
        initDataOther();
        setMoreTab(state);
        gridView_other.setOnItemClickListener(new AdapterView.OnItemClickListener() {//其它频道点击效果

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String name = channels_other.get(position).getName();
                // Caps the chosen grid at four. For example, with three tabs chosen, tapping index
                // 1 of the other grid appends that item and its icon as chosen index 3, and the
                // later other items move down by one.
                if (channels.size() >= 4) {
                    showMessage("最多添加4个应用");
                } else {
                    channels.add(channels_other.get(position));
                    resouce.add(resouce_other.get(position));
                    channels_other.remove(position);
                    resouce_other.remove(position);
                    // Both grids are refreshed because every accepted tap changes both pairs of
                    // lists.
                    dragAdapter.notifyDataSetChanged();
                    other_adapter.notifyDataSetChanged();
                }
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//用户选择频道的点击效果
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {

                // At least one tab must stay chosen, so a tap is refused when only one is left.
                if (channels.size() == 1) {
                    showMessage("最多删除3个应用");
                } else {
                    // bool stays true unless the tapped name is one of these seven. Those tabs are
                    // never moved out of the chosen grid by a tap.
                    boolean bool = true;
                    if (channels.get(position).getName().equals("重汽云展")) {
                        bool = false;
                    } else if (channels.get(position).getName().equals("智能通")) {
                        bool = false;
                    } else if (channels.get(position).getName().equals("一键报修")) {
                        bool = false;
                    } else if (channels.get(position).getName().equals("配件商城")) {
                        bool = false;
                    } else if (channels.get(position).getName().equals("配件防伪")) {
                        bool = false;
                    } else if (channels.get(position).getName().equals("高手支招")) {
                        bool = false;
                    } else if (channels.get(position).getName().equals("我要贷款")) {
                        bool = false;
                    }
                    if (bool == true) {
                        // The icon is taken from the item itself rather than from putList, and the
                        // item is appended to the end of the other grid.
                        resouce_other.add(channels.get(position).getIcon());
                        channels_other.add(channels.get(position));
                        // Removing from both lists at the same position keeps them aligned.
                        resouce.remove(position);
                        channels.remove(position);
                    }

                    dragAdapter.notifyDataSetChanged();
                    other_adapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * 初始化控件事件
     *
     * @param state 页面的状态类型
     */
    private void setMoreTab(final int state) {
        // State 0 locks both grids and shows an edit action, which unlocks them and calls this
        // method again with state 1. Any other state shows the save action.
        if (state == 0) {
            gridView.setEnabled(false);
            gridView_other.setEnabled(false);
            bar.setMoreTextContextAction("编辑", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gridView.setEnabled(true);
                    gridView_other.setEnabled(true);
                    SelectTabActivity.this.state = 1;
                    setMoreTab(SelectTabActivity.this.state);

                }
            });
        } else {
            bar.setMoreTextContextAction("保存", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores the chosen list under the current user name before reporting success.
                    dataSave.setDataList(MyApplication.getUserName(), channels);
                    submitSuccess();

                }
            });
        }
    }

    private void initDataOther() {
        // Starts from all eight catalogue items, and each chosen name then removes its first
        // match. With the four defaults chosen, the other grid keeps 专家咨询, 防伪查询, 节油课堂 and 轨迹查询.
        initAll();
        for (int i = 0; i < channels.size(); i++) {
            for (int j = 0; j < channels_other.size(); j++) {
                if (channels.get(i).getName().equals(channels_other.get(j).getName())) {
                    channels_other.remove(j);
                    // break stops after one removal for each chosen name, so j never moves past
                    // the element that shifts into index j.
                    break;
                }
            }
        }
        resouce_other = putList(channels_other);
        other_adapter = new DragAdapter(this, channels_other, resouce_other, false);
        gridView_other.setAdapter(other_adapter);

    }

    /**
     * This only delegates, so messages appear exactly as BaseActivity shows them.
     */
    @Override
    public void showMessage(String msg) {
        super.showMessage(msg);
    }

    /**
     * 初始化用户频道列表
     */
    private void initData() {

        // Storage is keyed by user name, so each user keeps a separate choice.
        dataSave = new ListDataSave(this, MyApplication.getUserName());
        channels = dataSave.getDataList(MyApplication.getUserName());
        // When getDataList returns null, the chosen grid gets no adapter and resouce stays unset.
        if (null != channels) {
            // An empty saved list means nothing has been chosen yet, so the first four catalogue
            // items become the default.
            if (channels.size() == 0) {
                channels.add(new ModelItem(R.drawable.chejian_home, "智能车检"));
                channels.add(new ModelItem(R.drawable.kongche_home, "智能控车"));
                channels.add(new ModelItem(R.drawable.jifen_home, "积分兑换"));
                channels.add(new ModelItem(R.drawable.jinrong_home, "金融管理"));
            }

            // Icon ids are rebuilt from the tab names, not read back from storage.
            resouce = putList(channels);
            dragAdapter = new DragAdapter(this, channels, resouce, true);
            gridView.setAdapter(dragAdapter);
        }
    }


    /**
     * Appends to channels_other without clearing it first, so the result depends on the list being
     * empty when this runs, as it is on the single call from initDataOther.
     */
    private void initAll() {

        channels_other.add(new ModelItem(R.drawable.chejian_home, "智能车检"));
        channels_other.add(new ModelItem(R.drawable.kongche_home, "智能控车"));
        channels_other.add(new ModelItem(R.drawable.jifen_home, "积分兑换"));
        channels_other.add(new ModelItem(R.drawable.jinrong_home, "金融管理"));
        channels_other.add(new ModelItem(R.drawable.zjzx_home, "专家咨询"));
        channels_other.add(new ModelItem(R.drawable.fwcx_home, "防伪查询"));
        channels_other.add(new ModelItem(R.drawable.jykt_home, "节油课堂"));
        channels_other.add(new ModelItem(R.drawable.gjcx_home, "轨迹查询"));

    }

    public void submitSuccess() {
        showMessage("应用更新成功");
        // Hands result code 916 back to the screen that started this one for a result.
        setResult(916);
        finish();
    }

    /**
     * Maps each tab name to its drawable. A name outside these eight cases takes the icon stored
     * in its item, so the result has one entry per input item.
     */
    public List<Integer> putList(List<ModelItem> channel) {
        List<Integer> newChannel = new ArrayList<Integer>();
        if (null != channel) {
            for (int i = 0; i < channel.size(); i++) {
                // getName() must be non-null here, because a switch on a null String throws
                // NullPointerException.
                switch (channel.get(i).getName()) {
                    case "智能车检":
                        newChannel.add(R.drawable.chejian_home);
                        break;
                    case "智能控车":
                        newChannel.add(R.drawable.kongche_home);
                        break;
                    case "积分兑换":
                        newChannel.add(R.drawable.jifen_home);
                        break;
                    case "金融管理":
                        newChannel.add(R.drawable.jinrong_home);
                        break;
                    case "专家咨询":
                        newChannel.add(R.drawable.zjzx_home);
                        break;
                    case "防伪查询":
                        newChannel.add(R.drawable.fwcx_home);
                        break;
                    case "节油课堂":
                        newChannel.add(R.drawable.jykt_home);
                        break;
                    case "轨迹查询":
                        newChannel.add(R.drawable.gjcx_home);
                        break;
                    default:
                        newChannel.add(channel.get(i).getIcon());
                        break;
                }
            }
        }
        return newChannel;
    }
}
