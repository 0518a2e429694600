/*
 * Tests loading code-generation providers from jars in a home folder's jars directory. buildHome
 * compiles a small Provider at test time and packs it into a jar beside an empty firestorm.jar.
 * The test points the home property there, clears FireStormConfigHelper's cached home by
 * reflection, and installs a fresh FireStormClassLoader. It then checks class loading, the licence
 * gate in ConfigParser.loadCustomProviders, and registration in FireStormConfigHelper's built-in
 * and custom provider maps. Afterwards it restores every static value it touched.
 */
package com.evdalor.firestorm.api.secure;

import static org.junit.Assert.*;

import com.evdalor.firestorm.api.codegen.Provider;
import com.evdalor.firestorm.config.dom.*;
import com.evdalor.firestorm.config.parser.ConfigParser;
import com.evdalor.firestorm.licensing.LicenseHelperFactory;
import java.io.*;
import java.lang.reflect.Field;
import java.nio.file.*;
import java.util.Map;
import java.util.jar.*;
import javax.tools.ToolProvider;
import org.apache.log4j.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class FireStormClassLoaderTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Opens a private static field of FireStormConfigHelper so the test can read and reset its
     * cached state.
     */
    static Field field(String name) throws Exception {
        Field f = FireStormConfigHelper.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** A jar in a fresh home's jars/ holding plugin.Gen, a Provider with id "PluginGen", compiled now. */
    File buildHome() throws Exception {
        File src = tmp.newFolder("src"), jars = tmp.newFolder("home", "jars");
        // The firestorm.jar has no entries; only its presence in jars matters.
        new JarOutputStream(new FileOutputStream(new File(jars, "firestorm.jar"))).close();
        File java = new File(src, "Gen.java");
        Files.write(java.toPath(), ("package plugin; public class Gen implements com.evdalor.firestorm.api.codegen.Provider {"
            + "public com.evdalor.firestorm.config.dom.FireStormConfig config;"
            + "public String getProviderId() { return \"PluginGen\"; }"
            + "public void setConfig(com.evdalor.firestorm.config.dom.FireStormConfig c) { config = c; }"
            + "public void generateCode(com.evdalor.firestorm.project.dom.Project p, com.evdalor.firestorm.api.codegen.ProviderOptions o,"
            + " com.evdalor.common.progress.ProgressListener l) { } }").getBytes());
        // Compiles against the test's own classpath so that Provider, FireStormConfig, Project and
        // ProgressListener resolve. The compiler returns 0 on success, and getSystemJavaCompiler
        // is null on a runtime that ships without one.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
            "-cp", System.getProperty("java.class.path"), "-d", src.getPath(), java.getPath()));
        File jar = new File(jars, "gen.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            // Only the class file goes in, under its package path, so the jar holds exactly
            // plugin.Gen.
            out.putNextEntry(new JarEntry("plugin/Gen.class"));
            out.write(Files.readAllBytes(new File(src, "plugin/Gen.class").toPath()));
        }
        return jar;
    }

    @Test public void loadsProvidersFromHomeJars() throws Exception {
        File jar = buildHome();
        String oldHome = System.getProperty("home");
        // Saves the home property, the cached home, the singleton loader and both provider maps so
        // the finally block can undo every change to shared static state.
        Object oldCached = field("home").get(null);
        FireStormClassLoader oldLoader = FireStormClassLoader.instance;
        Map providers = (Map) field("providerMap").get(null), custom = (Map) field("customProviderMap").get(null);
        StringWriter log = new StringWriter();
        Appender app = new WriterAppender(new SimpleLayout(), log);
        Logger.getLogger(ConfigParser.class).addAppender(app);
        try {
            System.setProperty("home", jar.getParentFile().getParent());
            // The home is cached once it has been looked up, so the cache must be cleared for the
            // new property to count. The loader singleton is replaced for the same reason, so it
            // scans the new jars.
            field("home").set(null, null);
            FireStormClassLoader.instance = new FireStormClassLoader();
            FireStormClassLoader cl = FireStormClassLoader.getInstance();
            assertEquals("plugin.Gen", cl.loadClass("plugin.Gen").getName());
            assertTrue(cl.createInstance("plugin.Gen") instanceof Provider);
            try { cl.createInstance("plugin.None"); fail(); }
            catch (RuntimeException e) { assertEquals("Failed to load class plugin.None - java.lang.ClassNotFoundException: plugin.None", e.getMessage()); }

            // the licence refuses custom providers: found in the jar, ignored
            assertFalse(LicenseHelperFactory.getLicenseHelper().isCustomCodeGenCapable());
            FireStormConfig config = new FireStormConfig();
            ConfigParser.loadCustomProviders(config, jar);
            // The appender on ConfigParser's logger catches this line: the provider is found in
            // the jar but is not registered.
            assertTrue(log.toString(), log.toString().contains("Ignoring plugin.Gen - license does not allow custom providers"));
            // Provider ids are matched regardless of case: plugingen, PLUGINGEN and pluginGen all
            // find PluginGen, and the cleanup removes the built-in entry under the lower-case key.
            assertNull(FireStormConfigHelper.getCustomProvider("plugingen"));

            FireStormConfigHelper.loadProvider(config, "plugin.Gen");
            // A class that cannot be loaded is skipped without throwing, and nothing is registered
            // for it.
            FireStormConfigHelper.loadProvider(config, "plugin.None");
            Provider p = FireStormConfigHelper.getProvider("PLUGINGEN");
            assertEquals("plugin.Gen", p.getClass().getName());
            // loadProvider hands the config to setConfig; the compiled class keeps it in a public
            // field that is read back by reflection.
            assertSame(config, p.getClass().getField("config").get(p));
            assertNull(FireStormConfigHelper.getProvider("plugin.None"));

            // behind the licence check: custom providers, a null id falls back to the class name
            Provider anon = new Provider() {
                public String getProviderId() { return null; }
                public void setConfig(FireStormConfig c) { }
                public void generateCode(com.evdalor.firestorm.project.dom.Project p, com.evdalor.firestorm.api.codegen.ProviderOptions o,
                                         com.evdalor.common.progress.ProgressListener l) { }
            };
            FireStormConfigHelper.loadCustomProvider(config, p);
            FireStormConfigHelper.loadCustomProvider(config, anon);
            assertSame(p, FireStormConfigHelper.getCustomProvider("pluginGen"));
            // With a null id, the custom provider is registered under its class name, found here
            // by the upper-cased name of the anonymous class.
            assertSame(anon, FireStormConfigHelper.getCustomProvider(anon.getClass().getName().toUpperCase()));
            // a built-in provider with a null id is not registered
            int n = FireStormConfigHelper.getProviderList().length;
            FireStormConfigHelper.loadProvider(config, anon);
            assertEquals(n, FireStormConfigHelper.getProviderList().length);
        } finally {
            Logger.getLogger(ConfigParser.class).removeAppender(app);
            // Only the one built-in entry added here is removed, while the custom map is emptied
            // entirely.
            providers.remove("plugingen");
            custom.clear();
            FireStormClassLoader.instance = oldLoader;
            field("home").set(null, oldCached);
            if (oldHome == null) System.clearProperty("home"); else System.setProperty("home", oldHome);
        }
    }
}
