/*
 * Stand-in for the XDAPI data access library, which cannot be had: one
 * data source description, a label with its settings.
 */
package com.i2.explore.xdapi;

import java.util.Properties;

public class XDConfigEntry {

    public XDConfigEntry(String pLabel, Properties pSettings) {
        _label = pLabel;
        _settings = pSettings;
    }

    public String getLabel() {
        return _label;
    }

    public Properties getSettings() {
        return _settings;
    }

    private String _label;
    private Properties _settings;
}
