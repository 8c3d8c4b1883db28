/*
 * Data-access layer for financial documents, built on a generic Hibernate DAO, that answers
 * lookups by code, duplicate checks, daily and monthly maturity totals, open-balance sums and
 * filtered listings. Most queries build their filters through AtsCriterionFactory (Criteria API)
 * or AtsHqlBuilder (HQL text plus named parameters), and the HQL variants must copy every
 * parameter from the builder into the Query before running it. The listing hooks
 * montaFiltrosListaOrdenada and montaClausulaFromListaOrdenada extend the parent's HQL assembly,
 * and they depend on each other through the "pessoa" alias. Several queries restrict to open,
 * partially settled or protested documents, and their result sets are limited to those situations.
 */
package com.ats.financeiro.model.dao.impl;

import static com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento.EM_ABERTO;
import static com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento.EM_PROTESTO;
import static com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento.LIQUIDADO;
import static com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO;
import static com.ats.framework.util.BigDecimalUtil.currency;
import static com.ats.framework.util.NullUtil.doubleNotNull;
import static com.ats.framework.util.NullUtil.integerNotNull;
import static com.ats.framework.util.NullUtil.listNotNull;
import static com.ats.framework.util.NullUtil.longNotNull;
import static com.ats.framework.util.NullUtil.stringNotNull;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.DadoConta;
import com.ats.basico.model.pojo.auxiliar.DadoDocumentoPessoa;
import com.ats.basico.model.pojo.auxiliar.DetalheFormaPagamentoAux;
import com.ats.basico.model.pojo.enumeration.ContaCaixaConsiderada;
import com.ats.basico.model.pojo.enumeration.Regime;
import com.ats.basico.model.pojo.enumeration.TipoDebCredAmbas;
import com.ats.basico.model.pojo.enumeration.TipoPeriodo;
import com.ats.basico.model.pojo.filtro.SaldoGeralContasFilter;
import com.ats.basico.model.util.EnderecoUtil;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasDetalhe;
import com.ats.caixa.model.pojo.enumeration.OrigemSaldoGeralContas;
import com.ats.financeiro.model.dao.DocumentoDAO;
import com.ats.financeiro.model.pojo.DescontoDocumento;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.RateioCentroCusto;
import com.ats.financeiro.model.pojo.RateioContaCaixa;
import com.ats.financeiro.model.pojo.auxiliar.AjusteDocReceberConciliacaoAux;
import com.ats.financeiro.model.pojo.auxiliar.DadosPessoaConsultaVencimento;
import com.ats.financeiro.model.pojo.auxiliar.DadosProdutoConsultaVencimento;
import com.ats.financeiro.model.pojo.auxiliar.DetalheConsultaVencimento;
import com.ats.financeiro.model.pojo.auxiliar.MestreConsultaVencimento;
import com.ats.financeiro.model.pojo.auxiliar.TotalGeralDocumentos;
import com.ats.financeiro.model.pojo.enumeration.AgrupamentoConsultaVencimento;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.model.pojo.filtro.AjusteDocReceberConciliacaoFilter;
import com.ats.financeiro.model.pojo.filtro.ConsultaSinteticaVencRecFilter;
import com.ats.financeiro.model.pojo.filtro.ConsultaVencimentoFilter;
import com.ats.financeiro.model.pojo.filtro.DocumentoCalendarioFilter;
import com.ats.financeiro.model.pojo.filtro.EmissaoBoletoFilter;
import com.ats.financeiro.model.pojo.filtro.LiquidacaoLoteManutencaoFilter;
import com.ats.financeiro.model.pojo.filtro.MovimentoDocPagarReceberFilter;
import com.ats.financeiro.model.pojo.filtro.RemessaFilter;
import com.ats.financeiro.model.pojo.filtro.SelecaoDocumentoFilter;
import com.ats.financeiro.model.pojo.filtro.enumeration.TipoPedidoConsultaVenc;
import com.ats.financeiro.model.query.pojo.DocumentoFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.pojo.TotalDiario;
import com.ats.framework.model.pojo.enumeration.TipoOrdenacao;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.model.util.ProjectionBuilder;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.DoubleUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.OrderingUtil;
import com.ats.framework.util.map.MapUtil;
import com.ats.resulthgestor.model.entity.DocumentoResulthGestor;
import com.ats.resulthgestor.model.entity.enumeration.TipoDocumentoResulthGestor;
import com.google.common.collect.Iterables;
import com.google.common.collect.Ordering;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.hibernate.transform.BasicTransformerAdapter;
import org.hibernate.transform.ResultTransformer;

/**
 * Generic over the document subtype so the same queries serve any Documento subclass;
 * getPersistentClass() supplies the concrete entity name used in the HQL strings.
 */
@SuppressWarnings({"unchecked", "PMD.GodClass"})
public class DocumentoDAOImpl<Pojo extends Documento> extends HibernateGenericDAO<Pojo, Long> implements DocumentoDAO<Pojo> {
    private static final long serialVersionUID = -7402060187913159605L;
    /**
     * Comparator that sorts documents by due date and then by document code, with the property
     * names given as strings.
     *
     * Sorts by due date and then by document code, the same order the single-master query asks the
     * database for, so both detail queries list documents alike.
     */
    private static final Ordering<Documento> ORDEM_VENCIMENTO_CODIGO = OrderingUtil.ordenadoPor(Documento.class, "dataVencimento", "codigoDocumento");
    /**
     * Fixed list of the situations counted as still affecting cash flow: open, partially settled
     * and under protest.
     */
    private static final List<TipoSituacaoDocumento> SITUACOES_CONSIDERADAS_FLUXO = CollectionUtil.unmodifiableList(TipoSituacaoDocumento.EM_ABERTO,
        TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO, TipoSituacaoDocumento.EM_PROTESTO);

    @Override
    public Collection<Pojo> buscaPeloCodigo(final Filial filial, final String codPessoa, final String codTipoDocumento, final String numeroDocumento) {
        // Requires a non-null filial. The aliases "pes" and "td" must exist before the nested
        // paths "pes.codigo" and "td.tipoDocto" can be filtered on.
        final Criteria criteria = criaCriterio();
        criteria.createAlias("pessoa", "pes").createAlias("tipoDocumento", "td");

        final AtsCriterionFactory filtragem = new AtsCriterionFactory();

        filtragem.igual("filial.id", filial.getId()).igual("pes.codigo", codPessoa).igual("td.tipoDocto", codTipoDocumento).igual("codigoDocumento",
            numeroDocumento);

        filtragem.preenche(criteria);

        // The rows are copied into a new ArrayList, so the caller gets a list that is independent
        // of the one Hibernate returned.
        final List<Pojo> retorno = new ArrayList<>(criteria.list());

        return retorno;
    }

    @Override
    public Map<String, Long> listaIdsPelosCodigosFiliais() {
        // Index 0 of the projected tuple holds the id, so the key pattern skips it and uses only
        // {1} (filial id) and {2} (document code). Because MessageFormat formats numbers with the
        // default locale, large ids may come out with grouping separators.
        final MessageFormat formatoChave = new MessageFormat("{1} - {2}");

        final List<ChaveValor<String, Long>> chavesValores = criaCriterio()
            .setProjection(ProjectionBuilder.builder().property("id").property("filial.id").property("codigoDocumento").build())
            .setResultTransformer(new BasicTransformerAdapter() {
                private static final long serialVersionUID = 1L;

                @Override
                public Object transformTuple(final Object[] tuple, final String[] aliases) {
                    // Example: the tuple [15, 3, "A10"] gives the key "3 - A10" mapped to the id
                    // 15.
                    return new ChaveValorImpl(formatoChave.format(tuple), ((Number) tuple[0]).longValue());
                }
            }).list();

        return MapUtil.cria(chavesValores);
    }

    @Deprecated
    @Override
    public Pojo buscaPeloCodigo(final String codigo) {
        final Criteria cri = criaCriterio();
        cri.add(Restrictions.eq("codigoDocumento", codigo));

        // uniqueResult returns null when nothing matches, and Hibernate throws when more than one
        // document shares the code.
        return (Pojo) cri.uniqueResult();
    }

    @Override
    public Pojo buscaPeloCodigoVencimento(final String codigo, final Date dataVencimento) {
        final Criteria cri = criaCriterio();
        // like is used, so a code containing SQL wildcards matches as a pattern. The due-date
        // equality then narrows the match to a single row.
        cri.add(Restrictions.like("codigoDocumento", codigo));
        cri.add(Restrictions.eq("dataVencimento", dataVencimento));

        return (Pojo) cri.uniqueResult();
    }

    @Override
    public Collection<Pojo> buscaPelaChave(final Long[] pk) {
        Collection<Pojo> documentos = new ArrayList<>();

        // Walks the keys in order and keeps only those that resolve to a document, so the result
        // can be shorter than the array.
        for (Long l : pk) {
            Pojo documento = buscaPelaChave(l);
            if (documento != null) {
                documentos.add(buscaPelaChave(l));
            }
        }

        return documentos;
    }

    @Override
    public Collection<TotalDiario> listaVencimentoDiario(DocumentoCalendarioFilter filtro) {
        Criteria criteria = criaCriterio();
        // Groups by due date and sums the net, returned and paid amounts, so each row of the
        // result is one calendar day.
        criteria.setProjection(Projections.projectionList().add(Projections.groupProperty("dataVencimento")).add(Projections.sum("valorLiquidoDocumento"))
            .add(Projections.sum("valorDevolvido")).add(Projections.sum("valorPago")));

        // A null date means no single-day restriction, so the whole month from the filter is
        // covered.
        final Criterion crit = montaFiltragemVencimentoDiario(filtro, null);

        criteria.add(crit);

        criteria.addOrder(Order.asc("dataVencimento"));

        Collection<TotalDiario> retorno = new ArrayList<>();

        for (Object o : criteria.list()) {
            Object[] dado = (Object[]) o;

            TotalDiario td = new TotalDiario();
            td.setData((Date) dado[0]);
            // Day balance = net − returned − paid, cut to two decimals. Example: sums 500.00,
            // 50.00 and 200.00 give 250.00. Each sum goes through doubleNotNull before the
            // subtraction.
            td.setValor(DoubleUtil
                .trunc(NullUtil.doubleNotNull((Double) dado[1]) - NullUtil.doubleNotNull((Double) dado[2]) - NullUtil.doubleNotNull((Double) dado[3]), 2));

            retorno.add(td);
        }

        return retorno;
    }

    @Override
    public Collection<Pojo> listaDocumentosDia(DocumentoCalendarioFilter filtro, Date dataVencimento) {
        // Reuses the calendar filter but pins dataVencimento to the clicked day, so the list
        // matches the day total from listaVencimentoDiario.
        final Criterion crit = montaFiltragemVencimentoDiario(filtro, dataVencimento);

        List<Pojo> lista = listaPorCriterio(crit);

        return lista;
    }

    @Override
    public Double valorTotalDevidoCliente(Pessoa pessoa, Documento documento) {
        // Sums net minus paid, with nulls coalesced to 0, over the person's documents. The left
        // join on the origin document is added ahead of the WHERE text.
        StringBuilder hqlBuilder = new StringBuilder()
            .append("SELECT sum(Coalesce(doc.valorLiquidoDocumento, 0) - Coalesce(doc.valorPago, 0))\n\t")
            .append("FROM ").append(getPersistentClass().getCanonicalName()).append(" doc\n\t\t")
            .append("LEFT JOIN doc.numDocOrig docOrig\n\t\t\t\t\t\t\t\t\t\t\t\t\t");

        AtsHqlBuilder hql = new AtsHqlBuilder();
        // The given document is excluded by id, and so are documents sharing its origin document.
        // documento must be non-null because its getters are called here.
        hql.igual("doc.pessoa", pessoa)
           .diferenteOpcional("doc.id", documento.getId())
           .diferenteOpcional("doc.numDocOrig", documento.getNumDocOrig())
           .dentre("doc.situacaoDocumento", CollectionUtil.listOf(TipoSituacaoDocumento.EM_ABERTO,
        		   										  TipoSituacaoDocumento.EM_PROTESTO, 
        		   										  TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO));
        
        hqlBuilder.append(new StringBuilder(" WHERE ").append(hql.toHQL()).toString());
        
        final Query query = this.getSessao().createQuery(hqlBuilder.toString());
        
        Map<String,Object> params = hql.getParams();
        
        for (Map.Entry<String, Object> en : params.entrySet()) {
			query.setParameter(en.getKey(), en.getValue());
		}
        
        // Manual flush mode keeps Hibernate from flushing pending session changes before this
        // read. A null sum, when no rows match, is returned as zero.
        Double retorno = (Double) query.setFlushMode(FlushMode.MANUAL).uniqueResult();
		
		return NullUtil.doubleNotNull(retorno);
    }

    @Override
	protected void montaFiltrosListaOrdenada(AtsHqlBuilder hqlBuilder, Filter filtro, String[] ordem) {
    	
    	// The parent's filters must come first, and the block below only adds conditions to the
    	// same builder.
    	super.montaFiltrosListaOrdenada(hqlBuilder, filtro, ordem);
    	
    	// Paths prefixed with "pojo." refer to the root entity. "pessoa" and "pessoa.ativo" rely
    	// on the alias declared in montaClausulaFromListaOrdenada.
    	if(filtro != null && filtro instanceof DocumentoFilter){
    		
    		DocumentoFilter df = (DocumentoFilter) filtro;
    		
    		hqlBuilder.dentre("pojo.filial", df.getFiliais());
    		
    		hqlBuilder.periodoOpcional("pojo.dataVencimento", df.getVencimento())
    				  .igualOpcional("pojo.tipoDocumento", df.getTipoDocumento())
    				  .igualOpcional("pojo.banco", df.getBanco())
    				  .igualOpcional("pojo.carteira", df.getCarteira())
    				  .periodoOpcional("pojo.dataEmissao", df.getEmissao())
    				  .igualOpcional("pojo.moeda", df.getMoeda())
    				  .igualOpcional("pessoa",df.getPessoa())
	        		  .igualOpcional("pessoa.ativo",df.getAmbasAtivoInativo())
    				  .dentre("pojo.situacaoDocumento", df.getSituacoes());    		
    	}
    	
    	// This check is independent of the one above, so a filter that is both types gets both
    	// sets of conditions.
    	if(filtro != null && filtro instanceof MovimentoDocPagarReceberFilter){
    		
    		MovimentoDocPagarReceberFilter mDP = (MovimentoDocPagarReceberFilter) filtro;
    		
    		hqlBuilder.dentre("pojo.filial", mDP.getFiliais());
    		hqlBuilder.dentre("pojo.situacaoDocumento", new Object[] {TipoSituacaoDocumento.EM_ABERTO, TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO, TipoSituacaoDocumento.EM_PROTESTO})
    		  .igualOpcional("pojo.tipoDocumento", mDP.getTipoDocumento())
    		  .igualOpcional("pojo.banco", mDP.getBanco())
    		  .igualOpcional("pojo.carteira", mDP.getCarteira())
    		  .igualOpcional("pessoa",mDP.getPessoa());
    		
    		// The period is applied to the emission date or the due date according to the period
    		// type. A null or other type adds no date condition at all.
    		if(mDP.getTipoPeriodo() != null && mDP.getTipoPeriodo().equals(TipoPeriodo.DATA_EMISSAO))    			
    			hqlBuilder.periodoOpcional("pojo.dataEmissao", mDP.getPeriodo());
    		else if(mDP.getTipoPeriodo() != null && mDP.getTipoPeriodo().equals(TipoPeriodo.DATA_VENCIMENTO))
    			hqlBuilder.periodoOpcional("pojo.dataVencimento", mDP.getPeriodo());   		  
    	}
	}

	@Override
	protected void montaClausulaFromListaOrdenada(StringBuilder hql, Filter filtro, String[] ordem) {
		
		super.montaClausulaFromListaOrdenada(hql, filtro, ordem);
		
		// Fetch-joins the person under the alias "pessoa", which the filters above rely on. A left
		// join keeps documents that have no person.
		hql.append("left join fetch pojo.pessoa pessoa").append("\n");
	}

	private Criterion montaFiltragemVencimentoDiario(DocumentoCalendarioFilter filtro, Date dataVencimento) {
        // Shared by the monthly totals and the per-day listing. filtro must be non-null, and the
        // year-month is turned into a Periodo that bounds the due date.
        final AtsCriterionFactory critFactory = new AtsCriterionFactory();

        critFactory.dentre("filial", filtro.getFiliais()).periodoOpcional("dataVencimento", AnoMesUtil.paraPeriodo(filtro.getAnoMes()))
            .igualOpcional("dataVencimento", dataVencimento).dentre("tipoDocumento", filtro.getTiposDocumento())
            .dentre("situacaoDocumento", new Object[] {TipoSituacaoDocumento.EM_ABERTO, TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO, TipoSituacaoDocumento.EM_PROTESTO});
        
        return critFactory.criterio();
    }
    
    /**
     * Método que irá fazer a consulta sintética do financeiro.
     * @param filtro
     * Objeto que contém os filtros de pesquisa.
     * @return
     * Lista dos Documentos em aberto ou parcialmente liquidados, respeitando os critérios de pesquisa, ordenada pelo vencimento.
     */
    @Override
    public Collection<Pojo> consultaSinteticaVencRec(ConsultaSinteticaVencRecFilter filtro) {
        // Unlike the cash-flow list, this consultation leaves out protested documents and keeps
        // only open and partially settled ones.
        final AtsCriterionFactory crit = new AtsCriterionFactory();

        crit.dentre("filial", filtro.getFiliais())
            .periodoOpcional("dataVencimento", filtro.getPeriodoVencimento())
            .igualOpcional("pessoa", filtro.getCliente())     
            .igualOpcional("banco", filtro.getBanco())
            .igualOpcional("carteira", filtro.getCarteira())            
            .igualOpcional("tipoDocumento", filtro.getTipoDoc())
            .dentre("situacaoDocumento", new Object[] {TipoSituacaoDocumento.EM_ABERTO, TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO});
        
        final Order[] ordem = {Order.asc("dataVencimento")};
        
        final List<Pojo> lista = listaPorCriterio(0, ordem, crit.criterios());

        return lista;
    } 
    
    /**
     * Método que retorna o total geral de : Total Vencido, Total a Vencer e Total Original 
     * considerando os filtros informados em ConsultaSinteticaVencRecFilter e a data de acesso a aplicação
     * para validar se é documento Vencido ou a Vencer. 
     * @param filtro
     * Objeto que contém os filtros de pesquisa.
     * @param dataAcesso
     * Data que está sendo acessada a aplicação
     */
    @Override
    public TotalGeralDocumentos totalDocumentos(final ConsultaSinteticaVencRecFilter filtro, final Date dataAcesso) {
        final StringBuilder hql = new StringBuilder();
        // A document due strictly before dataAcesso counts as overdue, and one due on or after it
        // counts as still to come. Example: with access on the 10th, a document due on the 5th
        // with net 100, returned 10 and paid 20 adds 70 to totalVencido and 0 to totalAVencer.
        hql.append("SELECT SUM(CASE WHEN pojo.dataVencimento < :dataAcesso \t\t\t\t\t\t\t\t")
           .append("\t\t\t\t   THEN (pojo.valorLiquidoDocumento - valorDevolvido - valorPago)\t")
           .append("\t\t \t\tELSE 0.0 END) as totalVencido, \t\t\t\t\t\t\t\t\t\t")
           .append("       SUM(CASE WHEN pojo.dataVencimento < :dataAcesso THEN 0.0\t\t\t\t\t\t")
           .append("\t\t \t\tELSE (pojo.valorLiquidoDocumento - valorDevolvido - valorPago)\t\t")
           .append("\t\t   END) as totalAVencer, \t\t\t\t\t\t\t\t\t\t\t\t\t")
           .append("       SUM(pojo.valorOriginal) as totalGeral\t\t \t\t\t\t\t\t\t\t")
           .append( "\tFROM ").append(getPersistentClass().getCanonicalName()).append(" pojo \t\t");

        final AtsHqlBuilder atsHql = new AtsHqlBuilder();
        atsHql.dentre("filial", filtro.getFiliais()).periodoOpcional("dataVencimento", filtro.getPeriodoVencimento())
              .igualOpcional("pessoa", filtro.getCliente()).igualOpcional("banco", filtro.getBanco())
              .igualOpcional("carteira", filtro.getCarteira()).igualOpcional("tipoDocumento", filtro.getTipoDoc());
        
        // Every situation except cancelled is summed here, which is wider than the open-only
        // filters used elsewhere.
        atsHql.diferente("situacaoDocumento", TipoSituacaoDocumento.CANCELADO);

        // The WHERE keyword is added only when the builder produced conditions. Without this check
        // the HQL would end in a bare WHERE.
        if (!NullUtil.isEmpty(atsHql.toHQL())) {
            hql.append(" WHERE ").append(atsHql.toHQL());
        }

        final Query query = getSessao().createQuery(hql.toString());

        for (final Map.Entry<String, Object> en : atsHql.getParams().entrySet()) {
            query.setParameter(en.getKey(), en.getValue());
        }

        final TotalGeralDocumentos totalGeralDocumentos = new TotalGeralDocumentos();
        // The result object is created outside the transformer, so the single aggregate row fills
        // this same instance.
        totalGeralDocumentos.setPeriodoVencimento(new Periodo(filtro.getPeriodoVencimento()));

        // dataAcesso is not part of the builder's parameters and is bound separately. Because the
        // query has aggregates and no GROUP BY, it returns exactly one row.
        return (TotalGeralDocumentos) query.setParameter("dataAcesso", dataAcesso).setResultTransformer(new BasicTransformerAdapter() {
            private static final long serialVersionUID = -6381222403586049754L;

            @Override
            public Object transformTuple(final Object[] tuple, final String[] aliases) {
                totalGeralDocumentos.setTotalVencido(BigDecimalUtil.currency((Double) tuple[0]));
                totalGeralDocumentos.setTotalAVencer(BigDecimalUtil.currency((Double) tuple[1]));
                totalGeralDocumentos.setTotalOriginal(BigDecimalUtil.currency((Double) tuple[2]));

                // A zero or empty original total yields a zero percentage, which avoids a division
                // by zero. Otherwise the open total is expressed as a percentage of the original
                // total.
                totalGeralDocumentos.setInadimplenciaPerc(
                    BigDecimalUtil.isEmpty(totalGeralDocumentos.getTotalOriginal()) ? BigDecimalUtil.ZERO : BigDecimalUtil
                        .percentOf(totalGeralDocumentos.getTotalAberto(), totalGeralDocumentos.getTotalOriginal()));

                return totalGeralDocumentos;
            }
        }).uniqueResult();
    }
    
    @Override
	public boolean isDocumentoDuplicado(Pojo documento) {
		// A document counts as a duplicate when another one has the same person, code, document
		// type and branch. When it already has an id, that id is excluded so it does not match
		// itself while being edited.
		AtsCriterionFactory filtragem = new AtsCriterionFactory()
				.igual("pessoa", documento.getPessoa()) 
				.igual("codigoDocumento", documento.getCodigoDocumento())
				.igual("tipoDocumento", documento.getTipoDocumento())
				.igual("filial", documento.getFilial())
				.diferenteOpcional("id", documento.getId());		
		
		return verificaExistencia(filtragem.criterios());
		
	}
    
    
	/**
	 * Builds the base criteria for the maturity consultation and then sets the projection and
	 * ordering by grouping. The chave/descricao pair supplies the two property paths projected
	 * under the aliases "chave" and "descricao".
	 */
	private Criteria retornaCriteria(ConsultaVencimentoFilter filtro, boolean porVendedor) {
		Criteria criteria = criterioConsultaVencimento(filtro, porVendedor);
		ChaveValor<String, String> camposChave = chaveConsultaVencimento(filtro.getAgrupamento());

		// The vencimento-based groupings return plain rows without GROUP BY, so each document
		// yields its own key/description pair in the order given.
		if (filtro.getAgrupamento().equals(AgrupamentoConsultaVencimento.COBRANCA_POR_VENCIMENTO)) {
			// Ordena pela data de vencimento (crescente) e, em seguida, pelo nome da pessoa.
			criteria.setProjection(
					Projections.projectionList()
					.add(Projections.property(camposChave.getChave()), "chave")
					.add(Projections.property(camposChave.getValor()), "descricao"))
					.addOrder(Order.asc("doc.dataVencimento")).addOrder(Order.asc("pess.nome"));
		} else if(filtro.getAgrupamento().equals(AgrupamentoConsultaVencimento.COBRANCA_POR_VENCIMENTO_COM_PRODUTO)){
			
			// The variant with products projects and orders exactly like the plain due-date
			// grouping.
			criteria.setProjection(
					Projections.projectionList()
					.add(Projections.property(camposChave.getChave()), "chave")
					.add(Projections.property(camposChave.getValor()), "descricao"))
					.addOrder(Order.asc("doc.dataVencimento")).addOrder(Order.asc("pess.nome"));
			
		}else if (filtro.getAgrupamento().equals(AgrupamentoConsultaVencimento.ANALITICO_VENCIMENTO)) {
			// In the detailed listing, rows are ordered by person, emission, due date and code,
			// with the id as the final tiebreaker. This makes the order stable when the other
			// fields are equal.
			criteria.setProjection(
					Projections.projectionList()
					.add(Projections.property(camposChave.getChave()), "chave")
					.add(Projections.property(camposChave.getValor()), "descricao"))
					.addOrder(Order.asc("pess.nome"))
					.addOrder(Order.asc("doc.dataEmissao"))
					.addOrder(Order.asc("doc.dataVencimento"))
					.addOrder(Order.asc("doc.codigoDocumento"))
					.addOrder(Order.asc("doc.id"));
		} else {
			// Demais agrupamentos: agrupa pelos campos chave e descrição.
			criteria.setProjection(
					Projections.projectionList()
					.add(Projections.groupProperty(camposChave.getChave()), "chave")
					.add(Projections.groupProperty(camposChave.getValor()), "descricao"))
					.addOrder(Order.asc(camposChave.getValor()));
		}

		// The criteria's projection and order are already set, and the caller only has to execute
		// it.
		return criteria;
	}

