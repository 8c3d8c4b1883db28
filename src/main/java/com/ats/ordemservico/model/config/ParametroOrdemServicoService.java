/*
 * Service order parameters, each a stored setting read and written through its getter and setter:
 * what the shop repairs, the default vehicle kind, the expedition control, reprint and PDV rules,
 * the credit limit check, the markup and defaults of products registered from an order, and the
 * operations the orders are billed with (by stock and financial effect).
 */
package com.ats.ordemservico.model.config;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.service.config.PojoConfigurationService;
import com.ats.ordemservico.model.pojo.ParametroOrdemServico;
import com.ats.ordemservico.model.pojo.enumeration.TipoOrdemServicoVeiculo;
import com.ats.ordemservico.model.pojo.enumeration.TipoSistemaOrdemServico;

public interface ParametroOrdemServicoService extends PojoConfigurationService<ParametroOrdemServico> {

	TipoSistemaOrdemServico getTipoOrdemServico();

	void setTipoOrdemServico(TipoSistemaOrdemServico tipo);

	TipoOrdemServicoVeiculo getTipoVeiculoPadrao();

	void setTipoVeiculoPadrao(TipoOrdemServicoVeiculo tipo);

	Boolean getUsaControleExpedicao();

	void setUsaControleExpedicao(Boolean usa);

	Boolean getPermiteReimpressaoOs();

	void setPermiteReimpressaoOs(Boolean permite);

	Boolean getPermiteAlterarOSNoPDV();

	void setPermiteAlterarOSNoPDV(Boolean permite);

	Boolean getPermiteDescontoFaturOSNoPDV();

	void setPermiteDescontoFaturOSNoPDV(Boolean permite);

	Boolean getBloqueiaAlteracaoItemServ();

	void setBloqueiaAlteracaoItemServ(Boolean bloqueia);

	Boolean getVerLimiteCredNaAbertura();

	void setVerLimiteCredNaAbertura(Boolean verifica);

	Boolean getPermiteAbrirOsComDtDifDaAtual();

	void setPermiteAbrirOsComDtDifDaAtual(Boolean permite);

	Boolean getPermiteAbrirOsComOsEmAberto();

	void setPermiteAbrirOsComOsEmAberto(Boolean permite);

	Boolean getObgInformarKmTanque();

	void setObgInformarKmTanque(Boolean obriga);

	Double getMarkupVendCasada();

	void setMarkupVendCasada(Double markup);

	Grupo getGrupo();

	void setGrupo(Grupo grupo);

	Familia getFamilia();

	void setFamilia(Familia familia);

	Unidade getUnidade();

	void setUnidade(Unidade unidade);

	OperacaoSaida getOpSdBxEstoqueGeraFinanc();

	void setOpSdBxEstoqueGeraFinanc(OperacaoSaida operacao);

	OperacaoSaida getOpSdBxEstoqueNaoGeraFinanc();

	void setOpSdBxEstoqueNaoGeraFinanc(OperacaoSaida operacao);

	OperacaoSaida getOpSdNaoBxEstoqueNaoGeraFinc();

	void setOpSdNaoBxEstoqueNaoGeraFinc(OperacaoSaida operacao);

}
