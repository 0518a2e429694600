/*
 * Describes one foreign key of a child table: its name, the parent table's SQL name, the ordered
 * column pairs linking the two, and how code built from it may navigate between them. The parent
 * is held only as a name, so Database resolves it with getTable and drops keys whose name matches
 * no table. All other state is set through plain setters, and nothing here checks that cardinality
 * is 1 or 2 or that the nav terms are filled.
 */
package com.evdalor.firestorm.project.dom;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A foreign key, owned by the child table. The referenced (parent) table is held by SQL name.
 * Cardinality is 1 for one-to-one and 2 for one-to-many, the default. The nav terms start null
 * and both navigation flags start on.
 */
public class ForeignKey implements Serializable {

    protected String name;
    protected String referencedTable;
    /**
     * ForeignKeyColumn pairs in the order added; addColumn does not reject duplicates.
     */
    protected List columnList = new ArrayList();
    protected int cardinality = 2;
    protected String navToParentTerm;
    protected String navToChildTerm;
    protected boolean navParentToChild = true;
    protected boolean navChildToParent = true;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReferencedTable() {
        return referencedTable;
    }

    public void setReferencedTable(String referencedTable) {
        this.referencedTable = referencedTable;
    }

    public void addColumn(ForeignKeyColumn col) {
        columnList.add(col);
    }

    /**
     * A new array on each call, so changing it leaves the key's columns as they are.
     */
    public ForeignKeyColumn[] getColumnList() {
        ForeignKeyColumn[] ret = new ForeignKeyColumn[columnList.size()];
        columnList.toArray(ret);
        return ret;
    }

    public int getCardinality() {
        return cardinality;
    }

    public void setCardinality(int cardinality) {
        this.cardinality = cardinality;
    }

    public String getNavToParentTerm() {
        return navToParentTerm;
    }

    public void setNavToParentTerm(String navToParentTerm) {
        this.navToParentTerm = navToParentTerm;
    }

    public String getNavToChildTerm() {
        return navToChildTerm;
    }

    public void setNavToChildTerm(String navToChildTerm) {
        this.navToChildTerm = navToChildTerm;
    }

    public boolean isNavParentToChild() {
        return navParentToChild;
    }

    public void setNavParentToChild(boolean navParentToChild) {
        this.navParentToChild = navParentToChild;
    }

    public boolean isNavChildToParent() {
        return navChildToParent;
    }

    public void setNavChildToParent(boolean navChildToParent) {
        this.navChildToParent = navChildToParent;
    }
}