	/*
	 * Answers the due-date ("vencimento") queries over documents in two steps: a paged list of master
	 * rows, each a grouping key with a display text, and then the documents under one or several of
	 * those keys. The choice of grouping key drives both steps. chaveConsultaVencimento turns the
	 * chosen grouping into a pair of property paths, and criterioConsultaVencimento builds the shared
	 * filtered Criteria whose aliases (doc, pess, cart, tdoc, tipoFor) those paths rely on. A separate
	 * native SQL lookup resolves the seller of receivable documents through four payment routes,
	 * working in id batches.
	 *
	 * Generic over the Documento subtype, so receivable and other document kinds share the same query
	 * logic.
	 */

	/**
	 * With a seller filter, the ids of that seller's documents are gathered from four lookups and
	 * a single paged master query runs over their batches. Without one, a single paged query runs.
	 */
	@Override
	public Collection<MestreConsultaVencimento> consultaVencimento(ConsultaVencimentoFilter filtro, int posicaoInicial, int tamanhoPagina) {

		// Duplicate ids across the four lookups are kept; they only repeat an id inside an IN
		// list.
		List<Long> listaDocsVendedor = new ArrayList<Long>();
		if (filtro.getVendedor() != null) {
			listaDocsVendedor.addAll(buscaIdsDocumentosPorVendedor(filtro));
			listaDocsVendedor.addAll(buscaIdsDocumentosPorVendedorPedidoFinanciamento(filtro));
			listaDocsVendedor.addAll(buscaIdsDocumentosPorVendedorPedidoConvenio(filtro));
			listaDocsVendedor.addAll(buscaIdsDocumentosPorVendedorPedidoCartao(filtro));
		}

		// Stays null unless one of the card flags is set, and each restriction below is added only
		// when this list was loaded.
		List<Long> listaDocsCartao = null;
		if (NullUtil.booleanNotNull(filtro.getApenasVencimetnosCartao()) || NullUtil.booleanNotNull(filtro.getApenasVencimentosSemCartao())) {
			listaDocsCartao = (List<Long>) buscaIdsDocumentosCartao(filtro);
		}

		// Maps each projected row to a master: tuple[0] is the grouping key and tuple[1] its
		// description. A Date description, as with grouping by due date, is turned into text with
		// DateUtil; anything else is cast to String.
		ResultTransformer transformer = new BasicTransformerAdapter() {
			private static final long serialVersionUID = 1L;

			@Override
			public Object transformTuple(Object[] tuple, String[] aliases) {
				MestreConsultaVencimento mestre = new MestreConsultaVencimento();
				mestre.setChave(tuple[0]);
				Object descr = tuple[1];
				mestre.setDescricao(descr instanceof Date ? DateUtil.dataParaString((Date) descr) : (String) descr);
				return mestre;
			}
		};

		List<MestreConsultaVencimento> lista = new ArrayList<MestreConsultaVencimento>();
		if (filtro.getVendedor() != null) {
			logger.debug(new StringBuilder("TODOS OS IDS RETORNADOS = ").append(listaDocsVendedor.toString()).toString());
			if (listaDocsVendedor.isEmpty()) {
				return lista;
			}
			// Batches of 2000 ids keep each IN list bounded. The batches are joined with OR in a
			// single query, so the first result and page size apply to the whole result once.
			Criteria criteria = retornaCriteria(filtro, true);
			// "Only card" keeps documents in the card id list, and "without card" excludes
			// them; both flags set would combine to an empty result.
			if (NullUtil.booleanNotNull(filtro.getApenasVencimetnosCartao()) && listaDocsCartao != null) {
				criteria.add(Restrictions.in("doc.id", listaDocsCartao));
			}
			if (NullUtil.booleanNotNull(filtro.getApenasVencimentosSemCartao()) && listaDocsCartao != null) {
				criteria.add(Restrictions.not(Restrictions.in("doc.id", listaDocsCartao)));
			}
			Disjunction restricoesIds = Restrictions.disjunction();
			for (List<Long> ids : Iterables.partition(listaDocsVendedor, 2000)) {
				restricoesIds.add(Restrictions.in("doc.id", ids));
			}
			lista.addAll(criteria.add(restricoesIds).setResultTransformer(transformer).setFirstResult(posicaoInicial).setMaxResults(tamanhoPagina).list());
			return lista;
		} else {
			Criteria criteria = retornaCriteria(filtro, false);
			if (NullUtil.booleanNotNull(filtro.getApenasVencimetnosCartao()) && listaDocsCartao != null) {
				criteria.add(Restrictions.in("doc.id", listaDocsCartao));
			}
			if (NullUtil.booleanNotNull(filtro.getApenasVencimentosSemCartao()) && listaDocsCartao != null) {
				criteria.add(Restrictions.not(Restrictions.in("doc.id", listaDocsCartao)));
			}
			criteria.setResultTransformer(transformer).setFirstResult(posicaoInicial).setMaxResults(tamanhoPagina);
			lista = (List<MestreConsultaVencimento>) criteria.list();
			return lista;
		}
	}

	/**
	 * The Criteria is built with porVendedor true whenever a seller is set, which drops the
	 * period, person, status and other restrictions listed in criterioConsultaVencimento.
	 */
	@Override
	public List<Pojo> consultaVencimento(MestreConsultaVencimento mestre, ConsultaVencimentoFilter filtro) {
		Criteria criteria = criterioConsultaVencimento(filtro, filtro.getVendedor() != null);
		ChaveValor<String, String> camposChave = chaveConsultaVencimento(filtro.getAgrupamento());
		// A master with a null key, for example documents with no customer under CLIENTE grouping,
		// needs IS NULL, because an equality test against null matches no rows.
		if (mestre.getChave() != null) {
			criteria.add(Restrictions.eq(camposChave.getChave(), mestre.getChave()));
		} else {
			criteria.add(Restrictions.isNull(camposChave.getChave()));
		}
		@SuppressWarnings("unchecked")
		List<Pojo> lista = criteria.addOrder(Order.asc("doc.dataVencimento")).addOrder(Order.asc("doc.codigoDocumento")).list();
		return lista;
	}

	/**
	 * Loads the documents for many masters in three passes: a projection fetching only (document
	 * id, key) pairs for all masters, a batched load of the full documents by id, and a grouping
	 * pass in the order of the given masters. The masters Iterable is walked up to three times, so
	 * it must be re-iterable.
	 */
	@Override
	public Map<MestreConsultaVencimento, List<Pojo>> consultaVencimentos(Iterable<MestreConsultaVencimento> mestres, ConsultaVencimentoFilter filtro) {
		ChaveValor<String, String> camposChave = chaveConsultaVencimento(filtro.getAgrupamento());
		Criteria criteria = criterioConsultaVencimento(filtro, filtro.getVendedor() != null).setProjection(ProjectionBuilder.builder().property("doc.id", "documentoId").property(camposChave.getChave(), "chave").build());
		// One OR over all master keys replaces one query per master; null keys become IS NULL
		// terms, as in the single-master method.
		Disjunction restricoesChave = Restrictions.disjunction();
		for (MestreConsultaVencimento mestre : mestres) {
			if (mestre.getChave() != null) {
				restricoesChave.add(Restrictions.eq(camposChave.getChave(), mestre.getChave()));
			} else {
				restricoesChave.add(Restrictions.isNull(camposChave.getChave()));
			}
		}

		criteria.add(restricoesChave);
		List<ChaveValor<Long, Object>> chavesDocumentos = criteria.setResultTransformer(DAOUtil.transformaEmChaveValor())
				.list();
		// Each document id maps to the key value of the master it belongs to, which is later used
		// to put the loaded documents back into groups.
		Map<Long, Object> chavesPorId = MapUtil.cria(chavesDocumentos);

		// When nothing matches, every master still gets an entry with an empty list, so callers
		// can read any master from the result.
		if (chavesPorId.isEmpty()) {
			Map<MestreConsultaVencimento, List<Pojo>> mestresSemDocumento = new LinkedHashMap<MestreConsultaVencimento, List<Pojo>>();
			for (MestreConsultaVencimento mestre : mestres) {
				List<Pojo> listaVazia = Collections.emptyList();
				mestresSemDocumento.put(mestre, listaVazia);
			}
			return mestresSemDocumento;
		}

		// busca os documentos em lotes de ids e os agrupa pela chave do mestre
		Map<Object, List<Pojo>> documentosPorChave = new HashMap<Object, List<Pojo>>();
		// 1000 ids per IN list; the full entities are loaded here without the filter, since the
		// projection query already applied it.
		for (List<Long> paginaIdsDocumentos : Iterables.partition(chavesPorId.keySet(), 1000)) {
			List<Pojo> documentos = (List<Pojo>) criaCriterio("doc").add(Restrictions.in("doc.id", paginaIdsDocumentos)).list();
			for (Pojo documento : documentos) {
				Object chave = chavesPorId.get(documento.getId());
				MapUtil.inclui(documentosPorChave, chave, documento);
			}
		}

		// LinkedHashMap keeps the masters in the order they were given.
		Map<MestreConsultaVencimento, List<Pojo>> documentosPorMestre = new LinkedHashMap<MestreConsultaVencimento, List<Pojo>>();
		for (MestreConsultaVencimento mestre : mestres) {
			List<Pojo> docs = documentosPorChave.get(mestre.getChave());
			if (docs != null) {
				// Sorting happens in memory because the batched loads return documents in no set
				// order.
				Collections.sort(docs, ORDEM_VENCIMENTO_CODIGO);
			}

			documentosPorMestre.put(mestre, NullUtil.listNotNull(docs));
		}
		return documentosPorMestre;
	}

	/**
	 * Returns the key path in the chave side of the pair and the display path in the valor side.
	 * For example, CLIENTE (PESSOA on the screens) gives pess.id and pess.nome, and TIPO_PESSOA
	 * (CLASSIFICACAO_FORNECEDOR) gives tipoFor.id and tipoFor.nome. A null grouping, like the
	 * default branch, falls back to due date, which serves as both key and description. DOCUMENTO, DUP and NFE all group per document.
	 */
	protected ChaveValor<String, String> chaveConsultaVencimento(AgrupamentoConsultaVencimento agrupamento) {
		String chave;
		String descricao;
		switch (NullUtil.coalesce(agrupamento, AgrupamentoConsultaVencimento.DATA_VENCIMENTO)) {
		case DATA_VENCIMENTO:
		default:
			chave = "doc.dataVencimento";
			descricao = chave;
			break;
		case DOCUMENTO:
			chave = "doc.id";
			descricao = "doc.codigoDocumento";
			break;
		case DUP:
			chave = "doc.id";
			descricao = "doc.codigoDocumento";
			break;
		case NFE:
			chave = "doc.id";
			descricao = "doc.codigoDocumento";
			break;
		case CLIENTE:
		case PESSOA:
			chave = "pess.id";
			descricao = "pess.nome";
			break;
		case TIPO_PESSOA:
		case CLASSIFICACAO_FORNECEDOR:
			chave = "tipoFor.id";
			descricao = "tipoFor.nome";
			break;
		case CARTEIRA:
			chave = "cart.id";
			descricao = "cart.descricao";
			break;
		case TIPO_DOC:
		case TIPO_DOCUMENTO:
			chave = "tdoc.id";
			descricao = "tdoc.descricao";
			break;
		case FORNECEDOR:
			chave = "pess.id";
			descricao = "pess.nome";
			break;
		}

		return new ChaveValorImpl<String, String>(chave, descricao);
	}

	/**
	 * Builds the filtered Criteria rooted at alias doc, which both detail queries share.
	 */
	protected Criteria criterioConsultaVencimento(ConsultaVencimentoFilter filtro, boolean porVendedor) {
		// Order and invoice id lists are looked up only when their filter values are filled in; a
		// null list means the filter is absent.
		List<Long> listaDocsCodPedidoOs = filtro.getCodigoPedido() != null && filtro.getTipoPedido() != null ? (List<Long>) buscaIdsDocumentosPorCodPedido(filtro) : null;
		List<Long> listaDocsNumeroNF = filtro.getNumeroNf() != null && !filtro.getNumeroNf().equals("") ? (List<Long>) buscaIdsDocumentosPorNF(filtro) : null;

		// The branch filter always applies, whether or not a seller is chosen.
		AtsCriterionFactory crit = new AtsCriterionFactory().dentre("doc.filial", filtro.getFiliais());
		if (!porVendedor) {
			// A period type picks which date the single period applies to; a type other than issue
			// or due date adds no date filter. Without a type, the separate issue and due periods
			// each apply when set.
			if (filtro.getTipoPeriodo() != null) {
				if (filtro.getTipoPeriodo().equals(TipoPeriodo.DATA_EMISSAO)) {
					crit.periodoOpcional("doc.dataEmissao", filtro.getPeriodo());
				} else if (filtro.getTipoPeriodo().equals(TipoPeriodo.DATA_VENCIMENTO)) {
					crit.periodoOpcional("doc.dataVencimento", filtro.getPeriodo());
				}
			} else {
				crit.periodoOpcional("doc.dataEmissao", filtro.getPeriodoEmissao());
				crit.periodoOpcional("doc.dataVencimento", filtro.getPeriodoVencimento());
			}

		}
		// Document type, portfolio, bank and currency filters apply in both modes.
		crit.igualOpcional("doc.tipoDocumento", filtro.getTipoDoc()).igualOpcional("doc.carteira", filtro.getCarteira()).igualOpcional("doc.banco", filtro.getBanco()).igualOpcional("doc.moeda", filtro.getMoeda());
		if (!porVendedor) {
			crit.igualOpcional("doc.pessoa", filtro.getPessoa());
			// Only open, protested and partially settled documents are shown when not filtering by
			// seller.
			crit.dentre("doc.situacaoDocumento", CollectionUtil.listOf(TipoSituacaoDocumento.EM_ABERTO, TipoSituacaoDocumento.EM_PROTESTO, TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO));

			if (listaDocsCodPedidoOs != null) {
				// A lookup that found nothing becomes the list {-1}, so the IN filter still
				// narrows the result to no documents instead of getting an empty list.
				if (listaDocsCodPedidoOs.isEmpty()) {
					listaDocsCodPedidoOs = CollectionUtil.listOf(-1L);
				}
				crit.dentre("doc.id", listaDocsCodPedidoOs);
			}

			if (listaDocsNumeroNF != null) {
				if (listaDocsNumeroNF.isEmpty()) {
					listaDocsNumeroNF = CollectionUtil.listOf(-1L);
				}
				crit.dentre("doc.id", listaDocsNumeroNF);
			}

			// The supplier-type and authorized-settlement filters apply only outside the
			// receivables query. That matches tipoFor, which is joined only there.
			if (!filtro.getIsConsultaReceber() && filtro.getTipoFornecedor() != null) {
				crit.igual("tipoFor.id", filtro.getTipoFornecedor().getId());
			}
			if (filtro.getApenasLiqAut() && !filtro.getIsConsultaReceber()) {
				crit.igual("liquidacaoAutorizada", true);
			}
			if (filtro.getApenasLiqNaoAut()) {
				// Treats "not authorized" as either false or never set (null).
				crit.disjuncao().igual("liquidacaoAutorizada", false).nulo("liquidacaoAutorizada");
			}
		}
		crit.igualOpcional("pess.classificacaoCliente", filtro.getClassificacaoCliente());
		// Left joins keep documents whose portfolio, person or document type is missing, which is
		// what lets null-key masters exist.
		Criteria criteria = criaCriterio("doc").createAlias("doc.carteira", "cart", Criteria.LEFT_JOIN).createAlias("doc.pessoa", "pess", Criteria.LEFT_JOIN).createAlias("doc.tipoDocumento", "tdoc", Criteria.LEFT_JOIN);
		if (!filtro.getIsConsultaReceber()) {
			// Because tipoFor is joined only here, grouping by TIPO_PESSOA needs a non-receivables
			// query.
			criteria.createAlias("pess.tipoFornecedor", "tipoFor", Criteria.LEFT_JOIN);
		}
		criteria.add(crit.criterio());
		return criteria;
	}

	@Override
	public ChaveValor<String, String> retornaVendedorDocumentoReceber(Pojo pojo) {
		return CollectionUtil.primeiro(retornaVendedoresDocumentosReceber(Collections.singleton(pojo)).values());
	}

	@Override
	public Map<Pojo, ChaveValor<String, String>> retornaVendedoresDocumentosReceber(Iterable<Pojo> documentos) {
		// Documents that are not DocumentoReceber are skipped, so they never get a seller.
		List<Long> ids = new ArrayList<Long>();
		for (Pojo documento : documentos) {
			if (documento instanceof DocumentoReceber) {
				ids.add(documento.getId());
			}
		}

		if (ids.isEmpty()) {
			return Collections.emptyMap();
		}

		// Each of the four unioned selects follows one payment route (receivable payment, card
		// through financing, financing, agreement) from the closing record to its generated
		// documents. Each takes the seller from doctopedidodevolucao and returns document id,
		// seller code and seller name. UNION also drops identical rows.
		String sql = "(select doc.id, pes.codigo, pes.nome from encerramento enc \n" +
				"\tinner join doctopedidodevolucao dpd on dpd.encerramento_id = enc.id  \n" +
				"\tinner join formapagamentopedido fpp on fpp.encerramentopedido_id = enc.id \n" +
				"\tinner join pagamentopedidoreceber ppr on fpp.id = ppr.id \n" +
				"\tinner join pagamento p on ppr.pagamento_id = p.id \n" +
				"\tinner join numdocorig ndc on p.id = ndc.pagamento_id \n" +
				"\tinner join documento doc on doc.numdocorig_id = ndc.id \n" +
				"\tinner join pessoa pes on pes.id = dpd.vendedor_id \n" +
				"where doc.id in (:documentosIds) ) \n" +
				"union \n" +
				"(select doc.id, pes.codigo, pes.nome from encerramento enc  \n" +
				"\tinner join doctopedidodevolucao dpd on dpd.encerramento_id = enc.id \n" +
				"\tinner join formapagamentopedido fpp on fpp.encerramentopedido_id = enc.id \n" +
				"\tinner join pagamentopedidocartao ppct on fpp.id = ppct.id \n" +
				"\tinner join financiamento f on ppct.financiamento_id = f.id \n" +
				"\tinner join pagamento p on f.pagamentogerado_id = p.id \n" +
				"\tinner join numdocorig ndc on p.id = ndc.pagamento_id \n" +
				"\tinner join documento doc on doc.numdocorig_id = ndc.id \n" +
				"\tinner join pessoa pes on pes.id = dpd.vendedor_id \n" +
				"where doc.id in (:documentosIds) ) \n" +
				"union \n" +
				"(select doc.id, pes.codigo, pes.nome from encerramento enc  \n" +
				"\tinner join doctopedidodevolucao dpd on dpd.encerramento_id = enc.id \n" +
				"\tinner join formapagamentopedido fpp on fpp.encerramentopedido_id = enc.id \n" +
				"\tinner join pagamentopedidofinanciamento ppf on fpp.id = ppf.id \n" +
				"\tinner join financiamento f on ppf.financiamento_id = f.id \n" +
				"\tinner join pagamento p on f.pagamentogerado_id = p.id \n" +
				"\tinner join numdocorig ndc on p.id = ndc.pagamento_id \n" +
				"\tinner join documento doc on doc.numdocorig_id = ndc.id \n" +
				"\tinner join pessoa pes on pes.id = dpd.vendedor_id \n" +
				"where doc.id in (:documentosIds) ) \n" +
				"union \n" +
				"(select doc.id, pes.codigo, pes.nome from encerramento enc \n" +
				"\tinner join doctopedidodevolucao dpd on dpd.encerramento_id = enc.id \n" +
				"\tinner join formapagamentopedido fpp on fpp.encerramentopedido_id = enc.id \n" +
				"\tinner join pagamentopedidoconvenio ppcv on fpp.id = ppcv.id \n" +
				"\tinner join pagamentoconvenio pc on ppcv.convenio_id = pc.id \n" +
				"\tinner join pagamento p on pc.pagamentogerado_id = p.id \n" +
				"\tinner join numdocorig ndc on p.id = ndc.pagamento_id \n" +
				"\tinner join documento doc on doc.numdocorig_id = ndc.id \n" +
				"\tinner join pessoa pes on pes.id = dpd.vendedor_id \n" +
				"where doc.id in (:documentosIds) ) \n";

		Map<Pojo, ChaveValor<String, String>> vendedoresPorDocumento = new HashMap<Pojo, ChaveValor<String, String>>();
		// Runs one native query per batch of 1000 ids, then walks all the given documents and
		// stores those found in that batch. A document therefore gets an entry only when some
		// route links it to a seller.
		for (List<Long> idsParcial : Iterables.partition(ids, 1000)) {
			@SuppressWarnings("unchecked")
			List<ChaveValor<Long, ChaveValor<String, String>>> documentosVendedores = getSessao().createSQLQuery(sql.toString()).setParameterList("documentosIds", idsParcial).setResultTransformer(new BasicTransformerAdapter() {
				private static final long serialVersionUID = 1L;

				@Override
				public Object transformTuple(Object[] tuple, String[] aliases) {
					ChaveValor<String, String> vendedor = new ChaveValorImpl<String, String>((String) tuple[1], (String) tuple[2]);
					// The id is read through Number because the JDBC driver decides the numeric
					// type of a native column.
					return new ChaveValorImpl<Long, ChaveValor<String, String>>(((Number) tuple[0]).longValue(), vendedor);
				}
			}).list();
			Map<Long, ChaveValor<String, String>> vendedoresPorDocumentoId = MapUtil.cria(documentosVendedores);
			for (Pojo documento : documentos) {
				ChaveValor<String, String> vendedor = vendedoresPorDocumentoId.get(documento.getId());
				if (vendedor != null) {
					vendedoresPorDocumento.put(documento, vendedor);
				}
			}
		}
		return vendedoresPorDocumento;
	}

	/*
	 * Looks up data for batches of documents through the Hibernate session inherited from
	 * HibernateGenericDAO. It fetches contact and address data of each document's person with one HQL
	 * projection per 1000 person ids, then maps the results back onto the documents. It can also swap
	 * uninitialized Pessoa references for entities loaded in batches. Two native SQL queries return
	 * document ids: one for a pedido code, one for a vendedor with optional period and person filters.
	 * The public methods walk the given Iterable twice, so it must be re-iterable and return the same
	 * documents each time.
	 */

