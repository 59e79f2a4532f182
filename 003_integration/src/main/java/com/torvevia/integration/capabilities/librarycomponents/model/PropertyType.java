/*
 * Provides four type markers. The private constructor stops other code from creating more, so
 * these instances can be compared by identity.
 */
package com.torvevia.integration.capabilities.librarycomponents.model;

public class PropertyType 
{
   private PropertyType()
   {}
   
   public static final PropertyType booleanType = new PropertyType(); 
   public static final PropertyType integerType = new PropertyType();   
   public static final PropertyType stringType  = new PropertyType();
   public static final PropertyType multiValueType = new PropertyType();

}
