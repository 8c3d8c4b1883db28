/*
 * Component kinds with a JSON form: each constant's key is its name in lower case with underscores
 * turned into hyphens. Jackson writes the key through @JsonValue and reads it back through the
 * @JsonCreator lookup built by EnumJsonUtil.
 */
package com.ats.editorrelatorio.pojo.enumeration;

import com.ats.editorrelatorio.util.EnumJsonUtil;
import com.google.common.base.Function;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonValue;

public enum TipoComponenteRelatorio {

	CAMPO, TABELA;

	private final String chaveJson;

	private static final Function<String, TipoComponenteRelatorio> PELA_CHAVE;

	static {
		// An enum's constants are created before the rest of its static initializer runs, so all
		// of them exist when this lookup is built.
		PELA_CHAVE = EnumJsonUtil.funcaoChaveParaEnum(TipoComponenteRelatorio.class);
	}

	private TipoComponenteRelatorio() {
		// Example: CAMPO gives "campo" and TABELA gives "tabela".
		this.chaveJson = name().toLowerCase().replace("_", "-");
	}

	@JsonValue
	public String chaveJson() {
		return chaveJson;
	}

	@JsonCreator
	public static TipoComponenteRelatorio fromString(String key) {
		return PELA_CHAVE.apply(key);
	}
}
