/*
 * Converts the application configuration to and from an XML element tree and manages the per-user
 * config.xml under the user's home directory. populateXml and populateObject mirror each other tag
 * by tag, and they hand driver and data-source entries to JdbcDriverParser and
 * JdbcDataSourceParser. loadFireStormConfig parses a file and fills a new config. It then
 * registers the built-in code generation providers and scans the application's jars folder for
 * further ones through loadCustomProviders. getConfigFile seeds the user file from a default file
 * on first use, and writeFireStormConfig writes the user file location, whichever file the config
 * came from.
 */
package com.evdalor.firestorm.config.parser;

import com.evdalor.common.logging.LogHelper;
import com.evdalor.common.progress.ProgressListener;
import com.evdalor.common.xmlparser.Document;
import com.evdalor.common.xmlparser.Element;
import com.evdalor.common.xmlparser.XmlParser;
import com.evdalor.common.xmlparser.XmlParserException;
import com.evdalor.common.xmlparser.XmlParserFactory;
import com.evdalor.firestorm.api.codegen.Provider;
import com.evdalor.firestorm.api.codegen.ProviderOptions;
import com.evdalor.firestorm.api.secure.FireStormClassLoader;
import com.evdalor.firestorm.config.dom.FireStormConfig;
import com.evdalor.firestorm.config.dom.FireStormConfigHelper;
import com.evdalor.firestorm.config.dom.JdbcDataSourceConfig;
import com.evdalor.firestorm.config.dom.JdbcDataSourcesConfig;
import com.evdalor.firestorm.config.dom.JdbcDriverConfig;
import com.evdalor.firestorm.config.dom.JdbcDriversConfig;
import com.evdalor.firestorm.licensing.LicenseHelperFactory;
import com.evdalor.firestorm.project.dom.Project;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.log4j.Logger;

/**
 * Parser to read/write configuration file
 */
public class ConfigParser {

    /**
     * Built-in code generation provider classes
     */
    public static final String PROVIDER_J2SE = "com.evdalor.firestorm.codegen.jdbc.J2seProvider";

    /**
     * These class names exist here only as strings handed to FireStormConfigHelper.loadProvider,
     * in the order they are declared.
     */
    public static final String PROVIDER_J2EE = "com.evdalor.firestorm.codegen.j2ee.J2eeProvider";

    public static final String PROVIDER_HIBERNATE = "com.evdalor.firestorm.codegen.hibernate.HibernateProvider";

    public static final String PROVIDER_JPA = "com.evdalor.firestorm.codegen.jpa.JPAProvider";

    public static final String PROVIDER_SPRING = "com.evdalor.firestorm.codegen.spring.SpringProvider";

    public static final String PROVIDER_SQL = "com.evdalor.firestorm.codegen.sql.SqlProvider";

    public static final String PROVIDER_DBSHARDS = "com.evdalor.firestorm.codegen.dbshards.DbShardsProvider";

    public static final String PROVIDER_RUBY = "com.evdalor.firestorm.codegen.ruby.RubyProvider";

    public static final String PROVIDER_BLAZEDS = "com.evdalor.firestorm.codegen.blazeds.BlazeProvider";

    /**
     * Each tag constant is used both when writing and when reading. Renaming one changes the file
     * format, and older files would then lose that setting on read, because a missing element is
     * ignored.
     */
    public static final String USE_ALLOY = "use-alloy-laf";

    public static final String FONT_FAMILY = "font-family";

    public static final String FONT_SIZE = "font-size";

    public static final String JAVA_TYPE_TAG = "java-type";

    protected static final String VERSION_CHECK = "check-for-new-version";

    protected static final String RECENT_FILE_CONTAINER = "recent-files";

    protected static final String RECENT_FILE = "file";

    protected static final Logger logger = Logger.getLogger(ConfigParser.class);

