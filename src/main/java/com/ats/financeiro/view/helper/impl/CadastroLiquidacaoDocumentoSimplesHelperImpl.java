/*
 * Drives the form that settles one financial document, checking and assembling the payment data
 * before it is saved. When the form is shown, processaParaExibicao resets the cheque, the bank
 * fields and the editable original value, but only for a new entry with no pending errors. When it
 * is saved, processaParaGravacao gathers every error for the chosen payment form (bank, cash,
 * cheque, card, credit) and reports them through ValidationUtil. It then reshapes the
 * FormaLiquidacao so it holds only the cheque, credits and financing that apply, and swaps in the
 * document copy edited by the discount popup. The cheque and the discount document are kept in
 * fields that persist between these calls. The collaborating helpers are injected through setters;
 * their getters throw ConfigurationException when one is missing and bind it to the current bean.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.banco.model.pojo.Cheque;
import com.ats.banco.model.pojo.ChequeEmitido;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.view.helper.SelecaoContaBancariaHelper;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.pojo.DescontoDocumento;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.financeiro.model.pojo.LiquidacaoCredito;
import com.ats.financeiro.model.pojo.auxiliar.LiquidacaoDocumentoSimples;
import com.ats.financeiro.view.helper.CadastroLiquidacaoDocumentoSimplesHelper;
import com.ats.financeiro.view.helper.DescontoDocumentoPopupHelper;
import com.ats.financeiro.view.helper.MovimentoFinanciamentoHelper;
import com.ats.financeiro.view.helper.SelecaoCreditoHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

/**
 * Generic over the dialog bean and a LiquidacaoDocumentoSimples pojo. Every pojo access casts to
 * LiquidacaoDocumentoSimples, so most methods require getPojo() to be non-null.
 */
