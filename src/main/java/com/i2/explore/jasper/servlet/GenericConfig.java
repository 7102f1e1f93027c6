/*
 * Base for configuration objects that list their settings through getConfigs. toString(ctx)
 * renders each setting with a name as an indented "name: value" line, reading each value
 * reflectively from this object. Settings with a null name are skipped. The first reflection
 * failure replaces the whole output with an error message.
 */
package com.i2.explore.jasper.servlet;

import com.i2.explore.util.Constants;

abstract class GenericConfig {
    protected GenericConfig() {
    }
    /*  toString()
    */
    public String toString(JasperContext ctx) {
        try {
            StringBuffer buf = new StringBuffer();
            for (int ix=0; ix<getConfigs().length; ++ix) {
                ConfigInfo info = getConfigs()[ix];
                if (info.getConfigName() != null) {
                    buf.append("  ");
                    buf.append(info.getConfigName());
                    buf.append(": ");
                    buf.append(info.getConfigValue(ctx, this));
                    buf.append(Constants.NEWLINE);
                }
            }
            return buf.toString();
        }
        catch (ConfigInfo.ConfigReflectException ex) {
            return "Error getting config value: " + ex;
        }
    }


    //---<< Override this method to get a characteristic printout >>----------
    //
    protected abstract ConfigInfo[] getConfigs();

}
