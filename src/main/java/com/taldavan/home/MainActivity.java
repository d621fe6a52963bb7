/*
 * Hosts the app's four main tabs (home, licai, assets, more) as fragments swapped into one frame.
 * It also routes jump requests that arrive as launch extras or as EventBus posts. onCreate handles
 * the extras, registers a NetworkReceiver, restores the saved page index, then builds the
 * fragments and tabs and shows the current page. switchFragment replaces the shown fragment and
 * then updates currentPage and the tab highlights. onDestroy undoes the receiver and EventBus
 * registrations and cancels pending Volley requests.
 */
package com.taldavan.home;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.taldavan.R;
import com.taldavan.SuperActivity;
import com.taldavan.error.VolleyConnService;
import com.taldavan.home.fragment.HomeFragment;
import com.taldavan.home.fragment.LicaiFragment;
import com.taldavan.home.fragment.MoreFragment;
import com.taldavan.home.fragment.MyAssetFragment;
import com.taldavan.login.LoginManager;
import com.taldavan.login.activity.LoginActivity;
import com.taldavan.login.activity.SetGestureActivity;
import com.taldavan.more.WebActivity;
import com.taldavan.persistence.log.Logger;
import com.taldavan.service.NetworkReceiver;
import com.taldavan.view.ViewPagerTabView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MainActivity extends SuperActivity implements View.OnClickListener
{
    /**
     * These indices double as positions in fragments and tabViews, which initTabs fills in this
     * order. updateTabs relies on that to highlight the right tab.
     */
    private static final int PAGE_HOME = 0;
    private static final int PAGE_LICAI = 1;
    private static final int PAGE_ASSETS = 2;
    private static final int PAGE_MORE = 3;

    private FragmentManager fragmentManager;
    private Fragment currentFragment;
    private HomeFragment homeFragment;
    private LicaiFragment licaiFragment;
    private MyAssetFragment myAssetFragment;
    private MoreFragment moreFragment;

    private LoginManager loginManager;

    /**
     * Restored from CURR_PAGE_INDEX in onCreate and saved in onSaveInstanceState, so a recreated
     * activity reopens the same tab.
     */
    private int currentPage = PAGE_HOME;

    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<ViewPagerTabView> tabViews = new ArrayList<ViewPagerTabView>();

    /**
     * Time of the last back press that did not exit. Starting at 0 means the first press always
     * just records the time.
     */
    private long lastBackPressTime = 0;
    private NetworkReceiver networkReceiver = new NetworkReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Logger.debug("B_HOME", "MainActivity -> onCreate");
        super.onCreate(savedInstanceState);

        loginManager = LoginManager.getInstance();

        Bundle bundle = getIntent().getExtras();
        // Runs before the fragments and fragmentManager exist. For goFlag 3 with pages 1 to 4,
        // switchFragment sees a null fragment equal to the null currentFragment and does nothing.
        // Only the currentPage that jumpToPage sets carries over, and initTabs then shows that
        // page. A saved CURR_PAGE_INDEX read just below overrides it.
        handleGotoExtras(bundle);

        IntentFilter networkFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The filter also carries CLOSE_SYSTEM_DIALOGS, so the receiver hears system-dialog
        // closings as well as connectivity changes.
        networkFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        registerReceiver(networkReceiver, networkFilter);

        if (null != savedInstanceState && savedInstanceState.containsKey("CURR_PAGE_INDEX"))
        {
            currentPage = savedInstanceState.getInt("CURR_PAGE_INDEX");
        }

        setContentView(R.layout.activity_main);
        // Registration makes the tagged @Subscriber methods below reachable through EventBus
        // posts. It is undone in onDestroy.
        EventBus.getDefault().register(this);

        initFragmentManager();
        initTabs();

        HomeManager.getInstance().checkVersion(this);

        PushAgent pushAgent = PushAgent.getInstance(this);
        loginManager.bindPushAlias(pushAgent, null);
    }

    /**
     * Reads goFlag as text. 1 opens WebActivity on the url extra, 3 jumps to the appPage index
     * through jumpToPage, and anything else does nothing. A goFlag that is missing or does not
     * parse falls back to 2, which matches no case. An unparsable appPage falls back to 1, the
     * home tab. Example: goFlag "3" with appPage "4" shows the more tab.
     */
    private void handleGotoExtras(Bundle bundle)
    {
        if (null != bundle && bundle.containsKey("goFlag"))
        {
            int goFlag = 2;
            try
            {
                goFlag = Integer.valueOf(bundle.getString("goFlag"));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            switch (goFlag)
            {
                case 1:
                    String url = bundle.getString("url");
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("weburl", url);
                    startActivity(intent);
                    break;
                case 3:
                    int appPage = 1;
                    try
                    {
                        appPage = Integer.valueOf(bundle.getString("appPage"));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    jumpToPage(appPage);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles a PUSH_JUMP post whose payload is a JSON string, sending it down the same path as
     * launch extras. Malformed JSON, or JSON without goFlag, is logged and dropped.
     */
    @Subscriber(tag = "PUSH_JUMP")
    private void pushJump(String params)
    {
        Logger.info("B_HOME", "MainActivity -> pushJump params:" + params);

        try
        {
            handleGotoExtras(pushExtras(params));
        }
        catch (JSONException e)
        {
            Logger.error("B_HOME", "MainActivity -> pushJump JSONException");
            e.printStackTrace();
        }
    }

    /** The launch extras (goFlag, appPage, url) that a push's JSON names. */
    public static Bundle pushExtras(String params) throws JSONException
    {
        // getString throws JSONException when goFlag is absent. appPage and url are copied only
        // when present, so handleGotoExtras sees the same keys a launch intent would carry.
        JSONObject jsonObject = new JSONObject(params);
        Bundle bundle = new Bundle();
        bundle.putString("goFlag", jsonObject.getString("goFlag"));
        if (jsonObject.has("appPage"))
        {
            bundle.putString("appPage", jsonObject.getString("appPage"));
        }
        if (jsonObject.has("url"))
        {
            bundle.putString("url", jsonObject.getString("url"));
        }
        return bundle;
    }

    /**
     * Takes PUSH_JUMP posts that carry an Integer page index. A null index becomes 0, which
     * jumpToPage ignores.
     */
    @Subscriber(tag = "PUSH_JUMP")
    private void pushJump(Integer pageIndex)
    {
        if (null != pageIndex)
        {
            jumpToPage(pageIndex.intValue());
        }
        else
        {
            jumpToPage(0);
        }
    }

    /**
     * Indices here start at 1 and differ from the PAGE_ constants. 1 to 4 pick the home, licai,
     * assets and more tabs, 5 to 17 open other screens, and any other value does nothing. Example:
     * 2 calls gotoLicai, then sets currentPage to PAGE_LICAI (1). Tab cases set currentPage after
     * the switch, which is what carries the choice when this runs from onCreate before the
     * fragments exist.
     */
    private void jumpToPage(int pageIndex)
    {
        Logger.info("B_HOME", "MainActivity -> appPageJump:" + pageIndex);
        Intent intent = null;
        switch (pageIndex)
        {
            case 1:
                gotoHome("");
                currentPage = PAGE_HOME;
                SuperActivity.setCurrentActivity(this);
                break;
            case 2:
                gotoLicai("");
                currentPage = PAGE_LICAI;
                SuperActivity.setCurrentActivity(this);
                break;
            case 3:
                // currentPage changes only when logged in. Otherwise gotoMyAssets opens the login
                // screen and the current tab stays as it was.
                if (LoginManager.isLogged())
                {
                    currentPage = PAGE_ASSETS;
                }
                gotoMyAssets("");
                SuperActivity.setCurrentActivity(this);
                break;
            case 4:
                gotoMore();
                currentPage = PAGE_MORE;
                SuperActivity.setCurrentActivity(this);
                break;
            case 5:
                loginManager.jumpToShare(this);
                break;
            case 6:
                intent = new Intent(MainActivity.this, WebActivity.class);
                intent.putExtra("localurl", "file:///android_asset/more/safety/safety_guarantee.html");
                MainActivity.this.startActivity(intent);
                break;
            case 7:
                loginManager.jumpToMyRecommend(this);
                break;
            case 8:
                intent = new Intent(MainActivity.this, WebActivity.class);
                intent.putExtra("localurl", "file:///android_asset/more/help/help_center.html");
                MainActivity.this.startActivity(intent);
                break;
            case 9:
                loginManager.jumpToFeedback(this);
                break;
            case 10:
                loginManager.jumpToBalance(this);
                break;
            case 11:
                loginManager.jumpToMyInvestment(this);
                break;
            case 12:
                loginManager.jumpToTransactionInfo(this);
                break;
            case 13:
                loginManager.jumpToSecurityCenter(this);
                break;
            case 14:
                loginManager.jumpToMyBankcard(this);
                break;
            case 15:
                loginManager.jumpToRedEnvelope(this);
                break;
            case 16:
                // Without a login the user is sent to log in instead of to the gesture setup
                // screen.
                if (!LoginManager.isLogged())
                {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                else
                {
                    startActivity(new Intent(this, SetGestureActivity.class));
                }
                break;
            case 17:
                startActivity(new Intent(this, AttentionActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume()
    {
        Logger.info("B_ASSET", "MainActivity -> onResume");
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        Logger.info("B_ASSET", "MainActivity -> onPause");
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initFragmentManager()
    {
        fragmentManager = getFragmentManager();
    }

    /**
     * Fragments and tabViews must be added in the order of the PAGE_ constants, since updateTabs
     * picks a tab by page index. The closing switch shows the restored or jumped-to page.
     * currentFragment is still null at this point, so switchFragment always performs the replace
     * here.
     */
    private void initTabs()
    {
        homeFragment = new HomeFragment();
        fragments.add(homeFragment);
        licaiFragment = new LicaiFragment();
        fragments.add(licaiFragment);
        myAssetFragment = new MyAssetFragment();
        fragments.add(myAssetFragment);
        moreFragment = new MoreFragment();
        fragments.add(moreFragment);

        ViewPagerTabView tab1 = (ViewPagerTabView) findViewById(R.id.tab_home);
        tab1.setOnClickListener(this);
        ViewPagerTabView tab2 = (ViewPagerTabView) findViewById(R.id.tab_licai);
        tab2.setOnClickListener(this);
        ViewPagerTabView tab3 = (ViewPagerTabView) findViewById(R.id.tab_my);
        tab3.setOnClickListener(this);
        ViewPagerTabView tab4 = (ViewPagerTabView) findViewById(R.id.tab_more);
        tab4.setOnClickListener(this);

        tabViews.add(tab1);
        tabViews.add(tab2);
        tabViews.add(tab3);
        tabViews.add(tab4);

        switch (currentPage)
        {
            case PAGE_HOME:
                switchFragment(PAGE_HOME, homeFragment);
                break;
            case PAGE_LICAI:
                switchFragment(PAGE_LICAI, licaiFragment);
                break;
            case PAGE_ASSETS:
                switchFragment(PAGE_ASSETS, myAssetFragment);
                break;
            case PAGE_MORE:
                switchFragment(PAGE_MORE, moreFragment);
                break;
            default:
                break;
        }
    }

    /**
     * Puts the assets tab behind login. A logged-out user gets LoginActivity with a DESTINATION
     * extra naming the assets page. Otherwise the tab is shown and SCROLL_TO_TOP_ASSETS is posted,
     * even when the tab was already showing.
     */
    @Subscriber(tag = "GOTO_MY_ASSETS")
    private void gotoMyAssets(String param)
    {
        if (!LoginManager.isLogged())
        {
            Logger.info("B_HOME", "MainActivity -> gotoMyAssets, is not logged");
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("DESTINATION", "DESTINATION_ASSETS");
            startActivity(intent);
        }
        else
        {
            Logger.info("B_HOME", "MainActivity -> gotoMyAssets");
            switchFragment(PAGE_ASSETS, myAssetFragment);
            EventBus.getDefault().post("", "SCROLL_TO_TOP_ASSETS");
        }
    }

    @Subscriber(tag = "GOTO_HOME")
    private void gotoHome(String param)
    {
        Logger.debug("B_HOME", "MainActivity -> gotoHome");
        switchFragment(PAGE_HOME, homeFragment);
    }

    @Subscriber(tag = "GOTO_LICAI")
    private void gotoLicai(String param)
    {
        Logger.debug("B_HOME", "MainActivity -> gotoLicai");
        switchFragment(PAGE_LICAI, licaiFragment);
    }

    private void gotoMore()
    {
        Logger.debug("B_HOME", "MainActivity -> gotoMore");
        switchFragment(PAGE_MORE, moreFragment);
    }

    /**
     * Clears every tab's progress, then sets the active tab to full. activePos must be a valid
     * tabViews index, which holds only once initTabs has filled the list.
     */
    private void updateTabs(int activePos)
    {
        for (int i = 0; i < tabViews.size(); i++)
        {
            ViewPagerTabView tabItem = tabViews.get(i);
            tabItem.setProgress(0.0f);
        }

        ViewPagerTabView activeItem = tabViews.get(activePos);
        activeItem.setProgress(1.0f);
    }

    /**
     * Does nothing when the requested fragment is already shown, so currentPage and the highlights
     * change only on a real switch. commitAllowingStateLoss lets the replace go through even after
     * the state was saved, though such a change can be lost if the activity is restored.
     */
    private void switchFragment(int pageIndex, Fragment newFragment)
    {
        if (this.currentFragment != newFragment)
        {
            fragmentManager.beginTransaction()
                           .replace(R.id.main_frame, newFragment)
                           .commitAllowingStateLoss();
            this.currentFragment = newFragment;

            currentPage = pageIndex;
            updateTabs(currentPage);
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tab_home:
                Logger.info("B_HOME", "MainActivity -> click home tab");
                switchFragment(PAGE_HOME, homeFragment);
                break;
            case R.id.tab_licai:
                Logger.info("B_HOME", "MainActivity -> click licai tab");
                switchFragment(PAGE_LICAI, licaiFragment);
                break;
            // The assets tab goes through gotoMyAssets so the login check also applies to taps.
            case R.id.tab_my:
                gotoMyAssets("");
                break;
            case R.id.tab_more:
                Logger.info("B_HOME", "MainActivity -> click more tab");
                switchFragment(PAGE_MORE, moreFragment);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("CURR_PAGE_INDEX", currentPage);
    }

    @Override
    protected void onDestroy()
    {
        Logger.debug("B_HOME", "MainActivity -> onDestroy");
        // Clears the reference jumpToPage may have stored in SuperActivity.
        SuperActivity.setCurrentActivity(null);
        unregisterReceiver(networkReceiver);
        EventBus.getDefault().unregister(this);
        VolleyConnService.getInstance().cancelAll();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // a second back press within 2 seconds exits the app
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            // Example: a first press at time T only stores T. A second press at T+1500 finishes
            // and ends the process with System.exit, while one at T+2500 just stores the new time.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000)
            {
                lastBackPressTime = System.currentTimeMillis();
            }
            else
            {
                finish();
                System.exit(0);
            }
            // Returning true consumes the back key, so the default back handling does not close
            // the activity on the first press.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Lets other screens stop the gesture timer held by the NetworkReceiver this activity
     * registered.
     */
    @Subscriber(tag = "STOP_GESTURE_TIMER")
    private void stopGestureTimer(String param)
    {
        networkReceiver.cancelGestureTimer();
    }
}
