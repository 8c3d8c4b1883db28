/*
 * Declares the stock and item settings used on the sales order screens as keys plus get/set pairs
 * over a POJO bound to PedidoProdutoEstoqueConfiguration, following the same pattern as the
 * general order settings. Settings are read and written only through these accessors. Almost all
 * of them return wrapper or enum types, so any of them may be null and callers must guard before
 * unboxing or switching.
 */
package com.ats.venda.service.config;

import com.ats.basico.model.pojo.itemestoque.enumeration.TipoReferenciaGradeItemEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoReferenciaItemEstoque;
import com.ats.framework.service.config.PojoConfigurationService;
import com.ats.framework.service.config.enumeration.PermiteBloqueiaAvisaPedeSenha;
import com.ats.framework.service.config.enumeration.SimNaoDefault;
import com.ats.venda.model.pojo.enumeration.AcaoValidacaoEstoque;
import com.ats.venda.service.config.enumeration.AlteraPrecoItem;
import com.ats.venda.service.config.impl.PedidoProdutoEstoqueConfiguration;

/**
 * This interface declares its own PREFIXO_CHAVE. A class implementing both this interface and
 * PedidoGeralConfigurationService inherits two fields with that name, so it must qualify the field
 * with the interface name, because using the bare name is an ambiguous reference and fails to
 * compile.
 */
