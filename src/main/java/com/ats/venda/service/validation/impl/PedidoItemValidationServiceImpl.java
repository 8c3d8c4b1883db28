/*
 * Validates and totals the items of an order. An item needs a product (with its grade, when the
 * product uses grades), a unit, a positive quantity and a price, and its discount may not pass the
 * maximum of the order settings. The stock check compares the quantity of the product and grade
 * asked by all the items of the order (converted to the stock unit, plus what other open orders
 * reserve locally) with the branch's stock, and acts as the settings say: allow, block, warn, or
 * ask for a password (reported as an error to be released). Items below cost, items without cost
 * and stock below the minimum are checked as the settings say too. Totals and the spreading of the
 * header discount and surcharge over the items use the same item total: quantity times price less
 * the discount. Collaborators are read through getters that throw ConfigurationException when
 * never set.
 */
package com.ats.venda.service.validation.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.UnidadeItemBO;
import com.ats.basico.model.pojo.ItemPromocaoTabelaPreco;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.QuantidadeConvertidaUnidade;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.validation.AbstractCollectionValidationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.enumeration.AcaoValidacaoEstoque;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.service.validation.PedidoItemValidationService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Map;

public class PedidoItemValidationServiceImpl<Pojo extends PedidoItem> extends AbstractCollectionValidationService<Pojo> implements PedidoItemValidationService<Pojo> {

	private static final long serialVersionUID = -5153780337206637718L;

	private ItemBO<Item> itemBO;
	private UnidadeItemBO<UnidadeItem> unidadeItemBO;
	private PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration;
	private AcessoService<Permissao> acessoService;

	@Override
	public boolean valida(Pojo pojo, String descricao, ListaMensagens msg) {
		return valida(pojo, descricao, msg, null);
	}

	@Override
	public boolean valida(Pojo item, Collection<? extends PedidoItem> itens, String identificacao, ListaMensagens log, Pedido pedido,
			Map<ChaveProdutoGrade, Double> quantidades) {
		boolean valido = valida(item, identificacao, log, pedido);
		if (valido && !isCancelado(item)) {
			valido = validaEstoque(item, itens, quantidades, identificacao, log);
			validaEstoqueMinimoItens(item, itens, identificacao, log);
		}
		return valido && !log.contemErros();
	}

	@Override
	public boolean valida(Pojo item, String identificacao, ListaMensagens log, Pedido pedido) {
		String prefixo = prefixo(identificacao);
		int erros = log.getErros().size();
		if (item.getItem() == null) {
			log.adicionarErro(prefixo + "Informe o produto ou serviço.");
			return false;
		}
		if (item.getUnidade() == null) {
			log.adicionarErro(prefixo + "Informe a unidade.");
		}
		if (NullUtil.doubleNotNull(item.getQuantidade()) <= 0) {
			log.adicionarErro(prefixo + "A quantidade deve ser maior que zero.");
		}
		if (item.getPreco() == null || item.getPreco() < 0) {
			log.adicionarErro(prefixo + "Informe o preço.");
		}
		Double maximo = getPedidoConfiguration().getProdutoEstoque().getPercentualMaximoDesconto();
		if (maximo != null && maximo > 0 && percentualDesconto(item) > maximo + 0.005) {
			log.adicionarErro(prefixo + MessageFormat.format("O desconto do item passa o máximo permitido de {0}%.", maximo));
		}
		validaRelacionamentoGrade(item, log, identificacao, true);
		if (!isCancelado(item)) {
			validaProdutoAcabadoEstoquePreco(item, identificacao, log, true);
		}
		return log.getErros().size() == erros;
	}

	@Override
	public TotalItens totaliza(Collection<Pojo> itens) {
		TotalItens total = new TotalItens();
		for (Pojo item : NullUtil.collectionNotNull(itens)) {
			if (!isCancelado(item)) {
				double bruto = bruto(item);
				total.adiciona(bruto, bruto - NullUtil.doubleNotNull(calculaTotalItem(item)));
			}
		}
		return total;
	}

