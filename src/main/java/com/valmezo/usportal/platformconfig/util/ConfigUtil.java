/*
 * Holds configuration in one static concurrent map that ConfigServlet fills and updates, with
 * typed lookups that fall back to the default string when a key is absent.
 */
package com.valmezo.usportal.platformconfig.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

public class ConfigUtil
{
	public static Map<String,String> map=new ConcurrentHashMap<String,String>();
	private static Logger logger=Logger.getLogger(ConfigUtil.class);
	public static String getString(String key,String defaultValue)
	{
		String value=map.get(key);
		if(value==null)
		{
			value=defaultValue;
		}
		return value;
	}
	public static boolean getBoolean(String key,String defaultValue)
	{
		boolean is=true;
		String value=getString(key,defaultValue);
		try
		{
			// This gives true only for "true" in any letter case, so "yes" or null gives false.
			is=Boolean.valueOf(value);
		}
		catch(RuntimeException e)
		{
			logger.error("【"+value+"】转为boolean类型出错");
		}
		return is;
	}
	public static int getInt(String key,String defaultValue)
	{
		int intValue=0;
		String value=getString(key,defaultValue);
		try
		{
			intValue=Integer.parseInt(value);
		}
		catch(NumberFormatException e)
		{
			// A null or malformed value such as "12a" is logged and yields 0.
			logger.error("【"+value+"】转为int类型出错");
		}
		return intValue;
	}
	public static double getDouble(String key,String defaultValue)
	{
		double doubleValue=0;
		String value=getString(key,defaultValue);
		try
		{
			doubleValue=Double.parseDouble(value);
		}
		catch(NumberFormatException | NullPointerException e)
		{
			// A null value raises NullPointerException and bad text raises NumberFormatException,
			// and both yield 0.0.
			logger.error("【"+value+"】转为double类型出错");
		}
		return doubleValue;
	}

}
