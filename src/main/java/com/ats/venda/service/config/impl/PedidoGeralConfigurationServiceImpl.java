/*
 * Reads and writes the general order settings as stored parameters: each getter fetches a value by
 * a fixed key through the inherited getBo() and replaces a null result with a default, and each
 * setter writes back under the same key. The sale, ECF print and direct ECF sale operations are
 * not stored here but forwarded to the exit-operation configuration service. The report template
 * and the deliveries flag are kept per branch, using the id of the session's branch taken from the
 * access service. Every injected collaborator is read through a getter that throws
 * ConfigurationException when it was never set.
 */
package com.ats.venda.service.config.impl;

import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.service.OperacaoSaidaConfigurationService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ParameterBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.Parametro;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcional;
import com.ats.framework.service.config.enumeration.PermiteBloqueiaAvisaPedeSenha;
import com.ats.framework.service.config.impl.SimplePojoConfigurationService;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.RelatorioSalvoPedido;
import com.ats.venda.model.pojo.enumeration.OrientacaoRelatorioPedido;
import com.ats.venda.model.pojo.filtro.enumeration.LocalizacaoTabelaPrecoPDV;
import com.ats.venda.model.pojo.filtro.enumeration.TabelaPrecoParamPDV;
import com.ats.venda.service.config.PedidoGeralConfigurationService;
import com.ats.venda.service.config.enumeration.DataPedidoFaturamentoEntrega;
import com.ats.venda.service.config.enumeration.PedidoSolicitacaoDataEntrega;

import javax.annotation.Resource;

/**
 * Implementacao do servico da configuracao geral de pedido
 */
public class PedidoGeralConfigurationServiceImpl<Pojo extends PedidoGeralConfiguration> extends SimplePojoConfigurationService<Pojo> implements PedidoGeralConfigurationService<Pojo> {

	private static final long serialVersionUID = 4971962855051623215L;
	/**
	 * Holds the sale, ECF print and direct ECF sale operations; always read through its getter so
	 * a missing injection fails with a clear ConfigurationException instead of a
	 * NullPointerException.
	 */
	private OperacaoSaidaConfigurationService operacaoSaidaConfigurationService;
	/**
	 * Used only for the per-branch deliveries flag; every other setting goes through getBo().
	 */
	private ParameterBO<Parametro> parameterBO;
	/**
	 * Supplies the session branch that getIdFilial turns into an id for the per-branch settings.
	 */
	private AcessoService<Permissao> acessoService;
	/**
	 * Handed to the persistent-parameter lookup so the stored report template can be resolved as a
	 * RelatorioSalvoPedido.
	 */
	private BO<RelatorioSalvoPedido> relatorioSalvoPedidoBO;
	
	public OperacaoSaidaConfigurationService getOperacaoSaidaConfigurationService() {
		if(operacaoSaidaConfigurationService == null)
			throw new ConfigurationException("O servi\u00e7o de opera\u00e7\u00f5es de saida do ecf n\u00e3o foi configurado corretamente.");
		return operacaoSaidaConfigurationService;
	}
	public void setOperacaoSaidaConfigurationService(OperacaoSaidaConfigurationService operacaoSaidaECFService) {
		this.operacaoSaidaConfigurationService = operacaoSaidaECFService;
	}

	public ParameterBO<Parametro> getParameterBO() {
		if(this.parameterBO == null)
			throw new ConfigurationException("O BO de par\u00e2metros n\u00e3o foi configurado corretamente.");
		return parameterBO;
	}
	public void setParameterBO(ParameterBO<Parametro> parameterBO) {
		this.parameterBO = parameterBO;
	}
	
	public AcessoService<Permissao> getAcessoService() {
		if(acessoService == null)
			throw new ConfigurationException("O servico de acesso n\u00e3o foi configurado corretamente.");
		return acessoService;
	}
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	
	public BO<RelatorioSalvoPedido> getRelatorioSalvoPedidoBO() {
		if(this.relatorioSalvoPedidoBO == null)
			throw new ConfigurationException("O BO de relat\u00f3rio de pedido n\u00e3o foi informado.");
		return this.relatorioSalvoPedidoBO;
	}
	/**
	 * Only this dependency is marked for injection by resource name; the other three rely on their
	 * setters being called.
	 */
	@Resource(name="relatorioSalvoPedidoBO")
	public void setRelatorioSalvoPedidoBO(BO<RelatorioSalvoPedido> relatorioSalvoPedidoBO) {
		this.relatorioSalvoPedidoBO = relatorioSalvoPedidoBO;
	}
	
