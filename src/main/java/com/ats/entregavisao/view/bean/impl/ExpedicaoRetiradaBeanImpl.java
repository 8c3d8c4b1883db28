/*
 * Backs a search grid of orders (master rows) and their items (detail rows) for pickup. From it
 * the user can select items, record their pickup, print a stock-separation report or go to invoice
 * issue for one order. Searches go through the base consultation class after the filter is
 * validated and normalized. Selections live in the Selecionado flags of the grid rows and are read
 * back by retirarItem and separacaoEstoque, which skip items already marked Retirado. Before going
 * to invoice issue the filter is stored in the session, and inicializaFiltroPreservado restores
 * and re-runs it once when the request says the user came back.
 */
package com.ats.entregavisao.view.bean.impl;

import com.ats.basico.model.bo.ParametroPorFilialVerticalEletromoveisBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ParametroPorFilialVerticalEletromoveis;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionais;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionaisEletromoveis;
import com.ats.basico.model.pojo.itemestoque.ParteProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacaoParteProduto;
import com.ats.entrega.model.facade.ExpedicaoRetiradaFacade;
import com.ats.entregapojo.model.pojo.auxiliar.ExpedicaoRetiradaDetalhe;
import com.ats.entregapojo.model.pojo.auxiliar.ExpedicaoRetiradaMestre;
import com.ats.entregapojo.model.pojo.filtro.ExpedicaoRetiradaFilter;
import com.ats.entregapojo.model.pojo.filtro.relatorio.SeparacaoEstoqueExpedicaoRetiradaFilter;
import com.ats.estoque.model.pojo.auxiliar.DadosRelatorioPedidoSeparacaoEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.impl.ConsultaDetalhavelBeanImpl;
import com.ats.relatorio.model.pojo.enumeration.FormatoExportacao;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

public class ExpedicaoRetiradaBeanImpl<Mestre extends ExpedicaoRetiradaMestre, Detalhe extends ExpedicaoRetiradaDetalhe,Filtro extends ExpedicaoRetiradaFilter> extends ConsultaDetalhavelBeanImpl<Filtro, Mestre, Detalhe> {
	
	private static final long serialVersionUID = 7414187292917035391L;

	/**
	 * Navigation outcome returned by emitirNotaPedido.
	 */
	private static final String EMITIR_NOTA = "expedicaoRetirada.emitirNota";
	
	/**
	 * Session key under which the filter is saved before invoice issue and read back by
	 * inicializaFiltroPreservado.
	 */
	private static final String FILTRO = "expedicaoRetiradaFiltro";
	
	private AcessoService<Permissao> acessoServ;
	
	/**
	 * Holds the order chosen for invoice issue; set in emitirNotaPedido.
	 */
	private Long idPedido;
	
	private ParametroPorFilialVerticalEletromoveisBO<ParametroPorFilialVerticalEletromoveis> parametroPorFilialVerticalEletromoveisBO;
	
	private DialogoImpressaoBean<SeparacaoEstoqueExpedicaoRetiradaFilter> dialogoImpressaoBeanSeparacaoEstoque;

	private SessaoService sessaoService;
	
	@Override
	public void inicializaFiltroPreservado() {
		// Boolean(String) is true only for "true" in any letter case, so a missing or different
		// value takes the normal preserved-filter path.
		Boolean isVoltou = new Boolean(leAtributo("voltouEmissaoNota"));
		if (NullUtil.booleanNotNull(isVoltou)) {
			Filtro filtro = (Filtro) getSessaoService().getAtributo(FILTRO);
			if (filtro != null) {
				setFiltro(filtro);
				executaConsulta();
			}
		} else {
			super.inicializaFiltroPreservado();
		}
		// Removed on every path, so a stored filter is restored at most once and a later plain
		// visit does not reuse it.
		getSessaoService().removeAtributo(FILTRO);
	}
	
