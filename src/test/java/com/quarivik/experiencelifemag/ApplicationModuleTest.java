package com.quarivik.experiencelifemag;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import dagger.Module;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The hand-written module adapter must declare what the module's annotation declares.
 */
public class ApplicationModuleTest {

    @Test
    public void adapterMatchesModuleAnnotation() {
        Module module = ApplicationModule.class.getAnnotation(Module.class);
        ApplicationModule$$ModuleAdapter adapter = new ApplicationModule$$ModuleAdapter();

        Set<String> injects = new HashSet<String>();
        for (Class<?> type : module.injects()) {
            injects.add("members/" + type.getName());
        }
        assertEquals(injects, new HashSet<String>(Arrays.asList(adapter.injectableTypes)));
        assertArrayEquals(module.staticInjections(), adapter.staticInjections);
        assertEquals(module.complete(), adapter.complete);
        assertEquals(module.library(), adapter.library);
    }
}
