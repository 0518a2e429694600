/*
 * Turns a JClass model into Java source files under a base directory, one file per top-level
 * class, named after its simple class name. writeSource resolves the package directory, opens the
 * file and prints the file comment, the package line and the imports. writeClass then prints the
 * class header, attributes, methods and inner classes, recursing into the same file for inner
 * classes. Declarations are built in three per-instance StringBuffers that each writer method
 * clears before use, so all calls on one instance share that state.
 */
package com.evdalor.jingo.source.writer.impl;

import com.evdalor.jingo.common.PackageUtil;
import com.evdalor.jingo.license.LicenseCheck;
import com.evdalor.jingo.source.dom.JAttribute;
import com.evdalor.jingo.source.dom.JClass;
import com.evdalor.jingo.source.dom.JMethod;
import com.evdalor.jingo.source.dom.JParameter;
import com.evdalor.jingo.source.dom.SourceFile;
import com.evdalor.jingo.source.io.SourceWriter;
import com.evdalor.jingo.source.writer.CodeStyle;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.StringTokenizer;

/**
 * Default implementation of SourceWriter.
 */
public class SourceWriterImpl implements SourceWriter {

    /**
     * Shared by all instances; the static block sets it to put method bodies on a new line, and it
     * is passed down through writeClass and writeMethod.
     */
    protected final static CodeStyle style;

    // these StringBuffers are re-used
    protected final StringBuffer methodDecl;
    protected final StringBuffer classDecl;
    protected final StringBuffer attrDecl;

    static {
        style = new CodeStyle();
        style.setMethodBodyOnNewLine(true);
    }

    // public methods

    public SourceWriterImpl() {
        // A capacity of 128 only sets the starting size; longer declarations grow the buffers.
        methodDecl = new StringBuffer(128);
        classDecl = new StringBuffer(128);
        attrDecl = new StringBuffer(128);
    }

    public final void writeSource(File baseDir, SourceFile source)
            throws IOException {
        // Each class in the source file gets its own output file through the single-class
        // overload, without a file-level comment.
        JClass[] c = source.getClassList();
        for (int i = 0; i < c.length; i++) {
            writeSource(baseDir, c[i]);
        }
    }

    public final void writeSource(File baseDir, JClass[] theClass)
            throws IOException {
        // A null file-level doc means no leading comment block is written.
        writeSource(baseDir, theClass, null);
    }

    public final void writeSource(File baseDir, JClass[] theClass, String[] fileLevelDoc)
            throws IOException {
        for (int i = 0; i < theClass.length; i++) {
            writeSource(baseDir, theClass[i], fileLevelDoc);
        }
    }

    public final void writeSource(File baseDir, JClass theClass)
            throws IOException {
        writeSource(baseDir, theClass, null);
    }

    public final void writeSource(File baseDir, JClass theClass, String[] fileLevelDoc)
            throws IOException {

        String packageName = theClass.getPackageName();
        if (packageName != null) {
            // Only when the class has a package: PackageUtil splits the full class name into
            // directory names, each nested under baseDir in turn.
            String[] p = PackageUtil.getPackageStructure(theClass.getClassName());
            for (int i = 0; i < p.length; i++) {
                baseDir = new File(baseDir, p[i]);
            }
        }
        if (!baseDir.exists()) {
            // Missing directories, including all parents, are created before the file is opened.
            baseDir.mkdirs();
        }
        // The file is named after the simple class name, e.g. class Foo gives Foo.java, and a
        // FileWriter without append replaces any existing file.
        File file = new File(baseDir, theClass.getClassNameWithoutPackage() + ".java");
        BufferedWriter bw = new BufferedWriter(new FileWriter(file), 1024);
        IndentWriter w = new IndentWriter(new PrintWriter(bw));

        // write file-level doc
        if (fileLevelDoc != null) {
            w.println("/*");
            for (int i = 0; i < fileLevelDoc.length; i++) {
                w.println(" * " + fileLevelDoc[i]);
            }
            w.println(" */");
            w.println();
        }

        // write package
        if (packageName != null) {
            w.println("package " + packageName + ";");
            w.println();
        }

        // write imports
        String[] importList = theClass.getImportList();
        for (int i = 0; i < importList.length; i++) {
            w.println("import " + importList[i] + ";");
        }
        // The blank line after the imports is printed only when there is at least one import.
        if (importList.length > 0) {
            w.println();
        }

        // write the class

        try {
            writeClass(w, style, theClass);
        } finally {
            // The finally block closes the writer whether or not writeClass throws.
            w.close();
        }
    }

