/*
 * Converts a project's object model to and from an in-memory XML tree whose root element is
 * "firestorm-project". The database subtree goes to DatabaseParser and the import-configuration
 * subtree to DbImportConfigParser. readProject and fromXml each make a new Project and fill it
 * through populateObject, while writeProject and toXml make a document and fill it through
 * populateXml. cloneProject serializes a project with toXml, reads the result back with fromXml,
 * then trims each DAO list down to a limit. The only instance state is the config given to the
 * constructor, which readProject hands to the parser it creates.
 */
package com.evdalor.firestorm.project.parser.xml4j;

import com.evdalor.common.licensing.LicenseException;
import com.evdalor.common.xmlparser.XmlParser;
import com.evdalor.common.xmlparser.XmlParserException;
import com.evdalor.common.xmlparser.XmlParserFactory;
import com.evdalor.firestorm.Product;
import com.evdalor.firestorm.config.dom.FireStormConfig;
import com.evdalor.firestorm.project.dom.CustomDao;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.ProcedureDao;
import com.evdalor.firestorm.project.dom.Project;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.ViewDao;
import com.evdalor.firestorm.project.parser.ProjectParserException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * This class handles parsing and writing of FireStorm project files. The XML is
 * read and written in-memory.
 */

public class ProjectParser
{
    public static final boolean USE_XSD = false;

    /**
     * Name of the root element that toXml creates for a new document.
     */
    public static final String TAG = "firestorm-project";
    /**
     * Child of "provider-options" that holds the default provider's name as text; the provider
     * loop below leaves it out of the "-provider" suffix rule.
     */
    public static final String DEFAULT_PROVIDER = "default-codegen-provider";
    public static final String PROJECT_NAME = "name";
    public static final String PROJECT_DESCRIPTION = "description";

    protected FireStormConfig config;

    public ProjectParser(FireStormConfig config) {
        this.config = config;
    }


    /**
     * Reads the name (default "Untitled") and the description (default ""), then the optional
     * dbimport-config, then the database, then the provider options. Any XmlParserException raised
     * along the way becomes a ProjectParserException that carries only the message text, not the
     * original exception as its cause.
     */
    public void populateObject(com.evdalor.common.xmlparser.Element xml, Project project)
        throws ProjectParserException
    {
        try {

            String projectName = XmlUtil.getOptionalText(xml, PROJECT_NAME, "Untitled");
            String projectDesc = XmlUtil.getOptionalText(xml, PROJECT_DESCRIPTION, "");

            project.setName(projectName);
            project.setDescription(projectDesc);

            // The Database is filled completely before it is attached to the project.
            Database db = new Database();

            com.evdalor.common.xmlparser.Element elImport = xml.getElement("dbimport-config");
            if (elImport != null) {
                // Fills the project's existing import-config object in place; when the element is
                // absent, that object is left as the project created it.
                DbImportConfigParser.populateObject(elImport, project.getDbImportConfig());
            }

            // The database element is looked up through XmlUtil.getElement, unlike the optional
            // xml.getElement lookups used for dbimport-config and provider-options.
            com.evdalor.common.xmlparser.Element elDb = XmlUtil.getElement(xml, "database");
            DatabaseParser.populateObject(elDb, db);
            project.setDatabase(db);

            com.evdalor.common.xmlparser.Element elProviders = xml.getElement("provider-options");
            if (elProviders != null) {

                com.evdalor.common.xmlparser.Element elDefaultProvider = elProviders.getElement(DEFAULT_PROVIDER);
                if (elDefaultProvider != null) {
                    String defaultProvider = elDefaultProvider.getTextContent();
                    // Empty text leaves the project's default provider unchanged.
                    if (defaultProvider != null && defaultProvider.length() > 0) {
                        project.setDefaultProvider(defaultProvider);
                    }
                }

                // Called with no tag filter, so this returns every child, including the
                // default-provider element.
                com.evdalor.common.xmlparser.Element[] elProvider = elProviders.getElements();
                for (int i=0; i < elProvider.length; i++) {

                    String tag = elProvider[i].getName();
                    String providerName = null;

                    // Provider name rules: a tag such as "j2se-provider" gives "j2se". A plain
                    // "provider" tag takes its name attribute, with "jdbc" stored as "j2se". Any
                    // other tag, the default provider's among them, leaves the name null, and the
                    // element is skipped.
                    if (tag.endsWith("-provider") && !tag.equals(DEFAULT_PROVIDER)) {
                        // indexOf finds the first "-provider", so "j2se-provider" gives "j2se" and
                        // "a-provider-provider" gives "a".
                        providerName = tag.substring(0, tag.indexOf("-provider"));
                    }
                    else if (tag.equals("provider")) {
                        providerName = elProvider[i].getAttribute("name");
                        if ("jdbc".equals(providerName)) {
                            providerName = "j2se";
                        }
                    }

                    // A "provider" element with a missing or empty name attribute is skipped.
                    if (providerName != null && providerName.length() > 0) {

                        // A TreeMap keeps the options sorted by key, so populateXml writes the
                        // properties in key order.
                        Map map = new TreeMap();

                        com.evdalor.common.xmlparser.Element[] elProperty = elProvider[i].getElements("property");
                        for (int j=0; j < elProperty.length; j++) {

                            com.evdalor.common.xmlparser.Element prop = elProperty[j];
                            String key = prop.getAttribute("key");
                            String value = prop.getAttribute("value");

                            // A property with no key or no value is dropped; when a key repeats,
                            // the later value replaces the earlier one.
                            if (key != null && value != null) {
                                map.put(key, value);
                            }
                        }

                        // Providers that resolve to the same name replace each other. For example,
                        // "j2se-provider" followed by provider name="jdbc" keeps only the second
                        // map.
                        project.getProviderOptionsMap().put(providerName, map);
                    }
                }
            }

        } catch (XmlParserException xpe) {
            throw new ProjectParserException("Failed to read FireStorm project - " + xpe.getMessage());
        }
    }

