/*
 * Builds the sales-trend dashboard gadget: net sales for the configured period, a projection from
 * PeriodoUtil.projecao and the target value. carregaValor fills in a default branch when none is
 * configured and turns the config into one VendaAcumuladaFilter. It passes that same filter to
 * three BOs: order sales first, then entry-document returns and order-return documents, which are
 * both subtracted. getSubGrupos serves the subgroup choices for the config screen and caches them
 * until the selected groups change. The pedido, entrada, subgrupo and acesso getters throw
 * ConfigurationException when their dependency was not injected.
 */
package com.ats.dashboard.view.bean.impl;

import com.ats.basico.model.bo.SubGrupoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.dashboard.model.pojo.auxiliar.config.TendenciaVendasGadgetConfig;
import com.ats.documentofiscal.model.bo.DocumentoEntradaBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.enumeration.TipoPeriodo;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.filtro.VendaAcumuladaFilter;
import com.ats.venda.model.pojo.filtro.enumeration.StatusPedido;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPeriodoVenda;
import com.sun.faces.config.ConfigurationException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;
import javax.faces.model.SelectItem;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TendenciaVendasGadgetBean extends AbstractGadgetBean<TendenciaVendasGadgetBean.Valor, TendenciaVendasGadgetConfig> {
	private static final Logger logger = LoggerFactory.getLogger(TendenciaVendasGadgetBean.class);

	private PedidoBO<Pedido> pedidoBO;
	private SubGrupoBO<SubGrupo> subGrupoBO;
	private DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO;
	private DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO;

	private final String DESCRICAO_DEFAULT = "Tendência de vendas";

	/**
	 * The groups that subGrupos was last built for; getSubGrupos compares them by content to
	 * decide whether the cached list is stale.
	 */
	private String[] gruposSelecionados;
	private List<SelectItem> subGrupos;

	private AcessoService<Permissao> acessoService;

	@Override
	public Valor carregaValor() {
		logger.info("---------------------------- Início processamento gadget tendência de vendas: " + DateUtil.dataHoraMinutoSegundoParaString(new Date()));

		TendenciaVendasGadgetConfig param = getParametro();

		// Without configured branches, the current user's branch from AcessoService is used. It is
		// written back into the config, so later loads treat it as configured.
		if(param.getFiliais() == null) {
			Filial[] filiais = new Filial[1];
			filiais[0] = getAcessoService().getFilial();
			param.setFiliais(filiais);
		}

		VendaAcumuladaFilter filtro = new VendaAcumuladaFilter();
		filtro.setPeriodo(PeriodoUtil.cria(param.getTipoPeriodo()));
		filtro.setFiliais(param.getFiliais());
		filtro.setGrupos(param.getGrupos());
		// Subgroups apply only when groups are chosen. With no groups an empty array is sent, so
		// leftover subgroup codes in the config don't narrow the query.
		filtro.setSubGrupos(NullUtil.isEmpty(param.getGrupos()) ? new String[0] : param.getSubGrupos());
		filtro.setFamilias(param.getFamilias());
		filtro.setConsideraFrete(param.getConsideraFrete());
		filtro.setStatus(param.getStatus());
		filtro.setTipoPeriodoVenda(param.getDataConsiderada());

		Valor valor = new Valor();

		valor.setDescricao(StringUtil.coalesce(param.getDescricao(), DESCRICAO_DEFAULT));

		logger.info("Início busca totalVendas: " + DateUtil.dataHoraMinutoSegundoParaString(new Date()));
		// A null total from the BO becomes zero, so the subtractions below always start from a
		// number.
		valor.setTotalVendas(NullUtil.bigDecimalNotNull(getPedidoBO().totalVendas(filtro)));
		logger.info("Fim busca totalVendas: " + DateUtil.dataHoraMinutoSegundoParaString(new Date()));
		
		/*Início busca devoluções*/
		logger.info("Início busca totalDevolucao: " + DateUtil.dataHoraMinutoSegundoParaString(new Date()));
		// Returns are deducted in two steps against the same filter. For example, sales of
		// 1000.00, entry-document returns of 100.00 and order-return documents of 50.00 leave a
		// net total of 850.00. A null result from either BO counts as zero.
		valor.setTotalVendas(valor.getTotalVendas().subtract( NullUtil.bigDecimalNotNull( getDocumentoEntradaBO().totalDevolucao(filtro) ) ) );
		logger.info("Fim busca totalDevolucao: " + DateUtil.dataHoraMinutoSegundoParaString(new Date()));
		
		logger.info("Início busca vendasDevolucao: " + DateUtil.dataHoraMinutoSegundoParaString(new Date()));
		valor.setTotalVendas(valor.getTotalVendas().subtract( NullUtil.bigDecimalNotNull( getDoctoPedidoDevolucaoBO().vendasDevolucao(filtro) ) ) );
		logger.info("Fim busca vendasDevolucao: " + DateUtil.dataHoraMinutoSegundoParaString(new Date()));
		/*Fim busca devoluções*/
		
		valor.setTendenciaVendas(PeriodoUtil.projecao(filtro.getPeriodo(), DateUtil.getDataAtual(), valor.getTotalVendas()));
		// The target is only rounded for display and takes no part in the projection.
		valor.setMeta(BigDecimalUtil.currency(param.getMetaValor()));
		valor.setStatus(param.getStatus());
		valor.setPeriodo(PeriodoUtil.cria(param.getTipoPeriodo()));

		logger.info("---------------------------- Fim processamento gadget tendência de vendas: " + DateUtil.dataHoraMinutoSegundoParaString(new Date()));

		return valor;
	}

	@Override
	public TendenciaVendasGadgetConfig criaParametro() {
		// Defaults for a new gadget: a monthly period, a target of 10000.00, orders of either
		// status, and the billing date as the date considered.
		TendenciaVendasGadgetConfig config = new TendenciaVendasGadgetConfig();

		config.setTipoPeriodo(TipoPeriodo.MENSAL);
		config.setMetaValor(new BigDecimal("10000.00"));
		config.setStatus(StatusPedido.AMBOS);
		config.setDataConsiderada(TipoPeriodoVenda.DATA_FATURAMENTO);

		return config;
	}

	@Override
	public Class<TendenciaVendasGadgetConfig> getClasseParametro() {
		return TendenciaVendasGadgetConfig.class;
	}

	public List<SelectItem> getSubGrupos() {
		TendenciaVendasGadgetConfig param = getParametro();

		// The list is rebuilt when nothing is cached yet or when the selected groups differ by
		// content. With no groups selected, gruposSelecionados stays null, so every call rebuilds
		// an empty list.
		if(gruposSelecionados == null || !Arrays.equals(gruposSelecionados, param.getGrupos())) {
			List<SubGrupo> lista = null;

			// The BO is queried only for a non-empty group array. Otherwise lista stays null and
			// listNotNull yields an empty list of choices.
			if(param.getGrupos() != null && param.getGrupos().length > 0) {
				lista = (List) getSubGrupoBO().listaSubGrupoPorGrupos(Arrays.asList(param.getGrupos()));
			}

			gruposSelecionados = param.getGrupos();
			subGrupos = new ArrayList<>();

			for (SubGrupo subGrupo : NullUtil.listNotNull(lista)) {
				// Each choice uses the subgroup code as its value and the subgroup name as its
				// label.
				subGrupos.add(new SelectItem(subGrupo.getCodigo(), subGrupo.getNome()));
			}
		}

		return subGrupos;
	}

	public PedidoBO<Pedido> getPedidoBO() {
		if(pedidoBO == null) {
			throw new ConfigurationException("BO de pedido não informado.");
		}

		return pedidoBO;
	}
	
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Service de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	@Resource(name="pedidoBO")
	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}

	public DocumentoEntradaBO<DocumentoEntrada> getDocumentoEntradaBO() {
		if(documentoEntradaBO == null) {
			throw new ConfigurationException("BO de documentos de entrada não informado.");
		}

		return documentoEntradaBO;
	}

	@Resource(name="documentoEntradaBO")
	public void setDocumentoEntradaBO(DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO) {
		this.documentoEntradaBO = documentoEntradaBO;
	}

	public SubGrupoBO<SubGrupo> getSubGrupoBO() {
		if(subGrupoBO == null) {
			throw new ConfigurationException("BO de sub grupos não informado.");
		}

		return subGrupoBO;
	}

	@Resource(name="subGrupoBO")
	public void setSubGrupoBO(SubGrupoBO<SubGrupo> subGrupoBO) {
		this.subGrupoBO = subGrupoBO;
	}

	public DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> getDoctoPedidoDevolucaoBO() {
		return doctoPedidoDevolucaoBO;
	}

	@Resource(name="doctoPedidoDevolucaoBO")
	public void setDoctoPedidoDevolucaoBO(DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO) {
		this.doctoPedidoDevolucaoBO = doctoPedidoDevolucaoBO;
	}
	
	/**
	 * Result holder for the view; status is kept as a display label, not as the enum.
	 */
	public static class Valor {
		private String descricao;
		private BigDecimal totalVendas;
		private BigDecimal tendenciaVendas;
		private Periodo periodo;
		private String status;
		private BigDecimal meta;

		public String getDescricao() {
			return descricao;
		}

		public void setDescricao(String descricao) {
			this.descricao = descricao;
		}

		public BigDecimal getTotalVendas() {
			return totalVendas;
		}

		public void setTotalVendas(BigDecimal totalVendas) {
			this.totalVendas = totalVendas;
		}

		public BigDecimal getTendenciaVendas() {
			return tendenciaVendas;
		}

		public void setTendenciaVendas(BigDecimal tendenciaVendas) {
			this.tendenciaVendas = tendenciaVendas;
		}

		public Periodo getPeriodo() {
			return periodo;
		}

		public void setPeriodo(Periodo periodo) {
			this.periodo = periodo;
		}

		public String getStatus() {
			// A Valor whose status was never set reports Ambos.
			if (status == null) {
				status = "Ambos";
			}
			return status;
		}

		public void setStatus(StatusPedido status) {
			// FATURADO and NAO_FATURADO map to their own labels; AMBOS, null or any other value
			// becomes Ambos.
			this.status = (status == StatusPedido.FATURADO ? "Faturado" : (status == StatusPedido.NAO_FATURADO ? "Não Faturado" : "Ambos"));
		}
		
		public BigDecimal getMeta() {
			return meta;
		}
		
		public void setMeta(BigDecimal meta) {
			this.meta = meta;
		}
	}

}
