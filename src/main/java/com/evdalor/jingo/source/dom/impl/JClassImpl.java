/*
 * Builds an in-memory model of one Java class or interface: its name, modifiers, imports,
 * attributes, methods, inner classes and annotations. The create methods are factories that both
 * build a JMethodImpl or JAttributeImpl and add it to this class. The generated constructor,
 * hashCode and equals read the attribute list at the time of the call, so attributes must be
 * created before those methods. Generated constructors take their name from
 * getClassNameWithoutPackage, so setClassName must come first. createMethod copies the current
 * interface flag, so setInterface should also precede method creation.
 */
package com.evdalor.jingo.source.dom.impl;

import com.evdalor.common.logging.LogHelper;
import com.evdalor.jingo.source.dom.JAttribute;
import com.evdalor.jingo.source.dom.JClass;
import com.evdalor.jingo.source.dom.JMethod;
import com.evdalor.jingo.source.dom.JParameter;
import com.evdalor.jingo.source.helper.CodeWriter;
import com.evdalor.jingo.source.helper.SourceHelper;

import java.util.List;

public class JClassImpl implements com.evdalor.jingo.source.dom.JClass
{
    protected String javaDoc;
    protected String className;
    protected String superClass;
    protected String staticBlock;
    /**
     * Import names in the order first added; addImport skips a name already present, so each
     * import appears once.
     */
    protected java.util.List importList;
    /**
     * Every method from addMethod, any createMethod overload or any createConstructor call, in
     * creation order; nothing here removes or deduplicates entries.
     */
    protected java.util.List methodList = new java.util.ArrayList();
    /**
     * Attributes from both addAttribute and createAttribute, in order; this order fixes the order
     * of terms in the generated hashCode and equals.
     */
    protected java.util.List attrList = new java.util.ArrayList();
    protected java.util.List implList = new java.util.ArrayList();
    protected java.util.List innerClassList;
    protected boolean isFinal;
    protected boolean isAbstract;
    protected boolean isInterface;
    /**
     * Holds PUBLIC, PRIVATE or PROTECTED once one of the setters runs; until then it stays 0,
     * which matches none of them.
     */
    protected int accessModifier;

    /**
     * Null until a setAnnotations call.
     */
    protected String[] annotations;

    public static final int PUBLIC = 1;
    public static final int PRIVATE = 2;
    public static final int PROTECTED = 3;


    public JClassImpl()
    {
        importList = new java.util.ArrayList();
        innerClassList = new java.util.ArrayList();
    }

    public void addImport(String importName)
    {
        if (!importList.contains(importName))
            importList.add(importName);
    }

    public String[] getImportList()
    {
        // Returns a new array, so changing it does not change the import list.
        String[] ret = new String[importList.size()];
        importList.toArray(ret);
        return ret;
    }

    public void setClassName(String className)
    {
        this.className = className;
    }

    public void setSuperClass(String superClass)
    {
        this.superClass = superClass;
    }

    public void setPublic()
    {
        accessModifier = PUBLIC;
    }

    public void setPrivate()
    {
        accessModifier = PRIVATE;
    }

    public void setProtected()
    {
        accessModifier = PROTECTED;
    }

    public void setAbstract(boolean fInd)
    {
        this.isAbstract = fInd;
    }

    public void setFinal(boolean fInd)
    {
        this.isFinal = fInd;
    }

    public void addMethod(JMethod method)
    {
        methodList.add(method);
    }

    public JAttribute[] getAttributeList()
    {
        JAttributeImpl[] ret = new JAttributeImpl[attrList.size()];
        attrList.toArray(ret);
        return ret;
    }

    public JMethod[] getMethodList()
    {
        JMethodImpl[] ret = new JMethodImpl[methodList.size()];
        methodList.toArray(ret);
        return ret;
    }

    public String getPackageName()
    {
        // Splits on the last dot: for com.example.Foo the dot is at index 11 and the result is
        // com.example. A name with no dot, or whose only dot is at index 0, gives null, meaning
        // the default package.
        int i = className.lastIndexOf('.');
        if (i > 0)
            return className.substring(0, i);
        else
            return null;
    }

