/*
 * Manages ledger accounts whose numbers follow a dotted mask from ParametroContabilidade, such as
 * "9.99.999" for groups of 1, 2 and 3 digits. Codes arrive masked, get their level from the dots
 * and are stored without dots in preparaGravacao. Validation, the parent check and display
 * re-apply the mask with adicionaMascaraContaContabil. Searches and duplicate checks are limited
 * to the current branch from AcessoService. An account is complete when its level equals the
 * number of mask groups, and the lookups keep only active, complete accounts.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.config.ParametroContabilidade;
import com.ats.basico.model.bo.ContaContabilBO;
import com.ats.basico.model.dao.ContaContabilDAO;
import com.ats.basico.model.pojo.ContaContabil;
import com.ats.basico.model.pojo.enumeration.NaturezaContaContabil;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.Paginator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContaContabilBOImpl<Pojo extends ContaContabil> extends GenericBO<Pojo, Long> implements ContaContabilBO<Pojo> {

	private static final long serialVersionUID = -8607284765730531184L;

	/**
	 * Holds the account mask. It is read through getParametro, which throws ConfigurationException
	 * when this was never set.
	 */
	private ParametroContabilidade parametro;

	/**
	 * Supplies the current branch that limits searches and duplicate checks, and its getter throws
	 * ConfigurationException when unset.
	 */
	private AcessoService<Permissao> acessoService;

	/**
	 * Matches the last digit group with an optional dot on each side at the end of the text, so
	 * "1.02.003" loses ".003" and "1.02." loses ".02.".
	 */
	private static final String GRUPO_FINAL = "\\.?(\\d)+\\.?$";

	public ContaContabilBOImpl() {
	}

	@Override
	public Paginator<Pojo> busca(SearchFilter filtro) {
		// The branch restriction is added to the object returned by ClassUtil.copiaObjeto rather
		// than to the caller's filter.
		SearchFilter filtroModificado = ClassUtil.copiaObjeto(filtro);

		String codigoFilial = getAcessoService().getFilial().getCodigo();
		// Adds an extra term of the form filial.codigo:"code", which limits results to the
		// logged-in branch.
		filtroModificado.getFiltrosAdicionais().add("filial.codigo:\"" + codigoFilial + "\"");

		return super.busca(filtroModificado);
	}

	@Override
	public String configMascara() {
		return getParametro().getMascaraConta();
	}

	@Override
	public Boolean existeContaContabilCadastrada() {
		return !NullUtil.isEmpty(buscaTodos());
	}

	/**
	 * The level comes from the code as typed (with its dots) before the validation, which checks
	 * the hierarchy by it.
	 */
	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		if (pojo != null && !NullUtil.isEmpty(pojo.getCodigo())) {
			pojo.setNivel(calculaNivel(pojo.getCodigo()));
		}
		return super.preencheDefaults(pojo);
	}

	@Override
	protected void preparaGravacao(Pojo pojo) {
		// The level must be computed while the code still has its dots, because calculaNivel
		// counts groups by them. The dots are stripped only afterwards, leaving a digits-only
		// stored code.
		if (!NullUtil.isEmpty(pojo.getCodigo())) {
			pojo.setNivel(calculaNivel(pojo.getCodigo()));
			pojo.setCodigo(removeMascaraContaContabil(pojo.getCodigo()));
		}

		super.preparaGravacao(pojo);
	}

	/** {@inheritDoc} */
	@Override
	public boolean valida(Pojo pojo) {
		ValidationDSL validation = new ValidationDSL();

		// Checks the required fields as a first batch. A null reduced number counts as zero and is
		// rejected.
		validation//
				.naoVazio("Nº da conta", pojo.getCodigo())//
				.verdadeiro("O preenchimento do campo \"Nº reduzido\" é obrigatório.",
						NullUtil.integerNotNull(pojo.getCodigoReduzido()).intValue() != 0)//
				.naoNulo("Natureza", pojo.getNatureza())//
				.naoVazio("Descrição", pojo.getDescricao())//
				.valida();

		// The stored code has no dots, so it is re-masked before its shape is compared with the
		// configured mask.
		validaEstruturaConta(pojo.getCodigo(), validation);

		// The number/level duplicate check runs only when both are present. Like the checks below
		// it, this check is limited to the current branch.
		if (!NullUtil.isEmpty(pojo.getCodigo()) && (pojo.getNivel() != null)) {
			validation//
					.verdadeiro("Já existe uma conta cadastrada com o número/nível informado nesta filial. ",
							!getContaCaontabilDAO().isCodigoNivelRepetido(pojo, getAcessoService().getFilial()));
		}

		validaHierarquiaConta(pojo, validation);

		if (pojo.getCodigoReduzido() != null) {
			validation//
					.verdadeiro("Já existe uma conta cadastrada com o número reduzido informado nesta filial. ",
							!getContaCaontabilDAO().isCodigoReduzidoRepetida(pojo, getAcessoService().getFilial()));
		}

		if (!NullUtil.isEmpty(pojo.getDescricao())) {
			validation//
					.verdadeiro("Já existe uma conta cadastrada com a descrição informada nesta filial.",
							!getContaCaontabilDAO().isDescricaoRepetida(pojo, getAcessoService().getFilial()));
		}

		// Evaluates the second batch: mask format, hierarchy and the branch-limited duplicates
		// added since the first batch.
		validation.valida();

		return super.valida(pojo);
	}

	/**
	 * Valida se a conta contábil informada possui uma estrutura válida.
	 *
	 * @param contaContabil contabil a ser validada
	 * @param validationDSL lista de validações
	 */
	public void validaEstruturaConta(String contaContabil, ValidationDSL validationDSL) {
		String contaMascarada = adicionaMascaraContaContabil(contaContabil);
		if (!validaNumeroConta(contaMascarada) || removeMascaraContaContabil(contaMascarada).length() != removeMascaraContaContabil(
				NullUtil.stringNotNull(contaContabil)).length()) {
			validationDSL.adiciona(new ListaMensagens().adicionarErro("O número da conta contábil informada não segue o formato configurado."));
		}
	}

	/**
	 * Valida a hierarquia da conta contábil informada.
	 *
	 * @param pojo contábil
	 * @param validationDSL lista de validações
	 */
	public void validaHierarquiaConta(Pojo pojo, ValidationDSL validationDSL) {
		// Under "9.99.999", re-masking "102003" gives "1.02.003" and dropping the last group gives
		// "1.02". Its unmasked form "102" is the parent code that must exist.
		String mascaraConta = adicionaMascaraContaContabil(pojo.getCodigo());

		// Level-1 accounts are roots with no parent to check, and an empty parent code also skips
		// the check.
		if (pojo.getNivel() > 1) {
			String mascaraPai = removerGrupoFinal(mascaraConta);

			if (!NullUtil.isEmpty(mascaraPai)) {
				mascaraPai = removeMascaraContaContabil(mascaraPai);

				if (!getContaCaontabilDAO().existeContaPai(mascaraPai)) {
					validationDSL.adiciona(new ListaMensagens().adicionarErro("Não existe uma conta pai cadastrada."));
				}
			}
		}
	}

	/**
	 * Null gives an empty string, which validaHierarquiaConta treats as having no parent.
	 */
	private String removerGrupoFinal(String codigo) {
		return codigo == null ? "" : codigo.replaceFirst(GRUPO_FINAL, ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Counts dot-separated groups and ignores a trailing dot: "1.02.003" gives 3, "1.02." gives 2,
	 * and null or blank gives 0. An unmasked code always counts as one group, so the input must
	 * still carry its dots.
	 */
	protected int calculaNivel(String numeroConta) {
		int nivel = 0;

		if (numeroConta == null) {
			numeroConta = "";
		}

		numeroConta = numeroConta.trim();

		int pos1 = 0;
		int pos2 = numeroConta.indexOf('.');
		while (pos2 != -1) {
			nivel++;
			pos1 = pos2 + 1;
			pos2 = numeroConta.indexOf('.', pos1);
		}

		// The text after the last dot counts as a group only if it is non-empty, which is why a
		// trailing dot adds nothing.
		if (numeroConta.length() > pos1) {
			nivel++;
		}

		return nivel;
	}

	protected String removeMascaraContaContabil(String codigo) {
		// Removes every dot. A null code makes replace throw NullPointerException.
		return codigo.replace(".", "");
	}

	/** {@inheritDoc} */
	@Override
	public String adicionaMascaraContaContabil(String numero) {
		if (NullUtil.isEmpty(numero)) {
			return "";
		}

		// Stripping first makes masked and unmasked input give the same result.
		numero = removeMascaraContaContabil(numero);

		char[] arrayNumero = numero.toCharArray();

		StringBuilder novoNumero = new StringBuilder();

		String mascara = configMascara();
		int[] grupo = arrayMascara(mascara);
		int j = 0;
		// Copies digits group by group and writes a dot after each full group. Under "9.99.999",
		// "102" stops at the third group as "1.02.", while "102003" builds "1.02.003." and is cut
		// below to the mask's length as "1.02.003". Digits beyond the mask are never copied.
		for (int valor : grupo) {
			for (int k = 0; k < valor; k++) {
				if (j >= numero.length()) {
					return novoNumero.toString();
				}

				novoNumero.append(arrayNumero[j++]);
			}

			novoNumero.append(".");
		}

		String resultado = novoNumero.toString();

		if (resultado.length() > mascara.length()) {
			resultado = resultado.substring(0, mascara.length());
		}

		return resultado;
	}

	/**
	 * Records each dot-separated group's length, so "9.99.999" gives {1, 2, 3}. StringTokenizer
	 * skips empty tokens, so repeated dots add nothing, and a mask with no groups gives an empty
	 * array.
	 */
	private int[] arrayMascara(String mascara) {
		Collection<Integer> sequencia = new ArrayList<Integer>();
		int[] resultado = {};

		StringTokenizer grupos = new StringTokenizer(mascara, ".");
		while (grupos.hasMoreTokens()) {
			sequencia.add(grupos.nextToken().length());
		}

		if (sequencia.size() > 0) {
			resultado = converteArray(sequencia);
		}

		return resultado;
	}

	private int[] converteArray(Collection<Integer> sequencia) {
		int[] resultado = new int[sequencia.size()];
		int i = 0;
		for (int n : sequencia) {
			resultado[i++] = n;
		}

		return resultado;
	}

	/**
	 * A number with dots is split on them. Otherwise the plain digits are cut along the expected
	 * lengths: "10203" against {1, 2, 3} reaches a running total of 6, past length 5, so the last
	 * group shrinks to 2, giving {1, 2, 2}. Digits left after all expected groups form one extra
	 * group.
	 */
	private int[] arrayMascara(String mascara, int[] esperada) {
		if (mascara.contains(".")) {
			return arrayMascara(mascara);
		}

		Collection<Integer> sequencia = new ArrayList<Integer>(esperada.length);

		int tamanho = mascara.length();
		int pos = 0;

		for (int n : esperada) {
			pos += n;

			if (pos < tamanho) {
				sequencia.add(n);
			} else if (pos == tamanho) {
				sequencia.add(n);
				return converteArray(sequencia);
			} else {
				// passou
				sequencia.add(n - (pos - tamanho));
				return converteArray(sequencia);
			}
		}

		if (pos < tamanho) {
			sequencia.add(tamanho - pos);
		}

		return converteArray(sequencia);
	}

	private int[] arrayMascara() {
		return arrayMascara(configMascara());
	}

	/**
	 * Verifica se o número da conta segue a máscara configurada.
	 */
	protected boolean validaNumeroConta(String numeroConta) {
		int[] arrayMascara = arrayMascara();
		int[] arrayNumero = arrayMascara(numeroConta, arrayMascara);

		// A number with more groups than the mask fails. Every group it has must equal the mask's
		// group at the same position, so "1.2" fails under "9.99.999" while "1.02" passes.
		if (arrayNumero.length > arrayMascara.length) {
			return false;
		}

		for (int i = 0; i < arrayMascara.length; i++) {
			if (i < arrayNumero.length) {
				if (arrayNumero[i] != arrayMascara[i]) {
					return false;
				}
			}
		}

		// A shorter number may end in the dot left by adicionaMascaraContaContabil, such as
		// "1.02.". That dot is dropped because the pattern has no trailing dot.
		if (arrayNumero.length < arrayMascara.length) {
			if (numeroConta.charAt(numeroConta.length() - 1) == '.') {
				numeroConta = numeroConta.substring(0, numeroConta.length() - 1);
			}
		}

		// Builds the pattern from the number's own groups, so {1, 2} yields \d.(\d\d)?, and the
		// pattern must match the whole text.
		String mascara = montaMascaraConta(arrayNumero);
		Pattern contaPattern = Pattern.compile(mascara);
		Matcher m = contaPattern.matcher(numeroConta);

		return m.matches();
	}

	/**
	 * Monta a expressão regular para validar a conta contábil, com os grupos após o primeiro opcionais.
	 *
	 * @param digitos quantidade de dígitos de cada grupo
	 * @return mascara para validação da conta
	 */
	protected String montaMascaraConta(int[] digitos) {
		// Nests optional groups: {1, 2, 3} gives \d.(\d\d.(\d\d\d)?)?, so only the first group is
		// required. An empty array gives an empty pattern.
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i != digitos.length; i++) {
			int n = digitos[i];

			if (i != 0) {
				sb.append("(");
			}

			for (int j = 0; j != n; j++) {
				sb.append("\\d");
			}

			if (i != (digitos.length - 1)) {
				sb.append(".");
			}
		}

		for (int i = 1; i < digitos.length; i++) {
			sb.append(")?");
		}

		return sb.toString();
	}

	/**
	 * Is true when the level equals the mask's group count, such as level 3 under "9.99.999".
	 * Intermediate levels give false.
	 */
	private Boolean contaCompleta(Pojo pojo) {

		if (pojo.getNivel() == calculaNivel(getParametro().getMascaraConta())) {
			return true;
		}

		return false;
	}

	@Override
	public Pojo lookupPorChave(String chave) {
		return buscaChaveCodigoECodigoReduzido(chave);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Pojo buscaPorChave(String chave, NaturezaContaContabil natureza) {
		// Takes the first DAO hit as it comes, without the active and complete filters that
		// lookupPorChave applies.
		return CollectionUtil.primeiro(NullUtil.collectionNotNull(getContaCaontabilDAO().lookupPorChave(chave, natureza)));
	}

	@Override
	public Pojo buscaChaveCodigoECodigoReduzido(String chave) {
		// Runs a query by example where only the unmasked code is set on the example. It returns
		// the first match, or null when there is none.
		Pojo conta = (Pojo) new ContaContabil();
		String codigoSemMascara = NullUtil.stringNotNull(removeMascaraContaContabil(chave));
		conta.setCodigo(codigoSemMascara);
		Collection<Pojo> cols = buscaPorExemplo(conta);

		if (cols != null && !cols.isEmpty()) {
			conta = cols.iterator().next();
			return conta;
		} else {
			return null;
		}
	}

	/** {@inheritDoc} */
	@Override
	public Collection<Pojo> lookupPorChave(String chave, NaturezaContaContabil natureza) {
		Collection<Pojo> contasAtivasAnalitica = new ArrayList<Pojo>();
		// The key loses its dots to match how codes are stored. Each result is kept only when it
		// is both active and complete.
		chave = removeMascaraContaContabil(chave);
		Collection<Pojo> contas = getContaCaontabilDAO().lookupPorChave(chave, natureza);

		for (ContaContabil conta : NullUtil.collectionNotNull(contas)) {
			if (conta.getAtivo()) {
				if (contaCompleta((Pojo) conta)) {
					contasAtivasAnalitica.add((Pojo) conta);
				}
			}
		}

		return contasAtivasAnalitica;
	}

	/** {@inheritDoc} */
	@Override
	public Collection<Pojo> lookupPorValor(String valor, NaturezaContaContabil natureza) {
		Collection<Pojo> contasAtivasAnalitica = new ArrayList<Pojo>();

		// Filters like lookupPorChave, but the value is passed to the DAO unchanged.
		Collection<Pojo> contas = getContaCaontabilDAO().lookupPorValor(valor, natureza);

		for (ContaContabil conta : NullUtil.collectionNotNull(contas)) {
			if (conta.getAtivo()) {
				if (contaCompleta((Pojo) conta)) {
					contasAtivasAnalitica.add((Pojo) conta);
				}
			}
		}

		return contasAtivasAnalitica;
	}

	/** {@inheritDoc} */
	@Override
	public Boolean isContaAnalitica(Pojo pojo) {
		Boolean retorno = false;

		// Gives false for a pojo rejected by PersistentUtil.isNull or with a null or zero level.
		// Otherwise it queries existeContaPai with the account's own unmasked code and checks
		// completeness only when that query is true.
		if (!PersistentUtil.isNull(pojo) && NullUtil.integerNotNull(pojo.getNivel()) > 0) {
			String numeroConta = NullUtil.stringNotNull(pojo.getCodigo());

			retorno = getContaCaontabilDAO().existeContaPai(removeMascaraContaContabil(numeroConta));
			if (retorno) {
				retorno = contaCompleta(pojo);
			}
		}

		return retorno;
	}

	/** {@inheritDoc} */
	@Override
	public Collection<Pojo> listaContasContabeisDebito() {
		return getContaCaontabilDAO().listaContasContabeisDebito();
	}

	/** {@inheritDoc} */
	@Override
	public Collection<Pojo> listaContasContabeisCredito() {
		Collection<Pojo> lista = getContaCaontabilDAO().listaContasContabeisCredito();
		Collection<Pojo> resultado = new ArrayList<Pojo>();

		for (Pojo conta : NullUtil.collectionNotNull(lista)) {
			if (PersistentUtil.isProxy(conta)) {
				conta = (Pojo) PersistentUtil.deproxy(conta, ContaContabil.class);
			}
			resultado.add(conta);
		}

		return lista == null ? null : resultado;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<Pojo> buscaTodosAtivos() {
		return getContaCaontabilDAO().buscaTodosAtivos();
	}

	@SuppressWarnings("unchecked")
	protected ContaContabilDAO<Pojo> getContaCaontabilDAO() {
		return (ContaContabilDAO<Pojo>) getDao();
	}

	/**
	 * Throws when nothing was injected, so mask-dependent methods never run with a null parameter.
	 */
	public ParametroContabilidade getParametro() {
		if (parametro == null) {
			throw new ConfigurationException("ParametroContabilidade não informado.");
		}
		return parametro;
	}

	public void setParametro(ParametroContabilidade parametro) {
		this.parametro = parametro;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Acesso Service não configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
