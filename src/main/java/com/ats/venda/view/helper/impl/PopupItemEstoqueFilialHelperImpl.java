/*
 * Builds and saves a popup table that splits a requested quantity of one item and grade across the
 * logged-in branch and the branches in its stock-priority list. processaParaExibicao shows the
 * popup and resolves the item and grade from codigoItem and codigoGrade. It then fills tabela: in
 * edit mode from reservations deserialized out of dadosSerializados, otherwise by taking local
 * free stock first and then each priority branch in turn. salvar turns the checked rows into a set
 * of PedidoItemOutraFilial, stored in itens and as a whitespace-free string on the current
 * request. The password-approval helper records a release and sets informouSenhaAlcada, which
 * getDadosItemEnabled reads; each new display resets that flag.
 */
package com.ats.venda.view.helper.impl;

import com.ats.basico.config.ParametroPorFilialFatura;
import com.ats.basico.facade.LiberacaoFacade;
import com.ats.basico.model.bo.PrioridadeEstoqueFilialBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.PrioridadeEstoqueFilial;
import com.ats.basico.model.pojo.itemestoque.PrioridadeFilial;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.liberacao.DadosLiberacao;
import com.ats.basico.model.pojo.liberacao.DadosLiberacaoAlteracaoPrioridadeEstoque;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.basico.model.pojo.liberacao.SenhaAlcada;
import com.ats.basico.model.pojo.liberacao.TipoLiberacao;
import com.ats.basico.view.helper.impl.AbstractSenhaAlcadaPopupHelper;
import com.ats.estoque.model.pojo.auxiliar.ItemEstoqueFilialAux;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.enumeration.MotivoLiberacao;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItemOutraFilial;
import com.ats.venda.view.helper.PedidoDWRHelper;
import com.ats.venda.view.helper.PopupItemEstoqueFilialHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

public class PopupItemEstoqueFilialHelperImpl extends AbstractPopupHelper implements PopupItemEstoqueFilialHelper {

	/**
	 * codigoItem and codigoGrade are the keys looked up when the table is prepared;
	 * dadosSerializados is the incoming reservation string, read only in edit mode.
	 */
	private String codigoItem;
	private String codigoGrade;
	private String dadosSerializados;
	private Boolean modoEdicao;
	
	/**
	 * quantidade is the requested amount to split; quantidadeSelecionada is the sum over checked
	 * rows; itens is the result of the last salvar.
	 */
	private Item item;
	private RelacionamentoGrade grade;
	private BigDecimal quantidade;
	private BigDecimal quantidadeSelecionada;
	private Set<PedidoItemOutraFilial> itens;
	/**
	 * Becomes true only after a release is saved through the password popup, and is reset to false
	 * on every display.
	 */
	private boolean informouSenhaAlcada;
	
	private List<ItemEstoqueFilialAux> tabela;
	
	private AcessoService<Permissao> acessoService;
	private PrioridadeEstoqueFilialBO<PrioridadeEstoqueFilial> prioridadeEstoqueFilialBO;
	private ProdutoBO<Produto> produtoBO;
	private SimpleLookupFacade<Item> itemLookup;
	private SimpleLookupFacade<RelacionamentoGrade> gradeLookup;
	private MessageService messageService;
	private AbstractSenhaAlcadaPopupHelper senhaAlcadaPopupHelper;
	private ParametroPorFilialFatura parametroPorFilialFatura;
	private UsuarioBO<Usuario> usuarioBO;
	private LiberacaoFacade liberacaoFacade;
	private PedidoDWRHelper pedidoDWRHelper;
	private PedidoBO<Pedido> pedidoBO;
	
	/**
	 * The request-attribute key is the class's canonical name, so a saved selection is visible
	 * only for the rest of the current request.
	 */
	private static final String CHAVE_COLECAO_ITEM_ESTOQUE = PopupItemEstoqueFilialHelperImpl.class.getCanonicalName();
	
	@Override
	public Boolean getPopupEnabled() {
		// getTabela never returns null, so this is false both before preparation and when no rows
		// were built.
		return !NullUtil.isEmpty(getTabela());
	}
	
	@Override
	public String ocultar() {
		return super.ocultar();
	}
	
