/*
 * Models a database view as a TableDao without keys. getPrimaryKey always returns null, adding a
 * foreign key always throws, and setPrimaryKey accepts only null.
 */
package com.evdalor.firestorm.project.dom;

import java.io.Serializable;

public class ViewDao extends TableDao implements Serializable
{
   // constructor -------------------------------------------------------------

   public ViewDao(String sqlName)
   {
      super(sqlName);
   }

   // public methods ----------------------------------------------------------

   public PrimaryKey getPrimaryKey()
   {
      return null;
   }

   public void addForeignKey(ForeignKey fk)
   {
      throw new IllegalStateException("views cannot have foreign keys");
   }

   public void setPrimaryKey(PrimaryKey primaryKey)
   {
      // Passing null does nothing, so only a real key is rejected.
      if (primaryKey != null)
      {
         throw new IllegalStateException("views cannot have primary keys");
      }
   }

}
