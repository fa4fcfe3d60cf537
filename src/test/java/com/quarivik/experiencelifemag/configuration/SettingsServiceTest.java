/*
 * Checks that SettingsService, built from the app's resources, joins a relative href to the
 * delivery endpoint whether or not the href starts with a slash, and leaves an absolute URL
 * unchanged.
 */
package com.quarivik.experiencelifemag.configuration;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * Runs with a plain Application, so only the resources are needed to build the service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsServiceTest {

    private SettingsService _settings;

    @Before
    public void setUp() {
        _settings = new SettingsService(RuntimeEnvironment.getApplication().getResources());
    }

    @Test
    public void joinsRelativeHrefToDeliveryEndpoint() {
        assertEquals("http://localhost:8765/publication/experience-life",
                _settings.createDeliveryUrl("publication/experience-life"));
        // A leading slash on the href must not produce a double slash after the endpoint.
        assertEquals("http://localhost:8765/collection/top",
                _settings.createDeliveryUrl("/collection/top"));
    }

    @Test
    public void keepsAbsoluteHref() {
        assertEquals("https://cdn.example.com/a/b.json", _settings.createDeliveryUrl("https://cdn.example.com/a/b.json"));
    }
}
