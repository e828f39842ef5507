/*
 * Hosts the bottom-navigation screen: a toolbar, plus one fragment container whose content is
 * replaced when a tab is picked. The starting tab, and whether search opens as a map or a list,
 * come from Intent extras; they default to search and map. The search tab shows its fragment
 * directly. The notifications and account tabs ask MainPresenter for a stored candidate, and it
 * calls back showSignin, showAccount or showNotifications. Leaving the app with back needs two
 * presses within two seconds.
 */
package com.landato.jobhopps.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.landato.jobhopps.R;
import com.landato.jobhopps.data.model.Candidate;
import com.landato.jobhopps.ui.BaseActivity;
import com.landato.jobhopps.ui.account.AccountHomeFragment;
import com.landato.jobhopps.ui.notifications.NotificationsFragment;
import com.landato.jobhopps.ui.search_offers.SearchOffersBaseFragment;
import com.landato.jobhopps.ui.search_offers.SearchOffersListFragment;
import com.landato.jobhopps.ui.search_offers.SearchOffersMapsFragment;
import com.landato.jobhopps.ui.signin.SignInActivity;
import com.landato.jobhopps.util.ActivityUtils;

public class MainActivity extends BaseActivity implements MainContract.View {

    /**
     * Intent extra keys. The tab extra holds a menu item id such as SEARCH_TAB_ID, and the mode
     * extra holds SEARCH_MODE_MAP or SEARCH_MODE_LIST.
     */
    public static final String SELECTED_TAB_KEY = "tab";
    public static final String SELECTED_SEARCH_MODE_KEY = "search_mode";

    /**
     * The tab ids are the menu resource ids themselves, so they can be passed straight to
     * setSelectedItemId and compared with item ids.
     */
    public static final int SEARCH_TAB_ID = R.id.navigation_search;
    public static final int NOTIFICATIONS_TAB_ID = R.id.navigation_notifications;
    public static final int ACCOUNT_TAB_ID = R.id.navigation_account;

    public static final int SEARCH_MODE_MAP = 0;
    public static final int SEARCH_MODE_LIST = 1;

    @BindView(R.id.bb_main)
    BottomNavigationView mBottomNavigationView;
    @BindView(R.id.ab_main)
    AppBarLayout mAppBar;

    private MainContract.Presenter mPresenter;

    private ActionBar mActionBar;
    /**
     * Set by the first back press and cleared by a delayed runnable 2000 ms later.
     */
    private boolean doubleBackToExitPressedOnce;

    /**
     * Used as they are when the launching Intent lacks the matching extra.
     */
    int selectTab = SEARCH_TAB_ID;
    int searchMode = SEARCH_MODE_MAP;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView so bb_main and ab_main exist to be bound.
        ButterKnife.bind(this);

        mPresenter = new MainPresenter(this, this);

        // The hasExtra check keeps the default when the extra is absent, so getIntExtra's own
        // fallback is never the deciding value.
        if (getIntent() != null && getIntent().hasExtra(SELECTED_TAB_KEY)) {
            selectTab = getIntent().getIntExtra(SELECTED_TAB_KEY, SEARCH_TAB_ID);
        }

        if (getIntent() != null && getIntent().hasExtra(SELECTED_SEARCH_MODE_KEY)) {
            searchMode = getIntent().getIntExtra(SELECTED_SEARCH_MODE_KEY, SEARCH_MODE_MAP);
        }

        // Init the toolbar
        initToolbar();

        //init the bottom bar
        initBottomBar();

        //Set correct tab
        mBottomNavigationView.setSelectedItemId(selectTab);

    }

    // Init the toolbar
    private void initToolbar() {
        // The layout must contain tb_main. The toolbar gets an arrow icon and becomes the support
        // action bar with an empty title.
        Toolbar toolbar = findViewById(R.id.tb_main);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        setSupportActionBar(toolbar);

        mActionBar = getSupportActionBar();
        // Non-null here because setSupportActionBar was called just before.
        mActionBar.setTitle("");
        // set back button as Arrow back
        mActionBar.setDisplayHomeAsUpEnabled(true);

    }

    /**
     * Must run before onCreate selects the starting tab, because that selection loads the first
     * fragment through this listener.
     */
    private void initBottomBar() {
        mBottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(final MenuItem item) {
                        switch (item.getItemId()) {
                            // searchMode is read each time search is picked, so it keeps the mode
                            // from the launching Intent.
                            case R.id.navigation_search:
                                // Replace in activity the fragment
                                SearchOffersBaseFragment fragment = SearchOffersMapsFragment.newInstance();
                                // For example, an Intent with search_mode 1 gets the list
                                // fragment, while 0 or any other value keeps the map.
                                if (searchMode == SEARCH_MODE_LIST) {
                                    fragment = SearchOffersListFragment.newInstance();
                                }

                                // Whatever fragment is currently in fragment_container is
                                // replaced.
                                ActivityUtils.replaceFragmentToActivity(
                                        getSupportFragmentManager(),
                                        fragment,
                                        R.id.fragment_container);
                                return true;
                            case R.id.navigation_notifications:
                            // The fall-through lets both ids share one branch, and the id check
                            // picks which presenter check runs. The branch returns true, so the
                            // tab shows as selected even when the sign-in screen opens instead.
                            case R.id.navigation_account:
                                // both tabs need a signed-in candidate
                                if(item.getItemId() == NOTIFICATIONS_TAB_ID) {
                                    mPresenter.checkNotificationsAccess();
                                }
                                else {
                                    mPresenter.checkAccountAccess();
                                }
                                return true;
                        }
                        // Any other id returns false, so that item is not marked selected.
                        return false;
                    }
                });

    }

    @Override
    public void showSignin() {
        // Opens sign-in on top; this activity is not finished.
        startActivity(new Intent(this, SignInActivity.class));
    }

    @Override
    public void showAccount(Candidate candidate) {
        AccountHomeFragment fragment = AccountHomeFragment.newInstance();
        ActivityUtils.replaceFragmentToActivity(
                getSupportFragmentManager(),
                fragment,
                R.id.fragment_container);

    }

    @Override
    public void showNotifications(Candidate candidate) {
        NotificationsFragment fragment = NotificationsFragment.newInstance();
        ActivityUtils.replaceFragmentToActivity(
                getSupportFragmentManager(),
                fragment,
                R.id.fragment_container);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow arrives as android.R.id.home. Calling super.onBackPressed
            // skips this class's double-press check, so one tap goes back at once.
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // A second press inside the window closes this activity and those below it in the task.
        if (doubleBackToExitPressedOnce) {
            finishAffinity();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, R.string.msg_quit_app, Toast.LENGTH_SHORT).show();

        // The flag is cleared after 2000 ms. For example, presses at 0 s and 2.5 s each only show
        // the toast, while presses at 0 s and 1 s exit.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

}