    /**
     * Populate the xml element from the configuration
     *
     * @param xml    the empty xml element to populate
     * @param config the FireStorm configuration to write
     */
    public static void populateXml(Element xml, FireStormConfig config) {
        //use alloy laf
        {
            // Booleans are written as the literal text true or false. populateObject compares
            // case-insensitively with "true", so any other text reads back as false.
            Element elAlloy = xml.createElement(USE_ALLOY);
            elAlloy.setTextContent(config.isUseAlloyLaf() ? "true" : "false");
        }
        //check for new version
        {
            Element elCheckVersion = xml.createElement(VERSION_CHECK);
            elCheckVersion.setTextContent(config.isCheckForNewVersion() ? "true" : "false");
        }
        //font
        {
            // The font is written only as a pair, and only when the size is positive. A size of 0,
            // which populateObject sets after a bad size, drops both tags.
            if (config.getFontName() != null && config.getFontSize() > 0) {
                xml.createElement(FONT_FAMILY, config.getFontName());
                xml.createElement(FONT_SIZE, String.valueOf(config.getFontSize()));
            }
        }
        //ant home
        {
            // Each path element is created even when the setting is null and then left without
            // text. populateObject treats empty or blank text as unset through containsValue, so
            // the round trip keeps null.
            Element elAnt = xml.createElement("ant-home");
            if (config.getAntHome()!=null) {
                elAnt.setTextContent(config.getAntHome().getAbsolutePath());
            }
        }
        //j2ee
        {
            Element elJ2ee = xml.createElement("j2ee-jar");
            if (config.getJ2eeJar()!=null) {
                elJ2ee.setTextContent(config.getJ2eeJar().getAbsolutePath());
            }
        }
        //hibernate
        {
            Element elHibernate = xml.createElement("hibernate-jar");
            if (config.getHibernateJar() != null) {
                elHibernate.setTextContent(config.getHibernateJar().getAbsolutePath());
            }
        }
        //oracle
        {
            Element elOracle = xml.createElement("oracle-jdbc-jar");
            if (config.getOracleJdbcJar() != null) {
                elOracle.setTextContent(config.getOracleJdbcJar().getAbsolutePath());
            }
        }
        //jpa
        {
            Element elJPA = xml.createElement("ejb3-persistence-jar");
            if (config.getJpaJar() != null) {
                elJPA.setTextContent(config.getJpaJar().getAbsolutePath());
            }
        }
        //apache axis
        {
            Element elAxis = xml.createElement("axis-home");
            if (config.getApacheAxisHome() != null) {
                elAxis.setTextContent(config.getApacheAxisHome().getAbsolutePath());
            }
        }
        //log4j
        {
            Element elLog4j = xml.createElement("log4j-jar");
            if (config.getLog4jJar() != null) {
                elLog4j.setTextContent(config.getLog4jJar().getAbsolutePath());
            }
        }
        //recent files
        {
            Element elRecentFileContainer = xml.createElement(RECENT_FILE_CONTAINER);
            // Files are written in array order. populateObject walks them back from last to first
            // before calling addRecentFile.
            File[] file = config.getRecentFiles();
            for (int i = 0; i < file.length; i++) {
                elRecentFileContainer.createElement(RECENT_FILE, file[i].getAbsolutePath());
            }
        }
        //supported jdbc java types
        {
            Element elTypeList = xml.createElement("java-type-list");
            String[] javaType = config.getSupportedJavaTypes();
            // A null type list still leaves an empty java-type-list element. populateObject reads
            // that back as a zero-length array, not null.
            if (javaType != null) {
                for (int i = 0; i < javaType.length; i++) {
                    elTypeList.createElement(JAVA_TYPE_TAG, javaType[i]);
                }
            }
        }
        //all jdbc drivers
        {
            JdbcDriversConfig driversConfig = config.getJdbcDriversConfig();
            JdbcDriverConfig[] driverConfig = driversConfig.getDriverList();
            // The list tag is the child tag plus "-list", e.g. jdbc-driver-list holding
            // jdbc-driver elements. populateObject builds the same name to find it.
            Element driverList = xml.createElement(JdbcDriverParser.TAG + "-list");
            for (int i = 0; i < driverConfig.length; i++) {
                // Each child starts empty and JdbcDriverParser adds its name, class-name and
                // classpath children.
                Element el = driverList.createElement(JdbcDriverParser.TAG);
                JdbcDriverParser.populateXml(el, driverConfig[i]);
            }
        }
        //all jdbc data sources
        {
            JdbcDataSourcesConfig dataSourcesConfig = config.getJdbcDataSourcesConfig();
            JdbcDataSourceConfig[] dataSourceConfig = dataSourcesConfig.getDataSourceList();
            // Same pattern as the drivers: a jdbc-datasource-list with one jdbc-datasource child
            // per configured data source.
            Element dsList = xml.createElement(JdbcDataSourceParser.TAG + "-list");
            for (int i = 0; i < dataSourceConfig.length; i++) {
                Element el = dsList.createElement(JdbcDataSourceParser.TAG);
                JdbcDataSourceParser.populateXml(el, dataSourceConfig[i]);
            }
        }
    }

