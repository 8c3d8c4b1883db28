/*
 * Validation and completion of the items of a fiscal document. It numbers the items in order, fills
 * the quantity and price converted to the unit of the product, fills the tax substitution of an item
 * from the ICMS rule of the product for the branch and the person (ST inside the note, ST outside
 * the note or none), warns while typing about prices and codes left at zero, and checks that the
 * serials typed match the quantity of a product that uses serials.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.basico.model.bo.itemestoque.ImpostoProdutoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.UnidadeItemBO;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.IcmsGeral;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.QuantidadeConvertidaUnidade;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoST;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.STItem;
import com.ats.documentofiscal.model.pojo.enumeration.AntecipacaoTributaria;
import com.ats.documentofiscal.service.ItemNotaValidationService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.service.validation.AbstractValidationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;

import java.math.BigDecimal;
import java.util.Collection;

public class ItemNotaValidationServiceImpl<Pojo extends ItemNota> extends AbstractValidationService<Pojo> implements ItemNotaValidationService<Pojo> {

	private static final long serialVersionUID = 6645072093305184713L;

	private static final BigDecimal CEM = new BigDecimal(100);

	private ItemBO<Item> itemBO;
	private UnidadeItemBO<UnidadeItem> unidadeItemBO;
	private ImpostoProdutoBO<ImpostoProduto> impostoProdutoBO;
	private MessageService messageService;

	/**
	 * Numbers the items 1, 2, 3... in the order of the collection.
	 */
	@Override
	public void processaSequencia(Collection<ItemNota> itens) {
		int sequencia = 0;
		for (ItemNota item : NullUtil.collectionNotNull(itens)) {
			item.setSequencia(++sequencia);
		}
	}

	/**
	 * Fills ST (in the note) or ST outside the note from the ICMS rule of the product for the
	 * branch of the note and the person: rate, MVA and base of the rule, and the FCP of ST. An item
	 * whose rule has no ST gets both zeroed. Services and items without a rule are left untouched.
	 */
	@Override
	public void preencheST(Pojo item, Pessoa pessoa) {
		Produto produto = PersistentUtil.deproxy(item.getItem(), Item.class) instanceof Produto ? PersistentUtil.deproxy(item.getItem(), Produto.class) : null;
		if (produto == null || produto.getImposto() == null || item.getNota() == null) {
			return;
		}
		IcmsGeral regra = getImpostoProdutoBO().determinaAliquota(produto.getImposto(), item.getNota().getFilial(), pessoa);
		if (regra == null) {
			return;
		}
		TipoST tipo = regra.getTipoST() == null ? TipoST.SEM_ST : regra.getTipoST();
		zeraST(item.getSt());
		zeraST(item.getStForaNF());
		item.getFcpSt().setAliquota(BigDecimal.ZERO);
		if (tipo == TipoST.SEM_ST) {
			return;
		}
		STItem st = tipo == TipoST.ST_FORA_NF ? item.getStForaNF() : item.getSt();
		st.setAliquota(NullUtil.bigDecimalNotNull(regra.getAliquota()));
		st.setMva(NullUtil.bigDecimalNotNull(regra.getMva()));
		st.setBasePerc(regra.getBase() == null ? CEM : regra.getBase());
		st.setAntecipacao(AntecipacaoTributaria.PADRAO);
		if (tipo == TipoST.ST_PADRAO) {
			item.getFcpSt().setAliquota(NullUtil.bigDecimalNotNull(regra.getAliquotaFcpST()));
		}
	}

	private void zeraST(STItem st) {
		st.setAliquota(BigDecimal.ZERO);
		st.setMva(BigDecimal.ZERO);
		st.setBasePerc(BigDecimal.ZERO);
		st.setBaseValor(BigDecimal.ZERO);
		st.setValor(BigDecimal.ZERO);
	}

	/**
	 * Quantity and unit price in the default unit of the product, from the unit typed on the item.
	 */
	@Override
	public void preencheValoresConvertidos(ItemNota item) {
		if (item == null || item.getItem() == null) {
			return;
		}
		QuantidadeConvertidaUnidade convertido = getUnidadeItemBO().converteQuantidadePreco(PersistentUtil.deproxy(item.getItem(), Item.class),
				item.getUnidade(), NullUtil.bigDecimalNotNull(item.getQuantidade()), NullUtil.bigDecimalNotNull(item.getPreco()));
		item.setQuantidadeConvertida(convertido.getQuantidade());
		item.setPrecoConvertido(convertido.getValorUnit());
	}

	/**
	 * Warns, without stopping the typing, about an item with no price or without CFOP.
	 */
	@Override
	public void alertasItemNota(Pojo item) {
		if (item == null) {
			return;
		}
		if (item.getItem() != null && NullUtil.bigDecimalNotNull(item.getPreco()).signum() == 0) {
			getMessageService().warn("O valor unitário do item está zerado.");
		}
		if (item.getItem() != null && item.getCfop() == null) {
			getMessageService().warn("O CFOP do item não foi informado.");
		}
	}

	/**
	 * A product that uses serials needs one serial typed per unit of quantity.
	 */
	@Override
	public boolean valida(Pojo item, String descricao, ListaMensagens msg) {
		Item produto = PersistentUtil.deproxy(item.getItem(), Item.class);
		if (produto == null || !getItemBO().usaSeriais(produto)) {
			return true;
		}
		BigDecimal quantidade = NullUtil.bigDecimalNotNull(item.getQuantidade());
		int seriais = NullUtil.collectionNotNull(item.getSeriaisDigitados()).size();
		String prefixo = NullUtil.isEmpty(descricao) ? "" : descricao + ": ";
		return new ValidationDSL(msg).verdadeiro(new StringBuilder(prefixo).append("O item ").append(produto.getCodigo())
				.append(" usa números de série: informe um número de série para cada unidade.").toString(),
				quantidade.compareTo(new BigDecimal(seriais)) == 0).isValid();
	}

	public ItemBO<Item> getItemBO() {
		if (itemBO == null) {
			throw new ConfigurationException("BO de item não informado.");
		}
		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	public UnidadeItemBO<UnidadeItem> getUnidadeItemBO() {
		if (unidadeItemBO == null) {
			throw new ConfigurationException("BO de unidade do item não informado.");
		}
		return unidadeItemBO;
	}

	public void setUnidadeItemBO(UnidadeItemBO<UnidadeItem> unidadeItemBO) {
		this.unidadeItemBO = unidadeItemBO;
	}

	public ImpostoProdutoBO<ImpostoProduto> getImpostoProdutoBO() {
		if (impostoProdutoBO == null) {
			throw new ConfigurationException("BO de impostos do produto não informado.");
		}
		return impostoProdutoBO;
	}

	public void setImpostoProdutoBO(ImpostoProdutoBO<ImpostoProduto> impostoProdutoBO) {
		this.impostoProdutoBO = impostoProdutoBO;
	}

	public MessageService getMessageService() {
		if (messageService == null) {
			throw new ConfigurationException("Serviço de mensagens não informado.");
		}
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}
}
