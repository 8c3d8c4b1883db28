/*
 * Extension of the due date of a document, with its new value.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.Documento;

import java.util.Date;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ProrrogacaoDocumentoFacade<Pojo extends Documento> {

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void prorroga(Pojo documento, Date novaData, Double novoValor);
}
