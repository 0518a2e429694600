/*
 * Checked exception for project-file parsing failures. The XmlParserException constructor keeps
 * only that exception's message, after a fixed prefix, and does not attach it as the cause.
 */
package com.evdalor.firestorm.project.parser;

import com.evdalor.common.xmlparser.XmlParserException;

public class ProjectParserException extends Exception
{
   // constructors
   // -------------------------------------------------------------


   public ProjectParserException(String message)
   {
      super(message);
   }

   public ProjectParserException(XmlParserException xpe)
   {
      super("Failed to parse project file - "+xpe.getMessage());
   }
}
