/*
 * Data access for CST records on the Hibernate base DAO. The two ordered-list hooks depend on each
 * other: the FROM clause left-joins the entry and exit CFOP collections under the aliases the
 * filter step uses. Other methods look records up by code or id and build key/value lists of a
 * CST's entry CFOPs. An ECF sync flow reads a version, fetches rows by version and last id, loads
 * chosen ids, and flags them with a bulk update.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.CSTDAO;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.filtro.CSTFilter;
import com.ats.basico.model.pojo.itemestoque.enumeration.ProcedenciaDestino;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class CSTDAOImpl<Pojo extends CST>
		extends HibernateGenericDAO<Pojo, Long>
		implements CSTDAO<Pojo> {

	private static final long serialVersionUID = -2717178119094019403L;
	
	@Override
	public Collection<ChaveValor> listaChaveValorAtivos(String campoChave, String campoValor) {
		// Same key/value listing as the base method, limited to rows with ativo true.
		return listaChaveValor(campoChave, campoValor, new Criterion[] {Restrictions.eq("ativo", true)});
	}	
	
	@Override
    public void montaFiltrosListaOrdenada(AtsHqlBuilder hqlBuilder, Filter filtro, String[] ordem) {
        super.montaFiltrosListaOrdenada(hqlBuilder, filtro, ordem);
        if (filtro != null && filtro instanceof CSTFilter) {
            CSTFilter filter = (CSTFilter) filtro;
            hqlBuilder.textoSemelhanteOpcional("pojo.codigoCST", filter.getCst())
                .igualOpcional("pojo.codigoDAPI", filter.getDapi())
                .igualOpcional("pojo.ativo", filter.getAtivo());
            // A CST matches when the CFOP appears in either its entry or its exit collection. The
            // left joins keep CSTs without CFOPs in the list when this filter is not set.
            if (filter.getCfop() != null) {
                hqlBuilder.disjuncao()
                    .igual("cfopsEntrada", filter.getCfop())
                    .igual("cfopsSaida", filter.getCfop());
            }
        }
    }	
	
	@Override
	protected void montaClausulaFromListaOrdenada(StringBuilder hql, Filter filtro, String[] ordem) {
		super.montaClausulaFromListaOrdenada(hql, filtro, ordem);
		// These aliases must be in the FROM clause before the filter step refers to them. Renaming
		// either one breaks the disjunction in montaFiltrosListaOrdenada.
		hql.append("left join pojo.cfopsEntrada cfopsEntrada\n");
		hql.append("left join pojo.cfopsSaida cfopsSaida\n");
	}
    
    @Override
    public Boolean isCSTRepetido(Pojo pojo) {
        AtsCriterionFactory criterion = new AtsCriterionFactory()
                .igual("codigoCST", pojo.getCodigoCST())
                .diferenteOpcional("id", pojo.getId());
        
        return verificaExistencia(criterion.criterios());
    }

	@Override
	public List<ChaveValor<String, String>> chaveValorCfopsEntrada(Long cstId, ProcedenciaDestino procedenciaDestino) {		
		return chaveValorCfopsEntrada(cstId, procedenciaDestino, null); //null: todos (devolução e não devolução)
	}

	@Override
	public List<ChaveValor<String, String>> chaveValorCfopsEntrada(Long cstId, ProcedenciaDestino procedenciaDestino, Boolean devolucao) {
		// No query runs when NullUtil.longNotNull maps the id to zero or less; an empty list comes
		// back instead.
		if (NullUtil.longNotNull(cstId) <= 0l) {
			return Collections.emptyList();
		}
		
		// The alias inner-joins the CST's entry CFOPs. devolucao and procedenciaDestino narrow the
		// rows only when given. Each row projects the CFOP code and description, which
		// DAOUtil.transformaEmChaveValor turns into a ChaveValor.
		Criteria criteria = criaCriterio("cst")
				.createAlias("cst.cfopsEntrada", "cfop")
				.add((new AtsCriterionFactory()
						.igual("cst.id", cstId)
						.igualOpcional("cfop.devolucao", devolucao)
						.igualOpcional("cfop.procedenciaDestino", procedenciaDestino)).criterio())
				.setProjection(
					Projections.projectionList()
					.add(Projections.property("cfop.cfop"))
					.add(Projections.property("cfop.descricao")))
				.setResultTransformer(DAOUtil.transformaEmChaveValor());
		return criteria.list();		
	}
	
	@Override
	 public Date versionCST(final Long idCST) {
		 //Recupera a versão do banco de dados
	     final Date data = (Date) criaCriterio()
       		 .setProjection(Projections.property("version"))
       		 .add(Restrictions.eq("id", idCST))
       		 .uniqueResult();
	       
	     // A missing row or a null version yields a fixed early date parsed from a string, so
	     // callers always get a non-null date.
	     return(data==null ? DateUtil.stringParaData("01/01/1950") : data);
	}
	
	@Override
	public List<Pojo> getCSTSParaSincronizacaoECF(final Date version, final Long ultimoIdSincronizado) {
	    // A row follows the cursor when its version, to the minute as it is sent, is later than the
	    // given one, or equal to it with an id above the last synced id. Ordering the same way keeps
	    // the sequence stable.
	    StringBuilder hql = new StringBuilder()
	            .append("Select classe ")
	            .append("From CST as classe ")
	            .append("Where classe.id is not null ")
	    		.append("And (date_trunc('minute', classe.version) > :version Or (date_trunc('minute', classe.version) = :version And classe.id > :id)) ")
	    		.append("Order by date_trunc('minute', classe.version) asc, classe.id asc ");

	    Query query = getSession().createQuery(hql.toString());

	    query.setParameter("version", DateUtil.somenteDataHoraMinuto(version));
	    query.setParameter("id", ultimoIdSincronizado);

	    return NullUtil.listNotNull(query.list());
	}
	
	@Override
    public Pojo buscaPeloCST(String cst) {
        Criteria criteria = criaCriterio();
        AtsCriterionFactory criterion = new AtsCriterionFactory()
                .igual("codigoCST", cst);            
        criterion.preenche(criteria);
        
        // One row at most, so uniqueResult does not throw on duplicate codes. It returns null when
        // nothing matches.
        return (Pojo) criteria.setMaxResults(1).uniqueResult();
    }
	
	@Override
	public List<Pojo> buscaCSTPeloIds(final Long[] idsSincronizar) {
        // DISTINCT_ROOT_ENTITY collapses root entities that joined fetches would otherwise repeat
        // once per joined row.
        final Criteria criteria = criaCriterio()
                .add((new AtsCriterionFactory().dentre("id", idsSincronizar)).criterio())
                .setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
        return NullUtil.listNotNull(criteria.list());       
    }
	
	@Override
    public void marcaComoSincronizadoECF(final Collection<Long> ids) {
        
        // Returning early avoids an update with an empty IN list.
        if (NullUtil.isEmpty(ids)) {
            return;
        }            
        
        final Query query = getSessao()
                .createQuery("UPDATE CST "
            		+ "SET sincronizadoECF = :sincronizadoECF  WHERE id in :ids                                 ");

        query.setParameter("sincronizadoECF", true);
        query.setParameterList("ids", ids);

        // A bulk HQL update writes straight to the database, so CST instances already loaded in
        // this session keep their old sincronizadoECF value.
        query.executeUpdate();
    }

	@Override
	public Integer quantidadeASincronizarECF(final Date version, final Long ultimoIdSincronizado) {
		// Counts the rows getCSTSParaSincronizacaoECF would list from the same cursor.
		Query query = getSession().createQuery("Select Count(classe.id) From CST as classe "
				+ "Where (date_trunc('minute', classe.version) > :version Or (date_trunc('minute', classe.version) = :version And classe.id > :id)) ");
		query.setParameter("version", DateUtil.somenteDataHoraMinuto(version));
		query.setParameter("id", ultimoIdSincronizado);
		return NullUtil.longNotNull((Long) query.uniqueResult()).intValue();
	}
}
