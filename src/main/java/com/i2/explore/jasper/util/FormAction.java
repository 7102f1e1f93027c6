/*
 * Callback whose onInit may throw XDException or JasperException to its caller.
 */
package com.i2.explore.jasper.util;

import com.i2.explore.jasper.api.JasperException;
import com.i2.explore.xdapi.XDException;

public interface FormAction {

    public void onInit() throws XDException, JasperException;

}
