/*
 * Product type, read from and written to JSON as the lowercase words "produto" and "servico"
 * rather than the constant names.
 */
package com.ats.crm.sync.pojo.enumeration;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonValue;

public enum TipoProdutoCRM {
	
	PRODUTO("produto"), 
	SERVICO("servico");
	
	private final String descricao;
	
	private TipoProdutoCRM(String descricao) {
		this.descricao = descricao;
	}
	
	@JsonValue
	private String value() {
        return descricao;
    }

    @JsonCreator
    private static TipoProdutoCRM create(String value) {
        if (value == null) {
            throw new IllegalArgumentException();
        }
        for (TipoProdutoCRM v : values()) {
            if (value.equals(v.descricao)) {
                return v;
            }
        }
        throw new IllegalArgumentException();
    }

}