	/**
	 * Reparte o desconto e o acréscimo do cabeçalho entre os itens não cancelados, na proporção
	 * do total de cada um; o último item recebe a diferença dos arredondamentos.
	 */
	@Override
	public void rateia(DoctoPedidoDevolucao pedidoDevolucao, Collection<Pojo> itens) {
		double totalItens = 0;
		Pojo ultimo = null;
		for (Pojo item : NullUtil.collectionNotNull(itens)) {
			if (!isCancelado(item)) {
				totalItens += NullUtil.doubleNotNull(calculaTotalItem(item));
				ultimo = item;
			}
		}
		double ajuste = NullUtil.doubleNotNull(pedidoDevolucao.getAcrescimo()) - NullUtil.doubleNotNull(pedidoDevolucao.getDescontoValor());
		double repartido = 0;
		for (Pojo item : NullUtil.collectionNotNull(itens)) {
			if (isCancelado(item)) {
				item.setTotalItemRateado(0D);
				continue;
			}
			double totalItem = NullUtil.doubleNotNull(calculaTotalItem(item));
			double parte = item == ultimo ? ajuste - repartido : arredonda(totalItens == 0 ? 0 : ajuste * totalItem / totalItens);
			repartido += parte;
			item.setTotalItemRateado(arredonda(totalItem + parte));
		}
	}

	@Override
	public Double calculaTotalItem(Pojo item) {
		double bruto = bruto(item);
		double desconto = NullUtil.doubleNotNull(item.getDescontoPerc()) > 0 ? bruto * item.getDescontoPerc() / 100
				: NullUtil.doubleNotNull(item.getDescontoValor());
		return arredonda(bruto - desconto);
	}

	/**
	 * @return o custo do item na quantidade vendida, convertida para a unidade do estoque
	 */
	@Override
	public Double custoEntrada(Pojo item) {
		double custo = NullUtil.doubleNotNull(getItemBO().getCusto(item.getItem(), item.getGrade()));
		return arredonda(custo * NullUtil.doubleNotNull(getQuantidadeConvertidaUnidadeSaida(item)));
	}

	@Override
	public boolean isCancelado(Pojo item) {
		return NullUtil.booleanNotNull(item.getCancelado());
	}

	@Override
	public boolean isSomenteServico(Collection<Pojo> itens) {
		boolean algum = false;
		for (Pojo item : NullUtil.collectionNotNull(itens)) {
			if (!isCancelado(item)) {
				if (!(PersistentUtil.deproxy(item.getItem(), Item.class) instanceof Servico)) {
					return false;
				}
				algum = true;
			}
		}
		return algum;
	}

	/**
	 * Sem custo o item é recusado quando os parâmetros bloqueiam os itens sem custo; abaixo do custo,
	 * quando bloqueiam a venda abaixo do custo e o preço deve ser validado.
	 */
	@Override
	public void validaProdutoAcabadoEstoquePreco(Pojo item, String identificacao, ListaMensagens log, boolean isValidaPreco) {
		if (!(PersistentUtil.deproxy(item.getItem(), Item.class) instanceof Produto)) {
			return;
		}
		double custo = NullUtil.doubleNotNull(getItemBO().getCusto(item.getItem(), item.getGrade()));
		if (custo <= 0) {
			if (NullUtil.booleanNotNull(getPedidoConfiguration().getProdutoEstoque().getBloqueiaItensSemCusto())) {
				log.adicionarErro(prefixo(identificacao) + MessageFormat.format("O produto {0} não possui custo.", item.getItem().getDescricao()));
			}
			return;
		}
		if (isValidaPreco && NullUtil.booleanNotNull(getPedidoConfiguration().getProdutoEstoque().getBloqueiaVendaAbaixoCusto())
				&& NullUtil.doubleNotNull(getPrecoConvertidoUnidadePadrao(item)) * (1 - percentualDesconto(item) / 100) < custo - 0.005) {
			log.adicionarErro(prefixo(identificacao) + MessageFormat.format("O produto {0} está sendo vendido abaixo do custo.", item.getItem().getDescricao()));
		}
	}

	/**
	 * Avisa quando o estoque da filial, depois desta venda, fica abaixo do estoque mínimo do produto
	 * e da grade.
	 */
	@Override
	public void validaEstoqueMinimo(Pojo item, Collection<PedidoItem> itens, String identificacao, ListaMensagens log) {
		validaEstoqueMinimoItens(item, itens, identificacao, log);
	}