    /**
     * Always writes the version attribute plus the dbimport-config, database and provider-options
     * elements, even when they are empty. Every provider is written in the generic provider
     * name="..." form, which populateObject reads back; the "-provider" tag form is only ever
     * read.
     */
    public void populateXml(com.evdalor.common.xmlparser.Element xml, Project project)
    {
        xml.setAttribute("version", Product.PRODUCT_VERSION);

        xml.createElement(PROJECT_NAME, project.getName());
        xml.createElement(PROJECT_DESCRIPTION, project.getDescription());

        Database db = project.getDatabase();

        com.evdalor.common.xmlparser.Element elImport = xml.createElement("dbimport-config");
        DbImportConfigParser.populateXml(elImport, project.getDbImportConfig());

        com.evdalor.common.xmlparser.Element elDb = xml.createElement("database");
        DatabaseParser.populateXml(elDb, db);

        com.evdalor.common.xmlparser.Element elProviderRoot = xml.createElement("provider-options");
        if (project.getDefaultProvider() != null && project.getDefaultProvider().length() > 0) {
            elProviderRoot.createElement(DEFAULT_PROVIDER, project.getDefaultProvider());
        }

        Map map = project.getProviderOptionsMap();
        Iterator iter = map.keySet().iterator();

        while (iter.hasNext()) {

            String providerName = (String)iter.next();
            com.evdalor.common.xmlparser.Element elOptions = elProviderRoot.createElement("provider");
            elOptions.setAttribute("name", providerName);

            // The cast expects each value to be a Map of String keys to String values, which is
            // the shape populateObject stores.
            Map optionsMap = (Map)map.get(providerName);
            Iterator iter2 = optionsMap.keySet().iterator();

            while (iter2.hasNext()) {

                String key = (String)iter2.next();
                String value = (String)optionsMap.get(key);

                com.evdalor.common.xmlparser.Element elProperty = elOptions.createElement("property");
                elProperty.setAttribute("key", key);
                elProperty.setAttribute("value", value);
            }
        }
    }


    //-----------------------------------------------------------------------
    // Reading and writing methods.
    //-----------------------------------------------------------------------

