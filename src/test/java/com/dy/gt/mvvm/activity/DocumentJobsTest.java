/*
 * Opens the document pages, the about page and ProtocolDialog under Robolectric, checking what
 * each loads, its title, where its links lead and what is stored. The store is emptied before each
 * test, and pages are started with a key_fragment extra followed by a main-looper idle so setup
 * work has run. WebView pages go through loads(), which requires a LoadDialog to be up, plays the
 * page-finished callback and then requires the dialog gone. Links are followed by reading the next
 * started intent rather than launching it, except for key 8, which is built to see where it
 * forwards.
 */
package com.dy.gt.mvvm.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.blankj.utilcode.util.SPUtils;
import com.dy.gt.R;
import com.dy.gt.dialog.LoadDialog;
import com.dy.gt.dialog.OnDialogClickListener;
import com.dy.gt.dialog.ProtocolDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** Documents, about (ContentActivity key 5), the protocol dialog. */
@RunWith(RobolectricTestRunner.class)
public class DocumentJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void emptyStore() {
        SPUtils.getInstance().clear(true);
    }

    private static <T extends Activity> T start(Class<T> type, int key) {
        T a = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("key_fragment", key)).setup().get();
        shadowOf(getMainLooper()).idle();
        return a;
    }

    /** The page asked for, with LoadDialog showing until the WebView reports it finished. */
    private static String loads(Activity a, int webId) {
        // Robolectric loads no page, so the client's onPageFinished is called by hand with the
        // last loaded URL. The dialog must be showing before that call and hidden after it.
        WebView web = a.findViewById(webId);
        ShadowWebView shadow = shadowOf(web);
        Dialog load = ShadowDialog.getLatestDialog();
        assertTrue(load instanceof LoadDialog && load.isShowing());
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        assertFalse(load.isShowing());
        return shadow.getLastLoadedUrl();
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.title_name_tv)).getText().toString();
    }

    /**
     * Consumes the next started intent, requires it to target ContentActivity and returns its key,
     * or -1 when the extra is missing.
     */
    private static int nextKey(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), next.getComponent().getClassName());
        return next.getIntExtra("key_fragment", -1);
    }

    @Test
    public void documentPagesLoadWithLoadingDialog() throws Exception {
        // Both bundled pages must exist and begin with a non-zero byte. An empty file returns -1
        // from read and fails too.
        for (String asset : new String[]{"yhxy.html", "d.html"}) {
            try (InputStream in = app.getAssets().open(asset)) {
                assertTrue(in.read() > 0);
            }
        }
        // Each document activity gets key 0. Two of them load bundled asset pages with query
        // parameters and two load remote pages, each titled in title_name_tv.
        StatementAct statement = start(StatementAct.class, 0);
        assertEquals("file:///android_asset/yhxy.html?n=钢价通", loads(statement, R.id.statement_wv));
        assertEquals("用户协议", title(statement));
        PriAct pri = start(PriAct.class, 0);
        assertEquals("file:///android_asset/d.html?n=钢价通&q=100000000", loads(pri, R.id.statement_wv));
        assertEquals("隐私政策", title(pri));
        GRAct gr = start(GRAct.class, 0);
        assertEquals("http://app.example:8080/pri_html/gr.html", loads(gr, R.id.statement_wv));
        assertEquals("个人信息清单", title(gr));
        PSDkAct sdk = start(PSDkAct.class, 0);
        assertEquals("http://app-host.example:8080/pri_html/psdk.html", loads(sdk, R.id.statement_wv));
        assertEquals("SDK及信息共享清单", title(sdk));

        // Key 3 of ContentActivity loads the agreement asset too, but its title is on the toolbar
        // instead of title_name_tv.
        ContentActivity web = start(ContentActivity.class, 3);
        assertEquals("file:///android_asset/yhxy.html?n=钢价通", loads(web, R.id.web_view));
        assertEquals("用户协议", ((Toolbar) web.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void aboutShowsVersionLinksAndUpdateFlag() {
        ContentActivity about = start(ContentActivity.class, 5);
        assertEquals("钢价通\n Version 1.0.0", ((TextView) about.findViewById(R.id.about_tv_ver)).getText().toString());
        assertEquals("Copyright © 2020-2025 \n 版权所有",
                ((TextView) about.findViewById(R.id.tv_about_copyright)).getText().toString());
        // Checked as a bit mask, since other display options may be set alongside.
        assertTrue((about.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // Usage and protocol both lead to key 3. Feedback leads to key 8, which, when built on its
        // own, starts HelpAct and finishes itself at once.
        about.findViewById(R.id.tv_mine_usage).performClick();
        assertEquals(3, nextKey(about));
        about.findViewById(R.id.tv_mine_protocol).performClick();
        assertEquals(3, nextKey(about));
        about.findViewById(R.id.tv_feedback).performClick();
        Intent feedback = shadowOf(about).getNextStartedActivity();
        assertEquals(8, feedback.getIntExtra("key_fragment", -1));
        ContentActivity key8 = Robolectric.buildActivity(ContentActivity.class, feedback).setup().get();
        assertEquals(HelpAct.class.getName(), shadowOf(key8).getNextStartedActivity().getComponent().getClassName());
        assertTrue(key8.isFinishing());
        // The update link stores isUserClick as true.
        about.findViewById(R.id.tv_accord_update).performClick();
        assertTrue(SPUtils.getInstance().getBoolean("isUserClick"));

        Toolbar toolbar = about.findViewById(R.id.toolbar);
        // Clicks every ImageButton in the toolbar, the up button among them, which must finish the
        // page.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(about.isFinishing());
    }

    /** Nothing in the app creates ProtocolDialog: shown here as a screen would, over an activity with a listener. */
    @Test
    public void protocolDialogLinksRefuseAgree() {
        ContentActivity host = start(ContentActivity.class, 5);
        List<String> heard = new ArrayList<>();
        OnDialogClickListener listener = new OnDialogClickListener() {
            @Override
            public void Cancel() {
                heard.add("Cancel");
            }

            @Override
            public void Confirm() {
                heard.add("Confirm");
            }
        };

        // With a null listener both buttons do nothing: the dialog stays up and isShowProtocol is
        // never written.
        ProtocolDialog silent = new ProtocolDialog(host, null);
        silent.show();
        silent.findViewById(R.id.btn_protocol_cancel).performClick();
        silent.findViewById(R.id.btn_protocol_enter).performClick();
        assertTrue(silent.isShowing());
        assertFalse(SPUtils.getInstance().contains("isShowProtocol"));

        ProtocolDialog refuse = new ProtocolDialog(host, listener);
        refuse.show();
        // The two text links each open key 3 on the host. Cancel dismisses the dialog and reports
        // Cancel without storing anything.
        refuse.findViewById(R.id.tv_usage).performClick();
        assertEquals(3, nextKey(host));
        refuse.findViewById(R.id.tv_protocol).performClick();
        assertEquals(3, nextKey(host));
        refuse.findViewById(R.id.btn_protocol_cancel).performClick();
        assertFalse(refuse.isShowing());
        assertFalse(SPUtils.getInstance().contains("isShowProtocol"));

        ProtocolDialog agree = new ProtocolDialog(host, listener);
        agree.show();
        // Agree dismisses the dialog, stores isShowProtocol as false and reports Confirm, so heard
        // is exactly Cancel then Confirm. The value is read with a default of true so that a
        // missing key fails.
        agree.findViewById(R.id.btn_protocol_enter).performClick();
        assertFalse(agree.isShowing());
        assertFalse(SPUtils.getInstance().getBoolean("isShowProtocol", true));
        assertEquals(List.of("Cancel", "Confirm"), heard);
    }
}