    /**
     * Initialise the configuration object from a DOM Element
     *
     * @param xml    the xml element
     * @param config the FireStorm configuration object to be initialised
     */
    public static void populateObject(Element xml, FireStormConfig config) {

        //use alloy laf
        {
            // A setting is applied only when its element and text are present. A missing tag
            // leaves whatever value the passed-in config already holds.
            Element elAlloy = xml.getElement(USE_ALLOY);
            if (elAlloy != null && elAlloy.getTextContent() != null) {
                config.setUseAlloyLaf(elAlloy.getTextContent().equalsIgnoreCase("true"));
            }
        }
        //check for new version
        {
            Element elCheckVersion = xml.getElement(VERSION_CHECK);
            if (elCheckVersion != null && elCheckVersion.getTextContent() != null) {
                config.setCheckForNewVersion(elCheckVersion.getTextContent().equalsIgnoreCase("true"));
            }
        }
        //font family and size
        {
            Element elFontFamily = xml.getElement(FONT_FAMILY);
            Element elFontSize = xml.getElement(FONT_SIZE);
            // Both tags must exist. The name is set before the size is parsed, so a size such as
            // "12pt", or no size text, throws after the name is set. The catch then resets both to
            // null and 0 so they stay consistent.
            if (elFontFamily != null && elFontSize != null) {
                try {
                    config.setFontName(elFontFamily.getTextContent());
                    config.setFontSize(Integer.parseInt(elFontSize.getTextContent()));
                } catch (NumberFormatException e) {
                    logger.warn("Failed to set font specified in configuration file. Defaulting font");
                    config.setFontName(null);
                    config.setFontSize(0);
                }
            }
        }
        //ant home
        {
            Element elAnt = xml.getElement("ant-home");
            // containsValue rejects null and whitespace-only text, so the empty elements
            // populateXml writes for unset paths leave these settings unset. A non-blank value is
            // used untrimmed.
            if (elAnt != null && containsValue(elAnt.getTextContent())) {
                config.setAntHome(new File(elAnt.getTextContent()));
            }
        }
        //j2ee
        {
            Element elJ2ee = xml.getElement("j2ee-jar");
            if (elJ2ee != null && containsValue(elJ2ee.getTextContent())) {
                config.setJ2eeJar(new File(elJ2ee.getTextContent()));
            }
        }
        //hibernate
        {
            Element elHibernate = xml.getElement("hibernate-jar");
            if (elHibernate != null && containsValue(elHibernate.getTextContent())) {
                config.setHibernateJar(new File(elHibernate.getTextContent()));
            }
        }
        //oracle
        {
            Element elOracle = xml.getElement("oracle-jdbc-jar");
            if (elOracle != null && containsValue(elOracle.getTextContent())) {
                config.setOracleJdbcJar(new File(elOracle.getTextContent()));
            }
        }
        //jpa
        {
            Element elJPA = xml.getElement("ejb3-persistence-jar");
            if (elJPA != null && containsValue(elJPA.getTextContent())) {
                config.setJpaJar(new File(elJPA.getTextContent()));
            }
        }
        //apache axis
        {
            Element elAxis = xml.getElement("axis-home");
            if (elAxis != null && containsValue(elAxis.getTextContent())) {
                config.setApacheAxisHome(new File(elAxis.getTextContent()));
            }
        }
        //log4j
        {
            Element elLog4j = xml.getElement("log4j-jar");
            if (elLog4j != null && containsValue(elLog4j.getTextContent())) {
                config.setLog4jJar(new File(elLog4j.getTextContent()));
            }
        }
        //recent files
        {
            Element elRecentFilesContainer = xml.getElement(RECENT_FILE_CONTAINER);
            if (elRecentFilesContainer != null) {
                Element[] elFile = elRecentFilesContainer.getElements(RECENT_FILE);
                //add files in reverse order to maintain order
                for (int i = elFile.length - 1; i >= 0; i--) {
                    Element e = elFile[i];
                    // Recent files are kept only if they still exist on disk. Entries that are
                    // gone are dropped without logging.
                    File file = new File(e.getTextContent());
                    if (file.exists()) {
                        config.addRecentFile(file);
                    }
                }
            }
        }
        //supported jdbc java types
        {
            Element elTypeList = xml.getElement("java-type-list");
            if (elTypeList != null) {
                Element[] elTypes = elTypeList.getElements(JAVA_TYPE_TAG);
                // The array length always equals the number of java-type tags. Each entry is taken
                // as the element's text with no filtering.
                String[] javaType = new String[elTypes.length];
                for (int i = 0; i < elTypes.length; i++) {
                    javaType[i] = elTypes[i].getTextContent();
                }
                config.setSupportedJavaTypes(javaType);
            }
        }
        //all jdbc drivers
        {
            // A new container replaces whatever the config held, so a file without
            // jdbc-driver-list yields an empty driver list rather than keeping earlier drivers.
            JdbcDriversConfig driversConfig = new JdbcDriversConfig();
            Element elDriverList = xml.getElement(JdbcDriverParser.TAG + "-list");
            if (elDriverList != null) {
                Element[] elDriver = elDriverList.getElements(JdbcDriverParser.TAG);
                for (int i = 0; i < elDriver.length; i++) {
                    try {
                        // The empty name is overwritten by JdbcDriverParser.populateObject. If
                        // anything in this try throws, that driver is skipped after an info log
                        // and the remaining drivers still load.
                        JdbcDriverConfig driver = new JdbcDriverConfig("");
                        JdbcDriverParser.populateObject(elDriver[i], driver);
                        driversConfig.addDriver(driver);
                    } catch (Exception e) {
                        LogHelper.getDefaultLogger().info("Warning! Some configuration data could not be parsed");
                    }
                }
            }
            config.setJdbcDriversConfig(driversConfig);
        }
        //all datasources
        {
            // Same rules as the drivers: the data-source container is always replaced, and any
            // entry that throws while parsing is skipped after an info log.
            JdbcDataSourcesConfig dataSourcesConfig = new JdbcDataSourcesConfig();
            Element elDatasourceList = xml.getElement(JdbcDataSourceParser.TAG + "-list");
            if (elDatasourceList != null) {
                Element[] elDatasource = elDatasourceList.getElements(JdbcDataSourceParser.TAG);
                for (int i = 0; i < elDatasource.length; i++) {
                    try {
                        JdbcDataSourceConfig ds = new JdbcDataSourceConfig("");
                        JdbcDataSourceParser.populateObject(elDatasource[i], ds);
                        dataSourcesConfig.addDataSource(ds);
                    } catch (Exception e) {
                        LogHelper.getDefaultLogger().info("Warning! Some configuration data could not be parsed");
                    }
                }
            }
            config.setJdbcDataSourcesConfig(dataSourcesConfig);
        }

    }

