/*
 * Hosts three tab pages (home, average price, me) in one container and switches between them with
 * hide/show fragment transactions driven by the bottom navigation bar. initEvent restores any
 * saved fragments, builds the bar and shows the home page. On the first run after install it also
 * starts a background thread that extracts a zip archive into a directory and records that path in
 * shared preferences. The three fragment fields are shared state: the show methods create them
 * lazily, onSaveInstanceState stores them under the keys initEvent reads back, and onBackPressed
 * returns to home before allowing a timed double-press exit.
 */
package com.dy.gt;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.dy.gt.databinding.ActivityMainBinding;
import com.dy.gt.mvvm.base.BaseActivity;
import com.dy.gt.mvvm.fragment.AverageFragment;
import com.dy.gt.mvvm.fragment.HomeFragment;
import com.dy.gt.mvvm.fragment.MeFragment;
import com.dy.gt.utils.CommonUtils;
import com.dy.gt.utils.StatusBarUtil;

import java.io.File;

import jonathanfinerty.once.Once;

import net.lingala.zip4j.ZipFile;

public class MainActivity extends BaseActivity<ActivityMainBinding> implements BottomNavigationBar.OnTabSelectedListener {
    //退出程序标志
    private boolean mIsExit;
    /**
     * Once tag for the asset extraction; unZip marks it only after extraction succeeds, so a
     * failed run is retried on the next launch.
     */
    private static final String UNZIP_DONE_TAG = "MainActivity_INFO";
    private BottomNavigationBar mBottomNavigationView;
    //定义fragment
    HomeFragment mHomeFragment;
    /**
     * These fields stay null until their tab is first shown or a saved state restores them; each
     * show method checks for null, so a fragment is added to the container only once.
     */
    AverageFragment mAverageFragment;
    MeFragment mMeFragment;

    @Override
    public int getRootViewId() {
        return R.layout.activity_main;
    }

