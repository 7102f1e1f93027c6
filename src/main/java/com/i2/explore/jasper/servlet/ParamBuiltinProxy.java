/*
 * Read-only builtin backed by its own ReadOnlyBuiltinImpl, with "Param" as both form name and bean
 * name.
 */
package com.i2.explore.jasper.servlet;

public class ParamBuiltinProxy extends ReadOnlyBuiltinProxy
{
   ParamBuiltinProxy(JasperContext ctx)
   {
      super(ctx, new ReadOnlyBuiltinImpl("Param", "Param"));
   }

   private String filterPreviousValues(JasperContext ctx,
                                       RequestBuiltinProxy req,
                                       String param, String[] values)
   {
      // Keeps only the first value; a zero-length array throws ArrayIndexOutOfBoundsException.
      return(values[0]);
   }
}
