/*
 * Service order parameters kept as global stored parameters under the "ordemservico." keys. The
 * flags read as false while nothing is stored, the default vehicle kind as a car; the products
 * group, family and unit and the billing operations are stored by id and loaded through their BOs.
 * carrega and salva (from the base class) move all of them to and from a ParametroOrdemServico for
 * the parameters screen.
 */
package com.ats.ordemservico.model.config.impl;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.service.config.impl.SimplePojoConfigurationService;
import com.ats.framework.util.NullUtil;
import com.ats.ordemservico.model.config.ParametroOrdemServicoService;
import com.ats.ordemservico.model.pojo.ParametroOrdemServico;
import com.ats.ordemservico.model.pojo.enumeration.TipoOrdemServicoVeiculo;
import com.ats.ordemservico.model.pojo.enumeration.TipoSistemaOrdemServico;

/**
 * Parâmetros da ordem de serviço.
 */
public class ParametroOrdemServicoServiceImpl extends SimplePojoConfigurationService<ParametroOrdemServico>
		implements ParametroOrdemServicoService {

	private static final long serialVersionUID = -1062873606372393640L;

	/**
	 * Each BO is injected through its setter and used only to load its stored parameter back into
	 * an entity. The getters at the end of the class throw ConfigurationException when a BO was
	 * never set.
	 */
	private BO<Grupo> grupoBO;
	private BO<Familia> familiaBO;
	private BO<Unidade> unidadeBO;
	private BO<OperacaoSaida> operacaoSaidaBO;

	@Override
	protected ParametroOrdemServico criaPojo() {
		// The base class fills this empty instance when it moves the parameters to and from the
		// screen.
		return new ParametroOrdemServico();
	}

	@Override
	public TipoSistemaOrdemServico getTipoOrdemServico() {
		// No default is applied here, unlike the default vehicle kind: the value read is returned
		// as is.
		return getBo().getParametroEnumerado("ordemservico.tipoOrdemServico", TipoSistemaOrdemServico.class);
	}

	@Override
	public void setTipoOrdemServico(TipoSistemaOrdemServico valor) {
		// The key string must be the same in the getter and the setter, or the value is written
		// under one key and read from another.
		getBo().setParametro("ordemservico.tipoOrdemServico", valor);
	}

	@Override
	public TipoOrdemServicoVeiculo getTipoVeiculoPadrao() {
		TipoOrdemServicoVeiculo valor = getBo().getParametroEnumerado("ordemservico.tipoVeiculoPadrao", TipoOrdemServicoVeiculo.class);
		// Falls back to CARRO, so this getter always returns a value.
		return valor != null ? valor : TipoOrdemServicoVeiculo.CARRO;
	}

	@Override
	public void setTipoVeiculoPadrao(TipoOrdemServicoVeiculo valor) {
		getBo().setParametro("ordemservico.tipoVeiculoPadrao", valor);
	}

	@Override
	public Boolean getUsaControleExpedicao() {
		// Every flag getter below follows this pattern: a logical read of its own "ordemservico."
		// key, which it shares with the matching setter.
		return NullUtil.booleanNotNull(getBo().getParametroLogico("ordemservico.usaControleExpedicao"));
	}

	@Override
	public void setUsaControleExpedicao(Boolean valor) {
		getBo().setParametro("ordemservico.usaControleExpedicao", valor);
	}

	@Override
	public Boolean getPermiteReimpressaoOs() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico("ordemservico.permiteReimpressaoOs"));
	}

	@Override
	public void setPermiteReimpressaoOs(Boolean valor) {
		getBo().setParametro("ordemservico.permiteReimpressaoOs", valor);
	}

	@Override
	public Boolean getPermiteAlterarOSNoPDV() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico("ordemservico.permiteAlterarOSNoPDV"));
	}

	@Override
	public void setPermiteAlterarOSNoPDV(Boolean valor) {
		getBo().setParametro("ordemservico.permiteAlterarOSNoPDV", valor);
	}

	@Override
	public Boolean getPermiteDescontoFaturOSNoPDV() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico("ordemservico.permiteDescontoFaturOSNoPDV"));
	}

	@Override
	public void setPermiteDescontoFaturOSNoPDV(Boolean valor) {
		getBo().setParametro("ordemservico.permiteDescontoFaturOSNoPDV", valor);
	}

	@Override
	public Boolean getBloqueiaAlteracaoItemServ() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico("ordemservico.bloqueiaAlteracaoItemServ"));
	}

	@Override
	public void setBloqueiaAlteracaoItemServ(Boolean valor) {
		getBo().setParametro("ordemservico.bloqueiaAlteracaoItemServ", valor);
	}

	@Override
	public Boolean getVerLimiteCredNaAbertura() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico("ordemservico.verLimiteCredNaAbertura"));
	}

	@Override
	public void setVerLimiteCredNaAbertura(Boolean valor) {
		getBo().setParametro("ordemservico.verLimiteCredNaAbertura", valor);
	}

	@Override
	public Boolean getPermiteAbrirOsComDtDifDaAtual() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico("ordemservico.permiteAbrirOsComDtDifDaAtual"));
	}

	@Override
	public void setPermiteAbrirOsComDtDifDaAtual(Boolean valor) {
		getBo().setParametro("ordemservico.permiteAbrirOsComDtDifDaAtual", valor);
	}

	@Override
	public Boolean getPermiteAbrirOsComOsEmAberto() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico("ordemservico.permiteAbrirOsComOsEmAberto"));
	}

	@Override
	public void setPermiteAbrirOsComOsEmAberto(Boolean valor) {
		getBo().setParametro("ordemservico.permiteAbrirOsComOsEmAberto", valor);
	}

	@Override
	public Boolean getObgInformarKmTanque() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico("ordemservico.obgInformarKmTanque"));
	}

	@Override
	public void setObgInformarKmTanque(Boolean valor) {
		getBo().setParametro("ordemservico.obgInformarKmTanque", valor);
	}

	@Override
	public Double getMarkupVendCasada() {
		// The markup gets no default; it is returned exactly as the numeric read gives it.
		return getBo().getParametroNumerico("ordemservico.markupVendCasada");
	}

	@Override
	public void setMarkupVendCasada(Double valor) {
		getBo().setParametro("ordemservico.markupVendCasada", valor);
	}

	@Override
	public Grupo getGrupo() {
		// The entity is read back through the group BO. getGrupoBO throws when that BO was not
		// injected, so this read fails at once instead of returning a partly loaded value.
		return getBo().getParametroPersistent(null, "ordemservico.grupo", Grupo.class, getGrupoBO());
	}

	@Override
	public void setGrupo(Grupo valor) {
		// The whole entity is passed to setParametro; getGrupo reads it back through the injected
		// group BO.
		getBo().setParametro("ordemservico.grupo", valor);
	}

	@Override
	public Familia getFamilia() {
		// Same read as getGrupo, but with the family BO.
		return getBo().getParametroPersistent(null, "ordemservico.familia", Familia.class, getFamiliaBO());
	}

	@Override
	public void setFamilia(Familia valor) {
		getBo().setParametro("ordemservico.familia", valor);
	}

	@Override
	public Unidade getUnidade() {
		// Same read as getGrupo, but with the unit BO.
		return getBo().getParametroPersistent(null, "ordemservico.unidade", Unidade.class, getUnidadeBO());
	}

	@Override
	public void setUnidade(Unidade valor) {
		getBo().setParametro("ordemservico.unidade", valor);
	}

	@Override
	public OperacaoSaida getOpSdBxEstoqueGeraFinanc() {
		// All three billing operations share one OperacaoSaida BO and differ only in their key.
		return getBo().getParametroPersistent(null, "ordemservico.opSdBxEstoqueGeraFinanc", OperacaoSaida.class, getOperacaoSaidaBO());
	}

	@Override
	public void setOpSdBxEstoqueGeraFinanc(OperacaoSaida valor) {
		getBo().setParametro("ordemservico.opSdBxEstoqueGeraFinanc", valor);
	}

	@Override
	public OperacaoSaida getOpSdBxEstoqueNaoGeraFinanc() {
		return getBo().getParametroPersistent(null, "ordemservico.opSdBxEstoqueNaoGeraFinanc", OperacaoSaida.class, getOperacaoSaidaBO());
	}

	@Override
	public void setOpSdBxEstoqueNaoGeraFinanc(OperacaoSaida valor) {
		getBo().setParametro("ordemservico.opSdBxEstoqueNaoGeraFinanc", valor);
	}

	@Override
	public OperacaoSaida getOpSdNaoBxEstoqueNaoGeraFinc() {
		// The key is spelled "Financ" in the other two operations and "Finc" here. Getter and
		// setter must keep the same spelling.
		return getBo().getParametroPersistent(null, "ordemservico.opSdNaoBxEstoqueNaoGeraFinc", OperacaoSaida.class, getOperacaoSaidaBO());
	}

	@Override
	public void setOpSdNaoBxEstoqueNaoGeraFinc(OperacaoSaida valor) {
		getBo().setParametro("ordemservico.opSdNaoBxEstoqueNaoGeraFinc", valor);
	}

	public BO<Grupo> getGrupoBO() {
		// A missing injection surfaces here as a configuration error that names the BO.
		if (grupoBO == null) {
			throw new ConfigurationException("BO de Grupo não informado para os parâmetros da ordem de serviço.");
		}
		return grupoBO;
	}

	public void setGrupoBO(BO<Grupo> grupoBO) {
		// The value is not checked on injection; the null test happens when the getter reads it.
		this.grupoBO = grupoBO;
	}

	public BO<Familia> getFamiliaBO() {
		if (familiaBO == null) {
			throw new ConfigurationException("BO de Familia não informado para os parâmetros da ordem de serviço.");
		}
		return familiaBO;
	}

	public void setFamiliaBO(BO<Familia> familiaBO) {
		this.familiaBO = familiaBO;
	}

	public BO<Unidade> getUnidadeBO() {
		if (unidadeBO == null) {
			throw new ConfigurationException("BO de Unidade não informado para os parâmetros da ordem de serviço.");
		}
		return unidadeBO;
	}

	public void setUnidadeBO(BO<Unidade> unidadeBO) {
		this.unidadeBO = unidadeBO;
	}

	public BO<OperacaoSaida> getOperacaoSaidaBO() {
		if (operacaoSaidaBO == null) {
			// Every persistent-parameter getter that needs this BO fails here when the BO is
			// missing, not just one of them.
			throw new ConfigurationException("BO de OperacaoSaida não informado para os parâmetros da ordem de serviço.");
		}
		return operacaoSaidaBO;
	}

	public void setOperacaoSaidaBO(BO<OperacaoSaida> operacaoSaidaBO) {
		this.operacaoSaidaBO = operacaoSaidaBO;
	}
}