	@Override
	public void salvar() {
		// With an empty table nothing is stored, and itens and the request attribute keep their
		// previous values, but the popup is still hidden.
		if (!NullUtil.isEmpty(getTabela())) {
			Set<PedidoItemOutraFilial> dados = new HashSet<PedidoItemOutraFilial>();
			for (ItemEstoqueFilialAux item : getTabela()) {
				// Only checked rows whose sale quantity is greater than zero become reservations.
				if (NullUtil.booleanNotNull(item.getMarcado()) && BigDecimalUtil.maiorQueZero(item.getQtdeVenda())) {
					PedidoItemOutraFilial it = new PedidoItemOutraFilial();
					it.setFilial(item.getFilial());
					it.setQuantidade(item.getQtdeVenda().doubleValue());
					dados.add(it);
				}
			}
			setItens(dados);
			// getSelecaoRecente reads this compact string back within the same request.
			getRequest().setAttribute(CHAVE_COLECAO_ITEM_ESTOQUE, executaReplace(ClassUtil.objetoParaString(dados)));
		}
		super.ocultar();
	}
	
	@Override
	public void processaParaExibicao() {
		// The table is built after exibir, and the flag is cleared afterwards, so each opening
		// needs a fresh password approval.
		exibir();
		preparaDados();
		setInformouSenhaAlcada(false);
	}
	
	/**
	 * Sums qtdeVenda over checked rows only. For example, checked rows of 3 and 2 plus an
	 * unchecked row of 5 give 5.
	 */
	public void calculaQuantidadeSelecionada() {
		BigDecimal qtde = BigDecimalUtil.ZERO;
		
		for (ItemEstoqueFilialAux item : getTabela()) {
			if (NullUtil.booleanNotNull(item.getMarcado())) {
				qtde = qtde.add(BigDecimalUtil.quantity(item.getQtdeVenda()));
			}
		}
		setQuantidadeSelecionada(qtde);
	}
	
	public String getSelecaoRecente() {
		// Falls back to NullUtil's default when salvar has not stored anything in this request.
		return NullUtil.stringNotNull((String) getRequest().getAttribute(CHAVE_COLECAO_ITEM_ESTOQUE));
	}
	
	public List<ItemEstoqueFilialAux> getTabela() {
		return NullUtil.listNotNull(tabela);
	}

	public void setTabela(List<ItemEstoqueFilialAux> tabela) {
		this.tabela = tabela;
	}
	
	/**
	 * Clears every field and the serialized input, but leaves informouSenhaAlcada as it is.
	 */
	public void limpar() {
		limparCampos();
		limpaDadosSerializados();
	}
	
	private void limparCampos() {
		setTabela(null);
		setItem(null);
		setGrade(null);
		setQuantidade(BigDecimalUtil.ZERO);
		setQuantidadeSelecionada(BigDecimalUtil.ZERO);
		setItens(null);
		setCodigoItem(null);
		setCodigoGrade(null);
		setModoEdicao(null);
	}
	
	private void limpaDadosSerializados() {
		setDadosSerializados(null);
	}
	
	private void preparaDadosItem() {
		setItem(getItemLookup().lookupPorChave(getCodigoItem()));
	}
	
	/**
	 * With no grade code, a product with exactly one grade relation gets that grade automatically.
	 * In every other case the grade keeps whatever value it already had.
	 */
	private void preparaDadosGrade() {
		if (NullUtil.isEmpty(getCodigoGrade())) {
			Produto produto = (Produto) getItem();
			if (!PersistentUtil.isNull(produto) && !NullUtil.isEmpty(produto.getRelacionamentosGrade()) && produto.getRelacionamentosGrade().size() == 1) {
				RelacionamentoGrade grade = produto.getRelacionamentosGrade().iterator().next();
				setGrade(grade);
			}
		} else {
			setGrade(getGradeLookup().lookupPorChave(getCodigoGrade()));
		}
	}
	