	@Override
	public Map<Pojo, DadosPessoaConsultaVencimento> retornaDadosConsultaVencimento(Iterable<Pojo> documentos) {
		// The set removes repeated people, so three documents for one person cost a single id in
		// the query.
		Set<Long> idsPessoas = new HashSet<Long>();
		for (Pojo documento : documentos) {
			idsPessoas.add(documento.getPessoa().getId());
		}
		// Returning early keeps an empty list out of the "in" clause and skips the database
		// entirely.
		if (idsPessoas.isEmpty()) {
			return Collections.emptyMap();
		}
		// The left join to contatos can repeat a person's row once per contact, so the group by
		// lists every other selected column to collapse them to one row per person; max(cnt.email)
		// is the only aggregate and serves as the fallback when the person's own email is null or
		// empty. Phones get the "(ddd) " prefix only when ddd is filled, so ddd "11" and fone
		// "1234" give "(11) 1234", and an empty ddd gives "1234". The city and "/uf" parts of the
		// billing address are appended only when those joins found a row.
		final String HQL =
				"select \n"
						+ "    pes.id as pessoaId, \n"
						+ "    pes.codigo as codigoPessoa, \n"
						+ "    case when pes.email is Null or pes.email = ''  \n"
						+ "    then max(cnt.email) else pes.email end as email, \n"
						+ "    case when tel.ddd is Null or tel.ddd = '' then '' else concat('(', tel.ddd, ') ') end \n"
						+ "    || tel.fone as telefone, \n"
						+ "    case when cel.ddd is Null or cel.ddd = '' then '' else concat('(', cel.ddd, ') ') end \n"
						+ "    || cel.fone as celular, \n"
						+ "    case when fax.ddd is Null or fax.ddd = '' then '' else concat('(', fax.ddd, ') ') end \n"
						+ "    || fax.fone as fax, \n"
						+ "    concat(cob.tipo, ' ',  cob.logradouro, ' ', cob.numero, ', ', cob.complemento, ', ', cob.bairro,  \n"
						+ "        case when cdc is Null then '' else \n"
						+ "            concat(', ', cdc.nome,  \n"
						+ "                case when esc is Null then '' \n"
						+ "                else \n"
						+ "                    concat('/', esc.uf) \n"
						+ "                end) \n"
						+ "        end) as enderecoCompleto, \n"
						+ "    concat(edr.tipo, ' ', edr.logradouro, ' ', coalesce(edr.numero, ''), \n"
						+ "        case when edr.complemento is Null or edr.complemento = ''  \n"
						+ "        then '' else concat(', ', edr.complemento) end) as logradouro, \n"
						+ "    edr.bairro as bairro, \n"
						+ "    cde.nome as cidade, \n"
						+ "    ese.uf as estado, \n"
						+ "    tps.nomeFantasia as nomeFantasia, \n"
						+ "    tps.cnpj as cnpj, \n"
						+ "    tps.cpf as cpf \n"
						+ "from Pessoa pes \n"
						+ "left join pes.contatos cnt \n"
						+ "left join pes.tipoPessoa tps \n"
						+ "left join pes.telefone tel \n"
						+ "left join pes.celular cel \n"
						+ "left join pes.fax fax \n"
						+ "left join pes.enderecoCobranca cob \n"
						+ "left join cob.cidade cdc \n"
						+ "left join cdc.estado esc \n"
						+ "left join pes.endereco edr \n"
						+ "left join edr.cidade cde \n"
						+ "left join cde.estado ese \n"
						+ "where pes.id in (:idsPessoas) \n"
						+ "group by \n"
						+ "    pes.id, pes.email,  \n"
						// telefone, celular e fax
						+ "    tel.ddd, tel.fone, cel.ddd, cel.fone, fax.ddd, fax.fone, \n"
						// endereço cobrança e residencial
						+ "    cob.tipo, cob.logradouro, cob.numero, cob.complemento, cob.bairro,  \n"
						+ "    cdc.id, cdc.nome, esc.id, esc.uf, \n"
						+ "    edr.tipo, edr.logradouro, edr.numero, edr.complemento, edr.bairro, \n"
						+ "    cde.nome, ese.uf, \n"
						+ "    tps.cnpj, \n"
						+ "    tps.cpf,\n"
						+ "    tps.nomeFantasia \n";
		// AliasToBeanResultTransformer fills the bean through setters named after the select
		// aliases, so renaming an alias in the HQL requires the same property name in
		// DadosPessoaConsultaVencimento; one instance is reused for every page.
		final ResultTransformer TRANSFORMER = new AliasToBeanResultTransformer(DadosPessoaConsultaVencimento.class);
		Map<Long, DadosPessoaConsultaVencimento> pessoasPorId = new HashMap<Long, DadosPessoaConsultaVencimento>();
		// separa a lista de ids de pessoas em várias sublistas com no máximo 1000 registros
		for (List<Long> idsPessoasPagina : Iterables.partition(idsPessoas, 1000)) {
			// The list is used unchecked as DadosPessoaConsultaVencimento because the transformer
			// above builds one bean per row.
			List<DadosPessoaConsultaVencimento> dadosPessoas = getSessao().createQuery(HQL)
					.setParameterList("idsPessoas", idsPessoasPagina)
					.setResultTransformer(TRANSFORMER)
					.list();

			for (DadosPessoaConsultaVencimento dadosPessoa : dadosPessoas) {
				// garante que as strings não serão nulas
				dadosPessoa.setEmail(NullUtil.stringNotNull(dadosPessoa.getEmail()));
				dadosPessoa.setTelefone(NullUtil.stringNotNull(dadosPessoa.getTelefone()));
				dadosPessoa.setCelular(NullUtil.stringNotNull(dadosPessoa.getCelular()));
				dadosPessoa.setFax(NullUtil.stringNotNull(dadosPessoa.getFax()));
				dadosPessoa.setCpf(NullUtil.stringNotNull(dadosPessoa.getCpf()));
				dadosPessoa.setCnpj(NullUtil.stringNotNull(dadosPessoa.getCnpj()));
				// Both address strings pass through EnderecoUtil.limpaStringLogradouroCompleto
				// before being defaulted, because the HQL concatenation can leave separators
				// around empty parts.
				dadosPessoa.setEnderecoCompleto(
						NullUtil.stringNotNull(EnderecoUtil.limpaStringLogradouroCompleto(dadosPessoa.getEnderecoCompleto())));
				dadosPessoa
						.setLogradouro(NullUtil.stringNotNull(EnderecoUtil.limpaStringLogradouroCompleto(dadosPessoa.getLogradouro())));
				dadosPessoa.setBairro(NullUtil.stringNotNull(dadosPessoa.getBairro()));
				dadosPessoa.setCidade(NullUtil.stringNotNull(dadosPessoa.getCidade()));
				dadosPessoa.setEstado(NullUtil.stringNotNull(dadosPessoa.getEstado()));
				dadosPessoa.setNomeFantasia(NullUtil.stringNotNull(dadosPessoa.getNomeFantasia()));
				// The group by yields one row per person, so each id is put once; a repeated id
				// would keep the bean from the last row.
				pessoasPorId.put(dadosPessoa.getPessoaId(), dadosPessoa);
			}
		}
		// Keys rely on the equals and hashCode of Pojo; two documents that are equal under them
		// share one entry, holding the value from the later one.
		Map<Pojo, DadosPessoaConsultaVencimento> pessoasPorDocumento = new HashMap<Pojo, DadosPessoaConsultaVencimento>();
		for (Pojo doc : documentos) {
			pessoasPorDocumento.put(doc, pessoasPorId.get(doc.getPessoa().getId()));
		}
		return pessoasPorDocumento;
	}

	@Override
	public void inicializaPessoasDocumentos(Iterable<Pojo> documentos) {
		// junta os ids das pessoas que não estão inicializadas
		Set<Long> idsPessoas = new HashSet<Long>();
		for (Pojo documento : documentos) {
			Pessoa pessoa = documento.getPessoa();
			if (!PersistentUtil.isInitialized(pessoa)) {
				idsPessoas.add(pessoa.getId());
			}
		}
		// pesquisa as pessoas no banco e coloca no mapa indexando pelo id
		Map<Long, Pessoa> pessoasPorId = new HashMap<Long, Pessoa>();
		// separa a lista de ids de pessoas em várias sublistas com no máximo 1000 registros
		for (List<Long> idsPessoasPagina : Iterables.partition(idsPessoas, 1000)) {
			// The Criteria "in" restriction on "id" loads whole Pessoa entities, one query per
			// page of at most 1000 ids.
			List<Pessoa> pessoas = getSessao().createCriteria(Pessoa.class)
					.add(Restrictions.in("id", idsPessoasPagina))
					.list();
			for (Pessoa pessoa : pessoas) {
				pessoasPorId.put(pessoa.getId(), pessoa);
			}
		}
		// transfere a pessoa inicializada para os documentos
		for (Pojo documento : documentos) {
			Pessoa pessoaDoc = documento.getPessoa();
			// A document whose person was not returned keeps its original reference; any document
			// whose person id was loaded is switched to the loaded entity, even if its own
			// reference was already initialized.
			Pessoa pessoaBanco = pessoasPorId.get(pessoaDoc.getId());
			if (pessoaBanco != null) {
				documento.setPessoa(pessoaBanco);
			}
		}
	}

	/**
	 * Unions four native SQL branches that start at the same encerramento and doctopedidodevolucao
	 * match and reach documento through numdocorig. They differ in the payment path: receber goes
	 * straight to pagamento, while cartao and financiamento go through
	 * financiamento.pagamentogerado_id and convenio through pagamentoconvenio.pagamentogerado_id.
	 * The union also drops repeated ids.
	 */
	private Collection<Long> buscaIdsDocumentosPorCodPedido(ConsultaVencimentoFilter filtro) {
		StringBuilder sql = new StringBuilder()
				.append(" (select doc.id from encerramento enc ")
				.append(" 	inner join doctopedidodevolucao dpd on dpd.encerramento_id = enc.id  ")
				.append(" 	inner join formapagamentopedido fpp on fpp.encerramentopedido_id = enc.id ")
				.append(" 	inner join pagamentopedidoreceber ppr on fpp.id = ppr.id ")
				.append(" 	inner join pagamento p on ppr.pagamento_id = p.id ")
				.append(" 	inner join numdocorig ndc on p.id = ndc.pagamento_id ")
				.append(" 	inner join documento doc on doc.numdocorig_id = ndc.id ")
				.append(" where dpd.codigopedido = :codPedido and dpd.tipoPedido = :tipoPedido) ")
				.append(" union ")
				.append(" (select doc.id from encerramento enc  ")
				.append(" 	inner join doctopedidodevolucao dpd on dpd.encerramento_id = enc.id ")
				.append(" 	inner join formapagamentopedido fpp on fpp.encerramentopedido_id = enc.id ")
				.append(" 	inner join pagamentopedidocartao ppct on fpp.id = ppct.id ")
				.append(" 	inner join financiamento f on ppct.financiamento_id = f.id ")
				.append(" 	inner join pagamento p on f.pagamentogerado_id = p.id ")
				.append(" 	inner join numdocorig ndc on p.id = ndc.pagamento_id ")
				.append(" 	inner join documento doc on doc.numdocorig_id = ndc.id ")
				.append(" where dpd.codigopedido = :codPedido and dpd.tipoPedido = :tipoPedido) ")
				.append(" union ")
				.append(" (select doc.id from encerramento enc  ")
				.append(" 	inner join doctopedidodevolucao dpd on dpd.encerramento_id = enc.id ")
				.append(" 	inner join formapagamentopedido fpp on fpp.encerramentopedido_id = enc.id ")
				.append(" 	inner join pagamentopedidofinanciamento ppf on fpp.id = ppf.id ")
				.append(" 	inner join financiamento f on ppf.financiamento_id = f.id ")
				.append(" 	inner join pagamento p on f.pagamentogerado_id = p.id ")
				.append(" 	inner join numdocorig ndc on p.id = ndc.pagamento_id ")
				.append(" 	inner join documento doc on doc.numdocorig_id = ndc.id ")
				.append(" where dpd.codigopedido = :codPedido and dpd.tipoPedido = :tipoPedido) ").append(" union ")
				.append(" (select doc.id from encerramento enc ")
				.append(" 	inner join doctopedidodevolucao dpd on dpd.encerramento_id = enc.id ")
				.append(" 	inner join formapagamentopedido fpp on fpp.encerramentopedido_id = enc.id ")
				.append(" 	inner join pagamentopedidoconvenio ppcv on fpp.id = ppcv.id ")
				.append(" 	inner join pagamentoconvenio pc on ppcv.convenio_id = pc.id ")
				.append(" 	inner join pagamento p on pc.pagamentogerado_id = p.id ")
				.append(" 	inner join numdocorig ndc on p.id = ndc.pagamento_id ")
				.append(" 	inner join documento doc on doc.numdocorig_id = ndc.id ")
				.append(" where dpd.codigopedido = :codPedido and dpd.tipoPedido = :tipoPedido) ");
		Query query = getSession().createSQLQuery(sql.toString());
		// getTipoPedido must be non-null; ORDEM_SERVICO is bound as 65 and every other value as
		// 55, once for all four branches since they share the parameter names.
		query.setParameter("codPedido", filtro.getCodigoPedido())
				.setParameter("tipoPedido", filtro.getTipoPedido().equals(TipoPedidoConsultaVenc.ORDEM_SERVICO) ? 65 : 55)
				.setResultTransformer(new BasicTransformerAdapter() {
					private static final long serialVersionUID = 1L;

					@Override
					public Object transformTuple(Object[] tuple, String[] aliases) {
						return Long.parseLong(tuple[0].toString());
					}
				});
		return query.list();
	}

	/**
	 * Uses only the receber payment path, excludes documents with situacaodocumento 1 or 5, and
	 * appends date and person filters depending on which filter fields are set. The whole
	 * statement is wrapped in parentheses closed at the end.
	 */
	private Collection<Long> buscaIdsDocumentosPorVendedor(ConsultaVencimentoFilter filtro) {
		StringBuilder sql = new StringBuilder()
				.append(" (select doc.id from encerramento enc ")
				.append(" 	inner join doctopedidodevolucao dpd on dpd.encerramento_id = enc.id  ")
				.append(" 	inner join formapagamentopedido fpp on fpp.encerramentopedido_id = enc.id ")
				.append(" 	inner join pagamentopedidoreceber ppr on fpp.id = ppr.id ")
				.append(" 	inner join pagamento p on ppr.pagamento_id = p.id ")
				.append(" 	inner join numdocorig ndc on p.id = ndc.pagamento_id ")
				.append(" 	inner join documento doc on doc.numdocorig_id = ndc.id ")
				.append(" where dpd.vendedor_id = :vendedorId  ")
				.append(" and doc.situacaodocumento <> 1 and  doc.situacaodocumento <> 5 ");
		// With tipoPeriodo set, one range from getPeriodo is applied to the emission or due date;
		// without it, the vencimento and emissao ranges are each added only when both of their
		// dates are present. Every named parameter appended here has a matching binding below
		// under the same condition, so the two blocks must change together.
		if (filtro.getTipoPeriodo() != null) {
			if (filtro.getTipoPeriodo().equals(TipoPeriodo.DATA_EMISSAO)) {
				// SQL between includes both ends, so documents dated exactly on the start or end
				// date are returned.
				sql.append(" and (doc.dataemissao between :dataPeriodoInicio and :dataPeriodoFim ) ");
			} else if (filtro.getTipoPeriodo().equals(TipoPeriodo.DATA_VENCIMENTO)) {
				sql.append(" and (doc.datavencimento between :dataPeriodoInicio and :dataPeriodoFim ) ");
			}
		} else {
			if (filtro.getPeriodoVencimento() != null
					&& filtro.getPeriodoVencimento().getDataInicio() != null
					&& filtro.getPeriodoVencimento().getDataFinal() != null) {
				sql.append(" and (doc.datavencimento >= :dataVencimentoInicio and doc.datavencimento <= :dataVencimentoFim ) ");
			}
			if (filtro.getPeriodoEmissao() != null
					&& filtro.getPeriodoEmissao().getDataInicio() != null
					&& filtro.getPeriodoEmissao().getDataFinal() != null) {
				logger.debug(
						new StringBuilder("DATAS EMISSAO INICIO E FIM ").append(filtro.getPeriodoEmissao().getDataInicio().toString()).append(" ").append(filtro.getPeriodoEmissao().getDataFinal().toString()).toString());
				sql.append(" and (doc.dataemissao >= :dataEmissaoInicio and doc.dataemissao<= :dataEmissaoFim ) ");
			}
		}

		// The person filter depends only on getPessoa being non-null, mirroring the idPessoa
		// binding further down.
		if (filtro.getPessoa() != null) {
			sql.append(" and doc.pessoa_id = :idPessoa");
		}
		// This closes the parenthesis opened by the first append.
		sql.append(" )");

		Query query = getSessao().createSQLQuery(sql.toString());
		// getVendedor must be non-null, since its id is always bound.
		query.setLong("vendedorId", filtro.getVendedor().getId());
		if (filtro.getTipoPeriodo() != null) {
			// Both bounds come from getPeriodo, not from the emissao or vencimento fields checked
			// in the other branch.
			query.setDate("dataPeriodoInicio", filtro.getPeriodo().getDataInicio())
					.setDate("dataPeriodoFim", filtro.getPeriodo().getDataFinal());
		} else {
			if(filtro.getPeriodoEmissao() != null
					&& filtro.getPeriodoEmissao().getDataInicio() != null
					&& filtro.getPeriodoEmissao().getDataFinal() != null) {
				query.setDate("dataEmissaoInicio", filtro.getPeriodoEmissao().getDataInicio())
				.setDate("dataEmissaoFim", filtro.getPeriodoEmissao().getDataFinal());
			}
			if(filtro.getPeriodoVencimento() != null
					&& filtro.getPeriodoVencimento().getDataInicio() != null
					&& filtro.getPeriodoVencimento().getDataFinal() != null) {
				query.setDate("dataVencimentoInicio", filtro.getPeriodoVencimento().getDataInicio())
				.setDate("dataVencimentoFim", filtro.getPeriodoVencimento().getDataFinal());
			}
		}
		if (filtro.getPessoa() != null) {
			query.setLong("idPessoa", filtro.getPessoa().getId());
		}
		// As in the pedido query, each id is converted through its string form so the returned
		// collection always holds Long values.
		query.setResultTransformer(new BasicTransformerAdapter() {
			private static final long serialVersionUID = 1L;

			@Override
			public Object transformTuple(Object[] tuple, String[] aliases) {
				return Long.parseLong(tuple[0].toString());
			}
		});
		return query.list();
	}

	/*
	 * Collects the ids of financial documents that match a ConsultaVencimentoFilter, each private
	 * method covering one route from a sale or purchase to its generated documents. The seller-based
	 * methods build native SQL that runs from a closing (encerramento) through its payment forms, the
	 * generated payment and the origin numbers down to the documents. They then append optional date
	 * and person clauses and bind exactly the parameters those clauses introduced. The
	 * card-administrator method filters by dates only. The invoice-number method either merges several
	 * HQL lookups over payment types or, when the filter is not a receivables query, follows an entry
	 * document to its documents.
	 *
	 * Generic over any Documento subtype; session access and the logger used below come from
	 * HibernateGenericDAO.
	 */

	/**
	 * Returns ids of documents generated by card payments on closings tied to the filter's seller.
	 * It joins payment form to card payment on the same id, so only payment forms with a matching
	 * pagamentopedidocartao row qualify. Documents whose situation code is 1 or 5 are excluded.
	 * The filter must carry a vendedor, since its id is read without a null check.
	 */
	private Collection<Long> buscaIdsDocumentosPorVendedorPedidoCartao(ConsultaVencimentoFilter filtro) {

		// documentos gerados por pagamentos em cartão dos pedidos do vendedor
		StringBuilder sqlPedidoCartao = new StringBuilder()
				.append(" (select doc.id from encerramento enc  ")
				.append(" \tinner join doctopedidodevolucao dpd on dpd.encerramento_id = enc.id ")
				.append(" \tinner join formapagamentopedido fpp on fpp.encerramentopedido_id = enc.id ")
				.append(" \tinner join pagamentopedidocartao ppct on fpp.id = ppct.id ")
				.append(" \tinner join financiamento f on ppct.financiamento_id = f.id ")
				.append(" \tinner join pagamento p on f.pagamentogerado_id = p.id ")
				.append(" \tinner join numdocorig ndc on p.id = ndc.pagamento_id ")
				.append(" \tinner join documento doc on doc.numdocorig_id = ndc.id ")
				.append(" where dpd.vendedor_id = :vendedorId  ")
				.append(" and doc.situacaodocumento <> 1 and  doc.situacaodocumento <> 5 ");

		// A non-null tipoPeriodo takes precedence: the generic periodo is applied to either
		// emission or due date, and periodoEmissao and periodoVencimento are then ignored
		// entirely.
		if (filtro.getTipoPeriodo() != null) {

			if (filtro.getTipoPeriodo().equals(TipoPeriodo.DATA_EMISSAO)) {

				sqlPedidoCartao.append(" and (doc.dataemissao between :dataPeriodoInicio and :dataPeriodoFim ) ");

			} else if (filtro.getTipoPeriodo().equals(TipoPeriodo.DATA_VENCIMENTO)) {

				sqlPedidoCartao.append(" and (doc.datavencimento between :dataPeriodoInicio and :dataPeriodoFim ) ");
			}

		} else {

			// Without a tipoPeriodo, the due-date and emission-date ranges are independent and can
			// both apply. Each range is used only when the range object and both of its ends are
			// non-null, so a half-filled range adds no clause.
			if (filtro.getPeriodoVencimento() != null && 
					filtro.getPeriodoVencimento().getDataInicio() != null && 
						filtro.getPeriodoVencimento().getDataFinal() != null) {
				
				sqlPedidoCartao.append(" and (doc.datavencimento between :dataVencimentoInicio and :dataVencimentoFim ) ");
            }

            if(filtro.getPeriodoEmissao() != null && filtro.getPeriodoEmissao().getDataInicio() != null && filtro.getPeriodoEmissao().getDataFinal() != null) {
                // The emission bounds are logged only on this branch, which already guarantees
                // that both dates are non-null before toString is called.
                logger.debug(new StringBuilder().append("DATAS EMISSAO INICIO E FIM ").append(filtro.getPeriodoEmissao().getDataInicio().toString()).append(" ").append(filtro.getPeriodoEmissao().getDataFinal().toString()).toString());
                // The >= and <= pair is inclusive at both ends, the same as the between used for
                // due dates.
                sqlPedidoCartao.append(" and (doc.dataemissao >= :dataEmissaoInicio and doc.dataemissao<= :dataEmissaoFim ) ");    
            }
			
		}

		// The person clause is optional and combines with whichever date clauses were added.
		if (filtro.getPessoa() != null) {
			sqlPedidoCartao.append(" and doc.pessoa_id = :idPessoa");
		}

		// Closes the parenthesis opened at the start of the select, so the statement text is
		// balanced.
		sqlPedidoCartao.append(" )");

		// getSessao supplies the session that runs this native SQL query.
		Query queryPedidoCartao = getSessao().createSQLQuery(sqlPedidoCartao.toString());
		queryPedidoCartao.setParameter("vendedorId", filtro.getVendedor().getId());

		// Binding must mirror the clause-building conditions exactly. A named parameter left
		// unbound, or one bound but absent from the SQL, makes Hibernate fail when the query runs.
		if (filtro.getTipoPeriodo() != null) {

			// Both bounds come from getPeriodo, so with tipoPeriodo set that period must be
			// non-null. setDate binds the values as date-only.
			queryPedidoCartao.setDate("dataPeriodoInicio", filtro.getPeriodo().getDataInicio()).setDate("dataPeriodoFim", filtro.getPeriodo().getDataFinal());

		} else {
			
			// The emission and due-date parameters are bound in the opposite order from how their
			// clauses were appended. Order does not matter for named parameters.
			if(filtro.getPeriodoEmissao() != null && filtro.getPeriodoEmissao().getDataInicio() != null && filtro.getPeriodoEmissao().getDataFinal() != null) {
			    queryPedidoCartao.setDate("dataEmissaoInicio", filtro.getPeriodoEmissao().getDataInicio()).setDate("dataEmissaoFim", filtro.getPeriodoEmissao().getDataFinal());	
			}
			
		    if(filtro.getPeriodoVencimento() != null && filtro.getPeriodoVencimento().getDataInicio() != null && filtro.getPeriodoVencimento().getDataFinal() != null) {
			    queryPedidoCartao.setDate("dataVencimentoInicio", filtro.getPeriodoVencimento().getDataInicio()).setDate("dataVencimentoFim", filtro.getPeriodoVencimento().getDataFinal());
		    }
		}

		if (filtro.getPessoa() != null) {
			queryPedidoCartao.setLong("idPessoa", filtro.getPessoa().getId());
		}

		// A native query returns the id as whatever numeric type the driver produces. Converting
		// through toString and parseLong makes every element a Long, for example a numeric 42
		// becomes 42L.
		queryPedidoCartao.setResultTransformer(new BasicTransformerAdapter() {

			private static final long serialVersionUID = 1L;

			@Override
			public Object transformTuple(Object[] tuple, String[] aliases) {

				return Long.parseLong(tuple[0].toString());
			}
		});

		// list returns a raw List whose elements are the Longs produced by the transformer.
		return queryPedidoCartao.list();

	}

