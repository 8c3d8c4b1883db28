/*
 * Business rules of the grade relationships (one combination of grades, such as size M and colour
 * blue, of a product or of a grade profile). The description of a relationship is the
 * descriptions of its grades in the order of their dimensions, separated by " / " (the short one
 * uses the short descriptions). Saving the relationships of a product or profile ties each one to
 * its owner and fills those descriptions. A relationship already used in stock movements may not
 * be deleted. The lookups and the ECF synchronization go to RelacionamentoGradeDAO.
 */
package com.ats.basico.model.bo.itemestoque.impl;

import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.dao.itemestoque.RelacionamentoGradeDAO;
import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class RelacionamentoGradeBOImpl<Pojo extends RelacionamentoGrade> extends GenericBO<Pojo, Long> implements RelacionamentoGradeBO<Pojo> {

	private static final long serialVersionUID = -8893404458128617020L;

	private static final Logger logger = Logger.getLogger(RelacionamentoGradeBOImpl.class);

	private static final String SEPARADOR = " / ";

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		pojo.setAtivo(NullUtil.booleanNotNull(pojo.getAtivo(), true));
		pojo.setSincronizadoECF(NullUtil.booleanNotNull(pojo.getSincronizadoECF()));
		completaDescricoes(pojo);
		return super.preencheDefaults(pojo);
	}

	@Override
	public boolean exclui(Pojo pojo) {
		if (pojo.getId() != null && relacionamentoGradeJaMovimentado(pojo)) {
			throw new ValidationException("A grade " + getDescricao(pojo) + " não pode ser excluída pois já foi movimentada. Sugestão: Marque-a como inativa.");
		}
		return super.exclui(pojo);
	}

	@Override
	public String getDescricaoGrade(List<Grade> grades) {
		StringBuilder descricao = new StringBuilder();
		for (Grade grade : ordena(grades)) {
			if (descricao.length() > 0) {
				descricao.append(SEPARADOR);
			}
			descricao.append(NullUtil.stringNotNull(grade.getDescricao()));
		}
		return descricao.toString();
	}

	@Override
	public String getDescricao(Pojo relacionamentoGrade) {
		return NullUtil.isEmpty(relacionamentoGrade.getGrades()) ? relacionamentoGrade.getDescricao() : getDescricaoGrade(relacionamentoGrade.getGrades());
	}

	@Override
	public String getDescricaoResumida(Pojo relacionamentoGrade) {
		if (NullUtil.isEmpty(relacionamentoGrade.getGrades())) {
			return relacionamentoGrade.getDescricaoResumida();
		}
		StringBuilder descricao = new StringBuilder();
		for (Grade grade : ordena(relacionamentoGrade.getGrades())) {
			if (descricao.length() > 0) {
				descricao.append(SEPARADOR);
			}
			descricao.append(NullUtil.stringNotNull(NullUtil.isEmpty(grade.getDescricaoResumida()) ? grade.getDescricao() : grade.getDescricaoResumida()));
		}
		return descricao.toString();
	}

	@Override
	public Collection<Grade> getGradesOrdenadas(Pojo relacionamentoGrade) {
		return ordena(relacionamentoGrade.getGrades());
	}

	private static List<Grade> ordena(Collection<Grade> grades) {
		List<Grade> ordenadas = new ArrayList<Grade>(NullUtil.collectionNotNull(grades));
		Collections.sort(ordenadas, new Comparator<Grade>() {
			@Override
			public int compare(Grade g1, Grade g2) {
				return NullUtil.integerNotNull(g1.getDimensao()).compareTo(NullUtil.integerNotNull(g2.getDimensao()));
			}
		});
		return ordenadas;
	}

	private void completaDescricoes(Pojo relacionamento) {
		if (!NullUtil.isEmpty(relacionamento.getGrades())) {
			relacionamento.setDescricao(getDescricao(relacionamento));
			relacionamento.setDescricaoResumida(getDescricaoResumida(relacionamento));
		}
	}

	@Override
	public Map<Long, ChaveValor<String, String>> getDescricoes(Produto produto) {
		return getRelacionamentoGradeDAO().getDescricoes(produto);
	}

	@Override
	public Pojo buscaRelacionamentoPorGrades(Pojo model) {
		return CollectionUtil.primeiro(getRelacionamentoGradeDAO().listaPorGrades(model));
	}

	/**
	 * Ties each relationship of the product to it and saves it.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void gravaRelacionamentosGrade(Produto origem) {
		for (RelacionamentoGrade relacionamento : NullUtil.listNotNull(origem.getRelacionamentosGrade())) {
			relacionamento.setProduto(origem);
			grava((Pojo) relacionamento);
		}
	}

	/**
	 * Ties each relationship of the product to it and fills its descriptions, without saving.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void completaRelacionamentosGrade(Produto origem) {
		for (RelacionamentoGrade relacionamento : NullUtil.listNotNull(origem.getRelacionamentosGrade())) {
			relacionamento.setProduto(origem);
			completaDescricoes((Pojo) relacionamento);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void gravaRelacionamentosGrade(PerfilGrade perfil) {
		for (RelacionamentoGrade relacionamento : NullUtil.listNotNull(perfil.getRelacionamentos())) {
			grava((Pojo) relacionamento);
		}
	}

	/**
	 * Fills again the descriptions of the relationships and saves them, logging who asked for it
	 * and how many items they serve.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void corrigeRelacionamentosGrade(Collection<RelacionamentoGrade> relacionamentos, Collection<?> itens, String usuario) {
		logger.info("Correção de " + NullUtil.length(relacionamentos) + " relacionamentos de grade de " + NullUtil.length(itens)
				+ " ítens solicitada por " + usuario);
		for (RelacionamentoGrade relacionamento : NullUtil.collectionNotNull(relacionamentos)) {
			grava((Pojo) relacionamento);
		}
	}

	/**
	 * A relationship with the temporary (negative) id that the product form gives a new one is included.
	 */
	private void grava(Pojo relacionamento) {
		if (NullUtil.longNotNull(relacionamento.getId()) < 0) {
			relacionamento.setId(null);
		}
		if (relacionamento.getId() == null) {
			inclui(relacionamento);
		} else {
			altera(relacionamento);
		}
	}

	@Override
	public List<Pojo> listRelacionamentosAtuais() {
		return getRelacionamentoGradeDAO().listaRelacionamentosAtuais();
	}

	@Override
	public List<Pojo> listaRelacionamentosPorGrade(Grade toRemove) {
		return getRelacionamentoGradeDAO().listaRelacionamentosPorGrade(toRemove);
	}

	@Override
	public boolean relacionamentoGradeJaMovimentado(RelacionamentoGrade toRemove) {
		return getRelacionamentoGradeDAO().relacionamentoGradeJaMovimentado(toRemove);
	}

	@Override
	public List<Long> relacionamentoGradeJaMovimentado(List<Long> relacionamentoGradeList) {
		return NullUtil.isEmpty(relacionamentoGradeList) ? new ArrayList<Long>()
				: getRelacionamentoGradeDAO().relacionamentoGradeJaMovimentado(relacionamentoGradeList);
	}

	@Override
	public List<String> listaReferenciasRepetidas(List<String> referencias, Long idNotInPerfil) {
		return NullUtil.isEmpty(referencias) ? new ArrayList<String>() : getRelacionamentoGradeDAO().listaReferenciasRepetidas(referencias, idNotInPerfil);
	}

	@Override
	public List<RelacionamentoGrade> listaGradesReferenciasRepetidas(Produto produto) {
		return getRelacionamentoGradeDAO().listaGradesReferenciasRepetidas(produto);
	}

	@Override
	public RelacionamentoGrade buscaPorReferencia(String referencia) {
		return NullUtil.isEmpty(referencia) ? null : getRelacionamentoGradeDAO().buscaPorReferencia(referencia);
	}

	@Override
	public List<Pojo> buscaPorIds(Collection<Long> ids) {
		return NullUtil.isEmpty(ids) ? new ArrayList<Pojo>() : getRelacionamentoGradeDAO().buscaPorIds(ids);
	}

	@Override
	public Long retornaMaxIdRelacionamentoGrade() {
		return getRelacionamentoGradeDAO().retornaMaxIdRelacionamentoGrade();
	}

	@Override
	public List<Pojo> listaRelacionamentosAtuaisPorProduto(Produto origem) {
		return new ArrayList<Pojo>(NullUtil.collectionNotNull(getRelacionamentoGradeDAO().listaRelacionamentosAtuais(origem)));
	}

	@Override
	public void marcaComoSincronizadoECF(Collection<Long> ids) {
		if (!NullUtil.isEmpty(ids)) {
			getRelacionamentoGradeDAO().marcaComoSincronizadoECF(ids);
		}
	}

	/**
	 * Unchecked cast: the DAO configured for this BO must also be a RelacionamentoGradeDAO.
	 */
	@SuppressWarnings("unchecked")
	private RelacionamentoGradeDAO<Pojo> getRelacionamentoGradeDAO() {
		return (RelacionamentoGradeDAO<Pojo>) getDao();
	}

}
