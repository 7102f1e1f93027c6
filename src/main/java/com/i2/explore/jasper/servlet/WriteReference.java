/*
 * Resolves the reference's builtin name once at construction and rejects unknown or non-mutable
 * builtins. On set, it writes the attribute either on that builtin or on the named member builtin,
 * looked up with the given context.
 */
package com.i2.explore.jasper.servlet;

class WriteReference extends Reference
{
	private MutableBuiltinProxy _builtin;

    
	WriteReference( JasperContext ctx, String name ) 
	{
		super(  ctx, name );
		ReadOnlyBuiltinProxy roBuiltin = 
			BuiltinUtils.getBuiltinNamed( ctx, _builtinName );
		if( roBuiltin == null )
			throw new IllegalArgumentException( _builtinName + " is not a valid builtin name" );
		if( !( roBuiltin instanceof MutableBuiltinProxy ) )
			throw new IllegalArgumentException( _builtinName + " is not mutable" );
		_builtin = (MutableBuiltinProxy)roBuiltin;
	}
	
	void set( JasperContext ctx, Object value )
	{
		MutableBuiltinProxy owner;
		if( _memberName != null )
		{
			ReadOnlyBuiltinProxy roMember = BuiltinUtils.getBuiltinMember( ctx, _builtin, 
				_memberName );
			// A member that is missing or not mutable is rejected, because instanceof is false for
			// null.
			if( !( roMember instanceof MutableBuiltinProxy ) )
				throw new IllegalArgumentException( _builtin.getJspName() + "." + _memberName + 
					" is not mutable" );
			owner = (MutableBuiltinProxy)roMember;
		}
		else
			owner = _builtin;
		owner.set( _attrName, value );
	}
}