	/**
	 * Same as the card lookup, except that payment forms are matched against
	 * pagamentopedidofinanciamento before reaching the financing and its generated payment.
	 * Situation codes 1 and 5 are excluded here too, and a vendedor is required.
	 */
	private Collection<Long> buscaIdsDocumentosPorVendedorPedidoFinanciamento(ConsultaVencimentoFilter filtro) {

		StringBuilder sqlPedidoFinanciamento = new StringBuilder()
				.append(" (select doc.id from encerramento enc  ")
				.append(" \tinner join doctopedidodevolucao dpd on dpd.encerramento_id = enc.id ")
				.append(" \tinner join formapagamentopedido fpp on fpp.encerramentopedido_id = enc.id ")
				.append(" \tinner join pagamentopedidofinanciamento ppf on fpp.id = ppf.id ")
				.append(" \tinner join financiamento f on ppf.financiamento_id = f.id ")
				.append(" \tinner join pagamento p on f.pagamentogerado_id = p.id ")
				.append(" \tinner join numdocorig ndc on p.id = ndc.pagamento_id ")
				.append(" \tinner join documento doc on doc.numdocorig_id = ndc.id ")
				.append(" where dpd.vendedor_id = :vendedorId  ")
				.append(" and doc.situacaodocumento <> 1 and  doc.situacaodocumento <> 5 ");

		// Same precedence as the card method: a tipoPeriodo selects a single generic range;
		// otherwise emission and due-date ranges apply independently.
		if (filtro.getTipoPeriodo() != null) {
			if (filtro.getTipoPeriodo().equals(TipoPeriodo.DATA_EMISSAO)) {

				sqlPedidoFinanciamento
						.append(" and (doc.dataemissao between :dataPeriodoInicio and :dataPeriodoFim ) ");

			} else if (filtro.getTipoPeriodo().equals(TipoPeriodo.DATA_VENCIMENTO)) {
				sqlPedidoFinanciamento
						.append(" and (doc.datavencimento between :dataPeriodoInicio and :dataPeriodoFim ) ");

			}
		} else {
			
			// Added only when the due-date range and both of its ends are present, matching the
			// binding condition further down.
			if (filtro.getPeriodoVencimento() != null && 
				filtro.getPeriodoVencimento().getDataInicio() != null && 
				    filtro.getPeriodoVencimento().getDataFinal() != null) {
				
    			sqlPedidoFinanciamento.append(" and (doc.datavencimento between :dataVencimentoInicio and :dataVencimentoFim ) ");
            }
    
            if(filtro.getPeriodoEmissao() != null && filtro.getPeriodoEmissao().getDataInicio() != null && filtro.getPeriodoEmissao().getDataFinal() != null) {
                // Debug output of the emission bounds; both are non-null under this condition.
                logger.debug(new StringBuilder().append("DATAS EMISSAO INICIO E FIM ").append(filtro.getPeriodoEmissao().getDataInicio().toString()).append(" ").append(filtro.getPeriodoEmissao().getDataFinal().toString()).toString());
                sqlPedidoFinanciamento.append(" and (doc.dataemissao >= :dataEmissaoInicio and doc.dataemissao<= :dataEmissaoFim ) ");    
            }
		}
		
		if (filtro.getPessoa() != null) {
			sqlPedidoFinanciamento.append(" and doc.pessoa_id = :idPessoa");
		}

		sqlPedidoFinanciamento.append(" )");

		Query queryPedidoFinanciamento = getSessao().createSQLQuery(sqlPedidoFinanciamento.toString());
		// vendedorId is always present in the SQL, so it is always bound.
		queryPedidoFinanciamento.setParameter("vendedorId", filtro.getVendedor().getId());

		// Binding follows the same branches as the clauses, so every placeholder in the statement
		// gets a value.
		if (filtro.getTipoPeriodo() != null) {

			queryPedidoFinanciamento.setDate("dataPeriodoInicio", filtro.getPeriodo().getDataInicio()).setDate(
						"dataPeriodoFim", filtro.getPeriodo().getDataFinal());

		} else {
			
		    if(filtro.getPeriodoEmissao() != null && filtro.getPeriodoEmissao().getDataInicio() != null && filtro.getPeriodoEmissao().getDataFinal() != null) {
	            queryPedidoFinanciamento.setDate("dataEmissaoInicio", filtro.getPeriodoEmissao().getDataInicio()).setDate("dataEmissaoFim", filtro.getPeriodoEmissao().getDataFinal());    
	        }
			
            if(filtro.getPeriodoVencimento() != null && filtro.getPeriodoVencimento().getDataInicio() != null && filtro.getPeriodoVencimento().getDataFinal() != null) {
                queryPedidoFinanciamento.setDate("dataVencimentoInicio", filtro.getPeriodoVencimento().getDataInicio()).setDate("dataVencimentoFim", filtro.getPeriodoVencimento().getDataFinal());    
            }
		}

		if (filtro.getPessoa() != null) {
			queryPedidoFinanciamento.setLong("idPessoa", filtro.getPessoa().getId());
		}

		// Normalises the native numeric id to Long, as in the other seller-based lookups.
		queryPedidoFinanciamento.setResultTransformer(new BasicTransformerAdapter() {

			private static final long serialVersionUID = 1L;

			@Override
			public Object transformTuple(Object[] tuple, String[] aliases) {

				return Long.parseLong(tuple[0].toString());
			}
		});

		return queryPedidoFinanciamento.list();
	}

	/**
	 * Covers agreement (convenio) payments. The route goes through pagamentopedidoconvenio and
	 * pagamentoconvenio, whose generated payment leads to the documents, instead of through a
	 * financing row.
	 */
	private Collection<Long> buscaIdsDocumentosPorVendedorPedidoConvenio(ConsultaVencimentoFilter filtro) {

		StringBuilder sqlPedidoConvenio = new StringBuilder()
				.append(" (select doc.id from encerramento enc ")
				.append(" \tinner join doctopedidodevolucao dpd on dpd.encerramento_id = enc.id ")
				.append(" \tinner join formapagamentopedido fpp on fpp.encerramentopedido_id = enc.id ")
				.append(" \tinner join pagamentopedidoconvenio ppcv on fpp.id = ppcv.id ")
				.append(" \tinner join pagamentoconvenio pc on ppcv.convenio_id = pc.id ")
				.append(" \tinner join pagamento p on pc.pagamentogerado_id = p.id ")
				.append(" \tinner join numdocorig ndc on p.id = ndc.pagamento_id ")
				.append(" \tinner join documento doc on doc.numdocorig_id = ndc.id  ")
				.append(" where dpd.vendedor_id = :vendedorId  ")
				.append(" and doc.situacaodocumento <> 1 and  doc.situacaodocumento <> 5 ");

		// Same period precedence: with tipoPeriodo, only the generic periodo is used, on emission
		// or due date.
		if (filtro.getTipoPeriodo() != null) {
			if (filtro.getTipoPeriodo().equals(TipoPeriodo.DATA_EMISSAO)) {

				sqlPedidoConvenio.append(" and (doc.dataemissao between :dataPeriodoInicio and :dataPeriodoFim ) ");

			} else if (filtro.getTipoPeriodo().equals(TipoPeriodo.DATA_VENCIMENTO)) {
				sqlPedidoConvenio.append(" and (doc.datavencimento between :dataPeriodoInicio and :dataPeriodoFim ) ");

			}
		} else {
			
			// The due-date range is applied only when fully specified.
			if (filtro.getPeriodoVencimento() != null && 
				filtro.getPeriodoVencimento().getDataInicio() != null && 
					filtro.getPeriodoVencimento().getDataFinal() != null) {
				
    			sqlPedidoConvenio.append(" and (doc.datavencimento between :dataVencimentoInicio and :dataVencimentoFim ) ");
            }
    
            if(filtro.getPeriodoEmissao() != null && filtro.getPeriodoEmissao().getDataInicio() != null && filtro.getPeriodoEmissao().getDataFinal() != null) {
                logger.debug(new StringBuilder().append("DATAS EMISSAO INICIO E FIM ").append(filtro.getPeriodoEmissao().getDataInicio().toString()).append(" ").append(filtro.getPeriodoEmissao().getDataFinal().toString()).toString());
                sqlPedidoConvenio.append(" and (doc.dataemissao >= :dataEmissaoInicio and doc.dataemissao<= :dataEmissaoFim ) ");    
            }
			
		}

		// Restricts results to one person when the filter names one.
		if (filtro.getPessoa() != null) {
			sqlPedidoConvenio.append(" and doc.pessoa_id = :idPessoa");
		}

		sqlPedidoConvenio.append(" )");

		Query queryPedidoConvenio = getSessao().createSQLQuery(sqlPedidoConvenio.toString());
		queryPedidoConvenio.setParameter("vendedorId", filtro.getVendedor().getId());

		// Mirrors the conditions above, so the bound names match the placeholders that are
		// present.
		if (filtro.getTipoPeriodo() != null) {

			queryPedidoConvenio.setDate("dataPeriodoInicio", filtro.getPeriodo().getDataInicio()).setDate(
						"dataPeriodoFim", filtro.getPeriodo().getDataFinal());

		} else {
			
			if(filtro.getPeriodoEmissao() != null && filtro.getPeriodoEmissao().getDataInicio() != null && filtro.getPeriodoEmissao().getDataFinal() != null) {
			    queryPedidoConvenio.setDate("dataEmissaoInicio", filtro.getPeriodoEmissao().getDataInicio()).setDate("dataEmissaoFim", filtro.getPeriodoEmissao().getDataFinal());    
			}
			
		    if(filtro.getPeriodoVencimento() != null && filtro.getPeriodoVencimento().getDataInicio() != null && filtro.getPeriodoVencimento().getDataFinal() != null) {
			    queryPedidoConvenio.setDate("dataVencimentoInicio", filtro.getPeriodoVencimento().getDataInicio()).setDate("dataVencimentoFim", filtro.getPeriodoVencimento().getDataFinal());    
		    }
		}

		if (filtro.getPessoa() != null) {
			queryPedidoConvenio.setLong("idPessoa", filtro.getPessoa().getId());
		}

		
		// Converts each returned id to Long so the collection is uniform regardless of driver
		// type.
		queryPedidoConvenio.setResultTransformer(new BasicTransformerAdapter() {

			private static final long serialVersionUID = 1L;

			@Override
			public Object transformTuple(Object[] tuple, String[] aliases) {

				return Long.parseLong(tuple[0].toString());
			}
		});

		return queryPedidoConvenio.list();

	}

	/**
	 * Returns ids of documents whose person id also exists in admcartaofinanceira. The join keeps
	 * only those, and there is no seller, person or situation restriction. It always uses
	 * periodoEmissao and periodoVencimento and never looks at tipoPeriodo.
	 */
	private Collection<Long> buscaIdsDocumentosCartao(ConsultaVencimentoFilter filtro) {
		StringBuilder sql = new StringBuilder()
				.append(" select doc.id from documento doc ")
				.append(" inner join admcartaofinanceira admf on doc.pessoa_id = admf.id ")
				.append(" where true ");

		// The query starts with "where true", so each optional range can always be appended with a
		// leading "and". With no ranges it returns every matching document.
		if(filtro.getPeriodoEmissao() != null && filtro.getPeriodoEmissao().getDataInicio() != null && filtro.getPeriodoEmissao().getDataFinal() != null) {
			sql.append(" and (doc.dataemissao between :emissaoInicio and :emissaoFim) ");
		}

		if (filtro.getPeriodoVencimento() != null 
				&& filtro.getPeriodoVencimento().getDataInicio() != null 
					&& filtro.getPeriodoVencimento().getDataFinal() != null) {
			
			sql.append(" and (doc.datavencimento between :vencimentoInicio and :vencimentoFim) ");
			
		}
		
		// This method and the invoice lookups use getSession, while the seller methods use
		// getSessao.
		final Query query = getSession().createSQLQuery(sql.toString());
		
		// Same completeness test as the clause above, so emissaoInicio and emissaoFim are bound
		// exactly when they appear in the SQL.
		if(filtro.getPeriodoEmissao() != null && filtro.getPeriodoEmissao().getDataInicio() != null && filtro.getPeriodoEmissao().getDataFinal() != null) {
			query.setParameter("emissaoInicio", filtro.getPeriodoEmissao().getDataInicio());
			query.setParameter("emissaoFim", filtro.getPeriodoEmissao().getDataFinal());
		}
		if(filtro.getPeriodoVencimento() != null && filtro.getPeriodoVencimento().getDataInicio() != null && filtro.getPeriodoVencimento().getDataFinal() != null) {
			query.setParameter("vencimentoInicio", filtro.getPeriodoVencimento().getDataInicio());
			query.setParameter("vencimentoFim", filtro.getPeriodoVencimento().getDataFinal());
		}

		// Same Long conversion as in the seller-based lookups.
		query.setResultTransformer(new BasicTransformerAdapter() {

			private static final long serialVersionUID = 1L;

			@Override
			public Object transformTuple(final Object[] tuple, final String[] aliases) {
				return Long.parseLong(tuple[0].toString());
			}
		});

		return query.list();
	}

	/**
	 * Finds document ids by invoice number. The branch is chosen by getIsConsultaReceber.
	 */
	private Collection<Long> buscaIdsDocumentosPorNF(ConsultaVencimentoFilter filtro) {
		if (filtro.getIsConsultaReceber()) {
			Collection<Long> idsDocs = new ArrayList<Long>();
			// Results are appended in the order receivable, agreement, card, then financing.
			// ArrayList keeps duplicates, so a document reached by two payment routes appears
			// twice.
			idsDocs.addAll(NullUtil.collectionNotNull(this.buscaIdDocumentosPagReceber(filtro.getNumeroNf())));
			idsDocs.addAll(NullUtil.collectionNotNull(this.buscaIdDocumentosPagConvenio(filtro.getNumeroNf())));
			idsDocs.addAll(NullUtil.collectionNotNull(this.buscaIdDocumentosPagCartao(filtro.getNumeroNf())));
			idsDocs.addAll(NullUtil.collectionNotNull(this.buscaIdDocumentosPagFinanceira(filtro.getNumeroNf())));

			return idsDocs;
		} else {
			// Non-receivables case: the HQL goes from an entry document with this number through
			// its origin number to all of that origin's documents.
			StringBuilder sql = new StringBuilder();
			sql.append(" Select doc.id From DocumentoEntrada doce \t\t\t")
					.append(" \tInner Join doce.numDocOrig docOrig \t\t\t\t")
					.append(" \tinner join docOrig.documentos doc \t\t\t\t")
					.append(" Where doce.numero = :numeroNF \t\t\t\t\t\t");

			final Query query = getSession().createQuery(sql.toString());

			// The invoice number is bound as given; an exact equality match is used.
			query.setParameter("numeroNF", filtro.getNumeroNf());

			return query.list();
		}
	}

	/**
	 * HQL: takes receivable payments whose closing also appears in an EncerramentoDocumentoSaida
	 * with an outgoing document numbered numeroNota. It then returns the documents generated from
	 * each payment's origin numbers.
	 */
	private Collection<Long> buscaIdDocumentosPagReceber(String numeroNota) {

		StringBuilder sql = new StringBuilder();

		// The subquery ties the payment's closing id to the closing of the outgoing document with
		// this number. The outer joins then lead from the payment to its documents.
		sql.append("select doc.id \t\t\t\t\t\t\t\t\t\t\t")
				.append("\tfrom PagamentoPedidoReceber pagRec\t\t\t\t\t")
				.append("\t\tinner join pagRec.pagamento pag\t\t\t\t\t")
				.append("\t\tinner join pag.documentosOrigem docOrig \t\t")
				.append("\t\tinner join docOrig.documentos doc\t\t\t\t")
				.append("\t\tinner join pagRec.encerramento enc\t\t\t\t")
				.append("\twhere enc.id in \t\t\t\t\t\t\t\t\t")
				.append("\t  (Select encS.id\t\t\t\t\t\t\t\t\t")
				.append("\t     from EncerramentoDocumentoSaida encS  \t\t\t")
				.append("\t        inner join encS.documentos docS\t\t\t\t")
				.append("\t   where docS.numero = :numeroNF)\t\t\t\t\t");

		final org.hibernate.Query query = getSession().createQuery(sql.toString());
		
		query.setParameter("numeroNF", numeroNota);

		return query.list();

	}

	/**
	 * Same pattern for agreement payments, but the payment is reached through the agreement's
	 * generated payment, not directly from the payment row.
	 */
	private Collection<Long> buscaIdDocumentosPagConvenio(String numeroNota) {
		StringBuilder sql = new StringBuilder();
		
		sql.append("select doc.id \t\t\t\t\t\t\t\t\t\t\t")
				.append("\tfrom PagamentoPedidoConvenio pagConv\t\t\t\t")
				.append("\t\tinner join pagConv.convenio conv\t\t\t\t")
				.append("\t\tinner join conv.pagamentoGerado pag\t\t\t\t")
				.append("\t\tinner join pag.documentosOrigem docOrig \t\t")
				.append("\t\tinner join docOrig.documentos doc\t\t\t\t")
				.append("\t\tinner join pagConv.encerramento enc\t\t\t\t")
				.append("\twhere enc.id in \t\t\t\t\t\t\t\t\t")
				.append("\t  (Select encS.id\t\t\t\t\t\t\t\t\t")
				.append("\t     from EncerramentoDocumentoSaida encS  \t\t\t")
				.append("\t        inner join encS.documentos docS\t\t\t\t")
				.append("\t   where docS.numero = :numeroNF)\t\t\t\t\t");

		// Uses the same numeroNF placeholder name as the other invoice lookups.
		final org.hibernate.Query query = getSession().createQuery(sql.toString());
		
		query.setParameter("numeroNF", numeroNota);

		return query.list();
	}

	/**
	 * Same pattern for card payments, reaching the generated payment through the card payment's
	 * financing.
	 */
	private Collection<Long> buscaIdDocumentosPagCartao(String numeroNota) {
		StringBuilder sql = new StringBuilder();
		
		sql.append("select doc.id \t\t\t\t\t\t\t\t\t\t\t ")
		.append("\tfrom PagamentoPedidoCartao pagCart\t\t\t\t\t ")
		.append("\t\tinner join pagCart.financiamento fin\t\t\t ")
		.append("\t\tinner join fin.pagamentoGerado pag \t\t\t\t ")
		.append("\t\tinner join pag.documentosOrigem docOrig \t\t ")
		.append("\t\tinner join docOrig.documentos doc\t\t\t\t ")
		.append("\t\tinner join pagCart.encerramento enc\t\t\t\t ")
		.append("\twhere enc.id in \t\t\t\t\t\t\t\t\t ")
		.append("\t  (Select encS.id\t\t\t\t\t\t\t\t\t ")
		.append("\t     from EncerramentoDocumentoSaida encS  \t\t\t ")
		.append("\t        inner join encS.documentos docS\t\t\t\t ")
		.append("\t   where docS.numero = :numeroNF)\t\t\t\t\t ");
		
		final org.hibernate.Query query = getSession().createQuery(sql.toString());
		
		// numeroNota is the only parameter; the closing match is done entirely in the subquery.
		query.setParameter("numeroNF", numeroNota);
		
		return query.list();
	}

	/*
	 * Hibernate data access for documents of a generic Documento subtype, mostly selecting those still
	 * open, partly paid or under protest. Criteria-based lookups build their conditions with
	 * AtsCriterionFactory, and HQL paging relies on two hooks of HibernateGenericDAO overridden here:
	 * one appends conditions chosen by the concrete filter type, the other forces the default
	 * ordering. Filter objects carry all inputs and the class keeps no state between calls. The one
	 * implementation serves several subtypes, and listaDocumentos changes its conditions according to
	 * the name of the persistent class.
	 *
	 * Pojo fixes the mapped subtype returned by every query, and the id type is always Long.
	 */

