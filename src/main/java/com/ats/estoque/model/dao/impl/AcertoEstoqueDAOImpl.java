/*
 * Hibernate data access for stock adjustments (AcertoEstoque) and their serial-number rows; it
 * also produces grouped DocumentoAcertoEstoque summaries through the HibernateGroupedDAO base.
 * Serial handling works in two steps. First, listaSeriaisExcluidos finds the stored serials of an
 * adjustment whose ids are no longer in its in-memory list. Then salvaRelacoesSeriais deletes
 * those before saving the current ones. Report and grouped queries turn filter fields into HQL or
 * Criteria restrictions and map the adjustment kind onto TipoMovEstoque ENTRADA_ES or SAIDA_ES.
 * Two overridden hooks adapt the base paginated listing to DocumentoAcertoEstoqueFilter.
 */
package com.ats.estoque.model.dao.impl;

import com.ats.estoque.model.dao.AcertoEstoqueDAO;
import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.AcertoEstoqueSerial;
import com.ats.estoque.model.pojo.enumeration.TipoAcertoEstoque;
import com.ats.estoque.model.pojo.enumeration.TipoRelatorioMovimento;
import com.ats.estoque.model.pojo.filtro.DocumentoAcertoEstoqueFilter;
import com.ats.estoque.model.pojo.filtro.RelatorioEntradasSaidasFilter;
import com.ats.estoque.model.pojo.filtro.enumeration.TipoPeriodoAcertoEstoque;
import com.ats.estoque.model.pojo.query.DocumentoAcertoEstoque;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.model.dao.impl.HibernateGroupedDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.pojo.enumeration.TipoOrdenacao;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

@SuppressWarnings("unchecked")
public class AcertoEstoqueDAOImpl extends HibernateGroupedDAO<AcertoEstoque, DocumentoAcertoEstoque, Long> implements AcertoEstoqueDAO<AcertoEstoque, DocumentoAcertoEstoque> {

	@Override
	public Collection<AcertoEstoqueSerial> listaSeriais(AcertoEstoque pojo) {
		// Returns null rather than an empty collection for a null or unsaved adjustment, since one
		// without an id has no stored serials to find.
		if(pojo != null && pojo.getId() != null){
			Criteria crit = getSessao().createCriteria(AcertoEstoqueSerial.class);
			crit.add(Restrictions.eq("acertoEstoque.id", pojo.getId()));
			return crit.list();
		}
		
		return null;
	}

	@Override
	public Collection<AcertoEstoqueSerial> listaSeriaisExcluidos(AcertoEstoque pojo) {
		if(pojo != null && pojo.getId() != null){
			Criteria crit = getSessao().createCriteria(AcertoEstoqueSerial.class);
			crit.add(Restrictions.eq("acertoEstoque.id", pojo.getId()));
			// With no serials in memory the query stays unrestricted, so every stored serial of
			// the adjustment is reported as excluded.
			if(!NullUtil.isEmpty(pojo.getSeriais())) {
				//Obtem a lista de ids dos seriais mantidos, que ficam fora da exclusao
				Collection<Long> listaIds = new ArrayList<>();
				for(AcertoEstoqueSerial serial: pojo.getSeriais()){
					// Only positive ids are kept out of the result; serials without an id are not
					// stored yet. Example: stored ids 10, 11, 12 with in-memory serials 10 and one
					// new serial give 11 and 12 as excluded.
					if(serial.getId() != null && serial.getId() > 0)
						listaIds.add(serial.getId());
				}
				// The NOT IN is added only when at least one id remains, so an empty IN list never
				// reaches the query.
				if(!NullUtil.isEmpty(listaIds)) {
					crit.add(Restrictions.not(Restrictions.in("id", listaIds)));
				}
			}
			return crit.list();
		}
		
		return null;
	}
	
