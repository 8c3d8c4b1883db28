/*
 * Hibernate data access shared by every kind of fiscal document (the Pojo parameter). The SPED
 * listings filter on a date column given by the subclass (issue date here, entry or exit date in
 * the subclasses), and return the documents whose electronic note was authorized or cancelled or
 * that were typed by hand. The other queries find documents by number, access key and status,
 * count and total them per branch and period, read the history of the electronic data through
 * Envers and find the IBPT row of a code.
 */
package com.ats.documentofiscal.model.dao.impl;

import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.dao.DocumentoFiscalDAO;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.TabelaIBPT;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.documentofiscal.model.pojo.enumeration.TipoCodigoTabelaIBPT;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.envers.AuditReaderFactory;
import org.hibernate.envers.query.AuditEntity;

public class DocumentoFiscalDAOImpl<Pojo extends DocumentoFiscal> extends HibernateGenericDAO<Pojo, Long> implements DocumentoFiscalDAO<Pojo> {

	private static final long serialVersionUID = -2093611187407328875L;

	private static final StatusInternoNFe[] STATUS_ESCRITURADOS = { StatusInternoNFe.AUTORIZADA, StatusInternoNFe.CANCELADA };

	@Override
	public Collection<Pojo> listaDocumentosSped(ArquivoEFDFilter filtro, ModeloNotaFiscal... modelos) {
		return listaDocumentosSped("dataEmissao", filtro, modelos);
	}

	@Override
	public Collection<Pojo> listaDocumentosSpedContribuicao(Filial filial, Periodo periodo, ModeloNotaFiscal... modelos) {
		return listaDocumentosSpedContribuicao("dataEmissao", filial, periodo, modelos);
	}

