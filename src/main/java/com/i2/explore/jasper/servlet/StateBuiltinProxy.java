/*
 * Wraps a mutable builtin named "State#" plus its id, such as "State#1"; reading the id first
 * checks for cancellation.
 */
package com.i2.explore.jasper.servlet;

import com.i2.explore.jasper.api.StateBuiltin;

public class StateBuiltinProxy extends MutableBuiltinProxy implements StateBuiltin
{
	public StateBuiltinProxy( JasperContext ctx, int id ) 
	{
		super( ctx, new MutableBuiltinImpl( "State#" + id,
			                                JasperDefs.STATE_JSP_NAME ) );
		_id = id;
	}

	public int getId()
  {
  	checkForCancel();
  	return( _id );
  }
    
  private int _id;
}