    /**
     * Load the FireStorm configuration
     *
     * @return the loaded FireStormConfig object
     * @throws java.io.IOException
     * @throws com.evdalor.common.xmlparser.XmlParserException
     *
     */
    public static FireStormConfig loadFireStormConfig() throws IOException, XmlParserException {
        // getConfigFile may first create the user file from the default file. Creating it runs the
        // full load below on the default file as well, including the provider registration and the
        // jar scan.
        return loadFireStormConfig(getConfigFile());
    }

    /**
     * Load the FireStorm configuration
     *
     * @param configFile the xml config file
     * @return the generated FireStormConfig object
     * @throws java.io.IOException
     * @throws com.evdalor.common.xmlparser.XmlParserException
     *
     */
    public static FireStormConfig loadFireStormConfig(File configFile)
            throws IOException, XmlParserException {
        if (configFile == null) {
            throw new IllegalArgumentException("configFile must not be null");
        }
        if (configFile.exists()) {
            // Any parse failure, checked or unchecked, is rethrown as a RuntimeException naming
            // the file. A parse error therefore reaches callers unchecked, not as
            // XmlParserException.
            XmlParser p = XmlParserFactory.createUsingJdom();
            Document root = null;
            try {
                root = p.parse(configFile);
            } catch (Exception e) {
                throw new RuntimeException("Failed to read " + configFile.getAbsolutePath() + " - " + e.getMessage(), e);
            }
            // A null document counts as a corrupt file, not an empty configuration.
            if (root == null) {
                throw new RuntimeException("FireStorm config file is corrupt - please repair it or delete it");
            }
            FireStormConfig config = new FireStormConfig();
            populateObject(root.getRootElement(), config);
            // If the configured log4j jar is unset or no longer exists, the copy under the jars
            // folder of the FireStorm home is used instead. The config is saved straight away,
            // which writes the user config.xml even when configFile is another file.
            File log4j = config.getLog4jJar();
            if (log4j == null || !log4j.exists()) {
                File shippedLog4j = new File(FireStormConfigHelper.getFireStormHome(), "jars/log4j-1.2.8.jar");
                if (shippedLog4j.exists()) {
                    config.setLog4jJar(shippedLog4j);
                    writeFireStormConfig(config);
                }
            }
            //load the standard plugins
            FireStormConfigHelper.loadProvider(config, PROVIDER_J2SE);
            FireStormConfigHelper.loadProvider(config, PROVIDER_J2EE);
            FireStormConfigHelper.loadProvider(config, PROVIDER_HIBERNATE);
            FireStormConfigHelper.loadProvider(config, PROVIDER_JPA);
            FireStormConfigHelper.loadProvider(config, PROVIDER_SPRING);
            FireStormConfigHelper.loadProvider(config, PROVIDER_SQL);
            FireStormConfigHelper.loadProvider(config, PROVIDER_DBSHARDS);
            FireStormConfigHelper.loadProvider(config, PROVIDER_RUBY);
            FireStormConfigHelper.loadProvider(config, PROVIDER_BLAZEDS);

            //look for other custom code generators
            logger.info("Scanning jar files for custom code generation providers");


            File fsHome = FireStormConfigHelper.getFireStormHome();
            File lib = new File(fsHome, "jars");
            // Jars shipped with the application are matched by exact file name and never scanned.
            // A copy under another name, e.g. log4j-1.2.9.jar, would be scanned like a custom jar.
            String[] ignore = new String[]{
                    "alloy.jar",
                    "ant.jar",
                    "bcprov-jdk14-131.jar",
                    "commons-dbcp-1.2.2.jar",
                    "commons-pool-1.3.jar",
                    "emma.jar",
                    "emma_ant.jar",
                    "firestorm.jar",
                    "fscommon.jar",
                    "fsswing.jar",
                    "fsruntime.jar",
                    "fstest.jar",
                    "jdom-1.0.jar",
                    "junit-4.1.jar",
                    "log4j-1.2.8.jar",
                    "resolver.jar",
                    "spring.jar",
                    "xercesImpl.jar",
                    "xml-apis.jar"
            };
            List ignoreList = new ArrayList();
            for (int i = 0; i < ignore.length; i++) {
                ignoreList.add(ignore[i]);
            }
            File[] jars = lib.listFiles();
            for (int i = 0; i < jars.length; i++) {
                // Only names ending in the lower-case ".jar" are considered, so a file named X.JAR
                // is passed over.
                if (jars[i].getName().endsWith(".jar")) {
                    if (ignoreList.contains(jars[i].getName())) {
                        logger.debug("Skipping known jar " + jars[i].getName());
                    } else {
                        try {
                            loadCustomProviders(config, jars[i]);
                        } catch (Throwable e) {
                            logger.error("Failed to scan " + jars[i].getAbsolutePath(), e);
                        }
                    }
                }
            }

            return config;
        } else {
            // A missing config file is reported as IOException, checked before any parsing.
            throw new IOException("Failed to locate FireStorm configuration file at " + configFile);
        }
    }

