/*
 * Backs a popup for registering or updating a specific stock item (Produto) for a service order,
 * holding the form's supplier, unit, cost and sale prices in helper fields next to the edited
 * product. exibir or limpar prepares the state. buscaAtualizaProdutoExistente can load an existing
 * product by reference into the form, and atualizaPrecoVenda derives the sale price from cost and
 * the configured markup. salvar validates, then either merges the form into the stored product or
 * builds a new one with supplier link and one price per price table. It saves through the item
 * facade and leaves the result in the request for getSelecaoRecente.
 */
package com.ats.ordemservico.view.helper.impl;

import com.ats.basico.facade.ProdutoCadastroFacade;
import com.ats.basico.model.bo.TabelaPrecoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoFornecedor;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.service.util.impl.MessageServiceImpl;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.ordemservico.facade.ItemEspecificoCadastroFacade;
import com.ats.ordemservico.model.bo.OrdemServicoBO;
import com.ats.ordemservico.model.config.ParametroOrdemServicoService;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.service.OrdemServicoConfigurationService;
import com.ats.ordemservico.view.helper.InclusaoItemEspecificoOSHelper;

import java.util.ArrayList;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Fields ending in Popup mirror form inputs and are read by salvar and validaPopUp;
 * precoVendaMinimo is only set by atualizaPrecoVenda and acts as a floor in validation.
 */
public class InclusaoItemEspecificoOSHelperImpl extends AbstractPopupHelper implements InclusaoItemEspecificoOSHelper {
	private OrdemServicoConfigurationService oSConfService;
	private Fornecedor fornecedorPopup;
	private String codigoItemPopup;
	private Double precoCustoPopoup;
	private TabelaPrecoBO<TabelaPreco> tabelaPrecoBO;
	private Produto produtoPopup;
	private Boolean habilitaPrefilImposto;
	private OrdemServicoBO<OrdemServico> ordemServicoBO;
	private Unidade unidadePopup;
	private MessageService messageService;
	private Double precoVendaPopup;
	private Double precoVendaMinimo;
	private Boolean produtoCadastrado;
	private ItemEspecificoCadastroFacade itemEspecificoCadastroFacade;
	private ProdutoCadastroFacade<Produto> produtoCadastroFacade;
	private AcessoService<Permissao> acessoService;

	/**
	 * Reads back the product that salvar stored under the same request attribute, so it only
	 * returns a value within the request where salvar succeeded.
	 */
	public Produto getSelecaoRecente() {
		return (Produto) getRequest().getAttribute("selecaoRecente");
	}

	/**
	 * Resets the form fields, but not unidadePopup, precoVendaMinimo or habilitaPrefilImposto,
	 * which limpar does reset.
	 */
	@Override
	public String exibir(Produto produto) {
		setProdutoPopup(null);
		produtoPopup = produto;
		setProdutoCadastrado(false);
		setFornecedorPopup(null);
		setPrecoCustoPopoup(null);
		setPrecoVendaPopup(null);
		setCodigoItemPopup(null);
		return super.exibir();
	}

	/*
	 * cria um item de preço para cada tabela de preço com o preço de venda informado
	 */
	private void preenchePrecosProdutos(Produto produto) {
		// Every item gets the same sale price and the configured markup, whatever the table; the
		// previous price list is replaced, not merged.
		ParametroOrdemServicoService param = getoSConfService().getParametroOrdemServicoService();

		produto.setPrecos(new ArrayList<TabelaPrecoItem>());
		for (TabelaPreco tpAux : getTabelaPrecoBO().buscaTodos()) {
			TabelaPrecoItem tbpiAux = new TabelaPrecoItem();
			tbpiAux.setPreco(getPrecoVendaPopup());
			tbpiAux.setMarkup(param.getMarkupVendCasada());
			tbpiAux.setTabelaPreco(tpAux);
			tbpiAux.setPeriodo(PeriodoUtil.ano());
			produto.getPrecos().add(tbpiAux);
		}
	}

	/*
	 * atualiza preço de produto para cadastos já existentes
	 */
	private void atualizaPrecosProduto(Produto produto) {
		// A product with an empty price list keeps it empty; existing items get the popup price.
		for (TabelaPrecoItem tbpiProduto : produto.getPrecos()) {
			tbpiProduto.setPreco(getPrecoVendaPopup());
		}
	}

