/*
 * Supplies the grade and quantity hooks of the abstract stock validation by reading pojo
 * properties reflectively. campoGrade, campoQuantidade and relacionamentoGradeBO are injected
 * through setters, and each getter throws ConfigurationException while its value is unset.
 */
package com.ats.estoque.model.service.impl;

import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.ClassUtil;

import java.io.Serializable;

import org.hibernate.LazyInitializationException;

/**
 * Validação de estoque que obtém a grade e a quantidade do pojo pelos nomes de
 * propriedade configurados em campoGrade e campoQuantidade.
 */
public class EstoqueValidationServiceImpl<Pojo extends Serializable, Relacao extends RelacaoMovimentoEstoque>
		extends AbstractEstoqueValidationService<Pojo, Relacao> {

	private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
	private String campoGrade;
	private String campoQuantidade;

	@Override
	protected RelacionamentoGrade getGrade(Pojo pojo) {
		// The configured property must hold a RelacionamentoGrade; any other type fails at this
		// cast.
		RelacionamentoGrade grade = (RelacionamentoGrade) ClassUtil.getValorPropriedade(pojo, this.getCampoGrade());
		try{
			// Unwrapping can touch an uninitialized Hibernate proxy. On
			// LazyInitializationException the grade is loaded again by its id through
			// relacionamentoGradeBO, so an instance is still returned.
			grade = PersistentUtil.deproxy(grade, RelacionamentoGrade.class);
		}catch(LazyInitializationException e){
			grade = getRelacionamentoGradeBO().buscaPeloId(grade.getId());
		}
		return grade;
	}

	@Override
	protected Double getQuantidade(Pojo pojo) {
		// The value is cast to Double, so the configured field must hold a Double or null;
		// totalizaGrade then runs a null through NullUtil.doubleNotNull.
		return (Double) ClassUtil.getValorPropriedade(pojo, this.getCampoQuantidade());
	}

	/**
	 * @return the relacionamentoGradeBO
	 */
	public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
		if (relacionamentoGradeBO == null) {
			throw new ConfigurationException("BO de RelacionamentoGrade não configurado.");
		}
		return relacionamentoGradeBO;
	}

	/**
	 * @param relacionamentoGradeBO
	 *            the relacionamentoGradeBO to set
	 */
	public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
		this.relacionamentoGradeBO = relacionamentoGradeBO;
	}

	/**
	 * @return the campoGrade
	 */
	public String getCampoGrade() {
		// A bean missing either property name fails here on its first validation, not at setup.
		if (campoGrade == null) {
			throw new ConfigurationException("Campo de grade não especificado.");
		}
		return campoGrade;
	}

	/**
	 * @param campoGrade
	 *            the campoGrade to set
	 */
	public void setCampoGrade(String campoGrade) {
		this.campoGrade = campoGrade;
	}

	/**
	 * @return the campoQuantidade
	 */
	public String getCampoQuantidade() {
		if (campoQuantidade == null) {
			throw new ConfigurationException("Campo de quantidade não especificado.");
		}
		return campoQuantidade;
	}

	/**
	 * @param campoQuantidade
	 *            the campoQuantidade to set
	 */
	public void setCampoQuantidade(String campoQuantidade) {
		this.campoQuantidade = campoQuantidade;
	}
}
