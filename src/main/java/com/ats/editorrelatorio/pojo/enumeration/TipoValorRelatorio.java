/*
 * Value types of a report field with a JSON form: each key is the constant name in lower case with
 * underscores turned into hyphens. Jackson writes it through @JsonValue and parses it through the
 * @JsonCreator lookup from EnumJsonUtil.
 */
package com.ats.editorrelatorio.pojo.enumeration;

import com.ats.editorrelatorio.util.EnumJsonUtil;
import com.google.common.base.Function;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonValue;

public enum TipoValorRelatorio {

	TEXTO, INTEIRO, REAL, DATA;

	private final String chaveJson;

	private static final Function<String, TipoValorRelatorio> PELA_CHAVE;

	static {
		// Runs after all constants exist, since enum constants are initialized first in static
		// order.
		PELA_CHAVE = EnumJsonUtil.funcaoChaveParaEnum(TipoValorRelatorio.class);
	}

	private TipoValorRelatorio() {
		// Example: INTEIRO gives "inteiro"; none of these names has an underscore, so the replace
		// changes none of them.
		this.chaveJson = name().toLowerCase().replace("_", "-");
	}

	@JsonValue
	public String chaveJson() {
		return chaveJson;
	}

	@JsonCreator
	public static TipoValorRelatorio fromString(String key) {
		return PELA_CHAVE.apply(key);
	}
}
