/*
 * Manages CFOP records on top of the generic business object: it normalises codes by stripping
 * dots, validates them before saving, runs filtered searches, and checks a CFOP against the origin
 * and destination people of an operation. The first digit of the four-digit code drives most
 * rules: 1–3 for entries, 5–7 for exits, and within each group the digit separates same state,
 * other state and foreign operations. Lookups either build an example object for buscaPorExemplo
 * or delegate to CFOPDAO. The cross-check against people needs a DecoratorFactory to be set before
 * it is called.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.CFOPBO;
import com.ats.basico.model.dao.CFOPDAO;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.model.pojo.itemestoque.enumeration.ProcedenciaDestino;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

public class CFOPBOImpl<Pojo extends CFOP> extends GenericBO<Pojo, Long> implements CFOPBO<Pojo> {

	private static final long serialVersionUID = -7279678388558023152L;

	private static final String CFOP_INVALIDO_MESMAUF = "CFOP inválido para operações dentro do estado. O CFOP deve ser iniciado com 1 ou 5.";
	private static final String CFOP_INVALIDO_INTERESTADUAL = "CFOP inválido para operações fora do estado. O CFOP deve ser iniciado com 2 ou 6.";
	private static final String CFOP_INVALIDO_EXTERIOR = "CFOP inválido para operações fora do país. O CFOP deve ser iniciado com 3 ou 7.";
	/**
	 * Fixed set of four-digit codes without dots; isDevolucao matches a code against it by exact
	 * string equality.
	 */
	private static final Set<String> CFOPS_DEVOLUCAO = CollectionUtil.setOf(new String[] {"1201", "1202", "1203", "1204", "1208", "1209", "1212", "1213", "1214", "1410", "1411", "1553", "1660", "1661", "1662", "1918", "1919", "2201", "2202", "2203", "2204", "2208", "2209", "2212", "2213", "2214", "2410", "2411", "2553", "2660", "2661", "2662", "2918", "2919", "3201", "3202", "3211", "3212", "3503", "3553", "5201", "5202", "5208", "5209", "5210", "5213", "5214", "5215", "5410", "5411", "5412", "5413", "5503", "5553", "5555", "5556", "5660", "5661", "5662", "5918", "5919", "5921", "6201", "6202", "6208", "6209", "6210", "6213", "6214", "6215", "6410", "6411", "6412", "6413", "6503", "6553", "6555", "6556", "6660", "6661", "6662", "6918", "6919", "6921", "7201", "7202", "7210", "7211", "7212", "7553", "7556"});
	/**
	 * Injected through setDecoratorFactory; getDecoratorFactory throws a ConfigurationException
	 * while it is still null.
	 */
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;

	/**
	 * The generic DAO is cast to CFOPDAO to reach the CFOP-specific queries, so the configured DAO
	 * must implement that interface.
	 */
	private CFOPDAO<Pojo> getCFOPDAO() {
		return (CFOPDAO<Pojo>) getDao();
	}

	/**
	 * Resets the CFOP fields to blank values before the generic reset runs, with the DAPI code set
	 * to "0000" and the direction, procedência and id set to null.
	 */
	@Override
	public Pojo limpa(Pojo pojo) {
		pojo.setCfop("");
		pojo.setCodigoDAPI("0000");
		pojo.setDescricao("");
		pojo.setEs(null);
		pojo.setId(null);
		pojo.setProcedenciaDestino(null);
		return super.limpa(pojo);
	}

	@Override
	public boolean valida(Pojo pojo) {
		ListaMensagens listaMensagens = new ListaMensagens();
		ValidationDSL validation = new ValidationDSL(listaMensagens);

		// Dots are removed first so that a formatted "5.102" becomes "5102" and passes the
		// four-character length check; a null cfop is not handled here.
		pojo.setCfop(pojo.getCfop().replace(".", ""));

		if (validaCFOP(pojo.getCfop())) {
			// The duplicate check only runs once the length is valid, and the field rules below
			// only run when no other record has the same code.
			if (getCFOPDAO().isCFOPRepetido(pojo)) {
				validation.adiciona(new ListaMensagens("Já existe um CFOP com este código."));
			} else {
				validaES(pojo, listaMensagens);
				if (!NullUtil.isEmpty(pojo.getCodigoDAPI())) {
					validaCodigoDAPI(pojo.getCodigoDAPI(), listaMensagens);
				}
				validaProcedenciaDestino(pojo, listaMensagens);
				// The direction, DAPI and procedência messages are passed to trataMensagens here,
				// separately from the length and duplicate messages, which go through
				// validation.valida() below.
				ValidationUtil.trataMensagens(listaMensagens);
			}
		} else {
			validation.adiciona(new ListaMensagens("O CFOP deve conter exatamente 4 dígitos."));
		}
		validation.valida();
		// The method always returns true when it completes; any validation result is left to
		// trataMensagens and valida.
		return true;
	}

	/**
	 * The thousands digit is the first digit of a four-digit code, for example 5102 / 1000 = 5,
	 * which is accepted for SAIDA and rejected for ENTRADA.
	 */
	protected void validaES(Pojo pojo, ListaMensagens msg) {
		if (pojo.getEs() == null) {
			msg.adicionarErro("Você deve informar o tipo do movimento");
		} else {
			final int digito = Integer.parseInt(pojo.getCfop()) / 1000;
			final ValidationDSL validation = new ValidationDSL(msg);
			if (pojo.getEs().equals(EntradaSaida.ENTRADA)) {
				validation.verdadeiro("CFOP inválido para entrada. Deve iniciar com 1, 2 ou 3.", digito >= 1 && digito <= 3);
			} else {
				validation.verdadeiro("CFOP inválido para saída. Deve iniciar com 5, 6 ou 7.", digito >= 5 && digito <= 7);
			}
		}
	}

	/**
	 * Each procedência accepts one entry digit and one exit digit: NAMESMAUF 1 or 5, INTERESTADUAL
	 * 2 or 6, EXTERIOR 3 or 7; for example "2102" with NAMESMAUF adds CFOP_INVALIDO_MESMAUF.
	 */
	protected void validaProcedenciaDestino(Pojo pojo, ListaMensagens msg) {
		if (pojo.getProcedenciaDestino() == null) {
			msg.adicionarErro("Você deve informar a procedência do destinatário");
		} else {
			final int digito = Integer.parseInt(pojo.getCfop()) / 1000;
			final ValidationDSL validation = new ValidationDSL(msg);
			switch (pojo.getProcedenciaDestino()) {
				case NAMESMAUF:
					validation.verdadeiro(CFOP_INVALIDO_MESMAUF, digito == 1 || digito == 5);
					break;
				case INTERESTADUAL:
					validation.verdadeiro(CFOP_INVALIDO_INTERESTADUAL, digito == 2 || digito == 6);
					break;
				case EXTERIOR:
					validation.verdadeiro(CFOP_INVALIDO_EXTERIOR, digito == 3 || digito == 7);
					break;
			}
		}
	}

	/**
	 * Accepts an all-digit code whose value is 1 to 99, so "0010" passes and "100" or "0" adds an
	 * error; a code with non-digits returns false without adding a message.
	 */
	protected Boolean validaCodigoDAPI(String codigoDAPI, ListaMensagens listaMensagens) {

		if (StringUtil.contemSomenteDigitos(codigoDAPI) && Integer.parseInt(codigoDAPI) > 0 && Integer.parseInt(codigoDAPI) < 100) {
			return true;
		} else if (StringUtil.contemSomenteDigitos(codigoDAPI) && (Integer.parseInt(codigoDAPI) <= 0 || Integer.parseInt(codigoDAPI) >= 100)) {
			listaMensagens.adicionarErro("Código DAPI inválido. O valor deve ser de 1 a 99.");
			return false;
		}

		return false;
	}

	@Override
	protected void preparaGravacao(Pojo pojo) {
		pojo.setCfop(pojo.getCfop().replace(".", ""));
	}

	protected Boolean validaCFOP(String cfop) {
		if (cfop != null && cfop.length() == 4 && StringUtil.contemSomenteDigitos(cfop)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * When a CFOP code is given, the search is by example on the dot-free code, and the result is
	 * the first match or null; without a code it falls back to the generic search.
	 */
	@Override
	public Pojo busca(Pojo pojo) {

		if (pojo != null && pojo.getCfop() != null) {

			pojo.setCfop(pojo.getCfop().replace(".", ""));

			Collection<Pojo> cfops = super.buscaPorExemplo(pojo);
			
			if (cfops != null && cfops.size() > 0) {
				return cfops.iterator().next();
			}
			
			return null;
		}

		return super.busca(pojo);
	}

	/**
	 * Returns null rather than an empty collection when no entry CFOP exists, so callers must
	 * check for null.
	 */
	@Override
	public final Collection<Pojo> buscaCFOPsEntrada() {
		final Collection<Pojo> cfops = new ArrayList<>();
		final Pojo pojo = (Pojo) new CFOP();
		pojo.setEs(EntradaSaida.ENTRADA);
		cfops.addAll(buscaPorExemplo(pojo));
		if (cfops.size() <= 0) {
			return null;
		} else {
			return cfops;
		}
	}
	
	/**
	 * Same as buscaCFOPsEntrada, but the example also sets devolucao to true, so only entry CFOPs
	 * flagged as returns are matched.
	 */
	@Override
	public final Collection<Pojo> buscaCFOPsEntradaDevolucao() {
		final Collection<Pojo> cfops = new ArrayList<>();
		final Pojo pojo = (Pojo) new CFOP();
		pojo.setEs(EntradaSaida.ENTRADA);
		pojo.setDevolucao(Boolean.TRUE);
		cfops.addAll(buscaPorExemplo(pojo));
		if (cfops.size() <= 0) {
			return null;
		} else {
			return cfops;
		}
	}

	@Override
	public final Collection<Pojo> buscaCFOPsSaida() {
		final Collection<Pojo> cfops = new ArrayList<>();
		final Pojo pojo = (Pojo) new CFOP();
		pojo.setEs(EntradaSaida.SAIDA);
		cfops.addAll(buscaPorExemplo(pojo));
		if (cfops.size() <= 0) {
			return null;
		} else {
			return cfops;
		}
	}

	@Override
	public Collection<Pojo> buscaCFOPsSaidaDentroEstado() {
		return getCFOPDAO().listaCFOPsSaidaDentroEstado();
	}

	@Override
	public Collection<Pojo> buscaCFOPsSaidaForaEstado() {
		return getCFOPDAO().listaCFOPsSaidaForaEstado();
	}

	@Override
	public Collection<Pojo> buscaCFOPsSaidaExterior() {
		return getCFOPDAO().listaCFOPsSaidaExterior();
	}

	@Override
	public Collection<Pojo> buscaCFOPsEntradaDentroEstado() {
		return getCFOPDAO().listaCFOPsEntradaDentroEstado();
	}

	@Override
	public Collection<Pojo> buscaCFOPsEntradaForaEstado() {
		return getCFOPDAO().listaCFOPsEntradaForaEstado();
	}

	/**
	 * Checks a CFOP against an operation: nulls are recorded and stop the check early, then the
	 * direction must equal es and the procedência must agree with the two people's countries and
	 * states.
	 */
	@Override
	public void validaCFOP(ListaMensagens msg, Pojo pojo, Pessoa origem, Pessoa destino, EntradaSaida es) {
		ValidationDSL validation = new ValidationDSL(msg).naoNulo("CFOP", pojo).naoNulo("Pessoa de origem", origem).naoNulo("Pessoa de destino", destino);

		if (pojo == null || origem == null || destino == null) {
			return;
		}

		PessoaDecorator origDec = decora(origem);
		PessoaDecorator destDec = decora(destino);

		validation.naoNulo("País de origem", origDec.getPais()).naoNulo("País de destino", destDec.getPais());

		// Stops when either country is missing, so the comparisons below never call equals on a
		// null country.
		if (!validation.isValid()) {
			return;
		}

		validation.verdadeiro(MessageFormat.format("CFOP inválido para operações de {0}", es.getDescricao().toLowerCase()), pojo.getEs() == es);
		// Passes when both countries are equal; otherwise, for example origin and destination in
		// two different countries, only an EXTERIOR CFOP is accepted.
		validation.verdadeiro(CFOP_INVALIDO_EXTERIOR, origDec.getPais().equals(destDec.getPais()) || pojo.getProcedenciaDestino() == ProcedenciaDestino.EXTERIOR);
		// Only applies when both states are known, differ, and the countries are equal; in that
		// case the CFOP must be INTERESTADUAL.
		validation.verdadeiro(CFOP_INVALIDO_INTERESTADUAL, origDec.getEstado() == null || destDec.getEstado() == null || origDec.getEstado().equals(destDec.getEstado()) || ! origDec.getPais().equals(destDec.getPais()) || pojo.getProcedenciaDestino() == ProcedenciaDestino.INTERESTADUAL);
		// Only applies when both states are known and equal; in that case the CFOP must be
		// NAMESMAUF.
		validation.verdadeiro(CFOP_INVALIDO_MESMAUF, origDec.getEstado() == null || destDec.getEstado() == null || !origDec.getEstado().equals(destDec.getEstado()) || pojo.getProcedenciaDestino() == ProcedenciaDestino.NAMESMAUF);
	}

	/**
	 * Maps an exit code to the matching entry code by subtracting 4 from the first digit: "5102"
	 * gives "1102" and "6102" gives "2102", while "1102" is returned unchanged.
	 */
	@Override
	public String saidaParaEntrada(String cfop) {
		int prefixo = Integer.parseInt(cfop.substring(0, 1));
		String sufixo = cfop.substring(1);
		return prefixo < 5 ? cfop : (prefixo - 4) + sufixo;
	}

	/**
	 * Unchecked cast of whatever the factory returns; the caller in validaCFOP expects a
	 * PessoaDecorator.
	 */
	private <T, W extends Wrapper<?>> W decora(T t) {
		return (W) getDecoratorFactory().decora(t);
	}
	
	@Override
	public CFOP buscaPeloCFOP(String cfop) {
		return getCFOPDAO().buscaPeloCFOP(cfop);
	}
	
	@Override
	public Collection<Pojo> buscaCFOPsSaidaDevolucao() {
		return getCFOPDAO().listaCFOPsSaidaDevolucao();
	}
	
	@Override
	public boolean isDevolucao(Pojo pojo) {
		if (pojo != null && isDevolucao(pojo.getCfop())) {
			return true;
		}
		return false;
	}
	
	/**
	 * A dotted code such as "5.202" does not match, because the set stores codes without dots.
	 */
	@Override
	public boolean isDevolucao(String cfop) {
		return CFOPS_DEVOLUCAO.contains(cfop);
	}

	// GETTERS e SETTERS
	
	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		// Fails fast with a configuration error instead of letting validaCFOP hit a null factory.
		if (decoratorFactory == null) {
			throw new ConfigurationException("DecoratorFactory não informado.");
		}
		return decoratorFactory;
	}

	public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}
	
}
