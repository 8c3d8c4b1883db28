/*
 * Declares the settings shared by every sales order type as keys plus typed get/set pairs, for a
 * configuration service bound to a PedidoGeralConfiguration subtype. Each key is PREFIXO_CHAVE
 * joined to a short suffix, so all of them sit under one namespace. Each accessor pair reads or
 * writes one setting. Wrapper and enum accessors can yield null, while the primitive boolean
 * accessors at the end always yield true or false.
 */
package com.ats.venda.service.config;

import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.service.config.PojoConfigurationService;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcional;
import com.ats.framework.service.config.enumeration.PermiteBloqueiaAvisaPedeSenha;
import com.ats.venda.model.pojo.RelatorioSalvoPedido;
import com.ats.venda.model.pojo.enumeration.OrientacaoRelatorioPedido;
import com.ats.venda.model.pojo.filtro.enumeration.LocalizacaoTabelaPrecoPDV;
import com.ats.venda.model.pojo.filtro.enumeration.TabelaPrecoParamPDV;
import com.ats.venda.service.config.enumeration.DataPedidoFaturamentoEntrega;
import com.ats.venda.service.config.enumeration.PedidoSolicitacaoDataEntrega;
import com.ats.venda.service.config.impl.PedidoGeralConfiguration;

/**
 * Interface para gravação de atributos em algum POJO DE CONFIGURAÇÃO que seja 
 * necessário implementar regras nas telas de pedido de venda, comum a todos os 
 * tipos de pedido.
 */
