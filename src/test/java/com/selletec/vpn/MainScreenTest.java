/*
 * Robolectric tests of the main screen's controls, each starting from a fresh launch: traffic
 * counters, login fields, method and payload switches, the remote proxy dialog, clearing the
 * config, the settings screen, the clear-data and exit dialogs, the log drawer and the torrent-app
 * warning. Two helpers press speed-dial items and fill in the proxy dialog. Several tests first
 * write prefs through Settings, or set tunnel state through SkStatus. They then check prefs,
 * toasts, dialogs or view state.
 */
package com.selletec.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.evnetec.ultrasshservice.LaunchVpn;
import com.evnetec.ultrasshservice.config.Settings;
import com.evnetec.ultrasshservice.logger.ConnectionStatus;
import com.evnetec.ultrasshservice.logger.SkStatus;
import com.selletec.StringPool;
import com.selletec.vpn.activities.SettingsActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestBase {

    /**
     * Opens the speed-dial popup and hands the item with the given id to the popup's click
     * listener, as a tap on that item would.
     */
    private static void fabItem(SocksHttpMainActivity activity, int id) {
        activity.findViewById(R.id.fabSpeedDial).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
    }

    @Test
    public void trafficCountersUpdateEverySecondUntilTheScreenCloses() throws Exception {
        ActivityController<SocksHttpMainActivity> controller = launch();
        SocksHttpMainActivity activity = controller.get();
        // launch set both totals to 0, so after one second the 3 * 1024 bytes received show as "3"
        // followed by StringPool.cScuqsICh(), and the 100 bytes sent show as "100" followed by
        // StringPool.qOkQM().
        ShadowTrafficStats.setTotalRxBytes(3 * 1024);
        ShadowTrafficStats.setTotalTxBytes(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("3" + StringPool.cScuqsICh(), ((TextView) activity.findViewById(R.id.RX)).getText().toString());
        assertEquals("100" + StringPool.qOkQM(), ((TextView) activity.findViewById(R.id.TX)).getText().toString());
        // Once the screen is destroyed, a changed TX total must not reach the view: the per-second
        // update ends with the screen.
        controller.pause().stop().destroy();
        ShadowTrafficStats.setTotalTxBytes(150);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("100" + StringPool.qOkQM(), ((TextView) activity.findViewById(R.id.TX)).getText().toString());
    }

    @Test
    public void passwordTogglesAndLoginIsKeptAcrossStarts() throws Exception {
        SocksHttpMainActivity activity = launch().get();
        EditText pass = activity.findViewById(R.id.activity_mainInputPasswordPassEdit);
        ((EditText) activity.findViewById(R.id.activity_mainInputPasswordUserEdit)).setText("alice");
        pass.setText("secret");
        activity.findViewById(R.id.activity_mainInputShowPassImageButton).performClick();
        // 145 is TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_VISIBLE_PASSWORD (144), and 129 is
        // text plus TYPE_TEXT_VARIATION_PASSWORD (128), so one press shows the password and the
        // next hides it again.
        assertEquals(145, pass.getInputType());
        activity.findViewById(R.id.activity_mainInputShowPassImageButton).performClick();
        assertEquals(129, pass.getInputType());

        // The first activity is left running, never paused or stopped, before the second launch
        // reads the user and password back.
        SocksHttpMainActivity again = launch().get();
        assertEquals("alice", ((EditText) again.findViewById(R.id.activity_mainInputPasswordUserEdit)).getText().toString());
        assertEquals("secret", ((EditText) again.findViewById(R.id.activity_mainInputPasswordPassEdit)).getText().toString());
    }

    @Test
    public void methodRadioAndPayloadSwitchSetTheForm() throws Exception {
        SocksHttpMainActivity activity = launch().get();
        View proxyLayout = activity.findViewById(R.id.activity_mainInputProxyLayout);
        activity.findViewById(R.id.activity_mainSSHProxyRadioButton).performClick();
        // The proxy radio stores 2 and the direct radio stores 1 under StringPool.UbN(), and only
        // the proxy choice shows the proxy field.
        assertEquals(2, new Settings(activity).getPrefsPrivate().getInt(StringPool.UbN(), 0));
        assertEquals(View.VISIBLE, proxyLayout.getVisibility());
        activity.findViewById(R.id.activity_mainSSHDirectRadioButton).performClick();
        assertEquals(1, new Settings(activity).getPrefsPrivate().getInt(StringPool.UbN(), 0));
        assertEquals(View.GONE, proxyLayout.getVisibility());

        // Turning the custom payload switch on reveals the payload box and makes its text
        // editable.
        activity.findViewById(R.id.activity_mainCustomPayloadSwitch).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_mainInputPayloadLinearLayout).getVisibility());
        assertTrue(activity.findViewById(R.id.activity_mainInputPayloadEditText).isEnabled());
    }

    /**
     * Opens the proxy dialog and reaches its two fields through the parent of the focused field:
     * child 0 is the host, child 1 the port. It then confirms. The looper idles after opening and
     * after confirming, so the dialog and the screen's refresh are processed before the caller
     * checks.
     */
    private static void proxyDialog(SocksHttpMainActivity activity, String host, String port) {
        activity.findViewById(R.id.activity_mainInputProxyLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup fields = (ViewGroup) ((EditText) dialog.getCurrentFocus()).getParent();
        ((EditText) fields.getChildAt(0)).setText(host);
        ((EditText) fields.getChildAt(1)).setText(port);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void remoteProxyDialogStoresTheProxyAndRefreshesTheScreen() throws Exception {
        SocksHttpMainActivity activity = launch().get();
        TextView proxyText = activity.findViewById(R.id.activity_mainProxyText);
        // A host of one space is refused with a toast and leaves the proxy text at the no_value
        // string; a real host shows as host:port, here "proxy.local:8080".
        proxyDialog(activity, " ", "8080");
        assertEquals(activity.getString(R.string.error_proxy_host_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.no_value), proxyText.getText().toString());
        proxyDialog(activity, "proxy.local", "8080");
        assertEquals("proxy.local:8080", proxyText.getText().toString());
    }

    @Test
    public void clearConfigAsksThenClearsAndIsRefusedWhileConnected() throws Exception {
        // Writes a saved config with one server and one network, encrypted by StandInServer, into
        // the files dir before launch, so the server spinner starts with one entry.
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), StringPool.fXYgM()).toPath(), StandInServer.encrypt(
            "{\"bDKJ\":\"1.1\",\"Servers\":[{\"Name\":\"S\"}],\"Networks\":[{\"Name\":\"N\"}]}").getBytes());
        SocksHttpMainActivity activity = launch().get();
        Spinner servers = activity.findViewById(R.id.serverSpinner);
        assertEquals(1, servers.getCount());
        Settings settings = new Settings(activity);
        // A proxy host under StringPool.wMKVNF() gives the clear something to reset.
        settings.getPrefsPrivate().edit().putString(StringPool.wMKVNF(), "proxy.local").apply();
        // While the state is connected, clearing is refused with a toast; the state is set back to
        // disconnected before the assertion, so the second attempt is allowed.
        SkStatus.updateStateString(SkStatus.SSH_CONECTADO, "test", 0, ConnectionStatus.LEVEL_CONNECTED);
        shadowOf(activity).clickMenuItem(R.id.miLimparConfig);
        SkStatus.updateStateString(SkStatus.SSH_DESCONECTADO, "test", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
        assertEquals(activity.getString(R.string.error_tunnel_service_execution), ShadowToast.getTextOfLatestToast());

        shadowOf(activity).clickMenuItem(R.id.miLimparConfig);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", settings.getPrivString(StringPool.wMKVNF()));
        // After confirming, the host is empty, the spinners fall back to the default 3 servers and
        // 10 networks, and the proxy text returns to no_value.
        assertEquals(3, servers.getCount());
        assertEquals(10, ((Spinner) activity.findViewById(R.id.payloadSpinner)).getCount());
        assertEquals(activity.getString(R.string.no_value),
            ((TextView) activity.findViewById(R.id.activity_mainProxyText)).getText().toString());
    }

    @Test
    public void settingsScreenStoresHideLog() throws Exception {
        SocksHttpMainActivity activity = launch().get();
        fabItem(activity, R.id.miSettings);
        // The settings item starts SettingsActivity, and the test builds that screen from the very
        // intent it started.
        Intent open = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        // The hide-log box is the first child of the content view; one click turns the stored flag
        // on, read back through a fresh Settings.
        CheckBox hideLog = (CheckBox) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        hideLog.performClick();
        assertTrue(new Settings(activity).getHideLog());
    }

    @Test
    public void clearDataDialogCancels() throws Exception {
        SocksHttpMainActivity activity = launch().get();
        // The item20 item shows the dialog whose text is StringPool.wtKrcwlGA(); button2 is its
        // negative button, and pressing it dismisses the dialog.
        fabItem(activity, R.id.item20);
        assertNotNull(dialogWith(StringPool.wtKrcwlGA()));
        dialogWith(StringPool.wtKrcwlGA()).findViewById(android.R.id.button2).performClick();
        assertEquals(null, dialogWith(StringPool.wtKrcwlGA()));
    }

    @Test
    public void exitStopsTheTunnelAndFinishesMinimizeGoesHome() throws Exception {
        SocksHttpMainActivity activity = launch().get();
        activity.showExitDialog();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(activity.getApplication()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        activity.showExitDialog();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(activity.getApplication()).getNextStoppedService());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logDrawerOpensOnStartAndListsTheLog() throws Exception {
        SocksHttpMainActivity activity = launch().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayoutMain);
        // The drawer is closed at launch; once LaunchVpn has been set up and a status line is
        // logged, the drawer must be open within a second, and the log list must end with that
        // line.
        assertFalse(drawer.isDrawerOpen(activity.findViewById(R.id.activity_mainLogsDrawerLinear)));
        Robolectric.buildActivity(LaunchVpn.class).setup();
        SkStatus.updateStateString(SkStatus.SSH_DESCONECTADO, "Log line", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // the draw pass that ends the drawer's slide
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(activity.findViewById(R.id.activity_mainLogsDrawerLinear)));
        ListView list = activity.findViewById(R.id.drawerLogList);
        assertEquals("Log line", list.getAdapter().getItem(list.getAdapter().getCount() - 1).toString());
    }

    @Test
    public void installedTorrentAppIsReported() throws Exception {
        PackageInfo torrent = new PackageInfo();
        // Installing a package named StringPool.FBGPdzXar() before launch makes the app show the
        // torrent_detected dialog with that name filled in.
        torrent.packageName = StringPool.FBGPdzXar();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(torrent);
        SocksHttpMainActivity activity = launch().get();
        assertNotNull(dialogWith(activity.getString(R.string.torrent_detected, StringPool.FBGPdzXar())));
    }
}