	private void validaEstoqueMinimoItens(Pojo item, Collection<? extends PedidoItem> itens, String identificacao, ListaMensagens log) {
		Object real = PersistentUtil.deproxy(item.getItem(), Item.class);
		if (!(real instanceof Produto) || !NullUtil.booleanNotNull(getPedidoConfiguration().getProdutoEstoque().getAlertarEstoqueMinimo())) {
			return;
		}
		ComplementoProduto complemento = complemento((Produto) real, item.getGrade());
		if (complemento == null || NullUtil.doubleNotNull(complemento.getEstoqueMinimo()) <= 0) {
			return;
		}
		double restante = estoque(item) - quantidadePedida(item, itens);
		if (restante < complemento.getEstoqueMinimo()) {
			log.adicionarAlerta(prefixo(identificacao) + MessageFormat.format("O estoque do produto {0} ficará abaixo do mínimo ({1}).",
					item.getItem().getDescricao(), complemento.getEstoqueMinimo()));
		}
	}

	@Override
	public void validaRelacionamentoGrade(Pojo item, ListaMensagens log, String identificacao, Boolean isValidaTipo) {
		Object real = PersistentUtil.deproxy(item.getItem(), Item.class);
		if (!(real instanceof Produto)) {
			return;
		}
		Produto produto = (Produto) real;
		if (item.getGrade() == null) {
			if (NullUtil.booleanNotNull(isValidaTipo) && NullUtil.booleanNotNull(produto.getUsaGrade())) {
				log.adicionarErro(prefixo(identificacao) + MessageFormat.format("Informe a grade do produto {0}.", produto.getDescricao()));
			}
			return;
		}
		RelacionamentoGrade grade = PersistentUtil.deproxy(item.getGrade(), RelacionamentoGrade.class);
		if (grade.getProduto() != null && !grade.getProduto().equals(produto)) {
			log.adicionarErro(prefixo(identificacao) + MessageFormat.format("A grade {0} não pertence ao produto {1}.", grade.getDescricao(), produto.getDescricao()));
		}
	}

	@Override
	public QuantidadeConvertidaUnidade getQuantConvertidaUnidade(Pojo item) {
		UnidadeItem unidade = unidadeItem(item.getItem(), item.getUnidade());
		if (unidade == null) {
			return new QuantidadeConvertidaUnidade(null, BigDecimal.valueOf(NullUtil.doubleNotNull(item.getQuantidade())),
					BigDecimal.valueOf(NullUtil.doubleNotNull(item.getPreco())));
		}
		return getUnidadeItemBO().converteQuantidadePreco(item.getItem(), unidade,
				BigDecimal.valueOf(NullUtil.doubleNotNull(item.getQuantidade())), BigDecimal.valueOf(NullUtil.doubleNotNull(item.getPreco())));
	}

	/**
	 * @return a quantidade na unidade do estoque: a quantidade vezes o fator informado (ou o da
	 *         unidade do item, sem fator)
	 */
	@Override
	public QuantidadeConvertidaUnidade getQuantConvertidaUnidade(Item item, Unidade unidadeItem, Double quantidade, Double fatorMultiplicativo) {
		UnidadeItem unidade = unidadeItem(item, unidadeItem);
		double fator = fatorMultiplicativo != null ? fatorMultiplicativo
				: unidade != null && unidade.getFatorConversao() != null ? unidade.getFatorConversao() : 1D;
		return new QuantidadeConvertidaUnidade(unidade, BigDecimal.valueOf(NullUtil.doubleNotNull(quantidade) * fator), null);
	}

	@Override
	public boolean realizaValidacaoEstoque(Pojo item, Collection<PedidoItem> itens, Map<ChaveProdutoGrade, Double> mapaQuantidades, String identificacao,
			ListaMensagens log, Pedido pedido) {
		return validaEstoque(item, itens, mapaQuantidades, identificacao, log);
	}

