/*
 * Dialog bean that exposes the ParametroContasReceber settings as plain view properties. A few
 * flags pass straight through to the parameter object. The interest, penalty, grace and charging
 * settings are read and written per filial, taken from the access service on every call. Both the
 * parameter object and the access service must be available before any property is touched.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.model.pojo.enumeration.TipoCobranca;
import com.ats.financeiro.model.pojo.enumeration.TipoCobrancaCarenciaUltrapassada;
import com.ats.financeiro.model.util.enumeration.TipoJuros;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.view.bean.impl.ParametroDialogoBeanImpl;

public class ParametroDocumentoReceberDialogoBean extends ParametroDialogoBeanImpl {

	private ParametroContasReceber parametroContasReceber;

	/**
	 * Cached typed view of the inherited access service, filled on first use by getAcesso.
	 */
	private AcessoService<Permissao> acesso;

	/**
	 * Lazily casts getAcessoService() to the Permissao-typed form once and reuses it; the cast is
	 * unchecked, so a service of another type parameter would only fail later at use.
	 */
	protected AcessoService<Permissao> getAcesso() {
		if (acesso == null) {
			acesso = (AcessoService<Permissao>) getAcessoService();
		}
		return acesso;
	}

	/**
	 * Guard shared by every property: using any of them before setParametroContasReceber has been
	 * called throws ConfigurationException instead of a NullPointerException.
	 */
	public ParametroContasReceber getParametroContasReceber() {
		if (parametroContasReceber == null) {
			throw new ConfigurationException("O parâmetro não foi configurado corretamente!");
		}
		return parametroContasReceber;
	}

	public void setParametroContasReceber(ParametroContasReceber parametroContasReceber) {
		this.parametroContasReceber = parametroContasReceber;
	}

	/**
	 * These first three properties are global on the parameter object and do not take a filial.
	 */
	public Boolean getInformarFilial() {
		return getParametroContasReceber().getInformarFilial();
	}

	public void setInformarFilial(Boolean informarFilial) {
		getParametroContasReceber().setInformarFilial(informarFilial);
	}

	public Boolean getEscolherMoeda() {
		return getParametroContasReceber().getEscolherMoeda();
	}

	public void setEscolherMoeda(Boolean escolherMoeda) {
		getParametroContasReceber().setEscolherMoeda(escolherMoeda);
	}

	public Boolean getInformarVendedor() {
		return getParametroContasReceber().getInformarVendedor();
	}

	public void setInformarVendedor(Boolean informarVendedor) {
		getParametroContasReceber().setInformarVendedor(informarVendedor);
	}

	/**
	 * From here on each value is keyed by getAcesso().getFilial(), so the same dialog shows and
	 * saves different values depending on the filial of the current access.
	 */
	public void setTipoJuros(TipoJuros tipoJuros) {
		getParametroContasReceber().setTipoJuros(tipoJuros, getAcesso().getFilial());
	}

	public TipoJuros getTipoJuros() {
		return getParametroContasReceber().getTipoJuros(getAcesso().getFilial());
	}

	public void setInformarBancoCarteira(Boolean informar) {
		getParametroContasReceber().setInformarBancoCarteira(informar, getAcesso().getFilial());
	}

	public Boolean getInformarBancoCarteira() {
		return getParametroContasReceber().getInformarBancoCarteira(getAcesso().getFilial());
	}

	/**
	 * The view property is named carencia, but it maps to the parameter's carenciaJuros for the
	 * current filial.
	 */
	public Integer getCarencia() {
		return getParametroContasReceber().getCarenciaJuros(getAcesso().getFilial());
	}

	public void setCarencia(Integer carencia) {
		getParametroContasReceber().setCarenciaJuros(carencia, getAcesso().getFilial());
	}

	public void setTaxaJuros(Double taxaJuros) {
		getParametroContasReceber().setTaxaJuros(taxaJuros, getAcesso().getFilial());
	}

	public Double getTaxaJuros() {
		return getParametroContasReceber().getTaxaJuros(getAcesso().getFilial());
	}

	public Double getTaxaMulta() {
		return getParametroContasReceber().getTaxaMulta(getAcesso().getFilial());
	}

	public void setTaxaMulta(Double taxaMulta) {
		getParametroContasReceber().setTaxaMulta(taxaMulta, getAcesso().getFilial());
	}

	/**
	 * Both charging types are stored per filial like the rates above, so switching filial between
	 * a get and a set writes to a different entry.
	 */
	public TipoCobranca getTipoCobrancaLiquidacao() {
		return getParametroContasReceber().getTipoCobrancaLiquidacao(getAcesso().getFilial());
	}

	public void setTipoCobrancaLiquidacao(TipoCobranca tipoCobranca) {
		getParametroContasReceber().setTipoCobrancaLiquidacao(tipoCobranca, getAcesso().getFilial());
	}

	public void setTipoCobrancaCarenciaUltrapassada(TipoCobrancaCarenciaUltrapassada tipoCobranca) {
		getParametroContasReceber().setTipoCobrancaCarenciaUltrapassada(tipoCobranca, getAcesso().getFilial());
	}

	public TipoCobrancaCarenciaUltrapassada getTipoCobrancaCarenciaUltrapassada() {
		return getParametroContasReceber().getTipoCobrancaCarenciaUltrapassada(getAcesso().getFilial());
	}

}
