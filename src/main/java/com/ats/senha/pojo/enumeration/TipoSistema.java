/*
 * Systems (modules) a licence may free, each known in the licence by its sigla.
 */
package com.ats.senha.pojo.enumeration;

/**
 * Every constant carries a three-letter sigla, the key under which the licence's map of freed
 * systems names it. Its descricao is the readable name.
 */
public enum TipoSistema {

	JAVA_BUSINESS("JBS", "Java Business"),

	JAVA_OS("JOS", "Java Ordem de Serviço"),

	JAVA_REPRESENTACAO("JRP", "Java Representação"),

	RESULTH_GESTOR("RGE", "Resulth Gestor"),

	MOBILE("MOB", "Mobile"),

	INTEGRACAO_PROTHEUS("IPR", "Integração Protheus"),

	CRM("CRM", "CRM"),

	CONCILIACAO_CARTAO_CREDITO("CCC", "Conciliação de Cartão de Crédito");

	/**
	 * Both fields are final and set only by the constructor, so a constant's sigla and descricao
	 * never change at run time.
	 */
	private final String sigla;

	private final String descricao;

	private TipoSistema(String sigla, String descricao) {
		this.sigla = sigla;
		this.descricao = descricao;
	}

	public String getSigla() {
		return sigla;
	}

	public String getDescricao() {
		return descricao;
	}

}