public interface PedidoGeralConfigurationService<Pojo extends PedidoGeralConfiguration> 
	extends PojoConfigurationService<Pojo> {
	
	/**
	 * Interface fields are implicitly public static final. Every key below concatenates this
	 * prefix with a literal, so each key is a compile-time constant that is inlined into callers.
	 * Changing the prefix or a suffix therefore changes every key derived from it, and dependent
	 * classes must be recompiled to pick up the new value.
	 */
	String PREFIXO_CHAVE = "pedido.geral.";
	
	/**
	 * Each key is the prefix plus its suffix, so "pedido.geral." + "habilitaOpVenda" gives
	 * "pedido.geral.habilitaOpVenda". Suffixes are short abbreviations, so keep new ones distinct,
	 * because two equal suffixes would produce the same key.
	 */
	String CHAVE_HABILITA_OPERACAO_VENDA         = PREFIXO_CHAVE + "habilitaOpVenda";
	String CHAVE_HABILITA_OP_IMP_ECF             = PREFIXO_CHAVE + "habilitaOpImpECF";
	String CHAVE_HABILITA_OP_VD_DIRETA_ECF       = PREFIXO_CHAVE + "habilitaOpVdDirECF";
	
	String CHAVE_SOLICITA_PEDIDO_CLIENTE         = PREFIXO_CHAVE + "usaPedidoCliente";
	String CHAVE_SOLICITA_TRANSPORTADORA         = PREFIXO_CHAVE + "usaTransportadora";

	String CHAVE_PERMITE_ALTERAR_DATA            = PREFIXO_CHAVE + "permiteAlterarData";
	String CHAVE_INFORMA_OBSERVACAO_AO_FINAL     = PREFIXO_CHAVE + "observacaoAoFinal";
	
	String CHAVE_DATA_BAIXA_ESTOQUE              = PREFIXO_CHAVE + "dataBaixaEstoque";
	
	String CHAVE_NUMERO_VIAS_IMPRESSAO           = PREFIXO_CHAVE + "numeroViasImpressao";
	String CHAVE_ALTERAR_NUMERO_VIAS_IMPRESSAO   = PREFIXO_CHAVE + "alteraViasImpressao";
	String CHAVE_ORIENTACAO_RELATORIO            = PREFIXO_CHAVE + "orientacaoRelatorio";
	
	String CHAVE_MODELO_RELATORIO                = PREFIXO_CHAVE + "modeloRelatorio";
	
	String CHAVE_ACAO_CANCELAMENTO_PDV           = PREFIXO_CHAVE + "acaoCancelamentoPDV";
	
	String CHAVE_PEDE_CONFIRMACAO_ITEM           = PREFIXO_CHAVE + "pedeConfirmacaoItem";
	
	String CHAVE_SOLICITAR_DATA_ENTREGA           = PREFIXO_CHAVE + "solicitaDataEntrega";
	
	String CHAVE_NUMERO_DIAS_PESQUISA            = PREFIXO_CHAVE + "numeroDiasPesquisa";
	
	String CHAVE_TAB_PRECO_PARAM_PDV             = PREFIXO_CHAVE + "tabPrecoParamPDV";
	String CHAVE_LOC_TABELA_PRECO_PDV            = PREFIXO_CHAVE + "locTabelaPrecoPDV";
	
	String CHAVE_PERM_ALTERAR_TABELA             = PREFIXO_CHAVE + "permAlterarTabela";
	
	String CHAVE_SENHA_ALC_REIMPR                = PREFIXO_CHAVE + "senhaAlcReimpr";
	
	String CHAVE_TIPO_VENDA                      = PREFIXO_CHAVE + "tipoVenda";
	String CHAVE_TIPO_DAV                        = PREFIXO_CHAVE + "tipoDav";
	String CHAVE_TIPO_PREVENDA                   = PREFIXO_CHAVE + "tipoPreVenda";
	
	String CHAVE_UTILIZA_MODULO_ENTREGAS         = PREFIXO_CHAVE + "utilizaEntregas";
	
	String CHAVE_CONTROLA_CANCELAMENTO_PDV       = PREFIXO_CHAVE + "controlaCancPdv";

	String CHAVE_UTILIZA_VENDA_RAPIDA            = PREFIXO_CHAVE + "utilVendaRapida";
	
	/**
	 * Getters declared with the Boolean wrapper may return null. Using the result directly in an
	 * if or in a boolean assignment unboxes it and throws NullPointerException, while
	 * Boolean.TRUE.equals(...) treats null as false.
	 */
	Boolean getHabilitaOperacaoVenda();

	void setHabilitaOperacaoVenda(Boolean habilitaOperacaoVenda);

	OperacaoSaida getOperacaoVenda();

	void setOperacaoVenda(OperacaoSaida operacaoVenda);

	Boolean getHabilitaOperacaoImpECF();

	void setHabilitaOperacaoImpECF(Boolean habilitaOperacaoImpECF);

	OperacaoSaida getOperacaoImpECF();

	void setOperacaoImpECF(OperacaoSaida operacaoImpECF);

	Boolean getHabilitaOperacaoVendaDiretaECF();

	void setHabilitaOperacaoVendaDiretaECF(Boolean habilitaOperacaoVendaDiretaECF);

	OperacaoSaida getOperacaoVendaDiretaECF();

	void setOperacaoVendaDiretaECF(OperacaoSaida operacaoVendaDiretaECF);

	/**
	 * This returns an enum rather than a flag, so callers branch on its constants. A switch on a
	 * null value throws NullPointerException, so check for null first.
	 */
	NuncaSempreOpcional getSolicitaPedidoCliente();
	
	void setSolicitaPedidoCliente(NuncaSempreOpcional solicitaPedidoCliente);

	Boolean getSolicitaTransportadora();

	void setSolicitaTransportadora(Boolean solicitaTransportadora);

	Boolean getPermiteAlterarData();

	void setPermiteAlterarData(Boolean permiteAlterarData);

	Boolean getInformaObservacaoAoFinal();

	void setInformaObservacaoAoFinal(Boolean informaObservacaoAoFinal);

	DataPedidoFaturamentoEntrega getDataBaixaEstoque();

	void setDataBaixaEstoque(DataPedidoFaturamentoEntrega dataBaixaEstoque);

	/**
	 * This is an Integer, so an unset value can arrive as null. Check it before doing arithmetic
	 * or looping over the count, because unboxing null fails.
	 */
	Integer getNumeroViasImpressao();

	void setNumeroViasImpressao(Integer numeroViasImpressao);

	Boolean getAlterarNumeroViasImpressao();

	void setAlterarNumeroViasImpressao(Boolean alterarNumeroViasImpressao);

	OrientacaoRelatorioPedido getOrientacaoRelatorio();

	void setOrientacaoRelatorio(OrientacaoRelatorioPedido orientacaoRelatorio);

	RelatorioSalvoPedido getModeloRelatorio();

	void setModeloRelatorio(RelatorioSalvoPedido modeloRelatorio);

	PermiteBloqueiaAvisaPedeSenha getAcaoCancelamentoPDV();

	void setAcaoCancelamentoPDV(PermiteBloqueiaAvisaPedeSenha acaoCancelamentoPDV);

	Boolean getPedeConfirmacaoItem();

	void setPedeConfirmacaoItem(Boolean pedeConfirmacaoItem);
	
	PedidoSolicitacaoDataEntrega getSolicitarDataEntrega();
	
	void setSolicitarDataEntrega(PedidoSolicitacaoDataEntrega solicitarDataEntrega);
	
	Integer getNumeroDiasPesquisa();
	
	void setNumeroDiasPesquisa(Integer numeroDiasPesquisa);

	TabelaPrecoParamPDV getTabPrecoParamPDV();

	void setTabPrecoParamPDV(TabelaPrecoParamPDV tabPrecoParamPDV);

	LocalizacaoTabelaPrecoPDV getLocTabelaPrecoPDV();

	void setLocTabelaPrecoPDV(LocalizacaoTabelaPrecoPDV locTabelaPrecoPDV);
	
	Boolean getPermAlterarTabela();

	void setPermAlterarTabela(Boolean permAlterarTabela);
	
	/**
	 * From here on the accessors use primitive boolean, so the getters never return null and the
	 * setters cannot take null. A caller holding a Boolean must unbox it to pass it in, which
	 * throws NullPointerException when that Boolean is null.
	 */
	boolean getSenhAlcReimpr();

	void setSenhAlcReimpr(boolean senhAlcReimpr);

	boolean getTipoVenda();

	void setTipoVenda(boolean tipoVenda);

	boolean getTipoDav();

	void setTipoDav(boolean tipoDav);

	boolean getTipoPreVenda();

	void setTipoPreVenda(boolean tipoPreVenda);
	
	boolean getUtilizaModuloEntregas();
	
	void setUtilizaModuloEntregas(boolean utilizaModuloEntregas);
	
	boolean getCancelaPdv();
	
	void setCancelaPdv(boolean cancelaPdv);

	boolean getUtilizaVendaRapida();
	
	void setUtilizaVendaRapida(boolean utilizaVendaRapida);
}
