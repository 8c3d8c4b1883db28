/*
 * Fills and validates one cheque payment of the sale's master-detail grid. After the base class
 * populates the pojo from the form, the client is resolved from the "pessoa" field through the
 * person lookup. The cheque is then checked with a chained ValidationDSL and the CPF/CNPJ service.
 * Duplicates are found by comparing the cheque against the detail collection held by the base
 * class, using bank, agency, account and number.
 */
package com.ats.venda.view.dwr;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.service.CnpjCpfService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.dwr.GenericAtsMestreDetalhe;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;

import java.util.Collection;

/**
 * View de mestre-detalhe da tela de pedido para cheques.
 */
public class PagamentoPedidoChequeMestreDetalhe<Pojo extends PagamentoPedidoCheque, Validacao extends ValidationService<Pojo>> extends GenericAtsMestreDetalhe<Pojo, Validacao> {

	private SimpleLookupFacade<Pessoa> pessoaLookup;
	private CnpjCpfService cnpjCpfService;

	@Override
	public void populaObjeto() {
		super.populaObjeto();
		// Runs after super.populaObjeto so the checks see the values already copied from the form.
		validaCamposFormulario();
	}

	private void validaCamposFormulario() {
		Pojo pojo = getPojo();
		String codigoPessoa = getCamposValores().get("pessoa");

		// The lookup result is stored even when it is null; the falso rule below then reports an
		// invalid code if a code was typed but no person was found.
		pojo.setPessoa(getPessoaLookup().lookupPorChave(codigoPessoa));

		// Rules are chained in the listed order; maiorIgualA compares the entry date with the
		// issue date, using the labels given for its message.
		new ValidationDSL().
		naoVazio("Nome do banco", pojo.getNomeBanco()).
		maiorIgualAZero("N\u00FAmero do cheque", pojo.getNumeroCheque()).
		maiorQueZero("Valor do cheque", pojo.getValorCheque()).
		naoNulo("Data de emiss\u00E3o", pojo.getDataEmissao()).
		naoNulo("Data de entrada", pojo.getDataEntrada()).
		maiorIgualA(pojo.getDataEntrada(), pojo.getDataEmissao(), null, "Data de entrada", "Data de emiss\u00E3o").
		naoVazio("Cliente", codigoPessoa).
		falso("C\u00F3digo de cliente inv\u00E1lido.", !NullUtil.isEmpty(codigoPessoa) && pojo.getPessoa() == null).
		naoVazio("Sacado", pojo.getSacado()).
		naoVazio("CPF/CNPJ", pojo.getCpfCnpj()).
		falso("O cheque informado j\u00E1 foi lan\u00E7ado nesta venda.", validaCheques(pojo)).
		naoVazio("Ag\u00EAncia", pojo.getAgencia()).
		naoVazio("Conta", pojo.getConta()).
		naoNulo("N\u00BA Cheque", pojo.getNumeroCheque()).
		valida();

		// The CPF/CNPJ is checked by the dedicated service only after the DSL chain, with null as
		// the second argument.
		getCnpjCpfService().valida(pojo.getCpfCnpj(), null);
	}

	// Valida cheque, por banco, agencia, conta e numero do cheque
	@SuppressWarnings("unchecked")
	private Boolean validaCheques(Pojo pojo) {
		// With an empty collection there is nothing to compare against, so the result is false.
		// Missing fields are left to the required-field rules of the chain.
		if (pojo.getAgencia() == null || pojo.getConta() == null || pojo.getNumeroCheque() == null) {
			return false;
		}
		if(!getColecao().isEmpty()) {
			Collection<PagamentoPedidoCheque> outros = (Collection<PagamentoPedidoCheque>) getColecao();

			for(PagamentoPedidoCheque pag : outros) {
				// Text fields are trimmed and upper-cased, so bank "itau " matches "ITAU"; the
				// cheque number is compared through its string form.
				if (NullUtil.stringNotNull(pag.getBanco()).trim().toUpperCase().equals(NullUtil.stringNotNull(pojo.getBanco()).trim().toUpperCase())
				 && pag.getAgencia().trim().toUpperCase().equals(pojo.getAgencia().trim().toUpperCase())
				 && pag.getConta().trim().toUpperCase().equals(pojo.getConta().trim().toUpperCase())
				 && pag.getNumeroCheque().toString().trim().equals(pojo.getNumeroCheque().toString().trim())) {
					return true;
				}
			}
		}
		return false;
	}

	public SimpleLookupFacade<Pessoa> getPessoaLookup() {
		// Fails with ConfigurationException when no lookup was injected, so a missing setup shows
		// up on first use; the CPF/CNPJ getter has no such guard.
		if (pessoaLookup == null) {
			throw new ConfigurationException("Fachada de lookup de pessoa n\u00E3o configurada.");
		}
		return pessoaLookup;
	}

	public void setPessoaLookup(SimpleLookupFacade<Pessoa> pessoaLookup) {
		this.pessoaLookup = pessoaLookup;
	}

	public CnpjCpfService getCnpjCpfService() {
		return cnpjCpfService;
	}

	public void setCnpjCpfService(CnpjCpfService cnpjCpfService) {
		this.cnpjCpfService = cnpjCpfService;
	}
}
