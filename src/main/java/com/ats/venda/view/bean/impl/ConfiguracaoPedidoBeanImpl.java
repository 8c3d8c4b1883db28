/*
 * Backs the order and PDV (point-of-sale) configuration dialog, treating its pojo as a
 * PedidoConfiguration. Loading reads the PDV access-control record, converts its six user lists
 * into id-string lists held by parametrosPDVHelper, prepares the branch stock priority helper, and
 * copies the maximum discount into a text field. Confirming runs every validation rule, gathers
 * all errors into one message list, and throws a single ValidationException before the superclass
 * confirmation can run. Saving writes back the selected users, the stock priority and the parsed
 * discount, then delegates to the superclass. carregaPojo must run before salvaPojo, because
 * saving reads the helper lists and the text field that loading filled.
 */
package com.ats.venda.view.bean.impl;

import com.ats.basico.model.pojo.itemestoque.PrioridadeEstoqueFilial;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoReferenciaGradeItemEstoque;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.model.pojo.enumeration.TipoConfirmacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.ConfiguracaoFacade;
import com.ats.framework.facade.acesso.ControleAcessoPDVFacade;
import com.ats.framework.model.pojo.acesso.ControleAcessoPDV;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcionalUsuario;
import com.ats.framework.service.config.enumeration.PermiteBloqueiaAvisaPedeSenha;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.ConfiguracaoDialogoBean;
import com.ats.venda.model.facade.PrioridadeEstoqueFilialFacade;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.view.bean.ConfiguracaoPedidoBean;
import com.ats.venda.view.helper.PrioridadeEstoqueFilialHelper;
import com.ats.venda.view.helper.impl.ParametrosPDVHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every cast of getPojo() or the loaded pojo to PedidoConfiguration assumes Pojo is that type at
 * runtime; any other pojo makes these methods fail with ClassCastException.
 */
