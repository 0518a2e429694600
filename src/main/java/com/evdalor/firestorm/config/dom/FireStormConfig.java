/*
 * Serializable bean holding the application's user settings: recent files, look-and-feel and font
 * choice, the update-check flag, the locations of tool homes and library jars, supported Java type
 * names, and the JDBC driver and data source collections. All state is plain fields reached
 * through getters and setters. Only the recent-file list has logic: addRecentFile keeps it
 * newest-first and trims it to maxRecentFiles, and getRecentFiles returns it as an array.
 */
package com.evdalor.firestorm.config.dom;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds configuration info.
 *
 */
public class FireStormConfig implements Serializable
{
    /**
     * Cap enforced by addRecentFile; entries at index maxRecentFiles and beyond are dropped after
     * each add.
     */
    protected int maxRecentFiles = 10;
    protected boolean useAlloyLaf;
    /**
     * Raw list of File objects; index 0 always holds the most recently added file.
     */
    protected List recentFileList = new ArrayList();
    protected boolean checkForNewVersion = true;
    protected String fontName;
    protected int fontSize;


    protected File antHome;
    protected File j2eeJar;
    protected File apacheAxisHome;
    protected File hibernateJar;
    protected File log4jJar;
    protected File oracleJdbcJar;
    protected File jpaJar;

    protected String[] supportedJavaTypes;

    protected JdbcDriversConfig jdbcDriversConfig;
    protected JdbcDataSourcesConfig jdbcDataSourcesConfig = new JdbcDataSourcesConfig();

    /**
     * Both JDBC collections start empty rather than null, so their getters return usable objects
     * unless a setter is later passed null.
     */
    public FireStormConfig()
    {
        jdbcDriversConfig = new JdbcDriversConfig();
    }

    public JdbcDriversConfig getJdbcDriversConfig()
    {
        return jdbcDriversConfig;
    }

    public void setJdbcDriversConfig(JdbcDriversConfig jdbcDriversConfig)
    {
        this.jdbcDriversConfig = jdbcDriversConfig;
    }

    public JdbcDataSourcesConfig getJdbcDataSourcesConfig()
    {
        return jdbcDataSourcesConfig;
    }

    public void setJdbcDataSourcesConfig(JdbcDataSourcesConfig jdbcDataSourcesConfig)
    {
        this.jdbcDataSourcesConfig = jdbcDataSourcesConfig;
    }

    public File getAntHome()
    {
        return antHome;
    }

    public void setAntHome(File antHome)
    {
        this.antHome = antHome;
    }

    public File getJ2eeJar()
    {
        return j2eeJar;
    }

    public void setJ2eeJar(File j2eeJar)
    {
        this.j2eeJar = j2eeJar;
    }

    public String[] getSupportedJavaTypes()
    {
        return supportedJavaTypes;
    }

    public void setSupportedJavaTypes(String[] supportedJavaTypes)
    {
        this.supportedJavaTypes = supportedJavaTypes;
    }

    public File getLog4jJar()
    {
        return log4jJar;
    }

    public void setLog4jJar(File log4jJar)
    {
        this.log4jJar = log4jJar;
    }


    public boolean isUseAlloyLaf()
    {
        return useAlloyLaf;
    }

    public void setUseAlloyLaf(boolean useAlloyLaf)
    {
        this.useAlloyLaf = useAlloyLaf;
    }

    public boolean isCheckForNewVersion()
    {
        return checkForNewVersion;
    }

    public void setCheckForNewVersion(boolean checkForNewVersion)
    {
        this.checkForNewVersion = checkForNewVersion;
    }


    /**
     * Removing before inserting moves a reopened file to the front instead of listing it twice;
     * the match uses File.equals, so two spellings of one path count as different files. Example:
     * with ten distinct files, adding an eleventh makes size 11, the loop removes index 10 and
     * ends at size 10. Re-adding a file already listed keeps size 10, and the loop does not run.
     */
    public void addRecentFile(File file)
    {
        recentFileList.remove(file);
        recentFileList.add(0,file);

        for (int i=maxRecentFiles; i<recentFileList.size(); i++)
        {
            recentFileList.remove(i);
        }
    }

    /**
     * Snapshot ordered newest first; toArray fills the presized array, so later list changes do
     * not show in it.
     */
    public File[] getRecentFiles()
    {
       File[] ret = new File[recentFileList.size()];
       return (File[])recentFileList.toArray(ret);
    }

    public File getHibernateJar()
    {
        return hibernateJar;
    }

    public void setHibernateJar(File hibernateJar)
    {
        this.hibernateJar = hibernateJar;
    }

    public String getFontName()
    {
        return fontName;
    }

    public void setFontName(String fontName)
    {
        this.fontName = fontName;
    }

    public int getFontSize()
    {
        return fontSize;
    }

    public void setFontSize(int fontSize)
    {
        this.fontSize = fontSize;
    }

    public File getApacheAxisHome()
    {
        return apacheAxisHome;
    }

    public void setApacheAxisHome(File apacheAxisHome)
    {
        this.apacheAxisHome = apacheAxisHome;
    }

    public File getOracleJdbcJar()
    {
        return oracleJdbcJar;
    }

    public void setOracleJdbcJar(File oracleJdbcJar)
    {
        this.oracleJdbcJar = oracleJdbcJar;
    }

    public File getJpaJar()
    {
        return jpaJar;
    }

    public void setJpaJar(File jpaJar)
    {
        this.jpaJar = jpaJar;
    }
}
