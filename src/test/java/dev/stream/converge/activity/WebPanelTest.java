/*
 * Checks WebPanel. It loads the panel address with JavaScript and DOM storage on, shows the
 * progress bar at 0 when a page starts, tracks progress, and hides the bar when the page finishes.
 * Followed links load in the same WebView. Back goes back through history while there is any, and
 * finishes the screen otherwise.
 */
package dev.stream.converge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import dev.stream.converge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebPanelTest {

    @Test
    public void panelLoadsFollowsProgressAndGoesBack() {
        WebPanel panel = MainActivityTest.open(MainActivityTest.start(), R.id.panel, WebPanel.class);
        WebView web = (WebView) panel.findViewById(R.id.web_panel);
        ProgressBar bar = (ProgressBar) panel.findViewById(R.id.progressBar);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://panel.example/", shadow.getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getDomStorageEnabled());

        WebViewClient client = shadow.getWebViewClient();
        // The callbacks are called directly, because the shadow WebView renders nothing and fires
        // none of them itself.
        client.onPageStarted(web, "https://panel.example/", null);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(0, bar.getProgress());
        shadow.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, bar.getProgress());
        client.onPageFinished(web, "https://panel.example/");
        assertEquals(View.GONE, bar.getVisibility());

        // Returning true means the client loaded the link in this WebView itself.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://panel.example/users"));
        assertEquals("https://panel.example/users", shadow.getLastLoadedUrl());
        // the history that the WebView engine keeps of the two pages
        shadow.pushEntryToHistory("https://panel.example/");
        shadow.pushEntryToHistory("https://panel.example/users");
        // With two history entries the first back press goes back one page; after that only one
        // entry is left, so the second press finishes the screen.
        panel.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(panel.isFinishing());
        panel.onBackPressed();
        assertTrue(panel.isFinishing());
    }
}
