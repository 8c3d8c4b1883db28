/*
 * Audit log over the Envers tables. A class is described by its name split into words (NotaFiscal
 * reads Nota Fiscal). The revisions before and after a state are the neighbours of its revision
 * among the record's revisions; the first and the last have none. A record counts as changed when
 * it has a modification revision and as deleted when it has a deletion one; records of classes
 * that are not audited, or not yet saved, count as neither.
 */
package com.ats.auditoria.model.bo.impl;

import com.ats.auditoria.model.bo.AuditoriaBO;
import com.ats.auditoria.model.dao.AuditoriaDAO;
import com.ats.auditoria.model.pojo.auxiliar.AlteracaoManual;
import com.ats.auditoria.model.pojo.auxiliar.ClasseLog;
import com.ats.auditoria.model.pojo.auxiliar.DadoRevisao;
import com.ats.auditoria.model.pojo.auxiliar.LinhaLog;
import com.ats.auditoria.model.pojo.filtro.ConsultaLogFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.collection.Paginator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.hibernate.envers.RevisionType;

/**
 * Every method reaches the audit tables only through the DAO that getAuditoriaDAO returns.
 * listaLinhas counts the matching rows once and then reads pages lazily. busca turns a log line's
 * class name back into a class. Both revision steps share vizinha, which fetches the record's
 * revision list and reads the state at the neighbouring position.
 */
public class AuditoriaBOImpl implements AuditoriaBO, Serializable {

	private static final long serialVersionUID = -7717604307569931393L;

	private AuditoriaDAO auditoriaDAO;

	@Override
	public Collection<ClasseLog> classesSuportadas() {
		List<ClasseLog> classes = new ArrayList<ClasseLog>();
		// The full class name is kept for later lookups, and the description comes from the simple
		// name, e.g. ItemPedidoVenda gives Item Pedido Venda.
		for (Class<?> classe : getAuditoriaDAO().classesAuditadas()) {
			classes.add(new ClasseLog(classe.getName(), StringUtils.join(StringUtils.splitByCharacterTypeCamelCase(classe.getSimpleName()), ' ')));
		}
		// Case is ignored, so descriptions differing only in case sort together; Collections.sort
		// is stable, so ties keep the DAO's order.
		Collections.sort(classes, new Comparator<ClasseLog>() {

			@Override
			public int compare(ClasseLog c1, ClasseLog c2) {
				return c1.getDescricao().compareToIgnoreCase(c2.getDescricao());
			}

		});
		return classes;
	}

	@Override
	public Paginator<LinhaLog> listaLinhas(final ConsultaLogFilter filtro) {
		// The total is counted once, when the paginator is built; pages are queried later, so rows
		// written after this count do not change size().
		final int total = getAuditoriaDAO().contaLinhas(filtro);
		return new Paginator<LinhaLog>() {

			@Override
			public Iterator<LinhaLog> page(int posicaoInicial, int tamanhoPagina) {
				// Each page runs its own query from the offset, newest revision first as the DAO
				// returns them.
				return getAuditoriaDAO().listaLinhas(filtro, posicaoInicial, tamanhoPagina).iterator();
			}

			@Override
			public int size() {
				return total;
			}

		};
	}

	@Override
	public DadoRevisao busca(LinhaLog linha) {
		// A null line gives null without touching the DAO.
		if (linha == null) {
			return null;
		}
		try {
			// The name must be a binary class name as LinhaLog stores it; the class is initialised
			// and loaded through the thread's context loader.
			Class<?> classe = Class.forName(linha.getClasseEntidade(), true, Thread.currentThread().getContextClassLoader());
			return getAuditoriaDAO().buscaRevisao(classe, linha.getIdEntidade(), linha.getRevisao());
		}
		catch (ClassNotFoundException e) {
			throw new ConfigurationException("Classe auditada não encontrada: " + linha.getClasseEntidade(), e);
		}
	}

	@Override
	public DadoRevisao revisaoAnterior(DadoRevisao revisao) {
		return vizinha(revisao, -1);
	}

	@Override
	public DadoRevisao proximaRevisao(DadoRevisao revisao) {
		return vizinha(revisao, 1);
	}

	private DadoRevisao vizinha(DadoRevisao revisao, int deslocamento) {
		// Without a state, its record or its revision there is no neighbour.
		if (revisao == null || revisao.getValor() == null || revisao.getRevisao() == null) {
			return null;
		}
		Class<?> classe = PersistentUtil.classe(revisao.getValor());
		Long id = revisao.getValor().getId();
		List<Number> revisoes = getAuditoriaDAO().revisoes(classe, id);
		for (int i = 0; i < revisoes.size(); i++) {
			// The DAO gives Number, so values are compared as long. With revisions [3, 7, 12] and
			// the current one 7, -1 reads 3 and +1 reads 12; from 12, +1 gives position 3, past
			// the end, so null.
			if (revisoes.get(i).longValue() == revisao.getRevisao().getId()) {
				int posicao = i + deslocamento;
				return posicao < 0 || posicao >= revisoes.size() ? null : getAuditoriaDAO().buscaRevisao(classe, id, revisoes.get(posicao));
			}
		}
		// A revision that is not among the record's own has no neighbours.
		return null;
	}

	@Override
	public AlteracaoManual situacao(Object[] objetos) {
		AlteracaoManual situacao = new AlteracaoManual();
		for (Object objeto : objetos) {
			// Non-Persistent objects and records without an id are skipped. Flags are only ever
			// set to true, so one changed record marks the whole result.
			if (!(objeto instanceof Persistent) || ((Persistent) objeto).getId() == null) {
				continue;
			}
			Class<?> classe = PersistentUtil.classe(objeto);
			// Classes that are not audited are skipped before the revision types are queried.
			if (!getAuditoriaDAO().isAuditada(classe)) {
				continue;
			}
			Collection<RevisionType> tipos = getAuditoriaDAO().tiposRevisao(classe, ((Persistent) objeto).getId());
			// A record with only its creation revision leaves both flags false.
			if (tipos.contains(RevisionType.MOD)) {
				situacao.setAlterado(true);
			}
			if (tipos.contains(RevisionType.DEL)) {
				situacao.setExcluido(true);
			}
		}
		return situacao;
	}

	public AuditoriaDAO getAuditoriaDAO() {
		if (auditoriaDAO == null) {
			throw new ConfigurationException("DAO de auditoria não informado.");
		}
		return auditoriaDAO;
	}

	public void setAuditoriaDAO(AuditoriaDAO auditoriaDAO) {
		this.auditoriaDAO = auditoriaDAO;
	}

}
