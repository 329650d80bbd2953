/*
 * onCreateView picks the starting kind from saved state or the host's extras, checks the matching
 * radio button and runs a first search. After that, a tab change, the search button or the
 * keyboard's search key runs search() again. search() reads the current location from the Baidu
 * listener and asks CarNetPresenter for hits, and the reply comes back through getSearchShopCoord,
 * which rebuilds the list, or showMessage, which clears it. Tapping a hit either opens a popup
 * that hands its coordinates to an installed map app, or shows its details as a web page or a
 * dialog. The kind shown lives in the field type and is kept across recreation.
 */
package com.example.sqmobile.home.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.sqmobile.R;
import com.example.sqmobile.common.UrlH5;
import com.example.sqmobile.common.view.OnRecyclerItemClickListener;
import com.example.sqmobile.home.ui.adapter.NearStationListAdapter;
import com.example.sqmobile.home.ui.entity.MapLocation;
import com.example.sqmobile.home.ui.entity.SearchShopCoordModel;
import com.example.sqmobile.home.ui.presenter.CarNetPresenter;
import com.example.sqmobile.home.ui.ui.WebActivity2;
import com.example.sqmobile.home.ui.view.CarNetView;
import com.jrfunclibrary.base.fragment.BaseFragment;
import com.sh.zsh.code.baidumap_sdk.BaiduMapHelper;
import com.sh.zsh.code.baidumap_sdk.listenner.MyLocationListenner;

import java.util.ArrayList;
import java.util.List;

/**
 * Outlet search near the user (hosted by NetworkActivity): one tab per kind of outlet, a keyword
 * search, and the list of hits with phone, navigation and details.
 * <p>
 * The kinds are CarNetPresenter's types: 1 service stations, 2 dealers, 3 and 4 the other two outlet
 * kinds of the network search, 5 petrol stations, 6 gas (CNG/LNG) stations. The host's extras choose
 * the first tab: "title" = "试驾" (test drive, from the buy-car tab) opens the dealers, a "url" (from a
 * repair H5 page) or nothing opens the service stations.
 */
public class NetworkFragment extends BaseFragment implements CarNetView, OnRecyclerItemClickListener {

    /**
     * Index i holds the button for kind i + 1, so kind 1 is TYPE_BUTTONS[0]; the order has to
     * follow the presenter's kind numbers.
     */
    private static final int[] TYPE_BUTTONS = {
            R.id.rb_network_station, R.id.rb_network_dealer, R.id.rb_network_parts,
            R.id.rb_network_other, R.id.rb_network_gas, R.id.rb_network_cng};

    private RadioGroup rgType;
    private EditText etSearch;
    private TextView tvLocation;
    private TextView tvEmpty;
    private RecyclerView rvNetwork;

