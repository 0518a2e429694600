package com.evdalor.jingo.source.dom;

import java.util.List;

/**
 * This interface represents a class in the DOM-like model of source code.
 */
public interface JClass
{

    /**
     * Adds a package to the list of imports in this class.
     * It is not allowed to add duplicate imports.
     */
    void addImport(String importName);

    /**
     * Returns the list of all imports in this class.
     */
    String[] getImportList();

    /**
     * Sets the java doc comment.
     *
     * @param javaDoc the comment text
     */
    void setJavaDoc(String javaDoc);


    /**
     * Sets the class name for this class.
     *
     * @param name the fully-qualified class name
     */
    void setClassName(String name);

    /**
     * Sets the parent class for this class.
     *
     * @param superClass the fully-qualified name of the parent class
     */
    void setSuperClass(String superClass);

    /**
     * Indicate that this is an interface rather than a classs.
     *
     * @param interfaceFlag true if this is an interface else false
     */
    void setInterface(boolean interfaceFlag);

    /**
     * Is this an interface or a class?
     *
     * @return true if this is an interface else false if this is a class
     */
    boolean isInterface();

    /**
     * Set this class to be public.
     */
    void setPublic();

    /**
     * Set this class to be private.
     */
    void setPrivate();

    /**
     * Set this class to be protected.
     */
    void setProtected();

    /**
     * Sets whether this class is abstract or not.
     */
    void setAbstract(boolean fInd);

    /**
     * Sets whether this class is final or not.
     */
    void setFinal(boolean fInd);

    /**
     * Sets an optional java static block for this class.
     */
    void setStaticBlock(String text);

    /**
     * Is this class abstract or not.
     */
    boolean isAbstract();

    /**
     * Adds a method to this class.
     */
    void addMethod(JMethod method);

    /**
     * Adds a class that this class implements.
     */
    void addImplements(String iFace);

    /**
     * Adds an attribute to this class.
     */
    void addAttribute(JAttribute attribute);

    /**
     * Returns this classes own java doc.  The javadoc of superclasses
     * and implemented classes is not returned - you must get the java doc
     * for those other classes directly and combine.
     */
    String getJavaDoc();

    /**
     * Returns the fully-qualified package name for this class or null
     * if this class is in the default package.
     */
    String getPackageName();

    /**
     * Returns the fully-qualified class name for this class.
     */
    String getClassName();

    /**
     * Returns the fully-qualified class name for the parent class.
     */
    String getSuperClass();

    /**
     * Returns the complete list of methods.
     */
    JMethod[] getMethodList();

    /**
     * Returns the complete list of attributes.
     */
    JAttribute[] getAttributeList();

    /**
     * Returns the complete list of classes implemented by this class.
     */
    String[] getImplementList();

    /**
     * Create a constructor for this class.
     */
    JMethod createConstructor();

    /**
     * Create a constructor for this class.
     */
    JMethod createConstructor(JParameter[] param);

    /**
     * Create an accessor method.
     */
    JMethod createAccessorMethod(JAttribute attr);

    /**
     * Create a mutator method.
     */
    JMethod createMutatorMethod(JAttribute attr);

    /**
     * Create a method for this class.
     */
    JMethod createMethod(
            String returnType,
            String methodName);

    /**
     * Create a method for this class.
     */
    JMethod createMethod(
            String returnType,
            String methodName,
            JParameter[] param);

    /**
     * Create a method for this class.
     */
    JMethod createMethod(
            String returnType,
            String methodName,
            JParameter[] param,
            String[] exc);

    /**
     * Creates an attribute within this class.
     */
    JAttribute createAttribute(String type, String name);

    /**
     * Creates an enumerated type attribute within this class.
     */
    JAttribute createEnumAttribute(String type, String name, String initialValue);

    /**
     * Get the class name without the package
     */
    String getClassNameWithoutPackage();

    /**
     * Creates a constructor with the given fields.
     */
    JMethod createConstructor(JAttribute[] field);

    /**
     * Creates accessor and mutator methods for the given attribute
     */
    void createAccessorMutatorMethods(JAttribute attr);

    /**
     * Creates a hashCode() method for this class.
     */
    JMethod createHashCodeMethod();

    /**
     * Creates a equals(Object) method for this class.
     */
    JMethod createEqualsMethod();

    /**
     * Creates an inner class within this class
     */
    JClass createInnerClass(String name);

    /**
     * Returns the inner classes added through createInnerClass. In JClassImpl these are kept apart
     * from the method and attribute lists and come back as a new array in creation order, so
     * writing to the array leaves the class unchanged. When no inner class has been created the
     * result is an empty array, not null.
     */
    JClass[] getInnerClasses();

    /**
     * Sets the annotations list from a list of strings.
     *
     * @param list a list of strings
     */
    void setAnnotations(List list);

    /**
     * Sets the annotation list. This method assumes that the strings
     * in the list have already been processed and contain correct
     * prefix (@) and body (name (arg,arg,arg)).
     *
     * @param list a list of strings
     */
    void setAnnotations(String[] list);

    /**
     * Returns the annotations list for this class or null if none
     * have been set.
     *
     * @return a list of strings
     */
    String[] getAnnotations();

}
