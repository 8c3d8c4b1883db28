/*
 * A field of the telephony sale form that an operation may enable; getCampoFormulario is the name
 * of the field on the point-of-sale page.
 */
package com.ats.telefoniapojo.model.pojo.enumeration;

public enum TipoCampoTelefonia {
	NUMERO_TELEFONE("hnumeroTelefone"),
	NUMERO_TELEFONE_PORTADO("hnumeroTelefonePortado"),
	CONTRATO("hcontrato"),
	AUTORIZACAO("hautorizacao"),
	DATA_VENDA_OPERADORA("hdataVendaOperadora"),
	VALOR_MENSAL_PLANO("hvalorMensalPlano"),
	DESCONTOS("hdescontos");

	private final String campoFormulario;

	private TipoCampoTelefonia(String campoFormulario) {
		this.campoFormulario = campoFormulario;
	}

	public String getCampoFormulario() {
		return campoFormulario;
	}
}
