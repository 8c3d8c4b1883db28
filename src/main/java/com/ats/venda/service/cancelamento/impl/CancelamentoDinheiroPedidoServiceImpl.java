/*
 * Guards and describes the cancellation of a cash payment on an order. cancela changes no data.
 * When the financial setting getUtFechCaixa is on and the payment's closing is an order closing,
 * it finds the user of the order's last closing and aborts with a ValidationException if that user
 * has no open cash register in the order's branch. getInformacaoIntegracaoRetaguarda reports
 * whether the closing generated cash entries. Collaborators arrive through setters, and each
 * getter throws ConfigurationException when its collaborator is missing, so wiring faults surface
 * at first use.
 */
package com.ats.venda.service.cancelamento.impl;

import com.ats.basico.model.pojo.auxiliar.InformacaoIntegracaoRetaguarda;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.bo.caixa.AberturaCaixaBO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.EncerramentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.service.cancelamento.CancelamentoPagamentoPedidoService;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.util.PedidoUtil;

import java.text.MessageFormat;

import org.apache.log4j.Logger;

@SuppressWarnings("unchecked")
public class CancelamentoDinheiroPedidoServiceImpl<Pojo extends PagamentoPedidoDinheiro> implements CancelamentoPagamentoPedidoService<Pojo> {
	
	/** Logger */
	private static final Logger logger = Logger.getLogger(CancelamentoDinheiroPedidoServiceImpl.class);
	
	/** Configuration */
	private PedidoConfigurationService<PedidoConfiguration> configuracao;
	/** Acesso */
	private AcessoService<Permissao> acessoService;
	/** Abertura de Caixa */
	private AberturaCaixaBO<AberturaCaixa> aberturaCaixaBO;

	/**
	 * @see com.ats.venda.service.cancelamento.CancelamentoPagamentoPedidoService#cancela(com.ats.venda.model.pojo.PagamentoPedido)
	 */
	@Override
	public void cancela(Pojo pojo) {
		logger.info(new StringBuilder("Entrando em cancela(").append(pojo).append(")").toString());
		// With the setting off the method returns without any check, so this service never blocks
		// the cancellation.
		if (getConfiguracao().getFinanceiro().getUtFechCaixa()) {
			// A payment without a closing is only warned about, not rejected.
			if (pojo.getEncerramento() == null) {
				logger.warn("Pagamento de pedido em dinheiro não está associado a um encerramento.");
			} else {
				// The instanceof test below runs on the deproxied object rather than on the value
				// returned by getEncerramento.
				Encerramento encerramento = PersistentUtil.deproxy(pojo.getEncerramento(), Encerramento.class);
				if (encerramento instanceof EncerramentoPedido) {
					// Deproxied again, this time to the subclass, to reach getDocumento.
					EncerramentoPedido encerramentoPedido = PersistentUtil.deproxy(pojo.getEncerramento(), EncerramentoPedido.class);
					DoctoPedidoDevolucao pedido = encerramentoPedido.getDocumento();
				
					Usuario usuario = PedidoUtil.usuarioUltimoFechamento(pedido);
					// Asks the cash-register BO whether this user has an open register for the
					// order's branch; a false answer blocks the cancellation.
					if (!getAberturaCaixaBO().possuiCaixaAberto(usuario, pedido.getFilial())) {
						// If no last-closing user is found the name argument is null, which
						// MessageFormat prints as null instead of throwing.
						throw new ValidationException(MessageFormat.format("Não foi possível cancelar o faturamento do pedido selecionado. O subcaixa do usuário {0} está fechado.", 
																			(usuario == null ? null : usuario.getNome())));
					}
				} else {
					// Closings of other kinds pass without the register check.
					if (logger.isDebugEnabled()) {
						logger.debug(new StringBuilder("O encerramento não é um encerramento de pedido: ").append(encerramento).toString());
					}
				}
			}
			
		}

	}
	
	/**
	 * @see com.ats.venda.service.cancelamento.CancelamentoPagamentoPedidoService#getInformacaoIntegracaoRetaguarda(com.ats.venda.model.pojo.PagamentoPedido)
	 */
	@Override
	public InformacaoIntegracaoRetaguarda<Pojo> getInformacaoIntegracaoRetaguarda(Pojo pojo) {
		logger.debug(new StringBuilder("Entrando em getInformacaoIntegracaoRetaguarda(").append(pojo).append(")").toString());
		
		// Caixas gerados
		boolean gerouCaixa = pojo.getEncerramento() != null && !NullUtil.isEmpty(pojo.getEncerramento().getCaixasGerados());
		
		// Resultado
		return new InformacaoIntegracaoRetaguarda<Pojo>(pojo, gerouCaixa, false, false);

	}

	/**
	 * @return the configuracao
	 */
	public PedidoConfigurationService<PedidoConfiguration> getConfiguracao() {
		// A missing configuration service fails here on first use with ConfigurationException
		// rather than when the object is built.
		if (configuracao == null) {
			throw new ConfigurationException("O serviço de PedidoConfiguration não foi informado");
		}
		return configuracao;
	}

	/**
	 * @param configuracao the configuracao to set
	 */
	public void setConfiguracao(PedidoConfigurationService<PedidoConfiguration> configuracao) {
		this.configuracao = configuracao;
	}

	/**
	 * @return the acessoService
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("O servico de Acesso não foi informado");
		}
		return acessoService;
	}

	/**
	 * @param acessoService the acessoService to set
	 */
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	/**
	 * @return the aberturaCaixaBO
	 */
	public AberturaCaixaBO<AberturaCaixa> getAberturaCaixaBO() {
		if (aberturaCaixaBO == null) {
			throw new ConfigurationException("O BO de Abertura de Caixa não foi informado");
		}
		return aberturaCaixaBO;
	}

	/**
	 * @param aberturaCaixaBO the aberturaCaixaBO to set
	 */
	public void setAberturaCaixaBO(AberturaCaixaBO<AberturaCaixa> aberturaCaixaBO) {
		this.aberturaCaixaBO = aberturaCaixaBO;
	}

}
