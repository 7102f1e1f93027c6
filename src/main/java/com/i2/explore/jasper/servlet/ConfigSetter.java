/*
 * Base for setters that take a string from a source object through subclass hooks and hand it to a
 * ConfigInfo, which stores it into a target bean. A null value for a mandatory setting raises
 * MissingConfigException naming the config file and setting. A null value for an optional setting
 * leaves the target's current value unchanged.
 */
package com.i2.explore.jasper.servlet;

import com.i2.explore.jasper.api.ConfigFileException;

public abstract class ConfigSetter {
    protected ConfigSetter(ConfigInfo configInfo) {
        _config = configInfo;
    }


    protected abstract String getValueForSetting(Object src)
      throws ConfigFileException;

    protected abstract String getConfigFileName(Object src);


    /*  passValueToConfig()
    */
    protected void passValueToConfig(JasperContext ctx, Object target, String value)
      throws ConfigFileException {
        // Conversion and reflection errors from ConfigInfo propagate as ConfigFileException
        // subclasses.
        _config.setConfigValue(ctx, target, value);
    }



    public void setConfig(JasperContext ctx, Object target, Object src)
      throws ConfigFileException {
        //  Get the string value from the class (overridden).
        String valStr = getValueForSetting(src);
        if (valStr == null) {
            if (_config.isMandatory()) {
                //  Cannot set a mandatory value to null.
                throw new ConfigFileException.MissingConfigException(
                  getConfigFileName(src), _config.getConfigName());
            }
        }
        else {
            passValueToConfig(ctx, target, valStr);
        }
    }


    //  Data members
    protected ConfigInfo _config;
}
