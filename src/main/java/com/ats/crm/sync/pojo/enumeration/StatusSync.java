/*
 * Maps sync status to the one-character codes used in JSON. SUCESSO is written as "1" and ERRO as
 * "0", and reading converts them back the same way.
 */
package com.ats.crm.sync.pojo.enumeration;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonValue;

public enum StatusSync {
	
	SUCESSO("1"), 
	ERRO("0");
	
	private final String codigo;
	
	private StatusSync(String sigla) {
		this.codigo = sigla;
	}
	
	@JsonValue
	private String value() {
        return codigo;
    }

    @JsonCreator
    private static StatusSync create(String value) {
        if (value == null) {
            throw new IllegalArgumentException();
        }
        for (StatusSync v : values()) {
            if (value.equals(v.codigo)) {
                return v;
            }
        }
        throw new IllegalArgumentException();
    }
}
