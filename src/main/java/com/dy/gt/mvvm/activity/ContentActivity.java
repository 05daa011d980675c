/*
 * Hosts one fragment, chosen by an integer extra in the launching intent, or hands off to HelpAct.
 * onCreate sets the layout and then calls swichFragment, which swaps the chosen fragment into the
 * fragmentContent container through replaceFragment. A hosted fragment can take over the back key
 * by registering an OnBackPressLinstener; without one, back closes the screen. The title setter,
 * the toolbar home button and OnBack either update tvTitle or finish.
 */
package com.dy.gt.mvvm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bilibili.magicasakura.utils.ThemeUtils;
import com.blankj.utilcode.util.LogUtils;
import com.dy.gt.R;
import com.dy.gt.mvvm.fragment.AboutFragment;
import com.dy.gt.mvvm.fragment.DetailFragment;
import com.dy.gt.mvvm.fragment.InfoFragment;
import com.dy.gt.mvvm.fragment.WebFragment;
import com.dy.gt.utils.StatusBarUtil;

public class ContentActivity extends AppCompatActivity {

    /**
     * Set by a hosted fragment; while non-null it receives back presses instead of the activity
     * finishing, until replaced through setOnBackPressLinstener.
     */
    private OnBackPressLinstener mOnBackPressLinstener;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content);
        Intent intent = getIntent();
        // The layout must already be set here, because the fragment transaction targets a
        // container inside it.
        swichFragment(intent);
    }


    /**
     * 状态栏亮色模式，设置状态栏黑色文字、图标
     */
    public void setStatusBarDarkMode() {
        Window window = getWindow();
        //修改系统状态栏色，使其和app内部的颜色一致，就没这么奇葩的半透明的状态栏了
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setSystemUiVisibility replaces all current visibility flags with only the
        // light-status-bar flag, giving dark icons on a light bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public void swichFragment(Intent intent) {

        // A missing extra yields 0, which matches no case and reaches the default log line; key 3
        // builds a WebFragment from key_url and key_title, either of which is null if absent.
        int key = intent.getIntExtra("key_fragment", 0);
        switch (key) {
            case 5:
                replaceFragment(AboutFragment.newInstance());
                break;
            case 3:
                replaceFragment(WebFragment.newInstance(intent.getStringExtra("key_url"),
                        intent.getStringExtra("key_title")));
                break;
            case 33:
                replaceFragment(DetailFragment.newInstance());

                break;
            case 40:
                // Only this case restyles the status bar before showing its fragment.
                getWindow().setStatusBarColor(ThemeUtils.getColorById(this, R.color.whitefa));
                StatusBarUtil.setStatusBarDarkTheme(this,true);
                replaceFragment(InfoFragment.newInstance());

                break;
            case 8:
                startActivity(new Intent(this, HelpAct.class));
                // Finishing means key 8 never shows a fragment here, and leaving HelpAct does not
                // come back to this screen.
                finish();
                break;
            default:
                // Unknown keys leave the container empty; the key is logged in hex, e.g. 40
                // appears as 28.
                LogUtils.d("Not found fragment:" + Integer.toHexString(key));

                break;
        }
    }



    public void setOnBackPressLinstener(OnBackPressLinstener onBackPressLinstener) {
        mOnBackPressLinstener = onBackPressLinstener;
    }

    public void replaceFragment(Fragment fragment) {
        replaceFragment( R.id.fragmentContent, fragment );
    }

    public void replaceFragment(int id, Fragment fragment) {
        // Committed without addToBackStack, so the back key never pops fragments and always goes
        // to onBackPressed; commit is asynchronous and throws if called after state has been
        // saved.
        getSupportFragmentManager().beginTransaction().replace(id, fragment).commit();
    }

    //Fragment监听返回事件
    public interface OnBackPressLinstener {

        void onBackPress();
    }

    @Override
    public void onBackPressed() {
        // A registered fragment fully owns back handling, including whether to finish.
        if (mOnBackPressLinstener != null) {
            mOnBackPressLinstener.onBackPress();
        } else {
            finish();
        }
    }

    /**
     * Takes a View so it can serve as a click handler; the view is ignored.
     */
    public void OnBack(View view) {
        finish();
    }

    public void setTitle(String title) {
        // Null or empty titles are ignored, and a layout without tvTitle is tolerated.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        TextView tvTitle = findViewById( R.id.tvTitle );
        if (tvTitle != null) {
            tvTitle.setText( title );
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            // The home button finishes the screen but still falls through to super, so the return
            // value comes from the base implementation.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