    @Override
    public void initEvent() {
        try {
            // On recreation the fragment manager still holds the old fragments, so they are
            // fetched back by the keys onSaveInstanceState wrote instead of being created again; a
            // key that was never saved leaves its field null.
            if (savedInstanceState != null) {
                mHomeFragment = (HomeFragment) getSupportFragmentManager().getFragment(savedInstanceState, "mHomeFragment");
                mAverageFragment = (AverageFragment) getSupportFragmentManager().getFragment(savedInstanceState, "mAverageFragment");
                mMeFragment = (MeFragment) getSupportFragmentManager().getFragment(savedInstanceState, "mMineFragment");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The bar must be assigned before initBottomNavigation, which configures it and registers
        // this activity as its tab listener.
        mBottomNavigationView = mBinding.mBottomNavigationView;
        initBottomNavigation(R.color.app_def);
        // Called explicitly so the home page is visible at start; its null check reuses a restored
        // home fragment rather than adding a second one.
        showHomeFragment();
        if (!Once.beenDone(Once.THIS_APP_INSTALL, UNZIP_DONE_TAG)){
            unZip();
        }
        BarUtils.setStatusBarColor(this, Color.WHITE);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        CommonUtils.initList();
    }

    /**
     * Runs off the main thread and does work only while the "path_service" preference is empty. It
     * gets a directory from createServerPath, passes its path to copyFilesAssets, and extracts the
     * returned file as a zip into that directory. Only after extractAll returns are the Once tag
     * and the preference written, so a failed extraction records nothing and the next launch tries
     * again. If the preference is already set, the thread does nothing. The elapsed milliseconds
     * are logged in finally on both success and failure.
     */
    private void unZip() {
        new Thread(() -> {
            long startTime = System.currentTimeMillis();
            String path = SPUtils.getInstance().getString("path_service", null);
            if (ObjectUtils.isEmpty(path)){
                File file = CommonUtils.createServerPath(this);
                File assets = CommonUtils.copyFilesAssets(this, file.getPath());
                try {
                    new ZipFile(assets.getPath()).extractAll(file.getPath());
                    Once.markDone(UNZIP_DONE_TAG);
                    SPUtils.getInstance().put("path_service", file.getPath());
                } catch (Exception e){
                    e.printStackTrace();
                } finally {
                    LogUtils.d(System.currentTimeMillis() - startTime);
                }

            }
        }).start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only fragments currently added are stored, under keys that match both their transaction
        // tags and the keys initEvent reads; renaming one side alone would lose that fragment on
        // recreation.
        super.onSaveInstanceState(outState);
        if (mHomeFragment != null && mHomeFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "mHomeFragment", mHomeFragment);
        }
        if (mAverageFragment != null && mAverageFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "mAverageFragment", mAverageFragment);
        }
        if (mMeFragment != null && mMeFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "mMineFragment", mMeFragment);
        }

    }

    /**
     * 初始化底部按钮
     */
    private void initBottomNavigation(int def) {
        // The listener is registered before initialise, so tab clicks reach onTabSelected from the
        // start.
        mBottomNavigationView.setTabSelectedListener(this);
        //底部导航栏的样式灯初始化
        mBottomNavigationView.setMode(BottomNavigationBar.MODE_FIXED);
        mBottomNavigationView.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        //添加底部导航栏的Item事件
        addItem(def);
    }

    /**
     * 添加bottomItem
     */
    private void addItem(int def) {
        // Clearing first lets addItem run again without duplicating tabs. The item order fixes
        // positions 0, 1 and 2, which onTabSelected maps to the home, average and me pages.
        mBottomNavigationView.clearAll();
        mBottomNavigationView
                .addItem(new BottomNavigationItem(R.drawable.m1, "首页").setActiveColor(Color.parseColor("#2459fc")).setInActiveColor(Color.parseColor("#898989")))
                .addItem(new BottomNavigationItem(R.drawable.m2, "均价").setActiveColor(Color.parseColor("#2459fc")).setInActiveColor(Color.parseColor("#898989")))
                .addItem(new BottomNavigationItem(R.drawable.m3, "我的").setActiveColor(Color.parseColor("#2459fc")).setInActiveColor(Color.parseColor("#898989")));
        //首页设置默认选中
        mBottomNavigationView.setFirstSelectedPosition(0);
        //一定要放在  setFirstSelectedPosition 下面
        mBottomNavigationView.initialise();
    }

    /**
     * 显示首页
     */
    public void showHomeFragment() {
        //开启事务，fragment的控制都是由事务来实现的
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        //将其他的fragment隐藏
        hideAllFragment(ft);
        //如果对象为空则重新创建，并且绑定到事务
        if (mHomeFragment == null) {
            mHomeFragment = HomeFragment.getInstance();
            //将fragment绑定到事务
            ft.add(R.id.fragmentContent, mHomeFragment, "mHomeFragment");
        }
        //显示fragment
        commitShowFragment(ft, mHomeFragment);
    }


    /**
     * Follows the same steps as the other show methods: hide every existing fragment, create and
     * add the me page under the "mMineFragment" tag if it is still null, then show it and commit.
     */
    public void showMoreFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideAllFragment(ft);

        if (mMeFragment == null) {
            mMeFragment = MeFragment.newInstance();
            ft.add(R.id.fragmentContent, mMeFragment, "mMineFragment");
        }

        commitShowFragment(ft, mMeFragment);

    }

    /**
     * 显示均价页面
     */
    public void showAverageFragment() {
        //开启事务，fragment的控制都是由事务来实现的
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        //将其他的fragment隐藏
        hideAllFragment(ft);
        //如果对象为空则重新创建，并且绑定到事务
        if (mAverageFragment == null) {
            mAverageFragment = AverageFragment.newInstance();
            //将fragment绑定到事务
            ft.add(R.id.fragmentContent, mAverageFragment, "mAverageFragment");
        }
        //显示fragment
        commitShowFragment(ft, mAverageFragment);

    }


    /**
     * 统一隐藏fragment的方法
     *
     * @param ft
     */
    public void hideAllFragment(FragmentTransaction ft) {
        // Every non-null fragment is hidden, including the one about to be shown.
        // commitShowFragment then shows that one in the same transaction, so only it ends up
        // visible.
        hideFragment(ft, mHomeFragment);
        hideFragment(ft, mMeFragment);
        hideFragment(ft, mAverageFragment);
    }

    /**
     * 隐藏具体的fragment的方法
     *
     * @param ft
     * @param fragment
     */
    private void hideFragment(FragmentTransaction ft, Fragment fragment) {
        if (fragment != null) {
            ft.hide(fragment);
        }
    }

    /**
     * 显示fragment
     *
     * @param ft
     * @param fragment
     */
    public void commitShowFragment(FragmentTransaction ft, Fragment fragment) {
        // The show has to come after the hides in the same transaction, or the target would be
        // left hidden after the commit.
        ft.show(fragment);
        ft.commit();
    }

    /**
     * 当前选中的时候
     *
     * @param position
     */
    @Override
    public void onTabSelected(int position) {
        // Positions outside 0 to 2 match no case and change nothing.
        switch (position) {
            case 0:
                showHomeFragment();
                break;
            case 1:
                showAverageFragment();
                break;
            case 2:
                showMoreFragment();
                break;
        }
    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onTabReselected(int position) {

    }

    @Override
    public void onBackPressed() {
        // If another tab is showing, back returns to home and moves the bar's selection to tab 0
        // so the bar and the content agree; this press never exits.
        if (mHomeFragment != null && mHomeFragment.isHidden()) {
            showHomeFragment();
            mBottomNavigationView.selectTab(0);
            return;
        }
        try {
            // Example: a press at 0 ms shows the toast and sets mIsExit; a second press at 1500 ms
            // finishes and kills the process; a press at 2500 ms finds the flag already reset by
            // the delayed task and shows the toast again.
            if (mIsExit) {
                try {
                    this.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                mIsExit = true;
                new Handler().postDelayed(() -> mIsExit = false, 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