    protected final void writeClass(IndentWriter w, CodeStyle style, JClass theClass)
            throws IOException {

        // Runs before any text of this class is printed, and again for each inner class through
        // the recursion below.
        LicenseCheck.checkLicense();

        // write class-level javadoc

        String javaDoc = theClass.getJavaDoc();
        if (javaDoc != null) {
            writeJavaDoc(w, javaDoc);
        }

        // write class-level annotation

        String[] annotations = theClass.getAnnotations();
        if (annotations != null) {
            for (int i = 0; i < annotations.length; i++) {
                w.println(annotations[i]);
            }
        }

        // classDecl is also reused by the recursive call for inner classes. That does no harm,
        // because this class's header is printed before the recursion starts.
        classDecl.setLength(0);
        classDecl.append("public ");

        // write interface definition line

        if (theClass.isInterface()) {
            classDecl.append("interface ");
            classDecl.append(theClass.getClassNameWithoutPackage());
            // For an interface the implement list is written after 'extends', e.g. ['A','B'] gives
            // 'public interface Name extends A, B'.
            writeImplementsList(theClass, classDecl, "extends");
        }

        // write class definition line
        else {
            if (theClass.isAbstract()) {
                classDecl.append("abstract ");
            }
            classDecl.append("class ");
            classDecl.append(theClass.getClassNameWithoutPackage());

            // write super class

            String superClass = theClass.getSuperClass();
            if (superClass != null) {
                classDecl.append(" extends ");
                classDecl.append(superClass);
            }
            // A class gets e.g. 'public abstract class Foo extends Base implements A, B'; the
            // superclass and the implement list are each left out when absent.
            writeImplementsList(theClass, classDecl, "implements");
        }

        w.println(classDecl.toString());
        w.println("{");
        w.indent();

        // write class attributes

        JAttribute[] attrList = theClass.getAttributeList();
        for (int i = 0; i < attrList.length; i++) {
            writeAttribute(w, attrList[i]);
        }

        // write methods

        JMethod[] methodList = theClass.getMethodList();
        for (int i = 0; i < methodList.length; i++) {
            writeMethod(w, style, theClass, methodList[i]);
        }

        // write inner classes

        JClass[] innerClass = theClass.getInnerClasses();
        // Inner classes are written inside this class's braces at the raised indent level, each
        // with its own javadoc, annotations and members.
        for (int i = 0; i < innerClass.length; i++) {
            writeClass(w, style, innerClass[i]);
        }

        // terminate class

        w.outdent();
        w.println("}");
    }

    protected final void writeImplementsList(JClass theClass, StringBuffer buffer, String verb) {
        String[] impl = theClass.getImplementList();
        // An empty list adds nothing, so no verb is printed on its own; otherwise the entries are
        // comma-separated after the verb.
        if (impl.length > 0) {
            buffer.append(" " + verb + " ");
            for (int i = 0; i < impl.length; i++) {
                if (i > 0) {
                    buffer.append(", ");
                }
                buffer.append(impl[i]);
            }
        }
    }

    protected final void writeAttribute(IndentWriter w, JAttribute attr) {

        // write doc

        String javaDoc = attr.getJavaDoc();
        if (javaDoc != null) {
            writeJavaDoc(w, javaDoc);
        }

        // Cleared so that text from the previous attribute does not carry into this declaration.
        attrDecl.setLength(0);

        //write visibility

        if (attr.isPrivate()) {
            attrDecl.append("protected ");
        } else if (attr.isPublic()) {
            attrDecl.append("public ");
        } else if (attr.isProtected()) {
            attrDecl.append("protected ");
        }

        // Modifiers follow in a fixed order: visibility, static, final. E.g. a public static final
        // int MAX with initial value 10 prints 'public static final int MAX = 10;'.
        if (attr.isStatic()) {
            attrDecl.append("static ");
        }

        if (attr.isFinal()) {
            attrDecl.append("final ");
        }

        // write type

        attrDecl.append(attr.getType());
        attrDecl.append(' ');

        // write name

        attrDecl.append(attr.getName());

        // write initial value

        String initialValue = attr.getInitialValue();
        if (initialValue != null) {
            attrDecl.append(" = ");
            attrDecl.append(initialValue);
        }

        // write delimiter

        attrDecl.append(';');

        // Each attribute is followed by a blank line.
        w.println(attrDecl.toString());
        w.println();
    }

