package com.evdalor.firestorm.api.database;

import com.evdalor.common.licensing.LicenseException;
import com.evdalor.firestorm.dbimport.DbImportFilter;
import com.evdalor.firestorm.project.dom.Database;

import java.io.File;
import java.io.IOException;

/**
 * Reads a SQL DDL file into a Database.
 */
public interface DDLParser {

    /**
     * @param filter  chooses the tables to include, null for all
     * @param config  the import settings
     * @param plugin  the vendor plugin for the DDL's database
     * @param file    the DDL file
     * @return the Database the DDL describes
     */
    Database parseDDL(DbImportFilter filter, DbImportConfig config, DbVendorPlugin plugin, File file)
        throws DDLParserException, IOException, LicenseException;
}
