/*
 * Search screen that takes a typed query, a voice result or a tapped history tag and opens
 * WebActivity2 with an H5 URL built from that text. The optional "title" extra picks the target
 * list and hides or shows the history row. When the screen has no title, BdSearchPresenter fetches
 * history on every onResume and hands it to loadHistory, which draws it as tags. A tag tap goes
 * through onResults. Without a title, the keyboard search and the cancelbtn click log an event and
 * send the keyword to getAppSearchHistorykw. onResults logs the event whatever the title is and
 * never sends the keyword.
 */
package com.example.sqmobile.home.ui.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.example.sqmobile.R;
import com.example.sqmobile.common.UrlH5;
import com.example.sqmobile.home.ui.entity.SearchHistoryModel;
import com.example.sqmobile.home.ui.presenter.BdSearchPresenter;
import com.example.sqmobile.home.ui.view.BdSearchView;
import com.jrfunclibrary.base.activity.BaseActivity;
import com.jrlibrary.baiduspeech_sdk.view.SpeechRecognizerListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class BdSpeechSearchActivity extends BaseActivity implements BdSearchView, SpeechRecognizerListener.ResultsCallback {
    TagFlowLayout idFlowlayout;
    ImageView img_back;
    /**
     * Holds the text of the last keyboard or cancelbtn search, including empty text.
     */
    String speechResult;
    /**
     * Replaced by a new TagAdapter on every loadHistory call, including the empty list shown after
     * history is cleared.
     */
    TagAdapter<SearchHistoryModel>adapter;
    LinearLayout his_lin;
    EditText mTextView;
    /**
     * Created in onCreate, so onResume and every click handler rely on onCreate having run first.
     */
    private BdSearchPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adjust-resize lets the layout shrink above the keyboard; showSoftInputFromWindow later
        // keeps this adjust bit and adds the always-visible state.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_bdspeech_search);
        // Must run after setContentView so the ids can be found; the fields used below are null
        // until it runs.
        ButterKnife.inject(this);
        presenter = new BdSearchPresenter(this);
        // Focuses the search box and asks for the keyboard to show as soon as the window appears.
        showSoftInputFromWindow(this,mTextView);

        // Only the presence of the title is checked here; its exact value matters later, when the
        // URL is built.
        if (getIntent().getStringExtra("title") != null) {
            his_lin.setVisibility(View.GONE);

        } else {
            his_lin.setVisibility(View.VISIBLE);
        }
        mTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's search action is consumed and returns true; any other action
                // returns false and gets the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ((InputMethodManager) mTextView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(BdSpeechSearchActivity.this.getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    speechResult = mTextView.getText().toString();
                    // Empty text shows a prompt and opens nothing; text made only of spaces is not
                    // empty and still runs a search.
                    if (mTextView.getText().toString().isEmpty()) {
                        showMessage("请输入查询内容");

                    } else {
                        Intent intent = new Intent(BdSpeechSearchActivity.this, WebActivity2.class);
                        // URL rule: title "车配件" gives H5goods_list with a kw parameter, any other
                        // title gives H5point_mall, no title gives H5vehicle_list with keyWords.
                        // Typing abc without a title yields H5vehicle_list + "?keyWords=abc"; the
                        // text is appended through UrlH5.queryValue.
                        if (getIntent().getStringExtra("title") != null) {
                            if(getIntent().getStringExtra("title").equals("车配件")){
                                intent.putExtra("url", UrlH5.H5goods_list+"?kw="+UrlH5.queryValue(mTextView.getText().toString()));
                            }else {
                                intent.putExtra("url", UrlH5.H5point_mall+"?kw="+UrlH5.queryValue(mTextView.getText().toString()));
                            }
                        } else {
                            // The event log and the history keyword are sent before startActivity,
                            // and only when there is no title.
                            presenter.doSaveEventBuriedPoint(getResources().getString(R.string.message), mTextView.getText().toString());
                            presenter.getAppSearchHistorykw(mTextView.getText().toString());
                            intent.putExtra("url", UrlH5.H5vehicle_list+"?keyWords="+UrlH5.queryValue(mTextView.getText().toString()));
                        }
                        startActivity(intent);
                    }

                    return true;
                }

                return false;
            }
        });
        mTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Shared click handler for the three views wired by the injector, told apart by view id.
     */
    public void onClic(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                this.finish();
                break;
            case R.id.del_img:
                // Clearing goes through the presenter; the tags are emptied later, in
                // delHistorySucc, and not here.
                presenter.ClearAppSearchHistory();
                break;
            case R.id.cancelbtn:
                // Same steps as the keyboard search, so the button and the IME search key build
                // the same URL and send the same history calls; keep the two in step when editing
                // either.
                speechResult = mTextView.getText().toString();
                if (mTextView.getText().toString().isEmpty()) {
                    showMessage("请输入查询内容");

                } else {
                    Intent intent = new Intent(BdSpeechSearchActivity.this, WebActivity2.class);
                    if (getIntent().getStringExtra("title") != null) {
                        if(getIntent().getStringExtra("title").equals("车配件")){
                            intent.putExtra("url", UrlH5.H5goods_list+"?kw="+UrlH5.queryValue(mTextView.getText().toString()));
                        }else {
                            intent.putExtra("url", UrlH5.H5point_mall+"?kw="+UrlH5.queryValue(mTextView.getText().toString()));
                        }
                    } else {
                        presenter.doSaveEventBuriedPoint(getResources().getString(R.string.message), mTextView.getText().toString());
                        presenter.getAppSearchHistorykw(mTextView.getText().toString());
                        intent.putExtra("url", UrlH5.H5vehicle_list+"?keyWords="+UrlH5.queryValue(mTextView.getText().toString()));
                    }
                    startActivity(intent);
                }
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from WebActivity2, so the presenter can
        // refresh the tag list after a search.
        presenter.getAppSearchHistory();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResults(String result) {
        mTextView.setText(result);
        // The event is logged whatever the title is, unlike on the keyboard and button paths.
        presenter.doSaveEventBuriedPoint(getResources().getString(R.string.message), mTextView.getText().toString());
        Intent intent = new Intent(BdSpeechSearchActivity.this, WebActivity2.class);
        if (getIntent().getStringExtra("title") != null) {
            if(getIntent().getStringExtra("title").equals("车配件")){
                intent.putExtra("url", UrlH5.H5goods_list+"?kw="+UrlH5.queryValue(mTextView.getText().toString()));
            }else {
                intent.putExtra("url", UrlH5.H5point_mall+"?kw="+UrlH5.queryValue(mTextView.getText().toString()));
            }
        } else {
            intent.putExtra("url", UrlH5.H5vehicle_list+"?keyWords="+UrlH5.queryValue(mTextView.getText().toString()));
        }
        startActivity(intent);
    }

    /**
     * Collects only the permissions not yet granted and requests them together under request code
     * 123; when all are granted, nothing is requested.
     */
    private void initPermission() {
        String permissions[] = {Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        ArrayList<String> toApplyList = new ArrayList<String>();

        for (String perm : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, perm)) {
                toApplyList.add(perm);
                //进入到这里代表没有权限.

            }
        }
        // Sized to the list, so toArray fills this array in place and does not allocate a new one.
        String tmpList[] = new String[toApplyList.size()];
        if (!toApplyList.isEmpty()) {
            ActivityCompat.requestPermissions(this, toApplyList.toArray(tmpList), 123);
        }

    }


    @Override
    public void loadHistory(final List<SearchHistoryModel> itemList) {

        final LayoutInflater mInflater = LayoutInflater.from(this);
        adapter = new TagAdapter<SearchHistoryModel>(itemList) {
            @Override
            public View getView(FlowLayout parent, int position, SearchHistoryModel s) {

                TextView tv = (TextView) mInflater.inflate(R.layout.search_item_tv,
                        parent, false);
                tv.setText(s.getSearchName());

                return tv;
            }
        };
        idFlowlayout.setAdapter(adapter);
        idFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                SearchHistoryModel sm = itemList.get(position);

                // A tapped tag runs a search at once through onResults instead of only filling the
                // search box.
                onResults(sm.getSearchName());
                return false;
            }

        });
    }

    @Override
    public void delHistorySucc(String message) {
        if (message.equals("true")) {
            List<SearchHistoryModel>flowLayoutList= new ArrayList<>();
            loadHistory(flowLayoutList);
        }

    }

    /**
     * Static helper: focuses editText and sets the soft-input state to always-visible while
     * keeping the window's adjust mode.
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Masking with SOFT_INPUT_MASK_ADJUST keeps only the adjust bits, here ADJUST_RESIZE from
        // onCreate, and drops any earlier state bits before ALWAYS_VISIBLE is added with OR.
        activity.getWindow().setSoftInputMode((activity.getWindow().getAttributes().softInputMode
                & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST)
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
