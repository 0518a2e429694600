/*
 * Checks how JClassImpl assembles an in-memory class: names, imports, superclass and attributes,
 * plus the constructors, accessors, equals and hashCode it generates on request. Methods are read
 * back in creation order through getMethodList, which is why the tests index into that array. A
 * method body comes either from setImplementation or from a CodeWriter that stores its text when
 * closed.
 */
package com.evdalor.jingo.source.dom.impl;

import static org.junit.Assert.*;

import com.evdalor.jingo.source.dom.*;
import com.evdalor.jingo.source.helper.CodeWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class JClassImplTest {

    /**
     * Renders each method as its return type plus its signature; a constructor has a null type,
     * which string concatenation prints as null.
     */
    static List<String> sigs(JClass c) {
        List<String> l = new ArrayList<>();
        for (JMethod m : c.getMethodList()) l.add(m.getType() + " " + m.getSignature());
        return l;
    }

    @Test
    public void buildsClass() {
        JClassImpl c = new JClassImpl();
        c.setClassName("com.x.Emp");
        c.addImport("java.util.Date");
        // The second, identical import is dropped, leaving one entry.
        c.addImport("java.util.Date");
        c.setSuperClass("Base");
        c.addImplements("java.io.Serializable");
        JAttribute id = c.createAttribute("int", "id");
        JAttribute name = c.createAttribute("String", "name");
        // An enum attribute becomes a public static final constant holding the given initial
        // value.
        JAttribute max = c.createEnumAttribute("int", "MAX", "10");
        c.createConstructor();
        JMethod run = c.createMethod("void", "run", new JParameter[]{new JParameter("int", "n")}, new String[]{"java.io.IOException"});
        CodeWriter w = run.getCodeWriter();
        w.writeStatement("n++");
        // Closing the writer is the step that stores the written statements as the method body.
        w.close();
        c.createMethod("int", "size").setImplementation("return 0;");
        // For name this adds setName and then getName, which land at positions 3 and 4 of the
        // method list.
        c.createAccessorMutatorMethods(name);
        c.createEqualsMethod();
        c.createHashCodeMethod();
        JClass in = c.createInnerClass("Inner");
        in.createAttribute("long", "x");

        assertEquals("com.x", c.getPackageName());
        assertEquals("Emp", c.getClassNameWithoutPackage());
        assertArrayEquals(new String[]{"java.util.Date"}, c.getImportList());
        assertEquals("Base", c.getSuperClass());
        assertArrayEquals(new String[]{"java.io.Serializable"}, c.getImplementList());
        assertArrayEquals(new JAttribute[]{id, name, max}, c.getAttributeList());
        assertTrue(max.isPublic() && max.isStatic() && max.isFinal() && "10".equals(max.getInitialValue()));
        // A plain attribute gets package access and is not static.
        assertFalse(id.isPublic() || id.isPrivate() || id.isProtected() || id.isStatic());
        assertEquals(Arrays.asList("null Emp()", "void run(int)", "int size()", "void setName(String)",
                "String getName()", "boolean equals(Object)", "int hashCode()"), sigs(c));
        JMethod[] m = c.getMethodList();
        assertArrayEquals(new String[]{"java.io.IOException"}, m[1].getExceptionList());
        assertEquals("n++;", m[1].getImplementation().trim());
        assertTrue(m[1].isPublic() && !m[1].isAbstract());
        assertEquals("return name;", m[4].getImplementation());
        assertEquals(1, c.getInnerClasses().length);
        // The inner class reports no package of its own, even though Emp lives in com.x.
        assertNull(c.getInnerClasses()[0].getPackageName());
        assertEquals("x", c.getInnerClasses()[0].getAttributeList()[0].getName());
    }

    @Test
    public void generatedBodies() {
        JClassImpl c = new JClassImpl();
        c.setClassName("Pt");
        assertNull(c.getPackageName());
        // There is one field per hashCode branch. An int is added directly and a long is folded by
        // its high and low words. A char is cast, while float and double go through their bit
        // patterns. A boolean counts as 1 or 0, and objects are null-guarded; the java.sql.Blob
        // field is left out.
        String[] types = {"int", "long", "char", "float", "double", "boolean", "java.sql.Blob", "String"};
        JAttribute[] f = new JAttribute[types.length];
        for (int i = 0; i < types.length; i++) f[i] = c.createAttribute(types[i], "f" + i);
        String h = c.createHashCodeMethod().getImplementation();
        for (String s : new String[]{"int _hashCode = 0;", "_hashCode = 29 * _hashCode + f0;",
                "_hashCode = 29 * _hashCode + (int) (f1 ^ (f1 >>> 32));", "_hashCode = 29 * _hashCode + (int) f2;",
                "_hashCode = 29 * _hashCode + Float.floatToIntBits(f3);", "long temp_f4 = Double.doubleToLongBits(f4);",
                "_hashCode = 29 * _hashCode + (int) (temp_f4 ^ (temp_f4 >>> 32));", "_hashCode = 29 * _hashCode + (f5 ? 1 : 0);",
                "if (f7 != null) {\n    _hashCode = 29 * _hashCode + f7.hashCode();\n}", "return _hashCode;"})
            assertTrue(s, h.contains(s));
        // f6, the Blob field, is skipped by hashCode but is still compared in equals.
        assertFalse(h.contains("f6"));

        String e = c.createEqualsMethod().getImplementation();
        // equals rejects null before the instanceof test.
        assertTrue(e.indexOf("if (_other == null)") < e.indexOf("if (!(_other instanceof Pt))"));
        assertTrue(e.contains("final Pt _cast = (Pt) _other;"));
        assertTrue(e.contains("if (f0 != _cast.f0) {\n    return false;\n}"));
        assertTrue(e.contains("if (f7 == null ? _cast.f7 != f7 : !f7.equals( _cast.f7 )) {"));
        assertTrue(e.contains("f6.equals"));

        // The constructor takes final parameters for the given attributes only and assigns each
        // one to its same-named field.
        JMethod ctor = c.createConstructor(new JAttribute[]{f[0], f[7]});
        assertNull(ctor.getType());
        assertEquals("Pt", ctor.getName());
        assertTrue(ctor.getParameterList()[1].isFinal());
        assertEquals("this.f0 = f0;\nthis.f7 = f7;\n", ctor.getImplementation().replace("\r", ""));
        // A boolean field gets an is accessor and other types get a get accessor.
        assertEquals("isF5", c.createAccessorMethod(f[5]).getName());
        assertEquals("getF7", c.createAccessorMethod(f[7]).getName());
        assertEquals("this.f5 = f5;", c.createMutatorMethod(f[5]).getImplementation());

        JClassImpl i = new JClassImpl();
        i.setClassName("a.I");
        i.setInterface(true);
        // Methods created on an interface are abstract.
        assertTrue(i.createMethod("void", "go").isAbstract());
    }
}
