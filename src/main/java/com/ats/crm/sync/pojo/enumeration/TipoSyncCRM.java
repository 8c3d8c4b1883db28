/*
 * Direction of a sync, serialized through value() as "recebido" or "enviado".
 * ComunicaWSCRMServiceImpl sends it under "tipo_envio" when it confirms ids.
 */
package com.ats.crm.sync.pojo.enumeration;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonValue;

/**
 * Informa o tipo de sincronismo: recebido ou enviado.
 */
public enum TipoSyncCRM {
	
	RECEBIDO("recebido"), 
	ENVIADO("enviado");
	
	private final String descricao;
	
	private TipoSyncCRM(String descricao) {
		this.descricao = descricao;
	}
	
	@JsonValue
	private String value() {
        return descricao;
    }

    @JsonCreator
    private static TipoSyncCRM create(String value) {
        if (value == null) {
            throw new IllegalArgumentException();
        }
        for (TipoSyncCRM v : values()) {
            if (value.equals(v.descricao)) {
                return v;
            }
        }
        throw new IllegalArgumentException();
    }
}
