/*
 * Writes dates sent to Resulth Gestor as text in ISO 8601 form with the local offset, for example
 * 2014-07-10T08:00:00.000-0300; a null date is written as null.
 */
package com.ats.resulthgestor.jaxrs;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

public class DataSerializableGestor extends JsonSerializer<Date> {

	private static final String FORMATO = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

	@Override
	public void serialize(Date data, JsonGenerator gerador, SerializerProvider provedor) throws IOException {
		if (data == null) {
			gerador.writeNull();
		}
		else {
			gerador.writeString(new SimpleDateFormat(FORMATO).format(data));
		}
	}

}
