/*
 * Hibernate data access for stock movements (MovimentoEstoque), each tied to a filial, an item and
 * a relacionamentoGrade and carrying the resulting estoque and prices. Movements are sequenced by
 * dataMovimento and then id. The Criteria lookups build their restrictions through
 * montaCriteriosMovimento and sort with montaOrdemPadrao, so the previous, last and following
 * movements all agree on that one (date, id) sequence. Reporting methods use HQL or native SQL
 * instead: Sintegra stock and price totals, batched stock lookups by product/grade/filial/date
 * keys, a per-filial product survey whose SQL comes from a resource file, and stock listings for
 * Magento synchronization. The injected AcessoService supplies the logged filial when the survey
 * filter names none.
 */
package com.ats.estoque.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGradeFilialData;
import com.ats.basico.model.pojo.itemestoque.auxiliar.EstoqueProduto;
import com.ats.estoque.model.dao.MovimentoEstoqueDAO;
import com.ats.estoque.model.pojo.InicioEstoqueMovimento;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.auxiliar.DadosLevProdPorFilialAux;
import com.ats.estoque.model.pojo.auxiliar.TotalEstoque;
import com.ats.estoque.model.pojo.auxiliar.TotalTipoMovimentacaoEstoque;
import com.ats.estoque.model.pojo.filtro.ConsultaLevProdPorFilialFilter;
import com.ats.estoque.model.pojo.query.MovimentoEstoqueFilter;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.model.util.ProjectionBuilder;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ResourceUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.magentosync.model.entity.EstoqueMagentoSync;
import com.ats.sintegra.model.pojo.enumeration.TipoDataCustoSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoDataEstoqueSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoPrecoSintegra;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.text.StrSubstitutor;
import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.hibernate.transform.BasicTransformerAdapter;
import org.hibernate.type.StandardBasicTypes;

public class MovimentoEstoqueDAOImpl<Pojo extends MovimentoEstoque> extends HibernateGenericDAO<Pojo, Long> implements MovimentoEstoqueDAO<Pojo> {

    private static final long serialVersionUID = 6946353190017655592L;

    /**
     * SQL template read once when the class initializes, from a resource beside this class;
     * buscaDadosLevProdPorFilial fills its whereItemNota, whereTransferencia and wherePedidoItem
     * placeholders before each run.
     */
    private static final String SQL_BUSCA_DADOS_LEV_PROD_FILIAL = ResourceUtil.resourceString(MovimentoEstoqueDAOImpl.class, "movimentoEstoqueDAO.buscaDadosLevProdPorFilial.sql");

    /**
     * Injected through setAcessoService and read only through getAcessoService, which throws while
     * it is still null; only buscaDadosLevProdPorFilial needs it, and only when the filter chooses
     * no filial.
     */
    private AcessoService<Permissao> acessoService;


    @Override
    public void atualizaMovimentos(Collection<Pojo> lista) {
        for (Pojo movimento : lista) {
            getHibernateTemplate().saveOrUpdate(movimento);
        }
    }

    @Override
    public Boolean existeMovimentoItem(Item item) {
        Criteria crit = criaCriterio();
        crit.setProjection(Projections.count("id"));
        crit.add(Restrictions.eq("item.id", item.getId()));
        // The count projection yields a Long, so unboxing it is how the answer is derived.
        if (((Long) crit.uniqueResult()) != 0) {
            return true;
        }
        return false;
    }

    @Override
    public Pojo buscaMovimentoAnterior(Pojo pojo) {
        naoNulosCriteriosMovimento(pojo.getFilial(), pojo.getItem(), pojo.getRelacionamentoGrade());
        List<Criterion> listaCrits = montaCriteriosMovimento(pojo.getFilial(), pojo.getItem(), pojo.getRelacionamentoGrade(), null, null);
        Criterion critData = Restrictions.eq("dataMovimento", pojo.getDataMovimento());
        // A strict lower id excludes pojo itself, so the result is never the movement passed in.
        Criterion critId = Restrictions.lt("id", pojo.getId());
        listaCrits.add(critData);
        listaCrits.add(critId);
        Order ordemId = Order.desc("id");
        Criterion[] crits = listaCrits.toArray(new Criterion[0]);
        // Sorting id descending makes the first element the closest lower id on the same date.
        List<Pojo> crit = listaPorCriterio(1, ordemId, crits);
        if (crit == null || crit.isEmpty()) {
            // Falling back to the date-based overload crosses to earlier days; its null result
            // means pojo is the first movement of its filial, item and grade.
            return buscaMovimentoAnterior(pojo.getFilial(), pojo.getItem(), pojo.getRelacionamentoGrade(), pojo.getDataMovimento());
        }
        return crit.iterator().next();
    }

    @Override
    public Pojo buscaMovimentoAnterior(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade, Date data) {
        naoNulosCriteriosMovimento(filial, item, relacionamentoGrade);
        List<Criterion> listaCrits = montaCriteriosMovimento(filial, item, relacionamentoGrade, null, null);
        Criterion critData = Restrictions.lt("dataMovimento", data);
        listaCrits.add(critData);
        // Date first and id second makes the single element the last one in montaOrdemPadrao's
        // sequence.
        Order[] ordens = { Order.desc("dataMovimento"), Order.desc("id") };
        Criterion[] crits = listaCrits.toArray(new Criterion[0]);
        List<Pojo> crit = listaPorCriterio(1, ordens, crits);
        if (crit == null || crit.isEmpty()) {
            return null;
        }
        return crit.iterator().next();
    }

    /**
     * Retorna o estoque do último movimento até a data informada, desconsiderando os movimentos de inventário.
     */
    @Override
    public Double buscaEstoqueAntesAcerto(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade, Date data) {
        // Unlike montaCriteriosMovimento, all three keys are dereferenced below, so item and
        // relacionamentoGrade must be non-null as well as filial.
        naoNulosCriteriosMovimento(filial, item, relacionamentoGrade);
        Criteria criteria = criaCriterio();
        criteria.add(Restrictions.le("dataMovimento", data));
        criteria.add(Restrictions.eq("filial.id", filial.getId()));
        criteria.add(Restrictions.eq("item.id", item.getId()));
        criteria.add(Restrictions.eq("relacionamentoGrade.id", relacionamentoGrade.getId()));
        // Both inventory movement types are excluded, so the value is the stock left by the last
        // ordinary movement dated on or before data; with none, 0.0 is returned.
        criteria.add(Restrictions.ne("tipoMovEstoque", TipoMovEstoque.ENTRADA_INVENTARIO.getCodigo()));
        criteria.add(Restrictions.ne("tipoMovEstoque", TipoMovEstoque.SAIDA_INVENTARIO.getCodigo()));
        criteria.addOrder(org.hibernate.criterion.Order.desc("dataMovimento")).addOrder(org.hibernate.criterion.Order.desc("id"));
        // Limiting to one row keeps uniqueResult from failing when several movements match.
        criteria.setMaxResults(1);
        MovimentoEstoque mov = (MovimentoEstoque) criteria.uniqueResult();
        if (mov == null) {
            return Double.valueOf(0.0D);
        }
        return mov.getEstoque();
    }

