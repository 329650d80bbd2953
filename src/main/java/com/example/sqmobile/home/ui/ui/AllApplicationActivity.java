/*
 * Shows two grids of service entries: a fixed grid of eight, and a personal grid stored per user
 * that falls back to four defaults. A tap in either grid is handled by its label. Some entries log
 * an event through HomePresenter and open WebActivity2 with an H5 address, the vehicle check also
 * needs the vehicle passed in the "carmode" extra, and the rest only show a not-yet-open message.
 * The title bar's edit action opens SelectTabActivity for signed-in users. The personal grid is
 * rebuilt on every resume, including the return from that screen.
 */
package com.example.sqmobile.home.ui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.sqmobile.MyApplication;
import com.example.sqmobile.R;
import com.example.sqmobile.common.UrlH5;
import com.example.sqmobile.home.ui.adapter.ApplicationAdapter;
import com.example.sqmobile.home.ui.common.ListDataSave;
import com.example.sqmobile.home.ui.entity.BannerMode;
import com.example.sqmobile.home.ui.entity.CircleMode;
import com.example.sqmobile.home.ui.entity.ForumMode;
import com.example.sqmobile.home.ui.entity.ModelItem;
import com.example.sqmobile.home.ui.entity.PlateMode;
import com.example.sqmobile.home.ui.entity.StageMode;
import com.example.sqmobile.home.ui.entity.WenduDayMode;
import com.example.sqmobile.home.ui.presenter.HomePresenter;
import com.example.sqmobile.home.ui.view.HomeView;
import com.example.sqmobile.login.model.BindCarMode;
import com.example.sqmobile.login.model.CarFromCRMMode;
import com.example.sqmobile.login.model.ExpertListMode;
import com.example.sqmobile.login.model.SearchInformationPageMode;
import com.example.sqmobile.login.model.SearchSpareOilRoom;
import com.example.sqmobile.login.model.SearchVehicleByMode;
import com.example.sqmobile.login.model.VersionEntity;
import com.jrfunclibrary.base.activity.BaseActivity;
import com.jruilibrary.widget.NoScrollGridView;
import com.jruilibrary.widget.TemplateTitleBar;

import java.util.ArrayList;
import java.util.List;

public class AllApplicationActivity extends BaseActivity implements HomeView {
    NoScrollGridView wholeListView;
    TextView text1;
    NoScrollGridView myListview;
    TemplateTitleBar bar;
    String tabname;
    /**
     * adapter backs the personal grid myListview; adapter1 backs the fixed grid wholeListView.
     */
    private ApplicationAdapter adapter;
    private ApplicationAdapter adapter1;
    /**
     * Recreated in each initData call for whichever user is signed in at that moment.
     */
    private ListDataSave dataSave;

