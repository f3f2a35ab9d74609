/*
 * Robolectric checks on Main, each opened by MainRun against its own stub server. The bottom tabs
 * must change the nav controller's destination, and the credits view must start a VIEW intent for
 * the developers page.
 */
package upcom.eu.enikos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.navigation.Navigation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest extends MainRun {

    @Test
    public void tabsChangeTheDestination() {
        main.findViewById(R.id.navigation_categories).performClick();
        // Reads the destination from the nav host's controller, so the check covers the navigation
        // itself and not only the tab highlight.
        assertEquals(R.id.navigation_categories, Navigation.findNavController(main, R.id.my_nav_host_fragment).getCurrentDestination().getId());
        main.findViewById(R.id.navigation_home).performClick();
        assertEquals(R.id.navigation_home, Navigation.findNavController(main, R.id.my_nav_host_fragment).getCurrentDestination().getId());
    }

    @Test
    public void creditsOpenTheDevelopersPage() {
        main.findViewById(R.id.vw_upcom).performClick();
        // getNextStartedActivity hands back the next started intent and removes it from the
        // record.
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://devstudio.example/mobile", browser.getDataString());
    }
}