	/**
	 * The prefill flag ends false only when the product still has a classificação fiscal after the
	 * BO call; a missing classification before or after the call enables it.
	 */
	@Override
	public void atualizaImpostoPorCFProduto(Produto produto) {	
		if (produto.getClassificacaoFiscal() != null) {
			getOrdemServicoBO().primeiroImpostoPorClassificacaoFiscal(produto);
			if (produto.getClassificacaoFiscal() != null) {
				setHabilitaPrefilImposto(false);
			} else {
				setHabilitaPrefilImposto(true);
			}
		} else {
			setHabilitaPrefilImposto(true);
		}
	}	

	/*
	 * atualiza preço de venda a partir do preço de custo do popup, conforme o markup
	 * definido nos parâmetros da Ordem de Serviço
	 */
	@Override
	public void atualizaPrecoVenda(Double precoCusto) {
		ParametroOrdemServicoService param = getoSConfService().getParametroOrdemServicoService();
		if (	getPrecoCustoPopoup() != null &&
				getPrecoCustoPopoup() > 0D &&
				param.getMarkupVendCasada() != null && 
				param.getMarkupVendCasada() > 0D
			){

			// Markup is a percentage: cost 100 with markup 30 gives 100 + 100 * 0.30 = 130, which
			// becomes both the suggested and the minimum sale price.
			Double valorPrecoVenda = getPrecoCustoPopoup() + (getPrecoCustoPopoup() * (param.getMarkupVendCasada() / 100));

			setPrecoVendaPopup(valorPrecoVenda);
			setPrecoVendaMinimo(valorPrecoVenda);
		} else {
			// The sale price is zeroed here and a minimum computed by an earlier call is cleared.
			setPrecoVendaPopup(0D);
			setPrecoVendaMinimo(null);
		}
	}

	@Override
	public String salvar() {
		try {
			
			// Runs first so that nothing is loaded or saved when a required field is missing.
			validaPopUp();

			// A null or zero id means the popup holds a product not yet stored, so the else branch
			// creates one.
			if (	getProdutoPopup().getId() != null &&
					NullUtil.longNotNull(getProdutoPopup().getId()) != 0
					) {
				// atualiza Produto existente
				Produto prodBanco = getProdutoCadastroFacade().busca(getProdutoPopup());

				// The stored product is reloaded and prepared by the facade before the popup
				// values are copied onto it, so only the fields copied in copiaPropriedades plus
				// cost and sale prices change.
				prodBanco = getItemEspecificoCadastroFacade().carregarProduto(prodBanco);
				getItemEspecificoCadastroFacade().inicializaParaExibicao(prodBanco);
				
				copiaPropriedades(getProdutoPopup(), prodBanco);
				setPrecoCusto(prodBanco, getPrecoCustoPopoup());
				// An existing product keeps its own price items; only their price is overwritten
				// with the popup sale price.
				atualizaPrecosProduto(prodBanco);
				getItemEspecificoCadastroFacade().salvaItemEspecifico(prodBanco);
				
				getRequest().setAttribute("selecaoRecente", prodBanco);
			} else {
				// cadastra novo produto
				ParametroOrdemServicoService param = getoSConfService().getParametroOrdemServicoService();
				
				// New products get fixed defaults: active, stock controlled, no serial, no grade,
				// and the group from the service order parameters; the short description copies
				// the full one.
				getProdutoPopup().setAtivo(true);
				getProdutoPopup().setControlaEstoque(true);
				getProdutoPopup().setUsaSerial(false);
				getProdutoPopup().setUsaGrade(false);
				getProdutoPopup().setGrupo(param.getGrupo());
				getProdutoPopup().setDescricaoReduzida(getProdutoPopup().getDescricao());
				
				UnidadeItem unidItem = new UnidadeItem();
				unidItem.setUnidade(getUnidadePopup());
				getProdutoPopup().setUnidade(unidItem);
				
				// Runs after the unit is set; for a new product it fills the complements first,
				// since its version is null.
				setPrecoCusto(getProdutoPopup(), getPrecoCustoPopoup());
				
				// The chosen supplier becomes both the only supplier relationship, with the popup
				// item code, and the main supplier.
				RelacionamentoFornecedor rel = new RelacionamentoFornecedor();
				getProdutoPopup().setRelacionamentosFornecedores(new ArrayList<RelacionamentoFornecedor>());
				rel.setProduto(getProdutoPopup());
				rel.setFornecedor(getFornecedorPopup());
				rel.setCodigoItem(getCodigoItemPopup());
				getProdutoPopup().getRelacionamentosFornecedores().add(rel);
				getProdutoPopup().setFornecedorPrincipal(getFornecedorPopup());
				
				preenchePrecosProdutos(getProdutoPopup());
				getItemEspecificoCadastroFacade().salvaItemEspecifico(getProdutoPopup());
				
				getRequest().setAttribute("selecaoRecente", getProdutoPopup());
			}
	
			// On success the popup closes; returning null keeps the JSF view and the popup open so
			// the queued messages can be shown.
			return super.ocultar();
		} catch (ValidationException e) {
			getMessageService().lista(e.getMensagens());
		} catch (Exception e) {
			getMessageService().error(MessageServiceImpl.EXCECAO_DESCONHECIDA);
		}
		return null;

	}

	
	public void buscaAtualizaProdutoExistente(String referencia) {
		// An empty reference skips the lookup, so nothing changes on the form.
		Produto produto = (!referencia.equals(""))? getOrdemServicoBO().buscaProdutoEspecificoPorReferencia(referencia) : null;
		
		if (produto != null) {
			produto = getItemEspecificoCadastroFacade().carregarProduto(produto);

			// Copies the found product into the popup product and also fills the supplier and unit
			// fields, then detaches the loaded entity so later form edits are not tracked on it.
			copiaPropriedades(produto, getProdutoPopup());

			getItemEspecificoCadastroFacade().desanexa(produto);
			setProdutoCadastrado(true);
		}
	}

