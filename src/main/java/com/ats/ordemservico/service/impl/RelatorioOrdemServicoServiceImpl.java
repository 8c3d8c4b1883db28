/*
 * Data of the print of a service order (RelatorioOrdemServicoFacadeImpl): the order of the filter's
 * idPedido is read in one read-only transaction and turned into plain values, so the report is
 * filled after the session is gone. The rows are the order's lines (code, description, unit,
 * quantity, price, discount, total); the parameters are the header: number, dates, client, status,
 * type, mechanic, seller, the vehicle or equipment of the order, the complaint, the technical
 * report and the totals. The reports offered are the ones set in the bean definition.
 */
package com.ats.ordemservico.service.impl;

import com.ats.ordemservico.model.bo.OrdemServicoBO;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.OrdemServicoEquipamento;
import com.ats.ordemservico.model.pojo.OrdemServicoVeiculo;
import com.ats.ordemservico.model.pojo.filtro.RelatorioOrdemServicoFilter;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioService;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class RelatorioOrdemServicoServiceImpl implements SimplesRelatorioService<RelatorioOrdemServicoFilter> {

	/**
	 * Injected by setOrdemServicoBO and read only through getOrdemServicoBO, which throws
	 * ConfigurationException while it is unset.
	 */
	private OrdemServicoBO<OrdemServico> ordemServicoBO;

	/**
	 * Reports offered for every view: listaRelatorios ignores the view name and returns this
	 * collection itself, or a new empty list while it is null.
	 */
	private Collection<Relatorio> relatorios;

	/**
	 * REQUIRED joins the caller's transaction or opens one, and every getter below runs inside it,
	 * the order lines included, so the order's related objects are reached while the transaction
	 * is still open.
	 */
	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public DadosRelatorioSimples montaDataSource(Relatorio rel, RelatorioOrdemServicoFilter filtro) {
		// A missing filter or idPedido is rejected before any read; an id that matches nothing is
		// not an error and yields null instead.
		if (filtro == null || filtro.getIdPedido() == null) {
			throw new ValidationException("Informe a ordem de serviço a imprimir.");
		}
		// The instanceof tests below pick the vehicle or equipment text from the runtime class of
		// the object, so they run on the result of PersistentUtil.deproxy rather than on what
		// buscaPeloId returned.
		OrdemServico os = PersistentUtil.deproxy(getOrdemServicoBO().buscaPeloId(filtro.getIdPedido()), OrdemServico.class);
		if (os == null) {
			return null;
		}
		Map<String, Object> parametros = new HashMap<String, Object>();
		parametros.put("numero", os.getCodigoPedido());
		parametros.put("dataPedido", os.getDataPedido());
		parametros.put("dataEntrega", os.getDataEntrega());
		parametros.put("cliente", nome(os.getPessoa()));
		// Status and type reach the report as their toString text, and each nullable reference
		// ends as a null parameter rather than a NullPointerException.
		parametros.put("status", os.getStatus() == null ? null : os.getStatus().toString());
		parametros.put("tipo", os.getTipoOrdemServico() == null ? null : os.getTipoOrdemServico().toString());
		parametros.put("mecanico", os.getMecanico() == null ? null : os.getMecanico().getNome());
		parametros.put("vendedor", nome(os.getVendedor()));
		// objeto holds the plate and the model name joined by " - ": plate P with model M gives "P
		// - M", and without a model just "P"; an order of neither subclass, or one without its
		// vehicle or equipment, leaves the key out of the map.
		if (os instanceof OrdemServicoVeiculo && ((OrdemServicoVeiculo) os).getVeiculo() != null) {
			OrdemServicoVeiculo osVeiculo = (OrdemServicoVeiculo) os;
			parametros.put("objeto", osVeiculo.getVeiculo().getPlaca()
					+ (osVeiculo.getVeiculo().getModelo() == null ? "" : " - " + osVeiculo.getVeiculo().getModelo().getNome()));
		} else if (os instanceof OrdemServicoEquipamento && ((OrdemServicoEquipamento) os).getEquipamento() != null) {
			OrdemServicoEquipamento osEquipamento = (OrdemServicoEquipamento) os;
			// Same layout for equipment: the description, then " - " and the serial number when
			// there is one.
			parametros.put("objeto", osEquipamento.getEquipamento().getDescricao()
					+ (osEquipamento.getEquipamento().getNumeroSerie() == null ? "" : " - " + osEquipamento.getEquipamento().getNumeroSerie()));
		}
		parametros.put("reclamacao", os.getReclamacoes() == null ? null : os.getReclamacoes().getObservacao());
		parametros.put("laudo", os.getLaudoTecnico() == null ? null : os.getLaudoTecnico().getObservacao());
		parametros.put("totalProduto", os.getTotalProduto());
		parametros.put("totalServico", os.getTotalServico());
		parametros.put("totalPedido", os.getTotalPedido());

		// One row per order line, in the order getItens yields them; a null or empty list gives a
		// report with the header parameters and no rows.
		List<Map<String, ?>> linhas = new ArrayList<Map<String, ?>>();
		if (os.getItens() != null) {
			for (PedidoItem item : os.getItens()) {
				Map<String, Object> linha = new HashMap<String, Object>();
				// JRMapCollectionDataSource looks fields up by map key, so these keys must match
				// the field names of the report templates.
				linha.put("sequencia", item.getSequencia());
				linha.put("codigo", item.getItem() == null ? null : item.getItem().getCodigo());
				linha.put("descricao", item.getItem() == null ? null : item.getItem().getDescricao());
				linha.put("unidade", item.getUnidade() == null ? null : item.getUnidade().getUnidade());
				linha.put("quantidade", item.getQuantidade());
				linha.put("preco", item.getPreco());
				linha.put("desconto", item.getDescontoValor());
				linha.put("total", item.getTotalItem());
				linhas.add(linha);
			}
		}
		return new DadosRelatorioSimples(new JRMapCollectionDataSource(new ArrayList<Map<String, ?>>(linhas)), parametros);
	}

	/**
	 * Null-safe name of the client or the seller.
	 */
	private static String nome(Pessoa pessoa) {
		return pessoa == null ? null : pessoa.getNome();
	}

	@Override
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		return relatorios == null ? new ArrayList<Relatorio>() : relatorios;
	}

	public OrdemServicoBO<OrdemServico> getOrdemServicoBO() {
		if (ordemServicoBO == null) {
			throw new ConfigurationException("BO de ordem de serviço não informado.");
		}
		return ordemServicoBO;
	}

	public void setOrdemServicoBO(OrdemServicoBO<OrdemServico> ordemServicoBO) {
		this.ordemServicoBO = ordemServicoBO;
	}

	public Collection<Relatorio> getRelatorios() {
		return relatorios;
	}

	public void setRelatorios(Collection<Relatorio> relatorios) {
		this.relatorios = relatorios;
	}

}
