/*
 * Builds and saves the contests sent to the carrier. A new contest takes the type and the import
 * cycle of the filter and gets one item for each billed telephony line of the filter's period that
 * was neither contested yet nor paid by a statement of that type (by the cycle's statement when
 * the cycle was imported, by any statement otherwise). The screen identifies items by the id of
 * their telephony line; saving keeps only the selected lines, gives each the chosen observation
 * (ObservacaoContestacao, by its id) and stamps the contest with the user, the moment and a code
 * made of the type's initial and that moment. Collaborators come through setters; their getters
 * throw ConfigurationException when missing.
 */
package com.ats.venda.model.facade.telefonia.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.telefoniapojo.enumeration.TipoContestacao;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.bo.telefonia.ContestacaoBO;
import com.ats.venda.model.facade.telefonia.ContestacaoFacade;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.filter.telefonia.ContestacaoFilter;
import com.ats.venda.model.pojo.telefonia.CicloImportacao;
import com.ats.venda.model.pojo.telefonia.Contestacao;
import com.ats.venda.model.pojo.telefonia.ContestacaoItem;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.model.pojo.telefonia.enumeration.ObservacaoContestacao;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ContestacaoFacadeImpl implements ContestacaoFacade, Serializable {

	private static final long serialVersionUID = -3561927405528614977L;

	private PedidoBO<Pedido> pedidoBO;
	private ContestacaoBO contestacaoBO;
	private AcessoService acessoService;

	@Override
	public Contestacao montaContestacao(ContestacaoFilter filtro) {
		if (filtro == null || filtro.getTipo() == null) {
			throw new ValidationException("Selecione o tipo da contestação.");
		}
		Contestacao contestacao = new Contestacao();
		contestacao.setTipo(filtro.getTipo());
		CicloImportacao ciclo = filtro.getCicloImportacao();
		contestacao.setCicloImportacao(ciclo != null && ciclo.getId() != null ? ciclo : null);

		Set<Long> pagos = new HashSet<Long>(NullUtil.collectionNotNull(getContestacaoBO().listaIdsItensPagos(filtro.getTipo(), ciclo)));
		Collection<ContestacaoItem> itens = new ArrayList<ContestacaoItem>();
		for (PedidoItemTelefonia linha : NullUtil.collectionNotNull(getPedidoBO().listaItensTelefonia(filtro))) {
			if (!pagos.contains(linha.getId())) {
				ContestacaoItem item = new ContestacaoItem();
				item.setContestacao(contestacao);
				item.setPedidoItemTelefonia(linha);
				item.setObservacao(ObservacaoContestacao.LINHA_NAO_PAGA);
				itens.add(item);
			}
		}
		contestacao.setItens(itens);
		return contestacao;
	}

	@Override
	public Map<Long, String> listaObservacoes(ContestacaoFilter filtro) {
		TipoContestacao tipo = filtro == null ? null : filtro.getTipo();
		Map<Long, String> observacoes = new LinkedHashMap<Long, String>();
		for (ObservacaoContestacao observacao : ObservacaoContestacao.values()) {
			if (observacao.aceita(tipo)) {
				observacoes.put(observacao.getId(), observacao.getDescricao());
			}
		}
		return observacoes;
	}

	@Override
	public void salva(Contestacao contestacao, Set<Long> idsSelecionados, Map<Long, Long> observacoes) {
		if (contestacao == null) {
			throw new ValidationException("Nenhuma contestação foi montada; pesquise as linhas antes de confirmar.");
		}
		if (NullUtil.isEmpty(idsSelecionados)) {
			throw new ValidationException("Para gerar uma contestação é necessário selecionar no mínimo um item.");
		}
		Collection<ContestacaoItem> selecionados = new ArrayList<ContestacaoItem>();
		for (ContestacaoItem item : NullUtil.collectionNotNull(contestacao.getItens())) {
			Long id = item.getPedidoItemTelefonia() == null ? null : item.getPedidoItemTelefonia().getId();
			if (id != null && idsSelecionados.contains(id)) {
				ObservacaoContestacao observacao = observacoes == null ? null : ObservacaoContestacao.porId(observacoes.get(id));
				if (observacao != null) {
					if (!observacao.aceita(contestacao.getTipo())) {
						throw new ValidationException("A observação \"" + observacao.getDescricao() + "\" não se aplica a este tipo de contestação.");
					}
					item.setObservacao(observacao);
				}
				item.setContestacao(contestacao);
				selecionados.add(item);
			}
		}
		if (selecionados.isEmpty()) {
			throw new ValidationException("Os itens selecionados não pertencem à contestação montada; pesquise novamente.");
		}
		Date agora = new Date();
		contestacao.setItens(selecionados);
		contestacao.setDataContestacao(agora);
		contestacao.setUsuario(getAcessoService().getUsuario());
		if (contestacao.getCicloImportacao() != null && contestacao.getCicloImportacao().getId() == null) {
			contestacao.setCicloImportacao(null);
		}
		contestacao.setCodigo(codigo(contestacao.getTipo(), agora));
		getContestacaoBO().inclui(contestacao);
	}

	/**
	 * C (comissão) ou P (price) seguido de ano, mês, dia, hora, minuto e segundo da contestação.
	 */
	private String codigo(TipoContestacao tipo, Date data) {
		String prefixo = tipo == TipoContestacao.PRICEREEMBOLSO ? "P" : "C";
		return prefixo + new SimpleDateFormat("yyyyMMddHHmmss").format(data);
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

	public ContestacaoBO getContestacaoBO() {
		if (contestacaoBO == null) {
			throw new ConfigurationException("O BO de contestação não foi configurado.");
		}
		return contestacaoBO;
	}

	public void setContestacaoBO(ContestacaoBO contestacaoBO) {
		this.contestacaoBO = contestacaoBO;
	}

	public AcessoService getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("O serviço de acesso não foi configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService acessoService) {
		this.acessoService = acessoService;
	}
}
