/*
 * Checks J2eePlatformCatalog's fixed list of server profiles and FireStormConfigHelper's search
 * for the home folder. The catalog returns its names already sorted. Each name maps to a
 * J2eePlatformConfig with EJB and servlet versions, bean support flags and an EJB prefix. The home
 * test builds two candidate homes, each with jars/firestorm.jar, and changes system properties to
 * show which one wins and when the cached result is reused.
 */
package com.evdalor.firestorm.config.dom;

import static org.junit.Assert.*;

import java.io.*;
import java.util.Arrays;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class J2eePlatformCatalogTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test public void listsAndFindsProfiles() {
        String[] names = J2eePlatformCatalog.getPluginList();
        assertEquals(16, names.length);
        String[] sorted = names.clone();
        Arrays.sort(sorted);
        // The list must come back already sorted, which comparing it with a sorted copy checks.
        assertArrayEquals(sorted, names);
        J2eePlatformConfig p = J2eePlatformCatalog.getPlugin(J2eePlatformCatalog.GENERIC_EJB_1_1);
        assertEquals(J2eePlatformConfig.EJB_1_1, p.getEjbVersion());
        assertEquals(J2eePlatformConfig.SERVLET_2_2, p.getServletVersion());
        assertEquals("ejb/", p.getEjbPrefix());
        p = J2eePlatformCatalog.getPlugin("Jakarta Tomcat 5");
        assertEquals(J2eePlatformConfig.EJB_NONE, p.getEjbVersion());
        assertFalse(p.isSupportsSessionBeans() || p.isSupportsCmpEntityBeans() || p.isSupportsBmpEntityBeans());
        // A profile with no EJB support has a null prefix, whereas another profile has an empty
        // one.
        assertNull(p.getEjbPrefix());
        p = J2eePlatformCatalog.getPlugin("BEA WebLogic 6.1");
        assertTrue(p.isSupportsSessionBeans());
        assertFalse(p.isSupportsCmpEntityBeans());
        assertEquals("com.evdalor.firestorm.codegen.j2ee.vendor.GenWebLogicDD", p.getVendorGenClassName());
        assertEquals("", J2eePlatformCatalog.getPlugin("Sun Web Server 6.1").getEjbPrefix());
        // A name not in the catalog exactly as written returns null rather than throwing.
        assertNull(J2eePlatformCatalog.getPlugin("jboss 4.0.x"));
    }

    @Test public void homeSearch() throws Exception {
        // Both property values are saved along with the cached field so the finally block can
        // restore all three.
        String oldHome = System.getProperty("home"), oldLegacy = System.getProperty("firestorm.home");
        File oldCached = FireStormConfigHelper.home;
        File a = tmp.newFolder("a"), b = tmp.newFolder("b");
        for (File d : new File[]{a, b}) {
            new File(d, "jars").mkdir();
            new FileOutputStream(new File(d, "jars/firestorm.jar")).close();
        }
        try {
            System.clearProperty("home");
            // With home unset, firestorm.home is used, and the result is canonical: a/jars/..
            // comes back as a.
            System.setProperty("firestorm.home", new File(a, "jars/..").getPath());
            FireStormConfigHelper.home = null;
            assertEquals(a.getCanonicalFile(), FireStormConfigHelper.getFireStormHome());
            System.setProperty("home", b.getPath());
            // Setting home after the first lookup changes nothing, because the result stays cached
            // in the home field. Once the field is cleared, the next call picks home, which then
            // wins over firestorm.home.
            assertEquals(a.getCanonicalFile(), FireStormConfigHelper.getFireStormHome());
            FireStormConfigHelper.home = null;
            assertEquals(b.getCanonicalFile(), FireStormConfigHelper.getFireStormHome());
        } finally {
            FireStormConfigHelper.home = oldCached;
            if (oldHome == null) System.clearProperty("home"); else System.setProperty("home", oldHome);
            if (oldLegacy == null) System.clearProperty("firestorm.home"); else System.setProperty("firestorm.home", oldLegacy);
        }
    }
}
