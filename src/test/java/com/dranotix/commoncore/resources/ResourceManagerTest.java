/*
 * Checks that a Resource fills its argument into its namespace bundle's text for the key, and that
 * a key the bundle lacks comes back unchanged.
 */
package com.dranotix.commoncore.resources;

import static org.junit.Assert.assertEquals;

import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.Resource;

import java.util.Locale;

import org.junit.Test;

public class ResourceManagerTest {

    @Test
    public void testResourceResolvedFromItsNamespaceBundle() {
        assertEquals("The news feed could not be updated: timeout",
                new Resource(CoreNamespace.CNS, "all.systemEvents.descriptions.newsFeedUpdateFailed", "timeout").getString(Locale.ENGLISH));
        assertEquals("no.such.key", ResourceManager.getInstance(Locale.ENGLISH, CoreNamespace.CNS.getResourceBundleKey()).getString("no.such.key"));
    }
}
