/*
 * Lists the services a host gives to studio panels: the loaded configuration, file and directory
 * pickers, config saving, the main frame, text display and icon loading.
 */
package com.evdalor.firestorm.api.studio;

import com.evdalor.firestorm.config.dom.FireStormConfig;

import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public interface Studio {
    FireStormConfig getFireStormConfig();

    /**
     * Select a directory.
     */
    File chooseDir();

    File chooseSaveFile();

    File chooseJarFile();

    void saveConfig();

    JFrame getFrame();

    File chooseSqlFile();

    void showTextFile(String title, String text);

    /**
     * Looked up by short name; AutofillButton asks for "autofill".
     */
    ImageIcon loadIcon(String name);

}
