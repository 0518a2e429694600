/*
 * Mutable description of one J2EE platform. It records the name, which enterprise bean kinds are
 * supported, the EJB and servlet levels as int codes, the JNDI format, the EJB name prefix and an
 * optional vendor generator class name. Plain getters and setters with no validation.
 */
package com.evdalor.firestorm.config.dom;

/**
 * Configurator for managed J2EE platform.
 *
 */
public class J2eePlatformConfig
{
    protected String name;
    protected boolean supportsCmpEntityBeans;
    protected boolean supportsBmpEntityBeans;
    protected boolean supportsSessionBeans = true; // mostly everything does
    protected String ejbPrefix = "";
    protected String vendorGenClassName;
    protected String jndiFormat = "java:comp/env/";
    /**
     * Uses a constant declared further down, which is legal because static constants are
     * initialized before any instance exists.
     */
    protected int servletVersion = SERVLET_2_2;
    /**
     * Left unset it is 0, which equals EJB_NONE.
     */
    protected int ejbVersion;

    /**
     * Codes rise with the spec level, from EJB_NONE=0 to EJB_3_0=4, so numeric comparison orders
     * them. setEjbVersion accepts any int.
     */
    public static final int EJB_NONE = 0;
    public static final int EJB_1_1 = 1;
    public static final int EJB_2_0 = 2;
    public static final int EJB_2_1 = 3;
    public static final int EJB_3_0 = 4;

    /**
     * Servlet codes start at 1; SERVLET_2_2 is the default for servletVersion.
     */
    public static final int SERVLET_2_2 = 1;
    public static final int SERVLET_2_3 = 2;

    public J2eePlatformConfig()
    {
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public boolean isSupportsCmpEntityBeans()
    {
        return supportsCmpEntityBeans;
    }

    public void setSupportsCmpEntityBeans(boolean supportsCmpEntityBeans)
    {
        this.supportsCmpEntityBeans = supportsCmpEntityBeans;
    }

    public boolean isSupportsBmpEntityBeans()
    {
        return supportsBmpEntityBeans;
    }

    public void setSupportsBmpEntityBeans(boolean supportsBmpEntityBeans)
    {
        this.supportsBmpEntityBeans = supportsBmpEntityBeans;
    }

    public int getEjbVersion()
    {
        return ejbVersion;
    }

    public void setEjbVersion(int ejbVersion)
    {
        this.ejbVersion = ejbVersion;
    }

    public String getEjbPrefix()
    {
        return ejbPrefix;
    }

    public void setEjbPrefix(String ejbPrefix)
    {
        this.ejbPrefix = ejbPrefix;
    }

    public String getVendorGenClassName()
    {
        return vendorGenClassName;
    }

    public void setVendorGenClassName(String vendorGenClassName)
    {
        this.vendorGenClassName = vendorGenClassName;
    }

    public boolean isSupportsSessionBeans()
    {
        return supportsSessionBeans;
    }

    public void setSupportsSessionBeans(boolean supportsSessionBeans)
    {
        this.supportsSessionBeans = supportsSessionBeans;
    }

    public String getJndiFormat()
    {
        return jndiFormat;
    }

    public void setJndiFormat(String jndiFormat)
    {
        this.jndiFormat = jndiFormat;
    }

    public int getServletVersion()
    {
        return servletVersion;
    }

    public void setServletVersion(int servletVersion)
    {
        this.servletVersion = servletVersion;
    }
}