	@Override
	public String ocultar() {
		return super.ocultar();
	}
	
	/**
	 * Besides copying id, references, description, tax, code and the deproxied classification into
	 * destino, it overwrites fornecedorPopup and, when the unit is present, unidadePopup with
	 * values from origem.
	 */
	private void copiaPropriedades(Produto origem, Produto destino) {

		destino.setId(origem.getId());
		destino.setReferencia(origem.getReferencia());
		destino.setReferenciaFabricante(origem.getReferenciaFabricante());
		destino.setDescricao(origem.getDescricao());
		destino.setImposto(origem.getImposto());
		destino.setCodigo(origem.getCodigo());

		ClassificacaoFiscal clasfisc = origem.getClassificacaoFiscal();
		// The related entities are unwrapped from persistence proxies so they can be used after
		// the product is detached.
		clasfisc = PersistentUtil.deproxy(clasfisc, ClassificacaoFiscal.class);

		// fornecedor
		Fornecedor fornecedor = origem.getFornecedorPrincipal();
		fornecedor = PersistentUtil.deproxy(fornecedor, Fornecedor.class);

		// unidade
		UnidadeItem unidade = origem.getUnidade();
		unidade = PersistentUtil.deproxy(unidade, UnidadeItem.class);

		setFornecedorPopup(fornecedor);
		if (!PersistentUtil.isNull(unidade)) {
			setUnidadePopup(PersistentUtil.deproxy(unidade.getUnidade(), Unidade.class));
		}
		destino.setClassificacaoFiscal(clasfisc);
	}
	
	/**
	 * Collects every failed rule into one message list before handing it over, so the user sees
	 * all problems at once; zero is accepted for both cost and sale price.
	 */
	@SuppressWarnings("all")
	private void validaPopUp() {
		String ERRO_VALIDACAO_DE_CAMPO = " é de preenchimento obrigatório.";
		
		ListaMensagens msg = new ListaMensagens();

		if(getProdutoPopup().getReferencia()==null || getProdutoPopup().getReferencia().equals("")){
			msg.adicionarErro("O campo Referência" + ERRO_VALIDACAO_DE_CAMPO);
		}
		if(getProdutoPopup().getDescricao()==null || getProdutoPopup().getDescricao().equals("")){
			msg.adicionarErro("O campo Descrição" + ERRO_VALIDACAO_DE_CAMPO);
		}
		if(getProdutoPopup().getClassificacaoFiscal()==null){
			msg.adicionarErro("O campo Classificação fiscal" + ERRO_VALIDACAO_DE_CAMPO);
		}
		if(getProdutoPopup().getImposto()==null){
			msg.adicionarErro("O campo Perfil de imposto" + ERRO_VALIDACAO_DE_CAMPO);
		}
		if(getPrecoCustoPopoup()==null || getPrecoCustoPopoup()<0D){
			msg.adicionarErro("O campo Preço de custo" + ERRO_VALIDACAO_DE_CAMPO);
		}
		if(getFornecedorPopup()==null){
			msg.adicionarErro("O campo Fornecedor" + ERRO_VALIDACAO_DE_CAMPO);
		}
		if(getUnidadePopup()==null){
			msg.adicionarErro("O campo Unidade" + ERRO_VALIDACAO_DE_CAMPO);
		}
		if(getPrecoVendaPopup()==null || getPrecoVendaPopup()<0D){
			msg.adicionarErro("O campo Preço de venda" + ERRO_VALIDACAO_DE_CAMPO);
		}
		// Example: with a minimum of 130 from the markup, a sale price of 120 is rejected; since
		// getPrecoVendaMinimo returns 0 when unset, any non-negative price passes then.
		if (	
				getPrecoVendaPopup() != null &&
				getPrecoVendaMinimo() != null &&
				getPrecoVendaPopup() < getPrecoVendaMinimo()
			){
			msg.adicionarErro("O Preço de venda informado é inferior ao esperado pelo markup de inclusão parametrizado.");

		}
		ValidationUtil.trataMensagens(msg);
	}