	/**
	 * Consulta os ids dos documentos gerados pelos pagamentos de financiamento
	 * cujo encerramento inclui a nota fiscal de saída informada.
	 * 
	 * @param numeroNota número da nota fiscal de saída
	 * @return ids dos documentos encontrados
	 */
	private Collection<Long> buscaIdDocumentosPagFinanceira(String numeroNota) {
		StringBuilder sql = new StringBuilder();
		sql.append("select doc.id \t\t\t\t\t\t\t\t\t\t\t ")
		.append("\tfrom PagamentoPedidoFinanciamento pagFin \t\t\t ")
		.append("\t\tinner join pagFin.financiamento fin\t\t\t \t ")
		.append("\t\tinner join fin.pagamentoGerado pag \t\t\t\t ")
		.append("\t\tinner join pag.documentosOrigem docOrig \t\t ")
		.append("\t\tinner join docOrig.documentos doc\t\t\t\t ")
		.append("\t\tinner join pagFin.encerramento enc\t\t\t \t ")
		.append("\twhere enc.id in \t\t\t\t\t\t\t\t\t ")
		.append("\t  (Select encS.id\t\t\t\t\t\t\t\t\t ")
		.append("\t     from EncerramentoDocumentoSaida encS  \t\t\t ")
		.append("\t        inner join encS.documentos docS\t\t\t\t ")
		.append("\t   where docS.numero = :numeroNF)\t\t\t\t\t ");
		// The subquery picks closings that contain an exit document with the given number. The
		// outer joins then walk from each financing payment to the payment it generated, that
		// payment's origin documents and their documents, returning the ids of those documents.
		Query query = getSession().createQuery(sql.toString());
		query.setParameter("numeroNF", numeroNota);
		// The raw list is returned as Long ids because the select clause projects only doc.id.
		return query.list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> consultaSelecao(SelecaoDocumentoFilter filtro, int posicaoInicial, int tamanhoPagina) {
		// Filial conditions use alias "f" and column names may refer to "td". Both aliases are
		// created on the criteria below, so removing those createAlias calls breaks the filters
		// and the sort fields.
		AtsCriterionFactory crit = new AtsCriterionFactory()
				.dentre("f", filtro.getFiliais())
				.igualOpcional("doc.pessoa", filtro.getPessoa())
				.igualOpcional("doc.tipoDocumento", filtro.getTipoDocumento())
				.periodoOpcional("doc.dataEmissao", filtro.getPeriodoEmissao())
				.periodoOpcional("doc.dataVencimento", filtro.getPeriodoVencimento())
				.dentre("situacaoDocumento", new Object[] { TipoSituacaoDocumento.EM_ABERTO, TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO, TipoSituacaoDocumento.EM_PROTESTO });
		Criteria criterio = criaCriterio("doc").createAlias("doc.tipoDocumento", "td").createAlias("doc.filial", "f").add(crit.criterio());

		if (!NullUtil.isEmpty(filtro.getColunas())) {
			for (SearchFilterColumn col : filtro.getColunas()) {
				if (col.getOrdenacao() != null) {
					// Column names use '-' as a path separator: for example "doc-dataVencimento"
					// becomes "doc.dataVencimento". Only paths through the doc, td and f aliases
					// can resolve.
					String nomeCampo = col.getCampo().replace('-', '.');
					switch (col.getOrdenacao()) {
					case ASCENDENTE:
						criterio.addOrder(Order.asc(nomeCampo));
						break;

					case DESCENDENTE:
						criterio.addOrder(Order.desc(nomeCampo));
						break;
					}
				}
			}
		} else {
			// With no columns given, the order falls back to due date and then document code.
			criterio.addOrder(Order.asc("doc.dataVencimento"));
			criterio.addOrder(Order.asc("doc.codigoDocumento"));
		}

		// posicaoInicial is the row offset and tamanhoPagina the row limit. For example, 40 and 20
		// return rows 41 to 60 of the ordered result.
		return criterio.setFirstResult(posicaoInicial).setMaxResults(tamanhoPagina).list();
	}


	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> listaDocPeriodoFilial(Periodo periodo, Filial[] filiais, Date dataCorte) {
		List<TipoSituacaoDocumento> listaSituacao = new ArrayList<TipoSituacaoDocumento>();
		listaSituacao.add(TipoSituacaoDocumento.EM_ABERTO);
		listaSituacao.add(TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO);
		listaSituacao.add(TipoSituacaoDocumento.EM_PROTESTO);
		AtsCriterionFactory filtragem = new AtsCriterionFactory();
		// Only the three open situations are listed, so fully liquidated documents never appear.
		filtragem.dentre("filial", filiais).periodoOpcional("dataVencimento", periodo).dentre("situacaoDocumento", listaSituacao);

		// When present, dataCorte is an extra lower bound on the due date that applies together
		// with the period.
		if (dataCorte != null) {
			filtragem.maiorIgual("dataVencimento", dataCorte);
		}

		return listaPorCriterio(filtragem.criterios());
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> saldoDocAnterior(Periodo periodo, Filial[] filiais, Date dataCorte) {
		AtsCriterionFactory filtragem = new AtsCriterionFactory();
		// Selects documents due strictly before the period start, so periodo must not be null. The
		// situation set comes from SITUACOES_CONSIDERADAS_FLUXO rather than the literal list used
		// elsewhere.
		filtragem.dentre("filial", filiais).menor("dataVencimento", periodo.getDataInicio()).dentre("situacaoDocumento", SITUACOES_CONSIDERADAS_FLUXO);

		// With a cut date the due dates fall in [dataCorte, start): a start on the 10th and a cut
		// on the 1st keep documents due from the 1st to the 9th.
		if (dataCorte != null) {
			filtragem.maiorIgual("dataVencimento", dataCorte);
		}

		return listaPorCriterio(filtragem.criterios());
	}

	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {
		// Base conditions are added first, then the branches below append conditions for the
		// concrete filter type. Each branch is tested independently.
		super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);

		if (filtro != null && filtro instanceof EmissaoBoletoFilter) {
			EmissaoBoletoFilter filter = (EmissaoBoletoFilter) filtro;

			// In HQL the situation is compared with a raw number here, just as the movement branch
			// below passes ordinals instead of enum constants.
			hqlBuilder.periodoOpcional("dataVencimento", filter.getPeriodoVencimento()).periodoOpcional("dataEmissao", filter.getPeriodoEmissao()).dentre("pojo.filial", filter.getFiliais()).igualOpcional("pessoa", filter.getCliente()).entreOpcional("valorOriginal", filter.getValorInicial(), filter.getValorFinal()).igualOpcional("pojo.banco", filter.getBancoReimpressao()).igualOpcional("pojo.carteira", filter.getCarteiraReimpressao())
					.dentre("situacaoDocumento", new Object[] { 0 });

			if (filter.isReimpressao()) {
				// A reprint needs an existing, non-empty nossoNumero and a bank charge for the
				// document that already has a boleto date.
				hqlBuilder.naoNulo("nossoNumero").diferente("nossoNumero", "");

				hqlBuilder.adicionaHQL("exists (select cobBan.documento.id from CobrancaBancaria cobBan \n                " + "where cobBan.dataBoleto is not null\t\t\t\t\n" + "\t\t\t\t\tand cobBan.documento.id = pojo.id)\t\t\t\n", null);

			} else {
				// A first issue takes documents with no nossoNumero. It also excludes those whose
				// charge has a remittance date but no boleto date yet.
				hqlBuilder.disjuncao().nulo("nossoNumero").igual("nossoNumero", "");

				hqlBuilder.adicionaHQL("pojo.id NOT IN (SELECT cobBan.documento.id FROM CobrancaBancaria cobBan  \n                "
						+ "\tWHERE cobBan.documento.id = pojo.id \t\t\t\t   \n" + "\t\t\t\t\t\tAND cobBan.dataRemessa IS NOT NULL\t\t\t\t   \n" + "\t\t\t\t\t\tAND cobBan.dataBoleto IS NULL)\t\t\t\t       \n", null);
			}

			// Documents whose person is also an AdmCartaoFinanceira record are always excluded
			// from boleto issuing.
			hqlBuilder.adicionaHQL("pojo.pessoa.id not in (SELECT adm.id FROM AdmCartaoFinanceira adm WHERE adm.id = pojo.pessoa.id)", null);

		}

		if (filtro != null && filtro instanceof RemessaFilter) {
			RemessaFilter filter = (RemessaFilter) filtro;

			hqlBuilder.periodoOpcional("dataVencimento", filter.getPeriodoVencimento())

					.periodoOpcional("dataEmissao", filter.getPeriodoEmissaoTitulo())

					.dentre("pojo.filial", filter.getFiliais())

					.dentre("pojo.tipoDocumento", filter.getTiposDocumento())

					.entreOpcional("valorOriginal", filter.getValorInicial(), filter.getValorFinal())

					.dentre("situacaoDocumento", new Object[] { 0 });

			if (!filter.isExibirDocumentosJaRemetidos()) {
				// This excludes any document that has a charge with a remittance date, whatever
				// that charge's modality.
				hqlBuilder.adicionaHQL("pojo.id not in (select cobBan.documento.id from CobrancaBancaria cobBan\n                " 
						+ "where cobBan.dataRemessa is not null)\n", null);
			}

			hqlBuilder.adicionaHQL("pojo.pessoa.id not in (SELECT adm.id FROM AdmCartaoFinanceira adm WHERE adm.id = pojo.pessoa.id)", null);
			// The document is kept if one of its charges has the requested modality or if it has
			// no charge at all. The value is bound through the named parameter paramModalidade.
			hqlBuilder.adicionaHQL("(pojo.id in (select cobBan.documento.id from CobrancaBancaria cobBan\n                " 
					+ "where cobBan.modalidade = :paramModalidade)\n"
					+ "or pojo.id not in (select cobBan.documento.id from CobrancaBancaria cobBan))\n", 
					MapUtil.cria("paramModalidade", filter.getModalidade()));
			
			if (!PeriodoUtil.isEmpty(filter.getPeriodoEmissaoBoleto())) {
				Map<String, Object> mapa = new HashMap<String, Object>();
				mapa.put("dataIni", filter.getPeriodoEmissaoBoleto().getDataInicio());
				mapa.put("dataFim", filter.getPeriodoEmissaoBoleto().getDataFinal());
				// The range is bound through dataIni and dataFim and both ends are inclusive under
				// HQL between. A document qualifies if any of its charges has a boleto date in the
				// range.
				hqlBuilder.adicionaHQL("pojo.id in(select cobBan.documento.id from CobrancaBancaria cobBan\n                "
						+ "where cobBan.dataBoleto between :dataIni and :dataFim)\n", mapa);
			}
		}

		if (filtro != null && filtro instanceof MovimentoDocPagarReceberFilter) {
			MovimentoDocPagarReceberFilter mDP = (MovimentoDocPagarReceberFilter) filtro;

			hqlBuilder.dentre("pojo.filial", mDP.getFiliais()).dentre("pojo.situacaoDocumento", new Object[] { TipoSituacaoDocumento.EM_ABERTO, TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO, TipoSituacaoDocumento.EM_PROTESTO }).igualOpcional("pojo.tipoDocumento", mDP.getTipoDocumento()).igualOpcional("pojo.banco", mDP.getBanco())
					.igualOpcional("pojo.carteira", mDP.getCarteira()).igualOpcional("pessoa", mDP.getPessoa())

			;
			// The period filters emission or due date according to tipoPeriodo. A null type
			// applies no date condition.
			if (mDP.getTipoPeriodo() != null && mDP.getTipoPeriodo().equals(TipoPeriodo.DATA_EMISSAO)) {
				hqlBuilder.periodoOpcional("pojo.dataEmissao", mDP.getPeriodo());

			} else if (mDP.getTipoPeriodo() != null && mDP.getTipoPeriodo().equals(TipoPeriodo.DATA_VENCIMENTO)) {
				hqlBuilder.periodoOpcional("pojo.dataVencimento", mDP.getPeriodo());
			}

		}
	}

	@Override
	protected void montaOrderByPadraoDadosParaPaginacao(StringBuilder hql, String[] ordem, Filter filtro) {
		// Any incoming ordem is discarded, so the default order is always person name and then
		// document code.
		ordem = new String[2];
		ordem[0] = "asc pessoa.nome";
		ordem[1] = "asc codigoDocumento";
		super.montaOrderByPadraoDadosParaPaginacao(hql, ordem, filtro);
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	public Collection<Pojo> consultaDocumnetoPagarReceber(MovimentoDocPagarReceberFilter filtro) {

		// This is the Criteria counterpart of the movement branch of the paging hook, and here the
		// situations are passed as enum constants.
		AtsCriterionFactory crits = new AtsCriterionFactory().dentre("filial", filtro.getFiliais())
				.dentre("situacaoDocumento", new Object[] { TipoSituacaoDocumento.EM_ABERTO, TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO, TipoSituacaoDocumento.EM_PROTESTO })
				.igualOpcional("tipoDocumento", filtro.getTipoDocumento()).igualOpcional("banco", filtro.getBanco())
				.igualOpcional("carteira", filtro.getCarteira()).igualOpcional("pessoa", filtro.getPessoa());

		if (filtro.getTipoPeriodo() != null && filtro.getTipoPeriodo().equals(TipoPeriodo.DATA_EMISSAO)) {
			crits.periodoOpcional("dataEmissao", filtro.getPeriodo());

		} else if (filtro.getTipoPeriodo() != null && filtro.getTipoPeriodo().equals(TipoPeriodo.DATA_VENCIMENTO)) {
			crits.periodoOpcional("dataVencimento", filtro.getPeriodo());
		}

		return listaPorCriterio(crits.criterios());
	}

	@Override
	public Boolean validaClienteDocumento(String codPessoa, String numeroDocumento) {
		Criteria criteria = criaCriterio();
		// The projection turns the query into a count of matching ids. The method returns true
		// only when it is above zero.
		criteria.setProjection(Projections.projectionList().add(Projections.count("id")));
		criteria.createAlias("pessoa", "pes");
		
		AtsCriterionFactory filtragem = new AtsCriterionFactory();
		filtragem.igual("pes.codigo", codPessoa).igual("codigoDocumento", numeroDocumento);
		filtragem.preenche(criteria);
		
		// FlushMode.MANUAL keeps the session from flushing pending changes before the count, so
		// unflushed edits in the same session are not seen.
		Long resultado = (Long) criteria.setFlushMode(FlushMode.MANUAL).uniqueResult();

		if (resultado != null && resultado > 0) {
			return true;
		}
		return false;
	}
	

	
	@SuppressWarnings({ "unchecked" })
	@Override
	public List<Documento> listaDocumentos(LiquidacaoLoteManutencaoFilter filtro) {
		Criteria criteria = criaCriterio("doc");
		
		AtsCriterionFactory filtragem = new AtsCriterionFactory();
		filtragem.igualOpcional("doc.pessoa", filtro.getPessoa())
				.dentre("doc.filial", filtro.getFiliais())
				.igualOpcional("doc.tipoDocumento", filtro.getTipoDocumento())
				.dentre("situacaoDocumento", new Object[] { TipoSituacaoDocumento.EM_ABERTO, TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO, TipoSituacaoDocumento.EM_PROTESTO });
		
		// Unlike the other methods, tipoPeriodo is dereferenced without a null check, so the
		// filter must carry it.
		if(filtro.getTipoPeriodo().equals(TipoPeriodo.DATA_EMISSAO)) {
			filtragem.periodoOpcional("doc.dataEmissao", filtro.getPeriodo());
			
		} else if (filtro.getTipoPeriodo().equals(TipoPeriodo.DATA_VENCIMENTO)) {
			filtragem.periodoOpcional("doc.dataVencimento", filtro.getPeriodo());
		}
		
		// Only when the persistent class name contains "DocumentoReceber" does the card-product
		// filter apply. It also needs a person and a non-empty product array.
		if (this.getPersistentClass().getCanonicalName().contains("DocumentoReceber")) {
			if(filtro.getPessoa() != null && filtro.getProdutoBandeiraCartao() != null && filtro.getProdutoBandeiraCartao().length > 0) {
				filtragem.dentre("doc.produtoBandeiraCartao", filtro.getProdutoBandeiraCartao());
			}
		}

		if (this.getPersistentClass().getCanonicalName().contains("DocumentoPagar")) {
			// For payable documents, setting the flag limits the result to documents whose
			// liquidation is authorized.
			if(NullUtil.booleanNotNull(filtro.getApenasDocAutorizados())) {
				filtragem.igual("doc.liquidacaoAutorizada", true);
			}
		}
		
		filtragem.preenche(criteria);
		
		// Results are sorted by due date, then situation in descending order, then emission date.
		criteria.addOrder(Order.asc("doc.dataVencimento")).addOrder(Order.desc("doc.situacaoDocumento")).addOrder(Order.asc("doc.dataEmissao"));
		return criteria.list();
	}

	/*
	 * Builds and runs Hibernate queries over documents of the DAO's persistent class. The three
	 * balance-report methods write the select and join HQL by hand. They let an AtsHqlBuilder collect
	 * the where conditions and named parameters, then bind every entry of its getParams map before
	 * listing rows as SaldoGeralContasDetalhe records. Which columns and joins appear depends on the
	 * filter's Regime and ContaCaixaConsiderada, and each combination must define the alias contCx
	 * through exactly one join path. The allocation lookups and the open-debt methods query Documento
	 * directly, and the two open-debt methods share the same set of situations.
	 *
	 * Queries for the cash-balance report, the discount lookups, the cost-center and
	 * account allocation lookups, and the open-debt totals for a person.
	 */

	/**
	 * Returns rows whose aliases AliasToBeanResultTransformer copies onto same-named
	 * SaldoGeralContasDetalhe properties, so every alias in the select must match a property.
	 * Regime and tipoDebCredAmbas are called with equals, so both must be non-null on the filter.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<SaldoGeralContasDetalhe> buscaDocumentosSaldoGeralContas(SaldoGeralContasFilter filter) {
		
	  	StringBuilder hql = new StringBuilder();
				hql.append("Select contCx.contaCaixa as contaCaixa,											"
						 + "\t\t\t\t\t\t\t\t\t\t\t\t   contCx.descricao as descricaoContaCaixa,				"
						 + "\t\t\t\t\t\t\t\t\t\t   contCx.debitoCredito as debitoCredito,					"
						 + "\t\t\t\t\t\t\t\t\t\t   pes.nome as nomePessoa,									"
						 + "\t\t\t\t\t\t\t\t\t\t\t\t\t\t   doc.codigoDocumento as codigoDocumento,		"
						 + "\t\t\t\t\t\t\t\t\t \t   tpDoc.tipoDocto as tipoDocto,							"
						 + "\t\t\t\t\t\t\t\t\t\t\t\t   doc.valorLiquidoDocumento as valorLiquidoDocumento,"
						 + "\t\t\t\t\t\t\t   obsDoc.observacao as historico,									"
						 + "\t\t\t\t\t\t\t\t\t\t\t");
				 // COMPETENCIA dates each row by issue date and takes its amount from the
				 // cash-account allocation, cast to double to suit the Double valor property.
				 if(filter.getRegime().equals(Regime.COMPETENCIA)) {
					 hql.append("   doc.dataEmissao as data,"
							 + "\t\t\t\t\t\t\t\t\t\t\t\t\t   cast(ratContCx.valor as double) as valor"
							 + "\t\t\t\t\t\t\t\t\t");
				 } else {
					 hql.append("   movDoc.dataMovimentacao as data,			"
							 + "\t\t\t\t\t\t\t\t\t\t\t");
					 // Under CAIXA with LIQUIDACAO the amount is the cash movement generated by
					 // each liquidation form, with the document movement amount and liquidation
					 // total selected alongside as valorMovDoc and totalLiquidacao.
					 if(filter.getRegime().equals(Regime.CAIXA) && filter.getContaCaixaConsiderada() == ContaCaixaConsiderada.LIQUIDACAO) {
						 hql.append("   movCx.valorMovimento as valor,					");
						 hql.append("   movDoc.valorMovimento as valorMovDoc,			");
						 hql.append("   liqDoc.valorLiquidacao as totalLiquidacao		");
					 } else {
						 // Otherwise the row carries the movement amount, the allocation amount
						 // and the movement's discount, interest, fine and other surcharges
						 // separately. isAdmFinanceira is true when the person's id also exists as
						 // an AdmCartaoFinanceira. These refer to ratContCx and movDoc, which are
						 // joined together only for CAIXA with ENTRADA.
						 hql.append("   movDoc.valorMovimento as valor,"
								 + "\t\t\t\t\t\t\t\t\t\t   ratContCx.valor as valorRateio,"
								 + "\t\t\t\t\t\t\t\t\t\t   movDoc.id as idMovDoc,"
								 + "\t\t\t\t\t\t\t\t\t\t\t\t   movDoc.valorDesconto as valorDescontoMov,"
								 + "\t\t\t\t\t\t\t   movDoc.valorJuros as valorJurosMov,"
								 + "\t\t\t\t\t\t\t\t\t   movDoc.valorMulta as valorMultaMov,"
								 + "\t\t\t\t\t\t\t\t\t   movDoc.valorOutrosAcrescimos	as valorOutrosAcrescimosMov,"
								 + "\t\t\t   CASE WHEN pes.id in (SELECT id FROM AdmCartaoFinanceira "
								 + "\t\t\t\t\t\t\t\t\t\t\tWHERE id = pes.id) THEN true "
								 + "\t\t\t\t\tELSE false END as isAdmFinanceira "
								 + "\t\t\t\t\t\t\t\t");
					 }
				 }
				 
				// The entity name comes from the runtime persistent class, so each concrete DAO
				// queries the entity it was built for.
				hql.append("  from "+getPersistentClass().getCanonicalName().toString()+" doc		"
						 + "\tinner join doc.tipoDocumento tpDoc							"
						 + "\tinner join doc.pessoa pes										"
						 + "\tinner join doc.filial filial									"
						 + "\t");
				 
				 // contCx is defined here, through the allocation, for COMPETENCIA and for CAIXA
				 // with ENTRADA. For CAIXA with LIQUIDACAO it is defined at the end of the
				 // liquidation chain below, so the two paths must never both apply.
				 if(filter.getRegime().equals(Regime.COMPETENCIA) || (filter.getRegime().equals(Regime.CAIXA) && filter.getContaCaixaConsiderada() == ContaCaixaConsiderada.ENTRADA)) {
					 hql.append("\tinner join doc.rateiosContaCaixa ratContCx"
							 + "\t\t\t\t\tinner join ratContCx.contaCaixa contCx		"
							 + "\t\t\t\t\t");
				 }
				 
				 // Inner joins drop documents with no movement and, under LIQUIDACAO, movements
				 // with no liquidation form or generated cash movement.
				 if(filter.getRegime().equals(Regime.CAIXA)) {
					 hql.append("\tinner join doc.movimentoDocumento movDoc"
							 + "\t\t\t\t"
							 + "");
					 if(filter.getContaCaixaConsiderada() == ContaCaixaConsiderada.LIQUIDACAO) {
						 hql.append(" inner join movDoc.liquidacaoDocumento liqDoc"
								 + "\t\t\t\t\t\t\t inner join liqDoc.formasLiquidacao formaLiq"
								 + " \t\t\t\t\t\t\t inner join formaLiq.movimentoCaixaGerado movCx"
								 + "\t\t\t\t\t\t\t inner join movCx.contaCaixa contCx"
								 + "\t\t\t\t\t\t\t\t\t\t");
					 }
				 }
				// The left join keeps documents without an observation; historico is then null.
				hql.append("\tleft join doc.observacaoDocumento obsDoc							"
						 + "\t\t\t\t\t");
				
		AtsHqlBuilder hqlBuilder = new AtsHqlBuilder();
		// Only accounts flagged efetivo are reported; the collected conditions are joined into one
		// where clause later.
		hqlBuilder.igual("contCx.efetivo", true).dentre("filial", filter.getFiliais());
		
		// A null or empty account array means no restriction beyond the row having an account.
		if(filter.getContasCaixa() != null && filter.getContasCaixa().length > 0) {
			hqlBuilder.dentre("contCx", filter.getContasCaixa());
		} else {
			hqlBuilder.naoNulo("contCx");
		}
		
		if(filter.getRegime().equals(Regime.COMPETENCIA)) {
			hqlBuilder.periodoOpcional("doc.dataEmissao", filter.getPeriodo());
		} else if(filter.getRegime().equals(Regime.CAIXA)) {
			hqlBuilder.periodoOpcional("movDoc.dataMovimentacao", filter.getPeriodo());
			// Under CAIXA, reversed liquidations are excluded by accepting liquidacaoEstornada
			// null or false, and only partial or total liquidation movements count.
			hqlBuilder.disjuncao().nulo("movDoc.liquidacaoEstornada").igual("movDoc.liquidacaoEstornada", false);
			hqlBuilder.dentre("movDoc.tipoMovimento", new Object[]{TipoMovimento.LIQUIDACAO_PARCIAL, TipoMovimento.LIQUIDACAO_TOTAL});
		}
		
		// Any TipoDebCredAmbas other than CREDITO or DEBITO adds no condition, so both sides are
		// listed.
		if(filter.getTipoDebCredAmbas().equals(TipoDebCredAmbas.CREDITO)) {
			hqlBuilder.igual("contCx.debitoCredito", "C");
		} else if(filter.getTipoDebCredAmbas().equals(TipoDebCredAmbas.DEBITO)) {
			hqlBuilder.igual("contCx.debitoCredito", "D");
		}
		
		// The where keyword is added only when the builder holds a condition.
		if(!hqlBuilder.vazio()) {
			hql.append("\nwhere ").append(hqlBuilder.toHQL()).append('\n');
		}
		
		hql.append("order by contCx.contaCaixa asc");
		
		Query query = getSessao().createQuery(hql.toString());

		// Every named parameter the builder created must be bound, or Hibernate fails when the
		// query runs.
		Map<String, Object> params = hqlBuilder.getParams();
		if (params != null) {
			for (Map.Entry<String, Object> en : params.entrySet()) {
				query.setParameter(en.getKey(), en.getValue());
			}
		}

		return query
			.setResultTransformer(new AliasToBeanResultTransformer(SaldoGeralContasDetalhe.class))
			    .list();
	}
		
	
	/**
	 * Lists documents with a non-zero valorDescontoDocto whose person is an AdmCartaoFinanceira,
	 * placing each under that administrator's expense account. Rows come back as Object[] mapped
	 * by position: 0 code, 1 type, 2 observation, 3 account, 4 value, 5 date, 6 person name.
	 * Reordering the select means changing the indexes below.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<SaldoGeralContasDetalhe> buscaDespesasCartaoSaldoGeralContas(SaldoGeralContasFilter filter) {

	  	StringBuilder hql = new StringBuilder();
				hql.append("Select doc.codigoDocumento,						"
						 + "\t\t\t\t\t\t\t\t\t\t\t");
				hql.append("\t   tpDoc.tipoDocto,								"
						 + "\t\t\t\t\t\t\t\t\t\t\t\t");
				hql.append("\t   obsDoc.observacao,								"
						 + "\t\t\t\t\t\t\t\t\t\t\t");
				// The expense account is a correlated subquery on the person. When accounts are
				// chosen it must also be one of them, otherwise the subquery yields null and the
				// row is dropped below.
				hql.append("\t    (select adm.contaCaixaDespesa from AdmCartaoFinanceira adm				 "
						 + " \twhere adm.id = pes.id																");

				// The :contasCaixa parameter is not one of the builder's, so it is bound
				// separately with setParameterList after the query is created.
				if (filter.getContasCaixa() != null && filter.getContasCaixa().length > 0) {
					hql.append("\t        and adm.contaCaixaDespesa in (:contasCaixa)		");
				}
							
				hql.append("\t\t"
						 + " ) as contCx,										"
						 + "\t\t\t\t\t\t\t\t\t\t\t\t");

				hql.append("\t\tdoc.valorDescontoDocto as valor,								"
						 + "\t\t\t\t\t\t\t");

				// Only COMPETENCIA uses the issue date; any other regime uses the movement date,
				// which relies on movDoc being joined for CAIXA.
				if(filter.getRegime().equals(Regime.COMPETENCIA)) {
					hql.append("    doc.dataEmissao as data,									"
							 + "\t\t\t\t\t\t\t\t\t");
				} else {
					hql.append("   movDoc.dataMovimentacao,						"
							 + "\t\t\t\t\t\t\t\t\t\t\t");
				}
				
				hql.append("\t\tpes.nome															"
						 + "\t\t\t\t\t\t\t\t\t\t\t\t\t");

				 
				hql.append("  from "+getPersistentClass().getCanonicalName().toString()+" doc		"
						+ "\t"
						 + "\tinner join doc.tipoDocumento tpDoc							"
						 + "\t\t			\t\t\t\t\t\t\t\t\t\t\t"
						 + "\tinner join doc.pessoa pes										"
						 + "\t				\t\t\t\t\t\t\t\t\t\t\t\t\t"
						 + "\tinner join doc.filial filial									"
						 + "\t				\t\t\t\t\t\t\t\t\t\t\t\t");
				 
				 if(filter.getRegime().equals(Regime.CAIXA)) {
					 hql.append("\tinner join doc.movimentoDocumento movDoc"
							 + "\t\t\t\t"
							 + "");
					 
				 }
				hql.append("\tleft join doc.observacaoDocumento obsDoc							"
						 + "\t\t\t\t\t");
				
		AtsHqlBuilder hqlBuilder = new AtsHqlBuilder();
		hqlBuilder
			.dentre("filial", filter.getFiliais())
			.naoNulo("doc.valorDescontoDocto")
			.diferente("doc.valorDescontoDocto", 0.0);
		
		// This raw condition keeps only people who are card administrators with an efetivo expense
		// account; no parameters are passed with it.
		hqlBuilder.adicionaHQL("pes.id in(Select admCart.id from AdmCartaoFinanceira admCart"
				+ "\t\t\t \t\t\t where admCart.id = pes.id"
				+ "\t\t\t\t\t\t\t\t\t \t\t  "
				+ "\t\t"
				+ "and contaCaixaDespesa.efetivo = true"
				+ "\t\t\t\t\t)", null);
		
		// Same period, reversal and movement-type rules as the first report query.
		if(filter.getRegime().equals(Regime.COMPETENCIA)) {
			hqlBuilder.periodoOpcional("doc.dataEmissao", filter.getPeriodo());
		} else if(filter.getRegime().equals(Regime.CAIXA)) {
			hqlBuilder.periodoOpcional("movDoc.dataMovimentacao", filter.getPeriodo());
			hqlBuilder.disjuncao().nulo("movDoc.liquidacaoEstornada").igual("movDoc.liquidacaoEstornada", false);
			hqlBuilder.dentre("movDoc.tipoMovimento", new Object[]{TipoMovimento.LIQUIDACAO_PARCIAL, TipoMovimento.LIQUIDACAO_TOTAL});
		}
		

		if(!hqlBuilder.vazio()) {
			hql.append("\nwhere ").append(hqlBuilder.toHQL()).append('\n');
		}
		Query query = getSessao().createQuery(hql.toString());

		if(filter.getContasCaixa() != null && filter.getContasCaixa().length > 0) {
			query.setParameterList("contasCaixa", filter.getContasCaixa());
		}
		
		Map<String, Object> params = hqlBuilder.getParams();
		if (params != null) {
			for (Map.Entry<String, Object> en : params.entrySet()) {
				query.setParameter(en.getKey(), en.getValue());
			}
		}

			List<SaldoGeralContasDetalhe> lista = new ArrayList<>();
			List<Object[]> listaDados = query.list();

			for (Object[] dados : listaDados) {
				SaldoGeralContasDetalhe detalhe = new SaldoGeralContasDetalhe();

				// A null account means the subquery found none, for example an expense account
				// outside the chosen accounts, and such rows are not reported.
				if(((ContaCaixa)dados[3]) != null) {
					detalhe.setContaCaixa(((ContaCaixa)dados[3]).getContaCaixa());
					detalhe.setDescricaoContaCaixa(((ContaCaixa)dados[3]).getDescricao());
					detalhe.setDebitoCredito(((ContaCaixa)dados[3]).getDebitoCredito());
					detalhe.setValor((Double)dados[4]);
					detalhe.setData((Date)dados[5]);
					// A document code 123 of type NF becomes "123 - NF".
					detalhe.setDocumento(dados[0]+ " - " + dados[1]);
					// The observation comes from a left join and may be null, so it goes through
					// NullUtil.stringNotNull.
					detalhe.setHistorico(NullUtil.stringNotNull((String)dados[2]));
					detalhe.setNomePessoa((String)dados[6]);

					// The origin is chosen by class name: a persistent class whose canonical name
					// contains DocumentoReceber is reported as receivable, every other class as
					// payable.
					if (this.getPersistentClass().getCanonicalName().contains("DocumentoReceber")) {
						detalhe.setOrigem(OrigemSaldoGeralContas.CONTAS_RECEBER);
					} else {
						detalhe.setOrigem(OrigemSaldoGeralContas.CONTAS_PAGAR);
					}

					lista.add(detalhe);
				}
			}

			return lista;
	}
	
	/**
	 * Lists each extra discount entry of the documents as a row under the discount's own cash
	 * account. It applies the same efetivo, branch, account and debit/credit rules as the first
	 * query, but filters by the discount's timestamp.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<SaldoGeralContasDetalhe> buscaOutrosDescontosDocumentosSaldoGeralContas(SaldoGeralContasFilter filter) {

		// adiciona a última hora do dia na data final, se não fica válido apenas até 00:00:00
		if (filter.getPeriodo() != null && filter.getPeriodo().getDataFinal() != null) {
			// The caller's filter period is changed in place, so later queries using the same
			// filter object also see the moved end date. A final date at midnight becomes
			// 23:59:59.999 of that day, so discounts stamped during it fall inside the period.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(filter.getPeriodo().getDataFinal());
			calendar.set(Calendar.HOUR_OF_DAY, 23);
			calendar.set(Calendar.MINUTE, 59);
			calendar.set(Calendar.SECOND, 59);
			calendar.set(Calendar.MILLISECOND, 999);

			filter.getPeriodo().setDataFinal(calendar.getTime());
		}

		StringBuilder hql = new StringBuilder();
				// Row layout: 0 is the whole DescontoDocumento entity, 1 is the document code.
				hql.append("Select dsc,													   "
						 + "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t "
						 + "\t   doc.codigoDocumento															  "
						 + "\t\t\t\t\t\t\t\t\t\t\t\t");

				hql.append("  from "+getPersistentClass().getCanonicalName().toString()+" doc		"
							+ "\t"
						 + "\tinner join doc.outrosDescontos dsc						"
						 + "\t\t\t		\t\t\t\t\t\t\t\t\t\t\t"
						 + "\tinner join doc.filial filial									"
						 + "\t				\t\t\t\t\t\t\t\t\t\t\t\t"
						 + "\tinner join dsc.contaCaixa contCx									"
						 + "\t				\t\t\t\t\t\t\t\t\t\t\t");

		AtsHqlBuilder hqlBuilder = new AtsHqlBuilder();
		hqlBuilder.igual("contCx.efetivo", true).dentre("filial", filter.getFiliais());
		
		if(filter.getContasCaixa() != null && filter.getContasCaixa().length > 0) {
			hqlBuilder.dentre("contCx", filter.getContasCaixa());
		} else {
			hqlBuilder.naoNulo("contCx");
		}
		
		// dataHora carries a time, which is why the end date was widened above; discounts flagged
		// excluido are left out.
		hqlBuilder.periodoOpcional("dsc.dataHora", filter.getPeriodo()).diferente("dsc.excluido", true);
		
		if(filter.getTipoDebCredAmbas().equals(TipoDebCredAmbas.CREDITO)) {
			hqlBuilder.igual("contCx.debitoCredito", "C");
		} else if(filter.getTipoDebCredAmbas().equals(TipoDebCredAmbas.DEBITO)) {
			hqlBuilder.igual("contCx.debitoCredito", "D");
		}
		
		if(!hqlBuilder.vazio()) {
			hql.append("\nwhere ").append(hqlBuilder.toHQL()).append('\n');
		}
		
		hql.append("order by contCx.contaCaixa asc");
		
		Query query = getSessao().createQuery(hql.toString());

		Map<String, Object> params = hqlBuilder.getParams();
		if (params != null) {
			for (Map.Entry<String, Object> en : params.entrySet()) {
				query.setParameter(en.getKey(), en.getValue());
			}
		}

			List<SaldoGeralContasDetalhe> lista = new ArrayList<>();
			List<Object[]> listaDados = query.list();

			for (Object[] dados : listaDados) {
				DescontoDocumento desconto = ((DescontoDocumento) dados[0]);
				SaldoGeralContasDetalhe detalhe = new SaldoGeralContasDetalhe();

				detalhe.setContaCaixa(desconto.getContaCaixa().getContaCaixa());
				detalhe.setDescricaoContaCaixa(desconto.getContaCaixa().getDescricao());
				detalhe.setDebitoCredito(desconto.getContaCaixa().getDebitoCredito());
				detalhe.setData(DateUtil.somenteData(desconto.getDataHora()));
				detalhe.setDocumento((String) dados[1]);
				// No person is joined here, so nomePessoa stays null and historico is not set.
				detalhe.setNomePessoa(null);
				// doubleValue is called on valorDesconto, so a discount with a null value would
				// throw NullPointerException here.
				detalhe.setValor(desconto.getValorDesconto().doubleValue());

				lista.add(detalhe);
			}

			return lista;
	}

	/**
	 * Loads one document's cost-center allocations, with the id written into the HQL text, so
	 * documento must be non-null. FlushMode.MANUAL stops the session from flushing pending changes
	 * before this query, so unflushed edits are neither written nor seen by it.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<RateioCentroCusto> buscaRateiosCentroCusto(Documento documento) {
		StringBuilder hql = new StringBuilder()
							.append("SELECT rateios FROM Documento doc")
							.append(" JOIN doc.rateiosCentroCusto rateios ")
							.append("WHERE doc.id = ").append(documento.getId());
		
		Query query = this.getSessao().createQuery(hql.toString());

		return query
			.setFlushMode(FlushMode.MANUAL)
			.list();
	}

	/**
	 * Delegates to the id overload.
	 */
	@Override
	public List<RateioContaCaixa> buscaRateiosContaCaixa(Documento documento) {
		return buscaRateiosContaCaixa(documento.getId());
	}

	/**
	 * Same shape as the cost-center lookup, for cash-account allocations, also with flushing
	 * disabled for the query.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<RateioContaCaixa> buscaRateiosContaCaixa(Long idDocumento) {
		StringBuilder hql = new StringBuilder()
								.append("SELECT rateios FROM Documento doc")
								.append(" JOIN doc.rateiosContaCaixa rateios ")
								.append("WHERE doc.id = ").append(idDocumento);

		Query query = this.getSession().createQuery(hql.toString());

		return query
				.setFlushMode(FlushMode.MANUAL)
				.list();
	}

	/**
	 * Sums allocation values of documents of one branch issued in the period whose account code
	 * starts with any given code. ilike makes the match case-insensitive, and the trailing % makes
	 * it a prefix match. A sum over no rows is null, which NullUtil.bigDecimalNotNull receives.
	 */
	@Override
	public BigDecimal buscaDespesasReceitasContasCaixas(Periodo periodo, Filial filial, List<String> contasCaixa) {
		Criteria criteria = criaCriterio("doc")
				.createAlias("doc.filial", "filial")
				.createAlias("doc.rateiosContaCaixa", "ratContCx")
				.createAlias("ratContCx.contaCaixa", "contCx");

		AtsCriterionFactory filtragem = new AtsCriterionFactory();
		filtragem
				.igual("filial", filial)
				.periodoOpcional("doc.dataEmissao", periodo);

		filtragem.preenche(criteria);

		// Each given code becomes one alternative of a single OR.
		Disjunction disjuncao = Restrictions.disjunction();
		for (String conta: contasCaixa) {
			disjuncao.add(Restrictions.ilike("contCx.contaCaixa", StringUtil.somenteDigitos(conta) + "%"));
		}

		criteria.add(disjuncao);

		return NullUtil.bigDecimalNotNull((BigDecimal) criteria
				.setProjection(Projections.sum("ratContCx.valor"))
				.uniqueResult());
	}


	/**
	 * Returns the person's documents that are open, in protest or partially liquidated, the same
	 * set that valorTotalDocumentosAbertosPessoa sums.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> buscaDocumentosAbertosPessoa(Pessoa pessoa) {
		return criaCriterio("doc")
				.add(new AtsCriterionFactory()
						.igual("doc.pessoa", pessoa)
						.dentre("doc.situacaoDocumento", CollectionUtil.listOf(new TipoSituacaoDocumento[]{
								TipoSituacaoDocumento.EM_ABERTO,
								TipoSituacaoDocumento.EM_PROTESTO,
								TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO}))
						.criterio())
				.list();	
    }

	/**
	 * Sums what is still due per document: liquid value minus paid amount, with nulls counted as
	 * zero. For example, liquid 100 paid 30 gives 70, plus liquid 50 never paid gives 50, for a
	 * total of 120.
	 */
	@Override
	public BigDecimal valorTotalDocumentosAbertosPessoa(Pessoa pessoa) {
		StringBuilder hqlDocto = new StringBuilder();
		hqlDocto.append("Select Sum(Coalesce(doc.valorLiquidoDocumento,0) - Coalesce(doc.valorPago,0)) \n"
						+ "\tFrom Documento doc						 "
						+ "\t\t  \t  \t   \n");
	
		AtsHqlBuilder hql = new AtsHqlBuilder();
	
		hql.igual("doc.pessoa", pessoa)
		   .dentre("doc.situacaoDocumento", CollectionUtil.listOf(new TipoSituacaoDocumento[]{
										   	TipoSituacaoDocumento.EM_ABERTO,
										   	TipoSituacaoDocumento.EM_PROTESTO,
										   	TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO}));
				
		// The where clause is added only when the builder produced conditions.
		if (!hql.toHQL().isEmpty()) {
			hqlDocto.append(" WHERE " + hql.toHQL());
		}
			
		Query query = getSessao().createQuery(hqlDocto.toString());
		Map<String, Object> params = hql.getParams();
		if (params != null) {
			for (Map.Entry<String, Object> en : params.entrySet()) {
		          query.setParameter(en.getKey(), en.getValue());
		      }
		}
		
		// The sum returns as a Double and is converted to BigDecimal. SUM over no rows yields
		// null, which passes through NullUtil.doubleNotNull first.
		return currency(NullUtil.doubleNotNull((Double)query.uniqueResult()));
	}

	/*
	 * Runs the Hibernate queries that summarise a person's financial documents (Documento) and list
	 * them with their payment details. Each buscaDados/buscaTotais method follows the same path: a
	 * Criteria on Documento joined to its pessoa, restricted by situation, due date or related
	 * MovimentoDocumento rows, projected to a count and a sum of valorOriginal, and turned into one
	 * DadoConta by an anonymous transformer. buscaDocumentosPessoa instead runs native SQL with
	 * correlated subqueries over MovimentoDocumento and maps each row by column position into a
	 * DadoDocumentoPessoa. All methods use the session from getSessao().
	 *
	 * The Pojo type parameter only fixes the inherited generic DAO type; every query below is built on
	 * Documento.class, so results are never narrowed to a subtype.
	 */

	@Override
	public DadoConta buscaDadosContasVencidasNaoProtestadas(final Pessoa pessoa, final Date dataAcesso){
		
		// The "pessoa" alias is what the igual("pessoa", pessoa) condition below refers to; the
		// count and sum are taken over the joined rows.
		Criteria criteria = getSessao().createCriteria(Documento.class, "doc")
									   .createAlias("doc.pessoa", "pessoa");
		
		// With only aggregate projections and no grouping, the query always yields exactly one
		// row, so uniqueResult below never sees more than one tuple.
		criteria.setProjection(Projections.projectionList()
										  .add(Projections.count("doc.id"))
										  .add(Projections.sum("doc.valorOriginal")));
		
		// Documents still open or partly settled whose due date is compared against dataAcesso
		// with menor; buscaDadosContasVencendoHoje and buscaDadosContasAVencer differ only in
		// using igual and maior and in also accepting EM_PROTESTO.
		criteria.add(new AtsCriterionFactory()
							.igual("pessoa", pessoa)
							.menor("doc.dataVencimento", dataAcesso)
					        .dentre("doc.situacaoDocumento", new Object[]{TipoSituacaoDocumento.EM_ABERTO, TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO})
							.criterio());
		
		// tuple[0] is the count and tuple[1] the sum, in the order the projection list added them;
		// changing that order means changing every transformer in this class.
		return (DadoConta) criteria.setResultTransformer(new BasicTransformerAdapter() {
										        	
												    	private static final long serialVersionUID = 1L;

														@Override
														public Object transformTuple(Object[] tuple, String[] aliases) {
															
															DadoConta dado = new DadoConta();
															// The count arrives as Long and is narrowed to int,
															// so a count above Integer.MAX_VALUE would wrap.
															dado.setQuantidade(NullUtil.longNotNull((Long) tuple[0]).intValue());
															// SQL SUM over no rows gives null, so the sum goes
															// through NullUtil.doubleNotNull before the
															// BigDecimal is built; the cast assumes
															// valorOriginal is mapped as a double.
															dado.setValorTotal(new BigDecimal(NullUtil.doubleNotNull((Double) tuple[1])));
															
															return dado;
														}
										        	 })
								   .uniqueResult();
	}
	
	@Override
	public DadoConta buscaDadosContasVencidasProtestadas(final Pessoa pessoa, final Date dataAcesso){
		
		Criteria criteria = getSessao().createCriteria(Documento.class, "doc")
									   .createAlias("doc.pessoa", "pessoa");
		
		criteria.setProjection(Projections.projectionList()
										  .add(Projections.count("doc.id"))
										  .add(Projections.sum("doc.valorOriginal")));
		
		// Same shape as buscaDadosContasVencidasNaoProtestadas, but only EM_PROTESTO documents are
		// counted.
		criteria.add(new AtsCriterionFactory()
							.igual("pessoa", pessoa)
							.menor("doc.dataVencimento", dataAcesso)
					        .dentre("doc.situacaoDocumento", new Object[]{TipoSituacaoDocumento.EM_PROTESTO})
							.criterio());
		
		return (DadoConta) criteria.setResultTransformer(new BasicTransformerAdapter() {
										        	
												    	private static final long serialVersionUID = 1L;

														@Override
														public Object transformTuple(Object[] tuple, String[] aliases) {
															
															DadoConta dado = new DadoConta();
															// Same tuple layout as above: index 0 is the count,
															// index 1 the sum.
															dado.setQuantidade(NullUtil.longNotNull((Long) tuple[0]).intValue());
															dado.setValorTotal(new BigDecimal(NullUtil.doubleNotNull((Double) tuple[1])));
															
															return dado;
														}
										        	 })
				        .uniqueResult();
	}
	
	@Override
	public DadoConta buscaDadosContasVencendoHoje(final Pessoa pessoa, final Date dataAcesso){
		
		Criteria criteria = getSessao().createCriteria(Documento.class, "doc")
									   .createAlias("doc.pessoa", "pessoa");
		
		criteria.setProjection(Projections.projectionList()
										  .add(Projections.count("doc.id"))
										  .add(Projections.sum("doc.valorOriginal")));
		
		// Here the due date is matched with igual against dataAcesso, and protested documents are
		// counted together with open and partly settled ones.
		criteria.add(new AtsCriterionFactory()
							.igual("pessoa", pessoa)
							.igual("doc.dataVencimento", dataAcesso)
					        .dentre("doc.situacaoDocumento", new Object[]{TipoSituacaoDocumento.EM_ABERTO, TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO, TipoSituacaoDocumento.EM_PROTESTO})
							.criterio());
		
		return (DadoConta) criteria.setResultTransformer(new BasicTransformerAdapter() {
										        	
												    	private static final long serialVersionUID = 1L;

														@Override
														public Object transformTuple(Object[] tuple, String[] aliases) {
															
															DadoConta dado = new DadoConta();
															// Same conversion as in the other summary methods;
															// the copies must be kept in step.
															dado.setQuantidade(NullUtil.longNotNull((Long) tuple[0]).intValue());
															dado.setValorTotal(new BigDecimal(NullUtil.doubleNotNull((Double) tuple[1])));
															
															return dado;
														}
										        	 })
				        .uniqueResult();
	}
	
	@Override
	public DadoConta buscaDadosContasAVencer(final Pessoa pessoa, final Date dataAcesso){
		
		Criteria criteria = getSessao().createCriteria(Documento.class, "doc")
									   .createAlias("doc.pessoa", "pessoa");
		
		criteria.setProjection(Projections.projectionList()
										  .add(Projections.count("doc.id"))
										  .add(Projections.sum("doc.valorOriginal")));
		
		// Uses maior on the due date and the same three situations as
		// buscaDadosContasVencendoHoje, so together the two cover due dates on and after
		// dataAcesso.
		criteria.add(new AtsCriterionFactory()
							.igual("pessoa", pessoa)
							.maior("doc.dataVencimento", dataAcesso)
					        .dentre("doc.situacaoDocumento", new Object[]{TipoSituacaoDocumento.EM_ABERTO, TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO, TipoSituacaoDocumento.EM_PROTESTO})
							.criterio());
		
		return (DadoConta) criteria.setResultTransformer(new BasicTransformerAdapter() {
										        	
												    	private static final long serialVersionUID = 1L;

														@Override
														public Object transformTuple(Object[] tuple, String[] aliases) {
															
															DadoConta dado = new DadoConta();
															// Count to int, null-guarded sum to BigDecimal, as
															// in the other summaries.
															dado.setQuantidade(NullUtil.longNotNull((Long) tuple[0]).intValue());
															dado.setValorTotal(new BigDecimal(NullUtil.doubleNotNull((Double) tuple[1])));
															
															return dado;
														}
										        	 })
				        .uniqueResult();
	}
	
	@Override
	public DadoConta buscaTotaisContasPagas(final Pessoa pessoa){
		
		Criteria criteria = getSessao().createCriteria(Documento.class, "doc")
									   .createAlias("doc.pessoa", "pessoa");
		
		criteria.setProjection(Projections.projectionList()
										  .add(Projections.count("doc.id"))
										  .add(Projections.sum("doc.valorOriginal")));
		
		// No date condition: every LIQUIDADO document of the person is counted, whenever it was
		// paid.
		criteria.add(new AtsCriterionFactory()
							.igual("pessoa", pessoa)
					        .dentre("doc.situacaoDocumento", new Object[]{TipoSituacaoDocumento.LIQUIDADO})
							.criterio());
		
		return (DadoConta) criteria.setResultTransformer(new BasicTransformerAdapter() {
										        	
												    	private static final long serialVersionUID = 1L;

														@Override
														public Object transformTuple(Object[] tuple, String[] aliases) {
															
															DadoConta dado = new DadoConta();
															// Same count and sum conversion as the other summary
															// methods.
															dado.setQuantidade(NullUtil.longNotNull((Long) tuple[0]).intValue());
															dado.setValorTotal(new BigDecimal(NullUtil.doubleNotNull((Double) tuple[1])));
															
															return dado;
														}
										        	 })
				        .uniqueResult();
	}
	
	@Override
	public DadoConta buscaDadosContasAntecipadas(final Pessoa pessoa){
		
		Criteria criteria = getSessao().createCriteria(Documento.class, "doc")
									   .createAlias("doc.pessoa", "pessoa");
		
		criteria.setProjection(Projections.projectionList()
										  .add(Projections.count("doc.id"))
										  .add(Projections.sum("doc.valorOriginal")));
		
		// Starts from the same LIQUIDADO filter as buscaTotaisContasPagas; the subquery below
		// narrows it to documents settled early.
		criteria.add(new AtsCriterionFactory()
							.igual("pessoa", pessoa)
					        .dentre("doc.situacaoDocumento", new Object[]{TipoSituacaoDocumento.LIQUIDADO})
							.criterio());
		
		// Keeps only documents that have a LIQUIDACAO_TOTAL movement whose dataMovimentacao is set
		// against dc.dataVencimento through menorQueCampo (movement field first). The subquery
		// also filters on the same person, which repeats the outer condition.
		criteria.add(Property.forName("doc.id")
				  .in(DetachedCriteria.forClass(MovimentoDocumento.class, "movDoc")
			                		    .createAlias("movDoc.documento", "dc")
			                		    .createAlias("dc.pessoa", "pes")
			                		    .add(new AtsCriterionFactory()
			                					.igual("pes", pessoa)
			                		    		.menorQueCampo("movDoc.dataMovimentacao", "dc.dataVencimento")
			                		    		.igual("movDoc.tipoMovimento", TipoMovimento.LIQUIDACAO_TOTAL)
			                		    		.criterio())
			                		    .add(Restrictions.disjunction()
			                				  .add(Restrictions.isNull("movDoc.liquidacaoEstornada"))
		                	           		  .add(Restrictions.eq("movDoc.liquidacaoEstornada", false)))
			                		    .setProjection(Projections.property("dc.id"))));
		
		return (DadoConta) criteria.setResultTransformer(new BasicTransformerAdapter() {
										        	
												    	private static final long serialVersionUID = 1L;

														@Override
														public Object transformTuple(Object[] tuple, String[] aliases) {
															
															DadoConta dado = new DadoConta();
															// Same tuple layout as above: index 0 is the count,
															// index 1 the sum.
															dado.setQuantidade(NullUtil.longNotNull((Long) tuple[0]).intValue());
															dado.setValorTotal(new BigDecimal(NullUtil.doubleNotNull((Double) tuple[1])));
															
															return dado;
														}
										        	 })
				        .uniqueResult();
	}
	
	@Override
	public DadoConta buscaDadosContasAtrasadasSemProtesto(final Pessoa pessoa){
		
		Criteria criteria = getSessao().createCriteria(Documento.class, "doc")
									   .createAlias("doc.pessoa", "pessoa");
		
		criteria.setProjection(Projections.projectionList()
										  .add(Projections.count("doc.id"))
										  .add(Projections.sum("doc.valorOriginal")));

		// Like buscaDadosContasAntecipadas, these counts are taken only over documents already
		// LIQUIDADO.
		criteria.add(new AtsCriterionFactory()
							.igual("pessoa", pessoa)
					        .dentre("doc.situacaoDocumento", new Object[]{TipoSituacaoDocumento.LIQUIDADO})
							.criterio());
		
		// Same subquery as buscaDadosContasAntecipadas but with the fields swapped in
		// menorQueCampo (due date first), selecting total settlements on the opposite side of the
		// due date.
		criteria.add(Property.forName("doc.id")
				  .in(DetachedCriteria.forClass(MovimentoDocumento.class, "movDoc")
			                		    .createAlias("movDoc.documento", "dc")
			                		    .createAlias("dc.pessoa", "pes")
			                		    .add(new AtsCriterionFactory()
			                		    		.igual("pes", pessoa)
			                		    		.menorQueCampo("dc.dataVencimento", "movDoc.dataMovimentacao")
			                		    		.igual("movDoc.tipoMovimento", TipoMovimento.LIQUIDACAO_TOTAL)
			                		    		.criterio())
			    					.add(Restrictions.disjunction()
	        				 		       		.add(Restrictions.isNull("movDoc.liquidacaoEstornada"))
	        				 		       		.add(Restrictions.eq("movDoc.liquidacaoEstornada", false)))
			    					.setProjection(Projections.property("dc.id"))));
		
		// Excludes any document that has a PROTESTO movement at all, whether it came before or
		// after the settlement; buscaDadosContasAtrasadasAposProtesto uses the same subquery with
		// in instead of notIn, so the two split the late settlements between them.
		criteria.add(Property.forName("doc.id")
				.notIn(DetachedCriteria.forClass(MovimentoDocumento.class, "movDoc")
			                		    .createAlias("movDoc.documento", "dc")
			                		    .createAlias("dc.pessoa", "pes")
			                		    .add(new AtsCriterionFactory()
			                					.igual("pes", pessoa)
			                		    		.igual("movDoc.tipoMovimento", TipoMovimento.PROTESTO)
			                		    		.criterio())
			            				.setProjection(Projections.property("dc.id"))));
		
		return (DadoConta) criteria.setResultTransformer(new BasicTransformerAdapter() {
										        	
												    	private static final long serialVersionUID = 1L;

														@Override
														public Object transformTuple(Object[] tuple, String[] aliases) {
															
															DadoConta dado = new DadoConta();
															// Count to int, null-guarded sum to BigDecimal, as
															// in the other summaries.
															dado.setQuantidade(NullUtil.longNotNull((Long) tuple[0]).intValue());
															dado.setValorTotal(new BigDecimal(NullUtil.doubleNotNull((Double) tuple[1])));
															
															return dado;
														}
										        	 })
				        .uniqueResult();
	}
	
	@Override
	public DadoConta buscaDadosContasAtrasadasAposProtesto(final Pessoa pessoa){
		
		Criteria criteria = getSessao().createCriteria(Documento.class, "doc")
									   .createAlias("doc.pessoa", "pessoa");
		
		criteria.setProjection(Projections.projectionList()
										  .add(Projections.count("doc.id"))
										  .add(Projections.sum("doc.valorOriginal")));
		
		// Same LIQUIDADO starting set and late-settlement subquery as
		// buscaDadosContasAtrasadasSemProtesto.
		criteria.add(new AtsCriterionFactory()
							.igual("pessoa", pessoa)
					        .dentre("doc.situacaoDocumento", new Object[]{TipoSituacaoDocumento.LIQUIDADO})
							.criterio());
		
		criteria.add(Property.forName("doc.id")
				  .in(DetachedCriteria.forClass(MovimentoDocumento.class, "movDoc")
			                		    .createAlias("movDoc.documento", "dc")
			                		    .createAlias("dc.pessoa", "pes")
			                		    .add(new AtsCriterionFactory()
			                	 					.igual("pes", pessoa)
			                	 					.menorQueCampo("dc.dataVencimento", "movDoc.dataMovimentacao")
			                		    			.igual("movDoc.tipoMovimento", TipoMovimento.LIQUIDACAO_TOTAL)
			                		    			.criterio())
			    					.add(Restrictions.disjunction()
	        				 		                       		.add(Restrictions.isNull("movDoc.liquidacaoEstornada"))
	        				 		                       		.add(Restrictions.eq("movDoc.liquidacaoEstornada", false)))
			    					.setProjection(Projections.property("dc.id"))));
	
		// Requires at least one PROTESTO movement for the document; this condition is the only
		// difference from buscaDadosContasAtrasadasSemProtesto.
		criteria.add(Property.forName("doc.id")
            .in(DetachedCriteria.forClass(MovimentoDocumento.class, "movDoc")
			                		    .createAlias("movDoc.documento", "dc")
			                		    .createAlias("dc.pessoa", "pes")
			                		    .add(new AtsCriterionFactory()
			                		    		.igual("pes", pessoa)
			                		    		.igual("movDoc.tipoMovimento", TipoMovimento.PROTESTO)
			                		    		.criterio())
			            				.setProjection(Projections.property("dc.id"))));
		
		
		return (DadoConta) criteria.setResultTransformer(new BasicTransformerAdapter() {
										        	
												    	private static final long serialVersionUID = 1L;

														@Override
														public Object transformTuple(Object[] tuple, String[] aliases) {
															
															DadoConta dado = new DadoConta();
															// Same tuple layout as above: index 0 is the count,
															// index 1 the sum.
															dado.setQuantidade(NullUtil.longNotNull((Long) tuple[0]).intValue());
															dado.setValorTotal(new BigDecimal(NullUtil.doubleNotNull((Double) tuple[1])));
															
															return dado;
														}
										        	 })
				        .uniqueResult();
	}
	
	@SuppressWarnings({ "PMD.NPathComplexity", "PMD.ExcessiveMethodLength", "PMD.AvoidInstantiatingObjectsInLoops",
						"PMD.AvoidUsingShortType","PMD.AvoidReassigningParameters" })
	@Override
	public List<DadoDocumentoPessoa> buscaDocumentosPessoa(final Pessoa pessoa){
		
		// Native SQL selects 21 columns whose positions the transformer below reads by index (0
		// codigoFilial through 20 totalOutrosAcrescimos); adding, removing or moving a column
		// shifts every index after it. The inner joins drop documents that have no banco or
		// carteira.
		StringBuilder sql = new StringBuilder()
		.append("Select filial.codigoFilial,                                                    ")
		.append("       doc.dataEmissao,\t\t\t                                            ")
		.append("       doc.dataVencimento,                                                     ")
		.append("       (Select mov.dataMovimentacao from MovimentoDocumento mov                \t\t")
		.append("        \tinner join documento dc on dc.id = mov.documento_id\t                \t\t")
		.append("\t     \tWhere dc.id = doc.id and mov.tipoMovimento = 3                      \t\t")
		.append("\t     \tand Coalesce(mov.liquidacaoEstornada, false) = false) as dataLiquidacao,\t")
		.append("\t    tpDoc.tipoDocto,\t\t\t\t\t\t\t\t\t                    \t\t")
		.append("\t    doc.codigoDocumento,\t\t\t\t\t\t\t\t\t\t            \t\t")
		.append("       doc.valorLiquidoDocumento,\t\t\t\t\t\t\t\t\t            \t\t")
		.append("\t    doc.valorPago,\t\t\t\t\t\t\t\t\t\t\t\t            \t\t")
		.append("\t    doc.valorLiquidoDocumento - doc.valorPago - doc.valorDevolvido as valorAberto,\t")
		.append("\t    (Select sum(mov.valorDesconto) from MovimentoDocumento mov\t            \t\t")
		.append("\t     \tinner join documento dc on dc.id = mov.documento_id                 \t\t")
		.append("\t     \tWhere dc.id = doc.id and mov.tipoMovimento in (3, 4)\t\t        \t\t")
		.append("\t     \tand Coalesce(mov.liquidacaoEstornada, false) = false) as totalDescontos,\t")
		.append("\t    (Select sum(mov.valorJuros) from MovimentoDocumento mov\t\t\t\t    \t\t")
		.append("\t     \tinner join documento dc on dc.id = mov.documento_id\t\t\t\t    \t\t")
		.append("\t     \tWhere dc.id = doc.id and mov.tipoMovimento in (3, 4)\t\t\t    \t\t")
		.append("\t     \tand Coalesce(mov.liquidacaoEstornada, false) = false) as totalJuros,\t\t")
		.append("\t     (Select sum(mov.valorMulta) from MovimentoDocumento mov\t            \t\t")
		.append("\t      \tinner join documento dc on dc.id = mov.documento_id\t\t            \t\t")
		.append("\t      \tWhere dc.id = doc.id and mov.tipoMovimento in (3, 4)\t\t        \t\t")
		.append("\t      \tand Coalesce(mov.liquidacaoEstornada, false) = false) as totalMultas,\t\t")
		.append("        doc.situacaodocumento,                                                 ")
		.append("        banco.nome,\t\t\t\t\t\t\t\t\t\t\t\t\t        ")
		.append("        carteira.descricao,                                                    ")
		.append("        doc.id,\t\t\t\t                                                ")
		.append("        (Select max(mov.dataMovimentacao) from MovimentoDocumento mov          ")
		.append("        \tinner join documento dc on dc.id = mov.documento_id\t                ")
		.append("\t     \tWhere dc.id = doc.id and mov.tipoMovimento = 4                      ")
		.append("\t     \tand Coalesce(mov.liquidacaoEstornada, false) = false) as ultimaLiquidacaoParcial,\t")
		.append("\t     doc.valorOriginal,\t\t\t\t\t\t\t\t\t\t\t            \t\t\t\t")
		.append("\t     doc.valorDevolvido,\t\t\t\t\t\t\t\t\t\t            \t\t\t\t")
		.append("        (Select max(mov.dataMovimentacao) from MovimentoDocumento mov          \t\t\t\t")
		.append("        \tinner join documento dc on dc.id = mov.documento_id\t                \t\t\t\t")
		.append("\t     \tWhere dc.id = doc.id and mov.tipoMovimento in (3, 4, 12)\t\t\t\t\t\t\t")
		.append("\t     \tand Coalesce(mov.liquidacaoEstornada, false) = false) as ultimaLiquidacao,\t\t\t")
		.append("\t     (Select sum(mov.valorOutrosAcrescimos) from MovimentoDocumento mov        \t\t\t\t")
		.append("\t      \tinner join documento dc on dc.id = mov.documento_id\t\t            \t\t\t\t")
		.append("\t      \tWhere dc.id = doc.id and mov.tipoMovimento in (3, 4)\t\t        \t\t\t\t")
		.append("\t      \tand Coalesce(mov.liquidacaoEstornada, false) = false) as totalOutrosAcrescimos\t\t")
		.append("From Documento doc                                                                             ")
		.append("Inner Join Pessoa pes on pes.id = doc.pessoa_id                                                ")
		.append("Inner Join Tipodocumento tpDoc on tpdoc.id = doc.tipodocumento_id                              ")
		.append("Inner Join Filial on filial.id  = doc.filial_id                                                "
				)
		.append("Inner Join Banco on banco.id =  doc.banco_id\t\t                                            ")
		.append("Inner Join Carteira on carteira.id = doc.carteira_id                                           ")
		.append("Where pes.id = :idPessoa\t\t\t\t\t\t\t\t\t\t\t\t\t                    ")
		.append("Order by doc.dataVencimento Desc, doc.dataEmissao Desc, doc.codigoDocumento Asc                ");
		
		// Each row becomes a DadoDocumentoPessoa through the transformer, so the list already
		// holds mapped objects when returned.
		@SuppressWarnings("unchecked") 
		final List<DadoDocumentoPessoa> documentosPessoa = (List<DadoDocumentoPessoa>) getSessao().createSQLQuery(sql.toString())
																								  .setParameter("idPessoa", pessoa.getId())
																								  .setResultTransformer(new BasicTransformerAdapter() {
					
							     									        	
																								        	// Caching values() keeps the transformer from
																								        	// copying the enum array on every row, since
																								        	// values() returns a new array on each call.
																								        	private final TipoSituacaoDocumento[] SITUACOES = TipoSituacaoDocumento.values();
		
																										    	private static final long serialVersionUID = 1L;
		
																												@Override																											
																												public Object transformTuple(Object[] tuple, String[] aliases) {
																													
																													final DadoDocumentoPessoa dado = new DadoDocumentoPessoa();
		
																													dado.setCodigoFilial((String) tuple[0]);
																													dado.setDataEmissao((Date) tuple[1]);
																													dado.setDataVencimento((Date) tuple[2]);
																													dado.setDataLiquidacao((Date) tuple[3]);
																													dado.setTipoDocumento((String) tuple[4]);
																													dado.setCodigoDocumento((String) tuple[5]);
																													// These numeric casts assume the driver returns the
																													// columns as Double; the totals columns can be null
																													// when no matching movement exists.
																													dado.setValorLiquidoDocumento(BigDecimalUtil.currency((Double) tuple[6]));
																													dado.setValorPago(BigDecimalUtil.currency((Double) tuple[7]));
																													dado.setValorAberto(BigDecimalUtil.currency((Double) tuple[8]));
																													dado.setDescontoLiquidacao(BigDecimalUtil.currency((Double) tuple[9]));
																													dado.setJuros(BigDecimalUtil.currency((Double) tuple[10]));
																													dado.setMulta(BigDecimalUtil.currency((Double) tuple[11]));
																													// totalOutrosAcrescimos is the last select column,
																													// so it is read from index 20, not 12; index 12 is
																													// the situation.
																													dado.setValorOutrosAcrescimos(BigDecimalUtil.currency((Double) tuple[20]));
																													dado.setBanco((String) tuple[13]);
																													dado.setCarteira((String) tuple[14]);
																													
																													// the situation column holds the enum ordinal
																													if(tuple[12] != null){
																														// The stored ordinal selects the constant by
																														// position, for example 2 becomes the name of the
																														// third constant declared in TipoSituacaoDocumento;
																														// a value outside 0 to values().length - 1 throws
																														// ArrayIndexOutOfBoundsException, so reordering the
																														// enum changes every mapping.
																														int situacaoDocumento = ((Number) tuple[12]).intValue();
																														dado.setSituacaoDocumento(SITUACOES[situacaoDocumento].name());
																													}
																													
																													// The native id column is cast to BigInteger; this
																													// throws if the driver returns a null or another
																													// numeric type.
																													long idDoc = ((BigInteger) tuple[15]).longValue();
																													
																													// Runs one further lookup per row with that document
																													// id while the list is being transformed, so the
																													// cost grows with the number of documents.
																													dado.setDetalheFormaPagamentoAux(buscaRenegociacaoDocumentosPessoa(idDoc)); 
																													
																													dado.setDataLiquidacaoParcial((Date) tuple[16]);
																													dado.setValorOriginal(BigDecimalUtil.currency((Double) tuple[17]));
																													dado.setValorDevolvido(BigDecimalUtil.currency((Double) tuple[18]));
																													// Index 19 holds the latest settlement date across
																													// types 3, 4 and 12, while index 16 above holds only
																													// the latest type 4 date.
																													dado.setUltimoPagamento((Date) tuple[19]);																													
																													
																													return dado;
																												}
																								        	 })
																								        	 .setFlushMode(FlushMode.MANUAL)
																								        	 .list();
		
		// The mapped list is returned through NullUtil.listNotNull.
		return NullUtil.listNotNull(documentosPessoa);
	}

	/*
	 * Reads finance documents through the Hibernate session, using both HQL and native SQL, and maps
	 * each result into a document entity or a helper object. The renegotiation lookups build their
	 * person and situation filters with AtsHqlBuilder, append its HQL after a fixed where clause
	 * ending in "And", and bind its named parameters through preencheParametros. The card
	 * reconciliation search builds native SQL from the filter's optional periods, branches and
	 * administrator. It appends an order-by whose columns are checked against a fixed list, then maps
	 * each row by position. The sale-product lookup tries one source first and falls back to sale
	 * documents when that yields nothing.
	 *
	 * Generic over Pojo so the same queries serve any Documento subtype, keyed by a Long id.
	 */

    /**
     * The only strings accepted as sort columns for the card reconciliation search; each matches
     * an expression in that query's select list, so an accepted column can be used directly in its
     * order-by.
     */
    private static final List<String> COLUNAS_ORDENACAO_AJUSTE_CONCILIACAO = Arrays.asList(
            "doc.id",
            "fil.codigofilial",
            "ped.codigopedido",
            "doc.codigodocumento",
            "pesAdm.nome",
            "docr.codigoautorizacaocartao",
            "docr.numerodocumentocartao",
            "doc.situacaodocumento",
            "doc.dataemissao",
            "doc.datavencimento",
            "doc.valororiginal",
            "doc.valordescontodocto",
            "doc.valorliquidodocumento",
            "doc.valoracrescimo",
            "plan.taxaadministrativa");

    /**
     * Lists the payment form description and amount of each liquidation of one document, keeping
     * only forms flagged integraAgrupamentoDocto. The inner join on Numdocorig means a document
     * without an origin number returns nothing.
     */
    private List<DetalheFormaPagamentoAux> buscaRenegociacaoDocumentosPessoa(Long idDocumento) {

        StringBuilder sql = new StringBuilder()
                .append("Select formapag.descricao, formaLiq.valor\t\t\t\t\t\t\t\t\t\t\t\t\t")
                .append("\tFrom  Documento doc       \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")

                .append("\tJoin Numdocorig on numdocorig.id = doc.numdocorig_id                                    ")
                .append("\tJoin Movimentodocumento movimentos on movimentos.documento_id = doc.id                  ")
                .append("\tJoin Liquidacaodocumento liquidacao on liquidacao.id = movimentos.liquidacaodocumento_id")
                .append("\tJoin Formaliquidacao  formaLiq on formaLiq.liquidacaodocumento_id = liquidacao.id       ")
                .append("\tJoin Formapagamento formapag on formapag.id = formaliq.formapagamento_id     \t\t\t")
                .append("WHERE doc.id = :idDoc AND coalesce(formapag.integraagrupamentodocto, false) = true \t\t");

        // Manual flush keeps Hibernate from flushing pending session changes before this read, so
        // unflushed edits in the same session are not seen by it.
        Query query = getSessao().createSQLQuery(sql.toString())
                .setParameter("idDoc", idDocumento)
                .setResultTransformer(new BasicTransformerAdapter() {

                private static final long serialVersionUID = 1L;

                @Override
                public Object transformTuple(Object[] tuple, String[] aliases) {
                    DetalheFormaPagamentoAux detalhe = new DetalheFormaPagamentoAux();

                    detalhe.setNomeForma((String) tuple[0]);
                    // The native query's value column is read as Double and rounded through
                    // currency before being stored back as a double.
                    detalhe.setValorForma(currency((Double) tuple[1]).doubleValue());

                    return detalhe;
                }
            }).setFlushMode(FlushMode.MANUAL);

        return query.list();
    }

    /**
     * Counts a person's liquidated documents, and sums their original values, when they were paid
     * with a grouping payment form and the payment movement happened after the due date.
     */
    @Override
    public DadoConta buscaTitulosVencidosRenegociados(Pessoa pessoa) {

        final AtsHqlBuilder filtros = new AtsHqlBuilder();

        // The property name "pessoa" resolves against the "docto.pessoa pessoa" join alias
        // declared in the query below, so the two names must stay in step.
        filtros
                .igual("pessoa", pessoa)
                .igual("docto.situacaoDocumento", LIQUIDADO);

        // The fixed where clause ends with " And ", so the builder's output must hold at least one
        // condition; the pessoa filter added above supplies one.
        StringBuilder hql = new StringBuilder()
                .append(" Select Count(docto.id), Sum(docto.valorOriginal)               ")
                .append(" From Documento docto                                           ")
                .append(" Inner Join docto.movimentoDocumento movimentos                 ")
                .append(" Inner Join movimentos.liquidacaoDocumento liquidacao           ")
                .append(" Inner Join liquidacao.formasLiquidacao formaLiq                ")
                .append(" Inner Join formaLiq.formaPagamento formaPag                    ")
                .append(" Inner Join docto.pessoa pessoa                                 ")
                .append(" Where Coalesce(formaPag.integraAgrupamentoDocto, false) = true ")
                .append(" And movimentos.dataMovimentacao is not null                    ")
                .append(" And docto.dataVencimento        is not null                    ")
                .append(" And movimentos.dataMovimentacao > docto.dataVencimento         ")
                .append(" And ")
                .append(filtros.toHQL());

        Query query = getSessao().createQuery(hql.toString());

        // Binds the builder's generated parameter names; they exist only in filtros.toHQL(), so
        // binding must use this same builder instance.
        preencheParametros(query, filtros.getParams());

        query.setFlushMode(FlushMode.MANUAL);

        // An aggregate without group by returns exactly one row even when no document matches
        // (count 0, sum null), so uniqueResult yields one transformed DadoConta.
        return (DadoConta) query.setResultTransformer(new BasicTransformerAdapter() {
        	
        	private static final long serialVersionUID = 1L;
        	
			@Override
            public Object transformTuple(Object[] tuple, String[] aliases) {
                return criaDadoConta(tuple, aliases);
            }

        }).uniqueResult();

    }

    /**
     * Open, partially liquidated or protested renegotiated documents of the person, with a
     * due-date lower bound taken from dataAcesso.
     */
    @Override
    public List<Documento> buscaTitulosRenegociadosEmAberto(Pessoa pessoa, Date dataAcesso) {

        final AtsHqlBuilder filtros = new AtsHqlBuilder();

        // dentre produces an IN list over the three situations passed as enum constants, which HQL
        // binds through the entity's mapped type.
        filtros
                .igual("pessoa", pessoa)
                .maiorIgualOpcional("docto.dataVencimento", dataAcesso)
                .dentre("docto.situacaoDocumento", new Object[]{EM_ABERTO, PARCIALMENTE_LIQUIDADO, EM_PROTESTO});

        return buscaTitulosRenegociados(filtros);

    }

    /**
     * Renegotiated documents of the person that are fully or partially liquidated.
     */
    @Override
    public List<Documento> buscaTitulosRenegociadosPagos(Pessoa pessoa) {

        final AtsHqlBuilder filtros = new AtsHqlBuilder();

        filtros
                .igual("pessoa", pessoa)
                .dentre("docto.situacaoDocumento"
                        , new Object[]{
                        LIQUIDADO,
                        PARCIALMENTE_LIQUIDADO});

        return buscaTitulosRenegociados(filtros);

    }

    /**
     * Shared query for the two renegotiation lookups, so the caller's filters must use the aliases
     * declared here (docto, pessoa).
     */
    private List<Documento> buscaTitulosRenegociados(AtsHqlBuilder filtros) {

        // Starts from a liquidation and walks through its payment forms and payment to the origin
        // numbers and the documents generated from them. A document is returned only when it came
        // from a payment made with a grouping payment form.
        StringBuilder hql = new StringBuilder()
                .append(" Select docto                                                         ")
                .append(" From LiquidacaoDocumento liq                                         ")
                .append(" Inner Join liq.formasLiquidacao formaliq                             ")
                .append(" Inner Join formaliq.pagamento pagamento                              ")
                .append(" Inner Join formaliq.formaPagamento formaPagamento                    ")
                .append(" Inner Join pagamento.documentosOrigem docOrigem                      ")
                .append(" Inner Join docOrigem.documentos docto                                ")
                .append(" Inner Join docto.pessoa  pessoa                                      ")
                .append(" Where Coalesce(formaPagamento.integraAgrupamentoDocto, false) = true ")
                .append(" And ")
                .append(filtros.toHQL());

        Query query = getSessao().createQuery(hql.toString());

        preencheParametros(query, filtros.getParams());

        query.setFlushMode(FlushMode.MANUAL);

        List<Documento> lista = query.list();

        return lista;

    }

    @SuppressWarnings("unchecked")
    private void preencheParametros(Query query, Map<String, Object> params) {
        if (params != null) {
            for (Map.Entry<String, Object> en : params.entrySet()) {
                query.setParameter(en.getKey(), en.getValue());
            }
        }
    }

    /**
     * Monta um {@link DadoConta} a partir da tupla com a quantidade e a soma dos valores.
     */
    private DadoConta criaDadoConta(Object[] tuple, String[] aliases) {
        DadoConta dado = new DadoConta();
        // HQL Count yields a Long, narrowed here to int; Sum over a double column yields a Double,
        // which is null when nothing matched.
        dado.setQuantidade(longNotNull((Long) tuple[0]).intValue());
        dado.setValorTotal(new BigDecimal(doubleNotNull((Double) tuple[1])));
        return dado;
    }

    /**
     * Lists receivable documents issued to card administrators for reconciliation. It filters by
     * situation and optionally by emission period, due period, branches and administrator, then
     * orders by the user's chosen columns or a default.
     */
    @Override
    public Collection<AjusteDocReceberConciliacaoAux> buscaDocumentosCartoes(AjusteDocReceberConciliacaoFilter
                                                                                     filtro) {
        StringBuilder sql = new StringBuilder();

        // The select order fixes the row indexes read below: 0 id, 1 branch code, 2 order code, 3
        // document code, 4 administrator name, through 14 plan fee. Adding or moving a column
        // requires shifting every row[n] in the mapping loop.
        sql
                .append(" select doc.id,\t\t\t\t\t\t\t\t\t\t\t")
                .append("\t\tfil.codigofilial,\t\t\t\t\t\t\t\t")
                .append("\t\tped.codigopedido,\t\t\t\t\t\t\t\t")
                .append("\t\tdoc.codigodocumento,\t\t\t\t\t \t\t")
                .append("\t\tpesAdm.nome,\t\t\t\t\t\t\t\t\t")
                .append("\t\tdocr.codigoautorizacaocartao,\t\t\t\t\t")
                .append("\t\tdocr.numerodocumentocartao, \t\t\t\t\t")
                .append("\t  \tdoc.situacaodocumento,\t\t\t\t\t\t\t")
                .append("\t    doc.dataemissao, \t\t\t\t\t \t\t\t")
                .append("\t    doc.datavencimento,\t\t\t\t\t\t\t\t")
                .append("\t  \tdoc.valororiginal,\t\t\t\t\t\t\t\t")
                .append("\t    doc.valordescontodocto,\t\t\t\t\t\t\t")
                .append("\t  \tdoc.valorliquidodocumento,\t\t\t\t\t\t")
                .append("\t  \tdoc.valoracrescimo,\t\t\t\t\t\t\t\t")
                .append("\t  \tplan.taxaadministrativa\t\t\t\t\t\t\t")
                .append(" from documento doc\t\t\t\t\t\t\t\t\t\t")
                .append("\tinner join documentoreceber docr on doc.id = docr.id ")
                .append("\tinner join pessoa pesAdm on doc.pessoa_id = pesAdm.id ")
                .append("\tinner join admcartaofinanceira admf on pesAdm.id = admf.id  ")
                .append("\tinner join filial fil on doc.filial_id = fil.id ")
                .append("\tleft join numdocorig ndc on ndc.id = doc.numdocorig_id ")
                .append("\tleft join pagamento pag on pag.id = ndc.pagamento_id ")
                .append("\tleft join financiamento fin on fin.pagamentogerado_id = pag.id ")
                .append("\tleft join planofinanceira plan on fin.plano_id = plan.id ")
                .append("\tleft join pagamentopedidocartao pagct on pagct.financiamento_id = fin.id ")
                .append("\tleft join formapagamentopedido fpped on fpped.id = pagct.id ")
                .append("\tleft join encerramento enc on fpped.encerramentopedido_id = enc.id ")
                .append("\tleft join doctopedidodevolucao ped on ped.encerramento_id = enc.id ")
                .append("\twhere doc.situacaodocumento in :situacoes \t   ");

        // A period filter is applied only when the period and both its dates are set; with only
        // one date, no date condition is added at all.
        if (filtro.getPeriodoEmissao() != null
                && filtro.getPeriodoEmissao().getDataInicio() != null
                && filtro.getPeriodoEmissao().getDataFinal() != null) {

            sql.append(" and (doc.dataemissao between :emissaoInicio and :emissaoFim) ");
        }

        if (filtro.getPeriodoVencimento() != null
                && filtro.getPeriodoVencimento().getDataInicio() != null
                && filtro.getPeriodoVencimento().getDataFinal() != null) {

            sql.append(" and (doc.datavencimento between :vencimentoInicio and :vencimentoFim) ");
        }

        // An empty branch array adds no condition, which avoids binding an empty IN list.
        if (filtro.getFiliais() != null
                && filtro.getFiliais().length > 0) {
            sql.append(" and doc.filial_id in :filiais");
        }

        if (filtro.getAdministradora() != null) {
            sql.append(" and admf.id = :administradora");
        }

        // Always non-empty, because retornaOrdenacaoAjusteConciliacao falls back to a default
        // ordering, so an order-by is always appended.
        final String ordenacao = retornaOrdenacaoAjusteConciliacao(filtro);
        if (!NullUtil.isEmpty(ordenacao)) {
            sql.append(" Order by ").append(ordenacao);
        }

        Query query = getSession().createSQLQuery(sql.toString());

        // Situations are compared as enum ordinals, matching the fromOrdinal decoding of column 7
        // below.
        query.setParameterList("situacoes", situacoesDocumentoAjusteConciliacao());

        // Each binding block repeats the exact condition used when building the SQL. A named
        // parameter absent from the query text makes Hibernate throw, so changing one condition
        // without the other breaks the query.
        if (filtro.getPeriodoEmissao() != null
                && filtro.getPeriodoEmissao().getDataInicio() != null
                && filtro.getPeriodoEmissao().getDataFinal() != null) {

            query.setParameter("emissaoInicio", filtro.getPeriodoEmissao().getDataInicio());
            query.setParameter("emissaoFim", filtro.getPeriodoEmissao().getDataFinal());
        }

        if (filtro.getPeriodoVencimento() != null
                && filtro.getPeriodoVencimento().getDataInicio() != null
                && filtro.getPeriodoVencimento().getDataFinal() != null) {

            query.setParameter("vencimentoInicio", filtro.getPeriodoVencimento().getDataInicio());
            query.setParameter("vencimentoFim", filtro.getPeriodoVencimento().getDataFinal());
        }

        if (filtro.getFiliais() != null
                && filtro.getFiliais().length > 0) {

            // setParameterList expands the branch ids into the IN list built above.
            query.setParameterList("filiais", idsFiliais(filtro.getFiliais()));
        }

        if (filtro.getAdministradora() != null) {

            query.setParameter("administradora", filtro.getAdministradora().getId());
        }

        // Native SQL rows come back as Object arrays, with column types chosen by the JDBC driver.
        List<Object[]> result = query.list();

        List<AjusteDocReceberConciliacaoAux> retorno = new ArrayList<AjusteDocReceberConciliacaoAux>();

        for (Object[] row : result) {

            AjusteDocReceberConciliacaoAux auxiliar = new AjusteDocReceberConciliacaoAux();

            auxiliar.setFlagDeveConciliar(false);

            // Going through toString accepts whatever numeric type the driver returns for the id.
            auxiliar.setIdDocumento(Long.parseLong(row[0].toString()));

            auxiliar.setCodigoFilial(row[1].toString());

            // The order code comes from a chain of left joins and is null for documents without a
            // return order, hence the null-tolerant helper.
            auxiliar.setCodigoPedido(integerNotNull((Integer) row[2]));

            auxiliar.setCodigoDocumento(row[3].toString());

            auxiliar.setNomeAdministradora(stringNotNull(row[4]));

            auxiliar.setCodigoAutorizacao(stringNotNull(row[5]));

            auxiliar.setNumeroDocumentoCartao(stringNotNull(row[6]));

            // Decodes the stored ordinal back into the enum; getSituacaoDoc is dereferenced below,
            // so an unknown ordinal would fail there.
            auxiliar.setSituacaoDoc(getTipoSituacaoDocumento((Integer) row[7]));

            auxiliar.setDataEmissao((Date) row[8]);

            auxiliar.setDataVencimento((Date) row[9]);

            // Value columns are cast to Double as returned; plan.taxaadministrativa comes from a
            // left join and can be null.
            auxiliar.setValorOriginal((Double) row[10]);

            auxiliar.setValorDesconto((Double) row[11]);

            auxiliar.setValorLiquido((Double) row[12]);

            auxiliar.setValorAcrescimo((Double) row[13]);

            auxiliar.setTaxaAdministrativaPlano((Double) row[14]);

            // Only the two liquidated situations set a flag; open and protested documents leave
            // both flags at their defaults, and every row starts with flagDeveConciliar false.
            if (auxiliar.getSituacaoDoc().equals(LIQUIDADO)) {
                auxiliar.setDocLiquidado(true);
            } else if (auxiliar.getSituacaoDoc().equals(PARCIALMENTE_LIQUIDADO)) {
                auxiliar.setDocParcialmenteLiquidadao(true);
            }

            retorno.add(auxiliar);
        }

        return retorno;
    }

    /**
     * Ordinals of the four situations the reconciliation search accepts; reordering the enum
     * constants would change the values matched against the stored column.
     */
    private Integer[] situacoesDocumentoAjusteConciliacao() {

        Integer[] situacoesPesquisa = {EM_ABERTO.ordinal(),
                LIQUIDADO.ordinal(),
                PARCIALMENTE_LIQUIDADO.ordinal(),
                EM_PROTESTO.ordinal()};

        return situacoesPesquisa;
    }

    /**
     * Collects branch ids in array order; called only with a non-empty array.
     */
    private List<Long> idsFiliais(Filial[] filiais) {

        ArrayList<Long> vetorIds = new ArrayList<>();

        for (Filial fil : filiais) {

            vetorIds.add(fil.getId());
        }

        return NullUtil.listNotNull(vetorIds);
    }

    private TipoSituacaoDocumento getTipoSituacaoDocumento(Integer ordinal) {

        return TipoSituacaoDocumento.fromOrdinal(ordinal);
    }

    /**
     * Builds the order-by text from the filter's columns that have a sort direction and pass the
     * whitelist, in column order. With none, it uses order code then document code, both
     * ascending.
     */
    private String retornaOrdenacaoAjusteConciliacao(AjusteDocReceberConciliacaoFilter filtro) {

        StringBuilder orderBuilder = new StringBuilder();

        String ordenacao = "";

        // Iterates by index, casting each element to SearchFilterColumn, so the filter's column
        // list must hold only that type.
        if (!NullUtil.isEmpty(filtro.getColunas())) {

            for (int i = 0; i < filtro.getColunas().size(); i++) {

                // Columns without a direction or outside the allowed list are skipped silently
                // rather than rejected.
                if (filtro.getColunas().get(i).getOrdenacao() != null
                        && colunaOrdenacaoAjusteConciliacaoValida(filtro.getColunas().get(i).getCampo())) {
                    if (filtro.getColunas().get(i).getOrdenacao() == TipoOrdenacao.ASCENDENTE) {
                        orderBuilder.append(filtro.getColunas().get(i).getCampo()).append(" asc, ");
                    } else {
                        orderBuilder.append(filtro.getColunas().get(i).getCampo()).append(" desc, ");
                    }
                }
            }
        }

        // remove a última ", " da lista de ordenação montada
        if (integerNotNull(orderBuilder.length()) > 0) {
            // Example: columns doc.id ASCENDENTE and fil.codigofilial with any other direction
            // build "doc.id asc, fil.codigofilial desc, ", and the length minus two leaves "doc.id
            // asc, fil.codigofilial desc".
            ordenacao = StringUtil.limitaTamanho(orderBuilder.toString(), orderBuilder.toString().length() - 2);
        } else {
            // The default matches the select list aliases ped and doc, so it stays valid as long
            // as those joins remain.
            ordenacao = "ped.codigopedido asc, doc.codigodocumento asc";
        }

        return ordenacao;
    }

    /**
     * Checks a requested sort field against the allowed list, ignoring case and surrounding
     * spaces; the field is appended to the SQL untrimmed.
     */
    private boolean colunaOrdenacaoAjusteConciliacaoValida(String campo) {
        if (campo == null) {
            return false;
        }
        for (String coluna : COLUNAS_ORDENACAO_AJUSTE_CONCILIACAO) {
            // Example: " DOC.ID " trims to "DOC.ID" and equalsIgnoreCase matches "doc.id", so it
            // is accepted.
            if (coluna.equalsIgnoreCase(campo.trim())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns the sold products behind a document, preferring the return-order lookup and falling
     * back to the sale document lookup only when the first result is empty.
     */
    @Override
    public List<DetalheConsultaVencimento> retornaProdutosVendaDoDocumento(Documento documento) {

        List<DetalheConsultaVencimento> dados = buscaProdutosVendaDoctoPedidoDevolucao(documento);

        if (!NullUtil.isEmpty(dados))
            return dados;

        return buscaProdutosVendaDocumentoSaida(documento);
    }

    /**
     * Lists the items of the sale document linked to the given document, each wrapped in a
     * DetalheConsultaVencimento.
     */
    private List<DetalheConsultaVencimento> buscaProdutosVendaDocumentoSaida(Documento documento) {

        // Every alias must match a property of DadosProdutoConsultaVencimento, because
        // AliasToBeanResultTransformer sets values by alias name. totalItemSemDesconto is quantity
        // times unit price, for example 3 × 10.00 = 30.00, shown next to the discounted total.
        StringBuilder hqlNota = new StringBuilder()
                .append("SELECT it.codigo as codigoProduto,\t\t\t\t\t\t \t\t\t\t\t\t\t\t\t\t\t\t")
                .append("\t\tit.descricao as descricaoProduto,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
                .append("\t\titN.quantidadeConvertida as quantidade,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
                .append("\t\titN.precoConvertido as valorUnitario,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
                .append("\t\titN.descontoItem.totalDesconto as descontoUnitario,\t\t\t\t\t\t\t\t\t\t\t\t")
                .append("\t\t(itN.quantidadeConvertida * itN.precoConvertido) as totalItemSemDesconto,\t\t\t\t\t\t")
                .append("\t\titN.totalItem as totalItemComDesconto,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
                .append("\t\titN.totalRateado as totalItemRateado\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
                .append("\tFROM DocumentoSaida doc \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
                .append("\t\tinner join doc.itens itN\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
                .append("\t\tinner join itN.item it\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
                .append("\t\tinner join doc.encerramento enc \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
                .append("\t\tinner join enc.formasPagamento formPag\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");

        // The where clause is appended by montaWhereProdutosVendaDoDocumento and must declare the
        // :idDocumento parameter bound below.
        montaWhereProdutosVendaDoDocumento(documento, hqlNota);

        // Each row becomes one DadosProdutoConsultaVencimento built by alias, and the list is
        // passed through listNotNull before the loop reads it.
        List<DadosProdutoConsultaVencimento> dados = listNotNull(getSession().createQuery(hqlNota.toString())
                .setParameter("idDocumento", documento.getId())
                .setResultTransformer(new AliasToBeanResultTransformer(DadosProdutoConsultaVencimento.class))
                .list());
        List<DetalheConsultaVencimento> dadosRetorno = new ArrayList<>();
        DetalheConsultaVencimento detalheConsultaVencimento;

        // A fresh wrapper is created per product, so every returned detail holds exactly one
        // product's data.
        for (DadosProdutoConsultaVencimento item : dados) {
            detalheConsultaVencimento = new DetalheConsultaVencimento();
            detalheConsultaVencimento.setDadosProduto(item);
            dadosRetorno.add(detalheConsultaVencimento);
        }

        return dadosRetorno;
    }

	/*
	 * Reads document data through Hibernate for several consumers. It lists product lines of a return
	 * order whose payment forms lead back to a given document, and maps a document's other discounts
	 * to their excluded flag. It also projects documents changed since a version into
	 * DocumentoResulthGestor rows, lists settled, returned or cancelled ones, counts documents reached
	 * through batches, and lists ids from the audit tables. Each method builds and runs its own query
	 * on the session from the generic base class. Methods share no state, so they can be called in any
	 * order.
	 *
	 * Pojo fixes the entity that getPersistentClass() returns, which the ResulthGestor and audit-table
	 * methods query.
	 */

    /**
     * The FROM clause ends without a WHERE, which montaWhereProdutosVendaDoDocumento appends.
     * Because the join runs over both items and payment forms, each item comes back once for every
     * payment form that passes the filter.
     */
    private List<DetalheConsultaVencimento> buscaProdutosVendaDoctoPedidoDevolucao(Documento documento) {

	StringBuilder hqlDocto = new StringBuilder()
		.append("SELECT it.codigo as codigoProduto,\t\t\t\t\t\t \t\t\t\t\t\t\t\t\t\t\t\t")
		.append("\t\tit.descricao as descricaoProduto,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
		.append("\t\tpedIt.quantidadeConvertida as quantidade,\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
		.append("\t\tpedIt.precoConvertido as valorUnitario,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
		.append("\t\t((pedIt.quantidadeConvertida * pedIt.precoConvertido) - pedIt.totalItem) as descontoUnitario,\t")
		.append("\t\t(pedIt.quantidadeConvertida * pedIt.precoConvertido) as totalItemSemDesconto,\t\t\t\t\t")
		.append("\t\tpedIt.totalItem as totalItemComDesconto,\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
		.append("\t\tpedIt.totalItemRateado as totalItemRateado\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
		.append("\tFROM DoctoPedidoDevolucao docto \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
		.append("\t\tinner join docto.itens pedIt\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
		.append("\t\tinner join pedIt.item it\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
		.append("\t\tinner join docto.encerramento enc \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
		.append("\t\tinner join enc.formasPagamento formPag\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");

	// This must run before setParameter, since :idDocumento only exists in the appended WHERE
	// clause.
	montaWhereProdutosVendaDoDocumento(documento, hqlDocto);

	return getSession().createQuery(hqlDocto.toString()).setParameter("idDocumento", documento.getId())
		.setResultTransformer(new BasicTransformerAdapter() {
		    private static final long serialVersionUID = 1L;

		    @Override
		    public Object transformTuple(Object[] tuple, String[] aliases) {
			// Tuple indexes follow the SELECT order, 0 for the code through 7 for
			// totalItemRateado, and the numeric columns are cast as Double.
			DetalheConsultaVencimento item = new DetalheConsultaVencimento();

			item.setDadosProduto(new DadosProdutoConsultaVencimento());
			item.getDadosProduto().setCodigoProduto((String) tuple[0]);
			item.getDadosProduto().setDescricaoProduto((String) tuple[1]);
			item.getDadosProduto().setQuantidade(new BigDecimal((Double) tuple[2]));
			item.getDadosProduto().setValorUnitario(new BigDecimal((Double) tuple[3]));
			// Only the discount and the gross total are rounded to two places with HALF_UP,
			// because both come from a multiplication. The other values keep the full double
			// value.
			item.getDadosProduto().setDescontoUnitario(
				new BigDecimal((Double) tuple[4]).setScale(2, RoundingMode.HALF_UP));
			item.getDadosProduto().setTotalItemSemDesconto(
				new BigDecimal((Double) tuple[5]).setScale(2, RoundingMode.HALF_UP));
			item.getDadosProduto().setTotalItemComDesconto(new BigDecimal((Double) tuple[6]));
			item.getDadosProduto().setTotalItemRateado(new BigDecimal((Double) tuple[7]));

			return item;
		    }
		}).list();
    }

    /**
     * A payment form is kept if any of four subqueries finds a payment of the same id that leads
     * to the document. Receivable payments reach it directly through pagamento. Card and financing
     * payments go through financiamento.pagamentoGerado, and convenio payments through
     * convenio.pagamentoGerado. Every branch then follows documentosOrigem to documentos, and the
     * final parenthesis closes the OR group.
     */
    private void montaWhereProdutosVendaDoDocumento(Documento documento, StringBuilder hql) {

	hql.append("\twhere (exists(select pagRec.id from PagamentoPedidoReceber pagRec\t\t\t\t\t")
		.append("\t\t\t\t\t\tinner join pagRec.pagamento pag\t\t\t\t\t\t\t\t\t")
		.append("\t\t\t\t\t\tinner join pag.documentosOrigem docOrig \t\t\t\t\t\t")
		.append("\t\t\t\t\t\tinner join docOrig.documentos doc\t\t\t\t\t\t\t\t")
		.append("\t\t\t\t\twhere doc.id = :idDocumento\t\t\t\t\t\t\t\t    \t    ")
		.append("\t\t\t\t\t\tand pagRec.id = formPag.id\t\t\t\t\t\t\t\t\t   )")
		.append("   \t\tor exists(select pagCart.id from PagamentoPedidoCartao pagCart\t\t\t\t\t")
		.append("\t\t\t\t\t\tinner join pagCart.financiamento fin\t\t\t\t\t\t\t")
		.append("\t\t\t\t\t\tinner join fin.pagamentoGerado pag \t\t\t\t\t\t\t\t")
		.append("\t\t\t\t\t\tinner join pag.documentosOrigem docOrig \t\t\t\t\t\t")
		.append("\t\t\t\t\t\tinner join docOrig.documentos doc\t\t\t\t\t\t\t\t")
		.append("\t\t\t\t\twhere doc.id = :idDocumento\t\t\t\t\t\t\t\t    \t    ")
		.append("\t\t\t\t\t\tand pagCart.id = formPag.id\t\t\t\t\t\t\t\t\t   )")
		.append("   \t\tor exists(select pagFin.id from PagamentoPedidoFinanciamento pagFin\t\t\t\t")
		.append("\t\t\t\t\t\tinner join pagFin.financiamento fin\t\t\t\t\t\t\t\t")
		.append("\t\t\t\t\t\tinner join fin.pagamentoGerado pag \t\t\t\t\t\t\t\t")
		.append("\t\t\t\t\t\tinner join pag.documentosOrigem docOrig \t\t\t\t\t\t")
		.append("\t\t\t\t\t\tinner join docOrig.documentos doc\t\t\t\t\t\t\t\t")
		.append("\t\t\t\t\twhere doc.id = :idDocumento\t\t\t\t\t\t\t\t    \t    ")
		.append("\t\t\t\t\t\tand pagFin.id = formPag.id\t\t\t\t\t\t\t\t\t   )")
		.append("   \t\tor exists(select pagConv.id from PagamentoPedidoConvenio pagConv\t\t\t\t")
		.append("\t\t\t\t\t\tinner join pagConv.convenio conv\t\t\t\t\t\t\t\t")
		.append("\t\t\t\t\t\tinner join conv.pagamentoGerado pag\t\t\t\t\t\t\t\t")
		.append("\t\t\t\t\t\tinner join pag.documentosOrigem docOrig \t\t\t\t\t\t")
		.append("\t\t\t\t\t\tinner join docOrig.documentos doc\t\t\t\t\t\t\t\t")
		.append("\t\t\t\t\twhere doc.id = :idDocumento\t\t\t\t\t\t\t\t    \t    ")
		.append("\t\t\t\t\t\tand pagConv.id = formPag.id\t\t\t\t\t\t\t\t\t   )")
		.append("\t)\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");

    }

    @Override
    public Map<Long, Boolean> mapDescontosDocumento(Documento documento) {

	// A document whose id is not positive after longNotNull returns an empty map without querying.
	if (NullUtil.longNotNull(documento.getId()) <= 0) {
	    return new HashMap<Long, Boolean>();
	}

	// Joins outrosDescontos, so each row is one discount id with its excluido flag.
	// FlushMode.MANUAL keeps Hibernate from flushing pending session changes before this read.
	List<ChaveValor<Long, Boolean>> chavesValores = getSession()
		.createCriteria(Documento.class)
		.createAlias("outrosDescontos", "desc")
		.setProjection(Projections.projectionList().add(Projections.property("desc.id"))
			.add(Projections.property("desc.excluido"))).add(Restrictions.eq("id", documento.getId()))
		.setFlushMode(FlushMode.MANUAL).setResultTransformer(new BasicTransformerAdapter() {

		    private static final long serialVersionUID = 1L;

		    @Override
		    public Object transformTuple(Object[] tuple, String[] aliases) {
			// A null excluido is passed through booleanNotNull before it is stored as the value.
			return new ChaveValorImpl(tuple[0], NullUtil.booleanNotNull((Boolean) tuple[1]));
		    }

		}).list();

	// A null list is replaced by an empty one so that MapUtil.cria always receives a list.
	return MapUtil.cria(chavesValores == null ? new ArrayList<ChaveValor<Long, Boolean>>() : chavesValores);

    }

    /**
     * Restricts to situations in SITUACOES_CONSIDERADAS_FLUXO, with the version bound applied
     * through maiorIgualOpcional. Ordering by version and then id gives a fixed order even when
     * many documents share a version.
     */
    @Override
    public List<DocumentoResulthGestor> buscaDocumentosResulthGestor(Date version, TipoDocumentoResulthGestor tipo) {
	return getSessao().createCriteria(getPersistentClass(), "pojo")
		.createAlias("pojo.filial", "fil")
		.setProjection(
			ProjectionBuilder.builder().property("pojo.id").property("pojo.version")
				.property("pojo.codigoDocumento").property("pojo.dataEmissao")
				.property("pojo.dataVencimento").property("pojo.valorOriginal")
				.property("pojo.valorLiquidoDocumento").property("pojo.valorPago").property("fil.id")
				.property("pojo.valorDevolvido").build())
		.add(new AtsCriterionFactory().maiorIgualOpcional("pojo.version", version)
			.dentre("pojo.situacaoDocumento", SITUACOES_CONSIDERADAS_FLUXO).criterio())
		.addOrder(Order.asc("pojo.version")).addOrder(Order.asc("pojo.id"))
		.setResultTransformer(new BasicTransformerAdapter() {
		    private static final long serialVersionUID = -1141832830075596598L;

		    @Override
		    public DocumentoResulthGestor transformTuple(Object[] tuple, String[] aliases) {
			DocumentoResulthGestor doc = new DocumentoResulthGestor();
			// valorDevolvido comes from index 9, after fil.id at index 8.
			BigDecimal valorPago = BigDecimalUtil.currency((Number) tuple[7]);
			BigDecimal valorDevolvido = BigDecimalUtil.currency((Number) tuple[9]);
			// tipo is the method argument captured by the transformer, so every row in one call
			// carries the same type.
			doc.setTipoDocumento(tipo);
			doc.setChaveERP(NullUtil.longNotNull((Long) tuple[0]));
			doc.setVersionERP((Date) tuple[1]);
			doc.setCodigoDocumento(NullUtil.stringNotNull(tuple[2]));
			doc.setDataEmissao((Date) tuple[3]);
			doc.setDataVencimento((Date) tuple[4]);
			doc.setValorOriginal(BigDecimalUtil.currency((Number) tuple[5]));
			doc.setValorLiquidoDocumento(BigDecimalUtil.currency((Number) tuple[6]));
			// The stored paid value includes returns, e.g. 100 paid and 20 returned gives 120.
			doc.setValorPago(valorPago.add(valorDevolvido));
			doc.setChaveFilialERP(NullUtil.longNotNull((Long) tuple[8]));
			return doc;
		    }
		}).list();
    }

    /**
     * Unlike the fetch above, this uses maiorIgual and only the LIQUIDADO, DEVOLVIDO and CANCELADO
     * situations. Each result carries nothing but chaveERP, taken from the projected id.
     */
    @Override
    public List<DocumentoResulthGestor> buscaDocumentosARemoverResulthGestor(Date version) {
	return getSessao()
		.createCriteria(getPersistentClass(), "pojo")
		.setProjection(Projections.property("pojo.id"))
		.add(new AtsCriterionFactory().maiorIgual("pojo.version", version)
			.dentre("pojo.situacaoDocumento", new Object[] { TipoSituacaoDocumento.LIQUIDADO,
				TipoSituacaoDocumento.DEVOLVIDO, TipoSituacaoDocumento.CANCELADO }).criterio())
		.setResultTransformer(new BasicTransformerAdapter() {
		    private static final long serialVersionUID = -5310290756262554540L;

		    @Override
		    public DocumentoResulthGestor transformTuple(Object[] tuple, String[] aliases) {
			DocumentoResulthGestor excluir = new DocumentoResulthGestor();
			excluir.setChaveERP((Long) tuple[0]);
			return excluir;
		    }
		}).list();
    }

    /**
     * Counts documents reached from batches through the payment, its origin numbers and their
     * documents, keeping those whose numDocOrig id equals the argument.
     */
    @Override
    public Integer quantidadeDocsNoLote(Long numDocOrigId) {
	StringBuilder hql = new StringBuilder();

	hql.append("SELECT COUNT(doc.id)\t\t\t\t\t \n")
		.append("FROM LoteDocumento lote\t\t\t\t   \t \n")
		.append("INNER JOIN lote.pagamento pag\t\t   \t \n")
		.append("INNER JOIN pag.documentosOrigem num\t   \t \n")
		.append("INNER JOIN num.documentos doc\t\t   \t \n")
		.append("WHERE doc.numDocOrig.id = :numDocOrigId  \n");

	Query query = getSessao().createQuery(hql.toString());
	query.setParameter("numDocOrigId", numDocOrigId);

	// A COUNT with no grouping returns one row, whose value is turned into an Integer through its
	// string form. A count beyond the int range would make Integer.valueOf throw
	// NumberFormatException.
	return Integer.valueOf(query.uniqueResult().toString());
    }

    /**
     * Native SQL over the audit tables. The entity's own audit table is matched to Documento_aud
     * on both id and rev, and the revision row supplies the timestamp.
     */
    @SuppressWarnings("unchecked")
    public List<Long> listaExcluidos(Date excluidoDesde) {

	// MessageFormat puts the persistent class's simple name in front of _aud, so a class named X
	// reads table X_aud.
	StringBuilder sql = new StringBuilder(MessageFormat.format(
		"select doc.id\t\t\t\t\t\t\t\t\t\t\n" +
			"from {0}_aud dpg\t\t\t\t\t\t\t\t\t\n" +
			"inner join Documento_aud doc on  doc.id = dpg.id\t\n" +
			"\t\t\t     and doc.rev = dpg.rev\t\t\t\t\n" +
			"inner join RevisaoEntidade rev on rev.id = doc.rev\t\n" +
			"where doc.revType = 2 \t\t\t\t\t\t\t\t\n", getPersistentClass().getSimpleName()));
	// The clause and its binding are guarded by the same null check so they stay in step. A null
	// date applies no time filter and returns every matching id.
	if (excluidoDesde != null) {
	    sql.append("and rev.dataHora >= :excluidoDesde \n");
	}
	SQLQuery query = getSessao().createSQLQuery(sql.toString());
	if (excluidoDesde != null) {
	    query.setTimestamp("excluidoDesde", excluidoDesde);
	}
	// The transformer reads column 0 of each row as a Long.
	List<Long> ids = query.setResultTransformer(DAOUtil.transformaEmListaDeLongs(0)).list();

	return ids;
    }
}