    public String getClassNameWithoutPackage()
    {
        // Same split as getPackageName: com.example.Foo gives Foo, and a name with no dot comes
        // back whole.
        int i = className.lastIndexOf('.');
        if (i > 0)
            return className.substring(i + 1);
        else
            return className;
    }

    public String getClassName()
    {
        return className;
    }

    public String getSuperClass()
    {
        return superClass;
    }

    public void setStaticBlock(String text)
    {
        staticBlock = text;
    }

    public void addAttribute(JAttribute attr)
    {
        attrList.add(attr);
    }

    public void addImplements(String iface)
    {
        implList.add(iface);
    }

    public String[] getImplementList()
    {
        String[] ret = new String[implList.size()];
        implList.toArray(ret);
        return ret;
    }

    public void setInterface(boolean fInd)
    {
        this.isInterface = fInd;
    }

    public boolean isInterface()
    {
        return isInterface;
    }

    public String getJavaDoc()
    {
        return javaDoc;
    }

    public void setJavaDoc(String javaDoc)
    {
        this.javaDoc = javaDoc;
    }

    public JMethod createConstructor()
    {
        return createConstructor(new JParameter[0]);
    }

    public JMethod createConstructor(JParameter[] param)
    {
        // A constructor is modelled as a method with a null return type whose name is the simple
        // class name; like any created method it is added to this class.
        return createMethod(null, getClassNameWithoutPackage(), param);
    }

    public JMethod createConstructor(JAttribute[] field)
    {
        // Each field becomes a final parameter with the same type and name. The body then gets one
        // statement per field, this.name = name, where this. is needed because the parameter
        // shadows the field. For fields int a and String b this gives (final int a, final String
        // b) with statements this.a = a and this.b = b.
        JParameter[] param = new JParameter[field.length];
        for (int i = 0; i < param.length; i++)
        {
            param[i] = new JParameter(field[i].getType(), field[i].getName());
            param[i].setFinal(true);
        }

        JMethod ctor = createConstructor(param);
        CodeWriter w = ctor.getCodeWriter();

        for (int i = 0; i < field.length; i++)
            w.writeStatement("this." + field[i].getName() + " = " + field[i].getName());

        // Closes the writer after the last assignment; getCodeWriter gives a new writer on each
        // call, so all statements go through this one.
        w.close();
        return ctor;
    }

    public JMethod createMethod(
            String returnType,
            String methodName)
    {
        // Null parameter and exception arrays are accepted by the full overload and add nothing.
        return createMethod(returnType, methodName, null);
    }


    public JMethod createMethod(
            String returnType,
            String methodName,
            JParameter[] param)
    {
        return createMethod(returnType, methodName, param, null);
    }


    public JMethod createMethod(
            String returnType,
            String methodName,
            JParameter[] param,
            String[] exceptionList)
    {
        // Every created method is public, and it is abstract exactly when this class is flagged as
        // an interface. The flag is copied now, so a later setInterface does not change methods
        // already made.
        JMethod method = new JMethodImpl();
        method.setPublic();
        method.setAbstract(isInterface);
        method.setType(returnType);
        method.setName(methodName);
        if (param != null)
            for (int i = 0; i < param.length; i++)
            {
                method.addParameter(param[i]);
            }
        if (exceptionList != null)
            for (int i = 0; i < exceptionList.length; i++)
            {
                method.addException(exceptionList[i]);
            }
        // The method is added here, so callers need not call addMethod; calling it again would
        // list the method twice.
        addMethod(method);
        return method;
    }


    public JAttribute createAttribute(String type, String name)
    {
        if (type == null)
            throw new IllegalArgumentException("type cannot be null");
        if (name == null)
            throw new IllegalArgumentException("name cannot be null");

        // Added straight to attrList, the same as addAttribute.
        JAttribute attr = new JAttributeImpl();
        attr.setType(type);
        attr.setName(name);
        attrList.add(attr);
        return attr;
    }