	/**
	 * Confere o estoque do produto e da grade com o que os itens do pedido e as reservas locais pedem.
	 */
	private boolean validaEstoque(Pojo item, Collection<? extends PedidoItem> itens, Map<ChaveProdutoGrade, Double> reservas, String identificacao, ListaMensagens log) {
		Object real = PersistentUtil.deproxy(item.getItem(), Item.class);
		if (!(real instanceof Produto) || NullUtil.booleanNotNull(((Produto) real).getPermiteEstoqueNegativo())
				|| (((Produto) real).getControlaEstoque() != null && !((Produto) real).getControlaEstoque())) {
			return true;
		}
		AcaoValidacaoEstoque acao = getPedidoConfiguration().getProdutoEstoque().getAcaoValidacaoEstoque();
		if (acao == null || acao == AcaoValidacaoEstoque.PERMITE) {
			return true;
		}
		Double reservado = reservas == null ? null : reservas.get(ChaveProdutoGrade.cria(item.getItem(), item.getGrade()));
		double pedida = quantidadePedida(item, itens) + NullUtil.doubleNotNull(reservado);
		double disponivel = estoque(item);
		if (pedida <= disponivel + 0.0005) {
			return true;
		}
		String mensagem = prefixo(identificacao) + MessageFormat.format("O produto {0} não possui estoque suficiente (disponível: {1}, pedido: {2}).",
				item.getItem().getDescricao(), disponivel, pedida);
		if (acao == AcaoValidacaoEstoque.AVISA) {
			log.adicionarAlerta(mensagem);
			return true;
		}
		log.adicionarErro(acao == AcaoValidacaoEstoque.PEDE_SENHA ? mensagem + " A venda depende de liberação." : mensagem);
		return false;
	}

	@Override
	public Double getQuantidadeConvertidaUnidadeSaida(Pojo item) {
		UnidadeItem unidade = unidadeItem(item.getItem(), item.getUnidade());
		if (unidade == null) {
			return NullUtil.doubleNotNull(item.getQuantidade());
		}
		return getUnidadeItemBO().converteQuantidadeUnidadeSaida(item.getItem(), unidade, NullUtil.doubleNotNull(item.getQuantidade()));
	}

	@Override
	public Double getPrecoConvertidoUnidadePadrao(Pojo itemPedido) {
		UnidadeItem unidade = unidadeItem(itemPedido.getItem(), itemPedido.getUnidade());
		if (unidade == null) {
			return NullUtil.doubleNotNull(itemPedido.getPreco());
		}
		return getUnidadeItemBO().convertePrecoUnidadePadrao(itemPedido.getItem(), unidade, NullUtil.doubleNotNull(itemPedido.getPreco()));
	}

	/**
	 * @return se a quantidade cabe na promoção da tabela de preços para o produto, a grade e a
	 *         unidade (sem promoção, ou sem limite, qualquer quantidade cabe)
	 */
	public boolean qtdeValidaTabelaPrecoPromocao(Item item, RelacionamentoGrade grade, Unidade unidade, TabelaPreco tabela, Double quantidade) {
		Double limite = qtdeVendaItemTabelaPromocao(item, grade, unidade, tabela);
		return limite == null || limite <= 0 || NullUtil.doubleNotNull(quantidade) <= limite;
	}

	/**
	 * @return a quantidade da promoção da tabela de preços para o produto, a grade e a unidade, ou
	 *         null quando a tabela não é promocional ou não tem o produto
	 */
	public Double qtdeVendaItemTabelaPromocao(Item item, RelacionamentoGrade grade, Unidade unidade, TabelaPreco tabela) {
		if (tabela == null || !NullUtil.booleanNotNull(tabela.getPromocao())) {
			return null;
		}
		for (ItemPromocaoTabelaPreco promocao : NullUtil.collectionNotNull(tabela.getItensPromocao())) {
			if (item.equals(promocao.getItem()) && (promocao.getGrade() == null || promocao.getGrade().equals(grade))
					&& (promocao.getUnidade() == null || promocao.getUnidade().equals(unidade))) {
				return promocao.getQuantidade() == null ? null : promocao.getQuantidade().doubleValue();
			}
		}
		return null;
	}

	/**
	 * @return a mensagem de quantidade acima da permitida pela promoção da tabela
	 */
	public String msgErroTabelaPrecoPromocao(TabelaPreco tabela, Double quantidade) {
		return MessageFormat.format("A tabela de preços promocional {0} permite vender no máximo {1} unidade(s) deste produto.",
				tabela == null ? "" : tabela.getDescricao(), quantidade);
	}