    @Override
    public Pojo buscaUltimoMovimento(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade) {
        Date data = buscaUltimaDataMovimento(filial, item, relacionamentoGrade);
        if (data == null) {
            return null;
        }
        Long id = buscaUltimoIdData(filial, item, relacionamentoGrade, data);
        return buscaPelaChave(id);
    }

    @Override
    public Pojo buscaUltimoMovimentoPeloProdutoId(Long idProduto) {
        Criteria criteria = getSessao().createCriteria(getPersistentClass());
        criteria.add(Restrictions.eq("item.id", idProduto));
        criteria.addOrder(Order.desc("dataMovimento")).addOrder(Order.desc("id"));
        criteria.setFirstResult(0);
        criteria.setMaxResults(1);
        // Manual flush keeps Hibernate from writing pending session changes before the query, so
        // the result reflects what is already in the database.
        criteria.setFlushMode(FlushMode.MANUAL);
        List<Pojo> movimentoEstoque = criteria.list();
        return CollectionUtil.primeiro(movimentoEstoque);
    }

    @Override
    public List<Pojo> listaMovimentos(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade, Date dataIni, Date dataFim) {
        List<Criterion> listaCrits = montaCriteriosMovimento(filial, item, relacionamentoGrade, dataIni, dataFim);
        Criterion[] crits = listaCrits.toArray(new Criterion[0]);
        Order[] ordem = montaOrdemPadrao();
        // Passes 0 for both maxResults and firstResult, the same values the shorter
        // listaMovimentosPosteriores overloads pass.
        return listaPorCriterio(0, 0, ordem, crits);
    }

    @Override
    public List<Pojo> listaMovimentosPosteriores(Pojo pojo) {
        return listaMovimentosPosteriores(pojo, 0, 0);
    }

    @Override
    public List<Pojo> listaMovimentosPosteriores(Pojo pojo, int maxResults, int firstResult) {
        naoNulosCriteriosMovimento(pojo.getFilial(), pojo.getItem(), pojo.getRelacionamentoGrade());
        List<Criterion> listaCrits = montaCriteriosMovimento(pojo.getFilial(), pojo.getItem(), pojo.getRelacionamentoGrade(), null, null);
        // Same day with id at least pojo's, or any later day; the >= keeps pojo in the result.
        // Example: for pojo id 9 on day 10, ids 9 and 12 of day 10 and all of day 11 qualify,
        // while id 7 of day 10 does not.
        Criterion critMesmoDia = Restrictions.and(Restrictions.eq("dataMovimento", pojo.getDataMovimento()), Restrictions.ge("id", pojo.getId()));
        Criterion critDiasSeguintes = Restrictions.gt("dataMovimento", pojo.getDataMovimento());
        listaCrits.add(Restrictions.or(critMesmoDia, critDiasSeguintes));
        Criterion[] crits = listaCrits.toArray(new Criterion[listaCrits.size()]);
        Order[] ordem = montaOrdemPadrao();
        return listaPorCriterio(maxResults, firstResult, ordem, crits);
    }

    @Override
    public List<Pojo> listaMovimentosPosteriores(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade, Date data) {
        return listaMovimentosPosteriores(filial, item, relacionamentoGrade, data, 0, 0);
    }

    @Override
    public List<Pojo> listaMovimentosPosteriores(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade, Date data, int maxResults, int firstResult) {
        naoNulosCriteriosMovimento(filial, item, relacionamentoGrade);
        // data goes in as dataIni with no end date, which gives an inclusive lower bound and no
        // upper bound.
        List<Criterion> listaCrits = montaCriteriosMovimento(filial, item, relacionamentoGrade, data, null);
        Criterion[] crits = listaCrits.toArray(new Criterion[0]);
        Order[] ordem = montaOrdemPadrao();
        return listaPorCriterio(maxResults, firstResult, ordem, crits);
    }

    /**
     * Only filial is checked here: a null filial raises NullPointerException before any query is
     * built.
     */
    protected void naoNulosCriteriosMovimento(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade) {
        if (filial == null) {
            throw new NullPointerException("Filial nula");
        }
    }

    /**
     * Returns a mutable list so callers can append their own criteria before turning it into an
     * array; null arguments add nothing, and dataIni and dataFim are inclusive.
     */
    protected List<Criterion> montaCriteriosMovimento(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade, Date dataIni, Date dataFim) {
        List<Criterion> lista = new ArrayList();
        if (filial != null) {
            lista.add(Restrictions.eq("filial.id", filial.getId()));
        }
        if (item != null) {
            lista.add(Restrictions.eq("item.id", item.getId()));
        }
        if (relacionamentoGrade != null) {
            lista.add(Restrictions.eq("relacionamentoGrade.id", relacionamentoGrade.getId()));
        }
        if (dataIni != null) {
            lista.add(Restrictions.ge("dataMovimento", dataIni));
        }
        if (dataFim != null) {
            lista.add(Restrictions.le("dataMovimento", dataFim));
        }
        return lista;
    }

    protected Order[] montaOrdemPadrao() {
        // Oldest first, with id breaking ties between movements on the same date;
        // buscaMovimentoAnterior and listaMovimentosPosteriores rely on this same sequence.
        return new Order[] { Order.asc("dataMovimento"), Order.asc("id") };
    }

    /**
     * Returns null when the filial, item and grade have no movement, since max over no rows is
     * null.
     */
    protected Date buscaUltimaDataMovimento(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade) {
        Criteria criteria = getSessao().createCriteria(getPersistentClass());
        criteria.setProjection(Projections.max("dataMovimento"));
        criteria.add(Restrictions.eq("filial.id", filial.getId()));
        criteria.add(Restrictions.eq("item.id", item.getId()));
        criteria.add(Restrictions.eq("relacionamentoGrade.id", relacionamentoGrade.getId()));
        criteria.setFlushMode(FlushMode.MANUAL);
        return (Date) criteria.uniqueResult();
    }

    /**
     * Called with the date found by buscaUltimaDataMovimento, so at least one row matches and the
     * highest id on that date comes back.
     */
    protected Long buscaUltimoIdData(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade, Date dataMovimento) {
        Criteria criteria = getSessao().createCriteria(getPersistentClass());
        criteria.setProjection(Projections.max("id"));
        criteria.add(Restrictions.eq("filial.id", filial.getId()));
        criteria.add(Restrictions.eq("item.id", item.getId()));
        criteria.add(Restrictions.eq("relacionamentoGrade.id", relacionamentoGrade.getId()));
        criteria.add(Restrictions.eq("dataMovimento", dataMovimento));
        criteria.setFlushMode(FlushMode.MANUAL);
        return (Long) criteria.uniqueResult();
    }