	public Boolean getHabilitaPrefilImposto() {
		if (habilitaPrefilImposto == null) {
			return false;
		}
		return habilitaPrefilImposto;
	}

	public void setHabilitaPrefilImposto(Boolean habilitaPrefilImposto) {
		this.habilitaPrefilImposto = habilitaPrefilImposto;
	}

	/**
	 * Without grade, returns the cost from the current branch's complement, or 0 when none exists.
	 */
	public Double getPrecoCusto() {
		if (!NullUtil.booleanNotNull(getProdutoPopup().getUsaGrade())) {
			ComplementoProduto complemento = getProdutoCadastroFacade().getComplementoFilialAtual(getProdutoPopup());
			if (complemento == null) {
				return 0D;
			}
			return complemento.getPrecoCusto();
		} else {
			// With grade, returns the stock-weighted average cost over the current branch's
			// complements: costs 10 and 20 with stock 2 and 3 give (20 + 60) / 5 = 16. A zero
			// total returns 0 without dividing.
			Double precoCusto = 0D;
			Double qtde = 0D;
			for (ComplementoProduto complemento : NullUtil.collectionNotNull(getProdutoPopup().getComplementos())) {
				if (complemento.getFilial().equals(getAcessoService().getFilial())) {
					// TODO: faz algum sentido calcular o preço médio neste caso?
					precoCusto += NullUtil.doubleNotNull(complemento.getPrecoCusto()) * NullUtil.doubleNotNull(complemento.getEstoque());
					qtde += NullUtil.doubleNotNull(complemento.getEstoque());
				}
			}
			return (precoCusto > 0) ? precoCusto / qtde : 0D;
		}
	}

	/**
	 * Only products without grade are changed, and only the complement whose branch id matches the
	 * logged-in branch gets the new cost; other branches keep theirs.
	 */
	public void setPrecoCusto(Produto produto, Double precoCusto) {
		if (!NullUtil.booleanNotNull(produto.getUsaGrade())) {
			if (produto.getVersion() == null) {
				getProdutoCadastroFacade().completaComplementos(produto);
			}
			Filial filial = getAcessoService().getFilial();
			if (!NullUtil.isEmpty(produto.getComplementos())) {
				for (ComplementoProduto complemento : produto.getComplementos()) {
					if (complemento.getFilial().getId().equals(filial.getId())) {
						complemento.setPrecoCusto(precoCusto);
					}
				}	
			}
		}
	}

	/**
	 * Starts the form over with an empty product and all popup inputs and flags cleared.
	 */
	public void limpar() {
		setProdutoPopup(new Produto());
		setUnidadePopup(null);
		setHabilitaPrefilImposto(false);
		setPrecoCustoPopoup(null);
		setPrecoVendaPopup(null);
		setPrecoVendaMinimo(null);
		setFornecedorPopup(null);
		setCodigoItemPopup(null);
		setProdutoCadastrado(false);
	}

	public Fornecedor getFornecedorPopup() {
		return fornecedorPopup;
	}

	public void setFornecedorPopup(Fornecedor fornecedorPopup) {
		this.fornecedorPopup = fornecedorPopup;
	}

