/*
 * Global debug switches, each a public static boolean paired with a description string.
 * setLogFlags turns flags on from a config value by looking up fields by name through reflection,
 * so a new flag needs only a new public static boolean field. Flags are only ever set to true
 * here; nothing in this class turns one off.
 */
package com.i2.explore.jasper.servlet;

import com.i2.explore.jasper.api.ConfigFileException;

import java.lang.reflect.Field;
import java.text.BreakIterator;
import java.util.Enumeration;
import java.util.Vector;

public class LogFlags
{
public static boolean builtin = false;
public static final String builtinDesc = "Creation and use of builtins.";

public static boolean link = false;
public static final String linkDesc = "Resolution of templates and links.";

public static boolean logic = false;
public static final String logicDesc = "Application logic.";

public static boolean request = false;
public static final String requestDesc = "Parsing request and creating i2Request.";

public static boolean servlet = false;
public static final String servletDesc = "Jasper servlet operations.";

public static boolean time = false;
public static final String timeDesc = "Time taken to execute major Jasper operations.";

public static void setLogFlags(String fileName, String logNames) throws ConfigFileException
	{
	// Trimming first lets a value such as " * " still select every flag.
	logNames = logNames.trim();
	if (logNames.equals("*"))
		LogFlags.setAllLogFlags(fileName);
	else
		{
		Vector splitNames = split(logNames);
		for (Enumeration names = splitNames.elements(); names.hasMoreElements();)
			setOneLogFlag(fileName, (String) names.nextElement());
		}
	}

/**
 * Walks word boundaries backward from the end, so names come out in reverse order, which does not
 * matter since each is only set true; pure whitespace pieces are dropped, but a comma stays a
 * piece of its own, so "link servlet" works while "link,servlet" is rejected as an unknown flag.
 */
private static Vector split(String str)
	{
	Vector result = new Vector();
	BreakIterator boundaries = BreakIterator.getWordInstance();
	boundaries.setText(str);
	int end = boundaries.last();
	for(int start = boundaries.previous(); start != BreakIterator.DONE; start = boundaries.previous())
		{
		String curWord = str.substring(start, end).trim();
		if (curWord.length() != 0)
			result.addElement(curWord);
		end = start;
		}
	return result;
	}

private static void setOneLogFlag(String fileName, String flag) throws ConfigFileException
	{
	try
		{
		// The lookup is exact and case-sensitive, so "Link" does not match the link field.
		Field flagVar = LogFlags.class.getField(flag);
		// The null target works because the flags are static fields.
		flagVar.setBoolean(null, true);
		}
	catch (NoSuchFieldException e)
		{
		throw new ConfigFileException(fileName, flag + " is not a valid debug flag");
		}
	catch (IllegalAccessException e)
		{
		throw new ConfigFileException(fileName, flag + " is not a valid debug flag");
		}
	}

private static void setAllLogFlags(String fileName)
	{
	Field logField = null;
	try
		{
		// getDeclaredFields also returns non-public fields. Only primitive booleans are set, so
		// the description strings are left untouched.
		Field []allLogFields = LogFlags.class.getDeclaredFields();
		for (int i = 0; i < allLogFields.length; i++)
			{
			logField = allLogFields[i];
			if (logField.getType() == Boolean.TYPE)
				{
				logField.setBoolean(null, true);
				}
			}
		}
	catch (IllegalAccessException e)
		{ throw new JasperRuntimeException(
			"Error setting " + logField.getName()); }
	}
}