    private HomePresenter homePresenter;
    /**
     * The empty instance is replaced in onCreate by the "carmode" intent extra, which is null when
     * no extra was sent, so every use checks it for null first.
     */
    private BindCarMode carmode=new BindCarMode();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_application);
        // Views must be bound here, because initList1 sets wholeListView's adapter and the bar
        // listener is set just below.
        ButterKnife.inject(this);
        // initList1 runs before homePresenter and carmode are assigned. This works because its
        // click listener reads them only on a tap, after onCreate has finished.
        initList1();
        homePresenter = new HomePresenter(this);
        carmode = (BindCarMode) getIntent().getSerializableExtra("carmode");
        // Guests get the login string as a message instead of the tab selection screen.
        bar.setMoreTextContextAction("编辑", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.user!=null){
                    Intent intent=new Intent(AllApplicationActivity.this,SelectTabActivity.class);
                    // The result is not read back; the personal grid is refreshed because onResume
                    // calls initData on return.
                    startActivityForResult(intent,0);
                }else {
                    showMessage(getResources().getString(R.string.login));
                }

            }
        });
    }
    /**
     * Builds the personal grid. A signed-in user gets the list stored under their user name; a
     * guest, or a user whose stored list is empty, gets the four default entries. Each call
     * replaces both the adapter and the click listener.
     */
    private void  initData(){
        List<ModelItem> list=new ArrayList<>();
        if (MyApplication.user!=null){
            dataSave = new ListDataSave(this,MyApplication.getUserName());
            list = dataSave.getDataList(MyApplication.getUserName());
        }
        // A signed-in user who has saved nothing sees the same four entries as a guest.
        if (list.size()==0){
            list.add(new ModelItem(R.drawable.chejian_home, "智能车检"));
            list.add(new ModelItem(R.drawable.kongche_home, "智能控车"));
            list.add(new ModelItem(R.drawable.jifen_home, "积分兑换"));
            list.add(new ModelItem(R.drawable.jinrong_home, "金融管理"));


        }
        adapter = new ApplicationAdapter(this, list);
        myListview.setAdapter(adapter);
        // Copied into a final local because list is reassigned above, so the anonymous listener
        // cannot capture list itself.
        final List<ModelItem> itemList = list;
        myListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // The tapped position indexes the same list given to the adapter. A label that
                // matches no case does nothing.
                switch (itemList.get(position).getName()) {


                    case "智能车检":
                        // Needs a non-null carmode with a non-empty VIN. For example, VIN "ABC123"
                        // and licence "X1" give the address H5Intelligent_vehicle_inspection +
                        // "ABC123&carNo=X1".
                        if (carmode!=null&&carmode.getVin()!=null&&!carmode.getVin().equals("")){
                            // The event is logged only when navigation actually happens, and it is
                            // logged before the page starts.
                            homePresenter.doSaveEventBuriedPoint(getResources().getString(R.string.zhinengjiache));
                            intent = new Intent(AllApplicationActivity.this, WebActivity2.class);
                            intent.putExtra("url", UrlH5.H5Intelligent_vehicle_inspection
                                    +carmode.getVin()+"&carNo="+carmode.getLicenseNo());
                            startActivity(intent);
                        }else {
                            showMessage("请先绑定车辆");
                        }

                        break;
                    // This entry and the other message-only ones below open nothing.
                    case "智能控车":
                        showMessage("暂未开放敬请期待");
                        break;
                    case "积分兑换":
                        homePresenter.doSaveEventBuriedPoint(getResources().getString(R.string.jifenduihuan));
                        intent = new Intent(AllApplicationActivity.this, WebActivity2.class);
                        intent.putExtra("url", UrlH5.H5point_mall_index);
                        startActivity(intent);
                        break;
                    case "金融管理":
                        homePresenter.doSaveEventBuriedPoint(getResources().getString(R.string.jinrongguanli));
                        intent = new Intent(AllApplicationActivity.this, WebActivity2.class);
                        intent.putExtra("url", UrlH5.H5financialHomepage);
                        startActivity(intent);
                        break;
                    // The defaults do not include these labels, so these cases are reached only
                    // when the user's stored list contains them.
                    case "专家咨询":
                        homePresenter.doSaveEventBuriedPoint(getResources().getString(R.string.zhuanjiazixun));
                        intent = new Intent(AllApplicationActivity.this, WebActivity2.class);
                        intent.putExtra("url", UrlH5.H5expert_consultation);
                        startActivity(intent);
                        break;
                    case "防伪查询":
                        showMessage("暂未开放敬请期待");
                        break;
                    case "节油课堂":
                        showMessage("暂未开放敬请期待");
                        break;
                    case "轨迹查询":
                        showMessage("暂未开放敬请期待");
                        break;

                }
            }
        });

    }
    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and after every return to this screen, so the personal grid always
        // reflects the currently stored list.
        super.onResume();
        initData();
    }
    /**
     * Fills the fixed grid with all eight entries. It runs once from onCreate, so this grid never
     * changes while the activity lives.
     */
    private void initList1() {

        List<ModelItem> list = new ArrayList<>();
        list.add(new ModelItem(R.drawable.chejian_home, "智能车检"));
        list.add(new ModelItem(R.drawable.kongche_home, "智能控车"));
        list.add(new ModelItem(R.drawable.jifen_home, "积分兑换"));
        list.add(new ModelItem(R.drawable.jinrong_home, "金融管理"));
        list.add(new ModelItem(R.drawable.zjzx_home, "专家咨询"));
        list.add(new ModelItem(R.drawable.fwcx_home, "防伪查询"));
        list.add(new ModelItem(R.drawable.jykt_home, "节油课堂"));
        list.add(new ModelItem(R.drawable.gjcx_home, "轨迹查询"));

        if (list.size()==0){
            text1.setVisibility(View.GONE);
        }else {
            adapter1 = new ApplicationAdapter(this, list);
            wholeListView.setAdapter(adapter1);
            wholeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent;
                    // list is never reassigned here, so the listener can capture it directly,
                    // unlike in initData.
                    switch (list.get(position).getName()) {
                        case "专家咨询":

                            homePresenter.doSaveEventBuriedPoint(getResources().getString(R.string.zhuanjiazixun));

                            intent = new Intent(AllApplicationActivity.this, WebActivity2.class);

                            intent.putExtra("url", UrlH5.H5expert_consultation);
                            startActivity(intent);

                            break;
                        case "防伪查询":
                            showMessage("暂未开放敬请期待");
                            break;
                        case "节油课堂":
                            showMessage("暂未开放敬请期待");
                            break;
                        case "轨迹查询":
                            showMessage("暂未开放敬请期待");
                            break;

                        // Same bound-vehicle rule and address format as the personal grid's
                        // vehicle check.
                        case "智能车检":
                            if (carmode!=null&&carmode.getVin()!=null&&!carmode.getVin().equals("")){
                                homePresenter.doSaveEventBuriedPoint(getResources().getString(R.string.zhinengjiache));
                                intent = new Intent(AllApplicationActivity.this, WebActivity2.class);
                                intent.putExtra("url", UrlH5.H5Intelligent_vehicle_inspection
                                        +carmode.getVin()+"&carNo="+carmode.getLicenseNo());
                                startActivity(intent);
                            }else {
                                showMessage("请先绑定车辆");
                            }

                            break;
                        case "智能控车":
                            showMessage("暂未开放敬请期待");
                            break;
                        // Logs the points event, then opens the points mall page.
                        case "积分兑换":
                            homePresenter.doSaveEventBuriedPoint(getResources().getString(R.string.jifenduihuan));
                            intent = new Intent(AllApplicationActivity.this, WebActivity2.class);
                            intent.putExtra("url", UrlH5.H5point_mall_index);
                            startActivity(intent);
                            break;
                        case "金融管理":
                            homePresenter.doSaveEventBuriedPoint(getResources().getString(R.string.jinrongguanli));
                            intent = new Intent(AllApplicationActivity.this, WebActivity2.class);
                            intent.putExtra("url", UrlH5.H5financialHomepage);
                            startActivity(intent);
                            break;

                    }
                }
            });
        }


    }

    /**
     * The HomeView callbacks are all empty, so anything the presenter delivers to this screen is
     * ignored; the presenter is used here only to log events.
     */
    @Override
    public void loadFail(String msg) {

    }

    @Override
    public void getPlateMode(List<PlateMode> mode) {

    }

    @Override
    public void getStageMode(List<StageMode> mode) {

    }

    @Override
    public void getCircleMode(List<CircleMode> mode) {

    }

    @Override
    public void getForumMode(List<ForumMode> mode) {

    }

    @Override
    public void getBanner(List<BannerMode> mode) {

    }

    @Override
    public void getVersionEntity(VersionEntity mode) {

    }

    @Override
    public void getExpertListMode(List<ExpertListMode> list) {

    }

    @Override
    public void getSearchInformationPageMode(List<SearchInformationPageMode> list) {

    }

    @Override
    public void getSearchVehicleByMode(List<SearchVehicleByMode> list) {

    }

    @Override
    public void getcarcrm(CarFromCRMMode mode) {

    }

    /**
     * Left empty, so carmode comes only from the intent extra and is never updated by the
     * presenter.
     */
    @Override
    public void getbindcar(BindCarMode mode) {

    }

    @Override
    public void gettianqi(WenduDayMode mode) {

    }

    /**
     * Empty like the other callbacks; no list data from the presenter reaches this screen.
     */
    @Override
    public void getSearchSpareOilRoom(List<SearchSpareOilRoom> list) {

    }
}
