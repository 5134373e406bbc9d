/*
 * Checks that the first launch shows the StringPool.TZPJjYp() dialog and the default config of 3
 * servers and 10 networks, and that a second launch does not show that dialog again.
 */
package com.selletec.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.Spinner;

import com.selletec.StringPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    @Test
    public void firstStartWelcomesAndListsTheConfigSecondStartDoesNot() throws Exception {
        SocksHttpMainActivity activity = launch().get();
        assertNotNull(dialogWith(StringPool.TZPJjYp()));
        assertEquals(3, ((Spinner) activity.findViewById(R.id.serverSpinner)).getAdapter().getCount());
        assertEquals(10, ((Spinner) activity.findViewById(R.id.payloadSpinner)).getAdapter().getCount());

        // Resetting the recorded dialogs first keeps the first launch's dialog from being found
        // after the second launch.
        ShadowDialog.reset();
        launch();
        assertNull(dialogWith(StringPool.TZPJjYp()));
    }
}