	@Override
	public void processaAposRecuperarFiltroPreservado(Filtro filter) {
		// The branch is always forced to the logged-in one from AcessoService, whatever the
		// preserved filter held, and an empty period is replaced by PeriodoUtil.mes().
		filter.setFilial(getAcessoServ().getFilial());
		if (PeriodoUtil.isEmpty(filter.getPeriodo())) {
			filter.setPeriodo(PeriodoUtil.mes());
		}
	}
	
	private String leAtributo(String chave) {
		HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
		Object attr = request.getAttribute(chave);
		// A request attribute wins over a request parameter of the same name, so a value set
		// during a forward takes precedence over one in the query string.
		return (String) (attr == null ? request.getParameter(chave) : attr);
	}
	
	@Override
	public String reiniciaConsulta() {
		((ExpedicaoRetiradaFilter)getFiltro()).setCliente(null);
		((ExpedicaoRetiradaFilter)getFiltro()).setCodigoPedido(null);
		((ExpedicaoRetiradaFilter)getFiltro()).setFilial(getAcessoServ().getFilial());
		((ExpedicaoRetiradaFilter)getFiltro()).setPeriodo(PeriodoUtil.mes());
		((ExpedicaoRetiradaFilter)getFiltro()).setExibeSomentePendenteRetirada(false);
		// The filter fields are reset before delegating, so the base reset works on the cleared
		// filter with the logged-in branch and the PeriodoUtil.mes() period.
		return super.reiniciaConsulta();
	}
	