	private double quantidadePedida(PedidoItem item, Collection<? extends PedidoItem> itens) {
		double total = 0;
		boolean contado = false;
		for (PedidoItem outro : NullUtil.collectionNotNull(itens)) {
			if (outro == item || (item.getId() != null && item.getId().equals(outro.getId()))) {
				contado = true;
			}
			if (!NullUtil.booleanNotNull(outro.getCancelado()) && mesmoProdutoGrade(item, outro)) {
				total += quantidadeEstoque(outro == item || (item.getId() != null && item.getId().equals(outro.getId())) ? item : outro);
			}
		}
		if (!contado) {
			total += quantidadeEstoque(item);
		}
		return total;
	}

	@SuppressWarnings("unchecked")
	private double quantidadeEstoque(PedidoItem item) {
		return NullUtil.doubleNotNull(getQuantidadeConvertidaUnidadeSaida((Pojo) item));
	}

	private static boolean mesmoProdutoGrade(PedidoItem a, PedidoItem b) {
		return a.getItem() != null && a.getItem().equals(b.getItem()) && (a.getGrade() == null ? b.getGrade() == null : a.getGrade().equals(b.getGrade()));
	}

	/**
	 * @return o estoque disponível (menos o reservado) do produto e da grade na filial logada
	 */
	private double estoque(PedidoItem item) {
		return NullUtil.doubleNotNull(getItemBO().getEstoque(getAcessoService().getFilial(), item.getItem(), item.getGrade()))
				- NullUtil.doubleNotNull(getItemBO().getEstoqueReservado(item.getItem(), item.getGrade()));
	}

	private ComplementoProduto complemento(Produto produto, RelacionamentoGrade grade) {
		for (ComplementoProduto complemento : NullUtil.collectionNotNull(produto.getComplementos())) {
			if ((complemento.getFilial() == null || complemento.getFilial().equals(getAcessoService().getFilial()))
					&& (complemento.getRelacionamentoGrade() == null || complemento.getRelacionamentoGrade().equals(grade))) {
				return complemento;
			}
		}
		return null;
	}

	private static UnidadeItem unidadeItem(Item item, Unidade unidade) {
		Object real = PersistentUtil.deproxy(item, Item.class);
		if (unidade == null || !(real instanceof Produto)) {
			return null;
		}
		for (UnidadeItem unidadeItem : NullUtil.collectionNotNull(((Produto) real).getUnidadesSaida())) {
			if (unidade.equals(unidadeItem.getUnidade())) {
				return unidadeItem;
			}
		}
		return null;
	}

	private static double bruto(PedidoItem item) {
		return NullUtil.doubleNotNull(item.getQuantidade()) * NullUtil.doubleNotNull(item.getPreco());
	}

	private double percentualDesconto(PedidoItem item) {
		if (NullUtil.doubleNotNull(item.getDescontoPerc()) > 0) {
			return item.getDescontoPerc();
		}
		double bruto = bruto(item);
		return bruto <= 0 ? 0 : NullUtil.doubleNotNull(item.getDescontoValor()) * 100 / bruto;
	}

	private static String prefixo(String identificacao) {
		return NullUtil.isEmpty(identificacao) ? "" : identificacao + ": ";
	}

	private static double arredonda(double valor) {
		return BigDecimal.valueOf(valor).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	public ItemBO<Item> getItemBO() {
		if (itemBO == null) {
			throw new ConfigurationException("BO de itens não informado.");
		}
		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	public UnidadeItemBO<UnidadeItem> getUnidadeItemBO() {
		if (unidadeItemBO == null) {
			throw new ConfigurationException("BO de unidades dos itens não informado.");
		}
		return unidadeItemBO;
	}

	public void setUnidadeItemBO(UnidadeItemBO<UnidadeItem> unidadeItemBO) {
		this.unidadeItemBO = unidadeItemBO;
	}

	public PedidoConfigurationService<PedidoConfiguration> getPedidoConfiguration() {
		if (pedidoConfiguration == null) {
			throw new ConfigurationException("O serviço de configuração do pedido não foi informado.");
		}
		return pedidoConfiguration;
	}

	public void setPedidoConfiguration(PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration) {
		this.pedidoConfiguration = pedidoConfiguration;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("O serviço de acesso não foi informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