		@Override
	public Collection<AcertoEstoque> retornaAcertoEstoqueFiltrados(final RelatorioEntradasSaidasFilter filtro){
		final StringBuilder hql = new StringBuilder()
				.append("SELECT acerto FROM AcertoEstoque acerto \t")
				.append("JOIN acerto.item it \t\t\t\t\t\t")
					;	
		// Conditions and their named parameters accumulate in this builder and are read back
		// through toHQL and getParams below, so both must come from this same instance.
		final AtsHqlBuilder atsHql = new AtsHqlBuilder();
		
		//aplicando filtro
		atsHql
			.entreOpcional("acerto.dataAcerto", filtro.getPeriodo().getDataInicio(), filtro.getPeriodo().getDataFinal())
			.dentre("acerto.usuario", filtro.getUsuario())
			.dentre("acerto.filial", filtro.getFiliais());
			
		// For report types other than ENTRADAS and SAIDAS no movement-type condition is added, so
		// both directions are listed.
		if(filtro.getTipoRelatorio() == TipoRelatorioMovimento.ENTRADAS){
			atsHql.igual("acerto.tipoMovEstoque", TipoMovEstoque.ENTRADA_ES);
		}else if(filtro.getTipoRelatorio() == TipoRelatorioMovimento.SAIDAS){
			atsHql.igual("acerto.tipoMovEstoque", TipoMovEstoque.SAIDA_ES);
		}
		
		hql.append(" WHERE ").append(atsHql.toHQL());
		
		//ordenacao
		hql.append(" ORDER BY acerto.documento, ");
		
		// The ordering value is compared through toString; anything other than CODIGO falls back
		// to description, always after ordering by document.
		if(filtro.getOrdenaProduto().toString().equals("CODIGO")){
			hql.append(" it.codigo ");
		}else{
			hql.append(" it.descricao ");
		}
		
		final Query query = getSessao().createQuery(hql.toString());
		final Map<String, Object> params = atsHql.getParams();
		
		if(params != null){
			for(final Map.Entry<String, Object> en : params.entrySet()){
				query.setParameter(en.getKey(), en.getValue());
			}
		}
		
		final List<AcertoEstoque> retorno = new ArrayList<AcertoEstoque>(query.list());
		
		return retorno;
	}

	/* DAO agrupado por documento e data de movimento, paginado e filtrado */
	
	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {
		super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);
		
