/*
 * Loads plugin classes through one shared instance, which is created when the class is
 * initialised. The constructor looks for .jar files in the jars folder under the FireStorm home
 * and builds a URL class loader over them, with this class's loader as the parent. Both loadClass
 * and createInstance go through that delegate. If the folder is absent or any step fails, the
 * delegate falls back to this class's own loader, so lookups still resolve against the application
 * classpath.
 */
package com.evdalor.firestorm.api.secure;

import com.evdalor.common.logging.LogHelper;
import com.evdalor.firestorm.config.dom.FireStormConfigHelper;

import java.io.File;
import java.io.FilenameFilter;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Classloader for loading FireStorm plugins.
 */
public class FireStormClassLoader extends ClassLoader {
    /**
     * The instance.
     */
    protected static FireStormClassLoader instance = new FireStormClassLoader();

     /**
     * The ClassLoader to use for loading plugins.
     */
    protected ClassLoader classLoader = null;

    /**
     * Get the FireStormClassLoader instance.
     * @return the object instance
     */
    public static FireStormClassLoader getInstance() {
        return instance;
    }

    /**
     * Create the FireStormClassLoader.
     */
    protected FireStormClassLoader() {
        try {
            File fireStormHome = FireStormConfigHelper.getFireStormHome();
            File lib = new File(fireStormHome, "jars");

             // get the list of jars
            File[] jar = lib.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    return name.toLowerCase().endsWith(".jar");
                }
            });

            // listFiles returns null when the path is not a readable directory, and that case
            // takes the fallback branch below.
            if (jar != null) {
                try {
                    URL[] url = new URL[jar.length];
                    for (int i = 0; i < url.length; i++) {
                        url[i] = jar[i].toURL();
                    }
                    classLoader = new URLClassLoader(url, getClass().getClassLoader());
                } catch (Exception e) {
                    // The outer handler catches this exception, so a jar that cannot be turned
                    // into a URL also ends in the fallback loader, with this message logged.
                    throw new RuntimeException("Failed to set classpath for plug-ins");
                }
            } else {
                // no jars directory: use this class's own loader
                classLoader = FireStormClassLoader.class.getClassLoader();
            }
        } catch (Exception e) {
            LogHelper.getDefaultLogger().info("Defaulting to this class's loader - " + e.getMessage());
            classLoader = FireStormClassLoader.class.getClassLoader();
        }
    }

    /**
     * Overrides the one-argument loadClass and hands every lookup straight to the delegate,
     * bypassing ClassLoader's own parent chain.
     */
    public Class loadClass(String className) throws ClassNotFoundException {
        return classLoader.loadClass(className);
    }

    public Object createInstance(String className) {
        try {
            Class theClass = loadClass(className);
            return theClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Failed to load class " + className + " - " + e.getClass().getName() +
                ": " + e.getMessage());
        }
    }
}