	/**
	 * Documents of the branch and period of the filter, the period read from campoData, whose
	 * operation generates the fiscal books. Without models every model is returned.
	 */
	@SuppressWarnings("unchecked")
	protected Collection<Pojo> listaDocumentosSped(String campoData, ArquivoEFDFilter filtro, ModeloNotaFiscal... modelos) {
		Criteria crit = criaCriterioEscriturados(campoData, filtro.getFilial(), filtro.getPeriodo(), modelos);
		crit.add(Restrictions.eq("oper.geraLivros", true));
		return crit.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY).list();
	}

	/**
	 * Same as the SPED listing for the EFD-Contribuições: the operation must generate it, and
	 * series D (consumer notes, summarized apart) is left out.
	 */
	@SuppressWarnings("unchecked")
	protected Collection<Pojo> listaDocumentosSpedContribuicao(String campoData, Filial filial, Periodo periodo, ModeloNotaFiscal... modelos) {
		Criteria crit = criaCriterioEscriturados(campoData, filial, periodo, modelos);
		crit.add(Restrictions.eq("oper.geraSPEDContribuicoes", true));
		crit.add(Restrictions.or(Restrictions.isNull("pojo.serie"), Restrictions.ne("pojo.serie", "D")));
		return crit.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY).list();
	}

	private Criteria criaCriterioEscriturados(String campoData, Filial filial, Periodo periodo, ModeloNotaFiscal... modelos) {
		Criteria crit = getSessao().createCriteria(getPersistentClass(), "pojo")
				.createAlias("pojo.notaFiscalEletronica", "nfe", Criteria.LEFT_JOIN)
				.createAlias("pojo.operacao", "oper");
		AtsCriterionFactory crits = new AtsCriterionFactory()
				.periodoOpcional("pojo." + campoData, periodo)
				.igual("pojo.filial", filial);
		if (!NullUtil.isEmpty(modelos)) {
			crits.dentre("pojo.modeloNotaFiscal", (Object[]) modelos);
		}
		crit.add(crits.criterio());
		crit.add(Restrictions.or(Restrictions.in("nfe.statusInterno", STATUS_ESCRITURADOS), Restrictions.eq("pojo.notaManual", true)));
		return crit;
	}

	/**
	 * Documents issued in the period of the filter at its branch; both are optional.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> listaDocumentosSintegra(SintegraFilter filtro) {
		return criaCriterio("pojo")
				.add(new AtsCriterionFactory().periodoOpcional("pojo.dataEmissao", filtro.getPeriodo()).igualOpcional("pojo.filial", filtro.getFilial()).criterio())
				.setFlushMode(FlushMode.MANUAL)
				.list();
	}

	/**
	 * Loads the note items of the given ids, in the order of the ids; ids of missing items are
	 * skipped.
	 */
	@SuppressWarnings("unchecked")
	protected List<ItemNota> buscaItemsNota(List<Long> ids) {
		if (NullUtil.isEmpty(ids)) {
			return new ArrayList<ItemNota>();
		}
		List<ItemNota> itens = getSessao().createCriteria(ItemNota.class).add(Restrictions.in("id", ids)).list();
		Map<Long, ItemNota> porId = new HashMap<Long, ItemNota>();
		for (ItemNota item : itens) {
			porId.put(item.getId(), item);
		}
		List<ItemNota> ordenados = new ArrayList<ItemNota>();
		for (Long id : ids) {
			if (porId.containsKey(id)) {
				ordenados.add(porId.get(id));
			}
		}
		return ordenados;
	}

	@Override
	public Pojo buscaDocumento(String numero, String serie) {
		return primeiro(criaCriterio("pojo").add(new AtsCriterionFactory().igual("pojo.numero", numero).igualOpcional("pojo.serie", serie).criterio()));
	}

	@Override
	public Pojo buscaDocumento(Filial filial, String numero, String serie, Pessoa emitente) {
		return primeiro(criaCriterio("pojo").add(new AtsCriterionFactory().igual("pojo.filial", filial).igual("pojo.numero", numero)
				.igualOpcional("pojo.serie", serie).igualOpcional("pojo.pessoa", emitente).criterio()));
	}

	/**
	 * The document of the given number and series whose person is the legal entity of the CNPJ.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaDocumentoCnpjEmitente(String cnpj, String numero, String serie) {
		List<Pojo> lista = getSessao().createQuery("select pojo from " + getPersistentClass().getName() + " pojo, Juridica jur "
				+ "where jur.id = pojo.pessoa.id and jur.cnpj = :cnpj and pojo.numero = :numero and pojo.serie = :serie order by pojo.id desc")
				.setParameter("cnpj", cnpj).setParameter("numero", numero).setParameter("serie", serie)
				.setMaxResults(1).list();
		return lista.isEmpty() ? null : lista.get(0);
	}

	/**
	 * The latest document whose electronic note has the access key, restricted to the given
	 * statuses when any is given.
	 */
	@Override
	public Pojo buscaDocumentoChave(String chave, StatusInternoNFe... status) {
		Criteria crit = criaCriterio("pojo").createAlias("pojo.notaFiscalEletronica", "nfe").add(Restrictions.eq("nfe.chaveAcesso", chave));
		if (!NullUtil.isEmpty(status)) {
			crit.add(Restrictions.in("nfe.statusInterno", status));
		}
		return primeiro(crit);
	}

	@Override
	public Pojo buscaDocumentoChaveNumero(String chave, String numero) {
		return primeiro(criaCriterio("pojo").createAlias("pojo.notaFiscalEletronica", "nfe")
				.add(Restrictions.eq("nfe.chaveAcesso", chave)).add(Restrictions.eq("pojo.numero", numero)));
	}

	@Override
	public StatusInternoNFe statusDocumento(Long id) {
		return (StatusInternoNFe) criaCriterio("pojo").createAlias("pojo.notaFiscalEletronica", "nfe")
				.add(Restrictions.idEq(id)).setProjection(Projections.property("nfe.statusInterno"))
				.setFlushMode(FlushMode.MANUAL).uniqueResult();
	}

	/**
	 * Ids of the documents whose electronic note is authorized or cancelled and was not made
	 * available in that status yet, oldest first.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Long> listaIdsEnviosPendentes() {
		return criaCriterio("pojo").createAlias("pojo.notaFiscalEletronica", "nfe")
				.add(Restrictions.in("nfe.statusInterno", new Object[] { StatusInternoNFe.AUTORIZADA, StatusInternoNFe.CANCELADA }))
				.add(Restrictions.or(Restrictions.isNull("nfe.statusDisponibilizado"), Restrictions.neProperty("nfe.statusDisponibilizado", "nfe.statusInterno")))
				.setProjection(Projections.id()).addOrder(Order.asc("pojo.id"))
				.setFlushMode(FlushMode.MANUAL).list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> listaNotas(Collection<Filial> filiais, Periodo periodo, StatusInternoNFe... status) {
		Criteria crit = criaCriterio("pojo").add(new AtsCriterionFactory().periodoOpcional("pojo.dataEmissao", periodo).criterio());
		if (!NullUtil.isEmpty(filiais)) {
			crit.add(Restrictions.in("pojo.filial", filiais));
		}
		if (!NullUtil.isEmpty(status)) {
			crit.createAlias("pojo.notaFiscalEletronica", "nfe").add(Restrictions.in("nfe.statusInterno", status));
		}
		return crit.addOrder(Order.asc("pojo.dataEmissao")).addOrder(Order.asc("pojo.id")).list();
	}

	@Override
	public Long contaNotas(Filial filial, Periodo periodo, StatusInternoNFe... status) {
		Criteria crit = criaCriterio("pojo").createAlias("pojo.notaFiscalEletronica", "nfe")
				.add(new AtsCriterionFactory().igualOpcional("pojo.filial", filial).periodoOpcional("pojo.dataEmissao", periodo).criterio());
		if (!NullUtil.isEmpty(status)) {
			crit.add(Restrictions.in("nfe.statusInterno", status));
		}
		return (Long) crit.setProjection(Projections.rowCount()).setFlushMode(FlushMode.MANUAL).uniqueResult();
	}

	/**
	 * Year, month and total of the notes of the branch in the period that were not cancelled, one
	 * row per month in order.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Object[]> listaTotaisMensais(Filial filial, Periodo periodo) {
		return getSessao().createQuery("select year(pojo.dataEmissao), month(pojo.dataEmissao), sum(tot.valorTotalNota) from "
				+ getPersistentClass().getName() + " pojo join pojo.valorNF vnf join vnf.totalNF tot "
				+ "where pojo.filial = :filial and pojo.dataEmissao between :inicio and :fim and (pojo.cancelada is null or pojo.cancelada = false) "
				+ "group by year(pojo.dataEmissao), month(pojo.dataEmissao) order by year(pojo.dataEmissao), month(pojo.dataEmissao)")
				.setParameter("filial", filial).setParameter("inicio", periodo.getDataInicio()).setParameter("fim", periodo.getDataFinal())
				.setFlushMode(FlushMode.MANUAL).list();
	}

	/**
	 * For each stock movement that came from a note item, the kind, number and series of its
	 * note, as "NF 123/001"; movements of other origins are absent from the map.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Map<Long, String> retornaDocumentoRelacMovEstoque(List<Long> idsMovimentos) {
		Map<Long, String> retorno = new LinkedHashMap<Long, String>();
		if (NullUtil.isEmpty(idsMovimentos)) {
			return retorno;
		}
		List<Object[]> linhas = getSessao().createQuery("select rel.movimentoEstoque.id, doc.numero, doc.serie from ItemNotaEntradaEstoque rel "
				+ "join rel.itemNota it join it.nota doc where rel.movimentoEstoque.id in (:ids)")
				.setParameterList("ids", idsMovimentos).setFlushMode(FlushMode.MANUAL).list();
		for (Object[] linha : linhas) {
			retorno.put((Long) linha[0], new StringBuilder("NF ").append(linha[1]).append('/').append(NullUtil.stringNotNull((String) linha[2])).toString());
		}
		return retorno;
	}

	/**
	 * Every audited state of the electronic note, oldest first; empty for a note never saved.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<NotaFiscalEletronica> listaRevisoesNFe(NotaFiscalEletronica nfe) {
		if (nfe == null || nfe.getId() == null) {
			return Collections.emptyList();
		}
		return AuditReaderFactory.get(getSessao()).createQuery()
				.forRevisionsOfEntity(NotaFiscalEletronica.class, true, false)
				.add(AuditEntity.id().eq(nfe.getId()))
				.addOrder(AuditEntity.revisionNumber().asc())
				.getResultList();
	}

	/**
	 * The row of the state for the code in force on the date, the most recent validity first; an
	 * exception code is not considered.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public TabelaIBPT buscaTabelaIBPT(Estado estado, Integer codigo, TipoCodigoTabelaIBPT tabela, Date data) {
		List<TabelaIBPT> lista = getSessao().createCriteria(TabelaIBPT.class, "tab")
				.add(new AtsCriterionFactory().igual("tab.estado", estado).igual("tab.codigo", codigo).igual("tab.tabela", tabela).criterio())
				.add(Restrictions.or(Restrictions.isNull("tab.vigenciaInicio"), Restrictions.le("tab.vigenciaInicio", data)))
				.addOrder(Order.desc("tab.vigenciaInicio")).addOrder(Order.desc("tab.id"))
				.setMaxResults(1).setFlushMode(FlushMode.MANUAL).list();
		return lista.isEmpty() ? null : lista.get(0);
	}

	/**
	 * The highest number among the notes the branch issued itself (outgoing and own incoming
	 * documents) in the series; null when there is none. The numbers of own notes are numeric.
	 */
	@Override
	public Long maiorNumeroProprio(Filial filial, String serie) {
		return (Long) getSessao().createQuery("select max(cast(doc.numero as long)) from DocumentoFiscal doc "
				+ "where doc.filial = :filial and doc.serie = :serie and (doc.class = DocumentoSaida or doc.class = DocumentoProprioEntrada)")
				.setParameter("filial", filial).setParameter("serie", serie)
				.setFlushMode(FlushMode.MANUAL).uniqueResult();
	}

	@SuppressWarnings("unchecked")
	private Pojo primeiro(Criteria crit) {
		List<Pojo> lista = crit.addOrder(Order.desc("pojo.id")).setMaxResults(1).list();
		return lista.isEmpty() ? null : lista.get(0);
	}
}