    /**
     * Walks every .class entry of the jar and loads it through FireStormClassLoader. A class is a
     * candidate only if it has a public generateCode(Project, ProviderOptions, ProgressListener)
     * method, builds with its no-argument constructor and is a Provider. It is added only when no
     * provider with its id is known yet and the license allows custom code generation.
     */
    public static void loadCustomProviders(FireStormConfig config, File file) throws IOException {
        logger.info("Scanning " + file.getName());
        JarFile jar = new JarFile(file);
        Enumeration entries = jar.entries();
        while (entries.hasMoreElements()) {
            JarEntry entry = (JarEntry) entries.nextElement();
            String className = entry.getName();
            if (className.endsWith(".class")) {
                // The entry path becomes a class name, e.g. com/acme/gen/MyProvider.class becomes
                // com.acme.gen.MyProvider. A nested class keeps its $ suffix, as in Outer$Inner.
                className = className.substring(0, className.length() - ".class".length());
                className = className.replaceAll("/", ".");

                try {
                    Class theClass = FireStormClassLoader.getInstance().loadClass(className);
                    //does this class have a codegen method
                    Method generateCodeMethod = null;
                    try {
                        // getMethod finds public methods only, inherited ones included. A class
                        // whose generateCode is not public, or has other parameter types, is
                        // skipped without being instantiated.
                        generateCodeMethod = theClass.getMethod("generateCode", new Class[]{Project.class, ProviderOptions.class, ProgressListener.class});
                    } catch (NoSuchMethodException e) {
                        generateCodeMethod = null;
                    }
                    if (generateCodeMethod == null) {
                        continue;
                    }
                    //look for class that implements Provider - try and instantiate
                    Object obj = theClass.newInstance();
                    if (obj instanceof Provider) {
                        Provider provider = (Provider) obj;
                        //skip providers that are already loaded
                        if (FireStormConfigHelper.getProvider(provider.getProviderId()) != null) {
                            continue;
                        }
                        //license governs custom providers
                        if (LicenseHelperFactory.getLicenseHelper().isCustomCodeGenCapable()) {
                            FireStormConfigHelper.loadCustomProvider(config, (Provider) obj);
                        } else {
                            logger.info("Ignoring " + className + " - license does not allow custom providers");
                        }
                    }
                } catch (Exception e) {
                    // An Exception from one class is logged and the loop goes on with the next
                    // entry. Errors such as NoClassDefFoundError are not caught here, so they end
                    // the scan of this jar and reach the Throwable catch in loadFireStormConfig.
                    logger.warn("Failed to load class " + className + ": " + e.getMessage());
                }
            }
        }
        jar.close();
    }

