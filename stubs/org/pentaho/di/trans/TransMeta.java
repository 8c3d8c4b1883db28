/*
 * Stand-in for org.pentaho.di.trans.TransMeta (Pentaho Data Integration, a whole ETL engine that
 * no registry here serves): reads a transformation file (.ktr) for what the callers ask of it, the
 * declared parameters with their defaults and descriptions and the steps with their number of
 * copies, and keeps the parameter values given before the run.
 */
package org.pentaho.di.trans;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.pentaho.di.core.exception.KettleException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TransMeta {

	private final String arquivo;

	private final String nome;

	/** Declared parameters by name, in file order: { default, description }. */
	private final Map<String, String[]> parametros = new LinkedHashMap<String, String[]>();

	private final Map<String, String> valoresParametros = new LinkedHashMap<String, String>();

	/** Steps by name, in file order, with their number of copies. */
	private final Map<String, Integer> passos = new LinkedHashMap<String, Integer>();

	public TransMeta(String arquivo) throws KettleException {
		this.arquivo = arquivo;
		Element raiz;
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(arquivo));
			raiz = doc.getDocumentElement();
		} catch (Exception e) {
			throw new KettleException("Não foi possível ler a transformação " + arquivo, e);
		}
		if (!"transformation".equals(raiz.getTagName())) {
			throw new KettleException("O arquivo " + arquivo + " não contém uma transformação.");
		}

		Element info = filho(raiz, "info");
		this.nome = info == null ? arquivo : texto(info, "name");
		Element declarados = info == null ? null : filho(info, "parameters");
		if (declarados != null) {
			for (Element parametro : filhos(declarados, "parameter")) {
				parametros.put(texto(parametro, "name"),
						new String[] { texto(parametro, "default_value"), texto(parametro, "description") });
			}
		}
		for (Element passo : filhos(raiz, "step")) {
			String copias = texto(passo, "copies");
			passos.put(texto(passo, "name"), copias == null || copias.isEmpty() ? 1 : Integer.valueOf(copias.trim()));
		}
	}

	public String[] listParameters() {
		return parametros.keySet().toArray(new String[parametros.size()]);
	}

	public String getParameterDefault(String parametro) {
		return parametros.containsKey(parametro) ? parametros.get(parametro)[0] : null;
	}

	public String getParameterDescription(String parametro) {
		return parametros.containsKey(parametro) ? parametros.get(parametro)[1] : null;
	}

	/**
	 * A value given here wins over the declared default when the transformation runs.
	 */
	public void setParameterValue(String parametro, String valor) {
		valoresParametros.put(parametro, valor);
	}

	String getArquivo() {
		return arquivo;
	}

	String getNome() {
		return nome;
	}

	Map<String, Integer> getPassos() {
		return passos;
	}

	Map<String, String> getValoresParametros() {
		Map<String, String> valores = new LinkedHashMap<String, String>();
		for (Map.Entry<String, String[]> parametro : parametros.entrySet()) {
			valores.put(parametro.getKey(), parametro.getValue()[0]);
		}
		valores.putAll(valoresParametros);
		return valores;
	}

	private static Element filho(Element pai, String tag) {
		List<Element> lista = filhos(pai, tag);
		return lista.isEmpty() ? null : lista.get(0);
	}

	private static List<Element> filhos(Element pai, String tag) {
		List<Element> lista = new ArrayList<Element>();
		NodeList nos = pai.getChildNodes();
		for (int i = 0; i < nos.getLength(); i++) {
			Node no = nos.item(i);
			if (no instanceof Element && tag.equals(((Element) no).getTagName())) {
				lista.add((Element) no);
			}
		}
		return lista;
	}

	private static String texto(Element pai, String tag) {
		Element e = filho(pai, tag);
		return e == null ? null : e.getTextContent();
	}
}
