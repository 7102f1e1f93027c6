/*
 * Holds one locale's settings read from a Properties object: a multibyte flag, a character set
 * name, and two lists of inclusive hexadecimal code ranges. The constructor parses everything
 * eagerly through initLocaleData, which hands each range property to decodeRange; that splits it
 * on commas and parses each piece into a two-element bound array. isSpecialChar and
 * isEscapedMultibyte then scan those arrays, and URL encoding and decoding are passed to
 * HtmlCharParser together with this object so it can query these ranges.
 */
package com.i2.explore.jasper.servlet;

import com.i2.explore.jasper.api.ConfigFileException;
import com.i2.explore.jasper.api.LocaleBuiltin;

import java.util.Properties;
import java.util.Vector;

public class JasperLocale
{
public static class CharSetConfigException extends ConfigFileException
{
	public CharSetConfigException(String filename, String msg)
		{
		super(filename,msg);
		}

}

public JasperLocale(String localeName, Properties prop, String filename) throws CharSetConfigException
	{
	_localeName = localeName;
	initLocaleData(prop, filename);
	}

public String toString()
	{ return "JasperLocale for " + _localeName; }

public String name()
	{ return _localeName; }

public String urlEncode(String origStr) throws LocaleBuiltin.LocaleException
	{ return HtmlCharParser.escapeString(this, origStr); }

public String urlDecode(String origStr) throws LocaleBuiltin.LocaleException
	{ return HtmlCharParser.unescapeString(this, origStr); }

public boolean isMultibyteLanguage()
	{ return _isMbLang; }

public boolean isSpecialChar(char ch)
	{ return isInRange(_specialCharRange, ch); }

public boolean isEscapedMultibyte(int ch)
	{ return isInRange(_escMbRange, ch); }

public String getCharacterSet()
	{ return _charSet; }

private void initLocaleData(Properties prop, String filename) throws CharSetConfigException
	{
	// Boolean.valueOf yields true only for "true" in any case, so a missing or misspelled value
	// means not multibyte.
	_isMbLang = Boolean.valueOf(prop.getProperty("IS_MULTIBYTE_LANG")).booleanValue();
	// Both range properties must be present, because decodeRange reads the value's length; an
	// empty value is allowed and means no ranges.
	_specialCharRange = decodeRange("SPECIAL_CHAR_RANGE", prop.getProperty("SPECIAL_CHAR_RANGE"), filename);
	_escMbRange = decodeRange("ESC_MULTIBYTE_RANGE", prop.getProperty("ESC_MULTIBYTE_RANGE"), filename);
	_charSet = prop.getProperty("CHARACTER_SET");
	}

private int[][] decodeRange(String rangeName, String rangeProp, String filename) throws CharSetConfigException
	{
	// Zero ranges make isInRange return false for every character.
	if (rangeProp.length() == 0)
		return new int[0][];
	Vector rangePieces = getRangePieces(rangeName, rangeProp);
	return parseRangePieces(rangeName, rangePieces, filename);
	}

/**
 * Splits on every comma without trimming, so "20-2F,3A-40" gives "20-2F" and "3A-40", while
 * "20-2F, 3A-40" gives " 3A-40", whose leading space then fails hex parsing; a trailing comma adds
 * an empty piece that fails the dash check.
 */
private Vector getRangePieces(String rangeName, String rangeProp)
	{
	Vector pieces = new Vector();
	int lastComma = 0;
	int comma;
	do
		{
		comma = rangeProp.indexOf(',', lastComma);
		String piece;
		if (comma == -1)
			piece = rangeProp.substring(lastComma);
		else
			piece = rangeProp.substring(lastComma, comma);
		pieces.addElement(piece);
		lastComma = comma + 1;
		}
	while (comma != -1);
	return pieces;
	}

private int[][] parseRangePieces(String rangeName, Vector rangePieces, String filename) throws CharSetConfigException
	{
	int[][] ranges = new int[rangePieces.size()][];
	for (int i = 0; i < ranges.length; i++)
		{
		String rangeStr = (String) rangePieces.elementAt(i);
		ranges[i] = new int[2];
		int dash = rangeStr.indexOf('-');
		// Rejects a piece with no dash or one starting with a dash, so a lone value such as "41"
		// must be written as "41-41".
		if ((dash == -1) || (dash == 0) || (dash == rangeStr.length()))
			throw new CharSetConfigException(filename, _localeName + " : " + rangeName
				+ " : '" + rangeStr + "' is not a legal range");

		String firstNumStr = rangeStr.substring(0,dash);
		String lastNumStr = rangeStr.substring(dash + 1);
		// Records which half was being parsed, 0 for the first and 1 once it succeeded, so the
		// error message names the number that failed.
		int hexMode = 0;
		try
			{
			// For "A0-FF" the dash is at index 2, giving the bounds 160 and 255.
			ranges[i][0] = Integer.parseInt(firstNumStr, 16);
			hexMode = 1;
			ranges[i][1] = Integer.parseInt(lastNumStr, 16);
			}
		catch (NumberFormatException ex)
			{
			String badNumber;
			if (hexMode != 0)
				badNumber = lastNumStr;
			else
				badNumber = firstNumStr;
			throw new CharSetConfigException(filename, _localeName + " : " + rangeName
				+ " : " + badNumber + " is not a hex number");
			}
		}
	return ranges;
	}

/**
 * Bounds are inclusive on both ends and ranges are checked in order, returning at the first match.
 */
private boolean isInRange(int[][] ranges, int value)
	{
	for (int i = 0; i < ranges.length; i++)
		{
		int[] curRange = ranges[i];
		if ((value >= curRange[0]) && (value <= curRange[1]))
			return true;
		}
	return false;
	}

private String _localeName;
private boolean _isMbLang;
private int[][] _specialCharRange;
private int[][] _escMbRange;
private String _charSet;
private static final String URL_ENCODE = "urlEncode";
}
