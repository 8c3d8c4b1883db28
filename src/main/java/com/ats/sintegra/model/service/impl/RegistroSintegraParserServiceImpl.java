/*
 * Reads the lines of a Sintegra file into records: each line is matched against the
 * identification of the known record classes (type, with the subtype of types 60 and 88) and its
 * columns are read through the CampoArquivoFiscal fields of the class. Blank lines are skipped,
 * and a line of a type no class handles is reported as an alert in the content's messages.
 */
package com.ats.sintegra.model.service.impl;

import com.ats.arquivofiscal.model.util.LeiauteArquivoFiscalUtil;
import com.ats.framework.exception.ConfigurationException;
import com.ats.sintegra.model.pojo.auxiliar.CodigoBarraSintegra;
import com.ats.sintegra.model.pojo.auxiliar.CodigoProdutoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.ConteudoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.CupomFiscalItemSintegra;
import com.ats.sintegra.model.pojo.auxiliar.CupomFiscalResumoDiarioSintegra;
import com.ats.sintegra.model.pojo.auxiliar.CupomFiscalResumoMensalSintegra;
import com.ats.sintegra.model.pojo.auxiliar.DadosComplementaresSintegra;
import com.ats.sintegra.model.pojo.auxiliar.MestreEstabelecimentoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.NotaFiscalIpiSintegra;
import com.ats.sintegra.model.pojo.auxiliar.NotaFiscalServicoTransporteSintegra;
import com.ats.sintegra.model.pojo.auxiliar.NotaFiscalSintegra;
import com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra;
import com.ats.sintegra.model.pojo.auxiliar.SubstituicaoTributariaSintegra;
import com.ats.sintegra.model.service.RegistroSintegraParserService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each parse builds its own template instances. This lets it read the identification of every
 * class without keeping state between calls.
 */
public class RegistroSintegraParserServiceImpl implements RegistroSintegraParserService<RegistroSintegra> {

	/**
	 * Every class in this list needs an accessible no-argument constructor and an identification.
	 * To read a new record type, add its class here or pass a new list through the setter.
	 */
	private List<Class<? extends RegistroSintegra>> classesRegistro = new ArrayList<Class<? extends RegistroSintegra>>(Arrays.asList(
			MestreEstabelecimentoSintegra.class, DadosComplementaresSintegra.class, NotaFiscalSintegra.class, NotaFiscalIpiSintegra.class,
			SubstituicaoTributariaSintegra.class, CupomFiscalResumoDiarioSintegra.class, CupomFiscalItemSintegra.class,
			CupomFiscalResumoMensalSintegra.class, NotaFiscalServicoTransporteSintegra.class, CodigoProdutoSintegra.class, CodigoBarraSintegra.class));

	@Override
	public ConteudoSintegra parse(Reader arquivo) throws IOException {
		List<RegistroSintegra> modelos = new ArrayList<>();
		for (Class<? extends RegistroSintegra> classe : classesRegistro) {
			// All the templates are created before any line is read, so a class that cannot be
			// instantiated stops the parse at once.
			modelos.add(novo(classe));
		}
		ConteudoSintegra conteudo = new ConteudoSintegra();
		BufferedReader leitor = new BufferedReader(arquivo);
		String linha;
		// Blank lines are counted too, so each alert gives the real position of the line in the
		// file.
		int numero = 0;
		while ((linha = leitor.readLine()) != null) {
			numero++;
			if (linha.trim().isEmpty()) {
				continue;
			}
			RegistroSintegra modelo = modeloDaLinha(modelos, linha);
			if (modelo == null) {
				// The alert shows at most the first two characters of the line. Reading then goes
				// on with the next line.
				conteudo.getMensagens().adicionarAlerta("Linha " + numero + ": registro do tipo " + linha.substring(0, Math.min(2, linha.length())) + " não tratado.");
				continue;
			}
			// Each line gets a fresh instance, so the records never share state with the template
			// or with one another.
			RegistroSintegra registro = novo(modelo.getClass());
			LeiauteArquivoFiscalUtil.preencheLinhaPosicional(registro, linha);
			conteudo.getRegistros().add(registro);
		}
		return conteudo;
	}

	/**
	 * Picks the longest identification the line starts with. If "60" and "60M" both matched, "60M"
	 * would win. Because the comparison is strict, a tie keeps the class listed first. Returns
	 * null when nothing matches.
	 */
	private static RegistroSintegra modeloDaLinha(List<RegistroSintegra> modelos, String linha) {
		RegistroSintegra escolhido = null;
		for (RegistroSintegra modelo : modelos) {
			String identificacao = modelo.getIdentificacao();
			if (linha.startsWith(identificacao) && (escolhido == null || identificacao.length() > escolhido.getIdentificacao().length())) {
				escolhido = modelo;
			}
		}
		return escolhido;
	}

	/**
	 * Any failure to instantiate is rethrown as a ConfigurationException that names the class.
	 */
	private static RegistroSintegra novo(Class<? extends RegistroSintegra> classe) {
		try {
			return classe.newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			throw new ConfigurationException("Não foi possível criar o registro " + classe.getName(), e);
		}
	}

	/**
	 * Returns the live list, so changes to it affect the next parse.
	 */
	public List<Class<? extends RegistroSintegra>> getClassesRegistro() {
		return classesRegistro;
	}

	public void setClassesRegistro(List<Class<? extends RegistroSintegra>> classesRegistro) {
		this.classesRegistro = classesRegistro;
	}
}
