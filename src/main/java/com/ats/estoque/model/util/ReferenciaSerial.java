/*
 * Anything that points at one Serial record (a serial relation of a document line).
 */
package com.ats.estoque.model.util;

import com.ats.estoque.model.pojo.Serial;

public interface ReferenciaSerial {

	Serial getSerial();

	void setSerial(Serial serial);

}
