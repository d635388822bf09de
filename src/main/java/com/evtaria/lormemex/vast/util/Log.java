package com.evtaria.lormemex.vast.util;

import java.util.Hashtable;

/**
 * The Class Log.
 * Static utility class used to log messages to logcat.
 */
public class Log
	{
    /**
     * The tag used to filter in logcat.
     */
	public static final String TAG = "LormeMex";
	
	/**
	 * The DEBUG flag.
	 * If set to true debug messages will be logged to logcat.
	 */
    public static boolean DEBUG = false;
    
    /**
     * The INFO flag.
     * If set to true, info messages will be logged to logcat.
     */
	public static boolean INFO = false;

    
    /**
     * The WARNING flag.
     */
	public static boolean WARNING = false;

    /**
     * The ERROR flag.
     * If set to true, error messages will be logged to logcat.
     */
	public static boolean ERROR = false;
	
    /**
     * The SAVE_IN_LOGFILE flag.
     */
    public static boolean SAVE_IN_LOGFILE = false;
    
    /**
     * The HashTable containing the LormeMex error codes
     */
    public static Hashtable<Integer, String> errorCodes = new Hashtable<Integer, String>();
    
    static{
    	// Codes 500 to 504 are the only ones getErrorMessage resolves.
    	errorCodes.put(500, "Unable to load Vast XML");
    	errorCodes.put(501, "Invalid Vast XML");
    	errorCodes.put(502, "Unable to Cache Ad");
    	errorCodes.put(503, "Unable to Play Ad");
    	errorCodes.put(504, "No Network Connection");
    }

    /**
     * Hidden constructor.
     */
    private Log()
    	{}

    
    /**
     * Debug.
     * 
     * @param objs            the objects to log
     */
    public static void debug(Object... objs)
    	{
        if (DEBUG)
            try
                {
                String message = formatMessage(objs);
                String header = formatHeader("DEBUG");
                android.util.Log.d(Log.TAG, header + message);
                }
            catch (Exception e){}
    	}
    
    /**
     * Info.
     * 
     * @param objs            the objects to log
     */
    public static void info(Object... objs)
    	{
        if (INFO)
            {
            String message = formatMessage(objs);
            String header = formatHeader("INFO");
            android.util.Log.i(Log.TAG, header + message);
            }
    	}
    
    /**
     * ERROR.
     * 
     * @param objs            the objects to log
     */
    public static void error(Object... objs)
    	{
        if (ERROR)
            {
            String message = formatMessage(objs);
            String header = formatHeader("ERROR");
            android.util.Log.e(Log.TAG, header + message);
            }
    	}
        
    private static String formatMessage(Object... objs)
    	{
    	String s = "";
    	try
    		{
    		// A single non-throwable object is logged with its own toString and no length limits.
    		// Several objects, or a throwable, are joined with newlines.
    		if (objs == null || objs.length == 0)
    			{
    			s = "";
    			}
    		else if (objs.length > 1 || (objs[0] instanceof Throwable))
	    		{

	   		    StringBuilder sb = new StringBuilder();
	   		    boolean delim = false;
	   			for (Object o : objs)
	   				{
	   				if (delim)
	   					sb.append("\n");
	   				else
	   					delim = true;
	   				
	   				if (o instanceof Throwable)
	   					{
		   		    	Throwable e = (Throwable)o;
		   		    	do {
		   		    		String emsg = e.getMessage();
		   		    		// Checked only before each throwable in the cause chain, so one long
		   		    		// stack trace can still run well past 200 characters.
		   		    		if (sb.length() > 200) break;

		   		    		sb.append(e.getClass().getName());
		   		    		if (emsg != null) {sb.append(": "); sb.append(emsg);}
							sb.append("\n");
		   					for (StackTraceElement ste : e.getStackTrace())
		   						{
			   		    		sb.append("  "); sb.append(ste.toString()); sb.append("\n");
		   						}
		           		    	e = e.getCause();
		           		    	if (e != null) sb.append("caused by:\n");
		           		    	} while (e != null);
	   					}
	   				else if (o instanceof Class<?>)
		   				{
	   					@SuppressWarnings("rawtypes")
						Class cls = (Class) o;
						// getSimpleName is empty for anonymous classes, so those fall back to the
						// full binary name.
						String name = ((name = cls.getSimpleName()) == null || name.length() == 0) ? cls.getName() : name;
						sb.append(name);
						sb.append(": ");
						// Clearing delim keeps the next object on the same line, giving "Name:
						// value".
						delim = false;
		   				}
	   				else if (o == null)
	   					sb.append("<null>");
	   		    	else if (o.toString().length() < 100 && sb.length() < 200)
	   		    		sb.append(o.toString());
	   				}
				return sb.toString();
    			}
			else
				s = objs[0].toString();
	   		}
    	catch (Exception e) {}
   		// A lone null argument fails on toString, and the exception is caught, so it logs an empty
   		// message rather than "<null>".
   		return s;
    	}

    private static String formatHeader(String levelString)
    	{
    	// Gives a header such as "DEBUG [main]: ".
    	return levelString + " [" + Thread.currentThread().getName() + "]: ";
    	}

	public static String getErrorMessage(int errorCode) {
		// Unlisted codes yield "Unknown Error" and never null.
		return errorCodes.containsKey(errorCode) ? errorCodes.get(errorCode) : "Unknown Error";
	}
}