    @Override
    public Collection<TotalTipoMovimentacaoEstoque> totalizaPorTipo(MovimentoEstoqueFilter filtro) {
        Criteria crit = criaCriterio();
        crit.setProjection(Projections.projectionList().add(Projections.groupProperty("tipoMovEstoque")).add(Projections.sum("quantidade")));
        AtsCriterionFactory filtragem = new AtsCriterionFactory();
        // Filiais are turned into an array for dentre, the remaining filters are optional, and the
        // movement type is compared by its integer codigo.
        filtragem.dentre("filial", filtro.getFiliais() != null ? filtro.getFiliais().toArray() : null).igualOpcional("item", filtro.getItem()).igualOpcional("pessoa", filtro.getPessoa()).periodoDataHoraOpcional("dataMovimento", new Periodo(filtro.getDataInicio(), filtro.getDataFinal())).igualOpcional("relacionamentoGrade", filtro.getRelacionamentoGrade()).igualOpcional("tipoMovEstoque", filtro.getTipoMovEstoque() != null ? Integer.valueOf(filtro.getTipoMovEstoque().getCodigo()) : null);

        filtragem.preenche(crit);
        List<?> lista = crit.list();
        Collection<TotalTipoMovimentacaoEstoque> retorno = new ArrayList();
        for (Object o : lista) {
            Object[] linha = (Object[]) o;
            TotalTipoMovimentacaoEstoque val = new TotalTipoMovimentacaoEstoque();
            val.setTipoMovEstoque((Integer) linha[0]);
            val.setQuantidade((Double) linha[1]);
            retorno.add(val);
        }
        return retorno;
    }

