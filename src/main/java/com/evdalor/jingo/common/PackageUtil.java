/*
 * Splits dotted class names into package parts for building folder paths.
 */
package com.evdalor.jingo.common;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Helpers for package names.
 */
public class PackageUtil
{
    /**
     * Returns the package folders of a fully-qualified class name, e.g. "com.x.Foo" gives
     * {"com", "x"}. A name without a package gives an empty array.
     */
    public static String[] getPackageStructure(String className)
    {
        List list = new ArrayList();
        // Empty tokens are skipped, so "a..B" gives {"a"}, and an empty name yields no tokens at
        // all, which is why the size check below is needed before removing the last one.
        StringTokenizer st = new StringTokenizer(className, ".", false);
        while (st.hasMoreTokens())
        {
            list.add(st.nextToken());
        }
        // the last token is the class name itself
        if (list.size() > 0)
            list.remove(list.size() - 1);
        String[] ret = new String[list.size()];
        list.toArray(ret);
        return ret;
    }
}