    /**
     * Write the Firestorm configuration file. If the file does not exist then it will be created
     *
     * @param config the configuration to write
     * @throws java.io.IOException
     */
    public static void writeFireStormConfig(FireStormConfig config) throws IOException {
        XmlParser p = XmlParserFactory.createUsingJdom();
        // The whole file is rebuilt from the object under a config root tag, not merged with the
        // file on disk. Any element that populateXml does not write is lost.
        Element el = p.createElement("config");
        populateXml(el, config);
        //save to user home
        File userHome = new File(System.getProperty("user.home"));
        File userFsDir = new File(userHome, ".firestorm");
        if (!userFsDir.exists()) {
            userFsDir.mkdirs();
        }
        File configFile = new File(userFsDir, "config.xml");
        p.write(el, configFile);
    }

    /**
     * Locates the configuration file for FireStorm
     *
     * @return return path to configuration file
     */
    public static File getConfigFile() {
        File configFile = null;
        try {
            File userHome = new File(System.getProperty("user.home"));
            File userFsDir = new File(userHome, ".firestorm");
            if (!userFsDir.exists()) {
                userFsDir.mkdirs();
            }
            configFile = new File(userFsDir, "config.xml");
            // On first use the user copy is seeded from config/firestorm-conf.default.xml under
            // the FireStorm home, falling back to config/firestorm-conf.xml. The seed is loaded
            // and re-written rather than copied, so the result has the layout populateXml
            // produces.
            if (!configFile.exists()) {
                //create it from base config
                File fsHome = FireStormConfigHelper.getFireStormHome();
                File defaultConfigFile = new File(fsHome, "config/firestorm-conf.default.xml");
                if (!defaultConfigFile.exists()) {
                    defaultConfigFile = new File(fsHome, "config/firestorm-conf.xml");
                }
                if (!defaultConfigFile.exists()) {
                    throw new IllegalStateException("Could not locate default configuration file");
                }
                FireStormConfig config = loadFireStormConfig(defaultConfigFile);
                writeFireStormConfig(config);
            }
        } catch (Exception e) {
            // Any failure above, including the IllegalStateException for a missing default file,
            // is wrapped, so callers only ever see a RuntimeException from this method.
            throw new RuntimeException("Failed to locate configuration file", e);
        }
        // This check also covers the case where seeding ran but no file exists at the user path
        // afterwards.
        if (configFile != null && configFile.exists()) {
            return configFile;
        } else {
            throw new RuntimeException("Failed to locate configuration file");
        }
    }

    /**
     * Blank means null, empty or whitespace only. For example "  " gives false and " /opt/ant "
     * gives true, and callers then use the untrimmed text.
     */
    protected static boolean containsValue(String text) {
        return (text != null && text.trim().length() > 0);
    }
}