    /**
     * Creates an enumerated type attribute in this class.
     */
    public JAttribute createEnumAttribute(String type, String name, String initialValue)
    {
        if (type == null)
            throw new IllegalArgumentException("type cannot be null");
        if (name == null)
            throw new IllegalArgumentException("name cannot be null");

        // createAttribute has already added the attribute; the modifiers below turn it into a
        // public static final constant with the given initial value.
        JAttribute attr = createAttribute(type, name);
        attr.setPublic();
        attr.setStatic(true);
        attr.setFinal(true);
        attr.setInitialValue(initialValue);
        return attr;
    }

    public boolean isAbstract()
    {
        return isAbstract;
    }

    public void createAccessorMutatorMethods(JAttribute attr)
    {
        String type = attr.getType();
        String name = attr.getName();

        // Exact string match: only the primitive boolean gets the is prefix, while
        // java.lang.Boolean still gets get.
        boolean isBoolean = type.equals("boolean");

        // The setter is created before the getter, so it comes first in the method list. Unlike
        // createMutatorMethod and createAccessorMethod, this pair also gets javadoc.
        JMethod setter = createMethod(
                "void",
                "set" + SourceHelper.capitalize(name),
                new JParameter[]{new JParameter(type, name)});
        setter.setImplementation("this." + name + " = " + name + ";");
        setter.setJavaDoc("Sets the value of " + name);

        JMethod getter = createMethod(
                type,
                (isBoolean ? "is" : "get") + SourceHelper.capitalize(name));
        getter.setImplementation("return " + name + ";");
        getter.setJavaDoc("Gets the value of " + name);
    }

    public JMethod createHashCodeMethod()
    {
        JMethod m = createMethod("int", "hashCode");
        CodeWriter w = m.getCodeWriter();

        // The generated body starts _hashCode at 0 and, for each attribute in list order, sets it
        // to 29 * _hashCode plus a term for that field's type. For fields int a then String s, the
        // body is _hashCode = 29 * _hashCode + a, then the same with s.hashCode() inside if s !=
        // null, then return _hashCode. A null reference field skips its step entirely.
        String ret = "_hashCode";

        w.writeStatement("int " + ret + " = 0");

        JAttribute[] field = getAttributeList();
        for (int i = 0; i < field.length; i++)
        {
            String name = field[i].getName();
            String type = field[i].getType();
            String stub = ret + " = 29 * " + ret + " + ";

            // Terms for primitives: an int is used as is; a long folds its high 32 bits onto its
            // low 32 with xor; char, short and byte are cast to int; a float uses its int bit
            // pattern; a boolean gives 1 or 0. Any other type that isPrimitive accepts is only
            // logged and adds no term.
            if (SourceHelper.isPrimitive(type))
            {
                if (type.equals("int"))
                    w.writeStatement(stub + name);
                else
                if (type.equals("long"))
                    w.writeStatement(stub + "(int) (" + name + " ^ (" + name + " >>> 32))");
                else
                if (type.equals("char") || type.equals("short") || type.equals("byte"))
                    w.writeStatement(stub + "(int) " + name);
                else
                if (type.equals("float"))
                    w.writeStatement(stub + "Float.floatToIntBits(" + name + ")");
                else
                if (type.equals("double"))
                {
                    // A double is first turned into its long bit pattern in a local named temp_
                    // plus the field name, then folded like a long; the per-field name keeps two
                    // double fields from declaring the same local.
                    w.writeStatement("long temp_" + name + " = " + "Double.doubleToLongBits(" + name + ")");
                    w.writeStatement(stub + "(int) (temp_" + name + " ^ (temp_" + name + " >>> 32))");
                }
                else
                if (type.equals("boolean"))
                    w.writeStatement(stub + "(" + name + " ? 1 : 0)");
                else
                    LogHelper.getDefaultLogger().info("Warning! hashCode() not implemented yet for '" + type + "'");
            }
            else
            if (type.equals("java.sql.Clob") || type.equals("java.sql.Blob"))
            {
                // LOB fields are left out of the hash code
            }
            else
            {
                // Other reference types add their own hashCode only when non-null.
                w.writeIf(name + " != null");
                w.writeStatement(stub + name + ".hashCode()");
                w.closeBlock();
            }
        }

        w.writeStatement("return " + ret);
        w.close();
        return m;
    }

