/*
 * Requisitions and returns of service order items. Each item requisitioned adds its quantity to the
 * quantity requisitioned of the lines of the same item (and grade) of the order, as far as each line
 * still needs; a return takes it back. A line whose whole quantity was requisitioned is marked as
 * expedited. A record is saved with its date and user, and only with items.
 */
package com.ats.ordemservico.model.bo.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.ordemservico.model.bo.OrdemServicoBO;
import com.ats.ordemservico.model.pojo.ComplementoItemOs;
import com.ats.ordemservico.model.pojo.ControleExpedicao;
import com.ats.ordemservico.model.pojo.ItemControleExpedicao;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.enumeration.TipoRegistroExpedicao;
import com.ats.venda.model.pojo.PedidoItem;

import java.math.BigDecimal;
import java.util.Date;

/**
 * BO de controle de expedição.
 *
 * @param <Pojo> Controle de expedição.
 */
public class ControleExpedicaoBOImpl<Pojo extends ControleExpedicao> extends GenericBO<Pojo, Long> {

	private static final long serialVersionUID = 1408209659616009522L;

	private AcessoService<Permissao> acessoService;

	private OrdemServicoBO<OrdemServico> ordemServicoBO;

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		if (pojo != null) {
			if (pojo.getData() == null) {
				pojo.setData(new Date());
			}
			if (pojo.getUsuario() == null) {
				pojo.setUsuario(getAcessoService().getUsuario());
			}
		}
		return super.preencheDefaults(pojo);
	}

	@Override
	public boolean valida(Pojo pojo) {
		new ValidationDSL().naoNulo("Ordem de serviço", pojo.getOrdemServico()).naoNulo("Tipo do registro", pojo.getTipoRegistro())
				.verdadeiro("Informe os itens da requisição/devolução.", !NullUtil.isEmpty(pojo.getItens())).valida();
		return super.valida(pojo);
	}

	@Override
	protected void preparaGravacao(Pojo pojo) {
		for (ItemControleExpedicao item : NullUtil.listNotNull(pojo.getItens())) {
			item.setControleExpedicao(pojo);
		}
		super.preparaGravacao(pojo);
	}

	/**
	 * Only a new record moves the requisitioned quantities, so saving it again does not count it
	 * twice.
	 */
	@Override
	protected void aposInclusao(Pojo pojo) {
		atualizaItensOrdemServico(pojo, TipoRegistroExpedicao.DEVOLUCAO.equals(pojo.getTipoRegistro()) ? -1 : 1);
		super.aposInclusao(pojo);
	}

	@Override
	protected void preparaExclusao(Pojo pojo) {
		Pojo gravado = getDao().buscaPeloPojo(pojo);
		if (gravado != null) {
			atualizaItensOrdemServico(gravado, TipoRegistroExpedicao.DEVOLUCAO.equals(gravado.getTipoRegistro()) ? 1 : -1);
		}
		super.preparaExclusao(pojo);
	}

	private void atualizaItensOrdemServico(Pojo pojo, int sinal) {
		if (pojo.getOrdemServico() == null || pojo.getOrdemServico().getId() == null) {
			return;
		}
		// read in this transaction: the page's order was read in an earlier request, and its lines' changes would be lost
		OrdemServico os = PersistentUtil.deproxy(getOrdemServicoBO().buscaPeloId(pojo.getOrdemServico().getId()), OrdemServico.class);
		for (ItemControleExpedicao item : NullUtil.listNotNull(pojo.getItens())) {
			BigDecimal restante = BigDecimalUtil.quantity(item.getQuantidade());
			for (PedidoItem itemOs : NullUtil.collectionNotNull(os.<PedidoItem> getItens())) {
				if (restante.signum() <= 0) {
					break;
				}
				Object complemento = PersistentUtil.deproxy(itemOs.getComplemento(), Object.class);
				if (!(complemento instanceof ComplementoItemOs) || !mesmoItem(item, itemOs)) {
					continue;
				}
				ComplementoItemOs comp = (ComplementoItemOs) complemento;
				BigDecimal quantidade = BigDecimalUtil.quantity(itemOs.getQuantidade());
				BigDecimal requisitada = BigDecimalUtil.quantity(comp.getQuantidadeRequisitada());
				BigDecimal movimento = sinal > 0 ? restante.min(quantidade.subtract(requisitada).max(BigDecimal.ZERO))
						: restante.min(requisitada);
				if (movimento.signum() <= 0) {
					continue;
				}
				requisitada = sinal > 0 ? requisitada.add(movimento) : requisitada.subtract(movimento);
				comp.setQuantidadeRequisitada(requisitada);
				comp.setExpedido(requisitada.compareTo(quantidade) >= 0);
				restante = restante.subtract(movimento);
			}
		}
	}

	private static boolean mesmoItem(ItemControleExpedicao item, PedidoItem itemOs) {
		return itemOs.getItem() != null && item.getItem() != null && itemOs.getItem().getId().equals(item.getItem().getId())
				&& (item.getGrade() == null || (itemOs.getGrade() != null && item.getGrade().getId().equals(itemOs.getGrade().getId())));
	}

	public OrdemServicoBO<OrdemServico> getOrdemServicoBO() {
		if (ordemServicoBO == null) {
			throw new ConfigurationException("O BO de ordem de serviço não foi configurado.");
		}
		return ordemServicoBO;
	}

	public void setOrdemServicoBO(OrdemServicoBO<OrdemServico> ordemServicoBO) {
		this.ordemServicoBO = ordemServicoBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
