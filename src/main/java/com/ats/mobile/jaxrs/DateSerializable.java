/*
 * Writes dates of the synced entities as their time in milliseconds, the form the devices read
 * back into versions.
 */
package com.ats.mobile.jaxrs;

import java.io.IOException;
import java.util.Date;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

public class DateSerializable extends JsonSerializer<Date> {

	@Override
	public void serialize(Date data, JsonGenerator gerador, SerializerProvider provider) throws IOException {
		gerador.writeNumber(data.getTime());
	}
}