	//Retorna o id da filial da sessao para consulta por filial nos parametros de configuracao
	private Long getIdFilial() {
		// With no branch in session the id is null and the per-branch reads and writes receive
		// null; with no access service set, getAcessoService throws ConfigurationException.
		if(getAcessoService().getFilial() == null)
			return null;
		return getAcessoService().getFilial().getId();		
	}
	
	@Override
	protected Pojo criaPojo() {
		// The instance is always a plain PedidoGeralConfiguration, whatever type Pojo is bound to.
		return (Pojo) new PedidoGeralConfiguration();
	}
	
	@Override
	public PermiteBloqueiaAvisaPedeSenha getAcaoCancelamentoPDV() {
		PermiteBloqueiaAvisaPedeSenha retorno = getBo().getParametroEnumerado("pedido.geral.acaoCancelamentoPDV", PermiteBloqueiaAvisaPedeSenha.class);
		// A null result means nothing usable was stored, so cancelling at the PDV falls back to
		// PEDE_SENHA.
		if(retorno == null)
			retorno = PermiteBloqueiaAvisaPedeSenha.PEDE_SENHA;
		return retorno;
	}

	@Override
	public Boolean getAlterarNumeroViasImpressao() {
		// The key text alteraViasImpressao differs from the method name; the setter writes the
		// same key, so a rename must change both.
		Boolean retorno = getBo().getParametroLogico("pedido.geral.alteraViasImpressao");
		return NullUtil.booleanNotNull(retorno);
	}

	@Override
	public OrientacaoRelatorioPedido getOrientacaoRelatorio() {
		OrientacaoRelatorioPedido retorno = getBo().getParametroEnumerado("pedido.geral.orientacaoRelatorio", OrientacaoRelatorioPedido.class);
		if(retorno == null)
			retorno = OrientacaoRelatorioPedido.PAISAGEM;
		return retorno;
	}

	@Override
	public RelatorioSalvoPedido getModeloRelatorio() {
		// Unlike most settings, stored per branch: getIdFilial supplies the branch id and the
		// report BO resolves the stored value into a RelatorioSalvoPedido. No default is applied,
		// so the result may be null.
		return getBo().getParametroPersistent(getIdFilial(), "pedido.geral.modeloRelatorio", RelatorioSalvoPedido.class, getRelatorioSalvoPedidoBO());
	}

	@Override
	public DataPedidoFaturamentoEntrega getDataBaixaEstoque() {
		DataPedidoFaturamentoEntrega retorno = getBo().getParametroEnumerado("pedido.geral.dataBaixaEstoque", DataPedidoFaturamentoEntrega.class);
		// Stock is lowered on the billing date unless another choice was stored.
		if(retorno == null)
			retorno = DataPedidoFaturamentoEntrega.DATA_FATURAMENTO;
		return retorno;
	}

	@Override
	public Boolean getHabilitaOperacaoVenda() {
		Boolean retorno = getBo().getParametroLogico("pedido.geral.habilitaOpVenda");
		return NullUtil.booleanNotNull(retorno);
	}

	@Override
	public Boolean getInformaObservacaoAoFinal() {
		Boolean retorno = getBo().getParametroLogico("pedido.geral.observacaoAoFinal");
		return NullUtil.booleanNotNull(retorno);
	}

	@Override
	public Integer getNumeroViasImpressao() {
		Integer retorno = getBo().getParametroInteiro("pedido.geral.numeroViasImpressao");
		// A missing value means one copy; a stored 0 is returned as is, since only null is
		// replaced.
		if(retorno == null)
			retorno = 1;
		return retorno;
	}

	@Override
	public OperacaoSaida getOperacaoVenda() {
		// The operation lives in the exit-operation service, not under a pedido.geral key.
		return getOperacaoSaidaConfigurationService().getOperacaoVenda();
	}

	@Override
	public Boolean getPedeConfirmacaoItem() {
		Boolean retorno = getBo().getParametroLogico("pedido.geral.pedeConfirmacaoItem");
		return NullUtil.booleanNotNull(retorno);
	}

	@Override
	public Boolean getPermiteAlterarData() {
		Boolean retorno = getBo().getParametroLogico("pedido.geral.permiteAlterarData");
		return NullUtil.booleanNotNull(retorno);
	}

