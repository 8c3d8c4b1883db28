/*
 * Business rules of the chart of cash accounts over a ContaCaixaDAO. Codes are kept as digits
 * only and shown with the mask of ParametroContaCaixa, one group of 9s per level: under
 * "9.99.999" the code 101001 shows as 1.01.001 and 101 as 1.01. The account one level up is the
 * main account of a code. Codes are unique, and the side of an account is "D" or "C".
 */
package com.ats.caixa.model.bo.cadastro.impl;

import com.ats.caixa.dao.ContaCaixaDAO;
import com.ats.caixa.dinamico.ParametroContaCaixa;
import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;

import java.util.Collection;

public class ContaCaixaBOImpl<Pojo extends ContaCaixa> extends GenericBO<Pojo, Long> implements ContaCaixaBO<Pojo> {

	private static final long serialVersionUID = 5540170624331898557L;

	private ParametroContaCaixa parametroContaCaixa;

	public ContaCaixaBOImpl() {
		setCampoLookupChave("contaCaixa");
	}

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		if (pojo != null) {
			pojo.setContaCaixa(StringUtil.somenteDigitos(pojo.getContaCaixa()));
			if (pojo.getAtivo() == null) {
				pojo.setAtivo(true);
			}
			if (pojo.getEfetivo() == null) {
				pojo.setEfetivo(true);
			}
		}
		return super.preencheDefaults(pojo);
	}

	@Override
	public boolean valida(Pojo pojo) {
		boolean valido = super.valida(pojo);
		Pojo mesmoCodigo = getContaCaixaDAO().buscaPeloNumero(pojo.getContaCaixa());
		new ValidationDSL()
				.falso("Já existe uma conta caixa com o código " + adicionaMascaraContaCaixa(pojo.getContaCaixa()) + ".",
						mesmoCodigo != null && !mesmoCodigo.getId().equals(pojo.getId()))
				.valida();
		return valido;
	}

	@Override
	public String configMascara() {
		return getParametroContaCaixa().getMascara();
	}

	@Override
	public String adicionaMascaraContaCaixa(String contaCaixa) {
		return adicionaMascaraContaCaixa(contaCaixa, configMascara());
	}

	/**
	 * Each 9 of the mask takes the next digit and each other mask character is copied while digits
	 * remain; digits beyond the mask are appended.
	 */
	@Override
	public String adicionaMascaraContaCaixa(String contaCaixa, String mascara) {
		String digitos = StringUtil.somenteDigitos(contaCaixa);
		if (NullUtil.isEmpty(digitos) || NullUtil.isEmpty(mascara)) {
			return contaCaixa;
		}
		StringBuilder formatado = new StringBuilder();
		int posicao = 0;
		for (int i = 0; i < mascara.length() && posicao < digitos.length(); i++) {
			char c = mascara.charAt(i);
			if (c == '9') {
				formatado.append(digitos.charAt(posicao++));
			} else {
				formatado.append(c);
			}
		}
		formatado.append(digitos.substring(posicao));
		return formatado.toString();
	}

	@Override
	public Pojo buscaPeloNumero(String contaCaixa) {
		String digitos = StringUtil.somenteDigitos(contaCaixa);
		if (NullUtil.isEmpty(digitos)) {
			return null;
		}
		return getContaCaixaDAO().buscaPeloNumero(digitos);
	}

	@Override
	public Pojo lookupPorChave(String chave) {
		return buscaPeloNumero(chave);
	}

	@Override
	public Collection<Pojo> listaTodasContasCaixa(String debitoCredito) {
		return getContaCaixaDAO().listaContasCaixa(debitoCredito);
	}

	/**
	 * Drops the last group of the masked code to find the main account.
	 */
	@Override
	public ChaveValor<String, String> debitoCreditoContaPrincipal(String contaCaixa) {
		String formatado = adicionaMascaraContaCaixa(contaCaixa);
		if (NullUtil.isEmpty(formatado)) {
			return null;
		}
		int corte = -1;
		for (int i = formatado.length() - 1; i >= 0; i--) {
			if (!Character.isDigit(formatado.charAt(i))) {
				corte = i;
				break;
			}
		}
		if (corte <= 0) {
			return null;
		}
		String principal = formatado.substring(0, corte);
		Pojo conta = buscaPeloNumero(principal);
		if (conta == null) {
			return null;
		}
		return new ChaveValorImpl<String, String>(principal, conta.getDebitoCredito());
	}

	@SuppressWarnings("unchecked")
	protected ContaCaixaDAO<Pojo> getContaCaixaDAO() {
		return (ContaCaixaDAO<Pojo>) getDao();
	}

	public ParametroContaCaixa getParametroContaCaixa() {
		if (parametroContaCaixa == null) {
			throw new ConfigurationException("O parâmetro de contas caixa não foi configurado corretamente!");
		}
		return parametroContaCaixa;
	}

	public void setParametroContaCaixa(ParametroContaCaixa parametroContaCaixa) {
		this.parametroContaCaixa = parametroContaCaixa;
	}
}
