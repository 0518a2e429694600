/*
 * Read-only view of platform properties; its methods match the getters of J2eePlatformConfig,
 * minus getName.
 */
package com.evdalor.firestorm.config.dom;

public interface Temp
{
    public boolean isSupportsCmpEntityBeans();

    public boolean isSupportsBmpEntityBeans();

    public int getEjbVersion();


    public String getEjbPrefix();

    public String getVendorGenClassName();

    public boolean isSupportsSessionBeans();

    public String getJndiFormat();

    public int getServletVersion();
}