	@Override
	public NuncaSempreOpcional getSolicitaPedidoCliente() {
		// Stored under usaPedidoCliente; a null result means the customer order is never asked
		// for.
		NuncaSempreOpcional retorno = getBo().getParametroEnumerado("pedido.geral.usaPedidoCliente", NuncaSempreOpcional.class);
		if(retorno == null)
			retorno = NuncaSempreOpcional.NUNCA;
		return retorno;
	}

	@Override
	public Boolean getSolicitaTransportadora() {
		Boolean retorno = getBo().getParametroLogico("pedido.geral.usaTransportadora");
		return NullUtil.booleanNotNull(retorno);
	}

	@Override
	public PedidoSolicitacaoDataEntrega getSolicitarDataEntrega() {
		PedidoSolicitacaoDataEntrega retorno = getBo().getParametroEnumerado("pedido.geral.solicitaDataEntrega", PedidoSolicitacaoDataEntrega.class);
		// With nothing stored, no delivery date is requested.
		if(retorno == null)
			retorno = PedidoSolicitacaoDataEntrega.NAO_SOLICITAR;
		return retorno;
	}

	@Override
	public Integer getNumeroDiasPesquisa() {
		Integer dias = getBo().getParametroInteiro("pedido.geral.numeroDiasPesquisa");
		// Any value that is not positive falls back to three days: a stored 7 gives 7, while 0 or
		// -1 gives 3. The stored value itself is not changed.
		return (NullUtil.integerNotNull(dias) > 0) ? dias : 3;
	}

	@Override
	public void setAcaoCancelamentoPDV(PermiteBloqueiaAvisaPedeSenha acaoCancelamentoPDV) {
		// The enum is written as given; the getter reads it back with getParametroEnumerado for
		// the same class.
		getBo().setParametro("pedido.geral.acaoCancelamentoPDV", acaoCancelamentoPDV);		
	}

	@Override
	public void setAlterarNumeroViasImpressao(Boolean alterarNumeroViasImpressao) {
		getBo().setParametro("pedido.geral.alteraViasImpressao", alterarNumeroViasImpressao);		
	}

	@Override
	public void setOrientacaoRelatorio(OrientacaoRelatorioPedido orientacaoRelatorio) {
		getBo().setParametro("pedido.geral.orientacaoRelatorio", orientacaoRelatorio);		
	}

	@Override
	public void setModeloRelatorio(RelatorioSalvoPedido modelo) {
		// Written under the session branch's id, matching the per-branch read in
		// getModeloRelatorio; a null branch leads to a null id here too.
		getBo().setParametro(getIdFilial(), "pedido.geral.modeloRelatorio", modelo);		
	}

	@Override
	public void setDataBaixaEstoque(DataPedidoFaturamentoEntrega dataBaixaEstoque) {
		getBo().setParametro("pedido.geral.dataBaixaEstoque", dataBaixaEstoque);		
	}

	@Override
	public void setHabilitaOperacaoVenda(Boolean habilitaOperacaoVenda) {
		getBo().setParametro("pedido.geral.habilitaOpVenda", habilitaOperacaoVenda);		
	}

	@Override
	public void setInformaObservacaoAoFinal(Boolean informaObservacaoAoFinal) {
		getBo().setParametro("pedido.geral.observacaoAoFinal", informaObservacaoAoFinal);		
	}

	@Override
	public void setNumeroViasImpressao(Integer numeroViasImpressao) {
		// No range check: a 0 written here is read back as 0 by getNumeroViasImpressao, not
		// replaced by 1.
		getBo().setParametro("pedido.geral.numeroViasImpressao", numeroViasImpressao);		
	}

	@Override
	public void setOperacaoVenda(OperacaoSaida operacaoVenda) {
		// Forwards to the exit-operation service, so the value is kept wherever that service
		// stores it.
		getOperacaoSaidaConfigurationService().setOperacaoVenda(operacaoVenda);		
	}

	@Override
	public void setPedeConfirmacaoItem(Boolean pedeConfirmacaoItem) {
		getBo().setParametro("pedido.geral.pedeConfirmacaoItem", pedeConfirmacaoItem);		
	}

	@Override
	public void setPermiteAlterarData(Boolean permiteAlterarData) {
		getBo().setParametro("pedido.geral.permiteAlterarData", permiteAlterarData);		
	}

	@Override
	public void setSolicitaPedidoCliente( NuncaSempreOpcional solicitaPedidoCliente) {
		getBo().setParametro("pedido.geral.usaPedidoCliente", solicitaPedidoCliente);		
	}