    public final void writeMethod(IndentWriter w, CodeStyle style,
                                  JClass c, JMethod m)
            throws IOException {

        writeMethodJavaDoc(m, w);

        // write method-level annotation

        String[] annotations = m.getAnnotations();
        if (annotations != null) {
            for (int i = 0; i < annotations.length; i++) {
                w.println(annotations[i]);
            }
        }

        methodDecl.setLength(0);

        // write visibility

        if (m.isPublic()) {
            methodDecl.append("public ");
        } else if (m.isProtected()) {
            methodDecl.append("protected ");
        } else if (m.isPrivate()) {
            methodDecl.append("protected ");
        }

        if (m.isStatic()) {
            methodDecl.append("static ");
        }

        if (m.isFinal()) {
            methodDecl.append("final ");
        }

        // 'abstract' is left off for interface methods, but the body decision further down still
        // tests isAbstract. Interface methods must therefore be marked abstract to print without a
        // body.
        if (m.isAbstract() && !c.isInterface()) {
            methodDecl.append("abstract ");
        }

        // write return type

        if (m.getType() == null && !m.getName().equals(c.getClassNameWithoutPackage())) {
            throw new RuntimeException("class '" + c.getClassNameWithoutPackage() + "' "
                    + "method '" + m.getName() + "' does not have a return type specified");
        }
        if (m.getType() != null) {
            methodDecl.append(m.getType());
            methodDecl.append(' ');
        }

        // write name

        methodDecl.append(m.getName());

        // write parameter list

        methodDecl.append('(');
        JParameter[] paramList = m.getParameterList();
        for (int p = 0; p < paramList.length; p++) {
            if (p > 0) {
                methodDecl.append(", ");
            }
            String paramName = paramList[p].getName();
            String paramType = paramList[p].getType();
            // A parameter without a type stops generation, and the message names the class, the
            // method and the parameter.
            if (paramType == null) {
                throw new RuntimeException("class '" + c.getClassName() + "' "
                        + "method '" + m.getName() + "' "
                        + "parameter '" + paramName + "' "
                        + " has no type set");
            }
            if (paramList[p].isFinal()) {
                methodDecl.append("final ");
            }
            methodDecl.append(paramType);
            methodDecl.append(' ');
            methodDecl.append(paramName);
        }
        methodDecl.append(')');

        // write exception list

        String[] excList = m.getExceptionList();
        // Exceptions print as ' throws A, B'; an empty list adds nothing.
        if (excList.length > 0) {
            methodDecl.append(" throws ");
            for (int e = 0; e < excList.length; e++) {
                if (e > 0) {
                    methodDecl.append(", ");
                }
                methodDecl.append(excList[e]);
            }
        }

        // Abstract methods end with ';' and get no body, so their implementation text is not
        // printed. Other methods get braces on their own lines with the body one level deeper.
        if (m.isAbstract()) {
            // terminate method
            methodDecl.append(';');
            w.println(methodDecl.toString());
        } else {
            // write method body
            w.println(methodDecl.toString());
            w.println("{");
            w.indent();
            writeMethodBody(w, m);
            w.outdent();
            w.println("}");
        }
        // A blank line separates each method from whatever follows it.
        w.println();
    }

    protected final void writeMethodJavaDoc(JMethod m, IndentWriter w) {
        String javaDoc = m.getJavaDoc();
        if (javaDoc != null) {
            writeJavaDoc(w, javaDoc);
        } else {
            // Without javadoc a stub is generated: the method name, an empty line, one @param per
            // parameter name, one @throws per exception, and @return with the type unless it is
            // null or void.
            javaDoc = "Method '" + m.getName() + "'";
            // write autogenerated tags for this method
            w.println("/**");
            w.println(" * " + javaDoc);
            w.println(" * ");

            JParameter[] paramList = m.getParameterList();
            for (int p = 0; p < paramList.length; p++) {
                w.println(" * @param " + paramList[p].getName());
            }

            String[] exc = m.getExceptionList();
            for (int i = 0; i < exc.length; i++) {
                w.println(" * @throws " + exc[i]);
            }

            if (m.getType() != null && !m.getType().equals("void")) {
                w.println(" * @return " + m.getType());
            }
            w.println(" */");
        }
    }

    protected final void writeMethodBody(IndentWriter w, JMethod method)
            throws IOException {
        String impl = method.getImplementation();
        if (impl != null) {
            // The implementation string is reprinted line by line through the IndentWriter at the
            // body's level; a null implementation leaves the braces empty.
            BufferedReader r = new BufferedReader(new StringReader(impl));
            String line = r.readLine();
            while (line != null) {
                w.println(line);
                line = r.readLine();
            }
            r.close();
        }
    }

    public static File getPackageDir(File baseDir, String packageName) {
        // Each dot-separated token becomes one nested directory, e.g. 'com.example.gen' gives
        // baseDir/com/example/gen. StringTokenizer skips empty tokens, so 'a..b' gives baseDir/a/b
        // and an empty name returns baseDir unchanged.
        StringTokenizer st = new StringTokenizer(packageName, ".", false);
        while (st.hasMoreTokens()) {
            baseDir = new File(baseDir, st.nextToken());
        }
        return baseDir;
    }

    protected static void writeJavaDoc(IndentWriter w, String javaDoc) {
        if (!javaDoc.startsWith("/*")) {
            w.println("/** ");
            w.println(" * " + javaDoc);
            w.println(" */");
        } else {
            w.println(javaDoc);
        }
    }
}