	@Override
	public String executaConsulta() {
		try {
			// Validation runs first so a rejected period stops the search; its exception, like any
			// from the search, goes to the message service and null keeps the current view.
			validaFiltros();
			super.executaConsulta();
			if (NullUtil.isEmpty(getDadosConsulta())) {
				getMsgService().info("Não há resultados para os filtros informados.");
			}
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}
	
	@Override
	public int getDefaultMaximoLinhasGrid() {
		return 15;
	}
	
	private void validaFiltros() {
		// validaPeriodoErrado is true only when both dates are set and the start is strictly
		// before the end; equal dates or a missing date give false.
		new ValidationDSL()
			.verdadeiro("O período inicial e maior que o período final.", validaPeriodoErrado())
		.valida();
		
		verificaCodigoPedido();
	}
	
	private void verificaCodigoPedido() {
		// An order code of 0 is cleared to null, so a zero typed in the field is treated as no
		// order code.
		if (NullUtil.integerNotNull(((ExpedicaoRetiradaFilter) getFiltro()).getCodigoPedido()) == 0) {
			((ExpedicaoRetiradaFilter) getFiltro()).setCodigoPedido(null);
		}
	}
	
	private Boolean validaPeriodoErrado() {
		if (((ExpedicaoRetiradaFilter)getFiltro()).getPeriodo() != null
			&& ((ExpedicaoRetiradaFilter)getFiltro()).getPeriodo().getDataInicio() != null
			&& ((ExpedicaoRetiradaFilter)getFiltro()).getPeriodo().getDataFinal() != null
			&& ((ExpedicaoRetiradaFilter)getFiltro()).getPeriodo().getDataInicio().before(((ExpedicaoRetiradaFilter)getFiltro()).getPeriodo().getDataFinal())) {
			return true;
		}
		return false;
	}
	
	public void processaSelecionarItem(MestreDetalhe<Mestre, Detalhe> mestreDetalhe) {
		if (mestreDetalhe == null) {
			return;
		}
		// The master checkbox is copied to every detail not yet picked up; picked-up details keep
		// their flag, so checking the master never reselects them.
		Boolean isMestreMarcado = mestreDetalhe.getMestre() != null && NullUtil.booleanNotNull(((ExpedicaoRetiradaMestre)mestreDetalhe.getMestre()).getSelecionado());
		for (Detalhe det : NullUtil.listNotNull(mestreDetalhe.getDetalhes())) {
			if (!NullUtil.booleanNotNull(det.getRetirado())) {
				det.setSelecionado(isMestreMarcado);
			}
		}
	}
	
	public String retirarItem() {
		try {
			Map<ExpedicaoRetiradaMestre, List<ExpedicaoRetiradaDetalhe>> mapItensSelecionados = getDadosSelecionados();
			// An empty map means no selectable item was checked; the ValidationException is
			// reported by the catch and nothing reaches the facade.
			if (mapItensSelecionados == null || mapItensSelecionados.size() <= 0) {
				throw new ValidationException("Nenhum item foi selecionado para realizar a retirada.");
			}
			getFachadaExpedicaoRetirada().executaRetirada(mapItensSelecionados);
			getMsgService().info("Retirada de itens realizada com sucesso!");
			// Re-running the search refreshes the grid after the pickup; its null result keeps the
			// current view.
			return executaConsulta();
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}
	
	private Map<ExpedicaoRetiradaMestre, List<ExpedicaoRetiradaDetalhe>> getDadosSelecionados() {
		// Groups the checked, not-yet-picked-up details under their master; the HashMap keys on
		// the master's equals and hashCode, grid order is not kept, and masters without a
		// qualifying detail are absent.
		Map<ExpedicaoRetiradaMestre, List<ExpedicaoRetiradaDetalhe>> retorno = new HashMap<ExpedicaoRetiradaMestre, List<ExpedicaoRetiradaDetalhe>>();
		for (MestreDetalhe<Mestre, Detalhe> mestreDetalhe : NullUtil.listNotNull(getDadosConsulta())) {
			ExpedicaoRetiradaMestre mestre = (ExpedicaoRetiradaMestre) mestreDetalhe.getMestre();
			for (Detalhe det : NullUtil.listNotNull(mestreDetalhe.getDetalhes())) {
				if (NullUtil.booleanNotNull(det.getSelecionado()) && !NullUtil.booleanNotNull(det.getRetirado())) {
					// The list for this master is fetched, the detail appended and the list put
					// back, so the result holds whether or not the master already had an entry.
					List<ExpedicaoRetiradaDetalhe> values = NullUtil.listNotNull(retorno.get(mestre));
					values.add(det);
					retorno.put(mestre, values);
				}
			}
		}
		return retorno;
	}
	
	@SuppressWarnings("unchecked")
	public void separacaoEstoque() {
		try {
			List<DadosRelatorioPedidoSeparacaoEstoque> dados = getDadosSelecionadosSeparacaoEstoque();
			if (NullUtil.isEmpty(dados)) {
				throw new ValidationException("Nenhum item foi selecionado para realizar a separação de estoque.");
			}
			SeparacaoEstoqueExpedicaoRetiradaFilter filtroRelatorio = new SeparacaoEstoqueExpedicaoRetiradaFilter();
			filtroRelatorio.setDados(dados);
			filtroRelatorio.setFilial(getAcessoServ().getFilial());
			// The report goes straight to PDF through the print dialog bean, with the branch taken
			// from the logged-in access.
			getDialogoImpressaoBeanSeparacaoEstoque().exportar(FormatoExportacao.PDF, filtroRelatorio);
		} catch (Exception e) {
			getMsgService().exception(e);
		}
	}
	

	
	private List<DadosRelatorioPedidoSeparacaoEstoque> getDadosSelecionadosSeparacaoEstoque() {
		List<DadosRelatorioPedidoSeparacaoEstoque> retorno = new ArrayList<DadosRelatorioPedidoSeparacaoEstoque>();
		for (MestreDetalhe<Mestre, Detalhe> mestreDetalhe : NullUtil.listNotNull(getDadosConsulta())) {  
			for (Detalhe det : NullUtil.listNotNull(mestreDetalhe.getDetalhes())) {  
				if (NullUtil.booleanNotNull(det.getSelecionado()) && !NullUtil.booleanNotNull(det.getRetirado())) {
					// Each selected item becomes one report line with its master's order code and
					// its quantity at scale 2; the part lines added by criaDetalhes carry no order
					// code.
					DadosRelatorioPedidoSeparacaoEstoque item = criaAuxiliarSeparacao(det.getCodigoProduto(), det.getDescricaoProduto(), ((ExpedicaoRetiradaMestre)mestreDetalhe.getMestre()).getCodigoPedido(), det.getLocalizacao(), BigDecimalUtil.quantity(det.getQuantidade()).setScale(2)); 
					criaDetalhes(item);
					retorno.add(item);
				}
			}
		}
		return retorno;
	}
		
	private void criaDetalhes(DadosRelatorioPedidoSeparacaoEstoque separacaoEstoque) {
		List<DadosRelatorioPedidoSeparacaoEstoque> dados = new ArrayList<DadosRelatorioPedidoSeparacaoEstoque>();
		Produto prod = getProduto(separacaoEstoque.getCodigo());
		// A product not found, without additional data or without DadosAdicionaisEletromoveis
		// entries still ends with an empty detail list, never null.
		if (prod != null && prod.getDadosAdicionais() != null && !NullUtil.isEmpty(prod.getDadosAdicionais().getDados())) {
			for (DadosAdicionais dadosAdicionais : NullUtil.listNotNull(prod.getDadosAdicionais().getDados())) {  
				if (dadosAdicionais instanceof DadosAdicionaisEletromoveis) {
					// uma linha de detalhe por parte do produto, com a quantidade proporcional ao item
					for (RelacaoParteProduto relacao : NullUtil.listNotNull(((DadosAdicionaisEletromoveis)dadosAdicionais).getRelacoesPartesProdutos())) {
						ParteProduto parte = relacao.getParteProduto();
						// Part quantity is item quantity times the relation quantity, e.g. 2 items
						// with 3 of a part each give 6.00; setScale(2) without a rounding mode
						// throws ArithmeticException if nonzero digits remain past two decimals,
						// and separacaoEstoque reports it.
						BigDecimal qtde = BigDecimalUtil.quantity(separacaoEstoque.getQtde()).multiply(BigDecimalUtil.quantity(relacao.getQuantidade())).setScale(2);
						DadosRelatorioPedidoSeparacaoEstoque detalhe =  criaAuxiliarSeparacao(parte.getCodigo(), parte.getDescricaoPartes(), null, relacao.getLocalizacao(), qtde);
						dados.add(detalhe);
					}
				}
			}
		}
		separacaoEstoque.setDetalhes(dados);
	}
	private DadosRelatorioPedidoSeparacaoEstoque criaAuxiliarSeparacao(String codigoProduto, String descricao,
			Integer codigoPedido, String localizacao, BigDecimal qtde) {
		DadosRelatorioPedidoSeparacaoEstoque separacaoEstoque = new DadosRelatorioPedidoSeparacaoEstoque();
		separacaoEstoque.setCodigo(codigoProduto);
		separacaoEstoque.setDescricao(descricao);
		separacaoEstoque.setCodigoPedido(codigoPedido);
		separacaoEstoque.setLocalizacao(localizacao);
		separacaoEstoque.setQtde(qtde);
		return separacaoEstoque;
	}
	
	private Produto getProduto(String codigo) {
		Produto prod = null;
		if (!NullUtil.isEmpty( codigo)) {
			// An empty code skips the lookup and returns null, which criaDetalhes treats as a
			// product with no parts.
			prod = getFachadaExpedicaoRetirada().getProduto(codigo);
		}
		return prod;
	}
	
	public String emitirNotaPedido(Long idPedidoSelecionado) {
		try {
			// A null id skips validation but still stores the filter and navigates; a failing
			// validation leaves the session untouched and returns null.
			validaEmissaoNotaPedido(idPedidoSelecionado);
			getSessaoService().setAtributo(FILTRO, getFiltro());
			setIdPedido(idPedidoSelecionado);
			return EMITIR_NOTA;
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}

	protected void validaEmissaoNotaPedido(Long idPedidoSelecionado) {
		if (idPedidoSelecionado == null) {
			return;
		}
		getFachadaExpedicaoRetirada().validaEmissaoNotaPedido(idPedidoSelecionado);
	}
	
	public Boolean getDadosEnabled() {
		// Enabled only when the order code, through NullUtil.integerNotNull, is above 0.
		if (NullUtil.integerNotNull(((ExpedicaoRetiradaFilter) getFiltro()).getCodigoPedido())  > 0) {
			return true;
		}
		return false;
	}
	
	public Boolean getEmitirNotaEnabled() {
		Usuario usuario = getAcessoServ().getUsuario();
		Filial filial = getAcessoServ().getFilial();
		Boolean retorno = getParametroPorFilialVerticalEletromoveisBO().isUsuarioPodeEmitirNotaExpedicaoRetirada(usuario, filial);
		// A null answer from the BO is treated as not allowed.
		if (retorno != null) {
			return retorno;
		}
		return false;
	}
	
	public Boolean getSelecionadoMestreEnabled(MestreDetalhe<Mestre, Detalhe> mestreDetalhe) {
		// True only when the list is non-empty and every detail is already picked up: the first
		// pending detail forces false and stops the loop, and an empty list keeps the initial
		// false.
		Boolean retorno = false;
		for (Detalhe det : NullUtil.listNotNull(mestreDetalhe.getDetalhes())) {
			if (!NullUtil.booleanNotNull(det.getRetirado())) {
				retorno = false;
				break;
			} else {
				retorno = true;
			}
		}
		return retorno;
	}
	
	@SuppressWarnings("unchecked")
	private ExpedicaoRetiradaFacade<Mestre, Detalhe,Filtro> getFachadaExpedicaoRetirada() {
		// A ClassCastException results if the facade injected into the base class is not an
		// ExpedicaoRetiradaFacade.
		return (ExpedicaoRetiradaFacade<Mestre, Detalhe,Filtro>) getFachada();
	}
	
	public AcessoService<Permissao> getAcessoServ() {
		// Required dependencies throw ConfigurationException when not injected; the BO and print
		// dialog bean getters follow the same rule.
		if (acessoServ == null) {
			throw new ConfigurationException("AcessoService não informado.");
		}
		return acessoServ;
	}

	public void setAcessoServ(AcessoService<Permissao> acessoServ) {
		this.acessoServ = acessoServ;
	}

	public Long getIdPedido() {
		return idPedido;
	}

	public void setIdPedido(Long idPedido) {
		this.idPedido = idPedido;
	}

	public ParametroPorFilialVerticalEletromoveisBO<ParametroPorFilialVerticalEletromoveis> getParametroPorFilialVerticalEletromoveisBO() {
		if (parametroPorFilialVerticalEletromoveisBO == null) {
			throw new ConfigurationException("BO de parametroPorFilialVerticalEletromoveis não informado.");
		}
		return parametroPorFilialVerticalEletromoveisBO;
	}

	public void setParametroPorFilialVerticalEletromoveisBO(ParametroPorFilialVerticalEletromoveisBO<ParametroPorFilialVerticalEletromoveis> parametroPorFilialVerticalEletromoveisBO) {
		this.parametroPorFilialVerticalEletromoveisBO = parametroPorFilialVerticalEletromoveisBO;
	}

	public DialogoImpressaoBean<SeparacaoEstoqueExpedicaoRetiradaFilter> getDialogoImpressaoBeanSeparacaoEstoque() {
		if (dialogoImpressaoBeanSeparacaoEstoque == null) {
			throw new ConfigurationException("Bean de impressão do relatorio de separação de estoque não informado.");
		}
		return dialogoImpressaoBeanSeparacaoEstoque;
	}

	public void setDialogoImpressaoBeanSeparacaoEstoque(DialogoImpressaoBean<SeparacaoEstoqueExpedicaoRetiradaFilter> dialogoImpressaoBeanSeparacaoEstoque) {
		this.dialogoImpressaoBeanSeparacaoEstoque = dialogoImpressaoBeanSeparacaoEstoque;
	}

	public SessaoService getSessaoService() {
		return sessaoService;
	}

	public void setSessaoService(SessaoService sessaoService) {
		this.sessaoService = sessaoService;
	}
}
