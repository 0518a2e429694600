/*
 * Models one method: its javadoc, annotations, body text, parameters and declared exceptions, with
 * name and type read through the inherited JMemberImpl getters. Parameters and exceptions are kept
 * in insertion order and read back as new arrays. Body text is either set whole through
 * setImplementation or written through a JMethodCodeWriter bound to this method.
 */
package com.evdalor.jingo.source.dom.impl;

import com.evdalor.jingo.source.dom.JParameter;
import com.evdalor.jingo.source.helper.CodeWriter;
import com.evdalor.jingo.source.writer.impl.JMethodCodeWriter;

import java.util.List;

public class JMethodImpl extends JMemberImpl
      implements com.evdalor.jingo.source.dom.JMethod
{
    protected boolean isAbstract;
    protected String javaDoc;
    protected String[] annotations;
    protected String impl;
    protected java.util.List paramList = new java.util.ArrayList();
    protected java.util.List excList = new java.util.ArrayList();

    /** Creates a unique method signature for this method. */
    public String getSignature()
    {
        // Gives the name followed by the parameter types, separated by commas, with no parameter
        // names or spaces: foo with (int a, String b) gives foo(int,String). The return type and
        // exceptions are left out, so two methods that differ only in those share a signature.
        java.lang.StringBuffer buf = new java.lang.StringBuffer(128);
        buf.append(getName());
        buf.append('(');
        JParameter[] param = getParameterList();
        for (int i = 0; i < param.length; i++)
        {
            if (i > 0)
                buf.append(',');
            buf.append(param[i].getType());
        }
        buf.append(')');
        return buf.toString();
    }

    public void setJavaDoc(String javaDoc)
    {
        this.javaDoc = javaDoc;
    }

    public String getJavaDoc()
    {
        return javaDoc;
    }

    public String getImplementation()
    {
        return impl;
    }

    public void setImplementation(String impl)
    {
        this.impl = impl;
    }

    public void addParameter(JParameter parameter)
    {
        paramList.add(parameter);
    }

    public String toString()
    {
        // Builds debug text: the name, the parameters with final where set, then the body between
        // braces; a null body appends the text null, as StringBuffer does.
        StringBuffer buf = new StringBuffer();
        buf.append(getName());
        buf.append("(");
        for (int i = 0; i < paramList.size(); i++)
        {
            JParameter param = (JParameter) paramList.get(i);

            if (i > 0)
            { buf.append(", "); }

            if (param.isFinal())
            { buf.append("final "); }
            buf.append(param.getType());
            buf.append(" ");
            buf.append(param.getName());
        }
        buf.append(")\n{\n");
        buf.append(impl);
        buf.append("\n}");

        return buf.toString();
    }

    public void addException(String exception)
    {
        excList.add(exception);
    }

    public String[] getExceptionList()
    {
        String[] ret = new String[excList.size()];
        excList.toArray(ret);
        return ret;
    }

    public JParameter[] getParameterList()
    {
        JParameter[] ret = new JParameter[paramList.size()];
        paramList.toArray(ret);
        return ret;
    }

    public void setAbstract(boolean fInd)
    {
        this.isAbstract = fInd;
    }

    public boolean isAbstract()
    {
        return isAbstract;
    }

    public CodeWriter getCodeWriter()
    {
        // Each call returns a new writer bound to this method; this class keeps no reference to
        // it.
        return new JMethodCodeWriter(this);
    }

    public void setParameterList(JParameter[] param)
    {
        // Replaces the parameters; a null array leaves the list empty.
        paramList.clear();
        if (param != null)
            for (int i = 0; i < param.length; i++)
            {
                paramList.add(param[i]);
            }
    }

    public void setExceptionList(String[] exception)
    {
        // Replaces the exceptions; a null array leaves none.
        excList.clear();
        if (exception != null)
            for (int i = 0; i < exception.length; i++)
            {
                excList.add(exception[i]);
            }

    }


   /**
    * Returns the annotations list for this method or null if none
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
      // Keeps the caller's array, not a copy.
      this.annotations = list;
   }

   public void setAnnotations (final List list)
   {
      // Copies into a new array sized to the list; any element that is not a String makes toArray
      // throw ArrayStoreException.
      this.annotations = new String [list.size()];
      list.toArray (annotations);
   }

}