		if(filtro != null){
			if(filtro instanceof DocumentoAcertoEstoqueFilter){
				final DocumentoAcertoEstoqueFilter filter = (DocumentoAcertoEstoqueFilter)filtro;

				hqlBuilder.periodoOpcional("dataAcerto", filter.getDataMovimento());
				// AMBOS adds an IN over the two directions, so rows with any other TipoMovEstoque
				// are left out; a null type adds no condition.
				if(filter.getTipoAcertoEstoque() == TipoAcertoEstoque.ENTRADA){
					hqlBuilder.igual("tipoMovEstoque", TipoMovEstoque.ENTRADA_ES);
				}else if(filter.getTipoAcertoEstoque() == TipoAcertoEstoque.SAIDA){
					hqlBuilder.igual("tipoMovEstoque", TipoMovEstoque.SAIDA_ES);
				}else if(filter.getTipoAcertoEstoque() == TipoAcertoEstoque.AMBOS){
					hqlBuilder.dentre("tipoMovEstoque", new Object[]{TipoMovEstoque.ENTRADA_ES, TipoMovEstoque.SAIDA_ES});
				}
			}
		}
	}

	@Override
	protected void montaClausulaFromListaOrdenada(StringBuilder hql, Filter filtro, String[] ordem) {
		// For document filters the paginated list selects distinct AcertoEstoque rows under the
		// alias pojo instead of the base FROM clause, and ordem is not used in that branch.
		if(filtro != null && filtro instanceof DocumentoAcertoEstoqueFilter){
			hql.append("select distinct(pojo) from AcertoEstoque pojo ");
		}else{
			super.montaClausulaFromListaOrdenada(hql, filtro, ordem);
		}
	}
	
	@Override
    public void salvaRelacoesSeriais(AcertoEstoque pojo) {
		
		// Deletion comes before saving. Precondition: pojo is non-null and has an id, since
		// listaSeriaisExcluidos returns null otherwise and this loop iterates its result directly.
		Collection<AcertoEstoqueSerial> excluidos = listaSeriaisExcluidos(pojo);
		for (AcertoEstoqueSerial excl : excluidos) {
			getHibernateTemplate().delete(excl);
		}
		
		if(!NullUtil.isEmpty(pojo.getSeriais())){
			for(AcertoEstoqueSerial relacao: pojo.getSeriais()){
				// Linking each serial back to the adjustment gives new serials the owner reference
				// that the exclusion query filters on.
				relacao.setAcertoEstoque(pojo);
				getHibernateTemplate().save(relacao);
			}
		}
    }
	
	@Override
	public List<DocumentoAcertoEstoque> listaDadosConsulta(DocumentoAcertoEstoqueFilter filtro) {

		Criteria cri = getSessao().createCriteria(getPersistentClass()).createAlias("filial", "filial");

		// The base class supplies the grouping projection; the loop below appends a groupProperty
		// for every column with a campo, so sort columns are part of the grouping.
		ProjectionList list = (ProjectionList) montaProjectionGrupo();
		
		final AtsCriterionFactory filtragem = new AtsCriterionFactory();
		
		// When a documento is given, the period and branch list are ignored, and only the document
		// and the movement type narrow the search.
		if(filtro.getDataMovimento() != null && NullUtil.stringNotNull(filtro.getDocumento()).isEmpty()){
			if(filtro.getTipoPeriodoAcertoEstoque().equals(TipoPeriodoAcertoEstoque.DATA_ACERTO))
				filtragem.periodoDataHoraOpcional("dataAcerto", filtro.getDataMovimento());
			else
				filtragem.periodoDataHoraOpcional("version", filtro.getDataMovimento());
		}	
		if(filtro.getFiliais() != null && filtro.getFiliais().length > 0 && NullUtil.stringNotNull(filtro.getDocumento()).isEmpty()){
			filtragem.dentre("filial", filtro.getFiliais());
		}
		
		// Unlike the paginated hook, AMBOS or a null type adds no condition here, so all movement
		// types are listed.
		if(filtro.getTipoAcertoEstoque() == TipoAcertoEstoque.ENTRADA){
			filtragem.igual("tipoMovEstoque", TipoMovEstoque.ENTRADA_ES);
		}else if(filtro.getTipoAcertoEstoque() == TipoAcertoEstoque.SAIDA){
			filtragem.igual("tipoMovEstoque", TipoMovEstoque.SAIDA_ES);
		}
		
		filtragem.igualOpcional("documento", filtro.getDocumento());
	
		filtragem.preenche(cri);
			
		// Columns without a campo are skipped; a column whose ordenacao is neither ascending nor
		// descending is still grouped but not sorted.
		for (SearchFilterColumn col : NullUtil.listNotNull(filtro.getColunas())) {
			if (col != null && !NullUtil.isEmpty(col.getCampo())) {
				if (TipoOrdenacao.ASCENDENTE.equals(col.getOrdenacao())) {
					cri.addOrder(Order.asc(col.getCampo()));
				} else if (TipoOrdenacao.DESCENDENTE.equals(col.getOrdenacao())) {
					cri.addOrder(Order.desc(col.getCampo()));
				}
				list.add(Projections.groupProperty(col.getCampo()));
			}
		}
		
		cri.setProjection(list);
		
		List<DocumentoAcertoEstoque> lista = new ArrayList<DocumentoAcertoEstoque>();
		
		List result = cri.list();
		for (Object o : result) {
			DocumentoAcertoEstoque doc = this.montaGrupo(o);
			PersistentUtil.inicializa(doc.getFilial());
			lista.add(doc);
		}
	
		return lista;
	}
	
	@Override
	public Map<Long, String> retornaDocumentoRelacMovEstoque(List<Long> idsRelacMovEstoque) {
		
		// A null or empty id list returns an empty map without querying, which also keeps the IN
		// clause below from being empty.
		if(NullUtil.isEmpty(idsRelacMovEstoque)) {
			return new HashMap<Long, String>();
		}
		String idsRelacMovEst = "";
		// Builds a comma-separated id text that is placed directly into the IN clause. For
		// example, ids 5, 8 and 13 give "5, 8, 13".
		for (Long id : NullUtil.collectionNotNull(idsRelacMovEstoque)) {
			if(!NullUtil.isEmpty(idsRelacMovEst)){
				idsRelacMovEst = new StringBuilder(idsRelacMovEst).append(", ").append(id).toString();
			}else{
				idsRelacMovEst = new StringBuilder().append(id).toString();
			}
		}
		
		
		String hql = new StringBuilder()
			.append("Select acertEstMov.id as idRelacMovEst,				").append("\t\t\t\t\t\t\t\t\t\n")
			.append("\t\tacerto.documento as documento					").append("\t\t\t\t\t\t\t\t\t\t\n")
			.append("from AcertoEstoqueMovimento acertEstMov				").append("\t\t\t\t\t\t\t\t\t\n")
			.append("\t\tleft join acertEstMov.acerto acerto	").append("\t\t\t\t\t\t\t\t\t\n")
			.append("where acertEstMov.id in (").append(idsRelacMovEst).append(")	").append("\t\t\t\t\t\t\t\n")
			.toString();
		
		
		// FlushMode.MANUAL keeps this read from flushing pending session changes before it runs.
		List<Object[]> retorno = this.getSessao().createQuery(hql).setFlushMode(FlushMode.MANUAL).list();
		Map<Long, String> mapRetorno = new HashMap<Long, String>();
		
		
		for (Object[] object : retorno) {
			mapRetorno.put((Long) object[0], NullUtil.stringNotNull((String) object[1]));
		}
		
		
		return mapRetorno;
	}
	
	/* Fim DAO agrupado por documento e data de movimento, paginado e filtrado */
}