    public JMethod createEqualsMethod()
    {
        // The simple name is used in the generated instanceof test and cast, so the generated code
        // needs that name to resolve where the class is written; this local shadows the className
        // field.
        String className = getClassNameWithoutPackage();

        String obj = "_other";
        String that = "_cast";

        JMethod m = createMethod("boolean", "equals", new JParameter[]{new JParameter("Object", obj)});
        CodeWriter w = m.getCodeWriter();

        // The generated checks run in order: null gives false, the same object gives true, and an
        // object of another type gives false. Only after these checks is the argument cast to the
        // local _cast.
        w.writeIf(obj + " == null");
        w.writeStatement("return false");
        w.closeBlock();

        w.writeIf(obj + " == this");
        w.writeStatement("return true");
        w.closeBlock();

        w.writeIf("!(" + obj + " instanceof " + className + ")");
        w.writeStatement("return false");
        w.closeBlock();

        w.writeStatement("final " + className + " " + that + " = (" + className + ") " + obj);

        JAttribute[] field = getAttributeList();
        for (int i = 0; i < field.length; i++)
        {
            String name = field[i].getName();
            String type = field[i].getType();

            if (SourceHelper.isPrimitive(type))
            {
                // Primitive fields are compared with !=.
                w.writeIf(name + " != " + that + "." + name);
                w.writeStatement("return false");
                w.closeBlock();
            }
            else
            {
                // For reference fields, when this field is null the other must also be null,
                // compared by reference; otherwise equals decides. For a String s this generates s
                // == null ? _cast.s != s : !s.equals( _cast.s ).
                w.writeIf(name + " == null" + " ? " + that + "." + name + " != " + name + " : !" + name + ".equals( " + that + "." + name + " )");
                w.writeStatement("return false");
                w.closeBlock();
            }
        }

        w.writeStatement("return true");
        w.close();

        return m;
    }

    public JMethod createAccessorMethod(JAttribute attr)
    {
        // Uses the same naming rule as createAccessorMutatorMethods, but sets no javadoc.
        String verb = (attr.getType().equals("boolean")) ? "is" : "get";
        JMethod m = createMethod(attr.getType(), verb + SourceHelper.capitalize(attr.getName()));
        m.setImplementation("return " + attr.getName() + ";");
        return m;
    }

    public JMethod createMutatorMethod(JAttribute attr)
    {
        JMethod m = createMethod("void",
                "set" + SourceHelper.capitalize(attr.getName()),
                new JParameter[]{new JParameter(attr.getType(), attr.getName())});
        m.setImplementation("this." + attr.getName() + " = " + attr.getName() + ";");
        return m;
    }

    /**
     * Creates an inner class in this class.
     */
    public JClass createInnerClass(String name)
    {
        // The inner class is kept in its own list, apart from methods and attributes.
        JInnerClassImpl innerClass = new JInnerClassImpl(name);
        innerClassList.add(innerClass);
        return innerClass;
    }

    /**
     * Returns all inner type classes
     */
    public JClass[] getInnerClasses()
    {
        JClass[] ret = new JClass[innerClassList.size()];
        innerClassList.toArray(ret);
        return ret;
    }


   /**
    * Returns the annotations list for this class or null if none
    * have been set.
    *
    * @return a list of strings
    */
   public String[] getAnnotations ()
   {
      return annotations;
   }


   /**
    * Sets the annotations list to the given array.
    *
    * @param list a list of strings
    */
   public void setAnnotations (final String[] list)
   {
      // Stores the given array itself, so later changes to that array show through getAnnotations.
      this.annotations = list;
   }

  public void setAnnotations (final List list)
  {
    // Copies the list's current elements into a new array; any element that is not a String makes
    // toArray throw ArrayStoreException.
    this.annotations = new String [list.size()];
    list.toArray (annotations);
  }
}