    @Override
    protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {
        super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);
        if ((filtro == null) || (!(filtro instanceof MovimentoEstoqueFilter))) {
            return;
        }
        MovimentoEstoqueFilter filter = (MovimentoEstoqueFilter) filtro;
        hqlBuilder.igualOpcional("pojo.item", filter.getItem()).igualOpcional("relacionamentoGrade", filter.getRelacionamentoGrade())
                .dentre("filial", filter.getFiliais() != null ? filter.getFiliais().toArray() : null)
                .periodoDataHoraOpcional("dataMovimento", new Periodo(filter.getDataInicio(), filter.getDataFinal()));
    }

    @Override
    protected void montaOrderByPadraoDadosParaPaginacao(StringBuilder hql, String[] ordem, Filter filtro) {
        // Whatever ordem arrives is replaced by item description, grade description, date and id,
        // all ascending, before the parent writes the ORDER BY.
        ordem = new String[4];
        ordem[0] = "asc pojo.item.descricao";
        ordem[1] = "asc relacionamentoGrade.descricao";
        ordem[2] = "asc dataMovimento";
        ordem[3] = "asc id";
        super.montaOrderByPadraoDadosParaPaginacao(hql, ordem, filtro);
    }

    @Override
    public Boolean existeMovimentoItemInicioEstoque(Item item) {
        Criteria crit = criteriaExisteMovimentoItemInicioEstoque(item);
        return NullUtil.booleanNotNull(((Long) crit.uniqueResult()) != 0);
    }

    @Override
    public Boolean existeMovimentoItemInicioEstoque(Item item, InicioEstoqueMovimento inicioEstoqueMovimento) {
        Criteria crit = criteriaExisteMovimentoItemInicioEstoque(item);
        // When the start-of-stock record has a linked movement, only movements with a higher id
        // than that one are counted; without it this behaves like the single-argument overload.
        if ((inicioEstoqueMovimento != null) && (inicioEstoqueMovimento.getMovimentoEstoque() != null)) {
            crit.add(Restrictions.gt("id", inicioEstoqueMovimento.getMovimentoEstoque().getId()));
        }
        return NullUtil.booleanNotNull(((Long) crit.uniqueResult()) != 0);
    }

    /**
     * Count query shared by both existeMovimentoItemInicioEstoque overloads; callers may add
     * restrictions before calling uniqueResult.
     */
    private Criteria criteriaExisteMovimentoItemInicioEstoque(Item item) {
        return criaCriterio().setProjection(Projections.count("id")).add(Restrictions.eq("item.id", item.getId()))
				.add(Restrictions.ne("tipoMovEstoque", TipoMovEstoque.INICIO_ESTOQUE.getCodigo()));
    }

    @SuppressWarnings("unchecked")
    @Override
    public Collection<Pojo> existeMovimentoPosteriorItemInventario(Filial filial, Item item, RelacionamentoGrade grade, Date data, Long id) {
        AtsCriterionFactory crits = new AtsCriterionFactory().naoNulo("id");
        crits.igual("item", item).igual("relacionamentoGrade", grade).igual("filial", filial).maiorIgual("dataMovimento", data).maior("id", id);
        return criaCriterio().add(crits.criterio()).list();
    }

    @SuppressWarnings("unchecked")
	@Override
    public Map<String, TotalEstoque> buscaPrecoEstoqueProdutosSintegra(SintegraFilter filtro) {
        // A missing stock date means the current date.
        Date dataEstoque = filtro.getDataEstoque() == null ? DateUtil.getDataAtual() : filtro.getDataEstoque();
        StringBuilder hql = new StringBuilder();
        { // Montar a SQL
            hql.append("SELECT item.codigo as codigoProduto,								");
            hql.append("       mov.estoque as estoqueMvEst,									");
            hql.append("	   COALESCE(mov.precoCusto, 0) as precoCustoMvEst,				");
            hql.append("	   COALESCE(mov.precoMedio, 0) as precoMedioMvEst,				");
            // The three correlated subqueries read current stock and prices from
            // ComplementoProduto for the same filial, grade and product, next to the values
            // recorded on the movement.
            hql.append("	   (SELECT COALESCE(comp.estoque, 0) FROM ComplementoProduto comp	");
            hql.append("			WHERE comp.filial.id = mov.filial.id						");
            hql.append("				  and comp.relacionamentoGrade = mov.relacionamentoGrade	");
            hql.append("				  and comp.produto = mov.item) as estoqueAtual,				");
            hql.append("	   (SELECT COALESCE(comp.precoCusto, 0)								");
            hql.append("			FROM ComplementoProduto comp									");
            hql.append("			WHERE comp.filial.id = mov.filial.id							");
            hql.append("				  and comp.relacionamentoGrade = mov.relacionamentoGrade	");
            hql.append("				  and comp.produto = mov.item) as precoCustoAtual,				");
            hql.append("	   (SELECT COALESCE(comp.precoMedio, 0)								");
            hql.append("			FROM ComplementoProduto comp									");
            hql.append("			WHERE comp.filial.id = mov.filial.id							");
            hql.append("				  and comp.relacionamentoGrade = mov.relacionamentoGrade	");
            hql.append("				  and comp.produto = mov.item) as precoMedioAtual			");
            hql.append("  FROM MovimentoEstoque mov												");
            hql.append("	INNER JOIN mov.item item												");
            hql.append("	INNER JOIN mov.relacionamentoGrade gr									");
            // Bound to the stock date plus one day with a strict comparison, so movements dated on
            // the stock date itself are included.
            hql.append("  WHERE mov.dataMovimento < :dataMovimento									");
			hql.append("		  AND mov.filial.id = :filial												");
            // The nested subqueries pick, per filial, item and grade, the highest id among
            // movements of the latest date before the bound, matching montaOrdemPadrao's sequence;
            // one row per item/grade results.
            hql.append("		  AND mov.id = (														");
			hql.append("  						SELECT max(mvg.id)									");
			hql.append("						FROM MovimentoEstoque mvg							");
			hql.append(" 						WHERE mvg.dataMovimento = (							");
			hql.append("											SELECT max(mveg.dataMovimento)	");
			hql.append(" 											FROM MovimentoEstoque mveg		");
            hql.append("											WHERE mveg.dataMovimento < :dataMovimento							");
            hql.append("											AND mveg.filial.id = mov.filial.id							");
            hql.append("											AND mveg.relacionamentoGrade.id = mov.relacionamentoGrade.id	");
            hql.append("											AND mveg.item.id = mov.item.id								");
            hql.append("										)																	");
            hql.append("										AND mvg.filial.id = mov.filial.id									");
            hql.append("  										AND mvg.item.id = mov.item.id										");
            hql.append("  										AND mvg.relacionamentoGrade.id = mov.relacionamentoGrade.id					");

            hql.append("  	  )																									");

        }

		// Column positions 0 to 6 of this select are the indexes processaDadosPrecoEstoque reads.
		List<Object[]> dados = getSessao().createQuery(hql.toString()).setParameter("dataMovimento", DateUtil.incrementaDia(dataEstoque, 1))
                .setParameter("filial", filtro.getFilial().getId()).setFlushMode(FlushMode.MANUAL).list();

        return processaDadosPrecoEstoque(dados, filtro);
    }

    /**
     * Chooses stock and price for each row from the filter settings and accumulates them per
     * product code, adding up the grades of one product.
     */
    private Map<String, TotalEstoque> processaDadosPrecoEstoque(List<Object[]> dados, SintegraFilter filtro) {
        TipoPrecoSintegra precoConsiderado = filtro.getPrecoConsiderado();
        TipoDataCustoSintegra tipoDataCusto = filtro.getTipoDataCusto();
        TipoDataEstoqueSintegra estoqueConsiderado = filtro.getEstoqueConsiderado();
        Map<String, TotalEstoque> dadosProcessados = new HashMap<String, TotalEstoque>();
        for (Object[] dado : NullUtil.collectionNotNull(dados)) {
            String codigoProduto = (String) dado[0];
            Double estoqueMovData = NullUtil.doubleNotNull((Double) dado[1]);
            Double precoCustoMovData = NullUtil.doubleNotNull((Double) dado[2]);
            Double precoMedioMovData = NullUtil.doubleNotNull((Double) dado[3]);
            Double estoqueAtual = NullUtil.doubleNotNull((Double) dado[4]);
            Double precoCustoAtual = NullUtil.doubleNotNull((Double) dado[5]);
            Double precoMedioAtual = NullUtil.doubleNotNull((Double) dado[6]);
            // Defaults are the current stock and current price; the medium price is used only when
            // MEDIO is chosen and that price is not negative, otherwise the cost price.
            double estoque = NullUtil.doubleNotNull(estoqueAtual);
            double preco = NullUtil.doubleNotNull((precoConsiderado == TipoPrecoSintegra.MEDIO && NullUtil.doubleNotNull(precoMedioAtual) >= 0) ? precoMedioAtual : precoCustoAtual);
			// DO_DIA switches the price to the one recorded on the movement, with the same
			// medium-or-cost rule.
			if (tipoDataCusto == TipoDataCustoSintegra.DO_DIA) {
                preco = NullUtil.doubleNotNull((precoConsiderado == TipoPrecoSintegra.MEDIO && NullUtil.doubleNotNull(precoMedioMovData) >= 0) ? precoMedioMovData : precoCustoMovData);
            }
			// Negative prices count as zero.
			if (NullUtil.doubleNotNull(preco) < 0)
				preco = 0;

			// DA_DATA takes the stock recorded on the movement instead of the current stock.
			if (estoqueConsiderado == TipoDataEstoqueSintegra.DA_DATA) {
                estoque = estoqueMovData;
            }
            // The first row of a product code creates its total with zeros; later grades of the
            // same code add to it.
            TotalEstoque reg = dadosProcessados.get(codigoProduto);
			if (reg == null) {
                reg = new TotalEstoque();
                reg.setEstoqueTotal(BigDecimalUtil.ZERO);
                reg.setPrecoMedio(BigDecimalUtil.ZERO);
                dadosProcessados.put(codigoProduto, reg);
            }
			// A negative stock contributes nothing: stock and price are both zeroed for this row.
			if (estoque < 0) {
				estoque = 0;
				preco = 0;
            }
            // precoMedio accumulates stock times price, a total value, not an average. Example:
            // grade A with stock 4 at 2.5 and grade B with stock -3 give estoqueTotal 4 and
            // precoMedio 10. new BigDecimal(double) keeps the exact binary value of each double.
            reg.setEstoqueTotal(reg.getEstoqueTotal().add(new BigDecimal(estoque)));
            reg.setPrecoMedio(reg.getPrecoMedio().add(new BigDecimal(estoque * preco)));
        }
        return dadosProcessados;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Map<String, Double> buscaEstoqueTotalProdutosSintegra(Filial filial, Date dataMovimento, Collection<String> codigosProdutos) {
        // An empty code list returns an empty map without running the query.
        if (NullUtil.isEmpty(codigosProdutos)) {
			return new HashMap<String, Double>();
		}
        StringBuilder hql = new StringBuilder();
		{ // Montar a SQL
			hql.append("SELECT item.codigo as codigoProduto,									");
			// For the type codes listed in the CASE, the movement's estoqueAnterior and quantidade
			// are added; for every other type quantidade is subtracted from estoqueAnterior. Null
			// values count as zero.
			hql.append("	   SUM(CASE WHEN mov.tipoMovEstoque in (1,2,4,5,6,9,12) THEN	");
            hql.append("           (COALESCE(mov.estoqueAnterior, 0) + COALESCE(mov.quantidade, 0))");
			hql.append("	   ELSE 																		");
			hql.append("		   (COALESCE(mov.estoqueAnterior, 0) - COALESCE(mov.quantidade, 0)) ");
            hql.append("       END) as estoqueMvEst  												");
			hql.append("  FROM MovimentoEstoque mov												  		");
			hql.append("	INNER JOIN mov.item item												");
			hql.append("	WHERE mov.dataMovimento < :dataMovimento									");
			hql.append("		  AND mov.filial = :filial												");
            hql.append("		  AND item.codigo in (:codigosProdutos)									");
            // The last movement per item and grade is chosen by the highest id alone among those
            // before the bound, without first taking the latest date.
            hql.append("		  AND mov.id in (SELECT max(movEst.id) 									");
			hql.append("							FROM MovimentoEstoque movEst				");
			hql.append("							INNER JOIN movEst.item it									");
			hql.append("							WHERE movEst.dataMovimento < :dataMovimento 							");
			hql.append("								AND movEst.filial = :filial 									");
            hql.append("								AND it.codigo in (:codigosProdutos)								");
			hql.append("							GROUP BY movEst.item,									");
			hql.append("								 movEst.relacionamentoGrade) 							");
            hql.append(" GROUP BY item.codigo 															");
		}

		// Same one-day increment as buscaPrecoEstoqueProdutosSintegra, so the whole of
		// dataMovimento is included.
		List<Object[]> dados = getSessao().createQuery(hql.toString()).setParameter("dataMovimento", DateUtil.incrementaDia(dataMovimento, 1))
				.setParameter("filial", filial).setParameterList("codigosProdutos", codigosProdutos).setFlushMode(FlushMode.MANUAL).list();

		Map<String, Double> estoquesProdutos = new HashMap<String, Double>();
		// Each row pairs a product code with its summed stock, and a null sum becomes 0.
		for (Object[] dado : NullUtil.collectionNotNull(dados)) {
		    // codigoProduto :: estoqueMvEst
		    estoquesProdutos.put((String) dado[0], NullUtil.doubleNotNull((Double) dado[1]));
		}
		return estoquesProdutos;
    }

	@SuppressWarnings("unchecked")
    @Override
    public Map<ChaveProdutoGradeFilialData, EstoqueProduto> informacoesEstoque(Iterable< ChaveProdutoGradeFilialData> chaves) {
		if (NullUtil.isEmpty(chaves)) {
			return Collections.emptyMap();
		}

		Map<ChaveProdutoGradeFilialData, EstoqueProduto> resultadosFinais = new HashMap<>();

		// Splitting is needed because the grouped queries below return one row per triple and
		// results are matched back by the dateless key; two dates of one triple in one batch could
		// not both be resolved.
		List<Map<ChaveProdutoGradeFilialData, ChaveProdutoGradeFilialData>> chavesSeparadas = separaChaves(chaves);
		for (Map<ChaveProdutoGradeFilialData, ChaveProdutoGradeFilialData> subMapa : chavesSeparadas)
		{
			List<ChaveProdutoGradeFilialData> datasUltimosMovimentos = listaUltimasDatasMovimento(subMapa.values());

			List<Long> idsUltimosMovimentos = listaIdsUltimosMovimentos(datasUltimosMovimentos);

			List<ChaveValor<ChaveProdutoGradeFilialData, EstoqueProduto>> estoquesPorChave = listaChavesEstoquePorIdsMovimentos(idsUltimosMovimentos);
			for (ChaveValor<ChaveProdutoGradeFilialData, EstoqueProduto> chaveEstoque : estoquesPorChave) {
                // The returned key carries the movement's date; semData strips it to find the
                // caller's original key, which carries the requested date.
                resultadosFinais.put(subMapa.get(chaveEstoque.getChave().semData()), chaveEstoque.getValor());
            }
        }

		return resultadosFinais;
	}

	/**
	 * One OR of per-key conditions (product, grade, filial, date on or before the key's date),
	 * grouped by the triple with max(dataMovimento), yields one key per triple holding the date of
	 * its last movement.
	 */
	private List<ChaveProdutoGradeFilialData> listaUltimasDatasMovimento(Collection<ChaveProdutoGradeFilialData> subListaChaves) {
		if (NullUtil.isEmpty(subListaChaves)) {
			return (Collections.emptyList());
		}

		AtsCriterionFactory filtrosProduto = new AtsCriterionFactory().disjuncao();
		for (ChaveProdutoGradeFilialData chave : subListaChaves) {
            filtrosProduto.adicionaCriterio(new AtsCriterionFactory().igual("mov.item.id", chave.getProdutoId()).igual("mov.relacionamentoGrade.id", chave.getGradeId()).igual("mov.filial.id", chave.getFilialId()).menorIgual("mov.dataMovimento", chave.getData()));
        }

		List<ChaveProdutoGradeFilialData> datasUltimosMovimentos = criaCriterio("mov").setProjection(ProjectionBuilder.builder().groupProperty("mov.item.id").groupProperty("mov.relacionamentoGrade.id")
                .groupProperty("mov.filial.id").max("mov.dataMovimento").build()).add(filtrosProduto.criterio()).setResultTransformer(new BasicTransformerAdapter() {
                    private static final long serialVersionUID = 1L;

                    @Override
                    public ChaveProdutoGradeFilialData transformTuple(Object[] tuple, String[] aliases) {
                        // Tuple positions follow the projection order: item, grade, filial, max
                        // date.
                        return ChaveProdutoGradeFilialData.cria((Long) tuple[0], (Long) tuple[1], (Long) tuple[2], (Date) tuple[3]);
                    }
                }).list();

		return datasUltimosMovimentos;
	}

	/**
	 * Narrows each triple to the movements on its last date and keeps max(mov.id) per triple,
	 * which breaks ties between movements of the same day.
	 */
	private List<Long> listaIdsUltimosMovimentos(List<ChaveProdutoGradeFilialData> datasUltimosMovimentos) {
		if (NullUtil.isEmpty(datasUltimosMovimentos)) {
			return Collections.emptyList();
		}

		AtsCriterionFactory filtrosProdutoData = new AtsCriterionFactory().disjuncao();
		for (ChaveProdutoGradeFilialData chave : datasUltimosMovimentos) {
            filtrosProdutoData.adicionaCriterio(new AtsCriterionFactory().igual("mov.item.id", chave.getProdutoId()).igual("mov.relacionamentoGrade.id", chave.getGradeId()).igual("mov.filial.id", chave.getFilialId()).igual("mov.dataMovimento", chave.getData()));
        }

		// Column 3 given to pegaSomenteColuna is the position of max(mov.id) after the three
		// grouped ids.
		List<Long> idsUltimosMovimentos = criaCriterio("mov").setProjection(ProjectionBuilder.builder().groupProperty("mov.item.id").groupProperty("mov.relacionamentoGrade.id")
                .groupProperty("mov.filial.id").max("mov.id").build()).add(filtrosProdutoData.criterio()).setResultTransformer(DAOUtil.pegaSomenteColuna(3)).list();

		return idsUltimosMovimentos;
	}

	/**
	 * Loads the key fields, stock and prices of the chosen movements by id and pairs them as
	 * ChaveValor entries.
	 */
	private List<ChaveValor<ChaveProdutoGradeFilialData, EstoqueProduto>> listaChavesEstoquePorIdsMovimentos(List<Long> idsUltimosMovimentos) {
		if (NullUtil.isEmpty(idsUltimosMovimentos)) {
			return Collections.emptyList();
		}

		@SuppressWarnings("unchecked")
		List<ChaveValor<ChaveProdutoGradeFilialData, EstoqueProduto>> estoquesPorChave = criaCriterio("mov")
				.setProjection(
						ProjectionBuilder.builder().property("mov.item.id").property("mov.relacionamentoGrade.id").property("mov.filial.id").property("mov.dataMovimento")
								.property("mov.estoque").property("mov.precoCusto").property("mov.precoMedio").build())
				.add(Restrictions.in("mov.id", idsUltimosMovimentos)).setResultTransformer(new BasicTransformerAdapter() {
                    private static final long serialVersionUID = 1L;

                    @Override
                    public Object transformTuple(Object[] tuple, String[] aliases) {
                        // The key built here carries the movement's own date, not the date the
                        // caller asked for.
                        ChaveProdutoGradeFilialData chave = ChaveProdutoGradeFilialData.cria((Long) tuple[0], (Long) tuple[1], (Long) tuple[2], (Date) tuple[3]);
                        EstoqueProduto valor = new EstoqueProduto();
                        valor.setEstoque(numero(tuple[4]));
                        valor.setPrecoCusto(numero(tuple[5]));
                        valor.setPrecoMedio(numero(tuple[6]));
                        return new ChaveValorImpl<>(chave, valor);
                    }

					// Projection values pass through NullUtil.doubleNotNull before reaching
					// EstoqueProduto, so null columns never reach it as null.
					private double numero(Object o) {
						return NullUtil.doubleNotNull((Number) o);
					}
				}).list();

		return estoquesPorChave;
	}

	/**
	 * Each key goes into the first map that does not yet hold its dateless key, or into a new map.
	 * Example: A on day 1, A on day 2 and B on day 1 give {A, B} in the first map and {A day 2} in
	 * the second; every extra date of one triple costs another batch in informacoesEstoque.
	 */
	private List<Map<ChaveProdutoGradeFilialData, ChaveProdutoGradeFilialData>> separaChaves(Iterable<ChaveProdutoGradeFilialData> chaves) {
		if(NullUtil.isEmpty(chaves))
			return Collections.emptyList();
		
		// cada subMapa guarda no máximo uma chave de cada produto/grade/filial (sem data)
		List<Map<ChaveProdutoGradeFilialData, ChaveProdutoGradeFilialData>> chavesSeparadas = new ArrayList<>();

		for (ChaveProdutoGradeFilialData chave : chaves)
		{
			ChaveProdutoGradeFilialData chaveSemData = chave.semData();
			boolean inseriu = false;

			Iterator<Map<ChaveProdutoGradeFilialData, ChaveProdutoGradeFilialData>> it = chavesSeparadas.iterator();
			while (!inseriu && it.hasNext())
			{
				Map<ChaveProdutoGradeFilialData, ChaveProdutoGradeFilialData> subMapa = it.next();
				if(!subMapa.containsKey(chaveSemData)) 
				{
					subMapa.put(chaveSemData, chave);
					inseriu = true;
				}
			}

			// No existing map could take the key, so it opens a new batch of its own.
			if(!inseriu)
			{
				Map<ChaveProdutoGradeFilialData, ChaveProdutoGradeFilialData> subMapa = new HashMap<>();
				subMapa.put(chaveSemData, chave);
				chavesSeparadas.add(subMapa);
			}
		}

		return chavesSeparadas;
	}

    @SuppressWarnings({ "serial", "unchecked" })
	@Override
    public List<DadosLevProdPorFilialAux> buscaDadosLevProdPorFilial(ConsultaLevProdPorFilialFilter filtro) {
        // StrSubstitutor replaces the ${whereItemNota}, ${whereTransferencia} and
        // ${wherePedidoItem} placeholders; the three fragments differ only in the date column the
        // periods are applied to.
        String dadosSql = StrSubstitutor.replace(SQL_BUSCA_DADOS_LEV_PROD_FILIAL, new MapBuilder().put("whereItemNota", dadosItemNota(filtro)).put("whereTransferencia", dadosTransferencia(filtro))
                .put("wherePedidoItem", dadosPedidoItem(filtro)).getMap());
        StringBuilder sql = new StringBuilder(dadosSql);
        SQLQuery qry = getSessao().createSQLQuery(sql.toString());
        if (filtro.getProduto() != null) {
            qry.setParameter("codigoProd", filtro.getProduto().getCodigo());
        }
        if ((filtro.getPeriodoCompra() != null) && (filtro.getPeriodoCompra().getDataInicio() != null)) {
            qry.setParameter("dtInicioCompra", filtro.getPeriodoCompra().getDataInicio());
        }
        if ((filtro.getPeriodoCompra() != null) && (filtro.getPeriodoCompra().getDataFinal() != null)) {
            qry.setParameter("dtFimCompra", filtro.getPeriodoCompra().getDataFinal());
        }
        if ((filtro.getPeriodoVenda() != null) && (filtro.getPeriodoVenda().getDataInicio() != null)) {
            qry.setParameter("dtInicioVenda", filtro.getPeriodoVenda().getDataInicio());
        }
        if ((filtro.getPeriodoVenda() != null) && (filtro.getPeriodoVenda().getDataFinal() != null)) {
            qry.setParameter("dtFimVenda", filtro.getPeriodoVenda().getDataFinal());
        }
        if (filtro.getFornecedor() != null) {
            qry.setParameter("fornecedor", filtro.getFornecedor().getId());
        }
        if (filtro.getFabricante() != null) {
            qry.setParameter("fabricante", filtro.getFabricante().getId());
        }
        if (filtro.getMarca() != null) {
            qry.setParameter("marca", filtro.getMarca().getId());
        }
        if (filtro.getColecao() != null) {
            qry.setParameter("colecao", filtro.getColecao().getId());
        }
        // Groups and subgroups are bound by their codigo, matching the gru.codigo and sub.codigo
        // conditions of the fragments.
        if ((filtro.getGrupos() != null) && (filtro.getGrupos().length > 0)) {
            List<String> codigoGrupo = new ArrayList();
            for (Grupo gru : filtro.getGrupos()) {
                codigoGrupo.add(gru.getCodigo());
            }
            qry.setParameterList("codigoGrupo", codigoGrupo);
        }
        if ((filtro.getSubGrupos() != null) && (filtro.getSubGrupos().length > 0)) {
            List<String> codigoSubGrupo = new ArrayList();
            for (SubGrupo subGru : filtro.getSubGrupos()) {
                codigoSubGrupo.add(subGru.getCodigo());
            }
            qry.setParameterList("codigoSubGrupo", codigoSubGrupo);
        }
        // With chosen filiais the whole array is bound as a list; otherwise the logged filial from
        // AcessoService is bound, which throws ConfigurationException if the service was never
        // set.
        if ((filtro.getFiliais() != null) && (filtro.getFiliais().length > 0)) {
            qry.setParameterList("idFilial", filtro.getFiliais());
        } else {
            Filial filialLogada = getAcessoService().getFilial();
            qry.setParameter("idFilial", filialLogada.getId());
        }
        // Explicit scalar types fix how each column is read, and each alias must match a
        // DadosLevProdPorFilialAux property for the transformer to fill it.
        qry.addScalar("itemId", StandardBasicTypes.LONG).addScalar("codProduto", StandardBasicTypes.STRING).addScalar("descricao", StandardBasicTypes.STRING).addScalar("filialId", StandardBasicTypes.LONG)
                .addScalar("codFilial", StandardBasicTypes.STRING).addScalar("codigoGru", StandardBasicTypes.STRING).addScalar("nomeGru", StandardBasicTypes.STRING)
                .addScalar("codigoSubGru", StandardBasicTypes.STRING).addScalar("nomeSubGru", StandardBasicTypes.STRING).addScalar("saldoAntCompra", StandardBasicTypes.DOUBLE)
                .addScalar("quantComprada", StandardBasicTypes.DOUBLE).addScalar("quantSaida", StandardBasicTypes.DOUBLE).addScalar("saidaTrans", StandardBasicTypes.DOUBLE)
                .addScalar("entradaTrans", StandardBasicTypes.DOUBLE).addScalar("precoCusto", StandardBasicTypes.DOUBLE).addScalar("precoVenda", StandardBasicTypes.DOUBLE)
                .addScalar("dataEntrada", StandardBasicTypes.DATE).addScalar("estoqueAtual", StandardBasicTypes.DOUBLE);

        // AliasToBeanResultTransformer sets each bean property named by a column alias through its
        // setter.
        qry.setResultTransformer(new AliasToBeanResultTransformer(DadosLevProdPorFilialAux.class));
        return qry.list();
    }

    /**
     * Builds the whereItemNota fragment: the filial condition comes first, every later condition
     * starts with AND, and both the purchase and the sales periods filter ord.dataemissao, each
     * only when both of its ends are set.
     */
    private String dadosItemNota(ConsultaLevProdPorFilialFilter filtro) {
        StringBuilder sql = new StringBuilder();
        if (filtro != null) {
            sql.append("mov.filial_id IN (:idFilial)");
            if (filtro.getProduto() != null) {
                sql.append(" AND it.codigo = :codigoProd");
            }
            if (filtro.getFornecedor() != null) {
                sql.append(" AND relForn.fornecedor_id = :fornecedor");
            }
            if (filtro.getFabricante() != null) {
                sql.append(" AND prod.fabricante_id = :fabricante");
            }
            if (filtro.getMarca() != null) {
                sql.append(" AND prod.marca_id = :marca");
            }
            if (filtro.getColecao() != null) {
                sql.append(" AND prod.colecao_id = :colecao");
            }
            // getPeriodoCompra and getPeriodoVenda are dereferenced without a null check, so a
            // non-null filter must carry both period objects.
            if ((filtro.getPeriodoCompra().getDataInicio() != null) && (filtro.getPeriodoCompra().getDataFinal() != null)) {
                sql.append(" AND ord.dataemissao BETWEEN :dtInicioCompra AND :dtFimCompra");
            }
            if ((filtro.getPeriodoVenda().getDataInicio() != null) && (filtro.getPeriodoVenda().getDataFinal() != null)) {
                sql.append(" AND ord.dataemissao BETWEEN :dtInicioVenda AND :dtFimVenda");
            }
            if ((filtro.getGrupos() != null) && (filtro.getGrupos().length > 0)) {
                sql.append(" AND gru.codigo in (:codigoGrupo)");
            }
            if ((filtro.getSubGrupos() != null) && (filtro.getSubGrupos().length > 0)) {
                sql.append(" AND sub.codigo in (:codigoSubGrupo)");
            }
        }
        return sql.toString();
    }

    /**
     * Same conditions as dadosItemNota for the whereTransferencia placeholder, with both periods
     * applied to mov.datamovimento.
     */
    private String dadosTransferencia(ConsultaLevProdPorFilialFilter filtro) {
        StringBuilder sql = new StringBuilder();
        if (filtro != null) {
            sql.append("mov.filial_id IN (:idFilial)");
            if (filtro.getProduto() != null) {
                sql.append(" AND it.codigo = :codigoProd");
            }
            if (filtro.getFornecedor() != null) {
                sql.append(" AND relForn.fornecedor_id = :fornecedor");
            }
            if (filtro.getFabricante() != null) {
                sql.append(" AND prod.fabricante_id = :fabricante");
            }
            if (filtro.getMarca() != null) {
                sql.append(" AND prod.marca_id = :marca");
            }
            if (filtro.getColecao() != null) {
                sql.append(" AND prod.colecao_id = :colecao");
            }
            if ((filtro.getPeriodoCompra().getDataInicio() != null) && (filtro.getPeriodoCompra().getDataFinal() != null)) {
                sql.append(" AND mov.datamovimento BETWEEN :dtInicioCompra AND :dtFimCompra");
            }
            if ((filtro.getPeriodoVenda().getDataInicio() != null) && (filtro.getPeriodoVenda().getDataFinal() != null)) {
                sql.append(" AND mov.datamovimento BETWEEN :dtInicioVenda AND :dtFimVenda");
            }
            if ((filtro.getGrupos() != null) && (filtro.getGrupos().length > 0)) {
                sql.append(" AND gru.codigo in (:codigoGrupo)");
            }
            if ((filtro.getSubGrupos() != null) && (filtro.getSubGrupos().length > 0)) {
                sql.append(" AND sub.codigo in (:codigoSubGrupo)");
            }
        }
        return sql.toString();
    }

    /**
     * Same conditions for the wherePedidoItem placeholder, with both periods applied to
     * enc.dataencerramento.
     */
    private String dadosPedidoItem(ConsultaLevProdPorFilialFilter filtro) {
        StringBuilder sql = new StringBuilder();
        if (filtro != null) {
            sql.append("mov.filial_id IN (:idFilial)");
            if (filtro.getProduto() != null) {
                sql.append(" AND it.codigo = :codigoProd");
            }
            if (filtro.getFornecedor() != null) {
                sql.append(" AND relForn.fornecedor_id = :fornecedor");
            }
            if (filtro.getFabricante() != null) {
                sql.append(" AND prod.fabricante_id = :fabricante");
            }
            if (filtro.getMarca() != null) {
                sql.append(" AND prod.marca_id = :marca");
            }
            if (filtro.getColecao() != null) {
                sql.append(" AND prod.colecao_id = :colecao");
            }

            if ((filtro.getPeriodoCompra().getDataInicio() != null) && (filtro.getPeriodoCompra().getDataFinal() != null)) {
                sql.append(" AND enc.dataencerramento BETWEEN :dtInicioCompra AND :dtFimCompra");
            }
            if ((filtro.getPeriodoVenda().getDataInicio() != null) && (filtro.getPeriodoVenda().getDataFinal() != null)) {
                sql.append(" AND enc.dataencerramento BETWEEN :dtInicioVenda AND :dtFimVenda");
            }
            if ((filtro.getGrupos() != null) && (filtro.getGrupos().length > 0)) {
                sql.append(" AND gru.codigo in (:codigoGrupo)");
            }
            if ((filtro.getSubGrupos() != null) && (filtro.getSubGrupos().length > 0)) {
                sql.append(" AND sub.codigo in (:codigoSubGrupo)");
            }
        }
        return sql.toString();
    }

    @SuppressWarnings("unchecked")
	@Override
    public Boolean verificaDigitacaoPossuiMovimentacaoEstoque(Integer codigoPedido) {
        StringBuilder hql = new StringBuilder().append("SELECT pojo FROM MovimentoEstoque pojo \t").append("JOIN pojo.relacaoMovimentoEstoque relMov \t")
                .append("JOIN relMov.itemNota item \t\t\t\t\t").append("JOIN item.nota doc \t\t\t\t\t\t").append("JOIN doc.pedidos ped \t\t\t\t\t\t")
                .append("WHERE ped.codigoPedido = ").append(codigoPedido).append(" ").append("AND ped.tipoNota is not null\t\t\t\t");
        return !getSessao().createQuery(hql.toString()).list().isEmpty();
    }

    /**
     * Throws ConfigurationException instead of returning null when the service was never injected.
     */
    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException("O Acesso Service n\u00e3o foi configurado corretamente.");
        }
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    @Override
    public List<EstoqueMagentoSync> listaEstoqueMagento(Date lastVersion) {
        return null;
    }

    @SuppressWarnings("unchecked")
	@Override
    public List<EstoqueMagentoSync> listaEstoqueSincronizacaoMagento(Date lastVersion, List<Long> filiaisEcommerce, Long tabelaPreco, List<Long> itensMovimentados) {

        StringBuilder sqlNativo = new StringBuilder()
                .append(" SELECT DISTINCT i.codigo as codigoProdutoResulth,						").append("\n")
                .append(" rg.referencia as referenciaRelacionamentoGrade, 						").append("\n")
                .append(" rg.descricao as descricaoRelacionamentoGrade, 						").append("\n")
                .append(" g.descricao as descricaoGrade, 										").append("\n")
                .append(" sum(cp.estoque) as estoqueAtual										").append("\n")
                .append("	FROM complementoproduto cp 											").append("\n")
                .append("	JOIN acabado a on cp.produto_id = a.id									").append("\n")
                .append("	JOIN produto p on p.id = a.id									").append("\n")
                .append("	JOIN item i on i.id = p.id												").append("\n")
                .append("	JOIN tabelaPrecoItem tpi on tpi.item_id = i.id									").append("\n")
                .append("	JOIN relacionamentograde rg on rg.id = cp.relacionamentograde_id 				").append("\n")
                .append("	JOIN relacionamentograde_grade rgg on rgg.relacionamentos_id = rg.id				").append("\n")
                .append("	JOIN grade g on g.id = rgg.grades_id 											").append("\n")
                .append("	WHERE a.integraecommerce = true 											").append("\n")
                .append("	AND   cp.estoque > 0										 	").append("\n")
                .append("	AND   cp.filial_id in (:filiaisEcommerce)										").append("\n")
                .append("	AND   g.dimensao = 2 										 	").append("\n")
                .append("	AND   tpi.tabelapreco_id = :tabelaPreco and tpi.preco > 0									").append("\n")
                .append("	AND	  ('0' = :scapeVersion OR cp.version >= :lastVersion)									").append("\n")
                .append("	AND	  ('0' = :scapeItens OR i.id in (:itensMovimentados))									").append("\n")
                .append("	group by i.codigo, rg.referencia, rg.descricao, g.descricao										").append("\n")
                .append("	order by i.codigo, rg.referencia, rg.descricao											").append("\n");

        // filiaisEcommerce is bound as a list, so it must hold at least one id.
        Query query = getSession().createSQLQuery(sqlNativo.toString()).setParameterList("filiaisEcommerce", filiaisEcommerce).setParameter("tabelaPreco", tabelaPreco)
                .setParameter("lastVersion", lastVersion);

        // Two escape flags pick exactly one filter. With a list of moved items, scapeVersion 0
        // matches the '0' literal and disables the version test, while scapeItens 1 keeps the item
        // filter. Without a list the version test applies and the item filter is disabled.
        if (itensMovimentados != null && !itensMovimentados.isEmpty()) {

            query.setParameterList("itensMovimentados", itensMovimentados).setParameter("scapeVersion", 0).setParameter("scapeItens", 1);

        } else {
            
            // itensMovimentados is still bound, to a single placeholder value, because the SQL
            // names it in either case.
            query.setParameter("itensMovimentados", 1).setParameter("scapeVersion", 1).setParameter("scapeItens", 0);
        }

        // Tuple positions follow the SELECT order: product code, grade reference, grade
        // description, description of g, then the stock sum.
        List<EstoqueMagentoSync> retorno = query.setResultTransformer(new BasicTransformerAdapter() {

            private static final long serialVersionUID = 1L;

            @Override
            public Object transformTuple(Object[] tuple, String[] aliases) {

                EstoqueMagentoSync estoqueMagentoSync = new EstoqueMagentoSync();
                estoqueMagentoSync.setCodigoProdutoResulth((String) tuple[0]);
                estoqueMagentoSync.setReferenciaRelacionamentoGrade((String) tuple[1]);
                estoqueMagentoSync.setDescricaoRelacionamentoGrade((String) tuple[2]);
                estoqueMagentoSync.setDescricaoGrade((String) tuple[3]);
                estoqueMagentoSync.setEstoqueAtual((Double) tuple[4]);
                return estoqueMagentoSync;
            }
        }).list();

        return NullUtil.listNotNull(retorno);
    }

    @SuppressWarnings("unchecked")
	@Override
    public List<Long> buscaItensMovimentados(Date lastVersion, List<Long> filiaisEcommerce, Long tabelaPreco) {

        StringBuilder sqlNativo = new StringBuilder().append(" SELECT DISTINCT i.id																").append("\n")
                .append("	FROM complementoproduto cp 											").append("\n").append("	JOIN acabado a on cp.produto_id = a.id									").append("\n")
                .append("	JOIN item i on i.id = a.id												").append("\n")
                .append("	JOIN tabelaPrecoItem tpi on tpi.item_id = i.id									").append("\n")
                .append("	WHERE a.integraecommerce = true 											").append("\n").append("	AND   cp.estoque > 0										 	").append("\n")
                .append("	AND   cp.filial_id in (:filiaisEcommerce)										").append("\n")
                .append("	AND   tpi.tabelapreco_id = :tabelaPreco and tpi.preco > 0									").append("\n")
                .append("	AND	  cp.version >= :lastVersion														").append("\n");

        Query query = getSession().createSQLQuery(sqlNativo.toString()).setParameter("tabelaPreco", tabelaPreco).setParameter("lastVersion", lastVersion);

        // The filiaisEcommerce list is bound only when it has elements.
        if (filiaisEcommerce != null && !filiaisEcommerce.isEmpty()) {
            query.setParameterList("filiaisEcommerce", filiaisEcommerce);
        }

        return NullUtil.listNotNull(query.list());
    }

}
