/*
 * Process-wide static helpers. They locate the installation directory, instantiate code generation
 * providers and file them in two maps keyed by lower-cased provider id, and lazily load the
 * error-message properties. Each provider receives the FireStormConfig through setConfig before
 * its id is read. Built-in and custom providers live in separate maps, so an id in one never
 * shadows the other. The home directory and the error messages are cached in static fields after
 * the first successful call.
 */
package com.evdalor.firestorm.config.dom;

import com.evdalor.common.logging.LogHelper;
import com.evdalor.firestorm.Product;
import com.evdalor.firestorm.api.codegen.Provider;
import com.evdalor.firestorm.api.secure.FireStormClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Static accessor object for useful methods.
 */
public class FireStormConfigHelper
{
    public static final String FIRESTORM_HOME_PROPERTY = "home";
    public static final String FIRESTORM_LEGACY_HOME = "firestorm.home";

    private static final Logger logger = Logger.getLogger(FireStormConfigHelper.class);

    /**
     * Lower-cased provider id to Provider; loading another provider with the same id replaces the
     * earlier entry.
     */
    protected static Map providerMap = new HashMap();
    protected static Map customProviderMap = new HashMap();
    protected static Properties errorMessages;
    protected static File home;

    /**
     * The "home" property is tried first, then "firestorm.home", then the working directory and
     * its parent. The first directory holding jars/firestorm.jar wins. Example: if home points to
     * a directory without that jar and the working directory has it, "." is chosen. A found result
     * is cached, so later property changes are ignored. If nothing matches, a RuntimeException is
     * thrown and nothing is cached, so the next call searches again.
     */
    public static synchronized File getFireStormHome()
    {
        if (home != null)
            return home;

        String fsHomeProp = System.getProperty(FIRESTORM_HOME_PROPERTY);
        if (fsHomeProp == null)
            fsHomeProp = System.getProperty(FIRESTORM_LEGACY_HOME);

        File[] testDir;
        if (fsHomeProp == null)
        {
            testDir = new File[]{new File("."), new File("..")};
        }
        else
        {
            testDir = new File[]{new File(fsHomeProp), new File("."), new File("..")};
        }

        for (int i = 0; i < testDir.length; i++)
        {
            File dir = testDir[i];
            logger.info("Looking for " + Product.PRODUCT_NAME + " in " + dir.getAbsolutePath());
            File test = new File(dir, "jars/firestorm.jar");
            if (test.exists())
            {
                logger.info(Product.PRODUCT_NAME + " found in " + dir.getAbsolutePath());
                // Canonical form resolves "." and ".." into an absolute path before it is cached.
                home = getCanonical(dir);
                return home;
            }
        }

        logger.info(Product.PRODUCT_NAME + " not found");
        throw new RuntimeException("home is not defined");
    }


    /**
     * newInstance needs an accessible no-argument constructor. Any failure is logged at info level
     * and swallowed, so the provider is simply absent afterward. This includes a null id, because
     * toLowerCase then throws.
     */
    public static void loadProvider(FireStormConfig config, String name)
    {
        LogHelper.getDefaultLogger().info("Loading Code Generation Provider '" + name + "'");

        try
        {
            Class theClass = FireStormClassLoader.getInstance().loadClass(name);
            Provider provider = (Provider) theClass.newInstance();
            provider.setConfig(config);
            providerMap.put(provider.getProviderId().toLowerCase(), provider);
        }
        catch (Exception e)
        {
            LogHelper.getDefaultLogger().info("Failed to load provider '" + name + "': " + e.getClass().getName() + ": " + e.getMessage());
        }
    }

    public static void loadProvider(FireStormConfig config, Provider provider)
    {
        LogHelper.getDefaultLogger().info("Loading Code Generation Provider '" + provider.getClass().getName() + "'");

        try
        {
            provider.setConfig(config);
            String id = provider.getProviderId();
            // Throwing here lands in the catch below, so a null id is logged and the provider is
            // skipped, not registered.
            if (id == null)
            {
                throw new IllegalStateException("Provider " + provider.getClass().getName() + " provider-id is NULL");
            }

            providerMap.put(id.toLowerCase(), provider);
        }
        catch (Exception e)
        {
            LogHelper.getDefaultLogger().info("Failed to load provider " + provider.getClass().getName(), e);
        }
    }

    public static void loadCustomProvider(FireStormConfig config, Provider provider)
    {
        LogHelper.getDefaultLogger().info("Loading Custom Code Generation Provider '" + provider.getClass().getName() + "'");

        try
        {
            provider.setConfig(config);

            String providerId = provider.getProviderId();
            // Unlike built-in providers, a custom provider with a null id is still registered,
            // under its lower-cased class name.
            if (providerId == null)
            {
                LogHelper.getDefaultLogger().warn("Provider " + provider.getClass().getName() + " has a null provider ID - defaulting to class name");
                providerId = provider.getClass().getName();
            }

            customProviderMap.put(providerId.toLowerCase(), provider);
        }
        catch (Exception e)
        {
            LogHelper.getDefaultLogger().error("Failed to load provider '" + provider.getClass().getName() + "': " + e.getClass().getName() + ": " + e.getMessage(), e);
        }
    }

    /**
     * Lookup is case-insensitive because the keys are lower-cased. Returns null when the id is
     * absent; a null name throws NullPointerException.
     */
    public static Provider getProvider(String name)
    {
        return (Provider) providerMap.get(name.toLowerCase());
    }

    /**
     * Order follows HashMap iteration and is unspecified.
     */
    public static Provider[] getProviderList()
    {
        Provider[] ret = new Provider[providerMap.size()];
        providerMap.values().toArray(ret);
        return ret;
    }

    public static Provider getCustomProvider(String name)
    {
        return (Provider) customProviderMap.get(name.toLowerCase());
    }

    public static Provider[] getCustomProviderList()
    {
        Provider[] ret = new Provider[customProviderMap.size()];
        customProviderMap.values().toArray(ret);
        return ret;
    }

    /**
     * On IOException the argument is returned unchanged.
     */
    public static File getCanonical(File dir)
    {
        try
        {
            return dir.getCanonicalFile();
        } catch (IOException e)
        {
            // ignore
        }
        return dir;
    }

    /**
     * Lazy and unsynchronized. A file under the working directory is preferred over the classpath
     * resource. errorMessages is assigned before loading, so a failed load leaves an empty or
     * partly filled Properties that later calls return without retrying. A missing resource
     * likewise yields an empty set, not null.
     */
    public static Properties getErrorMessages()
    {
        if (errorMessages == null)
        {

            try
            {
                InputStream is;

                errorMessages = new Properties();

                File file = new File("source/studio/resources/errorMessages.properties");

                if (file.exists())
                {
                    is = new FileInputStream(file);
                    try { errorMessages.load(is); } finally { is.close(); }
                }
                else
                {
                    is = FireStormConfigHelper.class.getResourceAsStream("/errorMessages.properties");
                    if (is != null)
                    {
                        try { errorMessages.load(is); } finally { is.close(); }
                    }
                }
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }

        return errorMessages;
    }


}
