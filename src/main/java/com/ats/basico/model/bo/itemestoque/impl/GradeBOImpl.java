/*
 * Business object for grades (the values of a product dimension, such as size or colour). A grade
 * needs a description and a dimension from 1 to MAXIMO_DIMENSOES, and may not repeat another one;
 * a grade used by a product's grade relationship may not be deleted. The active grades and the
 * e-commerce synchronization come from GradeDAO.
 */
package com.ats.basico.model.bo.itemestoque.impl;

import com.ats.basico.model.bo.itemestoque.GradeBO;
import com.ats.basico.model.dao.itemestoque.GradeDAO;
import com.ats.basico.model.dao.itemestoque.RelacionamentoGradeDAO;
import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.magentosync.model.entity.GradeMagentoSync;
import com.ats.magentosync.model.entity.TipoGradeMagentoSync;

import java.util.Date;
import java.util.List;

public class GradeBOImpl<Pojo extends Grade> extends GenericBO<Pojo, Long> implements GradeBO<Pojo> {

	private static final long serialVersionUID = 1338851076451235180L;

	private RelacionamentoGradeDAO<RelacionamentoGrade> relacionamentoGradeDAO;

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		pojo.setAtivo(NullUtil.booleanNotNull(pojo.getAtivo(), true));
		return super.preencheDefaults(pojo);
	}

	@Override
	public boolean valida(Pojo pojo) {
		new ValidationDSL().naoVazio("Descrição", pojo.getDescricao()).naoNulo("Dimensão", pojo.getDimensao()).valida()
				.verdadeiro("A dimensão deve estar entre 1 e " + MAXIMO_DIMENSOES + ".",
						pojo.getDimensao() >= 1 && pojo.getDimensao() <= MAXIMO_DIMENSOES)
				.falso(verificaDescricaoDaGrade(pojo), NullUtil.booleanNotNull(getGradeDAO().isGradeRepetida(pojo)))
				.valida();
		return super.valida(pojo);
	}

	@Override
	public boolean exclui(Pojo pojo) {
		if (verificaUtilizacaoDaGrade(pojo)) {
			throw new ValidationException("Esta grade não pode ser excluída pois já foi utilizada em produtos. Sugestão: Marque-a como inativa.");
		}
		return super.exclui(pojo);
	}

	@Override
	public boolean verificaUtilizacaoDaGrade(Pojo grade) {
		return grade.getId() != null && getRelacionamentoGradeDAO() != null
				&& !NullUtil.isEmpty(getRelacionamentoGradeDAO().listaRelacionamentosPorGrade(grade));
	}

	/**
	 * The message for a description that another grade of the dimension already uses.
	 */
	@Override
	public String verificaDescricaoDaGrade(Pojo descricaoGrade) {
		return "Já existe a grade \"" + NullUtil.stringNotNull(descricaoGrade.getDescricao()) + "\" nesta dimensão.";
	}

	@Override
	public List<Pojo> buscaGradesAtivas() {
		return getGradeDAO().buscaGradesAtivas();
	}

	@Override
	public List<TipoGradeMagentoSync> listaDimensoes(Date lastVersion) {
		return getGradeDAO().listaDimensoes(lastVersion);
	}

	@Override
	public List<GradeMagentoSync> listaGradesMagento(Date lastVersion) {
		return getGradeDAO().listaGradesMagento(lastVersion);
	}

	@SuppressWarnings("unchecked")
	private GradeDAO<Pojo> getGradeDAO() {
		return (GradeDAO<Pojo>) getDao();
	}

	public RelacionamentoGradeDAO<RelacionamentoGrade> getRelacionamentoGradeDAO() {
		if (relacionamentoGradeDAO == null) {
			throw new ConfigurationException("DAO de relacionamentos de grade não informado.");
		}
		return relacionamentoGradeDAO;
	}

	public void setRelacionamentoGradeDAO(RelacionamentoGradeDAO<RelacionamentoGrade> relacionamentoGradeDAO) {
		this.relacionamentoGradeDAO = relacionamentoGradeDAO;
	}

}
