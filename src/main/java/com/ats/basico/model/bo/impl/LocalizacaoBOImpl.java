/*
 * Applies business rules for storage locations whose codes are stored as plain digits and
 * displayed through a mask read from ParametroLocalizacao. The mask is split on dots into group
 * lengths by arrayMascara, which feeds both the formatter and the regex built by
 * montaMascaraLocalizacao. Validation checks a new code against that regex while it still has its
 * dots, then strips them before saving, and lookups by code strip them too. The mask may be
 * changed only while no location exists.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.config.parameter.ParametroLocalizacao;
import com.ats.basico.model.bo.LocalizacaoBO;
import com.ats.basico.model.dao.itemestoque.LocalizacaoDAO;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.Paginator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class LocalizacaoBOImpl<Pojo extends Localizacao> extends GenericBO<Pojo, Long> implements LocalizacaoBO<Pojo>, ExibicaoBO<Pojo> {

	private static final long serialVersionUID = -3109271143005070600L;

	private static final Logger logger = Logger.getLogger(LocalizacaoBOImpl.class);

	/**
	 * Rebuilt from the current mask on every getContaPattern call, so a value set through
	 * setContaPattern is replaced at the next read.
	 */
	private Pattern contaPattern = null;

	private ParametroLocalizacao parametroLocalizacao;

	@Override
	public void adicionaMascaraLocalizacao(Pojo pojo) {

		if (pojo.getCodigo() != null) {
			pojo.setCodigo(adicionaMascaraLocalizacao(pojo.getCodigo()));
		}
	}

	@Override
	public String adicionaMascaraLocalizacao(String numero) {

		if (NullUtil.isEmpty(numero)) {
			return "";
		}

		// The mask is read on each call; an empty mask yields no groups, so any input formats to
		// an empty string.
		String mascara = configMascara();

		// Dots are stripped first so already formatted input is regrouped from its digits.
		numero = removeMascaraLocalizacao(numero);

		char[] arrayNumero = numero.toCharArray();
		StringBuilder novoNumero = new StringBuilder();

		// Example with mask "X.XX.XXX": groups are [1, 2, 3]; "123456" builds "1.23.456." and is
		// cut to the mask length 8, giving "1.23.456".
		Integer[] grupo = arrayMascara();
		int j = 0;
		for (int valor : grupo) {
			for (int i = 0; i < valor; i++) {

				// Running out of digits returns what was built so far: "123" gives "1.23." with
				// the dot that closed the second group still on the end.
				if (j >= numero.length()) {
					return novoNumero.toString();

				} else {
					novoNumero.append(arrayNumero[j++]);
				}
			}
			// A dot follows every group, including the last; the length cut below removes that
			// final dot and drops any digits beyond the mask, so "1234567" also gives "1.23.456".
			novoNumero.append(".");
		}

		String resultado = novoNumero.toString();
		if (resultado.length() > mascara.length()) {
			resultado = resultado.substring(0, mascara.length());
		}

		return resultado;
	}

	public void setContaPattern(Pattern contaPattern) {
		this.contaPattern = contaPattern;
	}

	public Pattern getContaPattern() {
		logger.debug("EXECUTANDO LocalizacaoBOImpl::getContaPattern");

		// Compiles the regex built from the mask's group lengths each time; see
		// montaMascaraLocalizacao for its shape.
		String mascara = this.montaMascaraLocalizacao(this.arrayMascara());
		contaPattern = Pattern.compile(mascara);
		return contaPattern;
	}

	@Override
	public boolean valida(Pojo pojo) {
		logger.debug("Entrando em valida(" + pojo + ")");

		ListaMensagens msg = new ListaMensagens();

		if (NullUtil.isEmpty(pojo.getCodigo())) {
			msg.adicionarErro("O preenchimento do campo \"Código\" é obrigatório.");

		} else if (pojo.getId() == null) {
			// The duplicate check runs only for new locations; buscaPeloCodigo strips dots, so
			// "1.23" and "123" collide.
			Pojo existente = this.buscaPeloCodigo(pojo.getCodigo());

			if (existente != null) {
				msg.adicionarErro("Já existe uma localização cadastrada com este código.");
			}
		}

		if (NullUtil.isEmpty(pojo.getDescricao())) {
			msg.adicionarErro("O preenchimento do campo \"Descrição\" é obrigatório.");
		}

		// The pattern is checked against the code as typed, with its dots, so this must run before
		// the dots are removed below.
		if (pojo.getId() == null && !NullUtil.isEmpty(pojo.getCodigo())) {
			if (!this.validaNumeroCodigo(pojo.getCodigo())) {
				msg.adicionarErro("A máscara para o código da localização não segue o padrão especificado.");
			}
		}

		// Stripping happens before the messages are handled, so the pojo's code is left without
		// dots whatever the validation outcome.
		this.removeMascaraLocalizacao(pojo);

		ValidationUtil.trataMensagens(msg);
		return super.valida(pojo);
	}

	private boolean validaNumeroCodigo(String codigoLocalizacao) {
		Matcher m = this.getContaPattern().matcher(codigoLocalizacao);
		if (!m.matches()) {
			logger.error("A máscara da Localização não é válida");
		}

		return m.matches();
	}

	/**
	 * For groups [1, 2, 3] this yields \d\.(\d\d\.(\d\d\d)?)?, which matches 1., 1.23. and 1.23.456;
	 * each later group is optional only together with all groups after it, and the separator is an
	 * escaped regex dot, matching only a literal dot.
	 */
	protected String montaMascaraLocalizacao(Integer[] digitos) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i != digitos.length; i++) {
			final int n = digitos[i];

			// Every group but the first opens a parenthesis, and the loop after this one closes
			// them all with ")?".
			if (i != 0) {
				sb.append("(");
			}

			for (int j = 0; j != n; j++) {
				sb.append("\\d");
			}

			if (i != digitos.length - 1) {
				sb.append("\\.");
			}

		}

		for (int i = 1; i < digitos.length; i++) {
			sb.append(")?");
		}

		return sb.toString();
	}

	private Integer[] arrayMascara() {

		String mascara = this.configMascara();
		Collection<Integer> sequencia = new ArrayList<Integer>();
		Integer[] resultado = new Integer[0];

		// StringTokenizer skips empty tokens, so consecutive or leading dots in the mask add no
		// zero-length group.
		StringTokenizer grupos = new StringTokenizer(mascara, ".");

		while (grupos.hasMoreTokens()) {
			sequencia.add(grupos.nextToken().length());
		}

		// Passa os valores da sequencia para o array resultado.
		if (sequencia.size() > 0) {
			resultado = new Integer[sequencia.size()];
			resultado = sequencia.toArray(resultado);
		}

		return resultado;
	}

	@Override
	public Pojo buscaPeloCodigo(String codigoLocalizacao) {
		logger.debug("Entrando em buscaPeloCodigo(" + codigoLocalizacao + ")");

		// Query by example with only the code set; the first match is returned, or null when
		// nothing matches.
		Pojo pojo = (Pojo) new Localizacao();
		pojo.setCodigo(this.removeMascaraLocalizacao(codigoLocalizacao));
		Collection<Pojo> col = this.buscaPorExemplo(pojo);

		if (col != null && !col.isEmpty()) {
			return col.iterator().next();
		}

		return null;
	}

	@Override
	public String configMascara() {
		return this.getParametroLocalizacao().getMascara();
	}

	@Override
	public Boolean getAutorizado() {
		// True as soon as any location exists, loaded through the inherited buscaTodos.
		return !super.buscaTodos().isEmpty();
	}

	@Override
	public Boolean podeMudarMascaraLocalizacao(String mascara) {
		Collection<Pojo> temp = this.buscaTodos();
		// Stored codes are plain digits regrouped by the current mask, so a new mask is accepted
		// only while no location exists and the mask given is non-empty.
		if ((temp == null || temp.isEmpty()) && mascara != null && !mascara.isEmpty()) {
			return true;
		}

		return false;
	}

	protected void removeMascaraLocalizacao(Pojo pojo) {

		String codigo = pojo.getCodigo();

		if (codigo != null) {
			pojo.setCodigo(codigo.replace(".", ""));
		}
	}

	/**
	 * Requires a non-null codigo; the Pojo overload above is the one that tolerates null.
	 */
	@Override
	public String removeMascaraLocalizacao(String codigo) {
		return codigo.replace(".", "");
	}

	public ParametroLocalizacao getParametroLocalizacao() {
		if (this.parametroLocalizacao == null) {
			throw new ConfigurationException("Serviço de parâmetros de localização não informado.");
		}
		return this.parametroLocalizacao;
	}

	public void setParametroLocalizacao(ParametroLocalizacao parametroLocalizacao) {
		this.parametroLocalizacao = parametroLocalizacao;
	}

	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		if (pojo == null) {
			return;
		}

		// Only a new record with no ativo value is defaulted to active; saved records keep their
		// flag.
		if (pojo.getId() == null && pojo.getAtivo() == null) {
			pojo.setAtivo(true);
		}
	}

	@Override
	public Paginator<Pojo> pesquisaLocalizacao(SearchFilter filter) {
		return this.getLocalizacaoDAO().busca(filter);
	}

	private LocalizacaoDAO<Pojo> getLocalizacaoDAO() {
		return (LocalizacaoDAO<Pojo>) this.getDao();
	}

}