	public String getCodigoItemPopup() {
		return codigoItemPopup;
	}

	public void setCodigoItemPopup(String codigoItemPopup) {
		this.codigoItemPopup = codigoItemPopup;
	}

	public Double getPrecoCustoPopoup() {
		return precoCustoPopoup;
	}

	public void setPrecoCustoPopoup(Double precoCustoPopoup) {
		this.precoCustoPopoup = precoCustoPopoup;
	}

	/**
	 * The dependency getters throw ConfigurationException when the property was never injected, so
	 * wiring errors surface on first use rather than as a NullPointerException.
	 */
	public TabelaPrecoBO<TabelaPreco> getTabelaPrecoBO() {
		if (tabelaPrecoBO == null) {
			throw new ConfigurationException("O BO de tabela preço não foi configurado");
		}
		return tabelaPrecoBO;
	}

	public void setTabelaPrecoBO(TabelaPrecoBO<TabelaPreco> tabelaPrecoBO) {
		this.tabelaPrecoBO = tabelaPrecoBO;
	}

	public OrdemServicoConfigurationService getoSConfService() {
		return oSConfService;
	}

	public void setoSConfService(OrdemServicoConfigurationService oSConfService) {
		this.oSConfService = oSConfService;
	}

	public Produto getProdutoPopup() {
		return produtoPopup;
	}

	public void setProdutoPopup(Produto produtoPopup) {
		this.produtoPopup = produtoPopup;
	}

	public OrdemServicoBO<OrdemServico> getOrdemServicoBO() {
		if (ordemServicoBO == null) {
			throw new ConfigurationException("BO de ordem de serviço não configurado corretamente.");
		}
		return ordemServicoBO;
	}

	public void setOrdemServicoBO(OrdemServicoBO<OrdemServico> ordemServicoBO) {
		this.ordemServicoBO = ordemServicoBO;
	}

	public MessageService getMessageService() {
		if (messageService == null) {
			throw new ConfigurationException("O serviço de Mensagens não foi configurado corretamente");
		}
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	public Unidade getUnidadePopup() {
		return unidadePopup;
	}

	public void setUnidadePopup(Unidade unidadePopup) {
		this.unidadePopup = unidadePopup;
	}

	public Double getPrecoVendaPopup() {
		return precoVendaPopup;
	}

	public void setPrecoVendaPopup(Double precoVendaPopup) {
		this.precoVendaPopup = precoVendaPopup;
	}

	/**
	 * Returns 0 until atualizaPrecoVenda has computed a minimum, which makes the minimum check in
	 * validaPopUp pass.
	 */
	public Double getPrecoVendaMinimo() {
		if (precoVendaMinimo == null) {
			return 0D;
		}
		return precoVendaMinimo;
	}

	public void setPrecoVendaMinimo(Double precoVendaMinimo) {
		this.precoVendaMinimo = precoVendaMinimo;
	}

	public Boolean getProdutoCadastrado() {
		if (produtoCadastrado == null) {
			return false;
		}
		return produtoCadastrado;
	}

	public void setProdutoCadastrado(Boolean produtoCadastrado) {
		this.produtoCadastrado = produtoCadastrado;
	}

	public ItemEspecificoCadastroFacade getItemEspecificoCadastroFacade() {
		if (itemEspecificoCadastroFacade == null) {
			throw new ConfigurationException("A fachada de Item específico não foi confiugrada com sucesso.");
		}
		return itemEspecificoCadastroFacade;
	}

	public void setItemEspecificoCadastroFacade(ItemEspecificoCadastroFacade itemEspecificoCadastroFacade) {
		this.itemEspecificoCadastroFacade = itemEspecificoCadastroFacade;
	}

	public ProdutoCadastroFacade<Produto> getProdutoCadastroFacade() {
		if (produtoCadastroFacade == null) {
			throw new ConfigurationException("A fachada de cadastro de Produto não foi confiugrada com sucesso");
		}
		return produtoCadastroFacade;
	}

	public void setProdutoCadastroFacade(ProdutoCadastroFacade<Produto> produtoCadastroFacade) {
		this.produtoCadastroFacade = produtoCadastroFacade;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("O service de Acesso não foi configurado corretamente.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	/**
	 * Needs an active FacesContext, so salvar and getSelecaoRecente only work inside a JSF
	 * request.
	 */
	private HttpServletRequest getRequest() {
		return (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
	}

}