public class ConfiguracaoPedidoBeanImpl<Pojo extends Serializable, Facade extends ConfiguracaoFacade<Pojo>>
		extends ConfiguracaoDialogoBean<Pojo, ConfiguracaoFacade<Pojo>> implements ConfiguracaoPedidoBean {

	private static final long serialVersionUID = -58368374655870870L;
	/**
	 * Reached only through its getter and setter; the load and save paths each fetch their own
	 * instance from controleAcessoFacade instead.
	 */
	private ControleAcessoPDV controleAcessoPDV;
	private ControleAcessoPDVFacade<ControleAcessoPDV> controleAcessoFacade;
	/**
	 * Carries the user lists between load and save: carregaPojo fills them with id strings, and
	 * carregaControleAcessoPDV reads back the users selected on screen.
	 */
	private ParametrosPDVHelper parametrosPDVHelper;
	private PrioridadeEstoqueFilialHelper<PrioridadeEstoqueFilial> prioridadeEstoqueFilialHelper;
	private PrioridadeEstoqueFilialFacade<PrioridadeEstoqueFilial> prioridadeEstoqueFilialFacade;
	/**
	 * Text form of the maximum financial discount bound to the screen, written with a comma as
	 * decimal mark; salvaPojo parses it back into the Double on the pojo.
	 */
	private String percMaxDescFinPDV;
	/**
	 * Its default operation's informarContaCaixa mode (NUNCA, SEMPRE, PEDE_CONFIRMACAO) decides
	 * whether the four document conta caixa fields are cleared on load, required on confirm, or
	 * reported as blank to the screen.
	 */
	private ParametroContasReceber parametroContasReceber;
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	protected Pojo carregaPojo() {
		// A fresh record is read from the facade on every load, so edits from a previous opening
		// of the dialog are not carried over.
		ControleAcessoPDV controle = getControleAcessoFacade().retornaParametroControleAcesso();

		/* Iniciando variaveis */
		if (controle.getUsuariosRentabilidade() != null) {
			controle.getUsuariosRentabilidade().iterator();
		} else {
			// Each null user list is replaced with an empty ArrayList, so the lists on this
			// instance are never null when handed to carregaListaUsuarios below.
			controle.setUsuariosRentabilidade(new ArrayList<Usuario>());
		}

		if (controle.getUsuariosGravar() != null) {
			controle.getUsuariosGravar().iterator();
		} else {
			controle.setUsuariosGravar(new ArrayList<Usuario>());
		}

		if (controle.getUsuariosFinalizar() != null) {
			controle.getUsuariosFinalizar().iterator();
		} else {
			controle.setUsuariosFinalizar(new ArrayList<Usuario>());
		}

		if (controle.getUsuariosFaturarRapidamente() != null) {
			controle.getUsuariosFaturarRapidamente().iterator();
		} else {
			controle.setUsuariosFaturarRapidamente(new ArrayList<Usuario>());
		}

		if (controle.getUsuariosEmitirNota() != null) {
			controle.getUsuariosEmitirNota().iterator();
		} else {
			controle.setUsuariosEmitirNota(new ArrayList<Usuario>());
		}

		if (controle.getUsuariosAcessoEstoqueOutrasFiliais() != null) {
			controle.getUsuariosAcessoEstoqueOutrasFiliais().iterator();
		} else {
			controle.setUsuariosAcessoEstoqueOutrasFiliais(new ArrayList<Usuario>());
		}
		/* Preparando para exibicao */

		getParametrosPDVHelper().setListaUsuariosRentabilidade(carregaListaUsuarios(controle.getUsuariosRentabilidade()));
		// Each list becomes the users' ids as strings; for example users with ids 3 and 7 give
		// ["3", "7"], and an empty list gives an empty result.
		getParametrosPDVHelper().setListaUsuariosGravar(carregaListaUsuarios(controle.getUsuariosGravar()));
		getParametrosPDVHelper().setListaUsuariosFinalizar(carregaListaUsuarios(controle.getUsuariosFinalizar()));
		getParametrosPDVHelper().setListaUsuariosFaturarRapidamente(carregaListaUsuarios(controle.getUsuariosFaturarRapidamente()));
		getParametrosPDVHelper().setListaUsuariosEmitirNota(carregaListaUsuarios(controle.getUsuariosEmitirNota()));
		getParametrosPDVHelper().setListaUsuariosAcessoEstoqueOutrasFiliais(carregaListaUsuarios(controle.getUsuariosAcessoEstoqueOutrasFiliais()));
		// Runs before the superclass loads the pojo, so the stock priority data is ready for
		// display along with the other parameters.
		getPrioridadeEstoqueFilialHelper().processaParaExibicao();

		Pojo pojo = super.carregaPojo();
		// Copies the stored Double into percMaxDescFinPDV; when the pojo has no value the text
		// field is cleared.
		trataPercentualMaxDesconto((PedidoConfiguration) pojo);

		// When the default receivable operation never asks for a conta caixa, the four document
		// accounts are cleared on the loaded pojo, so the form shows them empty and they remain
		// null on the pojo later passed to salvaPojo.
		if (getParametroContasReceber().getOperacaoDefault() != null && getParametroContasReceber().getOperacaoDefault().getInformarContaCaixa() == TipoConfirmacao.NUNCA) {
			((PedidoConfiguration)pojo).getFinanceiro().setContaCaixaDocReceber(null);
			((PedidoConfiguration)pojo).getFinanceiro().setContaCaixaDocCartao(null);
			((PedidoConfiguration)pojo).getFinanceiro().setContaCaixaDocConvenio(null);
			((PedidoConfiguration)pojo).getFinanceiro().setContaCaixaDocFinanceira(null);
		} 

		return pojo;
	}

	@Override
	protected String executaConfirmacao() {
		
		// A new list per confirmation, so messages from an earlier failed attempt never pile up.
		ListaMensagens msg = new ListaMensagens();
		
		/* Validando a configuracao dos parametros do PDV */
		validaParametrosPDV((PedidoConfiguration) getPojo(), msg);
		
		// Reached only when validaParametrosPDV added no error; otherwise its ValidationException
		// leaves this method before the superclass confirmation.
		return super.executaConfirmacao();
	}

	/**
	 * Appends every broken rule to msg and throws once at the end, so the user sees all problems
	 * together; a null pedidoConf skips every check and, with an empty msg, does not throw.
	 */
	private void validaParametrosPDV(PedidoConfiguration pedidoConf, ListaMensagens msg) {
		if (pedidoConf != null) {

			/* Parametro - vendedor */
			if (pedidoConf.getVendedorCliente().getPedirVendedorAoEntrar().equals(NuncaSempreOpcionalUsuario.NUNCA)
					&& pedidoConf.getVendedorCliente().getVendedorAvulso() == null) {
				// Vendor prompt set to NUNCA means no vendor is asked at entry, so a fallback
				// vendedor avulso must be configured.
				msg.adicionarErro("O parâmetro ''Vendedor'' está configurado como ''Informar vendedor avulso'', " + "nesta situação é obrigatório informar o vendedor avulso.");
			}

			/* Parâmetro - cliente */
			if (!pedidoConf.getVendedorCliente().getInformaCliente() && pedidoConf.getVendedorCliente().getClienteAvulso() == null) {
				// Not asking for the customer means the cliente avulso is the only customer
				// source, so it becomes mandatory.
				msg.adicionarErro("O parâmetro ''Informar cliente'' está configurado como ''Não'', nesta situação é" + " obrigatório informar o cliente avulso.");
			}

			/* Parâmetro - subcaixa */
			if (pedidoConf.getFinanceiro().getGeraCaixaVenda() && pedidoConf.getFinanceiro().getSubCaixaVenda() == null) {
				// Generating a cash entry for the sale needs a target subcaixa.
				msg.adicionarErro("O parâmetro ''Gerar caixa com o total da venda'' está configurado como ''Sim'', " + "nesta situação é obrigatório informar uma ''Subcaixa''.");
			}

			// In SEMPRE mode every one of the four document accounts (receber, convênio, cartão,
			// financeira) must be filled, with one error per missing account.
			if (getParametroContasReceber().getOperacaoDefault() != null && getParametroContasReceber().getOperacaoDefault().getInformarContaCaixa() == TipoConfirmacao.SEMPRE) {
				if (pedidoConf.getFinanceiro().getContaCaixaDocReceber() == null) {
					msg.adicionarErro("O parâmetro \"Conta caixa\" para geração de documentos a receber da forma de pagamento receber"
							+ ", da aba faturamento, é de preenchimento obrigatório. OBS.: Este parâmetro é de preenchimento obrigatório"
							+ " porque a operação definida na \"Configuração de documentos a receber/pagar\" está configurada para sempre informar conta caixa.");
				}
				if (pedidoConf.getFinanceiro().getContaCaixaDocConvenio() == null) {
					msg.adicionarErro("O parâmetro \"Conta caixa\" para geração de documentos a receber da forma de pagamento convênio"
							+ ", da aba faturamento, é de preenchimento obrigatório. OBS.: Este parâmetro é de preenchimento obrigatório"
							+ " porque a operação definida na \"Configuração de documentos a receber/pagar\" está configurada para sempre informar conta caixa.");
				}
				if (pedidoConf.getFinanceiro().getContaCaixaDocCartao() == null) {
					msg.adicionarErro("O parâmetro \"Conta caixa\" para geração de documentos a receber da forma de pagamento cartão"
							+ ", da aba faturamento, é de preenchimento obrigatório. OBS.: Este parâmetro é de preenchimento obrigatório"
							+ " porque a operação definida na \"Configuração de documentos a receber/pagar\" está configurada para sempre informar conta caixa.");
				}
				if (pedidoConf.getFinanceiro().getContaCaixaDocFinanceira() == null) {
					msg.adicionarErro("O parâmetro \"Conta caixa\" para geração de documentos a receber da forma de pagamento financeira"
							+ ", da aba faturamento, é de preenchimento obrigatório. OBS.: Este parâmetro é de preenchimento obrigatório"
							+ " porque a operação definida na \"Configuração de documentos a receber/pagar\" está configurada para sempre informar conta caixa.");
				}
			}

			// Adds its errors to the same msg, so they are thrown together with the errors above.
			validaParamCx(pedidoConf, msg);

		}

		// The single throw point for both validaParametrosPDV and validaParamCx.
		if (msg.contemMensagens()) {
			throw new ValidationException(msg);
		}

	}

	/**
	 * possuiContaCx is always evaluated, so per-payment account errors are added even when neither
	 * rule below needs a conta caixa; geraCaixaVenda takes precedence, and utFechCaixa is only
	 * checked when it is false.
	 */
	private void validaParamCx(PedidoConfiguration pedidoConf, ListaMensagens msg) {

		/* Validando se ao menos uma forma de pagamento possui conta caixa */
		Boolean possuiContaCx = possuiContaCx(pedidoConf, msg);

		if (pedidoConf.getFinanceiro().getGeraCaixaVenda()) {
			if (!possuiContaCx) {
				msg.adicionarErro("O parâmetro ''Gerar movimento de caixa para as vendas'' está configurado como ''Sim'', " +
						"nesta situação é obrigatório informar no mínimo uma ''Conta caixa''.");
			}
		} else {
			if (pedidoConf.getFinanceiro().getUtFechCaixa() && !possuiContaCx) {
				msg.adicionarErro("O parâmetro ''Utiliza fechamento de caixa'' está configurado como ''Sim'', " +
						"nesta situação é obrigatório informar no mínimo uma ''Conta caixa''.");	
			}
		}

	}

	/**
	 * Threads one flag through ten payment forms in turn; it becomes true at the first form that
	 * has cash generation on and an account filled, and stays true for the remaining calls.
	 * Example: vista on with an account gives true, and a later cartão on without an account adds
	 * an error but keeps true.
	 */
	private Boolean possuiContaCx(PedidoConfiguration pedidoConf, ListaMensagens msg){
		boolean possuiContaCx = false;

		possuiContaCx = validaContaCx(pedidoConf.getFinanceiro().getGeraCxTodaVen(),
				pedidoConf.getFinanceiro().getContaCaixaVenda(), msg, possuiContaCx, "Para todas as vendas");

		possuiContaCx = validaContaCx(pedidoConf.getFinanceiro().getGeraCaixaVista(),
				pedidoConf.getFinanceiro().getContaCaixaVista(), msg, possuiContaCx, "Parte em dinheiro");

		possuiContaCx = validaContaCx(pedidoConf.getFinanceiro().getGeraCaixaCartao(),
				pedidoConf.getFinanceiro().getContaCaixaCartao(), msg, possuiContaCx, "Parte cartão");

		possuiContaCx = validaContaCx(pedidoConf.getFinanceiro().getGeraCaixaCheques(),
				pedidoConf.getFinanceiro().getContaCaixaCheques(), msg, possuiContaCx, "Parte em cheque");

		possuiContaCx = validaContaCx(pedidoConf.getFinanceiro().getGeraCaixaReceber(),
				pedidoConf.getFinanceiro().getContaCaixaReceber(), msg, possuiContaCx, "Parte à receber");

		possuiContaCx = validaContaCx(pedidoConf.getFinanceiro().getGeraCaixaCredito(),
				pedidoConf.getFinanceiro().getContaCaixaCredito(), msg, possuiContaCx, "Parte em crédito aproveitado");

		possuiContaCx = validaContaCx(pedidoConf.getFinanceiro().getGeraCaixaConvenio(),
				pedidoConf.getFinanceiro().getContaCaixaConvenio(), msg, possuiContaCx, "Parte em convênio");

		possuiContaCx = validaContaCx(pedidoConf.getFinanceiro().getGeraCaixaDeposito(),
				pedidoConf.getFinanceiro().getContaCaixaDeposito(), msg, possuiContaCx, "Parte em depósito");

		possuiContaCx = validaContaCx(pedidoConf.getFinanceiro().getGeraCaixaFinancia(),
				pedidoConf.getFinanceiro().getContaCaixaFinancia(), msg, possuiContaCx, "Parte financiada");

		possuiContaCx = validaContaCx(pedidoConf.getFinanceiro().getGeraCaixaTroca(),
				pedidoConf.getFinanceiro().getContaCaixaTroca(), msg, possuiContaCx, "Parte em troca");
		return possuiContaCx;
	}

	/**
	 * Returns possuiContaCx OR (geraCaixa is true AND contaCx is not null); a null or false
	 * geraCaixa leaves the flag unchanged and adds no message.
	 */
	private boolean validaContaCx(Boolean geraCaixa, ContaCaixa contaCx, ListaMensagens msg, boolean possuiContaCx, String formaPagamento) {
		if(geraCaixa != null && geraCaixa) {
			if(contaCx != null) {
				// A debit account adds an error but still counts as present, so the "at least one
				// conta caixa" rule is satisfied while this error blocks confirmation.
				if(contaCx.getDebitoCredito().equals(ContaCaixa.DEBCRED_DEBITO)) {
					msg.adicionarErro("A conta caixa informada deve ser uma conta de crédito.");	
				} 
				if(!possuiContaCx) {
					return true;
				}
			} else {
				// formaPagamento only labels the message, naming which payment part lacks its
				// account.
				msg.adicionarErro("Conta caixa não informada '' "+formaPagamento+"''");
				return possuiContaCx;
			}
		}
		return possuiContaCx;
	}

	/**
	 * Clears solicitaSegundoCliente only when informaCliente is explicitly false; null or true
	 * leave the second-customer setting untouched.
	 */
	@Override
	public void validaClienteSecundario() {

		/* Se o usuario não quizer informar o cliente no inicio do pedido não faz sentido forcar a informacao de um 2º cliente */
		Boolean informaVendedor = ((PedidoConfiguration)getPojo()).getVendedorCliente().getInformaCliente();
		
		if(informaVendedor != null && !informaVendedor) {
			((PedidoConfiguration)getPojo()).getVendedorCliente().setSolicitaSegundoCliente(false);   
		}
	}

	@Override
	protected void salvaPojo(Pojo pojo) {
		// Order of writes: access-control users, then stock priority, then the discount, then the
		// superclass save. A parse failure below therefore happens after the first two writes have
		// already been issued.
		getControleAcessoFacade().salvaControleAcesso(carregaControleAcessoPDV());
		getPrioridadeEstoqueFilialFacade().salva(getPrioridadeEstoqueFilialHelper().retornaPrioridadeEstoque());
		
		Double doublePercMaxDesc = null;
		
		// Blank text stores null; " 12,5 " becomes "12.5" and then 12.5. Text that is not a number
		// after the swap makes Double.parseDouble throw NumberFormatException.
		if(!NullUtil.isEmpty(getPercMaxDescFinPDV())) {
			String percMaxDesc = trocaPontoPorVirgula(getPercMaxDescFinPDV());
			doublePercMaxDesc = Double.parseDouble(percMaxDesc);
		}
		
		((PedidoConfiguration)getPojo()).getFinanceiro().setPercMaxDescFinPDV(doublePercMaxDesc);
		
		super.salvaPojo(pojo);
	}

	/**
	 * Rebuilds a freshly read access-control record so that each of its six user lists holds what
	 * is now selected in parametrosPDVHelper.
	 */
	private ControleAcessoPDV carregaControleAcessoPDV() {
		ControleAcessoPDV controleAcesso = getControleAcessoFacade().retornaParametroControleAcesso();

		/* Carregando na variavel apenas os objs com is_selected = true */
		List<Usuario> listaUsuariosSelecionadosRentabilidade = getParametrosPDVHelper().retornaListaUsuariosSelecionados(
				getParametrosPDVHelper().getListaUsuariosRentabilidade());

		List<Usuario> listaUsuariosSelecionadosGravar = getParametrosPDVHelper().retornaListaUsuariosSelecionados(
				getParametrosPDVHelper().getListaUsuariosGravar());

		List<Usuario> listaUsuariosSelecionadosFinalizar = getParametrosPDVHelper().retornaListaUsuariosSelecionados(
				getParametrosPDVHelper().getListaUsuariosFinalizar());

		List<Usuario> listaUsuariosSelecionadosFaturarRapidamente = getParametrosPDVHelper().retornaListaUsuariosSelecionados(
				getParametrosPDVHelper().getListaUsuariosFaturarRapidamente());

		List<Usuario> listaUsuariosSelecionadosEmitirNota = getParametrosPDVHelper().retornaListaUsuariosSelecionados(
				getParametrosPDVHelper().getListaUsuariosEmitirNota());
		
		List<Usuario> listaUsuariosSelecionadosAbaEstoqueOutrasFiliais = getParametrosPDVHelper().retornaListaUsuariosSelecionados(
				getParametrosPDVHelper().getListaUsuariosAcessoEstoqueOutrasFiliais());

		/* Carregando o array que irá na entidade */
		if (NullUtil.isEmpty(controleAcesso.getUsuariosRentabilidade())) {
			// Stored list null or empty: a new list is created only when something is selected;
			// with nothing selected it is left as it was (null or empty).
			if (!NullUtil.isEmpty(listaUsuariosSelecionadosRentabilidade)) {
				controleAcesso.setUsuariosRentabilidade(new ArrayList<Usuario>());
				for (Usuario user : listaUsuariosSelecionadosRentabilidade) {
					controleAcesso.getUsuariosRentabilidade().add(user);
				}
			}
		} else {
			// Stored list has users: it is cleared and refilled in place, so the same collection
			// instance on the record is kept; with no selection it ends up empty.
			if (!NullUtil.isEmpty(listaUsuariosSelecionadosRentabilidade)) {
				controleAcesso.getUsuariosRentabilidade().clear();
				controleAcesso.getUsuariosRentabilidade().addAll(listaUsuariosSelecionadosRentabilidade);
			} else {
				controleAcesso.getUsuariosRentabilidade().clear();
			}
		}

		if (NullUtil.isEmpty(controleAcesso.getUsuariosGravar())) {
			if (!NullUtil.isEmpty(listaUsuariosSelecionadosGravar)) {
				controleAcesso.setUsuariosGravar(new ArrayList<Usuario>());
				for (Usuario user : listaUsuariosSelecionadosGravar) {
					controleAcesso.getUsuariosGravar().add(user);
				}
			}
		} else {
			if (!NullUtil.isEmpty(listaUsuariosSelecionadosGravar)) {
				controleAcesso.getUsuariosGravar().clear();
				controleAcesso.getUsuariosGravar().addAll(listaUsuariosSelecionadosGravar);
			} else {
				controleAcesso.getUsuariosGravar().clear();
			}
		}

		if (NullUtil.isEmpty(controleAcesso.getUsuariosFinalizar())) {
			if (!NullUtil.isEmpty(listaUsuariosSelecionadosFinalizar)) {
				controleAcesso.setUsuariosFinalizar(new ArrayList<Usuario>());
				for (Usuario user : listaUsuariosSelecionadosFinalizar) {
					controleAcesso.getUsuariosFinalizar().add(user);
				}
			}
		} else {
			if (!NullUtil.isEmpty(listaUsuariosSelecionadosFinalizar)) {
				controleAcesso.getUsuariosFinalizar().clear();
				controleAcesso.getUsuariosFinalizar().addAll(listaUsuariosSelecionadosFinalizar);
			} else {
				controleAcesso.getUsuariosFinalizar().clear();
			}
		}

		if (NullUtil.isEmpty(controleAcesso.getUsuariosFaturarRapidamente())) {
			if (!NullUtil.isEmpty(listaUsuariosSelecionadosFaturarRapidamente)) {
				controleAcesso.setUsuariosFaturarRapidamente(new ArrayList<Usuario>());
				for (Usuario user : listaUsuariosSelecionadosFaturarRapidamente) {
					controleAcesso.getUsuariosFaturarRapidamente().add(user);
				}
			}
		} else {
			if (!NullUtil.isEmpty(listaUsuariosSelecionadosFaturarRapidamente)) {
				controleAcesso.getUsuariosFaturarRapidamente().clear();
				controleAcesso.getUsuariosFaturarRapidamente().addAll(listaUsuariosSelecionadosFaturarRapidamente);
			} else {
				controleAcesso.getUsuariosFaturarRapidamente().clear();
			}
		}

		if (NullUtil.isEmpty(controleAcesso.getUsuariosEmitirNota())) {
			if (!NullUtil.isEmpty(listaUsuariosSelecionadosEmitirNota)) {
				controleAcesso.setUsuariosEmitirNota(new ArrayList<Usuario>());
				for (Usuario user : listaUsuariosSelecionadosEmitirNota) {
					controleAcesso.getUsuariosEmitirNota().add(user);
				}
			}
		} else {
			if (!NullUtil.isEmpty(listaUsuariosSelecionadosEmitirNota)) {
				controleAcesso.getUsuariosEmitirNota().clear();
				controleAcesso.getUsuariosEmitirNota().addAll(listaUsuariosSelecionadosEmitirNota);
			} else {
				controleAcesso.getUsuariosEmitirNota().clear();
			}
		}
		// Same rules applied to users allowed to see stock of other branches.
		if (NullUtil.isEmpty(controleAcesso.getUsuariosAcessoEstoqueOutrasFiliais())) {
			if (!NullUtil.isEmpty(listaUsuariosSelecionadosAbaEstoqueOutrasFiliais)) {
				controleAcesso.setUsuariosAcessoEstoqueOutrasFiliais(new ArrayList<Usuario>());
				for (Usuario user : listaUsuariosSelecionadosAbaEstoqueOutrasFiliais) {
					controleAcesso.getUsuariosAcessoEstoqueOutrasFiliais().add(user);
				}
			}
		} else {
			if (!NullUtil.isEmpty(listaUsuariosSelecionadosAbaEstoqueOutrasFiliais)) {
				controleAcesso.getUsuariosAcessoEstoqueOutrasFiliais().clear();
				controleAcesso.getUsuariosAcessoEstoqueOutrasFiliais().addAll(listaUsuariosSelecionadosAbaEstoqueOutrasFiliais);
			} else {
				controleAcesso.getUsuariosAcessoEstoqueOutrasFiliais().clear();
			}
		}

		return controleAcesso;

	}

	/** transforma a lista de <strong>Usuário</strong> em lista de <strong>String</strong> */
	private List<String> carregaListaUsuarios(List<Usuario> usuarios) {

		// Null or empty input gives a new empty list; otherwise ids are turned into strings, e.g.
		// an id of 42 becomes "42". Callers can always modify the result.
		if (NullUtil.isEmpty(usuarios)) {
			return new ArrayList<String>();
		} else {
			List<String> listaUsuarios = new ArrayList<String>();

			for (Usuario user : usuarios) {
				listaUsuarios.add(user.getId().toString());
			}

			return listaUsuarios;
		}
	}
	
	/**
	 * Converts through Double.toString, so 12.5 shows as "12,5" and 10 shows as "10,0".
	 */
	private void trataPercentualMaxDesconto(PedidoConfiguration pojo) {
		Double percMaxDescFinPDV = pojo.getFinanceiro().getPercMaxDescFinPDV();
		
		if(percMaxDescFinPDV != null) {
			setPercMaxDescFinPDV(trocaVirgulaPorPonto(percMaxDescFinPDV.toString()));
		} else {
			setPercMaxDescFinPDV(null);
		}
	}
	
	/**
	 * When the helper reports other branches' stock is used, item stock validation is forced to
	 * BLOQUEIA and undelivered products are reserved before branch priorities are prepared. The
	 * flag is unboxed, so the helper must return a non-null value.
	 */
	public void verificaParametroUtilizaEstoqueOutrafilial() {
		Boolean utiliza = getPrioridadeEstoqueFilialHelper().getUtilizaEstoqueOutrasFiliais();
		
		if(utiliza) {
			((PedidoConfiguration)getPojo()).getProdutoEstoque().setValidaEstoqueItens(PermiteBloqueiaAvisaPedeSenha.BLOQUEIA);
			((PedidoConfiguration)getPojo()).getProdutoEstoque().setReservaProdutoNaoEntregue(true);
			getPrioridadeEstoqueFilialHelper().preparaDadosPrioridadeFilial();
		}
	}

	public Boolean getQuandoItemNaoPossuiEstoqueEnabled() {
		// The related field is enabled only while other branches' stock is in use, mirroring the
		// helper flag.
		return getPrioridadeEstoqueFilialHelper().getUtilizaEstoqueOutrasFiliais();
	}
	
	/**
	 * True when there is no default operation or its mode is NUNCA, the same condition under which
	 * carregaPojo clears the four document accounts.
	 */
	public Boolean getOperacaoDocReceberNuncaUsaContaCaixa() {
		if(getParametroContasReceber().getOperacaoDefault() != null && getParametroContasReceber().getOperacaoDefault().getInformarContaCaixa() != TipoConfirmacao.NUNCA) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * True only in PEDE_CONFIRMACAO mode with at least one of the four document accounts empty;
	 * any other mode, or all four filled, gives false.
	 */
	public Boolean getPedeConfirmacaoContaCaixaEmBranco() {
		if((getParametroContasReceber().getOperacaoDefault() != null) && 
				(getParametroContasReceber().getOperacaoDefault().getInformarContaCaixa() == TipoConfirmacao.PEDE_CONFIRMACAO) &&
				(((PedidoConfiguration)getPojo()).getFinanceiro().getContaCaixaDocReceber() == null ||
				( ((PedidoConfiguration)getPojo()).getFinanceiro().getContaCaixaDocCartao() == null) ||
				((PedidoConfiguration)getPojo()).getFinanceiro().getContaCaixaDocConvenio() == null ||
				((PedidoConfiguration)getPojo()).getFinanceiro().getContaCaixaDocFinanceira() == null)) {
			return true;
		} else {
			return false;
		}
	}
	
	
	public Boolean habilitaCamposRefGrade() {
		TipoReferenciaGradeItemEstoque tipoRef = ((PedidoConfiguration) getPojo()).getProdutoEstoque().getTipoReferenciaGradeCodigoBarras();

		// A null reference type gives false; only GRADE_FAZ_PARTE_CODIGO_BARRAS enables the grade
		// reference fields.
		if(tipoRef != null && tipoRef.equals(TipoReferenciaGradeItemEstoque.GRADE_FAZ_PARTE_CODIGO_BARRAS)) {
			return true;
		} else {
			return false;
		}
	}

	public ControleAcessoPDV getControleAcessoPDV() {
		return controleAcessoPDV;
	}

	public void setControleAcessoPDV(ControleAcessoPDV controleAcessoPDV) {
		this.controleAcessoPDV = controleAcessoPDV;
	}

	/**
	 * An injection left unset surfaces here as a ConfigurationException with a message, rather
	 * than a NullPointerException deeper in load or save.
	 */
	public ControleAcessoPDVFacade<ControleAcessoPDV> getControleAcessoFacade() {
		if (controleAcessoFacade == null) {
			throw new ConfigurationException("Controle de acesso PDV não injetado");
		}
		return controleAcessoFacade;
	}

	public void setControleAcessoFacade(ControleAcessoPDVFacade<ControleAcessoPDV> controleAcessoFacade) {
		this.controleAcessoFacade = controleAcessoFacade;
	}

	public ParametrosPDVHelper getParametrosPDVHelper() {
		if (parametrosPDVHelper == null) {
			throw new ConfigurationException("Helper parÂmetros não injetado");
		}
		return parametrosPDVHelper;
	}

	public void setParametrosPDVHelper(ParametrosPDVHelper parametrosPDVHelper) {
		this.parametrosPDVHelper = parametrosPDVHelper;
	}

	public PrioridadeEstoqueFilialHelper<PrioridadeEstoqueFilial> getPrioridadeEstoqueFilialHelper() {
		return prioridadeEstoqueFilialHelper;
	}

	public void setPrioridadeEstoqueFilialHelper(PrioridadeEstoqueFilialHelper<PrioridadeEstoqueFilial> prioridadeEstoqueFilialHelper) {
		this.prioridadeEstoqueFilialHelper = prioridadeEstoqueFilialHelper;
	}

	public PrioridadeEstoqueFilialFacade<PrioridadeEstoqueFilial> getPrioridadeEstoqueFilialFacade() {
		if(prioridadeEstoqueFilialFacade == null) {
			throw new ConfigurationException("Fachada de prioridade estoque não configurada corretamente.");
		}
		return prioridadeEstoqueFilialFacade;
	}

	public void setPrioridadeEstoqueFilialFacade(PrioridadeEstoqueFilialFacade<PrioridadeEstoqueFilial> prioridadeEstoqueFilialFacade) {
		this.prioridadeEstoqueFilialFacade = prioridadeEstoqueFilialFacade;
	}

	public String getPercMaxDescFinPDV() {
		return percMaxDescFinPDV;
	}

	public void setPercMaxDescFinPDV(String percMaxDescFinPDV) {
		this.percMaxDescFinPDV = percMaxDescFinPDV;
	}
	
	public String trocaVirgulaPorPonto(String percMaxDesconto) {
		// Replaces "." with ","; " 12.5 " gives "12,5", and null or empty gives null.
		return NullUtil.isEmpty(percMaxDesconto) ? null : percMaxDesconto.trim().replace(".", ",");
	}
	
	public String trocaPontoPorVirgula(String percMaxDesconto) {
		// Replaces "," with "."; " 12,5 " gives "12.5", a form Double.parseDouble accepts; null or
		// empty gives null.
		return NullUtil.isEmpty(percMaxDesconto) ? null : percMaxDesconto.trim().replace(",", ".");
	}

	public ParametroContasReceber getParametroContasReceber() {
		// Read on load, on confirm and by the screen getters above, so it must be injected before
		// the dialog opens.
		if(parametroContasReceber == null) {
			throw new ConfigurationException("Bean parâmetros de contas a receber não configurado corretamente.");
		}
		return parametroContasReceber;
	}

	public void setParametroContasReceber(ParametroContasReceber parametroContasReceber) {
		this.parametroContasReceber = parametroContasReceber;
	}
}