	private void preparaDados() {
		List<ItemEstoqueFilialAux> dados = new ArrayList<ItemEstoqueFilialAux>();
		preparaDadosItem();
		preparaDadosGrade();
		// Without both an item and a grade, the table becomes an empty list and the selected
		// quantity becomes zero.
		if (!PersistentUtil.isNull(getItem()) && !PersistentUtil.isNull(getGrade())) {
			PrioridadeEstoqueFilial prioridade = retornaPrioridadeEstoque();
			// *faz diferente em tela de alteração
			if (NullUtil.booleanNotNull(getModoEdicao())) {
				String dadosSerializados = this.dadosSerializados;
				Set<PedidoItemOutraFilial> reservas = (Set<PedidoItemOutraFilial>) ClassUtil.stringParaObjeto(dadosSerializados);
				Map<Filial, Integer> mapa = criaMapaFilialPrioridade(prioridade);
				for (PedidoItemOutraFilial item : reservas) {
					// A reserved branch that is absent from the priority list gets a null
					// priority.
					dados.add(criaItemEstoqueAux(item.getFilial(), mapa.get(item.getFilial()), BigDecimalUtil.quantity(item.getQuantidade()), true));
					// Removing the branch here keeps it from being added a second time by the loop
					// below.
					mapa.remove(item.getFilial());
				}
				BigDecimal estoque = BigDecimalUtil.ZERO;
				Filial filial = null;
				for (Map.Entry<Filial, Integer> entry : mapa.entrySet()) {
					filial = entry.getKey();
					estoque = estoque.add(getEstoque(filial));
					dados.add(criaItemEstoqueAux(entry.getKey(), entry.getValue(), estoque, false));
					// Reset on each pass so every row shows only its own branch's stock.
					estoque = BigDecimalUtil.ZERO;
					filial = null;
				}
			} else if (prioridade != null) {
				BigDecimal estoqueLocal = getEstoque(prioridade.getFilial());
				// Stock already committed by other items of the current order is deducted from the
				// local stock.
				BigDecimal usadoOutrosItens = BigDecimalUtil.quantity(getPedidoBO().utilizacaoEstoqueLocalOutrosItens(getItem(), getGrade(), null, getPedidoDWRHelper().getPedido().getItens()));
				BigDecimal estoqueDisponivel = estoqueLocal.subtract(usadoOutrosItens);
				BigDecimal resto = getQuantidade().subtract(estoqueDisponivel);
				
				// Example: 10 requested, local stock 6, 2 used by other items, so 4 are available
				// and resto is 6. The local row takes 4. Branch A with stock 5 takes 5, leaving 1.
				// Branch B with stock 3 takes 1, and resto becomes -2. Every later branch gets an
				// unchecked zero row.
				if (estoqueDisponivel.compareTo(getQuantidade()) >= 0) {
					dados.add(criaItemEstoqueAux(prioridade.getFilial(), 0, getQuantidade(), true));
				} else {
					// The row carries the available amount even when it is zero or negative, but
					// it is checked only when that amount is positive.
					dados.add(criaItemEstoqueAux(prioridade.getFilial(), 0, estoqueDisponivel, BigDecimalUtil.isPositive(estoqueDisponivel)));
				}
				
				// When local stock covers the whole request, no branch rows are added at all.
				if (BigDecimalUtil.maiorQueZero(resto)) {
					for (PrioridadeFilial pr : prioridade.getPrioridadeFiliais()) {
						Filial filial = pr.getFilial();
						BigDecimal estoque = getEstoque(filial);
						if (BigDecimalUtil.maiorQueZero(resto)) {
							if (estoque.compareTo(resto) >= 0) {
								dados.add(criaItemEstoqueAux(filial, pr.getPrioridade(), resto, true));
							} else {
								dados.add(criaItemEstoqueAux(filial, pr.getPrioridade(), estoque, BigDecimalUtil.isPositive(estoque)));
							}
							// resto is reduced by the branch's whole stock rather than the amount
							// taken, so it can go negative. It only gates later rows through the
							// greater-than-zero test. Branches without positive stock leave it
							// unchanged.
							if (BigDecimalUtil.isPositive(estoque)) {
								resto = resto.subtract(estoque);
							}
						} else {
							dados.add(criaItemEstoqueAux(filial, pr.getPrioridade(), BigDecimalUtil.ZERO, false));	
						}
					}
				}
			}
			// Rows follow ItemEstoqueFilialAux's natural ordering, which also fixes the order
			// coming from the HashMap in edit mode.
			ordena(dados);
		}
		setTabela(dados);
		// Recomputed here because the table was just replaced.
		calculaQuantidadeSelecionada();
	}
	