	@Override
	public void setSolicitaTransportadora(Boolean solicitaTransportadora) {
		getBo().setParametro("pedido.geral.usaTransportadora", solicitaTransportadora);		
	}

	@Override
	public void setSolicitarDataEntrega(PedidoSolicitacaoDataEntrega solicitarDataEntrega) {
		getBo().setParametro("pedido.geral.solicitaDataEntrega", solicitarDataEntrega);		
	}

	@Override
	public void setNumeroDiasPesquisa(Integer numeroDiasPesquisa) {
		// Values of 0 or less are stored as given but read back as 3 by getNumeroDiasPesquisa.
		getBo().setParametro("pedido.geral.numeroDiasPesquisa", numeroDiasPesquisa);		
	}

	@Override
	public Boolean getHabilitaOperacaoImpECF() {
		// Key habilitaOpImpECF is shared with the setter below.
		Boolean retorno = getBo().getParametroLogico("pedido.geral.habilitaOpImpECF");
		return NullUtil.booleanNotNull(retorno);
	}

	@Override
	public void setHabilitaOperacaoImpECF(Boolean habilitaOperacaoImpECF) {
		getBo().setParametro("pedido.geral.habilitaOpImpECF", habilitaOperacaoImpECF);		
	}

	@Override
	public OperacaoSaida getOperacaoImpECF() {
		// Read from the exit-operation service, paired with the enable flag kept under
		// habilitaOpImpECF.
		return getOperacaoSaidaConfigurationService().getOperacaoImpECF();
	}

	@Override
	public void setOperacaoImpECF(OperacaoSaida operacaoImpECF) {
		getOperacaoSaidaConfigurationService().setOperacaoImpECF(operacaoImpECF);
	}

	@Override
	public Boolean getHabilitaOperacaoVendaDiretaECF() {
		// Key habilitaOpVdDirECF is an abbreviation of the method name; keep getter and setter on
		// the same text.
		Boolean retorno = getBo().getParametroLogico("pedido.geral.habilitaOpVdDirECF");
		return NullUtil.booleanNotNull(retorno);
	}

	@Override
	public void setHabilitaOperacaoVendaDiretaECF(Boolean habilitaOperacaoVendaDiretaECF) {
		getBo().setParametro("pedido.geral.habilitaOpVdDirECF", habilitaOperacaoVendaDiretaECF);		
	}

	@Override
	public OperacaoSaida getOperacaoVendaDiretaECF() {
		// Read from the exit-operation service, paired with the enable flag kept under
		// habilitaOpVdDirECF.
		return getOperacaoSaidaConfigurationService().getOperacaoVendaDiretaECF();
	}

	@Override
	public void setOperacaoVendaDiretaECF(OperacaoSaida operacaoVendaDiretaECF) {
		getOperacaoSaidaConfigurationService().setOperacaoVendaDiretaECF(operacaoVendaDiretaECF);
	}

	@Override
	public TabelaPrecoParamPDV getTabPrecoParamPDV() {
		TabelaPrecoParamPDV retorno = getBo().getParametroEnumerado("pedido.geral.tabPrecoParamPDV", TabelaPrecoParamPDV.class);
		if(retorno == null){
			// With nothing stored, the PDV does not use this price table choice.
			retorno = TabelaPrecoParamPDV.NAOUTILIZAR;
		}
		return retorno;
	}

	@Override
	public void setTabPrecoParamPDV(TabelaPrecoParamPDV tabelaPrecoParamPDV) {
		getBo().setParametro("pedido.geral.tabPrecoParamPDV", tabelaPrecoParamPDV);		
	}

	@Override
	public LocalizacaoTabelaPrecoPDV getLocTabelaPrecoPDV() {
		LocalizacaoTabelaPrecoPDV retorno = getBo().getParametroEnumerado("pedido.geral.locTabelaPrecoPDV", LocalizacaoTabelaPrecoPDV.class);
		if(retorno == null){
			// With nothing stored, the price table is placed in the header.
			retorno = LocalizacaoTabelaPrecoPDV.CABECALHO;
		}
		return retorno;
	}

	@Override
	public void setLocTabelaPrecoPDV(LocalizacaoTabelaPrecoPDV localizacaoTabelaPrecoPDV) {
		getBo().setParametro("pedido.geral.locTabelaPrecoPDV", localizacaoTabelaPrecoPDV);		
	}

	@Override
	public Boolean getPermAlterarTabela() {
		// Key permAlterarTabela is written by setPermAlterarTabela under the same text.
		Boolean retorno = getBo().getParametroLogico("pedido.geral.permAlterarTabela");
		return NullUtil.booleanNotNull(retorno);
	}