public interface PedidoProdutoEstoqueConfigurationService<Pojo extends PedidoProdutoEstoqueConfiguration>
		extends PojoConfigurationService<Pojo> {
	
	String PREFIXO_CHAVE = "pedido.estoque.";
	
	/**
	 * Each key is the prefix plus a suffix, so "pedido.estoque." + "baixaEstGravar" gives
	 * "pedido.estoque.baixaEstGravar". Concatenating constants makes these compile-time constants
	 * that are inlined into callers, so editing a suffix requires recompiling the classes that use
	 * it.
	 */
	String CHAVE_BAIXA_ESTOQUE_AO_GRAVAR 			         = PREFIXO_CHAVE + "baixaEstGravar";
	String CHAVE_RESERVA_PRODUTO_NAO_ENTREGUE                = PREFIXO_CHAVE + "resvPrdtNaoEntrg";

	String CHAVE_EXIBI_FOTO_ITEM                             = PREFIXO_CHAVE + "exibiFotoItem";

	String CHAVE_BLOQUEIA_ITENS_SEM_CUSTO                    = PREFIXO_CHAVE + "bloqSemCusto";

	String CHAVE_SOLICITA_TABELA_PRECOS                      = PREFIXO_CHAVE + "solicitaTabela";
	
	String CHAVE_ALERTAR_ESTOQUE_MINIMO                      = PREFIXO_CHAVE + "alertaEstqMin";
	
	String CHAVE_EXIBE_DADOS_ULTIMA_COMPRA                   = PREFIXO_CHAVE + "exibeUltCompra";

	String CHAVE_VALIDA_ESTOQUE_ITENS                        = PREFIXO_CHAVE + "validaEstq";

	String CHAVE_PERMITE_OBSERVACAO_ITENS                    = PREFIXO_CHAVE + "permitObsItens";

	String CHAVE_PERMITE_DESCRICAO_AVULSA                    = PREFIXO_CHAVE + "habDescrAvulsa";

	String CHAVE_BLOQUEIA_VENDA_ABAIXO_CUSTO                 = PREFIXO_CHAVE + "bloqVdAbaixoCusto";

	String CHAVE_BLOQUEIA_VENDA_ABAIXO_VISTA                 = PREFIXO_CHAVE + "bloqVdAbaixoVista";
	
	String CHAVE_PERCENTUAL_MAXIMO_DESCONTO                  = PREFIXO_CHAVE + "percMaxDesconto";

	String CHAVE_PERCENTUAL_MINIMO_MARKUP                    = PREFIXO_CHAVE + "percMinMarkup";
	
	String CHAVE_ALTERA_PRECO_ITEM                           = PREFIXO_CHAVE + "alteraPrecoItem";

	String CHAVE_QUANT_DIAS_RESERVA                          = PREFIXO_CHAVE + "quantDiasReserva";

	String CHAVE_PRIORIZA_PRECO_GRADE                        = PREFIXO_CHAVE + "prioriPrecoGrade";
	
	String CHAVE_PERMITE_DESCONTO_ITENS_OPERADORA            = PREFIXO_CHAVE + "perDescItensOp";
	
	String CHAVE_PERMITE_GRAVAR_SEM_SERIE                    = PREFIXO_CHAVE + "perGraSemSerie";
	
	String CHAVE_DESABILITA_CAMPO_QUANTIDADE                 = PREFIXO_CHAVE + "desabCampoQuant";
	
	String CHAVE_UTILIZA_INCLUSAO_AUTOMATICA_CODIGO_BARRAS   = "incluiAutoCodBar";
	
	String CHAVE_TIPO_REFERENCIA_CODIGO_BARRAS               = "tipoRefCodBar";
	String CHAVE_TIPO_REFERENCIA_GRADE_CODIGO_BARRAS         = "tipoRefGradeCodBar";
	String CHAVE_TAMANHO_REFERENCIA_CODIGO_BARRAS            = "tamanhoRefCodBar";
	
	String CHAVE_UTILIZA_GRADE_INCLUSAO_CODIGO_BARRAS        = "gradeAutoCodBar";
	
	String CHAVE_INICIO_GRADE_CODIGO_BARRAS                  = "inicioGradeCodBar";
	String CHAVE_TAMANHO_GRADE_CODIGO_BARRAS                 = "tamanhoGradeCodBar";

	/**
	 * This is a Boolean wrapper, so null is possible and must not be unboxed directly.
	 * Boolean.TRUE.equals(...) reads null as false.
	 */
	Boolean getBaixaEstoqueAoGravar();

	void setBaixaEstoqueAoGravar(Boolean baixaEstoqueAoGravar);

	Boolean getExibiFotoItem();

	void setExibiFotoItem(Boolean exibiFotoItem);

	Boolean getReservaProdutoNaoEntregue();

	void setReservaProdutoNaoEntregue(Boolean reservaProdutoNaoEntregue);

	Boolean getBloqueiaItensSemCusto();
	
	void setBloqueiaItensSemCusto(Boolean bloqueiaItensSemCusto);

	/**
	 * This returns an enum, not a Boolean, so callers switch on its constants. A switch on null
	 * throws NullPointerException.
	 */
	SimNaoDefault getSolicitaTabelaPrecos();

	void setSolicitaTabelaPrecos(SimNaoDefault solicitaTabelaPrecos);

	Boolean getAlertarEstoqueMinimo();
	
	void setAlertarEstoqueMinimo(Boolean alertarEstoqueMinimo);

	Boolean getExibeDadosUltimaCompra();
	
	void setExibeDadosUltimaCompra(Boolean exibeDadosUltimaCompra);

	@Deprecated // Substituir por getAcaoValidacaoEstoque.
	PermiteBloqueiaAvisaPedeSenha getValidaEstoqueItens();

	@Deprecated // Substituir por setAcaoValidacaoEstoque.
	void setValidaEstoqueItens(PermiteBloqueiaAvisaPedeSenha validaEstoqueItens);
	
	AcaoValidacaoEstoque getAcaoValidacaoEstoque();

	void setAcaoValidacaoEstoque(AcaoValidacaoEstoque acaoValidacaoEstoque);

	Boolean getPermiteObservacaoItens();

	void setPermiteObservacaoItens(Boolean permiteObservacaoItens);

	Boolean getPermiteDescricaoAvulsa();

	void setPermiteDescricaoAvulsa(Boolean permiteDescricaoAvulsa);

	Boolean getBloqueiaVendaAbaixoCusto();

	void setBloqueiaVendaAbaixoCusto(Boolean bloqueiaVendaAbaixoCusto);

	Boolean getBloqueiaVendaAbaixoVista();

	void setBloqueiaVendaAbaixoVista(Boolean bloqueiaVendaAbaixoVista);

	/**
	 * Double may be null. Comparing a null Double with a primitive number unboxes it and throws
	 * NullPointerException, so check for null before using it as a limit.
	 */
	Double getPercentualMaximoDesconto();

	void setPercentualMaximoDesconto(Double percentualMaximoDesconto);

	Double getPercentualMinimoMarkup();

	void setPercentualMinimoMarkup(Double percentualMinimoMarkup);

	AlteraPrecoItem getAlteraPrecoItem();

	void setAlteraPrecoItem(AlteraPrecoItem alteraPrecoItem);

	/**
	 * This is an Integer and may be null. Guard it before adding it to a date or using it in any
	 * arithmetic, where unboxing null fails.
	 */
	Integer getQuantDiasReserva();

	void setQuantDiasReserva(Integer quantDiasReserva);

	Boolean getPriorizaPrecoGrade();

	void setPriorizaPrecoGrade(Boolean priorizaPrecoGrade);

	Boolean getPermiteInformarDesconto();

	void setPermiteInformarDesconto(Boolean permiteInformarDesconto);

	Boolean getPermiteGravarSemSerie();

	void setPermiteGravarSemSerie(Boolean permiteGravarSemSerie);

	Boolean getDesabilitaCampoQuantidade();

	void setDesabilitaCampoQuantidade(Boolean desabilitaCampoQuantidade);

	Boolean getUtilizaInclusaoAutomaticaCodigoBarras();

	void setUtilizaInclusaoAutomaticaCodigoBarras(Boolean utilizaInclusaoAutomaticaCodigoBarras);

	TipoReferenciaItemEstoque getTipoReferenciaCodigoBarras();

	void setTipoReferenciaCodigoBarras(TipoReferenciaItemEstoque tipoReferenciaCodigoBarras);
	
	TipoReferenciaGradeItemEstoque getTipoReferenciaGradeCodigoBarras();

	void setTipoReferenciaGradeCodigoBarras(TipoReferenciaGradeItemEstoque tipoReferenciaGradeCodigoBarras);

	Integer getTamanhoReferenciaCodigoBarras();
	
	void setTamanhoReferenciaCodigoBarras(Integer tamanhoReferenciaCodigoBarras);

	Boolean getUtilizaGradeInclusaoCodigoBarras();

	void setUtilizaGradeInclusaoCodigoBarras(Boolean utilizaGradeInclusaoCodigoBarras);

	/**
	 * Both this value and the size below are Integer, so either can be null. Check both before
	 * doing arithmetic with them, because a null unboxes to a NullPointerException.
	 */
	Integer getInicioGradeCodigoBarras();

	void setInicioGradeCodigoBarras(Integer inicioGradeCodigoBarras);

	Integer getTamanhoGradeCodigoBarras();

	void setTamanhoGradeCodigoBarras(Integer tamanhoGradeCodigoBarras);
}