	/**
	 * Maps each configured branch to its priority number; the map is empty when the logged-in
	 * branch has no configuration.
	 */
	private Map<Filial, Integer> criaMapaFilialPrioridade(PrioridadeEstoqueFilial prioridade) {
		Map<Filial, Integer> mapa = new HashMap<>();
		if (prioridade != null) {
			for (PrioridadeFilial pr : prioridade.getPrioridadeFiliais()) {
				mapa.put(pr.getFilial(), pr.getPrioridade());
			}
		}
		return mapa;
	}
	
	private void ordena(List<ItemEstoqueFilialAux> dados) {
		Collections.sort(dados);
	}
	
	private ItemEstoqueFilialAux criaItemEstoqueAux(Filial filial, Integer prioridade, BigDecimal qtde, Boolean marcado) {
		ItemEstoqueFilialAux item = new ItemEstoqueFilialAux();
		item.setFilial(filial);
		item.setItem(getItem());
		item.setMarcado(marcado);
		item.setPrioridade(prioridade);
		item.setQtdeVenda(qtde);
		// qtdeDisponivel is the branch's full stock, not reduced by other items of the order.
		item.setQtdeDisponivel(getEstoqueDisponivel(filial));
		return item;
	}
	
	private BigDecimal getEstoqueDisponivel(Filial filial) {
		return getEstoque(filial);
	}
	
	private BigDecimal getEstoque(Filial filial) {
		// A null stock from the product BO counts as zero.
		return BigDecimalUtil.quantity(NullUtil.doubleNotNull(getProdutoBO().getEstoque(filial, (Produto) getItem(), getGrade())));
	}
	
	private BigDecimal getEstoqueReservado(Filial filial) {
		BigDecimal estoqueReservado = BigDecimalUtil.quantity(NullUtil.doubleNotNull(getProdutoBO().getEstoqueReservado(filial, (Produto) getItem(), getGrade())));
		return estoqueReservado.setScale(2);
	}
	
	/**
	 * The configuration loaded for the logged-in branch is fetched again by its id, so the result
	 * comes from buscaPeloId. It is null when the branch has none.
	 */
	private PrioridadeEstoqueFilial retornaPrioridadeEstoque() {
		Filial filial = retornaFilialLogada();
		PrioridadeEstoqueFilial prioridade = getPrioridadeEstoqueFilialBO().carrega(filial);
		if (prioridade != null) {
			prioridade = getPrioridadeEstoqueFilialBO().buscaPeloId(prioridade.getId());
		}
		return prioridade;
	}
	
	private Filial retornaFilialLogada() {
		return getAcessoService().getFilial();
	}
	
