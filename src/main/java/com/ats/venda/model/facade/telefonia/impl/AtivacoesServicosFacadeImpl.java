/*
 * Maintenance of the telephony service activations, on the generic maintenance facade: lists them
 * by phone number (GED spreadsheet import) or by the contract screens' filter, and saves lists of
 * them. Saving with the corresponding items also carries the activation's operation, plan and
 * monthly plan value to the telephony order line it came from, and searches again the commission
 * statement lines of its phone number that were not written off by hand, so they follow the
 * corrected activation. The BO is the facade's own (an AtivacoesServicosBO); the other
 * collaborators come through setters and their getters throw ConfigurationException when missing.
 */
package com.ats.venda.model.facade.telefonia.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.util.NullUtil;
import com.ats.telefoniapojo.model.pojo.filter.ContratosFilter;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.bo.telefonia.AtivacoesServicosBO;
import com.ats.venda.model.bo.telefonia.ItemExtratoComissaoBO;
import com.ats.venda.model.facade.telefonia.AtivacoesServicosFacade;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.telefonia.AtivacoesServicos;
import com.ats.venda.model.pojo.telefonia.ItemExtratoComissao;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.service.importaextratooperadora.PesquisaInserePedidoItemTelefoniaService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class AtivacoesServicosFacadeImpl<Pojo extends AtivacoesServicos> extends GenericCadastroFacade<Pojo> implements AtivacoesServicosFacade<Pojo> {

	private static final long serialVersionUID = -7409521385603274416L;

	private PedidoBO<Pedido> pedidoBO;
	private ItemExtratoComissaoBO<ItemExtratoComissao> itemExtratoComissaoBO;
	private PesquisaInserePedidoItemTelefoniaService pesquisaInserePedidoItemTelefoniaService;

	@Override
	public Collection<AtivacoesServicos> listaAtivacoesServicos(String numeroTelefone) {
		if (NullUtil.isEmpty(numeroTelefone)) {
			return new ArrayList<AtivacoesServicos>();
		}
		return new ArrayList<AtivacoesServicos>(getAtivacoesServicosBO().listaAtivacoesServicos(numeroTelefone));
	}

	@Override
	public Collection<AtivacoesServicos> listaAtivacoesServicos(ContratosFilter filtro) {
		return new ArrayList<AtivacoesServicos>(getAtivacoesServicosBO().listaAtivacoesServicos(filtro));
	}

	@SuppressWarnings("unchecked")
	@Override
	public void alteraListaAtivacoes(Collection<AtivacoesServicos> ativacoes) {
		for (AtivacoesServicos ativacao : NullUtil.collectionNotNull(ativacoes)) {
			getBo().altera((Pojo) ativacao);
		}
	}

	@Override
	public void alteraListaAtivacoesEItensCorrespondentes(Collection<AtivacoesServicos> ativacoes) {
		alteraListaAtivacoes(ativacoes);
		Set<String> numeros = new HashSet<String>();
		for (AtivacoesServicos ativacao : NullUtil.collectionNotNull(ativacoes)) {
			alteraItemPedido(ativacao);
			if (!NullUtil.isEmpty(ativacao.getNumeroTelefone())) {
				numeros.add(ativacao.getNumeroTelefone());
			}
		}
		for (String numero : numeros) {
			for (ItemExtratoComissao item : NullUtil.collectionNotNull(getItemExtratoComissaoBO().listaPorNtc(numero))) {
				getPesquisaInserePedidoItemTelefoniaService().pesquisaItem(item);
				getItemExtratoComissaoBO().altera(item);
			}
		}
	}

	/**
	 * Leva operação, plano e valor mensal da ativação à linha de telefonia do pedido.
	 */
	private void alteraItemPedido(AtivacoesServicos ativacao) {
		if (ativacao.getPedidoItemTelefonia() == null || ativacao.getPedidoItemTelefonia().getId() == null) {
			return;
		}
		PedidoItem item = getPedidoBO().buscaPedidoItemPeloId(ativacao.getPedidoItemTelefonia().getId());
		if (!(item instanceof PedidoItemTelefonia)) {
			return;
		}
		PedidoItemTelefonia linha = (PedidoItemTelefonia) item;
		if (ativacao.getOperacaoTelefonia() != null) {
			linha.setOperacaoTelefonia(ativacao.getOperacaoTelefonia());
		}
		if (ativacao.getPlanoTelefonia() != null) {
			linha.setPlanoTelefonia(ativacao.getPlanoTelefonia());
		}
		linha.setValorMensalPlano(ativacao.getValorMensalPlano());
	}

	@SuppressWarnings("unchecked")
	public AtivacoesServicosBO<Pojo> getAtivacoesServicosBO() {
		return (AtivacoesServicosBO<Pojo>) getBo();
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

	public ItemExtratoComissaoBO<ItemExtratoComissao> getItemExtratoComissaoBO() {
		if (itemExtratoComissaoBO == null) {
			throw new ConfigurationException("O BO de linhas de extrato de comissão não foi configurado.");
		}
		return itemExtratoComissaoBO;
	}

	public void setItemExtratoComissaoBO(ItemExtratoComissaoBO<ItemExtratoComissao> itemExtratoComissaoBO) {
		this.itemExtratoComissaoBO = itemExtratoComissaoBO;
	}

	public PesquisaInserePedidoItemTelefoniaService getPesquisaInserePedidoItemTelefoniaService() {
		if (pesquisaInserePedidoItemTelefoniaService == null) {
			throw new ConfigurationException("O serviço de busca das vendas das linhas de extrato não foi configurado.");
		}
		return pesquisaInserePedidoItemTelefoniaService;
	}

	public void setPesquisaInserePedidoItemTelefoniaService(PesquisaInserePedidoItemTelefoniaService pesquisaInserePedidoItemTelefoniaService) {
		this.pesquisaInserePedidoItemTelefoniaService = pesquisaInserePedidoItemTelefoniaService;
	}
}
