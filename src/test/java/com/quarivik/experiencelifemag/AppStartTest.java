/*
 * Starts the delivery server, launches the app and flattens the launched activity's view tree into
 * text. It then checks that the top-level collection's title and tiles are shown, and that the app
 * fetched the main layout and the tile card template from the server. The server is stopped in
 * finally, even when an assertion fails.
 */
package com.quarivik.experiencelifemag;

import com.quarivik.experiencelifemag.stubs.delivery.DeliveryServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest
{
    @Test
    public void opensOnTheTopLevelCollectionFromTheDeliveryService() throws Exception
    {
        DeliveryServer server = AppLauncher.startServer();
        try
        {
            StringBuilder screen = new StringBuilder();
            AppLauncher.dump(AppLauncher.launch().getWindow().getDecorView(), "", screen);
            String text = screen.toString();
            assertTrue(text, text.contains("\"Top Stories\""));
            // These titles are matched with a trailing newline, so each must end its line in the
            // dump, while "Top Stories" only has to appear somewhere.
            assertTrue(text, text.contains("\"Welcome to Experience Life\"\n"));
            assertTrue(text, text.contains("\"Fitness Basics\"\n"));
            assertTrue(text, text.contains("\"Healthy Recipes\"\n"));
            assertTrue(server.getRequests().contains("layout/main"));
            assertTrue(server.getRequests().contains("cardTemplate/tile"));
        }
        finally
        {
            AppLauncher.stop(server);
        }
    }
}
