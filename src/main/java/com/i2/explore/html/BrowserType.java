package com.i2.explore.html;

/**
 * A class to represent the type of browser being printed to.
 */
public class BrowserType {
  private BrowserType(final String browser) {
    _browser = browser;
  }

  public String toString() {
    return "BrowserType: " + _browser;
  }

  public static final BrowserType IE = new BrowserType("Internet Explorer");
  public static final BrowserType NS4 = new BrowserType("Netscape4");
  public static final BrowserType NS6 = new BrowserType("Netscape6");

  /**
   * This initializer runs before the constructor body, so the value set in the constructor is the
   * one kept.
   */
  private String _browser = null;
}
