/*
 * Tests the screen parts fed by the StandInServer, whose arguments such as "version=1.1" set what
 * it answers. A different app version raises one notification and a dialog whose positive button
 * opens the download URL. An admin message fills admin_msg. The online count is shown with a range
 * label, or with an error when no server runs.
 */
package com.selletec.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.selletec.StringPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerFedTest extends AppTestBase {

    @Test
    public void otherAppVersionNotifiesAndOffersTheDownload() throws Exception {
        startServer("version=1.1");
        SocksHttpMainActivity activity = launch().get();
        await(() -> dialogWith("Version 1.1 is out") != null);
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        dialogWith("Version 1.1 is out").findViewById(android.R.id.button1).performClick();
        Intent download = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://localhost:18080/download", download.getDataString());
    }

    @Test
    public void adminMessageShows() throws Exception {
        startServer("admin=Maintenance tonight");
        TextView admin = launch().get().findViewById(R.id.admin_msg);
        await(() -> admin.getText().toString().startsWith("Maintenance"));
        assertEquals("Maintenance tonight", admin.getText().toString().trim());
    }

    /**
     * Clears textonline, presses the start button and waits until text appears again, so each call
     * reads a fresh answer.
     */
    private static String online(SocksHttpMainActivity activity) throws Exception {
        TextView online = activity.findViewById(R.id.textonline);
        online.setText("");
        activity.findViewById(R.id.activity_starterButtonMain).performClick();
        await(() -> online.getText().length() > 0);
        return online.getText().toString();
    }

    @Test
    public void onlineCountShowsTheRangeOfTheNumber() throws Exception {
        SocksHttpMainActivity activity = launch().get();
        // Each row pairs a count the server reports with the two label parts expected for it; 29,
        // 30 and 70 each expect different parts, so 29 and 30 fall on opposite sides of a range
        // boundary.
        String[][] ranges = { { "29", StringPool.TDD() + StringPool.JNVsK() },
            { "30", StringPool.nuqGZJS() + StringPool.VeAZ() }, { "70", StringPool.nbYu() + StringPool.JeFZs() } };
        for (String[] range : ranges) {
            startServer("online=" + range[0]);
            assertEquals(StringPool.XL() + range[1] + range[0], online(activity));
            // A fresh server is started for each count and stopped here, so server is set to null
            // afterwards to keep the @After method from stopping it a second time.
            server.stop();
        }
        server = null;
    }

    @Test
    public void onlineCountShowsTheErrorWhenTheServerIsDown() throws Exception {
        // No server runs, so the request fails and the text is the three error parts joined.
        assertEquals(StringPool.YdBJSJZ() + StringPool.uWi() + StringPool.zwfkLLNOZ(), online(launch().get()));
    }
}
