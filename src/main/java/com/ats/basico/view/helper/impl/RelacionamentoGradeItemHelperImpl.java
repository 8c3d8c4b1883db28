/*
 * Grade combinations of the product form. A set of combinations travels as a tag: the
 * combinations separated by ',' and, inside one, the ids of its grades separated by '-' ("3-7,4").
 * processaRelacionamentos turns a tag into new grade relationships (active, with the grades read
 * again and their descriptions filled), and geraTagRelacionamentos turns relationships into the
 * tag. The combos offer the active grades of each dimension, up to numeroDimensoes.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.itemestoque.GradeBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.view.helper.RelacionamentoGradeItemHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class RelacionamentoGradeItemHelperImpl<Pojo extends RelacionamentoGrade> implements RelacionamentoGradeItemHelper<Pojo>, Serializable {

	private static final long serialVersionUID = 2198543725208640571L;

	/**
	 * Starts at the BO's maximum; lowering it hides the combos of the higher dimensions without
	 * touching the grades themselves.
	 */
	private Integer numeroDimensoes = GradeBO.MAXIMO_DIMENSOES;

	private GradeBO<Grade> gradeBO;

	private RelacionamentoGradeBO<Pojo> relacionamentoGradeBO;

	/**
	 * Returns one entry for each dimension from 1 to numeroDimensoes, even when that dimension has
	 * no active grade, so the screen keeps one combo per dimension. Grades without a dimension, or
	 * with one above the limit, are left out. Example: with limit 2, active grade id 3 in
	 * dimension 1 and id 7 in dimension 3 give [(1, [3]), (2, [])].
	 */
	@Override
	public Collection<ChaveValor<Integer, Collection<SelectItem>>> getDimensoesPorGrade() {
		List<Grade> ativas = NullUtil.listNotNull(getGradeBO().buscaGradesAtivas());
		Collection<ChaveValor<Integer, Collection<SelectItem>>> dimensoes = new ArrayList<ChaveValor<Integer, Collection<SelectItem>>>();
		for (int dimensao = 1; dimensao <= NullUtil.integerNotNull(numeroDimensoes); dimensao++) {
			Collection<SelectItem> itens = new ArrayList<SelectItem>();
			for (Grade grade : ativas) {
				if (grade.getDimensao() != null && grade.getDimensao() == dimensao) {
					// The value is the id as text, the same form processaRelacionamentos parses
					// back from the tag.
					itens.add(new SelectItem(grade.getId().toString(), grade.getDescricao()));
				}
			}
			dimensoes.add(new ChaveValorImpl<Integer, Collection<SelectItem>>(dimensao, itens));
		}
		return dimensoes;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> processaRelacionamentos(String tag) {
		ArrayList<Pojo> relacionamentos = new ArrayList<Pojo>();
		for (String combinacao : NullUtil.stringNotNull(tag).split(",")) {
			if (combinacao.trim().isEmpty()) {
				continue;
			}
			List<Grade> grades = new ArrayList<Grade>();
			for (String id : combinacao.split("-")) {
				Grade grade = id.trim().isEmpty() ? null : getGradeBO().buscaPeloId(Long.valueOf(id.trim()));
				if (grade != null) {
					grades.add(grade);
				}
			}
			Pojo relacionamento = (Pojo) new RelacionamentoGrade();
			relacionamento.setGrades(grades);
			relacionamento.setAtivo(true);
			// The descriptions are requested only after the grades and the active flag are set, so
			// the BO sees the finished combination.
			relacionamento.setDescricao(getRelacionamentoGradeBO().getDescricao(relacionamento));
			relacionamento.setDescricaoResumida(getRelacionamentoGradeBO().getDescricaoResumida(relacionamento));
			relacionamentos.add(relacionamento);
		}
		return relacionamentos;
	}

	@Override
	public String geraTagRelacionamentos(Collection<Pojo> relacionamentos) {
		StringBuilder tag = new StringBuilder();
		for (Pojo relacionamento : NullUtil.collectionNotNull(relacionamentos)) {
			if (tag.length() > 0) {
				tag.append(',');
			}
			StringBuilder combinacao = new StringBuilder();
			for (Grade grade : NullUtil.listNotNull(relacionamento.getGrades())) {
				if (combinacao.length() > 0) {
					combinacao.append('-');
				}
				combinacao.append(grade.getId());
			}
			tag.append(combinacao);
		}
		return tag.toString();
	}

	@Override
	public Integer getNumeroDimensoes() {
		return numeroDimensoes;
	}

	@Override
	public void setNumeroDimensoes(Integer numeroDimensoes) {
		this.numeroDimensoes = numeroDimensoes;
	}

	/**
	 * Both BO getters throw ConfigurationException while unset, and both public operations above
	 * need the grade BO.
	 */
	public GradeBO<Grade> getGradeBO() {
		if (gradeBO == null) {
			throw new ConfigurationException("BO de grades não informado.");
		}
		return gradeBO;
	}

	public void setGradeBO(GradeBO<Grade> gradeBO) {
		this.gradeBO = gradeBO;
	}

	public RelacionamentoGradeBO<Pojo> getRelacionamentoGradeBO() {
		if (relacionamentoGradeBO == null) {
			throw new ConfigurationException("BO de relacionamentos de grade não informado.");
		}
		return relacionamentoGradeBO;
	}

	public void setRelacionamentoGradeBO(RelacionamentoGradeBO<Pojo> relacionamentoGradeBO) {
		this.relacionamentoGradeBO = relacionamentoGradeBO;
	}

}
