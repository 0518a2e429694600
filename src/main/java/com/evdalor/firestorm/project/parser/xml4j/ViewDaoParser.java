/*
 * Declares only the element tag name "view", with no mapping methods.
 */
package com.evdalor.firestorm.project.parser.xml4j;

public
class ViewDaoParser
{
    public static final String TAG = "view";
}
