/*
 * Finds price rows of TabelaPrecoItemTelefonia through the session from getSessao, using Hibernate
 * Criteria, HQL and the framework criterion factory. The two PrecoAuxiliar lookups share the same
 * filter: regional, item, plan, price type, table type and either a given service or none, and
 * among rows whose period starts on or before the sale date they keep the newest. One returns only
 * that row's price as a double, the other the row itself. The collection query takes the newest
 * row per item, plan and table type up to a date, and listaPrecosOperadora lists rows whose period
 * equals the default minimum-to-maximum range.
 */
package com.ats.telefonia.model.dao.impl;

import com.ats.basico.model.pojo.enumeration.RegionalTelefonia;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.telefonia.model.dao.TabelaPrecoItemTelefoniaDAO;
import com.ats.telefoniapojo.model.pojo.TabelaPrecoItemTelefonia;
import com.ats.telefoniapojo.model.pojo.auxiliar.PrecoAuxiliar;
import com.ats.telefoniapojo.model.pojo.filter.AlteracaoPrecosOperadoraFilter;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.DistinctRootEntityResultTransformer;

/**
 * 
 * <p>
 * <b>Title:</b> TabelaPrecoItemTelefoniaDAOImpl.java
 * </p>
 * 
 * <p>
 * <b>Description:</b> Implementação do repositório de acesso a dado para o
 * objeto de negocio TabelaPrecoItemTelefonia.
 * </p>
 * 
 *
 */