	private HttpServletRequest getRequest() {
		// Needs an active JSF request, because FacesContext.getCurrentInstance() is null outside
		// one.
		return (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
	}
	
	private String executaReplace(String dados) {
		 // Removes every run of space, newline, carriage return, tab and form feed. For example,
		 // "a b\nc" becomes "abc".
		 return NullUtil.stringNotNull(dados).replaceAll("[ \n\r\t\f]+", "");
	}
	
	@Override
	public Boolean getDadosItemEnabled(ItemEstoqueFilialAux item) {
		Boolean retorno = false;
		if (item != null) {
			Filial filialItem = item.getFilial();
			Filial filial = getAcessoService().getFilial();
			// True when the row is the logged-in branch, has no positive stock, or no password
			// approval has been given yet. Another branch with stock 5 after approval yields
			// false.
			if (filial.getId() == filialItem.getId() || !BigDecimalUtil.isPositive(item.getQtdeDisponivel()) || !getInformouSenhaAlcada()) {
				retorno = true;
			}
		}
		return retorno;
	}
	
	public AbstractSenhaAlcadaPopupHelper getSenhaAlcadaPopupHelper() {
		// Created lazily as an anonymous subclass that borrows this helper's services and routes
		// efetuaLiberacao to processaLiberacaoSenhaAlcada.
		if(senhaAlcadaPopupHelper == null) {
			senhaAlcadaPopupHelper = new AbstractSenhaAlcadaPopupHelper() {
				
				@Override
				public UsuarioBO<Usuario> getUsuarioBO() {
					return PopupItemEstoqueFilialHelperImpl.this.getUsuarioBO();
				}
				
				@Override
				public ParametroPorFilialFatura getParametroPorFilialFatura() {
					return PopupItemEstoqueFilialHelperImpl.this.getParametroPorFilialFatura();
				}
				
				@Override
				public AcessoService<Permissao> getAcessoService() {
					return PopupItemEstoqueFilialHelperImpl.this.getAcessoService();
				}
				
				@Override
				public MessageService getMsgService() {
					return PopupItemEstoqueFilialHelperImpl.this.getMessageService();
				}
				
				@Override
				public String efetuaLiberacao(Liberacao liberacao) {
					return processaLiberacaoSenhaAlcada(liberacao);
				}
			};
		}
		return senhaAlcadaPopupHelper;
	}

	public void setSenhaAlcadaPopupHelper(AbstractSenhaAlcadaPopupHelper senhaAlcadaPopupHelper) {
		this.senhaAlcadaPopupHelper = senhaAlcadaPopupHelper;
	}
	
	/**
	 * Saves a release for the current item, grade and requested quantity, marked with the
	 * stock-priority change motive. On any exception the error goes to MessageService and the flag
	 * stays unchanged. It returns null in both cases.
	 */
	private String processaLiberacaoSenhaAlcada(Liberacao liberacao) {
		try {
			SenhaAlcada senha = new SenhaAlcada();
			senha.setMotivo(MotivoLiberacao.LIBERACAO_ALTERACAO_PRIORIDADE_ESTOQUE);
			
			geraNovaLiberacao(liberacao, senha, getItem(), getGrade(), getQuantidade());
			setInformouSenhaAlcada(true);
			
			// Dropping the helper makes the next getSenhaAlcadaPopupHelper call build a new one.
			setSenhaAlcadaPopupHelper(null);
		
		} catch (Exception e) {
			getMessageService().exception(e);
		}
		return null;
	}

	/**
	 * The release data and requested type are attached to the given Liberacao before the facade
	 * persists it.
	 */
	private void geraNovaLiberacao(Liberacao novaLiberacao, TipoLiberacao tipoLiberacao, Item item, RelacionamentoGrade grade, BigDecimal quantidadeSolicitada) {
		DadosLiberacao dados = carregaDadosLiberacao(item, grade, quantidadeSolicitada);
		
		novaLiberacao.setDadosLiberacao(dados);
		novaLiberacao.setLiberacaoSolicitada(tipoLiberacao);
		
		getLiberacaoFacade().salvaLiberacao(novaLiberacao);
	}

	private DadosLiberacaoAlteracaoPrioridadeEstoque carregaDadosLiberacao(Item item, RelacionamentoGrade grade, BigDecimal quantidadeSolicitada) {
		DadosLiberacaoAlteracaoPrioridadeEstoque lib = new DadosLiberacaoAlteracaoPrioridadeEstoque();
		
		lib.setItem(item);
		lib.setGrade(grade);
		lib.setQuantidadeSolicitada(quantidadeSolicitada);
		
		return lib;
	}
	
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public RelacionamentoGrade getGrade() {
		return grade;
	}

	public void setGrade(RelacionamentoGrade grade) {
		this.grade = grade;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public BigDecimal getQuantidadeSelecionada() {
		return quantidadeSelecionada;
	}

	public void setQuantidadeSelecionada(BigDecimal quantidadeSelecionada) {
		this.quantidadeSelecionada = quantidadeSelecionada;
	}

	public String getCodigoItem() {
		return codigoItem;
	}

	public void setCodigoItem(String codigoItem) {
		this.codigoItem = codigoItem;
	}

	public String getCodigoGrade() {
		return codigoGrade;
	}

	public void setCodigoGrade(String codigoGrade) {
		this.codigoGrade = codigoGrade;
	}

	public Boolean getModoEdicao() {
		return modoEdicao;
	}

	public void setModoEdicao(Boolean modoEdicao) {
		this.modoEdicao = modoEdicao;
	}

	/**
	 * Does not return the stored input field; it serializes itens with whitespace stripped, and
	 * yields null when itens is null or empty.
	 */
	public String getDadosSerializados() {
		String serializada = null;
		if (!NullUtil.isEmpty(getItens())) {
			serializada = NullUtil.stringNotNull(ClassUtil.objetoParaString(getItens()));
			serializada = executaReplace(serializada);
		}
		return serializada;
	}

	public void setDadosSerializados(String dadosSerializados) {
		this.dadosSerializados = dadosSerializados;
	}

	public Set<PedidoItemOutraFilial> getItens() {
		return itens;
	}

	public void setItens(Set<PedidoItemOutraFilial> itens) {
		this.itens = itens;
	}

	public boolean getInformouSenhaAlcada() {
		return informouSenhaAlcada;
	}

	public void setInformouSenhaAlcada(boolean informouSenhaAlcada) {
		this.informouSenhaAlcada = informouSenhaAlcada;
	}

	/**
	 * Each dependency getter throws ConfigurationException when nothing was injected, so a missing
	 * wiring fails at first use.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de acesso não configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public PrioridadeEstoqueFilialBO<PrioridadeEstoqueFilial> getPrioridadeEstoqueFilialBO() {
		if (prioridadeEstoqueFilialBO == null) {
			throw new ConfigurationException("BO de prioridade estoque filial não configurado.");
		}
		return prioridadeEstoqueFilialBO;
	}

	public void setPrioridadeEstoqueFilialBO(PrioridadeEstoqueFilialBO<PrioridadeEstoqueFilial> prioridadeEstoqueFilialBO) {
		this.prioridadeEstoqueFilialBO = prioridadeEstoqueFilialBO;
	}

	public ProdutoBO<Produto> getProdutoBO() {
		if (produtoBO == null) {
			throw new ConfigurationException("BO de produto não configurado");
		}
		return produtoBO;
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}

	public SimpleLookupFacade<Item> getItemLookup() {
		if (itemLookup == null) {
			throw new ConfigurationException("Lookup de item de estoque não configurado.");
		}
		return itemLookup;
	}

	public void setItemLookup(SimpleLookupFacade<Item> itemLookup) {
		this.itemLookup = itemLookup;
	}
	
	public SimpleLookupFacade<RelacionamentoGrade> getGradeLookup() {
		if (gradeLookup == null) {
			throw new ConfigurationException("Lookup de grade não configurado.");
		}
		return gradeLookup;
	}

	public void setGradeLookup(SimpleLookupFacade<RelacionamentoGrade> gradeLookup) {
		this.gradeLookup = gradeLookup;
	}

	public MessageService getMessageService() {
		if (messageService == null) {
			throw new ConfigurationException("Serviço de mensagens não configurado.");
		}
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	public ParametroPorFilialFatura getParametroPorFilialFatura() {
		if(parametroPorFilialFatura == null) {
			throw new ConfigurationException("ParametroPorFilialFatura não foi configurada.");
		}
		return parametroPorFilialFatura;
	}

	public void setParametroPorFilialFatura(ParametroPorFilialFatura parametroPorFilialFatura) {
		this.parametroPorFilialFatura = parametroPorFilialFatura;
	}
	
	public UsuarioBO<Usuario> getUsuarioBO() {
		if(usuarioBO == null) {
			throw new ConfigurationException("BO de usuário não informado.");
		}
		return usuarioBO;
	}

	public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}

	public LiberacaoFacade getLiberacaoFacade() {
		if(liberacaoFacade == null) {
			throw new ConfigurationException("Fachada de liberação não informada.");
		}
		return liberacaoFacade;
	}

	public void setLiberacaoFacade(LiberacaoFacade liberacaoFacade) {
		this.liberacaoFacade = liberacaoFacade;
	}

	public PedidoDWRHelper getPedidoDWRHelper() {
		if (pedidoDWRHelper == null) {
			throw new ConfigurationException("Helper do DWR do pedido não informado.");
		}
		return pedidoDWRHelper;
	}

	public void setPedidoDWRHelper(PedidoDWRHelper pedidoDWRHelper) {
		this.pedidoDWRHelper = pedidoDWRHelper;
	}

	public PedidoBO<Pedido> getPedidoBO() {
		if (pedidoBO == null) {
			throw new ConfigurationException("BO de pedido não informado.");
		}
		return pedidoBO;
	}

	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}
}
