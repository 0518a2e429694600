/*
 * Fixed table of J2EE platform descriptions, built once when the class initializes. The static
 * catalog field runs the constructor, which fills the static pluginMap through registerPlugin.
 * Callers use getPluginList for the names and getPlugin to fetch one description by exact name.
 * Each entry is a J2eePlatformConfig, and any property not set here keeps that class's default.
 */
package com.evdalor.firestorm.config.dom;

import java.util.Map;
import java.util.TreeMap;

/**
 * A compile-time collection of managed J2EE platform configurations.
 *
 */
public class J2eePlatformCatalog
{
    public static final String GENERIC_EJB_1_1 = "Generic J2EE 1.2 / EJB 1.1";
    public static final String GENERIC_EJB_2_0 = "Generic J2EE 1.3 / EJB 2.0";
    public static final String GENERIC_EJB_2_1 = "Generic J2EE 1.4 / EJB 2.1";

    /**
     * Must be declared before catalog. Static initializers run in textual order and the
     * constructor writes into this map, so swapping the two lines would make registerPlugin hit a
     * null map.
     */
    protected static Map pluginMap = new TreeMap();
    /**
     * Sole instance; creating it is what populates pluginMap.
     */
    protected static J2eePlatformCatalog catalog = new J2eePlatformCatalog();

