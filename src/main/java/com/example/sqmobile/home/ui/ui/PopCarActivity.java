/*
 * Lets the user choose one car and make it the default. CarPresenter loads the list, and
 * getMyCarList shows it with the confirm button when it is not empty. Tapping a row moves the
 * isDefault flag, and confirm sends the flagged car's id back through the presenter. A successful
 * reply shows a message and closes the screen.
 */
package com.example.sqmobile.home.ui.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.sqmobile.MyApplication;
import com.example.sqmobile.R;
import com.example.sqmobile.home.ui.adapter.CarPopListAdapter;
import com.example.sqmobile.home.ui.entity.DataMode;
import com.example.sqmobile.home.ui.entity.MyCarEntity;
import com.example.sqmobile.home.ui.presenter.CarPresenter;
import com.example.sqmobile.home.ui.view.CarView;
import com.jrfunclibrary.base.activity.BaseActivity;
import com.jruilibrary.widget.NoScrollListview;
import com.jruilibrary.widget.TemplateTitleBar;

import java.util.ArrayList;
import java.util.List;

public class PopCarActivity extends BaseActivity implements CarView {
    TemplateTitleBar bar;
    NoScrollListview carListview;
    CarPopListAdapter carAdapter;
    List<MyCarEntity> carList = new ArrayList<MyCarEntity>();
    CarPresenter carPresenter;
    TextView tv_ok;
    private int type = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_car_list);
        ButterKnife.inject(this);
        MyApplication.getInstance().activityList.add(this);
         carPresenter = new CarPresenter(this);
        // The request goes out before the listeners are set, and its result arrives later through
        // getMyCarList.
        carPresenter.getMyCarList("1");
        carListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the next line depends on this check: the old index from typenum (-1 meaning
                // none) is cleared, and the tapped row is always flagged. For example, with
                // typenum 0 and a tap on row 2, car 0 gets 0 and car 2 gets 1.
                if (carAdapter.typenum() != -1)
                    carList.get(carAdapter.typenum()).setIsDefault(0);
                    carList.get(position).setIsDefault(1);
                    carAdapter.notifyDataSetChanged();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // carAdapter stays null until a non-empty list has arrived, so confirm then shows
                // the prompt.
                if (carAdapter!=null&&carAdapter.typenum()!=-1){
                    // The car id becomes the request's string argument by concatenation with "".
                    carPresenter.getMakeDefaultCart(carList.get(carAdapter.typenum()).getCarId()+"");
                }else {
                    showMessage("请先选择切换车辆");
                }

            }
        });
    }

    @Override
    public void getMyCarList(List<MyCarEntity> m) {
        if(m!=null&&m.size()!=0){
            tv_ok.setVisibility(View.VISIBLE);
            // The adapter gets this same list object, so the flag changes made in the click
            // handler are what it displays.
            carList=m;
            carAdapter=new CarPopListAdapter(this,carList);
            carListview.setAdapter(carAdapter);
        }else {
            // A null or empty result hides confirm and leaves any earlier adapter in place.
            tv_ok.setVisibility(View.GONE);
        }
    }

    @Override
    public void getMakeDefaultCart(DataMode t) {
        // A null or failed reply leaves the screen open with no message.
        if(t!=null&&t.isStatus()){
            showMessage("切换成功");
            finish();
        }
    }
}
