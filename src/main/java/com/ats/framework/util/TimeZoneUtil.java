/*
 * Sets the JVM default TimeZone and the Joda-Time default DateTimeZone to the same zone, with
 * toDateTimeZone converting between the two types.
 */
package com.ats.framework.util;

import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TimeZoneUtil
{

    private static final Logger logger = LoggerFactory.getLogger(TimeZoneUtil.class);

    private TimeZoneUtil()
    {}

    /**
     * Força o TimeZone default do java e do joda-time com base no servidor
     */
    public static void configuraTimeZoneDefault()
    {
	// new GregorianCalendar() uses the current JVM default zone, so this call applies that zone to
	// Joda-Time as well.
	configuraTimeZoneDefault(new GregorianCalendar().getTimeZone());
    }

    /**
     * Força o TimeZone default do java e do joda-time com timezone passado
     *
     * @param tz
     *            TimeZone
     */
    public static void configuraTimeZoneDefault(TimeZone tz)
    {

	TimeZone.setDefault(tz);
	DateTimeZone.setDefault(toDateTimeZone(tz));
    }

    public static DateTimeZone toDateTimeZone(TimeZone tz)
    {
	String tzID = tz.getID();
	try
	{
	    // The lookup by ID comes first; an ID that Joda-Time rejects is logged at trace level and
	    // converted with forTimeZone instead.
	    return DateTimeZone.forID(tzID);
	}
	catch (IllegalArgumentException e)
	{
	    if (logger.isTraceEnabled())
	    {
		logger.trace("Erro ao converter a TimeZone " + tzID, e);
	    }
	}
	return DateTimeZone.forTimeZone(tz);
    }

}