	@Override
	public void setPermAlterarTabela(Boolean permiteAlterarTabela) {
		getBo().setParametro("pedido.geral.permAlterarTabela", permiteAlterarTabela);		
	}
	
	@Override
	public boolean getSenhAlcReimpr() {
		// The key is spelled senhaAlcReimpr while the method uses SenhAlc; the primitive return
		// type unboxes the normalized Boolean.
		Boolean retorno = getBo().getParametroLogico("pedido.geral.senhaAlcReimpr");
		return NullUtil.booleanNotNull(retorno);
	}

	@Override
	public void setSenhAlcReimpr(boolean senhAlcReimpr) {
		// The primitive argument is boxed before reaching setParametro, so a null can never be
		// written here.
		getBo().setParametro("pedido.geral.senhaAlcReimpr", senhAlcReimpr);		
	}
	
	@Override
	public boolean getTipoVenda() {
		// tipoVenda, tipoDav and tipoPreVenda are three separate keys read independently; nothing
		// in this class keeps them mutually exclusive.
		Boolean retorno = getBo().getParametroLogico("pedido.geral.tipoVenda");
		return NullUtil.booleanNotNull(retorno);
	}
	
	@Override
	public void setTipoVenda(boolean tipoVenda) {
		// Writes only tipoVenda; the two other type flags keep their stored values.
		getBo().setParametro("pedido.geral.tipoVenda", tipoVenda);		
	}
	
	@Override
	public boolean getTipoDav() {
		// Read independently of tipoVenda and tipoPreVenda.
		Boolean retorno = getBo().getParametroLogico("pedido.geral.tipoDav");
		return NullUtil.booleanNotNull(retorno);
	}
	@Override
	public void setTipoDav(boolean tipoDav) {
		getBo().setParametro("pedido.geral.tipoDav", tipoDav);		
	}
	
	@Override
	public boolean getTipoPreVenda() {
		// Read independently of tipoVenda and tipoDav.
		Boolean retorno = getBo().getParametroLogico("pedido.geral.tipoPreVenda");
		return NullUtil.booleanNotNull(retorno);
	}
	@Override
	public void setTipoPreVenda(boolean tipoPreVenda) {
		getBo().setParametro("pedido.geral.tipoPreVenda", tipoPreVenda);		
	}
	
	@Override
	public boolean getUtilizaModuloEntregas() {
		// Goes through parameterBO, not getBo(), with the branch id, so each branch has its own
		// flag; null is turned into false here directly.
		Long idFilial = getIdFilial();
		Boolean utilizaModuloEntregas = getParameterBO().getParametroLogico("pedido.geral.utilizaEntregas", idFilial);
		if(utilizaModuloEntregas == null) {
			utilizaModuloEntregas = false;
		}
		return utilizaModuloEntregas;
	}
	@Override
	public void setUtilizaModuloEntregas(boolean utilizaModuloEntregas) {
		Long idFilial = getIdFilial();
		// Uses the same parameterBO and branch id as the getter; writing through getBo() instead
		// would put the value where getUtilizaModuloEntregas never reads.
		getParameterBO().setParametroLogico("pedido.geral.utilizaEntregas", idFilial, utilizaModuloEntregas);
	}
	
	@Override	
	public boolean getCancelaPdv() {
		// Key controlaCancPdv is separate from acaoCancelamentoPDV: one turns PDV cancellation
		// control on, the other chooses the action taken.
		Boolean cancelaPdv = getBo().getParametroLogico("pedido.geral.controlaCancPdv");
		return NullUtil.booleanNotNull(cancelaPdv);
	}
	@Override	
	public void setCancelaPdv(boolean controlaCancelamento) {
		getBo().setParametro("pedido.geral.controlaCancPdv", controlaCancelamento);
	}
	
	@Override	
	public boolean getUtilizaVendaRapida() {
		// Key utilVendaRapida is shared with setUtilizaVendaRapida.
		Boolean retorno = getBo().getParametroLogico("pedido.geral.utilVendaRapida");
		return NullUtil.booleanNotNull(retorno);
	}
	@Override	
	public void setUtilizaVendaRapida(boolean utilizarVendaRapida) {
		// The primitive argument means only true or false is ever stored under utilVendaRapida.
		getBo().setParametro("pedido.geral.utilVendaRapida", utilizarVendaRapida);
	}	
	
	

}
