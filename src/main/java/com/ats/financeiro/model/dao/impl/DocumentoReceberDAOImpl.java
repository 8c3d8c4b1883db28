/*
 * Builds Hibernate Criteria queries over receivable documents for card reconciliation, card
 * settlement and customer-letter listings, using the criaCriterio and listaPorCriterio helpers
 * inherited from DocumentoDAOImpl. Most queries alias the document as "doc" and its person as
 * "pes", and the shared montaCriterioCartao restriction relies on the caller creating both
 * aliases. Reconciliation adjustment runs in two steps: paginaAjusteConciliacao selects only
 * ordered document ids and pages them, then listaAjusteConciliacao loads each page as projected
 * rows. The letter query reads the current filial through getAcessoService, so an AcessoService
 * must be injected through setAcessoService before that query runs.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV4;
import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.basico.model.pojo.filtro.CartaClienteFilter;
import com.ats.financeiro.model.dao.DocumentoReceberDAO;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.FilialContratoCartao;
import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.model.pojo.auxiliar.AjusteConciliacaoAux;
import com.ats.financeiro.model.pojo.auxiliar.AjusteConciliacaoDocAux;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoConfirmacao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoPagamento;
import com.ats.financeiro.model.pojo.auxiliar.DadoDocumento;
import com.ats.financeiro.model.pojo.enumeration.AdministradoraCartao;
import com.ats.financeiro.model.pojo.enumeration.TipoCartaoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.model.pojo.filtro.AjusteConciliacaoFilter;
import com.ats.financeiro.model.pojo.filtro.EfetivacaoCartaoFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.enumeration.TipoOrdenacao;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.model.util.ProjectionBuilder;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.google.common.base.Function;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.hibernate.Criteria;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.hibernate.transform.DistinctRootEntityResultTransformer;

public class DocumentoReceberDAOImpl<Pojo extends DocumentoReceber> extends DocumentoDAOImpl<Pojo> implements DocumentoReceberDAO<Pojo>
{
	private static final long serialVersionUID = 2656292428742205019L;
	/**
	 * Injected through setAcessoService and read only through getAcessoService, which fails
	 * instead of returning null when it was never set.
	 */
	private AcessoService<Permissao> acessoService;
	
	/**
	 * Builds the restriction shared by the card-confirmation queries. The person's administradora
	 * must be the one mapped from the operadora, and the emission date must equal the card send
	 * date. A FilialContratoCartao row must also exist for the document's filial with that
	 * administradora and contract number. The correlated subquery refers to "doc" and "pes", so
	 * callers must create the query with alias "doc" and join doc.pessoa as "pes". The returned
	 * factory is meant to have more conditions chained onto it.
	 */
	private AtsCriterionFactory montaCriterioCartao(TipoOperadoraCartao operadora, String numeroContrato, Date dataEnvioCartao)
	{
		AdministradoraCartao administradora = AdministradoraCartao.doTipo(operadora); 
		AtsCriterionFactory crit = new AtsCriterionFactory()
			.igual("pes.administradora", administradora)
			.igual("doc.dataEmissao", dataEnvioCartao)
			.existe(DetachedCriteria.forClass(FilialContratoCartao.class,"fcc")
				.setProjection(Projections.property("fcc.id"))
				.add(new AtsCriterionFactory()
					.igualCampo("fcc.filial.id", "doc.filial.id")
					.igual("fcc.administradora", administradora)
					.igual("fcc.numeroContrato", numeroContrato)
					.criterio()
				)
			);
		return crit;
	}
	
	@Override
	public List<Pojo> listaDocumentosCartao(ConciliacaoCartaoConfirmacao conc)
	{
		// Non-REDECARD documents are matched by card document number. REDECARD documents are
		// matched by authorization code instead. The nulo and dentre conditions added after
		// disjuncao then require their card document number to be null or one of the listed
		// placeholder values.
		AtsCriterionFactory crit = montaCriterioCartao(conc.getOperadora(), conc.getNumeroContrato(), conc.getDataEnvioCartao());
		if(conc.getOperadora() != TipoOperadoraCartao.REDECARD)
			crit.igual("doc.numeroDocumentoCartao", conc.getNumeroDocumentoCartao());
		else crit
			.igual("doc.codigoAutorizacaoCartao", conc.getCodigoAutorizacaoCartao())
			.disjuncao()
				.nulo("doc.numeroDocumentoCartao")
				.dentre("doc.numeroDocumentoCartao", "", "0");
		// The "pes" join must be created here because montaCriterioCartao restricts on
		// pes.administradora.
		return criaCriterio("doc")
				.createAlias("doc.pessoa", "pes")
				.add(crit.criterio())
				.list();
	}
	
	@Override
	public List<Pojo> listaDocumentosCartaoDebitoRede(ConciliacaoCartaoConfirmacao conc)
	{
		// Only the first confirmation result is used; its retorno supplies the gross amount to
		// match.
		ConciliacaoCartaoConfirmacao.ResultadoConciliacao res = CollectionUtil.primeiro(conc.getResultados());
		RetornoPagamentoCartaoV4 ret = res.getRetorno();
		double valorBruto = ret.getValorBruto().doubleValue();
		// The amount is compared as a band rather than by equality, to absorb floating-point
		// error. A gross value of 150.00 searches valorOriginal from 149.995 to 150.005, which
		// still excludes documents one cent away.
		double tolerancia = 0.005d /*meio centavo*/;
		double valorInicial = valorBruto-tolerancia;
		double valorFinal = valorBruto+tolerancia;
		// Only single-instalment documents qualify. Ordering by codigoDocumento gives callers a
		// stable order when several documents share the same amount.
		AtsCriterionFactory crit = montaCriterioCartao(conc.getOperadora(), conc.getNumeroContrato(), conc.getDataEnvioCartao())
				.igual("doc.numeroParcelas", 1)
				.entreOpcional("doc.valorOriginal", valorInicial, valorFinal); 
		return criaCriterio("doc")
				.createAlias("doc.pessoa", "pes")
				.add(crit.criterio())
				.addOrder(Order.asc("doc.codigoDocumento"))
				.list();
	}

	@Override
	public List<Pojo> listaDocumentosCartao(ConciliacaoCartaoPagamento conc)
	{
		// Unlike the other card queries, this one uses unaliased property names and the inherited
		// listaPorCriterio. It matches filial, due date equal to the movement date and instalment
		// sequence, and always requires an authorization code.
		AtsCriterionFactory crit = new AtsCriterionFactory()
				.igual("filial", conc.getFilial())
				.igual("dataVencimento", conc.getDataMovimento())
				.igual("sequencialParcela", conc.getNumeroParcela())
				.naoVazio("codigoAutorizacaoCartao");
		// CIELO documents must carry a card document number; documents of every other operadora
		// must have it empty.
		if(conc.getOperadora() == TipoOperadoraCartao.CIELO)
			crit.naoVazio("numeroDocumentoCartao");
		else crit.vazio("numeroDocumentoCartao");
		return listaPorCriterio(crit.criterios());
	}

	@Override
	public List<Pojo> listaDocumentosCartao(EfetivacaoCartaoFilter filtro)
	{
		// Restricts to documents still open or partially settled; filial and due-date period go
		// through the factory's Opcional variants.
		return listaDocumentosCartao(new AtsCriterionFactory()
			.igualOpcional("doc.filial", filtro.getFilial())
			.periodoOpcional("doc.dataVencimento", filtro.getPeriodo())
			.dentre("doc.situacaoDocumento", 
					TipoSituacaoDocumento.EM_ABERTO,
					TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO)
			.criterio()
		);
	}

	/**
	 * Adds two conditions to the caller's criterion: the person must have tipoCartaoFinanceira
	 * CARTAO, and a Financiamento must exist whose generated payment lists this document's
	 * numDocOrig among its origin documents. The caller's criterion may refer to "doc" and "pes"
	 * because both aliases are created here. DistinctRootEntityResultTransformer removes repeated
	 * root entities from the returned list.
	 */
	private List<Pojo> listaDocumentosCartao(Criterion criterio)
	{
		return criaCriterio("doc")
			.createAlias("doc.pessoa", "pes")
			.add(criterio)
			.add(new AtsCriterionFactory()
				.igual("pes.tipoCartaoFinanceira", TipoCartaoFinanceira.CARTAO)
				.existe(DetachedCriteria.forClass(Financiamento.class, "fin")
					.createAlias("fin.pagamentoGerado", "pag")
					.createAlias("pag.documentosOrigem", "ndo")
					.setProjection(Projections.property("fin.id"))
					.add(Property.forName("ndo.id").eqProperty("doc.numDocOrig.id"))
				)
				.criterio()
			)
			.setResultTransformer(DistinctRootEntityResultTransformer.INSTANCE)
			.list();
	}
	
	@Override
	public List<DadoDocumento> buscaDocumentosCarta(CartaClienteFilter filtro, int posicaoInicial, int tamanhoPagina) {
		
		// Each filter field adds a condition only when it is present, so an empty filter still
		// applies the situation restriction, the filial restriction and the joins below. The
		// result is a page of DadoDocumento beans, not entities.
		AtsCriterionFactory ats = new AtsCriterionFactory();
		
		//Faixa de cliente
		if(filtro.getClienteInicial() != null && filtro.getClienteFinal() != null ) {
			// The client range works on person ids. With both ends set it is a range, with one end
			// set it is a single bound, and with neither there is no client restriction.
			ats.entreOpcional("pes.id", filtro.getClienteInicial().getId(), filtro.getClienteFinal().getId());
		}
		if(filtro.getClienteInicial() != null && filtro.getClienteFinal() == null ){
			ats.maiorIgual("pes.id", filtro.getClienteInicial().getId());
		}
		if(filtro.getClienteInicial() == null && filtro.getClienteFinal() != null ){
			ats.menorIgual("pes.id", filtro.getClienteFinal().getId());
		}
		//Faixa de cliente
		
		//Seleção de Rota, Vendedor, Estado, Cidade, etc....
		if(filtro.getIdCidade() != null && filtro.getIdCidade() > 0)
			ats.igual("cidade.id", filtro.getIdCidade());
		
		// Ids of zero or below count as not selected, the same as null. The cidade, estado,
		// segmento and similar aliases come from the left joins created below.
		if(filtro.getIdEstado() != null && filtro.getIdEstado() > 0)
			ats.igual("estado.id", filtro.getIdEstado());
		
		if(filtro.getBairro() != null && !filtro.getBairro().isEmpty())
			ats.igual("bairro", filtro.getBairro());
		
		if(filtro.getIdSegmento() != null && filtro.getIdSegmento() > 0)
			ats.igual("segmento.id", filtro.getIdSegmento());
		
		if(filtro.getIdClassificacao() != null && filtro.getIdClassificacao() > 0)
			ats.igual("classificacao.id", filtro.getIdClassificacao());
		
		if(filtro.getIdVendedor() != null && filtro.getIdVendedor() > 0 ) 
			ats.igual("vendedor.id", filtro.getIdVendedor());
		
		if(filtro.getIdRota() != null && filtro.getIdRota() > 0)
			ats.igual("rota.id", filtro.getIdRota());
		
		if(filtro.getIdTransportadora() != null && filtro.getIdTransportadora() > 0 )
			ats.igual("transportadora.id", filtro.getIdTransportadora());
		//Seleção de Rota, Vendedor, Estado, Cidade, etc....
		
		//Tipo de Pessoa //FISICA OU JURIDICA
		if(filtro.getTipoPessoa() != null && !filtro.getTipoPessoa().isEmpty()) {
			// Any tipoPessoa other than "FISICA" is treated as a legal person and requires a CNPJ.
			if(filtro.getTipoPessoa().equals("FISICA"))
				ats.naoNulo("tipoPessoa.cpf");
			else
				ats.naoNulo("tipoPessoa.cnpj");
		}
		
		//Período do vencimento
		if(!NullUtil.stringNotNull(filtro.getInicioVencido()).isEmpty() && !NullUtil.stringNotNull(filtro.getTerminoVencido()).isEmpty())
			ats.entreOpcional("doc.dataVencimento",filtro.getInicioVencido(),filtro.getTerminoVencido());
		// Due and emission dates arrive as strings, and each side counts as set only when it is
		// non-null and non-empty. They follow the same both-ends or one-end pattern as the client
		// range.
		if(!NullUtil.stringNotNull(filtro.getInicioVencido()).isEmpty() && filtro.getTerminoVencido() == null)
			ats.maiorIgual("doc.dataVencimento", filtro.getInicioVencido());
		if(!NullUtil.stringNotNull(filtro.getTerminoVencido()).isEmpty() && filtro.getInicioVencido() == null) 
			ats.menorIgual("doc.dataVencimento", filtro.getTerminoVencido());
		
		//Período de Emissão
		if(!NullUtil.stringNotNull(filtro.getInicioEmissao()).isEmpty() && !NullUtil.stringNotNull(filtro.getTerminoEmissao()).isEmpty())
			ats.entreOpcional("doc.dataEmissao",filtro.getInicioEmissao(),filtro.getTerminoEmissao());
		if(!NullUtil.stringNotNull(filtro.getInicioEmissao()).isEmpty() && filtro.getTerminoEmissao() == null)
			ats.maiorIgual("doc.dataEmissao", filtro.getInicioEmissao());
		if(!NullUtil.stringNotNull(filtro.getTerminoEmissao()).isEmpty() && filtro.getInicioEmissao() == null) 
			ats.menorIgual("doc.dataEmissao", filtro.getTerminoEmissao());
		//Período de Emissão
		
		//Situação do documento
		ats.dentre("doc.situacaoDocumento", 
				CollectionUtil.listOf(
					TipoSituacaoDocumento.EM_ABERTO, 
					TipoSituacaoDocumento.EM_PROTESTO,
					TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO
			));
		
		// The situation is always restricted to open, in-protest or partially settled documents.
		// The filial value comes from the access service, so this line throws
		// ConfigurationException when no AcessoService was injected.
		ats
			.igualOpcional("filial", getAcessoService().getFilial());
		
		// With buscaSomenteVencidos set, only documents due strictly before the current date are
		// kept. A null flag goes through NullUtil.booleanNotNull.
		if(NullUtil.booleanNotNull(filtro.getBuscaSomenteVencidos())) {
			ats.menor("doc.dataVencimento", DateUtil.getDataAtual());
		}
		
		// Every join is a left join, so documents whose person lacks an address, billing address,
		// route or other link still appear, with null fields. Each projection alias must match a
		// DadoDocumento property, because AliasToBeanResultTransformer sets bean properties by
		// alias.
		Criteria criteria =
			criaCriterio("doc")
				.createAlias("doc.filial", "filial", CriteriaSpecification.LEFT_JOIN)
				.createAlias("doc.tipoDocumento", "tipoDoc", CriteriaSpecification.LEFT_JOIN)
				.createAlias("doc.pessoa", "pes", CriteriaSpecification.LEFT_JOIN)
				.createAlias("pes.tipoPessoa", "tipoPessoa", CriteriaSpecification.LEFT_JOIN)
				.createAlias("pes.transportadora", "transportadora", CriteriaSpecification.LEFT_JOIN)
				.createAlias("pes.vendedor", "vendedor", CriteriaSpecification.LEFT_JOIN)
				.createAlias("pes.segmento", "segmento", CriteriaSpecification.LEFT_JOIN)
				.createAlias("pes.rota", "rota", CriteriaSpecification.LEFT_JOIN)
				.createAlias("pes.classificacaoCliente", "classificacao", CriteriaSpecification.LEFT_JOIN)
				.createAlias("pes.endereco", "endereco", CriteriaSpecification.LEFT_JOIN)
				.createAlias("pes.enderecoCobranca", "enderecoCobranca", CriteriaSpecification.LEFT_JOIN)
				.createAlias("endereco.cep", "cep", CriteriaSpecification.LEFT_JOIN)
				.createAlias("enderecoCobranca.cep", "cepCobranca", CriteriaSpecification.LEFT_JOIN)
				.createAlias("endereco.cidade", "cidade", CriteriaSpecification.LEFT_JOIN)
				.createAlias("enderecoCobranca.cidade", "cidadeCobranca", CriteriaSpecification.LEFT_JOIN)
				.createAlias("cidade.estado", "estado", CriteriaSpecification.LEFT_JOIN)
				.createAlias("cidadeCobranca.estado", "estadoCobranca", CriteriaSpecification.LEFT_JOIN)
				.setProjection(ProjectionBuilder.builder()
					.property("doc.id", "docId")
					.property("filial.codigoFilial", "codFilial")
					.property("doc.dataVencimento", "dataVencimento")
					.property("doc.dataEmissao", "dataEmissao")
					.property("tipoDoc.tipoDocto", "td")
					.property("doc.codigoDocumento", "codigoDocumento")
					.property("doc.valorOriginal", "valorOriginal")
					.property("doc.valorDescontoDocto", "valorDescontoDocto")
					.property("doc.valorAcrescimo", "valorAcrescimo")
					.property("doc.valorLiquidoDocumento", "valorLiquidoDocumento")
					.property("pes.id", "idCliente")
					.property("pes.codigo", "codCliente")
					.property("pes.nome", "cliente")
					.property("pes.email", "emailCliente")
					.property("tipoPessoa.cnpj", "cnpj")
					.property("tipoPessoa.cpf", "cpf")
					.property("tipoPessoa.documentoid", "numeroDocumentoCliente")
					.property("tipoPessoa.tipoid", "tipoDocumentoCliente")
					.property("endereco.logradouro", "endereco")
					.property("enderecoCobranca.logradouro", "enderecoCobranca")
					.property("endereco.numero", "numeroEndereco")
					.property("enderecoCobranca.numero", "numeroEnderecoCobranca")
					.property("cep.numero", "cep")
					.property("cepCobranca.numero", "cepCobranca")
					.property("endereco.bairro", "bairro")
					.property("enderecoCobranca.bairro", "bairroCobranca")
					.property("cidade.nome", "cidade")
					.property("cidadeCobranca.nome", "cidadeCobranca")
					.property("estado.uf", "estado")
					.property("estadoCobranca.uf", "estadoCobranca")
					.build()
				)
				.add(ats.criterio())
				.setResultTransformer(new AliasToBeanResultTransformer(DadoDocumento.class));
		//add ordenação de campos selecionadas
		if(!NullUtil.isEmpty(filtro.getColunas())) {
			// Sort columns are applied in the filter's column order, and columns without ordenacao
			// are skipped. Each campo must be a path or alias this criteria can resolve. Any
			// ordering other than ASCENDENTE sorts descending.
			for(SearchFilterColumn coluna: filtro.getColunas()) {
				//Ordenar colunas
				if(coluna.getOrdenacao() != null) {
					if(coluna.getOrdenacao() == TipoOrdenacao.ASCENDENTE)
						criteria.addOrder(Order.asc(coluna.getCampo()));
					else
						criteria.addOrder(Order.desc(coluna.getCampo()));
				}
			}//Fim da Coluna
		}
		// Paging happens in the database. posicaoInicial is the zero-based first row and
		// tamanhoPagina the maximum row count, so 40 and 20 return rows 41 to 60.
		return criteria
			.setFirstResult(posicaoInicial)
			.setMaxResults(tamanhoPagina)
	        .list();
	}

	@Override
	public Paginator<AjusteConciliacaoDocAux.DadoReceber> paginaAjusteConciliacao(
		AjusteConciliacaoFilter filtro,
		Iterable<AjusteConciliacaoAux> cartoes
	) {
		// With no cards, no query runs and an empty paginator is returned.
		if(NullUtil.isEmpty(cartoes)) return PaginatorUtil.emptyPaginator();
		// The emission dates searched are the send dates of the card returns, deduplicated and
		// sorted by the TreeSet. A card without a retorno adds no date, but its filial code is
		// still collected below. Because cartoes is iterated twice, it must be re-iterable.
		final Set<Date> datasEmissao = new TreeSet<Date>();
		for(AjusteConciliacaoAux cartao : cartoes)
		{
			RetornoPagamentoCartaoV4 retorno = cartao.getResultado().getRetorno();
			if(retorno == null) continue;
			datasEmissao.add(retorno.getDataEnvio());
		}
		Set<String> codigosFiliais = new HashSet<String>();
		for(AjusteConciliacaoAux cartao : cartoes)
			codigosFiliais.add(cartao.getCodigoFilial());
		// This first query selects only ids. The sort columns are included as group properties so
		// the query can order on them, and pegaSomenteColuna(0) then keeps just doc.id. The
		// Financiamento subquery keeps documents whose origin document's pagamento was generated
		// by some financing. The bound on valorOriginal comes from the filter's gross value range.
		List<Long> ids = criaCriterio("doc")
			.createAlias("doc.filial", "fil")
			.createAlias("doc.pessoa", "pes")
			.createAlias("doc.tipoDocumento", "tdc")
			.createAlias("doc.numDocOrig", "ndo")
			.setProjection(ProjectionBuilder.builder()
				.groupProperty("doc.id")
				.groupProperty("pes.codigo")
				.groupProperty("tdc.tipoDocto")
				.groupProperty("doc.codigoDocumento")
				.build()
			)
			.add(new AtsCriterionFactory()
				.adicionaCriterio(Restrictions.in("fil.codigoFilial", codigosFiliais))
				.adicionaCriterio(Restrictions.in("doc.dataEmissao", datasEmissao))
				.igual("pes.tipoCartaoFinanceira", TipoCartaoFinanceira.CARTAO)
				.dentre("pes.administradora", AdministradoraCartao.converteArray(filtro.getOperadoras()))
				.faixaNumericaOpcional("doc.valorOriginal", filtro.getFaixaValorBruto())
				.existe(DetachedCriteria.forClass(Financiamento.class, "fin")
					.setProjection(Projections.property("fin.id"))
					.add(Property.forName("fin.pagamentoGerado.id").eqProperty("ndo.pagamento.id"))
				)
				.criterio()
			)
			.addOrder(Order.asc("pes.codigo"))
			.addOrder(Order.asc("tdc.tipoDocto"))
			.addOrder(Order.asc("doc.codigoDocumento"))
			.addOrder(Order.asc("doc.id"))
			.setResultTransformer(DAOUtil.pegaSomenteColuna(0))
			.list();
		// The id list is paged in memory. Each page's ids become full rows through one
		// listaAjusteConciliacao call, so only the current page's rows are loaded.
		return PaginatorUtil.transformIterator(
			PaginatorUtil.paginate(ids),
			new Function<Iterator<Long>, Iterator<AjusteConciliacaoDocAux.DadoReceber>>(){
				@Override
				public Iterator<AjusteConciliacaoDocAux.DadoReceber> apply(Iterator<Long> ids) {
					List<Long> listaIds = Lists.newArrayList(ids);
					return listaAjusteConciliacao(listaIds).iterator();
				}
			}
		);
	}
	
	/**
	 * Loads projected rows for one page of ids. The same four-column ordering is repeated because
	 * an in-list query returns rows in no guaranteed order, and this keeps the page aligned with
	 * the id order from paginaAjusteConciliacao. Grouping by every projected column yields one row
	 * per distinct value combination, and the aliases must match DadoReceber properties.
	 */
	private List<AjusteConciliacaoDocAux.DadoReceber> listaAjusteConciliacao(List<Long> ids) {
		return criaCriterio("doc")
			.createAlias("doc.filial", "fil")
			.createAlias("doc.pessoa", "pes")
			.createAlias("doc.tipoDocumento", "tdc")
			.createAlias("doc.numDocOrig", "ndo")
			.setProjection(ProjectionBuilder.builder()
				.groupProperty("doc.id", "documentoId")
				.groupProperty("ndo.pagamento.id", "pagamentoId")
				.groupProperty("pes.codigo", "codigoOperadora")
				.groupProperty("pes.nome", "nomeOperadora")
				.groupProperty("tdc.tipoDocto", "td")
				.groupProperty("doc.codigoDocumento", "numeroDocumento")
				.groupProperty("fil.codigoFilial", "codigoFilial")
				.groupProperty("doc.dataEmissao", "dataEmissao")
				.groupProperty("doc.dataVencimento", "dataVencimento")
				.groupProperty("doc.sequencialParcela", "numeroParcela")
				.groupProperty("doc.numeroParcelas", "quantidadeParcelas")
				.groupProperty("doc.valorOriginal", "valorOriginal")
				.groupProperty("doc.valorLiquidoDocumento", "valorLiquido")
				.groupProperty("doc.valorPago", "valorPago")
				.groupProperty("doc.valorDevolvido", "valorDevolvido")
				.groupProperty("doc.valorLiquidoDocumento", "valorAberto")
				.groupProperty("doc.situacaoDocumento", "situacaoDocumento")
				.groupProperty("doc.codigoAutorizacaoCartao", "codigoAutorizacaoCartao")
				.groupProperty("doc.numeroDocumentoCartao", "numeroDocumentoCartao")
				.groupProperty("doc.numeroRoCartao", "numeroRoCartao")
				.build()
			)
			.add(Restrictions.in("doc.id", ids))
			.addOrder(Order.asc("pes.codigo"))
			.addOrder(Order.asc("tdc.tipoDocto"))
			.addOrder(Order.asc("doc.codigoDocumento"))
			.addOrder(Order.asc("doc.id"))
			.setResultTransformer(new AliasToBeanResultTransformer(AjusteConciliacaoDocAux.DadoReceber.class))
			.list();
	}

	/**
	 * Throws ConfigurationException rather than returning null when no service was injected.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if(acessoService == null)
			throw new ConfigurationException("Serviço de acesso não configurado.");
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
