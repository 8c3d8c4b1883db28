/* HEADER */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.DocumentoPagar;

public interface DocumentoPagarBO<Pojo extends DocumentoPagar> extends DocumentoBO<Pojo> {

	private static final long serialVersionUID = 5657604228501353037L;

}
