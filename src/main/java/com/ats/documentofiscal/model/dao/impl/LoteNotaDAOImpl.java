/*
 * Reads LoteNota lots through Hibernate, mixing raw HQL, Criteria queries and the
 * AtsCriterionFactory / AtsHqlBuilder helpers that turn optional filter values into restrictions.
 * Most queries join a lot to its documentos collection, so one lot can come back once per matching
 * document. Each method removes those repeats in its own way: a manual id map,
 * DISTINCT_ROOT_ENTITY, GROUP BY, or an id-only first query followed by paged loading.
 * listaMovimentosEstoque goes the other way, from an already loaded lot to the stock entries of
 * its note items.
 */
package com.ats.documentofiscal.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.documentofiscal.model.dao.LoteNotaDAO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoFiscalItem;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.enumeration.StatusConferenciaCegaLoteNota;
import com.ats.documentofiscal.model.pojo.filtro.ConsultaLoteNotaFilter;
import com.ats.documentofiscal.model.pojo.filtro.RecalculoPrecoCustoFilter;
import com.ats.estoque.model.pojo.ItemNotaEntradaEstoque;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class LoteNotaDAOImpl<Pojo extends LoteNota> extends HibernateGenericDAO<Pojo, Long>
    implements LoteNotaDAO<Pojo> {

    /*----------------------------------------*\
    |*				Atributos                 *|
    \*----------------------------------------*/

    private static final long serialVersionUID = -4506299338239395017L;

	@Override
	public Collection<Pojo> getLotesPorFilial(Filial filial) {
		// Filters only by branch, so finalized and open lots are both returned, newest id first.
		String hql = "from LoteNota l where (l.filial = :param1) order by id desc";	
		Query q = getSession().createQuery(hql);
		q.setEntity("param1", filial);
		return q.list();
	}

	public void evict(Pojo pojo) {
		super.evict(pojo);
	}
	
	/**
	 * Lists finalized lots of the branch; numLote must parse as a long when given, because
	 * Long.parseLong runs while the disjunction is built and non-numeric text throws
	 * NumberFormatException.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Collection<Pojo> getLotesPorFilial(Filial filial, String numLote, Periodo periodo, Fornecedor fornecedor) {
		Criteria criteria = criaCriterio();
		
		// createAlias makes inner joins, so lots without documents never match and a lot with
		// several documents yields one row per document.
		criteria.createAlias("documentos", "docs");
		criteria.createAlias("docs.pessoa", "fornec");
		
		AtsCriterionFactory crit = new AtsCriterionFactory()
				.igual("filial", filial)
				.igual("finalizado", true);
		
		// With a lot number, the match is on lot id or on document numero, tried both as typed and
		// as StringUtil.strZero(numLote, 9); supplier and period are ignored in that case.
		if(!NullUtil.isEmpty(numLote)) {
			crit.disjuncao()
				.igualOpcional("id", Long.parseLong(numLote))
				.igualOpcional("docs.numero",numLote)
				.igualOpcional("docs.numero",StringUtil.strZero(numLote, 9));
		}else {
			crit
				.igualOpcional("fornec",fornecedor);
			// The period matches either the lot entry date or any document's entry date.
			crit.disjuncao()
				.periodoOpcional("dataEntrada", periodo)
				.periodoOpcional("docs.dataEntrada", periodo);
		}
		crit.preenche(criteria);
		Order ordem = null;
		ordem = Order.desc("id");
		criteria.addOrder(ordem);
		
		// Drops repeated lots caused by the document join, keeping the id-descending order of
		// first appearance; the map serves only as a seen-set.
		List<Pojo> lista = new ArrayList<>(criteria.list());
		List<Pojo> resultado = new ArrayList<>();
		HashMap<Long, Pojo> map = new HashMap<>();
		for (Pojo pojo : lista) {
			if(!map.containsKey(pojo.getId())){
				map.put(pojo.getId(), pojo);
				resultado.add(pojo);
			}
		}
		
		 return resultado;
	}

	/**
	 * Open means finalizado is null or false; the supplier is matched through any of the lot's
	 * documents, and DISTINCT_ROOT_ENTITY folds the one-row-per-document result back to one lot
	 * each.
	 */
	@Override
	public List<Pojo> listaLotesAbertosFornecedor(Fornecedor fornecedor, Filial filial) {
		AtsCriterionFactory crit = new AtsCriterionFactory()
				.igual("doc.pessoa", fornecedor);
		crit.igual("filial", filial);
		crit.disjuncao()
			.nulo("lote.finalizado")
			.igual("lote.finalizado", false);
		return criaCriterio("lote")
				.createAlias("lote.documentos", "doc")
				.add(crit.criterio())
				.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY)
				.list();
	}

	@Override
	public List<LoteNota> realizaConsulta(ConsultaLoteNotaFilter filtro) {
		StringBuilder hqlString = new StringBuilder();
		// LEFT JOINs keep lots with no documents or no purchase order, as long as no filter on doc
		// or oc is set.
		hqlString.append("SELECT lote FROM LoteNota lote\t\t\t\t");
		hqlString.append("\tLEFT JOIN lote.documentos doc \t\t\t\t");
		hqlString.append("\tLEFT JOIN doc.ordemCompra oc\t     \t\t");
		
		AtsHqlBuilder hql = new AtsHqlBuilder();
		hql.igual("lote.filial", filtro.getFilial())
			.igualOpcional("lote.id", filtro.getCodigoLote())
			.semelhanteOpcional("doc.numero", filtro.getNumeroNota())
			.periodoOpcional("lote.dataEntrada", filtro.getDataEntrada())
			.igualOpcional("oc.codigo", filtro.getCodigoOC())
			.igualOpcional("doc.pessoa", filtro.getPessoa());
		// Only a true flag narrows the result; otherwise finalized and open lots are both
		// returned.
		if (filtro.getFinalizado())
			hql.igual("lote.finalizado", true);
		
		// Keeps lots having a document whose NotaEntradaMercadoria items reference the given item.
		if(filtro.getItem() != null) {
			Map<String, Object> param = new HashMap<String,Object>();
			param.put("pItem",filtro.getItem());
			hql.adicionaHQL(" doc.id IN (SELECT nota.id FROM NotaEntradaMercadoria nota LEFT JOIN nota.itens item WHERE item.item = :pItem)  ", param);
		}
		
		// CONFERENCIA_REALIZADA requires the flag to be false; any other status matches lots still
		// pending, where the flag is true or null.
		if(filtro.getStatusConferencia() != null) {			
			if(filtro.getStatusConferencia() == StatusConferenciaCegaLoteNota.CONFERENCIA_REALIZADA)
				hql.igual("pendenteConferenciaCega", false);
			else 
				hql.disjuncao().igual("pendenteConferenciaCega", true).nulo("pendenteConferenciaCega");
		}		

		if (!hql.toHQL().isEmpty()) {
			hqlString.append(new StringBuilder(" WHERE ").append(hql.toHQL()).toString());
		}
		
		// Collapses the rows multiplied by the joins to one per lot.
		hqlString.append(" GROUP BY lote.id ");
		hqlString.append(" ORDER BY lote.id DESC ");
		
		Query query = getSession().createQuery(hqlString.toString());
		
		// Binds every named parameter the builder collected while conditions were added.
		Map<String, Object> params = hql.getParams();
		if(params != null)
			for(Map.Entry<String, Object> en : params.entrySet())
				query.setParameter(en.getKey(), en.getValue());
		
		return query.list();
	}

	/**
	 * Returns the id of a lot containing the document, or null when none; setMaxResults(1) keeps
	 * uniqueResult from failing when more than one row matches.
	 */
	@Override
	public Long numeroLote(DocumentoEntrada documento) {
		return (Long) criaCriterio("ltn")
				.createAlias("ltn.documentos", "doc")
				.add(new AtsCriterionFactory().igual("doc", documento).criterio())
				.setProjection(Projections.property("ltn.id"))
				.setMaxResults(1)
				.uniqueResult();
	}

	/**
	 * Same lookup as numeroLote but returns the whole lot instead of its id.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaLotePorDocumento(DocumentoEntrada documento) {
		return (Pojo) criaCriterio("ltn")
				.createAlias("ltn.documentos", "doc")
				.add(new AtsCriterionFactory().igual("doc", documento).criterio())
				.setMaxResults(1)
				.uniqueResult();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> consultaRecalculo(RecalculoPrecoCustoFilter filtro) {
		// The first query collects only distinct lot ids, grouped, for the chosen branches with a
		// document in the optional entry period, so the document join cannot duplicate lots.
		List<Long> ids = (List<Long>) criaCriterio("ltn")
				.createAlias("ltn.documentos", "doc")
				.add(new AtsCriterionFactory()
						.dentre("ltn.filial", filtro.getFiliais())
						.periodoOpcional("doc.dataEntrada", filtro.getPeriodoEntrada())
						.criterio())
				.setProjection(Projections.groupProperty("ltn.id"))
				.list();
		
		// Busca os lotes encontrados em páginas de até 100 ids
		List<Pojo> lotes = new ArrayList<>(ids.size());
		// Loads lots in chunks so each IN list holds at most 100 ids; e.g. 250 ids run three
		// queries of 100, 100 and 50.
		for (List<Long> idsPagina : Iterables.partition(ids, 100)) {
			List<Pojo> lotesPagina = criaCriterio()
					.add(Restrictions.in("id", idsPagina))
					.list();
			lotes.addAll(lotesPagina);
		}
		
		return lotes;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<ItemNotaEntradaEstoque> listaMovimentosEstoque(LoteNota lote) {
		// Obtém os ids dos itens de nota dos documentos do lote
		List<Long> idsDocumentos = new ArrayList<>();
		// Only DocumentoFiscalItem documents carry item lists; other document types add no ids.
		for (DocumentoEntrada doc : lote.getDocumentos()) {
			if (doc instanceof DocumentoFiscalItem) {
				Collection<ItemNota> itensNota = ((DocumentoFiscalItem)doc).getItens();
				idsDocumentos.addAll(PersistentUtil.coletaIds(itensNota));
			}
			PersistentUtil.coletaIds(lote.getDocumentos());
		}
		// Returns early so the query never runs with an empty IN list; a lot without item-bearing
		// documents yields an empty list.
		if (NullUtil.isEmpty(idsDocumentos)) {
			return Collections.emptyList();
		}
		
		return getSessao()
			.createCriteria(ItemNotaEntradaEstoque.class, "ins")
			.add(Restrictions.in("ins.itemNota.id", idsDocumentos))
			.list();
	}
}
