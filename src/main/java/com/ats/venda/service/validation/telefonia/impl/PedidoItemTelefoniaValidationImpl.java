/*
 * Validates the telephony lines of a point-of-sale order. validaChip rejects an ICCID that matched
 * no chip, or that matched an item that is not a chip. validaCamposItem checks what a telephony line
 * must carry: the product (found among the products), the operation and, for chips, modems and
 * phones, the plan and the phone number; that the number is not repeated on another line of the
 * order; and that the operator's sale date is not later than the order date.
 */
package com.ats.venda.service.validation.telefonia.impl;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.telefonia.enumeration.TipoGrupoTelefonia;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Date;

public class PedidoItemTelefoniaValidationImpl implements Serializable {

	private static final long serialVersionUID = 7102663958271306409L;

	/**
	 * Valida o chip encontrado pelo ICCID informado no ponto de venda.
	 */
	public void validaChip(Item chip) {
		if (chip == null) {
			throw new ValidationException("O ICCID informado não corresponde a nenhum chip cadastrado.");
		}
		if (tipoGrupo(chip) != TipoGrupoTelefonia.CHIP) {
			throw new ValidationException(MessageFormat.format("O item {0} encontrado pelo ICCID informado não é um chip.", chip.getDescricao()));
		}
	}

	/**
	 * @return se a linha de telefonia é válida; os problemas vão para msg
	 */
	public boolean validaCamposItem(PedidoItemTelefonia item, ListaMensagens msg, SimpleLookupFacade<Produto> produtoLookup,
			Collection<? extends PedidoItemTelefonia> itens, Date dataPedido, Pedido pedido) {
		boolean valido = true;
		String descricao = item.getItem() == null ? "" : item.getItem().getDescricao();
		if (item.getItem() == null) {
			msg.adicionarErro("Informe o produto da linha de telefonia.");
			return false;
		}
		if (item.getItem() instanceof Produto && produtoLookup.lookupPorChave(item.getItem().getCodigo()) == null) {
			msg.adicionarErro(MessageFormat.format("O produto {0} não foi encontrado.", item.getItem().getCodigo()));
			valido = false;
		}
		if (item.getOperacaoTelefonia() == null) {
			msg.adicionarErro(MessageFormat.format("Informe a operação de telefonia do item {0}.", descricao));
			valido = false;
		}
		TipoGrupoTelefonia tipo = tipoGrupo(item.getItem());
		boolean linha = tipo == TipoGrupoTelefonia.CHIP || tipo == TipoGrupoTelefonia.MODEM || tipo == TipoGrupoTelefonia.CELULAR;
		if (linha && item.getPlanoTelefonia() == null) {
			msg.adicionarErro(MessageFormat.format("Informe o plano de telefonia do item {0}.", descricao));
			valido = false;
		}
		if (linha && NullUtil.isEmpty(item.getNumeroTelefone())) {
			msg.adicionarErro(MessageFormat.format("Informe o número do telefone do item {0}.", descricao));
			valido = false;
		}
		if (!NullUtil.isEmpty(item.getNumeroTelefone())) {
			for (PedidoItemTelefonia outro : NullUtil.collectionNotNull(itens)) {
				if (outro != item && !NullUtil.booleanNotNull(outro.getCancelado()) && (outro.getId() == null || !outro.getId().equals(item.getId()))
						&& item.getNumeroTelefone().equals(outro.getNumeroTelefone())) {
					msg.adicionarErro(MessageFormat.format("O telefone {0} já foi informado em outro item do pedido.", item.getNumeroTelefone()));
					valido = false;
					break;
				}
			}
		}
		Date data = dataPedido != null ? dataPedido : pedido == null ? null : pedido.getDataPedido();
		if (item.getDataVendaOperadora() != null && data != null && item.getDataVendaOperadora().after(data)) {
			msg.adicionarErro(MessageFormat.format("A data da venda na operadora do item {0} é posterior à data do pedido.", descricao));
			valido = false;
		}
		return valido;
	}

	private static TipoGrupoTelefonia tipoGrupo(Item item) {
		if (item == null || item.getGrupo() == null || item.getGrupo().getTipoGrupoTelefonia() == null) {
			return TipoGrupoTelefonia.NENHUM;
		}
		return item.getGrupo().getTipoGrupoTelefonia();
	}

}