    public Project readProject(File file)
        throws IOException, ProjectParserException
    {
        // Parses the file with a JDOM-backed parser and records the file on the project before
        // filling it. XML errors are wrapped in a ProjectParserException that keeps the original
        // exception as its cause.
        try {

            ProjectParser parser = new ProjectParser(config);

            XmlParser p = XmlParserFactory.createUsingJdom();
            com.evdalor.common.xmlparser.Document root = p.parse(file);

            // create project and set file
            Project project = new Project();
            project.setProjectFile(file);

            // populate project from XML
            parser.populateObject(root.getRootElement(), project);

            return project;

        } catch (XmlParserException xpe) {
            throw new ProjectParserException(xpe);
        }
    }

    /**
     * Same as the File overload except the project has no file. The stream is not closed here.
     */
    public Project readProject(InputStream is)
        throws IOException, ProjectParserException
    {
        try {
            ProjectParser parser = new ProjectParser(config);

            XmlParser p = XmlParserFactory.createUsingJdom();
            com.evdalor.common.xmlparser.Document root = p.parse(is);

            // create project without a file
            Project project = new Project();
            project.setProjectFile(null);

            // populate project from XML
            parser.populateObject(root.getRootElement(), project);

            return project;

        } catch (XmlParserException xpe) {
            throw new ProjectParserException(xpe);
        }
    }

    /**
     * Serializes through toXml; IOException from the write reaches the caller.
     */
    public void writeProject(Project project, File file)
        throws IOException
    {
        XmlParser p = XmlParserFactory.createUsingJdom();
        p.write(toXml(project), file);
    }

    public com.evdalor.common.xmlparser.Document toXml(Project project)
    {
        XmlParser p = XmlParserFactory.createUsingJdom();
        // Creates a document whose root element is named TAG, then fills that root.
        com.evdalor.common.xmlparser.Document root = p.createDocument(ProjectParser.TAG, null, null);

        populateXml(root.getRootElement(), project);

        return root;
    }

    /**
     * Builds a project from an already-parsed document. No project file is set on it.
     */
    public Project fromXml(com.evdalor.common.xmlparser.Document doc)
        throws ProjectParserException
    {
        Project proj = new Project();
        populateObject(doc.getRootElement(), proj);
        return proj;
    }

    /**
     * Copies the project by serializing it and reading it back. When restriction is positive, each
     * of the tables, views, custom DAOs and procedure DAOs keeps only its first restriction
     * entries; for example, restriction 3 with 5 tables removes indices 3 and 4. A restriction of
     * zero or less keeps everything.
     */
    public Project cloneProject(Project src, int restriction)
        throws ProjectParserException, LicenseException
    {
        com.evdalor.common.xmlparser.Document xml = toXml(src);
        Project ret = fromXml(xml);
        // fromXml leaves the project file unset, so it is copied from the source.
        ret.setProjectFile(src.getProjectFile());

        Database db = ret.getDatabase();

        if (restriction > 0) {

            // filter out tables
            TableDao [] table = db.getTableList();
            for (int i=restriction; i < table.length; i++) {
                // Tables, views and procedures are removed by SQL name; custom DAOs are removed by
                // Java name.
                db.removeTable(table[i].getSqlName());
            }

            // filter out views
            ViewDao [] view = db.getViewList();
            for (int i=restriction; i < view.length; i++) {
                db.removeView(view[i].getSqlName());
            }

            // filter out custom daos
            CustomDao [] custom = db.getCustomList();
            for (int i=restriction; i < custom.length; i++) {
                db.removeCustom(custom[i].getJavaName());
            }

            // filter out procedure daos
            ProcedureDao [] proc = db.getProcedureList();
            for (int i=restriction; i < proc.length; i++) {
                db.removeProcedure(proc[i].getSqlName());
            }
        }

        // After trimming, a count still above a positive restriction causes an
        // IllegalStateException.
        String msg = "Failed to clone project (failed to enforce licensing restriction)";
        if (db.getTableList().length > restriction  && restriction > 0)
            throw new IllegalStateException(msg);
        if (db.getViewList().length > restriction  && restriction > 0)
            throw new IllegalStateException(msg);
        if (db.getCustomList().length > restriction  && restriction > 0)
            throw new IllegalStateException(msg);
        if (db.getProcedureList().length > restriction  && restriction > 0)
            throw new IllegalStateException(msg);

        // Runs after the trimming, whether or not any restriction was applied.
        db.sanitizeRelationships();

        return ret;
    }

}
