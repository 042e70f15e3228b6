package com.raldeto.maiysdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.raldeto.maiysdk.TestServer;
import com.raldeto.maiysdk.bean.LoginInfo;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.ResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.gameserver.GameState;

/**
 * The core runtime: a request through DataRequestUtil and Api to the game server and its answer
 * back on the main thread, and resources found by name.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    private GameState s;
    private Context ctx;
    private final String[] answer = new String[1];

    @Before
    public void setUp() {
        s = TestServer.start();
        ctx = RuntimeEnvironment.getApplication();
        // As MaiySDKManager.init does: the requests read the session through this context.
        Api.intn(ctx);
    }

    private void report() {
        DataRequestUtil.getInstance(ctx).getReport("9527", "小书童", "99", "1", "1区", message -> answer[0] = message);
        TestServer.waitFor(() -> answer[0] != null);
    }

    @Test
    public void answerReachesCallback() {
        // Box auth stores the login the way the SDK keeps it; the report then carries its token.
        LoginInfo[] login = new LoginInfo[1];
        DataRequestUtil.getInstance(ctx).getBoxAuth("player01", s.accounts.get("player01").token, info -> login[0] = info);
        TestServer.waitFor(() -> login[0] != null);
        report();
        assertEquals("上报成功", answer[0]);
        assertEquals(1, s.roleReports.size());
        assertEquals("player01", s.roleReports.get(0).get("username"));
        assertEquals("9527", s.roleReports.get(0).get("roleId"));
    }

    @Test
    public void refusalReachesOnError() {
        // Without a login the server refuses with a status other than "0": its message is passed on.
        report();
        assertEquals("登录已失效，请重新登录", answer[0]);
        assertTrue(s.roleReports.isEmpty());
    }

    @Test
    public void resourcesFoundByName() {
        View main = LayoutInflater.from(ctx).inflate(ResourceUtil.getLayoutId(ctx, "ml_sdk_activity_main"), null);
        TextView login = main.findViewById(ResourceUtil.getId(ctx, "denglu"));
        assertEquals("登录", login.getText().toString());
    }
}
