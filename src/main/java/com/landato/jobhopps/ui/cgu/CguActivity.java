/*
 * Shows the terms page in a full-screen WebView under a toolbar with a back arrow. onCreate
 * inflates the layout, binds the views and sets up the toolbar. It then loads the page whose
 * address is the first value of the app-wide referential's CGU entry.
 */
package com.landato.jobhopps.ui.cgu;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landato.jobhopps.ApplicationContext;
import com.landato.jobhopps.R;
import com.landato.jobhopps.ui.BaseActivity;
import com.landato.jobhopps.util.ActivityUtils;

public class CguActivity extends BaseActivity {

    ActionBar mActionBar;

    @BindView(R.id.wv_cgu)
    WebView mCguWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cgu);
        // Binding must come after setContentView, or the WebView field cannot be found in the
        // layout.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.tb_main);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);

        // Not null here, because setSupportActionBar was just given a toolbar.
        mActionBar = getSupportActionBar();
        mActionBar.setTitle(R.string.label_cgu);
        mActionBar.setDisplayHomeAsUpEnabled(true);

        showCgu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's back arrow arrives as android.R.id.home and is handled exactly like the
        // system back button.
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showCgu() {
        ActivityUtils.hideKeyboard(this);
        // Requires the referential to be loaded and its CGU values to hold at least one item; only
        // the first item is used.
        String url = ApplicationContext.getInstance().getReferential().getCgu().getValues().get(0).getValue();
        mCguWebView.loadUrl(url);
    }
}