    protected J2eePlatformCatalog()
    {
        J2eePlatformConfig p = null;

        // Specifications
        p = new J2eePlatformConfig();
        // No servlet version is set for this entry, so it keeps the SERVLET_2_2 default, while the
        // two entries below use SERVLET_2_3.
        p.setName(GENERIC_EJB_1_1);
        p.setEjbVersion(J2eePlatformConfig.EJB_1_1);
        p.setSupportsBmpEntityBeans(true);
        p.setSupportsCmpEntityBeans(true);
        p.setSupportsSessionBeans(true);
        p.setEjbPrefix("ejb/");
        registerPlugin(p);

        p = new J2eePlatformConfig();
        p.setName(GENERIC_EJB_2_0);
        p.setEjbVersion(J2eePlatformConfig.EJB_2_0);
        p.setServletVersion(J2eePlatformConfig.SERVLET_2_3);
        p.setSupportsBmpEntityBeans(true);
        p.setSupportsCmpEntityBeans(true);
        p.setSupportsSessionBeans(true);
        p.setEjbPrefix("ejb/");
        registerPlugin(p);

        p = new J2eePlatformConfig();
        p.setName(GENERIC_EJB_2_1);
        p.setEjbVersion(J2eePlatformConfig.EJB_2_1);
        p.setServletVersion(J2eePlatformConfig.SERVLET_2_3);
        p.setSupportsBmpEntityBeans(true);
        p.setSupportsCmpEntityBeans(true);
        p.setSupportsSessionBeans(true);
        p.setEjbPrefix("ejb/");
        registerPlugin(p);

        // Vendor implementations

        p = new J2eePlatformConfig();
        p.setName("JBoss 3.2.x");
        p.setEjbVersion(J2eePlatformConfig.EJB_2_0);
        p.setServletVersion(J2eePlatformConfig.SERVLET_2_3);
        p.setSupportsBmpEntityBeans(true);
        p.setSupportsCmpEntityBeans(true);
        p.setSupportsSessionBeans(true);
        p.setVendorGenClassName("com.evdalor.firestorm.codegen.j2ee.vendor.GenJBossSpecificDD");
        // Explicitly null, so getEjbPrefix returns null for these entries rather than the default
        // empty string.
        p.setEjbPrefix(null);
        registerPlugin(p);

        p = new J2eePlatformConfig();
        p.setName("JBoss 4.0.x");
        p.setEjbVersion(J2eePlatformConfig.EJB_2_0);
        p.setServletVersion(J2eePlatformConfig.SERVLET_2_3);
        p.setSupportsBmpEntityBeans(true);
        p.setSupportsCmpEntityBeans(true);
        p.setSupportsSessionBeans(true);
        p.setVendorGenClassName("com.evdalor.firestorm.codegen.j2ee.vendor.GenJBossSpecificDD");
        p.setEjbPrefix(null);
        registerPlugin(p);

        // EJB 1.1 entry with CMP off and no servlet version set, which leaves SERVLET_2_2.
        p = new J2eePlatformConfig();
        p.setName("IBM WebSphere 4");
        p.setEjbVersion(J2eePlatformConfig.EJB_1_1);
        p.setSupportsBmpEntityBeans(true);
        p.setSupportsCmpEntityBeans(false);
        p.setSupportsSessionBeans(true);
        p.setEjbPrefix("ejb/");
        p.setVendorGenClassName("com.evdalor.firestorm.codegen.j2ee.vendor.GenWebSphereDD");
        registerPlugin(p);

        p = new J2eePlatformConfig();
        p.setName("IBM WebSphere 5");
        p.setEjbVersion(J2eePlatformConfig.EJB_2_0);
        p.setServletVersion(J2eePlatformConfig.SERVLET_2_3);
        p.setSupportsBmpEntityBeans(true);
        p.setSupportsCmpEntityBeans(true);
        p.setSupportsSessionBeans(true);
        p.setEjbPrefix("ejb/");
        p.setVendorGenClassName("com.evdalor.firestorm.codegen.j2ee.vendor.GenWebSphereDD");
        registerPlugin(p);

        p = new J2eePlatformConfig();
        p.setName("IBM WebSphere 6");
        p.setEjbVersion(J2eePlatformConfig.EJB_2_0);
        p.setServletVersion(J2eePlatformConfig.SERVLET_2_3);
        p.setSupportsBmpEntityBeans(true);
        p.setSupportsCmpEntityBeans(true);
        p.setSupportsSessionBeans(true);
        p.setEjbPrefix("ejb/");
        p.setVendorGenClassName("com.evdalor.firestorm.codegen.j2ee.vendor.GenWebSphereDD");
        registerPlugin(p);

        // Entries with EJB_NONE have every bean kind switched off. They set the JNDI format to the
        // same value as the default, and without a servlet version they stay at SERVLET_2_2.
        p = new J2eePlatformConfig();
        p.setName("Jakarta Tomcat 4");
        p.setEjbVersion(J2eePlatformConfig.EJB_NONE);
        p.setSupportsBmpEntityBeans(false);
        p.setSupportsCmpEntityBeans(false);
        p.setSupportsSessionBeans(false);
        p.setEjbPrefix(null);
        p.setVendorGenClassName(null);
        p.setJndiFormat("java:comp/env/");
        registerPlugin(p);

        p = new J2eePlatformConfig();
        p.setName("Jakarta Tomcat 5");
        p.setEjbVersion(J2eePlatformConfig.EJB_NONE);
        p.setSupportsBmpEntityBeans(false);
        p.setSupportsCmpEntityBeans(false);
        p.setSupportsSessionBeans(false);
        p.setEjbPrefix(null);
        p.setVendorGenClassName(null);
        p.setJndiFormat("java:comp/env/");
        registerPlugin(p);

        p = new J2eePlatformConfig();
        p.setName("Sun Application Server 8.1, Platform Edition");
        p.setEjbVersion(J2eePlatformConfig.EJB_2_0);
        p.setServletVersion(J2eePlatformConfig.SERVLET_2_3);
        // BMP is off here while CMP and session beans are on.
        p.setSupportsBmpEntityBeans(false);
        p.setSupportsCmpEntityBeans(true);
        p.setSupportsSessionBeans(true);
        p.setEjbPrefix("ejb/");
        p.setVendorGenClassName("com.evdalor.firestorm.codegen.j2ee.vendor.GenSunAppServerDD");
        p.setJndiFormat("java:comp/env/");
        registerPlugin(p);

        p = new J2eePlatformConfig();
        // No EJB support, yet a vendor generator class is still set. ejbPrefix is never set, so it
        // stays the default "" rather than the null used by the EJB_NONE entries above.
        p.setName("Sun Web Server 6.1");
        p.setEjbVersion(J2eePlatformConfig.EJB_NONE);
        p.setServletVersion(J2eePlatformConfig.SERVLET_2_3);
        p.setSupportsBmpEntityBeans(false);
        p.setSupportsCmpEntityBeans(false);
        p.setSupportsSessionBeans(false);
        p.setVendorGenClassName("com.evdalor.firestorm.codegen.j2ee.vendor.GenSunAppServerDD");
        p.setJndiFormat("java:comp/env/");
        registerPlugin(p);

        // The four entries from here do not set supportsSessionBeans, so they keep the default
        // true; this first one has CMP off.
        p = new J2eePlatformConfig();
        p.setName("BEA WebLogic 6.1");
        p.setEjbVersion(J2eePlatformConfig.EJB_2_0);
        p.setServletVersion(J2eePlatformConfig.SERVLET_2_3);
        p.setSupportsBmpEntityBeans(true);
        p.setSupportsCmpEntityBeans(false);
        p.setVendorGenClassName("com.evdalor.firestorm.codegen.j2ee.vendor.GenWebLogicDD");
        p.setEjbPrefix("ejb/");
        registerPlugin(p);

        p = new J2eePlatformConfig();
        p.setName("BEA WebLogic 7.0");
        p.setEjbVersion(J2eePlatformConfig.EJB_2_0);
        p.setServletVersion(J2eePlatformConfig.SERVLET_2_3);
        p.setSupportsBmpEntityBeans(true);
        p.setSupportsCmpEntityBeans(true);
        p.setVendorGenClassName("com.evdalor.firestorm.codegen.j2ee.vendor.GenWebLogicDD");
        p.setEjbPrefix("ejb/");
        registerPlugin(p);

        p = new J2eePlatformConfig();
        p.setName("BEA WebLogic 8.1");
        p.setEjbVersion(J2eePlatformConfig.EJB_2_0);
        p.setServletVersion(J2eePlatformConfig.SERVLET_2_3);
        p.setSupportsBmpEntityBeans(true);
        p.setSupportsCmpEntityBeans(true);
        p.setVendorGenClassName("com.evdalor.firestorm.codegen.j2ee.vendor.GenWebLogicDD");
        p.setEjbPrefix("ejb/");
        registerPlugin(p);

        p = new J2eePlatformConfig();
        p.setName("BEA WebLogic 9.x");
        p.setEjbVersion(J2eePlatformConfig.EJB_2_0);
        p.setServletVersion(J2eePlatformConfig.SERVLET_2_3);
        p.setSupportsBmpEntityBeans(true);
        p.setSupportsCmpEntityBeans(true);
        p.setVendorGenClassName("com.evdalor.firestorm.codegen.j2ee.vendor.GenWebLogicDD");
        p.setEjbPrefix("ejb/");
        registerPlugin(p);


    }

    /**
     * Keyed by getName; a second registration under the same name replaces the first. A null name
     * throws NullPointerException under TreeMap's natural ordering.
     */
    protected void registerPlugin(J2eePlatformConfig plugin)
    {
        pluginMap.put(plugin.getName(), plugin);
    }

    /**
     * Names come out in ascending String order because pluginMap is a TreeMap; uppercase letters
     * sort before lowercase.
     */
    public static String[] getPluginList()
    {
        String[] ret = new String[pluginMap.size()];
        pluginMap.keySet().toArray(ret);
        return ret;
    }

    /**
     * Exact, case-sensitive name; returns null if unknown. The returned object is the shared map
     * entry, so changes made through it are seen by every later caller.
     */
    public static J2eePlatformConfig getPlugin(String name)
    {
        return (J2eePlatformConfig) pluginMap.get(name);
    }
}
