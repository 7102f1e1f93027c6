/*
 * Stand-in for the jaguar core library, which cannot be had: a call made
 * on an object.
 */
package com.i2.explore.jaguar.common.core;

public interface ObjectCaller {

    public Object call(Object pObj);
}