    private CarNetPresenter presenter;
    private NearStationListAdapter adapter;
    /** The outlet kind shown (1 to 6). */
    private int type = 1;
    /**
     * Kept in a field so the dismiss listeners, openMap and onDestroyView can close the current
     * popup; each call to navigate() replaces it with a new one.
     */
    private PopupWindow navigationPopup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_network, container, false);
        rgType = (RadioGroup) view.findViewById(R.id.rg_network_type);
        etSearch = (EditText) view.findViewById(R.id.et_network_search);
        tvLocation = (TextView) view.findViewById(R.id.tv_network_location);
        tvEmpty = (TextView) view.findViewById(R.id.tv_network_empty);
        rvNetwork = (RecyclerView) view.findViewById(R.id.rv_network);
        rvNetwork.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Created before the first search() at the end of this method, which needs it.
        presenter = new CarNetPresenter(this);

        // Saved state takes priority over the extras, so a recreated fragment keeps the tab the
        // user chose instead of going back to the host's choice.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type", type);
        } else if (getActivity() != null) {
            Intent intent = getActivity().getIntent();
            // The constant is on the left of equals, so a missing title extra (null) just keeps
            // kind 1.
            if ("试驾".equals(intent.getStringExtra("title"))) {
                type = 2;
            }
        }
        // The button is checked before the listener is attached, so this first check starts no
        // search; the single search() at the end covers it.
        rgType.check(TYPE_BUTTONS[type - 1]);
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Example: tapping the dealer button matches at i = 1, so type becomes 2 and a
                // search runs. The type != i + 1 check skips a search when the kind tapped is
                // already the one shown.
                for (int i = 0; i < TYPE_BUTTONS.length; i++) {
                    if (TYPE_BUTTONS[i] == checkedId && type != i + 1) {
                        type = i + 1;
                        search();
                    }
                }
            }
        });
        view.findViewById(R.id.tv_network_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is taken; returning false for any other action
                // leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        // The first search for the starting kind, which fills the list when the view opens.
        search();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the kind shown so the restore step in onCreateView can read it back.
        outState.putInt("type", type);
    }

    /** Searches the current kind around the current location, with the typed keyword if any. */
    private void search() {
        // Reads the location fields as they are now. If no city is known yet, a location request
        // is started, but this search still goes out with whatever city and address are present,
        // which may be empty.
        MyLocationListenner location = MyLocationListenner.newInstance();
        if (TextUtils.isEmpty(location.city)) {
            BaiduMapHelper.startLocation();
        }
        String city = location.city == null ? "" : location.city;
        String addr = location.addr == null ? "" : location.addr;
        // Shows the address when one is known, otherwise the city, otherwise the locating text; a
        // city with an empty address shows the city.
        tvLocation.setText(TextUtils.isEmpty(city) && TextUtils.isEmpty(addr)
                ? "当前位置：定位中" : "当前位置：" + (TextUtils.isEmpty(addr) ? city : addr));
        showProgress("加载中...");
        // The progress shown above is closed by both reply paths, getSearchShopCoord and
        // showMessage.
        presenter.getMyCarList(city, addr, type, etSearch.getText().toString().trim());
    }

    @Override
    public void getSearchShopCoord(List<SearchShopCoordModel> dataList) {
        closeProgress();
        // rvNetwork is null once onDestroyView has run, so a reply that arrives after the view is
        // gone only closes the progress.
        if (rvNetwork == null) {
            return;
        }
        // A null reply is treated as an empty list, so the adapter and the empty text handle both
        // cases the same way.
        List<SearchShopCoordModel> list = dataList == null ? new ArrayList<SearchShopCoordModel>() : dataList;
        // A new adapter is built for each reply with the kind shown at that moment; clicks read
        // their hits from this adapter.
        adapter = new NearStationListAdapter(getActivity(), list, type);
        adapter.setOnRecyclerItemClickListener(this);
        rvNetwork.setAdapter(adapter);
        tvEmpty.setText("附近暂无网点");
        // The empty text shows only when there are no hits.
        tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** A failed search: the message is shown and the list is emptied. */
    @Override
    public void showMessage(String message) {
        closeProgress();
        super.showMessage(message);
        // The same null guard as getSearchShopCoord, for an error that arrives after the view is
        // gone.
        if (rvNetwork != null) {
            rvNetwork.setAdapter(null);
            // Falls back to a fixed failure text when the message is empty.
            tvEmpty.setText(TextUtils.isEmpty(message) ? "查询失败" : message);
            tvEmpty.setVisibility(View.VISIBLE);
        }
    }

    /** Navigation (ll_dh) or details (ll_add) of a hit. */
    @Override
    public void onRecyclerItemClick(View view, int position) {
        // Ignores clicks that come before any reply or with a position outside the adapter's
        // current list.
        if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        SearchShopCoordModel entity = adapter.getNoteEntities().get(position);
        if (view.getId() == R.id.ll_dh) {
            navigate(entity);
        } else if (view.getId() == R.id.ll_add) {
            showDetails(entity);
        }
    }

    private void showDetails(SearchShopCoordModel entity) {
        // A service station needs a SHOP_NO for its web page; without one it falls through to the
        // dialog, as kinds 3 to 6 do.
        if (type == 1 && entity.getSHOP_NO() != null) {
            Intent intent = new Intent(getActivity(), WebActivity2.class);
            intent.putExtra("url", UrlH5.H5service_station_details + entity.getSHOP_NO());
            startActivity(intent);
        } else if (type == 2) {
            Intent intent = new Intent(getActivity(), WebActivity2.class);
            intent.putExtra("url", UrlH5.H5dealer_details + entity.getShopId());
            startActivity(intent);
        } else {
            StringBuilder msg = new StringBuilder();
            msg.append("地址：").append(nonEmpty(addressOf(entity), "暂无"));
            // Uses the contact phone first and the station phone second; when both are empty the
            // phone line is left out.
            String phone = nonEmpty(entity.getLinkmanPhone(), entity.getSTATION_TEL());
            if (!TextUtils.isEmpty(phone)) {
                msg.append("\n电话：").append(phone);
            }
            // The title falls back to a fixed text when the hit has no name, and the button's
            // listener does nothing further.
            showAlertDialog(nonEmpty(nameOf(entity), "网点详情"), msg.toString(), "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }, "", null);
        }
    }

    /** Offers Baidu or Amap navigation to the hit (the same popup as the buy-car tab). */
    private void navigate(SearchShopCoordModel entity) {
        // the station searches answer Baidu POIs, whose place is only in "location"
        MapLocation at = entity.getLocation();
        // Each coordinate is the first non-empty of the upper-case field, the lower-case field,
        // then the location object. For example, an empty LATITUDE and a latitude of "31.2" gives
        // "31.2", and with both empty a location lat of 31.2 becomes "31.2" through
        // String.valueOf.
        final String lat = nonEmpty(nonEmpty(entity.getLATITUDE(), entity.getLatitude()), at == null ? null : String.valueOf(at.getLat()));
        final String lng = nonEmpty(nonEmpty(entity.getLONGITUDE(), entity.getLongitude()), at == null ? null : String.valueOf(at.getLng()));
        // The label passed to the map apps falls back to the address when the hit has no name.
        final String name = nonEmpty(nameOf(entity), addressOf(entity));
        // With either coordinate missing, only a message is shown and no popup opens.
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            super.showMessage("该网点暂无位置信息");
            return;
        }
        View content = LayoutInflater.from(getActivity()).inflate(R.layout.item_popupwindows_daohang, null);
        navigationPopup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gives the popup a transparent background; being focusable, the popup takes key input
        // while it is open.
        navigationPopup.setBackgroundDrawable(new ColorDrawable(0));
        navigationPopup.setFocusable(true);
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationPopup.dismiss();
            }
        };
        // A tap on the outer area or on cancel closes the popup without opening a map.
        content.findViewById(R.id.parent).setOnClickListener(dismiss);
        content.findViewById(R.id.cancelbtn).setOnClickListener(dismiss);
        content.findViewById(R.id.baidumap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is URI-encoded so spaces or separators in it cannot break the query,
                // while lat and lng go in as they are.
                openMap("baidumap://map/direction?destination=latlng:" + lat + "," + lng
                        + "|name:" + Uri.encode(name) + "&mode=driving", "请先安装百度地图");
            }
        });
        content.findViewById(R.id.gaodemap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMap("amapuri://route/plan/?dlat=" + lat + "&dlon=" + lng + "&dname=" + Uri.encode(name)
                        + "&dev=0&t=0", "请先安装高德地图");
            }
        });
        // The list is used only as the anchor view that places the popup at the bottom of the
        // window.
        navigationPopup.showAtLocation(rvNetwork, Gravity.BOTTOM, 0, 0);
    }

    private void openMap(String uri, String notInstalled) {
        try {
            // The popup closes only when an app took the intent; otherwise it stays open with the
            // message, so the other map can still be chosen.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
            navigationPopup.dismiss();
        } catch (ActivityNotFoundException e) {
            super.showMessage(notInstalled);
        }
    }

    /** The hit's name: the network search fills SHOP_NAME, the dealer search shopName, the station search name. */
    private static String nameOf(SearchShopCoordModel entity) {
        return nonEmpty(entity.getSHOP_NAME(), nonEmpty(entity.getShopName(), entity.getName()));
    }

    private static String addressOf(SearchShopCoordModel entity) {
        return nonEmpty(entity.getADDRESS(), entity.getAddress());
    }

    /**
     * Returns second even when it is empty or null too, so nested calls give the first non-empty
     * value of several, or the last one.
     */
    private static String nonEmpty(String first, String second) {
        return TextUtils.isEmpty(first) ? second : first;
    }

    @Override
    public void onDestroyView() {
        // Closes an open navigation popup so it does not stay on screen after the view is gone.
        if (navigationPopup != null && navigationPopup.isShowing()) {
            navigationPopup.dismiss();
        }
        // Clearing this marks the view as gone for replies that arrive late.
        rvNetwork = null;
        super.onDestroyView();
    }
}
