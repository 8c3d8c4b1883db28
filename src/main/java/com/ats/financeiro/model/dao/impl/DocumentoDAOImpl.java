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

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.TipoPeriodo;
import com.ats.financeiro.model.dao.DocumentoDAO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.auxiliar.TotalGeralDocumentos;
import com.ats.financeiro.model.pojo.enumeration.AgrupamentoConsultaVencimento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.model.pojo.filtro.ConsultaSinteticaVencRecFilter;
import com.ats.financeiro.model.pojo.filtro.ConsultaVencimentoFilter;
import com.ats.financeiro.model.pojo.filtro.DocumentoCalendarioFilter;
import com.ats.financeiro.model.pojo.filtro.MovimentoDocPagarReceberFilter;
import com.ats.financeiro.model.query.pojo.DocumentoFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.TotalDiario;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.model.util.ProjectionBuilder;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DoubleUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.OrderingUtil;
import com.ats.framework.util.map.MapUtil;
import com.google.common.collect.Ordering;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.BasicTransformerAdapter;

/**
 * Generic over the document subtype so the same queries serve any Documento subclass;
 * getPersistentClass() supplies the concrete entity name used in the HQL strings.
 */
@SuppressWarnings("unchecked")
public class DocumentoDAOImpl<Pojo extends Documento> extends HibernateGenericDAO<Pojo, Long> implements DocumentoDAO<Pojo> {
    private static final long serialVersionUID = -7402060187913159605L;
    /**
     * Comparator that sorts documents by due date and then by document code, with the property
     * names given as strings.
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
    		
    		hqlBuilder.dentre("filial", mDP.getFiliais());
    		hqlBuilder.dentre("situacaoDocumento", new Object[] {TipoSituacaoDocumento.EM_ABERTO, TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO, TipoSituacaoDocumento.EM_PROTESTO})
    		  .igualOpcional("tipoDocumento", mDP.getTipoDocumento())
    		  .igualOpcional("banco", mDP.getBanco())
    		  .igualOpcional("carteira", mDP.getCarteira())
    		  .igualOpcional("pessoa",mDP.getPessoa());
    		
    		// The period is applied to the emission date or the due date according to the period
    		// type. A null or other type adds no date condition at all.
    		if(mDP.getTipoPeriodo() != null && mDP.getTipoPeriodo().equals(TipoPeriodo.DATA_EMISSAO))    			
    			hqlBuilder.periodoOpcional("dataEmissao", mDP.getPeriodo());
    		else if(mDP.getTipoPeriodo() != null && mDP.getTipoPeriodo().equals(TipoPeriodo.DATA_VENCIMENTO))
    			hqlBuilder.periodoOpcional("dataVencimento", mDP.getPeriodo());   		  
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
        
        final Criterion crit = critFactory.criterio();
        return crit;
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

}
