/*
 * Config-file errors as JasperException subtypes, with messages built from their parts.
 * MissingConfigException("db", "url") gives "db: url required", and
 * ConfigFileNotFoundException("app.xml") gives "app.xml not found".
 */
package com.i2.explore.jasper.api;

public class ConfigFileException extends JasperException
{
  public ConfigFileException(String pMsg)
  {
    super(pMsg);
  }

  public ConfigFileException(String pAppName, String pMsg)
  {
    super(pAppName + ": " + pMsg);
  }

  public static class ConfigFileNotFoundException extends ConfigFileException
  {
    public ConfigFileNotFoundException(String pMsg)
    {
      super(pMsg + " not found");
    }
  }

  public static class MissingConfigException extends ConfigFileException
  {
    public MissingConfigException(String pSection, String pKey)
    {
      super(pSection, pKey + " required");
    }
  }
}
