/*
 * Robolectric tests of config updates. A newer config from the StandInServer is offered, saved and
 * listed after relaunch. An equal version or an unreachable server shows its dialog only when the
 * configUpdate menu item asks. versionCompare's ordering is checked on its own.
 */
package com.selletec.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;

import com.selletec.StringPool;
import com.selletec.vpn.util.ConfigUtil;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest extends AppTestBase {

    @Test
    public void newerConfigOnLoadIsOfferedSavedAndListedAfterRestart() throws Exception {
        File config = File.createTempFile("config", ".json");
        // Version 1.10 with one server and one network, so after the restart the server spinner
        // must hold exactly that entry.
        Files.write(config.toPath(), ("{\"bDKJ\":\"1.10\",\"Servers\":[{\"Name\":\"New server\"}],"
            + "\"Networks\":[{\"Name\":\"New network\"}]}").getBytes());
        startServer("config=" + config);
        SocksHttpMainActivity activity = launch().get();
        await(() -> dialogWith(StringPool.AkaFngWV()) != null);

        SecurityManager previous = System.getSecurityManager();
        // Every permission is allowed except exit, which becomes a SecurityException so the test
        // JVM keeps running through the click.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("restart");
            }
        });
        try {
            dialogWith(StringPool.AkaFngWV()).findViewById(android.R.id.button1).performClick();
        } finally {
            // Restored in finally so later code runs without the exit block even if the click
            // throws.
            System.setSecurityManager(previous);
        }
        assertTrue(new File(activity.getFilesDir(), StringPool.fXYgM()).exists());
        assertNotNull(shadowOf(activity.getApplication()).getNextStartedActivity());

        // A second launch reads the saved file StringPool.fXYgM(), so a single "New server" entry
        // shows that the downloaded config replaced the three default servers.
        Spinner servers = launch().get().findViewById(R.id.serverSpinner);
        assertEquals(1, servers.getAdapter().getCount());
        assertEquals("New server", ((android.widget.TextView) servers.getSelectedView()).getText().toString());
    }

    @Test
    public void sameVersionSaysNoUpdateOnlyWhenAskedFromTheMenu() throws Exception {
        startServer();
        SocksHttpMainActivity activity = launch().get();
        // The condition never holds, so await idles for the full three seconds and startup's check
        // finishes before the test asserts that no dialog is shown.
        await(() -> false);
        assertEquals(null, dialogWith(StringPool.uxBbSj()));
        shadowOf(activity).clickMenuItem(R.id.configUpdate);
        await(() -> dialogWith(StringPool.uxBbSj()) != null);
        assertNotNull(dialogWith(StringPool.uxBbSj()));
    }

    @Test
    public void unreachableServerShowsTheErrorOnlyWhenAskedFromTheMenu() throws Exception {
        SocksHttpMainActivity activity = launch().get();
        await(() -> false);
        String error = StringPool.vmhgihBku() + StringPool.Hul();
        assertEquals(null, dialogWith(error));
        shadowOf(activity).clickMenuItem(R.id.configUpdate);
        await(() -> dialogWith(error) != null);
        assertNotNull(dialogWith(error));
    }

    @Test
    public void versionCompareOrdersThePartsAsNumbers() {
        ConfigUtil config = new ConfigUtil(null);
        // Parts compare as numbers, so 1.10 beats 1.9; equal versions give false, and an extra
        // part makes a version newer.
        assertTrue(config.versionCompare("1.10", "1.9"));
        assertFalse(config.versionCompare("1.9", "1.10"));
        assertFalse(config.versionCompare("1.0", "1.0"));
        assertTrue(config.versionCompare("1.0.1", "1.0"));
        assertFalse(config.versionCompare("1.0", "1.0.1"));
    }
}
