/*
 * Links the lines of an operator statement to the sales they pay. A commission line is looked up
 * among the service activations of its phone line (NTC): the activation sold by the operator on the
 * line's date makes it ENCONTRADO (automatic write-off), activations of other dates make it
 * DIVERGENTE, none makes it NAO_ENCONTRADO. A price refund line is looked up in the same way among
 * the telephony order lines that sold its device (IMEI serial), dated by the operator's sale date or,
 * without it, by the order date. Lines written off by hand (tipo MANUAL) keep their link and status.
 * Nothing is saved here: the caller saves the statement (through its cycle) or the line.
 */
package com.ats.venda.service.importaextratooperadora.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.telefonia.enumeration.StatusItemExtrato;
import com.ats.telefonia.enumeration.TipoBaixaItemExtrato;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.bo.telefonia.AtivacoesServicosBO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.telefonia.AtivacoesServicos;
import com.ats.venda.model.pojo.telefonia.ImportacaoExtrato;
import com.ats.venda.model.pojo.telefonia.ItemExtratoComissao;
import com.ats.venda.model.pojo.telefonia.ItemExtratoPrice;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.service.importaextratooperadora.PesquisaInserePedidoItemTelefoniaService;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

public class PesquisaInserePedidoItemTelefoniaServiceImpl implements PesquisaInserePedidoItemTelefoniaService, Serializable {

	private static final long serialVersionUID = 6093487915544279018L;

	private AtivacoesServicosBO<AtivacoesServicos> ativacoesServicosBO;
	private PedidoBO<Pedido> pedidoBO;

	@Override
	public void inserePedidoItemTelefonia(ImportacaoExtrato extrato) {
		if (extrato == null) {
			return;
		}
		for (ItemExtratoComissao item : NullUtil.collectionNotNull(extrato.getColecaoItemComissao())) {
			item.setImportacaoExtrato(extrato);
			pesquisaItem(item);
		}
		for (ItemExtratoPrice item : NullUtil.collectionNotNull(extrato.getColecaoItemPrice())) {
			item.setImportacaoExtrato(extrato);
			pesquisaItem(item);
		}
	}

	@Override
	public void pesquisaItem(ItemExtratoComissao item) {
		if (TipoBaixaItemExtrato.MANUAL.equals(item.getTipoBaixa())) {
			return;
		}
		Collection<AtivacoesServicos> ativacoes = NullUtil.isEmpty(item.getNtc()) ? null
				: getAtivacoesServicosBO().listaAtivacoesServicos(item.getNtc());
		AtivacoesServicos encontrada = null;
		for (AtivacoesServicos ativacao : NullUtil.collectionNotNull(ativacoes)) {
			if (mesmoDia(ativacao.getDataVendaOperadora(), item.getData())) {
				encontrada = ativacao;
				break;
			}
		}
		item.setAtivacoesServicos(encontrada);
		item.setTipoBaixa(encontrada == null ? null : TipoBaixaItemExtrato.AUTOMATICA);
		item.setStatusItemExtrato(status(encontrada != null, !NullUtil.isEmpty(ativacoes)));
	}

	@Override
	public void pesquisaItem(ItemExtratoPrice item) {
		if (TipoBaixaItemExtrato.MANUAL.equals(item.getTipoBaixa())) {
			return;
		}
		Collection<PedidoItemTelefonia> linhas = NullUtil.isEmpty(item.getImei()) ? null
				: getPedidoBO().listaPedidoItemTelefonia(item.getImei().trim());
		PedidoItemTelefonia encontrada = null;
		for (PedidoItemTelefonia linha : NullUtil.collectionNotNull(linhas)) {
			if (NullUtil.booleanNotNull(linha.getCancelado())) {
				continue;
			}
			Date dataVenda = linha.getDataVendaOperadora() != null ? linha.getDataVendaOperadora()
					: (linha.getPedido() == null ? null : linha.getPedido().getDataPedido());
			if (mesmoDia(dataVenda, item.getData())) {
				encontrada = linha;
				break;
			}
		}
		item.setPedidoItemTelefonia(encontrada);
		item.setTipoBaixa(encontrada == null ? null : TipoBaixaItemExtrato.AUTOMATICA);
		item.setStatusItemExtrato(status(encontrada != null, !NullUtil.isEmpty(linhas)));
	}

	private StatusItemExtrato status(boolean encontrado, boolean haCandidatos) {
		if (encontrado) {
			return StatusItemExtrato.ENCONTRADO;
		}
		return haCandidatos ? StatusItemExtrato.DIVERGENTE : StatusItemExtrato.NAO_ENCONTRADO;
	}

	private boolean mesmoDia(Date venda, Date extrato) {
		return venda != null && extrato != null && DateUtil.somenteData(venda).equals(DateUtil.somenteData(extrato));
	}

	public AtivacoesServicosBO<AtivacoesServicos> getAtivacoesServicosBO() {
		if (ativacoesServicosBO == null) {
			throw new ConfigurationException("O BO de ativações e serviços não foi configurado.");
		}
		return ativacoesServicosBO;
	}

	public void setAtivacoesServicosBO(AtivacoesServicosBO<AtivacoesServicos> ativacoesServicosBO) {
		this.ativacoesServicosBO = ativacoesServicosBO;
	}

	public PedidoBO<Pedido> getPedidoBO() {
		if (pedidoBO == null) {
			throw new ConfigurationException("O BO de pedido não foi configurado.");
		}
		return pedidoBO;
	}

	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}
}
