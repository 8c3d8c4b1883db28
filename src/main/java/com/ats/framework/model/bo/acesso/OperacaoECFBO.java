/*
 * Business contract of the operations offered by the ECF (fiscal printer) front end.
 */
package com.ats.framework.model.bo.acesso;

import com.ats.financeiro.model.pojo.OperacaoECF;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface OperacaoECFBO<Pojo extends OperacaoECF> extends OperacaoBO<Pojo> {

	/**
	 * @return as operações do ECF ativas, na ordem da descrição
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<Pojo> buscaOperacoesECFAtivas();

}