public class TabelaPrecoItemTelefoniaDAOImpl<Pojo extends TabelaPrecoItemTelefonia>
        extends HibernateGenericDAO<Pojo, Long> implements
        TabelaPrecoItemTelefoniaDAO<Pojo>
{
	private static final long	serialVersionUID	= 140591119953132309L;

	public TabelaPrecoItemTelefoniaDAOImpl()
    {
        super();
    }

	/**
	 * {@inheritDoc}
	 */
    @Override
    public double buscaPrecoTelefonia(PrecoAuxiliar preco)
    {
        // An empty field becomes -1 so the id criteria below still get a value, while text that is
        // not a number makes Long.parseLong throw NumberFormatException.
        Long planotelefonia = NullUtil.isEmpty(preco.getPlanoTelefonia()) ? -1
                : Long.parseLong(preco.getPlanoTelefonia());
        Long tipoPreco = NullUtil.isEmpty(preco.getTipoPreco()) ? -1 : Long
                .parseLong(preco.getTipoPreco());
        Long tipoTabelaPrecoTelefonia = NullUtil.isEmpty(preco
                .getTipoTabelaPrecoTelefonia()) ? -1 : Long.parseLong(preco
                .getTipoTabelaPrecoTelefonia());

        // A non-empty regional must be the exact name of a RegionalTelefonia constant, or valueOf
        // throws IllegalArgumentException.
        RegionalTelefonia regional = NullUtil.isEmpty(preco.getRegional()) ? null : RegionalTelefonia
                        .valueOf(preco.getRegional());

        Criteria criteria = getSessao().createCriteria(getPersistentClass(), "tpi");
        criteria.createAlias("item", "it");
        // The left join keeps rows without a service, which the isNull branch below needs in order
        // to match them.
        criteria.createAlias("servico", "serv", Criteria.LEFT_JOIN);
        // With MANUAL flush mode the session does not flush pending changes before this query
        // runs, so unsaved edits in the session are not seen by it.
        criteria.setFlushMode(FlushMode.MANUAL);
        criteria.add(Restrictions.eq("tpi.regional", regional));
        
        // A non-empty item reference takes precedence, and the item id is used only when the
        // reference is empty.
        if (!NullUtil.isEmpty(preco.getReferenciaItem()))
        {
            criteria.add(Restrictions.eq("it.referencia", preco
                    .getReferenciaItem()));
        }
        else
        {
            criteria.add(Restrictions.eq("it.id", preco.getIdItem()));
        }
        // verificando se o periodo inicial da tabela de preco eh menor ou igual
        // a data de venda
        criteria.add(Restrictions.le("periodo.dataInicio", preco.getDataVenda()));
        criteria.add(Restrictions.eq("planoTelefonia.id", planotelefonia));
        criteria.add(Restrictions.eq("tipoPreco.id", tipoPreco));
        criteria.add(Restrictions.eq("tipoTabelaPrecoTelefonia.id", tipoTabelaPrecoTelefonia));
        if (NullUtil.isEmpty(preco.getServico()))
        {
        	criteria.add(Restrictions.isNull("tpi.servico"));
        }
        else
        {
        	criteria.add(Restrictions.eq("serv.id", Long.parseLong(preco.getServico())));
        }
        
        // Limiting to one row after sorting by start date descending picks the newest eligible
        // period: with start dates on day 1 (price 10) and day 60 (price 12) and a sale on day 45,
        // only the day-1 row passes the le test, so 10 is returned.
        criteria.setMaxResults(1);
        // The projection turns the result into an Object[] of price and start date, which is why
        // the price is read from index 0 below.
        criteria.setProjection(Projections.projectionList().add(
                Projections.groupProperty("preco")).add(
                Projections.groupProperty("periodo.dataInicio")));
        criteria.addOrder(Order.desc("periodo.dataInicio"));

        Object[] res = (Object[]) criteria.uniqueResult();
        // No matching row gives 0, and a null price goes through NullUtil.bigDecimalNotNull before
        // the conversion to double.
        return res == null ? 0 : NullUtil.bigDecimalNotNull((BigDecimal) res[0])
                .doubleValue();
    }

    /**
	 * {@inheritDoc}
     */
    @Override
    public TabelaPrecoItemTelefonia buscaTabelaPrecoItemTelefonia(
            PrecoAuxiliar preco)
    {

        // Unlike buscaPrecoTelefonia, empty fields get no -1 default here, so a null or empty
        // plan, price type or table type throws NumberFormatException.
        Long planotelefonia = Long.parseLong(preco.getPlanoTelefonia());
        Long tipoPreco = Long.parseLong(preco.getTipoPreco());
        Long tipoTabelaPrecoTelefonia = Long.parseLong(preco
                .getTipoTabelaPrecoTelefonia());

        Criteria criteria = getSessao().createCriteria(getPersistentClass(), "tpi");
        criteria.createAlias("item", "it");
        criteria.createAlias("servico", "serv", Criteria.LEFT_JOIN);
        criteria.setFlushMode(FlushMode.MANUAL);
        // A null regional makes valueOf throw NullPointerException.
        criteria.add(Restrictions.eq("tpi.regional", RegionalTelefonia.valueOf(preco.getRegional())));
        // Only the item reference is matched, with no fallback to the item id.
        criteria.add(Restrictions.eq("it.referencia", preco.getReferenciaItem()));
        // verificando se o periodo inicial da tabela de preco eh menor ou igual
        // a data de venda
        criteria.add(Restrictions.le("periodo.dataInicio", preco.getDataVenda()));
        criteria.add(Restrictions.eq("planoTelefonia.id", planotelefonia));
        criteria.add(Restrictions.eq("tipoPreco.id", tipoPreco));
        criteria.add(Restrictions.eq("tipoTabelaPrecoTelefonia.id", tipoTabelaPrecoTelefonia));
        if (NullUtil.isEmpty(preco.getServico()))
        {
        	criteria.add(Restrictions.isNull("tpi.servico"));
        }
        else
        {
        	criteria.add(Restrictions.eq("serv.id", 
        		Long.parseLong(preco.getServico())));
        }
        criteria.setMaxResults(1);
        criteria.addOrder(Order.desc("periodo.dataInicio"));

        @SuppressWarnings("unchecked")
		List<TabelaPrecoItemTelefonia> lista = criteria.list();
        TabelaPrecoItemTelefonia precoItem =  null;

        // When nothing matches, a new entity with price zero is returned, so callers always get an
        // object instead of null.
        if(lista!=null && lista.size()>0)
        {
        	precoItem = lista.get(0);
        }
        else
        {
        	precoItem = new TabelaPrecoItemTelefonia();
        	precoItem.setPreco(BigDecimal.ZERO);
        }
        return precoItem;
    }
    
    @SuppressWarnings("unchecked")
	@Override
    public List<TabelaPrecoItemTelefonia> buscaColecaoTabelaPrecoItemTelefonia(
    		Date data, String tipoTabelaPreco, RegionalTelefonia regional)
    {
		// busca o preco mais recente ate a data informada para cada item,
		// plano e tipo de tabela da regional
		String hqlUltimosPrecos = 
			"select t 										" +
			"								from 			" +
			"TabelaPrecoItemTelefonia t 					" +
			"inner join t.planoTelefonia p 					" +
			" inner join t.item i							" +
			"inner join t.tipoTabelaPrecoTelefonia tt 		" +
			"Where 	t.periodo.dataInicio <= :dataImp 	  	" +
			" And tt.id = :idTipoTabelaPreco				" +
			" And t.regional = :regional					" +
			" And exists(select max(t2.periodo.dataInicio), i2.id, p2.id, tt2.id " +
			"					from 													" +
			"TabelaPrecoItemTelefonia t2 												" +
			" inner join t2.planoTelefonia p2 											" +
			" inner join t2.item i2 													" +
			" inner join t2.tipoTabelaPrecoTelefonia tt2 								" +
			"Where 	t2.periodo.dataInicio <= :dataImp 								" +
			"And tt2.id = :idTipoTabelaPreco										" +
			"And t2.regional = :regional											" +
			" Group By i2.id, p2.id, tt2.id 										" +
			" Having tt.id = tt2.id 												" +
			"								And p.id = p2.id 						" +
			"								And i.id = i2.id 						" +
			"								And t.periodo.dataInicio = max(t2.periodo.dataInicio))  ";
		
		// The exists subquery groups rows with the same date, table type and regional filters by
		// item, plan and table type, and its HAVING clause ties the group to the outer row and
		// requires the outer start date to equal the group's maximum. For an item and plan with
		// rows starting on days 1 and 60 and a date of day 90, only the day-60 row is returned.
		// Two rows sharing that maximum start date are both returned.
		Query qry = getSessao().createQuery(hqlUltimosPrecos);
		// A non-numeric table type makes Long.parseLong throw NumberFormatException before the
		// query runs.
		qry.setLong("idTipoTabelaPreco", Long.parseLong(tipoTabelaPreco));
        // setDate binds the parameter as a date, so the time of day in the given value does not
        // take part in the comparison.
        qry.setDate("dataImp", data);
        qry.setParameter("regional", regional);
		
        return qry.list();

    }
    

	@SuppressWarnings("unchecked")
    @Override
    public List<Pojo> listaPrecosOperadora(AlteracaoPrecosOperadoraFilter filtro)
    {
		// Besides the filter fields, rows must have no service, an active plan and a period
		// exactly equal to DateUtil.MINIMO_PADRAO through DateUtil.MAXIMO_PADRAO.
		// DistinctRootEntityResultTransformer removes repeated root entities from the returned
		// list.
		return criaCriterio("tpr")
		.createAlias("tpr.planoTelefonia", "pln")
		.add(new AtsCriterionFactory()
			.igual("tpr.item", filtro.getItem())
			.igual("tpr.tipoTabelaPrecoTelefonia", filtro.getTipoTabela())
			.igual("tpr.tipoPreco", filtro.getTipoPreco())
			.igual("tpr.regional", filtro.getRegional())
			.igual("tpr.periodo.dataInicio", DateUtil.MINIMO_PADRAO)
			.igual("tpr.periodo.dataFinal", DateUtil.MAXIMO_PADRAO)
			.nulo("tpr.servico")
			.igual("pln.ativo", true)
			.criterio())
		.setResultTransformer(DistinctRootEntityResultTransformer.INSTANCE)
		.list();
    }
}