public class CadastroLiquidacaoDocumentoSimplesHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends LiquidacaoDocumentoSimples> extends
	AbstractFormHelper<Bean, Pojo> implements CadastroLiquidacaoDocumentoSimplesHelper<Bean, Pojo>, LimpavelHelper{
		
	/**
	 * Holds the bank, agency and account, which are required at save time only when the payment
	 * form integrates with the bank.
	 */
	private SelecaoContaBancariaHelper contaBancariaHelper;
	
	/**
	 * Manages credit selection; processaParaExibicao and processaParaGravacao delegate to it, and
	 * limpa resets it.
	 */
	private SelecaoCreditoHelper<Bean, Pojo> selecaoCreditoHelper;
	
	/**
	 * Edits the card financing; its getter binds it to getFinanciamento() on every call.
	 */
	private MovimentoFinanciamentoHelper<Financiamento> financiamentoHelper;
	
	private DescontoDocumentoPopupHelper<Bean, Documento> outrosDescontosPopupHelper;
	
	/**
	 * Loads the document copy for the discount popup, detaches the pojo's document, and computes
	 * other discounts and net value when saving.
	 */
	private DocumentoBO<Documento> documentoBO;
	
	/**
	 * Prototype returned by criaCheque; its subtype, ChequeEmitido or ChequeRecebido, decides
	 * which cheque fields the validation asks for.
	 */
	private Cheque chequeDefault;
	
	/**
	 * Label used in the missing-person message; when it is empty, "Pessoa" is used instead.
	 */
	private String rotuloPessoa;
	
	private Documento documentoDesconto; //Usado para guardar os descontos e passá-los entre o popup e esta classe
	
	/**
	 * Working cheque shared by getCheque, the save-time validation and the cheque list written on
	 * save; a null value makes getCheque rebuild it.
	 */
	private Cheque cheque;
	
	/**
	 * Original value typed on the form; it starts from the document's value and is written back to
	 * a DocumentoPagar on save.
	 */
	private Double valorOriginalDocumento;
	
	@Override
	public void processaParaExibicao() {
		getSelecaoCreditoHelper().processaParaExibicao();
		
		// Only a new entry that has no errors is reset, so a form shown again after a failed save
		// keeps what the user typed.
		if (((StandardDialogoManutencaoBean<?, ?>)getBean()).getModo().equals("inclusao") && 
			NullUtil.isEmpty(((StandardDialogoManutencaoBean<?, ?>)getBean()).getErros())) {
			
			// limpaCheque swaps the configured default for a fresh empty instance of the same
			// subtype, so the shared default object is not filled in by the form.
			cheque = limpaCheque(criaCheque());
			
			//Parâmetros para não exibir dados na renderização
			//Limpa os helpers para que não seja necessário limpar o campo no form
			getContaBancariaHelper().setBanco(null);
			getContaBancariaHelper().setAgencia(null);
			getContaBancariaHelper().setConta(null);
			
			// A null original value on the document becomes 0.0, and so does a missing document.
			if (getPojo() != null && ((LiquidacaoDocumentoSimples)getPojo()).getDocumento() != null) {
				setValorOriginalDocumento(NullUtil.doubleNotNull(
					((LiquidacaoDocumentoSimples)getPojo()).getDocumento().getValorOriginal()));
			} else {
				setValorOriginalDocumento(0.0);
			}
		}
	}

	/**
	 * Returns a new empty ChequeRecebido or ChequeEmitido matching the argument; a cheque of any
	 * other type is returned unchanged.
	 */
	private Cheque limpaCheque(Cheque cheque) {
		if(cheque instanceof ChequeRecebido)
			cheque = new ChequeRecebido();
		else if(cheque instanceof ChequeEmitido)
			cheque = new ChequeEmitido();	
		
		return cheque;
	}
	
	/**
	 * Resets the credit selection to its start state: manual selection off, value zero and an
	 * empty manual list; the cheque and the bank fields start anew, as for a new entry shown.
	 */
	@Override
	public void limpa() {
		getSelecaoCreditoHelper().setUsaSelecaoManual(false);
		getSelecaoCreditoHelper().setValor(0D);
		getSelecaoCreditoHelper().setSelecaoManual(new ArrayList<>());
		cheque = limpaCheque(criaCheque());
		getContaBancariaHelper().setBanco(null);
		getContaBancariaHelper().setAgencia(null);
		getContaBancariaHelper().setConta(null);
	}
	
	@Override
	public void processaParaGravacao() {
		// All errors are collected first so the user sees every missing field at once instead of
		// one per save attempt.
		ListaMensagens msg = new ListaMensagens();
		
		if (((LiquidacaoDocumentoSimples)getPojo()).getDocumento() == null) {
			msg.adicionarErro("O preenchimento do campo \"Documento\" é obrigatório.");
		}
		
		if (getValorOriginalDocumento() == null) {
			msg.adicionarErro("O preenchimento do campo \"Valor do documento\" é obrigatório.");
		}
		
		if (((LiquidacaoDocumentoSimples)getPojo()).getDataPagamento() == null) {
			msg.adicionarErro("O preenchimento do campo \"Data de pagamento\" é obrigatório.");
		}
		
		if (((LiquidacaoDocumentoSimples)getPojo()).getValorPagamento() == null) {
			msg.adicionarErro("O preenchimento do campo \"Valor pago\" é obrigatório.");
		}
		
		// getFormaLiquidacao creates the object when it is absent, so only the payment form inside
		// it can be null here.
		if (getFormaLiquidacao().getFormaPagamento() == null) {
			msg.adicionarErro("O preenchimento do campo \"Forma de pagamento\" é obrigatório.");
		}
		
		// Fires only when both dates are present and the payment falls strictly before the
		// emission. For example, emission on the 10th and payment on the 9th is rejected, while
		// payment on the 10th passes.
		if (getPojo() != null && ((LiquidacaoDocumentoSimples)getPojo()).getDocumento() != null 
				&& ((LiquidacaoDocumentoSimples)getPojo()).getDataPagamento() != null
				&& ((LiquidacaoDocumentoSimples)getPojo()).getDocumento().getDataEmissao() != null
				&& ((LiquidacaoDocumentoSimples)getPojo()).getDataPagamento().before(
						((LiquidacaoDocumentoSimples)getPojo()).getDocumento().getDataEmissao())) {
			msg.adicionarErro("A data de pagamento deve ser superior a data de emissão.");
		}
		
		if (getFormaLiquidacao().getFormaPagamento() != null) {
			//Bancos
			if (NullUtil.booleanNotNull(getFormaLiquidacao().getFormaPagamento().getIntegraBanco())) {
				if (NullUtil.isEmpty(getContaBancariaHelper().getBanco())) {
					msg.adicionarErro("O preenchimento do campo \"Banco\" é obrigatório.");
				}
				
				if (NullUtil.isEmpty(getContaBancariaHelper().getAgencia())) {
					msg.adicionarErro("O preenchimento do campo \"Agência\" é obrigatório.");
				}
				
				if (getContaBancariaHelper().getConta() == null) {
					msg.adicionarErro("O preenchimento do campo \"Conta\" é obrigatório.");
				}
				
				// The bank document number is required when either the receiving or the paying
				// bank entry type is flagged as needing a document.
				if ((getFormaLiquidacao().getFormaPagamento() != null && getFormaLiquidacao().getFormaPagamento().getTipoLancamentoBancoReceber() != null &&
						NullUtil.booleanNotNull(getFormaLiquidacao().getFormaPagamento().getTipoLancamentoBancoReceber().getExigeDocumento())) ||
					(getFormaLiquidacao().getFormaPagamento() != null && getFormaLiquidacao().getFormaPagamento().getTipoLancamentoBancoPagar() != null &&
						NullUtil.booleanNotNull(getFormaLiquidacao().getFormaPagamento().getTipoLancamentoBancoPagar().getExigeDocumento()))) {
					
					if (NullUtil.isEmpty(getFormaLiquidacao().getDocumentoBancario())) {
						msg.adicionarErro("O preenchimento do campo \"Documento bancário\" é obrigatório.");
					}
				}
			}
			
			//Caixa
			if (NullUtil.booleanNotNull(getFormaLiquidacao().getFormaPagamento().getIntegraCaixa())) {
				// Cash-integrated payment forms need both a subcash and a cash account.
				if (getFormaLiquidacao().getSubCaixa() == null) {
					msg.adicionarErro("O preenchimento do campo \"Subcaixa\" é obrigatório.");
				}
				
				if (getFormaLiquidacao().getContaCaixaPagamento() == null) {
					msg.adicionarErro("O preenchimento do campo \"Conta caixa\" é obrigatório.");
				}
			}
			
			//Cheques
			if (NullUtil.booleanNotNull(getFormaLiquidacao().getFormaPagamento().getIntegraChPreDatado()) && getCheque() != null) {
				Cheque cheque = getCheque();
				
				// The two cheque subtypes ask for different fields: emitted cheques need bank and
				// agency, while received ones need bank code, bank name, agency code, drawee and
				// CPF/CNPJ.
				if (cheque instanceof ChequeEmitido && NullUtil.isEmpty(cheque.getBanco())) {
					msg.adicionarErro("O preenchimento do campo \"Banco\" é obrigatório."); 
				}
				
				if (cheque instanceof ChequeRecebido && NullUtil.isEmpty(cheque.getBanco())) {
					msg.adicionarErro("O preenchimento do campo \"Código do banco\" é obrigatório."); 
				}
				
				if (cheque instanceof ChequeRecebido && NullUtil.isEmpty(((ChequeRecebido)cheque).getNomeBanco())) {
					msg.adicionarErro("O preenchimento do campo \"Nome do banco\" é obrigatório."); 
				}
				
				if (cheque instanceof ChequeRecebido && NullUtil.isEmpty(cheque.getAgencia())) {
					msg.adicionarErro("O preenchimento do campo \"Código da agência\" é obrigatório."); 
				}
				
				if (cheque instanceof ChequeEmitido && NullUtil.isEmpty(((ChequeEmitido)cheque).getAgencia())) {
					msg.adicionarErro("O preenchimento do campo \"Agência\" é obrigatório."); 
				}
				
				if (NullUtil.isEmpty(cheque.getConta())) {
					msg.adicionarErro("O preenchimento do campo \"Conta\" é obrigatório."); 
				}
				
				// A null number or value counts as zero here, so a missing number or value is
				// reported through these greater-than-zero messages.
				if (NullUtil.integerNotNull(cheque.getNumeroCheque()) == 0) {
					msg.adicionarErro("O número do cheque precisa ser maior que zero."); 
				}
				
				if (NullUtil.doubleNotNull(cheque.getValorCheque()) == 0) {
					msg.adicionarErro("O valor do cheque precisa ser maior que zero."); 
				}
				
				if (cheque.getDataEntrada() == null) {
					msg.adicionarErro("O preenchimento do campo \"Data de entrada\" é obrigatório."); 
				}
				
				if (cheque.getDataEmissao() == null) {
					msg.adicionarErro("O preenchimento do campo \"Data de emissão\" é obrigatório."); 
				}
				
				if (cheque.getPessoa() == null) {
					// The person label comes from rotuloPessoa when set, otherwise "Pessoa".
					msg.adicionarErro("O preenchimento do campo \"" + (NullUtil.isEmpty(getRotuloPessoa()) ? "Pessoa" : getRotuloPessoa()) + "\" é obrigatório.");
				}
				
				if (cheque instanceof ChequeRecebido && NullUtil.isEmpty(((ChequeRecebido)cheque).getSacado())) {
					msg.adicionarErro("O preenchimento do campo \"Sacado\" é obrigatório."); 
				}
				
				if (cheque instanceof ChequeRecebido && NullUtil.isEmpty(((ChequeRecebido)cheque).getCpfCnpj())) {
					msg.adicionarErro("O preenchimento do campo \"CPF/CNPJ\" é obrigatório."); 
				}
				
				// The order rule is applied only when both dates exist, so a missing date yields
				// just its required-field message.
				if (cheque.getDataEntrada() != null && cheque.getDataEmissao() != null) {
					ValidationUtil.maiorIgualA(cheque.getDataEntrada(), cheque.getDataEmissao(), null, "Data de entrada ", "Data de emissão ", msg);
				}
			}
			
			//Cartão
			if (NullUtil.booleanNotNull(getFormaLiquidacao().getFormaPagamento().getIntegraCartaoFinanceira())) {
				// Card-integrated forms need a financing and a plan chosen for it.
				if (getFormaLiquidacao().getFinanciamento() == null) {
					msg.adicionarErro("O preenchimento do campo \"Cartão\" é obrigatório.");
				}
				
				if (getFormaLiquidacao().getFinanciamento() != null && getFormaLiquidacao().getFinanciamento().getPlano() == null) {
					msg.adicionarErro("O preenchimento do campo \"Plano\" é obrigatório.");
				}
				
				// A plan that generates cash movement is rejected on its own; the remaining plan
				// checks run only in the else branch.
				if (getFormaLiquidacao().getFinanciamento() != null && getFormaLiquidacao().getFinanciamento().getPlano() != null
						&& NullUtil.booleanNotNull(getFormaLiquidacao().getFinanciamento().getPlano().getGeraCaixa())) {
					msg.adicionarErro("O plano selecionado gera movimentação de caixa e na liquidação de documento isso não é permitido. Escolha outro plano.");
				
				} else {
					if (getFormaLiquidacao().getFinanciamento() != null && getFormaLiquidacao().getFinanciamento().getPlano() != null
							&& NullUtil.booleanNotNull(getFormaLiquidacao().getFinanciamento().getPlano().getAdmCartaoFinanceira().getTipoDocumento() == null)) {
						msg.adicionarErro("No cadastro da administradora de cartão selecionada não foi informado o campo tipo de documento. "
							+ "O preenchimento deste campo é obrigatório.");
					}
					
					// Financed value and paid value must match, with nulls taken as 0, using the
					// 0.005 tolerance passed to NumberUtil.igual. For example, 150.00 financed
					// against 150.00 paid passes, while 150.00 against 149.00 fails.
					if (getFormaLiquidacao().getFinanciamento() != null && !NumberUtil.igual(NullUtil.doubleNotNull(getFormaLiquidacao().getFinanciamento().getValorFinanciado()),
							NullUtil.doubleNotNull(((LiquidacaoDocumentoSimples)getPojo()).getValorPagamento()), 0.005D)) {
						msg.adicionarErro("O valor financiado deve ser igual ao valor pago.");
					}
				}
				
			} else {
				// getFinanciamento may have attached an empty financing while the form was
				// rendered; for non-card payment forms it is dropped here so it is not saved.
				getFormaLiquidacao().setFinanciamento(null);
			}
		}
		
		//Créditos
		if (getFormaLiquidacao().getFormaPagamento() != null && NullUtil.booleanNotNull(getFormaLiquidacao().getFormaPagamento().getIntegraCredito())) {
			// The credit total is compared with the paid value only when the user picked credits
			// by hand, using the same tolerance as the card check.
			if (NullUtil.booleanNotNull(selecaoCreditoHelper.getUsaSelecaoManual())) {
				if (!NumberUtil.igual(selecaoCreditoHelper.getTotalSelecaoManual().doubleValue(), 
						NullUtil.doubleNotNull(((LiquidacaoDocumentoSimples)getPojo()).getValorPagamento()), 0.005D)) {
					msg.adicionarErro("O valor do crédito deve ser igual ao valor pago.");
				}
			}			
		}
		
		// The collected messages are handed to ValidationUtil here, before any of the steps below
		// change the pojo for saving.
		ValidationUtil.trataMensagens(msg);
		
		if (NullUtil.booleanNotNull(getFormaLiquidacao().getFormaPagamento().getIntegraCredito())) {
			// Credit-integrated forms let the credit helper prepare its selection for saving.
			getSelecaoCreditoHelper().processaParaGravacao();
		}
		
		// The cheque list is rebuilt with only the working cheque, replacing whatever getCheque
		// first put there. It is set to null when the cheque is blank, so an untouched cheque form
		// stores no empty cheque.
		if (!isChequeEmBranco()) {
			getFormaLiquidacao().setCheques(new ArrayList<>());
			getFormaLiquidacao().getCheques().add(getCheque());
		} else {
			getFormaLiquidacao().setCheques(null);
		}
		
		if (!NullUtil.booleanNotNull(getFormaLiquidacao().getFormaPagamento().getIntegraCredito())) {
			// Credits are removed for payment forms that do not integrate credit.
			getFormaLiquidacao().setLiquidacoesCredito(null);
		}
		
		//Documento a pagar: aplica o valor original informado, zerando acréscimo e desconto
		if (((LiquidacaoDocumentoSimples)getPojo()).getDocumento() instanceof DocumentoPagar && !getValorOriginalDocumento().equals(((LiquidacaoDocumentoSimples)getPojo()).getDocumento().getValorOriginal())) {
			((LiquidacaoDocumentoSimples)getPojo()).getDocumento().setValorOriginal(getValorOriginalDocumento());
			((LiquidacaoDocumentoSimples)getPojo()).getDocumento().setValorAcrescimo(0D);
			((LiquidacaoDocumentoSimples)getPojo()).getDocumento().setValorDescontoDocto(0D);
			((LiquidacaoDocumentoSimples)getPojo()).getDocumento().setValorLiquidoDocumento(getValorOriginalDocumento());
		}
		
		//Descontos
		 if (getDocumentoDesconto() != null && getDocumentoDesconto().getId().equals(((LiquidacaoDocumentoSimples)getPojo()).getDocumento().getId())) {
			//Substitui o documento da liquidação pelo documentoDesconto
			getDocumentoBO().desanexa(((LiquidacaoDocumentoSimples)getPojo()).getDocumento());
			((LiquidacaoDocumentoSimples)getPojo()).setDocumento(getDocumentoDesconto());
			
			((LiquidacaoDocumentoSimples)getPojo()).getDocumento().setValorOutrosDescontos(getDocumentoBO().calculaValorOutrosDescontos(((LiquidacaoDocumentoSimples)getPojo()).getDocumento()));
			((LiquidacaoDocumentoSimples)getPojo()).getDocumento().setValorLiquidoDocumento(getDocumentoBO().calculaValorLiquido(((LiquidacaoDocumentoSimples)getPojo()).getDocumento()));
		 }
	}

	/**
	 * Adds the discount values, skipping entries marked as excluded and treating null values as
	 * zero. For example, discounts of 10 and 5 with the 5 excluded give 10. With no document the
	 * result is zero.
	 */
	public BigDecimal getValorOutrosDescontos() {
		if (((LiquidacaoDocumentoSimples)getPojo()).getDocumento() != null) {
			BigDecimal valorOutrosDescontos = BigDecimal.ZERO;
			
			// getDescontosDocumento decides whether the popup's working copy or the pojo's own
			// document supplies the discounts.
			for (DescontoDocumento desconto :NullUtil.collectionNotNull(getDescontosDocumento())) {
				if (!NullUtil.booleanNotNull(desconto.getExcluido())) {
					valorOutrosDescontos = valorOutrosDescontos.add(NullUtil.bigDecimalNotNull(desconto.getValorDesconto()));
				}
			}
			
			return valorOutrosDescontos;
		} else {
			return BigDecimal.ZERO;
		}
	}
	
	/**
	 * Writes from the form are discarded; the value is always computed by the getter.
	 */
	public void setValorOutrosDescontos(BigDecimal valorOutrosDescontos) {
		// Não faz nada
	}
	
	/**
	 * Returns the popup copy's discounts only when that copy has the same id as the selected
	 * document; otherwise it returns the selected document's own set, or null when there is no
	 * document.
	 */
	private Set<DescontoDocumento> getDescontosDocumento() {
		if (((LiquidacaoDocumentoSimples)getPojo()).getDocumento() == null) {
			return null;
		}
		
		if (getDocumentoDesconto() == null) { //O documentoDesconto é usado para guardar os descontos que vão entre o popup e esta classe
			return ((LiquidacaoDocumentoSimples)getPojo()).getDocumento().getOutrosDescontos();
		} else {
			if (getDocumentoDesconto().getId().equals(((LiquidacaoDocumentoSimples)getPojo()).getDocumento().getId())) {
				return getDocumentoDesconto().getOutrosDescontos();
			} else {
				return ((LiquidacaoDocumentoSimples)getPojo()).getDocumento().getOutrosDescontos();
			}
		}
	}
	
	@Override
	public Pessoa getPessoa() {
		// The person comes from the selected document, or is null when no document is chosen.
		Documento doc = ((LiquidacaoDocumentoSimples)getPojo()).getDocumento();
		if (doc == null) {
			return null;
		}
		
		return doc.getPessoa();
	}

	/**
	 * Creates the FormaLiquidacao on the pojo the first time it is needed, so callers never see
	 * null from this getter.
	 */
	@Override
	public FormaLiquidacao getFormaLiquidacao() {
		if (((LiquidacaoDocumentoSimples)getPojo()).getFormaLiquidacao() == null) {
			((LiquidacaoDocumentoSimples)getPojo()).setFormaLiquidacao(new FormaLiquidacao());	
		}
		
		return ((LiquidacaoDocumentoSimples)getPojo()).getFormaLiquidacao();
	}

	@Override
	public void setFormaLiquidacao(FormaLiquidacao forma) {
		((LiquidacaoDocumentoSimples)getPojo()).setFormaLiquidacao(forma);
	}

	/**
	 * Builds the cached cheque on the first call: it reuses the first cheque already in the
	 * settlement, or creates one from the default and adds it to a new list. This path uses a
	 * cleared copy of the default, as processaParaExibicao does.
	 */
	@Override
	public Cheque getCheque() {
		if (cheque == null) {
			FormaLiquidacao liq = getFormaLiquidacao();
			
			if (NullUtil.isEmpty(liq.getCheques())) {
				cheque = limpaCheque(criaCheque());
				liq.setCheques(new ArrayList<Cheque>());
				liq.getCheques().add(cheque);
			} else {
				cheque = liq.getCheques().iterator().next();
			}
		}
		
		return cheque;
	}

	@Override
	public void setCheque(Cheque cheque) {
		this.cheque = cheque;
	}

	@Override
	public Collection<LiquidacaoCredito> getLiquidacoesCredito() {
		return getFormaLiquidacao().getLiquidacoesCredito();
	}

	@Override
	public void setLiquidacoesCredito(Collection<LiquidacaoCredito> liquidacoesCredito) {
		getFormaLiquidacao().setLiquidacoesCredito(liquidacoesCredito);
	}

	/**
	 * Subclasses may override this to supply a different cheque; the base version requires
	 * chequeDefault to be configured.
	 */
	protected Cheque criaCheque() {
		return getChequeDefault();
	}
	
	/**
	 * A cheque counts as blank when bank, agency and account are all empty and the number is null
	 * or zero; any one filled field makes it a real cheque.
	 */
	protected boolean isChequeEmBranco() {
		Cheque cheque = getCheque();
		
		if (NullUtil.isEmpty(cheque.getBanco()) && NullUtil.isEmpty(cheque.getAgencia()) && NullUtil.isEmpty(cheque.getConta())
				&& NullUtil.integerNotNull(cheque.getNumeroCheque()) == 0) {
			return true;
		}
		
		return false;	
	}
	
	/**
	 * Calling this getter, including through getFinanciamentoHelper, attaches a new empty
	 * financing when none exists.
	 */
	@Override
	public Financiamento getFinanciamento() {
		if (getFormaLiquidacao().getFinanciamento() == null) {
			getFormaLiquidacao().setFinanciamento(new Financiamento());
		}
		
		return getFormaLiquidacao().getFinanciamento();
	}
	@Override
	public void setFinanciamento(Financiamento financiamento) {
		getFormaLiquidacao().setFinanciamento(financiamento);
	}
	
	/**
	 * Each integration flag is true only when a payment form with a nonzero id is selected; a form
	 * whose id is null or 0 reports false for every flag.
	 */
	@Override
	public boolean getIntegraCaixa () {
		
		if ( getFormaLiquidacao().getFormaPagamento() != null && NullUtil.longNotNull(getFormaLiquidacao().getFormaPagamento().getId()) != 0l ) {
			return NullUtil.booleanNotNull(getFormaLiquidacao().getFormaPagamento().getIntegraCaixa());
		}
		
		return false;
	}

	@Override
	public boolean getIntegraBanco () {
		if ( getFormaLiquidacao().getFormaPagamento() != null && NullUtil.longNotNull(getFormaLiquidacao().getFormaPagamento().getId()) != 0l ) {
			return NullUtil.booleanNotNull(getFormaLiquidacao().getFormaPagamento().getIntegraBanco());
		}
		
		return false;
	}
	
	

	@Override
	public boolean getIntegraChequePreDatado () {
		if ( getFormaLiquidacao().getFormaPagamento() != null && NullUtil.longNotNull(getFormaLiquidacao().getFormaPagamento().getId()) != 0l ) {
			return NullUtil.booleanNotNull(getFormaLiquidacao().getFormaPagamento().getIntegraChPreDatado());
		}
		
		return false;
	}
	
	@Override
	public boolean getIntegraCredito () {
		if ( getFormaLiquidacao().getFormaPagamento() != null && NullUtil.longNotNull(getFormaLiquidacao().getFormaPagamento().getId()) != 0l ) {
			return NullUtil.booleanNotNull(getFormaLiquidacao().getFormaPagamento().getIntegraCredito());
		}
		
		return false;
	}
	
	@Override
	public boolean getIntegraCartaoFinanceira () {
		if ( getFormaLiquidacao().getFormaPagamento() != null && NullUtil.longNotNull(getFormaLiquidacao().getFormaPagamento().getId()) != 0l  ) {
			return NullUtil.booleanNotNull(getFormaLiquidacao().getFormaPagamento().getIntegraCartaoFinanceira());
		}
		
		return false;
	}

	
	
	/**
	 * A fresh copy of the selected document is loaded only when none is held or the held one
	 * belongs to another document, so discount edits made in the popup survive repeated getter
	 * calls.
	 */
	private void trataInicializaDocumentoSelecionado() {
		if (((LiquidacaoDocumentoSimples)getPojo()).getDocumento() != null) {
			if(getDocumentoDesconto() == null || !getDocumentoDesconto().getId().equals(((LiquidacaoDocumentoSimples)getPojo()).getDocumento().getId())) {
				setDocumentoDesconto(getDocumentoBO().busca(((LiquidacaoDocumentoSimples)getPojo()).getDocumento()));
				
				// The copy's cost-centre and cash-account apportionments and its movements are
				// loaded now, so they can be read later when the copy replaces the pojo's
				// document.
				getDocumentoBO().inicializaParaExibicao(getDocumentoDesconto());
				PersistentUtil.inicializa(getDocumentoDesconto().getRateiosCentroCusto());
				PersistentUtil.inicializa(getDocumentoDesconto().getRateiosContaCaixa());
				PersistentUtil.inicializa(getDocumentoDesconto().getMovimentoDocumento());
			}
		}
	}
	
	public void setRotuloPessoa(String rotuloPessoa) {
		this.rotuloPessoa = rotuloPessoa;
	}

	public String getRotuloPessoa() {
		return rotuloPessoa;
	}

	/**
	 * Rebinds the helper to the current bean on every access, so it always works on the dialog
	 * being shown.
	 */
	public SelecaoContaBancariaHelper getContaBancariaHelper() {
		if (contaBancariaHelper == null) {
			throw new ConfigurationException("Helper de conta bancária não configurado.");
		}
		
		contaBancariaHelper.setObjetoPai(getBean());
		return contaBancariaHelper;
	}

	public void setContaBancariaHelper(SelecaoContaBancariaHelper contaBancariaHelper) {
		this.contaBancariaHelper = contaBancariaHelper;
	}

	public Cheque getChequeDefault() {
		if (chequeDefault == null) {
			throw new ConfigurationException("Cheque default não informado.");
		}
		
		return chequeDefault;
	}

	public void setChequeDefault(Cheque chequeDefault) {
		this.chequeDefault = chequeDefault;
	}

	public Documento getDocumentoDesconto() {
		return documentoDesconto;
	}

	public void setDocumentoDesconto(Documento documentoDesconto) {
		this.documentoDesconto = documentoDesconto;
	}

	/**
	 * Points the credit helper at the current bean before returning it.
	 */
	public SelecaoCreditoHelper<Bean, Pojo> getSelecaoCreditoHelper() {
		if (selecaoCreditoHelper == null) {
			throw new ConfigurationException("Helper de seleção de créditos não informado.");
		}
		
		selecaoCreditoHelper.setBean(getBean());
		return selecaoCreditoHelper;
	}

	public void setSelecaoCreditoHelper(SelecaoCreditoHelper<Bean, Pojo> selecaoCreditoHelper) {
		this.selecaoCreditoHelper = selecaoCreditoHelper;
	}

	public MovimentoFinanciamentoHelper<Financiamento> getFinanciamentoHelper() {
		if (financiamentoHelper == null) {
			throw new ConfigurationException("Helper de financiamento não configurado.");
		}
		
		// Binding the pojo goes through getFinanciamento, which creates a financing if none
		// exists.
		financiamentoHelper.setPojo(getFinanciamento());
		return financiamentoHelper;
	}

	public void setFinanciamentoHelper(MovimentoFinanciamentoHelper<Financiamento> financiamentoHelper) {
		this.financiamentoHelper = financiamentoHelper;
	}
	
	public DescontoDocumentoPopupHelper<Bean, Documento> getOutrosDescontosPopupHelper() {
		if (outrosDescontosPopupHelper == null) {
			throw new ConfigurationException("Helper do popup de descontos não foi configurado corretamente.");
		}
		
		outrosDescontosPopupHelper.setBean(getBean());
		// The working copy must be prepared before setPojo, so the popup edits the copy that
		// belongs to the currently selected document.
		trataInicializaDocumentoSelecionado();
		outrosDescontosPopupHelper.setPojo(getDocumentoDesconto());
		return outrosDescontosPopupHelper;
	}

	public void setOutrosDescontosPopupHelper(
			DescontoDocumentoPopupHelper<Bean, Documento> outrosDescontosPopupHelper) {
		this.outrosDescontosPopupHelper = outrosDescontosPopupHelper;
	}
	
	/**
	 * Throws ConfigurationException when the BO was not injected, instead of returning null.
	 */
	public DocumentoBO<Documento> getDocumentoBO() {
		if (documentoBO == null) {
			throw new ConfigurationException("BO de documento não configurado.");
		}
		
		return documentoBO;
	}

	public void setDocumentoBO(DocumentoBO<Documento> documentoBO) {
		this.documentoBO = documentoBO;
	}

	/**
	 * Value compared on save with the document's original value; for a DocumentoPagar a difference
	 * replaces that value and zeroes the surcharge and the document discount.
	 */
	public Double getValorOriginalDocumento() {
		return valorOriginalDocumento;
	}

	public void setValorOriginalDocumento(Double valorOriginalDocumento) {
		this.valorOriginalDocumento = valorOriginalDocumento;
	}
}
